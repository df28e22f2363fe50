/*
 * Builds the JSON array sent back for a symbol search. Each Symbol becomes one SymbolSearchInfo
 * entry. Its id fills symbol, full_name and ticker, its description and groupName fill description
 * and type, and the app name string fills exchange for every entry.
 */
package com.garbelix.app.ui.logged_in.charts.classic.response

import com.garbelix.app.R
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.utils.ResourcesProvider
import com.google.gson.Gson

object TradingViewApiSearchResponse {

    class SymbolSearchInfo {
        var symbol: String? = null
        var full_name: String? = null
        var description: String? = null
        var exchange: String? = null
        var ticker: String? = null
        var type: String? = null
    }

    val emptyResponse: String
        get() = Gson().toJson(ArrayList<SymbolSearchInfo>())

    fun getResponse(symbols: List<Symbol>): String {

        val gson = Gson()

        val symbolsInfo: MutableList<SymbolSearchInfo> = ArrayList()

        // An empty input yields "[]", the same as emptyResponse.
        if (symbols.isEmpty()) {
            return gson.toJson(symbolsInfo)
        }

        // The app name is looked up once, and only when there is at least one symbol.
        val app_name = ResourcesProvider.getString(R.string.app_name)

        for (symbol in symbols) {
            val symbolSearchInfo = SymbolSearchInfo()
            symbolSearchInfo.symbol = symbol.id
            symbolSearchInfo.full_name = symbol.id
            symbolSearchInfo.description = symbol.description
            symbolSearchInfo.exchange = app_name
            symbolSearchInfo.ticker = symbol.id
            symbolSearchInfo.type = symbol.groupName

            symbolsInfo.add(symbolSearchInfo)
        }

        return gson.toJson(symbolsInfo)
    }
}
