package com.garbelix.app.ui.logged_in.trading.trades

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.ALICE_DEMO
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.place
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.tapInDialog
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.texts
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment.TradesSection
import com.google.android.material.textfield.TextInputLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter

/** Alice (demo 700001) on the Trades screen from the app's start: two pending orders placed through the ticket (GOLD's
 *  with a date of expiration) are listed with their prices, and the app stays responsive (each account update made every watchlist row reload its icon). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TradesPendingOrdersJourneyTest : LiveJourney() {
    @Test
    fun twoPendingOrdersListedWithTheirPricesThenAnotherScreen() {
        val activity = TradesJourney.aliceOnTrades()
        TradesJourney.tab(activity, TradesSection.ORDERS)
        place(activity, servers, R.id.newPendingOrderButton_ColorButton, "EURUSD", true, "0.30", "1.05000")
        TradesJourney.tab(activity, TradesSection.ORDERS)
        // GOLD's order expires in three days: the ticket's expiration row, its date picker (typed) and time picker
        val expires = LocalDate.now(ZoneId.of("Europe/London")).plusDays(3)
        place(activity, servers, R.id.leftActionFirst_FrameLayout, "GOLD", true, "0.20", "2200.00") { expireOn(activity, expires) }
        TradesJourney.tab(activity, TradesSection.ORDERS)

        AppStart.settle(activity, until = { texts(activity, R.id.tradesPendingOrdersList_SmoothRecyclerView).containsAll(listOf("EURUSD", "GOLD")) })
        val list = { TradesJourney.listTexts(activity, R.id.tradesPendingOrdersList_SmoothRecyclerView) }
        assertTrue("both pending orders with their prices: ${list()}", list().containsAll(listOf("EURUSD", "1.05000", "GOLD", "2,200.00")))
        assertEquals("pending on the server", listOf(0.3, 0.2),
            servers.trading.engine().openOrders(ALICE_DEMO).filter { it.orderType.name.endsWith("LIMIT") }.map { it.lots })
        val expiration = servers.trading.engine().openOrders(ALICE_DEMO).single { it.symbol == "GOLD" }.expiration
        assertEquals("GOLD's order expires on the day chosen (server time, London)", expires,
            Instant.ofEpochMilli(expiration).atZone(ZoneId.of("Europe/London")).toLocalDate())

        view<View>(activity, R.id.navigation_markets).performClick()
        AppStart.settle(activity, max = Duration.ofSeconds(10), until = { shown(activity, R.id.marketsWatchlists_TabLayout) })
        assertTrue("the markets screen after the pending orders", shown(activity, R.id.marketsWatchlists_TabLayout))
    }

    /** The pending ticket's "Add date of expiration" row: the date typed in the date picker, the time picker's
     *  proposed time accepted; the row then shows the date. */
    private fun expireOn(activity: Activity, date: LocalDate) {
        assertEquals("Add date of expiration", view<TextView>(activity, R.id.expirationDateText_TextView).text.toString())
        view<View>(activity, R.id.expirationDateContainer_ConstraintLayout).performClick()
        tapInDialog(activity, R.id.mtrl_picker_header_toggle)
        AppStart.settle(activity, max = Duration.ofSeconds(5), until = { LiveApp.dialogViews(R.id.mtrl_picker_text_input_date).isNotEmpty() })
        (LiveApp.dialogViews(R.id.mtrl_picker_text_input_date).first() as TextInputLayout).editText!!
            .setText(date.format(DateTimeFormatter.ofPattern("MM/dd/yyyy")))
        tapInDialog(activity, R.id.confirm_button)
        tapInDialog(activity, R.id.material_timepicker_ok_button)
        AppStart.settle(activity, max = Duration.ofSeconds(5), until = { LiveApp.dialogs().isEmpty() })
        val row = view<TextView>(activity, R.id.expirationDateText_TextView).text.toString()
        assertTrue("the row shows the date chosen: $row", row.startsWith("Date of expiration: $date "))
    }
}
