/*
 * Holds the options that describe how a trading edit text value is formatted. An instance is built
 * by `create`, or by the constructor followed by chained setters. Each setter overwrites one
 * private field and returns the same instance, so calls can be chained and a later call wins.
 * Callers read the settings back through the read-only properties. `priceUnitType` is the only
 * derived value, and it comes from the symbol.
 */
package com.garbelix.app.ui.views.fields.trade_field

import atplatform.idl.ATPlatformMessages.PriceUnitTypeProto

import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType

class TradingEditTextValueFormat {
    /**
     * Stays null on an instance built with the bare constructor until `setType` is called;
     * `create` always sets it.
     */
    private var _type: TradingEditTextValueType? = null
    /**
     * Defaults before any setter runs are `TradeScreen.NONE`, no symbol, empty volume and pending
     * price strings, and every flag false.
     */
    private var _tradeScreen: TradeScreen = TradeScreen.NONE
    private var _symbol: Symbol? = null
    private var _volume: String = ""
    private var _isStopLoss: Boolean = false
    private var _isBuy: Boolean = false
    private var _pendingPrice: String = ""
    private var _showAllPNLOrMoneyDigits = false

    val type: TradingEditTextValueType?
        get() = _type
    val tradeScreen: TradeScreen
        get() = _tradeScreen
    val symbol: Symbol?
        get() = _symbol
    val volume: String
        get() = _volume
    val isStopLoss: Boolean
        get() = _isStopLoss
    val isBuy: Boolean
        get() = _isBuy
    val pendingPrice: String
        get() = _pendingPrice
    val showAllPNLOrMoneyDigits: Boolean
        get() = _showAllPNLOrMoneyDigits

    companion object {
        /**
         * Builds a fresh instance with only the type set, leaving every other field at its
         * default, so callers chain further setters onto the result.
         */
        fun create(tradingEditTextValueType: TradingEditTextValueType): TradingEditTextValueFormat {
            val tradingEditTextValueFormat = TradingEditTextValueFormat()
            tradingEditTextValueFormat.setType(tradingEditTextValueType)

            return tradingEditTextValueFormat
        }
    }

    val priceUnitType: PriceUnitTypeProto
        get() {
            // With no symbol set this yields `UNKNOWN_PRICE_UNIT_TYPE` rather than null, so
            // readers never need a null check.
            return _symbol?.priceUnitType ?: PriceUnitTypeProto.UNKNOWN_PRICE_UNIT_TYPE
        }


    fun setType(type: TradingEditTextValueType): TradingEditTextValueFormat {
        this._type = type
        return this
    }

    fun setStopLoss(stopLoss: Boolean): TradingEditTextValueFormat {
        this._isStopLoss = stopLoss
        return this
    }

    fun setSymbol(symbol: Symbol): TradingEditTextValueFormat {
        this._symbol = symbol
        return this
    }

    fun setVolume(volume: String): TradingEditTextValueFormat {
        this._volume = volume
        return this
    }

    fun setVolume(volume: Double): TradingEditTextValueFormat {
        // Uses `Double.toString`, so 1.5 becomes "1.5" but 0.00001 becomes "1.0E-5"; whoever reads
        // `volume` must accept that form.
        this._volume = volume.toString()
        return this
    }

    fun setBuy(buy: Boolean): TradingEditTextValueFormat {
        this._isBuy = buy
        return this
    }

    fun setTradeScreen(tradeScreen: TradeScreen): TradingEditTextValueFormat {
        this._tradeScreen = tradeScreen
        return this
    }

    fun setPendingPrice(pendingPrice: String): TradingEditTextValueFormat {
        this._pendingPrice = pendingPrice
        return this
    }

    fun setShowAllPNLOrMoneyDigits(showAllPNLOrMoneyDigits: Boolean): TradingEditTextValueFormat {
        this._showAllPNLOrMoneyDigits = showAllPNLOrMoneyDigits
        return this
    }
}
