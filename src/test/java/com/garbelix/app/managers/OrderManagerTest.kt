/*
 * Fills OrderManager's position and pending lists directly and checks grouping by symbol, summed
 * profit, lookup by id, the last-five list, a trailing stop value, and the closed-order guard. The
 * grouped lists mix header rows, which carry only a symbolId, with order rows, which carry an
 * order. Every test shares the same manager from the application's entry point. The @After method
 * empties both lists so that orders do not pass from one test to the next.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformCommon.OrderTypeProto
import atplatform.idl.ATPlatformMessages.OrderProto
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.models.Order
import dagger.hilt.EntryPoints
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.math.BigDecimal

/** Grouping, totals and lookups of the orders OrderManager holds. */
@RunWith(RobolectricTestRunner::class)
class OrderManagerTest {
    private val orderManager by lazy {
        EntryPoints.get(RuntimeEnvironment.getApplication() as ActivTraderApplication, ManagersEntryPoints.AccountCacheManagerEntryPoint::class.java).orderManager
    }

    /**
     * Wraps a proto with only id, symbol and profit set. Every other field keeps its proto
     * default.
     */
    private fun order(id: Long, symbol: String, profit: Double = 0.0) =
        Order(OrderProto.newBuilder().setId(id).setSymbol(symbol).setProfit(profit).build())

    @After
    fun clear() {
        orderManager.positionOrders.clear()
        orderManager.pendingOrders.clear()
    }

    @Test
    fun positionsAreGroupedBySymbolWithAHeaderAndTheLastOrderOfEachGroupFlagged() {
        orderManager.positionOrders.addAll(listOf(order(5, "EURUSD"), order(4, "GBPUSD"), order(3, "EURUSD")))
        val trades = orderManager.getPositionOrdersWithGroup()
        // Groups follow the first appearance of each symbol, and orders keep their insertion order
        // inside a group. That gives EURUSD's header, 5, 3, then GBPUSD's header, 4.
        assertEquals(listOf("EURUSD", 5L, 3L, "GBPUSD", 4L), trades.map { it.order?.id ?: it.symbolId })
        // Only the final order row of each group is flagged, and header rows never are.
        assertEquals(listOf(false, false, true, false, true), trades.map { it.isLast })
        // one symbol: its header and its orders
        assertEquals(listOf("GBPUSD", 4L), orderManager.getGroupedOrdersBySymbolId(true, "GBPUSD").map { it.order?.id ?: it.symbolId })
        assertEquals(0, orderManager.getPendingOrdersWithGroup().size)
    }

    @Test
    fun groupedPnlSumsThePositionsOfTheSymbolIgnoringCase() {
        orderManager.positionOrders.addAll(listOf(order(1, "EURUSD", 10.5), order(2, "eurusd", -4.0), order(3, "GBPUSD", 100.0)))
        // The match ignores case, so 10.5 + (-4.0) = 6.5, while GBPUSD's 100 is left out.
        // compareTo is used so that the scale of the BigDecimal does not matter.
        assertEquals(0, BigDecimal("6.5").compareTo(orderManager.getGroupedPNL("EURUSD")))
        // A symbol with no positions sums to zero rather than null.
        assertEquals(0, BigDecimal.ZERO.compareTo(orderManager.getGroupedPNL("USDJPY")))
    }

    @Test
    fun lookupsAndTheLastFiveMixPositionsAndPendingOrders() {
        val position = order(7, "EURUSD")
        // Both lists hold an order with id 7, which tests how lookup and merging handle a shared
        // id.
        val pending = order(7, "GBPUSD")
        orderManager.positionOrders.add(position)
        orderManager.pendingOrders.add(pending)
        (1L..5L).forEach { orderManager.pendingOrders.add(order(it, "USDJPY")) }
        // positions are looked up first
        assertSame(position, orderManager[7L])
        assertEquals(null, orderManager[99L])
        // One position plus six pending orders (7, then 1 to 5) gives 7.
        assertEquals(7, orderManager.getCount())
        // the five highest ids; on an id held by both, the pending order wins
        val lastFive = orderManager.getLastFivePositionAndPendingOrdersWithGroup().mapNotNull { it.order }
        // Ids are taken highest first. The shared id 7 appears once, and id 1 falls outside the
        // five.
        assertEquals(listOf(7L, 5L, 4L, 3L, 2L), lastFive.map { it.id })
        assertSame(pending, lastFive.first())
    }

    @Test
    fun aSellPositionWithATrailingStopAndNoStopLossGetsItsStopAboveTheBuyPrice() {
        val sell = Order(OrderProto.newBuilder().setId(9).setSymbol("EURUSD").setOrderType(OrderTypeProto.SELL)
            .setOpenPrice(1.23456).setTrailingStopTier1(0.002).build())
        // For a sell, the stop is the open price plus the tier-1 distance: 1.23456 + 0.002 =
        // 1.23656.
        assertEquals("1.23656", sell.trailingStopLoss.toPlainString())
    }

    @Test
    fun afterMoreThan700ClosesTheLast700ClosedOrdersStayClosed() {
        (1L..702L).forEach { orderManager.addRemoveToLastClosedOrdersIds(it) }
        val closed = order(700, "EURUSD")
        orderManager.positionOrders.add(closed)
        // a late notification for a recently closed order must not update it again
        assertEquals(false, orderManager.isSafeToUpdate(closed))
    }
}
