/*
 * Keeps an in-memory, newest-first history of closed position orders, closed pending orders and
 * account balance operations, fed by events from the order and account buses. A server reply to
 * getHistory fills all three sets, merging by id. Live events then add or remove single entries,
 * post an update event on the history bus and raise hasChangesToSaveInCache. The getters merge
 * chosen sets into a fresh sorted copy. Listeners are subscribed on construction, so handlers can
 * run before any caller asks for data.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformCommon

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.events.CanceledOrderEvent
import com.garbelix.app.io.events.ClosedOrderEvent
import com.garbelix.app.io.events.DeletedOrderEvent
import com.garbelix.app.io.events.UpdatedHistoryAccountBalanceOperationsEvent
import com.garbelix.app.io.events.UpdatedHistoryPendingOrdersEvent
import com.garbelix.app.io.events.UpdatedHistoryPositionOrdersEvent
import com.garbelix.app.io.ls.events.GetClosedOrdersForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateAccountBalanceNotificationMessageEvent
import com.garbelix.app.io.ls.message.initialization.GetClosedOrdersForAccountMessage
import com.garbelix.app.io.models.History
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.HistoryRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus

import dagger.hilt.android.EntryPointAccessors

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.ConcurrentSkipListSet

class HistoryManager : BaseManager() {
    /**
     * Each manager is looked up through the Hilt entry point on first access rather than at
     * construction, and the same instance is reused afterwards.
     */
    val accountManager: AccountManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.HistoryManagerEntryPoint::class.java).accountManager }
    val symbolManager: SymbolManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.HistoryManagerEntryPoint::class.java).symbolManager }
    val orderManager: OrderManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.HistoryManagerEntryPoint::class.java).orderManager }
    val accountCacheManager: AccountCacheManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.HistoryManagerEntryPoint::class.java).accountCacheManager }
    val accountInitializeManager: AccountInitializeManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.HistoryManagerEntryPoint::class.java).accountInitializeManager }

    /**
     * Sorts newest first by close time for orders or operation time for balance operations, then
     * by id descending. The skip-list sets below use this comparator for equality too, so two
     * entries with the same time and id count as one: with an order closed at 1000 with id 5
     * already present, adding a balance operation at 1000 with id 5 does nothing.
     */
    val historyComparator = compareByDescending<History> { if (it.isOrder) it.historyOrder!!.closeTimeTimestamp else it.historyAccountBalanceOperation!!.timeTimestamp }.thenByDescending { if (it.isOrder) it.historyOrder!!.id else it.historyAccountBalanceOperation!!.id }

    private var getClosedOrdersForAccountSubscription: Disposable? = null

    private var updateAccountBalanceSubscription: Disposable? = null

    private var closedOrderSubscription: Disposable? = null

    private var canceledOrderSubscription: Disposable? = null

    private var deletedOrderSubscription: Disposable? = null

    /**
     * All three sets use the concurrent skip-list set because the handlers run on computation
     * threads while callers may read from others.
     */
    val accountBalanceOperations: MutableSet<History> = ConcurrentSkipListSet(historyComparator)

    val positionOrders: MutableSet<History> = ConcurrentSkipListSet(historyComparator)

    val pendingOrders: MutableSet<History> = ConcurrentSkipListSet(historyComparator)

    /**
     * Set by every live handler, but not by the bulk reply handler; nothing in this class resets
     * it.
     */
    var hasChangesToSaveInCache = false

    init {
        // Listeners go live as soon as the manager exists, so events posted before any data is
        // requested are still collected.
        setupListeners()
    }

    fun getAll(): ConcurrentSkipListSet<History> {
        return getGroupedHistoryOrdersAndAccountBalanceOperations(true, true, true)
    }

    fun getAccountBalanceOperationsAndPositionOrders(): ConcurrentSkipListSet<History> {
        return getGroupedHistoryOrdersAndAccountBalanceOperations(true, true, false)
    }

    fun getAccountBalanceOperationsAndPendingOrders(): ConcurrentSkipListSet<History> {
        return getGroupedHistoryOrdersAndAccountBalanceOperations(true, false, true)
    }

    fun getPositionAndPendingOrders(): ConcurrentSkipListSet<History> {
        return getGroupedHistoryOrdersAndAccountBalanceOperations(false, true, true)
    }

    /**
     * Looks up by id across all three sets, so an id can also match a balance operation, not only
     * an order.
     */
    operator fun get(orderId: Long): History? {
        return getHistoryOrder(orderId)
    }

    private fun getHistoryOrder(orderId: Long): History? {
        synchronized(getAll()) {
            // Iterates a merged copy in newest-first order, so when several entries share the id
            // the newest one is returned.
            for (history in getAll()) {
                if (history.isOrder && history.historyOrder!!.id == orderId) return history
                if (!history.isBalanceOperation) continue
                if (history.historyAccountBalanceOperation!!.id != orderId) continue
                return history
            }
        }
        return null
    }

    private fun getGroupedHistoryOrdersAndAccountBalanceOperations(showAccountBalanceOperations: Boolean = true, showPositionOrders: Boolean = true, showPendingOrders: Boolean = true): ConcurrentSkipListSet<History> {
        // Always builds a new set, so callers can change the result without touching the stored
        // sets; entries equal under the comparator across sets collapse into one.
        val groupedHistoryOrdersAndAccountBalanceOperations = ConcurrentSkipListSet(historyComparator)
        if (showAccountBalanceOperations) groupedHistoryOrdersAndAccountBalanceOperations.addAll(accountBalanceOperations)
        if (showPositionOrders) groupedHistoryOrdersAndAccountBalanceOperations.addAll(positionOrders)
        if (showPendingOrders) groupedHistoryOrdersAndAccountBalanceOperations.addAll(pendingOrders)
        return groupedHistoryOrdersAndAccountBalanceOperations
    }

    fun getHistory(from: Long, to: Long) {
        // Only sends the request; the closed orders and balance operations arrive later as a
        // GetClosedOrdersForAccountNotificationMessageEvent handled below.
        val getClosedOrdersForAccountMessage = GetClosedOrdersForAccountMessage(from, to)
        getClosedOrdersForAccountMessage.executeNow()
    }

    fun setupListeners() {
        // Each subscription is created only when absent or disposed, so calling setupListeners
        // again does not double-subscribe. Handlers run on the computation scheduler, off the
        // posting thread.
        if (getClosedOrdersForAccountSubscription == null || (getClosedOrdersForAccountSubscription != null && getClosedOrdersForAccountSubscription!!.isDisposed)) getClosedOrdersForAccountSubscription = OrderRxBus.listen(GetClosedOrdersForAccountNotificationMessageEvent::class.java).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe { event: GetClosedOrdersForAccountNotificationMessageEvent -> handleClosedOrdersForAccountReceived(event) }
        if (updateAccountBalanceSubscription == null || (updateAccountBalanceSubscription != null && updateAccountBalanceSubscription!!.isDisposed)) updateAccountBalanceSubscription = AccountRxBus.listen(UpdateAccountBalanceNotificationMessageEvent::class.java).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe { event: UpdateAccountBalanceNotificationMessageEvent -> handleUpdateAccountBalanceReceived(event) }
        if (closedOrderSubscription == null || (closedOrderSubscription != null && closedOrderSubscription!!.isDisposed)) closedOrderSubscription = OrderRxBus.listen(ClosedOrderEvent::class.java).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe { event: ClosedOrderEvent -> handleClosedOrderReceived(event) }
        if (canceledOrderSubscription == null || (canceledOrderSubscription != null && canceledOrderSubscription!!.isDisposed)) canceledOrderSubscription = OrderRxBus.listen(CanceledOrderEvent::class.java).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe { event: CanceledOrderEvent -> handleCancelOrderReceived(event) }
        if (deletedOrderSubscription == null || (deletedOrderSubscription != null && deletedOrderSubscription!!.isDisposed)) deletedOrderSubscription = OrderRxBus.listen(DeletedOrderEvent::class.java).subscribeOn(Schedulers.computation()).observeOn(Schedulers.computation()).subscribe { event: DeletedOrderEvent -> handleDeleteOrderReceived(event) }
    }

    private fun handleClosedOrdersForAccountReceived(event: GetClosedOrdersForAccountNotificationMessageEvent) {
        // Replies for requests not sent from mobile are ignored entirely.
        if (!event.isSentFromMobile) return
        // A reply replayed from the cache is not saved back to it; only a fresh server reply is
        // stored.
        if (!event.isCached) accountCacheManager.saveClosedOrdersForAccountMessage(event.data)
        for (orderProto in event.data.ordersList) {
            // Any type other than BUY or SELL is filed as a pending order, the same split the
            // delete handler uses.
            if (orderProto.orderType != ATPlatformCommon.OrderTypeProto.BUY && orderProto.orderType != ATPlatformCommon.OrderTypeProto.SELL) {
                // An entry with the same order id has its proto replaced in place; otherwise a new
                // History is added, so repeated replies do not grow the set with copies.
                this.pendingOrders.firstOrNull { it.historyOrder?.id == orderProto.id }?.historyOrder?.let { it.setOrderProto(orderProto) } ?: pendingOrders.add(History(orderProto))
                continue
            }
            this.positionOrders.firstOrNull { it.historyOrder?.id == orderProto.id }?.historyOrder?.let { it.setOrderProto(orderProto) } ?: positionOrders.add(History(orderProto))
        }
        HistoryRxBus.post(UpdatedHistoryPositionOrdersEvent())
        HistoryRxBus.post(UpdatedHistoryPendingOrdersEvent())
        // Operations with a non-zero inverse operation id are skipped, so only original operations
        // are kept; matching ids are updated in place, others are added.
        for (accountBalanceOperationProto in event.data.accountBalanceOperationsList) if (accountBalanceOperationProto != null && accountBalanceOperationProto.inverseOperationId == 0L) this.accountBalanceOperations.firstOrNull { it.historyAccountBalanceOperation?.id == accountBalanceOperationProto.id }?.historyAccountBalanceOperation?.let { it.setAccountBalanceOperationProto(accountBalanceOperationProto) }
                ?: accountBalanceOperations.add(History(null, accountBalanceOperationProto))
        orderManager.addToLastTradedSymbols(event.data.ordersList)
        HistoryRxBus.post(UpdatedHistoryAccountBalanceOperationsEvent())
        // Reports completion only after all three sets are filled and the update events are
        // posted.
        accountInitializeManager.afterMessageHandledByManager(event)
    }

    private fun handleUpdateAccountBalanceReceived(event: UpdateAccountBalanceNotificationMessageEvent) {
        // A non-zero inverse operation id reverts the operation with that id
        if (event.data.accountBalanceOperation == null || event.data.accountBalanceOperation.inverseOperationId != 0L) {
            // For example, an operation with inverse operation id 42 removes the stored operation
            // with id 42 and is not stored itself.
            val accountBalanceOperationToDelete = accountBalanceOperations.firstOrNull { it.historyAccountBalanceOperation!!.id == event.data.accountBalanceOperation.inverseOperationId }
            if (accountBalanceOperationToDelete != null) accountBalanceOperations.remove(accountBalanceOperationToDelete)
        } else accountBalanceOperations.add(History(null, event.data.accountBalanceOperation))
        HistoryRxBus.post(UpdatedHistoryAccountBalanceOperationsEvent())
        hasChangesToSaveInCache = true
    }

    private fun handleClosedOrderReceived(event: ClosedOrderEvent) {
        // No id check here, so an order already in the set is skipped only when its close time and
        // id both match.
        positionOrders.add(History(event.order.proto))
        HistoryRxBus.post(UpdatedHistoryPositionOrdersEvent())
        hasChangesToSaveInCache = true
    }

    private fun handleCancelOrderReceived(event: CanceledOrderEvent) {
        // Canceled orders go to the pending set, mirroring where the bulk reply files non-BUY and
        // non-SELL orders.
        pendingOrders.add(History(event.order.proto))
        HistoryRxBus.post(UpdatedHistoryPendingOrdersEvent())
        hasChangesToSaveInCache = true
    }

    private fun handleDeleteOrderReceived(event: DeletedOrderEvent) {
        // BUY and SELL orders are looked up among position orders, all other types among pending
        // orders.
        if (event.data.order.orderType == ATPlatformCommon.OrderTypeProto.BUY || event.data.order.orderType == ATPlatformCommon.OrderTypeProto.SELL) {
            val orderToDelete = positionOrders.firstOrNull { it.historyOrder!!.id == event.data.order.id }
            if (orderToDelete != null) {
                positionOrders.remove(orderToDelete)
                // The update event is posted only when something was removed.
                HistoryRxBus.post(UpdatedHistoryPositionOrdersEvent())
            }
        } else {
            val orderToDelete = pendingOrders.firstOrNull { it.historyOrder!!.id == event.data.order.id }
            if (orderToDelete != null) {
                pendingOrders.remove(orderToDelete)
                HistoryRxBus.post(UpdatedHistoryPendingOrdersEvent())
            }
        }
        // Raised even when no matching order was found.
        hasChangesToSaveInCache = true
    }

    /**
     * Empties the data only; subscriptions stay active and hasChangesToSaveInCache keeps its
     * value.
     */
    fun clear() {
        accountBalanceOperations.clear()
        positionOrders.clear()
        pendingOrders.clear()
    }
}
