/*
 * Keeps the signed-in user's trading accounts in memory, tracks which one is current, and updates
 * that account from streaming and web responses posted on the Rx buses. Login, reload and switch
 * rebuild or merge the list from a web response, persist per-account settings through the settings
 * repository, and then read those settings back so the flags on the list match storage. Bus
 * handlers write balance, margin, portfolio and server time onto the current account, recompute
 * derived figures in invalidate, and post UpdatedAccountEvent. Branch codes and the logged-out
 * account-opening reference live in shared preferences, and a TaskRepeater polls the
 * account-opening status every minute while a live account is still awaited.
 */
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
import com.garbelix.app.io.db.account.AccountSettings
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.utils.Hash
import com.garbelix.app.utils.ServerDateTime
import com.garbelix.app.constants.OaStatusType
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.Currency
import java.math.BigDecimal
import com.garbelix.app.constants.AccountUpdateType
import com.garbelix.app.constants.OaWebViewEventType
import com.garbelix.app.io.events.UpdatedAccountEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.oneIfZero
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.rx_bus.AccountRxBus
import java.math.BigDecimal.ZERO
import java.math.RoundingMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.R
import com.garbelix.app.constants.OaPendingActionType
import com.garbelix.app.utils.Language
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.io.events.LogoutEvent
import com.garbelix.app.io.events.UpdatedOrderEvent
import com.garbelix.app.io.events.WebViewOaEvent
import com.garbelix.app.io.ls.events.AccountTradeConditionsUpdatedNotificationMessageEvent
import com.garbelix.app.io.ls.events.DeleteAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetAccountDetailsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetServerPublicInfoNotificationMessageEvent
import com.garbelix.app.io.ls.events.MarginCallEventNotificationMessageEvent
import com.garbelix.app.io.ls.events.ReloadTradeSettingsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateAccountBalanceNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.ClosePortfolioNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.ErrorNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.GetClosedPortfoliosForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.GetOpenPortfolioForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.OpenPortfolioNotificationMessageEvent
import com.garbelix.app.io.rx_bus.LightStreamerRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.ForgotPasswordWebResponse
import com.garbelix.app.io.web.events.GetOaStatusWebResponse
import com.garbelix.app.io.web.events.ResetPasswordWebResponse
import com.garbelix.app.io.web.events.UpdatedTradingAccountsWebResponse
import io.reactivex.rxjava3.schedulers.Schedulers
import atplatform.idl.ATPlatformCommon
import com.garbelix.app.constants.TradeSettingsType
import com.garbelix.app.io.events.AccountForgotPasswordStatusEvent
import com.garbelix.app.io.events.AccountResetPasswordStatusEvent
import com.garbelix.app.io.events.MarginCallWarningEvent
import com.garbelix.app.io.events.UpdatedAccountOaStatusAndPendingActionsEvent
import com.garbelix.app.ui.logged_out.forgot_password.ForgotPasswordViewModel
import com.garbelix.app.io.events.ClosedPortfolioEvent
import com.garbelix.app.io.events.UpdatedTradingAccountsEvent
import com.garbelix.app.ui.notifications.StackedNotification

/**
 * Extends BaseManager. Bus subscriptions start in init, so a new instance begins handling events
 * as soon as it is constructed.
 */
class AccountManager : BaseManager(){

    /**
     * Changed through setAccountStatus, which ignores a repeated value. clear(true) resets it to
     * NOT_SET.
     */
    var accountDataState : AccountDataState = AccountDataState.NOT_SET
    /**
     * Changed through setAccountWebDataStatus with no equality check. clear(true) resets it to
     * NOT_SET.
     */
    var accountWebDataState : AccountWebDataState = AccountWebDataState.NOT_SET

    /**
     * Each Disposable field holds the subscription for one event type. setupListeners reads it to
     * decide whether to subscribe again. The fields are assigned only in setupListeners.
     */
    private var updateAccountSubscription: Disposable? = null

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
    private var deleteAccountSubscription: Disposable? = null
    private var getOaStatusSubscription : Disposable? = null

    private var forgotPasswordSubscription : Disposable? = null
    private var reloadTradeSettingsSubscription : Disposable? = null

    private var webViewOaEventSubscription : Disposable? = null

    /**
     * Stays null until refreshOaStatusEveryMinute first runs, so the stopUpdates calls made
     * elsewhere through ?. do nothing before then.
     */
    private var oaStatusTaskRepeater : TaskRepeater? = null

    /**
     * Set to true only in getTradingAccountsIfOaStatusChangedToCompleted, when the account-opening
     * status is complete but no live account id has arrived yet. The polling task reads it. It is
     * set back to false when a live account appears, when polling stops or finds nothing to do,
     * and in clear.
     */
    var shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false

    //Update tasks
    var hasAccountChangesToSaveInCache = false
    /**
     * Set to true by the open and closed portfolio handlers. No code in this class resets it to
     * false.
     */
    var hasPortfolioChangesToSaveInCache = false
    /**
     * Set to true on every order update, after invalidate has run. No code in this class resets it
     * to false.
     */
    var hasOrderLiveChangesToSaveInCache = false


    /**
     * Copy-on-write, so readers such as getAccount iterate a snapshot and an add or remove during
     * iteration does not throw ConcurrentModificationException.
     *
     * This list allows iteration while other threads modify it.
     *
     * Copy-on-write lets readers iterate while another thread replaces the list, without a
     * ConcurrentModificationException.
     */
    val tradingAccounts: MutableList<Account> = CopyOnWriteArrayList()

    /**
     * Each dependency below is resolved on first access through the Hilt entry point on the
     * application context, not at construction. The application instance must therefore exist
     * before any of them is read.
     */
    val accountSettingsRepository: AccountSettingsRepository by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).accountSettingsRepository
    }

    /**
     * Stores, among other keys, the branch keys "account_branch", "store_branch" and
     * "country_branch", the logged-out account-opening reference, and the connection configuration
     * written by storeConfiguration.
     */
    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).sharedPreferencesManager
    }
    
    val accountInitializeManager: AccountInitializeManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).accountInitializeManager
    }

    val accountCacheManager: AccountCacheManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).accountCacheManager
    }

    val symbolManager : SymbolManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).symbolManager
    }

    val pushNotificationManager : PushNotificationManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).pushNotificationManager
    }

    val orderManager : OrderManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).orderManager
    }

    val applicationSettingsManager : ApplicationSettingsManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).applicationSettingsManager
    }

    val marketingManager : MarketingManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).marketingManager
    }

    val webClient : WebClient by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).webClient
    }

    /**
     * Receives the crash state in setAccountStateForCrashes. cleanLoggedInDetails clears that
     * state again.
     */
    val crashManager: CrashManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(appContext, ManagersEntryPoints.AccountManagerEntryPoint::class.java).crashManager
    }

    var isDeepLinkLogin : Boolean = false
    /**
     * Set to true at the start of switchAccount and back to false just before its final
     * crash-state update. clear also resets it.
     */
    var isSwitchingAccount : Boolean = false

    init {
        // Subscribes at once. A later call to setupListeners only replaces subscriptions whose
        // Disposable is null or disposed, so calling it repeatedly does not register duplicate
        // handlers.
        setupListeners()
    }

    // Subscribes to each bus only when there is no active subscription yet.
    fun setupListeners() {
        // Every handler is observed on the computation scheduler. Handlers can therefore run on
        // several pool threads at once and write to the current account concurrently. Of the
        // methods they call, only invalidate is synchronized.
        if (deleteAccountSubscription == null || deleteAccountSubscription?.isDisposed == true) {
            deleteAccountSubscription =
                AccountRxBus.listen(DeleteAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleAccountDeleted(event)
                    }
        }
        if (reloadTradeSettingsSubscription == null || reloadTradeSettingsSubscription?.isDisposed == true) {
            reloadTradeSettingsSubscription =
                AccountRxBus.listen(ReloadTradeSettingsForAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleReloadTradeSettingsReceived(event)
                    }
        }
        if (getServerPublicInfoSubscription == null || getServerPublicInfoSubscription?.isDisposed == true) {
            getServerPublicInfoSubscription =
                AccountRxBus.listen(GetServerPublicInfoNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleAccountTimeInformationReceived(event)
                    }
        }
        if (getAccountDetailsSubscription == null || getAccountDetailsSubscription?.isDisposed == true) {
            getAccountDetailsSubscription =
                AccountRxBus.listen(GetAccountDetailsForAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleAccountDetailsReceived(event)
                    }
        }
        if (getOpenPortfolioSubscription == null || getOpenPortfolioSubscription?.isDisposed == true) {
            getOpenPortfolioSubscription =
                AccountRxBus.listen(GetOpenPortfolioForAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleOpenPortfolioReceived(event)
                    }
        }
        if (getClosedPortfoliosSubscription == null || getClosedPortfoliosSubscription?.isDisposed == true) {
            getClosedPortfoliosSubscription =
                AccountRxBus.listen(GetClosedPortfoliosForAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleClosedPortfoliosReceived(event)
                    }
        }
        if (openPortfolioSubscription == null || openPortfolioSubscription?.isDisposed == true) {
            openPortfolioSubscription =
                AccountRxBus.listen(OpenPortfolioNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleOpenedPortfolioReceived(event)
                    }
        }
        if (closePortfolioSubscription == null || closePortfolioSubscription?.isDisposed == true) {
            closePortfolioSubscription =
                AccountRxBus.listen(ClosePortfolioNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleClosedPortfolioReceived(event)
                    }
        }
        if (accountTradeConditionsUpdatedSubscription == null || accountTradeConditionsUpdatedSubscription?.isDisposed == true) {
            accountTradeConditionsUpdatedSubscription =
                AccountRxBus.listen(AccountTradeConditionsUpdatedNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleAccountTradeConditionsReceived(event)
                    }
        }
        if (updateAccountBalanceSubscription == null || updateAccountBalanceSubscription?.isDisposed == true) {
            updateAccountBalanceSubscription =
                AccountRxBus.listen(UpdateAccountBalanceNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleAccountBalanceReceived(event)
                    }
        }
        if (updateAccountSubscription == null || updateAccountSubscription?.isDisposed == true) {
            updateAccountSubscription =
                AccountRxBus.listen(UpdateAccountNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleAccountReceived(event)
                    }
        }
        // Order updates arrive on OrderRxBus, not AccountRxBus. Each one reaches
        // handleOrderUpdateReceived, which recomputes the account totals from the position orders.
        if (orderUpdateSubscription == null || orderUpdateSubscription?.isDisposed == true) {
            orderUpdateSubscription = OrderRxBus.listen(UpdatedOrderEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event ->
                    handleOrderUpdateReceived(event)
                }
        }
        if (marginCallWarningSubscription == null || marginCallWarningSubscription?.isDisposed == true) {
            marginCallWarningSubscription =
                AccountRxBus.listen(MarginCallEventNotificationMessageEvent::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleMarginCallWarningReceived(event)
                    }
        }
        // Answers to the account-opening status requests made by getOaStatusAndPendingActions
        // arrive here. This closes the polling loop started by refreshOaStatusEveryMinute.
        if (getOaStatusSubscription == null || getOaStatusSubscription?.isDisposed == true) {
            getOaStatusSubscription = WebRxBus.listen(GetOaStatusWebResponse::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event ->
                    handleAccountOaStatusReceived(event)
                }
        }
        // Events from the account-opening web view carry a reference, a member id, an event type
        // and pending actions. handleAccountOaWebViewEventReceived applies each of them.
        if (webViewOaEventSubscription == null || webViewOaEventSubscription?.isDisposed == true) {
            webViewOaEventSubscription = AccountRxBus.listen(WebViewOaEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event ->
                    handleAccountOaWebViewEventReceived(event)
                }
        }

        if (refreshTradingAccountsResponseSubscription == null || refreshTradingAccountsResponseSubscription?.isDisposed == true) {
            // Here observeOn is written before subscribeOn, unlike in the other chains.
            // subscribeOn applies wherever it appears in the chain, so the handler still runs on
            // the computation scheduler.
            refreshTradingAccountsResponseSubscription =
                WebRxBus.listen(UpdatedTradingAccountsWebResponse::class.java)
                    .observeOn(Schedulers.computation())
                    .subscribeOn(Schedulers.computation())
                    .subscribe {
                        handleUpdatedTradingAccountsWebResponse(it)
                    }
        }
        if (getErrorSubscription == null || getErrorSubscription?.isDisposed == true) {
            // Errors come from the streaming bus rather than AccountRxBus.
            getErrorSubscription = LightStreamerRxBus.listen(ErrorNotificationMessageEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event ->
                    handleErrorReceived(event)
                }
        }
        if (forgotPasswordSubscription == null || forgotPasswordSubscription?.isDisposed == true) {
            forgotPasswordSubscription =
                WebRxBus.listen(ForgotPasswordWebResponse::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleForgotPasswordReceived(event)
                    }
        }
        if (resetPasswordSubscription == null || resetPasswordSubscription?.isDisposed == true) {
            resetPasswordSubscription =
                WebRxBus.listen(ResetPasswordWebResponse::class.java)
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe { event ->
                        handleResetPasswordReceived(event)
                    }
        }

    }

    /*
    * When outgoing login event is triggered
     */
    fun onNewLoginAttempt() {


         // Clears the stopped flag on the push notification manager before a login attempt goes
         // out.
         pushNotificationManager.setIsNotificationServiceStopped(false)
    }

    /**
     * Passes the reason unchanged to the error notification.
     */
    private fun onCreateNewLiveAccount(reason : String) {
        triggerLiveAccountNotAllowed(reason)
    }

    // Tells the user, with the given reason, that a live account cannot be created.
    private fun triggerLiveAccountNotAllowed(reason: String) {
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.ERROR)
            .setText(reason)
            .showOnUiThread()
    }


    /**
     * Passes the id straight to the cache manager; nothing on the in-memory account changes.
     */
    fun updateCustomerId(customerId: String) {
        accountCacheManager.updateCustomerId(customerId)
    }

    fun setAccountWebDataStatus(newAccountWebDataState: AccountWebDataState) {
        accountWebDataState = newAccountWebDataState
    }

    /**
     * A repeated value returns before the debug log, so only real transitions are logged.
     */
    fun setAccountStatus(newAccountStatusState : AccountDataState) {

        if (newAccountStatusState == accountDataState) {
            return
        }

        Logger.log(Logger.Severity.Debug, "Set account status state to $newAccountStatusState")

        accountDataState = newAccountStatusState
    }

    fun getAccountDataStatus () : AccountDataState {
        return accountDataState!!
    }

    /**
     * Falls back to "GBP" whenever the current account reports no currency.
     */
    fun getCurrentAccountCurrency () : String {
        return account.getAccountCurrency() ?: "GBP"
    }

    // Counts the distinct branches among the live accounts
    fun isMultiBranchAccount(): Boolean {
        // For example, live accounts with branches UK, UK and LU give two distinct values and
        // return true. Two live accounts that both have a null branch count as one value and
        // return false.
        return tradingAccounts
            .filter { it.isLive }
            .distinctBy { it.branch }
            .size >= 2
    }

    /**
     * Works on a copy, so the shared list never receives the placeholder accounts added below.
     */
    fun getSortedTradingAccounts(): List<Account> {
        // First Order of the list should always be the same for demo:live - demo:live - demo:live... etc

        val tradingAccounts = ArrayList(this.tradingAccounts)

        if (!haveLiveAccount(tradingAccounts)) {
            // Placeholder live entry with accountId 0 and isDemo false. It is added only when the
            // copy has no isLive account.
            val liveAccount = Account()
            liveAccount.isDemo = false
            liveAccount.accountId = 0
            tradingAccounts.add(liveAccount)

            // sortBy is stable, so the later sort is the primary key and the earlier one breaks
            // ties. Here accounts order by accountMode.number, and within equal modes non-live
            // come before live. An empty list gives just the placeholder, unsorted.
            if (tradingAccounts.size > 1) {
                tradingAccounts.sortBy { it.isLive }
                tradingAccounts.sortBy { it.accountMode.number }
            }

        } else {
            // Reached only when at least one account is live. If every account is non-demo, a demo
            // placeholder with accountId -1 is added.
            if (tradingAccounts.all { !it.isDemo }) {
                val mockDemoAccount = Account()
                mockDemoAccount.isDemo = true
                mockDemoAccount.accountId = -1
                tradingAccounts.add(mockDemoAccount)
            }

            if (tradingAccounts.size > 1) {
                // The later sort by isDemo is the primary key, so false comes first and non-demo
                // accounts lead. Ties are ordered by isEligibleForSlBypass, false first. Example:
                // [demo, live A eligible, live B not eligible] becomes [B, A, demo].
                tradingAccounts.sortBy { it.isEligibleForSlBypass() }
                tradingAccounts.sortBy { it.isDemo }
            }
        }

        return tradingAccounts
    }

    /**
     * sortedBy is stable and groupBy keeps keys in first-seen order, so the map's keys follow
     * branch order and each group keeps the order from getSortedTradingAccounts. Null and empty
     * branches both end up under the "" key.
     */
    fun getSortedTradingAccountsByBranch(): Map<String, List<Account>> {
        return getSortedTradingAccounts()
            .sortedBy { it.branch }
            .groupBy { with(StringExtensions) { it.branch.emptyOnNull() } }
    }

    /**
     * When no account has isCurrent set, each read builds a new Account. Values written through
     * this getter at that point are therefore not kept anywhere.
     */
    val account: Account
        get() = tradingAccounts.firstOrNull { it.isCurrent } ?: getLoggedOutAccount()


    /**
     * Throws on a null account. The account is stored only when its id matches the current
     * account's id; otherwise the call does nothing.
     */
    fun saveAccountToCache (account: Account?) {
        val cachedAccount = this.account
        if (cachedAccount.id == account!!.id) {
            setAccount(account)
            // setAccountOnSharedPrefs reads this.account again, so it serializes the object that
            // setAccount has just put in place.
            setAccountOnSharedPrefs()
        }
    }

    // Puts the given account in the current account's place in tradingAccounts.
    private fun setAccount(account: Account) {
        // When no account is current, the index is -1 and the list stays unchanged.
        val index = tradingAccounts.indexOfFirst { it.isCurrent }
        if (index >= 0) tradingAccounts[index] = account
    }

    /**
     * Serializes the current account's DTO to JSON with Gson. The Type comes from Jackson's
     * TypeReference, whose getType is then passed to Gson's toJson(Object, Type).
     */
    private fun setAccountOnSharedPrefs () {
        val account = this.account
        val accountDto : AccountDto = account.toDto()
        val gson = Gson()
        val typeRef = object : TypeReference<AccountDto>() {}.type
        val accountDtoJson = gson.toJson(accountDto, typeRef)

        sharedPreferencesManager.setAccountDtoJson(accountDtoJson)
    }

    /**
     * Suspends until the settings repository's own initialize has finished.
     */
    suspend fun initialize() {
        accountSettingsRepository.initialize()
    }

    private fun getLoggedOutAccount(): Account {
        return Account()
    }

    /**
     * Recomputed on every read from the current account's flags. It is true only when that account
     * is current, marked last logged in and not marked logged out.
     */
    val isLoggedIn: Boolean
        get() = isAccountWithLoggedInDetails()

    private fun isAccountWithLoggedInDetails(): Boolean {
        return account.isLastLoggedIn && !account.isLoggedOut && account.isCurrent
    }

    /**
     * Builds the Account for one id from stored settings plus the arguments, writes it to the
     * repository and returns it. setTradingAccounts adds the result to the list. switchAccount and
     * refreshAccountSettings ignore the return value and rely only on the stored entry.
     */
    private suspend fun setupAccountSettings(
        accountId: Int,
        isCurrent: Boolean,
        isInvestor: Boolean,
        branch: String?,
        lastBranchFromAccountWithBranch: String?,
        preferredLanguage: String?,
        emailEncoded: String? = null,
        passwordEncoded: String? = null
    ): Account {
        val accountToStore: Account

        // check and sync new settings
        if (emailEncoded.isNotNullAndEmpty()) {
            val storedAccount: AccountSettings? = accountSettingsRepository[accountId]
            // Starts from the stored entry for this id, or from a blank Account when none exists.
            accountToStore = storedAccount?.let { Account(it) } ?: Account()

            // Attempt to get the legacy account settings
            // Only for the first account
            // Check if the legacy account settings should be migrated to the new unique structure
            if (accountId == 0) {
                // For id 0, settings are also looked up by the encoded email through getWithName.
                // When found, their nine preference fields overwrite the ones taken from the
                // id-based entry.
                val legacyAccountSetting: AccountSettings? = accountSettingsRepository.getWithName(emailEncoded!!)
                if (legacyAccountSetting != null) {
                    accountToStore.apply {
                        isTradeConfirmationEnabled = legacyAccountSetting.isTradeConfirmationEnabled
                        isProgressiveTrailingStopEnabled = legacyAccountSetting.isProgressiveTrailingStopEnabled
                        isPullbackEntryEnabled = legacyAccountSetting.isPullbackEntryEnabled
                        useBiometricAuthentication = legacyAccountSetting.useBiometricAuthentication
                        orderDataInputType = legacyAccountSetting.orderDataInputType
                        orderDataVolumeInputType = legacyAccountSetting.orderDataVolumeInputType
                        marketsViewType = legacyAccountSetting.marketsViewType
                        lastTimeAskedToOpenRealAccount = legacyAccountSetting.lastTimeAskedToOpenRealAccount
                        oaReference = legacyAccountSetting.oaReference
                    }
                }
            }
            // Get the unique account settings of the current account
            else {
                val uniqueAccountSettings: AccountSettings? = accountSettingsRepository[accountId]
                if (uniqueAccountSettings != null) {
                    accountToStore.apply {
                        isTradeConfirmationEnabled = uniqueAccountSettings.isTradeConfirmationEnabled
                        isProgressiveTrailingStopEnabled = uniqueAccountSettings.isProgressiveTrailingStopEnabled
                        isPullbackEntryEnabled = uniqueAccountSettings.isPullbackEntryEnabled
                        useBiometricAuthentication = uniqueAccountSettings.useBiometricAuthentication
                        orderDataInputType = uniqueAccountSettings.orderDataInputType
                        orderDataVolumeInputType = uniqueAccountSettings.orderDataVolumeInputType
                        marketsViewType = uniqueAccountSettings.marketsViewType
                        lastTimeAskedToOpenRealAccount = uniqueAccountSettings.lastTimeAskedToOpenRealAccount
                        oaReference = uniqueAccountSettings.oaReference
                    }

                }
            }

            // Ensure that the demo user knows they can open a live account right away
            if (accountToStore.isDemo && accountToStore.lastTimeAskedToOpenRealAccount == 0L) {
                accountToStore.lastTimeAskedToOpenRealAccount = ServerDateTime().currentServerDateTimeWithSeconds.millis
            }

            accountToStore.apply {
                // Stores the encoded values as given; callers encode them with Hash.encodeBase64
                // before passing them in.
                email = emailEncoded
                password = passwordEncoded
            }
        } else {
            // init new account with settings
            accountToStore = Account()
        }

        // Applied on both paths. isLoggedOut is always the inverse of isCurrent, and
        // isLastLoggedIn always equals isCurrent. An empty last branch becomes "UK", while an
        // empty branch stays "".
        accountToStore.apply {
            this.accountId = accountId
            this.isInvestor = isInvestor
            this.preferredLanguage = preferredLanguage.emptyOnNull()
            this.isCurrent = isCurrent
            this.isLoggedOut = !isCurrent
            this.isLastLoggedIn = isCurrent
            this.branch = branch.emptyOnNull()
            this.lastBranchFromAccountWithBranch =
                if (lastBranchFromAccountWithBranch.isNullOrEmpty()) "UK" else lastBranchFromAccountWithBranch
        }

        // store locally
        accountSettingsRepository.addUpdate(accountToStore)
        // The entry is already persisted, so a later refreshAccountSettings finds it and does not
        // create a default entry for this id.
        return accountToStore
    }

    /**
     * The steps must run in this order. clear empties the list and marks every stored entry logged
     * out; setTradingAccounts rebuilds the list; the branch calls read the account that is now
     * current. storeConfiguration throws if responseData is null.
     */
    suspend fun loginAccount(loginResponse: WebResponse.LoginResponse, email: String, password: String) {
        // Clear existing data
        clear(false)
        // Create new Account details
        setTradingAccounts(loginResponse, email, password)
        // Set current business unit branch
        setAccountBranch(account.branch, account.lastBranchFromAccountWithBranch)
        // Empties the store-branch preference, so the logged-out branch lookup in getBranch falls
        // back to account_branch and then country_branch.
        setStoreBranch("")
        // Store the oa reference
        updateOaReference(loginResponse.responseData?.oaReference)
        // Store the oa status and any pending actions
        setOaStatusAndPendingActions(loginResponse = loginResponse)
        // Store the app configuration data taken from the responses
        storeConfiguration(loginResponse.responseData!!)
        // Note the fact this user has logged in before
        updateAccountHasLoggedInBefore()
        // Store some data we can use for crashes
        setAccountStateForCrashes()
    }

    /**
     * Parameters: loginResponse: LoginResponse
     * Returns: email address of account that has logged in, or an empty string
     */
    suspend fun loginAccountWithPAHash(loginResponse: WebResponse.LoginResponse): String {

        // Get an account from login response
        val loginData: WebResponse.ResponseData? = loginResponse.responseData

        // Abort if no account found
        if (loginData == null) {
            // With no response data the method returns before clear, so the existing accounts stay
            // untouched and only the crash state is refreshed.
            setAccountStateForCrashes()
            return ""
        }

        // Clear existing data
        clear(false)

        // Attempt to get email from login response.
        var email: String = loginData.email.orEmpty()
        // Stays empty when no stored settings are found; a login can then go ahead with an empty
        // password.
        var password = ""

        // Fetch the stored account settings to derive email and password from if available
        val userAccount: AccountSettings? = accountSettingsRepository[loginData.user?.accountId ?: 0];
        // Looks up the stored settings under the response's account id, or under 0 when there is
        // no user. Their email and password are base64 encoded and are decoded here.
        if (userAccount != null) {
            if (email.isEmpty()) {
                email = Hash.decodeBase64(userAccount.email);
            }
            // When stored settings exist, the password always comes from them, even if the email
            // came from the response.
            password = Hash.decodeBase64(userAccount.password);
        }

        // Abort if we were not able to get email
        if (email.isEmpty()) {
            // clear has already emptied the list, so account here resolves to the logged-out
            // placeholder. That placeholder is what gets marked and saved.
            updateAccountHasLoggedInBefore()
            setAccountStateForCrashes()
            return email
        }

        // Create new Account details
        setTradingAccounts(loginResponse, email, password)
        // Set current business unit branch
        setAccountBranch(account.branch, account.lastBranchFromAccountWithBranch)
        setStoreBranch("")
        // Store the oa reference
        updateOaReference(loginResponse.responseData?.oaReference)
        // Store the oa status and any pending actions
        setOaStatusAndPendingActions(loginResponse = loginResponse)
        // Store the app configuration data taken from the responses
        storeConfiguration(loginData)
        // Note the fact this user has logged in before
        updateAccountHasLoggedInBefore()
        // Store some data we can use for crashes
        setAccountStateForCrashes()

        // Returns the email that was actually used, from the response or decoded from storage.
        return email
    }

    /**
     * Unlike loginAccount, nothing is cleared first. updateTradingAccounts merges the response
     * into the existing list and keeps the current account.
     */
    suspend fun reloadAccount(loginResponse: WebResponse.LoginResponse, email: String, password: String) {

        // Update new Account details
        val loginReloadTradingAccounts: List<WebResponse.TradingAccount>? = loginResponse.responseData?.tradingAccounts
        val tempLoginLastBranchFromAccountWithBranch: String = loginResponse.responseData?.branch.emptyOnNull().replace("0", "")
        val loginLastBranchFromAccountWithBranch: String = tempLoginLastBranchFromAccountWithBranch.ifEmpty { "UK" }
        val tempLoginPreferredLanguage: String = loginResponse.responseData?.preferredLanguage.emptyOnNull()
        val loginPreferredLanguage: String = tempLoginPreferredLanguage.ifEmpty { "en" }
        // The email and password are passed in plain form; updateTradingAccounts base64-encodes
        // the non-empty ones.
        updateTradingAccounts(loginReloadTradingAccounts, loginLastBranchFromAccountWithBranch, loginPreferredLanguage, email, password)
        // Set current business unit branch
        setAccountBranch(account.branch, account.lastBranchFromAccountWithBranch)
        // As in login, emptying the store branch lets the account branch decide the logged-out
        // branch.
        setStoreBranch("")
        // Store the app configuration data taken from the responses
        storeConfiguration(loginResponse.responseData!!)
        // Store some data we can use for crashes
        setAccountStateForCrashes()
    }

    /**
     * Switches by changing stored flags, not list entries. clearSwitchAccount marks every stored
     * entry logged out, setupAccountSettings stores the target as current, and
     * refreshAccountSettings copies isCurrent = !isLoggedOut back onto the list. The result is
     * that only the target account becomes current.
     */
    suspend fun switchAccount(switchLoginResponse: WebResponse.SwitchLoginResponse, accountId: Int) {
        isSwitchingAccount = true

        // Taken from the account that is current before the switch. The values are already encoded
        // and are passed on unchanged.
        val email = account.email
        val password = account.password
        val preferredLanguage = account.preferredLanguage


        clearSwitchAccount()

        // Null when the id is not in the list. The branch passed below is then "".
        val accountWithId =
            tradingAccounts.firstOrNull { it.accountId == accountId }

        val branchOfAccount = accountWithId?.branch.emptyOnNull()
        // Uses the branch from the response when present, otherwise getBranch, which still sees
        // the pre-switch state.
        val accountBranch = switchLoginResponse.data?.branch ?: getBranch()

        // The returned Account is discarded. Only the stored entry, with isCurrent true and
        // isLoggedOut false, matters to the next step.
        setupAccountSettings(
            accountId = accountId,
            isCurrent = true,
            isInvestor = false,
            branch = branchOfAccount,
            lastBranchFromAccountWithBranch = accountBranch,
            preferredLanguage = preferredLanguage,
            emailEncoded = email,
            passwordEncoded = password
        )

        // After this call the target account is current, so account on the following lines refers
        // to it.
        refreshAccountSettings()

        setAccountBranch(
            tradingAccountBranch = account.branch,
            lastBranchFromAccountWithBranch = account.lastBranchFromAccountWithBranch
        )

        setStoreBranch("")

        // Keeps a non-empty reference already on the account. Otherwise it uses the top-level
        // response reference if non-empty, and then the one inside data. Example: an empty account
        // reference, a null top-level value and "R1" in data gives "R1".
        val newOaReference = if (account.oaReference.isEmpty()) {
            if (switchLoginResponse.oaReference.isNotNullAndEmpty()) {
                switchLoginResponse.oaReference
            } else {
                switchLoginResponse.data?.oaReference
            }
        } else {
            account.oaReference
        }

        updateOaReference(newOaReference)

        setOaStatusAndPendingActions(switchLoginResponse = switchLoginResponse)

        // Writes the switched-to id as account_id and the new connection hosts. The "Key"
        // preference is not written on this path.
        storeConfiguration(switchLoginConfiguration = switchLoginResponse.data, accountId = accountId)


        updateAccountHasLoggedInBefore()

        // Reset before the crash state is recorded, so that state does not show a switch in
        // progress.
        isSwitchingAccount = false
        setAccountStateForCrashes()
    }

    /**
     * Rebuilds the list from a login response. Every account gets the same encoded credentials and
     * language, and only the one whose id equals the response user's account id becomes current.
     */
    private suspend fun setTradingAccounts(
        loginResponse: WebResponse.LoginResponse,
        email: String,
        password: String
    ) {
        // Credentials are stored base64 encoded; loginAccountWithPAHash decodes them again with
        // Hash.decodeBase64.
        val encodedEmail = Hash.encodeBase64(email)
        val encodedPassword = Hash.encodeBase64(password)

        // The list is empty until the loop below refills it, so readers in between see no
        // accounts.
        tradingAccounts.clear()

        // For example, branch "PT0" gives "PT", while a null or all-zero branch gives "UK".
        val lastBranchFromAccount: String =
            loginResponse.responseData?.branch.emptyOnNull().replace("0", "").ifEmpty { "UK" }
        val preferredLanguage: String =
            loginResponse.responseData?.preferredLanguage.emptyOnNull().ifEmpty { "en" }
        // If the response has no trading accounts, the list stays empty unless the automation
        // branch below runs. If no id matches the user, no account is current.
        loginResponse.responseData?.tradingAccounts?.forEach { tradingAccount ->
            val isCurrentAccount =
                loginResponse.responseData?.user?.accountId == tradingAccount.accountId
            // The investor flag comes from the response as a whole and applies to every account.
            val isInvestor = loginResponse.responseData?.isInvestor ?: false

            val accountBranch = tradingAccount.branch.emptyOnNull().replace("0","")
            val tradingAccountObj = setupAccountSettings(
                accountId = tradingAccount.accountId,
                isCurrent = isCurrentAccount,
                isInvestor = isInvestor,
                branch = accountBranch,
                lastBranchFromAccountWithBranch = lastBranchFromAccount,
                preferredLanguage = preferredLanguage,
                emailEncoded = encodedEmail,
                passwordEncoded = encodedPassword
            )

            // Server data is applied after setupAccountSettings, so it is layered on top of the
            // stored settings and identity fields.
            tradingAccount.let {
                tradingAccountObj.update(
                    tradingAccount = it
                )
            }
            tradingAccounts.add(tradingAccountObj)
        }

        // Only in automation builds with no trading accounts in the response, a single current
        // account is created. Its id is parsed from the email text; for example, an email of
        // "12345" gives account id 12345.
        if (BuildUtils.isAutomation()) {
            if (loginResponse.responseData?.tradingAccounts == null){
                val tradingAccountId = email.toBigDecimalOrZero().toInt()
                val isInvestor = loginResponse.responseData?.isInvestor ?: false
                val accountBranch = loginResponse.responseData?.branch.emptyOnNull().replace("0","").ifEmpty { "UK" }
                val lang = loginResponse.responseData?.preferredLanguage.emptyOnNull().ifEmpty { "en" }

                val tradingAccountObj = setupAccountSettings(
                    accountId = tradingAccountId,
                    isCurrent = true,
                    isInvestor = isInvestor,
                    branch = accountBranch,
                    lastBranchFromAccountWithBranch = accountBranch,
                    preferredLanguage = lang,
                    emailEncoded = encodedEmail,
                    passwordEncoded = encodedPassword
                )

                tradingAccounts.add(tradingAccountObj)
            }
        }

        /**
         * If any trading account is live, clear oa pending actions, set status to APPLICATION_COMPLETED
         * and stop the oa status updates.
         */
        if (tradingAccounts.any { it.isLive}){
            // account resolves to the current account. Once any live account exists, the
            // account-opening state is forced to completed and polling stops.
            account.oaStatus = OaStatusType.APPLICATION_COMPLETED
            account.oaPendingActions.clear()
            shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
            oaStatusTaskRepeater?.stopUpdates()
        }

        // Gives every account the response branch, including the automation account, whose value
        // was set from its own branch.
        tradingAccounts.forEach { it.lastBranchFromAccountWithBranch = lastBranchFromAccount }


        // Copies the stored preference and login flags back onto the rebuilt list and creates
        // stored entries for any accounts still missing one.
        refreshAccountSettings()
    }

    /**
     * Merges a server list into the existing one. Matching ids are updated, unknown ids are added
     * and missing ids are dropped, except the current account. A null list skips the merge, but
     * the live check and the settings refresh still run.
     */
    suspend fun updateTradingAccounts(
        updatedTradingAccounts: List<WebResponse.TradingAccount>?,
        lastBranchFromAccountWithBranch: String? = null,
        preferredLanguage: String? = null,
        email: String? = null,
        password: String? = null
    ) {
        if (updatedTradingAccounts != null) {
            var tradingAccountFound = false
            var tradingAccountToAdd: Account? = null
            val tradingAccountsToRemove = mutableListOf<Account>()
            val tradingAccountsToAdd = mutableListOf<Account>()
            val emailEncrypted = Hash.encodeBase64(email ?: "")
            val passwordEncrypted = Hash.encodeBase64(password ?: "")
            // An account absent from the update is queued for removal unless it is the current
            // one, so the current account always survives a merge.
            for (tradingAccount in tradingAccounts) {
                updatedTradingAccounts.firstOrNull { it.accountId == tradingAccount.accountId } ?: run {
                    if (tradingAccount.accountId != account.accountId) {
                        tradingAccountsToRemove.add(tradingAccount)
                    }
                }
            }
            // Empty or null arguments fall back to the current account's language and last branch.
            val preferredLanguageFinal = if (preferredLanguage.isNullOrEmpty()) {
                account.preferredLanguage
            } else {
                preferredLanguage
            }
            val branchToUse = if (lastBranchFromAccountWithBranch.isNullOrEmpty()) {
                account.lastBranchFromAccountWithBranch
            } else {
                lastBranchFromAccountWithBranch
            }
            for (tradingAccount in updatedTradingAccounts) {
                val existingTradingAccount = tradingAccounts.firstOrNull {
                    it.accountId == tradingAccount.accountId
                }
                if (existingTradingAccount != null) {
                    // Numbers are converted through their string form to BigDecimal, so the text
                    // the value prints as sets the scale.
                    existingTradingAccount.equity = tradingAccount.equity.toString().toBigDecimal()
                    existingTradingAccount.leverage = tradingAccount.leverage
                    existingTradingAccount.balance = tradingAccount.balance.toString().toBigDecimal()
                    // If the currency code maps to an empty string, the currency text is tried
                    // next.
                    existingTradingAccount.depositCurrency = Currency.CurrencyType.fromInt(tradingAccount.currency).toString()
                    if (existingTradingAccount.depositCurrency.isEmpty()) {
                        existingTradingAccount.depositCurrency = Currency.CurrencyType.fromString(tradingAccount.currencyText).toString()
                    }
                    // Throws if the server sends no isDPS value for an account that already
                    // exists.
                    existingTradingAccount.isDPS = tradingAccount.isDPS!!
                    existingTradingAccount.preferredLanguage = preferredLanguageFinal
                    existingTradingAccount.branch = tradingAccount.branch.emptyOnNull().replace("0", "")
                    existingTradingAccount.lastBranchFromAccountWithBranch = branchToUse
                    // An empty argument keeps the current account's stored, already encoded email.
                    // A non-empty one replaces it with the newly encoded value. The password
                    // follows the same rule.
                    if (email.isNullOrEmpty()) {
                        existingTradingAccount.email = account.email
                    } else {
                        existingTradingAccount.email = emailEncrypted
                    }
                    if (password.isNullOrEmpty()) {
                        existingTradingAccount.password = account.password
                    } else {
                        existingTradingAccount.password = passwordEncrypted
                    }
                    tradingAccountFound = true
                }
                if (!tradingAccountFound && tradingAccounts.firstOrNull() != null) {
                    tradingAccountToAdd = Account(tradingAccount)
                    tradingAccounts.firstOrNull()?.let { existingTradingAccountForCopy ->
                        tradingAccountToAdd!!.isVerified = existingTradingAccountForCopy.isVerified
                        tradingAccountToAdd!!.isInvestor = existingTradingAccountForCopy.isInvestor
                        tradingAccountToAdd!!.isDPS = existingTradingAccountForCopy.isDPS
                        tradingAccountToAdd!!.branch = existingTradingAccountForCopy.branch
                    }
                    tradingAccountToAdd!!.branch = tradingAccount.branch.emptyOnNull().replace("0", "")
                    tradingAccountToAdd.lastBranchFromAccountWithBranch = branchToUse
                    tradingAccountToAdd.preferredLanguage = preferredLanguageFinal
                    if (email.isNullOrEmpty()) {
                        tradingAccountToAdd.email = account.email
                    } else {
                        tradingAccountToAdd.email = emailEncrypted
                    }
                    if (password.isNullOrEmpty()) {
                        tradingAccountToAdd.password = account.password
                    } else {
                        tradingAccountToAdd.password = passwordEncrypted
                    }
                    tradingAccountsToAdd.add(tradingAccountToAdd)
                }
                // Reset for each server entry, so a match on one entry does not suppress the add
                // for the next.
                tradingAccountFound = false
            }
            // Additions and removals are applied after both loops, so neither loop sees the list
            // change while it runs. removeAll matches entries through Account equality.
            if (tradingAccountsToAdd.isNotEmpty()) {
                tradingAccounts.addAll(tradingAccountsToAdd)
            }
            if (tradingAccountsToRemove.isNotEmpty()) {
                tradingAccounts.removeAll(tradingAccountsToRemove)
            }
            // Every account ends up with the same last branch, whether it was kept, updated or
            // added.
            for (tradingAccount in tradingAccounts) {
                tradingAccount.lastBranchFromAccountWithBranch = branchToUse
            }
            // Refreshes the web cache without the main account.
            accountCacheManager.updateWebCache(includingMainAccount = false)
        }
        // Runs even when the update list was null, so an existing live account still stops
        // account-opening polling.
        if (tradingAccounts.any { it.isLive }) {
            account.oaStatus = OaStatusType.APPLICATION_COMPLETED
            account.oaPendingActions.clear()
            shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
            oaStatusTaskRepeater?.stopUpdates()
        }
        refreshAccountSettings()
    }

    /**
     * Copies stored settings onto list entries with the same id. isCurrent is recomputed as
     * !isLoggedOut, which is how clearSwitchAccount and switchAccount change the current account.
     * List entries with no stored entry get one built from the current account's values with
     * isCurrent false.
     */
    private suspend fun refreshAccountSettings() {
        for (accountSettingsPair in accountSettingsRepository.getAll()) {
            val accountSettings = accountSettingsPair.value
            if (accountSettings != null) {
                val matchedAccount = tradingAccounts.firstOrNull {
                    it.accountId == accountSettings.accountId
                }
                if (matchedAccount != null) {
                    matchedAccount.isTradeConfirmationEnabled = accountSettings.isTradeConfirmationEnabled
                    matchedAccount.isProgressiveTrailingStopEnabled = accountSettings.isProgressiveTrailingStopEnabled
                    matchedAccount.isPullbackEntryEnabled = accountSettings.isPullbackEntryEnabled
                    matchedAccount.useBiometricAuthentication = accountSettings.useBiometricAuthentication
                    matchedAccount.orderDataInputType = accountSettings.orderDataInputType
                    matchedAccount.orderDataVolumeInputType = accountSettings.orderDataVolumeInputType
                    matchedAccount.marketsViewType = accountSettings.marketsViewType
                    matchedAccount.isLoggedOut = accountSettings.isLoggedOut
                    matchedAccount.isLastLoggedIn = accountSettings.isLastLoggedIn
                    // For example, after clearSwitchAccount every stored entry is logged out.
                    // switchAccount then stores the target as not logged out, so here only the
                    // target becomes current.
                    matchedAccount.isCurrent = accountSettings.isLoggedOut.not()
                }
            }
        }
        for (tradingAccount in tradingAccounts) {
            if (accountSettingsRepository.contains(tradingAccount.accountId).not()) {
                // Stores the new entry with isCurrent false, which means isLoggedOut true. The
                // returned Account is not used.
                setupAccountSettings(
                    accountId = tradingAccount.accountId,
                    isCurrent = false,
                    lastBranchFromAccountWithBranch = account.lastBranchFromAccountWithBranch,
                    preferredLanguage = account.preferredLanguage,
                    isInvestor = false,
                    branch = account.branch,
                    emailEncoded = account.email,
                    passwordEncoded = account.password
                )
            }
        }
        setAccountStateForCrashes()
    }

    suspend fun haveAccountWithBiometricAuthenticationEnabled(): Boolean {
        // Checks stored entries, not the list, so it also works while nobody is logged in.
        return accountSettingsRepository.getAll().any { it.value?.useBiometricAuthentication == true }
    }

    fun haveAnyAccounts(): Boolean {
        // Counts stored entries. They survive logout, so this stays true after clear.
        return accountSettingsRepository.size() > 0
    }

    /**
     * Checks the given list when one is passed, otherwise the shared list.
     * getSortedTradingAccounts passes its own copy.
     */
    fun haveLiveAccount(tradingAccounts: MutableList<Account>? = null): Boolean {
        val tradingAccountsInternal = tradingAccounts ?: this.tradingAccounts
        return tradingAccountsInternal.any { it.isLive }
    }

    fun haveMoreThanOneLiveAccount(tradingAccounts: MutableList<Account>? = null): Boolean {
        val tradingAccountsInternal = tradingAccounts ?: this.tradingAccounts
        return tradingAccountsInternal.count { it.isLive } > 1
    }

    fun hasLoggedInInAnyLiveAccount(): Boolean {
        return tradingAccounts.any { it.isLive && it.hasLoggedInBefore }
    }

    fun hasMadeChangesToOa(): Boolean {
        return account.hasMadeChangesToOa
    }

    fun hasShownOaNewFirstLiveAccountDialog(): Boolean {
        return account.hasShownOaNewFirstLiveAccountDialog
    }

    fun haveLiveAccountWithFunds(): Boolean {
        // compareTo ignores scale, so 0.00 counts as no funds. Throws if a live account has a null
        // equity.
        return tradingAccounts.any { it.isLive && it.equity!!.compareTo(BigDecimal.ZERO) != 0 }
    }

    fun getFirstLiveAccount(): Account? {
        return tradingAccounts.firstOrNull { it.isLive }
    }

    suspend fun getAccountWithBiometricAuthenticationEnabled(): Account? {
        // Returns the first stored entry with biometrics enabled, in the repository's iteration
        // order, as a new Account.
        val accountSettings = accountSettingsRepository.getAll().values.firstOrNull {
            it?.useBiometricAuthentication == true
        }
        return accountSettings?.let { Account(it) }
    }

    suspend fun updateSettings() {
        // Persists the current account's settings and then refreshes both parts of the crash
        // state.
        accountSettingsRepository.addUpdate(account)
        crashManager.setCurrentAccountStateBeforeCrash()
        crashManager.setCurrentApplicationStateBeforeCrash()
    }

    /**
     * With allOfThem, every stored entry becomes logged out and not last logged in. Without it,
     * only the current account's entry is marked logged out, while isLastLoggedIn stays true.
     * Crash ids are cleared on every path.
     */
    private suspend fun cleanLoggedInDetails(allOfThem: Boolean) {
        if (allOfThem) {
            accountSettingsRepository.getAll().forEach { accountSettings ->
                accountSettings.value?.apply {
                    isLastLoggedIn = false
                    isLoggedOut = true
                    accountSettingsRepository.addUpdate(this)
                }
            }
            crashManager.clearUserIdForCrashes()
            crashManager.clearCurrentAccountStateBeforeCrash()
        } else if (accountSettingsRepository.getAll().containsKey(account.accountId)) {
            val accountSettings = accountSettingsRepository.get(account.accountId)
            if (accountSettings != null) {
                // Keeping isLastLoggedIn true lets getLastLoggedInAccount still find this entry
                // after a single logout.
                accountSettings.isLastLoggedIn = true
                accountSettings.isLoggedOut = true
                accountSettingsRepository.addUpdate(accountSettings)
                crashManager.clearUserIdForCrashes()
                crashManager.clearCurrentAccountStateBeforeCrash()
            } else {
                crashManager.clearUserIdForCrashes()
                crashManager.clearCurrentAccountStateBeforeCrash()
            }
        } else {
            crashManager.clearUserIdForCrashes()
            crashManager.clearCurrentAccountStateBeforeCrash()
        }
    }

    private fun updateAccountHasLoggedInBefore() {
        // The flag is set at once, but it is saved asynchronously on the application scope, so the
        // caller does not wait for the write.
        account.hasLoggedInBefore = true
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            updateSettings()
        }
    }

    suspend fun updateBiometricAuthenticationSettings() {
        // Returns without changes when the current account has no stored entry.
        val settings = accountSettingsRepository.get(account.accountId) ?: return
        for (it in accountSettingsRepository.getAll()) {
            val accountSettings = it.value ?: continue
            // The email comparison is case-sensitive. For example, with entries A and B sharing
            // the current account A's email and C with another email, A and B take A's biometric
            // flag and C is set to false.
            if (settings.email.isNotNullAndEmpty() && accountSettings.email.isNotNullAndEmpty() && settings.email.equals(accountSettings.email, false)) {
                accountSettings.useBiometricAuthentication = settings.useBiometricAuthentication
            }
            else{
                accountSettings.useBiometricAuthentication = false
            }
            accountSettingsRepository.addUpdate(accountSettings)
        }
    }

    suspend fun updateOaReference(
        oaReference: String?,
        email: String? = null,
        oaWebViewEventType: OaWebViewEventType? = null
    ) {
        // Returns without changes for a null or empty reference.
        if (!oaReference.isNotNullAndEmpty()) return
        var hashedEmail: String = String.EMPTY
        // While logged out the reference is only kept in the preferences
        if (!isLoggedIn) {
            // While logged out, a SUBMITTED or DEMO_USER_REGISTERED event stores an empty
            // reference; any other event stores the given one.
            val value = if (oaWebViewEventType == OaWebViewEventType.SUBMITTED || oaWebViewEventType == OaWebViewEventType.DEMO_USER_REGISTERED) String.EMPTY else oaReference!!
            sharedPreferencesManager.putString("not_logged_in_oa_reference", value)
            return
        }
        val settingsFromCache = accountSettingsRepository.get(account.accountId)
        // Other settings match when their stored email equals the cached email of the
        // current account.
        hashedEmail = settingsFromCache?.email ?: String.EMPTY
        // Every stored entry with that non-empty email gets the reference, so all accounts of the
        // same login share it.
        val allSettings =
            accountSettingsRepository.getAll().filter {
                it.value?.email.isNotNullAndEmpty() && hashedEmail == it.value?.email
            }
        allSettings.forEach {
            it.value?.let { accountSettings ->
                accountSettings.oaReference = oaReference!!
                accountSettingsRepository.addUpdate(accountSettings)
            }
        }

        account.oaReference = oaReference!!
        // The preference keeps the reference only while the application is not completed and the
        // event is not SUBMITTED; otherwise it is emptied.
        sharedPreferencesManager.putString(
            "not_logged_in_oa_reference",
            if (account.oaStatus == OaStatusType.APPLICATION_COMPLETED || oaWebViewEventType == OaWebViewEventType.SUBMITTED)
                String.EMPTY
            else
                oaReference
        )
    }

    /**
     * Logged in, the current account's reference is returned. Logged out, the preference is
     * returned, or an empty string when it is missing.
     */
    fun getOaReference(): String? {
        return if (isLoggedIn) {
            account.oaReference
        } else {
            sharedPreferencesManager.getString("not_logged_in_oa_reference", String.EMPTY) ?: String.EMPTY

        }
    }

    fun clearLoggedOutOaReference() {
        sharedPreferencesManager.putString("not_logged_in_oa_reference", String.EMPTY)
    }

    suspend fun setHasMadeChangesToOa() {
        if (!isLoggedIn) {
            return
        }
        // Marks every stored entry whose email matches the current account's, with the
        // case-sensitive comparison; returns at once when logged out.
        val allSettings = accountSettingsRepository.getAll().filter {
            it.value?.email.isNotNullAndEmpty() && account.email.isNotNullAndEmpty() && account.email.equals(it.value?.email, false)
        }
        allSettings.forEach {
            it.value?.let { accountSettings ->
                accountSettings.hasMadeChangesToOa = true
                accountSettingsRepository.addUpdate(accountSettings)
            }
        }
    }

    suspend fun setHasShownOaNewFirstLiveAccountDialog() {
        if (!isLoggedIn) {
            return
        }
        val allSettings =
            accountSettingsRepository.getAll().filter {
                it.value?.email.isNotNullAndEmpty() && account.email.isNotNullAndEmpty() && account.email.equals(it.value?.email, false)
            }
        allSettings.forEach {
            it.value?.let { accountSettings ->
                accountSettings.hasShownOaNewFirstLiveAccountDialog = true
                accountSettingsRepository.addUpdate(accountSettings)
            }
        }
        // The in-memory flag is also set, so hasShownOaNewFirstLiveAccountDialog reports true
        // immediately.
        account.hasShownOaNewFirstLiveAccountDialog = true
    }

    fun getLastLoggedInAccount(): Account? {
        // Same test as isLoggedIn. Otherwise the stored entries are scanned, and the last one
        // flagged as last logged in wins, because the loop keeps overwriting the result.
        if (account.isLastLoggedIn && !account.isLoggedOut && account.isCurrent) {
            return account
        } else {
            var lastLoggedInAccount: Account? = null
            accountSettingsRepository.getAll().forEach {
                it.value?.let { account -> if (account.isLastLoggedIn) lastLoggedInAccount = Account(account)
                }
            }
            return lastLoggedInAccount
        }

    }

    /**
     * Returns 0 when no account has the given id.
     */
    fun getPlatformById(accountId: Int): Int = tradingAccounts.find { it.accountId == accountId }?.platformId ?: 0

    /**
     * Synchronized on the manager because it runs from several handlers on computation threads. It
     * sums profit and loss, swap and commission over the position orders, then derives equity,
     * free margin and margin level.
     */
    @Synchronized
    fun invalidate() {
        var profitAndLoss = ZERO
        var swap = ZERO
        var commissions = ZERO
        orderManager.positionOrders.forEach {
            profitAndLoss = profitAndLoss.add(it.pnl)
            swap = swap.add(it.swap)
            commissions = commissions.add(it.commission)
        }

        var accountDataHasChanged = false
        // BigDecimal != uses equals, which also compares scale, so 1.0 and 1.00 count as a change
        // and set the flag.
        if (account.swap != swap) {
            accountDataHasChanged = true
            account.swap = swap
        }

        if (account.commissions != commissions) {
            accountDataHasChanged = true
            account.commissions = commissions
        }

        if (account.profitAndLoss != profitAndLoss) {
            accountDataHasChanged = true
            account.profitAndLoss = profitAndLoss.setScale(2, RoundingMode.HALF_EVEN)
        }

        // Equity is profit and loss plus balance plus credit. For example, balance 1000, credit 0
        // and profit 50 give 1050; with margin 200, free margin is 850.
        var equity = ZERO.add(profitAndLoss).add(account.balance).add(account.credit)

        if (account.equity != equity) {
            accountDataHasChanged = true
            account.equity = equity
        }

        var freeMargin = ZERO.add(equity).subtract(account.margin)

        if (account.freeMargin != freeMargin) {
            accountDataHasChanged = true
            account.freeMargin = freeMargin
        }

        // Margin level is equity times 100 divided by margin, rounded HALF_EVEN at the scale of
        // the product. For example, 1050.00 × 100 / 200 gives 525.00. The ZERO test is
        // scale-sensitive, so a margin of 0.00 goes through oneIfZero instead of the ZERO branch.
        var marginLevel =
            if (account.margin == ZERO) ZERO else ZERO.add(account.equity).multiply(
                    BigDecimal.valueOf(100)
                ).divide(account.margin.oneIfZero(), RoundingMode.HALF_EVEN)

        if (account.marginLevel != marginLevel) {
            accountDataHasChanged = true
            account.marginLevel = marginLevel
        }
        // The event is posted only when logged in and at least one value changed, which also marks
        // the account for saving to the cache.
        if (isLoggedIn && accountDataHasChanged) {
            AccountRxBus.post(UpdatedAccountEvent(AccountUpdateType.BALANCE_RELATED, account.accountWarningType))
            hasAccountChangesToSaveInCache = true
        }
    }

    /**
     * Resolves the branch code. Before any login, a Brazil phone region gives "BR". Logged in,
     * account_branch wins, then the current account's branch if its id is not 0. Logged out,
     * store_branch beats account_branch, which beats country_branch. Anything empty or outside the
     * six known codes becomes "UK"; valid codes keep their stored case.
     */
    fun getBranch(): String {
        // Before Login
        var branch = ""

        // Checked before any preference, so it overrides every stored branch until the first
        // login.
        if(isBrazilWhenNoAccounts()){
            branch = "BR"
            return branch
        }

        // Preference Values
        val branchPrefLastAccount = sharedPreferencesManager.getString("account_branch", "")!!
        val branchPrefLastStore = sharedPreferencesManager.getString("store_branch", "")!!
        val branchPrefCountry = sharedPreferencesManager.getString("country_branch", "")!!

        if (isLoggedIn) {
            // Logged In
            if (branchPrefLastAccount.isNotNullAndEmpty()) {
                branch = branchPrefLastAccount
            } else if (account.accountId != 0) {
                branch = account.branch
            }

        } else {
            // Non Logged In
            if (branchPrefCountry.isNotNullAndEmpty()) {
                branch = branchPrefCountry
            }

            if (branchPrefLastAccount.isNotNullAndEmpty()) {
                // Read after the country value, so it overrides that value when set; store_branch
                // below overrides both.
                branch = branchPrefLastAccount
            }

            if (branchPrefLastStore.isNotNullAndEmpty()) {
                branch = branchPrefLastStore
            }
        }

        // IF Empty of not valid branch return default
        if (branch.isEmpty() || (!(branch.equals("LU", true) ||
                        branch.equals("BH", true) ||
                        branch.equals("UK", true) ||
                        branch.equals("BR", true) ||
                        branch.equals("PT", true) ||
                        branch.equals("MU", true)))) {
            branch = "UK"
        }

        return branch
    }

    fun isBahamas(): Boolean {
        return getBranch().equals("BH", true)
    }

    fun isUnitedKingdom(): Boolean {
        return getBranch().equals("UK", true)
    }

    fun isLuxembourg(): Boolean {
        return getBranch().equals("LU", true)
    }

    fun isMauritius(): Boolean {
        return getBranch().equals("MU", true)
    }

    private fun isBrazilWhenNoAccounts(): Boolean {
        // True only when no login has ever happened on the device and the phone region is Brazil.
        return (!applicationSettingsManager.hasLoggedInAtLeastOnce() // Before login
                && Language.isBrazilFromPhoneCountryRegion()) // Phone region is Brazil
    }

    fun isBrazil(withNoAccounts: Boolean = false): Boolean {
        return if(withNoAccounts){
            // getBranch already returns "BR" in the no-accounts case, so both forms agree there.
            isBrazilWhenNoAccounts() || getBranch().equals("BR", true)
        } else {
            getBranch().equals("BR", true)
        }
    }

    fun isPortugal(): Boolean {
        return getBranch().equals("PT", true)
    }

    fun setStoreBranch(storeBranch: String?) {
        // A null store branch is written as "", which switches the store-branch override off.
        sharedPreferencesManager.putString("store_branch", storeBranch ?: "")
    }

    fun setAccountBranch(tradingAccountBranch: String?, lastBranchFromAccountWithBranch: String?) {
        // The account's own branch is preferred over the last branch. When both are empty, the
        // stored preference keeps its old value.
        if (tradingAccountBranch.isNotNullAndEmpty()) {
            sharedPreferencesManager.putString("account_branch", tradingAccountBranch ?: "")
        } else if (lastBranchFromAccountWithBranch.isNotNullAndEmpty()) {
            sharedPreferencesManager.putString("account_branch", lastBranchFromAccountWithBranch ?: "")
        }
    }

    fun setCountryBranch(countryBranch: String?) {
        // An empty value leaves the previous country branch in place.
        if (countryBranch.isNotNullAndEmpty()) {
            sharedPreferencesManager.putString("country_branch", countryBranch ?: "")
        }
    }

    /**
     * Maps a branch code to a display string, with a separate string for the switch-account view.
     * BR gets its own string, UK, LU, BH and PT share one, and MU gets another. Any other value,
     * including "", returns the demo accounts text.
     */
    fun getAccountBranchMapped(branch: String = account.branch, isSwitchAccount: Boolean): String {
        if (branch.equals("BR", true)) {
            return if (isSwitchAccount) {
                ResourcesProvider.getString(R.string.text_live_accounts_brazil)
            } else {
                ResourcesProvider.getString(R.string.text_garbelix_brazil)
            }
        }
        if (branch.equals("UK", true) ||
            branch.equals("LU", true) ||
            branch.equals("BH", true) ||
            branch.equals("PT", true)) {
            return if (isSwitchAccount) {
                ResourcesProvider.getString(R.string.text_live_accounts_corp)
            } else {
                ResourcesProvider.getString(R.string.text_garbelix_corp)
            }
        }
        if (branch.equals("MU", true)) {
            return if (isSwitchAccount) {
                ResourcesProvider.getString(R.string.text_live_accounts_markets)
            } else {
                ResourcesProvider.getString(R.string.text_garbelix_markets)
            }
        }
        return ResourcesProvider.getString(R.string.text_demo_accounts)
    }

    fun isNettingOrBrazilHedgingNettingAccount(): Boolean {
        // Also true for any account while the branch resolves to Brazil.
        return account.accountMode == ATPlatformMessages.AccountModeProto.NETTING || isBrazil()
    }

    /**
     * Stops account-opening polling, marks every stored entry logged out and empties the list. The
     * two data states are reset only when withDataState is true.
     */
    suspend fun clear(withDataState: Boolean) {
        shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
        oaStatusTaskRepeater?.stopUpdates()
        cleanLoggedInDetails(true)
        tradingAccounts.clear()
        isSwitchingAccount = false
        if (withDataState) {
            accountDataState = AccountDataState.NOT_SET
            accountWebDataState = AccountWebDataState.NOT_SET
        }
    }

    suspend fun clearSwitchAccount() {
        // Touches only the stored flags and leaves the list as it is, so switchAccount can still
        // read the old current account afterwards.
        cleanLoggedInDetails(true)
    }

    // Sources are applied in order, so the explicit oaStatus / oaPendingActions arguments win
    fun setOaStatusAndPendingActions(
        oaStatus: String? = null,
        oaPendingActions: List<String?>? = null,
        loginResponse: WebResponse.LoginResponse? = null,
        switchLoginResponse: WebResponse.SwitchLoginResponse? = null,
        liveAccount: WebResponse.TradingAccount? = null,
        liveAccountId: Int = 0,
        skipRefresh: Boolean = false
    ) {
        // Only the pending actions are reset. If no source supplies a recognised status, oaStatus
        // keeps its previous value, and unrecognised strings or codes are skipped.
        account.oaPendingActions.clear()

        loginResponse?.responseData?.oaStatus?.let { status ->
            OaStatusType.fromString(status)?.let { account.oaStatus = it }
        }
        loginResponse?.responseData?.oaPendingActions?.forEach { action ->
            if (action != null) {
                OaPendingActionType.fromString(action)?.let { account.oaPendingActions.add(it) }
            }
        }

        switchLoginResponse?.oaStatus?.let { status ->
            OaStatusType.fromString(status)?.let { account.oaStatus = it }
        }
        switchLoginResponse?.oaPendingActions?.forEach { action ->
            if (action.isNotNullAndEmpty()) {
                OaPendingActionType.fromString(action!!)?.let { account.oaPendingActions.add(it) }
            }
        }

        switchLoginResponse?.data?.let { data ->
            OaStatusType.fromInt(data.oaStatus)?.let { account.oaStatus = it }
        }
        switchLoginResponse?.data?.oaPendingActions?.forEach { action ->
            if (action != null) {
                OaPendingActionType.fromInt(action)?.let { account.oaPendingActions.add(it) }
            }
        }

        oaStatus?.let { status ->
            OaStatusType.fromString(status)?.let { account.oaStatus = it }
        }
        oaPendingActions?.forEach { action ->
            if (action != null) {
                OaPendingActionType.fromString(action)?.let { account.oaPendingActions.add(it) }
            }
        }

        // The account counts as verified unless VERIFY_EMAIL is among the pending actions.
        account.isVerified = !account.oaPendingActions.contains(OaPendingActionType.VERIFY_EMAIL)
        if (account.oaStatus == OaStatusType.APPLICATION_COMPLETED) {
            // A completed application no longer needs the logged-out reference, so the preference
            // is emptied.
            clearLoggedOutOaReference()
        }
        if (!skipRefresh) {
            // This step may start or stop the one-minute polling and may add the live account.
            getTradingAccountsIfOaStatusChangedToCompleted(account.oaStatus, liveAccount)
        }
        // Marks the account for saving to the cache even when no value changed.
        hasAccountChangesToSaveInCache = true
    }

    fun storeConfiguration(
        responseDataConfiguration: WebResponse.ResponseData? = null,
        switchLoginConfiguration: WebResponse.SwitchLoginResponse.SwitchLoginData? = null,
        accountId: Int = 0
    ) {
        if (responseDataConfiguration != null) {
            // Each !! throws when a field is missing. Keys are written in order, so a missing
            // later field leaves the earlier keys already updated.
            sharedPreferencesManager.putInt("account_id", responseDataConfiguration.user!!.accountId)
            sharedPreferencesManager.putInt("pn_account_id", responseDataConfiguration.user!!.accountId)
            sharedPreferencesManager.putBoolean("pn_logged_out", false)
            sharedPreferencesManager.putString("Key", responseDataConfiguration.key!!)
            sharedPreferencesManager.putString("MarketDataHost", responseDataConfiguration.marketDataHost!!)
            sharedPreferencesManager.putString("MarketDataAdapter", responseDataConfiguration.marketDataAdapter!!)
            sharedPreferencesManager.putString("MarketDataAdapterSet", responseDataConfiguration.marketDataSet!!)
            sharedPreferencesManager.putString("TradingDataHost", responseDataConfiguration.tradingHost!!)
            sharedPreferencesManager.putString("TradingDataAdapter", responseDataConfiguration.tradingAdapter!!)
            sharedPreferencesManager.putString("TradingDataAdapterSet", responseDataConfiguration.tradingDataSet!!)
        }

        if (switchLoginConfiguration != null) {
            // The switch path uses the accountId argument and writes no "Key" entry.
            sharedPreferencesManager.putInt("account_id", accountId)
            sharedPreferencesManager.putInt("pn_account_id", accountId)
            sharedPreferencesManager.putBoolean("pn_logged_out", false)
            sharedPreferencesManager.putString("MarketDataHost", switchLoginConfiguration.marketDataHost!!)
            sharedPreferencesManager.putString("MarketDataAdapter", switchLoginConfiguration.marketDataAdapter!!)
            sharedPreferencesManager.putString("MarketDataAdapterSet", switchLoginConfiguration.marketDataSet!!)
            sharedPreferencesManager.putString("TradingDataHost", switchLoginConfiguration.tradingHost!!)
            sharedPreferencesManager.putString("TradingDataAdapter", switchLoginConfiguration.tradingAdapter!!)
            sharedPreferencesManager.putString("TradingDataAdapterSet", switchLoginConfiguration.tradingDataSet!!)
        }
    }

    private fun handleOrderUpdateReceived(event: UpdatedOrderEvent) {
        // Recomputes totals from the updated position orders before marking the order changes for
        // saving.
        invalidate()

        hasOrderLiveChangesToSaveInCache = true
    }

    fun handleAccountTradeConditionsReceived(event: AccountTradeConditionsUpdatedNotificationMessageEvent) {
        // Values are converted through their string form into BigDecimal. When logged in, the
        // event is posted before invalidate, and invalidate may post a second one if totals
        // changed.
        account.balance = BigDecimal(event.data.accountTradeSummary.balance.toString())
        account.margin = BigDecimal(event.data.accountTradeSummary.margin.toString())
        if (isLoggedIn) {
            AccountRxBus.post(UpdatedAccountEvent(AccountUpdateType.BALANCE_RELATED))
            invalidate()
        }
    }

    fun handleAccountDeleted(event: DeleteAccountNotificationMessageEvent) {
        // Any delete notification triggers a logout event with the account-disabled message.
        AccountRxBus.post(LogoutEvent(ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)))
    }

    fun handleReloadTradeSettingsReceived(event: ReloadTradeSettingsForAccountNotificationMessageEvent) {

        // The symbol trade settings reload runs on IO, outside the computation thread that
        // delivered the event.
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            symbolManager.updateSymbolTradeSettings()
        }
    }

    @Suppress("UNUSED")
    private fun handleAccountReceived(event: UpdateAccountNotificationMessageEvent) {
        // Posts an ALL update even when nobody is logged in, whereas the balance handlers post
        // only while logged in.
        account.update(event.data.account, false)
        invalidate()
        AccountRxBus.post(UpdatedAccountEvent(AccountUpdateType.ALL))
    }

    @Suppress("UNUSED")
    private fun handleAccountBalanceReceived(event: UpdateAccountBalanceNotificationMessageEvent) {
        val message = event.data
        account.balance = BigDecimal(message.accountTradeSummary.balance.toString())
        account.margin = BigDecimal(message.accountTradeSummary.margin.toString())

        if (isLoggedIn) {
            AccountRxBus.post(UpdatedAccountEvent(AccountUpdateType.BALANCE_RELATED))
            invalidate()
        }
    }

    @Suppress("UNUSED")
    private fun handleAccountDetailsReceived(event: GetAccountDetailsForAccountNotificationMessageEvent) {
        val message = event.data

        // Only live messages are saved, so replaying a cached message does not write it back to
        // the cache.
        if (!event.isCached) {
            accountCacheManager.saveAccountDetailsForAccountMessage(message)
        }

        account.update(message.account, true)

        // Both checks can fire for one message, in which case two logout events are posted.
        if (!account.isEnabled) {
            AccountRxBus.post(LogoutEvent(ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)))
        }

        if (account.tradeSettingsType == TradeSettingsType.NO_SETTINGS) {
            AccountRxBus.post(LogoutEvent(ResourcesProvider.getString(R.string.text_account_not_configured)))
        }

        if (isLoggedIn) {
            invalidate()
            AccountRxBus.post(UpdatedAccountEvent(AccountUpdateType.BALANCE_RELATED))
        }

        pushNotificationManager.setSBAccountNotifications()
        // Tells the initialize manager that this message has been handled, as the time and
        // portfolio handlers also do.
        accountInitializeManager.afterMessageHandledByManager(event)
        setAccountStateForCrashes()
    }

    @Suppress("UNUSED")
    private fun handleAccountTimeInformationReceived(event: GetServerPublicInfoNotificationMessageEvent) {
        val message = event.data

        if (!event.isCached) {
            accountCacheManager.saveServerTimeMessage(message)
        }

        // The Etc/GMT+N ids denote N hours behind UTC and follow no daylight saving. Any time zone
        // not listed becomes "UTC".
        when (message.timeZone) {
            ATPlatformCommon.PlatformTimeZoneProto.LONDON -> account.serverTimeZoneOffset = "Europe/London"
            ATPlatformCommon.PlatformTimeZoneProto.NEW_YORK -> account.serverTimeZoneOffset = "Etc/GMT+5"
            ATPlatformCommon.PlatformTimeZoneProto.CHICAGO -> account.serverTimeZoneOffset = "Etc/GMT+6"
            ATPlatformCommon.PlatformTimeZoneProto.DENVER -> account.serverTimeZoneOffset = "Etc/GMT+7"
            ATPlatformCommon.PlatformTimeZoneProto.LOS_ANGELES -> account.serverTimeZoneOffset = "Etc/GMT+8"
            ATPlatformCommon.PlatformTimeZoneProto.BULGARIA -> account.serverTimeZoneOffset = "Europe/Sofia"
            ATPlatformCommon.PlatformTimeZoneProto.ATHENS -> account.serverTimeZoneOffset = "Europe/Athens"
            ATPlatformCommon.PlatformTimeZoneProto.BEIJING -> account.serverTimeZoneOffset = "Asia/Shanghai"
            ATPlatformCommon.PlatformTimeZoneProto.TOKYO -> account.serverTimeZoneOffset = "Asia/Tokyo"
            ATPlatformCommon.PlatformTimeZoneProto.MOSCOW -> account.serverTimeZoneOffset = "Europe/Moscow"
            ATPlatformCommon.PlatformTimeZoneProto.SYDNEY -> account.serverTimeZoneOffset = "Australia/Sydney"
            else -> account.serverTimeZoneOffset = "UTC"
        }

        accountInitializeManager.afterMessageHandledByManager(event)
    }

    @Suppress("UNUSED")
    private fun handleMarginCallWarningReceived(event: MarginCallEventNotificationMessageEvent) {
        // Forwards only the margin call category.
        AccountRxBus.post(MarginCallWarningEvent(event.data.marginCall.category))
        hasAccountChangesToSaveInCache = true
    }

    fun addOaOrFakeLiveAccount(liveAccount: WebResponse.TradingAccount?, liveAccountId: Int) {
        // With no server account, a fake live account built from the current account is added,
        // unless an account with that id already exists. A server account is added without
        // checking for duplicates.
        if (liveAccount == null) {
            for (account in tradingAccounts) {
                if (account.accountId == liveAccountId) {
                    return
                }
            }

            val account = Account()
            account.setFakeLiveAccount(this.account, liveAccountId)
            tradingAccounts.add(account)
        } else {
            tradingAccounts.add(Account(liveAccount))
        }
    }

    @Suppress("UNUSED")
    private fun handleAccountOaStatusReceived(event: GetOaStatusWebResponse) {
        val response = event.body

        // A failed call or empty body changes nothing and posts no event.
        if (event.isSuccessful && response != null) {
            // Passes skipRefresh false, so each poll answer re-runs the live-account check that
            // can continue or stop the polling.
            setOaStatusAndPendingActions(
                response.oaStatus,
                response.oaPendingActions,
                liveAccount = response.liveAccount,
                liveAccountId = response.liveAccountId,
                skipRefresh = false
            )

            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                accountCacheManager.updateWebCache(true)
            }

            AccountRxBus.post(UpdatedAccountOaStatusAndPendingActionsEvent())
        }
    }

    @Suppress("UNUSED")
    private fun handleForgotPasswordReceived(event: ForgotPasswordWebResponse) {
        val response = event.body

        if (event.isSuccessful && response != null && response.status != null) {
            // Matching ignores case; for example "NoSuchEmail" maps to NO_SUCH_EMAIL. Unknown
            // values give NONE, while a failed call or missing status gives FAILED.
            val status = when (response.status!!.lowercase()) {
                "ok" -> ForgotPasswordViewModel.ForgotPasswordStatus.OK
                "failed" -> ForgotPasswordViewModel.ForgotPasswordStatus.FAILED
                "nosuchemail" -> ForgotPasswordViewModel.ForgotPasswordStatus.NO_SUCH_EMAIL
                "restricteduser" -> ForgotPasswordViewModel.ForgotPasswordStatus.RESTRICTED_USER
                else -> ForgotPasswordViewModel.ForgotPasswordStatus.NONE
            }

            AccountRxBus.post(AccountForgotPasswordStatusEvent(status))
        } else {
            AccountRxBus.post(AccountForgotPasswordStatusEvent(ForgotPasswordViewModel.ForgotPasswordStatus.FAILED))
        }
    }

    @Suppress("UNUSED")
    private fun handleResetPasswordReceived(event: ResetPasswordWebResponse) {
        val response = event.body

        if (event.isSuccessful && response != null) {
            // A missing status falls back to the NONE ordinal, and an unknown code also gives
            // NONE.
            val status =
                ForgotPasswordViewModel.ResetPasswordStatus.fromInt(
                    response.status ?: ForgotPasswordViewModel.ResetPasswordStatus.NONE.ordinal
                )
                    ?: ForgotPasswordViewModel.ResetPasswordStatus.NONE
            val errorMessage = response.errorMessage ?: String.EMPTY

            AccountRxBus.post(AccountResetPasswordStatusEvent(status, errorMessage))
        } else {
            AccountRxBus.post(
                AccountResetPasswordStatusEvent(
                    ForgotPasswordViewModel.ResetPasswordStatus.FAILED,
                    ""
                )
            )
        }
    }

    /**
     * If the OA status is completed (or completed / in progress while the account is not verified)
     * but no live account has been returned yet, the OA status is polled every minute until the
     * live account has been created by the server.
     */
    private fun getTradingAccountsIfOaStatusChangedToCompleted(
        oaStatus: OaStatusType,
        oaLiveAccount: WebResponse.TradingAccount?
    ) {
        // Does nothing while logged out.
        if (isLoggedIn) {
            // A live account ends polling and records that its dialog has been shown.
            if (haveLiveAccount()) {
                shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
                oaStatusTaskRepeater?.stopUpdates()
                ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                    setHasShownOaNewFirstLiveAccountDialog()
                }

                // We just want to stop checking this when we find a live account
                return
            }

            // Parsed as (completed with no pending actions) or ((completed or in progress) and not
            // verified). For example, in progress with an unverified email takes this branch,
            // while in progress with a verified email does not.
            if ((oaStatus == OaStatusType.APPLICATION_COMPLETED && account.oaPendingActions.isEmpty()) ||
                (oaStatus == OaStatusType.APPLICATION_COMPLETED || oaStatus == OaStatusType.APPLICATION_IN_PROGRESS) && !account.isVerified) {
                // An account id of 0 is treated the same as no live account, so polling starts or
                // continues.
                if (oaLiveAccount == null || oaLiveAccount.accountId == 0) {
                    shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = true
                    refreshOaStatusEveryMinute()
                } else {
                    shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
                    oaStatusTaskRepeater?.stopUpdates()
                    ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                        setHasMadeChangesToOa()
                    }

                    // Add the backend liveAccount from OA status
                    addOaOrFakeLiveAccount(oaLiveAccount, oaLiveAccount.accountId)
                    // Asks the server for the updated accounts; the reply reaches
                    // handleUpdatedTradingAccountsWebResponse.
                    refreshTradingAccounts()
                }
            }
        }
    }

    fun refreshOaStatusEveryMinute() {
        // A poll that already runs is kept: each answer comes here, and a restarted repeater asks at once.
        if (oaStatusTaskRepeater?.isRunning == true) return
        // Disposes of a repeater that exists but is no longer running before a new one replaces
        // it.
        oaStatusTaskRepeater?.stopUpdates()

        // Each run checks the state and either requests the status or stops itself. The period is
        // 60000 ms, which is one minute.
        oaStatusTaskRepeater = TaskRepeater(object : TaskRepeater.Task {
            override fun doTask() {
                // Don't continuously check oaStatus if the app is in the background
                if (ActivTraderApplication.instance.isInBackground) {
                    // Polling stops in the background and does not restart by itself; only a later
                    // call to this method starts it again.
                    oaStatusTaskRepeater?.stopUpdates()
                } else if (((shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted && isLoggedIn && !haveLiveAccount() && account.oaStatus == OaStatusType.APPLICATION_COMPLETED && account.oaPendingActions.isEmpty()) ||
                            (account.oaStatus == OaStatusType.APPLICATION_COMPLETED || account.oaStatus == OaStatusType.APPLICATION_IN_PROGRESS) && !account.isVerified)) {
                    // The request only fires the web call. Its answer comes back through the
                    // GetOaStatusWebResponse subscription.
                    getOaStatusAndPendingActions()
                } else {
                    shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
                    oaStatusTaskRepeater?.stopUpdates()
                }
            }
        }, 60000L)
        oaStatusTaskRepeater!!.startUpdates()
    }

    fun getOaStatusAndPendingActions() {
        // The status is requested only while logged in without a live account and with a non-empty
        // reference.
        if (isLoggedIn && !haveLiveAccount()) {
            val reference = getOaReference()

            if (reference.isNotNullAndEmpty()) {
                webClient.getOaStatus(reference!!)
            }
        } else {
            shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
        }
    }

    fun forgotPassword(email: String) {
        webClient.forgotPassword(email, true)
    }

    fun resetPassword(password: String, confirmPassword: String, token: String) {
        webClient.resetPassword(password, confirmPassword, token)
    }

    fun refreshTradingAccounts() {
        if (isLoggedIn) {
            // Only fires the request while logged in. The merge happens when the
            // UpdatedTradingAccountsWebResponse arrives.
            webClient.getTradingAccountsUpdated()
        }
    }

    private fun handleUpdatedTradingAccountsWebResponse(event: UpdatedTradingAccountsWebResponse) {
        if (event.isSuccessful) {
            // The merge runs on IO, and the event is posted only after updateTradingAccounts
            // returns.
            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                updateTradingAccounts(event.body)
                hasAccountChangesToSaveInCache = true
                AccountRxBus.post(UpdatedTradingAccountsEvent())
            }
        }
    }

    private fun handleAccountOaWebViewEventReceived(event: WebViewOaEvent) {
        // The reference update runs asynchronously, so the status changes below may be applied
        // before it.
        if (event.oaReference.isNotNullAndEmpty()) {
            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                updateOaReference(
                    oaReference = event.oaReference!!,
                    oaWebViewEventType = event.oaWebViewEventType,
                )
            }
        }

        if (event.memberId.isNotNullAndEmpty()) {
            marketingManager.memberId = event.memberId
        }

        if (isLoggedIn) {
            // Only IN_PROGRESS, SUBMITTED and REJECTED map to a status code. The other event types
            // pass null, which leaves the current status unchanged.
            val oaStatus = when (event.oaWebViewEventType) {
                OaWebViewEventType.NOT_STARTED -> null
                OaWebViewEventType.IN_PROGRESS -> OaStatusType.APPLICATION_IN_PROGRESS.code
                OaWebViewEventType.SUBMITTED -> OaStatusType.APPLICATION_COMPLETED.code
                OaWebViewEventType.REJECTED -> OaStatusType.TRADING_EXPERIENCE_REJECTED.code
                OaWebViewEventType.DEMO_USER_REGISTERED -> null
                OaWebViewEventType.RESET_PASSWORD -> null
                OaWebViewEventType.LOGIN -> null
            }

            val oaPendingActions = event.oaPendingActions?.map { it.code }
            // Without a loginResponse, the status and actions come only from this event, and an
            // event with no actions leaves the pending list empty.
            setOaStatusAndPendingActions(oaStatus, oaPendingActions)

            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                accountCacheManager.updateWebCache(true)
            }
        }

        // Posted even while logged out, so listeners hear about web view events before login too.
        AccountRxBus.post(UpdatedAccountOaStatusAndPendingActionsEvent())
    }

    // region ClosedPortfolios
    private fun handleClosedPortfoliosReceived(event: GetClosedPortfoliosForAccountNotificationMessageEvent) {
        // Only the first portfolio, at index 0, is kept as the last portfolio.
        event.data.apply {
            val hasPortfolios = portfoliosCount > 0 && getPortfolios(0) != null
            if (hasPortfolios) {
                val smallestRealisedPortfolio = getPortfolios(0)
                account.lastPortfolioProto = smallestRealisedPortfolio
            }
        }

        accountInitializeManager.afterMessageHandledByManager(event)
    }

    private fun handleOpenPortfolioReceived(event: GetOpenPortfolioForAccountNotificationMessageEvent) {
        event.data.apply {
            // Nothing is written when the message has no portfolio, but the portfolio changes are
            // still marked for saving.
            val hasPortfolio = portfolio != null
            if (hasPortfolio) {
                account.portfolioProto = portfolio
            }
        }

        accountInitializeManager.afterMessageHandledByManager(event)
        hasPortfolioChangesToSaveInCache = true
    }

    private fun handleClosedPortfolioReceived(event: ClosePortfolioNotificationMessageEvent) {
        val portfolio = event.data.portfolio
        account.lastPortfolioProto = portfolio
        // Closing a portfolio zeroes its unrealized profit and then recomputes the account totals.
        account.portfolioUnrealizedProfitAndLoss = BigDecimal.ZERO

        AccountRxBus.post(ClosedPortfolioEvent())
        invalidate()

        hasPortfolioChangesToSaveInCache = true
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.SUCCESS)
            .setText(ResourcesProvider.getString(R.string.text_dps_realized))
            .showOnUiThread()
    }

    private fun handleOpenedPortfolioReceived(event: OpenPortfolioNotificationMessageEvent) {
        // Unlike the handlers above, this one does not mark portfolio changes for saving.
        val portfolio = event.data.portfolio
        val hasPortfolio = portfolio != null
        if (hasPortfolio) {
            account.portfolioProto = portfolio
        }
    }

    // endregion

    // region Error
    private fun handleErrorReceived(event: ErrorNotificationMessageEvent) {
        event.errorCode
    }

    // endregion

    // region Crash
    private fun setAccountStateForCrashes() {
        crashManager.apply {
            // Records the user id and both crash states, in this order.
            setUserIdForCrashes()
            setCurrentApplicationStateBeforeCrash()
            setCurrentAccountStateBeforeCrash()
        }
    }

    fun canShowSwitchToRealAccount(): Boolean {
        // Logged in, it is true in two cases. With a live account, the current account must not be
        // live. With no live account, the reference must be empty or the status must be UNKNOWN or
        // in progress.
        return isLoggedIn && (
                (haveLiveAccount()
                    && !account.isLive)
                ||
                (!haveLiveAccount()
                    && (
                        account.oaReference.isEmpty()
                    ||
                        account.oaStatus == OaStatusType.UNKNOWN
                    ||
                        account.oaStatus == OaStatusType.APPLICATION_IN_PROGRESS
                    )
                )
            )
    }
}
