/*
 * Wraps one trading order message from the platform and derives prices, profit and stop levels
 * from it, using the Symbol whose prices drive them. Each constructor stores the proto, seeds
 * rawPnl from the proto's profit, swap and commission, and attaches either the real symbol from
 * SymbolManager or a synthetic one built from the order's own prices. After subscribe, the order
 * listens on SymbolRxBus for its symbol's price ticks. On each tick it recomputes the close price
 * and the pnl, converting pnl into the deposit currency through exchange symbols, via USD when
 * needed. It also refreshes the trailing stop and the pullback activation price, then posts
 * UpdatedOrderEvent on OrderRxBus. unsubscribe disposes that listener; managers come lazily from
 * the application's Hilt entry point, since orders are created with plain constructor calls.
 */
package com.garbelix.app.io.models

import android.content.Context

import atplatform.idl.ATPlatformCommon.OrderStateProto
import atplatform.idl.ATPlatformCommon.OrderTransactionTypeProto
import atplatform.idl.ATPlatformCommon.OrderTypeProto
import atplatform.idl.ATPlatformMessages.CategoryTypeProto
import atplatform.idl.ATPlatformMessages.OrderProto
import atplatform.idl.ATPlatformMessages.PriceUnitTypeProto
import atplatform.idl.ATPlatformMessages.SymbolProto
import atplatform.idl.ATPlatformMessages.TradeTypeProto

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.LoggerMessageType
import com.garbelix.app.constants.OrderUpdateType
import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.di.entry_points.ModelsEntryPoints
import com.garbelix.app.io.events.UpdateLastPricesEvent
import com.garbelix.app.io.events.UpdatedOrderEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToCommission
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnlUp
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToStopOut
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToSwap
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToTrailingStop
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.io.models.Symbol.UpdateableSymbol
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.managers.LogManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SubscribingManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.utils.OrderFieldsOperations
import com.garbelix.app.utils.PriceConverter
import com.garbelix.app.utils.ResourcesProvider

import dagger.hilt.android.EntryPointAccessors

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.CopyOnWriteArrayList

import kotlin.math.pow

/**
 * Symbol ticks reach this class through its own SymbolRxBus subscription and
 * handleSymbolUpdateReceived. The UpdateableSymbol callback onSymbolUpdate is empty here, while
 * subscribe passes the order to symbol.getLastUpdate as that interface.
 */
class Order : UpdateableSymbol {

    companion object {
        /**
         * Used as the middle currency when no direct exchange pair exists, and as the via currency
         * when collecting exchange symbols to stream.
         */
        private const val SYMBOL_SYNTHETIC_USD = "USD"
    }

    /**
     * Almost every getter reads from this. Each constructor assigns it before anything else, and
     * setOrderProto replaces it.
     */
    lateinit var proto: OrderProto
    /**
     * Zero for the placeholder order built by the Symbol-only constructor.
     */
    val id: Long
        get() = proto.id

    val accountId: Int
        get() = proto.accountId

    val lots: BigDecimal
        get() = proto.lots.toBigDecimal().scaleToLots()

    val expiration: Long
        get() = proto.expiration

    /**
     * Swap and commission are also folded into every pnl value this class stores or returns.
     */
    val swap: BigDecimal
        get() = proto.swap.toBigDecimal().scaleToSwap()

    val commission: BigDecimal
        get() = proto.commission.toBigDecimal().scaleToCommission()

    val transactionType: OrderTransactionTypeProto
        get() = proto.orderTransactionType

    val orderType: OrderTypeProto
        get() = proto.orderType

    val symbolId: String
        get() = proto.symbol

    /**
     * Rescaled with the current symbol's digits on every read, so the result can change when a
     * synthetic symbol is replaced by the real one.
     */
    val openPrice: BigDecimal
        get() = proto.openPrice.toBigDecimal().scaleToPrice(symbol.digits)

    /**
     * Prefers rawClosePrice, the live side price stored by handleSymbolUpdateReceived. Before the
     * first tick, it falls back to the proto's close price, so this getter yields a value either
     * way.
     */
    val closePrice: BigDecimal?
        get() = rawClosePrice?.scaleToPrice(symbol.digits)
            ?: proto.closePrice.toBigDecimal().scaleToPrice(symbol.digits)

    /**
     * A zero in the proto means no take profit is set, which isTakeProfitOrder checks with a value
     * above zero.
     */
    val takeProfit: BigDecimal
        get() = proto.takeProfit.toBigDecimal().scaleToPrice(symbol.digits)

    val stopLoss: BigDecimal
        get() = proto.stopLoss.toBigDecimal().scaleToPrice(symbol.digits)

    /**
     * Stop-out level as a percentage: equity times 100 divided by margin, at the dividend's scale
     * with HALF_EVEN. For example, equity 250.0 and margin 1000.0 give 25.0. If either value is
     * zero, the result is zero.
     */
    val stopOut: BigDecimal
        get() = if (proto.stopOutMargin.toBigDecimal().compareTo(BigDecimal.ZERO) != 0 && proto.stopOutEquity.toBigDecimal().compareTo(BigDecimal.ZERO) != 0) { // Avoid division by zero
            proto.stopOutEquity.toBigDecimal().multiply(BigDecimal.valueOf(100))
                .divide(proto.stopOutMargin.toBigDecimal(), RoundingMode.HALF_EVEN).scaleToStopOut()
        } else {
            BigDecimal.ZERO.scaleToStopOut()
        }

    val guaranteedStopLoss: BigDecimal
        get() = proto.guaranteedStopLoss.toBigDecimal().scaleToPrice(symbol.digits)

    //region Trailing Stop properties
    val trailingStopTier1Distance: BigDecimal
        get() = OrderFieldsOperations.getTrailingStopToPipsPoints(proto.trailingStopTier1, symbol)

    /**
     * Tier distances go through OrderFieldsOperations, which turns the proto's trailing values
     * into pips or points for this symbol. The tier thresholds below are plain prices.
     */
    val trailingStopTier2Distance: BigDecimal
        get() = OrderFieldsOperations.getTrailingStopToPipsPoints(proto.trailingStopTier2, symbol)

    val trailingStopTier3Distance: BigDecimal
        get() = OrderFieldsOperations.getTrailingStopToPipsPoints(proto.trailingStopTier3, symbol)

    val trailingStopTier2Price: BigDecimal
        get() = proto.trailingStopTier2Threshold.toBigDecimal().scaleToPrice(symbol.digits)

    val trailingStopTier3Price: BigDecimal
        get() = proto.trailingStopTier3Threshold.toBigDecimal().scaleToPrice(symbol.digits)

    val pullbackTrailingStop: BigDecimal
        get() = OrderFieldsOperations.getTrailingStopToPipsPoints(
            proto.pullbackTrailingStopTier1,
            symbol
        )

    /**
     * While a pullback BUY_STOP or SELL_STOP is active, this is the moving activation price; for
     * any other order it is the open price.
     */
    val pullbackTriggerPrice: BigDecimal
        get() = if (isPullbackOrderActive) {
            pullbackTailingStopActivationPrice.scaleToPrice(symbol.digits)
        } else {
            openPrice.scaleToPrice(symbol.digits)
        }
    //endregion

    val state: OrderStateProto
        get() = proto.state

    /**
     * Each manager is resolved on first access from the same OrderEntryPoint.
     * ActivTraderApplication.instance must already be set by then.
     */
    val accountManager: AccountManager by lazy {
        val applicationContext: Context = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(applicationContext, ModelsEntryPoints.OrderEntryPoint::class.java)
            .accountManager
    }

    val symbolManager: SymbolManager by lazy {
        val applicationContext: Context = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(applicationContext, ModelsEntryPoints.OrderEntryPoint::class.java)
            .symbolManager
    }

    val orderManager: OrderManager by lazy {
        val applicationContext: Context = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(applicationContext, ModelsEntryPoints.OrderEntryPoint::class.java)
            .orderManager
    }

    val subscribingManager: SubscribingManager by lazy {
        val applicationContext: Context = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(applicationContext, ModelsEntryPoints.OrderEntryPoint::class.java)
            .subscribingManager
    }

    val lightStreamerManager: LightStreamerManager by lazy {
        val applicationContext: Context = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(applicationContext, ModelsEntryPoints.OrderEntryPoint::class.java)
            .lightStreamerManager
    }

    val logManager: LogManager by lazy {
        val applicationContext: Context = ActivTraderApplication.instance.applicationContext
        EntryPointAccessors.fromApplication(applicationContext, ModelsEntryPoints.OrderEntryPoint::class.java)
            .logManager
    }

    /**
     * Placeholder symbol with zero digits, used until a constructor attaches the real or synthetic
     * one. The getter calls checkSymbolStillFake on every read, so reading symbol can swap it and
     * post an UpdatedOrderEvent.
     */
    var symbol: Symbol =
        Symbol(
            SymbolProto.newBuilder()
                .setDigits(0).setPreviousDayClosePrice(0).build(), true
        )
        get() {
            // Upgrades a synthetic symbol to the real one as soon as SymbolManager knows it, so
            // callers never need to re-resolve the symbol themselves.
            checkSymbolStillFake(field)
            return field
        }
        private set

    /**
     * Every bid, ask, buy and sell read in this class uses the NONE screen, except in
     * getLivePrice, which takes its own screen argument.
     */
    private val tradeScreen = TradeScreen.NONE
    /**
     * Conversion pairs collected by addToExchangeSymbolsIfNeed. The copy-on-write list lets
     * subscribe iterate over a snapshot while the computation thread adds entries.
     */
    val exchangeSymbols: CopyOnWriteArrayList<Symbol> =
        CopyOnWriteArrayList<Symbol>()
    /**
     * Stays null until the first price tick, and closePrice falls back to the proto while it is
     * null.
     */
    private var rawClosePrice: BigDecimal? = null
    /**
     * Holds converted price profit plus swap plus commission for real symbols. The pnl getter
     * ignores it for synthetic symbols.
     */
    private var rawPnl: BigDecimal = BigDecimal.ZERO
    /**
     * Set by unsubscribe so the symbol swap and exchange clearing happen once; subscribe clears it
     * again.
     */
    private var isDeadOrder: Boolean = false
    private var isDeadOrderCounter: Int = 0
    /**
     * Zero means no trailing value has been computed yet, and trailingStopLoss then shows the
     * plain stop loss.
     */
    private var rawTrailingStopLoss: BigDecimal = BigDecimal.ZERO
    /**
     * Zero means unset, and pullbackTailingStopActivationPrice then falls back to the open price.
     */
    private var rawPullbackTailingStopActivationPrice: BigDecimal = BigDecimal.ZERO

    /**
     * At most one live listener is kept; setupListeners disposes the previous one before replacing
     * it.
     */
    private var updatedSymbolSubscription: Disposable? = null

    /**
     * Full setup: attaches the symbol, then computes the trailing stop and the pullback activation
     * price with notify false, so construction posts no events.
     */
    constructor(orderProto: OrderProto) : super() {
        this.proto = orderProto
        // For example, profit 12.5, swap -0.3 and commission -1.0 give a starting rawPnl of 11.2,
        // each part scaled by its own rule.
        this.rawPnl = orderProto.profit.toBigDecimal().scaleToPnl().add(orderProto.swap.toBigDecimal().scaleToSwap())
            .add(orderProto.commission.toBigDecimal().scaleToCommission())
        // The symbol must be attached first, because the two setters below read its digits and
        // live prices.
        this.setupFakeSymbolIfNoSymbol(true)
        this.setStopLossWithTrailingStop(false)
        this.setPullbackEntryTailingStopActivationPrice(false)
    }

    /**
     * This constructor skips the trailing stop and pullback setup, so trailingStopLoss shows the
     * plain stop loss until setStopLossWithTrailingStop is called.
     */
    constructor(orderProto: OrderProto, symbolDigits: Int) : super() {
        this.proto = orderProto
        this.rawPnl = orderProto.profit.toBigDecimal().scaleToPnl().add(orderProto.swap.toBigDecimal().scaleToSwap())
            .add(orderProto.commission.toBigDecimal().scaleToCommission())
        // The given digits are forwarded, so a synthetic symbol uses them instead of counting
        // decimals in the price.
        setupFakeSymbolIfNoSymbol(true, symbolDigits)
    }

    /**
     * Builds a placeholder order for a symbol: id 0, type UNKNOWN, open price at the symbol's buy
     * price, close price at its sell price, and pnl zero. Since the type is UNKNOWN, isPosition is
     * false and isPending is true.
     */
    constructor(symbol: Symbol) : super() {
        this.proto = OrderProto.newBuilder()
            .setId(0)
            .setOrderType(OrderTypeProto.UNKNOWN)
            .setSymbol(symbol.id)
            .setProfit(BigDecimal.ZERO.toDouble())
            .setClosePrice(
                symbol.getSellForScreen(TradeScreen.NONE).toDouble()
            )
            .setOpenPrice(
                symbol.getBuyForScreen(TradeScreen.NONE).toDouble()
            )
            .build()
        // Assigned directly, without the SymbolManager lookup or any change to isFake.
        this.symbol = symbol
        this.rawPnl = BigDecimal.ZERO
    }

    fun setOrderProto(orderProto: OrderProto, fromModifyServerEvent: Boolean = false) {
        // Computed before the proto is replaced, because it compares the old pullback distance
        // with the one in the new proto. When the two differ, the activation price is reset so
        // tracking restarts from the open price.
        val pullbackTrailingStopChanged: Boolean =
            isPullbackOrder && isPullbackOrderActive && this.pullbackTrailingStop.compareTo(
                orderProto.pullbackTrailingStopTier1.toBigDecimal().scaleToTrailingStop(
                    this.symbol.priceUnitType,
                    this.symbol.digits
                )
            ) != 0
        // Replacing the proto comes before the symbol and stop recalculations, since those read
        // the new order type, prices and distances.
        this.proto = orderProto
        this.setupFakeSymbolIfNoSymbol(true)
        this.setStopLossWithTrailingStop(true)
        this.setPullbackEntryTailingStopActivationPrice(
            true,
            pullbackTrailingStopChanged
        )
        // A single ALL event follows the recalculations. fromModifyServerEvent lets listeners tell
        // server-driven modifications apart.
        OrderRxBus.post(
            UpdatedOrderEvent(
                OrderUpdateType.ALL,
                this,
                fromModifyServerEvent
            )
        )
    }

    /**
     * Uses the real symbol if SymbolManager has it. Otherwise it builds a synthetic symbol whose
     * digits, price unit and prices come from the order itself. A negative digits value means the
     * digits are counted from the price.
     */
    private fun setupFakeSymbolIfNoSymbol(withNotAvailable: Boolean, digits: Int = -1) {
        val symbol: Symbol? = this.symbolManager.allSymbolsAsMap[this.proto.symbol]
        if (symbol == null) { // Simulate symbol
            var resultDigits = digits

            // A close price of exactly 0.0 is taken as no close price, and the open price is used
            // instead.
            val closePriceStr: String =
                if (this.proto.closePrice == 0.0) this.proto.openPrice.toString() else this.proto.closePrice.toString()

            val bigDecimal: BigDecimal = BigDecimal(closePriceStr)
            // Double.toString can give scientific notation, such as "1.0E-4". Stripping zeros and
            // printing plainly gives "0.0001", so the decimal count below sees 4 digits rather
            // than the exponent text.
            val valAsString = if (closePriceStr.contains("E")) bigDecimal.stripTrailingZeros().toPlainString() else bigDecimal.toString()

            // Counts the characters after the dot. For example, "1.23456" leaves ".23456", which
            // gives 5 digits, while "100.0" gives 1 digit. A string without a dot gives 0.
            if (resultDigits < 0) {
                if (valAsString.contains(".")) {
                    val lastStrIndexOfDot: String = valAsString.substring(valAsString.indexOf("."))
                    resultDigits = lastStrIndexOfDot.length - 1
                } else {
                    resultDigits = 0
                }
            }

            // More than 3 digits selects pips; otherwise points are used. So 5 digits gives pips
            // and 2 digits gives points.
            val priceUnitType: PriceUnitTypeProto =
                if (resultDigits > 3) PriceUnitTypeProto.PRICE_UNIT_PIPS else PriceUnitTypeProto.PRICE_UNIT_POINTS

            // Min lots, max lots and step all equal the order's own lots, so the synthetic symbol
            // only admits that one volume.
            val symbolProto: SymbolProto = SymbolProto.newBuilder()
                .setSymbolId(this.proto.symbol)
                .setMinLots(this.proto.lots)
                .setMaxLots(this.proto.lots)
                .setStep(this.proto.lots)
                .setPriceUnitType(priceUnitType)
                .setDigits(resultDigits)
                .setPreviousDayClosePrice(0)
                .build()

            // Synthetic symbols are marked fake, which makes profit math use the proto's server
            // values instead of live prices.
            this.symbol = Symbol(symbolProto)
            this.symbol.isFake = true
            this.symbol.bid = 0
            this.symbol.ask = 0
            // Bid and ask both take the reference price, converted to integer form by
            // PriceConverter, only when it is positive; otherwise they stay 0.
            if (bigDecimal.compareTo(BigDecimal.ZERO) > 0) {
                val price: Int = PriceConverter.toInteger(bigDecimal.toDouble(), resultDigits)
                this.symbol.ask = price
                this.symbol.bid = price
            }
            // unsubscribe passes false here, so a synthetic symbol built there keeps whatever
            // trade type and disabled state the Symbol constructor gives it.
            if (withNotAvailable) {
                this.symbol.tradeType = TradeTypeProto.NOT_AVAILABLE
                this.symbol.isDisabled = true
            }
        } else {
            // This is the shared instance from SymbolManager's map, so setting isFake false
            // affects that shared object.
            this.symbol = symbol
            this.symbol.isFake = false
        }
    }

    /**
     * Acts only on a synthetic symbol with a non-empty id. When SymbolManager now has the order's
     * symbol, it re-resolves the symbol and posts an ALL update.
     */
    private fun checkSymbolStillFake(symbol: Symbol) {
        if (symbol.isFake && symbol.id.isNotNullAndEmpty()
        ) {
            if (this.symbolManager.allSymbolsAsMap[this.proto.symbol] != null) {
                setupFakeSymbolIfNoSymbol(true)
                OrderRxBus.post(UpdatedOrderEvent(OrderUpdateType.ALL, this, false))
            }
        }
    }

    /**
     * Does nothing for a synthetic symbol apart from clearing the dead flag. Otherwise it starts
     * streaming for the main symbol and every exchange symbol, asks for last prices of those
     * without valid prices, and finally installs the tick listener.
     */
    fun subscribe() {
        this.isDeadOrder = false
        if (!symbol.isFake) {
            symbol.getLastUpdate(this)

            this.lightStreamerManager.subscribe(this.symbol)
            // Collects the ids of exchange symbols whose prices are missing or invalid. One
            // UpdateLastPricesEvent requests all of them at once.
            val exchangeSymbolsWithoutPrices = ArrayList<String>()
            for (symbol in exchangeSymbols) {
                this.lightStreamerManager.subscribe(symbol)
                if (!symbol.hasReceivedPrices() || symbol.hasInvalidPrices()) {
                    exchangeSymbolsWithoutPrices.add(symbol.id)
                }
            }

            // The event is posted only when at least one exchange symbol still lacks prices.
            if (exchangeSymbolsWithoutPrices.isNotEmpty()) {
                SymbolRxBus.post(
                    UpdateLastPricesEvent(exchangeSymbolsWithoutPrices)
                )
            }
            setupListeners()
        }
    }

    /**
     * With withDeadOrder true, the first call re-resolves the symbol without the not-available
     * flags. The symbol stays real while SymbolManager still has it and becomes synthetic
     * otherwise. The call also forgets the exchange symbols, and any exception from that step is
     * ignored. The listener is disposed in every case.
     */
    fun unsubscribe(withDeadOrder: Boolean = true) {
        if (withDeadOrder && !this.isDeadOrder) {
            this.isDeadOrder = true
            try {
                this.setupFakeSymbolIfNoSymbol(false)
                this.exchangeSymbols.clear()
            } catch (e: Exception) {
            }
        }
        // Disposal runs even when the dead-order step was skipped, which is the path
        // handleSymbolUpdateReceived takes with withDeadOrder false.
        clearListeners()
    }

// region Profit calculation
    /**
     * Calculates the pnl of the order, converting it to the account deposit currency
     * when the symbol profit currency differs from it.
     */
    private fun calculateProfit(symbol: Symbol) {
        // Live pnl for a real symbol. BUY uses bid minus open; every other type uses open minus
        // ask. For example, a BUY opened at 1.10000 with bid 1.10250, contract size 100000, 2 lots
        // and denominator 1 gives 0.00250 × 100000 × 2 = 500 before conversion.
        if (!symbol.isFake) {
            var openPriceDiffWithPrice: BigDecimal
            // The symbol's stored bid and ask are turned into decimals using its digits before any
            // arithmetic with openPrice.
            val bid = PriceConverter.toDouble(
                symbol.getBidForScreen(tradeScreen),
                symbol.digits
            ).toBigDecimal()
            val ask = PriceConverter.toDouble(
                symbol.getAskForScreen(tradeScreen),
                symbol.digits
            ).toBigDecimal()

            openPriceDiffWithPrice =
                if (orderType == OrderTypeProto.BUY) bid.subtract(openPrice) else openPrice.subtract(
                    ask
                )


            // The contract size denominator divides only when it is non-zero; otherwise the
            // product is used as is.
            openPriceDiffWithPrice = if (symbol.contractSizeDenominator.compareTo(
                    BigDecimal.ZERO
                ) != 0
            ) { // Avoid division by zero
                openPriceDiffWithPrice
                    .multiply(symbol.contractSize).multiply(lots)
                    .divide(
                        symbol.contractSizeDenominator,
                        RoundingMode.HALF_EVEN
                    )
            } else {
                openPriceDiffWithPrice
                    .multiply(symbol.contractSize).multiply(
                        lots
                    )
            }

            // Conversion happens only when the profit currency differs from the deposit currency.
            // CFD_LEVERAGE symbols convert from their base currency instead of their profit
            // currency.
            if (symbol.profitCurrency != this.accountManager.account.depositCurrency) {
                openPriceDiffWithPrice =
                    this.calculateExchange(
                        openPriceDiffWithPrice,
                        if ((symbol.categoryType == CategoryTypeProto.CFD_LEVERAGE)) symbol.baseCurrency else symbol.profitCurrency,
                        this.accountManager.account.depositCurrency
                    )
            }
            // The stored value already includes swap and commission, so the pnl getter only
            // rescales it.
            this.rawPnl = openPriceDiffWithPrice.scaleToPnl().add(swap)
                .add(commission)
        } else {
            // A synthetic symbol has no live prices, so the server's profit, swap and commission
            // are used.
            this.rawPnl =
                this.proto.profit.toBigDecimal().scaleToPnl()
                    .add(this.proto.swap.toBigDecimal().scaleToSwap())
                    .add(this.proto.commission.toBigDecimal().scaleToCommission())
        }
    }

    /**
     * Same formula as calculateProfit, but with the given volume instead of lots, and nothing is
     * stored. For a synthetic symbol, the bare price difference is returned without contract size
     * or conversion. The order's full swap and commission are added whatever the volume.
     */
    fun calculatePartialCloseProfit(volume: BigDecimal): BigDecimal {
        val bid = PriceConverter.toDouble(
            symbol.getBidForScreen(tradeScreen),
            symbol.digits
        ).toBigDecimal()
        val ask = PriceConverter.toDouble(
            symbol.getAskForScreen(tradeScreen),
            symbol.digits
        ).toBigDecimal()

        var openPriceDiffWithPrice: BigDecimal =
            if (orderType == OrderTypeProto.BUY) bid.subtract(openPrice) else openPrice.subtract(
                ask
            )

        if (!symbol.isFake) {
            openPriceDiffWithPrice = if (symbol.contractSizeDenominator.compareTo(
                    BigDecimal.ZERO
                ) != 0
            ) { // Avoid division by zero
                openPriceDiffWithPrice
                    .multiply(symbol.contractSize).multiply(volume)
                    .divide(
                        symbol.contractSizeDenominator,
                        RoundingMode.HALF_EVEN
                    )
            } else {
                openPriceDiffWithPrice
                    .multiply(symbol.contractSize).multiply(
                        volume
                    )
            }

            if (symbol.profitCurrency != this.accountManager.account.depositCurrency) {
                openPriceDiffWithPrice =
                    this.calculateExchange(
                        openPriceDiffWithPrice,
                        if (symbol.categoryType == CategoryTypeProto.CFD_LEVERAGE) symbol.baseCurrency else symbol.profitCurrency,
                        this.accountManager.account.depositCurrency
                    )
            }
        }
        return openPriceDiffWithPrice.scaleToPnl().add(swap).add(commission)
    }

    /**
     * Value of one pip or point for the given volume. A null or unparsable volume goes through
     * toBigDecimalOrZero. A synthetic symbol always yields 1.
     */
    fun calculatePipForConvertion(volume: String?): BigDecimal {
        if (symbol.isFake) {
            return BigDecimal.ONE.scaleToPnlUp()
        }
        var pipsValue: BigDecimal
        pipsValue =
            if (symbol.contractSizeDenominator.compareTo(BigDecimal.ZERO) != 0) { // Avoid division by zero
                volume.toBigDecimalOrZero()
                    .multiply(symbol.contractSize)
                    .divide(symbol.contractSizeDenominator, RoundingMode.HALF_EVEN)
            } else {
                volume.toBigDecimalOrZero()
                    .multiply(symbol.contractSize)
            }

        // For pips, the value is divided by 10^(digits-1). For example, volume "1", contract size
        // 100000 and 5 digits give 100000 / 10000 = 10. Points skip this division.
        if (symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS) {
            val divisor = BigDecimal(10.0.pow((symbol.digits - 1).toDouble()).toString())
            pipsValue = pipsValue.divide(divisor, RoundingMode.HALF_EVEN)
        }
        return pipsValue
    }

    /**
     * Tries both concatenation orders. For example, "EUR" and "USD" look up "EURUSD" first, then
     * "USDEUR". Returns null if neither exists.
     */
    fun getExchangeSymbol(firstPart: String, secondPart: String): Symbol? {
        var result: Symbol? =
            this.symbolManager.allSymbolsAsMap[firstPart + secondPart]
        if (result == null) {
            result = this.symbolManager.allSymbolsAsMap[secondPart + firstPart]
        }
        return result
    }

    /**
     * Adds the direct pair and both legs through the via currency to exchangeSymbols when they
     * exist and are new. It calls subscribe again if anything was added, so the new pairs start
     * streaming. Only the direct pair is returned.
     */
    private fun addToExchangeSymbolsIfNeed(
        fromCurrency: String,
        toCurrency: String,
        viaCurrency: String
    ): Symbol? {
        val symbolName = getExchangeSymbol(fromCurrency, toCurrency)
        val symbolNameVia1 = getExchangeSymbol(fromCurrency, viaCurrency)
        val symbolNameVia2 = getExchangeSymbol(viaCurrency, toCurrency)

        var changed = false
        if (symbolName != null && !this.exchangeSymbols.contains(symbolName)) {
            this.exchangeSymbols.add(symbolName)
            changed = true
        }
        if (symbolNameVia1 != null && !this.exchangeSymbols.contains(symbolNameVia1)) {
            this.exchangeSymbols.add(symbolNameVia1)
            changed = true
        }
        if (symbolNameVia2 != null && !this.exchangeSymbols.contains(symbolNameVia2)) {
            this.exchangeSymbols.add(symbolNameVia2)
            changed = true
        }
        if (changed) {
            this.subscribe()
        }
        return symbolName
    }

    /**
     * Converts pnl with a direct pair when that pair has prices. If from is the pair's first
     * currency, pnl is multiplied by the rate; otherwise it is divided. A positive pnl uses the
     * bid to multiply and the ask to divide; a non-positive pnl uses the opposite sides. For
     * example, 50 GBP with GBPUSD bid 1.25000 gives 62.5 USD.
     */
    fun calculateExchange(
        pnl: BigDecimal,
        fromCurrency: String,
        toCurrency: String
    ): BigDecimal {
        val exchangeSymbol =
            addToExchangeSymbolsIfNeed(
                fromCurrency,
                toCurrency,
                SYMBOL_SYNTHETIC_USD
            )

        // Sends one debug log per application instance when the exchange pair has prices but a
        // non-positive clean bid or ask. The application-wide flag stops repeats, and logging
        // failures are ignored.
        if (!ActivTraderApplication.instance.divideByZeroLogWasSent && exchangeSymbol != null
            && exchangeSymbol.hasReceivedPricesOld() && (exchangeSymbol.cleanBid <= 0 || exchangeSymbol.cleanAsk <= 0)
        ) {
            try {
                this.logManager.sendToLogger(
                    LoggerMessageType.DEBUG,
                    "CRASH-DIVIDE-BY-ZERO",
                    "orderId: $id, symbol: $symbolId, lots: ${lots.toDouble()}, pnl from proto: ${this.proto.profit}, symbolAsk:${symbol.ask}, symbolBid:\$, ${symbol.bid}symbolCleanAsk:\$, ${symbol.cleanAsk}symbolCleanBid:\$, ${symbol.cleanBid}symbolMarkupAsk:\$, ${symbol.priceMarkup.markupAsk}symbolMarkupBid:\$, ${symbol.priceMarkup.markupBid}exchangeSymbol: ${exchangeSymbol.id},exchangeSymbolAsk:${exchangeSymbol.ask}, exchangeSymbolBid:\$, ${exchangeSymbol.bid}exchangeSymbolCleanAsk:\$, ${exchangeSymbol.cleanAsk}exchangeSymbolCleanBid:\$, ${exchangeSymbol.cleanBid}exchangeSymbolMarkupAsk:\$, ${exchangeSymbol.priceMarkup.markupAsk}exchangeSymbolMarkupBid:\$, ${exchangeSymbol.priceMarkup.markupBid}"
                )
                ActivTraderApplication.instance.divideByZeroLogWasSent = true
            } catch (_: Exception) { }
        }

        // hasReceivedPrices gates the conversion. Division keeps pnl's scale with HALF_EVEN, so
        // 1000.00 JPY over a USDJPY ask of 150.000 gives 6.67.
        return if (exchangeSymbol != null && exchangeSymbol.hasReceivedPrices()) {
            if (exchangeSymbol.id.startsWith(fromCurrency)) {
                pnl.multiply(
                    PriceConverter.toDouble(
                        if (pnl.compareTo(BigDecimal.ZERO) > 0) exchangeSymbol.cleanBid else exchangeSymbol.cleanAsk,
                        exchangeSymbol.digits
                    ).toBigDecimal()
                )
            } else {
                pnl.divide(
                    PriceConverter.toDouble(
                        if (pnl.compareTo(BigDecimal.ZERO) > 0) exchangeSymbol.cleanAsk else exchangeSymbol.cleanBid,
                        exchangeSymbol.digits
                    ).toBigDecimal(), RoundingMode.HALF_EVEN
                )
            }
        } else if (fromCurrency.isNotNullAndEmpty() && fromCurrency != SYMBOL_SYNTHETIC_USD
            && toCurrency.isNotNullAndEmpty() && toCurrency != SYMBOL_SYNTHETIC_USD
        ) {
            // Sometimes pnl is not in the account currency. So in this case we convert it twice:
            // 1. From custom currency to USD
            // 2. From USD to account currency (like USDCHF)
            val pnlWithUSDCurrency =
                this.calculateExchange(
                    pnl,
                    fromCurrency, SYMBOL_SYNTHETIC_USD
                )
            // Each of the two inner calls has USD on one side, so it cannot re-enter this branch.
            // If no rate exists, it falls through and returns its input unchanged, which ends the
            // recursion.
            this.calculateExchange(
                pnlWithUSDCurrency,
                SYMBOL_SYNTHETIC_USD, toCurrency
            )
        } else {
            // With no usable pair and USD already on one side, or an empty currency, the amount is
            // returned unconverted.
            pnl
        }
    }

    /**
     * Normalizes rawPnl to the scaled pnl for real symbols, or to zero for synthetic ones, then
     * posts a PNL event.
     */
    fun sendPNLUpdate() {
        this.rawPnl = if (!symbol.isFake) this.pnl else BigDecimal.ZERO
        OrderRxBus.post(UpdatedOrderEvent(OrderUpdateType.PNL, this))
    }

    /**
     * For a real symbol, the event carries zero, since sendPNLUpdate rescales the zeroed raw
     * value. For a synthetic symbol, the pnl getter keeps reading the proto's profit.
     */
    fun sendClosedOrderUpdate() {
        // reset PNL and then send update.
        this.rawPnl = BigDecimal.ZERO
        this.sendPNLUpdate()
    }

    /**
     * Getter: a synthetic symbol reports the server's profit plus swap plus commission, and a real
     * symbol reports the scaled rawPnl. The setter stores the raw value unscaled.
     */
    var pnl: BigDecimal
        get() {
            return if (symbol.isFake) {
                proto.profit.toBigDecimal().scaleToPnl()
                    .add(proto.swap.toBigDecimal().scaleToSwap())
                    .add(proto.commission.toBigDecimal().scaleToCommission())
            } else {
                this.rawPnl.scaleToPnl()
            }
        }
        set(rawPnl) {
            this.rawPnl = rawPnl
        }

    //endregion

    val isBuyOrder: Boolean
        get() = proto.orderType == (OrderTypeProto.BUY) || proto.orderType == (OrderTypeProto.BUY_LIMIT) || proto.orderType == (
                OrderTypeProto.BUY_STOP
                )

    /**
     * Pullback orders always get the pullback label. BUY_STOP and SELL_LIMIT switch to the market
     * labels when isOutOfHoursOrderPosition holds. Types without a label, such as UNKNOWN, show
     * the enum name.
     */
    val orderTypeInText: String
        get() {
            return if (isPullbackOrder) {
                ResourcesProvider.getString(R.string.text_pullback)
            } else {
                when (proto.orderType) {
                    OrderTypeProto.BUY_STOP -> {
                        if (isOutOfHoursOrderPosition) {
                            ResourcesProvider.getString(R.string.text_buy_market)
                        } else {
                            ResourcesProvider.getString(R.string.text_buy_stop)
                        }
                    }
                    OrderTypeProto.BUY_LIMIT -> ResourcesProvider.getString(R.string.text_buy_limit)
                    OrderTypeProto.SELL_STOP -> ResourcesProvider.getString(R.string.text_sell_stop)
                    OrderTypeProto.SELL_LIMIT -> {
                        if (isOutOfHoursOrderPosition) {
                            ResourcesProvider.getString(R.string.text_sell_market)
                        } else {
                            ResourcesProvider.getString(R.string.text_sell_limit)
                        }
                    }
                    OrderTypeProto.BUY -> ResourcesProvider.getString(R.string.text_buy)
                    OrderTypeProto.SELL -> ResourcesProvider.getString(R.string.text_sell)
                    else -> proto.orderType.name
                }
            }
        }

    /**
     * Buy types give the "buy_" prefix; every other type, UNKNOWN included, gives "sell_". For
     * example, a BUY_LIMIT with id 42 yields "buy_42".
     */
    val orderSimpleTypeAndId: String
        get() = (if ((orderType == OrderTypeProto.BUY) || (orderType == OrderTypeProto.BUY_LIMIT) || (orderType == OrderTypeProto.BUY_STOP)) "buy_" else "sell_") + this.id

    //region Symbol updates
    private fun setupListeners() {
        // Disposing first means repeated subscribe calls leave a single listener. Events are
        // handled on the computation scheduler, off the main thread.
        updatedSymbolSubscription?.dispose()
        updatedSymbolSubscription = SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { handleSymbolUpdateReceived(it) }
    }

    /**
     * The reference is kept after disposal; a later setupListeners disposes it again before
     * replacing it.
     */
    private fun clearListeners() {
        updatedSymbolSubscription?.dispose()
    }

    /**
     * Ignores ticks while logged out. When OrderManager reports the order as not safe to update,
     * it only stops listening. Otherwise it handles ALL or PRICE_RELATED events for this order's
     * real symbol.
     */
    fun handleSymbolUpdateReceived(event: UpdatedSymbolEvent) {
        if (!this.accountManager.isLoggedIn) return

        if (!this.orderManager.isSafeToUpdate(this)) {
            this.unsubscribe(false)
            return
        }
        if (event.symbol != null && (event.updateType == SymbolUpdateType.ALL || event.updateType == SymbolUpdateType.PRICE_RELATED) && !symbol.isFake && event.symbolId == symbol.id) {
            // Without prices yet, the pnl falls back to the server's values, and the close price,
            // trailing stop and pullback are left untouched.
            if (!symbol.hasReceivedPrices()) {
                this.rawPnl =
                    proto.profit.toBigDecimal().scaleToPnlUp()
                        .add(proto.swap.toBigDecimal().scaleToSwap())
                        .add(proto.commission.toBigDecimal().scaleToCommission())
                return
            }
            // SELL, BUY_LIMIT and BUY_STOP take the close price from the ask; BUY, SELL_LIMIT and
            // SELL_STOP take it from the bid. Other types keep the previous close price.
            if (OrderTypeProto.SELL == orderType || OrderTypeProto.BUY_LIMIT == orderType || OrderTypeProto.BUY_STOP == orderType) {
                rawClosePrice = PriceConverter.toDouble(
                    event.symbol!!.getAskForScreen(tradeScreen),
                    event.symbol!!.digits
                ).toBigDecimal()
            } else if (OrderTypeProto.BUY == orderType || OrderTypeProto.SELL_LIMIT == orderType || OrderTypeProto.SELL_STOP == orderType) {

                rawClosePrice = PriceConverter.toDouble(
                    event.symbol!!.getBidForScreen(tradeScreen),
                    event.symbol!!.digits
                ).toBigDecimal()

            }

            // Open positions recompute live profit; pending orders only republish their current
            // pnl.
            if (this.orderManager.hasPositionsOrder(this.id)) {
                this.calculateProfit(event.symbol!!)
                // Compares the server profit, which excludes swap and commission, with the
                // computed pnl, which includes them. When they match, the pnl is rebuilt from the
                // proto with swap and commission added.
                if (proto.profit.toBigDecimal().compareTo(this.pnl) != 0) {
                    this.pnl = this.pnl.scaleToPnlUp()
                    this.sendPNLUpdate()
                } else {
                    this.pnl =
                        proto.profit.toBigDecimal().scaleToPnlUp()
                            .add(proto.swap.toBigDecimal().scaleToSwap())
                            .add(proto.commission.toBigDecimal().scaleToCommission())
                    this.sendPNLUpdate()
                }
            } else if (this.orderManager.hasPendingOrder(this.id)) {
                this.sendPNLUpdate()
            }
            // Runs after the pnl work and with notify on, so trailing stop and activation price
            // changes each post their own event.
            this.setStopLossWithTrailingStop(true)
            this.setPullbackEntryTailingStopActivationPrice(true)
        }
    }

    /**
     * Left empty; ticks are handled by handleSymbolUpdateReceived through the SymbolRxBus
     * listener.
     */
    override fun onSymbolUpdate(event: UpdatedSymbolEvent) {
    }

    //endregion

    //region Trailing Stop calculations

    val trailingStopLoss: BigDecimal
        get() = if (rawTrailingStopLoss == BigDecimal.ZERO) {
            // While no trailing value is stored, the fixed stop loss is shown instead.
            this.stopLoss.scaleToPrice(symbol.digits)
        } else {
            this.rawTrailingStopLoss.scaleToPrice(symbol.digits)
        }

    /**
     * Positions ratchet the stop. A SELL recomputes buy price plus distance and accepts it when
     * lower, or when nothing is set. A BUY recomputes sell price minus distance and accepts it
     * only when higher than the current value, which starts from stopLoss. For example, a SELL
     * with ask 1.2000 and distance 0.0020 gives 1.2020. Later, ask 1.1950 gives 1.1970, which is
     * accepted, while ask 1.2050 gives 1.2070, which is rejected. Events post only when notify is
     * true.
     */
    fun setStopLossWithTrailingStop(notify: Boolean = true) {
        if (isTrailingStopOrder) {
            if (orderType == OrderTypeProto.SELL) { // For SELL POSITION
                val newStopLossDiff: BigDecimal =
                    (if (isPosition) symbol.getBuyForScreen(tradeScreen) else openPrice).add(
                        OrderFieldsOperations.getTrailingStopToPrice(trailingStopTier1Distance, symbol)
                    )
                if (this.trailingStopLoss.signum() == 0 || newStopLossDiff.compareTo(this.trailingStopLoss) < 0) {
                    this.rawTrailingStopLoss = newStopLossDiff
                    if (notify) {
                        OrderRxBus.post(UpdatedOrderEvent(OrderUpdateType.TRAILING_STOP_STOP_LOSS, this))
                    }
                }
            } else if (orderType == OrderTypeProto.BUY) { // For BUY POSITION
                val newStopLossDiff: BigDecimal =
                    (if (isPosition) symbol.getSellForScreen(tradeScreen) else openPrice).subtract(
                        OrderFieldsOperations.getTrailingStopToPrice(trailingStopTier1Distance, symbol)
                    )
                if (newStopLossDiff.compareTo(this.trailingStopLoss) > 0) {
                    this.rawTrailingStopLoss = newStopLossDiff
                    if (notify) {
                        OrderRxBus.post(UpdatedOrderEvent(OrderUpdateType.TRAILING_STOP_STOP_LOSS, this))
                    }
                }
            } else if (orderType == OrderTypeProto.SELL_LIMIT || orderType == OrderTypeProto.SELL_STOP) {
                // Pending orders get their stop recomputed on every call, with no ratchet and no
                // event.
                if (isPullbackOrder) {
                    if (isPullbackOrderActive) { // Move it price up same as activation price when SELL_STOP order triggers
                        this.rawTrailingStopLoss =
                            this.pullbackTailingStopActivationPrice.add(
                                OrderFieldsOperations.getTrailingStopToPrice(
                                    trailingStopTier1Distance,
                                    symbol
                                )
                            )
                    } else { // Execute SELL_LIMIT on pullback price
                        // Open minus pullback distance plus trailing distance. For example, 1.2000
                        // - 0.0030 + 0.0020 = 1.1990.
                        this.rawTrailingStopLoss = this.openPrice
                            .subtract(
                                OrderFieldsOperations.getTrailingStopToPrice(
                                    pullbackTrailingStop, symbol
                                )
                            )
                            .add(
                                OrderFieldsOperations.getTrailingStopToPrice(
                                    trailingStopTier1Distance,
                                    symbol
                                )
                            )
                    }
                } else {
                    this.rawTrailingStopLoss =
                        this.openPrice.add(
                            OrderFieldsOperations.getTrailingStopToPrice(
                                trailingStopTier1Distance,
                                symbol
                            )
                        )
                }
            } else if (orderType == OrderTypeProto.BUY_LIMIT || orderType == OrderTypeProto.BUY_STOP) {
                if (isPullbackOrder) {
                    if (isPullbackOrderActive) { // Move it price down as same as activation price when BUY_STOP order triggers
                        this.rawTrailingStopLoss =
                            this.pullbackTailingStopActivationPrice.subtract(
                                OrderFieldsOperations.getTrailingStopToPrice(
                                    trailingStopTier1Distance, symbol
                                )
                            )
                    } else { // Execute BUY_LIMIT on pullback price
                        // Open plus pullback distance minus trailing distance. For example, 1.2000
                        // + 0.0030 - 0.0020 = 1.2010.
                        this.rawTrailingStopLoss = this.openPrice
                            .add(
                                OrderFieldsOperations.getTrailingStopToPrice(
                                    pullbackTrailingStop, symbol
                                )
                            )
                            .subtract(
                                OrderFieldsOperations.getTrailingStopToPrice(
                                    trailingStopTier1Distance,
                                    symbol
                                )
                            )
                    }
                } else {
                    this.rawTrailingStopLoss =
                        this.openPrice.subtract(
                            OrderFieldsOperations.getTrailingStopToPrice(
                                trailingStopTier1Distance, symbol
                            )
                        )
                }
            }
        } else { // No TSL
            // A zero here makes trailingStopLoss show the plain stop loss.
            this.rawTrailingStopLoss = BigDecimal.ZERO
        }
    }
    //endregion

    // region Pullback order functions
    val isPullbackOrderActive: Boolean
        get() = isPullbackOrder && (orderType == OrderTypeProto.BUY_STOP || orderType == OrderTypeProto.SELL_STOP)

    /**
     * A zero raw value makes this fall back to the open price, both for display and as the
     * comparison base in the setter below.
     */
    val pullbackTailingStopActivationPrice: BigDecimal
        get() {
            if (rawPullbackTailingStopActivationPrice == BigDecimal.ZERO) {
                return this.openPrice.scaleToPrice(symbol.digits)
            }
            return this.rawPullbackTailingStopActivationPrice.scaleToPrice(symbol.digits)
        }

    /**
     * Active pullbacks track the market one way only. SELL_STOP uses sell price minus pullback
     * distance and accepts it only when higher. BUY_STOP uses buy price plus distance and accepts
     * it only when lower. For example, a BUY_STOP with ask 1.1000 and distance 0.0030 gives
     * 1.1030, which replaces 1.1050. The reset flag zeroes the value first, so the comparison
     * restarts from the open price.
     */
    fun setPullbackEntryTailingStopActivationPrice(
        notify: Boolean = true,
        resetPullbackTailingStopActivationPrice: Boolean = false
    ) {
        if (isPullbackOrder) { // Set per 1 tick
            if (isPullbackOrderActive) {
                if (resetPullbackTailingStopActivationPrice) {
                    this.rawPullbackTailingStopActivationPrice = BigDecimal.ZERO
                }
                if (orderType == OrderTypeProto.SELL_STOP) { // Per every TICK decrease distance by current tick
                    val newRawPullbackTailingStopActivationPrice =
                        symbol.getSellForScreen(tradeScreen).subtract(
                            OrderFieldsOperations.getTrailingStopToPrice(this.pullbackTrailingStop, symbol)
                        )
                    if (newRawPullbackTailingStopActivationPrice.compareTo(this.pullbackTailingStopActivationPrice) > 0) {
                        this.rawPullbackTailingStopActivationPrice = newRawPullbackTailingStopActivationPrice
                        if (notify) {
                            OrderRxBus.post(UpdatedOrderEvent(OrderUpdateType.PULLBACK_ACTIVATION_PRICE, this))
                        }
                    }
                } else if (orderType == OrderTypeProto.BUY_STOP) { // Per every TICK increase distance by current tick
                    val newRawPullbackTailingStopActivationPrice =
                        symbol.getBuyForScreen(tradeScreen).add(OrderFieldsOperations.getTrailingStopToPrice(this.pullbackTrailingStop, symbol))
                    if (newRawPullbackTailingStopActivationPrice.compareTo(this.pullbackTailingStopActivationPrice) < 0) {
                        this.rawPullbackTailingStopActivationPrice = newRawPullbackTailingStopActivationPrice
                        if (notify) {
                            OrderRxBus.post(UpdatedOrderEvent(OrderUpdateType.PULLBACK_ACTIVATION_PRICE, this))
                        }
                    }
                }
            } else { // Fixed activation price - so set it directly at open price
                // Pullback LIMIT orders are inactive pullbacks, and their activation price is
                // pinned to the open price.
                this.rawPullbackTailingStopActivationPrice = this.openPrice
            }
        } else {
            // Orders without a pullback keep zero, so the getter reports the open price.
            this.rawPullbackTailingStopActivationPrice = BigDecimal.ZERO
        }
    }
//endregion

    //region Order flag getters
    val isPosition: Boolean
        get() = proto.orderType == OrderTypeProto.BUY || proto.orderType == OrderTypeProto.SELL

    /**
     * Every type other than BUY and SELL counts as pending, UNKNOWN included.
     */
    val isPending: Boolean
        get() = !this.isPosition

    /**
     * True when the open price equals one unit of the last digit (5 digits gives 0.00001) or
     * exactly 10000000. compareTo ignores scale, so 10000000.00 also matches.
     */
    val isOutOfHoursOrderPosition: Boolean
        get() {
            return this.openPrice.compareTo(BigDecimal.ONE.divide(BigDecimal.TEN.pow(symbol.digits))) == 0
                    || this.openPrice.compareTo(BigDecimal.valueOf(10000000)) == 0
        }

    /**
     * Each tier flag tests only whether its proto value is positive; the tiers are not checked
     * against each other.
     */
    val isTrailingStopOrder: Boolean
        get() = proto.trailingStopTier1 > 0.0

    val isProgressiveTrailingStopOrder: Boolean
        get() = proto.trailingStopTier2 > 0.0

    val isProgressiveTrailingStopOrderFull: Boolean
        get() = proto.trailingStopTier3 > 0.0

    val isStopLossOrder: Boolean
        get() = proto.stopLoss > 0.0

    val isTakeProfitOrder: Boolean
        get() = proto.takeProfit > 0.0

    /**
     * Needs a non-zero pullback distance and a non-market type, so BUY and SELL positions are
     * never pullbacks.
     */
    val isPullbackOrder: Boolean
        get() = proto.pullbackTrailingStopTier1 != 0.0 && orderType != (OrderTypeProto.BUY) && orderType != (OrderTypeProto.SELL)

    //endregion

    fun getLivePrice(tradeScreen: TradeScreen): BigDecimal {
        // On the close and modify screens, this returns the live opposite side for that screen:
        // sell price for BUY and buy price for any other type. Elsewhere it returns the last
        // tick's close price, or the proto's close price, rescaled.
        if (tradeScreen == TradeScreen.CLOSE_POSITION || tradeScreen == TradeScreen.MODIFY_POSITION) {
            return if (orderType == OrderTypeProto.BUY) {
                symbol.getSellForScreen(tradeScreen)
            } else {
                symbol.getBuyForScreen(tradeScreen)
            }
        }
        return closePrice?.scaleToPrice(symbol.digits)
            ?: BigDecimal.ZERO.scaleToPrice(symbol.digits)
    }

    //region Time functions
    val openTimeTimestamp: Long
        get() = proto.openTime

    /**
     * Passed straight through from the proto without conversion.
     */
    val closeTimeTimestamp: Long
        get() = proto.closeTime

    val lastExecutionTimeTimestamp: Long
        get() = proto.lastExecutionTime
    //endregion
}
