package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.AccountDataState
import com.garbelix.app.constants.AccountWebDataState
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.db.account.AccountSettingsRepository
import com.garbelix.app.io.extensions.StringExtensions
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.models.Account
import com.garbelix.app.utils.TaskRepeater
import com.fasterxml.jackson.core.type.TypeReference
import com.google.gson.Gson
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import timber.log.Timber
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the trading accounts and reacts to WebClient subjects; setupListeners runs from init, so
 * subscriptions start as soon as an instance is built.
 */
class AccountManager : BaseManager(){

    /**
     * Changing this through setAccountStatus skips the log when the state is unchanged; assigning
     * the property directly bypasses that check.
     */
    var accountDataState : AccountDataState = AccountDataState.NOT_SET
    var accountWebDataState : AccountWebDataState = AccountWebDataState.NOT_SET

    private var updateAccountSubscription : Disposable? = null

    private var updateAccountBalanceSubscription : Disposable? = null
    private var refreshTradingAccountsResponseSubscription : Disposable? = null
    private var getServerPublicInfoSubscription : Disposable? = null
    private var accountTradeConditionsUpdatedSubscription : Disposable? = null
    private var openPortfolioSubscription : Disposable? = null
    private var closePortfolioSubscription : Disposable? = null
    private var getOpenPortfolioSubscription : Disposable? = null
    private var getClosedPortfoliosSubscription : Disposable? = null
    private var resetPasswordSubscription : Disposable? = null
    private var getAccountDetailsSubscription : Disposable? = null

    private var marginCallWarningSubscription : Disposable? = null
    private var orderUpdateSubscription : Disposable? = null
    private var getErrorSubscription : Disposable? = null
        private var deleteAccountSubscription : Disposable? = null
    private var getOaStatusSubscription : Disposable? = null

    private var forgotPasswordSubscription : Disposable? = null
    private var reloadTradeSettingsSubscription : Disposable? = null

    private var webViewOaEventSubscription : Disposable? = null

    private var oaStatusTaskRepeater : TaskRepeater? = null

    /**
     * Cleared once an OA status response reports a new live account.
     */
    var shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false

    //Update tasks
    var hasAccountChangesToSaveInCache = false
    var hasPortfolioChangesToSaveInCache = false
    var hasOrderLiveChangesToSaveInCache = false


    /**
     * Copy-on-write, so readers such as getAccount iterate a snapshot and an add or remove during
     * iteration does not throw ConcurrentModificationException.
     */
    val tradingAccounts: MutableList<Account> = CopyOnWriteArrayList()

    /**
     * Resolved on first access through the Hilt entry point, so the application instance must
     * exist by then. The listeners only touch these inside callbacks, so construction itself
     * resolves none of them.
     */
    val accountSettingsRepository: AccountSettingsRepository by lazy {
        val appContext = ActivTraderApplication.getInstance().applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).accountSettingsRepository
    }

    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        val appContext = ActivTraderApplication.getInstance().applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).sharedPreferencesManager
    }
    
    val accountInitializeManager: AccountInitializeManager by lazy {
        val appContext = ActivTraderApplication.getInstance().applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).accountInitializeManager
    }

    val accountCacheManager: AccountCacheManager by lazy {
        val appContext = ActivTraderApplication.getInstance().applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).accountCacheManager
    }

    val symbolManager : SymbolManager by lazy {
        val appContext = ActivTraderApplication.getInstance().applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).symbolManager
    }

    val pushNotificationManager : PushNotificationManager by lazy {
        val appContext = ActivTraderApplication.getInstance().applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).pushNotificationManager
    }

    val orderManager : OrderManager by lazy {
        val appContext = ActivTraderApplication.getInstance().applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).orderManager
    }

    val applicationSettingsManager : ApplicationSettingsManager by lazy {
        val appContext = ActivTraderApplication.getInstance().applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).applicationSettingsManager
    }

    val marketingManager : MarketingManager by lazy {
        val appContext = ActivTraderApplication.getInstance().applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).marketingManager
    }

    val webClient : WebClient by lazy {
        val appContext = ActivTraderApplication.getInstance().applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).webClient
    }

    val crashManager: CrashManager by lazy {
        val appContext = ActivTraderApplication.getInstance().applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).crashManager
    }

    var isDeepLinkLogin : Boolean = false
    /**
     * The next OA status response consumes this flag: it caches the account, resets the flag to
     * false and skips all other handling.
     */
    var isSwitchingAccount : Boolean = false

    init {
        setupListeners()
    }

    override fun setupListeners() {
        
        // Every handler observes on the main thread, so the handlers run one at a time and never
        // overlap each other.
        updateAccountBalanceSubscription = WebClient.getUpdateAccountBalanceSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
            }, {
                crashManager.logException(it)
            })

        updateAccountSubscription = WebClient.getUpdateAccountSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onAccountDetailsStateChanged(it, false)
            }, {
                crashManager.logException(it)
            })

        refreshTradingAccountsResponseSubscription = WebClient.getRefreshTradingAccountsResponseSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateTradingAccountsAfterRefresh(it)
            }, {
                crashManager.logException(it)
            })

        getServerPublicInfoSubscription = WebClient.getServerPublicInfoSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onAccountInitialState(it)
            }, {
                crashManager.logException(it)
            })

        accountTradeConditionsUpdatedSubscription = WebClient.getAccountTradeConditionsUpdatedSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onTradeConditionsUpdated()
            }, {
                crashManager.logException(it)
            })

        openPortfolioSubscription = WebClient.getOpenPortfolioSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Positions are updated before initialization continues and before the account is
                // cached, so both see the new portfolio.
                symbolManager.updatePortfolioPositionsAndOrders(null, it, null, false)
                accountInitializeManager.triggerProceedInitializeAfterPositions()
                saveAccountToCache(getAccount())

            }, {
                crashManager.logException(it)
            })

        closePortfolioSubscription = WebClient.getClosePortfolioSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                symbolManager.updatePortfolioPositionsAndOrders(null, it, null, false)
            }, {
                crashManager.logException(it)
            })

        getOpenPortfolioSubscription = WebClient.getGetOpenPortfolioSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                symbolManager.updatePortfolioPositionsAndOrders(null, it, null, false)
                saveAccountToCache(getAccount())

            }, {
                crashManager.logException(it)
            })

        getClosedPortfoliosSubscription = WebClient.getGetClosedPortfoliosSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                symbolManager.updatePortfolioPositionsAndOrders(null, it, null, false)
            }, {
                crashManager.logException(it)
            })


        marginCallWarningSubscription = WebClient.getMarginCallWarningSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({

            }, {
                crashManager.logException(it)
            })

        orderUpdateSubscription = WebClient.getOrderUpdateSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                symbolManager.updateOpenOrdersForSymbolAfterOrderEdit(it, null)
            }, {
                crashManager.logException(it)
            })

        getErrorSubscription = WebClient.getErrorSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Only this error code on CLOSE_PORTFOLIO reloads positions and orders; other
                // close failures are ignored here.
                if (it.callingEvent == Constants.IncomingMessageEvents.CLOSE_PORTFOLIO && it.errorCode == "-8101" ) {
                    Logger.log(Logger.Severity.Debug, "Close portfolio failed. Re orders")
                    symbolManager.updatePortfolioPositionsAndOrders(null, null, null, true)
                }else if (it.callingEvent == Constants.InitializationErrors.AUTHENTICATION_FAILED) {
                    // The account is reset before the failure event is raised, then the socket,
                    // the push service and the cache are torn down.
                    resetAccount()
                    triggerLoginFailureEvent(it.errorCode)
                    WebClient.logout()
                    pushNotificationManager.stopService()
                    clearCache()
                }
            },{
                crashManager.logException(it)
            })

        // A second subscriber on the same error subject; each error reaches both handlers. A
        // DELETE_ACCOUNT error with a null code counts as a completed delete.
        deleteAccountSubscription = WebClient.getErrorSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.callingEvent == Constants.OutgoingMessageEvents.DELETE_ACCOUNT && it.errorCode == null) {
                    Timber.d("Account has been deleted.")
                }
            }, {
                Logger.log(Logger.Severity.Debug, "Error on delete account")
            })

        getOaStatusSubscription = WebClient.getOaStatusResponsePublishSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({oaStatusResponse ->

                Logger.log(Logger.Severity.Debug, "Account is in $oaStatusResponse")
                Logger.logEvent(AnalyticsEvents.OA_STATUS_RECEIVED, context = "oaStatusResponse: $oaStatusResponse")

                // Responses that arrive while logged out are logged but not applied.
                if (!getAccount().isLoggedIn()) {
                    return@subscribe
                }

                CrashManager().logException("oaStatusResponse", OAStatusResponseException(oaStatusResponse ?: "Null OaStatus response"))

                //Do not anything during initialization
                //TODO see if this can be improved to avoid multiple callbacks
                if (!sharedPreferencesManager.isInitialized() && !sharedPreferencesManager.isNewLogin() || isSwitchingAccount) {

                    // Reached when the app is neither initialized nor in a new login, or during an
                    // account switch, because && binds tighter than ||.
                    if (isSwitchingAccount) {
                        saveAccountToCache(getAccount())
                        isSwitchingAccount = false
                    }

                    return@subscribe
                }

                //After oaStatusResponse response received from WebSocket, enable trading
                getAccount().setCanTrade(oaStatusResponse!!.canTrade)

                //Logout for disabled trading account
                if (oaStatusResponse.status == AccountOpeningStatus.PENDING_CANCELLED) {
                    // Unlike an authentication failure, this logout raises no login-failure event.
                    Logger.log(Logger.Severity.Debug, "Account OA Status PENDING_CANCELLED. Logging out")
                    resetAccount()
                    WebClient.logout()
                    pushNotificationManager.stopService()
                    clearCache()

                } else {

                    // Only live accounts take the OA status; demo accounts fall through to the
                    // shared caching below.
                    if (getAccount().isLive()) {
                        getAccount().setOaStatus(oaStatusResponse.status)
                        getAccount().setAccountOpeningStatus(oaStatusResponse.status)
                        getAccount().setNewAccountOnStatus()

                        // A pending new account is reported and per-minute polling stops.
                        // Otherwise the message and upload flag are cleared, and login success is
                        // signalled.
                        if (getAccount().hasNewAccountOn()) {
                            val reason = getAccount().getNewAccountOnReason(context)
                            onCreateNewLiveAccount(reason)
                            shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
                            Logger.log(Logger.Severity.Debug, "Account OA Status received. Listeners set to false. New account action has $reason")
                        } else {
                            getAccount().setNewAccountOnMessage("")
                            getAccount().setFileUploaded(false)

                            if (getAccount().isEligibleForSlBypass()) {
                                symbolManager.subscribeForBroadcastQuotesIfNeeded()
                            }

                            onLoginSuccess(true)

                            Logger.log(Logger.Severity.Debug, "Account OA Status received. New account option switched off")
                        }
                    }
                }

                // Runs after every applied response, including the cancelled logout path.
                sharedPreferencesManager.setIsNewLogin(false)
                saveAccountToCache(getAccount())

            }, {
                CrashManager().logException(it)
            })

        webViewOaEventSubscription = WebClient.getWebViewEventsSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                when (it){
                    // Completion and error both take the same three steps: request status, start
                    // per-minute checks, raise the completed event.
                    WebViewEvents.ON_COMPLETE -> {
                        Logger.log(Logger.Severity.Debug, "Live account account form closed. - Checking server for account status")
                        CrashManager().logMessage("Live account account form closed. - Checking server for account status")
                        triggerOaStatusRequestTask()
                        enableEveryMinuteWebRequestCheckForLiveAccountChange()
                        triggerOACompletedEvent()

                    }
                    WebViewEvents.ON_ERROR -> {
                        Logger.log(Logger.Severity.Debug, "Live account form timed out - Checking server for account status")
                        CrashManager().logMessage("Live account form timed out - Checking server for account status")
                        triggerOaStatusRequestTask()
                        enableEveryMinuteWebRequestCheckForLiveAccountChange()
                        triggerOACompletedEvent()
                    }
                }
            }, {
                CrashManager().logException(it)
            })

        forgotPasswordSubscription = WebClient.forgotPasswordRequestReceived()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it.isReceiptSent) {
                    triggerForgotPasswordReceiptSentEvent()
                } else {
                    triggerForgotPasswordCredentialsInvalidEvent()
                }
            }, {
                CrashManager().logException(it)
            })

        resetPasswordSubscription = WebClient.resetPasswordRequestReceived()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                doPasswordReset(it)
            }, {
                CrashManager().logException(it)
            })

        reloadTradeSettingsSubscription = WebClient.reloadTradeSettingsReceived()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                    Logger.log(Logger.Severity.Debug, "Reloading trade conditions and symbols")
                    Logger.logEvent(AnalyticsEvents.RELOAD_TRADE_SETTINGS)
                symbolManager.loadTradeConditionsAndSymbols(WebClient.AccountTradeConditionsAccessType.REFRESH)
                }, {
                    CrashManager().logException(it)
                })
    }

    /*
    * When outgoing login event is triggered
     */
    fun onNewLoginAttempt() {


         pushNotificationManager.setIsNotificationServiceStopped(false)
    }

    private fun onCreateNewLiveAccount(reason : String) {
        triggerLiveAccountNotAllowed(reason)
    }


    fun updateCustomerId(customerId: String) {
        accountCacheManager.updateCustomerId(customerId)
    }

    fun setAccountWebDataStatus(newAccountWebDataState: AccountWebDataState) {
        accountWebDataState = newAccountWebDataState
    }

    fun setAccountStatus(newAccountStatusState : AccountDataState) {

        // Setting the same state again does nothing, so repeated calls do not flood the log.
        if (newAccountStatusState == accountDataState) {
            return
        }

        Logger.log(Logger.Severity.Debug, "Set account status state to $newAccountStatusState")

        accountDataState = newAccountStatusState
    }

    fun getAccountDataStatus () : AccountDataState {
        return accountDataState!!
    }

    fun getCurrentAccountCurrency () : String {
        // Falls back to "GBP" when the current account has no currency.
        return getAccount().getAccountCurrency() ?: "GBP"
    }

    // Counts the distinct branches among the live accounts
    fun isMultiBranchAccount(): Boolean {
        // A null branch counts as one distinct value. For example, live accounts with branches A,
        // A and B give 2 distinct values, so this returns true.
        return tradingAccounts
            .filter { it.isLive() }
            .distinctBy { it.branch }
            .size >= 2
    }

    /**
     * Works on a copy, so the placeholders and the sort never touch tradingAccounts. The list
     * gains a live placeholder with id 0 when no live account exists, or a demo placeholder with
     * id -1 when every account is live.
     */
    fun getSortedTradingAccounts(): List<Account> {
        // First Order of the list should always be the same for demo:live - demo:live - demo:live... etc

        val tradingAccounts = ArrayList(this.tradingAccounts)

        if (!haveLiveAccount(tradingAccounts)) {
            val liveAccount = Account()
            liveAccount.setDemo(false)
            liveAccount.setAccountId(0)
            tradingAccounts.add(liveAccount)

            // sortBy is stable, so the later sort is the primary key and the earlier one breaks
            // ties. Here accounts order by operatingMode.number, and within equal modes non-live
            // come before live. An empty list gives just the placeholder, unsorted.
            if (tradingAccounts.size > 1) {
                tradingAccounts.sortBy { it.isLive() }
                tradingAccounts.sortBy { it.operatingMode.number }
            }

        } else {
            if (tradingAccounts.all { !it.isDemo() }) {
                val mockDemoAccount = Account()
                mockDemoAccount.setDemo(true)
                mockDemoAccount.setAccountId(-1)
                tradingAccounts.add(mockDemoAccount)
            }

            // Primary key isDemo, so non-demo accounts come first because false sorts before true.
            // Ties are ordered with non-eligible before SL-bypass-eligible.
            if (tradingAccounts.size > 1) {
                tradingAccounts.sortBy { it.isEligibleForSlBypass() }
                tradingAccounts.sortBy { it.isDemo() }
            }
        }

        return tradingAccounts
    }

    /**
     * Sorting by branch first means groupBy's insertion-ordered map has its keys in branch order,
     * with null branches first. Each group keeps the order from getSortedTradingAccounts, since
     * sortedBy is stable.
     */
    fun getSortedTradingAccountsByBranch(): Map<String, List<Account>> {
        return getSortedTradingAccounts()
            .sortedBy { it.branch }
            .groupBy { with(StringExtensions) { it.branch.emptyOnNull() } }
    }

    /**
     * With no current account this returns a new blank Account on every call, so changes made to
     * that fallback are not kept.
     */
    fun getAccount(): Account {
        return tradingAccounts.firstOrNull { it.isCurrent() } ?: getLoggedOutAccount()
    }


    /**
     * Throws on a null account. The account is stored only when its id matches the current
     * account's id, ignoring case; otherwise the call does nothing.
     */
    fun saveAccountToCache (account: Account?) {
        val cachedAccount = getAccount()
        if (cachedAccount.getId().equals(account!!.getId(), ignoreCase = true)) {
            setAccount(account)
            setAccountOnSharedPrefs()
        }
    }

    /**
     * Serializes whatever getAccount returns at this moment, not the argument passed to
     * saveAccountToCache. Jackson's TypeReference only supplies the reflective Type handed to
     * Gson.
     */
    private fun setAccountOnSharedPrefs () {
        val account = getAccount()
        val accountDto : AccountDto = account.toDto()
        val gson = Gson()
        val typeRef = object : TypeReference<AccountDto>() {}.type
        val accountDtoJson = gson.toJson(accountDto, typeRef)

        sharedPreferencesManager.setAccountDtoJson(accountDtoJson)
    }

    suspend fun initialize() {
        accountSettingsRepository.initialize()
    }

    private fun getLoggedOutAccount(): Account {
        return Account()
    }

    fun isLoggedIn(): Boolean {
        return isAccountWithLoggedInDetails()
    }

    /**
     * All three flags must hold on the same account returned by getAccount.
     */
    private fun isAccountWithLoggedInDetails(): Boolean {
        return getAccount().isLastLoggedIn() && !getAccount().isLoggedOut() && getAccount().isCurrent()
    }
}
