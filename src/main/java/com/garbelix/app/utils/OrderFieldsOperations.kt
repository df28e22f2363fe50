/*
 * Computes default values, cleans typed text, and checks the fields of an order ticket (volume,
 * price, take profit, stop loss, trailing stops, pullback values and expiration) against a
 * Symbol's live buy/sell quotes, tick size, lot limits and digit count. The default-value methods
 * pick a quote or a typed price and pass it through roundLastTwoNumbers, which rounds up or down
 * to a tick grid or to the last price digit. Every filter method ends in the private filter
 * routine, which pads or cuts the integer and decimal parts of the text. The validate methods
 * choose a private check by order type, by whether the order is being modified, and by whether it
 * is an out-of-hours position. The only shared state is the lazily resolved symbolManager. Most
 * helpers catch exceptions: outside production builds they rethrow, and in production they return
 * false, zero or an empty string.
 */
package com.garbelix.app.utils

import atplatform.idl.ATPlatformCommon.OrderTypeProto.BUY
import atplatform.idl.ATPlatformCommon.OrderTypeProto.BUY_LIMIT
import atplatform.idl.ATPlatformCommon.OrderTypeProto.BUY_STOP
import atplatform.idl.ATPlatformCommon.OrderTypeProto.SELL
import atplatform.idl.ATPlatformCommon.OrderTypeProto.SELL_LIMIT
import atplatform.idl.ATPlatformCommon.OrderTypeProto.SELL_STOP
import atplatform.idl.ATPlatformMessages.PriceUnitTypeProto

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.di.entry_points.UtilsEntryPoints
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToTrailingStop
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNumber
import com.garbelix.app.io.extensions.StringExtensions.isNumberDifferentThanZero
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.io.models.NewOrder
import com.garbelix.app.io.models.Order
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.LOTS
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.MONEY
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.PIPS_OR_POINTS
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.PNL
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.PRICE
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.UNKNOWN

import dagger.hilt.android.EntryPointAccessors

import java.math.BigDecimal
import java.math.RoundingMode

import kotlin.math.ceil
import kotlin.math.floor
import kotlin.math.pow

/**
 * Singleton holding only stateless helpers plus the lazily built symbolManager, so any screen can
 * call it directly.
 */
object OrderFieldsOperations {

    /**
     * Resolved once, on first access, through a Hilt entry point on the application context.
     * ActivTraderApplication.instance must therefore be set before the first call that touches it,
     * such as defaultVolume.
     */
    val symbolManager: SymbolManager by lazy {
        val context = ActivTraderApplication.instance.applicationContext
        val hiltEntryPoint =
            EntryPointAccessors.fromApplication(
                context,
                UtilsEntryPoints.OrderFieldsOperationsEntryPoint::class.java
            )
        hiltEntryPoint.symbolManager
    }

    /**
     * The starting lot size for a ticket is whatever the manager returns for this symbol id. That
     * is the last filled or the minimum volume, depending on its own rules.
     */
    fun defaultVolume(symbol: Symbol): BigDecimal {
        return symbolManager.getLastFilledOrMinVolume(symbol.id)
    }

    /**
     * Starts from the buy quote for buy orders and the sell quote for sell orders, then rounds it.
     * Limit types round with the opposite flag to stop and market types. For a buy order,
     * BUY_LIMIT rounds down and BUY_STOP rounds up. With a 0.00010 grid, a buy quote of 1.23457
     * gives 1.23450 for the limit and 1.23460 for the stop.
     */
    fun defaultPrice(
        newOrder: NewOrder,
        symbol: Symbol
    ): BigDecimal {
        return when (newOrder.orderType) {
            BUY_LIMIT ->
                roundLastTwoNumbers(
                    symbol,
                    !newOrder.isBuyOrder,
                    if (newOrder.isBuyOrder) {
                        symbol.getBuyForScreen(newOrder.tradeScreen)
                    } else {
                        symbol.getSellForScreen(newOrder.tradeScreen)
                    }.toString()
                )
            BUY_STOP -> roundLastTwoNumbers(
                symbol,
                newOrder.isBuyOrder,
                if (newOrder.isBuyOrder) {
                    symbol.getBuyForScreen(newOrder.tradeScreen)
                } else {
                    symbol.getSellForScreen(newOrder.tradeScreen)
                }.toString()
            )
            SELL_STOP -> roundLastTwoNumbers(
                symbol,
                newOrder.isBuyOrder,
                if (newOrder.isBuyOrder) {
                    symbol.getBuyForScreen(newOrder.tradeScreen)
                } else {
                    symbol.getSellForScreen(newOrder.tradeScreen)
                }.toString()
            )
            SELL_LIMIT -> roundLastTwoNumbers(
                symbol, !newOrder.isBuyOrder, if (newOrder.isBuyOrder) {
                    symbol.getBuyForScreen(newOrder.tradeScreen)
                } else {
                    symbol.getSellForScreen(newOrder.tradeScreen)
                }.toString()
            )
            else ->
                roundLastTwoNumbers(
                    symbol,
                    newOrder.isBuyOrder,
                    if (newOrder.isBuyOrder) {
                        symbol.getBuyForScreen(newOrder.tradeScreen)
                    } else {
                        symbol.getSellForScreen(newOrder.tradeScreen)
                    }.toString()
                )
        }
    }

    /**
     * Uses the typed price when it is a non-zero number and the order is not an out-of-hours
     * position. Otherwise it falls back to the quote on the order's own side. Either way the value
     * is rounded up for buy orders and down for sell orders.
     */
    fun defaultTakeProfit(
        newOrder: NewOrder,
        symbol: Symbol,
        price: String
    ): BigDecimal {
        var result = BigDecimal.ZERO

        if (price.isNumber() && price.isNumberDifferentThanZero()) {
            if (!newOrder.isOutOfHoursOrderPosition) {
                result = roundLastTwoNumbers(
                    symbol,
                    newOrder.isBuyOrder,
                    price
                )
            }
        }

        // A zero result here covers three cases: the price text was not usable, the order is
        // out-of-hours, or rounding threw and roundLastTwoNumbers returned zero. All three lead to
        // the quote fallback.
        if (result.compareTo(BigDecimal.ZERO) == 0) {
            result = roundLastTwoNumbers(
                symbol,
                newOrder.isBuyOrder,
                if (newOrder.isModifyOrder) {
                    if (newOrder.isBuyOrder) {
                        symbol.getBuyForScreen(newOrder.tradeScreen)
                    } else {
                        symbol.getSellForScreen(newOrder.tradeScreen)
                    }
                } else {
                    if (newOrder.isBuyOrder) {
                        symbol.getBuyForScreen(newOrder.tradeScreen)
                    } else {
                        symbol.getSellForScreen(newOrder.tradeScreen)
                    }
                }.toString()
            )
        }

        return result
    }

    /**
     * Mirrors defaultTakeProfit but rounds the other way: down for buy orders and up for sell
     * orders.
     */
    fun defaultStopLoss(
        newOrder: NewOrder,
        symbol: Symbol,
        price: String
    ): BigDecimal {
        var result = BigDecimal.ZERO

        if (price.isNumber() && price.isNumberDifferentThanZero()) {
            if (!newOrder.isOutOfHoursOrderPosition) {
                result = roundLastTwoNumbers(
                    symbol,
                    !newOrder.isBuyOrder,
                    price
                )
            }
        }

        // In the fallback, positions take the quote of the opposite side (the sell quote for a
        // buy) and pending orders take the quote of their own side.
        if (result.compareTo(BigDecimal.ZERO) == 0) {
            result = roundLastTwoNumbers(
                symbol,
                !newOrder.isBuyOrder,
                if (newOrder.isPosition) {
                    if (newOrder.isBuyOrder) {
                        symbol.getSellForScreen(newOrder.tradeScreen)
                    } else {
                        symbol.getBuyForScreen(newOrder.tradeScreen)
                    }
                } else {
                    if (newOrder.isBuyOrder) {
                        symbol.getBuyForScreen(newOrder.tradeScreen)
                    } else {
                        symbol.getSellForScreen(newOrder.tradeScreen)
                    }
                }.toString()
            )
        }

        return result
    }

    /**
     * Converts symbol.minTrailingStop from pips or points into a price distance. It returns zero
     * when that minimum is zero.
     */
    fun defaultTrailingStop(
        symbol: Symbol
    ): BigDecimal {
        return getTrailingStopToPrice(symbol.minTrailingStop, symbol)
    }

    /**
     * An empty string means no expiration. isOrderExpirationValid accepts an empty string as
     * valid.
     */
    fun defaultExpiration(): String {
        return String.EMPTY
    }

    /**
     * The typed price is used when it is a non-zero number; otherwise the quote on the order's
     * side is used. It is rounded toward the order's side and then moved one tickSize times
     * tickSizeMultiplier against the order. For a buy order rounded to 1.23500 with tickSize
     * 0.00001 and multiplier 10, the result is 1.23490.
     */
    fun defaultProgressiveTrailingStopPrice(
        newOrder: NewOrder,
        symbol: Symbol,
        price: String
    ): BigDecimal {
        val priceToCalculate = if (price.isNumber() && price.isNumberDifferentThanZero()) {
            price
        } else {
            if (newOrder.isBuyOrder) {
                symbol.getBuyForScreen(newOrder.tradeScreen)
            } else {
                symbol.getSellForScreen(newOrder.tradeScreen)
            }.toString()
        }
        val roundPrice = roundLastTwoNumbers(
            symbol,
            newOrder.isBuyOrder,
            priceToCalculate
        )

        // Buy orders step below the rounded price and sell orders step above it, so the default
        // starts one multiplied tick away from the market.
        val valueWithoutTickSize = if (newOrder.isBuyOrder) {
            roundPrice.subtract((symbol.tickSize).multiply(symbol.tickSizeMultiplier))
        } else {
            roundPrice.add((symbol.tickSize).multiply(symbol.tickSizeMultiplier))
        }

        // A negative result, which is possible for very low prices, is clamped to zero before
        // being scaled to symbol.digits with HALF_EVEN.
        return if (valueWithoutTickSize < BigDecimal.ZERO) {
            BigDecimal.ZERO.setScale(symbol.digits, RoundingMode.HALF_EVEN)
        } else {
            valueWithoutTickSize.setScale(symbol.digits, RoundingMode.HALF_EVEN)
        }
    }

    /**
     * Both trailing distances default to the converted minimum trailing stop, as in
     * defaultTrailingStop.
     */
    fun defaultProgressiveTrailingStopDistance(symbol: Symbol) = defaultTrailingStop(symbol)
    fun defaultPullbackTrailingStop(symbol: Symbol) = defaultTrailingStop(symbol)

    /**
     * Always starts from the live quote on the order's side, not a typed price. It is rounded away
     * from the order's direction (down for buys, up for sells), then shifted one multiplied tick
     * further in that direction and clamped at zero.
     */
    fun defaultPullbackTriggerPrice(
        newOrder: NewOrder,
        symbol: Symbol
    ): BigDecimal {
        val roundPrice = roundLastTwoNumbers(
            symbol,
            !newOrder.isBuyOrder,
            if (newOrder.isBuyOrder) {
                symbol.getBuyForScreen(newOrder.tradeScreen)
            } else {
                symbol.getSellForScreen(newOrder.tradeScreen)
            }.toString()
        )
        val valueWithoutTickSize = if (newOrder.isBuyOrder) {
            roundPrice.subtract((symbol.tickSize).multiply(symbol.tickSizeMultiplier))
        } else {
            roundPrice.add((symbol.tickSize).multiply(symbol.tickSizeMultiplier))
        }

        return if (valueWithoutTickSize < BigDecimal.ZERO) {
            BigDecimal.ZERO.scaleToPrice(symbol.digits)
        } else {
            valueWithoutTickSize.scaleToPrice(symbol.digits)
        }

    }

    /**
     * Only volume kinds are filtered here. LOTS is capped by the symbol's maxLots and MONEY by a
     * fixed width; any other field kind clears the text by returning an empty string.
     */
    fun filterVolume(
        symbol: Symbol,
        tradingEditTextValueType: TradingEditTextValueType,
        text: String,
    ): String {
        return when (tradingEditTextValueType) {
            LOTS -> filterLots(symbol, text)
            MONEY -> filterMoney(text)
            PRICE, PNL, PIPS_OR_POINTS, UNKNOWN -> return String.EMPTY
        }
    }

    /**
     * The integer width equals the number of digits in the integer part of maxLots, and two
     * decimals are allowed. For maxLots 500.0, the width is "500".length, which is 3.
     */
    fun filterLots(symbol: Symbol, text: String) =
        filter(text, (symbol.maxLots.toInt().toString()).length, 2)

    /**
     * Money amounts allow up to 15 integer digits and 2 decimals.
     */
    fun filterMoney(text: String) = filter(text, 15, 2)

    /**
     * Prices keep the symbol's own integer width and its price precision (symbol.digits).
     */
    fun filterPrice(
        symbol: Symbol,
        text: String
    ) = filter(
        text, symbol.maxNonDecimalDigits, symbol.digits
    )

    /**
     * Pips are entered with one decimal; points use the full price precision. The integer part is
     * capped at 15 digits either way.
     */
    fun filterPipsOrPoints(
        symbol: Symbol,
        text: String
    ) = filter(
        text, 15,
        if (symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS)
            1
        else
            symbol.digits
    )

    fun filterPnl(text: String) = filter(
        text, 15, 2
    )

    /**
     * Only PRICE, PNL and PIPS_OR_POINTS inputs are meaningful for take profit. The other kinds
     * return an empty string, which empties the field.
     */
    fun filterTakeProfit(
        symbol: Symbol,
        tradingEditTextValueType: TradingEditTextValueType,
        text: String
    ): String {
        return when (tradingEditTextValueType) {
            LOTS -> String.EMPTY
            PRICE -> filterPrice(symbol, text)
            PNL -> filterPnl(text)
            PIPS_OR_POINTS -> filterPipsOrPoints(symbol, text)
            MONEY, UNKNOWN -> String.EMPTY
        }
    }

    /**
     * Same routing as filterTakeProfit: stop loss accepts price, PnL or pips/points text only.
     */
    fun filterStopLoss(
        symbol: Symbol,
        tradingEditTextValueType: TradingEditTextValueType,
        text: String
    ): String {
        return when (tradingEditTextValueType) {
            LOTS -> String.EMPTY
            PRICE -> filterPrice(symbol, text)
            PNL -> filterPnl(text)
            PIPS_OR_POINTS -> filterPipsOrPoints(symbol, text)
            MONEY, UNKNOWN -> String.EMPTY
        }
    }

    /**
     * The integer width is the character length of trailingStopMaxRange's string form. The decimal
     * count follows the same pips/points rule as filterPipsOrPoints.
     */
    fun filterTrailingStop(
        symbol: Symbol,
        text: String
    ) = filter(
        text,
        symbol.trailingStopMaxRange.toString().length,
        if (symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS)
            1
        else
            symbol.digits
    )

    /**
     * Expiration text is passed through untouched; it is checked later by validateExpiration.
     */
    fun filterExpiration(text: String): String {
        return text
    }

    fun filterProgressiveTrailingStopPrice(
        symbol: Symbol,
        text: String
    ) = filterPrice(symbol, text)

    fun filterProgressiveTrailingStopDistance(
        symbol: Symbol,
        text: String
    ) = filterTrailingStop(symbol, text)

    fun filterPullbackTrailingStop(
        symbol: Symbol,
        text: String
    ) = filterTrailingStop(symbol, text)

    fun filterPullbackTriggerPrice(
        symbol: Symbol,
        text: String
    ) = filterPrice(symbol, text)

    /**
     * Normalises numeric text to at most maxNonDecimalDigits integer digits and exactly
     * maxDecimalDigits decimals, truncating without rounding. With 3 and 2: "12.3" becomes
     * "12.30", ".5" becomes "0.50", "5" becomes "5.00", and "1234.5678" becomes "123.56". Text
     * without a decimal point, which is only possible when maxDecimalDigits is 0, is returned
     * without the integer-width cap.
     */
    private fun filter(
        numberText: String,
        maxNonDecimalDigits: Int,
        maxDecimalDigits: Int
    ): String {
        return try {
            var changeText = numberText
            // A run of zeros of the decimal width, used to complete a missing or bare fractional
            // part.
            val zero = "0".repeat(maxDecimalDigits)

            // Empty input is returned as is, so a cleared field stays empty rather than becoming
            // "0.00".
            if (numberText.isEmpty()) return numberText
            if (!numberText.contains(".") && maxDecimalDigits > 0) {
                changeText += ".$zero"
            }
            // A leading point gets a zero in front, so the integer part is never empty when it is
            // measured below.
            if (changeText.startsWith(".")) changeText = "0$changeText"
            if (changeText == ".") return String.EMPTY
            // A trailing point is completed with the zero run, so "12." becomes "12.00" for two
            // decimals.
            if (changeText.endsWith(".")) changeText += zero

            // The point position is read after all the prepending and appending above, so the
            // substrings below line up with the current text.
            var indexComma: Int = changeText.indexOf('.')
            if (changeText.contains(".") && !changeText.startsWith(".") && !changeText.endsWith(".")) {
                var integerPart = changeText.substring(0, indexComma)
                var decimalPartWithComma = changeText.substring(indexComma + 1, changeText.length)
                // A short fractional part is right-padded to the full width, and the decimal
                // substring is re-read from the padded text.
                if (decimalPartWithComma.length < maxDecimalDigits) {
                    changeText += "0".repeat(maxDecimalDigits - decimalPartWithComma.length)
                    decimalPartWithComma =
                        changeText.substring(indexComma + 1, changeText.length)
                }
                integerPart = changeText.substring(0, indexComma)

                // The integer digits are cut from the left: "1234" with width 3 keeps "123". The
                // point index and both parts are then recomputed, because the text got shorter.
                if (integerPart.length > maxNonDecimalDigits) { // Max Non Decimal Digits
                    val subInteger = integerPart.substring(0, maxNonDecimalDigits)
                    changeText = subInteger.plus(".$decimalPartWithComma")
                    indexComma = changeText.indexOf('.')
                    integerPart = changeText.substring(0, indexComma)
                    decimalPartWithComma =
                        changeText.substring(indexComma + 1, changeText.length)
                }

                // The decimal part is cut by taking the point plus maxDecimalDigits characters,
                // then joined back to the integer part, which ends exactly at indexComma.
                if (decimalPartWithComma.length > maxDecimalDigits) { // Max Decimal Digits
                    decimalPartWithComma =
                        changeText.substring(
                            indexComma,
                            indexComma + 1 + (maxDecimalDigits)
                        )
                    val subIntegerMaxThree = integerPart.substring(0, indexComma)

                    changeText = subIntegerMaxThree + decimalPartWithComma
                }
            }

            changeText
        } catch (exception: Exception) {
            // Outside production builds the error surfaces; in production the field is cleared
            // instead.
            if (!BuildUtils.isProd()) throw exception
            exception.printStackTrace()
            String.EMPTY
        }
    }

    /**
     * The result depends on haveSpecificStep. If it holds, the value is rounded to a multiple of
     * tickSize times tickSizeMultiplier; otherwise the last price digit is rounded to zero. Any
     * exception gives zero, which defaultTakeProfit and defaultStopLoss treat as "no value" and
     * replace with a quote.
     */
    fun roundLastTwoNumbers(
        symbol: Symbol,
        isUp: Boolean,
        value: String
    ): BigDecimal {
        return try {

            if (symbol.tickSizeMultiplier != BigDecimal.ONE)
                lastTwoDigitsRounding(symbol, isUp, value)

            // The step is the effective tick: tickSize times tickSizeMultiplier. For example,
            // 0.00001 × 10 gives 0.00010.
            if (symbol.haveSpecificStep()) {
                stepRounding(symbol, value, symbol.tickSize.multiply(symbol.tickSizeMultiplier), isUp)
            } else {
                lastTwoDigitsRounding(symbol, isUp, value)
            }
        } catch (exception: Exception) {
            // Zero signals failure to callers; a zero-valued input also gives zero.
            BigDecimal.ZERO
        }
    }

    /**
     * Zeroes the last price digit, going up or down by one unit of the second-to-last digit. With
     * digits 5 and "1.23457", going up gives 1.23457 − 0.00007 + 0.00010 = 1.23460, and going down
     * gives 1.23450. The arithmetic is done in Double and then passed to scaleToPrice.
     */
    fun lastTwoDigitsRounding(
        symbol: Symbol,
        isUp: Boolean,
        value: String
    ): BigDecimal {

        var newString = value
        // Strings shorter than four characters skip rounding and are only parsed, giving zero when
        // they are not numbers.
        if (newString.isNotEmpty() && newString.length >= 4) {
            if (newString.contains(".")) {
                // Counts the decimals present. A shorter fraction is padded to symbol.digits, so
                // "1.234" with digits 5 becomes "1.23400", whose last digit is 0, and the value is
                // returned unrounded.
                val digits = newString.length - newString.indexOf(".") - 1
                if (digits > 0 && digits < symbol.digits) {
                    newString += "0".repeat(symbol.digits - digits)
                }
            }

            // The last character must be a digit. Otherwise this throws NumberFormatException,
            // which roundLastTwoNumbers catches and turns into zero.
            val lastDigit = newString.last().toString().toInt()
            val newStringNumber = newString.toDouble()
            // A last digit of zero already sits on the grid, so the value is returned as parsed.
            return if (lastDigit > 0) {
                // The subtraction first removes the last digit's value; the added 10 / 10^digits
                // is one unit of the next digit up, which gives rounding toward the ceiling.
                if (isUp) {
                    BigDecimal(
                        (newStringNumber -
                                lastDigit / 10.0.pow(symbol.digits.toDouble())
                                + 10 / 10.0.pow(symbol.digits.toDouble())).toString()
                    ).scaleToPrice(symbol.digits)
                } else {
                    BigDecimal(
                        (newStringNumber -
                                lastDigit / 10.0.pow(symbol.digits.toDouble())).toString()
                    ).scaleToPrice(symbol.digits)
                }
            } else {
                if (newString.isNumber()) newString.toBigDecimalOrZero() else BigDecimal.ZERO
            }
        } else {
            // Too short to round, so the text is only parsed.
            return if (newString.isNumber()) newString.toBigDecimalOrZero() else BigDecimal.ZERO
        }
    }

    /**
     * Snaps the value to a multiple of step with ceil when going up and floor when going down,
     * then scales to symbol.digits with HALF_EVEN. For 1.23457 with step 0.0005: 2469.14 becomes
     * 2470 (1.23500) going up and 2469 (1.23450) going down.
     */
    fun stepRounding(
        symbol: Symbol,
        value: String?,
        step: BigDecimal,
        isUp: Boolean
    ): BigDecimal {
        return try {
            // The setScale also absorbs Double noise: a product such as 1.2349999999999999 becomes
            // 1.23500.
            if (isUp) {
                BigDecimal(
                    (ceil(value.toBigDecimalOrZero().toDouble() / step.toDouble()) * step.toDouble()
                        ).toString()
                ).setScale(symbol.digits, RoundingMode.HALF_EVEN)
            } else {
                BigDecimal(
                    (floor(value.toBigDecimalOrZero().toDouble() / step.toDouble()) * step.toDouble()
                        ).toString()
                ).setScale(symbol.digits, RoundingMode.HALF_EVEN)
            }
        } catch (exception: Exception) {
            // A zero step makes the division give Infinity or NaN. BigDecimal cannot parse that
            // string and throws, so the method returns zero.
            BigDecimal.ZERO
        }
    }

    /**
     * Picks an increment one band below the magnitude of the number, by absolute value. For
     * example, −5.3 gives 1 and 0.05 gives 0.01. Values of 1000 and above all give 1000.
     */
    private fun getPNLChanger(number: BigDecimal): BigDecimal {
        return when {
            number.abs() < BigDecimal(0.1.toString()) -> BigDecimal(0.01.toString())
            number.abs() < BigDecimal.valueOf(1) -> BigDecimal(0.1.toString())
            number.abs() < BigDecimal.valueOf(10) -> BigDecimal.valueOf(1)
            number.abs() < BigDecimal.valueOf(100) -> BigDecimal.valueOf(10)
            number.abs() < BigDecimal.valueOf(1000) -> BigDecimal.valueOf(100)
            else -> BigDecimal.valueOf(1000)
        }
    }

    /**
     * Maps a count to an increment: below 11 gives 1, from 11 to 20 gives 100, and 21 or more
     * gives 1000.
     */
    private fun getPriceToPNLChanger(addedCount: Int): BigDecimal {
        return when {
            addedCount < 11 -> BigDecimal.valueOf(1)
            addedCount < 21 -> BigDecimal.valueOf(100)
            else -> BigDecimal.valueOf(1000)
        }
    }

    /**
     * Step for a lot value that is also used as money. Below 0.1 it keeps defaultStep. Below 1 it
     * uses 0.1, but only when defaultStep is exactly 0.01; otherwise it keeps defaultStep. Below
     * 10 the step is 1, and from 10 upward it is 5.
     */
    private fun getLotsToMoneyStep(lastLots: BigDecimal, defaultStep: BigDecimal): BigDecimal {
        return when {
            lastLots < BigDecimal(0.1.toString()) -> defaultStep
            lastLots < BigDecimal.ONE && defaultStep.compareTo(BigDecimal(0.01.toString())) == 0 ->
                BigDecimal(0.1.toString())
            lastLots < BigDecimal.ONE -> defaultStep
            lastLots < BigDecimal.TEN -> BigDecimal.valueOf(1)
            else -> BigDecimal.valueOf(5)
        }
    }

    /**
     * Builds slider positions keyed 0, 1, 2 and so on. Key 0 holds minLots, and each following key
     * adds getLotsStep until maxLots is reached. With minLots 0.01, step 0.01 and maxLots 3, the
     * values are 0.01 to 0.10 in steps of 0.01, then 0.20 to 1.00 in steps of 0.1, then 2.00 and
     * 3.00.
     */
    fun getVolumeSliderValues(symbol: Symbol): MutableMap<Int, BigDecimal> {
        val volumeSliderMap = mutableMapOf<Int, BigDecimal>()
        volumeSliderMap[0] = symbol.minLots
        var lastValue = symbol.minLots
        // When minLots is not below maxLots, the map holds only the single minLots entry.
        while (lastValue < symbol.maxLots) {
            lastValue = ((lastValue + getLotsStep(lastValue, symbol)))
            // The final step is clamped so that the last slider value is exactly maxLots, even
            // when the step would overshoot.
            if (lastValue >= symbol.maxLots) {
                lastValue = symbol.maxLots
            }
            // Using the current size as the key keeps the keys consecutive from zero.
            volumeSliderMap[volumeSliderMap.size] = lastValue
        }

        return volumeSliderMap
    }

    /**
     * The step grows with the current lot value, so the slider is fine near small sizes and coarse
     * near large ones. Below 1, the step depends on whether the symbol step equals 0.01; from 1
     * upward, fixed bands apply: 1, 5, 100, 1000, and then 10000.
     */
    private fun getLotsStep(lastLots: BigDecimal, symbol: Symbol): BigDecimal {
        // True only when symbol.step compares equal to 0.01. compareTo ignores scale, so 0.010
        // also matches.
        val isStepPointOne = symbol.step.compareTo(BigDecimal(0.01.toString())) == 0
        return when {
            isStepPointOne && lastLots < BigDecimal(0.1.toString()) ->
                BigDecimal(0.01.toString())
            isStepPointOne && lastLots < BigDecimal.valueOf(1) ->
                BigDecimal(0.1.toString())
            !isStepPointOne && lastLots < BigDecimal.valueOf(1) ->
                symbol.step
            lastLots < BigDecimal.valueOf(10) ->
                BigDecimal.valueOf(1)
            lastLots < BigDecimal.valueOf(100) ->
                BigDecimal.valueOf(5)
            lastLots < BigDecimal.valueOf(1000) ->
                BigDecimal.valueOf(100)
            lastLots < BigDecimal.valueOf(10000) ->
                BigDecimal.valueOf(1000)
            lastLots < BigDecimal.valueOf(100000) ->
                BigDecimal.valueOf(10000)
            else -> BigDecimal.valueOf(10000)
        }
    }

    /**
     * Reports whether the new stop loss lies beyond the existing order's guaranteed stop loss. For
     * buy-side types that means below it, and for sell-side types above it. A null order, a
     * guaranteed stop loss of zero (none set) and any other order type all give false.
     */
    fun isAboveGuaranteedStopLoss(newOrder: NewOrder, order: Order?): Boolean {
        return if (order != null) {
            when (newOrder.orderType) {
                BUY -> {
                    // Buy-side check: for example, a guaranteed stop of 1.2000 and a new stop of
                    // 1.1950 give true.
                    order.guaranteedStopLoss > newOrder.stopLoss &&
                            order.guaranteedStopLoss.compareTo(BigDecimal.ZERO) != 0
                }
                // Sell-side check: true when the new stop sits above the guaranteed one.
                SELL -> {
                    order.guaranteedStopLoss < newOrder.stopLoss &&
                            order.guaranteedStopLoss.compareTo(BigDecimal.ZERO) != 0
                }
                BUY_LIMIT -> {
                    order.guaranteedStopLoss > newOrder.stopLoss &&
                            order.guaranteedStopLoss.compareTo(BigDecimal.ZERO) != 0
                }
                BUY_STOP -> {
                    order.guaranteedStopLoss > newOrder.stopLoss &&
                            order.guaranteedStopLoss.compareTo(BigDecimal.ZERO) != 0
                }
                SELL_STOP -> {
                    order.guaranteedStopLoss < newOrder.stopLoss &&
                            order.guaranteedStopLoss.compareTo(BigDecimal.ZERO) != 0
                }
                SELL_LIMIT -> {
                    order.guaranteedStopLoss < newOrder.stopLoss &&
                            order.guaranteedStopLoss.compareTo(BigDecimal.ZERO) != 0
                }
                else -> false
            }
        } else {
            false
        }
    }

    /**
     * A size is valid when it is numeric, an exact multiple of symbol.step, and within
     * minLots..maxLots inclusive. With step 0.01, "0.015" leaves a remainder of 0.005 and fails.
     */
    private fun isPositionOrderSizeValid(
        symbol: Symbol,
        size: String
    ): Boolean {
        return try {
            if (size.isNumber()) {
                val positionSize = size.toBigDecimalOrZero()
                // BigDecimal.remainder throws ArithmeticException for a zero step. In production
                // that ends as false.
                positionSize.remainder(symbol.step).compareTo(BigDecimal.ZERO) == 0
                        && positionSize >= symbol.minLots && positionSize <= symbol.maxLots
            } else {
                false
            }
        } catch (exception: Exception) {
            // Debug builds rethrow so bad symbol data is noticed; production reports the size as
            // invalid.
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * The trailing stop must be numeric and at most the cap that getMaxTrailingStop derives from
     * the price.
     */
    private fun isBelowMaxTrailingStop(trailingStop: String, price: BigDecimal, symbol: Symbol): Boolean {
        return try {
            trailingStop.isNumber() && trailingStop.toBigDecimalOrZero() <=
                    getMaxTrailingStop(price, symbol)
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            false
        }
    }

    /**
     * Stop-loss rule for sell-side pending orders, relative to their open price. The stop must be
     * zero or at least the price, no more than symbol.maxPrice, and a multiple of tickSize. Text
     * that is not a number is valid only when empty, which means no stop loss.
     */
    private fun isOrderSellStopLossValid(
        symbol: Symbol,
        price: String,
        stopLoss: String,
        doNotAcceptZeroes: Boolean
    ): Boolean {
        return try {
            if (stopLoss.isNumber()) {
                // With doNotAcceptZeroes set, a zero stop is rejected before the zero exemption
                // below can let it through.
                if (doNotAcceptZeroes) {
                    val isValid = stopLoss.isNumberDifferentThanZero()
                    if (!isValid) return false
                }
                val stopLossValue = stopLoss.toBigDecimalOrZero()
                val priceValue = price.toBigDecimalOrZero()
                val tickSize = symbol.tickSize
                // Zero counts as "not set" and passes the lower bound. It still has to meet the
                // tick and maximum checks, and zero does.
                val isAboveMinimumPrice =
                    stopLossValue.compareTo(BigDecimal.ZERO) == 0 || stopLossValue >= priceValue
                val isBelowMaximumPrice = symbol.maxPrice >= stopLossValue
                        && stopLossValue.remainder(tickSize).compareTo(BigDecimal.ZERO) == 0
                isAboveMinimumPrice && isBelowMaximumPrice
            } else {
                stopLoss.isEmpty()
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * Stop-loss rule for buy-side pending orders: the stop must be at or below the open price and
     * a multiple of tickSize. There is no upper price limit here, and zero passes whenever the
     * price is non-negative.
     */
    private fun isOrderBuyStopLossValid(
        symbol: Symbol,
        price: String,
        stopLoss: String,
        doNotAcceptZeroes: Boolean
    ): Boolean {
        return try {
            if (stopLoss.isNumber()) {
                if (doNotAcceptZeroes) {
                    val isValid = stopLoss.isNumberDifferentThanZero()
                    if (!isValid) return false
                }
                val stopLossValue = stopLoss.toBigDecimalOrZero()
                val priceValue = price.toBigDecimalOrZero()
                val tickSize = symbol.tickSize
                val isBelowMaximumPrice = stopLossValue <= priceValue
                val isOnTickSize =
                    stopLossValue.remainder(tickSize).compareTo(BigDecimal.ZERO) == 0
                isBelowMaximumPrice && isOnTickSize
            } else {
                stopLoss.isEmpty()
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * Take profit for a sell position must be at or below the current buy quote for the screen,
     * and on the tick grid. Empty text is valid; other non-numeric text is not.
     */
    private fun isPositionSellTakeProfitValid(
        isEdit: Boolean,
        symbol: Symbol,
        takeProfit: String,
        tradeScreen: TradeScreen,
        doNotAcceptZeroes: Boolean
    ): Boolean {
        return try {
            if (takeProfit.isNumber()) {
                if (doNotAcceptZeroes) {
                    val isValid = takeProfit.isNumberDifferentThanZero()
                    if (!isValid) return false
                }
                val currentPrice = symbol.getBuyForScreen(tradeScreen)
                val takeProfitValue = takeProfit.toBigDecimalOrZero()
                val tickSize = symbol.tickSize
                if (isEdit) {
                    takeProfitValue.subtract(currentPrice) <= BigDecimal.ZERO &&
                            takeProfitValue.remainder(tickSize).compareTo(BigDecimal.ZERO) == 0
                } else {
                    takeProfitValue.subtract(currentPrice) <= BigDecimal.ZERO &&
                            takeProfitValue.remainder(tickSize).compareTo(BigDecimal.ZERO) == 0
                }
            } else {
                takeProfit.isEmpty()
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * Take profit for sell-side pending orders must be at or below the order's open price and on
     * the tick grid.
     */
    private fun isOrderSellTakeProfitValid(
        symbol: Symbol,
        price: String,
        takeProfit: String,
        doNotAcceptZeroes: Boolean
    ): Boolean {
        return try {
            if (takeProfit.isNumber()) {
                if (doNotAcceptZeroes) {
                    val isValid = takeProfit.isNumberDifferentThanZero()
                    if (!isValid) return false
                }
                val takeProfitValue = takeProfit.toBigDecimalOrZero()
                val priceValue = price.toBigDecimalOrZero()
                val tickSize = symbol.tickSize
                val isBelowMaximumPrice = takeProfitValue.subtract(priceValue) <= BigDecimal.ZERO &&
                        takeProfitValue.remainder(tickSize).compareTo(BigDecimal.ZERO) == 0
                isBelowMaximumPrice
            } else {
                takeProfit.isEmpty()
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * Take profit for a buy position must be at or above the current sell quote and on the tick
     * grid. When editing, zero is also accepted, so an existing take profit can be cleared.
     */
    private fun isPositionBuyTakeProfitValid(
        isEdit: Boolean,
        symbol: Symbol,
        takeProfit: String,
        tradeScreen: TradeScreen,
        doNotAcceptZeroes: Boolean
    ): Boolean {
        return try {
            if (takeProfit.isNumber()) {
                if (doNotAcceptZeroes) {
                    val isValid = takeProfit.isNumberDifferentThanZero()
                    if (!isValid) return false
                }
                val currentPrice = symbol.getSellForScreen(tradeScreen)
                val takeProfitValue = takeProfit.toBigDecimalOrZero()
                val tickSize = symbol.tickSize
                if (isEdit) {
                    ((takeProfitValue.compareTo(BigDecimal.ZERO) == 0 ||
                            takeProfitValue.subtract(currentPrice) >= BigDecimal.ZERO) &&
                            takeProfitValue.remainder(tickSize).compareTo(BigDecimal.ZERO) == 0)
                } else {
                    takeProfitValue.subtract(currentPrice) >= BigDecimal.ZERO &&
                            takeProfitValue.remainder(tickSize).compareTo(BigDecimal.ZERO) == 0
                }
            } else {
                takeProfit.isEmpty()
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            exception.printStackTrace()
            return false
        }
    }

    /**
     * Take profit for buy-side pending orders must be zero or at or above the open price, no more
     * than symbol.maxPrice, and on the tick grid.
     */
    private fun isOrderBuyTakeProfitValid(
        symbol: Symbol,
        price: String,
        takeProfit: String,
        doNotAcceptZeroes: Boolean
    ): Boolean {
        return try {
            if (takeProfit.isNumber()) {
                if (doNotAcceptZeroes) {
                    val isValid = takeProfit.isNumberDifferentThanZero()
                    if (!isValid) return false
                }
                val priceValue = price.toBigDecimalOrZero()
                val tickSize = symbol.tickSize
                val takeProfitValue = takeProfit.toBigDecimalOrZero()
                val maxPrice = symbol.maxPrice
                val isAboveMinimumPrice = takeProfitValue.compareTo(BigDecimal.ZERO) == 0 ||
                        takeProfitValue.subtract(priceValue) >= BigDecimal.ZERO
                val isBelowMaximumPrice =
                    maxPrice.subtract(takeProfitValue) >= BigDecimal.ZERO &&
                            takeProfitValue.remainder(tickSize).compareTo(BigDecimal.ZERO) == 0
                isAboveMinimumPrice && isBelowMaximumPrice
            } else {
                takeProfit.isEmpty()
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * Stop loss for a sell position must be at or above the current buy quote and on the tick
     * grid. When editing, zero is also accepted, which lets the stop be removed.
     */
    private fun isPositionSellStopLossValid(
        isEdit: Boolean,
        symbol: Symbol,
        stopLoss: String,
        tradeScreen: TradeScreen,
        doNotAcceptZeroes: Boolean
    ): Boolean {
        return try {
            if (stopLoss.isNumber()) {
                if (doNotAcceptZeroes) {
                    val isValid = stopLoss.isNumberDifferentThanZero()
                    if (!isValid) return false
                }
                val currentPrice = symbol.getBuyForScreen(tradeScreen)
                val stopLossValue = stopLoss.toBigDecimalOrZero()
                val tickSize = symbol.tickSize
                if (isEdit) {
                    ((stopLossValue.compareTo(BigDecimal.ZERO) == 0 ||
                            currentPrice.subtract(stopLossValue) <= BigDecimal.ZERO) &&
                            stopLossValue.remainder(tickSize).compareTo(BigDecimal.ZERO) == 0)
                } else {
                    stopLossValue.subtract(currentPrice) >= BigDecimal.ZERO &&
                            stopLossValue.remainder(tickSize).compareTo(BigDecimal.ZERO) == 0
                }
            } else {
                stopLoss.isEmpty()
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * Stop loss for a buy position must be at or below the current sell quote and on the tick
     * grid. Both branches express the same bound, written as quote − stop ≥ 0 and as stop − quote
     * ≤ 0.
     */
    private fun isPositionBuyStopLossValid(
        isEdit: Boolean,
        symbol: Symbol,
        stopLoss: String,
        tradeScreen: TradeScreen,
        doNotAcceptZeroes: Boolean
    ): Boolean {
        return try {
            if (stopLoss.isNumber()) {
                if (doNotAcceptZeroes) {
                    val isValid = stopLoss.isNumberDifferentThanZero()
                    if (!isValid) return false
                }
                val currentPrice = symbol.getSellForScreen(tradeScreen)
                val stopLossValue = stopLoss.toBigDecimalOrZero()
                val tickSize = symbol.tickSize
                if (isEdit) {
                    (currentPrice.subtract(stopLossValue) >= BigDecimal.ZERO &&
                            stopLossValue.remainder(tickSize).compareTo(BigDecimal.ZERO) == 0)
                } else {
                    stopLossValue.subtract(currentPrice) <= BigDecimal.ZERO &&
                            stopLossValue.remainder(tickSize).compareTo(BigDecimal.ZERO) == 0
                }
            } else {
                stopLoss.isEmpty()
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * Accepts a pending price at or above the current quote and at or below symbol.maxPrice. The
     * quote is the buy quote when isBuy is true and the sell quote otherwise. Empty or non-numeric
     * text is invalid, unlike the stop and take-profit checks.
     */
    private fun isOrderBuyStopSellLimitPriceValid(
        isBuy: Boolean,
        symbol: Symbol,
        price: String,
        tradeScreen: TradeScreen
    ): Boolean {
        return try {
            if (price.isNumber()) {
                val priceValue = price.toBigDecimalOrZero()
                // Buy stops are compared with the buy quote and sell limits with the sell quote.
                val currentPrice = if (isBuy) symbol.getBuyForScreen(tradeScreen)
                else symbol.getSellForScreen(tradeScreen)
                val maxPrice = symbol.maxPrice
                val isAboveMinimumPrice = priceValue.subtract(currentPrice) >= BigDecimal.ZERO
                val isBelowMaximumPrice = maxPrice.subtract(priceValue) >= BigDecimal.ZERO
                isAboveMinimumPrice && isBelowMaximumPrice
            } else {
                return false
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * Accepts a pending price at or below the current quote of the order's side, still capped by
     * symbol.maxPrice.
     */
    private fun isOrderBuyLimitSellStopPriceValid(
        isBuy: Boolean,
        symbol: Symbol,
        price: String,
        tradeScreen: TradeScreen
    ): Boolean {
        return try {
            if (price.isNumber()) {
                val priceValue = price.toBigDecimalOrZero()
                val currentPrice = if (isBuy) symbol.getBuyForScreen(tradeScreen)
                else symbol.getSellForScreen(tradeScreen)
                val maxPrice = symbol.maxPrice
                val isBelowMinimumPrice = priceValue.subtract(currentPrice) <= BigDecimal.ZERO
                val isBelowMaximumPrice = maxPrice.subtract(priceValue) >= BigDecimal.ZERO

                isBelowMinimumPrice && isBelowMaximumPrice
            } else {
                return false
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * An empty date means no expiry and is valid. Otherwise the expiry must not be earlier than
     * the current server time; an expiry equal to now passes. A parse failure rethrows in debug
     * builds and returns false in production.
     */
    private fun isOrderExpirationValid(expiryDate: String): Boolean {
        return try {
            if (expiryDate.isNotEmpty()) {
                val currentTime = ServerDateTime().getCurrentServerDateTime(true).toLocalDateTime()
                val orderExpiryTime =
                    ServerDateTime().getServerDateFormatTime(expiryDate).toLocalDateTime()
                !currentTime.isAfter(orderExpiryTime)
            } else {
                true
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * Same comparison for an expiry given as a Long; there is no empty case here.
     */
    private fun isOrderExpirationValid(expiryDate: Long): Boolean {
        return try {
            val currentTime = ServerDateTime().getCurrentServerDateTime(true).toLocalDateTime()
            val orderExpiryTime =
                ServerDateTime().getServerDateFormatTime(expiryDate).toLocalDateTime()
            !currentTime.isAfter(orderExpiryTime)
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * Caps a trailing stop relative to a reference price. For pips symbols the price is multiplied
     * by 10000, whatever symbol.digits is, so a price of 1.2345 allows up to 12345. For points
     * symbols the price itself is the cap.
     */
    private fun getMaxTrailingStop(price: BigDecimal, symbol: Symbol): BigDecimal {
        return try {
            var maxTrailingStop = price
            if (symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                maxTrailingStop = price.multiply(BigDecimal.valueOf(10000))
            }

            maxTrailingStop
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            BigDecimal(0.0.toString())
        }
    }

    /**
     * The String form is parsed with toBigDecimalOrZero, so non-numeric text converts to zero.
     */
    fun getTrailingStopToPrice(trailingStop: String, symbol: Symbol?) =
        getTrailingStopToPrice(trailingStop.toBigDecimalOrZero(), symbol)

    /**
     * Turns a trailing distance in pips or points into a price distance. A null symbol or a zero
     * distance gives zero. For pips, the distance is divided by 10^(digits−1): with digits 5, 20
     * pips becomes 20.00000 / 10000.00000 = 0.00200. For points, the value is only scaled to
     * symbol.digits.
     */
    fun getTrailingStopToPrice(trailingStop: BigDecimal, symbol: Symbol?): BigDecimal {
        var trailingStopToPrice = BigDecimal.ZERO
        if (symbol != null && trailingStop.compareTo(BigDecimal.ZERO) != 0) {
            trailingStopToPrice =
                if (symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                    val trailingScaled = trailingStop.scaleToPrice(symbol.digits)
                    // Double.toString of the power, for example "10000.0", is parsed back into
                    // BigDecimal and scaled to the price digits.
                    val scaleTenString = 10.0.pow(symbol.digits.toDouble() - 1).toString()
                    val scalePipsTen = BigDecimal(scaleTenString).scaleToPrice(symbol.digits)
                    // This divide overload keeps the dividend's scale, symbol.digits, and rounds
                    // HALF_EVEN.
                    trailingScaled.divide(scalePipsTen, RoundingMode.HALF_EVEN)
                } else {
                    trailingStop.scaleToPrice(symbol.digits)
                }
        }

        return trailingStopToPrice
    }

    /**
     * Converting through toString keeps the short decimal form, so 0.1 becomes 0.1 rather than the
     * binary expansion that BigDecimal(Double) would give.
     */
    fun getTrailingStopToPipsPoints(trailingStop: Double, symbol: Symbol?) =
        getTrailingStopToPipsPoints(BigDecimal(trailingStop.toString()), symbol)

    fun getTrailingStopToPipsPoints(trailingStop: String, symbol: Symbol?) =
        getTrailingStopToPipsPoints(trailingStop.toBigDecimalOrZero(), symbol)

    /**
     * The inverse of getTrailingStopToPrice: it converts a price distance into pips or points and
     * formats it with scaleToTrailingStop. A null symbol gives zero.
     */
    fun getTrailingStopToPipsPoints(trailingStop: BigDecimal, symbol: Symbol?): BigDecimal {
        var result = BigDecimal.ZERO
        if (symbol != null) {
            result = if (symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                // Multiplies by 10^(digits−1): with digits 5, 0.00200 becomes 20.00000.
                // BigDecimal.pow throws for a negative exponent, so a pips symbol needs digits of
                // at least 1.
                val trailingStopWithPrice =
                    trailingStop.multiply(BigDecimal.TEN.pow(symbol.digits - 1))
                trailingStopWithPrice.scaleToTrailingStop(
                    symbol.priceUnitType,
                    symbol.digits
                )
            } else {
                trailingStop.scaleToTrailingStop(
                    symbol.priceUnitType,
                    symbol.digits
                )
            }
        }

        return result
    }

    /**
     * Checks a trailing distance against a cap derived from a reference price. New orders also
     * need the distance to be at least the symbol's spread converted to a price distance; edits
     * check only the cap.
     */
    private fun isTrailingStopValid(
        isBuy: Boolean,
        trailingStop: String,
        openPrice: BigDecimal,
        pullbackTriggerPrice: BigDecimal?,
        pullbackTrailingStop: BigDecimal?,
        symbol: Symbol,
        tradeScreen: TradeScreen,
        isEdit: Boolean
    ): Boolean {
        return try {
            if (trailingStop.isNumber()) {
                var price = openPrice

                // Both halves test the same thing: a non-null trigger equal to zero. In that case
                // the open price is the reference.
                if (pullbackTriggerPrice != null && pullbackTriggerPrice.compareTo(BigDecimal.ZERO) == 0 ||
                    pullbackTriggerPrice != null && pullbackTriggerPrice.compareTo(BigDecimal.ZERO) == 0
                ) {
                    // A zero open price, as passed for out-of-hours positions, is replaced by the
                    // live quote on the order's side.
                    if (openPrice.compareTo(BigDecimal.ZERO) == 0) {
                        price = if (isBuy) {
                            symbol.getBuyForScreen(tradeScreen)
                        } else {
                            symbol.getSellForScreen(tradeScreen)
                        }
                    }
                } else {
                    // Otherwise the reference is the pullback trigger shifted by the pullback
                    // distance: added for buys and subtracted for sells. A null trigger or a null
                    // distance makes !! throw, which ends as false in production builds.
                    price = if (isBuy) {
                        pullbackTriggerPrice!!.add(pullbackTrailingStop!!)
                    } else {
                        pullbackTriggerPrice!!.subtract(pullbackTrailingStop!!)
                    }
                }
                val trailingStopValue = trailingStop.toBigDecimalOrZero()
                val maxTrailingStop: BigDecimal = getMaxTrailingStop(price, symbol)

                // Edits skip the spread minimum, so an existing trailing stop is only held to the
                // cap.
                if (isEdit) {
                    trailingStopValue <= maxTrailingStop
                } else {
                    (trailingStopValue >= getTrailingStopToPrice(
                        symbol.spread.toBigDecimalOrZero(),
                        symbol
                    )) &&
                            trailingStopValue <= maxTrailingStop
                }
            } else {
                false
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * The pullback distance must be a non-zero number. The reference is the trigger price plus the
     * distance for buys, or minus it for sells, and the distance must not exceed that reference's
     * cap. A null trigger throws at !!, which ends as false in production builds.
     */
    private fun isPullbackTrailingStopValid(
        isBuy: Boolean,
        pullbackTriggerPrice: BigDecimal?,
        pullbackTrailingStop: String,
        symbol: Symbol
    ): Boolean {
        return try {
            if (pullbackTrailingStop.isNumber() && pullbackTrailingStop.isNumberDifferentThanZero()) {
                val pullbackTrailingStopValue = pullbackTrailingStop.toBigDecimalOrZero()
                val price: BigDecimal = if (isBuy) {
                    pullbackTriggerPrice!!.add(pullbackTrailingStopValue)
                } else {
                    pullbackTriggerPrice!!.subtract(pullbackTrailingStopValue)
                }

                val maxTrailingStop: BigDecimal = getMaxTrailingStop(price, symbol)
                (pullbackTrailingStopValue <= maxTrailingStop)
            } else {
                false
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            return false
        }
    }

    /**
     * Without a positive maxVolume, only the symbol's lot rules apply. With one, the volume must
     * also not exceed it; for example, a maxVolume of "2" rejects "2.5" even if the symbol allows
     * it.
     */
    fun validateVolume(
        symbol: Symbol,
        volume: String,
        maxVolume: String? = null
    ) = if (maxVolume != null && maxVolume.isNumberDifferentThanZero()) {
        isPositionOrderSizeValid(symbol, volume) &&
                maxVolume.toBigDecimalOrZero() >= volume.toBigDecimalOrZero()
    } else {
        isPositionOrderSizeValid(symbol, volume)
    }


    /**
     * Market BUY and SELL are checked as positions against live quotes, with isModifyOrder as the
     * edit flag. Pending types are checked against their open price, except out-of-hours
     * positions, which use the position rules. Any other order type is invalid.
     */
    fun validateTakeProfit(
        newOrder: NewOrder,
        symbol: Symbol,
        takeProfit: String,
        doNotAcceptZeroes: Boolean
    ): Boolean {
        return when (newOrder.orderType) {
            BUY -> isPositionBuyTakeProfitValid(
                newOrder.isModifyOrder,
                symbol,
                takeProfit,
                newOrder.tradeScreen,
                doNotAcceptZeroes
            )
            SELL -> isPositionSellTakeProfitValid(
                newOrder.isModifyOrder,
                symbol,
                takeProfit,
                newOrder.tradeScreen,
                doNotAcceptZeroes
            )
            // Buy limit and buy stop share one take-profit rule; the sell pending types below
            // share the other.
            BUY_LIMIT, BUY_STOP -> {
                if (newOrder.isOutOfHoursOrderPosition) {
                    isPositionBuyTakeProfitValid(
                        newOrder.isModifyOrder,
                        symbol,
                        takeProfit,
                        newOrder.tradeScreen,
                        doNotAcceptZeroes
                    )
                } else {
                    isOrderBuyTakeProfitValid(
                        symbol,
                        newOrder.openPrice.toString(),
                        takeProfit,
                        doNotAcceptZeroes
                    )
                }
            }
            SELL_STOP, SELL_LIMIT -> {
                if (newOrder.isOutOfHoursOrderPosition) {
                    isPositionSellTakeProfitValid(
                        newOrder.isModifyOrder,
                        symbol,
                        takeProfit,
                        newOrder.tradeScreen,
                        doNotAcceptZeroes
                    )
                } else {
                    isOrderSellTakeProfitValid(
                        symbol,
                        newOrder.openPrice.toString(),
                        takeProfit,
                        doNotAcceptZeroes
                    )
                }
            }
            else -> false
        }
    }

    /**
     * Same dispatch as validateTakeProfit, using the stop-loss rule of each order side.
     */
    fun validateStopLoss(
        newOrder: NewOrder,
        symbol: Symbol,
        stopLoss: String,
        doNotAcceptZeroes: Boolean
    ): Boolean {
        return when (newOrder.orderType) {
            BUY -> isPositionBuyStopLossValid(
                newOrder.isModifyOrder,
                symbol,
                stopLoss,
                newOrder.tradeScreen,
                doNotAcceptZeroes
            )
            SELL -> isPositionSellStopLossValid(
                newOrder.isModifyOrder,
                symbol,
                stopLoss,
                newOrder.tradeScreen,
                doNotAcceptZeroes
            )
            BUY_LIMIT, BUY_STOP -> {
                if (newOrder.isOutOfHoursOrderPosition) {
                    isPositionBuyStopLossValid(
                        newOrder.isModifyOrder,
                        symbol,
                        stopLoss,
                        newOrder.tradeScreen,
                        doNotAcceptZeroes
                    )
                } else {
                    isOrderBuyStopLossValid(
                        symbol,
                        newOrder.openPrice.toString(),
                        stopLoss,
                        doNotAcceptZeroes
                    )
                }
            }
            SELL_STOP, SELL_LIMIT -> {
                if (newOrder.isOutOfHoursOrderPosition) {
                    isPositionSellStopLossValid(
                        newOrder.isModifyOrder,
                        symbol,
                        stopLoss,
                        newOrder.tradeScreen,
                        doNotAcceptZeroes
                    )
                } else {
                    isOrderSellStopLossValid(
                        symbol,
                        newOrder.openPrice.toString(),
                        stopLoss,
                        doNotAcceptZeroes
                    )
                }
            }
            else -> false
        }
    }

    /**
     * Out-of-hours positions pass a zero open price. When the pullback trigger is zero,
     * isTrailingStopValid then measures against the live quote instead.
     */
    fun validateTrailingStop(
        newOrder: NewOrder,
        symbol: Symbol,
        trailingStop: String
    ): Boolean {
        return if (newOrder.isOutOfHoursOrderPosition) {
            isTrailingStopValid(
                newOrder.isBuyOrder, trailingStop, BigDecimal.ZERO,
                newOrder.pullbackTriggerPrice, newOrder.pullbackTrailingStop, symbol,
                newOrder.tradeScreen, newOrder.isModifyOrder
            )
        } else {
            isTrailingStopValid(
                newOrder.isBuyOrder,
                trailingStop,
                newOrder.openPrice,
                newOrder.pullbackTriggerPrice,
                newOrder.pullbackTrailingStop,
                symbol,
                newOrder.tradeScreen,
                newOrder.isModifyOrder
            )
        }
    }

    /**
     * BUY_LIMIT must be at or below the buy quote and BUY_STOP at or above it. SELL_STOP must be
     * at or below the sell quote and SELL_LIMIT at or above it. All are capped by maxPrice. Market
     * orders have no price field, so they return false.
     */
    fun validatePrice(
        newOrder: NewOrder,
        symbol: Symbol,
        price: String
    ): Boolean {
        return when (newOrder.orderType) {
            BUY_LIMIT -> isOrderBuyLimitSellStopPriceValid(
                true,
                symbol,
                price,
                newOrder.tradeScreen
            )
            BUY_STOP -> isOrderBuyStopSellLimitPriceValid(
                true,
                symbol,
                price,
                newOrder.tradeScreen
            )
            SELL_STOP -> isOrderBuyLimitSellStopPriceValid(
                false,
                symbol,
                price,
                newOrder.tradeScreen
            )
            SELL_LIMIT -> isOrderBuyStopSellLimitPriceValid(
                false,
                symbol,
                price,
                newOrder.tradeScreen
            )
            else -> false
        }
    }

    /**
     * Overloads accepting a String, where empty means no expiry, or a Long timestamp; both compare
     * with the current server time.
     */
    fun validateExpiration(
        expiryDate: String
    ) = isOrderExpirationValid(expiryDate)

    fun validateExpiration(
        expiryDate: Long
    ) = isOrderExpirationValid(expiryDate)

    /**
     * Checks each new progressive trailing price against the previous one and against a stop-loss
     * bound. Buy-side types must move strictly higher and sell-side types strictly lower. A
     * previousPrice of zero is accepted as the first value only for market BUY and SELL. Zero
     * prices are always rejected by the stop-loss check.
     */
    fun validateProgressiveTrailingStopPrice(
        newOrder: NewOrder,
        symbol: Symbol,
        price: String,
        previousPrice: BigDecimal = BigDecimal.ZERO
    ): Boolean {
        return try {
            if (price.isNumber()) {
                // Each branch pairs the direction check with the stop-loss rule of the opposite
                // side. Buy-side orders use the sell-side rules, and sell-side orders use the
                // buy-side rules.
                when (newOrder.orderType) {
                    BUY -> {
                        // For example, a previous price of 1.2000 and a new price of 1.2005 pass;
                        // the same or a lower value fails.
                        val isValid =
                            previousPrice.compareTo(BigDecimal.ZERO) == 0 ||
                                    previousPrice < price.toBigDecimalOrZero()

                        // For buy positions the price must be at or above the current buy quote
                        // and on the tick grid.
                        val orderStopLoss = isPositionSellStopLossValid(
                            newOrder.isModifyOrder,
                            symbol,
                            price,
                            newOrder.tradeScreen,
                            true
                        )
                        orderStopLoss && isValid
                    }
                    SELL -> {
                        val isValid =
                            previousPrice.compareTo(BigDecimal.ZERO) == 0 ||
                                    previousPrice > price.toBigDecimalOrZero()

                        val orderStopLoss = isPositionBuyStopLossValid(
                            newOrder.isModifyOrder,
                            symbol,
                            price,
                            newOrder.tradeScreen,
                            true
                        )
                        orderStopLoss && isValid
                    }
                    // Pending buy types check the price against their open price: at or above it,
                    // at most maxPrice, and on the tick grid.
                    BUY_LIMIT -> {
                        val isValid = previousPrice < price.toBigDecimalOrZero()
                        val orderStopLoss =
                            isOrderSellStopLossValid(
                                symbol,
                                newOrder.openPrice.toString(),
                                price,
                                true
                            )
                        orderStopLoss && isValid
                    }
                    BUY_STOP -> {
                        val isValid = previousPrice < price.toBigDecimalOrZero()
                        val orderStopLoss = isOrderSellStopLossValid(
                            symbol,
                            newOrder.openPrice.toString(),
                            price,
                            true
                        )
                        orderStopLoss && isValid
                    }
                    SELL_LIMIT -> {
                        val isValid = previousPrice > price.toBigDecimalOrZero()
                        val orderStopLoss = isOrderBuyStopLossValid(
                            symbol,
                            newOrder.openPrice.toString(),
                            price, true
                        )
                        orderStopLoss && isValid
                    }
                    SELL_STOP -> {
                        val isValid = previousPrice > price.toBigDecimalOrZero()
                        val orderStopLoss = isOrderBuyStopLossValid(
                            symbol,
                            newOrder.openPrice.toString(),
                            price, true
                        )
                        orderStopLoss && isValid
                    }
                    else -> false
                }
            } else {
                false
            }
        } catch (exception: Exception) {
            if (!BuildUtils.isProd()) throw exception
            exception.printStackTrace()
            return false
        }
    }

    /**
     * The distance must be a non-zero number. It is then checked as a trailing stop against the
     * open price or the pullback reference.
     */
    fun validateProgressiveTrailingStopDistance(
        newOrder: NewOrder,
        symbol: Symbol,
        trailingStop: String
    ): Boolean {
        return if (trailingStop.isNumber() && trailingStop.isNumberDifferentThanZero()) {
            isTrailingStopValid(
                newOrder.isBuyOrder, trailingStop, newOrder.openPrice,
                newOrder.pullbackTriggerPrice, newOrder.pullbackTrailingStop, symbol,
                newOrder.tradeScreen, newOrder.isModifyOrder
            )
        } else {
            false
        }
    }

    /**
     * The distance must be a non-zero number. It is then bounded by the cap computed from the
     * trigger price shifted by that distance.
     */
    fun validatePullbackTrailingStop(
        newOrder: NewOrder,
        symbol: Symbol,
        trailingStop: String
    ): Boolean {
        return if (trailingStop.isNumber() && trailingStop.isNumberDifferentThanZero()) {
            isPullbackTrailingStopValid(
                newOrder.isBuyOrder, newOrder.pullbackTriggerPrice,
                trailingStop, symbol
            )
        } else {
            false
        }
    }

    /**
     * Both buy pending types require a trigger at or below the buy quote, and both sell pending
     * types a trigger at or above the sell quote, each capped by maxPrice. Market types return
     * false.
     */
    fun validatePullbackTriggerPrice(
        newOrder: NewOrder,
        symbol: Symbol,
        price: String
    ): Boolean {
        return when (newOrder.orderType) {
            BUY_LIMIT -> isOrderBuyLimitSellStopPriceValid(
                true,
                symbol,
                price,
                newOrder.tradeScreen
            )
            BUY_STOP -> isOrderBuyLimitSellStopPriceValid(
                true,
                symbol,
                price,
                newOrder.tradeScreen
            )
            SELL_STOP -> isOrderBuyStopSellLimitPriceValid(
                false,
                symbol,
                price,
                newOrder.tradeScreen
            )
            SELL_LIMIT -> isOrderBuyStopSellLimitPriceValid(
                false,
                symbol,
                price,
                newOrder.tradeScreen
            )
            else -> false
        }
    }
}
