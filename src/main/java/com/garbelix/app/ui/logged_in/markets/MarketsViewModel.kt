/*
 * Connects the markets screen to the watchlist, symbol, chart, account and price-alert managers.
 * At construction it subscribes to events on the global, account and markets Rx buses and starts
 * loading symbols and charts in the background. Bus events and UI calls change watchlists through
 * MarketsManager on IO coroutines, then post a filtered watchlist snapshot to LiveData and often
 * echo a follow-up event on MarketsRxBus. The screen observes four read-only LiveData streams:
 * watchlist actions, per-symbol view actions, login state and full-screen mode. Subscriptions are
 * disposed in onCleared, and re-subscribing first disposes the old ones.
 */
package com.garbelix.app.ui.logged_in.markets

import android.graphics.drawable.Drawable
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.io.db.watchlists.Watchlist
import com.garbelix.app.io.events.AddedNewWatchlistEvent
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.events.BaseConfirmationDialogActionEvent
import com.garbelix.app.io.events.ChangedWatchlistVisibilityEvent
import com.garbelix.app.io.events.EditTextDialogActionEvent
import com.garbelix.app.io.events.LogoutEvent
import com.garbelix.app.io.events.MakeWatchlistsEditableEvent
import com.garbelix.app.io.events.OutsideWatchlistClickEvent
import com.garbelix.app.io.events.RefreshApplicationDataEvent
import com.garbelix.app.io.events.RenamedWatchlistEvent
import com.garbelix.app.io.events.ShowHideTabletFullScreenModeEvent
import com.garbelix.app.io.events.WatchlistDeletedEvent
import com.garbelix.app.io.events.WatchlistSymbolDeletedEvent
import com.garbelix.app.io.events.WatchlistSymbolMovedEvent
import com.garbelix.app.io.events.WatchlistTabletContextMenuDismissedEvent
import com.garbelix.app.io.events.WatchlistTabletContextMenuOpenedEvent
import com.garbelix.app.io.events.WatchlistsRevertedToDefaultEvent
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.MarketsRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.IterableManager
import com.garbelix.app.managers.MarketsManager
import com.garbelix.app.managers.PriceAlertsManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.ui.logged_in.base.AccountBaseViewModel
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.utils.ResourcesProvider
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MarketsViewModel @Inject constructor(
        private val marketsManager: MarketsManager,
        private val chartManager: ChartManager,
        accountManager: AccountManager,
        private val symbolManager: SymbolManager,
        private val priceAlertsManager: PriceAlertsManager,
        private val iterableManager: IterableManager
) : AccountBaseViewModel(accountManager) {
    /**
     * Pairs what changed with a snapshot of every watchlist built by getFilteredWatchlists, so an
     * observer gets the action and the data together; the list defaults to empty when no snapshot
     * is given.
     */
    class MarketsAction(val watchlistsAction: WatchlistsAction, val watchlists: List<Watchlist> = emptyList()) {
        enum class WatchlistsAction {
            ADD_WATCHLIST,
            RENAME_WATCHLIST,
            EDIT_WATCHLIST,
            DELETE_WATCHLIST,
            CHANGE_VISIBILITY,
            REVERT_TO_DEFAULT,
            UPDATE_ALL,
            UPDATE_SYMBOLS,
            DELETED_SYMBOL
        }
    }

    /**
     * Optional fields stay null unless the action uses them: the tablet context-menu actions set
     * symbolId and isSelected, MAKE_WATCHLISTS_EDITABLE sets editable, and OUTSIDE_WATCHLIST_CLICK
     * sets none.
     */
    class MarketsSymbolViewAction(
            val symbolViewAction: SymbolViewAction,
            val symbolId: String? = null,
            val isSelected: Boolean? = null,
            val editable: Boolean? = null
    ) {
        enum class SymbolViewAction {
            TABLET_CONTEXT_MENU_OPENED,
            TABLET_CONTEXT_MENU_DISMISSED,
            MAKE_WATCHLISTS_EDITABLE,
            OUTSIDE_WATCHLIST_CLICK
        }
    }

    /**
     * Handles for the bus subscriptions made in setupListeners, kept so clearListeners can dispose
     * them; on a phone the two tablet context-menu handles stay null, and on a tablet the
     * outside-click handle does.
     */
    private var applicationReloadedSubscription: Disposable? = null
    private var refreshApplicationDataSubscription: Disposable? = null
    private var logOutSubscription: Disposable? = null
    private var editTextDialogActionSubscription: Disposable? = null
    private var watchlistsRevertedToDefaultSubscription: Disposable? = null
    private var watchlistDeletedSubscription: Disposable? = null
    private var watchlistSymbolDeletedSubscription: Disposable? = null
    private var makeWatchlistsEditableSubscription: Disposable? = null
    private var baseConfirmationDialogSubscription: Disposable? = null
    private var closeFullScreenSubscription: Disposable? = null
    private var outsideWatchlistClickSubscription: Disposable? = null
    private var watchlistTabletContextMenuDismissedSubscription: Disposable? = null
    private var watchlistTabletContextMenuOpenedSubscription: Disposable? = null
    /**
     * Private mutable streams, exposed to the view only as read-only LiveData by the accessors at
     * the end of the class.
     */
    private val marketsLiveData = MutableLiveData<MarketsAction>()
    private val marketsSymbolViewLiveData = MutableLiveData<MarketsSymbolViewAction>()
    private val accountStateLiveData = MutableLiveData<Boolean>()
    private val fullScreenModeChangedLiveData = MutableLiveData<TabletFullScreenMode>()
    /**
     * Set from the inherited login flag at construction, then overwritten by the
     * application-refresh and reload handlers, so the toolbar choice follows the latest login
     * state.
     */
    private var shouldShowLogoToolbar: Boolean = !isLoggedIn

    /**
     * Listeners are registered before the first symbol and chart load is started.
     */
    init {
        setupListeners()
        getSymbolsAndChartsAndSubscribeForUpdatesIfNeed()
    }

    /**
     * Builds new Watchlist objects rather than returning the manager's own, keeping only symbols
     * that are in the symbol map and not marked unavailable. Example: a watchlist holding A, B and
     * C, where B is missing from the map and C has isNotAvailable set, comes back holding only A.
     * With onlyVisible false, hidden watchlists are kept as well.
     */
    fun getFilteredWatchlists(onlyVisible: Boolean): List<Watchlist> {
        val watchlists: MutableList<Watchlist> = ArrayList()
        // Read once, so every watchlist is checked against the same snapshot of all symbols.
        val symbolsMap = symbolManager.allSymbolsAsMap
        for (watchlist in marketsManager.watchlists.filter { if (onlyVisible) it.visible else true }) {
            // Only the metadata is passed to the constructor; symbols are added below one by one,
            // and the symbol objects themselves are shared with the manager's watchlists.
            val newWatchlist = Watchlist(watchlist.id,
                    watchlist.accountId,
                    watchlist.name,
                    watchlist.position,
                    watchlist.deletable,
                    watchlist.visible,
                    watchlist.renameable)
            for (symbol in watchlist.symbols) {
                val symbolValue = symbolsMap[symbol.symbolId]
                val symbolExists = symbolValue != null && !symbolValue.isNotAvailable
                if (symbolExists) {
                    newWatchlist.symbols.add(symbol)
                }
            }
            watchlists.add(newWatchlist)
        }
        return watchlists
    }

    /**
     * Uses postValue because callers run on computation or IO threads. LiveData keeps only the
     * latest pending value, so several posts made before the main thread runs reach observers as
     * one.
     */
    fun requestMarketsUpdate(watchlistsAction: MarketsAction.WatchlistsAction) {
        marketsLiveData.postValue(MarketsAction(watchlistsAction, getFilteredWatchlists(false))
        )
    }

    fun showInAppMessagesOneByOne() {
        iterableManager.showInAppMessagesOneByOne()
    }

    /**
     * Unlike the reload handler, this refreshes data and login state without posting a watchlist
     * update.
     */
    private fun handleRefreshApplicationData(event: RefreshApplicationDataEvent) {
        getSymbolsAndChartsAndSubscribeForUpdatesIfNeed()
        shouldShowLogoToolbar = !event.isLoggedIn
        accountStateLiveData.postValue(event.isLoggedIn)
    }

    private fun handleApplicationReloaded(event: ApplicationReloadedEvent) {
        getSymbolsAndChartsAndSubscribeForUpdatesIfNeed()
        requestMarketsUpdate(MarketsAction.WatchlistsAction.UPDATE_ALL)
        shouldShowLogoToolbar = !event.isLoggedIn
        accountStateLiveData.postValue(event.isLoggedIn)
    }

    private fun handleApplicationLogoutEvent(event: LogoutEvent) {
        // Posts true when the logout message is empty and false otherwise.
        accountStateLiveData.postValue(event.logoutMessage.isEmpty())
    }

    /**
     * Launched on the application-wide scope instead of viewModelScope, so clearing this ViewModel
     * does not cancel the load through viewModelScope.
     */
    private fun getSymbolsAndChartsAndSubscribeForUpdatesIfNeed() {
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            marketsManager.getSymbolsAndChartsAndSubscribeForUpdatesIfNeed()
        }
    }

    /**
     * The three handlers below post an update only when the event's refresh flag is set; otherwise
     * the event is ignored here.
     */
    private fun handleWatchlistDeleted(event: WatchlistDeletedEvent) {
        if (event.refresh) {
            requestMarketsUpdate(MarketsAction.WatchlistsAction.DELETE_WATCHLIST)
        }
    }

    private fun handleWatchlistSymbolDeleted(event: WatchlistSymbolDeletedEvent) {
        if (event.refresh) {
            requestMarketsUpdate(MarketsAction.WatchlistsAction.DELETED_SYMBOL)
        }
    }

    private fun handleWatchlistsRevertedToDefault(event: WatchlistsRevertedToDefaultEvent) {
        if (event.refresh) {
            requestMarketsUpdate(MarketsAction.WatchlistsAction.REVERT_TO_DEFAULT)
        }
    }

    /**
     * Runs on the main thread. It stores the mode in the manager first, so the EDIT_WATCHLIST
     * snapshot and the symbol-view action both follow the new flag.
     */
    private fun handleMakeWatchlistsEditable(event: MakeWatchlistsEditableEvent) {
        marketsManager.setAreWatchlistsInEditableMode(event.editable)
        marketsLiveData.postValue(MarketsAction(MarketsAction.WatchlistsAction.EDIT_WATCHLIST, getFilteredWatchlists(false)))
        marketsSymbolViewLiveData.postValue(MarketsSymbolViewAction(
                MarketsSymbolViewAction.SymbolViewAction.MAKE_WATCHLISTS_EDITABLE,
                editable = event.editable))
    }

    /**
     * Only the two request codes below are handled; any other code from the shared dialog bus is
     * ignored, as is a cancel.
     */
    private fun handleEditTextDialogAction(editTextDialogActionEvent: EditTextDialogActionEvent) {
        when (editTextDialogActionEvent.requestCode) {
            // add new watchlist dialog
            20 -> {
                if (editTextDialogActionEvent.isConfirm) {
                    viewModelScope.launch(Dispatchers.IO) {
                        // The watchlist list is updated before AddedNewWatchlistEvent is posted,
                        // so listeners on that event see the new state; the manager's result goes
                        // to them with the entered text.
                        val result = marketsManager.addNewWatchlist(editTextDialogActionEvent.text)
                        requestMarketsUpdate(MarketsAction.WatchlistsAction.ADD_WATCHLIST)
                        MarketsRxBus.post(AddedNewWatchlistEvent(editTextDialogActionEvent.text, result))
                    }
                }
            }
            // rename watchlist dialog
            21 -> {
                if (editTextDialogActionEvent.isConfirm) {
                    viewModelScope.launch(Dispatchers.IO) {
                        // Same order as the add branch: rename, post the update, then announce
                        // RenamedWatchlistEvent with the text and result.
                        val result = marketsManager.renameWatchlist(editTextDialogActionEvent.text)
                        requestMarketsUpdate(MarketsAction.WatchlistsAction.RENAME_WATCHLIST)
                        MarketsRxBus.post(RenamedWatchlistEvent(editTextDialogActionEvent.text, result))
                    }
                }
            }
        }
    }

    private fun handleBaseConfirmationDialogAction(event: BaseConfirmationDialogActionEvent) {
        // Other request codes on the global bus belong to other dialogs and fall through
        // unhandled.
        when (event.requestCode) {
            // revert watchlists to default confirmation
            40 -> {
                if (event.isConfirm) {
                    revertWatchlistsToDefault()
                }
            }
        }
    }

    private fun handleShowHideFullScreenMode(event: ShowHideTabletFullScreenModeEvent) {
        // Only the switch back to NONE is forwarded; entering any full-screen mode posts nothing
        // here.
        if (event.fullScreenMode == TabletFullScreenMode.NONE) {
            fullScreenModeChangedLiveData.postValue(event.fullScreenMode)
        }
    }

    fun setSelectedWatchlist(watchlistName: String) {
        marketsManager.setCurrentSelectedWatchlistName(watchlistName)
    }

    /**
     * These read-only properties pass straight through to MarketsManager on each access, so they
     * reflect its current watchlist at the time of the read.
     */
    val defaultCurrentWatchlistPosition: Int get() {
        return marketsManager.getDefaultCurrentWatchlistPosition()
    }

    val currentSelectedWatchlistName: String get() {
        return marketsManager.getCurrentSelectedWatchlistName()
    }

    val currentWatchlistName: String get() {
        return marketsManager.getWatchlistName()
    }

    val isRenameable: Boolean get() {
        return marketsManager.isWatchlistRenamable()
    }

    val isDeleatable: Boolean get() {
        return marketsManager.isWatchlistDeletable()
    }

    val isVisible: Boolean get() {
        return marketsManager.isWatchlistVisible()
    }

    fun isOnlyOneVisible(): Boolean {
        return marketsManager.isOnlyOneVisible()
    }

    /**
     * True when the manager's current watchlist has position 0.
     */
    val isFirstWatchlist: Boolean get() {
        return marketsManager.currentWatchlist.position == 0
    }

    fun areWatchlistsInEditableMode(): Boolean {
        return marketsManager.getAreWatchlistsInEditableMode()
    }

    fun defaultChartPeriod(symbolId: String): ATPlatformMessages.HistoryQuotesPeriodProto {
        return chartManager.getLastChartPeriodOrDefault(symbolId)
    }

    fun showLogoToolbar(): Boolean {
        return shouldShowLogoToolbar
    }

    val isMultiBranchAccount: Boolean
        get() = accountManager.isMultiBranchAccount()

    /**
     * Recomputed on every read. The icon comes from the brazil theme attribute when the account is
     * Brazilian and from the international attribute otherwise, and may be null.
     */
    val branchIconAndName: AccountBranchIconAndName
        get() {
            val branchIcon: Drawable? = if (accountManager.isBrazil()) {
                ResourcesProvider.getDrawableAttr(R.attr.view_account_image_type_brazil)
            } else {
                ResourcesProvider.getDrawableAttr(R.attr.view_account_image_type_international)
            }
            val branchName = accountManager.getAccountBranchMapped(isSwitchAccount = false)
            return AccountBranchIconAndName(branchIcon, branchName)
        }

    /**
     * Counts the manager's current alert list on every read.
     */
    val priceAlertsCount: Int
        get() = priceAlertsManager.priceAlertsAsList.size

    /**
     * The manager returns the new visibility, and currentWatchlist.position is read after the
     * change, so the event carries the post-change state.
     */
    fun changeVisibility() {
        viewModelScope.launch(Dispatchers.IO) {
            val visible = marketsManager.changeVisibility()
            requestMarketsUpdate(MarketsAction.WatchlistsAction.CHANGE_VISIBILITY)
            MarketsRxBus.post(ChangedWatchlistVisibilityEvent(marketsManager.currentWatchlist.position, visible, false))
        }
    }

    /**
     * After deleting, editable mode is switched off in the manager; then the update is posted, and
     * the events follow. MakeWatchlistsEditableEvent is handled on the main thread by
     * handleMakeWatchlistsEditable, which clears the mode again and posts EDIT_WATCHLIST and a
     * symbol-view action.
     */
    fun deleteWatchlist() {
        viewModelScope.launch(Dispatchers.IO) {
            val position = marketsManager.deleteWatchlist()
            marketsManager.setAreWatchlistsInEditableMode(false)
            requestMarketsUpdate(MarketsAction.WatchlistsAction.DELETE_WATCHLIST)
            MarketsRxBus.post(WatchlistDeletedEvent(position, false))
            MarketsRxBus.post(MakeWatchlistsEditableEvent(false))
        }
    }

    /**
     * Nothing is posted to marketsLiveData directly; the update comes when
     * handleMakeWatchlistsEditable receives the event.
     */
    fun makeWatchlistsNotEditable() {
        viewModelScope.launch(Dispatchers.IO) {
            marketsManager.setAreWatchlistsInEditableMode(false)
            MarketsRxBus.post(MakeWatchlistsEditableEvent(false))
        }
    }

    /**
     * The position goes only into the event; the manager removes the symbol by its id.
     */
    fun deleteWatchlistSymbol(position: Int, symbolId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            marketsManager.deleteWatchlistSymbol(symbolId)
            requestMarketsUpdate(MarketsAction.WatchlistsAction.DELETED_SYMBOL)
            MarketsRxBus.post(WatchlistSymbolDeletedEvent(position, symbolId, false))
        }
    }

    /**
     * No snapshot is posted after a move, and this class does not subscribe to
     * WatchlistSymbolMovedEvent.
     */
    fun moveWatchlistSymbol(fromPosition: Int, toPosition: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            marketsManager.moveWatchlistSymbol(fromPosition, toPosition)
            MarketsRxBus.post(WatchlistSymbolMovedEvent(fromPosition, toPosition, false))
        }
    }

    /**
     * Called only from the confirmation-dialog handler when the dialog is confirmed.
     */
    private fun revertWatchlistsToDefault() {
        viewModelScope.launch(Dispatchers.IO) {
            marketsManager.revertWatchlistsToDefault()
            requestMarketsUpdate(MarketsAction.WatchlistsAction.REVERT_TO_DEFAULT)
            MarketsRxBus.post(WatchlistsRevertedToDefaultEvent(false))
        }
    }

    /**
     * Shows a generic stacked notification with the chart-hint text and RepeatType.ONE.
     */
    fun showChartHint() {
        StackedNotification.create()
                .setContentType(StackedNotification.ContentType.GENERIC)
                .setText(ResourcesProvider.getString(R.string.text_tap_and_hold_on_a_chart_to_open_it_in_full_screen))
                .setRepeatType(StackedNotification.RepeatType.ONE)
                .show()
    }

    /**
     * Disposes any earlier subscriptions first, so calling this again does not leave duplicate
     * handlers on the buses. Data and dialog events are handled on the computation scheduler,
     * while events that only drive view state are observed on the main thread.
     */
    private fun setupListeners() {
        clearListeners()
        applicationReloadedSubscription = GlobalRxBus.listen(ApplicationReloadedEvent::class.java)
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .subscribe { event: ApplicationReloadedEvent -> handleApplicationReloaded(event) }
        refreshApplicationDataSubscription = GlobalRxBus.listen(RefreshApplicationDataEvent::class.java)
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .subscribe { event: RefreshApplicationDataEvent -> handleRefreshApplicationData(event) }
        // Listens on the account bus, unlike the others, which use the global or markets bus.
        logOutSubscription = AccountRxBus.listen(LogoutEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { logoutEvent: LogoutEvent -> handleApplicationLogoutEvent(logoutEvent) }
        editTextDialogActionSubscription = GlobalRxBus.listen(EditTextDialogActionEvent::class.java)
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .subscribe { editTextDialogActionEvent: EditTextDialogActionEvent -> handleEditTextDialogAction(editTextDialogActionEvent) }
        watchlistsRevertedToDefaultSubscription = MarketsRxBus.listen(WatchlistsRevertedToDefaultEvent::class.java)
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .subscribe { event: WatchlistsRevertedToDefaultEvent -> handleWatchlistsRevertedToDefault(event) }
        watchlistDeletedSubscription = MarketsRxBus.listen(WatchlistDeletedEvent::class.java)
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .subscribe { event: WatchlistDeletedEvent -> handleWatchlistDeleted(event) }
        watchlistSymbolDeletedSubscription = MarketsRxBus.listen(WatchlistSymbolDeletedEvent::class.java)
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .subscribe { event: WatchlistSymbolDeletedEvent -> handleWatchlistSymbolDeleted(event) }
        // Observed on the main thread, unlike the other markets-bus events, so the editable-mode
        // switch and both LiveData posts happen there.
        makeWatchlistsEditableSubscription = MarketsRxBus.listen(MakeWatchlistsEditableEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { event: MakeWatchlistsEditableEvent -> handleMakeWatchlistsEditable(event) }
        baseConfirmationDialogSubscription = GlobalRxBus.listen(BaseConfirmationDialogActionEvent::class.java)
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .subscribe { event: BaseConfirmationDialogActionEvent -> handleBaseConfirmationDialogAction(event) }
        closeFullScreenSubscription = GlobalRxBus.listen(ShowHideTabletFullScreenModeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { event: ShowHideTabletFullScreenModeEvent -> handleShowHideFullScreenMode(event) }
        // Phones get only the outside-click listener and tablets only the two context-menu
        // listeners; the other handles stay null.
        if (ResourcesProvider.isPhone()) {
            outsideWatchlistClickSubscription = GlobalRxBus.listen(OutsideWatchlistClickEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe { handleOutsideWatchlistClickEvent() }
        } else {
            watchlistTabletContextMenuDismissedSubscription = GlobalRxBus.listen(WatchlistTabletContextMenuDismissedEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe { event: WatchlistTabletContextMenuDismissedEvent -> handleWatchlistTabletContextMenuDismissedEvent(event) }
            watchlistTabletContextMenuOpenedSubscription = GlobalRxBus.listen(WatchlistTabletContextMenuOpenedEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .subscribe { event: WatchlistTabletContextMenuOpenedEvent -> handleWatchlistTabletContextMenuOpenedEvent(event) }
        }
    }

    private fun handleOutsideWatchlistClickEvent() {
        marketsSymbolViewLiveData.postValue(MarketsSymbolViewAction(
                MarketsSymbolViewAction.SymbolViewAction.OUTSIDE_WATCHLIST_CLICK))
    }

    /**
     * Marks the symbol as selected while its tablet context menu is open; the dismissed handler
     * below clears it with isSelected false.
     */
    private fun handleWatchlistTabletContextMenuOpenedEvent(event: WatchlistTabletContextMenuOpenedEvent) {
        marketsSymbolViewLiveData.postValue(MarketsSymbolViewAction(
                MarketsSymbolViewAction.SymbolViewAction.TABLET_CONTEXT_MENU_OPENED,
                symbolId = event.symbolId,
                isSelected = true))
    }

    private fun handleWatchlistTabletContextMenuDismissedEvent(event: WatchlistTabletContextMenuDismissedEvent) {
        marketsSymbolViewLiveData.postValue(MarketsSymbolViewAction(
                MarketsSymbolViewAction.SymbolViewAction.TABLET_CONTEXT_MENU_DISMISSED,
                symbolId = event.symbolId,
                isSelected = false))
    }


    /**
     * Each handle is null-checked because some are never assigned, depending on the device type or
     * whether setupListeners has run. The handles are not reset to null after disposal, so a later
     * call disposes them again.
     */
    private fun clearListeners() {
        if (applicationReloadedSubscription != null)
            applicationReloadedSubscription!!.dispose()
        if (refreshApplicationDataSubscription != null)
            refreshApplicationDataSubscription!!.dispose()
        if (logOutSubscription != null)
            logOutSubscription!!.dispose()
        if (editTextDialogActionSubscription != null)
            editTextDialogActionSubscription!!.dispose()
        if (watchlistsRevertedToDefaultSubscription != null)
            watchlistsRevertedToDefaultSubscription!!.dispose()
        if (watchlistDeletedSubscription != null)
            watchlistDeletedSubscription!!.dispose()
        if (watchlistSymbolDeletedSubscription != null)
            watchlistSymbolDeletedSubscription!!.dispose()
        if (makeWatchlistsEditableSubscription != null)
            makeWatchlistsEditableSubscription!!.dispose()
        if (baseConfirmationDialogSubscription != null)
            baseConfirmationDialogSubscription!!.dispose()
        if (closeFullScreenSubscription != null)
            closeFullScreenSubscription!!.dispose()
        if (outsideWatchlistClickSubscription != null)
            outsideWatchlistClickSubscription!!.dispose()
        if (watchlistTabletContextMenuDismissedSubscription != null)
            watchlistTabletContextMenuDismissedSubscription!!.dispose()
        if (watchlistTabletContextMenuOpenedSubscription != null)
            watchlistTabletContextMenuOpenedSubscription!!.dispose()
    }

    /**
     * Disposes the bus subscriptions that would otherwise outlive the ViewModel. Coroutines on
     * viewModelScope are cancelled by the framework, but the load started on the application scope
     * is not.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    val marketsActionLiveData: LiveData<MarketsAction>
        get() = marketsLiveData

    val symbolViewActionLiveData: LiveData<MarketsSymbolViewAction>
        get() = marketsSymbolViewLiveData

    fun getAccountStateLiveData(): LiveData<Boolean> {
        return accountStateLiveData
    }

    fun getFullScreenModeChangedLiveData(): LiveData<TabletFullScreenMode> {
        return fullScreenModeChangedLiveData
    }

    /**
     * Holds the result of branchIconAndName; the icon is null when the theme attribute gives no
     * drawable.
     */
    class AccountBranchIconAndName(val icon: Drawable?, val name: String)

}
