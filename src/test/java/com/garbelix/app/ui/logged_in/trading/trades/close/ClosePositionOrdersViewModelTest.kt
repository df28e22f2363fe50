/*
 * Builds position orders directly in the Hilt-provided OrderManager, registering each symbol with
 * SymbolManager first. The first test checks the grouped rows OrderManager returns. The second
 * checks the selection state that ClosePositionOrdersViewModel exposes for one symbol as positions
 * are toggled. The managers are reached through the entry point on each access, and the view model
 * is built by hand from them.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import atplatform.idl.ATPlatformCommon.OrderTypeProto
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.models.Order
import dagger.hilt.EntryPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Positions grouped per symbol by OrderManager and the close screen's selection state carried by the header row. */
@RunWith(RobolectricTestRunner::class)
class ClosePositionOrdersViewModelTest {
    private val app get() = RuntimeEnvironment.getApplication() as ActivTraderApplication
    /**
     * Read through the application on every access, so it follows whichever application
     * Robolectric has set up for the running test.
     */
    private val m get() = EntryPoints.get(app, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java)

    /**
     * Registers the symbol with 5 digits and a tick of 0.00001 before adding the order. Every
     * position has 1 lot opened at 1.1, so only id, symbol and type differ.
     */
    private fun position(id: Long, symbolId: String, type: OrderTypeProto): Order {
        m.symbolManager.updateSymbol(ATPlatformMessages.SymbolProto.newBuilder().setSymbolId(symbolId)
            .setDescription(symbolId).setDigits(5).setTickSize(0.00001).build(), listOf())
        return Order(ATPlatformMessages.OrderProto.newBuilder().setId(id).setSymbol(symbolId).setOrderType(type)
            .setLots(1.0).setOpenPrice(1.1).build()).also { m.orderManager.positionOrders.add(it) }
    }

    @Test
    fun positionsAreGroupedPerSymbolNewestFirstWithTheLastOfEachGroupFlagged() {
        position(3, "EURUSD", OrderTypeProto.BUY); position(4, "GBPUSD", OrderTypeProto.SELL)
        position(5, "EURUSD", OrderTypeProto.BUY)
        val rows = m.orderManager.getPositionOrdersWithGroup()
        // Header rows have a null order and are shown by symbolId, and order rows by id, so the
        // list reads EURUSD's header, 5, 3, then GBPUSD's header, 4: newest id first within a
        // group.
        assertEquals(listOf("EURUSD", "5", "3", "GBPUSD", "4"),
            rows.map { it.order?.id?.toString() ?: it.symbolId })
        // isLast flags the final order of each group; both header rows are false here.
        assertEquals(listOf(false, false, true, false, true), rows.map { it.isLast })
    }

    @Test
    fun headerRowCarriesWhetherAnyAndWhetherAllPositionsAreSelected() {
        val first = position(5, "EURUSD", OrderTypeProto.BUY)
        position(3, "EURUSD", OrderTypeProto.SELL); position(4, "GBPUSD", OrderTypeProto.BUY)
        // Built from the same managers, so it reads the positions just added.
        val vm = ClosePositionOrdersViewModel(m.orderManager, m.lightStreamerManager, m.subscribingManager, m.accountManager)
        vm.symbolId = "EURUSD"
        // State as one list: the header's isSelected and areAllSelected, then each EURUSD
        // position's isSelected in row order, id 5 before id 3.
        fun state() = vm.getTradesPositions().let { rows ->
            listOf(rows[0].isSelected, rows[0].areAllSelected) + rows.drop(1).map { it.isSelected } }

        assertEquals(3, vm.getTradesPositions().size)  // the other symbol's position is not offered
        assertEquals(listOf(false, false, false, false), state())
        // Selecting one of the two positions sets the header's isSelected but not areAllSelected.
        vm.selectDeselectPosition(first)
        assertEquals(listOf(true, false, true, false), state())
        vm.selectDeselectAll(true)
        assertEquals(listOf(true, true, true, true), state())
        // After select-all, toggling id 5 off leaves id 3 selected, so the header keeps isSelected
        // and drops areAllSelected.
        vm.selectDeselectPosition(first)  // a second press deselects
        assertEquals(listOf(true, false, false, true), state())
        vm.selectDeselectAll(false)
        assertFalse(vm.getTradesPositions()[0].isSelected)
        // Deselect-all also leaves nothing in the list the close action uses.
        assertTrue(vm.getClosePositionsList().isEmpty())
    }
}
