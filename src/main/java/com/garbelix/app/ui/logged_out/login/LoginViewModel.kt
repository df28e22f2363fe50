/*
 * Runs the login screen's sign-in flows and reports each outcome to the UI as a list of
 * LoginAction posted on loginActionLiveData. The flows are email and password, a biometric prompt,
 * deep-link PA-hash login, demo verification, short demo registration and two-factor verification.
 * Pending credentials and PA-hash parameters sit both in backing fields and in shared preferences,
 * and the getters fall back to the stored values when the field is null or zero. Each web request
 * goes out when its WebRxBus listener subscribes, and the answer comes back through that listener;
 * the handlers dispose every listener first through clearListeners. Successful answers reach
 * handleLoginResponse or handleLoginWithPAHashResponse, which log the account in, reset the
 * per-account managers and wait on LightStreamerRxBus for an AccountInitializeEvent, while
 * failures end in loginUnsuccessful, which maps loginStatus to a UI state.
 */
package com.garbelix.app.ui.logged_out.login

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.AccountDataState
import com.garbelix.app.constants.AccountWebDataState
import com.garbelix.app.io.events.AccountInitializeEvent
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.LightStreamerRxBus
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.DemoRegisterShortWebResponse
import com.garbelix.app.io.web.events.LoginWebResponse
import com.garbelix.app.io.web.events.LoginWithPAHashWebResponse
import com.garbelix.app.io.web.events.VerifyDemoAccountWebResponse
import com.garbelix.app.io.web.events.VerifyTwoFactorWebResponse
import com.garbelix.app.managers.AccountCacheManager
import com.garbelix.app.managers.AccountInitializeManager
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.BiometricAuthenticationManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.ConnectionManager
import com.garbelix.app.managers.DatabaseInitializeManager
import com.garbelix.app.managers.HistoryManager
import com.garbelix.app.managers.IterableManager
import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.managers.MarketingManager
import com.garbelix.app.managers.MarketsManager
import com.garbelix.app.managers.NotificationManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.PushNotificationManager
import com.garbelix.app.managers.SharedPreferencesManager
import com.garbelix.app.managers.SubscribingManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.Hash
import com.garbelix.app.utils.single_live_data.LiveEvent
import io.reactivex.rxjava3.disposables.Disposable
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Members marked internal are visible module-wide, so helpers that are handed this instance, such
 * as HandleAccountInitializeEventAction and the disposable consumers, can reach them.
 */
open class LoginViewModel @Inject constructor(
    private val databaseInitializeManager: DatabaseInitializeManager,
    internal val accountManager: AccountManager,
    internal val webClient: WebClient,
    internal val connectionManager: ConnectionManager,
    internal val accountInitializeManager: AccountInitializeManager,
    internal val accountCacheManager: AccountCacheManager,
    internal val pushNotificationManager: PushNotificationManager,
    private val symbolManager: SymbolManager,
    private val notificationManager: NotificationManager,
    private val biometricAuthenticationManager: BiometricAuthenticationManager,
    private val orderManager: OrderManager,
    private val historyManager: HistoryManager,
    internal val marketsManager: MarketsManager,
    internal val chartManager: ChartManager,
    private val marketingManager: MarketingManager,
    private val lightStreamerManager: LightStreamerManager,
    private val subscribingManager: SubscribingManager,
    private val sharedPreferencesManager: SharedPreferencesManager,
    internal val applicationSettingsManager: ApplicationSettingsManager,
    internal val iterableManager: IterableManager
) : ViewModel() {

    /**
     * Listener for the AccountInitializeEvent that follows a successful login response;
     * clearListeners disposes it, including at the start of handleAccountInitializeEvent, so one
     * event is acted on per login.
     */
    private var accountInitializerSubscription: Disposable? = null

    /**
     * Pending login email. The getter prefers the in-memory value, else the stored
     * "to_be_logged_in_with_email" string; setting null writes String.EMPTY. After
     * clearLoginCredentials the field is null, so a read returns the stored empty string, not
     * null, which is why the checks here use isNotNullAndEmpty.
     */
    internal var email: String? = null
        get() {
            return (field
                ?: sharedPreferencesManager.getString("to_be_logged_in_with_email", String.EMPTY))
        }
        set(value) {
            field = value
            sharedPreferencesManager.putString("to_be_logged_in_with_email", value ?: String.EMPTY)
        }

    /**
     * Pending password, kept in the same two places as email under its own key, with the same
     * null-to-empty behaviour after clearing.
     */
    internal var password: String? = null
        get() {
            return (field
                ?: sharedPreferencesManager.getString("to_be_logged_in_with_password", String.EMPTY))
        }
        set(value) {
            field = value
            sharedPreferencesManager.putString("to_be_logged_in_with_password", value ?: String.EMPTY)
        }

    /**
     * Zero means unset: when the field is 0 the getter reads the stored int, so a value written
     * before a process restart is still returned; setting 0 also writes 0, keeping both places
     * equal.
     */
    private var preferredAccountId: Int = 0
        get() {
            return if (field == 0) sharedPreferencesManager.getInt("to_be_logged_in_with_preferred_account_id", 0) else field
        }
        set(value) {
            field = value
            sharedPreferencesManager.putInt("to_be_logged_in_with_preferred_account_id", value)
        }

    /**
     * The PA-hash parameters lid, source and paAccountId follow the same field-then-preferences
     * rule; setLoginPAHash writes them and clearLoginPAHash resets them to null or 0.
     */
    private var lid: String? = null
        get() {
            return (field
                ?: sharedPreferencesManager.getString("to_be_logged_in_with_lid", String.EMPTY))
        }
        set(value) {
            field = value
            sharedPreferencesManager.putString("to_be_logged_in_with_lid", value ?: String.EMPTY)
        }

    private var source: String? = null
        get() {
            return (field
                ?: sharedPreferencesManager.getString("to_be_logged_in_with_source", String.EMPTY))
        }
        set(value) {
            field = value
            sharedPreferencesManager.putString("to_be_logged_in_with_source", value ?: String.EMPTY)
        }

    private var paAccountId: Int = 0
        get() {
            return if (field == 0) sharedPreferencesManager.getInt("to_be_logged_in_with_pa_account_id", 0) else field
        }
        set(value) {
            field = value
            sharedPreferencesManager.putInt("to_be_logged_in_with_pa_account_id", value)
        }

    /**
     * Persisted under "mpn_" keys with the same rule as the ids above: a 0 field means the stored
     * value is returned; for the Long, 0L plays that role.
     */
    internal var lastSubscribedAccountId = 0
        get() {
            return if (field == 0) sharedPreferencesManager.getInt("mpn_last_subscribed_account_id", 0) else field
        }
        set(value) {
            field = value
            sharedPreferencesManager.putInt("mpn_last_subscribed_account_id", value)
        }

    internal var lastSubscribedTime: Long = 0
        get() {
            return if (field == 0L) sharedPreferencesManager.getLong("mpn_last_subscribed_time", 0L) else field
        }
        set(value) {
            field = value
            sharedPreferencesManager.putLong("mpn_last_subscribed_time", value)
        }


    /**
     * One disposable per in-flight bus listener; clearListeners disposes all of them together, but
     * the fields keep their references, so dispose can be called again on an already disposed
     * listener.
     */
    private var loginResponseSubscription: Disposable? = null
    private var loginWithPaHashResponseSubscription: Disposable? = null
    private var logoutResponseSubscription: Disposable? = null
    private var tradeDemoShortResponseSubscription: Disposable? = null
    internal var verifyDemoAccountResponseSubscription: Disposable? = null
    internal var verifyTwoFactorResponseSubscription: Disposable? = null

    /**
     * Each post is a list so that several field errors, such as invalid email and invalid
     * password, reach the UI in one event; postValue is used because posts come from coroutines on
     * loginCoroutineContext and from Rx callbacks.
     */
    internal val loginActionLiveData: LiveEvent<List<LoginAction>> = LiveEvent()

    /**
     * Hands the UI a read-only LiveData view of the same event stream.
     */
    fun getLoginActionLiveData(): LiveData<List<LoginAction>> {
        return loginActionLiveData
    }

    /**
     * Does nothing while a deep-link login is pending, since this path calls clearLoginPAHash and
     * would wipe that flow's parameters.
     */
    fun autoLogin() {
        if (!isDeepLinkLogin()) {
            clearListeners()
            clearLoginPAHash()

            viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {

                // The stored account keeps email and password in a form passed through
                // Hash.decodeBase64 before being set as credentials, along with its accountId as
                // the preferred account.
                val lastLoggedInAccount = accountManager.getLastLoggedInAccount()
                if (lastLoggedInAccount != null) {
                    setLoginCredentials(
                        email = Hash.decodeBase64(lastLoggedInAccount.email),
                        password = Hash.decodeBase64(lastLoggedInAccount.password),
                        preferredAccountId = lastLoggedInAccount.accountId
                    )
                    Log.d("LS-Init", "tryCachedLoginOrTryLiveLogin-autologin in LoginViewModel ${hashCode()}")
                    tryCachedLoginOrTryLiveLogin()
                } else {
                    // With no stored account both sets of pending state are reset and the UI is
                    // told auto login cannot run.
                    clearLoginCredentials()
                    clearLoginPAHash()
                    loginActionLiveData.postValue(
                        listOf(
                            LoginAction(
                                LoginAction.LoginState.AUTO_LOGIN_ACCOUNT_NOT_AVAILABLE
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Offers the biometric dialog only when biometrics are available, an account has them enabled,
     * the password is empty and the typed email is empty or equals that account's decoded email.
     * Example: email "" or the matching address with password "" shows the dialog; any non-empty
     * password goes to checkCredentialsAndTryLogin.
     */
    fun askForBiometricAuthenticationOrTryToLoginWithProvidedCredentials(
        email: String,
        password: String
    ) {
        clearListeners()
        clearLoginPAHash()

        viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
            // Reset on every attempt; checkCredentialsAndTryLogin sets it to true once the typed
            // fields pass validation.
            ActivTraderApplication.instance.skipBiometricAuthenticationWhenLoggedInWithItOrPassword = false

            val accountWithBiometricsEnabled =
                accountManager.getAccountWithBiometricAuthenticationEnabled()
            if (biometricAuthenticationManager.isAvailable() && accountWithBiometricsEnabled != null) {
                if (password.isEmpty()) {
                    val encodedEmail =
                        Hash.decodeBase64(accountWithBiometricsEnabled.email)
                    val encodedPassword =
                        Hash.decodeBase64(accountWithBiometricsEnabled.password)

                    // A typed email for a different account skips the dialog and is validated like
                    // a normal login.
                    if (email.isEmpty() || encodedEmail == email) {
                        setLoginCredentials(
                            email = encodedEmail,
                            password = encodedPassword,
                            preferredAccountId = accountWithBiometricsEnabled.accountId
                        )
                        loginActionLiveData.postValue(
                            listOf(
                                LoginAction(
                                    LoginAction.LoginState.SHOW_BIOMETRIC_AUTHENTICATION_DIALOG,
                                    null,
                                    encodedEmail,
                                    encodedPassword,
                                    accountWithBiometricsEnabled.accountId
                                )
                            )
                        )
                        // The login continues only if loginAfterSuccessfulBiometricLogin is called
                        // afterwards with these credentials.
                        return@launch
                    }
                }
            }

            checkCredentialsAndTryLogin(email, password)
        }
    }

    /**
     * Stores the given credentials and goes straight to the cache-or-live login, skipping the
     * field validation in checkCredentialsAndTryLogin.
     */
    fun loginAfterSuccessfulBiometricLogin(
        email: String,
        password: String,
        preferredAccountId: Int = 0
    ) {
        clearListeners()
        clearLoginPAHash()

        viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
            setLoginCredentials(email, password, preferredAccountId)
            Log.d("LS-Init", "tryCachedLoginOrTryLiveLogin-loginAfterSuccBioAuth in LoginViewModel ${hashCode()}")
            tryCachedLoginOrTryLiveLogin()
        }
    }

    /**
     * Test if credentials are valid and try to log in. If not, show error messages
     *
     * @param email    user email (can be customerId) as a string
     * @param password user password as a string
     */
    private suspend fun checkCredentialsAndTryLogin(
        email: String,
        password: String,
    ) {
        // Starts from an empty action list; an empty list after both checks means the fields are
        // valid.
        clearLoginPAHash()

        val loginActions = ArrayList<LoginAction>()

        if (
            email.isEmpty()
            || ((BuildUtils.isAutomation() || BuildUtils.isDevWithNoPA()) && !email.matches("^[0-9]{4,8}$".toRegex()))
            || ((BuildUtils.isDev() && !BuildUtils.isDevWithNoPA()) || BuildUtils.isStaging() || BuildUtils.isProd()) && !email.matches("^([^\\s]+)@([^\\s]+)\\.([^\\s]+)$".toRegex())
        ) {
            loginActions.add(LoginAction(LoginAction.LoginState.SHOW_INVALID_FIELD_EMAIL))
        }

        if (password.isEmpty()) {
            loginActions.add(LoginAction(LoginAction.LoginState.SHOW_INVALID_FIELD_PASSWORD))
        }

        // Valid fields mark the login as password-based and store the credentials with
        // preferredAccountId 0.
        if (loginActions.isEmpty()) {
            ActivTraderApplication.instance.skipBiometricAuthenticationWhenLoggedInWithItOrPassword = true
            setLoginCredentials(email, password)

            Log.d("LS-Init", "tryCachedLoginOrTryLiveLogin-checkCredentials in LoginViewModel ${hashCode()}")
            tryCachedLoginOrTryLiveLogin()
        } else {
            // Invalid input wipes the pending credentials and posts every collected field error at
            // once.
            clearLoginCredentials()
            loginActionLiveData.postValue(loginActions)
        }
    }

    /**
     * Chooses between replaying a cached web login response and sending a live login. Missing
     * credentials end in SHOW_SERVER_ERROR; a usable cache for this email is passed to
     * handleLoginResponse with isCached true; otherwise a live login is sent if connectionManager
     * reports the connection as handled, else SHOW_NO_INTERNET is posted.
     */
    internal suspend fun tryCachedLoginOrTryLiveLogin() {
        // Pending messages and subscriptions of any earlier attempt are dropped before a new one
        // starts.
        accountInitializeManager.clearPendingMessagesAndSubscriptions()

        if (!email.isNotNullAndEmpty() || !password.isNotNullAndEmpty()) {
            clearListeners()
            clearLoginCredentials()
            clearLoginPAHash()
            loginActionLiveData.postValue(
                listOf(
                    LoginAction(
                        LoginAction.LoginState.SHOW_SERVER_ERROR
                    )
                )
            )
            return
        }

        val canUseCache = accountCacheManager.canUseWebCache(email)
        if (!canUseCache) {
            Log.e("LS-Init", "loginviewmodel didn't used cache")
            val isHandled = connectionManager.handleInternetConnectionState(showNoInternetMessage = false)
            if (!isHandled) {
                clearListeners()
                loginActionLiveData.postValue(
                    listOf(
                        LoginAction(
                            LoginAction.LoginState.SHOW_NO_INTERNET
                        )
                    )
                )
            } else {
                // Both data states return to NOT_SET before a new login; handleLoginResponse later
                // marks the web state NOT_CACHED or CACHED.
                accountManager.accountDataState = AccountDataState.NOT_SET
                accountManager.accountWebDataState = AccountWebDataState.NOT_SET
                doLogoutAndLogin()
            }
        } else {
            accountManager.accountDataState = AccountDataState.NOT_SET
            accountManager.accountWebDataState = AccountWebDataState.NOT_SET
            // email!! holds here because the blank check at the top returned early otherwise.
            val webLoginResponse = accountCacheManager.getWebCacheLoginResponse(email!!)
            handleLoginResponse(webLoginResponse, true)
            Log.e("LS-Init", "loginviewmodel did used cache")
        }
    }

    /**
     * Sends the live login: webClient.login runs inside doOnSubscribe and the LoginWebResponse
     * arrives through the same listener at handleLoginWebResponse. Blank credentials post
     * SHOW_SERVER_ERROR instead.
     */
    private fun doLogoutAndLogin() {
        clearListeners()
        clearLoginPAHash()

        if (email.isNotNullAndEmpty() && password.isNotNullAndEmpty()) {
            loginResponseSubscription = WebRxBus.listen(LoginWebResponse::class.java)
                .doOnSubscribe { webClient.login(email!!, password!!, preferredAccountId) }
                .subscribe { this.handleLoginWebResponse(it) }
        } else {
            clearLoginCredentials()
            loginActionLiveData.postValue(
                listOf(
                    LoginAction(
                        LoginAction.LoginState.SHOW_SERVER_ERROR
                    )
                )
            )
        }
    }

    /**
     * Runs the PA-hash login on loginCoroutineContext with isOaLogin false.
     */
    fun deepLinkLogin(accountId: Int, lid: String, source: String) {
        viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
            loginWithPAHash(accountId, lid, source, false)
        }
    }

    /**
     * Wipes any pending email and password and earlier PA state, stores the new PA parameters,
     * then requests the login when accountId is non-zero and lid is non-empty. Otherwise the
     * deep-link flag is cleared and SHOW_SERVER_ERROR posted; isOaLogin travels on as
     * setHasMadeChangesToOA.
     */
    fun loginWithPAHash(
        accountId: Int,
        lid: String,
        source: String,
        isOaLogin: Boolean = false
    ) {
        clearListeners()
        clearLoginCredentials()
        clearLoginPAHash()
        setLoginPAHash(accountId, lid, source)

        if (accountId != 0 && lid.isNotNullAndEmpty()) {
            loginWithPaHashResponseSubscription =
                WebRxBus.listen(LoginWithPAHashWebResponse::class.java)
                    .doOnSubscribe {
                        // maxOf sends a negative accountId as 0, for example -5 becomes 0.
                        webClient.loginWithPAHash(
                            maxOf(accountId, 0),
                            lid,
                            source
                        )
                    }
                    .subscribe { loginWithPAHashWebResponse ->
                        handleLoginWithPAHashWebResponse(
                            loginWithPAHashWebResponse,
                            isOaLogin
                        )
                    }
        } else {
            accountManager.isDeepLinkLogin = false
            clearLoginPAHash()
            loginActionLiveData.postValue(
                listOf(
                    LoginAction(
                        LoginAction.LoginState.SHOW_SERVER_ERROR
                    )
                )
            )
        }
    }

    /**
     * Sends vhash for verification; the answer is routed to handleVerifyDemoAccountWebResponse.
     */
    fun verifyDemoAccount(vhash: String) {
        clearListeners()
        clearLoginCredentials()
        clearLoginPAHash()

        viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
            verifyDemoAccountResponseSubscription =
                WebRxBus.listen(VerifyDemoAccountWebResponse::class.java)
                    .doOnSubscribe { webClient.verifyDemoAccount(vhash) }
                    .subscribe { verifyDemoAccountWebResponse ->
                        handleVerifyDemoAccountWebResponse(verifyDemoAccountWebResponse)
                    }
        }
    }

    /**
     * A successful answer with a non-zero accountId and a non-empty loginKey continues as a
     * PA-hash login, using loginKey as lid and source or String.EMPTY. A failed answer, a missing
     * body or either missing field posts SHOW_SERVER_ERROR.
     */
    internal fun handleVerifyDemoAccountWebResponse(
        verifyDemoAccountWebResponse: VerifyDemoAccountWebResponse
    ) {
        clearListeners()
        clearLoginCredentials()
        clearLoginPAHash()

        if (verifyDemoAccountWebResponse.isSuccessful) {
            verifyDemoAccountWebResponse.body?.let { verifyDemoAccountResponse ->
                if (verifyDemoAccountResponse.accountId != 0
                    && verifyDemoAccountResponse.loginKey.isNotNullAndEmpty()
                ) {
                    loginWithPAHash(
                        verifyDemoAccountResponse.accountId,
                        verifyDemoAccountResponse.loginKey!!,
                        verifyDemoAccountResponse.source ?: String.EMPTY,
                        false
                    )
                    // Returning here skips the error post below, which is the fallback for every
                    // other case.
                    return
                }
            }
        }

        loginActionLiveData.postValue(
            listOf(
                LoginAction(
                    LoginAction.LoginState.SHOW_SERVER_ERROR
                )
            )
        )
    }

    /**
     * Registers a short demo account with the given credentials and, once the answer arrives, logs
     * in with them. No connection posts SHOW_NO_INTERNET; an empty email or password posts
     * SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED.
     */
    fun createAccountIfNoActiveOne(email: String, password: String) {
        clearListeners()
        clearLoginPAHash()

        viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
            val isHandled = connectionManager.handleInternetConnectionState(showNoInternetMessage = false)
            when {
                !isHandled -> {
                    loginActionLiveData.postValue(
                        listOf(
                            LoginAction(
                                LoginAction.LoginState.SHOW_NO_INTERNET
                            )
                        )
                    )
                }

                email.isNotNullAndEmpty() && password.isNotNullAndEmpty() -> {
                    // Credentials are stored before registering so that handleDemoShortWebResponse
                    // can read them back through the getters.
                    setLoginCredentials(email, password)
                    tradeDemoShortResponseSubscription =
                        WebRxBus.listen(DemoRegisterShortWebResponse::class.java)
                            .subscribe { demoRegisterShortWebResponse ->
                                this@LoginViewModel.handleDemoShortWebResponse(
                                    demoRegisterShortWebResponse
                                )
                            }
                    // Sent after subscribing: sent from doOnSubscribe, it could answer before the bus held the listener.
                    webClient.tradeDemoShort(email, password)
                }

                else -> {
                    clearLoginCredentials()
                    loginActionLiveData.postValue(
                        listOf(
                            LoginAction(
                                LoginAction.LoginState.SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED
                            )
                        )
                    )
                }
            }
        }
    }

    /**
     * Records the memberId from the registration body, which is null when there is no body, then
     * sends a live login with the stored credentials; blank credentials post SHOW_SERVER_ERROR.
     */
    internal fun handleDemoShortWebResponse(demoRegisterShortWebResponse: DemoRegisterShortWebResponse) {
        clearListeners()
        clearLoginPAHash()

        viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
            marketingManager.setMemberId(demoRegisterShortWebResponse.body?.memberId)

            if (email.isNotNullAndEmpty() && password.isNotNullAndEmpty()) {
                // Setting them again resets preferredAccountId to its default 0 before the live
                // login.
                setLoginCredentials(email!!, password!!)
                doLogoutAndLogin()
            } else {
                clearListeners()
                clearLoginCredentials()
                loginActionLiveData.postValue(
                    listOf(
                        LoginAction(
                            LoginAction.LoginState.SHOW_SERVER_ERROR
                        )
                    )
                )
            }
        }
    }

    /**
     * Sends only verificationCode; the answer is handled by handleVerifyTwoFactorWebResponse.
     */
    fun verifyTwoFactor(email: String, password: String, verificationCode: String) {
        clearListeners()
        clearLoginPAHash()

        viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
            verifyTwoFactorResponseSubscription =
                WebRxBus.listen(VerifyTwoFactorWebResponse::class.java)
                    .doOnSubscribe { webClient.verifyTwoFactor(verificationCode) }
                    .subscribe { verifyTwoFactorWebResponse ->
                        handleVerifyTwoFactorWebResponse(verifyTwoFactorWebResponse)
                    }
        }
    }

    /**
     * A successful answer's body is treated as a live login response, isCached false; a failed one
     * clears the credentials and posts SHOW_SERVER_ERROR.
     */
    internal fun handleVerifyTwoFactorWebResponse(verifyTwoFactorWebResponse: VerifyTwoFactorWebResponse) {
        clearListeners()
        clearLoginPAHash()

        if (verifyTwoFactorWebResponse.isSuccessful) {
            viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
                handleLoginResponse(verifyTwoFactorWebResponse.body, false)
            }
        } else {
            clearLoginCredentials()
            loginActionLiveData.postValue(
                listOf(
                    LoginAction(
                        LoginAction.LoginState.SHOW_SERVER_ERROR
                    )
                )
            )
        }
    }

    /**
     * Live login answer; a null body reaches handleLoginResponse and ends in
     * loginUnsuccessful(null).
     */
    private fun handleLoginWebResponse(loginWebResponse: LoginWebResponse) {
        clearListeners()
        clearLoginPAHash()

        viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
            handleLoginResponse(loginWebResponse.body, false)
        }
    }

    /**
     * handle the login with PAHash response
     *
     * @param loginWithPAHashWebResponse the login with PAHash webservice response
     */
    private fun handleLoginWithPAHashWebResponse(
        loginWithPAHashWebResponse: LoginWithPAHashWebResponse,
        setHasMadeChangesToOA: Boolean = false
    ) {
        clearListeners()
        clearLoginPAHash()

        // Unwraps body.loginResult, null when there is no body, and passes isCached as false.
        viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
            handleLoginWithPAHashResponse(
                loginWithPAHashWebResponse.body?.loginResult,
                false,
                setHasMadeChangesToOA
            )
        }
    }

    /**
     * Main success path for email logins, from cache, live or two-factor. A null response fails
     * generically; otherwise the memberId is recorded for live responses and the credentials must
     * still be present. A logged-in response with no account stops push and posts
     * SHOW_NO_ACTIVE_ACCOUNT carrying the credentials that createAccountIfNoActiveOne takes. A
     * logged-in response with a user logs the account in, caches live responses, resets
     * per-account data, initializes the database and waits for AccountInitializeEvent.
     */
    internal suspend fun handleLoginResponse(
        loginResponse: WebResponse.LoginResponse?,
        isCached: Boolean
    ) {
        clearListeners()

        if (loginResponse == null) {
            loginUnsuccessful(null)
        } else {
            if (!isCached) {
                marketingManager.setMemberId(loginResponse.memberId)
            }

            // Checked here too because the two-factor path arrives without going through
            // tryCachedLoginOrTryLiveLogin.
            if (email.isNotNullAndEmpty() && password.isNotNullAndEmpty()) {

                if (loginResponse.isLogged) {
                    if (loginResponse.hasNoAccount) {
                        pushNotificationManager.stopLS()
                        pushNotificationManager.stopIterable()
                        loginActionLiveData.postValue(
                            listOf(
                                LoginAction(
                                    LoginAction.LoginState.SHOW_NO_ACTIVE_ACCOUNT,
                                    email = email,
                                    password = password
                                )
                            )
                        )
                    } else {
                        loginResponse.responseData?.user?.let {
                            if (!email.isNullOrEmpty() && !password.isNullOrEmpty()) {
                                accountManager.loginAccount(
                                    loginResponse,
                                    email!!,
                                    password!!
                                )
                            } else {
                                loginUnsuccessful(null)
                                return
                            }

                            // Live responses are saved under the email so a later canUseWebCache
                            // can replay them; replayed ones only mark the state CACHED.
                            if (!isCached) {
                                accountManager.accountWebDataState = AccountWebDataState.NOT_CACHED
                                accountCacheManager.saveWebCacheLoginResponse(email!!, loginResponse)
                            } else {
                                accountManager.accountWebDataState = AccountWebDataState.CACHED
                            }

                            pushNotificationManager.refreshSubscriptions()
                            notificationManager.clearAll()
                            // A cached run keeps the credentials: when it fails, its listener retries
                            // live with them.
                            clearData(withCredentials = !isCached)

                            // Database setup follows clearData, so it starts from managers that
                            // have just been reset.
                            databaseInitializeManager.initializeAfterLogin()

                            Log.d("LS-Init", "handleLoginResponse in LoginViewModel ${hashCode()}")
                            accountInitializerSubscription = LightStreamerRxBus.listen(
                                AccountInitializeEvent::class.java
                            )
                                .subscribe { accountInitializeEvent ->
                                    handleAccountInitializeEvent(accountInitializeEvent)
                                }
                                // started once the listener is attached: doOnSubscribe runs before the bus adds it, and a
                                // cached run could end in between, its event lost
                                .also(HandleLoginResponseDisposableConsumer(this@LoginViewModel)::accept)
                        }
                    }
                } else {
                    // Logged-out responses go to loginUnsuccessful with the response, so its
                    // loginStatus picks the message.
                    loginUnsuccessful(loginResponse)
                }
            } else {
                loginUnsuccessful(null)
            }
        }
    }

    /**
     * PA-hash counterpart of handleLoginResponse, without the email and password requirement.
     * loginAccountWithPAHash returns an account id string, used as the cache key and saved only
     * when non-empty. setHasMadeChangesToOA calls setHasMadeChangesToOa. The deep-link flag is
     * cleared when there is no account or no user, and clearData runs with its default
     * withCredentials true.
     */
    internal suspend fun handleLoginWithPAHashResponse(
        loginResponse: WebResponse.LoginResponse?,
        isCached: Boolean,
        setHasMadeChangesToOA: Boolean = false
    ) {
        clearListeners()

        if (loginResponse == null) {
            loginUnsuccessful(null)
        } else {
            if (!isCached) {
                marketingManager.setMemberId(loginResponse.memberId)
            }
            if (loginResponse.isLogged) {
                if (loginResponse.hasNoAccount) {
                    pushNotificationManager.stopLS()
                    pushNotificationManager.stopIterable()
                    // After loginWithPAHash cleared the credentials, these getters read back the
                    // stored empty strings, so the action usually carries "" for both.
                    loginActionLiveData.postValue(
                        listOf(
                            LoginAction(
                                LoginAction.LoginState.SHOW_NO_ACTIVE_ACCOUNT,
                                email = email,
                                password = password
                            )
                        )
                    )
                    accountManager.isDeepLinkLogin = false

                } else {
                    val user = loginResponse.responseData?.user
                    if (user != null) {
                        val accountId = accountManager.loginAccountWithPAHash(loginResponse)

                        if (setHasMadeChangesToOA) {
                            accountManager.setHasMadeChangesToOa()
                        }

                        if (!isCached) {
                            accountManager.accountWebDataState = AccountWebDataState.NOT_CACHED
                            if (accountId.isNotEmpty()) {
                                accountCacheManager.saveWebCacheLoginResponse(
                                    accountId,
                                    loginResponse
                                )
                            }
                        } else {
                            accountManager.accountWebDataState = AccountWebDataState.CACHED
                        }

                        pushNotificationManager.refreshSubscriptions()
                        notificationManager.clearAll()
                        clearData()

                        databaseInitializeManager.initializeAfterLogin()

                        Log.d("LS-Init", "handleLoginResponse in LoginViewModel ${hashCode()}")
                        accountInitializerSubscription =
                            LightStreamerRxBus.listen(AccountInitializeEvent::class.java)
                                .subscribe { accountInitializeEvent ->
                                    handleAccountInitializeEvent(accountInitializeEvent)
                                }
                                // started once the listener is attached: doOnSubscribe runs before the bus adds it, and a
                                // cached run could end in between, its event lost
                                .also(HandleLoginWithPAHashDisposableConsumer(this@LoginViewModel)::accept)
                    } else {
                        accountManager.isDeepLinkLogin = false
                    }
                }
            } else {
                loginUnsuccessful(loginResponse)
            }
        }
    }

    /**
     * Resets the deep-link flag, listeners, web and proto caches, per-account data and push, and
     * marks "pn_logged_out". A null response posts a generic server error; otherwise loginStatus
     * picks the state: 2 not verified, 3 and 7 locked, 4 and 5 wrong credentials, 6 expired,
     * disabled or deleted, 8 two-factor prompt, 9 invalid code, and any other value a server
     * error.
     */
    private suspend fun loginUnsuccessful(loginResponse: WebResponse.LoginResponse? = null) {
        accountManager.isDeepLinkLogin = false

        clearListeners()
        clearCaches()
        // Statuses 8 and 9 are the two-factor steps, which still need the entered credentials
        val shouldClearCredentials = loginResponse?.loginStatus != 8 && loginResponse?.loginStatus != 9
        // For a null response loginStatus reads as null, which is neither 8 nor 9, so credentials
        // are cleared; status 8 gives false and status 4 gives true.
        clearData(clearAccountManager = true, withCredentials = shouldClearCredentials)
        pushNotificationManager.stopLS()
        pushNotificationManager.stopIterable()
        // The user stays logged out: trading pushes stay dropped, though a cached start cleared this.
        sharedPreferencesManager.putBoolean("pn_logged_out", true)

        if (loginResponse == null) {
            clearLoginCredentials()
            clearLoginPAHash()
            loginActionLiveData.postValue(
                listOf(
                    LoginAction(
                        LoginAction.LoginState.SHOW_SERVER_ERROR
                    )
                )
            )
        } else {
            // For statuses other than 8 and 9 a second clearData runs with clearAutoSave true;
            // with status 4, accountManager.clear runs first with false, then with true.
            if (loginResponse.loginStatus != 8 && loginResponse.loginStatus != 9) {
                clearLoginCredentials()
                clearLoginPAHash()
                clearData(clearAccountManager = true, clearAutoSave = true)
            }

            when (loginResponse.loginStatus) {
                2 -> {
                    loginActionLiveData.postValue(
                        listOf(
                            LoginAction(
                                LoginAction.LoginState.SHOW_ACCOUNT_NOT_VERIFIED
                            )
                        )
                    )
                }
                3 -> {
                    loginActionLiveData.postValue(
                        listOf(
                            LoginAction(
                                LoginAction.LoginState.SHOW_ACCOUNT_LOCKED
                            )
                        )
                    )
                }
                4, 5 -> {
                    loginActionLiveData.postValue(
                        listOf(
                            LoginAction(
                                LoginAction.LoginState.SHOW_ACCOUNT_WRONG_CREDENTIALS
                            )
                        )
                    )
                }
                6 -> {
                    loginActionLiveData.postValue(
                        listOf(
                            LoginAction(
                                LoginAction.LoginState.SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED
                            )
                        )
                    )
                }
                7 -> {
                    loginActionLiveData.postValue(
                        listOf(
                            LoginAction(
                                LoginAction.LoginState.SHOW_ACCOUNT_LOCKED
                            )
                        )
                    )
                }
                // Statuses 8 and 9 skipped the clearing above, so the getters still return the
                // entered credentials and preferred account for the two-factor screen.
                8 -> {
                    loginActionLiveData.postValue(
                        listOf(
                            LoginAction(
                                LoginAction.LoginState.SHOW_TWO_FACTOR,
                                email = email,
                                password = password,
                                preferredAccountId = preferredAccountId
                            )
                        )
                    )
                }
                9 -> {
                    loginActionLiveData.postValue(
                        listOf(
                            LoginAction(
                                LoginAction.LoginState.SHOW_INVALID_TWO_FACTOR_CODE,
                                email = email,
                                password = password,
                                preferredAccountId = preferredAccountId
                            )
                        )
                    )
                }
                else -> {
                    // Only the first server message is shown: errors ["A", "B"] posts "A", and a
                    // null or empty list posts the state without a message.
                    if (!loginResponse.errors.isNullOrEmpty()) {
                        loginActionLiveData.postValue(
                            listOf(
                                LoginAction(
                                    LoginAction.LoginState.SHOW_SERVER_ERROR,
                                    loginResponse.errors!![0]
                                )
                            )
                        )
                    } else {
                        loginActionLiveData.postValue(
                            listOf(
                                LoginAction(
                                    LoginAction.LoginState.SHOW_SERVER_ERROR
                                )
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Disposes every listener before starting the work, so a repeated event is not delivered here
     * again; the work itself runs in HandleAccountInitializeEventAction, invoked as a function
     * with this view model.
     */
    fun handleAccountInitializeEvent(event: AccountInitializeEvent) {
        Log.d(
            "LS-Init",
            "handleAccountInitializeEvent(${event.isSuccessful}) in LoginViewModel ${hashCode()}"
        )

        clearListeners()

        viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
            HandleAccountInitializeEventAction(event, this@LoginViewModel)()
        }
    }

    /**
     * Drops both the web and the proto caches, so a later canUseWebCache call cannot replay a
     * response saved before the failure.
     */
    internal suspend fun clearCaches() {
        accountCacheManager.clearWebCaches()
        accountCacheManager.clearProtoCaches()
    }

    /**
     * Resets per-account state: push is stopped and the symbol, order, history, chart, markets and
     * notification managers cleared and all subscriptions dropped every time. Credentials and PA
     * hash are cleared only when withCredentials is true, which is the default, and the account
     * manager only when clearAccountManager is true, receiving clearAutoSave.
     */
    private suspend fun clearData(clearAccountManager: Boolean = false, clearAutoSave: Boolean = false, withCredentials: Boolean = true) {
        clearListeners()

        if (withCredentials) {
            clearLoginCredentials()
            clearLoginPAHash()
        }
        pushNotificationManager.stopLS()
        pushNotificationManager.stopIterable()
        if (clearAccountManager) {
            accountManager.clear(clearAutoSave)
        }
        symbolManager.clear()
        orderManager.clear()
        historyManager.clear()
        chartManager.clear()
        marketsManager.clear()
        notificationManager.clearAll()
        subscribingManager.unsubscribeAll()
    }

    fun isLoggedIn(): Boolean {
        return accountManager.isLoggedIn
    }

    /**
     * Order matters: pending messages and the stream connection go first, then the session cookie
     * and OA reference, then all data including auto-save; the ApplicationReloadedEvent carries
     * isLoggedIn as read after that clearing.
     */
    suspend fun logout() {
        accountInitializeManager.clearPendingMessagesAndSubscriptions()
        lightStreamerManager.disconnect()
        webClient.clearSessionCookie()
        accountManager.clearLoggedOutOaReference()
        clearData(clearAccountManager = true, clearAutoSave = true)
        GlobalRxBus.post(ApplicationReloadedEvent(accountManager.isLoggedIn))
    }

    fun haveAnyAccounts(): Boolean {
        return accountManager.haveAnyAccounts()
    }

    /**
     * Passes three positional flags to getServerInfo; the result is not handled in this class.
     */
    fun getServerInfo() {
        webClient.getServerInfo(
            false,
            false,
            true,
        )
    }

    /**
     * Each assignment goes through its setter and is written to shared preferences; leaving
     * preferredAccountId at its default 0 resets any earlier choice.
     */
    internal fun setLoginCredentials(
        email: String,
        password: String,
        preferredAccountId: Int = 0
    ) {
        this.email = email
        this.password = password
        this.preferredAccountId = preferredAccountId
    }

    private fun setLoginPAHash(paAccountId: Int, lid: String, source: String) {
        this.paAccountId = paAccountId
        this.lid = lid
        this.source = source
    }


    /**
     * Nulls the fields and writes empty values, so later reads return "" and 0 rather than null.
     */
    internal fun clearLoginCredentials() {
        this.email = null
        this.password = null
        this.preferredAccountId = 0
    }

    /**
     * Same reset for the PA-hash parameters: paAccountId 0, lid and source read back as empty
     * strings.
     */
    internal fun clearLoginPAHash() {
        this.paAccountId = 0
        this.lid = null
        this.source = null
    }

    fun isDeepLinkLogin(): Boolean {
        return accountManager.isDeepLinkLogin
    }

    fun isBrazil(withNoAccounts: Boolean = false): Boolean {
        return accountManager.isBrazil(withNoAccounts)
    }

    fun setDeepLinkLogin(isDeepLinkLogin: Boolean) {
        accountManager.isDeepLinkLogin = isDeepLinkLogin
    }

    /**
     * Null-safe calls, so listeners that were never created are skipped.
     */
    private fun clearListeners() {
        loginResponseSubscription?.dispose()
        loginWithPaHashResponseSubscription?.dispose()
        verifyDemoAccountResponseSubscription?.dispose()
        logoutResponseSubscription?.dispose()
        tradeDemoShortResponseSubscription?.dispose()
        verifyTwoFactorResponseSubscription?.dispose()
        accountInitializerSubscription?.dispose()
    }

    /**
     * Disposes every listener and writes empty values over the stored credentials and PA
     * parameters when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
        clearLoginCredentials()
        clearLoginPAHash()
    }

    /**
     * One instruction for the UI. message is set only for a server error that carries server text;
     * email, password and preferredAccountId are filled for the biometric, no-active-account and
     * two-factor states.
     */
    class LoginAction(
        val loginState: LoginState,
        val message: String? = null,
        val email: String? = null,
        val password: String? = null,
        val preferredAccountId: Int = 0
    ) {
        enum class LoginState {
            SHOW_INVALID_FIELD_EMAIL,
            SHOW_INVALID_FIELD_PASSWORD,
            SHOW_SERVER_ERROR,
            SHOW_NO_INTERNET,
            SHOW_ACCOUNT_WRONG_CREDENTIALS,
            SHOW_ACCOUNT_NOT_VERIFIED,
            SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED,
            SHOW_NO_ACTIVE_ACCOUNT,
            SHOW_ACCOUNT_LOCKED,
            SHOW_BIOMETRIC_AUTHENTICATION_DIALOG,
            SHOW_TWO_FACTOR,
            SHOW_INVALID_TWO_FACTOR_CODE,
            AUTO_LOGIN_ACCOUNT_NOT_AVAILABLE,
            SUCCESSFUL
        }
    }
}
