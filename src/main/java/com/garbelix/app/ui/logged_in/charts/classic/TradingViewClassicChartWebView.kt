/*
 * A WebView that loads a local charting page and passes data both ways through a JS bridge object.
 * Call init once after construction: it sets up the view's settings, creates the bridge and
 * registers it under the name "TradingViewClassicChartJSBridge", installs a page client, clears
 * the cache and loads the page. The view stays invisible from construction until the chart page
 * finishes loading or the bridge reports a bars request. Window attach and detach add and remove
 * the bridge listeners, stopChart and reloadChart switch event suppression off and on, and destroy
 * drops the bridge so that later calls do nothing.
 */
package com.garbelix.app.ui.logged_in.charts.classic

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.util.AttributeSet
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import atplatform.idl.ATPlatformMessages.HistoryQuotesPeriodProto
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.charts.classic.TradingViewClassicChartJSBridge.ChartActionsListener
import com.garbelix.app.ui.logged_in.charts.classic.TradingViewClassicChartJSBridge.JavascriptExecution
import com.garbelix.app.utils.ResourcesProvider

/**
 * The bridge gets this view twice, once as its listener and once as its JavaScript executor.
 */
class TradingViewClassicChartWebView : WebView, ChartActionsListener,
        JavascriptExecution {

    /**
     * Null until init runs and again after destroy; each method that uses it checks for null
     * first, so calls made outside that window do nothing.
     */
    private var jsBridge: TradingViewClassicChartJSBridge? = null
    private var webViewClient: WebViewClient? = null

    companion object {
        private const val chartingLibraryUrl = "file:///android_asset/charting_library/index.html"
    }

    constructor(context: Context) : super(context) {
        // Every constructor starts the view hidden; onPageFinished or onBarsGetRequest later makes
        // it visible.
        visibility = INVISIBLE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = INVISIBLE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ){
        visibility = INVISIBLE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ){
        visibility = INVISIBLE
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun init(symbolId: String, period: HistoryQuotesPeriodProto) {
        this.setBackgroundColor(ResourcesProvider.getColorAttr(R.attr.activity_background))
        settings.javaScriptEnabled = true
        settings.allowFileAccessFromFileURLs = true
        settings.allowUniversalAccessFromFileURLs = true
        // A fixed 100 percent text zoom keeps the page text at its own size whatever the system
        // font scale is.
        settings.textZoom = 100

        val jsBridge = TradingViewClassicChartJSBridge(
            symbolId,
            period,
            true,
            this,
            this
        )
        // reloadChart registers this same bridge again under the same name.
        addJavascriptInterface(jsBridge, "TradingViewClassicChartJSBridge")
        jsBridge.setupListeners()
        this.jsBridge = jsBridge

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)

                // onPageFinished can fire for other URLs too, and only the chart page's own load
                // reveals the view.
                if (url != chartingLibraryUrl) {
                    return
                }

                /*
                Make webview visible on page load
                 */
                visibility = VISIBLE
            }

        }

        // Remote web debugging is switched on only when the app is built as debuggable.
        setWebContentsDebuggingEnabled(
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        setWebViewClient(webViewClient!!)

        // Passing true also clears disk-cached files, so the page's assets are loaded fresh.
        clearCache(true)
        loadUrl(chartingLibraryUrl)
    }

    fun changePeriod(historyQuotesPeriodProto: HistoryQuotesPeriodProto) {
        jsBridge?.changePeriod(historyQuotesPeriodProto)
    }

    /**
     * Removes the bridge listeners and runs the page's clearChart(). With withJsInterface true it
     * also drops the bridge, so changePeriod and reloadChart then do nothing and
     * isChartReadyToChangePeriod returns false.
     */
    private fun clearChart(withJsInterface: Boolean = false) {
        if (jsBridge == null) return

        jsBridge?.clearListeners()
        if (withJsInterface) {
            jsBridge = null
        }
        this.evaluateJavascript(
            "clearChart()",
            null
        )
    }

    /**
     * Prevent all further events from JS interface
     */
    fun stopChart() {
        jsBridge?.suppressEvents(true)
    }

    /**
     * Resume events and
     * re add the JS Interface
     */
    fun reloadChart(period: HistoryQuotesPeriodProto) {
        // After destroy there is no bridge left to resume.
        if (jsBridge == null) return

        jsBridge?.suppressEvents(false)
        addJavascriptInterface(jsBridge!!, "TradingViewClassicChartJSBridge")
        changePeriod(period)
    }

    /**
     * True only when a bridge exists, it reports the chart ready and no period change is in
     * progress. Right after init, before the bridge reports ready, it returns false.
     */
    fun isChartReadyToChangePeriod() =
        jsBridge != null && jsBridge!!.isChartReady && jsBridge!!.isLoadingNewChartPeriod == false

    override fun onAttachedToWindow() {

        super.onAttachedToWindow()

        // Restores the listeners that clearChart removed when the view was detached.
        jsBridge?.setupListeners()
    }

    override fun onDetachedFromWindow() {

        super.onDetachedFromWindow()
        // The bridge is kept here, so a later attach can reuse it.
        clearChart()
    }

    override fun destroy() {

        // The chart is cleared and the bridge dropped before the WebView itself is torn down.
        clearChart(true)
        super.destroy()
    }

    /**
     * The bridge runs script in this page through this method, and a null callback ignores the
     * result.
     */
    override fun executeJavascript(command: String, callback: ValueCallback<String>?) {

        evaluateJavascript(command, callback)
    }

    override fun onBarsGetRequest() {
        /*
        Make chart visible as soon as we start getting history
       */
        visibility = VISIBLE
    }
}
