/*
 * Builds the JSON array a TradingView-style quotes request expects from a set of symbols. Each
 * non-null symbol becomes a record with status "ok" and its id as the name. The record holds a
 * values object with day change, change percentage, ask and bid converted with the symbol's
 * digits, and the spread. The other quote fields stay null, and Gson skips null fields by default.
 */
package com.garbelix.app.ui.logged_in.charts.trading.response

import com.garbelix.app.io.models.Symbol
import com.garbelix.app.utils.PriceConverter
import com.google.gson.Gson

object TradingViewApiQuotesResponse {
    fun getResponse(symbols: Set<Symbol>): String {
        val json = Gson()
        val symbolQuoteDataList = mutableListOf<SymbolQuoteData>()
        if (symbols.isNotEmpty()) {
            for (symbol in symbols) {
                // Null entries in the set are skipped and add no record.
                symbol?.let {
                    val symbolQuoteData = SymbolQuoteData()
                    val symbolQuote = SymbolQuote()

                    symbolQuoteData.s = "ok"
                    symbolQuoteData.n = it.id

                    symbolQuote.ch = it.dayDifference.toDouble()
                    symbolQuote.chp = it.dayDifferencePercentage.toDouble()
                    // Raw prices are scaled using the symbol's own digit count, so symbols with
                    // different precision each convert correctly.
                    symbolQuote.ask = PriceConverter.toDouble(
                        it.ask,
                        it.digits
                    )
                    symbolQuote.bid = PriceConverter.toDouble(
                        it.bid,
                        it.digits
                    )
                    symbolQuote.spread = it.spread

                    symbolQuoteData.v = symbolQuote
                    symbolQuoteDataList.add(symbolQuoteData)
                }
            }
        }

        // An empty set, or one holding only nulls, serializes to "[]".
        return json.toJson(symbolQuoteDataList, ArrayList::class.java)
    }

    class SymbolQuoteData {
        var s: String? = null
        var n: String? = null
        var v: SymbolQuote? = null
    }

    class SymbolQuote {
        var ch: Double? = null
        var chp: Double? = null
        var volume: Double? = null
        var open_price: Double? = null
        var high_price: Double? = null
        var low_price: Double? = null
        /**
         * These fields are non-null with a 0.0 default, so bid and ask are always written even
         * when other fields are omitted.
         */
        var bid: Double = 0.0
        var ask: Double = 0.0
        var spread: String? = null
        var prev_close_price: Double? = null
        var short_name: String? = null
        var description: String? = null
        var lp: Double? = null
        var exchange: String? = null
    }

}
