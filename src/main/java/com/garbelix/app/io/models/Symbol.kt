/*
 * Keeps the live state of one tradable instrument. It wraps the server's SymbolProto and adds
 * integer bid and ask prices with a per-symbol markup, the day low and high, a sentiment value,
 * per-screen level-two markups and the weekly trading sessions. Prices come in through
 * setAskAndBid or updateProto and are stored as integers at the symbol's digits. Buy, sell,
 * spreads, day difference and price limits are recomputed from those integers on every read.
 * Trading permission combines account state from AccountManager, the trade type, the starting and
 * expiration dates and the sessions. setPriceMarkup affects only prices stored after it, while
 * cleanAsk and cleanBid always use the current markup.
 */
package com.garbelix.app.io.models

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.constants.TradeSettingsType
import com.garbelix.app.di.entry_points.ModelsEntryPoints
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToDayDifferencePercentage
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPips
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPoints
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToTrailingStop
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterDay
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterMinute
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterSecond
import com.garbelix.app.io.extensions.DoubleExtensions.toBigDecimalOrZero
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.utils.OrderFieldsOperations
import com.garbelix.app.utils.PriceConverter
import com.garbelix.app.utils.ServerDateTime
import dagger.hilt.android.EntryPointAccessors
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Collections
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.math.abs
import kotlin.math.log10
import kotlin.math.max
import kotlin.math.pow
import org.joda.time.DateTime

/**
 * isFake only skips the proto-based low, high and sentiment setup in init. Every other member
 * still reads from symbolProto, and updateProto can replace it at any time.
 */
class Symbol(
    var symbolProto: ATPlatformMessages.SymbolProto,
    var isFake: Boolean = false
) {
    /**
     * setPriceMarkup changes this object in place. The bid and ask setters read it when a price is
     * stored, and cleanAsk and cleanBid read it when they are read.
     */
    var priceMarkup = PriceMarkup(0, 0)
    /**
     * Level-two markups per screen, as decimal price amounts. A screen with no entry reads as zero
     * markup through getLevelTwoPriceMarkup.
     */
    val levelTwoPriceMarkupMap: HashMap<TradeScreen, LevelTwoPriceMarkup> = HashMap()
    /**
     * Only setAskAndBid sets this, and only when trade actions are allowed or the update is
     * forced. While it is null, getLastUpdateTimestamp reports the current server time.
     */
    var lastUpdateTime: DateTime? = null

    /**
     * The day low and high in decimal price units. For non-fake symbols init seeds them from the
     * proto; after that setHighLowInternally and the setLowAndHigh variants move them.
     */
    var low: BigDecimal = BigDecimal.ZERO
    var high: BigDecimal = BigDecimal.ZERO

    /**
     * Resolved through the Hilt entry point on first access, so the application instance must
     * exist before any trade-permission check runs.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ModelsEntryPoints.SymbolEntryPoint::class.java
        ).accountManager
    }
    /**
     * Resolved the same way on first use. groupName and groupAndParentGroupNames read the symbol
     * groups through it.
     */
    val symbolManager: SymbolManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ModelsEntryPoints.SymbolEntryPoint::class.java
        ).symbolManager
    }

    // The markup is only applied once a price has already been stored
    var bid: Int = 0
        set(value) {
            // Stores the incoming value minus markupBid, so the stored bid sits below the feed
            // price. For example, markupBid 3 and a feed bid of 110060 store 110057. While the
            // field is still 0 the value is stored unchanged.
            field = if (field > 0) {
                value - (priceMarkup.markupBid)
            } else value
        }
        get() = if (field == 0) {
            // A stored 0 means nothing has been stored yet, so the proto's last bid is shown
            // instead. A negative stored value reads as 0.
            symbolProto.lastBid
        } else max(0, field)

    var ask: Int = 0
        set(value) {
            // Mirrors the bid setter but adds markupAsk, so once prices flow the spread is widened
            // by both markups.
            field = if (field > 0) {
                value + priceMarkup.markupAsk
            } else value
        }
        get() = if (field == 0) {
            // Same fallback as bid: 0 shows the proto's last ask, and a negative value reads as 0.
            symbolProto.lastAsk
        } else max(0, field)

    var previousDayClosePrice: Int = 0
        get() {
            // Zero counts as unset, and each read refills it from the current proto. Storing 0
            // therefore falls back to the proto value.
            if (field == 0) {
                field = symbolProto.previousDayClosePrice
            }
            return field
        }

    /**
     * Evaluated once at construction from the first proto. updateProto does not recompute it,
     * whereas the priceUnitType getter that other members read always follows the current proto.
     */
    val isPips = priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS
    val isPoints = priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_POINTS

    /**
     * Writing this field directly posts no event. setHavingPositionsOrOrders writes it and posts
     * HAVE_POSITION_OR_ORDER.
     */
    var havePositionsOrPendingOrders = false
    var tradeType: ATPlatformMessages.TradeTypeProto? = null
        get() {
            // Null means nothing is cached, so the proto's trade type is taken and kept.
            // updateProto overwrites the cache with each new proto's value.
            if (field == null) {
                field = symbolProto.tradeType
            }
            return field
        }
    var isDisabled = false
        get() = field || tradeType == ATPlatformMessages.TradeTypeProto.DISABLED
    var sentimentPercentage: Int = 30
        set(value) {
            // Only a real change posts SENTIMENT_PERCENTAGE, so setting the same value again is
            // silent. The assignment in init can also post it.
            if (field != value) {
                field = value
                sendUpdate(SymbolUpdateType.SENTIMENT_PERCENTAGE)
            }
        }
    var groupName: String? = null
        get() {
            // A group name that is found is cached in the field. The N/A fallback is not cached,
            // so the group list is searched again on each read until the group appears.
            if (!field.isNullOrEmpty()) {
                return field
            }
            if (symbolManager.symbolGroups.isNotEmpty()) {
                for (group in symbolManager.symbolGroups) {
                    if (group.id == symbolProto.symbolGroupId) {
                        field = group.name
                        return field
                    }
                }
            }
            return "N/A"
        }
    var topLevelGroupRank = 0
    /**
     * A copy-on-write list, so the loops in canTrade, firstOpeningTime and getClosingTime iterate
     * over a snapshot. They do not throw ConcurrentModificationException if the sessions are
     * changed meanwhile.
     */
    val tradingSessions: MutableList<ATPlatformMessages.TradingSessionProto> = CopyOnWriteArrayList()
    /**
     * Maps slider positions to lot sizes and is rebuilt by fillVolumeSteps. The LinkedHashMap
     * keeps the order in which the entries were supplied.
     */
    val progressToLotsMap: MutableMap<Int, BigDecimal> = LinkedHashMap()

    init {
        // Both fields are still 0 here, so the setters store the proto's last prices with no
        // markup. priceMarkup is also still zero at this point.
        bid = symbolProto.lastBid
        ask = symbolProto.lastAsk
        if (!isFake) {
            // The Double goes through its text form so the BigDecimal gets the short decimal form
            // rather than the exact binary expansion of the double.
            low = BigDecimal(
                PriceConverter.toDouble(
                    symbolProto.lastDayLowPrice,
                    symbolProto.digits
                ).toString()
            )
            high = BigDecimal(
                PriceConverter.toDouble(
                    symbolProto.lastDayHighPrice,
                    symbolProto.digits
                ).toString()
            )
            // A negative last day open price carries the sentiment percentage
            if (symbolProto.lastDayOpenPrice < 0 &&
                symbolProto.lastDayOpenPrice >= -100 &&
                symbolProto.lastDayOpenPrice <= 0
            ) {
                // The checks above accept only -100 to -1, so -45 gives a sentiment of 45. The
                // setter then posts an update unless the result equals the default of 30.
                sentimentPercentage = abs(symbolProto.lastDayOpenPrice)
            }
        }
    }

    val sell: BigDecimal
        get() = if (!hasReceivedPrices()) {
            // Without all four prices positive, this returns a zero integer price converted at 5
            // digits and scaled to the symbol's digits instead of the stored bid.
            PriceConverter.toDouble(
                    0,
                    5
                ).toBigDecimal().scaleToPrice(digits)
        } else {
            // Sell quotes the stored bid, which already has markupBid taken off.
            PriceConverter.toDouble(bid, digits).toBigDecimal().scaleToPrice(digits)
        }

    /**
     * Buy quotes the stored ask, which includes markupAsk. When prices are incomplete it uses the
     * same zero fallback as sell.
     */
    val buy: BigDecimal
        get() = if (!hasReceivedPrices()) {
            PriceConverter.toDouble(0, 5).toBigDecimal().scaleToPrice(digits)
        } else
            PriceConverter.toDouble(ask, digits).toBigDecimal().scaleToPrice(digits)

    /**
     * Removes the markup the setter added: a stored ask of 110065 with markupAsk 3 gives 110062.
     * The result is clamped at 0, and hasReceivedPrices treats 0 as no price.
     */
    val cleanAsk: Int
        get() = if (ask > 0) {
            max(0, ask - priceMarkup.markupAsk)
        } else max(0, ask)

    /**
     * Adds markupBid back to recover the feed bid; for example, a stored 110057 plus 3 gives
     * 110060.
     */
    val cleanBid: Int
        get() = if (bid > 0) {
            max(0, bid + priceMarkup.markupBid)
        } else max(0, bid)
    /**
     * The spread in pips or points, giving "0" rather than N/A when prices are not available.
     */
    val spread: String
        get() = calculateSpread(true)
    val digits: Int
        get() = symbolProto.digits
    val id: String
        get() = symbolProto.symbolId

    val description: String
        get() = symbolProto.description

    val iconName: String
        get() = symbolProto.iconName

    private val minLotsWithoutStepCheck: BigDecimal
        get() = BigDecimal(symbolProto.minLots.toString()).scaleToLots()

    val maxLots: BigDecimal
        get() = BigDecimal(symbolProto.maxLots.toString()).scaleToLots()

    val step: BigDecimal
        get() = BigDecimal(symbolProto.step.toString()).scaleToLots()


    /**
     * Never below one step: minLots 0.01 with step 0.1 gives 0.1.
     */
    val minLots: BigDecimal
        get() = if (minLotsWithoutStepCheck < step) {
            step.scaleToLots()
        } else minLotsWithoutStepCheck.scaleToLots()

    fun storePreviousDayClosePrice(previousDayClosePrice: Int) {
        this.previousDayClosePrice = previousDayClosePrice
    }

    /**
     * Converts a decimal close price to integer units at the current digits before storing it.
     */
    fun storePreviousDayClosePrice(previousDayClosePrice: Double) {
        this.previousDayClosePrice = PriceConverter.toInteger(previousDayClosePrice, digits)
    }

    /**
     * Falls back to the current server time, so callers get a timestamp even before any update has
     * stamped one.
     */
    fun getLastUpdateTimestamp() = lastUpdateTime?.millis
        ?: ServerDateTime().currentServerDateTimeWithSeconds.millis

    val noDayTradingNumberOfDays: Int
        get() = symbolProto.noDayTradingNumberOfDays
    val contractSize: BigDecimal
        get() = BigDecimal.valueOf(symbolProto.contractSize)
    val contractSizeDenominator: BigDecimal
        get() = BigDecimal.valueOf(symbolProto.contractSizeDenominator)
    val categoryType get() = symbolProto.categoryType

    val groupId get() = symbolProto.symbolGroupId
    val tickSize get() = BigDecimal(symbolProto.tickSize.toString())
    val tickSizeMultiplier get() = BigDecimal.valueOf(symbolProto.tickSizeMultiplier)
    val priceUnitType get() = symbolProto.priceUnitType

    val swapType get() = symbolProto.swapType

    val longSwap get() = BigDecimal(symbolProto.longPositionsSwap.toString())
    val shortSwap get() = BigDecimal(symbolProto.shortPositionsSwap.toString())

    /**
     * The proto's maximum trailing-stop range, scaled for the symbol's price unit type and digits.
     */
    val trailingStopMaxRange get() = symbolProto.trailingStopMaxRange.toBigDecimal().scaleToTrailingStop(priceUnitType,
        digits)

    val startingDateTimestamp: Long
        get() = symbolProto.startingDate
    val expirationDateTimestamp: Long
        get() = symbolProto.expirationDate

    val baseCurrency get() = symbolProto.baseCurrencyIsoCode
    val profitCurrency get() = symbolProto.profitCurrencyIsoCode

    val hedgedMarginPercentage get() = symbolProto.hedgedMarginPercentage

    /**
     * Lists the symbol's own group first, which is N/A when the group is unknown. Then come the
     * values of the map from getSymbolGroupNames, in that map's iteration order.
     */
    val groupAndParentGroupNames: List<String> get() {
        val groupNames = mutableListOf<String>()
        groupName?.let {
            groupNames.add(it)
        }
        val parentGroupNames = symbolManager.getSymbolGroupNames(this, null)
        for ((_, value) in parentGroupNames) {
            groupNames.add(value)
        }
        return groupNames
    }

    val dayDifference: BigDecimal get() {
        val bidBigDecimal = bid.toBigDecimal()
        val previousClosePriceBigDecimal = previousDayClosePrice.toBigDecimal()
        // Gives the difference at least 5 decimals. Kotlin's BigDecimal division keeps the
        // dividend's scale, so without this an integer difference would be rounded to a whole
        // number.
        val value =
            bidBigDecimal.subtract(previousClosePriceBigDecimal).setScale(max(5, digits), RoundingMode.HALF_EVEN)
        // 10 to the power of digits, used to turn integer units into a price difference; digits 5
        // gives 100000.
        val divisor = 10.0.toString().toBigDecimal().pow(digits).setScale(10, RoundingMode.HALF_EVEN)
        val result = value / divisor
        val roundResult = result.setScale(max(5, digits), RoundingMode.HALF_EVEN)
        // For pips, the price difference is multiplied by 10000 when digits is above 3 and by 100
        // otherwise. Example: digits 5, bid 110062 and previous close 110000 give 62, then
        // 0.00062, then 6.2 pips.
        return if (priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS) {
            val newResult =
                if (digits > 3) {
                    roundResult * 10000.toBigDecimal()
                } else {
                    roundResult * 100.toBigDecimal()
                }
            newResult.scaleToPips()
        } else {
            // Points keep the price difference itself: digits 2 with 12350 against 12300 gives
            // 0.50.
            roundResult.scaleToPoints(digits)
        }
    }

    val dayDifferencePercentage: BigDecimal get() {
        // Equal prices return 0% at once.
        if (bid - previousDayClosePrice == 0) {
            return BigDecimal.ZERO.scaleToDayDifferencePercentage()
        }
        try {
            // Divides the integer difference by the previous close: 62 / 110000 * 100 is about
            // 0.0564%. A zero previous close gives Infinity, whose text fails toBigDecimal, so the
            // catch returns 0%.
            return ((bid - previousDayClosePrice).toDouble() / previousDayClosePrice * 100).toString().toBigDecimal().scaleToDayDifferencePercentage()
        } catch (e: NumberFormatException) {
            return BigDecimal.ZERO.scaleToDayDifferencePercentage()
        }
    }

    val minTrailingStop: BigDecimal get() {
        // The smallest trailing stop is one tick times its multiplier; tick 0.00001 times 10 gives
        // 0.0001.
        var trailingStop = tickSize * tickSizeMultiplier
        if (priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS) {
            // Converts to pips by multiplying by 10 to the power (digits - 1): at 5 digits, 0.0001
            // * 10000 = 1 pip.
            trailingStop *= 10.0.pow((digits - 1).toDouble()).toBigDecimal()
            return trailingStop.scaleToPips()
        } else return trailingStop.scaleToPoints(digits)
    }

    val maxNonDecimalDigits: Int get() {
        // Allows the whole-number digits of the current sell price plus 4. A sell of 1234.5 has
        // log10 of about 3.09, which gives 7. Prices of 1 or below have a log that is not positive
        // and give 2, the same as missing prices.
        if (hasReceivedPrices() && !hasInvalidPrices()) {
            val price = sell.toDouble()
            val digits: Double = log10(price)
            if (digits > 0) {
                return digits.toInt() + 4
            }
        }
        return 2
    }

    val maxPrice: BigDecimal get() {
        // The largest price with that many integer digits at the symbol's precision. With 4
        // integer digits at 5 digits, 10000 - 0.00001 gives 9999.99999, computed in Double before
        // scaling.
        val maxPrice = 10.0.pow(maxNonDecimalDigits.toDouble()) - 1 / 10.0.pow(digits)
        return maxPrice.toBigDecimal().scaleToPrice(digits)
    }

    fun updateProto(symbolProto: ATPlatformMessages.SymbolProto?) {
        // A null proto is ignored entirely, including the event.
        if (symbolProto != null) {
            this.symbolProto = symbolProto
            // Prices are taken from the proto only while the stored ones are incomplete; once
            // valid prices exist, the feed sets them. forceUpdate is true when nothing has been
            // received yet, so lastUpdateTime is stamped even if trading is closed.
            if (!hasReceivedPrices() || hasInvalidPrices()) {
                if (symbolProto.lastAsk > 0 && symbolProto.lastBid > 0) {
                    setAskAndBid(symbolProto.lastAsk, symbolProto.lastBid, forceUpdate = !hasReceivedPrices())
                }
            }
            // After the proto swap, high and low are derived again from the current sell. Then the
            // cached trade type is refreshed and ALL is posted.
            setHighLowInternally()
            tradeType = symbolProto.tradeType
            sendUpdate(SymbolUpdateType.ALL)
        }
    }

    /**
     * All four values must be positive, so a markup that drives a clean price to 0 counts as no
     * prices. hasInvalidPrices is the exact negation of this check.
     */
    fun hasReceivedPrices() = ask > 0 && bid > 0 && cleanAsk > 0 && cleanBid > 0

    /**
     * A looser check: any single positive value counts.
     */
    fun hasReceivedPricesOld() = (ask > 0) || (bid > 0) || (cleanAsk > 0) || (cleanBid > 0)

    fun hasInvalidPrices() = ask <= 0 || bid <= 0 || cleanAsk <= 0 || cleanBid <= 0

    fun setAskAndBid(ask: Int, bid: Int, forceUpdate: Boolean = false) {
        if (this.canSendUpdates(false) || this.hasInvalidPrices() || this.hasReceivedPrices() || forceUpdate) {
            // Ask is set before bid. Each setter applies its markup only when a positive value is
            // already stored, so the very first prices are kept raw.
            this.ask = ask
            this.bid = bid
            // Widens low and high from the new sell.
            setHighLowInternally()
            calculateSpread(true)
            // Stamps the time only when trade actions are allowed right now, or when the update is
            // forced.
            if (this.canDoTradeActions(false) || forceUpdate) {
                lastUpdateTime = ServerDateTime().currentServerDateTimeWithSeconds
            }
        }
        // Posted after the guarded block whether or not that block ran.
        sendUpdate(SymbolUpdateType.PRICE_RELATED)
    }

    fun setAskAndBid(ask: Double, bid: Double, forceUpdate: Boolean = false) {
        // Converts the decimal prices to integer units at the current digits, then runs the
        // integer overload.
        setAskAndBid(PriceConverter.toInteger(ask, digits), PriceConverter.toInteger(bid, digits),
            forceUpdate)
    }

    private fun setHighLowInternally() {
        if (hasReceivedPrices() && !hasInvalidPrices()) {
            val priceBigDecimal = sell
            // A zero low or high counts as unset, so the first valid sell seeds it.
            if (low.signum() == 0) {
                low = sell
            }
            if (high == BigDecimal.ZERO) {
                high = sell
            }
            when {
                // Only one bound moves per call. As long as low is at or below high, a price
                // cannot be both below low and above high. With low 1.10000, high 1.10100 and sell
                // 1.09990, only low moves.
                priceBigDecimal < low -> {
                    low = priceBigDecimal.setScale(digits, RoundingMode.HALF_EVEN)
                }
                priceBigDecimal > high -> {
                    high = priceBigDecimal.setScale(digits, RoundingMode.HALF_EVEN)
                }
            }
        } else {
            // Without valid prices, both bounds take the fallback sell, which discards the
            // previous range.
            low = sell
            high = sell
        }
    }

    fun setLowAndHigh(low: Double, high: Double) {
        // Overwrites both bounds without any comparison and posts no event.
        this.low = low.toString().toBigDecimal().scaleToPrice(digits)
        this.high = high.toString().toBigDecimal().scaleToPrice(digits)
    }

    fun setLowAndHighComparing(low: Double, high: Double) {
        // Only widens the range: low becomes the smaller and high the larger of the old and new
        // values. A stored low of 0 stays 0, because min keeps it.
        this.low = this.low.min(
            low.toString().toBigDecimal().scaleToPrice(digits)
        )
        this.high = this.high.max(
            high.toString().toBigDecimal().scaleToPrice(digits)
        )
    }


    fun setLowAndHigh(low: Int, high: Int) {
        // Converts integer prices at the current digits and sets both bounds to exactly that
        // scale.
        this.low = PriceConverter.toDouble(low, digits)
            .toBigDecimalOrZero()
            .setScale(digits, RoundingMode.HALF_EVEN)
        this.high = PriceConverter.toDouble(high, digits)
            .toBigDecimalOrZero()
            .setScale(digits, RoundingMode.HALF_EVEN)
    }

    fun getBuyForScreen(tradeScreen: TradeScreen): BigDecimal {
        // The stored ask plus this screen's level-two buy markup. When prices are incomplete it
        // uses the same fallback as buy.
        return if (!hasReceivedPrices()) {
            PriceConverter.toDouble(0, 5).toBigDecimal().scaleToPrice(digits)
        } else {

            (PriceConverter.toDouble(getAskForScreen(tradeScreen), digits)
                    .toBigDecimal()).scaleToPrice(digits)
        }
    }

    fun getSellForScreen(tradeScreen: TradeScreen): BigDecimal {
        // The stored bid minus this screen's level-two sell markup, with the same fallback as
        // sell.
        return if (!hasReceivedPrices()) {
            PriceConverter.toDouble(0, 5).toBigDecimal().scaleToPrice(digits)
        } else {
            (PriceConverter.toDouble(getBidForScreen(tradeScreen), digits)
                    .toBigDecimal()).scaleToPrice(digits)
        }
    }

    fun hasScreenPrice(tradeScreen: TradeScreen): Boolean {
        val buy = buy
        val sell = sell
        val buyForScreen = getBuyForScreen(tradeScreen)
        val sellForScreen = getSellForScreen(tradeScreen)
        // True when the screen markup changes either side, meaning buy and its screen buy are both
        // positive and differ, or the same holds for sell. && binds tighter than ||, so each side
        // is tested as a group.
        return buy > BigDecimal.ZERO && buyForScreen > BigDecimal.ZERO && buy != buyForScreen || sell > BigDecimal.ZERO && sellForScreen > BigDecimal.ZERO && sell != sellForScreen
    }

    fun calculateSpread(ifNAReturnZero: Boolean): String {
        // Integer.MIN_VALUE on ask, bid or digits gives no figure; ifNAReturnZero chooses between
        // "0" and "N/A".
        return if (ask == Integer.MIN_VALUE || bid == Integer.MIN_VALUE || digits == Integer.MIN_VALUE) {
            if (ifNAReturnZero) "0" else "N/A"
        } else {
            // These locals shadow the Int properties for the pip branch. The point branch below
            // uses this.ask and this.bid as Ints.
            val ask = ask.toBigDecimal()
            val bid = bid.toBigDecimal()

            // For points, the Int difference is divided by 10 to the power of digits in Double.
            // Ask 12350 and bid 12340 at 2 digits give 10 / 100 = 0.1 before scaleToPoints.
            if (priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                // The pip spread is the integer difference divided by 10, whatever the digits. Ask
                // 110062 and bid 110050 give 12 / 10 = 1.2 pips (a division by ten is exact).
                (ask - bid).divide(BigDecimal.TEN).scaleToPips()
                    .toString()
            } else {
                ((this.ask - this.bid) / 10.0.pow(digits)).toBigDecimal().scaleToPoints(digits)
                    .toString()
            }


        }
    }

    fun getSpreadForScreen(tradeScreen: TradeScreen): String {
        // Reports "0" instead of N/A when prices are not available.
        return getSpreadForScreen(tradeScreen, true)
    }

    fun getSpreadForScreen(tradeScreen: TradeScreen, ifNAReturnZero: Boolean): String {
        return if (ask == Integer.MIN_VALUE || bid == Integer.MIN_VALUE || digits == Integer.MIN_VALUE) {
            if (ifNAReturnZero) "0" else "N/A"
        } else {
            // Screen prices carry both the symbol markup and the level-two markups. The result is
            // therefore wider than calculateSpread by the screen's buy plus sell markups, in
            // integer units.
            val ask = getAskForScreen(tradeScreen).toBigDecimal()
            val bid = getBidForScreen(tradeScreen).toBigDecimal()

            if (priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                (ask - bid).divide(BigDecimal.TEN).scaleToPips()
                    .toString()
            } else {
                // Int versions of the same screen prices, used for the Double point calculation.
                val ask = getAskForScreen(tradeScreen)
                val bid = getBidForScreen(tradeScreen)
                ((ask - bid) / 10.0.pow(digits)).toBigDecimal().scaleToPoints(digits)
                    .toString()
            }
        }
    }

    fun getBidForScreen(tradeScreen: TradeScreen): Int {
        // TradeScreen.NONE skips the level-two lookup.
        if (tradeScreen == TradeScreen.NONE) {
            return bid
        }
        // The sell markup is converted to integer units and subtracted. If it converts to 20, a
        // bid of 110050 becomes 110030.
        return bid - PriceConverter.toInteger(
            getLevelTwoPriceMarkup(tradeScreen).levelTwoMarkupSell,
            digits
        )
    }

    fun getAskForScreen(tradeScreen: TradeScreen): Int {
        if (tradeScreen == TradeScreen.NONE) {
            return ask
        }
        // The buy markup is added on top of the ask, which already carries markupAsk.
        return ask + PriceConverter.toInteger(
            getLevelTwoPriceMarkup(tradeScreen).levelTwoMarkupBuy,
            digits
        )
    }

    /**
     * Affects only later stores and the clean values. Bid and ask already stored keep the markup
     * in force when they were set, but cleanAsk and cleanBid use the new numbers at once. No event
     * is posted.
     */
    fun setPriceMarkup(markupAsk: Int, markupBid: Int) {
        priceMarkup.markupAsk = markupAsk
        priceMarkup.markupBid = markupBid
    }

    fun getLevelTwoPriceMarkup(tradeScreen: TradeScreen): LevelTwoPriceMarkup {
        // A missing screen gives a new zero markup, which is not stored in the map.
        return if (levelTwoPriceMarkupMap.containsKey(tradeScreen)) {
            levelTwoPriceMarkupMap[tradeScreen]!!
        } else LevelTwoPriceMarkup(0.0, 0.0)
    }

    fun setLevelTwoPriceMarkup(
        tradeScreen: TradeScreen,
        levelTwoMarkupBuy: Double,
        levelTwoMarkupSell: Double
    ) {
        var updateNeededSell = false
        var updateNeededBuy = false
        // Only a change to an existing entry can post an update; the first entry for a screen is
        // stored silently.
        if (levelTwoPriceMarkupMap.containsKey(tradeScreen)) {
            val levelTwoPriceMarkup = levelTwoPriceMarkupMap[tradeScreen]
            // The markups are Doubles compared exactly, so any difference counts as a change.
            if (levelTwoPriceMarkup != null && levelTwoPriceMarkup.levelTwoMarkupSell != levelTwoMarkupSell) {
                updateNeededSell = true
            }
            if (levelTwoPriceMarkup != null && levelTwoPriceMarkup.levelTwoMarkupBuy != levelTwoMarkupBuy) {
                updateNeededBuy = true
            }
        }
        // Stored in every case, replacing any previous entry.
        levelTwoPriceMarkupMap[tradeScreen] = LevelTwoPriceMarkup(levelTwoMarkupBuy, levelTwoMarkupSell)
        if (updateNeededBuy || updateNeededSell) {
            sendUpdate(SymbolUpdateType.PRICE_RELATED)
        }
    }

    /**
     * Used for feed updates, so investors and read-only accounts still pass.
     */
    fun canSendUpdates(allowingCloseOnly: Boolean) =
        canTrade(allowingCloseOnly, true, false, true)

    /**
     * Used for real trading, so investor and read-only accounts are refused.
     */
    fun canDoTradeActions(allowingCloseOnly: Boolean) =
        canTrade(allowingCloseOnly, false, false, false)

    private fun canTrade(
        allowingCloseOnly: Boolean,
        allowInvestorUpdates: Boolean,
        allowDisabledSymbolUpdates: Boolean,
        allowReadOnlyAccountUpdates: Boolean
    ): Boolean {
        if (isDisabled) {
            return false
        }
        // An account with NO_SETTINGS blocks everything unless the account is empty. The
        // trade-enabled check below has the same exemption for empty accounts.
        if (accountManager.account.tradeSettingsType == TradeSettingsType.NO_SETTINGS &&
            !accountManager.account.isEmpty
        ) {
            return false
        }
        if (!allowReadOnlyAccountUpdates &&
            !accountManager.account.isTradeEnabled &&
            !accountManager.account.isEmpty
        ) {
            return false
        }
        if (!allowInvestorUpdates && accountManager.account.isInvestor) {
            return false
        }

        // Both callers pass allowDisabledSymbolUpdates as false, so a DISABLED trade type is
        // rejected here.
        val isSymbolDisabled = !allowDisabledSymbolUpdates &&
                tradeType == ATPlatformMessages.TradeTypeProto.DISABLED
        // Close-only symbols pass only when allowingCloseOnly is set, as canBuy and canSell set
        // it.
        if (!allowingCloseOnly && isCloseOnly()) {
            return false
        }

        val today = ServerDateTime().currentServerDateTimeWithSeconds

        // Checks the date window: a starting date in the future, or a non-zero expiration in the
        // past, rejects. An expiration of 0 means there is none.
        if (tradeType == ATPlatformMessages.TradeTypeProto.UNKNOWN_TRADE_TYPE ||
            tradeType == ATPlatformMessages.TradeTypeProto.NOT_AVAILABLE || isSymbolDisabled ||
            startingDateTimestamp > today.millis ||
            (today.millis > expirationDateTimestamp && expirationDateTimestamp != 0L)
        ) {
            return false
        }
        try {
            // Each session is placed on its weekday in the current server week. Joda numbers
            // Monday 1 to Sunday 7, so day 0 maps to 7.
            for (tradingSession in tradingSessions) {
                val startTime: DateTime
                val endTime: DateTime

                // startHour 24 is taken as the start of that day.
                if (tradingSession.startHour == 24) {
                    startTime = ServerDateTime().getCurrentServerDateTime(false)
                        .withDayOfWeek(if (tradingSession.dayOfWeek == 0) 7 else tradingSession.dayOfWeek).removeAllAfterDay()
                } else {
                    startTime = ServerDateTime().getCurrentServerDateTime(false)
                        .withDayOfWeek(if (tradingSession.dayOfWeek == 0) 7 else tradingSession.dayOfWeek)
                        .withHourOfDay(tradingSession.startHour)
                        .withMinuteOfHour(tradingSession.startMinute).removeAllAfterMinute()
                }

                // endHour 24 becomes 23:59:59 of the same day.
                if (tradingSession.endHour == 24) {
                    endTime = ServerDateTime().getCurrentServerDateTime(false)
                        .withDayOfWeek(if (tradingSession.dayOfWeek == 0) 7 else tradingSession.dayOfWeek)
                        .withHourOfDay(23)
                        .withMinuteOfHour(59)
                        .withSecondOfMinute(59)
                        .removeAllAfterSecond()
                } else {
                    endTime = ServerDateTime().getCurrentServerDateTime(false)
                        .withDayOfWeek(if (tradingSession.dayOfWeek == 0) 7 else tradingSession.dayOfWeek)
                        .withHourOfDay(tradingSession.endHour)
                        .withMinuteOfHour(tradingSession.endMinute).removeAllAfterMinute()
                }

                // Both ends are exclusive, so the exact start minute still counts as closed. The
                // first session containing now allows trading.
                if (today.isAfter(startTime) && today.isBefore(endTime)) {
                    return true
                }
            }
            // An empty session list, or no session containing now, refuses trading.
            return false
        } catch (e: Exception) {

        }
        // Trading is allowed when the sessions could not be evaluated
        return true
    }

    fun canBuy(): Boolean {
        // canDoTradeActions is called with close-only allowed, and then the trade type must allow
        // long positions: FULL_ACCESS or LONG_ONLY.
        return canDoTradeActions(true) && (tradeType == ATPlatformMessages.TradeTypeProto.FULL_ACCESS ||
                tradeType == ATPlatformMessages.TradeTypeProto.LONG_ONLY)
    }

    fun canSell(): Boolean {
        // Same as canBuy, but for short positions: FULL_ACCESS or SHORT_ONLY.
        return canDoTradeActions(true) && (tradeType == ATPlatformMessages.TradeTypeProto.FULL_ACCESS ||
                tradeType == ATPlatformMessages.TradeTypeProto.SHORT_ONLY)
    }

    fun isCloseOnly() = tradeType == ATPlatformMessages.TradeTypeProto.CLOSE_ONLY

    /**
     * Also counts an UNRECOGNIZED proto enum value as not available.
     */
    val isNotAvailable get() =
        tradeType == ATPlatformMessages.TradeTypeProto.NOT_AVAILABLE || tradeType == ATPlatformMessages.TradeTypeProto.UNKNOWN_TRADE_TYPE || tradeType == ATPlatformMessages.TradeTypeProto.UNRECOGNIZED

    /**
     * Runs the same account and trade-type checks as canTrade with every allowance off, and also
     * rejects CLOSE_ONLY. It does no date or session checks.
     */
    fun canCheckForFirstOpeningTime(): Boolean {

        if (isDisabled) {
            return false
        }

        if (accountManager.account.tradeSettingsType == TradeSettingsType.NO_SETTINGS &&
            !accountManager.account.isEmpty
        ) {
            return false
        }

        if (!accountManager.account.isTradeEnabled && !accountManager.account.isEmpty) {
            return false
        }

        if (accountManager.account.isInvestor) {
            return false
        }

        val isSymbolDisabled = tradeType == ATPlatformMessages.TradeTypeProto.DISABLED

        return if (tradeType == ATPlatformMessages.TradeTypeProto.UNKNOWN_TRADE_TYPE ||
            tradeType == ATPlatformMessages.TradeTypeProto.NOT_AVAILABLE ||
            tradeType == ATPlatformMessages.TradeTypeProto.CLOSE_ONLY ||
            isSymbolDisabled
        ) {
            false
        } else true
    }

    fun isTimerEnabled(): Boolean {
        // An expiration of 0 means no expiry, so the timer stays on. Otherwise the timer is on
        // until the expiration lies in the past, always the opposite of hasSymbolExpired.
        if (expirationDateTimestamp == 0L) {
            return true
        }

        val expirationTime = ServerDateTime().getServerDateFormatTime(expirationDateTimestamp)
        return !expirationTime.isBefore(ServerDateTime().currentServerDateTimeWithSeconds)
    }

    fun hasSymbolExpired(): Boolean {
        if (expirationDateTimestamp == 0L) {
            return false
        }

        val expirationTime = ServerDateTime().getServerDateFormatTime(expirationDateTimestamp)
        return expirationTime.isBefore(ServerDateTime().currentServerDateTimeWithSeconds)
    }

    val firstOpeningTime: DateTime? get() {
        val today = ServerDateTime().getCurrentServerDateTime(false)

        val times = ArrayList<DateTime>()
        var time: DateTime? = null

        // Sessions are considered only between the starting date and a non-zero expiration.
        // Outside that window the result falls through to the starting-date fallback below.
        if (startingDateTimestamp <= today.millis &&
            (today.millis <= expirationDateTimestamp ||
                    expirationDateTimestamp == 0L)
        ) {
            try {
                val tradingSessions: MutableList<ATPlatformMessages.TradingSessionProto> = ArrayList()
                val sundaySessions: MutableList<ATPlatformMessages.TradingSessionProto> = ArrayList()

                // Sunday sessions (day 0) are moved to day 7
                for (tradingSession in this.tradingSessions) {
                    if (tradingSession.dayOfWeek == 0) {
                        val newTradingSession = ATPlatformMessages.TradingSessionProto.newBuilder(tradingSession)
                            .setDayOfWeek(7).build()
                        sundaySessions.add(newTradingSession)
                    } else {
                        tradingSessions.add(tradingSession)
                    }
                }

                // When today is Sunday, its sessions go first, otherwise last. The nearest-time
                // choice below depends on this order only between equal times.
                if (sundaySessions.isNotEmpty()) {
                    if (today.dayOfWeek == 7) {
                        tradingSessions.addAll(0, sundaySessions)
                    } else {
                        tradingSessions.addAll(sundaySessions)
                    }
                }

                for (session in tradingSessions) {

                    // startHour 24 means the session opens at the start of its day.
                    if (session.startHour == 24) {
                        // Two week shifts move the session into the coming week. From a Sunday,
                        // Joda's last weekday, any other weekday is next week; on other days, a
                        // weekday earlier than today is next week. Example: on a Wednesday, a
                        // Monday session moves to next Monday.
                        time = ServerDateTime().getCurrentServerDateTime(false)
                            .plusWeeks(if (today.dayOfWeek == 7 && session.dayOfWeek != 7) 1 else 0)
                            .plusWeeks(if (today.dayOfWeek != 7 && session.dayOfWeek < today.dayOfWeek) 1 else 0)
                            .withDayOfWeek(session.dayOfWeek)
                            .removeAllAfterDay()

                        // A session on today's weekday that has already started today moves one
                        // more week ahead.
                        if (session.dayOfWeek == today.dayOfWeek && time.isBefore(today)) {
                            time = ServerDateTime().getCurrentServerDateTime(false)
                                .plusWeeks(if (today.dayOfWeek == 7 && session.dayOfWeek != 7) 1 else 0)
                                .plusWeeks(if (today.dayOfWeek != 7 && session.dayOfWeek < today.dayOfWeek) 1 else 0)
                                .plusWeeks(1)
                                .withDayOfWeek(session.dayOfWeek)
                                .removeAllAfterDay()
                        }
                    } else {
                        time = ServerDateTime().getCurrentServerDateTime(false)
                            .plusWeeks(if (today.dayOfWeek == 7 && session.dayOfWeek != 7) 1 else 0)
                            .plusWeeks(if (today.dayOfWeek != 7 && session.dayOfWeek < today.dayOfWeek) 1 else 0)
                            .withDayOfWeek(session.dayOfWeek)
                            .withHourOfDay(session.startHour)
                            .withMinuteOfHour(session.startMinute)
                            .removeAllAfterMinute()

                        // For example, a Wednesday 09:00 session seen at Wednesday 10:00 becomes
                        // next Wednesday 09:00.
                        if (session.dayOfWeek == today.dayOfWeek && time.isBefore(today)) {
                            time = ServerDateTime().getCurrentServerDateTime(false)
                                .plusWeeks(if (today.dayOfWeek == 7 && session.dayOfWeek != 7) 1 else 0)
                                .plusWeeks(if (today.dayOfWeek != 7 && session.dayOfWeek < today.dayOfWeek) 1 else 0)
                                .plusWeeks(1)
                                .withDayOfWeek(session.dayOfWeek)
                                .withHourOfDay(session.startHour)
                                .withMinuteOfHour(session.startMinute)
                                .removeAllAfterMinute()
                        }
                    }

                    // Only future openings are kept.
                    if (today.isBefore(time)) {
                        times.add(time)
                    }
                }
            } catch (e: Exception) {

            }
        }

        // Every kept time is after today, so the one nearest today is the earliest opening. At
        // Wednesday 10:00, with sessions Monday 08:00, Wednesday 09:00 and Thursday 08:00,
        // Thursday 08:00 is chosen.
        time = if (times.isNotEmpty()) {
            if (times.size == 1) {
                times[0]
            } else {
                Collections.min(times) { a, b ->
                    abs(a.millis - today.millis).compareTo(abs(b.millis - today.millis))
                }
            }
        } else null

        // With no session time, a non-zero starting date is returned instead; otherwise the result
        // is null.
        if (time == null && startingDateTimestamp != 0L) {
            time = ServerDateTime().getServerDateFormatTime(startingDateTimestamp)
        }
        return time
    }

    fun getClosingTime(): DateTime? {
        val today = ServerDateTime().getCurrentServerDateTime(false)
        val times = ArrayList<DateTime>()
        var time: DateTime? = null

        // Same window and week placement as firstOpeningTime, applied to session ends.
        if (startingDateTimestamp <= today.millis &&
            (today.millis <= expirationDateTimestamp || expirationDateTimestamp == 0L ||
                    expirationDateTimestamp == 0L)
        ) {
            try {
                val tradingSessions: MutableList<ATPlatformMessages.TradingSessionProto> = ArrayList()
                val sundaySessions: MutableList<ATPlatformMessages.TradingSessionProto> = ArrayList()

                // Sunday sessions (day 0) are moved to day 7
                for (tradingSession in this.tradingSessions) {
                    if (tradingSession.dayOfWeek == 0) {
                        val newTradingSession = ATPlatformMessages.TradingSessionProto.newBuilder(tradingSession)
                            .setDayOfWeek(7).build()
                        sundaySessions.add(newTradingSession)
                    } else {
                        tradingSessions.add(tradingSession)
                    }
                }

                if (sundaySessions.isNotEmpty()) {
                    if (today.dayOfWeek == 7) {
                        tradingSessions.addAll(0, sundaySessions)
                    } else {
                        tradingSessions.addAll(sundaySessions)
                    }
                }

                for (session in tradingSessions) {


                    // Sessions with startHour 24 use the start of their own day here.
                    if (session.startHour == 24) {
                        time = ServerDateTime().getCurrentServerDateTime(false)
                            .plusWeeks(if (today.dayOfWeek == 7 && session.dayOfWeek != 7) 1 else 0)
                            .plusWeeks(if (today.dayOfWeek != 7 && session.dayOfWeek < today.dayOfWeek) 1 else 0)
                            .withDayOfWeek(session.dayOfWeek)
                            .removeAllAfterDay()

                        if (session.dayOfWeek == today.dayOfWeek && time.isBefore(today)) {
                            time = ServerDateTime().getCurrentServerDateTime(false)
                                .plusWeeks(if (today.dayOfWeek == 7 && session.dayOfWeek != 7) 1 else 0)
                                .plusWeeks(if (today.dayOfWeek != 7 && session.dayOfWeek < today.dayOfWeek) 1 else 0)
                                .plusWeeks(1)
                                .withDayOfWeek(session.dayOfWeek)
                                .removeAllAfterDay()
                        }
                    } else {
                        // endHour 24 becomes 00:00 of the next day, so a Friday session ending at
                        // 24 closes at Saturday 00:00.
                        time = ServerDateTime().getCurrentServerDateTime(false)
                            .plusWeeks(if (today.dayOfWeek == 7 && session.dayOfWeek != 7) 1 else 0)
                            .plusWeeks(if (today.dayOfWeek != 7 && session.dayOfWeek < today.dayOfWeek) 1 else 0)
                            .withDayOfWeek(session.dayOfWeek)
                            .withHourOfDay(if (session.endHour == 24) 0 else session.endHour)
                            .plusDays(if (session.endHour == 24) 1 else 0)
                            .withMinuteOfHour(if (session.endHour == 24) 0 else session.endMinute)
                            .removeAllAfterMinute()

                        if (session.dayOfWeek == today.dayOfWeek && time.isBefore(today)) {
                            time = ServerDateTime().getCurrentServerDateTime(false)
                                .plusWeeks(if (today.dayOfWeek == 7 && session.dayOfWeek != 7) 1 else 0)
                                .plusWeeks(if (today.dayOfWeek != 7 && session.dayOfWeek < today.dayOfWeek) 1 else 0)
                                .plusWeeks(1)
                                .withDayOfWeek(session.dayOfWeek)
                                .withHourOfDay(if (session.endHour == 24) 0 else session.endHour)
                                .plusDays(if (session.endHour == 24) 1 else 0)
                                .withMinuteOfHour(if (session.endHour == 24) 0 else session.endMinute)
                                .removeAllAfterMinute()
                        }
                    }

                    if (today.isBefore(time)) {
                        times.add(time)
                    }
                }
            } catch (e: Exception) {

            }
        }

        time = if (times.isNotEmpty()) {
            if (times.size == 1) {
                times[0]
            } else {
                Collections.min(times) { a, b ->
                    abs(a.millis - today.millis).compareTo(abs(b.millis - today.millis))
                }
            }
        } else null

        // A non-zero expiration caps the result. With a Friday 22:00 session end and a Friday
        // 18:00 expiration, 18:00 is returned. The expiration is also returned when no session
        // time was found.
        if (expirationDateTimestamp != 0L) {
            val expirationTime = ServerDateTime().getServerDateFormatTime(expirationDateTimestamp)
            if (time == null || expirationTime.isBefore(time)) {
                time = expirationTime
            }
        }
        return time
    }

    fun setHavingPositionsOrOrders(havePositionsOrPendingOrders: Boolean) {
        // Posts HAVE_POSITION_OR_ORDER on every call, even when the value is unchanged.
        this.havePositionsOrPendingOrders = havePositionsOrPendingOrders
        sendUpdate(SymbolUpdateType.HAVE_POSITION_OR_ORDER)
    }

    fun hasPositionsOrOrders() = havePositionsOrPendingOrders

    fun haveSpecificStep(): Boolean {
        var stepString = tickSize.toString()
        // Strip trailing zeros and a trailing decimal point
        if (stepString.endsWith("0") && stepString.contains(".")) {
            stepString = stepString.replace(Regex("0*$"), String.EMPTY).replace(Regex("\\.$"), String.EMPTY)
        }
        // True unless the tick is exactly one of the powers of ten from 0.01 to 0.00000001. For
        // example, 0.00010 strips to 0.0001 and gives false, while 0.00025 gives true. 0.1 and 1
        // are not in the list, so they count as specific.
        return stepString.isNotNullAndEmpty() && !stepString.equals("0.01", true) && !stepString.equals("0.001", true)
                && !stepString.equals("0.0001", true) && !stepString.equals("0.00001", true) && !stepString.equals("0.000001", true)
                && !stepString.equals("0.0000001", true) && !stepString.equals("0.00000001", true)
    }

    fun haveLotsSpecificStep(): Boolean {
        var stepString = step.toString()
        // Strip trailing zeros and a trailing decimal point
        if (stepString.endsWith("0") && stepString.contains(".")) {
            stepString = stepString.replace(Regex("0*$"), String.EMPTY).replace(Regex("\\.$"), String.EMPTY)
        }
        // The same test on the lot step, with a list from 0.1 to 0.00001. A step of 0.05 or 1
        // counts as specific; 0.01 does not.
        return stepString.isNotNullAndEmpty() && !stepString.equals("0.1", true) && !stepString.equals("0.01", true) && !stepString.equals("0.001", true)
                && !stepString.equals("0.0001", true) && !stepString.equals("0.00001", true)
    }

    fun sendUpdate(symbolUpdateType: SymbolUpdateType) {
        val symbolRxBus = SymbolRxBus
        // Each branch posts an UpdatedSymbolEvent carrying the type it received and this symbol's
        // id. A type without a branch posts nothing.
        when (symbolUpdateType) {
            SymbolUpdateType.ALL -> {
                symbolRxBus.post(
                    UpdatedSymbolEvent(
                        SymbolUpdateType.ALL,
                        id
                    )
                )
            }
            SymbolUpdateType.PRICE_RELATED -> {
                symbolRxBus.post(
                    UpdatedSymbolEvent(
                        SymbolUpdateType.PRICE_RELATED,
                        id
                    )
                )
            }
            SymbolUpdateType.HAVE_POSITION_OR_ORDER -> {
                symbolRxBus.post(
                    UpdatedSymbolEvent(
                        SymbolUpdateType.HAVE_POSITION_OR_ORDER,
                        id
                    )
                )
            }
            SymbolUpdateType.SENTIMENT_PERCENTAGE -> {
                symbolRxBus.post(
                    UpdatedSymbolEvent(
                        SymbolUpdateType.SENTIMENT_PERCENTAGE,
                        id
                    )
                )
            }
            SymbolUpdateType.TRADE_SETTINGS_OR_SESSIONS -> {
                symbolRxBus.post(
                    UpdatedSymbolEvent(
                        SymbolUpdateType.TRADE_SETTINGS_OR_SESSIONS,
                        id
                    )
                )
            }
            SymbolUpdateType.ICON -> {
                symbolRxBus.post(
                    UpdatedSymbolEvent(
                        SymbolUpdateType.ICON,
                        id
                    )
                )
            }
        }
    }

    fun getLastUpdate(listener: UpdateableSymbol) {
        // Calls the listener directly on the calling thread with an ALL event, bypassing
        // SymbolRxBus.
        listener.onSymbolUpdate(UpdatedSymbolEvent(SymbolUpdateType.ALL, id))
    }

    /**
     * The receiver that getLastUpdate calls.
     */
    interface UpdateableSymbol {
        fun onSymbolUpdate(event: UpdatedSymbolEvent)
    }

    fun fillVolumeSteps() {
        // Clears the map before refilling it, so no old slider positions remain next to the new
        // values.
        this.progressToLotsMap.clear()
        this.progressToLotsMap.putAll(OrderFieldsOperations.getVolumeSliderValues(this))
    }
}
