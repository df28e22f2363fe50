/*
 * Restores a login from stored account data and reports each outcome to the UI as a
 * CachedLoginAction on cachedLoginActionLiveData. Listeners created at construction turn refresh
 * and reload bus events into relogin. relogin either re-runs proto initialization straight away or
 * restores the last account's credentials and starts a live web login. A successful login or
 * two-factor check passes through handleLoginResponse and reloadAccountAndSubscribe into an
 * AccountInitializeEvent listener, whose handler finishes setup and posts SUCCESSFUL. Failures go
 * through loginUnsuccessful or the event's error codes. Credentials and push-subscription markers
 * are backed by SharedPreferences, so a new instance still reads them.
 */
package com.garbelix.app.ui.logged_out.login

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garbelix.app.constants.AccountDataState
import com.garbelix.app.constants.AccountWebDataState
import com.garbelix.app.constants.Arguments
import com.garbelix.app.io.events.AccountInitializeEvent
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.events.RefreshApplicationDataEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.LightStreamerRxBus
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.LoginWebResponse
import com.garbelix.app.io.web.events.VerifyTwoFactorWebResponse
import com.garbelix.app.managers.AccountCacheManager
import com.garbelix.app.managers.AccountInitializeManager
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.ConnectionManager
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
import com.garbelix.app.utils.Hash
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.launch

class CachedLoginViewModel @Inject constructor(
    internal val accountManager: AccountManager,
    internal val webClient: WebClient,
    private val connectionManager: ConnectionManager,
    internal val accountInitializeManager: AccountInitializeManager,
    private val accountCacheManager: AccountCacheManager,
    internal val pushNotificationManager: PushNotificationManager,
    private val symbolManager: SymbolManager,
    private val notificationManager: NotificationManager,
    private val orderManager: OrderManager,
    private val historyManager: HistoryManager,
    internal val subscribingManager: SubscribingManager,
    internal val marketsManager: MarketsManager,
    internal val chartManager: ChartManager,
    private val marketingManager: MarketingManager,
    private val lightStreamerManager: LightStreamerManager,
    private val sharedPreferencesManager: SharedPreferencesManager,
    internal val applicationSettingsManager: ApplicationSettingsManager,
    internal val iterableManager: IterableManager
) : ViewModel() {
    /**
     * Email for the next live login. When the field is null the getter falls back to the stored
     * preference, so a fresh instance sees what an earlier one saved. The setter writes every
     * change through, storing null as String.EMPTY.
     */
    private var email: String? = null
        get() = field ?: sharedPreferencesManager.getString("to_be_logged_in_with_cached_email", String.EMPTY)
        set(value) {
            field = value
            if (value == null) {
                sharedPreferencesManager.putString("to_be_logged_in_with_cached_email", String.EMPTY)
            } else {
                sharedPreferencesManager.putString("to_be_logged_in_with_cached_email", value)
            }
        }

    /**
     * Same write-through pattern as email. relogin fills it from Hash.decodeBase64 of the last
     * logged-in account's stored password.
     */
    private var password: String? = null
        get() = field ?: sharedPreferencesManager.getString("to_be_logged_in_with_cached_password", String.EMPTY)
        set(value) {
            field = value
            if (value == null) {
                sharedPreferencesManager.putString("to_be_logged_in_with_cached_password", String.EMPTY)
            } else {
                sharedPreferencesManager.putString("to_be_logged_in_with_cached_password", value)
            }
        }

    /**
     * 0 means unset, so the getter reads the stored preference whenever the field is 0.
     * tryLiveLogin does not log in while this is still 0.
     */
    private var preferredAccountId: Int = 0
        get() = if (field == 0) sharedPreferencesManager.getInt("to_be_logged_in_with_cached_preferred_account_id", 0) else field
        set(value) {
            field = value
            if (value == 0) {
                sharedPreferencesManager.putInt("to_be_logged_in_with_cached_preferred_account_id", 0)
            } else {
                sharedPreferencesManager.putInt("to_be_logged_in_with_cached_preferred_account_id", value)
            }
        }

    /**
     * In memory only. Statuses 8 and 9 set it, and while it is true relogin returns early, so an
     * automatic re-login cannot replace a pending verification. handleAccountInitializeEvent and
     * clearLoginCredentials reset it.
     */
    private var isLoggingInWithTwoFactor = false

    /**
     * These two live for the whole ViewModel and are disposed only through clearStateListener.
     */
    private var refreshApplicationDataSubscription: Disposable? = null
    private var applicationReloadedSubscription: Disposable? = null
    /**
     * These are one-shot subscriptions, one per attempt, disposed by clearListeners at the start
     * of each handler or new request.
     */
    private var loginResponseSubscription: Disposable? = null
    private var logoutResponseSubscription: Disposable? = null
    private var verifyTwoFactorResponseSubscription: Disposable? = null
    private var accountInitializerSubscription: Disposable? = null

    /**
     * Uses the same 0-means-read-preference rule. Together with lastSubscribedTime it decides
     * whether startLS has to run again.
     */
    internal var lastSubscribedAccountId: Int = 0
        get() = if (field == 0) sharedPreferencesManager.getInt("mpn_last_subscribed_account_id", 0) else field
        set(value) {
            field = value
            if (value == 0) {
                sharedPreferencesManager.putInt("mpn_last_subscribed_account_id", 0)
            } else {
                sharedPreferencesManager.putInt("mpn_last_subscribed_account_id", value)
            }
        }

    /**
     * Holds milliseconds from System.currentTimeMillis; 0L means never recorded.
     */
    internal var lastSubscribedTime: Long = 0
        get() = if (field == 0L) sharedPreferencesManager.getLong("mpn_last_subscribed_time", 0L) else field
        set(value) {
            field = value
            if (value == 0L) {
                sharedPreferencesManager.putLong("mpn_last_subscribed_time", 0L)
            } else {
                sharedPreferencesManager.putLong("mpn_last_subscribed_time", value)
            }
        }

    /**
     * Written with postValue because every writer runs on computation threads or in
     * loginCoroutineContext. If several values are posted before the main thread runs, LiveData
     * delivers only the latest one.
     */
    private val mutableCachedLoginActionLiveData = MutableLiveData<CachedLoginAction>()
    val cachedLoginActionLiveData: LiveData<CachedLoginAction>
        get() = mutableCachedLoginActionLiveData

    init {
        setupStateListener()
    }

    private fun setupStateListener() {
        // Disposing first keeps a repeated setup from leaving duplicate listeners that would each
        // call relogin.
        clearStateListener()

        refreshApplicationDataSubscription = GlobalRxBus.listen(RefreshApplicationDataEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { handleRefreshApplicationDataEvent(it) }

        // Only reload events whose fromCachedLogin flag is true reach relogin; all others are
        // dropped here.
        applicationReloadedSubscription = GlobalRxBus.listen(ApplicationReloadedEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .filter { it.fromCachedLogin }
            .subscribe { handleApplicationReloadedEvent(it) }
    }

    private fun clearStateListener() {
        refreshApplicationDataSubscription?.dispose()
        applicationReloadedSubscription?.dispose()
    }

    private fun handleRefreshApplicationDataEvent(it: RefreshApplicationDataEvent?) {
        Log.d("LS-Init","relogin: fromRefresh")
        relogin()
    }

    private fun handleApplicationReloadedEvent(it: ApplicationReloadedEvent?) {
        Log.d("LS-Init","relogin: fromReload")
        relogin()
    }

    /**
     * All four checks must hold. For example, a logged-in user whose accountDataState is still
     * NOT_SET gets false.
     */
    fun canCheckForBiometricAuthentication(): Boolean {
        return accountManager.accountDataState != AccountDataState.NOT_SET &&
                accountManager.accountWebDataState != AccountWebDataState.NOT_SET &&
                accountManager.isLoggedIn &&
                accountManager.account.useBiometricAuthentication
    }

    /**
     * Starts at most one of two paths, both in loginCoroutineContext. If the web data is not
     * CACHED, it re-runs proto initialization. Otherwise it restores the last account's
     * credentials and logs in through the web client.
     */
    fun relogin() {
        // Drops listeners from an earlier attempt so their late responses are not handled twice.
        clearListeners()

        viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
            // Skips re-login during an account switch, a deep-link login or a pending two-factor
            // step, and when nobody is logged in.
            if (!accountManager.isLoggedIn || accountManager.isSwitchingAccount || isLoggingInWithTwoFactor || accountManager.isDeepLinkLogin) {
                Log.d("LS-Init","relogin: is not logged in")
                return@launch
            }

            if (accountManager.accountDataState == AccountDataState.NOT_SET) {
                Log.d("LS-Init","relogin: not_set")
                return@launch
            }

            // No web cache to log in from, so only the proto data is initialized. The ViewModel
            // waits for AccountInitializeEvent the same way reloadAccountAndSubscribe does.
            if (accountManager.accountWebDataState != AccountWebDataState.CACHED) {
                Log.d("LS-Init","relogin: only proto")
                getOaStatusAndPendingActions()
                pushNotificationManager.startIterable()
                // initializeProto runs in doOnSubscribe, so the listener is attached before
                // initialization can post its event.
                accountInitializerSubscription = LightStreamerRxBus.listen(AccountInitializeEvent::class.java)
                    .doOnSubscribe { accountInitializeManager.initializeProto(false) }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { handleAccountInitializeEvent(it) }
            } else {
                Log.d("LS-Init","relogin: with web cache")
                val account = accountManager.getLastLoggedInAccount()
                // Without a stored account the saved credentials are wiped and the UI is told the
                // auto-login account is unavailable.
                if (account == null) {
                    Log.d("LS-Init","relogin: no account")

                    clearLoginCredentials()
                    mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.LOGOUT_AUTO_LOGIN_ACCOUNT_NOT_AVAILABLE))
                } else {
                    // setLoginCredentials
                    setLoginCredentials(Hash.decodeBase64(account.email), Hash.decodeBase64(account.password), account.accountId)

                    // relogin
                    tryLiveLogin()
                    Log.d("LS-Init","relogin: with account - " + account.email)
                }
            }
        }
    }

    /**
     * Clears pending messages and old listeners, then starts a web login with the stored
     * credentials and sends the answer to handleLoginWebResponse.
     */
    private suspend fun tryLiveLogin() {
        accountInitializeManager.clearPendingMessagesAndSubscriptions()
        clearListeners()
        // If any credential is missing, this returns with no request made and no action posted.
        if (email.isNotNullAndEmpty() && password.isNotNullAndEmpty() && preferredAccountId != 0) {
            loginResponseSubscription = WebRxBus.listen(LoginWebResponse::class.java)
                .doOnSubscribe {
                    // The existing streaming connection is dropped only when the account data
                    // state is one of these two ended-initialization states.
                    if (accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_ENDED || accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_ENDED) {
                        Log.e("LS-Init", "loginviewmodel disconnecting LS when canUseProtoCache is false")
                        lightStreamerManager.disconnect()
                    }

                    // Clearing the cookie first makes the login start a new session instead of
                    // reusing the old one.
                    webClient.clearSessionCookie()
                    webClient.login(email!!, password!!, preferredAccountId)
                }
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .subscribe { handleLoginWebResponse(it) }
        }
    }

    /**
     * Checks the code locally, then sends it and routes the answer to
     * handleVerifyTwoFactorWebResponse.
     */
    fun verifyTwoFactor(verificationCode: String) {
        clearListeners()

        // Only a code of exactly six characters passes. For example, "12345" posts
        // SHOW_INVALID_TWO_FACTOR_CODE and sends nothing.
        if (verificationCode.isEmpty() || verificationCode.length != 6) {
            mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.SHOW_INVALID_TWO_FACTOR_CODE))
            return
        }

        // Without internet the request is skipped and no action is posted.
        if (connectionManager.haveInternet()) {
            viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
                verifyTwoFactorResponseSubscription = WebRxBus.listen(VerifyTwoFactorWebResponse::class.java)
                    .doOnSubscribe {
                        // The web data state is reset before sending, since a successful answer
                        // rebuilds the web data from scratch.
                        accountManager.accountWebDataState = AccountWebDataState.NOT_SET
                        webClient.verifyTwoFactor(verificationCode)
                    }
                    .observeOn(Schedulers.computation())
                    .subscribeOn(Schedulers.computation())
                    .subscribe { handleVerifyTwoFactorWebResponse(it) }
            }
        }
    }

    /**
     * A null or failed response only disposes the listeners; nothing is posted, so the UI keeps
     * its current state.
     */
    internal fun handleVerifyTwoFactorWebResponse(verifyTwoFactorWebResponse: VerifyTwoFactorWebResponse?) {
        clearListeners()

        if (verifyTwoFactorWebResponse != null && verifyTwoFactorWebResponse.isSuccessful) {
            viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
                handleLoginResponse(verifyTwoFactorWebResponse.body, false)
            }
        }
    }

    /**
     * Same rule as the two-factor handler: only a successful response continues, always with
     * isCached set to false.
     */
    private fun handleLoginWebResponse(loginWebResponse: LoginWebResponse?) {
        clearListeners()

        if (loginWebResponse != null && loginWebResponse.isSuccessful) {
            viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
                handleLoginResponse(loginWebResponse.body, false)
            }
        }
    }

    /**
     * A null response is treated as a server error. A logged-in answer without an account logs the
     * user out of the data, and a valid user goes on to reloadAccountAndSubscribe. A not-logged
     * answer goes to loginUnsuccessful with its status.
     */
    private suspend fun handleLoginResponse(loginResponse: WebResponse.LoginResponse?, isCached: Boolean) {
        clearListeners()

        if (loginResponse == null) {
            loginUnsuccessful()
            return
        }

        // Both callers in this class pass false, so memberId is updated on every handled response.
        if (!isCached) {
            marketingManager.memberId = loginResponse.memberId
        }

        if (email.isNotNullAndEmpty() && password.isNotNullAndEmpty()) {
            if (loginResponse.isLogged) {
                // Stops push delivery, resets both data states and clears the caches. Credentials
                // are kept so the action can carry the email and password back to the UI.
                if (loginResponse.hasNoAccount) {
                    pushNotificationManager.stopLS()
                    pushNotificationManager.stopIterable()

                    accountManager.accountWebDataState = AccountWebDataState.NOT_SET
                    accountManager.accountDataState = AccountDataState.NOT_SET

                    clearCaches()
                    mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.LOGOUT_SHOW_NO_ACTIVE_ACCOUNT, email = email, password = password))

                    return
                }

                // If responseData or its user is null, nothing is posted and no initialization
                // starts.
                loginResponse.responseData?.let { responseData ->
                    if (responseData.user != null && !email.isNullOrEmpty() && !password.isNullOrEmpty()) {
                        // Login was successful
                        accountManager.accountWebDataState = AccountWebDataState.NOT_CACHED

                        // The response is saved under the email before reloadAccount runs.
                        accountCacheManager.saveWebCacheLoginResponse(email!!, loginResponse)

                        reloadAccountAndSubscribe(loginResponse)
                    }
                }
            } else {
                loginUnsuccessful(loginResponse)
            }
        } else {
            loginUnsuccessful()
        }
    }

    /**
     * Rebuilds the account from the login response, decides whether the old push subscription must
     * be dropped, clears cached data, then waits for proto initialization.
     */
    private suspend fun reloadAccountAndSubscribe(loginResponse: WebResponse.LoginResponse) {
        // The setter also writes this value into the mpn_last_subscribed_account_id preference.
        lastSubscribedAccountId = sharedPreferencesManager.getInt("pn_account_id", 0)
        accountManager.reloadAccount(loginResponse, email!!, password!!)
        accountManager.accountWebDataState = AccountWebDataState.NOT_CACHED
        pushNotificationManager.refreshSubscriptions()
        notificationManager.clearAll()

        // 7 * 24 * 3600 * 1000 = 604,800,000 ms, which is one week and fits in an Int. For
        // example, a subscription recorded 700,000,000 ms ago for the same account gives true.
        val needToUnsubscribe =
            if (lastSubscribedAccountId == 0 || lastSubscribedTime == 0L) true
            else {
                val accountId = loginResponse.responseData?.user?.accountId ?: 0
                (lastSubscribedAccountId != accountId) || (lastSubscribedTime + (7 * 24 * 3600 * 1000) < System.currentTimeMillis())
            }

        // withAccount keeps its default of false, so the account just reloaded survives. clearData
        // also calls clearListeners, which is why the subscription below is created after it.
        clearData(skipSymbolsClear = true, shouldUnsubscribeToLS = needToUnsubscribe)

        pushNotificationManager.startIterable()

        accountInitializerSubscription = LightStreamerRxBus.listen(AccountInitializeEvent::class.java)
            .doOnSubscribe { accountInitializeManager.initializeProto(false) }
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe { handleAccountInitializeEvent(it) }
    }

    /**
     * With a null response the user is logged out and shown a server error. Otherwise the status
     * code picks the action, and every status except 8 and 9 also logs out.
     */
    private suspend fun loginUnsuccessful(loginResponse: WebResponse.LoginResponse? = null) {
        clearListeners()

        if (loginResponse == null) {
            pushNotificationManager.stopLS()
            pushNotificationManager.stopIterable()

            logout(withCaches = true)

            mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.LOGOUT_SHOW_SERVER_ERROR))

            return
        }

        // Login status codes 8 and 9 mean two-factor verification is still pending
        if (loginResponse.loginStatus != 8 && loginResponse.loginStatus != 9) {
            pushNotificationManager.stopLS()
            pushNotificationManager.stopIterable()

            logout(withCaches = true)
        }

        // Both 3 and 7 map to LOGOUT_SHOW_ACCOUNT_LOCKED, and both 4 and 5 map to wrong
        // credentials.
        when (loginResponse.loginStatus) {
            2 -> mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.LOGOUT_SHOW_ACCOUNT_NOT_VERIFIED))
            3 -> mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.LOGOUT_SHOW_ACCOUNT_LOCKED))
            4, 5 -> mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.LOGOUT_SHOW_ACCOUNT_WRONG_CREDENTIALS))
            6 -> mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.LOGOUT_SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED))
            7 -> mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.LOGOUT_SHOW_ACCOUNT_LOCKED))
            8 -> {
                // This branch has no logout, so email and password are still set for
                // verifyTwoFactor and are sent to the UI.
                isLoggingInWithTwoFactor = true
                mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.SHOW_TWO_FACTOR, email = email, password = password))
            }
            9 -> {
                isLoggingInWithTwoFactor = true
                mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.SHOW_INVALID_TWO_FACTOR_CODE, email = email, password = password))
            }
            else -> {
                // Any other status posts only when errors is non-empty, using the first entry as
                // the message. Otherwise no action is posted.
                if (loginResponse.errors != null && loginResponse.errors!!.isNotEmpty()) {
                    mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.LOGOUT_SHOW_SERVER_ERROR, message = loginResponse.errors!![0]))
                }
            }
        }
    }

    fun getOaStatusAndPendingActions() {
        accountManager.getOaStatusAndPendingActions()
    }

    /**
     * Finishes a login after proto initialization. On failure it clears the caches and posts an
     * error action without calling logout. On success it refreshes subscriptions and posts
     * SUCCESSFUL.
     */
    fun handleAccountInitializeEvent(event: AccountInitializeEvent) {
        Log.d("LS-Init", "handleAccountInitializeEvent(${event.isSuccessful}) in CachedLoginViewModel ${this.hashCode()}")
        clearListeners()
        // A two-factor flow ends here, whatever the result, so later relogin calls are allowed
        // again.
        isLoggingInWithTwoFactor = false

        viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
            if (!event.isSuccessful) {
                clearCaches()
                // Code 1 asks the user to log in again, -1 reports an expired, disabled or deleted
                // account, and any other code reports a server error.
                when (event.code) {
                    1 -> {
                        Log.e("LS-init", "Constants.LS_SERVER_ERROR_USER_PASSWORD_CHECK - LS_SERVER_ERROR_USER_PASSWORD_CHECK")
                        mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.LOGOUT_SHOW_PLEASE_LOGIN_AGAIN))
                    }
                    -1 -> {
                        Log.e("LS-init", "Constants.LOGOUT_SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED - LS_SERVER_ERROR_ACCOUNT_EXPIRED")
                        mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.LOGOUT_SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED))
                    }
                    else -> {
                        Log.e("LS-init", "Constants.LOGOUT_SHOW_SERVER_ERROR")
                        mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.LOGOUT_SHOW_SERVER_ERROR))
                    }
                }
                return@launch
            }

            applicationSettingsManager.setHasLoggedInAtLeastOnce()
            pushNotificationManager.refreshSubscriptions()

            // Same one-week window as reloadAccountAndSubscribe, but compared with the current
            // account. Because reloadAccountAndSubscribe loads lastSubscribedAccountId from
            // pn_account_id, a change of account triggers startLS here.
            if (lastSubscribedAccountId == 0 || lastSubscribedAccountId != accountManager.account.accountId ||
                lastSubscribedTime == 0L || lastSubscribedTime + (7 * 24 * 3600 * 1000) < System.currentTimeMillis()) {
                pushNotificationManager.startLS()
                lastSubscribedAccountId = accountManager.account.accountId
                lastSubscribedTime = System.currentTimeMillis()
            }

            marketsManager.doWatchlistCorrections(true)
            subscribingManager.refreshSubscriptions()
            chartManager.initializeChartScreenshots()
            
            iterableManager.requestMessagesUpdate()

            // The flag comes from accountManager.isLoggedIn after initialization. The listener set
            // up in setupStateListener filters on fromCachedLogin.
            GlobalRxBus.post(ApplicationReloadedEvent(accountManager.isLoggedIn))
            mutableCachedLoginActionLiveData.postValue(CachedLoginAction(CachedLoginAction.CachedLoginState.SUCCESSFUL))
        }
    }

    /**
     * Clears both the web and proto caches; the account and credentials are left alone.
     */
    private suspend fun clearCaches() {
        accountCacheManager.clearWebCaches()
        accountCacheManager.clearProtoCaches()
    }

    /**
     * The defaults clear only the per-session managers, which makes this a light reset. logout
     * passes flags that also wipe the account, data state and credentials.
     */
    private suspend fun clearData(withAccount: Boolean = false, withDataState: Boolean = false, withLoginCredentials: Boolean = false, skipSymbolsClear: Boolean = false, shouldUnsubscribeToLS: Boolean = true, shouldStopIterable: Boolean = false) {
        clearListeners()

        if (withLoginCredentials) {
            clearLoginCredentials()
        }

        if (shouldUnsubscribeToLS) {
            pushNotificationManager.stopLS()
        }
        if (shouldStopIterable) {
            pushNotificationManager.stopIterable()
        }

        // Clears the account and resets its web data state; withDataState is passed on to
        // accountManager.clear.
        if (withAccount) {
            accountManager.clear(withDataState)
            accountManager.accountWebDataState = AccountWebDataState.NOT_SET
            accountManager.accountWebDataState = AccountWebDataState.NOT_SET
        }

        if (!skipSymbolsClear) {
            symbolManager.clear()
        }

        // These managers are cleared on every call, whatever the flags.
        orderManager.clear()
        historyManager.clear()
        notificationManager.clearAll()
        marketsManager.clear()
        chartManager.clear()
        subscribingManager.unsubscribeAll()
    }

    val isLoggedIn: Boolean
        get() = accountManager.isLoggedIn

    /**
     * Disposing an already-disposed RxJava Disposable has no effect, so this can run at the start
     * of every handler.
     */
    private fun clearListeners() {
        loginResponseSubscription?.dispose()
        logoutResponseSubscription?.dispose()
        verifyTwoFactorResponseSubscription?.dispose()
        accountInitializerSubscription?.dispose()
    }

    /**
     * Each assignment goes through a setter that persists the value.
     */
    private fun setLoginCredentials(email: String?, password: String?, preferredAccountId: Int = 0) {
        this.email = email
        this.password = password
        this.preferredAccountId = preferredAccountId
    }

    /**
     * Null and 0 are written through to the preferences, so the stored credentials are wiped as
     * well.
     */
    private fun clearLoginCredentials() {
        email = null
        password = null
        preferredAccountId = 0
        isLoggingInWithTwoFactor = false
    }

    /**
     * Ends the web session and the streaming connection first. It then clears data, credentials
     * and the cookie, and finally announces the reload.
     */
    suspend fun logout(withCaches: Boolean = false, shouldStopIterable: Boolean = false) {
        webClient.logOut()
        accountInitializeManager.clearPendingMessagesAndSubscriptions()
        lightStreamerManager.disconnect()

        // Caches are cleared only on request; loginUnsuccessful always asks for it.
        if (withCaches) {
            clearCaches()
        }

        accountManager.clearLoggedOutOaReference()
        // This also clears the login credentials, so email and password read as String.EMPTY
        // afterwards.
        clearData(withAccount = true, withDataState = true, withLoginCredentials = true, shouldStopIterable = shouldStopIterable)
        webClient.clearSessionCookie()
        // Trading and price-alert pushes are dropped until the next log-in (startLS clears this).
        sharedPreferencesManager.putBoolean(Arguments.PUSH_NOTIFICATION_LOGGED_OUT, true)

        marketsManager.setAreWatchlistsInEditableMode(false)

        // Posted last so listeners see the already-cleared state.
        GlobalRxBus.post(ApplicationReloadedEvent(accountManager.isLoggedIn))
    }

    /**
     * Disposes every listener and also erases the stored credentials, so a later instance cannot
     * log in with them.
     */
    override fun onCleared() {
        super.onCleared()
        clearStateListener()
        clearListeners()
        clearLoginCredentials()
    }

    /**
     * Carries the outcome to the UI. email, password and message are set only by the states that
     * need them.
     */
    class CachedLoginAction(val cachedLoginState: CachedLoginState, val message: String? = null, val email: String? = null, val password: String? = null) {
        enum class CachedLoginState {
            SUCCESSFUL, LOGOUT_SHOW_SERVER_ERROR, LOGOUT_SHOW_PLEASE_LOGIN_AGAIN, LOGOUT_SHOW_ACCOUNT_WRONG_CREDENTIALS, LOGOUT_SHOW_ACCOUNT_NOT_VERIFIED, LOGOUT_SHOW_ACCOUNT_EXPIRED_DISABLED_DELETED,
            LOGOUT_SHOW_NO_ACTIVE_ACCOUNT, LOGOUT_SHOW_ACCOUNT_LOCKED, SHOW_TWO_FACTOR, SHOW_INVALID_TWO_FACTOR_CODE, LOGOUT_AUTO_LOGIN_ACCOUNT_NOT_AVAILABLE, LOGOUT_CONCURRENT_SESSION
        }
    }
}
