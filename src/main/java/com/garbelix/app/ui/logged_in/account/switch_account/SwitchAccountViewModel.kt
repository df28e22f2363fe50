/*
 * Drives the account-switch screen, publishing the branch-grouped trading account list and the
 * outcome of a switch through two LiveData streams. A switch runs in stages. switchAccount checks
 * connectivity, pauses push services, listens on WebRxBus and asks the web client to log in to the
 * target. handleSwitchLoginResponse then wipes per-account data and starts proto initialization,
 * and handleAccountInitializeEvent finishes the switch. accountId carries the target across these
 * stages, and each failure after the request is sent resets it, restarts push services and
 * re-subscribes to account list updates.
 */
package com.garbelix.app.ui.logged_in.account.switch_account

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.garbelix.app.constants.AccountWebDataState
import com.garbelix.app.io.events.AccountInitializeEvent
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.events.UpdatedTradingAccountsEvent
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.models.Account
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.LightStreamerRxBus
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.SwitchLoginWebResponse
import com.garbelix.app.managers.AccountCacheManager
import com.garbelix.app.managers.AccountInitializeManager
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.ConnectionManager
import com.garbelix.app.managers.DatabaseInitializeManager
import com.garbelix.app.managers.HistoryManager
import com.garbelix.app.managers.IterableManager
import com.garbelix.app.managers.MarketsManager
import com.garbelix.app.managers.NotificationManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.PushNotificationManager
import com.garbelix.app.managers.SharedPreferencesManager
import com.garbelix.app.managers.SubscribingManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.ui.logged_in.account.settings.base.BaseSettingsViewModel
import com.garbelix.app.ui.logged_in.account.switch_account.SwitchAccountViewModel.SwitchLoginAction.SwitchLoginState
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * accountManager is both kept here and handed to BaseSettingsViewModel, so both work on the same
 * manager instance.
 */
class SwitchAccountViewModel @Inject constructor(
    private val accountManager: AccountManager,
    private val webClient: WebClient,
    private val connectionManager: ConnectionManager,
    private val pushNotificationManager: PushNotificationManager,
    private val notificationManager: NotificationManager,
    private val databaseInitializeManager: DatabaseInitializeManager,
    internal val accountInitializeManager: AccountInitializeManager,
    private val accountCacheManager: AccountCacheManager,
    private val marketsManager: MarketsManager,
    private val symbolManager: SymbolManager,
    private val orderManager: OrderManager,
    private val historyManager: HistoryManager,
    private val subscribingManager: SubscribingManager,
    private val chartManager: ChartManager,
    private val applicationSettingsManager: ApplicationSettingsManager,
    private val iterableManager: IterableManager,
    private val sharedPreferencesManager: SharedPreferencesManager,
) : BaseSettingsViewModel(accountManager) {

    private val _switchAccountsLiveData = MutableLiveData<SwitchAccounts>()
    private val _switchLoginActionLiveData = MutableLiveData<SwitchLoginAction>()
    /**
     * Replaced on every switch attempt; it is disposed first so repeated attempts never leave more
     * than one response listener alive.
     */
    private var switchLoginResponseSubscription: Disposable? = null
    /**
     * Target of the switch in progress; 0 means none, and handleSwitchLoginResponse treats 0 as a
     * failure.
     */
    private var accountId: Int = 0
    private var accountInitializerSubscription: Disposable? = null

    // Falls back to the persisted value when nothing is held in memory
    private var lastSubscribedAccountId = 0
        get() = if (field == 0) sharedPreferencesManager.getInt(key = "mpn_last_subscribed_account_id", defaultValue = 0) else field
        set(value) {
            // The in-memory field is written together with the preference, so a new view model
            // instance, whose field starts at 0, reads the stored id back through the getter.
            field = value
            if (value == 0) sharedPreferencesManager.putInt(key = "mpn_last_subscribed_account_id", value = 0)
            else sharedPreferencesManager.putInt(key = "mpn_last_subscribed_account_id", value = value)
        }
    /**
     * Holds a System.currentTimeMillis value in epoch milliseconds and is persisted the same way
     * as the account id above.
     */
    private var lastSubscribedTime = 0L
        get() = if (field == 0L) sharedPreferencesManager.getLong(key = "mpn_last_subscribed_time", defaultValue = 0) else field
        set(value) {
            field = value
            if (value == 0L) sharedPreferencesManager.putLong(key = "mpn_last_subscribed_time", value = 0)
            else sharedPreferencesManager.putLong(key = "mpn_last_subscribed_time", value = value)
        }
    /**
     * Disposed by clearListeners at each stage of a switch, so the account list stops refreshing
     * until getUpdatedTradingAccounts runs again.
     */
    private var updatedTradingAccountsSubscription: Disposable? = null

    init {
        getUpdatedTradingAccounts()
    }

    private fun getUpdatedTradingAccounts() {
        // Subscribed from init, and again after a failed switch, so the account list refreshes for
        // as long as this view model lives.
        updatedTradingAccountsSubscription = AccountRxBus.listen(UpdatedTradingAccountsEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe {
                    // Runs on the computation scheduler, which is why the handler uses postValue
                    // rather than setValue.
                    handleTradingAccountsUpdatedEvent(it)
                }
    }

    fun refreshTradingAccounts() {
        accountManager.refreshTradingAccounts()
    }

    /**
     * Returning before setAccountId leaves every field untouched, so an offline tap has no effect
     * beyond the no-internet state.
     */
    fun switchAccount(accountId: Int) {
        if (!connectionManager.handleInternetConnectionState(
                        isPopupWithSnackbar = true
                )
        ) {
            _switchLoginActionLiveData.postValue(SwitchLoginAction(SwitchLoginState.SHOW_NO_INTERNET))
            return
        }
        setAccountId(accountId = accountId)
        // Streaming and Iterable push stay stopped for the whole switch and are restarted on every
        // failure path or on success.
        pushNotificationManager.stopLS()
        pushNotificationManager.stopIterable()
        switchLoginResponseSubscription?.dispose()
        // Subscribing before the request is sent means a response posted right after the call is
        // still received.
        switchLoginResponseSubscription = WebRxBus.listen(SwitchLoginWebResponse::class.java)
                .observeOn(Schedulers.computation())
                .subscribe {
                    handleSwitchLoginWebResponse(it)
                }
        webClient.switchLogin(accountId = accountId, platform = accountManager.getPlatformById(accountId), getConfig = true)
    }

    /**
     * Returns false without side effects when the account manager has no live account, letting the
     * caller choose another action.
     */
    fun switchToFirstLiveAccount(): Boolean {
        val firstLiveAccount = accountManager.getFirstLiveAccount()
        if (firstLiveAccount != null) {
            switchAccount(accountId = firstLiveAccount.accountId)
            return true
        }
        return false
    }

    fun getAccountBranchMapped(branch: String): String {
        return accountManager.getAccountBranchMapped(branch = branch, isSwitchAccount = true)
    }

    /**
     * Builds the same snapshot as handleTradingAccountsUpdatedEvent but on demand, for when the
     * screen first needs the list.
     */
    fun requestAccounts() {
        _switchAccountsLiveData.postValue(
                SwitchAccounts(
                        accountsAndBranches = accountManager.getSortedTradingAccountsByBranch(),
                        showAccountsManagement = accountManager.haveLiveAccount(),
                        isMultiBranchAccount = accountManager.isMultiBranchAccount()
                )
        )
    }

    private fun handleTradingAccountsUpdatedEvent(event: UpdatedTradingAccountsEvent) {
        _switchAccountsLiveData.postValue(
                SwitchAccounts(
                        accountsAndBranches = accountManager.getSortedTradingAccountsByBranch(),
                        showAccountsManagement = accountManager.haveLiveAccount(),
                        isMultiBranchAccount = accountManager.isMultiBranchAccount()
                )
        )
    }

    private fun handleSwitchLoginWebResponse(switchLoginWebResponse: SwitchLoginWebResponse) {
        // Disposes all three listeners, including the trading-accounts one created in init;
        // that one is subscribed again only when the switch fails.
        clearListeners()
        // isSuccessful only covers the web response itself; the body's errorStatus is checked
        // separately in handleSwitchLoginResponse.
        if (switchLoginWebResponse.isSuccessful) {
            // handleSwitchLoginResponse suspends, so it is launched in the login coroutine context
            // tied to the view model's lifetime.
            viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
                handleSwitchLoginResponse(switchLoginResponse = switchLoginWebResponse.body)
            }
        } else {
            clearAccountIdAndSetSwitchingAccount()
            pushNotificationManager.startLS()
            pushNotificationManager.startIterable()
            _switchLoginActionLiveData.postValue(SwitchLoginAction(SwitchLoginState.SHOW_SERVER_ERROR))
        }
    }

    private suspend fun handleSwitchLoginResponse(switchLoginResponse: WebResponse.SwitchLoginResponse?) {
        clearListeners()
        // A null body, or a target cleared to 0, fails the same way as a server error.
        if (switchLoginResponse == null || accountId == 0) {
            clearAccountIdAndSetSwitchingAccount()
            pushNotificationManager.startLS()
            pushNotificationManager.startIterable()
            _switchLoginActionLiveData.postValue(SwitchLoginAction(SwitchLoginState.SHOW_SERVER_ERROR))
            return
        }

        when (switchLoginResponse.errorStatus) {
            // Only errorStatus 0 proceeds with the switch; statuses 2 and 5 get their own message
            // and any other value shows a server error.
            0 -> {
                // Captured before clearData sets the state to NOT_SET, then restored after the
                // switch; a null state becomes NOT_CACHED.
                val loginWasSuccessful = accountManager.accountWebDataState ?: AccountWebDataState.NOT_CACHED
                clearData()
                // Logs the target and current account ids before accountManager.switchAccount
                // replaces the current account.
                Log.e("MADAFAKAKOPELE", "Switching to account: $accountId from account: ${accountManager.account.accountId}")
                accountManager.switchAccount(switchLoginResponse = switchLoginResponse, accountId = accountId)
                accountCacheManager.updateWebCache(updateTradingAccountManagerAccounts = true)
                accountManager.accountWebDataState = loginWasSuccessful
                pushNotificationManager.refreshSubscriptions()
                notificationManager.clearAll()
                databaseInitializeManager.initializeAfterLogin()
                accountInitializeManager.clearPendingMessagesAndSubscriptions()
                // Starting initializeProto from doOnSubscribe ensures the listener exists before
                // initialization can post its AccountInitializeEvent.
                accountInitializerSubscription = LightStreamerRxBus.listen(AccountInitializeEvent::class.java)
                    .doOnSubscribe {
                        viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
                            accountInitializeManager.initializeProto(isCache = false)
                        }
                    }
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe(::handleAccountInitializeEvent)
            }
            2, 5 -> {
                clearAccountIdAndSetSwitchingAccount()
                pushNotificationManager.startLS()
                pushNotificationManager.startIterable()
                _switchLoginActionLiveData.postValue(SwitchLoginAction(SwitchLoginState.SHOW_ACCOUNT_DISABLED_OR_DELETED_OR_MISSING))
            }
            else -> {
                clearAccountIdAndSetSwitchingAccount()
                pushNotificationManager.startLS()
                pushNotificationManager.startIterable()
                _switchLoginActionLiveData.postValue(SwitchLoginAction(SwitchLoginState.SHOW_SERVER_ERROR))
            }
        }
    }

    /**
     * Clearing listeners first means any later AccountInitializeEvent is ignored. On success it
     * restarts push services, stores which account and when they were subscribed for, and
     * announces the reload before posting SUCCESSFUL.
     */
    fun handleAccountInitializeEvent(event: AccountInitializeEvent) {
        clearListeners()
        if (event.isSuccessful) {
            viewModelScope.launch(accountInitializeManager.loginCoroutineContext) {
                applicationSettingsManager.setHasLoggedInAtLeastOnce()
                marketsManager.setDefaultWatchlists()
                pushNotificationManager.startLS()
                pushNotificationManager.startIterable()
                // Read after accountManager.switchAccount has run, so this is the account just
                // switched to.
                lastSubscribedAccountId = accountManager.account.accountId
                lastSubscribedTime = System.currentTimeMillis()
                chartManager.initializeChartScreenshots()
                iterableManager.requestMessagesUpdate()
                GlobalRxBus.post(ApplicationReloadedEvent(accountManager.isLoggedIn))
                _switchLoginActionLiveData.postValue(SwitchLoginAction(SwitchLoginState.SUCCESSFUL))
            }
        } else {
            clearAccountIdAndSetSwitchingAccount()
            pushNotificationManager.startLS()
            pushNotificationManager.startIterable()
            _switchLoginActionLiveData.postValue(SwitchLoginAction(SwitchLoginState.SHOW_SERVER_ERROR))
        }
    }

    /**
     * Resets per-account state across the managers before the new account's data is loaded; the
     * web data state is set to NOT_SET first.
     */
    private suspend fun clearData() {
        clearListeners()
        accountManager.accountWebDataState = AccountWebDataState.NOT_SET
        symbolManager.clear()
        orderManager.clear()
        historyManager.clear()
        notificationManager.clearAll()
        marketsManager.clear()
        chartManager.clear()
        subscribingManager.unsubscribeAll()
    }

    /**
     * With the default argument, a call with no value clears the target to 0.
     */
    private fun setAccountId(accountId: Int = 0) {
        this.accountId = accountId
    }

    /**
     * Also re-subscribes to trading-account updates, since every earlier stage disposed that
     * listener.
     */
    private fun clearAccountIdAndSetSwitchingAccount() {
        accountId = 0
        accountManager.isSwitchingAccount = false
        getUpdatedTradingAccounts()
    }

    /**
     * Safe-calls skip listeners never created, and disposing an already disposed RxJava
     * subscription does nothing, so this can run at any stage.
     */
    private fun clearListeners() {
        switchLoginResponseSubscription?.dispose()
        accountInitializerSubscription?.dispose()
        updatedTradingAccountsSubscription?.dispose()
    }

    /**
     * Stops all bus listeners so no handler posts to LiveData after the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    val switchAccountsLiveData: LiveData<SwitchAccounts>
        get() = _switchAccountsLiveData

    val switchLoginActionLiveData: LiveData<SwitchLoginAction>
        get() = _switchLoginActionLiveData

    /**
     * accountsAndBranches maps a branch string to its accounts, in the order
     * getSortedTradingAccountsByBranch returns.
     */
    class SwitchAccounts(
            val accountsAndBranches: Map<String, List<Account>>,
            val showAccountsManagement: Boolean,
            val isMultiBranchAccount: Boolean
    )

    /**
     * message defaults to null, and every state posted here leaves it null.
     */
    class SwitchLoginAction(val switchLoginState: SwitchLoginState, val message: String? = null) {
        enum class SwitchLoginState { SHOW_SERVER_ERROR, SHOW_NO_INTERNET, SHOW_ACCOUNT_DISABLED_OR_DELETED_OR_MISSING, SUCCESSFUL }
    }
}
