/*
 * Drives the splash screen: it runs startup work on a background dispatcher and tells the
 * observing screen where to go through one-shot LiveData streams. The constructor runs
 * setupListeners, so the subscriptions to the company-branch web response and to
 * confirmation-dialog events exist before startInitialization sends the branch request whose
 * answer arrives on the bus. The screen reads initializationCompleteLiveData, calls
 * checkNextScreen to choose login or home, and hands its launch Intent to checkNotificationScreen
 * and checkAndSaveDeepLinkParametersIfHave, each of which posts at most one action. Some work is
 * launched on ActivTraderApplication.instance.scope instead of viewModelScope, so it is not
 * cancelled along with viewModelScope.
 */
package com.garbelix.app.ui.splash

import android.content.Intent
import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.automation.AutomationInitializer
import com.garbelix.app.constants.NotificationScreen
import com.garbelix.app.io.events.BaseConfirmationDialogActionEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.StringExtensions.isNumber
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.GetCompanyBranchWebResponse
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.DatabaseInitializeManager
import com.garbelix.app.managers.MarketingManager
import com.garbelix.app.managers.NewsManager
import com.garbelix.app.managers.PushNotificationManager
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.Language
import com.garbelix.app.utils.single_live_data.LiveEvent
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SplashViewModel @Inject constructor(
    internal val databaseInitializeManager: DatabaseInitializeManager,
    internal val accountManager: AccountManager,
    internal val marketingManager: MarketingManager,
    private val webClient: WebClient,
    internal val automationInitializer: AutomationInitializer,
    private val pushNotificationManager: PushNotificationManager,
    private val newsManager: NewsManager,
) : ViewModel() {

    /**
     * Kept so clearListeners can dispose them; both stay null until setupListeners assigns them.
     */
    private var getCompanyBranchResponseSubscription: Disposable? = null
    private var baseConfirmationDialogSubscription: Disposable? = null

    /**
     * The private mutable streams are written from background threads with postValue, because
     * setValue may only be called on the main thread; the public read-only views below are what
     * the screen observes.
     */
    private val _initializationCompleteLiveData: MutableLiveData<Boolean> =
        LiveEvent()
    private val _continueToScreenLiveData: MutableLiveData<ContinueToScreen> =
        LiveEvent()
    private val deepLinkStatusLiveData: MutableLiveData<DeepLinkAction> =
        LiveEvent()
    private val notificationScreenStatusLiveData: MutableLiveData<NotificationScreenAction> =
        LiveEvent()
    val initializationCompleteLiveData: LiveData<Boolean> = _initializationCompleteLiveData
    val continueToScreenLiveData: LiveData<ContinueToScreen> = _continueToScreenLiveData
    val deepLinkActionLiveData: LiveData<DeepLinkAction> = deepLinkStatusLiveData
    val notificationScreenActionLiveData: LiveData<NotificationScreenAction> =
        notificationScreenStatusLiveData

    // --- INIT ---
    init {
        setupListeners()
    }

    /**
     * Runs on viewModelScope with the IO dispatcher, so the database and automation setup stay off
     * the main thread and are cancelled if the ViewModel is cleared. The branch request goes out
     * first, but its answer is handled by handleGetCompanyWebResponse, so it never changes the
     * Boolean posted here.
     */
    fun startInitialization(intent: Intent) {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                getCountryBranch()
                // In automation builds, automationInitializer runs only after initializeOnStart
                // returned true; a false result is posted directly, so automation never starts on
                // a failed database.
                if (BuildUtils.isAutomation()) {
                    val databaseInit = databaseInitializeManager.initializeOnStart()
                    if (!databaseInit) {
                        _initializationCompleteLiveData.postValue(false)
                    } else {
                        // Build Automation - Start Configurations
                        val result = automationInitializer.init(intent)
                        _initializationCompleteLiveData.postValue(result)
                    }
                } else {
                    _initializationCompleteLiveData.postValue(databaseInitializeManager.initializeOnStart())
                }
            }
        }
    }

    /**
     * Marketing parameters are checked and saved before the login state is read, and the choice is
     * HOME when logged in, LOGIN otherwise; message is left null.
     */
    fun checkNextScreen() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                marketingManager.checkAndSaveMarketingParametersIfHave()
                if (accountManager.isLoggedIn) {
                    _continueToScreenLiveData.postValue(ContinueToScreen(ContinueToScreen.NextScreen.HOME))
                } else {
                    _continueToScreenLiveData.postValue(ContinueToScreen(ContinueToScreen.NextScreen.LOGIN))
                }
            }
        }
    }

    /**
     * Posts nothing when the intent or its extras are missing.
     */
    fun checkNotificationScreen(intent: Intent?) {
        if (intent != null && intent.extras != null) {
            val extras = intent.extras!!

            if (accountManager.isLoggedIn) {
                // Bundle.getInt returns 0 when the key is absent or not an int, so the nonzero
                // check keeps an account with id 0 from matching a missing value; a notification
                // for account 1234 opened while 5678 is logged in posts nothing.
                if (extras.containsKey("pn_screen") &&
                    extras.containsKey("pn_account_id") &&
                    (extras.getInt("pn_account_id") == accountManager.account.accountId) &&
                    accountManager.account.accountId != 0
                ) {
                    // Compared with the NotificationScreen constants by equality; a null value
                    // posts nothing and sends no marketing event.
                    val notificationScreen = extras.getSerializable("pn_screen")
                    if (notificationScreen != null) {
                        marketingManager.sendEvent("Push Notification Response")
                        if (notificationScreen == NotificationScreen.MESSAGE) {
                            // With a message id the MESSAGE screen opens that message; without one
                            // the action falls back to the MESSAGES list.
                            val iterableInAppMessageId =
                                pushNotificationManager.getNotificationMessageId(extras)
                            if (iterableInAppMessageId != null) {
                                notificationScreenStatusLiveData.postValue(
                                    NotificationScreenAction(
                                        NotificationScreen.MESSAGE,
                                        iterableInAppMessageId = iterableInAppMessageId
                                    )
                                )
                            } else {
                                notificationScreenStatusLiveData.postValue(
                                    NotificationScreenAction(
                                        NotificationScreen.MESSAGES
                                    )
                                )
                            }
                        } else if (notificationScreen == NotificationScreen.MESSAGES) {
                            notificationScreenStatusLiveData.postValue(
                                NotificationScreenAction(
                                    NotificationScreen.MESSAGES
                                )
                            )
                        } else if (notificationScreen == NotificationScreen.NEWS_STORY) {
                            // The news style refresh is started in the background and not awaited,
                            // so the action below is posted without waiting for it.
                            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                                newsManager.updateNewsStyle()
                            }
                            val newsStoryId = pushNotificationManager.getNotificationNewsId(extras)
                            if (newsStoryId != null) {
                                notificationScreenStatusLiveData.postValue(
                                    NotificationScreenAction(
                                        NotificationScreen.NEWS_STORY,
                                        newsStoryId = newsStoryId
                                    )
                                )
                            } else {
                                notificationScreenStatusLiveData.postValue(
                                    NotificationScreenAction(
                                        NotificationScreen.NEWS
                                    )
                                )
                            }
                        } else {
                            // Any screen other than MESSAGE, MESSAGES and NEWS_STORY is passed
                            // through unchanged, carrying the symbol id when the extras hold one.
                            val symbolId = pushNotificationManager.getNotificationSymbolId(extras)
                            if (symbolId != null) {
                                notificationScreenStatusLiveData.postValue(
                                    NotificationScreenAction(
                                        notificationScreen as NotificationScreen,
                                        symbolId = symbolId
                                    )
                                )
                            } else {
                                notificationScreenStatusLiveData.postValue(NotificationScreenAction(notificationScreen as NotificationScreen))
                            }
                        }
                    }
                }
            } else {
                // With no logged-in account, no notification action is posted and no marketing
                // event is sent.
                if (extras.containsKey("pn_screen")) {
                    extras.getSerializable("pn_screen")
                }
            }
        }
    }

    /**
     * Sends the same event name that checkNotificationScreen uses, but without any of its checks
     * on the intent.
     */
    fun sendNotificationClickedEvent() {
        marketingManager.sendEvent("Push Notification Response")
    }

    /**
     * Each call posts exactly one DeepLinkAction. Without a URI, NO_DEEP_LINK is posted at once on
     * the caller's thread; with a URI, parsing moves to a background job, and the return below
     * stops the method from also posting NO_DEEP_LINK.
     */
    fun checkAndSaveDeepLinkParametersIfHave(intent: Intent?) {
        val uri: Uri? = intent?.data
        if (uri != null) {

            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                // Marketing parameters from the URI are saved before the query is parsed,
                // whichever branch is chosen below.
                marketingManager.checkAndSaveMarketingParametersIfHave(uri)

                val query: String? = uri.query
                if (query != null) {
                    // Branches are tested in order as substring checks on the raw query, so key
                    // names decide the branch: "passwordRecoveryKey=abcd&vhash=x" takes the vhash
                    // branch and, because "x" is shorter than four characters, posts NO_DEEP_LINK
                    // instead of a recovery action.
                    when {
                        query.contains("vhash") -> {
                            val vhash = uri.getQueryParameter("vhash")
                            // Needs at least four characters: "abcd" is accepted, "abc" is not.
                            if (vhash.isNotNullAndEmpty() && vhash!!.length > 3) {
                                deepLinkStatusLiveData.postValue(
                                    DeepLinkAction(
                                        deepLinkType = DeepLinkAction.DeepLinkType.VERIFY_ACCOUNT,
                                        vhash = vhash
                                    )
                                )
                            } else {
                                // Every path that posts NO_DEEP_LINK clears isDeepLinkLogin; this
                                // method never sets it to true.
                                accountManager.isDeepLinkLogin = false
                                deepLinkStatusLiveData.postValue(DeepLinkAction(DeepLinkAction.DeepLinkType.NO_DEEP_LINK))
                            }
                        }
                        // A query containing both "vhash" and "lid" is handled as account
                        // verification, because the "vhash" branch is tested first. Here "lid"
                        // only counts at the start of the query (which holds no "?") or after "&",
                        // so a key that merely contains "lid" inside its name does not select this branch.
                        query.startsWith("lid") || query.contains("&lid") -> {
                            val lid = uri.getQueryParameter("lid")
                            val accountId = uri.getQueryParameter("acc")
                            val source = uri.getQueryParameter("source")
                            // lid and acc each need at least two characters and acc must pass
                            // isNumber; "lid=ab&acc=12345&source=email" posts LOGIN_WITH_PA with
                            // accountId 12345 and source "email", while "acc=7" fails the length
                            // check. A missing source becomes String.EMPTY.
                            if (lid.isNotNullAndEmpty() && lid!!.length > 1 && accountId.isNotNullAndEmpty() && accountId!!.length > 1 && accountId.isNumber()) {
                                deepLinkStatusLiveData.postValue(
                                    DeepLinkAction(
                                        deepLinkType = DeepLinkAction.DeepLinkType.LOGIN_WITH_PA,
                                        lid = lid,
                                        accountId = BigDecimal(accountId).toInt(),
                                        source = source ?: String.EMPTY
                                    )
                                )
                            } else {
                                accountManager.isDeepLinkLogin = false
                                deepLinkStatusLiveData.postValue(DeepLinkAction(DeepLinkAction.DeepLinkType.NO_DEEP_LINK))
                            }
                        }
                        query.contains("passwordRecoveryKey") -> {
                            val passwordRecoveryKey = uri.getQueryParameter("passwordRecoveryKey")
                            // Same four-character minimum as vhash.
                            if (passwordRecoveryKey.isNotNullAndEmpty() && passwordRecoveryKey!!.length > 3) {
                                deepLinkStatusLiveData.postValue(
                                    DeepLinkAction(
                                        deepLinkType = DeepLinkAction.DeepLinkType.PASSWORD_RECOVERY,
                                        passwordRecoveryKey = passwordRecoveryKey
                                    )
                                )
                            } else {
                                accountManager.isDeepLinkLogin = false
                                deepLinkStatusLiveData.postValue(DeepLinkAction(DeepLinkAction.DeepLinkType.NO_DEEP_LINK))
                            }
                        }
                        else -> {
                            accountManager.isDeepLinkLogin = false
                            deepLinkStatusLiveData.postValue(DeepLinkAction(DeepLinkAction.DeepLinkType.NO_DEEP_LINK))
                        }
                    }
                } else {
                    // A URI without a query string ends here.
                    accountManager.isDeepLinkLogin = false
                    deepLinkStatusLiveData.postValue(DeepLinkAction(DeepLinkAction.DeepLinkType.NO_DEEP_LINK))
                }

            }
            return
        }
        accountManager.isDeepLinkLogin = false
        deepLinkStatusLiveData.postValue(DeepLinkAction(DeepLinkAction.DeepLinkType.NO_DEEP_LINK))
    }

    // --- INIT --
    private fun setupListeners() {
        // Disposes earlier subscriptions first, so calling this again does not leave duplicate
        // handlers.
        clearListeners()

        // Both subscriptions deliver on the computation scheduler, so the handlers run off the
        // main thread.
        getCompanyBranchResponseSubscription = WebRxBus.listen(
            GetCompanyBranchWebResponse::class.java
        )
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { event: GetCompanyBranchWebResponse -> handleGetCompanyWebResponse(event) }

        baseConfirmationDialogSubscription = GlobalRxBus.listen(
            BaseConfirmationDialogActionEvent::class.java
        )
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { event: BaseConfirmationDialogActionEvent ->
                handleBaseConfirmationDialogAction(
                    event
                )
            }
    }

    /**
     * The null checks let this run before any subscription exists.
     */
    private fun clearListeners() {
        if (getCompanyBranchResponseSubscription != null) {
            getCompanyBranchResponseSubscription!!.dispose()
        }
        if (baseConfirmationDialogSubscription != null) {
            baseConfirmationDialogSubscription!!.dispose()
        }
    }

    /**
     * Stops both bus handlers; jobs launched on the application scope are not affected here.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    /**
     * --------------------------------------------------------------------------------------------
     * WEB INTERACTION
     * --------------------------------------------------------------------------------------------
     */
    internal fun getCountryBranch() {
        // Sends the country code of Language.getLocale(); the result arrives later on WebRxBus,
        // not as a return value.
        webClient.getCompanyBranch(Language.getLocale().country)
    }


    /** --------------------------------------------------------------------------------------------
     * RX EVENTS HANDLERS
     * --------------------------------------------------------------------------------------------
     */

    private fun handleGetCompanyWebResponse(response: GetCompanyBranchWebResponse) {
        // A failed response or an empty body leaves the stored branch unchanged.
        if (response.isSuccessful) {
            response.body?.let {
                accountManager.setCountryBranch(it.defaultBranch)
            }
        }
    }

    private fun handleBaseConfirmationDialogAction(event: BaseConfirmationDialogActionEvent) {
        // Any other request code is ignored.
        when (event.requestCode) {
            // biometric authentication confirmation
            48 -> {
                // The choice is set on the in-memory account first, then persisted in the
                // background, so the account object holds it before the save finishes.
                accountManager.account.useBiometricAuthentication = event.isConfirm
                ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                    accountManager.updateBiometricAuthenticationSettings()
                }
            }
        }
    }

    /**
     * Routing result posted by checkNextScreen; message is nullable and never filled by this
     * class.
     */
    class ContinueToScreen(
        val nextScreen: NextScreen,
        val message:
        String? = null
    ) {

        enum class NextScreen {
            LOGIN,
            HOME
        }
    }

    /**
     * Only the fields for the chosen type are filled: vhash for VERIFY_ACCOUNT; lid, accountId and
     * source for LOGIN_WITH_PA; passwordRecoveryKey for PASSWORD_RECOVERY. The rest stay null.
     */
    class DeepLinkAction(
        val deepLinkType: DeepLinkType,
        val vhash: String? = null,
        val accountId: Int? = null,
        val lid: String? = null,
        val source: String? = null,
        val passwordRecoveryKey: String? = null,
    ) {
        enum class DeepLinkType {
            NO_DEEP_LINK,
            LOGIN_WITH_PA,
            VERIFY_ACCOUNT,
            CREATE_DEMO_ACCOUNT,
            CREATE_LIVE_ACCOUNT,
            PASSWORD_RECOVERY,
        }
    }

    /**
     * Which optional id is set depends on the screen: iterableInAppMessageId for MESSAGE,
     * newsStoryId for NEWS_STORY, symbolId for other screens, and none for the list fallbacks.
     */
    class NotificationScreenAction(
        val notificationScreen: NotificationScreen,
        val iterableInAppMessageId: String? = null,
        val newsStoryId: String? = null,
        val symbolId: String? = null
    )
}
