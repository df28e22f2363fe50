package com.garbelix.app.ui.logged_in.charts

import android.app.Activity
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.garbelix.app.AppStart
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartJSBridge
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView

/**
 * Test support for the chart journeys. The web view runs no script under Robolectric, so the chart page's part is played
 * from outside: [start] makes the calls assets/charting_library/index.html makes on the bridge the app registers, in
 * its order, and [RecordingWebView] keeps every script the app runs in the page (the page's answers to them are given
 * through [answer]).
 */
object ChartPage {

    @Implements(WebView::class)
    class RecordingWebView : ShadowWebView() {
        val scripts: MutableList<Pair<String, ValueCallback<String>?>> = java.util.Collections.synchronizedList(mutableListOf())

        @Implementation
        override fun evaluateJavascript(script: String, callback: ValueCallback<String>?) {
            scripts += script to callback
            super.evaluateJavascript(script, callback)
        }
    }

    fun scripts(webView: WebView): List<String> = Shadow.extract<RecordingWebView>(webView).scripts.toList().map { it.first }

    /** Answers, as the page does, the app's calls of [function] that are not answered yet (waits for the first). */
    fun answer(activity: Activity, webView: WebView, function: String, value: String) {
        val recorded = Shadow.extract<RecordingWebView>(webView).scripts
        AppStart.settle(activity, until = { recorded.toList().any { it.first.startsWith("$function(") && it.second != null } })
        val calls = synchronized(recorded) { recorded.filter { it.first.startsWith("$function(") && it.second != null }.also { recorded.removeAll(it) } }
        calls.forEach { it.second!!.onReceiveValue(value) }
    }

    fun bridge(webView: WebView) =
        Shadow.extract<RecordingWebView>(webView).getJavascriptInterface("TradingViewTradingChartJSBridge") as TradingViewTradingChartJSBridge

    /** index.html's start: theme, symbol and resolution from the app, the symbol resolved, its positions and orders,
     *  300 bars back from now asked for, chart ready. Gives the symbol. */
    fun start(webView: WebView): String {
        val bridge = bridge(webView)
        bridge.getTheme()
        val symbol = bridge.getSymbolId() ?: Regex("\"symbol\":\"([^\"]+)").find(bridge.getCache(""))!!.groupValues[1]
        val resolution = bridge.getResolution() ?: "60"
        load(bridge, symbol, resolution)
        bridge.onChartReady()
        return symbol
    }

    /** index.html's changeSymbol, when the app runs it in the page: the symbol loaded, the chart saved, canTrade answered. */
    fun changeSymbol(activity: Activity, webView: WebView, symbol: String) {
        AppStart.settle(activity, until = { scripts(webView).contains("changeSymbol('$symbol')") })
        load(bridge(webView), symbol, bridge(webView).getResolution() ?: "60")
        answer(activity, webView, "changeSymbol", bridge(webView).canTrade(symbol).toString())
    }

    private var requestId = 0

    /** index.html's loadSymbol: resolved, its positions and orders, 300 bars back from now asked for. */
    private fun load(bridge: TradingViewTradingChartJSBridge, symbol: String, resolution: String) {
        bridge.resolveSymbol(symbol)
        bridge.getPositions(symbol)
        bridge.getPendingOrders(symbol)
        val to = System.currentTimeMillis() / 1000
        bridge.getBars(symbol, symbol, resolution, to - 300 * 3600, to, 300, true, "${++requestId}")
    }

    /** The number of bars of the history the app gave the page for the symbol, 0 before it did. */
    fun historyBars(webView: WebView, symbol: String): Int =
        scripts(webView).lastOrNull { it.startsWith("setBarsHistory('$symbol',") }?.let { Regex("\"time\"").findAll(it).count() } ?: 0

    /** The views with this id under [root], shown or not. */
    fun views(root: View, id: Int): List<View> =
        (if (root.id == id) listOf(root) else emptyList()) +
            ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it), id) } } ?: emptyList())

    /** The shown dialog fragment of this type. */
    fun <T : DialogFragment> dialog(activity: Activity, type: Class<T>): T? =
        (activity as FragmentActivity).supportFragmentManager.fragments.filterIsInstance(type).firstOrNull { it.dialog?.isShowing == true }

    /** On the markets screen: swipes the symbol's watchlist row open and taps its open-chart button. */
    fun openChartFromRow(activity: Activity, symbol: String) {
        val (list, row) = showRow(activity, symbol)
        val y = row.top + row.height / 2f
        touch(list, MotionEvent.ACTION_DOWN, list.width - 10f, y)
        for (x in (list.width - 10) downTo 10 step 20) touch(list, MotionEvent.ACTION_MOVE, x.toFloat(), y)
        touch(list, MotionEvent.ACTION_UP, 10f, y)
        AppStart.settle(activity, max = java.time.Duration.ofSeconds(1))
        val button = listOf(R.id.collapsedOpenChartContainer_ConstraintLayout, R.id.expandedOpenChartContainer_ConstraintLayout)
            .flatMap { views(row, it) }.first { it.isShown }
        val at = IntArray(2).also { button.getLocationOnScreen(it) }
        val listAt = IntArray(2).also { list.getLocationOnScreen(it) }
        val bx = at[0] - listAt[0] + button.width / 2f
        val by = at[1] - listAt[1] + button.height / 2f
        touch(list, MotionEvent.ACTION_DOWN, bx, by)
        touch(list, MotionEvent.ACTION_UP, bx, by)
    }

    /** The user scrolls the watchlist down until the symbol's row shows; gives the list and the row. */
    fun showRow(activity: Activity, symbol: String): Pair<ViewGroup, View> {
        AppStart.settle(activity, until = { row(activity, symbol) != null ||
            views(activity.window.decorView, R.id.watchlist_SmoothRecyclerView).filter { it.isShown }.forEach { it.scrollBy(0, it.height / 3) }.let { false } })
        return row(activity, symbol) ?: throw AssertionError("no row of $symbol: " + AppStart.visibleTexts(activity.window.decorView))
    }

    /** The shown watchlist and its row that shows the symbol. */
    private fun row(activity: Activity, symbol: String): Pair<ViewGroup, View>? {
        val list = views(activity.window.decorView, R.id.watchlist_SmoothRecyclerView).firstOrNull { it.isShown } as ViewGroup? ?: return null
        return (0 until list.childCount).map { list.getChildAt(it) }.filter { (it.top + it.bottom) / 2 in 0 until list.height }.firstOrNull { row ->
            listOf(R.id.collapsedSymbolId_TextView, R.id.expandedSymbolId_TextView).any { id ->
                views(row, id).any { it.isShown && (it as TextView).text.toString() == symbol }
            }
        }?.let { list to it }
    }

    private fun touch(view: View, action: Int, x: Float, y: Float) {
        val now = SystemClock.uptimeMillis()
        val event = MotionEvent.obtain(now, now, action, x, y, 0)
        view.dispatchTouchEvent(event)
        event.recycle()
    }
}
