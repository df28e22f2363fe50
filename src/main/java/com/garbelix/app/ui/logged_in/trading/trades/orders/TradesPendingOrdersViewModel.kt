/*
 * Provides the pending-orders list for the trades screen and builds or sends cancel messages for
 * pending orders. It extends TradesOrdersBaseViewModel and adds two order-bus subscriptions,
 * started from init. Whenever an order is canceled or the pending set changes, they repost the
 * grouped pending list to tradesListLiveData from a computation thread. removeOrder and deleteAll
 * either return delete messages for the caller to send later or send them at once. Which one
 * happens depends on the account's trade confirmation setting and onlyGet.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import com.garbelix.app.io.events.CanceledOrderEvent
import com.garbelix.app.io.events.UpdatedPendingOrdersEvent
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import com.garbelix.app.io.models.Trades
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SubscribingManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList
import javax.inject.Inject

class TradesPendingOrdersViewModel @Inject constructor(
    orderManager: OrderManager,
    subscribingManager: SubscribingManager,
    accountManager: AccountManager
) : TradesOrdersBaseViewModel(
    orderManager,
    subscribingManager,
    accountManager
) {

    private var updatedPendingOrdersSubscription: Disposable? = null
    private var canceledOrderSubscription: Disposable? = null

    /**
     * Listeners start at construction; clearListeners disposes them together with the base class's
     * listeners.
     */
    init {
        setupListeners()
    }

    // region List Assignment
    override fun getOrdersWithGroup(): CopyOnWriteArrayList<Trades> {
        return orderManager.getPendingOrdersWithGroup()
    }
    // endregion

    // region Removing Orders Section
    override fun removeOrder(orderId: Long, onlyGet: Boolean): LightStreamerMessage? {
        val orderToCancel = orderManager.getPendingOrder(orderId)
        orderToCancel?.let { order ->
            if (accountManager.account.isTradeConfirmationEnabled || onlyGet) {
                return orderManager.createDeleteOrderMessage(id = order.id)
            } else {
                orderManager.createDeleteOrderMessage(id = order.id).executeNow()
            }
        }
        return null
    }

    /**
     * Ids are returned in the iteration order of pendingOrders.
     */
    fun getAllOrderIds(): LongArray = orderManager.pendingOrders.map { it.id }.toLongArray()

    /**
     * Applies the same rule as removeOrder to every pending order: with no pending orders, it
     * returns an empty list or null.
     */
    fun deleteAll(onlyGet: Boolean): MutableList<LightStreamerMessage>? {
        if (accountManager.account.isTradeConfirmationEnabled || onlyGet) {
            val messages = mutableListOf<LightStreamerMessage>()
            orderManager.pendingOrders.forEach { order ->
                messages.add(orderManager.createDeleteOrderMessage(id = order.id))
            }
            return messages
        } else {
            orderManager.pendingOrders.forEach { order ->
                orderManager.createDeleteOrderMessage(id = order.id).executeNow()
            }
            return null
        }
    }
    // endregion

    // region Listeners
    override fun setupListeners() {
        super.setupListeners()

        // Both streams are observed on the computation scheduler, so UI data is delivered through
        // postValue rather than setValue.
        canceledOrderSubscription = OrderRxBus.listen(CanceledOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe { canceledOrderUpdate -> handleCanceledOrderUpdate(canceledOrderUpdate) }
        updatedPendingOrdersSubscription = OrderRxBus.listen(UpdatedPendingOrdersEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .subscribe { updatedPendingOrdersUpdate -> handleUpdatedPendingOrdersUpdate(updatedPendingOrdersUpdate) }
    }

    override fun clearListeners() {
        super.clearListeners()

        canceledOrderSubscription?.dispose()
        updatedPendingOrdersSubscription?.dispose()
    }

    /**
     * The list always holds pending orders, but isPosition is taken from the canceled order
     * itself.
     */
    private fun handleCanceledOrderUpdate(updatedOrdersEvent: CanceledOrderEvent) {
        tradesListLiveData.postValue(
            TradesListAction(
                list = getOrdersWithGroup(),
                isPosition = updatedOrdersEvent.order.isPosition
            )
        )
    }

    /**
     * isPosition is always false, because this event only concerns pending orders.
     */
    private fun handleUpdatedPendingOrdersUpdate(updatedPendingOrdersEvent: UpdatedPendingOrdersEvent) {
        tradesListLiveData.postValue(
            TradesListAction(
                list = orderManager.getPendingOrdersWithGroup(),
                isPosition = false
            )
        )
    }
    // endregion
}
