/*
 * Tracks up to two positions of opposite sides chosen to close against each other, and builds or
 * sends the close-by order for them. selectDeselectPosition updates the set and posts a refreshed
 * list to tradesPositionsListLiveData so every row redraws its state; closeBySelected then reads
 * the two ids from the same set.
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

class CloseByPositionOrdersViewModel @Inject constructor(
    orderManager: OrderManager,
    lightStreamerManager: LightStreamerManager,
    subscribingManager: SubscribingManager,
    accountManager: AccountManager
) : ClosePositionOrdersBaseViewModel(
    orderManager,
    lightStreamerManager,
    subscribingManager,
    accountManager
) {
    /**
     * Sorted set of at most two entries; natural string order puts an entry starting with "buy"
     * before one starting with "sell", so first and last pick the two sides.
     */
    private val closeBy = ConcurrentSkipListSet<String>()
    override fun getClosePositionsList(): ConcurrentSkipListSet<String> {
        return closeBy
    }

    fun closeBySelected(onlyGet: Boolean): LightStreamerMessage? {
        // Keeps only the digits of each entry, e.g. "buy123" gives 123; with a single entry, first
        // and last are the same element.
        val positionId1 = closeBy.firstOrNull()?.filter { it.isDigit() }?.toLong()
        val positionId2 = closeBy.lastOrNull()?.filter { it.isDigit() }?.toLong()

        if (positionId1 != null && positionId2 != null) {
            // With trade confirmation on, or when onlyGet asks for the message only, the caller
            // gets the message to show or run; otherwise it is executed at once and null is
            // returned.
            if (accountManager.account.isTradeConfirmationEnabled || onlyGet) {
                return orderManager.createCloseByOrdersMessage(positionId1, positionId2)
            } else {
                orderManager.createCloseByOrdersMessage(positionId1, positionId2)
                    .executeNow()
                return null
            }
        }
        return null
    }

    /**
     * Toggles a position in the close-by selection and returns the set size afterwards, which is
     * 0, 1 or 2.
     */
    fun selectDeselectPosition(newOrder: Order): Int {

        // If there isn't any item in closeBy, then insert the 1st item
        if (closeBy.isEmpty()) {
            closeBy.add(newOrder.orderSimpleTypeAndId)
        } else {
            if (closeBy.size == 2) {
                // If there are two items in closeBy, then either remove the selected item
                // or replace both items with the newly selected one and the `opposite` one from closeBy
                if (closeBy.firstOrNull {
                        it.equals(
                            newOrder.orderSimpleTypeAndId,
                            true
                        )
                    } == null) {

                    // Keeps the entry of the opposite side and replaces the same-side one, e.g.
                    // {buy1, sell2} plus buy3 becomes {buy3, sell2}.
                    val oppositeOrder: String =
                        if (newOrder.orderSimpleTypeAndId.startsWith("buy")) {
                            closeBy.first { it.startsWith("sell") }
                        } else
                            closeBy.first { it.startsWith("buy") }
                    closeBy.clear()
                    closeBy.add(newOrder.orderSimpleTypeAndId)
                    closeBy.add(oppositeOrder)
                    // Selecting an item changes the UI and all other selected items' states,
                    // hence the need to update the list here so all components update
                    tradesPositionsListLiveData.postValue(getTradesPositions())
                    return closeBy.size
                }
            }

            // A single selected entry pairs only with the other side; a second pick on the same
            // side that is not already chosen leaves the set unchanged.
            if (closeBy.size == 1 &&
                closeBy.first().startsWith("sell") &&
                newOrder.orderSimpleTypeAndId.startsWith("buy")
            ) {
                closeBy.add(newOrder.orderSimpleTypeAndId)
                tradesPositionsListLiveData.postValue(getTradesPositions())
                return closeBy.size
            }

            if (closeBy.size == 1 &&
                closeBy.first().startsWith("buy") &&
                newOrder.orderSimpleTypeAndId.startsWith("sell")
            ) {
                closeBy.add(newOrder.orderSimpleTypeAndId)
                tradesPositionsListLiveData.postValue(getTradesPositions())
                return closeBy.size
            }

            // Reached when the tapped entry is already chosen, so tapping it again deselects it.
            if (closeBy.contains(newOrder.orderSimpleTypeAndId)) {
                closeBy.remove(newOrder.orderSimpleTypeAndId)
            }
        }

        tradesPositionsListLiveData.postValue(getTradesPositions())
        return closeBy.size
    }

}
