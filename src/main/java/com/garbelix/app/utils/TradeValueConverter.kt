/*
 * Converts text typed into trading fields between price, pips or points, profit and loss, lots and
 * money. getValue trims the text, picks a route from the source and target field types, and chains
 * the converters: PnL goes through a price to reach pips, and pips go through a price to reach
 * PnL. Every converter returns zero when the symbol is null or has not received prices. Each one
 * uses the pending price as its base when one is given, and otherwise the symbol's buy or sell
 * price for the trade screen. Currency exchange goes through a new Order built for the symbol, and
 * the deposit currency comes from the lazily resolved account manager.
 */
package com.garbelix.app.utils

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.di.entry_points.UtilsEntryPoints
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.StringExtensions.getOnlyPrice
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.StringExtensions.isNumber
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.io.extensions.StringExtensions.zeroIfNullOrEmpty
import com.garbelix.app.io.models.Order
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType
import com.garbelix.app.ui.views.fields.trade_field.TradingEditTextValueFormat
import dagger.hilt.android.EntryPointAccessors
import java.math.BigDecimal
import java.math.RoundingMode
import kotlin.math.min
import kotlin.math.pow

/**
 * Singleton with no mutable state besides the lazily created account manager, so the converters
 * can be called from any field without setup.
 */
object TradeValueConverter {
    /**
     * Looked up through the Hilt entry point on first access, so ActivTraderApplication.instance
     * must already exist by then. pipsPointsToPrice and priceToPipsPoints never read it; the other
     * four converters do.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            UtilsEntryPoints.TradeValueConverterEntryPoint::class.java
        ).accountManager
    }

    /**
     * Turns a pips or points distance into an absolute price level. For example, a buy stop loss
     * on NEW_MARKET_ORDER with text "-20", digits 5 and PIPS units is flipped to "20". The value
     * becomes 20 / 10^4 = 0.002, and with a buy price of 1.10000 the result is "1.09800".
     */
    fun pipsPointsToPrice(pips: String, symbol: Symbol?, volume: String?,
                          stopLoss: Boolean, buy: Boolean, tradeScreen: TradeScreen, pendingPrice: String?): String {
        var newPipsPoints = pips
        if (symbol == null) return BigDecimal.ZERO.toPlainString()
        if (!symbol.hasReceivedPrices()) return BigDecimal.ZERO.toPlainString()

        // The flip applies only when stopLoss is set and the screen is one of the four new or
        // modify screens. Other screens keep the sign as typed.
        if (newPipsPoints.isNotNullAndEmpty()) {
            // For stop loss the sign of the value is inverted
            if ((tradeScreen == TradeScreen.NEW_MARKET_ORDER || tradeScreen == TradeScreen.NEW_PENDING_ORDER) && stopLoss
                || (tradeScreen == TradeScreen.MODIFY_POSITION || tradeScreen == TradeScreen.MODIFY_ORDER) && stopLoss) {

                // replace drops every minus sign in the text, not just a leading one, so "-5"
                // becomes "5".
                if (newPipsPoints.contains("-")) {
                    //negative, needs to be positive,
                    //remove minus sign
                    newPipsPoints = newPipsPoints.replace("-", "")
                } else {
                    //positive, needs to be negative,
                    //add minus sign
                    newPipsPoints = "-$newPipsPoints"
                }
            }
        }

        // Any text that fails isNumber is cleared to empty before the numeric steps below.
        if (!newPipsPoints.isNumber()) newPipsPoints = ""

        val price: BigDecimal
        // With no volume, the price is zero and no base price is read, so the final result is zero
        // at the symbol's scale.
        if (volume.isNotNullAndEmpty()) {
            // For PIPS symbols, one pip is 10^(digits - 1) smallest units. With digits 5, 20 pips
            // become 0.002. The division runs in double and re-enters BigDecimal through its
            // string form. For point symbols, the text is used directly as a price distance.
            val value = if (symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS)
                BigDecimal((newPipsPoints.toBigDecimalOrZero().
                toDouble() / (10.0.pow((symbol.digits - 1).toDouble()))).toString()).toPlainString()
            else
                newPipsPoints.zeroIfNullOrEmpty()

            // A stop loss sits below a buy base and above a sell base for a positive value. A take
            // profit is the mirror: above for buy, below for sell.
            if (stopLoss) {
                price = if (buy)
                    (if (pendingPrice.isNullOrEmpty()) symbol.getBuyForScreen(tradeScreen) else
                        pendingPrice.toBigDecimalOrZero())
                        .subtract(value.toBigDecimalOrZero())
                else
                    (if (pendingPrice.isNullOrEmpty()) symbol.getSellForScreen(tradeScreen) else
                        pendingPrice.toBigDecimalOrZero())
                        .add(value.toBigDecimalOrZero())
            } else {
                price = if (buy)
                    (if (pendingPrice.isNullOrEmpty()) symbol.getBuyForScreen(tradeScreen) else
                        pendingPrice.toBigDecimalOrZero())
                        .add(value.toBigDecimalOrZero())
                else
                    (if (pendingPrice.isNullOrEmpty()) symbol.getSellForScreen(tradeScreen) else
                        pendingPrice.toBigDecimalOrZero())
                        .subtract(value.toBigDecimalOrZero())

            }

            // A level that would be negative is clamped to zero, at the symbol's number of digits.
            if (price.compareTo(BigDecimal.ZERO) == -1) {
                return BigDecimal.ZERO.setScale(symbol.digits, RoundingMode.HALF_EVEN)
                    .toPlainString()
            }
        } else
            price = BigDecimal.ZERO

        // Rounds HALF_EVEN to symbol.digits, so 1.098 with digits 5 is returned as "1.09800".
        return price.abs()
            .setScale(symbol.digits, RoundingMode.HALF_EVEN).toPlainString()
    }

    /**
     * Inverse of pipsPointsToPrice, with no sign flip. Buy gives price minus base and sell gives
     * base minus price, in both the stop loss and take profit branches. For example, a buy with
     * base 1.10000 and price 1.09800 gives -0.00200, and with PIPS units and digits 5 the result
     * is "-20.0".
     */
    fun priceToPipsPoints(price: String?, symbol: Symbol?, volume: String?,
                          stopLoss: Boolean, buy: Boolean, tradeScreen: TradeScreen, pendingPrice: String?): String {
        if (symbol == null) return BigDecimal.ZERO.toPlainString()
        if (!symbol.hasReceivedPrices()) return BigDecimal.ZERO.toPlainString()

        var pipsPoints: BigDecimal
        if (volume.isNotNullAndEmpty()) {
            pipsPoints = if (stopLoss)
                if (buy)
                    price.toBigDecimalOrZero()
                        .subtract((if (pendingPrice.isNullOrEmpty()) symbol.getBuyForScreen(tradeScreen) else
                            pendingPrice.toBigDecimalOrZero()))
                else
                    (if (pendingPrice.isNullOrEmpty()) symbol.getSellForScreen(tradeScreen) else
                    pendingPrice.toBigDecimalOrZero()).subtract(price.toBigDecimalOrZero())
            else
                if (buy)
                    price.toBigDecimalOrZero()
                        .subtract((if (pendingPrice.isNullOrEmpty()) symbol.getBuyForScreen(tradeScreen) else
                            pendingPrice.toBigDecimalOrZero()))
                else
                    (if (pendingPrice.isNullOrEmpty()) symbol.getSellForScreen(tradeScreen) else
                        pendingPrice.toBigDecimalOrZero()).subtract(price.toBigDecimalOrZero())

            // Scales the price distance back up to pips by 10^(digits - 1). The factor is built
            // from a double's string form.
            if (symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS)
                pipsPoints = pipsPoints.multiply(BigDecimal((10.0.pow((symbol.digits - 1).toDouble())).toString()))
        } else
            pipsPoints = BigDecimal.ZERO

        // Pips are returned with one decimal and points with the symbol's digits. Negative
        // distances are kept here, unlike in the price converters.
        return pipsPoints.setScale(if (symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS) 1 else symbol.digits,
            RoundingMode.HALF_EVEN).toPlainString()
    }

    /**
     * Turns a profit-or-loss amount in deposit currency into the price level that would produce it
     * for the given volume. It mirrors pipsPointsToPrice: same sign flip, same base price choice
     * and same stop loss and take profit directions.
     */
    fun pnlToPrice(pnl: String, symbol: Symbol?, volume: String?,
                   stopLoss: Boolean, buy: Boolean, tradeScreen: TradeScreen, pendingPrice: String?): String {
        var newPnl = pnl
        if (symbol == null) return BigDecimal.ZERO.toPlainString()
        if (!symbol.hasReceivedPrices()) return BigDecimal.ZERO.toPlainString()

        if (newPnl.isNotNullAndEmpty()) {
            // The stop loss sign flip below works on the getOnlyPrice form of the text, and only
            // when the text is not empty.
            val value = newPnl.getOnlyPrice()
            newPnl = if ((tradeScreen == TradeScreen.NEW_MARKET_ORDER || tradeScreen == TradeScreen.NEW_PENDING_ORDER) && stopLoss
                || (tradeScreen == TradeScreen.MODIFY_POSITION || tradeScreen == TradeScreen.MODIFY_ORDER) && stopLoss) {
                if (value.contains("-")) {
                    //negative, needs to be positive,
                    //remove minus sign
                    value.replace("-", "")
                } else
                //positive, needs to be negative,
                //add minus sign
                    "-$value"
            } else
                value
        }
        if (!newPnl.isNumber()) newPnl = ""

        val price: BigDecimal
        if (volume.isNotNullAndEmpty()) {
            val order = Order(symbol)
            // This value is the divisor that turns the amount into a price distance for the order
            // volume.
            val priceRateFromUSDToDepositCurrency = order.calculatePipForConvertion(volume)
            var pnlPrice: BigDecimal
            // A zero divisor or a zero amount gives a zero distance, so the division below is
            // never reached with a zero divisor.
            if (priceRateFromUSDToDepositCurrency.toDouble() == 0.0 || (newPnl.toBigDecimalOrZero().compareTo(BigDecimal.ZERO) == 0))
                pnlPrice = BigDecimal.ZERO
            else {
                // Multiplying by 1.000000000 raises the scale by 9. divide with only a rounding
                // mode keeps the dividend's scale, so 50 / 10 gives 5.000000000 rather than 5.
                pnlPrice = newPnl.toBigDecimalOrZero().multiply(BigDecimal.ONE.setScale(9, RoundingMode.HALF_EVEN))
                    .divide(priceRateFromUSDToDepositCurrency, RoundingMode.HALF_EVEN)

                if (symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                    // For PIPS symbols, the distance is divided by 10^(digits - 1) in double. new
                    // BigDecimal(double) then keeps the full binary expansion of that double.
                    pnlPrice = BigDecimal(pnlPrice.toDouble() / (10.0.pow((symbol.digits - 1).toDouble())))
                }
            }

            var pnlInSymbolCurrency = pnlPrice

            // if profit currency differs from deposit currency, then exchange
            if (symbol.profitCurrency != accountManager.account.depositCurrency &&
                pnlInSymbolCurrency.compareTo(BigDecimal.ZERO) != 0)
                pnlInSymbolCurrency = order.calculateExchange(pnlInSymbolCurrency,
                    accountManager.account.depositCurrency,
                    if (symbol.categoryType == ATPlatformMessages.CategoryTypeProto.CFD_LEVERAGE) symbol.baseCurrency else symbol.profitCurrency)

            // Directions match pipsPointsToPrice: a stop loss subtracts for buy and adds for sell,
            // and a take profit does the opposite.
            price = if (stopLoss)
                if (buy)
                    (if (pendingPrice.isNullOrEmpty()) symbol.getBuyForScreen(tradeScreen) else
                        pendingPrice.toBigDecimalOrZero())
                        .subtract(pnlInSymbolCurrency)
                else
                    (if (pendingPrice.isNullOrEmpty()) symbol.getSellForScreen(tradeScreen) else
                        pendingPrice.toBigDecimalOrZero())
                        .add(pnlInSymbolCurrency)
            else
                if (buy)
                    (if (pendingPrice.isNullOrEmpty()) symbol.getBuyForScreen(tradeScreen) else
                        pendingPrice.toBigDecimalOrZero())
                        .add(pnlInSymbolCurrency)
                else
                (if (pendingPrice.isNullOrEmpty()) symbol.getSellForScreen(tradeScreen) else
                    pendingPrice.toBigDecimalOrZero())
                    .subtract(pnlInSymbolCurrency)
        } else
            price = BigDecimal.ZERO

        // Negative levels become zero. Other results are rounded to the symbol's digits without
        // abs.
        return if (price.compareTo(BigDecimal.ZERO) == -1) {
            BigDecimal.ZERO
                .setScale(symbol.digits, RoundingMode.HALF_EVEN).toPlainString()
        } else {
            price.setScale(symbol.digits, RoundingMode.HALF_EVEN).toPlainString()
        }
    }

    /**
     * Gives the profit or loss at a price level for the given volume, in deposit currency. A price
     * of zero or below, an empty volume or a zero pip value all give zero at the chosen scale.
     */
    fun priceToPnl(price: String?, symbol: Symbol?, volume: String?,
                   stopLoss: Boolean, buy: Boolean, tradeScreen: TradeScreen,
                   pendingPrice: String?, showAllProfitDigits: Boolean): String {
        // Early zero returns go through scaleToPnl, unlike the other converters, which return a
        // bare zero.
        if (symbol == null) return BigDecimal.ZERO.scaleToPnl().toPlainString()
        if (!symbol.hasReceivedPrices()) return BigDecimal.ZERO.scaleToPnl().toPlainString()

        var pipValueInExchangeCurrencyPerLot: BigDecimal
        if (price.toBigDecimalOrZero().compareTo(BigDecimal.ZERO) <= 0)
            pipValueInExchangeCurrencyPerLot = BigDecimal.ZERO
        else {
            val order = Order(symbol)
            if (volume.isNotNullAndEmpty()) {
                // This value becomes the multiplier on the price distance. A zero value
                // short-circuits to zero.
                var pipValueInBaseCurrencyPerLot = order.calculatePipForConvertion(volume)
                if (pipValueInBaseCurrencyPerLot.toDouble() == 0.0)
                    pipValueInExchangeCurrencyPerLot = BigDecimal.ZERO
                else {
                    if (symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS)
                        // For PIPS symbols, the multiplier is scaled up by 10^(digits - 1) in
                        // double, undoing the pip division in pnlToPrice.
                        pipValueInBaseCurrencyPerLot = BigDecimal(pipValueInBaseCurrencyPerLot.toDouble() * (10.0.pow((symbol.digits - 1).toDouble())))

                    // The price difference uses the same signs as priceToPipsPoints: buy is price
                    // minus base, sell is base minus price, for both stop loss and take profit. A
                    // loss therefore comes out negative.
                    pipValueInExchangeCurrencyPerLot = if (stopLoss)
                        if (buy)
                            (price.toBigDecimalOrZero().subtract(if (pendingPrice.isNullOrEmpty()) symbol.getBuyForScreen(tradeScreen) else
                                pendingPrice.toBigDecimalOrZero()))
                                .multiply(pipValueInBaseCurrencyPerLot)
                        else
                            (if (pendingPrice.isNullOrEmpty()) symbol.getSellForScreen(tradeScreen) else
                                pendingPrice.toBigDecimalOrZero())
                                .subtract(price.toBigDecimalOrZero())
                                .multiply(pipValueInBaseCurrencyPerLot)
                    else
                        if (buy)
                            (price.toBigDecimalOrZero().subtract(if (pendingPrice.isNullOrEmpty()) symbol.getBuyForScreen(tradeScreen) else
                                pendingPrice.toBigDecimalOrZero())).multiply(pipValueInBaseCurrencyPerLot)
                        else
                            (if (pendingPrice.isNullOrEmpty()) symbol.getSellForScreen(tradeScreen) else
                                pendingPrice.toBigDecimalOrZero())
                                .subtract(price.toBigDecimalOrZero())
                                .multiply(pipValueInBaseCurrencyPerLot)

                    // if profit currency differs from deposit currency, then exchange
                    if (symbol.profitCurrency != accountManager.account.depositCurrency)
                        // Converts from the symbol currency (base for CFD_LEVERAGE, profit
                        // otherwise) into the deposit currency. Unlike pnlToPrice, this runs even
                        // when the amount is zero.
                        pipValueInExchangeCurrencyPerLot = order.calculateExchange(pipValueInExchangeCurrencyPerLot,
                            (if (symbol.categoryType == ATPlatformMessages.CategoryTypeProto.CFD_LEVERAGE) symbol.baseCurrency else symbol.profitCurrency),
                            accountManager.account.depositCurrency)
                }
            } else
                pipValueInExchangeCurrencyPerLot = BigDecimal.ZERO
        }

        // Two decimals by default. When showAllProfitDigits is set and the symbol has a specific
        // step, the scale is the smaller of the current scale and maxNonDecimalDigits, so scale 6
        // with a limit of 4 keeps 4 decimals.
        return pipValueInExchangeCurrencyPerLot.setScale(
            if (showAllProfitDigits && symbol.haveSpecificStep())
                min(pipValueInExchangeCurrencyPerLot.scale(), symbol.maxNonDecimalDigits) else 2,
            RoundingMode.HALF_EVEN)
            .toPlainString()
    }

    /**
     * Computes the money needed to open a volume in lots. A volume of zero or below, or one that
     * does not parse, gives zero.
     */
    private fun lotsToMoney(volume: String?, symbol: Symbol?, isBuy: Boolean,
                            tradeScreen: TradeScreen, showAllPNLOrMoneyDigits: Boolean): String {
        if (symbol == null) return BigDecimal.ZERO.toPlainString()
        if (!symbol.hasReceivedPrices()) return BigDecimal.ZERO.toPlainString()

        val value = volume.toBigDecimalOrZero()
        val neededAmountToOpen: BigDecimal
        if (value.compareTo(BigDecimal.ZERO) <= 0)
            neededAmountToOpen = BigDecimal.ZERO
        else {
            val order = Order(symbol)
            var euroExchangeRate = BigDecimal.ONE
            // SB accounts use lots × buy or sell price × contract size with no currency exchange.
            if (accountManager.account.isSBAccount)
                neededAmountToOpen = value.multiply((if (isBuy) symbol.getBuyForScreen(tradeScreen) else
                    symbol.getSellForScreen(tradeScreen))
                    .multiply(BigDecimal.ONE.setScale(9, RoundingMode.HALF_EVEN).multiply(symbol.contractSize))
                    .multiply(BigDecimal.ONE))
            else {
                // Gets the deposit value of one unit of base currency. It stays 1 when the base
                // currency already is the deposit currency.
                if (symbol.baseCurrency != accountManager.account.depositCurrency) {
                    val margin = BigDecimal.ONE.setScale(9, RoundingMode.HALF_EVEN)
                    euroExchangeRate = order.calculateExchange(margin, symbol.baseCurrency, accountManager.account.depositCurrency)
                }

                // PIPS symbols ignore the price: lots × contract size × rate. Point symbols
                // include the price. For example, 0.5 lots at 1.2 with a contract size of 100000
                // and a rate of 1 give 60000.
                neededAmountToOpen = if (symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS)
                    value.multiply(BigDecimal.ONE.setScale(9, RoundingMode.HALF_EVEN)
                        .multiply(symbol.contractSize).multiply(euroExchangeRate))
                else
                    value.multiply((if (isBuy) symbol.getBuyForScreen(tradeScreen) else
                        symbol.getSellForScreen(tradeScreen))
                        .multiply(BigDecimal.ONE.setScale(9, RoundingMode.HALF_EVEN).multiply(symbol.contractSize))
                        .multiply(euroExchangeRate))
            }
        }

        // Two decimals by default, or up to nine when all digits are requested, never more than
        // the value's own scale.
        return neededAmountToOpen.setScale(if (showAllPNLOrMoneyDigits) min(neededAmountToOpen.scale(), 9) else 2,
            RoundingMode.HALF_EVEN)
            .toPlainString()
    }

    /**
     * Inverse of lotsToMoney. Money is divided by the same per-lot amount, so 60000 at price 1.2
     * with a contract size of 100000 gives "0.50".
     */
    private fun moneyToLots(money: String?, symbol: Symbol?, isBuy: Boolean,
                            tradeScreen: TradeScreen): String {
        var newMoney = money
        if (symbol == null) return BigDecimal.ZERO.toPlainString()
        if (!symbol.hasReceivedPrices()) return BigDecimal.ZERO.toPlainString()

        if (newMoney.isNotNullAndEmpty())
            // The double bang cannot fail here, because isNotNullAndEmpty has just been checked on
            // the same local.
            newMoney = newMoney!!.getOnlyPrice()

        if (!newMoney.isNumber())
            newMoney = ""

        // The scale 9 factor makes the divisions below keep nine decimals before the final
        // rounding to two.
        val value = newMoney.toBigDecimalOrZero().multiply(BigDecimal.ONE.setScale(9, RoundingMode.HALF_EVEN))
        val lots: BigDecimal
        if (value.compareTo(BigDecimal.ZERO) <= 0)
            lots = BigDecimal.ZERO
        else {
            val order = Order(symbol)
            var euroExchangeRate = BigDecimal.ONE
            if (accountManager.account.isSBAccount)
                // SB accounts divide by price × contract size only, matching the SB branch of
                // lotsToMoney.
                lots = value.divide((if (isBuy) symbol.getBuyForScreen(tradeScreen) else
                    symbol.getSellForScreen(tradeScreen))
                    .multiply(BigDecimal.ONE.setScale(9, RoundingMode.HALF_EVEN).multiply(symbol.contractSize))
                    .multiply(BigDecimal.ONE), RoundingMode.HALF_EVEN)
            else {
                // Uses the same base-to-deposit rate as lotsToMoney, so a money-to-lots-to-money
                // round trip uses matching factors.
                if (symbol.baseCurrency != accountManager.account.depositCurrency) {
                    val margin = BigDecimal.ONE.setScale(9, RoundingMode.HALF_EVEN)
                    euroExchangeRate = order.calculateExchange(margin, symbol.baseCurrency, accountManager.account.depositCurrency)
                }

                lots = if (symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS)
                    value.divide(BigDecimal.ONE.setScale(9, RoundingMode.HALF_EVEN)
                        .multiply(symbol.contractSize).multiply(euroExchangeRate), RoundingMode.HALF_EVEN)
                else
                    value.divide((if (isBuy) symbol.getBuyForScreen(tradeScreen) else
                        symbol.getSellForScreen(tradeScreen))
                        .multiply(BigDecimal.ONE.setScale(9, RoundingMode.HALF_EVEN).multiply(symbol.contractSize))
                        .multiply(euroExchangeRate), RoundingMode.HALF_EVEN)
            }
        }

        // Lots are always returned with two decimals, rounded HALF_EVEN.
        return lots.setScale(2, RoundingMode.HALF_EVEN).toPlainString()
    }

    /**
     * Routes the text by source and target type. Symbol, volume, side, screen, pending price and
     * digit flag are all read from the target format, not the source. Pairs with no route fall
     * through and return the trimmed text.
     */
    fun getValue(fromTradingEditTextValueFormat: TradingEditTextValueFormat,
                 toTradingEditTextValueFormat: TradingEditTextValueFormat,
                 oldText: String): String {
        // Strips leading and trailing characters up to and including the space character, which
        // covers control characters as well as spaces.
        val text = oldText.trim { it <= ' ' }

        when (fromTradingEditTextValueFormat.type) {
            TradingEditTextValueType.PNL -> when (toTradingEditTextValueFormat.type) {
                // PnL to pips has no direct formula, so the amount goes through pnlToPrice first.
                // Both steps share the same target parameters.
                TradingEditTextValueType.PIPS_OR_POINTS -> return priceToPipsPoints(
                    pnlToPrice(
                        text,
                        toTradingEditTextValueFormat.symbol,
                        toTradingEditTextValueFormat.volume,
                        toTradingEditTextValueFormat.isStopLoss,
                        toTradingEditTextValueFormat.isBuy,
                        toTradingEditTextValueFormat.tradeScreen,
                        toTradingEditTextValueFormat.pendingPrice
                    ), toTradingEditTextValueFormat.symbol,
                    toTradingEditTextValueFormat.volume, toTradingEditTextValueFormat.isStopLoss,
                    toTradingEditTextValueFormat.isBuy, toTradingEditTextValueFormat.tradeScreen,
                    toTradingEditTextValueFormat.pendingPrice
                )
                TradingEditTextValueType.PRICE -> return pnlToPrice(
                    text,
                    toTradingEditTextValueFormat.symbol,
                    toTradingEditTextValueFormat.volume,
                    toTradingEditTextValueFormat.isStopLoss,
                    toTradingEditTextValueFormat.isBuy,
                    toTradingEditTextValueFormat.tradeScreen,
                    toTradingEditTextValueFormat.pendingPrice
                )
                // PnL to PnL only normalises the text through getOnlyPrice.
                TradingEditTextValueType.PNL -> return text.getOnlyPrice()
                else -> {}
            }
            TradingEditTextValueType.PIPS_OR_POINTS -> when (toTradingEditTextValueFormat.type) {
                TradingEditTextValueType.PRICE -> return pipsPointsToPrice(
                    text,
                    toTradingEditTextValueFormat.symbol,
                    toTradingEditTextValueFormat.volume,
                    toTradingEditTextValueFormat.isStopLoss,
                    toTradingEditTextValueFormat.isBuy,
                    toTradingEditTextValueFormat.tradeScreen,
                    toTradingEditTextValueFormat.pendingPrice
                )
                // Pips to PnL chains pipsPointsToPrice into priceToPnl, so the stop loss sign flip
                // is applied once, in the first step.
                TradingEditTextValueType.PNL -> return priceToPnl(
                        pipsPointsToPrice(
                            text,
                            toTradingEditTextValueFormat.symbol,
                            toTradingEditTextValueFormat.volume,
                            toTradingEditTextValueFormat.isStopLoss,
                            toTradingEditTextValueFormat.isBuy,
                            toTradingEditTextValueFormat.tradeScreen,
                            toTradingEditTextValueFormat.pendingPrice
                        ),
                        toTradingEditTextValueFormat.symbol,
                        toTradingEditTextValueFormat.volume,
                        toTradingEditTextValueFormat.isStopLoss,
                        toTradingEditTextValueFormat.isBuy,
                        toTradingEditTextValueFormat.tradeScreen,
                        toTradingEditTextValueFormat.pendingPrice,
                        toTradingEditTextValueFormat.showAllPNLOrMoneyDigits
                    ).getOnlyPrice()
                else -> {}
            }
            TradingEditTextValueType.PRICE -> {
                when (toTradingEditTextValueFormat.type) {
                    TradingEditTextValueType.PIPS_OR_POINTS -> return priceToPipsPoints(
                        text,
                        toTradingEditTextValueFormat.symbol,
                        toTradingEditTextValueFormat.volume,
                        toTradingEditTextValueFormat.isStopLoss,
                        toTradingEditTextValueFormat.isBuy,
                        toTradingEditTextValueFormat.tradeScreen,
                        toTradingEditTextValueFormat.pendingPrice
                    )
                    TradingEditTextValueType.PNL -> return priceToPnl(
                            text,
                            toTradingEditTextValueFormat.symbol,
                            toTradingEditTextValueFormat.volume,
                            toTradingEditTextValueFormat.isStopLoss,
                            toTradingEditTextValueFormat.isBuy,
                            toTradingEditTextValueFormat.tradeScreen,
                            toTradingEditTextValueFormat.pendingPrice,
                            toTradingEditTextValueFormat.showAllPNLOrMoneyDigits
                        ).getOnlyPrice()
                    else -> {}
                }
            }
            // Any target type other than LOTS, including PRICE or PNL, is treated as money. LOTS
            // to LOTS falls through and returns the text unchanged.
            TradingEditTextValueType.LOTS -> if (toTradingEditTextValueFormat.type != fromTradingEditTextValueFormat.type)
                return lotsToMoney(
                    text,
                    toTradingEditTextValueFormat.symbol,
                    toTradingEditTextValueFormat.isBuy,
                    toTradingEditTextValueFormat.tradeScreen,
                    toTradingEditTextValueFormat.showAllPNLOrMoneyDigits
                )
            // Any target type other than MONEY is treated as lots. MONEY to MONEY returns the text
            // unchanged.
            TradingEditTextValueType.MONEY -> if (toTradingEditTextValueFormat.type != fromTradingEditTextValueFormat.type)
                return moneyToLots(
                    text,
                    toTradingEditTextValueFormat.symbol,
                    toTradingEditTextValueFormat.isBuy,
                    toTradingEditTextValueFormat.tradeScreen
                )
            else -> {}
        }

        // other cases: return the trimmed text unchanged
        return text
    }

}
