/*
 * Drives the live app from its start to the Trades screen and places an EURUSD order through the
 * new-position button, then a GOLD order through another entry. It checks the positions list
 * against the trading server's open orders. The EURUSD row's P&L text is compared with the
 * server's profit, formatted the same way, through TradesJourney.pump before GOLD is placed.
 * Afterwards the list's money strings are sampled once, and the test waits until a later sample
 * differs. servers comes from LiveJourney.
 */
package com.garbelix.app.ui.logged_in.trading.trades

import android.view.View
import android.widget.TextView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.place
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.texts
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration
import java.util.Locale
import kotlin.math.abs

/** Alice (demo 700001) on the Trades screen from the app's start, with orders placed through the ticket: her positions
 *  with their moving P&L (a currency pair's as the server's, to the penny). */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TradesPositionsJourneyTest : LiveJourney() {
    /**
     * Matches a whole sterling amount as shown: an optional minus, the pound sign, digits with
     * thousands commas and exactly two decimals, e.g. "-£1,234.56". Texts are tested with matches,
     * so a string with anything around the amount does not count.
     */
    private val money = Regex("""-?£[\d,]+\.\d{2}""")

    @Test
    fun twoPositionsListedWithMovingPnl() {
        val activity = TradesJourney.aliceOnTrades()
        place(activity, servers, R.id.newPositionOrderButton_ColorButton, "EURUSD", true, "0.50")
        // Finds the shown row whose symbol text is EURUSD and reads the P&L text from a view under
        // that row's parent; it gives null while no such row is shown, so the comparison fails
        // rather than throws.
        val eurusd = { LiveApp.shownViews(activity.window.decorView, R.id.symbolId_TextView).firstOrNull { (it as TextView).text == "EURUSD" }
            ?.let { (it.parent as View).findViewById<TextView>(R.id.pnlOrPriceValue_TextView).text.toString() } }
        // The server's profit for the single EURUSD open order, in the row's shape: the sign goes
        // before the pound sign and the absolute value gets UK grouping and two decimals, e.g.
        // -1234.5 becomes "-£1,234.50"; single throws if there is no EURUSD order or more than
        // one.
        val server = { servers.trading.engine().openOrders(TradesJourney.ALICE_DEMO).single { it.symbol == "EURUSD" }.profit
            .let { (if (it < 0) "-" else "") + "£%,.2f".format(Locale.UK, abs(it)) } }
        // The comparison goes to pump as a lambda, so both sides are recomputed each time it is
        // evaluated rather than fixed once while prices move.
        assertTrue("EURUSD P&L as the server's: ${eurusd()}, ${server()}", TradesJourney.pump { eurusd() == server() })
        place(activity, servers, R.id.leftActionFirst_FrameLayout, "GOLD", false, "0.10")

        val list = { TradesJourney.listTexts(activity, R.id.tradesPositionOrdersList_SmoothRecyclerView) }
        AppStart.settle(activity, max = Duration.ofSeconds(5), until = { list().containsAll(listOf("EURUSD", "GOLD")) })
        assertTrue("both positions listed: ${list()}", list().containsAll(listOf("EURUSD", "GOLD")))
        // First snapshot of the amounts in the list; at least two are expected, one per position.
        val pnl = list().filter(money::matches)
        assertTrue("P&L of each position: ${list()}", pnl.size >= 2)
        assertTrue("total P/L shown", texts(activity, R.id.positionsSummaryContainer_ConstraintLayout).any(money::matches))
        // Waits up to 20 seconds for a later snapshot with at least two amounts that differs from
        // the first as a whole list, so one changed amount is enough.
        AppStart.settle(activity, max = Duration.ofSeconds(20), until = { list().filter(money::matches).let { it.size >= 2 && it != pnl } })
        assertTrue("P&L moves with the prices", list().filter(money::matches) != pnl)
    }
}
