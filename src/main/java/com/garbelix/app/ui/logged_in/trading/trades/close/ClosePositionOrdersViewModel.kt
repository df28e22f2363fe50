/*
 * Keeps a thread-safe sorted set of selected order keys for the close-positions screen and turns
 * that selection into close-order messages. Toggling one order or all orders changes the set, then
 * reposts the current trades list to tradesPositionsListLiveData so observers redraw.
 * closeSelected either sends each close message at once or collects the messages for the caller,
 * depending on the account's trade-confirmation flag and onlyGet.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import com.garbelix.app.io.models.Order
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SubscribingManager
import java.util.concurrent.ConcurrentSkipListSet
import javax.inject.Inject

class ClosePositionOrdersViewModel @Inject constructor(
    orderManager: OrderManager,
    lightStreamerManager: LightStreamerManager,
    subscribingManager: SubscribingManager,
    accountManager: AccountManager
) : ClosePositionOrdersBaseViewModel(orderManager, lightStreamerManager, subscribingManager, accountManager) {

    private val closePositionsList = ConcurrentSkipListSet<String>()
    override fun getClosePositionsList() = closePositionsList
    fun closeSelected(onlyGet: Boolean): List<LightStreamerMessage>? {
        var list: MutableList<LightStreamerMessage>? = null
        closePositionsList.forEach {
            // Only the digits of each key are kept and parsed as the order id, so a key "ab12c3"
            // gives 123; ids that orderManager does not know are skipped.
            orderManager.get(it.filter { char -> char.isDigit() }.toLong())?.let { order ->

                if (accountManager.account.isTradeConfirmationEnabled.not() && onlyGet.not()) {
                    // Without trade confirmation, and unless the caller only wants the messages,
                    // each close is sent right away and nothing is collected.
                    orderManager.createCloseOrderMessage(order.id, order.lots).executeNow()
                } else {
                    if (list == null) {
                        list = ArrayList()
                    }
                    list?.add(orderManager.createCloseOrderMessage(order.id, order.lots))
                }

            }
        }

        // This is null when nothing was collected: the selection was empty, every message was
        // already sent, or no order was found.
        return list
    }

    fun selectDeselectAll(checked: Boolean) {
        closePositionsList.clear()
        if (checked) {
            getTradesPositions().filter { it.isOrder }
                .forEach { closePositionsList.add(it.order!!.orderSimpleTypeAndId) }
        } else {
            closePositionsList.clear()
        }
        tradesPositionsListLiveData.postValue(getTradesPositions())
    }

    fun selectDeselectPosition(order: Order) {
        // add returns false if the key is already present, so a second call for the same order
        // removes it.
        if (closePositionsList.add(order.orderSimpleTypeAndId).not()) {
            closePositionsList.remove(order.orderSimpleTypeAndId)
        }

        tradesPositionsListLiveData.postValue(getTradesPositions())
    }
}
