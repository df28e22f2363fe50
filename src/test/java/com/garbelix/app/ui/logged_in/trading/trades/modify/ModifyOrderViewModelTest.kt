/*
 * Registers EURUSD with its lot, step and tick rules, adds a buy position with id 7 to
 * OrderManager, and opens ModifyOrderViewModel on that id. validate is then probed before and
 * after a price statistic arrives through SymbolManager. The change in outcome shows the view
 * model reads the symbol's current bid when validating, not a value fixed when it was opened.
 */
package com.garbelix.app.ui.logged_in.trading.trades.modify

import atplatform.idl.ATPlatformCommon.OrderTypeProto
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.TradeFieldType
import com.garbelix.app.constants.TradeScreen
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

/** Stop loss / take profit rules of a buy position being modified, against the symbol's live sell price. */
@RunWith(RobolectricTestRunner::class)
class ModifyOrderViewModelTest {
    private val app get() = RuntimeEnvironment.getApplication() as ActivTraderApplication

    @Test
    fun buyPositionStopLossAndTakeProfitMustLieOnTheirSideOfTheLiveSellPriceOnTheTickGrid() {
        val m = EntryPoints.get(app, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java)
        m.symbolManager.updateSymbol(ATPlatformMessages.SymbolProto.newBuilder().setSymbolId("EURUSD")
            .setDescription("EURUSD").setDigits(5).setTickSize(0.00001).setMinLots(0.1).setMaxLots(50.0).setStep(0.01)
            .setTradeType(ATPlatformMessages.TradeTypeProto.FULL_ACCESS).build(), listOf())
        m.orderManager.positionOrders.add(Order(ATPlatformMessages.OrderProto.newBuilder().setId(7).setSymbol("EURUSD")
            .setOrderType(OrderTypeProto.BUY).setLots(1.0).setOpenPrice(1.09).build()))
        // Built by hand from the Hilt-provided managers, so it sees the symbol and position just
        // registered.
        val vm = ModifyOrderViewModel(m.orderManager, m.accountManager, m.symbolManager, m.subscribingManager)
        // Run after the position is added, so the id can find it; the assert confirms it is
        // treated as a position.
        vm.initOrderId(7)
        assertEquals(TradeScreen.MODIFY_POSITION, vm.currentTradeScreen)

        // no live price yet: the sell price reads 0, so no stop loss lies below it
        assertFalse(vm.validate(TradeFieldType.STOP_LOSS, "1.08"))
        // Prices are integers scaled by the symbol's 5 digits: a bid of 110000 reads 1.10000 and
        // the ask reads 1.10010. The asserts below bear this out, with 1.1 at the sell price.
        m.symbolManager.updateSymbolsPriceStatistics(listOf(ATPlatformMessages.SymbolPriceStatisticProto.newBuilder()
            .setSymbol("EURUSD").setAsk(110010).setBid(110000).setMinBid(109000).setMaxBid(111000).build()))

        assertTrue(vm.validate(TradeFieldType.STOP_LOSS, "1.08"))
        assertTrue(vm.validate(TradeFieldType.STOP_LOSS, "1.1"))       // at the sell price
        assertFalse(vm.validate(TradeFieldType.STOP_LOSS, "1.10001"))  // above the sell price
        // 1.080005 has six decimals, finer than the 0.00001 tick, so it fails even though it lies
        // below the bid.
        assertFalse(vm.validate(TradeFieldType.STOP_LOSS, "1.080005")) // off the tick grid
        assertTrue(vm.validate(TradeFieldType.STOP_LOSS, ""))          // no stop loss
        assertTrue(vm.validate(TradeFieldType.TAKE_PROFIT, "1.12"))
        assertFalse(vm.validate(TradeFieldType.TAKE_PROFIT, "1.09"))   // below the sell price
        // Zero is accepted as clearing the take profit unless doNotAcceptZeroes is set.
        assertTrue(vm.validate(TradeFieldType.TAKE_PROFIT, "0"))       // removes the take profit
        assertFalse(vm.validate(TradeFieldType.TAKE_PROFIT, "0", doNotAcceptZeroes = true))
    }
}
