/*
 * Backs the screen for changing a pending order, or for modifying or closing an open position,
 * chosen by `orderId`. The first read of `order` looks it up in `OrderManager` (pending orders
 * first, then positions) and copies its fields into the inherited `newOrder` draft. Later edits to
 * the draft are compared with that order to set change and removal flags and to build modify,
 * close or partial-close messages. Bus subscriptions started in `init` and stopped in `onCleared`
 * turn order, symbol, chart and margin events into LiveData updates. The selected tab decides the
 * `TradeScreen`.
 */
package com.garbelix.app.ui.logged_in.trading.trades.modify

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import atplatform.idl.ATPlatformCommon.OrderTypeProto

import com.garbelix.app.R
import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.io.events.ActivatedOrderEvent
import com.garbelix.app.io.events.CanceledOrderEvent
import com.garbelix.app.io.events.ClosedOrderEvent
import com.garbelix.app.io.events.DeletedOrderEvent
import com.garbelix.app.io.events.ShowHideTabletFullScreenModeEvent
import com.garbelix.app.io.events.UpdatedOrderEvent
import com.garbelix.app.io.events.UpdatedPendingOrdersEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToMargin
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.io.ls.events.MarginRequirementCheckReceivedEvent
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import com.garbelix.app.io.models.NewOrder
import com.garbelix.app.io.models.Order
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SubscribingManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.ui.logged_in.trading.base.BaseNewModifyOrderViewModel
import com.garbelix.app.ui.logged_in.trading.base.BaseNewModifyOrderViewModel.OrderUpdate
import com.garbelix.app.ui.logged_in.trading.new_order.NewOrderViewModel
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType
import com.garbelix.app.ui.views.fields.trade_field.TradingEditTextValueFormat
import com.garbelix.app.utils.OrderFieldsOperations
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.TradeValueConverter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

import javax.inject.Inject

/**
 * `subscribingManager` is used only by `requestOrder`, to subscribe to the order's symbol.
 * Construction also starts every bus subscription through the `init` block below.
 */
class ModifyOrderViewModel @Inject constructor(
    orderManager: OrderManager,
    accountManager: AccountManager,
    symbolManager: SymbolManager,
    var subscribingManager: SubscribingManager
) : BaseNewModifyOrderViewModel(orderManager, accountManager, symbolManager) {

    /**
     * Set synchronously in `requestOrder` and posted from the bus handlers, always carrying the
     * current `order`, which may be null.
     */
    private val _orderUpdateLiveData = MutableLiveData<OrderUpdate>()
    /**
     * One marker for every way the order leaves this screen: activated, closed, deleted, canceled,
     * missing after a pending-list refresh, or its symbol became not available.
     */
    private val _orderActivatedClosedDeletedLiveData = MutableLiveData<OrderActivatedClosedDeleted>()
    private val _chartFullScreenModeChangedLiveData = MutableLiveData<ChartFullScreenMode>()
    /**
     * Posted only when the order's lots differ from `lastMaxOrderLots`, so the view can rebuild
     * its volume slider.
     */
    private val _reloadSliderLiveData = MutableLiveData<OrderUpdate>()
    /**
     * Carries `symbol.canDoTradeActions(false)`, and only for out-of-hours order positions.
     */
    private val _showHideMarketClosedIfOutOfHoursLiveData = MutableLiveData<Boolean>()
    private val _marginRequirementCheckUpdateLiveData = MutableLiveData<NewOrderViewModel.MarginRequirementCheckUpdate>()
    /**
     * Carries the symbol's `isDisabled` flag from each matching symbol update.
     */
    private val _symbolEnableDisableLiveData = MutableLiveData<Boolean>()

    val orderUpdateLiveData: LiveData<OrderUpdate> get() = _orderUpdateLiveData
    val orderActivatedClosedDeletedLiveData: LiveData<OrderActivatedClosedDeleted> get() = _orderActivatedClosedDeletedLiveData
    val chartFullScreenModeChangedLiveData: LiveData<ChartFullScreenMode> get() = _chartFullScreenModeChangedLiveData
    val reloadSliderLiveData: LiveData<OrderUpdate> get() = _reloadSliderLiveData
    val showHideMarketClosedIfOutOfHoursLiveData: LiveData<Boolean> get() = _showHideMarketClosedIfOutOfHoursLiveData
    val marginRequirementCheckUpdateLiveData: LiveData<NewOrderViewModel.MarginRequirementCheckUpdate> get() = _marginRequirementCheckUpdateLiveData
    val symbolEnableDisableLiveData: LiveData<Boolean> get() = _symbolEnableDisableLiveData

    /**
     * Read by the `order` lookup and by the order-id filters in `setupListeners`. Those filters
     * read it at event time, so a later assignment takes effect without resubscribing.
     */
    var orderId: Long = 0
    var isAlreadySet: Boolean = false

    /**
     * Each handle is kept so that `clearListeners` can dispose it.
     */
    private var activatedOrderSubscription: Disposable? = null
    private var closedOrderSubscription: Disposable? = null
    private var deletedOrderSubscription: Disposable? = null
    private var canceledOrderSubscription: Disposable? = null
    private var updatedPendingOrdersSubscription: Disposable? = null
    private var updatedOrderSubscription: Disposable? = null
    private var updatedSymbolSubscription: Disposable? = null
    private var showFullScreenChartSubscription: Disposable? = null
    private var marginRequirementCheckSubscription: Disposable? = null

    /**
     * While the draft is a pullback order, the trigger-price field shows the entry-price hint
     * instead of the base hint.
     */
    override fun getPullbackTriggerPriceFieldHint(): String =
        if (newOrder.isPullbackOrderActive) ResourcesProvider.getString(R.string.text_entry_price) else super.getPullbackTriggerPriceFieldHint()

    /**
     * Reading `order` here triggers the lazy lookup and draft fill on the first call. If no order
     * is found, nothing happens. `value` is set directly, so this must run on the main thread.
     */
    fun requestOrder() {
        order?.let {
            _orderUpdateLiveData.value = OrderUpdate(it)
            subscribingManager.subscribeForNewModifyCloseOrder(it.symbol)
            loadVolumeValues(it)
        }
    }

    /**
     * `fillVolumeSteps` runs before `progressToLotsMap` is read. Only positions get their own
     * partial-close map; pending orders use the symbol's map, as chosen in
     * `getPartialCloseProgressToLotsMapForOrder`.
     */
    private fun loadVolumeValues(order: Order) {
        order.symbol.fillVolumeSteps()

        if (order.isPosition) {
            partialCloseProgressToLotsMap.clear()
            partialCloseProgressToLotsMap.putAll(getVolumeSliderValues(order))
        }
    }

    /**
     * Keeps the symbol's slider steps whose lots do not exceed the order's lots, then makes sure
     * the order's exact lots are the last step. Example: steps {0:0.1, 1:0.5, 2:1.0, 3:2.0} with
     * 1.5 lots keep keys 0 to 2, find no exact match, and add 3 -> 1.5.
     */
    private fun getVolumeSliderValues(order: Order): Map<Int, BigDecimal> {
        val progressToVolumeMap = mutableMapOf<Int, BigDecimal>()

        progressToVolumeMap.putAll(order.symbol.progressToLotsMap.filter { it.value <= order.lots })
        // `compareTo` is used rather than `equals` because BigDecimal `equals` also compares
        // scale, so 1.0 and 1.00 would not match.
        for (value in progressToVolumeMap.values) {
            if (value.compareTo(order.lots) == 0) return progressToVolumeMap
        }
        // The new key is the number of kept entries, so it lands one past the last key when the
        // kept keys run from 0 to n-1.
        progressToVolumeMap[progressToVolumeMap.size] = order.lots

        return progressToVolumeMap
    }

    /**
     * Positions get the trimmed map built by `loadVolumeValues`. Pending orders get the symbol's
     * full map. With no order or no symbol, the result is an empty map.
     */
    fun getPartialCloseProgressToLotsMapForOrder(): Map<Int, BigDecimal> {
        order?.let {
            return when {
                it.isPosition -> partialCloseProgressToLotsMap
                symbol != null -> symbol!!.progressToLotsMap
                else -> mapOf()
            }
        }

        return mapOf()
    }

    /**
     * Runs from the `order` getter when the order is first loaded, seeding the draft. Values and
     * their converted twins start equal to the raw order values.
     */
    private fun fillNewOrder(order: Order?) {
        order?.let {
            newOrder.symbolId = it.symbolId
            newOrder.symbolDigits = it.symbol.digits
            newOrder.tradeScreen = currentTradeScreen

            newOrder.orderId = it.id
            newOrder.orderType = it.orderType
            newOrder.volume = it.lots
            newOrder.convertedVolume = it.lots
            newOrder.trailingStopTier1Distance = it.trailingStopTier1Distance
            newOrder.trailingStopTier2Distance = it.trailingStopTier2Distance
            newOrder.trailingStopTier3Distance = it.trailingStopTier3Distance
            newOrder.trailingStopTier2Price = it.trailingStopTier2Price
            newOrder.trailingStopTier3Price = it.trailingStopTier3Price
            newOrder.openPrice = it.openPrice
            newOrder.takeProfit = it.takeProfit
            newOrder.convertedTakeProfit = it.takeProfit
            newOrder.stopLoss = it.stopLoss
            newOrder.convertedStopLoss = it.stopLoss

            // A position's volume field is always in lots. Otherwise the account's stored input
            // type is used, and `!!` throws if that number maps to no type.
            newOrder.volumeFieldValueType =
                if (it.isPosition) TradingEditTextValueType.LOTS else TradingEditTextValueType.fromInt(accountManager.account.orderDataVolumeInputType)!!

            newOrder.takeProfitFieldValueType = TradingEditTextValueType.fromInt(accountManager.account.orderDataInputType)!!
            newOrder.stopLossFieldValueType = TradingEditTextValueType.fromInt(accountManager.account.orderDataInputType)!!

            // Only pending orders copy the pullback and expiration fields. An expiration of 0 is
            // read as "no expiration", so `hasSetExpiration` is false.
            if (it.isPending) {
                newOrder.pullbackTriggerPrice = it.openPrice
                newOrder.pullbackTrailingStop = it.pullbackTrailingStop
                newOrder.hasSetExpiration = it.expiration != 0L
                newOrder.expirationSetByUser = it.expiration
            }

            // Runs after the copy because it may rewrite the `orderType` and `openPrice` just
            // taken from the order.
            setOutOfHoursNewOrderData()

            // Baseline that `handleOrderUpdate` compares against to detect a change in the order's
            // size.
            lastMaxOrderLots = it.lots
        }
    }

    /**
     * Before comparing, it refreshes the draft's removal flags and per-field change flags as a
     * side effect. It returns true at the first difference and false when nothing differs or there
     * is no order.
     */
    fun areFieldsChanged(): Boolean {
        order?.let {
            isTPSLTSRemoved(it, newOrder)
            setFieldsChanged()

            if (newOrder.orderType != it.orderType) return true
            // Volume edits are ignored on `MODIFY_POSITION`; there, volume only matters on the
            // close tab.
            if (newOrder.volume.compareTo(it.lots) != 0 && currentTradeScreen != TradeScreen.MODIFY_POSITION) return true
            // The draft's trailing distances are compared with the order's distances after
            // `getTrailingStopToPrice`, not with the raw stored values.
            if (newOrder.trailingStopTier1Distance.compareTo(OrderFieldsOperations.getTrailingStopToPrice(it.trailingStopTier1Distance, symbol)) != 0) return true
            if (newOrder.trailingStopTier2Distance.compareTo(OrderFieldsOperations.getTrailingStopToPrice(it.trailingStopTier2Distance, symbol)) != 0) return true
            if (newOrder.trailingStopTier3Distance.compareTo(OrderFieldsOperations.getTrailingStopToPrice(it.trailingStopTier3Distance, symbol)) != 0) return true
            if (newOrder.trailingStopTier2Price.compareTo(it.trailingStopTier2Price) != 0) return true
            if (newOrder.trailingStopTier3Price.compareTo(it.trailingStopTier3Price) != 0) return true
            if (newOrder.openPrice.compareTo(it.openPrice) != 0 && it.isPending) return true
            if (newOrder.takeProfit.compareTo(it.takeProfit) != 0) return true
            // A trailing-stop draft skips the stop-loss comparison, and the open price and
            // pullback fields count only for pending and pullback orders.
            if (!newOrder.isTrailingStopOrder && newOrder.stopLoss.compareTo(it.stopLoss) != 0) return true
            if (newOrder.pullbackTriggerPrice.compareTo(it.pullbackTriggerPrice) != 0 && it.isPullbackOrder) return true
            if (newOrder.pullbackTrailingStop.compareTo(OrderFieldsOperations.getTrailingStopToPrice(it.pullbackTrailingStop, symbol)) != 0 && it.isPullbackOrder) return true
            if (newOrder.expirationSetByUser != it.expiration) return true
        }

        return false
    }

    /**
     * Each removal flag becomes true only when the order had the feature and the draft no longer
     * does. Otherwise it is reset to false, so a flag from an earlier call does not linger.
     */
    private fun isTPSLTSRemoved(order: Order, newOrder: NewOrder) {
        if (order.expiration != 0L && newOrder.expirationSetByUser == 0L) {
            newOrder.isExpirationDateRemoved = true
        } else {
            newOrder.isExpirationDateRemoved = false
        }

        if (order.isTakeProfitOrder && !newOrder.isTakeProfitOrder) {
            newOrder.isTakeProfitRemoved = true
        } else {
            newOrder.isTakeProfitRemoved = false
        }

        // A stop loss on a trailing-stop order is not reported as a stop-loss removal; that case
        // is covered by `isTrailingStopRemoved`.
        if (order.isStopLossOrder && !order.isTrailingStopOrder && !newOrder.isStopLossOrder) {
            newOrder.isStopLossRemoved = true
        } else {
            newOrder.isStopLossRemoved = false
        }

        if (order.isTrailingStopOrder && !newOrder.isTrailingStopOrder) {
            newOrder.isTrailingStopRemoved = true
        } else {
            newOrder.isTrailingStopRemoved = false
        }
    }

    /**
     * Only asks the server on `MODIFY_ORDER`, meaning a pending order on the modify tab, and only
     * when a symbol is present. Unparseable text becomes zero. The answer arrives as
     * `MarginRequirementCheckReceivedEvent`.
     */
    fun requestMarginCheckRequirement(volumeText: String) {
        if (symbol != null && currentTradeScreen == TradeScreen.MODIFY_ORDER) {
            orderManager.requestMarginRequirementCheck(newOrder, volumeText.toBigDecimalOrZero())
        }
    }

    /**
     * Does nothing when there is no order or symbol.
     */
    fun sendSymbolPriceUpdate() {
        this.order?.symbol?.sendUpdate(SymbolUpdateType.PRICE_RELATED)
    }

    // While trading is unavailable, out-of-hours market orders are turned into pending orders and back
    private fun setOutOfHoursNewOrderData() {
        order?.let {
            if (it.isOutOfHoursOrderPosition) {
                it.symbol?.let { symbol ->
                    if (!symbol.canDoTradeActions(false)) {
                        // Maps BUY to BUY_STOP and SELL to SELL_LIMIT and leaves other types
                        // unchanged. The open price becomes one unit of the last decimal: with 5
                        // digits, 1 / 10^5 = 0.00001.
                        newOrder.orderType =
                            if (newOrder.orderType == OrderTypeProto.BUY) OrderTypeProto.BUY_STOP
                            else if (newOrder.orderType == OrderTypeProto.SELL) OrderTypeProto.SELL_LIMIT
                            else newOrder.orderType
                        newOrder.openPrice = BigDecimal.ONE.divide(BigDecimal.TEN.pow(symbol.digits))
                    } else if (symbol.canDoTradeActions(false)) {
                        newOrder.orderType =
                            if (newOrder.orderType == OrderTypeProto.BUY_STOP) OrderTypeProto.BUY
                            else if (newOrder.orderType == OrderTypeProto.SELL_LIMIT) OrderTypeProto.SELL
                            else newOrder.orderType
                        newOrder.openPrice = BigDecimal.ZERO
                    }
                }
            }
        }
    }

    /**
     * Returns null after showing an error, and null when the message was sent at once. Otherwise
     * it returns the built message unsent: when trade confirmation is on, or when `onlyGet` asks
     * only for the message.
     */
    override fun submitOrder(onlyGet: Boolean): LightStreamerMessage? {
        symbol?.let { s ->
            order?.let { o ->
                if (OrderFieldsOperations.isAboveGuaranteedStopLoss(newOrder, o)) {
                    StackedNotification.create()
                        .setRepeatType(StackedNotification.RepeatType.ONE)
                        .setContentType(StackedNotification.ContentType.ERROR)
                        .setText(ResourcesProvider.getString(R.string.text_above_guaranteed_stop_loss, o.guaranteedStopLoss.scaleToPrice(s.digits).toNumberString()))
                        .show()

                    return null
                }

                // Expiration is validated only for pending orders with a non-zero expiration set
                // by the user. A cleared expiration (0) skips the check.
                if (o.isPending && newOrder.hasSetExpiration && newOrder.expirationSetByUser != 0L && !OrderFieldsOperations.validateExpiration(newOrder.expirationSetByUser)) {
                    StackedNotification.create()
                        .setContentType(StackedNotification.ContentType.ERROR)
                        .setText(ResourcesProvider.getString(R.string.text_expiration_must_be_at_least_11_minutes))
                        .setRepeatType(StackedNotification.RepeatType.ONE)
                        .show()

                    return null
                }
            }
        }

        return when (currentTradeScreen) {
            TradeScreen.MODIFY_POSITION, TradeScreen.MODIFY_ORDER -> {
                // Re-applies the out-of-hours type and price mapping so the message reflects the
                // market state at send time, not at load time.
                setOutOfHoursNewOrderData()
                if (!accountManager.account.isTradeConfirmationEnabled && !onlyGet) {
                    orderManager.createModifyOrderMessage(newOrder).executeNow()
                    null
                } else {
                    orderManager.createModifyOrderMessage(newOrder) as LightStreamerMessage?
                }
            }
            TradeScreen.CLOSE_POSITION -> {
                if (!accountManager.account.isTradeConfirmationEnabled && !onlyGet) {
                    // Closing less than the full size sends a partial close. Example: with 2.0
                    // lots, volume 0.5 gives a partial close and volume 2.0 gives a full close.
                    if (newOrder.volume < order?.lots) {
                        orderManager.createPartialCloseOrderMessage(newOrder.orderId, newOrder.volume).executeNow()
                        null
                    } else {
                        orderManager.createCloseOrderMessage(newOrder.orderId, newOrder.volume).executeNow()
                        null
                    }
                } else {
                    if (newOrder.volume < order?.lots) {
                        orderManager.createPartialCloseOrderMessage(newOrder.orderId, newOrder.volume) as LightStreamerMessage?
                    } else {
                        orderManager.createCloseOrderMessage(newOrder.orderId, newOrder.volume) as LightStreamerMessage?
                    }
                }
            }
            else -> null
        }
    }

    /**
     * On the close tab, the upper bound for the typed volume is the position's own lots, scaled to
     * lot precision.
     */
    override fun validateVolume(symbol: Symbol, text: String): Boolean {
        return if (currentTradeScreen == TradeScreen.CLOSE_POSITION)
            OrderFieldsOperations.validateVolume(symbol, text, order?.lots?.scaleToLots().toString())
        else
            super.validateVolume(symbol, text)
    }

    /**
     * While the cached value is null, every read looks the order up again and refills the draft
     * when found. Once a non-null value is cached, it is returned as is.
     */
    var order: Order? = null
        get() {
            if (field == null) {
                // The field is assigned before `fillNewOrder`, so reads of `order` inside the fill
                // (through `currentTradeScreen` and `setOutOfHoursNewOrderData`) see the cached
                // value instead of starting another lookup.
                field = orderManager.getPendingOrder(orderId) ?: orderManager.getPositionsOrder(orderId)
                fillNewOrder(field)
            }

            return field
        }
        private set

    /**
     * Always derived from `order`; the backing field is never read.
     */
    override var symbol: Symbol? = null
        get() = order?.symbol
        protected set

    /**
     * Empty when there is no order, so the symbol-id filters then match only events with an empty
     * symbol id.
     */
    override var symbolId: String = String.EMPTY
        get() = order?.symbolId ?: ""
        protected set

    /**
     * The order is dropped before the subscriptions are disposed; any later read of `order` would
     * look it up again.
     */
    override fun onCleared() {
        super.onCleared()
        order = null
        clearListeners()
    }

    /**
     * A pending order is on `MODIFY_ORDER` for the modify tab and on `DELETE_ORDER` for the close
     * or info tab. Anything else, including no order, maps the tab to a position screen.
     */
    override val currentTradeScreen: TradeScreen
        get() {
            if (order?.isPending == true) {
                return if (currentModifyCloseOrderTabType == ModifyCloseOrderTabType.MODIFY) TradeScreen.MODIFY_ORDER else TradeScreen.DELETE_ORDER
            }

            return when {
                currentModifyCloseOrderTabType == ModifyCloseOrderTabType.MODIFY -> TradeScreen.MODIFY_POSITION
                currentModifyCloseOrderTabType == ModifyCloseOrderTabType.CLOSE -> TradeScreen.CLOSE_POSITION
                else -> TradeScreen.INFO_POSITION
            }
        }

    enum class ModifyCloseOrderTabType {
        MODIFY, CLOSE, INFO;

        companion object {
            /**
             * Maps by declaration order, so `fromInt(1)` is CLOSE and values outside 0 to 2 give
             * null; reordering the constants changes the mapping.
             */
            fun fromInt(value: Int): ModifyCloseOrderTabType? = values().find { value == it.ordinal }
        }
    }

    var currentModifyCloseOrderTabType: ModifyCloseOrderTabType = ModifyCloseOrderTabType.MODIFY
        set(value) {
            field = value
            // Retags the draft first, because the volume conversion below reads
            // `newOrder.tradeScreen`.
            newOrder.tradeScreen = currentTradeScreen

            order?.let { order ->
                symbol?.let { symbol ->
                    if (value == ModifyCloseOrderTabType.MODIFY || value == ModifyCloseOrderTabType.INFO) {
                        newOrder.volume = order.lots
                        newOrder.convertedVolume = getConvertedVolumeByValueType(symbol)
                    }
                }
            }
        }

    /**
     * For a MONEY volume field, it passes a LOTS format, then a MONEY format, then the lot volume
     * as text to `TradeValueConverter`, both formats built with the same side, symbol, screen and
     * open price. Unparseable output becomes zero. Any other field type keeps the lots unchanged.
     */
    private fun getConvertedVolumeByValueType(symbol: Symbol): BigDecimal {
        return if (newOrder.volumeFieldValueType == TradingEditTextValueType.MONEY) {
            TradeValueConverter.getValue(
                TradingEditTextValueFormat.create(TradingEditTextValueType.LOTS)
                    .setBuy(newOrder.isBuyOrder)
                    .setSymbol(symbol)
                    .setTradeScreen(newOrder.tradeScreen)
                    .setPendingPrice(newOrder.openPrice.toString()),
                TradingEditTextValueFormat.create(TradingEditTextValueType.MONEY)
                    .setBuy(newOrder.isBuyOrder)
                    .setSymbol(symbol)
                    .setTradeScreen(newOrder.tradeScreen)
                    .setPendingPrice(newOrder.openPrice.toString()),
                newOrder.volume.toString()
            ).toBigDecimalOrZero()
        } else {
            newOrder.volume
        }
    }

    /**
     * Lots last seen by `fillNewOrder` or `handleOrderUpdate`. Example: after a partial close from
     * 2.0 to 1.5 lots, the next update finds a difference and reloads the slider.
     */
    var lastMaxOrderLots: BigDecimal = BigDecimal.ZERO
    /**
     * Rebuilt by `loadVolumeValues` for positions only.
     */
    val partialCloseProgressToLotsMap = mutableMapOf<Int, BigDecimal>()

    /**
     * Placed after every field it relies on, because Kotlin runs property initializers and `init`
     * blocks in source order.
     */
    init {
        setupListeners()
    }

    /**
     * Each group of flags is recomputed only when the order or the draft uses that feature; flags
     * in a skipped group keep whatever value they had. Expiration and pullback flags are set only
     * for pending orders.
     */
    private fun setFieldsChanged() {
        order?.let { order ->

            newOrder.isOrderTypeChanged = newOrder.orderType != order.orderType
            newOrder.isVolumeChanged = newOrder.volume.compareTo(order.lots) != 0 && currentTradeScreen != TradeScreen.MODIFY_POSITION

            newOrder.isOpenPriceChanged = newOrder.openPrice.compareTo(order.openPrice) != 0 && order.isPending

            if (newOrder.isTakeProfitOrder || order.isTakeProfitOrder) {
                newOrder.isTakeProfitChanged = newOrder.takeProfit.compareTo(order.takeProfit) != 0
            }

            if (newOrder.isStopLossOrder || order.isStopLossOrder) {
                newOrder.isStopLossChanged = !newOrder.isTrailingStopOrder && newOrder.stopLoss.compareTo(order.stopLoss) != 0
            }

            if (newOrder.isTrailingStopOrder || order.isTrailingStopOrder || newOrder.isProgressiveTrailingStopOrder || order.isProgressiveTrailingStopOrder ||
                    newOrder.isProgressiveTrailingStopOrderFull || order.isProgressiveTrailingStopOrderFull) {
                newOrder.isTrailingStopTier1DistanceChanged = newOrder.trailingStopTier1Distance.compareTo(OrderFieldsOperations.getTrailingStopToPrice(order.trailingStopTier1Distance, symbol)) != 0
                newOrder.isTrailingStopTier2DistanceChanged = newOrder.trailingStopTier2Distance.compareTo(OrderFieldsOperations.getTrailingStopToPrice(order.trailingStopTier2Distance, symbol)) != 0
                newOrder.isTrailingStopTier3DistanceChanged = newOrder.trailingStopTier3Distance.compareTo(OrderFieldsOperations.getTrailingStopToPrice(order.trailingStopTier3Distance, symbol)) != 0

                newOrder.isTrailingStopTier2PriceChanged = newOrder.trailingStopTier2Price.compareTo(order.trailingStopTier2Price) != 0
                newOrder.isTrailingStopTier3PriceChanged = newOrder.trailingStopTier3Price.compareTo(order.trailingStopTier3Price) != 0
            }

            if (order.isPending) {
                newOrder.isExpirationSetByUserChanged = newOrder.expirationSetByUser != order.expiration
                if (order.isPullbackOrder) {
                    newOrder.isPullbackTriggerPriceChanged = newOrder.pullbackTriggerPrice.compareTo(order.pullbackTriggerPrice) != 0 && order.isPullbackOrder
                    newOrder.isPullbackTrailingStopChanged = newOrder.pullbackTrailingStop.compareTo(OrderFieldsOperations.getTrailingStopToPrice(order.pullbackTrailingStop, symbol)) != 0 && order.isPullbackOrder
                }
            }

        }
    }

    /**
     * A zero expiration with `hasSetExpiration` true makes the draft differ from an order that had
     * an expiration, which sets `isExpirationDateRemoved` and skips the expiration validation in
     * `submitOrder`.
     */
    override fun clearExpirationDate() {
        newOrder.hasSetExpiration = true
        newOrder.expirationSetByUser = 0
    }

    /**
     * Sets only the id. An order already cached under another id stays cached, so this should run
     * before `order` is first read.
     */
    fun initOrderId(orderId: Long) {
        this.orderId = orderId
    }

    override fun setupListeners() {
        super.setupListeners()

        // The four lifecycle subscriptions run their handlers on a computation thread, which is
        // why those handlers use `postValue`.
        activatedOrderSubscription = OrderRxBus.listen(ActivatedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .filter { it.order.id == orderId }
            .subscribe { handleActivatedOrderUpdate(it) }

        closedOrderSubscription = OrderRxBus.listen(ClosedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .filter { it.order.id == orderId }
            .subscribe { handleClosedOrderUpdate(it) }

        deletedOrderSubscription = OrderRxBus.listen(DeletedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .filter { it.order.id == orderId }
            .subscribe { handleDeletedOrderUpdate(it) }

        canceledOrderSubscription = OrderRxBus.listen(CanceledOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.computation())
            .filter { it.order.id == orderId }
            .subscribe { handleCanceledOrderUpdate(it) }

        // Not filtered by id; the handler itself looks the pending order up again.
        updatedPendingOrdersSubscription = OrderRxBus.listen(UpdatedPendingOrdersEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleUpdatedPendingOrdersUpdate(it) }

        // Checked against both the current symbol id and the order id, each read when the event
        // arrives.
        updatedOrderSubscription = OrderRxBus.listen(UpdatedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.order.symbolId == symbolId }
            .filter { it.order.id == orderId }
            .subscribe { handleOrderUpdate(it) }

        updatedSymbolSubscription = SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .filter { it.symbolId == symbolId }
            .subscribe { handleSymbolUpdated(it) }

        showFullScreenChartSubscription = GlobalRxBus.listen(ShowHideTabletFullScreenModeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { handleShowHideTabletFullScreenMode(it) }

        // Matched by the symbol id of the event's trade screen, not by order id.
        marginRequirementCheckSubscription = OrderRxBus.listen(MarginRequirementCheckReceivedEvent::class.java)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.tradeScreen.symbolId == symbolId }
            .subscribe { handleMarginRequirementCheckReceived(it) }
    }

    override fun clearListeners() {
        super.clearListeners()

        activatedOrderSubscription?.dispose()
        closedOrderSubscription?.dispose()
        deletedOrderSubscription?.dispose()
        canceledOrderSubscription?.dispose()
        updatedPendingOrdersSubscription?.dispose()
        updatedOrderSubscription?.dispose()
        updatedSymbolSubscription?.dispose()
        showFullScreenChartSubscription?.dispose()
        marginRequirementCheckSubscription?.dispose()
    }

    /**
     * The activated, closed, deleted and canceled handlers all post the same marker and ignore the
     * event's contents.
     */
    private fun handleActivatedOrderUpdate(event: ActivatedOrderEvent?) {
        _orderActivatedClosedDeletedLiveData.postValue(OrderActivatedClosedDeleted())
    }

    private fun handleClosedOrderUpdate(event: ClosedOrderEvent?) {
        _orderActivatedClosedDeletedLiveData.postValue(OrderActivatedClosedDeleted())
    }

    private fun handleDeletedOrderUpdate(event: DeletedOrderEvent?) {
        _orderActivatedClosedDeletedLiveData.postValue(OrderActivatedClosedDeleted())
    }

    private fun handleCanceledOrderUpdate(event: CanceledOrderEvent?) {
        _orderActivatedClosedDeletedLiveData.postValue(OrderActivatedClosedDeleted())
    }

    /**
     * Assigning through the setter replaces the order without refilling the draft, so the user's
     * edits survive a refresh. If the order is gone, the null check reads the getter, which
     * searches pending orders and positions again before the marker is posted.
     */
    private fun handleUpdatedPendingOrdersUpdate(event: UpdatedPendingOrdersEvent?) {
        if (order?.isPending == true) {
            order = orderManager.getPendingOrder(orderId)
        }

        if (order == null) {
            _orderActivatedClosedDeletedLiveData.postValue(OrderActivatedClosedDeleted())
        } else {
            _orderUpdateLiveData.postValue(OrderUpdate(order))
        }
    }

    /**
     * A server-side modify event with a non-zero close time means the order was closed. `event!!`
     * throws on a null event.
     */
    private fun handleOrderUpdate(event: UpdatedOrderEvent?) {
        if (event!!.fromModifyServerEvent && event.order.closeTimeTimestamp != 0L) {
            _orderActivatedClosedDeletedLiveData.postValue(OrderActivatedClosedDeleted())
        } else {
            order?.let {
                // A changed size rebuilds the slider steps, resets the draft to the new full lots
                // and moves the baseline. The slider reload is posted first, but it reaches
                // observers only after this handler has finished and the map has been rebuilt.
                if (lastMaxOrderLots.compareTo(it.lots) != 0) {
                    _reloadSliderLiveData.postValue(OrderUpdate(order))
                    loadVolumeValues(it)
                    newOrder.volume = it.lots
                    newOrder.convertedVolume = getConvertedVolumeByValueType(it.symbol)
                    lastMaxOrderLots = it.lots
                }
            }

            _orderUpdateLiveData.postValue(OrderUpdate(order))
        }
    }

    /**
     * Every symbol event refreshes the order view and the enabled state. Availability and
     * market-hours checks run only for trade-settings/sessions updates or full updates.
     */
    private fun handleSymbolUpdated(event: UpdatedSymbolEvent?) {
        _orderUpdateLiveData.postValue(OrderUpdate(order))
        event?.symbol?.let { symbol ->
            _symbolEnableDisableLiveData.postValue(symbol.isDisabled)

            if (event.updateType == SymbolUpdateType.TRADE_SETTINGS_OR_SESSIONS || event.updateType == SymbolUpdateType.ALL) {
                if (symbol.isNotAvailable)
                    _orderActivatedClosedDeletedLiveData.postValue(OrderActivatedClosedDeleted())

                order?.let {
                    if (it.isOutOfHoursOrderPosition)
                        _showHideMarketClosedIfOutOfHoursLiveData.postValue(symbol.canDoTradeActions(false))
                }
            }
        }
    }

    /**
     * Other full-screen modes are ignored. `event!!` throws on a null event.
     */
    private fun handleShowHideTabletFullScreenMode(event: ShowHideTabletFullScreenModeEvent?) {
        if (event!!.fullScreenMode == TabletFullScreenMode.CHART)
            _chartFullScreenModeChangedLiveData.postValue(ChartFullScreenMode())
    }

    /**
     * The extra margin is the required margin minus the account's current margin, and the new free
     * margin is the free margin minus that amount. Example: required 150, margin 100, free 400
     * gives 50 and 350. `freeMargin!!` throws when the free margin is null.
     */
    private fun handleMarginRequirementCheckReceived(event: MarginRequirementCheckReceivedEvent?) {
        val stop = BigDecimal(event!!.data.requiredMargin.toString()).subtract(accountManager.account.margin).scaleToMargin()
        val newFreeMargin = accountManager.account.freeMargin!!.subtract(BigDecimal(event.data.requiredMargin.toString()).subtract(accountManager.account.margin)).scaleToMargin()

        _marginRequirementCheckUpdateLiveData.postValue(NewOrderViewModel.MarginRequirementCheckUpdate(stop, newFreeMargin))
    }

    /**
     * Payload-free signals; each posting creates a new instance.
     */
    class OrderActivatedClosedDeleted
    class ChartFullScreenMode
}
