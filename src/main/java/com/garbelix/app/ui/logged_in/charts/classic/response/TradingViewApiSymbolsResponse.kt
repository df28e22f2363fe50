/*
 * Builds the JSON symbol description that the classic chart asks for when it resolves a symbol.
 * getResponse copies a Symbol's id, description, tick size, digits, expiration timestamp and
 * profit currency into a SymbolInfo, fills the other fields with fixed values, and serialises the
 * result with Gson. getEmptyResponse serialises a SymbolInfo with nothing set. Gson takes each
 * JSON key from a SymbolInfo field name, so renaming a field changes the output.
 */
package com.garbelix.app.ui.logged_in.charts.classic.response

import com.garbelix.app.io.extensions.DateTimeExtensions
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterMinute
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.ui.logged_in.charts.classic.TradingViewClassicChartApiDataHelper
import com.garbelix.app.utils.ServerDateTime
import com.google.gson.Gson

import java.math.BigDecimal

object TradingViewApiSymbolsResponse {
    fun getResponse(symbol: Symbol): String {
        val gson = Gson()
        return gson.toJson(SymbolInfo().apply {
            name = symbol.id
            ticker = symbol.id
            description = symbol.description
            type = ""
            session = "24x7"
            session_display = ""
            session_holidays = ""
            holidays = ""
            corrections = ""
            timezone = TradingViewClassicChartApiDataHelper.getTimeZone()
            format = "price"
            // Gives the tick size in units of the smallest price step. For example, tickSize
            // 0.00001 with digits 5 gives 0.00001 × 100000 = 1.0. When digits is zero or negative,
            // the raw tick size is used.
            minmov = symbol.tickSize.multiply(if (symbol.digits > 0) BigDecimal.TEN.pow(symbol.digits) else BigDecimal.ONE).toDouble()
            minmovement = minmov
            minmove2 = 0
            minmovement2 = minmove2
            // Holds the number of price steps per whole unit, so it is consistent with minmov
            // above. Digits 5 gives 100000, and digits of zero or below give 1.
            pricescale = if (symbol.digits > 0) BigDecimal.TEN.pow(symbol.digits).toInt() else 1
            fractional = false
            has_intraday = true
            supported_resolutions =  listOf("1", "5", "15", "30", "60", "240", "1D", "1W", "1M")
            has_seconds = false
            seconds_multipliers = emptyList()
            has_ticks = false
            has_daily = true
            has_weekly_and_monthly = true
            has_empty_bars = false
            has_no_volume = false
            volume_precision = 2
            data_status = "streaming"
            // A timestamp of 0 means the symbol has no expiration. Otherwise the symbol counts as
            // expired only when the current server time is strictly after the expiration time,
            // with both passed through removeAllAfterMinute first.
            expired =  (symbol.expirationDateTimestamp != 0L &&
                        ServerDateTime().getCurrentServerDateTime(false).removeAllAfterMinute()
                        .isAfter(ServerDateTime().getServerDateFormatTime(symbol.expirationDateTimestamp).removeAllAfterMinute()))
            // expiration_date is set only for an expired symbol. Otherwise it stays null, and Gson
            // by default leaves null fields out of the JSON.
            if (expired) {
                expiration_date = ServerDateTime().getServerDateFormatTime(symbol.expirationDateTimestamp).removeAllAfterMinute().millis
            }
            sector = "N/A"
            industry = "N/A"
            original_currency_code = symbol.profitCurrency
            currency_code = symbol.profitCurrency
            original_unit_id = ""
            unit_id = ""
            unit_conversion_types = emptyList()
        }, SymbolInfo::class.java)
    }

        /**
         * Every String and List field stays null, so Gson omits those keys. The numeric and
         * boolean fields still appear as 0, 0.0 or false.
         */
        fun getEmptyResponse(): String {
        val gson = Gson()
        return gson.toJson(SymbolInfo(), SymbolInfo::class.java)
    }

    /**
     * getResponse never sets exchange, listed_exchange or intraday_multipliers, so those keys are
     * never written.
     */
    class SymbolInfo {
        var name: String? = null
        var ticker: String? = null
        var description: String? = null
        var type: String? = null
        var session: String? = null
        var exchange: String? = null
        var listed_exchange: String? = null
        var timezone: String? = null
        var session_display: String? = null
        var session_holidays: String? = null
        var holidays: String? = null
        var corrections: String? = null
        var format: String? = null
        var minmov: Double = 0.0
        var minmovement: Double = 0.0
        var minmove2: Int = 0
        var minmovement2: Int = 0
        var pricescale: Int = 0
        var fractional: Boolean = false
        var has_intraday: Boolean = false
        var supported_resolutions: List<String>? = null
        var has_seconds: Boolean = false
        var seconds_multipliers: List<String>? = null
        var has_ticks: Boolean = false
        var has_daily: Boolean = false
        var has_weekly_and_monthly: Boolean = false
        var has_empty_bars: Boolean = false
        var has_no_volume: Boolean = false
        var volume_precision: Int = 0
        var data_status: String? = null
        var expired: Boolean = false
        var expiration_date: Long? = null
        var sector: String? = null
        var industry: String? = null
        var original_currency_code: String? = null
        var currency_code: String? = null
        var original_unit_id: String? = null
        var unit_id: String? = null
        var unit_conversion_types: List<String>? = null
        var intraday_multipliers: List<String>? = null
    }
}
