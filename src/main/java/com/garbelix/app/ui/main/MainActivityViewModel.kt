/*
 * Backs the main screen by listening on several app-wide Rx event buses and turning each event
 * into a value posted to a LiveData the screen observes. It also answers synchronous questions
 * about which account-related dialogs are due. Subscriptions are created once from init through
 * setupListeners and disposed in onCleared through clearListeners. The dialog checks combine login
 * and account state from the base class with timestamps, kept either on the account object
 * (persisted through accountManager.updateSettings) or only in this instance. State changes that
 * hide the switch-account button reset the in-memory timestamps and flags.
 */
package com.garbelix.app.ui.main

import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import atplatform.idl.ATPlatformMessages

import com.garbelix.app.constants.AccountDataState
import com.garbelix.app.constants.LoggerMessageType
import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.events.DeletedIterableInAppMessageEvent
import com.garbelix.app.io.events.LogoutEvent
import com.garbelix.app.io.events.MarginCallWarningEvent
import com.garbelix.app.io.events.RefreshApplicationDataEvent
import com.garbelix.app.io.events.ServerErrorEvent
import com.garbelix.app.io.events.ServerStatusEvent
import com.garbelix.app.io.events.ShowHideTabletFullScreenModeEvent
import com.garbelix.app.io.events.UpdatedAccountOaStatusAndPendingActionsEvent
import com.garbelix.app.io.events.UpdatedIterableInAppMessagesEvent
import com.garbelix.app.io.events.UpdatedIterableInAppMessagesUnreadCountEvent
import com.garbelix.app.io.events.UpdatedTradingAccountsEvent
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.IterableInAppMessagesRxBus
import com.garbelix.app.io.rx_bus.LightStreamerRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.IterableManager
import com.garbelix.app.managers.LogManager
import com.garbelix.app.managers.MarketingManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.managers.WinLossPercentagesManager
import com.garbelix.app.ui.logged_in.account.AccountViewModel
import com.garbelix.app.ui.logged_in.base.AccountBaseViewModel
import com.garbelix.app.ui.logged_in.news.NewsStoryViewModel
import com.garbelix.app.utils.ServerDateTime
import com.garbelix.app.utils.single_live_data.LiveEvent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Managers arrive by constructor injection; accountManager goes to AccountBaseViewModel, which
 * supplies account, isLoggedIn and the live-account checks used below without qualification.
 */
class MainActivityViewModel
@Inject
constructor(accountManager: AccountManager,
            private val logManager: LogManager,
            private val symbolManager: SymbolManager,
            private val iterableManager: IterableManager,
            private val winLossPercentagesManager: WinLossPercentagesManager,
            private val marketingManager: MarketingManager
) : AccountBaseViewModel(accountManager) {

    // Each subscription handle is kept so clearListeners can dispose it; all stay null until
    // setupListeners runs.
    private var updatedIterableInAppMessagesSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    private var deletedIterableInAppMessageSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    private var iterableInAppMessagesUnreadCountSubscription: io.reactivex.rxjava3.disposables.Disposable? =
        null
    // Handlers run on background schedulers, so every LiveData in this class is written with
    // postValue rather than setValue.
    private val messagesCountLiveData = MutableLiveData<MessagesCount>()
    private var marginCallWarningSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    private val marginCallWarningLiveData = MutableLiveData<MarginCallWarning>()
    private var applicationReloadedSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    private var  refreshApplicationDataSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    private var logOutSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    private val accountStateLiveData = MutableLiveData<Boolean>()
    private val updatedAccountOaStatusAndPendingActionsLiveData: MutableLiveData<AccountViewModel.UpdatedAccountOaStatusAndPendingActions> =
        MutableLiveData<AccountViewModel.UpdatedAccountOaStatusAndPendingActions>()
    private var  updatedAccountOaStatusAndPendingActionsSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    private var  closeFullScreenModeSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    private var  updatedTradingAccountsSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    // Set to true only after the shown flag for the first-live-account dialog has been persisted.
    private val oaAccountApprovedLiveData = LiveEvent<Boolean>()
    private val fullScreenModeChangedLiveData: MutableLiveData<FullScreenMode> = MutableLiveData()
    // In-memory gate for the first-live-account dialog; the screen can toggle it, and any state
    // change that hides the switch-account button sets it back to true.
    private var canCheckForOaNewFirstLiveAccount: Boolean = true
    private val serverErrorLiveData: MutableLiveData<ServerErrorAction> = MutableLiveData()
    private var  serverErrorSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    private val serverStatusLiveData: MutableLiveData<ServerStatusAction> = MutableLiveData()
    private var  serverStatusSubscription: io.reactivex.rxjava3.disposables.Disposable? = null
    // Server-time milliseconds of the last time shouldShowDepositMoneyDialog returned true; 0
    // means not yet in this session and makes the next check pass the time test.
    private var lastTimeDepositMoneyDialogWasShown: Long = 0
    // Explore navigation state that is only stored and read back here; resetOpenedFromExploreState
    // returns all three to their defaults.
    private var openedFromExploreNewsStory: NewsStoryViewModel.NewsStoryOpenedFromExplore? = null
    private var isEconomicCalendarOpenedFromExplore: Boolean = false
    private var isNewsFragmentOpenedFromExplore: Boolean = false

    // Subscribing at construction means events are handled for the whole life of the view model,
    // until onCleared.
    init {
        setupListeners()
    }


    // Reads the current unread count from iterableManager and wraps it. Three bus listeners call
    // this, so a message update, a deletion or a count change each re-post the count.
    fun updateUnreadMessagesCount() {
        messagesCountLiveData.postValue(MessagesCount(iterableManager.getMessagesUnreadCount()))
    }

    // Returns true only for a logged-in demo account with a non-zero demoExpirationDate and no
    // live account, once more than 30 days of server time have passed since dateCreated. Example:
    // created on the 1st, a check on the 31st at the same time gives false, and a later one gives
    // true. A null or blank creation date, or any parse error, leaves the result false.
    fun shouldShowDemoExpiredDialog(): Boolean {
        val account = account
        var shouldShowDemoExpiredDialog = false
        if (isLoggedIn && account.isDemo &&
                accountManager.account.demoExpirationDate != 0L && !haveLiveAccount()) {
            val accountCreationDate = account.dateCreated
            if (accountCreationDate != null && accountCreationDate.isNotNullAndEmpty()) {
                try {
                    shouldShowDemoExpiredDialog = ServerDateTime().currentServerDateTimeWithSeconds
                        .isAfter(ServerDateTime().getServerDateFormatTime(accountCreationDate).plusDays(30))
                } catch (ignored: Exception) {}
            }
        }
        return shouldShowDemoExpiredDialog
    }

    // Only logged-in demo accounts qualify. The first call with no stored ask time records now,
    // persists it and returns false, so the dialog waits a day. Later calls return true once more
    // than one day has passed since the stored time. This method does not move the stamp forward;
    // setLastTimeAskedToOpenRealAccount does. Example: with a stamp at 09:00 Monday, a call at
    // 08:00 Tuesday gives false and one at 09:01 Tuesday gives true.
    fun shouldShowAskForOpenRealAccountDialog(): Boolean {
        val account = account
        var shouldShowAskForOpenRealAccountDialog = isLoggedIn &&
                account.isDemo
        if (shouldShowAskForOpenRealAccountDialog) {
            if (account.lastTimeAskedToOpenRealAccount == 0L) {
                account.lastTimeAskedToOpenRealAccount = ServerDateTime().currentServerDateTimeWithSeconds.millis
                // Persisting runs in viewModelScope on the IO dispatcher; the in-memory stamp is
                // already set, so the returned result does not wait for the save.
                viewModelScope.launch(Dispatchers.IO) {
                    accountManager.updateSettings()
                }
                shouldShowAskForOpenRealAccountDialog = false
            } else {
                try {
                    shouldShowAskForOpenRealAccountDialog = ServerDateTime().currentServerDateTimeWithSeconds
                        .isAfter(ServerDateTime().getServerDateFormatTime(account.lastTimeAskedToOpenRealAccount).plusDays(1))
                } catch (ignored: Exception) {
                    shouldShowAskForOpenRealAccountDialog = false
                }
            }
        }
        return shouldShowAskForOpenRealAccountDialog
    }

    fun shouldShowDepositMoneyDialog(): Boolean {
        var hasEnoughTimePassed: Boolean
        // A zero mark short-circuits before any date parsing. If parsing fails the window counts
        // as elapsed, so a parse failure does not by itself block the dialog.
        try {
            hasEnoughTimePassed = (lastTimeDepositMoneyDialogWasShown == 0L) ||
                    ServerDateTime().currentServerDateTimeWithSeconds
                        .isAfter(ServerDateTime().getServerDateFormatTime(lastTimeDepositMoneyDialogWasShown).plusHours(4))
        } catch (ignored: Exception) {
            hasEnoughTimePassed = true;
        }
        // The timestamp is updated only when the result is true, so only a due dialog restarts
        // the four-hour window. Example: a call at 10:00 returns true, and a call at 13:00 returns
        // false and keeps the mark at 10:00, so the next true can come after 14:00.
        val shouldShowDepositMoneyDialog = hasEnoughTimePassed && isLoggedIn && isLiveAccount && !haveLiveAccountWithFunds()
        if (shouldShowDepositMoneyDialog) {
            lastTimeDepositMoneyDialogWasShown = ServerDateTime().currentServerDateTimeWithSeconds.millis
        }

        return shouldShowDepositMoneyDialog
    }

    // Restarts the one-day wait of shouldShowAskForOpenRealAccountDialog from now and persists the
    // new stamp in the background.
    fun setLastTimeAskedToOpenRealAccount() {
        account.lastTimeAskedToOpenRealAccount = ServerDateTime().currentServerDateTimeWithSeconds.millis
        viewModelScope.launch(Dispatchers.IO) {
            accountManager.updateSettings()
        }
    }

    /**
     * True when the only live account is a new one that has never been logged in to after OA changes.
     * Unless [withoutAlreadyShown] is set, it also requires the dialog not to have been shown yet.
     */
    fun canShowOaNewFirstLiveAccountDialog(withoutAlreadyShown: Boolean = false): Boolean {
        // The local flag is checked first and the remaining checks short-circuit in order, so when
        // the screen has disabled checking, none of the account queries run.
        return canCheckForOaNewFirstLiveAccount &&
                hasMadeChangesToOa() &&
                haveLiveAccount() &&
                !haveMoreThanOneLiveAccount() &&
                !hasLoggedInInAnyLiveAccount() &&
                if (withoutAlreadyShown) { true } else { !accountManager.hasShownOaNewFirstLiveAccountDialog() }
    }

    // Suspending; called from an IO coroutine before the approval event is posted.
    private suspend fun setHasShownOaNewFirstLiveAccountDialog() {
        accountManager.setHasShownOaNewFirstLiveAccountDialog()
    }

    // Screen-controlled switch for canShowOaNewFirstLiveAccountDialog;
    // handleApplicationStateChanges forces it back to true when passed false.
    fun enableDisableCheckForOaNewFirstLiveAccount(enable: Boolean) {
        canCheckForOaNewFirstLiveAccount = enable
    }

    fun canCheckForOaNewFirstLiveAccount(): Boolean {
        return canCheckForOaNewFirstLiveAccount
    }

    // Sends a fixed event name through marketingManager; no other state changes.
    fun sendStartedRealAccountCreationEvent() {
        marketingManager.sendEvent("Account Creation Start")
    }

    // Does nothing when logged out. With requestMessagesUpdate set, the refresh request is issued
    // before the display call.
    fun showInAppMessagesOneByOne(requestMessagesUpdate: Boolean = false) {
        if (isLoggedIn) {
            if (requestMessagesUpdate) {
                iterableManager.requestMessagesUpdate()
            }
            iterableManager.showInAppMessagesOneByOne()
        }
    }

    // Disposes any earlier subscriptions first, so a repeat call cannot leave duplicate listeners.
    // Most handlers run on the computation scheduler. The full-screen listener observes on the
    // main thread, and the refresh listener subscribes on the main thread but observes on
    // computation. Handlers only post to LiveData, which is allowed from any thread.
    private fun setupListeners() {
        clearListeners()

        // Three message events all end in the same count refresh; their payloads are not read.
        updatedIterableInAppMessagesSubscription = IterableInAppMessagesRxBus.listen(
            UpdatedIterableInAppMessagesEvent::class.java
        )
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { updatedIterableInAppMessagesEvent: UpdatedIterableInAppMessagesEvent -> updateUnreadMessagesCount() }
        deletedIterableInAppMessageSubscription = IterableInAppMessagesRxBus.listen(
            DeletedIterableInAppMessageEvent::class.java
        )
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { deletedIterableInAppMessageEvent: DeletedIterableInAppMessageEvent -> updateUnreadMessagesCount() }
        iterableInAppMessagesUnreadCountSubscription = IterableInAppMessagesRxBus.listen(
            UpdatedIterableInAppMessagesUnreadCountEvent::class.java
        )
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { updatedIterableInAppMessagesUnreadCountEvent: UpdatedIterableInAppMessagesUnreadCountEvent -> updateUnreadMessagesCount() }
        // Margin warnings arrive on the account bus and are mapped by category in
        // handleMarginCallWarningReceived.
        marginCallWarningSubscription = AccountRxBus.listen(
            MarginCallWarningEvent::class.java
        )
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { marginCallWarningEvent: MarginCallWarningEvent -> handleMarginCallWarningReceived(marginCallWarningEvent) }
        applicationReloadedSubscription = GlobalRxBus.listen(
            ApplicationReloadedEvent::class.java
        )
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { applicationReloadedEvent: ApplicationReloadedEvent -> handleApplicationReloaded(applicationReloadedEvent) }
        refreshApplicationDataSubscription = GlobalRxBus.listen(
            RefreshApplicationDataEvent::class.java
        )
            .observeOn(Schedulers.computation())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { refreshApplicationDataEvent: RefreshApplicationDataEvent -> handleRefreshApplicationDataEvent(refreshApplicationDataEvent) }
        logOutSubscription = AccountRxBus.listen(
            LogoutEvent::class.java
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe { logoutEvent: LogoutEvent -> handleApplicationLogoutEvent(logoutEvent) }
        updatedAccountOaStatusAndPendingActionsSubscription = AccountRxBus.listen(
            UpdatedAccountOaStatusAndPendingActionsEvent::class.java
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe { updatedAccountOaStatusAndPendingActionsEvent: UpdatedAccountOaStatusAndPendingActionsEvent ->
                handleAccountOaStatusAndPendingActionsUpdatedEvent(updatedAccountOaStatusAndPendingActionsEvent) }
        updatedTradingAccountsSubscription = AccountRxBus.listen(
            UpdatedTradingAccountsEvent::class.java
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe { updatedTradingAccountsEvent: UpdatedTradingAccountsEvent -> handleTradingAccountsUpdatedEvent(updatedTradingAccountsEvent) }
        // Observed on the main thread, but the handler still uses postValue, so the new mode
        // reaches observers on a later main-thread pass.
        closeFullScreenModeSubscription = GlobalRxBus.listen(
            ShowHideTabletFullScreenModeEvent::class.java
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { showHideTabletFullScreenModeEvent: ShowHideTabletFullScreenModeEvent -> handleShowHideTabletFullScreenMode(showHideTabletFullScreenModeEvent) }
        // Both streaming-connection listeners are filtered inside their handlers by login state.
        serverErrorSubscription = LightStreamerRxBus.listen(
            ServerErrorEvent::class.java
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe { serverErrorEvent: ServerErrorEvent -> handleServerError(serverErrorEvent) }
        serverStatusSubscription = LightStreamerRxBus.listen(
            ServerStatusEvent::class.java
        )
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe { serverStatusEvent: ServerStatusEvent -> handleServerStatus(serverStatusEvent) }
    }

    // The low category posts isExtremely=false and the extremely low category posts true. Any
    // other category posts nothing, which leaves the previous value in place. Public, so callers
    // can also pass an event in directly.
    fun handleMarginCallWarningReceived(marginCallWarningEvent: MarginCallWarningEvent) {
        when (marginCallWarningEvent.marginCallCategoryProto) {
            ATPlatformMessages.MarginCallCategoryProto.LOW_MARGIN_CALL_CATEGORY -> marginCallWarningLiveData.postValue(MarginCallWarning(false))
            ATPlatformMessages.MarginCallCategoryProto.EXTREMELY_LOW_MARGIN_CALL_CATEGORY -> marginCallWarningLiveData.postValue(
                MarginCallWarning(true)
            )

            else -> {}
        }
    }

    // Posts the reload's login flag first, then refreshes symbol icon versions and win/loss
    // percentages, then shows pending in-app messages, which does nothing when logged out.
    private fun handleApplicationReloaded(applicationReloadedEvent: ApplicationReloadedEvent) {
        // Updating liveData account state to show switch live demo button
        handleApplicationStateChanges(applicationReloadedEvent.isLoggedIn)
        symbolManager.getSymbolAndSymbolGroupIconsVersionAndUpdateCurrentUsedOnes()
        winLossPercentagesManager.getWinLossPercentages()
        showInAppMessagesOneByOne()
    }

    // A refresh only updates the posted login state; unlike a reload, it does not refresh symbols,
    // percentages or messages.
    private fun handleRefreshApplicationDataEvent(refreshApplicationDataEvent: RefreshApplicationDataEvent) {
        handleApplicationStateChanges(refreshApplicationDataEvent.isLoggedIn)
    }

    // An empty logout message posts true and keeps session state; a non-empty one posts false and
    // resets it through handleApplicationStateChanges.
    private fun handleApplicationLogoutEvent(logoutEvent: LogoutEvent) {
        handleApplicationStateChanges(logoutEvent.logoutMessage.isEmpty())
    }

    // Posting false also clears the session-only state. The first-live-account check is re-enabled
    // and the deposit timer returns to 0, so the next shouldShowDepositMoneyDialog passes its time
    // test at once.
    private fun handleApplicationStateChanges(shouldShowSwitchAccountButton: Boolean) {
        accountStateLiveData.postValue(shouldShowSwitchAccountButton)
        if (!shouldShowSwitchAccountButton) {
            // Reset starting values
            canCheckForOaNewFirstLiveAccount = true
            lastTimeDepositMoneyDialogWasShown = 0L
        }
    }

    // The event's contents are not read; each update posts a new, argument-less object as the
    // signal.
    private fun handleAccountOaStatusAndPendingActionsUpdatedEvent(updatedAccountOaStatusAndPendingActionsEvent: UpdatedAccountOaStatusAndPendingActionsEvent) {
        updatedAccountOaStatusAndPendingActionsLiveData.postValue(
            AccountViewModel.UpdatedAccountOaStatusAndPendingActions()
        )
    }

    // When the dialog is due, the shown flag is persisted on the IO dispatcher first, and only
    // then is true posted from a Main-dispatcher coroutine. A trading-accounts update arriving
    // after the save therefore finds the flag set and posts nothing.
    private fun handleTradingAccountsUpdatedEvent(updatedTradingAccountsEvent: UpdatedTradingAccountsEvent) {
        if (canShowOaNewFirstLiveAccountDialog()) {
            viewModelScope.launch(Dispatchers.IO) {
                setHasShownOaNewFirstLiveAccountDialog()
                viewModelScope.launch(Dispatchers.Main) {
                    oaAccountApprovedLiveData.postValue(true)
                }
            }
        }
    }

    private fun handleShowHideTabletFullScreenMode(showHideTabletFullScreenModeEvent: ShowHideTabletFullScreenModeEvent) {
        fullScreenModeChangedLiveData.postValue(FullScreenMode(showHideTabletFullScreenModeEvent.fullScreenMode))
    }

    // Handles only market-client errors while logged in. Code -1 maps to
    // SERVER_ERROR_ACCOUNT_EXPIRED and 31 to SERVER_ERROR_CONCURRENT_SESSION. Code 1 maps to
    // SERVER_ERROR_USER_PASSWORD_CHECK, but only once account data initialization has ended,
    // cached-live or not cached; in any other state it is dropped. Any other code posts UNKNOWN.
    // The three known codes are also sent to logManager, while UNKNOWN goes only to the local log.
    // The server message is carried through unchanged.
    private fun handleServerError(serverErrorEvent: ServerErrorEvent){
        if (accountManager.isLoggedIn && serverErrorEvent.isMarketClient)
            when (serverErrorEvent.code) {
                -1 -> {
                    Log.e("LS-init", "main_activity_server_status - LS_SERVER_ERROR_ACCOUNT_EXPIRED")
                    logManager.sendToLogger(LoggerMessageType.ERROR, "LS-Init",
                        "main_activity_server_status - LS_SERVER_ERROR_ACCOUNT_EXPIRED",
                        null, null,
                        true, false)
                    serverErrorLiveData.postValue(ServerErrorAction(ServerErrorAction.ServerErrorType.SERVER_ERROR_ACCOUNT_EXPIRED, serverErrorEvent.message))
                }
                1 -> {
                    if (accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_ENDED ||
                            accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_ENDED) {
                        Log.e("LS-init", "main_activity_server_status - SERVER_ERROR_USER_PASSWORD_CHECK")
                        logManager.sendToLogger(LoggerMessageType.ERROR, "LS-Init",
                            "main_activity_server_status - SERVER_ERROR_USER_PASSWORD_CHECK",
                            null, null,
                            true, false)
                        serverErrorLiveData.postValue(ServerErrorAction(ServerErrorAction.ServerErrorType.SERVER_ERROR_USER_PASSWORD_CHECK, serverErrorEvent.message))
                    }
                }
                31 -> {
                    Log.e("LS-init", "main_activity_server_status - LS_SERVER_ERROR_CONCURRENT_SESSION")
                    logManager.sendToLogger(LoggerMessageType.ERROR, "LS-Init",
                        "main_activity_server_status - LS_SERVER_ERROR_CONCURRENT_SESSION",
                        null, null,
                        true, false)
                    serverErrorLiveData.postValue(ServerErrorAction(ServerErrorAction.ServerErrorType.SERVER_ERROR_CONCURRENT_SESSION, serverErrorEvent.message))
                }
                else -> {
                    Log.e("LS-init", "main_activity_server_status - UNKNOWN")
                    serverErrorLiveData.postValue(ServerErrorAction(ServerErrorAction.ServerErrorType.UNKNOWN, serverErrorEvent.message))
                }
            }
    }


    // Skips events raised by a connecting-status change, and all events while logged out.
    // Otherwise an up server posts a relogin action and a down server posts a reconnect-dialog
    // action.
    private fun handleServerStatus(serverStatusEvent: ServerStatusEvent){
        if (accountManager.isLoggedIn && !serverStatusEvent.fromConnectingStatusChange) {
            if (serverStatusEvent.isUpAndRunning) {
                // Should try to login into the last used trading account
                serverStatusLiveData.postValue(
                    ServerStatusAction(ServerStatusAction.ServerStatusType.SERVER_UP_AND_RUNNING_TRY_RELOGIN))
            } else
                serverStatusLiveData.postValue(
                    ServerStatusAction(ServerStatusAction.ServerStatusType.SERVER_DOWN_SHOW_RECONNECT_DIALOG))
        }
    }


    // Null-safe calls skip handles that were never created. Disposed handles are kept in their
    // fields, and disposing an already disposed handle has no effect.
    private fun clearListeners() {
        updatedIterableInAppMessagesSubscription?.dispose()
        deletedIterableInAppMessageSubscription?.dispose()
        iterableInAppMessagesUnreadCountSubscription?.dispose()
        marginCallWarningSubscription?.dispose()
        applicationReloadedSubscription?.dispose()
        refreshApplicationDataSubscription?.dispose()
        logOutSubscription?.dispose()
        updatedAccountOaStatusAndPendingActionsSubscription?.dispose()
        updatedTradingAccountsSubscription?.dispose()
        closeFullScreenModeSubscription?.dispose()
        serverErrorSubscription?.dispose()
        serverStatusSubscription?.dispose()
    }

    // Stops all bus listeners when the view model is cleared, so the buses stop delivering to this
    // instance.
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    fun setOpenedFromExploreNewsStory(newsStory: NewsStoryViewModel.NewsStoryOpenedFromExplore?) {
        openedFromExploreNewsStory = newsStory
    }

    fun setIsEconomicCalendarOpenedFromExplore(isOpenedFromExplore: Boolean) {
        isEconomicCalendarOpenedFromExplore = isOpenedFromExplore
    }

    fun setIsNewsFragmentOpenedFromExplore(isOpenedFromExplore: Boolean) {
        isNewsFragmentOpenedFromExplore = isOpenedFromExplore
    }

    // Clears all three explore values together; callers set them one at a time with the setters
    // above.
    fun resetOpenedFromExploreState() {
        openedFromExploreNewsStory = null
        isEconomicCalendarOpenedFromExplore = false
        isNewsFragmentOpenedFromExplore = false
    }

    fun getOpenedFromExploreNewsStory(): NewsStoryViewModel.NewsStoryOpenedFromExplore? {
        return openedFromExploreNewsStory
    }


    fun getIsEconomicCalendarOpenedFromExplore(): Boolean {
        return isEconomicCalendarOpenedFromExplore
    }

    fun getIsNewsFragmentOpenedFromExplore(): Boolean {
        return isNewsFragmentOpenedFromExplore
    }



    // Carries the unread count read in updateUnreadMessagesCount; a new instance is created for
    // each post.
    class MessagesCount(val messagesCount : Int = 0)

    // isExtremely is true only for the extremely low margin category.
    class MarginCallWarning(val isExtremely: Boolean = false)

    // Wraps the mode taken from ShowHideTabletFullScreenModeEvent.
    class FullScreenMode(val fullScreenMode: TabletFullScreenMode)

    // Built only by handleServerError; message is the server's own text and may be null.
    class ServerErrorAction
    constructor(val serverErrorType: ServerErrorType, val message: String? = null) {

        enum class ServerErrorType {
            SERVER_ERROR_ACCOUNT_EXPIRED,
            SERVER_ERROR_USER_PASSWORD_CHECK,
            SERVER_ERROR_CONCURRENT_SESSION,
            UNKNOWN
        }
    }


    // Built only by handleServerStatus, with one of its two types depending on whether the server
    // reported itself up.
    class ServerStatusAction
    constructor(val serverStatusType: ServerStatusType) {
        enum class ServerStatusType {
            SERVER_UP_AND_RUNNING_TRY_RELOGIN,
            SERVER_DOWN_SHOW_RECONNECT_DIALOG
        }
    }



    // Each getter exposes its mutable holder only as read-only LiveData, so observers cannot post
    // to it.
    fun getMessagesCountLiveData(): LiveData<MessagesCount> {
        return messagesCountLiveData
    }

    fun getMarginCallWarningLiveData(): LiveData<MarginCallWarning> {
        return marginCallWarningLiveData
    }

    fun getAccountStateLiveData(): LiveData<Boolean> {
        return accountStateLiveData
    }

    fun getAccountOaStatusAndPendingActionsLiveData(): LiveData<AccountViewModel.UpdatedAccountOaStatusAndPendingActions> {
        return updatedAccountOaStatusAndPendingActionsLiveData
    }

    fun getOaAccountApprovedLiveData(): LiveData<Boolean> {
        return oaAccountApprovedLiveData
    }

    fun getFullScreenModeChangedLiveData(): LiveData<FullScreenMode> {
        return fullScreenModeChangedLiveData
    }

    fun getServerErrorLiveData(): LiveData<ServerErrorAction> {
        return serverErrorLiveData
    }

    fun getServerStatusLiveData(): LiveData<ServerStatusAction> {
        return serverStatusLiveData
    }

}
