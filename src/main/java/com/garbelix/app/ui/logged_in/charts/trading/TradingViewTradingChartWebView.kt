package com.garbelix.app.ui.logged_in.charts.trading

import android.annotation.SuppressLint
import android.content.Context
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
 * The trading chart: the charting page with a TradingViewTradingChartJSBridge, which adds positions,
 * orders and trading to the classic chart. Starts hidden and becomes visible once the charting
 * page finishes loading or history is first requested.
 */
class TradingViewTradingChartWebView : WebView, ChartActionsListener, JavascriptExecution {

    private var jsBridge: TradingViewTradingChartJSBridge? = null

    companion object {
        private const val chartingLibraryUrl = "file:///android_asset/charting_library/index.html"
    }

    constructor(context: Context) : super(context) {
        visibility = INVISIBLE
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        visibility = INVISIBLE
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        visibility = INVISIBLE
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun init(
        symbolId: String,
        chartPeriod: HistoryQuotesPeriodProto,
        volume: Double,
        tradingChartActionsListener: TradingViewTradingChartJSBridge.TradingChartActionsListener
    ) {
        this.setBackgroundColor(ResourcesProvider.getColorAttr(R.attr.activity_background))
        settings.javaScriptEnabled = true
        settings.allowFileAccessFromFileURLs = true
        settings.allowUniversalAccessFromFileURLs = true
        settings.textZoom = 100

        // A second init replaces the bridge; the old one stops saving and listening.
        clearChart(true)
        val jsBridge = TradingViewTradingChartJSBridge(symbolId, chartPeriod, volume, true, this, this, tradingChartActionsListener)
        // Page scripts reach the bridge as window.TradingViewTradingChartJSBridge.
        addJavascriptInterface(jsBridge, "TradingViewTradingChartJSBridge")
        this.jsBridge = jsBridge

        webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                if (url == chartingLibraryUrl) {
                    visibility = VISIBLE
                }
            }
        }

        clearCache(true)
        loadUrl(chartingLibraryUrl)
    }

    fun changeSymbol(symbolId: String) {
        jsBridge?.changeSymbol(symbolId)
    }

    fun saveChart() {
        jsBridge?.saveChart()
    }

    /**
     * With withJsInterface set, the bridge is dropped too and its periodic chart saving stops.
     */
    private fun clearChart(withJsInterface: Boolean = false) {
        val bridge = jsBridge ?: return
        bridge.clearListeners()
        if (withJsInterface) {
            bridge.stopChartSaver()
            removeJavascriptInterface("TradingViewTradingChartJSBridge")
            jsBridge = null
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Detaching clears the listeners, so a reattached view sets them up again.
        jsBridge?.setupListeners()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        clearChart()
    }

    override fun destroy() {
        clearChart(true)
        super.destroy()
    }

    override fun executeJavascript(command: String, callback: ValueCallback<String>?) {
        evaluateJavascript(command, callback)
    }

    override fun onBarsGetRequest() {
        // Make chart visible as soon as history is requested
        visibility = VISIBLE
    }
}
