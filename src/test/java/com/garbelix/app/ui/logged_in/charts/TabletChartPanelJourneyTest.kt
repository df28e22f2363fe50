/*
 * Drives the tablet layout, where the chart web view sits beside the watchlist, and checks what
 * the page learns through the chart bridge. The test first waits for the panel's web view and a
 * working bridge, then reads the start symbol and its history bar count. For each of two symbols
 * it then opens the card's context menu, taps the open-chart entry, tells the page of the new
 * symbol and waits for that symbol's own history.
 */
package com.garbelix.app.ui.logged_in.charts

import android.webkit.WebView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.dialogs.watchlist_context_menu.WatchlistTabletContextMenuDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** On a tablet, alice's chart panel beside the watchlist opens the default symbol fed with history; opening the chart of
 *  GBPUSD and then USDJPY from their cards' menu switches the panel, each fed its own history. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land", shadows = [ChartPage.RecordingWebView::class])
class TabletChartPanelJourneyTest : LiveJourney() {

    @Test
    fun chartPanelSwitchesInstruments() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        // A lambda rather than a value, since the web view may not exist yet; it looks the view up
        // again on each call and yields null until one is in the hierarchy.
        val chart = { ChartPage.views(activity.window.decorView, R.id.chart_TradingViewTradingChartWebView).firstOrNull() as WebView? }
        // The bridge lookup is wrapped in runCatching, so a page that has not yet exposed its
        // bridge counts as not ready instead of failing the test.
        AppStart.settle(activity, until = { chart()?.let { runCatching { ChartPage.bridge(it) }.isSuccess } == true })
        val panel = chart()!!
        assertEquals("EURUSD", ChartPage.start(panel))
        AppStart.settle(activity, until = { ChartPage.historyBars(panel, "EURUSD") > 0 })
        assertEquals(301, ChartPage.historyBars(panel, "EURUSD"))

        for (symbol in listOf("GBPUSD", "USDJPY")) {
            val card = ChartPage.showRow(activity, symbol).second
            // Taps whichever of the expanded buy area or the collapsed container is shown; first
            // throws if neither is visible.
            ChartPage.views(card, R.id.expandedBuy_View).plus(ChartPage.views(card, R.id.collapsed_container)).first { it.isShown }.performClick()
            AppStart.settle(activity, until = { ChartPage.dialog(activity, WatchlistTabletContextMenuDialogFragment::class.java) != null })
            val menu = ChartPage.dialog(activity, WatchlistTabletContextMenuDialogFragment::class.java)!!.dialog!!.window!!.decorView
            ChartPage.views(menu, R.id.openChartContainer_ConstraintLayout).first { it.isShown }.performClick()
            // The history count below is asked per symbol, so the expected 301 must be the new
            // symbol's own bars, not a count carried over from the previous one.
            ChartPage.changeSymbol(activity, panel, symbol)
            AppStart.settle(activity, until = { ChartPage.historyBars(panel, symbol) > 0 })
            assertEquals("history bars of $symbol", 301, ChartPage.historyBars(panel, symbol))
            assertEquals(symbol, ChartPage.bridge(panel).getSymbolId())
        }
    }
}
