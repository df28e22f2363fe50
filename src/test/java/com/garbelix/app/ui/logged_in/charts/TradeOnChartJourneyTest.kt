/*
 * Places and closes a position through the chart page's bridge calls and checks each step against
 * the trading server's engine rather than the screen. Open EURUSD position ids are read before the
 * trade, so the new position is the set difference afterwards. confirmIfAsked covers both the case
 * where the app shows a confirm button and the case where it does not. The page must also receive
 * an onTradeUpdate script naming the new id before the close is sent.
 */
package com.garbelix.app.ui.logged_in.charts

import android.view.View
import android.webkit.WebView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** alice buys 0.1 EURUSD from the chart (the page's placeTrade call), the position reaches the trading replacement and
 *  the page; she closes it from the chart (closePosition) and it is gone from the server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChartPage.RecordingWebView::class])
class TradeOnChartJourneyTest : LiveJourney() {

    @Test
    fun tradePlacedAndClosedFromTheChart() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        val account = 700001 // alice's demo account (users.json)
        // Reads the server's open orders on each call and keeps only EURUSD ids as a set, so the
        // difference below isolates positions this test opened even if the account already held
        // some.
        val positions = { servers.trading.engine().openOrders(account).filter { it.symbol == "EURUSD" }.map { it.id }.toSet() }
        val before = positions()
        ChartPage.openChartFromRow(activity, "EURUSD")
        AppStart.settle(activity, until = { ChartPage.dialog(activity, TradingViewTradingChartDialogFragment::class.java) != null })
        val dialog = ChartPage.dialog(activity, TradingViewTradingChartDialogFragment::class.java)!!.dialog!!
        val chart = ChartPage.views(dialog.window!!.decorView, R.id.chart_TradingViewTradingChartWebView).first() as WebView
        AppStart.settle(activity, until = { runCatching { ChartPage.bridge(chart) }.isSuccess })
        // start is called only for its effect here; its returned symbol is not checked.
        ChartPage.start(chart)

        ChartPage.bridge(chart).placeTrade("""{"symbol":"EURUSD","side":1,"qty":0.1}""")
        confirmIfAsked(activity) { (positions() - before).isNotEmpty() }
        val opened = positions() - before
        assertEquals("one new EURUSD position on the server", 1, opened.size)
        val id = opened.single()
        // Lots are compared with a 1e-9 tolerance because they are doubles; 0.1 matches the qty
        // sent in the placeTrade JSON.
        assertEquals(0.1, servers.trading.engine().openOrders(account).first { it.id == id }.lots, 1e-9)
        // The id is matched as text anywhere in the script, so any onTradeUpdate call that
        // mentions it ends the wait.
        AppStart.settle(activity, until = { ChartPage.scripts(chart).any { it.startsWith("onTradeUpdate(") && it.contains("$id") } })
        assertTrue("the page is told of the position", ChartPage.scripts(chart).any { it.startsWith("onTradeUpdate(") && it.contains("$id") })

        ChartPage.bridge(chart).closePosition("$id")
        confirmIfAsked(activity) { id !in positions() }
        assertTrue("position $id closed on the server", id !in positions())
    }

    /** Runs until [done]; a confirmation the app asks for on the way is confirmed, as the user does. */
    private fun confirmIfAsked(activity: android.app.Activity, done: () -> Boolean) {
        // The first wait stops on whichever comes first: the goal already met, a confirm button
        // among the activity's own views, or one inside a showing dialog.
        AppStart.settle(activity, until = {
            done() || LiveApp.shownViews(activity.window.decorView, R.id.confirmButton_ColorButton).isNotEmpty() || confirmButton(activity) != null
        })
        // The click goes only to a button that confirmButton finds inside a showing dialog; when
        // it finds none, nothing is clicked and the second wait runs on its own.
        confirmButton(activity)?.performClick()
        AppStart.settle(activity, until = { done() })
    }

    /**
     * Scans the activity's fragments for dialog fragments whose dialog is showing and returns the
     * first shown confirm button in any of their windows, or null. The cast to FragmentActivity
     * throws for any other activity type.
     */
    private fun confirmButton(activity: android.app.Activity): View? =
        (activity as androidx.fragment.app.FragmentActivity).supportFragmentManager.fragments
            .mapNotNull { (it as? androidx.fragment.app.DialogFragment)?.dialog?.takeIf { d -> d.isShowing }?.window?.decorView }
            .flatMap { LiveApp.shownViews(it, R.id.confirmButton_ColorButton) }.firstOrNull()
}
