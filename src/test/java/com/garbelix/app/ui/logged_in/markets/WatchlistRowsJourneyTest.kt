/*
 * Checks watchlist rows on a phone-sized Robolectric screen in native graphics mode: a leftward
 * swipe reveals a row's buttons, and each button is tapped by synthetic touches at its centre.
 * openTab first checks that the shown tab labels fit on one line, then clicks the tab and waits
 * for a known row of that tab. swipeAndTap finds the row through rowOf, swipes it from near the
 * right edge to the left, and checks that the button lies within the list's width before tapping.
 * Results are awaited through the local settle, which polls every window of the activity for up to
 * 15 seconds and returns the condition's final value so that each assertion can report it.
 */
package com.garbelix.app.ui.logged_in.markets

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartDialogFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.time.Duration

/** Watchlist rows on a phone, from the app's start as alice: a swipe on a row shows its buttons; symbol information,
 *  price alert and chart open from them; the watchlists' tabs keep their names whole. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class WatchlistRowsJourneyTest : LiveJourney() {

    @Test
    fun swipeOnTwoRowsShowsButtonsThatOpenSymbolInformationPriceAlertAndChart() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        openTab(activity, "Forex")
        swipeAndTap(activity, "EURUSD", R.id.expandedInstrumentContainer_ConstraintLayout)
        // Only the Forex check passes swaps, so only EURUSD's swap texts are compared.
        assertSymbolInformation(activity, "EURUSD", "100,000.0 EUR", swaps = listOf("-0.65 PIPS", "0.12 PIPS")) // -6.5 and 1.2 points

        openTab(activity, "Indices")
        swipeAndTap(activity, "Ger40", R.id.expandedInstrumentContainer_ConstraintLayout)
        // With swaps left null, Ger40's swap values are not compared.
        assertSymbolInformation(activity, "Ger40", "1.0 EUR")

        // Each button needs its own swipe, so the same row is swiped again once the information
        // has closed.
        swipeAndTap(activity, "Ger40", R.id.expandedOpenChartContainer_ConstraintLayout)
        // shownDialog is the newest DialogFragment whose dialog is showing; the chart must be that
        // fragment.
        assertTrue("chart opened from the row's button", settle(activity) { shownDialog(activity) is TradingViewTradingChartDialogFragment })
        // The chart lives in its own dialog window, so its views are searched under that window's
        // decor view, not the activity's.
        val chart = (shownDialog(activity) as DialogFragment).dialog!!.window!!.decorView
        LiveApp.shownViews(chart, R.id.leftActionFirst_FrameLayout).single().performClick() // the chart's close
        // Null means that no DialogFragment is still showing.
        assertTrue("chart closed", settle(activity) { shownDialog(activity) == null })

        swipeAndTap(activity, "Ger40", R.id.expandedPriceAlertContainer_ConstraintLayout)
        assertTrue("price alert opened from the row's button", settle(activity) { LiveApp.shown(activity, R.id.createPriceAlertButton_ColorButton) })
    }

    private fun openTab(activity: Activity, name: String) {
        val tabs = LiveApp.view<TabLayout>(activity, R.id.marketsWatchlists_TabLayout)
        // first() throws if no tab carries the name.
        val tab = (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == name }
        assertTrue("tab $name shown", tab.view.isShown)
        // Each shown tab's label is taken as the first TextView child of its view.
        val labels = (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.view }.filter { it.isShown }.map { it.children.filterIsInstance<TextView>().first() }
        // Every label must have a lineCount of 1, and the message lists each text with its line
        // count.
        assertTrue("the tabs' names whole: ${labels.map { "${it.text} ${it.lineCount}" }}", labels.all { it.lineCount == 1 })
        tab.view.performClick()
        // Waits for EURUSD on the Forex tab and for Ger40 on any other tab name.
        assertTrue("rows of $name", settle(activity) { rowOf(activity, if (name == "Forex") "EURUSD" else "Ger40") != null })
    }

    /** The shown row whose symbol is [symbolId] (its data container). */
    private fun rowOf(activity: Activity, symbolId: String): View? =
        LiveApp.shownViews(activity.window.decorView, R.id.dataContainers_ConstraintLayout).firstOrNull { row ->
            row.findViewById<TextView>(R.id.expandedSymbolId_TextView).text.toString() == symbolId
        }

    /** A finger swipes the row to the start, then taps the shown swipe button [buttonId] of that row. */
    private fun swipeAndTap(activity: Activity, symbolId: String, buttonId: Int) {
        // The !! throws if the row is not on screen.
        val row = rowOf(activity, symbolId)!!
        // The row is the data container: its parent is the list item, and the item's parent is the
        // RecyclerView, so the item's top gives list-local coordinates.
        val item = row.parent as View
        val list = item.parent as RecyclerView
        val y = item.top + item.height / 2f
        val down = SystemClock.uptimeMillis()
        fun send(action: Int, x: Float, yy: Float) {
            val e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, yy, 0)
            list.dispatchTouchEvent(e); e.recycle()
        }
        // The swipe starts 20 px in from the list's right edge.
        send(MotionEvent.ACTION_DOWN, list.width - 20f, y)
        // For a list 1000 px wide the moves run at x = 960, 940, …, 20, which is 48 events 20 px
        // apart.
        for (x in (list.width - 40) downTo 20 step 20) send(MotionEvent.ACTION_MOVE, x.toFloat(), y)
        send(MotionEvent.ACTION_UP, 20f, y)
        // Waits for 600 ms of quiet, three seconds at most, so the slide can finish.
        AppStart.settle(activity, quiet = Duration.ofMillis(600), max = Duration.ofSeconds(3))
        val button = item.findViewById<View>(buttonId)
        // A negative translationX means the row has slid left, uncovering the buttons behind it.
        assertTrue("$symbolId row slid away from its buttons", row.translationX < 0 && button.isShown)
        val at = IntArray(2); button.getLocationOnScreen(at)
        val listAt = IntArray(2); list.getLocationOnScreen(listAt)
        // The button's centre is converted from screen to list coordinates, because
        // dispatchTouchEvent on the list takes list-local positions.
        val bx = at[0] - listAt[0] + button.width / 2f
        val by = at[1] - listAt[1] + button.height / 2f
        // Only the horizontal position is checked.
        assertTrue("$symbolId button inside the row's shown part", bx > 0 && bx < list.width)
        val tap = SystemClock.uptimeMillis()
        // A down and an up at one point, 50 ms apart with the same down time, make a tap.
        MotionEvent.obtain(tap, tap, MotionEvent.ACTION_DOWN, bx, by, 0).also { list.dispatchTouchEvent(it); it.recycle() }
        MotionEvent.obtain(tap, tap + 50, MotionEvent.ACTION_UP, bx, by, 0).also { list.dispatchTouchEvent(it); it.recycle() }
    }

    private fun assertSymbolInformation(activity: Activity, symbolId: String, lotSize: String, swaps: List<String>? = null) {
        // The condition is polled across all windows, since the information may open in a window
        // other than the activity's.
        val shown = settle(activity) { roots ->
            roots.any { text(it, R.id.symbolId_TextView) == symbolId && text(it, R.id.lotSizeValue_TextView) == lotSize }
        }
        // On failure the message prints the visible texts of every window.
        assertTrue("symbol information of $symbolId: ${LiveApp.windows(activity).map { AppStart.visibleTexts(it) }}", shown)
        // last() picks the newest window showing this symbol.
        val sheet = LiveApp.windows(activity).last { text(it, R.id.symbolId_TextView) == symbolId }
        // text() already returns an empty string for a view that is not shown, so each id needs
        // both a shown view and some text.
        listOf(R.id.lotSizeInfo_TextView, R.id.minVolumeValue_TextView, R.id.maxVolumeValue_TextView,
            R.id.longSwapValue_TextView, R.id.shortSwapValue_TextView, R.id.tradingHoursInfo_TextView, R.id.mondayValue_TextView)
            .forEach { id -> assertTrue("shown in $symbolId information: ${sheet.resources.getResourceEntryName(id)}",
                text(sheet, id).isNotEmpty() && LiveApp.shownViews(sheet, id).isNotEmpty()) }
        assertEquals("Lot size", text(sheet, R.id.lotSizeInfo_TextView))
        // Runs only when swaps are given.
        swaps?.let { assertEquals(it, listOf(text(sheet, R.id.longSwapValue_TextView), text(sheet, R.id.shortSwapValue_TextView))) }
        assertTrue("sessions in CET", text(sheet, R.id.mondayValue_TextView).endsWith("CET"))
        // first(), not single(), so more than one matching close icon is tolerated.
        LiveApp.shownViews(sheet, R.id.closeDialog_ImageView).first().performClick()
        // The information counts as closed once no window shows a symbol id view.
        assertTrue("symbol information closed", settle(activity) { roots -> roots.none { LiveApp.shownViews(it, R.id.symbolId_TextView).isNotEmpty() } })
    }

    /**
     * lastOrNull over the support fragment manager's fragments gives the last listed
     * DialogFragment that is showing.
     */
    private fun shownDialog(activity: Activity) = (activity as FragmentActivity).supportFragmentManager.fragments
        .lastOrNull { it is DialogFragment && it.dialog?.isShowing == true }

    /**
     * Returns an empty string when no view is shown, so callers compare text without null checks.
     */
    private fun text(root: View, id: Int) = LiveApp.shownViews(root, id).firstOrNull()?.let { (it as TextView).text.toString() } ?: ""

    private fun settle(activity: Activity, until: (List<View>) -> Boolean): Boolean {
        // The condition receives every window of the activity on each poll.
        AppStart.settle(activity, max = Duration.ofSeconds(15), until = { until(LiveApp.windows(activity)) })
        // Re-evaluated after settle, so the result is false if settle stopped at its 15-second
        // limit without the condition.
        return until(LiveApp.windows(activity))
    }
}
