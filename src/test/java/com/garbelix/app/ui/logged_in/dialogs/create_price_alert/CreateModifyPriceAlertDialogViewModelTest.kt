package com.garbelix.app.ui.logged_in.dialogs.create_price_alert

import android.os.Looper
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.events.UpdatedActivePriceAlertsEvent
import com.garbelix.app.io.rx_bus.PriceAlertsRxBus
import com.garbelix.app.utils.ServerDateTime
import dagger.hilt.EntryPoints
import java.math.BigDecimal
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Price alert price steps, the difference to the live sell price and the rules for unknown symbols. */
@RunWith(RobolectricTestRunner::class)
class CreateModifyPriceAlertDialogViewModelTest {
    private val app get() = RuntimeEnvironment.getApplication() as ActivTraderApplication

    /** EURUSD, 5 digits, sell 1.10000 (or [id], [digits], ticks of one last digit, [bid]) delivered as the price statistics stream delivers it. */
    private fun viewModel(id: String = "EURUSD", digits: Int = 5, bid: Int = 110000): CreateModifyPriceAlertDialogViewModel {
        val m = EntryPoints.get(app, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java)
        m.symbolManager.updateSymbol(ATPlatformMessages.SymbolProto.newBuilder().setSymbolId(id)
            .setDescription(id).setDigits(digits).setTickSize("1e-$digits".toDouble())
            .setTradeType(ATPlatformMessages.TradeTypeProto.FULL_ACCESS).build(), listOf())
        m.symbolManager.updateSymbolsPriceStatistics(listOf(ATPlatformMessages.SymbolPriceStatisticProto.newBuilder()
            .setSymbol(id).setAsk(bid + 10).setBid(bid).setMinBid(bid - 1000).setMaxBid(bid + 1000).build()))
        val alerts = EntryPoints.get(app, ManagersEntryPoints.AccountCacheManagerEntryPoint::class.java).priceAlertsManager
        return CreateModifyPriceAlertDialogViewModel(m.orderManager, m.symbolManager, alerts, m.accountManager)
    }

    private fun assertPrice(expected: String, actual: BigDecimal) = assertEquals(0, BigDecimal(expected).compareTo(actual))

    @Test
    fun pricesStepFromTheLiveSellPriceInWholeTicks() {
        val vm = viewModel()
        vm.updateSymbolId("EURUSD")
        assertPrice("1.10000", vm.selectedPrice)
        assertPrice("1.11100", vm.getPriceStepButton())  // 1% of 1.1 cut to ticks
        assertPrice("1.07800", vm.getPriceStepButton(-2))  // measured from sell, not from the last price
        vm.getDifference().let {
            assertPrice("-0.02200", it.priceDifference)
            assertPrice("2", it.percentageDifference)
        }
        // a step below one tick becomes one tick of the sell price
        assertPrice("1.10001", vm.setSelectedPrice(0.0001))
        assertTrue(vm.shouldEnableButton())
        assertNull(vm.getValidatedExpirationDate())  // no expiry picked by the user
        // an expiry past half a year is cut to half a year from now
        vm.setSelectedExpirationDate(DateTime.now().year + 2, 1, 1, 12, 0)
        assertTrue(vm.getValidatedExpirationDate()!!.millis <= ServerDateTime().currentServerDateTimeWithSeconds.millis + 15778476000L)
        assertFalse(vm.isModify())
    }

    @Test
    fun percentsAreNotCutOnSymbolsWithFewDecimals() {
        val ger40 = viewModel("Ger40", 1, 185000)  // sell 18500.0, tick 0.1
        ger40.updateSymbolId("Ger40")
        assertPrice("18685.0", ger40.getPriceStepButton())  // +1%, not one tick
        val usa500 = viewModel("Usa500", 2, 521800)  // sell 5218.00
        usa500.updateSymbolId("Usa500")
        usa500.selectedPrice = BigDecimal("5243.57")  // typed 25.57 above, shown as (+0.49%)
        assertPrice("-0.49", usa500.getDifference().percentageDifference)
        assertPrice("5296.27", usa500.setSelectedPrice(1.5))  // the slider's 1.5%, not 1% or 2%
    }

    @Test
    fun anUnknownSymbolOrAlertIsReportedAsFailedUpdate() {
        val vm = viewModel()
        vm.symbolId = "NOPE"
        assertFalse(vm.shouldEnableButton())
        assertPrice("0", vm.getDifference().priceDifference)
        val updates = mutableListOf<Boolean>()
        vm.priceAlertUpdateLiveData.observeForever { updates.add(it) }
        vm.createPriceAlert()
        shadowOf(Looper.getMainLooper()).idle()
        vm.setAlertId(42)
        assertTrue(vm.isModify())
        vm.setPriceAlert()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(false, false), updates)
        // the refreshed active list lacks alert 42: it was removed
        PriceAlertsRxBus.post(UpdatedActivePriceAlertsEvent())
        val until = System.currentTimeMillis() + 5000
        while (updates.size < 3 && System.currentTimeMillis() < until) { Thread.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertEquals(listOf(false, false, false), updates)
    }
}
