/*
 * Connects the account screen to the app's event buses and exposes the results as LiveData. The
 * init block subscribes to six bus events, and each handler turns its event into a value posted to
 * one private MutableLiveData, which the screen reads through the getters at the end. A second job
 * tracks the OA status the screen has drawn: setShownOaStatusAndPendingActions records a snapshot
 * of the inherited account state, and canChangeOAStatusAndPendingActions compares the live state
 * against that snapshot. onCleared disposes the same subscriptions that setupListeners created.
 */
package com.garbelix.app.ui.logged_in.account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.garbelix.app.constants.OaPendingActionType
import com.garbelix.app.constants.OaStatusType
import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.events.LogoutDialogDismissedEvent
import com.garbelix.app.io.events.LogoutEvent
import com.garbelix.app.io.events.RefreshApplicationDataEvent
import com.garbelix.app.io.events.ShowHideTabletFullScreenModeEvent
import com.garbelix.app.io.events.UpdatedAccountOaStatusAndPendingActionsEvent
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.MarketingManager
import com.garbelix.app.ui.logged_in.base.AccountBaseViewModel

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

class AccountViewModel @Inject constructor(
    accountManager: AccountManager,
    private val marketingManager: MarketingManager,
    private val webClient: WebClient
) : AccountBaseViewModel(accountManager) {
     var selectedAccountMenuItem: Int = 0
    private var applicationReloadedSubscription: Disposable? = null
    private var closeFullScreenEconomicCalendarSubscription: Disposable? = null

    private var refreshApplicationDataSubscription: Disposable? = null


    private var logOutSubscription: Disposable? = null
    private var logoutDialogDismissSubscription: Disposable? = null

    private val _accountStateLiveData = MutableLiveData<Boolean>()
    private val _accountOaStatusAndPendingActionsLiveData =
        MutableLiveData<UpdatedAccountOaStatusAndPendingActions>()
    private val _logoutButtonEventLiveData = MutableLiveData<Boolean>()
    private val _refreshedTradingAccountsLiveData = MutableLiveData<Boolean>()
    private val _fullScreenModeChangedLiveData = MutableLiveData<TabletFullScreenMode>()

    private var updatedAccountOaStatusAndPendingActionsSubscription: Disposable? = null

    private var shownOaStatus: OaStatusType? = null
    private var shownOaPendingActions: ArrayList<OaPendingActionType>? = null
    private var shownOaHaveLiveAccount: Boolean? = null
    private var shownOaHaveLiveAccountWithFunds: Boolean? = null
    private var shownIsVerified: Boolean? = null
    private var shownIsLiveAccount: Boolean? = null
    private var shownHasLoggedInInAnyLiveAccount: Boolean? = null

    private var onBackPressedSubscription: Disposable? = null

    /**
     * Subscribes as soon as the ViewModel is built, so events published before the screen observes
     * its LiveData still update the stored values.
     */
    init {
        setupListeners()
    }

    /**
     * True only when the user is logged in, is on a live account and haveLiveAccountWithFunds() is
     * false.
     */
    fun shouldShowDepositMoneyStatus(): Boolean {
        return isLoggedIn && isLiveAccount && !haveLiveAccountWithFunds()
    }

    /**
     * Passes the flag straight to AccountManager, with a default of false.
     */
    fun isBrazil(withNoAccounts: Boolean = false): Boolean {
        return accountManager.isBrazil(withNoAccounts)
    }

    fun sendStartedRealAccountCreationEvent() {
        marketingManager.sendEvent("Account Creation Start")
    }

    /**
     * Call this after drawing the OA status, so that canChangeOAStatusAndPendingActions has a
     * baseline to compare against.
     */
    fun setShownOaStatusAndPendingActions() {
        shownOaStatus = accountOaStatus
        // Copying into a new ArrayList means later changes to the source list cannot alter the
        // recorded snapshot.
        shownOaPendingActions = ArrayList(getAccountOaStatusPendingActions())
        shownOaHaveLiveAccount = haveLiveAccount()
        shownOaHaveLiveAccountWithFunds = haveLiveAccountWithFunds()
        shownIsVerified = isVerified
        shownIsLiveAccount = isLiveAccount
        shownHasLoggedInInAnyLiveAccount = hasLoggedInInAnyLiveAccount()
    }

    // True unless the OA status, verification, pending actions, live-account state and the account in use (live, or
    // any live one logged in before, as after the card's Start trading) all match what was last shown
    fun canChangeOAStatusAndPendingActions(): Boolean {
        // Before the first snapshot every shown field is null, so each comparison against a
        // non-null current value fails and the method returns true. The pending-action lists count
        // as equal when their sizes match and at least one contains the other; for example, shown
        // [A, B] against current [A, C] has sizes 2 and 2, but neither list contains the other, so
        // the method returns true.
        return !(shownOaStatus == accountOaStatus
                && shownIsVerified == isVerified
                && (shownOaPendingActions?.size ?: 0) == getAccountOaStatusPendingActions().size
                && !(shownOaPendingActions?.containsAll(getAccountOaStatusPendingActions()) == false
                        && !(getAccountOaStatusPendingActions().containsAll(shownOaPendingActions ?: listOf())))
                && shownOaHaveLiveAccount == haveLiveAccount()
                && shownOaHaveLiveAccountWithFunds == haveLiveAccountWithFunds()
                && shownIsLiveAccount == isLiveAccount
                && shownHasLoggedInInAnyLiveAccount == hasLoggedInInAnyLiveAccount())
    }
    fun getServerInfo() {

        // The three flags go to WebClient unchanged, and nothing is returned to the caller.
        webClient.getServerInfo(
            false,
            false,
            true
        )
    }
    /**
     * Calls clearListeners first, so running this again cannot leave older subscriptions alive.
     * The logout-dialog and full-screen streams deliver on the main thread, and the other four
     * deliver on computation threads, which is why every handler uses postValue.
     */
    private fun setupListeners() {
        clearListeners()

        applicationReloadedSubscription = GlobalRxBus.listen(
            ApplicationReloadedEvent::class.java
        )
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { event -> handleApplicationReloaded(event) }

        refreshApplicationDataSubscription = GlobalRxBus.listen(
            RefreshApplicationDataEvent::class.java
        )
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { event -> handleRefreshApplicationData(event) }

        logOutSubscription = AccountRxBus.listen(
            LogoutEvent::class.java
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe { event -> handleApplicationLogoutEvent(event) }

        logoutDialogDismissSubscription = GlobalRxBus.listen(
            LogoutDialogDismissedEvent::class.java
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.computation())
            .subscribe { handleLogoutDialogDismissedAction(it) }

        updatedAccountOaStatusAndPendingActionsSubscription = AccountRxBus.listen(
            UpdatedAccountOaStatusAndPendingActionsEvent::class.java
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe { it ->
                handleAccountOaStatusAndPendingActionsUpdatedEvent(it)
            }

        closeFullScreenEconomicCalendarSubscription = GlobalRxBus.listen(
            ShowHideTabletFullScreenModeEvent::class.java
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { it ->
                handleShowHideFullScreenMode(it)
            }
    }

    /**
     * Posts true when the logout message is empty and false otherwise.
     */
    private fun handleApplicationLogoutEvent(event: LogoutEvent) {
        _accountStateLiveData.postValue(
            event.logoutMessage.isEmpty()
        )
    }

    private fun handleRefreshApplicationData(event: RefreshApplicationDataEvent) {
        _accountStateLiveData.postValue(event.isLoggedIn)
    }

    private fun handleApplicationReloaded(event: ApplicationReloadedEvent) {
        _accountStateLiveData.postValue(event.isLoggedIn)
    }

    /**
     * The payload carries no data; observers only learn that the OA status or pending actions
     * changed and must read the current state themselves.
     */
    private fun handleAccountOaStatusAndPendingActionsUpdatedEvent(event: UpdatedAccountOaStatusAndPendingActionsEvent) {
        _accountOaStatusAndPendingActionsLiveData.postValue(
            UpdatedAccountOaStatusAndPendingActions()
        )
    }

    /**
     * Always posts true, whatever the dismissed event contains.
     */
    private fun handleLogoutDialogDismissedAction(event: LogoutDialogDismissedEvent) {
        _logoutButtonEventLiveData.postValue(true)
    }

    /**
     * Only the NONE mode is forwarded; any other mode is dropped and the LiveData keeps its last
     * value.
     */
    private fun handleShowHideFullScreenMode(event: ShowHideTabletFullScreenModeEvent) {
        if (event.fullScreenMode == TabletFullScreenMode.NONE) {
            _fullScreenModeChangedLiveData.postValue(event.fullScreenMode)
        }
    }

    /**
     * Disposing the bus subscriptions here stops handlers from posting into a ViewModel that has
     * already been cleared.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    private fun clearListeners() {
        applicationReloadedSubscription?.dispose()
        refreshApplicationDataSubscription?.dispose()
        logOutSubscription?.dispose()
        logoutDialogDismissSubscription?.dispose()
        updatedAccountOaStatusAndPendingActionsSubscription?.dispose()
        closeFullScreenEconomicCalendarSubscription?.dispose()
    }

    /**
     * An empty marker type used only as a change signal.
     */
    class UpdatedAccountOaStatusAndPendingActions

    /**
     * Each getter exposes its MutableLiveData as read-only LiveData, so only this class can post
     * values.
     */
    fun getAccountStateLiveData(): LiveData<Boolean> {
        return _accountStateLiveData
    }

    fun getAccountOaStatusAndPendingActionsLiveData(): LiveData<UpdatedAccountOaStatusAndPendingActions> {
        return _accountOaStatusAndPendingActionsLiveData
    }

    fun getLogoutButtonEventLiveData(): LiveData<Boolean> {
        return _logoutButtonEventLiveData
    }

    fun getRefreshedTradingAccountsLiveData(): LiveData<Boolean> {
        return _refreshedTradingAccountsLiveData
    }

    fun getFullScreenModeChangedLiveData(): LiveData<TabletFullScreenMode> {
        return _fullScreenModeChangedLiveData
    }
}
