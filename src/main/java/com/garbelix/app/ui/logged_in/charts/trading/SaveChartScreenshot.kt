/*
 * A suspending extension on the chart bridge that stores a Base64 screenshot through chartManager.
 * It is keyed by the pair's first element, the symbol id, and finishes when the insert-or-update
 * call returns.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import atplatform.idl.ATPlatformMessages

import kotlin.Pair

internal suspend fun TradingViewTradingChartJSBridge.saveChartScreenshot(
    symbolIdAndPeriodPair: Pair<String, ATPlatformMessages.HistoryQuotesPeriodProto>,
    screenshotBase64: String,
) {
    chartManager.insertUpdateChartScreenshot(
        symbolIdAndPeriodPair.first,
        screenshotBase64
    )
}
