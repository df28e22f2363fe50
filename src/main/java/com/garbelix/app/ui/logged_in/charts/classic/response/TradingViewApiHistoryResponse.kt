/*
 * Turns history quotes into the JSON answer to the chart's bars request. HistoryInfo holds the bar
 * list and a metaInformation object, and Gson writes their property names as the keys.
 * getOKResponse converts each quote into one Bar. getNoDataResponse sends no bars with noData set
 * and a nextTime. getErrorResponse returns a plain-text message.
 */
package com.garbelix.app.ui.logged_in.charts.classic.response

import atplatform.idl.ATPlatformMessages.HistoryQuoteProto
import com.garbelix.app.io.extensions.DateTimeExtensions
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterMinute
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.utils.PriceConverter
import com.garbelix.app.utils.ServerDateTime
import com.google.gson.Gson

object TradingViewApiHistoryResponse {

    class HistoryInfo {
        var bars = ArrayList<Bar>()
        var metaInformation = MetaInformation()
    }

    class Bar {
        var time: Long = 0
        var close = 0.0
        var open = 0.0
        var high = 0.0
        var low = 0.0
        var volume: Long = 0
    }

    class MetaInformation {
        /**
         * These are nullable so that Gson, which skips nulls by default, leaves them out when they
         * are unset. The OK response, for example, carries no nextTime.
         */
        var nextTime: Long? = null
        var noData: Boolean? = null
    }

    /**
     * The argument becomes metaInformation.nextTime, and bars stays an empty list.
     */
    fun getNoDataResponse(lastBarsDataAvailableBeforeSelected: Long): String {

        val gson = Gson()
        val historyInfo = HistoryInfo()
        historyInfo.metaInformation.noData = true
        historyInfo.metaInformation.nextTime = lastBarsDataAvailableBeforeSelected

        return gson.toJson(historyInfo)
    }

    fun getErrorResponse(): String {
        // This is plain text, not JSON.
        return "Unknown error with getting the bars."
    }

    fun getOKResponse(
        symbol: Symbol?,
        historyQuotes: List<HistoryQuoteProto>?
    ): String {

        val gson = Gson()

        val historyInfo = HistoryInfo()
        historyInfo.metaInformation.noData = false

        // A null symbol or empty quotes give {"bars":[],"metaInformation":{"noData":false}}, which
        // reports "no bars" without the noData flag.
        if (symbol == null || historyQuotes.isNullOrEmpty()) {
            return gson.toJson(historyInfo)
        }

        for (quote in historyQuotes!!) {
            val bar = Bar()

            val dateBuilt = ServerDateTime()
                .getServerDateFormatTime(quote.startTimestamp)
            val dateTimeWithoutSeconds = dateBuilt.removeAllAfterMinute()

            bar.time = dateTimeWithoutSeconds.millis
            // All four prices go through the symbol's digits, so they share one scaling.
            bar.open = PriceConverter.toDouble(quote.open, symbol!!.digits)
            bar.high = PriceConverter.toDouble(quote.high, symbol.digits)
            bar.low = PriceConverter.toDouble(quote.low, symbol.digits)
            bar.close = PriceConverter.toDouble(quote.close, symbol.digits)
            // The volume is widened to Long to match Bar.volume.
            bar.volume = quote.volume.toLong()

            historyInfo.bars.add(bar)
        }

        return gson.toJson(historyInfo)
    }
}
