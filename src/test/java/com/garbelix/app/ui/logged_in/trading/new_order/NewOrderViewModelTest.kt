/*
 * Unit-tests NewOrderViewModel under Robolectric, constructing it directly from managers fetched
 * through Hilt entry points on the running application. viewModelFor registers a made-up symbol
 * with the shared symbolManager, with or without trading sessions, and then stores that symbol id
 * so the view model resolves it later. The tests cover volume validation against the symbol's lot
 * limits and step, which field edits report as a change, and how the order type follows the buy or
 * sell side, the advanced-order tab and whether the symbol has sessions.
 */
package com.garbelix.app.ui.logged_in.trading.new_order

import atplatform.idl.ATPlatformCommon.OrderTypeProto
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.TradeFieldType
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.ui.logged_in.trading.new_order.NewOrderViewModel.AdvancedOrderTabType
import dagger.hilt.EntryPoints
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** NewOrderViewModel built by its @Inject constructor from the application component's managers. */
@RunWith(RobolectricTestRunner::class)
class NewOrderViewModelTest {
    /**
     * A getter, so each access reads the application of the running test.
     */
    private val app get() = RuntimeEnvironment.getApplication() as ActivTraderApplication
    private val managers get() = EntryPoints.get(app, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java)

    /** A 5-digit symbol with lots 0.1..50 in steps of 0.01; open all week or with no sessions. */
    private fun viewModelFor(symbolId: String, open: Boolean): NewOrderViewModel {
        val m = managers
        // A tick size of 0.00001 matches the five digits.
        val proto = ATPlatformMessages.SymbolProto.newBuilder().setSymbolId(symbolId).setDescription(symbolId)
            .setDigits(5).setMinLots(0.1).setMaxLots(50.0).setStep(0.01).setTickSize(0.00001)
            .setTradeType(ATPlatformMessages.TradeTypeProto.FULL_ACCESS).build()
        // One session for each day index from 0 to 6, or an empty list for a symbol with no
        // sessions.
        val sessions = if (open) (0..6).map {
            ATPlatformMessages.TradingSessionProto.newBuilder().setDayOfWeek(it).setStartHour(24).setEndHour(24).build()
        } else listOf()
        // Registers the symbol in the shared symbol manager, where every view model built from
        // these managers can look it up.
        m.symbolManager.updateSymbol(proto, sessions)
        // The price alerts manager comes from a different entry point than the other managers.
        val priceAlerts = EntryPoints.get(app, ManagersEntryPoints.AccountCacheManagerEntryPoint::class.java).priceAlertsManager
        // The symbol id is stored only once the view model is built.
        return NewOrderViewModel(m.orderManager, m.accountManager, m.chartManager, m.symbolManager,
            m.lightStreamerManager, m.subscribingManager, priceAlerts).apply { storeSymbolId(symbolId) }
    }

    @Test
    fun volumeMustLieWithinTheSymbolsLotLimitsOnItsStep() {
        val vm = viewModelFor("EURUSD", open = true)
        // 1.25 lies between 0.1 and 50 and is a multiple of 0.01.
        assertTrue(vm.validate(TradeFieldType.VOLUME, "1.25"))
        assertTrue(vm.validate(TradeFieldType.VOLUME, "0.1"))
        assertFalse(vm.validate(TradeFieldType.VOLUME, "0.05"))   // below minLots
        assertFalse(vm.validate(TradeFieldType.VOLUME, "50.01"))  // above maxLots
        assertFalse(vm.validate(TradeFieldType.VOLUME, "1.255"))  // off the 0.01 step
        assertFalse(vm.validate(TradeFieldType.VOLUME, "abc"))
        // The UNKNOWN field type fails even with a valid number.
        assertFalse(vm.validate(TradeFieldType.UNKNOWN, "1"))
        // an unknown symbol validates nothing
        assertFalse(viewModelFor("EURUSD", true).apply { storeSymbolId("NOPE") }.validate(TradeFieldType.VOLUME, "1"))
    }

    @Test
    fun volumeEditsReportOnlyRealChanges() {
        val vm = viewModelFor("EURUSD", open = true)
        assertTrue(vm.setFieldValue(TradeFieldType.VOLUME, "1.0", "1000"))
        assertFalse(vm.setFieldValue(TradeFieldType.VOLUME, "1.00", "1000"))  // scale alone is no edit
        // The lot text "1" equals 1.0 in value, but the converted volume changes from 1000 to
        // 2000, which counts as a change.
        assertTrue(vm.setFieldValue(TradeFieldType.VOLUME, "1", "2000"))  // converted-only edit
        // a lot edit with an empty converted text keeps the converted volume
        assertTrue(vm.setFieldValue(TradeFieldType.VOLUME, "2", ""))
        // compareTo is used because BigDecimal.equals also compares scale, so 2 and 2.0 would
        // differ.
        assertEquals(0, BigDecimal("2").compareTo(vm.newOrder.volume))
        // The converted volume is still the 2000 set by the previous call.
        assertEquals(0, BigDecimal("2000").compareTo(vm.newOrder.convertedVolume))
        // other fields store their value but never report a change
        assertFalse(vm.setFieldValue(TradeFieldType.STOP_LOSS, "x"))
        // After the non-numeric "x", the stop loss reads as zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(vm.newOrder.stopLoss))
    }

    @Test
    fun orderTypeFollowsTabAndSideAndMarketOrdersBecomePendingOutOfHours() {
        val open = viewModelFor("OPEN", open = true)
        open.symbol
        // true selects buy.
        open.setOrderType(true)
        assertEquals(OrderTypeProto.BUY, open.newOrder.orderType)
        // A market order's open price is zero.
        assertEquals(0, BigDecimal.ZERO.compareTo(open.newOrder.openPrice))
        open.currentAdvancedOrderTabTypeTab = AdvancedOrderTabType.LIMIT
        // The LIMIT tab switches the screen to a pending order.
        assertEquals(TradeScreen.NEW_PENDING_ORDER, open.currentTradeScreen)
        assertEquals(OrderTypeProto.BUY_LIMIT, open.newOrder.orderType)
        open.setOrderType(false)
        // Changing the side keeps the LIMIT tab.
        assertEquals(OrderTypeProto.SELL_LIMIT, open.newOrder.orderType)
        open.currentAdvancedOrderTabTypeTab = AdvancedOrderTabType.PULLBACK
        // The PULLBACK tab with the sell side gives a sell stop.
        assertEquals(OrderTypeProto.SELL_STOP, open.newOrder.orderType)

        val closed = viewModelFor("CLOSED", open = false)
        closed.setOrderType(true)
        // With no sessions, a buy market order becomes a buy stop.
        assertEquals(OrderTypeProto.BUY_STOP, closed.newOrder.orderType)
        // The pending price equals the symbol's tick size, 0.00001.
        assertEquals(0, BigDecimal("0.00001").compareTo(closed.newOrder.openPrice))
        closed.setOrderType(false)
        // On the same closed symbol, sell becomes a sell limit.
        assertEquals(OrderTypeProto.SELL_LIMIT, closed.newOrder.orderType)
    }
}
