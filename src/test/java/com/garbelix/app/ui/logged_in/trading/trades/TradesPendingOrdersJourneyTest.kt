package com.garbelix.app.ui.logged_in.trading.trades

import android.view.View
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.ALICE_DEMO
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.place
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.texts
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment.TradesSection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/** Alice (demo 700001) on the Trades screen from the app's start: two pending orders placed through the ticket are
 *  listed with their prices, and the app stays responsive (each account update made every watchlist row reload its icon). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TradesPendingOrdersJourneyTest : LiveJourney() {
    @Test
    fun twoPendingOrdersListedWithTheirPricesThenAnotherScreen() {
        val activity = TradesJourney.aliceOnTrades()
        TradesJourney.tab(activity, TradesSection.ORDERS)
        place(activity, servers, R.id.newPendingOrderButton_ColorButton, "EURUSD", true, "0.30", "1.05000")
        TradesJourney.tab(activity, TradesSection.ORDERS)
        place(activity, servers, R.id.leftActionFirst_FrameLayout, "GOLD", true, "0.20", "2200.00")
        TradesJourney.tab(activity, TradesSection.ORDERS)

        AppStart.settle(activity, until = { texts(activity, R.id.tradesPendingOrdersList_SmoothRecyclerView).containsAll(listOf("EURUSD", "GOLD")) })
        val list = { TradesJourney.listTexts(activity, R.id.tradesPendingOrdersList_SmoothRecyclerView) }
        assertTrue("both pending orders with their prices: ${list()}", list().containsAll(listOf("EURUSD", "1.05000", "GOLD", "2,200.00")))
        assertEquals("pending on the server", listOf(0.3, 0.2),
            servers.trading.engine().openOrders(ALICE_DEMO).filter { it.orderType.name.endsWith("LIMIT") }.map { it.lots })

        view<View>(activity, R.id.navigation_markets).performClick()
        AppStart.settle(activity, max = Duration.ofSeconds(10), until = { shown(activity, R.id.marketsWatchlists_TabLayout) })
        assertTrue("the markets screen after the pending orders", shown(activity, R.id.marketsWatchlists_TabLayout))
    }
}
