/*
 * Opens Alice on the Trades screen's history tab and checks what it lists: the closed trades, the
 * deposit and the total P/L. It then checks where a row's texts sit and where a trade's detail
 * dialog places them, by comparing on-screen positions. Last it filters through the view-items
 * sheet, which runs in its own dialog window and is reached with dialogViews and tapInDialog: cash
 * operations are dropped, the period is set to today, and a custom period is set with two date
 * pickers. Each dialog is waited shut before the next one opens, so lookups never find an old
 * window.
 */
package com.garbelix.app.ui.logged_in.trading.trades

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp.await
import com.garbelix.app.LiveApp.dialogTexts
import com.garbelix.app.LiveApp.dialogViews
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.tapInDialog
import com.garbelix.app.ui.logged_in.trading.trades.TradesJourney.texts
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment.TradesSection
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/** Alice's trades history from the app's start: her three closed trades (each value of a row beside its label), the
 *  deposit and the total P/L; the view-items sheet (labelled) filters the list by option and by period. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp")
class TradesHistoryJourneyTest : LiveJourney() {
    @Test
    fun closedTradesDepositAndTotalThenFilteredByOptionAndPeriod() {
        val activity = TradesJourney.aliceOnTrades()
        TradesJourney.tab(activity, TradesSection.HISTORY)
        // listTexts scrolls to the top and then to the end, so rows below the screen are counted
        // too.
        val list = { TradesJourney.listTexts(activity, R.id.tradesHistoryList_SmoothRecyclerView) }
        AppStart.settle(activity, until = { shown(activity, R.id.tradesHistoryList_SmoothRecyclerView) && texts(activity, R.id.tradesHistoryList_SmoothRecyclerView).contains("Usa500") })
        assertTrue("closed trades and the deposit: ${list()}", list().containsAll(listOf("EURUSD", "GOLD", "Usa500", "Deposit")))
        await(activity, "total P/L") { texts(activity, R.id.historySummaryContainer_ConstraintLayout).containsAll(listOf("Total P/L", "£203.46")) }

        // a closed trade's row: its P/L on the symbol's line, under it the lots @ open price and at the end the close price
        val eurusd = view<RecyclerView>(activity, R.id.tradesHistoryList_SmoothRecyclerView).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }
            .first { "EURUSD" in AppStart.visibleTexts(it) }
        // Gives a view's x on screen and its y plus its text baseline, so texts of different sizes
        // on one line compare equal.
        val baseline = { id: Int -> eurusd.findViewById<TextView>(id).let { v -> IntArray(2).also { v.getLocationOnScreen(it) }.let { (x, y) -> x to y + v.baseline } } }
        val line = listOf(R.id.orderLots_TextView, R.id.atSymbol_TextView, R.id.orderOpenPrice_TextView, R.id.priceValue_TextView).map(baseline)
        assertEquals("@", eurusd.findViewById<TextView>(R.id.atSymbol_TextView).text.toString())
        // All four share one baseline, and each starts strictly to the right of the one before.
        assertTrue("lots @ open price, then the close price, on one line: $line", line.all { it.second == line[0].second } && line.zipWithNext().all { (a, b) -> a.first < b.first })
        val (symbol, pnl) = listOf(R.id.symbolId_TextView, R.id.pnlValueOrState_TextView).map(baseline)
        assertTrue("the P/L on the symbol's line, at its end: $symbol $pnl", pnl.second == symbol.second && pnl.first > symbol.first)

        // a closed trade's details: its labels, each value beside its label
        eurusd.performClick()
        AppStart.settle(activity, max = Duration.ofSeconds(10), until = { dialogViews(R.id.resultValue_TextView).isNotEmpty() })
        assertTrue("the details' labels: ${dialogTexts()}", dialogTexts().containsAll(listOf("Opened", "Closed", "Take profit", "Stop loss", "Swap", "Result")))
        val (label, value) = listOf(R.id.resultLabel_TextView, R.id.resultValue_TextView).map { IntArray(2).also { xy -> dialogViews(it).single().getLocationOnScreen(xy) } }
        // Value to the right of its label, and its top within 10 px of the label's.
        assertTrue("result beside its label", value[0] > label[0] && Math.abs(value[1] - label[1]) < 10)
        val orderType = dialogViews(R.id.orderType_TextView).single() as TextView
        // A single line fits: with a line height of 50 px the box must be under 100 px.
        assertTrue("the order type's box fits its text (${orderType.height} px)", orderType.height < 2 * orderType.lineHeight)
        tapInDialog(activity, R.id.closeDialog_ImageView)
        // Waits for the details dialog to close before the sheet opens, so dialog lookups do not
        // find its views.
        AppStart.settle(activity, max = Duration.ofSeconds(5), until = { dialogViews(R.id.resultValue_TextView).isEmpty() })

        view<View>(activity, R.id.rightActionFirst_FrameLayout).performClick()
        AppStart.settle(activity, max = Duration.ofSeconds(10), until = { dialogViews(R.id.apply_ColorButton).isNotEmpty() })
        assertTrue("the sheet's labels: ${dialogTexts()}", dialogTexts().containsAll(listOf("View items", "Positions", "Orders",
            "Cash operations", "Time frame", "All time", "Today", "Last 7 days", "Last 30 days", "Custom", "Apply")))
        // With this row tapped and Apply, the deposit leaves the list and the trades stay in it.
        dialogViews(R.id.viewItemsCashOperationsContainer_ConstraintLayout).single().performClick()
        tapInDialog(activity, R.id.apply_ColorButton)
        AppStart.settle(activity, max = Duration.ofSeconds(10), until = { !list().contains("Deposit") })
        assertFalse("cash operations filtered out: ${list()}", list().contains("Deposit"))
        assertTrue("trades kept: ${list()}", list().containsAll(listOf("EURUSD", "GOLD")))

        view<View>(activity, R.id.rightActionFirst_FrameLayout).performClick()
        tapInDialog(activity, R.id.viewItemsTimeFrameTodayContainer_ConstraintLayout)
        tapInDialog(activity, R.id.apply_ColorButton)
        // EURUSD and GOLD closed 52 and 30 hours ago
        AppStart.settle(activity, max = Duration.ofSeconds(10), until = { !list().contains("EURUSD") && !list().contains("GOLD") })
        assertFalse("today's trades only: ${list()}", list().contains("EURUSD") || list().contains("GOLD"))
        // The chip row above the list shows both filters now applied.
        assertTrue("the period's chip", texts(activity, R.id.chipGroupContainer_HorizontalScrollView).containsAll(listOf("Cash operations", "Today")))

        // a custom period applied from its two date pickers; opened again, its start date row opens the picker
        val picker = com.google.android.material.R.id.confirm_button
        view<View>(activity, R.id.rightActionFirst_FrameLayout).performClick()
        tapInDialog(activity, R.id.viewItemsTimeFrameCustomContainer_ConstraintLayout)
        // Each row opens a picker; its confirm button takes the date it shows. The picker must
        // close before the next row is tapped.
        for (row in listOf(R.id.customTimeFrameStartContainer_ConstraintLayout, R.id.customTimeFrameEndContainer_ConstraintLayout)) {
            tapInDialog(activity, row)
            tapInDialog(activity, picker)
            AppStart.settle(activity, max = Duration.ofSeconds(5), until = { dialogViews(picker).isEmpty() })
        }
        tapInDialog(activity, R.id.apply_ColorButton)
        // The sheet must close before it is opened again.
        AppStart.settle(activity, max = Duration.ofSeconds(5), until = { dialogViews(R.id.apply_ColorButton).isEmpty() })
        view<View>(activity, R.id.rightActionFirst_FrameLayout).performClick()
        // Custom is not tapped again: the sheet must still show the custom rows, otherwise
        // tapInDialog's first throws NoSuchElementException.
        tapInDialog(activity, R.id.customTimeFrameStartContainer_ConstraintLayout)
        AppStart.settle(activity, max = Duration.ofSeconds(5), until = { dialogViews(picker).isNotEmpty() })
        assertTrue("the start date's picker opened", dialogViews(picker).isNotEmpty())
    }
}
