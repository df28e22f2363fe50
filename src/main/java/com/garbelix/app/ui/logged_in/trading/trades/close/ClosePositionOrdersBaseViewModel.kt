/*
 * Builds the list of closable trades for one symbol and republishes it whenever an order event
 * arrives on the order bus. It marks which orders are chosen for closing by matching the
 * subclass's string set against order ids. It also listens on the global and symbol buses to track
 * login state and whether the symbol allows trade actions, and exposes every result as LiveData.
 * Construction subscribes to all buses and launches a subscription refresh. onCleared disposes the
 * bus subscriptions.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import atplatform.idl.ATPlatformCommon

import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.io.events.ActivatedOrderEvent
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.events.ClosedOrderEvent
import com.garbelix.app.io.events.DeletedOrderEvent
import com.garbelix.app.io.events.OpenedOrderEvent
import com.garbelix.app.io.events.OrderNewModifyCloseErrorEvent
import com.garbelix.app.io.events.RefreshApplicationDataEvent
import com.garbelix.app.io.events.UpdatedPositionOrdersEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SubscribingManager

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.ConcurrentSkipListSet

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

abstract class ClosePositionOrdersBaseViewModel constructor(
    val orderManager: OrderManager,
    val lightStreamerManager: LightStreamerManager,
    val subscribingManager: SubscribingManager,
    val accountManager: AccountManager
) : ViewModel() {

    /**
     * Wrapper posted through errorLiveData so observers receive the error code from
     * OrderNewModifyCloseErrorEvent.
     */
    class OrderError(val errorCodeProto: ATPlatformCommon.ErrorCodeProto)

    /**
     * Refresh order subscriptions
     */
    private fun refreshOrderSubscriptions() {
        /**
         * Runs on the IO dispatcher inside viewModelScope, so the refresh is cancelled if the
         * ViewModel is cleared first.
         */
        viewModelScope.launch(Dispatchers.IO) {
            subscribingManager.refreshSubscriptions()
        }
    }

    /**
     * Read at event time by the symbol filter and by getTradesPositions, so assigning it after
     * construction still takes effect; null is passed to the order manager as an empty string.
     */
    var symbolId: String? = null
    /**
     * Each bus subscription is kept so clearListeners can dispose it.
     */
    private var activatedOrderSubscription: Disposable? = null
    private var openedOrderSubscription: Disposable? = null
    private var closedOrderSubscription: Disposable? = null
    private var deletedOrderSubscription: Disposable? = null
    private var errorSubscription: Disposable? = null
    private var updatedPositionOrdersSubscription: Disposable? = null
    private var refreshApplicationDataSubscription: Disposable? = null
    private var applicationReloadedSubscription: Disposable? = null
    private var updatedSymbolSubscription: Disposable? = null

    /**
     * Protected so subclasses can publish their own lists; it is written from computation threads,
     * hence postValue everywhere.
     */
    protected var tradesPositionsListLiveData: MutableLiveData<List<ClosableTrades>> =
        MutableLiveData()
    private val accountStateLiveData = MutableLiveData<Boolean>()
    private var symbolUpdateLiveData = MutableLiveData<Boolean>()
    private val errorLiveData = MutableLiveData<OrderError>()
    /**
     * Captured once at construction, then changed only by the refresh and reload handlers.
     */
    private var shouldShowAccountInformation = accountManager.isLoggedIn

    /**
     * Runs after the property initializers above, so the LiveData fields exist before any handler
     * can post to them.
     */
    init {
        setupListeners()
        refreshOrderSubscriptions()
    }

    open fun getTradesPositions(): List<ClosableTrades> {
        // Each grouped entry is selected only if it is an order and some close-set string, with
        // every non-digit character stripped, parses to its id; for example "#1042" becomes 1042.
        // A set entry with no digits would make toLong throw.
        val sortedList = orderManager.getGroupedOrdersBySymbolId(true, symbolId ?: "").map { trades ->
            ClosableTrades(trades,
                trades.isOrder && getClosePositionsList().any {
                    val order = trades.order
                    // any stops at the first match, and the isOrder check skips the scan entirely
                    // for non-order entries.
                    order != null && it.filter { char -> char.isDigit() }.toLong() == order.id
                },
                false
            )
        }
        // The first item carries the selection state of the whole list
        sortedList.getOrNull(0)?.apply {
            // Overwrites the first item's flag with whether any order is selected; with order A
            // selected and order B not, it becomes true.
            isSelected = sortedList.firstOrNull {
                it.isOrder && it.isSelected
            } != null

            // Evaluated after the first item's isSelected was reassigned, so that item is judged
            // by its new value; a list with no orders yields true.
            areAllSelected = sortedList.firstOrNull {
                it.isOrder && !it.isSelected
            } == null
        }
        // Empty when the symbol has no groups, in which case the header step above is skipped by
        // getOrNull.
        return sortedList
    }

    fun showAccountInformation(): Boolean = shouldShowAccountInformation

    private fun setupListeners() {
        // Disposes earlier subscriptions first so a repeated call leaves no duplicate listeners.
        clearListeners()
        // Subscribed and observed on the computation scheduler, so getTradesPositions runs off the
        // main thread and results reach the UI through postValue.
        activatedOrderSubscription =
            OrderRxBus.listen(ActivatedOrderEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe {
                    handleActivatedOrderUpdate(it)
                }

        openedOrderSubscription =
            OrderRxBus.listen(OpenedOrderEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe {
                    handleOpenedOrderUpdate(it)
                }

        closedOrderSubscription =
            OrderRxBus.listen(ClosedOrderEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe {
                    handleClosedOrderUpdate(it)
                }

        deletedOrderSubscription =
            OrderRxBus.listen(DeletedOrderEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe {
                    handleDeletedOrderUpdate(it)
                }

        // The only stream observed on the main thread.
        errorSubscription =
            OrderRxBus.listen(OrderNewModifyCloseErrorEvent::class.java)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    handleOrderErrorReceived(it)
                }
        updatedPositionOrdersSubscription =
            OrderRxBus
                .listen(UpdatedPositionOrdersEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe {
                    handleUpdatedPositionOrdersUpdate(it)
                }
        refreshApplicationDataSubscription =
            GlobalRxBus.listen(RefreshApplicationDataEvent::class.java)
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .subscribe {
                    handleRefreshApplicationData(it)
                }
        applicationReloadedSubscription =
            GlobalRxBus.listen(ApplicationReloadedEvent::class.java)
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .subscribe {
                    handleApplicationReloaded(it)
                }
        updatedSymbolSubscription =
            SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
                .observeOn(Schedulers.computation())
                .subscribeOn(Schedulers.computation())
                .filter { it.symbolId == symbolId }
                .subscribe {
                    handleSymbolUpdated(it)
                }
    }

    /**
     * Public so a caller can stop updates before onCleared; the fields are not reset, and
     * disposing twice has no further effect in RxJava.
     */
    fun clearListeners() {
        activatedOrderSubscription?.dispose()
        openedOrderSubscription?.dispose()
        closedOrderSubscription?.dispose()
        deletedOrderSubscription?.dispose()
        errorSubscription?.dispose()
        updatedPositionOrdersSubscription?.dispose()
        applicationReloadedSubscription?.dispose()
        refreshApplicationDataSubscription?.dispose()
        updatedSymbolSubscription?.dispose()
    }

    /**
     * The four order handlers ignore the event and rebuild the whole list; they are open so
     * subclasses can react differently.
     */
    protected open fun handleActivatedOrderUpdate(it: ActivatedOrderEvent) {
        tradesPositionsListLiveData.postValue(getTradesPositions())
    }

    protected open fun handleOpenedOrderUpdate(it: OpenedOrderEvent) {
        tradesPositionsListLiveData.postValue(getTradesPositions())
    }

    protected open fun handleClosedOrderUpdate(it: ClosedOrderEvent) {
        tradesPositionsListLiveData.postValue(getTradesPositions())
    }

    protected open fun handleDeletedOrderUpdate(it: DeletedOrderEvent) {
        tradesPositionsListLiveData.postValue(getTradesPositions())
    }

    /**
     * Only the error code is kept from the event.
     */
    private fun handleOrderErrorReceived(event: OrderNewModifyCloseErrorEvent) =
        errorLiveData.postValue(
            OrderError(event.errorCodeProto)
        )

    protected open fun handleUpdatedPositionOrdersUpdate(it: UpdatedPositionOrdersEvent) {
        tradesPositionsListLiveData.postValue(getTradesPositions())
    }

    private fun handleRefreshApplicationData(event: RefreshApplicationDataEvent) {
        // Posts only when the login state actually changes, so observers are not notified of
        // repeats.
        if (shouldShowAccountInformation != event.isLoggedIn) {
            shouldShowAccountInformation = event.isLoggedIn
            accountStateLiveData.postValue(shouldShowAccountInformation)
        }
    }

    private fun handleApplicationReloaded(event: ApplicationReloadedEvent) {
        // Same change-only rule as the refresh handler, applied to the reload event.
        if (shouldShowAccountInformation != event.isLoggedIn) {
            shouldShowAccountInformation = event.isLoggedIn
            accountStateLiveData.postValue(shouldShowAccountInformation)
        }
    }

    fun isNettingOrBrazilHedgingNettingAccount() =
        accountManager.isNettingOrBrazilHedgingNettingAccount()

    private fun handleSymbolUpdated(it: UpdatedSymbolEvent) {
        // Only trade-settings-or-sessions and full updates can change whether trade actions are
        // allowed; other update types and events without a symbol post nothing.
        when (it.updateType) {
            SymbolUpdateType.TRADE_SETTINGS_OR_SESSIONS, SymbolUpdateType.ALL -> {
                it.symbol?.let { symbol ->
                    symbolUpdateLiveData.postValue(symbol.canDoTradeActions(true))
                }
            }
            else -> {
                // Ignored
            }
        }
    }

    fun getTradesPositionListLiveData(): LiveData<List<ClosableTrades>> = tradesPositionsListLiveData

    /**
     * Supplied by the subclass; a concurrent set because getTradesPositions reads it from
     * computation threads.
     */
    abstract fun getClosePositionsList() : ConcurrentSkipListSet<String>

    fun getAccountStateLiveData(): LiveData<Boolean> = accountStateLiveData

    fun getSymbolUpdateLiveData(): LiveData<Boolean> = symbolUpdateLiveData

    fun getErrorLiveData(): LiveData<OrderError> = errorLiveData

    /**
     * Disposes the bus subscriptions; the launched refresh coroutine is cancelled by
     * viewModelScope itself.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }
}
