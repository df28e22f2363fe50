/*
 * Backs a new-order screen for one symbol: it holds the order draft inherited from the base view
 * model, maps the selected tab and buy/sell side to a platform order type, and builds or sends the
 * open-order message. The screen calls storeSymbolId before anything reads symbol, because the
 * symbol is looked up lazily by that id and the first lookup fills the draft. Rx bus events for
 * symbol, margin, order, chart and tick updates are filtered to the current symbol where needed
 * and turned into LiveData payloads for the view. All subscriptions start in init and are disposed
 * in onCleared through clearListeners.
 */
package com.garbelix.app.ui.logged_in.trading.new_order

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.io.events.ChartFullScreenClosedEvent
import com.garbelix.app.io.events.OpenedOrderEvent
import com.garbelix.app.io.events.ShowHideTabletFullScreenModeEvent
import com.garbelix.app.io.events.UpdatedChartPeriodEvent
import com.garbelix.app.io.events.UpdatedChartVolumeEvent
import com.garbelix.app.io.events.UpdatedLastTickChartTicksEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToMargin
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.io.ls.events.GetLastTicksNotificationMessageEvent
import com.garbelix.app.io.ls.events.MarginRequirementCheckReceivedEvent
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import com.garbelix.app.io.ls.message.initialization.GetLastTicksMessage
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.rx_bus.ChartRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.LightStreamerManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.PriceAlertsManager
import com.garbelix.app.managers.SubscribingManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.ui.logged_in.trading.base.BaseNewModifyOrderViewModel
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.OrderFieldsOperations
import com.garbelix.app.utils.ResourcesProvider

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Only lightStreamerManager is private here; chartManager, subscribingManager and
 * priceAlertsManager are public properties, while the other three constructor arguments go to the
 * base class.
 */
class NewOrderViewModel @Inject constructor(
    orderManager: OrderManager,
    accountManager: AccountManager,
    var chartManager: ChartManager,
    symbolManager: SymbolManager,
    private val lightStreamerManager: LightStreamerManager,
    var subscribingManager: SubscribingManager,
    val priceAlertsManager: PriceAlertsManager,
) : BaseNewModifyOrderViewModel(orderManager, accountManager, symbolManager) {

    /**
     * Stays empty until storeSymbolId sets it, and every bus filter and chart call keys on this
     * value.
     */
    override var symbolId: String = String.EMPTY
        protected set

    // Lazily resolved from the symbol map; the new order is filled on first lookup.
    override var symbol: Symbol? = null
        get() {
            // The lookup repeats on each read while the map has no entry for symbolId, so
            // fillNewOrder runs again on each miss. fillNewOrder receives the field directly, so
            // it never re-enters this getter.
            if (field == null) {
                field = symbolManager.allSymbolsAsMap[symbolId]
                fillNewOrder(field)
            }
            return field
        }
        protected set

    /**
     * Every SymbolUpdate carries an UpdateType (ALL, SLIDER_VALUES, SYMBOL_INFO or ICON), so one
     * stream serves several kinds of refresh.
     */
    private val _symbolUpdateLiveData = MutableLiveData<SymbolUpdate>()

    val symbolUpdateLiveData: LiveData<SymbolUpdate>
        get() = _symbolUpdateLiveData

    private val _marginRequirementCheckUpdateLiveData =
        MutableLiveData<MarginRequirementCheckUpdate>()

    val marginRequirementCheckUpdateLiveData: LiveData<MarginRequirementCheckUpdate>
        get() = _marginRequirementCheckUpdateLiveData

    private val _openedOrderUpdateLiveData = MutableLiveData<Boolean>()

    val openedOrderUpdateLiveData: LiveData<Boolean>
        get() = _openedOrderUpdateLiveData

    private val _chartUpdateLiveData = MutableLiveData<ChartUpdate>()

    val chartUpdateLiveData: LiveData<ChartUpdate>
        get() = _chartUpdateLiveData

    private val _chartFullScreenModeChangedLiveData = MutableLiveData<ChartFullScreenMode>()

    val chartFullScreenModeChangedLiveData: LiveData<ChartFullScreenMode>
        get() = _chartFullScreenModeChangedLiveData

    private val _updatedTickChartTicksLiveData = MutableLiveData<TickChartUpdate>()
    val updatedTickChartTicksLiveData: LiveData<TickChartUpdate>
        get() = _updatedTickChartTicksLiveData

    /**
     * Posted when requestSymbol finds no symbol for the stored id.
     */
    private val _closeNewOrderScreenLiveData = MutableLiveData<CloseNewOrderScreen>()
    val closeNewOrderScreenLiveData: LiveData<CloseNewOrderScreen>
        get() = _closeNewOrderScreenLiveData

    /**
     * Each handle is kept so clearListeners can dispose it; all nine are assigned in
     * setupListeners.
     */
    private var updatedSymbolSubscription: Disposable? = null
    private var marginRequirementCheckSubscription: Disposable? = null
    private var openedOrderSubscription: Disposable? = null
    private var chartVolumeUpdatedSubscription: Disposable? = null
    private var chartPeriodUpdatedSubscription: Disposable? = null
    private var chartFullscreenClosedSubscription: Disposable? = null
    private var showFullScreenChartSubscription: Disposable? = null
    private var lastTicksNotificationMessageSubscription: Disposable? = null
    private var updatedTickChartTickSubscription: Disposable? = null

    /**
     * Only the MARKET tab yields a market screen; LIMIT, STOP and PULLBACK all map to the
     * pending-order screen.
     */
    override val currentTradeScreen: TradeScreen
        get() = when (currentAdvancedOrderTabTypeTab) {
            AdvancedOrderTabType.MARKET -> {
                TradeScreen.NEW_MARKET_ORDER
            }

            AdvancedOrderTabType.LIMIT -> {
                TradeScreen.NEW_PENDING_ORDER
            }

            AdvancedOrderTabType.STOP -> {
                TradeScreen.NEW_PENDING_ORDER
            }

            AdvancedOrderTabType.PULLBACK -> {
                TradeScreen.NEW_PENDING_ORDER
            }
        }

    fun storeSymbolId(symbolId: String) {
        this.symbolId = symbolId
    }

    /**
     * Resets the draft's symbol, digits, screen and field input types from the account settings,
     * then applies the out-of-hours adjustment. A null symbol gives 0 digits.
     */
    private fun fillNewOrder(symbol: Symbol? = null) {
        newOrder.symbolId = symbolId
        newOrder.symbolDigits = symbol?.digits ?: 0
        newOrder.tradeScreen = currentTradeScreen
        // The !! throws if the account's stored input type has no matching
        // TradingEditTextValueType.
        newOrder.volumeFieldValueType = TradingEditText.TradingEditTextValueType.fromInt(
                accountManager.account.orderDataVolumeInputType
            )!!
        newOrder.takeProfitFieldValueType = TradingEditText.TradingEditTextValueType.fromInt(
                accountManager.account.orderDataInputType
            )!!
        newOrder.stopLossFieldValueType = TradingEditText.TradingEditTextValueType.fromInt(
                accountManager.account.orderDataInputType
            )!!
        setOutOfHoursNewOrderData(symbol)
    }


    enum class AdvancedOrderTabType {

        MARKET,
        LIMIT,
        STOP,
        PULLBACK;

        companion object {
            /**
             * Matches by ordinal, so 0 gives MARKET and 3 gives PULLBACK; any other value, such as
             * 4 or -1, returns null.
             */
            fun fromInt(value: Int): AdvancedOrderTabType? {
                for (type in AdvancedOrderTabType.values()) {
                    if (type.ordinal == value) {
                        return type
                    }
                }
                return null
            }
        }
    }

    /**
     * Changing the tab refreshes the draft's trade screen before re-deriving the order type,
     * because setOrderType and the out-of-hours step both read currentTradeScreen.
     */
    var currentAdvancedOrderTabTypeTab: AdvancedOrderTabType =
        AdvancedOrderTabType.MARKET
        set(value) {
            field = value
            newOrder.tradeScreen = currentTradeScreen
            setOrderType(newOrder.isBuyOrder)
        }


    /**
     * init sits after the subscription fields, so their null initializers have already run. If it
     * moved above them, those initializers would overwrite the disposables that setupListeners
     * assigns.
     */
    init {
        setupListeners()
    }

    /**
     * Maps tab and side to a platform order type. For example, LIMIT with isBuy false gives
     * SELL_LIMIT.
     */
    fun setOrderType(isBuy: Boolean) {
        when (currentAdvancedOrderTabTypeTab) {
            AdvancedOrderTabType.MARKET -> {
                newOrder.orderType = if (isBuy) {
                        ATPlatformCommon.OrderTypeProto.BUY
                    } else {
                        ATPlatformCommon.OrderTypeProto.SELL
                    }
            }

            AdvancedOrderTabType.LIMIT -> {
                newOrder.orderType = if (isBuy) {
                        ATPlatformCommon.OrderTypeProto.BUY_LIMIT
                    } else {
                        ATPlatformCommon.OrderTypeProto.SELL_LIMIT
                    }
            }

            AdvancedOrderTabType.STOP -> {
                newOrder.orderType = if (isBuy) {
                        ATPlatformCommon.OrderTypeProto.BUY_STOP
                    } else {
                        ATPlatformCommon.OrderTypeProto.SELL_STOP
                    }
            }

            // PULLBACK produces the same BUY_STOP/SELL_STOP types as the STOP tab.
            AdvancedOrderTabType.PULLBACK -> {
                newOrder.orderType = if (isBuy) {
                        ATPlatformCommon.OrderTypeProto.BUY_STOP
                    } else {
                        ATPlatformCommon.OrderTypeProto.SELL_STOP
                    }
            }
        }

        // Reading symbol here can trigger the lazy lookup, and with it fillNewOrder.
        setOutOfHoursNewOrderData(symbol)
    }


    /**
     * The first update uses value, so it is delivered synchronously and this must run on the main
     * thread. The SLIDER_VALUES update is posted only after fillVolumeSteps has filled the steps.
     */
    fun requestSymbol() {
        val symbol = this.symbol
        if (symbol != null) {
            _symbolUpdateLiveData.value = SymbolUpdate(SymbolUpdate.UpdateType.ALL, symbol)
            subscribingManager.subscribeForNewModifyCloseOrder(symbol)
            symbol.fillVolumeSteps()
            _symbolUpdateLiveData.postValue(SymbolUpdate(SymbolUpdate.UpdateType.SLIDER_VALUES, symbol))
        } else {
            _closeNewOrderScreenLiveData.postValue(CloseNewOrderScreen())
        }
    }

    fun getChartPeriod(): ATPlatformMessages.HistoryQuotesPeriodProto {
        return chartManager.getLastChartPeriodOrDefault(symbolId)
    }

    /**
     * Only queues the request. The reply arrives later as a GetLastTicksNotificationMessageEvent,
     * which handleLastTickNotificationReceived handles.
     */
    fun getTickChartLastTicks() {
        lightStreamerManager.enqueueMessage(GetLastTicksMessage(symbolId))
    }

    /**
     * When the symbol cannot trade right now, a check is sent only for an out-of-hours order
     * position; otherwise one is always sent. Nothing is sent while the symbol is unresolved. The
     * answer comes back through the margin subscription.
     */
    fun requestMarginCheckRequirement(volumeText: String) {
        val symbol = this.symbol
        if (symbol != null) {
            if (!symbol.canDoTradeActions(false)) {
                if (newOrder.isOutOfHoursOrderPosition) {
                    orderManager.requestMarginRequirementCheck(
                        newOrder,
                        volumeText.toBigDecimalOrZero()
                    )
                }
            } else {
                orderManager.requestMarginRequirementCheck(
                    newOrder,
                    volumeText.toBigDecimalOrZero()
                )
            }
        }
    }


    /**
     * Returns a message only when trade confirmation is on or onlyGet is true, so the caller can
     * confirm it first. In every other path it returns null: the order was sent at once, was
     * rejected for expiration, or no symbol exists.
     */
    override fun submitOrder(onlyGet: Boolean): LightStreamerMessage? {
        val symbol = this.symbol
        if (symbol != null) {
            // Expiration is checked only on the pending screen and only when the user set one; a
            // failure shows a one-time error notification and stops the submit.
            if (currentTradeScreen == TradeScreen.NEW_PENDING_ORDER) {
                if (newOrder.hasSetExpiration && !OrderFieldsOperations.validateExpiration(
                        newOrder.expirationSetByUser
                    )
                ) {
                    StackedNotification.create()
                        .setContentType(StackedNotification.ContentType.ERROR)
                        .setText(ResourcesProvider.getString(R.string.text_expiration_must_be_at_least_11_minutes))
                        .setRepeatType(StackedNotification.RepeatType.ONE)
                        .show()
                    return null
                }
            }
            // Re-applies the out-of-hours mapping just before the message is built, so the order
            // reflects whether the symbol can trade at this moment.
            setOutOfHoursNewOrderData(symbol)
            if (accountManager.account.isTradeConfirmationEnabled || onlyGet) {
                return orderManager.createOpenOrderMessage((newOrder))
            } else {
                // Immediate sends also save the last traded volume; the confirmation path does not
                // save it here.
                orderManager.createOpenOrderMessage((newOrder)).executeNow()
                saveLastTradedVolume()
            }
        }
        return null
    }

    /**
     * Runs only on the market screen with a known symbol. When the symbol cannot trade, BUY
     * becomes BUY_STOP and SELL becomes SELL_LIMIT. Once trading is possible again, those two map
     * back and openPrice returns to zero. Any other type is left unchanged in both directions.
     */
    private fun setOutOfHoursNewOrderData(symbol: Symbol? = null) {
        if (currentTradeScreen == TradeScreen.NEW_MARKET_ORDER) {
            if (symbol != null) {
                if (!symbol.canDoTradeActions(false)) {
                    newOrder.orderType = if (newOrder.orderType == ATPlatformCommon.OrderTypeProto.BUY) {
                            ATPlatformCommon.OrderTypeProto.BUY_STOP
                        } else if (newOrder.orderType == ATPlatformCommon.OrderTypeProto.SELL) {
                            ATPlatformCommon.OrderTypeProto.SELL_LIMIT
                        } else {
                            newOrder.orderType
                        }
                    // The open price becomes one unit of the last digit: with 5 digits it is 1 /
                    // 10^5 = 0.00001.
                    newOrder.openPrice = BigDecimal.ONE.divide(BigDecimal.TEN.pow(symbol.digits))
                } else if (symbol.canDoTradeActions(false)) {
                    newOrder.orderType = if (newOrder.orderType == ATPlatformCommon.OrderTypeProto.BUY_STOP) {
                            ATPlatformCommon.OrderTypeProto.BUY
                        } else if (newOrder.orderType == ATPlatformCommon.OrderTypeProto.SELL_LIMIT) {
                            ATPlatformCommon.OrderTypeProto.SELL
                        } else {
                            newOrder.orderType
                        }
                    newOrder.openPrice = BigDecimal.ZERO
                }
            }
        }
    }

    fun isPullbackEntryEnabled(): Boolean {
        return accountManager.account.isPullbackEntryEnabled
    }

    fun getPriceAlertsCount(): Int {
        return priceAlertsManager.priceAlertsAsList.size
    }

    /**
     * Clearing symbol means any later read of it runs the lazy lookup again.
     */
    override fun onCleared() {
        super.onCleared()
        symbol = null
        clearListeners()
    }

    override fun setupListeners() {
        super.setupListeners()

        // Symbol updates are handled on an io thread, which is why their handler uses postValue.
        updatedSymbolSubscription = SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .filter { it.symbolId == symbolId }
            .subscribe { event ->
                handleSymbolUpdateReceived(event)
            }
        // Margin answers are matched through the trade screen's symbol id, so checks for other
        // symbols are ignored.
        marginRequirementCheckSubscription = OrderRxBus.listen(
            MarginRequirementCheckReceivedEvent::class.java
        )
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .filter { it.tradeScreen.symbolId == symbolId }
            .subscribe { event ->
                handleMarginRequirementCheckReceived(event)
            }
        // Not filtered by symbol; handleOpenedOrderUpdate filters on isSentFromMobile instead.
        openedOrderSubscription = OrderRxBus.listen(OpenedOrderEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                handleOpenedOrderUpdate(event)
            }
        chartVolumeUpdatedSubscription = ChartRxBus.listen(UpdatedChartVolumeEvent::class.java)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                handleChartVolumeUpdated(event)
            }
        chartPeriodUpdatedSubscription = ChartRxBus.listen(UpdatedChartPeriodEvent::class.java)
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                handleChartPeriodUpdated(event)
            }
        chartFullscreenClosedSubscription =
            ChartRxBus.listen(ChartFullScreenClosedEvent::class.java)
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    handleChartFullscreenClosed(event)
                }
        showFullScreenChartSubscription =
            GlobalRxBus.listen(ShowHideTabletFullScreenModeEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    handleShowHideTabletFullScreenMode(event)
                }
        // Not filtered by symbol; the ticks are handed to chartManager under this view model's
        // symbolId.
        lastTicksNotificationMessageSubscription =
            ChartRxBus.listen(GetLastTicksNotificationMessageEvent::class.java)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .subscribe { event ->
                    handleLastTickNotificationReceived(event)
                }
        updatedTickChartTickSubscription =
            ChartRxBus.listen(UpdatedLastTickChartTicksEvent::class.java)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .filter { it.symbolId == symbolId }
                .subscribe { event ->
                    handleUpdatedTickChartTickReceived(event)
                }
    }

    /**
     * Each price falls back from the event's value to the current symbol's price and then to 1.
     * Missing digits become 0.0.
     */
    private fun handleUpdatedTickChartTickReceived(event: UpdatedLastTickChartTicksEvent) {
        _updatedTickChartTicksLiveData.postValue(
            TickChartUpdate(
                symbolBuy = event.latestSymbolBuy ?: symbol?.buy ?: BigDecimal.ONE,
                symbolSell = event.latestSymbolSell ?: symbol?.sell ?: BigDecimal.ONE,
                symbolDigits = event.latestSymbolDigits?.toDouble() ?: 0.0,
                tickList = event.tickList
            )
        )
    }

    private fun handleLastTickNotificationReceived(event: GetLastTicksNotificationMessageEvent) {
        val data = event.data
        // An empty tick list is dropped without calling chartManager.
        if (data.ticksList.isNotEmpty()) {
            chartManager.handleLastTickChartTicksResponse(symbolId, data.ticksList)
        }
    }

    /**
     * Only orders flagged as sent from mobile count, so the posted value is always true. The draft
     * is then refilled for the next order.
     */
    private fun handleOpenedOrderUpdate(event: OpenedOrderEvent) {
        if (event.isSentFromMobile) {
            _openedOrderUpdateLiveData.postValue(event.isSentFromMobile)
            fillNewOrder(symbol)
        }
    }

    /**
     * Extra margin is requiredMargin minus the account's current margin, and the amount left is
     * freeMargin minus that extra. For example, required 150, margin 100 and free 400 give 50 and
     * 350. freeMargin!! throws if the account has none.
     */
    private fun handleMarginRequirementCheckReceived(event: MarginRequirementCheckReceivedEvent) {
        _marginRequirementCheckUpdateLiveData.postValue(
            MarginRequirementCheckUpdate(
                BigDecimal(event.data.requiredMargin.toString())
                    .subtract(accountManager.account.margin)
                    .scaleToMargin(),
                accountManager.account.freeMargin!!
                    .subtract(
                        BigDecimal(event.data.requiredMargin.toString())
                            .subtract(accountManager.account.margin)
                    ).scaleToMargin()
            )
        )
    }

    /**
     * Events carrying no symbol are ignored.
     */
    private fun handleSymbolUpdateReceived(event: UpdatedSymbolEvent) {
        val symbol = event.symbol
        if (symbol != null) {
            _symbolUpdateLiveData.postValue(
                SymbolUpdate(
                    SymbolUpdate.UpdateType.SYMBOL_INFO, symbol
                )
            )
            // Each symbol update also adds one tick built from its ask and bid to the tick chart.
            chartManager.addLastAndRemoveFirstTickChartTick(
                symbolId = symbolId,
                symbolBuy = symbol.buy,
                symbolSell = symbol.sell,
                symbolDigits = symbol.digits.toDouble(),
                tick = ATPlatformMessages.TickProto.newBuilder()
                    .setAsk(symbol.ask)
                    .setBid(symbol.bid)
                    .build()
            )
            // An ICON update is posted after SYMBOL_INFO only for ALL or ICON update types.
            if (event.updateType == SymbolUpdateType.ALL || event.updateType == SymbolUpdateType.ICON) {
                _symbolUpdateLiveData.postValue(
                    SymbolUpdate(
                        SymbolUpdate.UpdateType.ICON, symbol
                    )
                )
            }
        }
    }

    /**
     * A ChartUpdate with no arguments has a null symbolId, so the view reads it as a reload.
     */
    private fun handleChartFullscreenClosed(event: ChartFullScreenClosedEvent) {
        _chartUpdateLiveData.postValue(ChartUpdate())
    }

    /**
     * The period is stored first and the view is told afterwards, though the store runs
     * asynchronously.
     */
    private fun handleChartPeriodUpdated(event: UpdatedChartPeriodEvent) {
        changePeriod(event.period)
        _chartUpdateLiveData.postValue(
            ChartUpdate(
                symbolId = event.symbolId,
                period = event.period
            )
        )
    }

    private fun handleChartVolumeUpdated(event: UpdatedChartVolumeEvent) {
        _chartUpdateLiveData.postValue(
            ChartUpdate(
                symbolId = event.symbolId,
                volume = event.volume
            )
        )
    }

    private fun handleShowHideTabletFullScreenMode(event: ShowHideTabletFullScreenModeEvent) {
        if (event.fullScreenMode == TabletFullScreenMode.CHART) {
            _chartFullScreenModeChangedLiveData.postValue(ChartFullScreenMode())
        }
    }

    fun changePeriod(period: ATPlatformMessages.HistoryQuotesPeriodProto) {
        // Runs in the application-wide scope, so the write can finish after this view model is
        // cleared.
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            symbolId?.let {
                chartManager.addUpdateLastChartPeriod(it, period)
            }
        }
    }

    /**
     * Both the flag and the stored time are reset; the expiration check in submitOrder is skipped
     * while the flag is false.
     */
    override fun clearExpirationDate() {
        newOrder.hasSetExpiration = false
        newOrder.expirationSetByUser = 0L
    }

    /**
     * The ?. calls skip any handle that was never assigned.
     */
    override fun clearListeners() {
        super.clearListeners()
        updatedSymbolSubscription?.dispose()
        marginRequirementCheckSubscription?.dispose()
        openedOrderSubscription?.dispose()
        chartPeriodUpdatedSubscription?.dispose()
        chartVolumeUpdatedSubscription?.dispose()
        chartFullscreenClosedSubscription?.dispose()
        showFullScreenChartSubscription?.dispose()
        lastTicksNotificationMessageSubscription?.dispose()
        updatedTickChartTickSubscription?.dispose()
    }

    //update classes

    class ChartFullScreenMode

    class TickChartUpdate(
        val symbolBuy: BigDecimal,
        val symbolSell: BigDecimal,
        val symbolDigits: Double,
        val tickList: List<ATPlatformMessages.TickProto>
    )

    /**
     * Which fields are set tells the view what changed; only symbolId decides isReload.
     */
    class ChartUpdate(
        val symbolId: String? = null,
        val period: ATPlatformMessages.HistoryQuotesPeriodProto? = null,
        val volume: Double? = null
    ) {

        fun isPeriodChanged(): Boolean {
            return period != null
        }

        fun isVolumeChanged(): Boolean {
            return volume != null
        }

        fun isReload(): Boolean {
            return symbolId == null
        }
    }

    /**
     * margin holds the extra margin the order needs, and marginAvailable holds the free margin
     * left after it, both scaled by scaleToMargin.
     */
    class MarginRequirementCheckUpdate(
        val margin: BigDecimal,
        val marginAvailable: BigDecimal
    )

    class CloseNewOrderScreen
}
