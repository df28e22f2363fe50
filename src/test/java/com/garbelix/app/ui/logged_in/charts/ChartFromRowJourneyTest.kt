/*
 * Drives the chart journey from the markets screen for two symbols. For each symbol it opens the
 * chart dialog from a swiped watchlist row, then plays the page's start calls on the JavaScript
 * bridge. It waits for the history the app sends into the page, saves a PNG screenshot through the
 * bridge, and answers the page call the app makes after that. The first dialog is dismissed so the
 * next row can be reached. The second stays open, and its first right-hand action opens the 3D
 * tabs screen. That screen must show both symbols with their screenshots.
 */
package com.garbelix.app.ui.logged_in.charts

import android.graphics.Bitmap
import android.graphics.Color
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.charts.chartScreenshots.Chart3DTabsFragment
import com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.util.Base64

/** alice opens the chart of two instruments from their watchlist rows' swipe button; the page is fed 301 bars of
 *  history from the trading replacement and saves a screenshot of each; the 3D tabs screen then shows both. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [ChartPage.RecordingWebView::class])
class ChartFromRowJourneyTest : LiveJourney() {

    @Test
    fun chartsFromRowsFedHistoryThenTabsShowTheirScreenshots() {
        // Logs in through the live app against the server replacements and returns the logged-in
        // activity.
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        for (symbol in listOf("EURUSD", "GBPUSD")) {
            ChartPage.openChartFromRow(activity, symbol)
            // The dialog is created asynchronously, so the test settles until a showing instance
            // exists.
            AppStart.settle(activity, until = { ChartPage.dialog(activity, TradingViewTradingChartDialogFragment::class.java) != null })
            val dialog = ChartPage.dialog(activity, TradingViewTradingChartDialogFragment::class.java)!!
            val chart = ChartPage.views(dialog.dialog!!.window!!.decorView, R.id.chart_TradingViewTradingChartWebView).first() as WebView
            // bridge() fails until the app has registered its JavaScript interface on this web
            // view, so the test settles until the call succeeds.
            AppStart.settle(activity, until = { runCatching { ChartPage.bridge(chart) }.isSuccess })
            assertEquals(symbol, ChartPage.start(chart))
            // Waits for the app's setBarsHistory script for this symbol, and for the web view to
            // be visible.
            AppStart.settle(activity, until = { ChartPage.historyBars(chart, symbol) > 0 && chart.isShown })
            // The count of "time" entries in the latest history script gives the number of bars.
            assertEquals("history bars of $symbol", 301, ChartPage.historyBars(chart, symbol))

            // Calls the bridge with the data URL, in place of the page's own canvas export.
            ChartPage.bridge(chart).saveScreenshot(screenshot())
            // Answers the app's pending getSymbolIdAndInterval calls with a JSON string such as
            // "EURUSD_60", the symbol joined with the 60 resolution.
            ChartPage.answer(activity, chart, "getSymbolIdAndInterval", "\"${symbol}_60\"")
            // Only the first symbol's dialog is closed, so the markets screen is reachable for
            // GBPUSD. The GBPUSD dialog stays open for the steps below.
            if (symbol == "EURUSD") {
                dialog.dialog!!.dismiss()
                AppStart.settle(activity, until = { ChartPage.dialog(activity, TradingViewTradingChartDialogFragment::class.java) == null })
            }
        }
        val chartDialog = ChartPage.dialog(activity, TradingViewTradingChartDialogFragment::class.java)!!.dialog!!
        // Taps the first shown rightActionFirst_FrameLayout in the chart dialog, which should
        // bring up the 3D tabs dialog waited for next.
        ChartPage.views(chartDialog.window!!.decorView, R.id.rightActionFirst_FrameLayout).first { it.isShown }.performClick()
        AppStart.settle(activity, until = { ChartPage.dialog(activity, Chart3DTabsFragment::class.java) != null })
        val tabs = ChartPage.dialog(activity, Chart3DTabsFragment::class.java)!!.dialog!!.window!!.decorView
        val pages = { ChartPage.views(tabs, R.id.chartSymbolId_TextView).filter { it.isShown }.map { (it as TextView).text.toString() } }
        // Pages may bind late, so the test settles until both symbol texts are shown and at least
        // two shown screenshot images have a drawable.
        AppStart.settle(activity, until = { pages().containsAll(listOf("EURUSD", "GBPUSD")) &&
            ChartPage.views(tabs, R.id.screenshot_imageView).count { it.isShown && (it as ImageView).drawable != null } >= 2 })
        assertTrue(pages().toString(), pages().containsAll(listOf("EURUSD", "GBPUSD")))
        val shots = ChartPage.views(tabs, R.id.screenshot_imageView).filter { it.isShown && (it as ImageView).drawable != null }
        // On failure, the message lists each screenshot view's shown flag and drawable.
        assertEquals(ChartPage.views(tabs, R.id.screenshot_imageView).map { "${it.isShown} ${(it as ImageView).drawable}" }.toString(), 2, shots.size)
        // Checks that each screenshot was laid out larger than 100 pixels in both dimensions.
        shots.forEach { assertTrue("screenshot has room: ${it.width}x${it.height}", it.width > 100 && it.height > 100) }
    }

    companion object {
        /** The page's canvas as its canvas.toDataURL gives it. */
        private fun screenshot(): String {
            // A 320 by 200 bitmap filled dark gray. For PNG output, the quality value 100 is
            // ignored because PNG is lossless.
            val canvas = Bitmap.createBitmap(320, 200, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.DKGRAY) }
            val png = ByteArrayOutputStream().also { canvas.compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
            // The data:image/png;base64 prefix matches the form that canvas.toDataURL returns for
            // PNG.
            return "data:image/png;base64," + Base64.getEncoder().encodeToString(png)
        }
    }
}
