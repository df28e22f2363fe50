/*
 * Wraps a trading-platform order message for history display, exposing its numeric fields as
 * BigDecimal values scaled by the extension helpers, with price fields scaled to the order's
 * symbol digits. Each getter reads the current proto, so setOrderProto changes every derived value
 * at once. A Symbol is always attached: the real one from SymbolManager when known, otherwise a
 * disabled placeholder built from the order's own price and lots. Reading symbol re-checks the
 * manager, so a placeholder gives way to the real symbol once it appears. Both managers are
 * fetched lazily from a Hilt entry point on the application context.
 */
package com.garbelix.app.io.models

import atplatform.idl.ATPlatformCommon.OrderStateProto
import atplatform.idl.ATPlatformCommon.OrderTransactionTypeProto
import atplatform.idl.ATPlatformCommon.OrderTypeProto
import atplatform.idl.ATPlatformMessages.OrderProto
import atplatform.idl.ATPlatformMessages.PriceUnitTypeProto
import atplatform.idl.ATPlatformMessages.SymbolProto
import atplatform.idl.ATPlatformMessages.TradeTypeProto
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.di.entry_points.ModelsEntryPoints
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToCommission
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToStopOut
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToSwap
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.utils.PriceConverter
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.EntryPointAccessors
import java.math.BigDecimal
import java.math.MathContext
import java.math.RoundingMode

class HistoryOrder(proto: OrderProto) {

    /**
     * [proto] field containing all order fields
     */
    var proto: OrderProto

    /**
     * [symbolValue] field related to symbol field in [proto]
     */
    private var symbolValue: Symbol

    /**
     * Resolved on first access through the application-level Hilt entry point, so building a
     * HistoryOrder does not touch it.
     */
    val accountManager: AccountManager by lazy {
        val entryPoint = EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ModelsEntryPoints.OrderEntryPoint::class.java
        )
        entryPoint.accountManager
    }

    /**
     * Resolved lazily like accountManager, but first used during init, because
     * setupFakeSymbolIfNoSymbol looks the symbol up here.
     */
    val symbolManager: SymbolManager by lazy {
        val entryPoint = EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ModelsEntryPoints.OrderEntryPoint::class.java
        )
        entryPoint.symbolManager
    }

    init {
        this.proto = proto

        // Gives the non-null symbolValue a value before setupFakeSymbolIfNoSymbol runs; both
        // branches of that method overwrite it.
        var symbolProtoBuilder = SymbolProto.newBuilder()
        symbolProtoBuilder.digits = 0
        symbolProtoBuilder.previousDayClosePrice = 0
        symbolValue = Symbol(symbolProtoBuilder.build(), true)

        setupFakeSymbolIfNoSymbol()
    }

    val symbol: Symbol
        get() {
            // A placeholder may be replaced here, so repeated reads can return different Symbol
            // objects.
            checkSymbolStillFake(symbolValue)
            return symbolValue
        }

    val id: Long get() = proto.id

    val accountId: Int get() = proto.accountId

    /**
     * Converting the double through toString keeps its shortest decimal form, so 0.1 becomes 0.1
     * rather than the long binary expansion BigDecimal(double) would give.
     */
    val lots: BigDecimal
        get() = BigDecimal(proto.lots.toString()).scaleToLots()

    val expiration: Long get() = proto.expiration

    val swap: BigDecimal
        get() = BigDecimal(proto.swap.toString()).scaleToSwap()

    val commission: BigDecimal
        get() = BigDecimal(proto.commission.toString()).scaleToCommission()

    val transactionType: OrderTransactionTypeProto get() = proto.orderTransactionType

    val orderType: OrderTypeProto get() = proto.orderType

    val symbolId: String get() = proto.symbol

    val openPrice: BigDecimal
        get() = BigDecimal(proto.openPrice.toString()).scaleToPrice(symbol.digits)

    val closePrice: BigDecimal
        get() = BigDecimal(proto.closePrice.toString()).scaleToPrice(symbol.digits)

    val takeProfit: BigDecimal
        get() = BigDecimal(proto.takeProfit.toString()).scaleToPrice(symbol.digits)

    val stopLoss: BigDecimal
        get() = BigDecimal(proto.stopLoss.toString()).scaleToPrice(symbol.digits)

    val stopOut: BigDecimal
        get() {
            val stopOut: BigDecimal
            // Both values must be nonzero: a zero margin would make divide throw
            // ArithmeticException, so either zero yields a stop-out of 0.
            if (BigDecimal(proto.stopOutMargin.toString()).compareTo(BigDecimal.ZERO) != 0 && BigDecimal(proto.stopOutEquity.toString()).compareTo(
                    BigDecimal.ZERO
                ) != 0
            ) {
                // Equity as a percentage of margin, e.g. equity 500 and margin 1000 give 500 * 100
                // / 1000 = 50 before scaleToStopOut.
                stopOut =
                    BigDecimal(proto.stopOutEquity.toString()).multiply(BigDecimal.valueOf(100))
                        .divide(
                            BigDecimal(
                                proto.stopOutMargin.toString()
                            ), MathContext.DECIMAL128
                        )
            } else {
                stopOut = BigDecimal.ZERO
            }
            return stopOut.scaleToStopOut()
        }

    val trailingStopTier1Distance: BigDecimal
        get() {
            // In pips mode the stored tier is multiplied by 10^(digits - 1), e.g. 5 digits and
            // 0.0002 give 10000 * 0.0002 = 2; digits must be at least 1 here, since BigDecimal.pow
            // rejects a negative exponent.
            if (symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                return BigDecimal.TEN.pow(symbol.digits - 1).multiply(
                    BigDecimal(
                        proto.trailingStopTier1.toString()
                    )
                )
            } else {
                return BigDecimal(proto.trailingStopTier1.toString())
            }
        }

    val trailingStopTier2Distance: BigDecimal
        get() {
            if (symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                return BigDecimal.TEN.pow(symbol.digits - 1).multiply(
                    BigDecimal(
                        proto.trailingStopTier2.toString()
                    )
                )
            } else {
                return BigDecimal(proto.trailingStopTier2.toString())
            }
        }

    val trailingStopTier3Distance: BigDecimal
        get() {
            if (symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                return BigDecimal.TEN.pow(symbol.digits - 1).multiply(
                    BigDecimal(
                        proto.trailingStopTier3.toString()
                    )
                )
            } else {
                return BigDecimal(proto.trailingStopTier3.toString())
            }
        }

    val trailingStopTier2Price: BigDecimal
        get() = BigDecimal(proto.trailingStopTier2Threshold.toString()).scaleToPrice(
            symbol.digits
        )

    val trailingStopTier3Price: BigDecimal
        get() = BigDecimal(proto.trailingStopTier3Threshold.toString()).scaleToPrice(
            symbol.digits
        )

    val pullbackTrailingStop: BigDecimal
        get() {
            if (symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                return BigDecimal.TEN.pow(symbol.digits - 1).multiply(
                    BigDecimal(
                        proto.pullbackTrailingStopTier1.toString()
                    )
                )
            } else {
                return BigDecimal(proto.pullbackTrailingStopTier1.toString())
            }
        }

    val pullbackTrailingStopTier1: BigDecimal
        get() {
            if (symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                return BigDecimal.TEN.pow(symbol.digits - 1).multiply(
                    BigDecimal(
                        proto.pullbackTrailingStopTier1.toString()
                    )
                )
            } else {
                return BigDecimal(proto.pullbackTrailingStopTier1.toString())
            }
        }

    /**
     * Each part is scaled before adding, e.g. profit 10.5, swap -0.2 and commission -1 sum to 9.3.
     */
    val pnl: BigDecimal
        get() = BigDecimal(proto.profit.toString()).scaleToPnl().add(
            BigDecimal(
                proto.swap.toString()
            ).scaleToSwap()
        ).add(BigDecimal(proto.commission.toString()).scaleToCommission())

    val trailingStopLoss: BigDecimal
        get() = stopLoss

    val pullbackEntryTailingStopActivationPrice: BigDecimal
        get() = openPrice

    val state: OrderStateProto get() = proto.state

    val isPosition: Boolean
        get() = (proto.orderType == OrderTypeProto.BUY) || (proto.orderType == OrderTypeProto.SELL)

    val isTrailingStopOrder: Boolean
        get() = proto.trailingStopTier1 > 0

    val isProgressiveTrailingStopOrder: Boolean
        get() = proto.trailingStopTier2 > 0

    val isStopLossOrder: Boolean
        get() = proto.stopLoss > 0

    val isTakeProfitOrder: Boolean
        get() = proto.takeProfit > 0

    /**
     * Requires a nonzero pullback tier and a pending type; market BUY and SELL never count.
     */
    val isPullbackEntryOrder: Boolean
        get() = proto.pullbackTrailingStopTier1 != 0.0 && (orderType != OrderTypeProto.BUY && orderType != OrderTypeProto.SELL)

    /**
     * Of the pending types, only BUY_STOP and SELL_STOP pass.
     */
    val isPullbackEntryOrderActive: Boolean
        get() = isPullbackEntryOrder && (
                (orderType == OrderTypeProto.BUY_STOP) || (orderType == OrderTypeProto.SELL_STOP))

    val isOutOfHoursOrderPosition: Boolean
        get() = openPrice.compareTo(BigDecimal.ONE.divide(BigDecimal.TEN.pow(symbol.digits))) == 0 || openPrice.compareTo(
            BigDecimal.valueOf(10000000L)
        ) == 0

    val openTimeTimestamp: Long
        get() = proto.openTime

    val closeTimeTimestamp: Long
        get() = proto.closeTime

    val orderTypeInText: String
        get() {
            // Checked first, so a pullback order shows the pullback label instead of its stop or
            // limit label.
            if (isPullbackEntryOrder) {
                return ResourcesProvider.getString(R.string.text_pullback)
            } else {
                return when (proto.orderType) {
                    OrderTypeProto.BUY_STOP -> ResourcesProvider.getString(R.string.text_buy_stop)
                    OrderTypeProto.BUY_LIMIT -> ResourcesProvider.getString(R.string.text_buy_limit)
                    OrderTypeProto.SELL_STOP -> ResourcesProvider.getString(R.string.text_sell_stop)
                    OrderTypeProto.SELL_LIMIT -> ResourcesProvider.getString(R.string.text_sell_limit)
                    OrderTypeProto.BUY -> ResourcesProvider.getString(R.string.text_buy)
                    OrderTypeProto.SELL -> ResourcesProvider.getString(R.string.text_sell)
                    else -> proto.orderType.name
                }
            }
        }

    fun setOrderProto(orderProto: OrderProto) {
        // Must be assigned first, because setupFakeSymbolIfNoSymbol looks up proto.symbol.
        proto = orderProto
        val tmpSymbol = symbolManager.allSymbolsAsMap[orderProto.symbol]
        if (tmpSymbol != null) {
            this.symbolValue = tmpSymbol
        }
        // Re-runs the lookup, so an unknown symbol gets a fresh placeholder built from the new
        // proto's prices and lots.
        setupFakeSymbolIfNoSymbol()
    }

    /**
     * Builds a disabled placeholder symbol from the order data when the symbol is not known.
     */
    private fun setupFakeSymbolIfNoSymbol() {
        val symbol = symbolManager.allSymbolsAsMap[proto.symbol]
        if (symbol == null) {
            // Uses the close price unless it is exactly 0.0, then the open price.
            val price = if (proto.closePrice == 0.0) {
                proto.openPrice
            } else {
                proto.closePrice
            }.toString()
            val bigDecimalValue = BigDecimal(price)
            val bigDecimalString = bigDecimalValue.toPlainString()
            var digits = 0
            if (bigDecimalString.contains(".")) {
                // Counts characters after the decimal point in the plain string, e.g. 1.2345 gives
                // 4; Double.toString keeps one trailing zero, so 100.0 gives 1.
                digits = bigDecimalString.substring(bigDecimalString.indexOf(".")).length - 1
            }

            // More than three decimals is treated as pips, e.g. 1.2345 gives pips and 105.5 gives
            // points.
            val unitType = if (digits > 3)
                PriceUnitTypeProto.PRICE_UNIT_PIPS
            else PriceUnitTypeProto.PRICE_UNIT_POINTS

            val symbolProto = SymbolProto.newBuilder()
                .setSymbolId(proto.symbol)
                .setMinLots(proto.lots)
                .setMaxLots(proto.lots)
                .setStep(proto.lots)
                .setPriceUnitType(unitType)
                .setDigits(digits)
                .setPreviousDayClosePrice(0)
                .build()

            symbolValue = Symbol(symbolProto)
            // These writes go through the symbol getter, which keeps the placeholder, since the
            // manager lookup above just returned null.
            this.symbol.isFake = true
            this.symbol.bid = 0
            this.symbol.ask = 0

            // Bid and ask stay 0 when the price is zero or negative; otherwise both get the same
            // integer price at the inferred digits.
            if (bigDecimalValue.compareTo(BigDecimal.ZERO) > 0) {
                val fakePrice = PriceConverter.toInteger(bigDecimalValue.toDouble(), digits)
                this.symbol.ask = fakePrice
                this.symbol.bid = fakePrice
            }

            // Marks the placeholder as not tradable.
            this.symbol.tradeType = TradeTypeProto.NOT_AVAILABLE
            this.symbol.isDisabled = true
        } else {
            symbolValue = symbol
            this.symbol.isFake = false
        }
    }

    private fun checkSymbolStillFake(symbol: Symbol) {
        // Only a placeholder with a non-empty id is swapped, and only once the manager knows
        // proto.symbol; setupFakeSymbolIfNoSymbol then takes its else branch.
        if (symbol.isFake && symbol.id.isNotNullAndEmpty() && symbolManager.allSymbolsAsMap[proto.symbol] != null) {
            setupFakeSymbolIfNoSymbol()
        }
    }
}
