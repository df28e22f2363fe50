/*
 * Keeps a set of type-and-id strings for the orders of the current symbolId and hands it to the
 * base view model as the close-positions list. The set is rebuilt before the base view model
 * builds the trades list and before each order event is passed on to it, so the base view model
 * always reads the current orders. netAll uses the first entry to find an order, then builds the
 * net-all message for that order's symbol. It either returns the message or sends it at once and
 * returns null.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import com.garbelix.app.io.events.ActivatedOrderEvent
import com.garbelix.app.io.events.ClosedOrderEvent
import com.garbelix.app.io.events.DeletedOrderEvent
import com.garbelix.app.io.events.OpenedOrderEvent
import com.garbelix.app.io.events.UpdatedPositionOrdersEvent
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SubscribingManager

import java.util.concurrent.ConcurrentSkipListSet

import javax.inject.Inject

class NetAllPositionOrdersViewModel @Inject constructor(
    orderManager: OrderManager,
    lightStreamerManager: LightStreamerManager,
    subscribingManager: SubscribingManager,
    accountManager: AccountManager,
) : ClosePositionOrdersBaseViewModel(
    orderManager,
    lightStreamerManager,
    subscribingManager,
    accountManager,
) {
    /**
     * A sorted set without duplicates, safe for concurrent access. firstOrNull returns the
     * smallest string in natural order.
     */
    private val netAll = ConcurrentSkipListSet<String>()

    /**
     * This runs after the base constructor, so symbolId from the base class is already available
     * when the set is first filled.
     */
    init {
        fillNetAllList()
    }

    override fun getClosePositionsList(): ConcurrentSkipListSet<String> = netAll

    // The order id is taken from the digits of the stored type-and-id string.
    fun netAll(onlyGet: Boolean): LightStreamerMessage? =
        netAll.firstOrNull()?.filter { it.isDigit() }?.toString()?.toLong()
            ?.let { orderId ->
                orderManager.get(orderId)?.let { order ->
                    if (accountManager.account.isTradeConfirmationEnabled || onlyGet) {
                        // The message is returned unsent when trade confirmation is on or when
                        // onlyGet is true; otherwise it is executed here. Null is also returned
                        // when the set is empty or the order is not found.
                        orderManager.createNetAllOrdersMessage(order.symbolId)
                    } else {
                        orderManager.createNetAllOrdersMessage(order.symbolId).executeNow()
                        null
                    }
                }
            }

    /**
     * The set is cleared first; if symbolId is null it stays empty, so netAll returns null.
     */
    private fun fillNetAllList() {
        netAll.clear()
        symbolId?.let { symbolId ->
            orderManager.getGroupedOrdersBySymbolId(true, symbolId)
                .forEach {
                    if (it.isOrder) {
                        // The !! relies on isOrder being true only when order is set.
                        netAll.add(it.order!!.orderSimpleTypeAndId)
                    }
                }
        }
    }

    /**
     * The set is refilled before the base view model builds the list, so the list matches the
     * current orders.
     */
    override fun getTradesPositions(): List<ClosableTrades> {
        fillNetAllList()
        return super.getTradesPositions()
    }

    /**
     * Each event handler refills the set before passing the event to the base view model, which
     * then works with the updated set.
     */
    override fun handleActivatedOrderUpdate(it: ActivatedOrderEvent) {
        fillNetAllList()
        super.handleActivatedOrderUpdate(it)
    }

    override fun handleOpenedOrderUpdate(it: OpenedOrderEvent) {
        fillNetAllList()
        super.handleOpenedOrderUpdate(it)
    }

    override fun handleClosedOrderUpdate(it: ClosedOrderEvent) {
        fillNetAllList()
        super.handleClosedOrderUpdate(it)
    }

    override fun handleDeletedOrderUpdate(it: DeletedOrderEvent) {
        fillNetAllList()
        super.handleDeletedOrderUpdate(it)
    }

    override fun handleUpdatedPositionOrdersUpdate(it: UpdatedPositionOrdersEvent) {
        fillNetAllList()
        super.handleUpdatedPositionOrdersUpdate(it)
    }
}
