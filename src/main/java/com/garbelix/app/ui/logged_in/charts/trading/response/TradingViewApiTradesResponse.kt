/*
 * Converts orders into TradingView-style trade JSON in three shapes. The first is an array of
 * positions filtered to one symbol. The second is a single trade. The third is a closed trade,
 * which matches the single form except that its quantity is forced to 0.0. In every shape the date
 * is the open timestamp in milliseconds via ServerDateTime, and the side comes from the helper's
 * mapping of the order type.
 */
package com.garbelix.app.ui.logged_in.charts.trading.response

import com.garbelix.app.io.models.Order
import com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartApiDataHelper
import com.garbelix.app.utils.ServerDateTime
import com.google.gson.Gson

object TradingViewApiTradesResponse {
    fun getMultipleResponse(positions: Set<Order>?, symbolId: String?): String {
        val json = Gson()
        val tradeList = mutableListOf<Trade>()
        // A null or empty symbol id or position set returns "[]".
        if (!symbolId.isNullOrEmpty() && !positions.isNullOrEmpty()) {
            for (position in positions) {
                // Matching ignores case, so a position on "EURUSD" is included when symbolId is
                // "eurusd".
                if (position != null && position.symbolId.isNotEmpty() &&
                    position.symbolId.equals(symbolId, ignoreCase = true)
                ) {
                    val trade = Trade()
                    trade.id = position.id.toString()
                    trade.symbol = position.symbolId
                    trade.date = ServerDateTime().getServerDateFormatTime(position.openTimeTimestamp).millis
                    trade.qty = position.lots.toDouble()
                    trade.side =
                        TradingViewTradingChartApiDataHelper.getSide(position.orderType)
                    trade.price = position.openPrice.toDouble()
                    tradeList.add(trade)
                }
            }
        }
        return json.toJson(tradeList, ArrayList::class.java)
    }

    fun getSingleResponse(position: Order?): String {
        val json = Gson()
        val trade = Trade()
        // A null position still produces JSON: a Trade with date 0, qty 0.0, side 0, price 0.0,
        // and null id and symbol, which Gson omits.
        if (position != null) {
            trade.id = position.id.toString()
            trade.symbol = position.symbolId
            trade.date = ServerDateTime().getServerDateFormatTime(position.openTimeTimestamp).millis
            trade.qty = position.lots.toDouble()
            trade.side = TradingViewTradingChartApiDataHelper.getSide(position.orderType)
            trade.price = position.openPrice.toDouble()
        }

        return json.toJson(trade, Trade::class.java)
    }

    fun getClosedResponse(position: Order?): String {
        val json = Gson()
        val trade = Trade()
        if (position != null) {
            trade.id = position.id.toString()
            trade.symbol = position.symbolId
            trade.date = ServerDateTime().getServerDateFormatTime(position.openTimeTimestamp).millis
            // Quantity is forced to 0.0 whatever lots the order held; every other field matches
            // getSingleResponse.
            trade.qty = 0.0
            trade.side = TradingViewTradingChartApiDataHelper.getSide(position.orderType)
            trade.price = position.openPrice.toDouble()
        }

        return json.toJson(trade, Trade::class.java)
    }

    /**
     * Only id and symbol are nullable, so the numeric fields are always present in the output.
     */
    class Trade {
        var id: String? = null
        var symbol: String? = null
        var date: Long = 0
        var qty: Double = 0.0
        var side = 0
        var price: Double = 0.0
    }
}
