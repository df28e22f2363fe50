package com.garbelix.app.ui.logged_in.charts.trading.response

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.TradingViewResponseEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.managers.SymbolManager
import com.google.gson.Gson
import dagger.hilt.android.EntryPointAccessors

@Suppress("UNUSED")
object TradingViewApiTradingSymbolInfoResponse {

    /* ----- Classes that represent response body, sent to TradingView chart ----- */

    class TradingSymbolInfo {
        var units: List<String>? = null

        /**
         * Tick size
         */
        var minTick: Double = 0.toDouble()

        /**
         * Human readable description of the instrument
         */
        var description: String? = null

        /**
         * Allowed durations for date-based order (minute or day or both)
         */
        var allowedDurations: String? = null

        /**
         * Instrument type
         */
        var type: String? = null

        var marginRate: Double = 0.toDouble()

        var domVolumePrecision: Int? = null
        var pipValue: Double = 0.toDouble()
        var pipSize: Double = 0.toDouble()
        var limitPriceStep: Double? = null
        var stopPriceStep: Double? = null

        /**
         * Base currency of the instrument
         */
        var baseCurrency: String? = null

        /**
         * currency in which the instrument is priced
         */
        var currency: String? = null

        /**
         * quote currency - currency in which the instrument is priced
         */
        var quoteCurrency: String? = null

        var bigPointValue: Double = 0.toDouble()

        var qty: QuantityMetaInfo? = null
    }


    class QuantityMetaInfo {
        var min: Double = 0.toDouble()
        var max: Double = 0.toDouble()
        var step: Double = 0.toDouble()
        var _default: Double? = null
        var uiStep: Double? = null
    }

    /**
     * Resolved through the Hilt entry point on first use, so the application instance must exist
     * by then.
     */
    val symbolManager: SymbolManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            TradingViewResponseEntryPoints.TradingViewApiTradingSymbolInfoResponseEntryPoint::class.java
        ).symbolManager
    }

    /**
     * @return json string of Object Symbol Info to be sent to TradingView
     */
    fun getResponse(symbol: Symbol, volume: Double): String {
        val gson = Gson()

        val symbolInfo = TradingSymbolInfo()

        val quantityMetaInfo = QuantityMetaInfo()

        quantityMetaInfo.min = symbol.minLots.toDouble()
        quantityMetaInfo.max = symbol.maxLots.toDouble()
        quantityMetaInfo.step = symbol.step.toDouble()
        // A volume of zero or less means none was given, so the last filled or minimum volume for
        // this symbol is used instead.
        quantityMetaInfo._default =
            if (volume <= 0.0) symbolManager.getLastFilledOrMinVolume(symbol.id)
                .toDouble() else volume

        symbolInfo.qty = quantityMetaInfo
        // Pip size, pip value and minimum tick all take the symbol's tick size.
        symbolInfo.pipSize = symbol.tickSize.toDouble()
        symbolInfo.pipValue = symbol.tickSize.toDouble()
        symbolInfo.minTick = symbol.tickSize.toDouble()
        symbolInfo.description = symbol.description
        // Gson leaves out null fields by default. An empty string keeps the "type" key in the
        // output.
        symbolInfo.type = ""
        // The percentage becomes a fraction, e.g. 50 becomes 0.5.
        symbolInfo.marginRate = symbol.hedgedMarginPercentage.toDouble()/100
        symbolInfo.currency = symbol.profitCurrency
        symbolInfo.baseCurrency = symbol.baseCurrency
        symbolInfo.quoteCurrency = symbol.profitCurrency

        // Gson writes the property name as it stands, so the quantity default comes out under
        // "_default". The replace renames that key to "default". It also changes any "_default"
        // found inside string values.
        var response = gson.toJson(symbolInfo, TradingSymbolInfo::class.java)
        if (response.isNotNullAndEmpty()) {
            response = response.replace("_default", "default")
        }

        return response
    }

    /**
     * @return empty json string of Object Symbol Info to be sent to TradingView
     */
    fun getEmptyResponse(): String {
        // Gson leaves out the null fields, so this holds only the non-nullable numbers, all 0.0:
        // minTick, marginRate, pipValue, pipSize and bigPointValue.
        return Gson().toJson(TradingSymbolInfo(), TradingSymbolInfo::class.java)
    }
}
