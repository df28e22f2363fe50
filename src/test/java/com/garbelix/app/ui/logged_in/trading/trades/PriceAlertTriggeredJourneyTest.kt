package com.garbelix.app.ui.logged_in.trading.trades

import android.view.View
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.ALICE_DEMO
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.texts
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment.TradesSection
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.Servers
import java.time.Duration

/** A price alert set at EURUSD's current price from the Trades screen: the price soon crosses it, the user is told
 *  "EURUSD has reached your set price level of …" and the alert leaves the list. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class PriceAlertTriggeredJourneyTest {
    @Test
    fun alertAtTheCurrentPriceIsToldAndLeavesTheList() {
        val activity = TradesJourney.aliceOnTrades()
        TradesJourney.tab(activity, TradesSection.PRICE_ALERT)
        AppStart.settle(activity, until = { shown(activity, R.id.addNewPriceAlert_ColorButton) })
        view<View>(activity, R.id.addNewPriceAlert_ColorButton).performClick()
        TradesJourney.pick(activity, "EURUSD")
        AppStart.settle(activity, until = { shown(activity, R.id.createPriceAlertButton_ColorButton) })
        view<View>(activity, R.id.neutral_Chip).performClick()
        view<View>(activity, R.id.createPriceAlertButton_ColorButton).performClick()
        assertTrue("created on the server", LiveApp.waitUntil { servers.trading.engine().alerts(ALICE_DEMO, true, 0, 10).isNotEmpty() })
        val value = servers.trading.engine().alerts(ALICE_DEMO, true, 0, 10).single().value

        val told = AppStart.settle(activity, max = Duration.ofSeconds(45),
            until = { now -> now.any { it.startsWith("EURUSD has reached your set price level of") } })
        assertTrue("the user is told: $told", told.contains("EURUSD has reached your set price level of ${value.toBigDecimal()}."))
        assertEquals(0, servers.trading.engine().alerts(ALICE_DEMO, true, 0, 10).size)
        AppStart.settle(activity, max = Duration.ofSeconds(5), until = { shown(activity, R.id.emptyPriceAlertsText_TextView) })
        assertFalse("the alert left the list", texts(activity, R.id.tradesPriceAlertsList_SmoothRecyclerView).contains("EURUSD"))
    }

    companion object {
        private lateinit var servers: Servers

        /** The servers are up before Android creates the app's Application. */
        @JvmStatic @BeforeClass
        fun startServers() { servers = LiveApp.startServers() }

        @JvmStatic @AfterClass
        fun stopServers() = servers.stop()
    }
}
