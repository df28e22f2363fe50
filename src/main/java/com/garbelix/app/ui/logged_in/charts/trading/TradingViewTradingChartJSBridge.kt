/*
 * Connects a chart web page to the trading back end: the page calls the JavascriptInterface
 * methods to read account, symbol, quote and order data as JSON strings and to place, close,
 * cancel or modify orders. Each trade request becomes an order message from orderManager, sent at
 * once or parked in pendingLightStreamerMessage until a confirmation dialog answers through
 * GlobalRxBus, matched by request codes 36 to 39. Order events from OrderRxBus, subscribed in
 * setupListeners and disposed in clearListeners, are turned into onTradeUpdate, onOrderUpdate and
 * onTradePNLUpdate calls into the page, but only for symbols in resolvedSymbolIds. The chart
 * layout is saved every minute and after resolution, type, symbol and readiness changes, and
 * getCache rewrites the saved colours to match the current theme before handing a layout back.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import android.webkit.JavascriptInterface
import android.webkit.ValueCallback

import androidx.fragment.app.DialogFragment

import atplatform.idl.ATPlatformCommon.ErrorCodeProto
import atplatform.idl.ATPlatformCommon.OrderTypeProto
import atplatform.idl.ATPlatformMessages.HistoryQuotesPeriodProto
import atplatform.idl.ATPlatformMessages.PriceUnitTypeProto

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.Config
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.di.entry_points.ChartsBridgeEntryPoints
import com.garbelix.app.io.events.ActivatedOrderEvent
import com.garbelix.app.io.events.CanceledOrderEvent
import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import com.garbelix.app.io.events.ClosedOrderEvent
import com.garbelix.app.io.events.DeletedOrderEvent
import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent
import com.garbelix.app.io.events.OpenedOrderEvent
import com.garbelix.app.io.events.OrderNewModifyCloseErrorEvent
import com.garbelix.app.io.events.UpdatedOrderEvent
import com.garbelix.app.io.events.UpdatedPositionOrdersEvent
import com.garbelix.app.io.extensions.DoubleExtensions.toBigDecimalOrZero
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.getOnlyNumbers
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.StringExtensions.toLongOrZero
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import com.garbelix.app.io.models.NewOrder
import com.garbelix.app.io.models.Order
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.managers.AccountCacheManager
import com.garbelix.app.managers.DialogNavigationManager
import com.garbelix.app.managers.NavigationManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.ui.logged_in.charts.classic.TradingViewClassicChartApiDataHelper
import com.garbelix.app.ui.logged_in.charts.classic.TradingViewClassicChartJSBridge
import com.garbelix.app.ui.logged_in.charts.trading.response.TradingViewApiOrdersResponse
import com.garbelix.app.ui.logged_in.charts.trading.response.TradingViewApiQuotesResponse
import com.garbelix.app.ui.logged_in.charts.trading.response.TradingViewApiTradesResponse
import com.garbelix.app.ui.logged_in.charts.trading.response.TradingViewApiTradingSymbolInfoResponse
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.NewModifyOrderConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.NewModifyOrderConfirmationDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.zenvia_trading_chat.ZenviaTradingChatDialogFragment
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.OrderFieldsOperations
import com.garbelix.app.utils.PriceConverter
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.TaskRepeater
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import dagger.hilt.android.EntryPointAccessors

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.IOException
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.regex.PatternSyntaxException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Extends the classic chart bridge with trading. volume is the default quantity reported to the
 * page in getTradingSymbolInfo, and tradingChartActionsListener, which may be null, is told about
 * chart readiness, period changes and volume changes made on the page.
 */
class TradingViewTradingChartJSBridge(defaultSymbolId:String,
                                      defaultPeriod:HistoryQuotesPeriodProto,
                                      var volume:Double,
                                      savePeriod:Boolean,
                                      javascriptExecutionListener: TradingViewClassicChartJSBridge.JavascriptExecution,
                                      chartActionsListener:TradingViewClassicChartJSBridge.ChartActionsListener,
                                      var tradingChartActionsListener:TradingChartActionsListener?)
    : TradingViewClassicChartJSBridge(defaultSymbolId, defaultPeriod, savePeriod, javascriptExecutionListener, chartActionsListener)
{
    /**
     * One subscription per order bus event type. All are created together in setupListeners and
     * disposed together in clearListeners, so events reach the page only between those two calls.
     */
    private var updatedOrderSubscription: Disposable? = null
    private var openedOrderSubscription: Disposable? = null
    private var closedOrderSubscription: Disposable? = null
    private var activatedOrderSubscription: Disposable? = null
    private var deletedOrderSubscription: Disposable? = null
    private var canceledOrderSubscription: Disposable? = null
    private var updatedPositionOrdersSubscription: Disposable? = null
    private var updatedPendingOrdersSubscription: Disposable? = null
    private var orderErrorSubscription: Disposable? = null
    /**
     * These two differ from the order bus subscriptions: each is recreated every time a
     * confirmation dialog opens. The previous one is disposed first so only one listener per
     * dialog type exists. Both confirmation handlers dispose both subscriptions on the first
     * matching answer, so each dialog answer is acted on once.
     */
    private var newModifyOrderConfirmationSubscription:Disposable? = null
    private var closeDeleteOrderConfirmationSubscription:Disposable? = null

    /**
     * Holds the order message waiting for the user's confirmation, with its id stored beside it.
     * Every trade entry point clears both fields before doing anything else, and the confirmation
     * handlers send the message only while it is still set and its id still matches, then clear
     * it. A dialog answer that arrives after a newer action has reset the pair therefore sends
     * nothing.
     */
    private var pendingLightStreamerMessage: LightStreamerMessage? = null
    private var pendingLightStreamerMessageId: Int = 0

    /**
     * Runs saveChart every 60000 ms, which is once a minute. It works alongside the change-driven
     * saves in changedResolution, changedChartType, onChartReady and changeSymbol, so a layout is
     * persisted even when the user never triggers one of those.
     */
    private var chartSaverTaskRepeater: TaskRepeater =
        TaskRepeater(object : TaskRepeater.Task
        {
            override fun doTask()
            {
                saveChart()
            }
        }, 60000L)

    /**
     * The bridge is built with a plain constructor rather than injected, so each dependency is
     * fetched from the application-level Hilt entry point on first access and then kept by lazy
     * for the life of the bridge.
     */
    val orderManager:OrderManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext,
            ChartsBridgeEntryPoints.TradingViewTradingChartJSBridgeEntryPoint::class.java).orderManager
    }

    val navigationManager:NavigationManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext,
            ChartsBridgeEntryPoints.TradingViewTradingChartJSBridgeEntryPoint::class.java).navigationManager
    }

    val accountCacheManager:AccountCacheManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext,
            ChartsBridgeEntryPoints.TradingViewTradingChartJSBridgeEntryPoint::class.java).accountCacheManager
    }

    /**
     * Used for every dialog this bridge opens, both the confirmation dialogs and the chat dialog,
     * always through forceShow.
     */
    val dialogNavigationManager:DialogNavigationManager by lazy {
        EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext,
            ChartsBridgeEntryPoints.TradingViewTradingChartJSBridgeEntryPoint::class.java).dialogNavigationManager
    }

    /**
     * The saver starts as soon as the bridge is constructed, before the page reports ready.
     * chartSaverTaskRepeater is private, so stopChartSaver is the only member that can end it.
     */
    init
    {
        startChartSaver()
    }


    /**
     * The page reads this, and the bridge also calls it to choose between a centred dialog on
     * tablets and a bottom sheet on phones for every confirmation.
     */
    @JavascriptInterface
    fun isTablet():Boolean
    {
        return ResourcesProvider.isTablet()
    }

    /**
     * Returns a path relative to the page, chosen from the theme setting at call time. A theme
     * switch therefore affects the page only when it asks again.
     */
    @JavascriptInterface
    fun getThemeCss():String
    {
        return if (applicationSettingsManager.useLightTheme())
            "../custom_light_style.css"
        else
            "../custom_dark_style.css"
    }

    /**
     * The account is read fresh on each call, so the page always gets the deposit currency of the
     * account that is current at that moment.
     */
    @JavascriptInterface
    fun getCurrency():String
    {
        return  accountManager.account.depositCurrency
    }

    @JavascriptInterface
    fun getCurrencySymbol():String
    {
        return accountManager.account.depositCurrencySymbol
    }

    /**
     * A blank or unknown id yields the empty response rather than null, so the page always
     * receives a string. For a known symbol, the bridge's volume field is passed along as the
     * default quantity.
     */
    @JavascriptInterface
    fun getTradingSymbolInfo(symbolId:String): String
    {
        if (symbolId.isNotNullAndEmpty())
        {
            val symbol = symbolManager.allSymbolsAsMap[symbolId]
            if (symbol != null)
            {
                return TradingViewApiTradingSymbolInfoResponse.getResponse(symbol, volume)
            }
        }
        return TradingViewApiTradingSymbolInfoResponse.getEmptyResponse()
    }

    /**
     * An empty symbolId falls back to defaultSymbolId, which changeSymbol updates. The response
     * helper receives every position together with the chosen id.
     */
    @JavascriptInterface
    fun getPositions(symbolId:String): String
    {
        return TradingViewApiTradesResponse.getMultipleResponse(orderManager.positionOrders, if (symbolId.isEmpty()) defaultSymbolId else symbolId)
    }

    /**
     * Out-of-hours orders are left out here, as they are in the open, cancel, delete and update
     * handlers, so the page never draws them. The position orders are passed along with the
     * filtered pending set.
     */
    @JavascriptInterface
    fun getPendingOrders(symbolId:String): String
    {
        return TradingViewApiOrdersResponse.getMultipleResponse(orderManager.pendingOrders.filter{ !it.isOutOfHoursOrderPosition }.toSet(), orderManager.positionOrders, if (symbolId.isEmpty()) defaultSymbolId else symbolId)
    }

    /**
     * The base class handles the resolution change first. The interval string is then turned into
     * a period for the listener, for example the interval the page sends for hourly bars maps to
     * the matching HistoryQuotesPeriodProto, and finally a layout save is requested.
     */
    @JavascriptInterface
    override fun changedResolution(symbolId:String, interval:String)
    {
        super.changedResolution(symbolId, interval)

        tradingChartActionsListener?.onPeriodChanged(symbolId, TradingViewClassicChartApiDataHelper.getPeriod(interval))

        saveChart()
    }

    /**
     * A chart type change only triggers a layout save, without any other bookkeeping.
     */
    @JavascriptInterface
    fun changedChartType(symbolId:String, chartType:Int)
    {
        saveChart()
    }

    /**
     * Only forwards the new quantity to the listener. The volume field is not changed here, so
     * getTradingSymbolInfo keeps reporting the old quantity until the owner assigns volume.
     */
    @JavascriptInterface
    fun changedVolume(symbolId:String, volume:Double)
    {
        tradingChartActionsListener?.onVolumeChanged(symbolId, volume)
    }

    /**
     * The base readiness handling runs first, then a save is requested, and only then is the
     * listener told, so listener code runs after the bridge has finished its own setup.
     */
    @JavascriptInterface
    override fun onChartReady()
    {
        super.onChartReady()

        saveChart()

        tradingChartActionsListener?.onChartReady()
    }

    /**
     * Example: the input ["EURUSD","","XYZ"], where XYZ is not a known symbol, drops the empty
     * entry, drops XYZ because the lookup returns null, and builds quotes for EURUSD alone. Null
     * is returned both for an empty input and when no id resolves. Malformed JSON makes Gson throw
     * out of this call.
     */
    @JavascriptInterface
    fun getQuotes(symbolsJson:String): String?
    {
        if (symbolsJson.isEmpty())
        {
            return null
        }

        val quotesSymbolList = Gson().fromJson<ArrayList<String>>(symbolsJson, object : TypeToken<ArrayList<String>>() {}.type).filter { it.isNotEmpty() }.mapNotNull { symbolManager.allSymbolsAsMap[it] }.toSet()
        return if (quotesSymbolList.isEmpty()) null else TradingViewApiQuotesResponse.getResponse(quotesSymbolList)
    }

    /**
     * Symbol ids match case-insensitively. Gson writes the Long keys as JSON strings, so two
     * positions 101 and 102 on the symbol give an object like {"101":12.5,"102":-3.0}. A symbol
     * with no positions gives {}.
     */
    @JavascriptInterface
    fun getPNLs(symbolId:String): String
    {
        val gson = Gson()

        val pnls = HashMap<Long, Double>()

        for (order in orderManager.positionOrders.filter{ it.symbolId.equals(symbolId, true) })
        {
            pnls[order.id] = order.pnl.toDouble()
        }

        return gson.toJson(pnls, HashMap::class.java)
    }

    /**
     * Explains to the user why a trade action was refused, showing at most one notification: the
     * first matching reason wins, in the order market not yet open, symbol disabled, and then,
     * only when opening, close-only, buy blocked and sell blocked. An unknown symbol or a symbol
     * where no reason applies shows nothing.
     */
    private fun checkSymbolState(symbolId:String, isOpen:Boolean = false, isBuy:Boolean = false)
    {
        val symbol = symbolManager.allSymbolsAsMap[symbolId]
        if (symbol != null)
        {
            if (symbol.canCheckForFirstOpeningTime())
            {
                StackedNotification.create()
                    .setContentType(StackedNotification.ContentType.MARKET_EVENTS_MARKET_SLEEP)
                    .setText(ResourcesProvider.getString(R.string.text_market_is_closed))
                    .setRepeatType(StackedNotification.RepeatType.ONE)
                    .showOnUiThread()
                return
            }

            if (symbol.isDisabled)
            {
                StackedNotification.create()
                    .setContentType(StackedNotification.ContentType.MARKET_EVENTS_MARKET_LOCK)
                    .setText(ResourcesProvider.getString(R.string.text_trading_for_symbol_name_disabled, symbolId))
                    .setRepeatType(StackedNotification.RepeatType.ONE)
                    .showOnUiThread()
                return
            }

            if (isOpen)
            {
                if (symbol.isCloseOnly())
                {
                    StackedNotification.create()
                        .setContentType(StackedNotification.ContentType.MARKET_EVENTS_MARKET_LOCK)
                        .setText(ResourcesProvider.getString(R.string.text_trading_for_symbol_name_close_only, symbolId))
                        .setRepeatType(StackedNotification.RepeatType.ONE)
                        .showOnUiThread()
                    return
                }

                if (isBuy && !symbol.canBuy())
                {
                    StackedNotification.create()
                        .setContentType(StackedNotification.ContentType.MARKET_EVENTS_MARKET_LOCK)
                        .setText(ResourcesProvider.getString(R.string.text_buy_orders_for_this_symbol_are_not_allowed))
                        .setRepeatType(StackedNotification.RepeatType.ONE)
                        .showOnUiThread()
                    return
                }

                if (!isBuy && !symbol.canSell())
                {
                    StackedNotification.create()
                        .setContentType(StackedNotification.ContentType.MARKET_EVENTS_MARKET_LOCK)
                        .setText(ResourcesProvider.getString(R.string.text_sell_orders_for_this_symbol_are_not_allowed))
                        .setRepeatType(StackedNotification.RepeatType.ONE)
                        .showOnUiThread()
                    return
                }
            }
        }
    }

    /**
     * Handles a new order from the page. side -1 means sell and any other value means buy, so a
     * side of 1 or 0 both place a buy. The JSON is parsed before any check, so malformed input
     * makes Gson throw, and an order without a symbol or for an unknown symbol is dropped
     * silently.
     */
    @JavascriptInterface
    fun placeTrade(placeOrderJson:String?)
    {
        pendingLightStreamerMessage = null
        pendingLightStreamerMessageId = 0

        if (placeOrderJson.isNotNullAndEmpty())
        {
            val toBePlacedOrder = Gson().fromJson(placeOrderJson, TradingViewApiOrdersResponse.TradingViewOrder::class.java)
            if (toBePlacedOrder.symbol.isNullOrEmpty())
            {
                return
            }
            val symbol = symbolManager.allSymbolsAsMap[toBePlacedOrder.symbol]
            if (symbol != null)
            {
                if (symbol.canDoTradeActions(false))
                {
                    // In a chat-only account the bridge sends nothing itself: it hands a reduced
                    // NewOrder, with symbol, digits, side, volume and screen only, to the chat
                    // dialog and stops.
                    if (accountManager.account.isTradingEnabledOnlyThroughZenviaChat)
                    {
                        val newOrder = NewOrder()
                        newOrder.symbolId = toBePlacedOrder.symbol!!
                        newOrder.symbolDigits = symbol.digits
                        newOrder.orderType = if (toBePlacedOrder.side == -1) OrderTypeProto.SELL else OrderTypeProto.BUY
                        newOrder.volume = toBePlacedOrder.qty.toBigDecimalOrZero()
                        newOrder.tradeScreen = TradeScreen.CHARTS
                        openZenviaTradingChatWebView(newOrder)
                        return
                    }

                    createNewOrder(toBePlacedOrder, symbol)
                }
                else if (!symbol.canDoTradeActions(false) && symbol.canCheckForFirstOpeningTime())
                {
                    createNewOrder(toBePlacedOrder, symbol)
                }
                else
                {
                    // side != -1 is passed as isBuy, so the buy or sell block check matches the
                    // requested direction.
                    checkSymbolState(symbol.id, true, toBePlacedOrder.side != -1)
                }
            }
        }
    }

    /**
     * Builds the full new order: the volume is in lots, and take profit and stop loss fields are
     * treated as prices. The message is either sent at once or parked for confirmation with
     * request code 36.
     */
    private fun createNewOrder(toBePlacedOrder:TradingViewApiOrdersResponse.TradingViewOrder, symbol:Symbol)
    {
        val newOrder = NewOrder()
        newOrder.symbolId = toBePlacedOrder.symbol!!
        newOrder.symbolDigits = symbol.digits
        newOrder.orderType = if (toBePlacedOrder.side == -1) OrderTypeProto.SELL else OrderTypeProto.BUY
        newOrder.volume = toBePlacedOrder.qty.toBigDecimalOrZero()
        newOrder.convertedVolume = newOrder.volume
        newOrder.volumeFieldValueType = TradingEditText.TradingEditTextValueType.LOTS
        newOrder.takeProfitFieldValueType = TradingEditText.TradingEditTextValueType.PRICE
        newOrder.stopLossFieldValueType = TradingEditText.TradingEditTextValueType.PRICE
        newOrder.tradeScreen = TradeScreen.CHARTS

        // This must run after the type has been set from the side and before the message is
        // created, because it may override both the order type and the open price.
        setOutOfHoursNewOrderData(toBePlacedOrder, symbol, newOrder)

        val lsMessage = orderManager.createOpenOrderMessage(newOrder)
        // The volume is recorded as last traded before any confirmation, so it is stored even when
        // the user later cancels the dialog.
        symbolManager.addUpdateLastTradedVolumePerSymbol(newOrder.symbolId, newOrder.volume)

        // With confirmation on, the message is only parked, and
        // handleAddModifyOrderConfirmationReceived sends it when the dialog answers with confirm.
        if (accountManager.account.isTradeConfirmationEnabled)
        {
            pendingLightStreamerMessage = lsMessage as LightStreamerMessage
            pendingLightStreamerMessageId = pendingLightStreamerMessage!!.lsMessageId

            newModifyOrderConfirmationSubscription?.dispose()
            // Request code 36 marks new orders, and the filter keeps answers meant for other
            // dialogs away. The answer is handled on an IO thread.
            newModifyOrderConfirmationSubscription =
                GlobalRxBus.listen(NewModifyOrderConfirmationDialogActionEvent::class.java)
                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                    .filter { event -> event.requestCode == 36 }
                    .subscribe { event ->
                        handleAddModifyOrderConfirmationReceived(
                            event
                        )
                    }

            // Tablets get a centred dialog and phones a bottom sheet. Both carry the same order
            // and request code, so the answer arrives through the same listener.
            val dialogFragment =
                if (isTablet()) NewModifyOrderConfirmationDialogFragment.Builder().setRequestCode(
                    36
                )
                    .setNewOrder(newOrder).build() else
                    NewModifyOrderConfirmationBottomSheetDialogFragment.Builder()
                        .setRequestCode(36)
                        .setNewOrder(newOrder).build()

            dialogNavigationManager.forceShow(dialogFragment)
        }
        else
        {
            // Without confirmation the order goes out immediately and the pending pair stays
            // cleared.
            lsMessage.executeNow()
        }
    }

    /**
     * Sets the order type and open price by market state. Example for a closed market with 5
     * digits: BUY becomes BUY_STOP and SELL becomes SELL_LIMIT, both at 1 / 10^5 = 0.00001. With 2
     * digits the price is 0.01. When the market is open, the type comes from side again and the
     * open price is zero.
     */
    private fun setOutOfHoursNewOrderData(toBePlacedOrder:TradingViewApiOrdersResponse.TradingViewOrder, symbol:Symbol, newOrder:NewOrder)
    {
        if (!symbol.canDoTradeActions(false))
        {
            //market closed: turn BUY into BUY_STOP and SELL into SELL_LIMIT at the smallest price step
            newOrder.orderType = if (newOrder.orderType == OrderTypeProto.BUY) OrderTypeProto.BUY_STOP else if (newOrder.orderType == OrderTypeProto.SELL) OrderTypeProto.SELL_LIMIT else newOrder.orderType
            // Dividing by a power of ten always terminates, so the exact division cannot throw for
            // a non-terminating result.
            newOrder.openPrice = BigDecimal.ONE.divide(BigDecimal.TEN.pow(symbol.digits))
        }
        else if (symbol.canDoTradeActions(false))
        {
            //market open: place a plain BUY or SELL at market price
            newOrder.orderType = if (toBePlacedOrder.side == -1) OrderTypeProto.SELL else OrderTypeProto.BUY
            newOrder.openPrice = BigDecimal.ZERO
        }
    }

    /**
     * Closes the whole position with its full lots. The id is parsed with toLongOrZero, and an id
     * that names no order, or names a pending order, is ignored without a notification.
     */
    @JavascriptInterface
    @Throws(IOException::class)
    fun closePosition(id:String)
    {
        pendingLightStreamerMessage = null
        pendingLightStreamerMessageId = 0

        val position = orderManager[id.toLongOrZero()]
        if (position != null && position.isPosition)
        {
            if (position.symbol.canDoTradeActions(true))
            {
                // Chat-only accounts get a prefilled dialog carrying the position id, lots and the
                // original order type instead of a close message.
                if (accountManager.account.isTradingEnabledOnlyThroughZenviaChat)
                {
                    val newOrder = NewOrder()
                    newOrder.orderId = position.id
                    newOrder.symbolId = position.symbolId
                    newOrder.symbolDigits = position.symbol.digits
                    newOrder.volume = position.lots
                    newOrder.tradeScreen = TradeScreen.CHARTS
                    newOrder.orderType = position.orderType
                    openZenviaTradingChatWebView(newOrder)

                    return
                }

                // The close message always covers position.lots, so a partial close is never
                // produced from the chart.
                val lsMessage = orderManager.createCloseOrderMessage(position.id, position.lots)

                if (accountManager.account.isTradeConfirmationEnabled)
                {
                    pendingLightStreamerMessage = lsMessage as LightStreamerMessage
                    pendingLightStreamerMessageId = pendingLightStreamerMessage!!.lsMessageId

                    // Request code 38 marks position closes. The centred dialog and the bottom
                    // sheet receive the single id through differently named setters.
                    closeDeleteOrderConfirmationSubscription?.dispose()
                    closeDeleteOrderConfirmationSubscription =
                        GlobalRxBus.listen(CloseDeleteOrderConfirmationDialogActionEvent::class.java)
                            .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                            .filter { event -> event.requestCode == 38 }
                            .subscribe { event ->
                                handleCloseDeleteOrderConfirmationReceived(
                                    event
                                )
                            }

                    val dialogFragment = if (isTablet()) CloseDeleteOrderConfirmationDialogFragment.Builder().setRequestCode(38).setSelectedOrderIdsList(
                        longArrayOf(position.id)
                    ).build() else
                        CloseDeleteOrderConfirmationBottomSheetDialogFragment.Builder()
                            .setRequestCode(38)
                            .setOrderIdList(longArrayOf(position.id)).build()

                    dialogNavigationManager.forceShow(dialogFragment)
                }
                else
                {
                    lsMessage.executeNow()
                }
            }
            else
            {
                // With isOpen false only the first-opening-time and disabled checks can produce a
                // notification.
                checkSymbolState(position.symbolId, false, false)
            }
        }
    }

    /**
     * Handles cancel requests for three kinds of chart lines: an id starting tp_ or sl_ stands for
     * a take profit or stop loss line and becomes a modification of its parent order, and any
     * other id must name a pending order, which is deleted. Chat-only accounts are ignored
     * entirely.
     */
    @JavascriptInterface
    fun cancelOrder(id:String)
    {
        if (!accountManager.account.isTradingEnabledOnlyThroughZenviaChat)
        {
            pendingLightStreamerMessage = null
            pendingLightStreamerMessageId = 0

            if (id.isNotNullAndEmpty())
            {
                // The numeric part is taken once with getOnlyNumbers so that all three paths use
                // the same order id, for example tp_123 and 123 both lead to order 123.
                val idString = id.getOnlyNumbers()
                if (id.startsWith("tp_"))
                {
                    removeTPSL(idString, true)
                    return
                }
                else if (id.startsWith("sl_"))
                {
                    removeTPSL(idString, false)
                    return
                }

                // Only pending orders with a symbol are deleted here; a plain id that names a
                // position does nothing, since positions are closed through closePosition.
                val toBeCanceledOrder = orderManager[idString.toLong()]
                if (toBeCanceledOrder != null && toBeCanceledOrder.isPending && toBeCanceledOrder.symbolId.length > 0)
                {
                    if (toBeCanceledOrder.symbol.canDoTradeActions(true))
                    {
                        val lsMessage = orderManager.createDeleteOrderMessage(toBeCanceledOrder.id)

                        if (accountManager.account.isTradeConfirmationEnabled)
                        {
                            pendingLightStreamerMessage = lsMessage as LightStreamerMessage
                            pendingLightStreamerMessageId = pendingLightStreamerMessage!!.lsMessageId
                            closeDeleteOrderConfirmationSubscription?.dispose()
                            // Request code 39 marks pending order deletions and is routed to the
                            // same close/delete handler as code 38.
                            closeDeleteOrderConfirmationSubscription = GlobalRxBus.listen(
                                CloseDeleteOrderConfirmationDialogActionEvent::class.java
                            )
                                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                .filter { event -> event.requestCode == 39 }
                                .subscribe { event ->
                                    handleCloseDeleteOrderConfirmationReceived(
                                        event
                                    )
                                }

                            val dialogFragment = if (isTablet()) CloseDeleteOrderConfirmationDialogFragment.Builder().setRequestCode(39).setSelectedOrderIdsList(
                                longArrayOf(toBeCanceledOrder.id)
                            ).build() else
                                CloseDeleteOrderConfirmationBottomSheetDialogFragment.Builder()
                                    .setRequestCode(39)
                                    .setOrderIdList(longArrayOf(toBeCanceledOrder.id)).build()

                            dialogNavigationManager.forceShow(dialogFragment)
                        }
                        else
                        {
                            lsMessage.executeNow()
                        }
                    }
                    else
                    {
                        checkSymbolState(toBeCanceledOrder.symbolId, false, false)
                    }
                }
            }
        }
    }

    /**
     * Removes one protection line by sending a modification that restates the whole order except
     * the removed part. Open price, lots, expiration and pullback data are copied from the
     * existing order so the server keeps them, and the message follows the same confirm-or-send
     * rule with request code 37.
     */
    fun removeTPSL(id:String, isTP:Boolean):Boolean
    {
        if (id.length > 0)
        {
            val orderValue = orderManager[id.toLong()]
            if (orderValue != null && orderValue.symbolId.isNotNullAndEmpty())
            {
                if (orderValue.symbol.canDoTradeActions(true))
                {
                    val newOrder = NewOrder()
                    newOrder.orderId = id.toLong()
                    newOrder.symbolId = orderValue.symbolId
                    newOrder.symbolDigits = orderValue.symbol.digits
                    newOrder.orderType = orderValue.orderType
                    newOrder.openPrice = orderValue.openPrice
                    newOrder.volume = orderValue.lots
                    newOrder.convertedVolume = newOrder.volume
                    newOrder.isModifyOrderChart = true
                    newOrder.volumeFieldValueType = TradingEditText.TradingEditTextValueType.LOTS
                    newOrder.takeProfitFieldValueType = TradingEditText.TradingEditTextValueType.PRICE
                    newOrder.stopLossFieldValueType = TradingEditText.TradingEditTextValueType.PRICE
                    newOrder.tradeScreen = TradeScreen.CHARTS

                    // This block only decides the take profit side. An order without a take profit
                    // matches neither branch, so its take profit stays at whatever NewOrder starts
                    // with.
                    when
                    {
                        orderValue.isTakeProfitOrder && isTP -> //tp remove tp
                        {

                            newOrder.isTakeProfitRemoved = true
                        }
                        orderValue.isTakeProfitOrder && !isTP -> //tp remove sl
                        {

                            newOrder.takeProfit = orderValue.takeProfit
                            newOrder.convertedTakeProfit = newOrder.takeProfit
                        }
                    }

                    when
                    {
                        // Trailing stop is tested before stop loss, so an order flagged as both is
                        // handled as a trailing stop. When the take profit is removed from a
                        // trailing order, tier 2 is copied only for progressive orders and tier 3
                        // only for fully progressive ones.
                        orderValue.isTrailingStopOrder && !isTP -> //ts remove ts
                        {

                            newOrder.isTrailingStopRemoved = true
                        }
                        orderValue.isTrailingStopOrder && isTP -> //ts remove sl
                        {

                            newOrder.trailingStopTier1Distance = orderValue.trailingStopTier1Distance
                            if (orderValue.isProgressiveTrailingStopOrder)
                            {
                                newOrder.trailingStopTier2Price = orderValue.trailingStopTier2Price
                                newOrder.trailingStopTier2Distance = orderValue.trailingStopTier2Distance
                            }

                            if (orderValue.isProgressiveTrailingStopOrderFull)
                            {
                                newOrder.trailingStopTier3Distance = orderValue.trailingStopTier3Distance
                                newOrder.trailingStopTier3Price = orderValue.trailingStopTier3Price
                            }
                        }
                        orderValue.isStopLossOrder && !isTP -> //sl remove sl
                        {

                            newOrder.isStopLossRemoved = true
                        }
                        orderValue.isStopLossOrder && isTP -> //sl remove tp
                        {

                            newOrder.stopLoss = orderValue.stopLoss
                            newOrder.convertedStopLoss = newOrder.stopLoss
                        }
                    }

                    // The expiration is carried over so that removing a line does not drop an
                    // expiry the user had set.
                    if (orderValue.expiration > 0)
                    {
                        newOrder.hasSetExpiration = true
                        newOrder.expirationSetByUser = orderValue.expiration
                    }

                    // Same trigger rules as in modifyOrder. Example: an active SELL_STOP opened at
                    // 1.20000 with a pullback trailing stop of 0.0015 gets 1.20150, while a
                    // BUY_STOP would get 1.19850, each scaled to the symbol digits with HALF_EVEN.
                    if (orderValue.isPullbackOrder)
                    {
                        orderValue.setPullbackEntryTailingStopActivationPrice()

                        newOrder.pullbackTrailingStop = orderValue.pullbackTrailingStop

                        if (orderValue.isPullbackOrderActive)
                        {
                            var price = BigDecimal.ZERO
                            var pullbackTrailingStop = orderValue.pullbackTrailingStop
                            // For pip-based symbols the stored distance is in pips. With 5 digits
                            // it is divided by 10^4, so 15 pips becomes 0.0015. This needs digits
                            // of at least 1, since BigDecimal.pow rejects a negative exponent.
                            if (orderValue.symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS)
                            {
                                pullbackTrailingStop = orderValue.pullbackTrailingStop.divide(BigDecimal.TEN.pow(orderValue.symbol.digits - 1))
                            }

                            if (orderValue.orderType == OrderTypeProto.SELL_STOP)
                            {
                                price = orderValue.openPrice.add(pullbackTrailingStop)
                                newOrder.pullbackTriggerPrice = price.setScale(orderValue.symbol.digits, RoundingMode.HALF_EVEN)

                            }
                            else if (orderValue.orderType == OrderTypeProto.BUY_STOP)
                            {
                                price = orderValue.openPrice.subtract(pullbackTrailingStop)
                                newOrder.pullbackTriggerPrice = price.setScale(orderValue.symbol.digits, RoundingMode.HALF_EVEN)
                            }
                        }
                        else
                        {
                            // An inactive pullback still triggers at its own open price.
                            newOrder.pullbackTriggerPrice = orderValue.openPrice
                        }
                    }

                    //get order message
                    val lsMessage = orderManager.createModifyOrderMessage(newOrder)

                    // Request code 37 marks modifications and shares the listener and handler with
                    // new orders.
                    if (accountManager.account.isTradeConfirmationEnabled)
                    {
                        pendingLightStreamerMessage = lsMessage as LightStreamerMessage
                        pendingLightStreamerMessageId = pendingLightStreamerMessage!!.lsMessageId

                        newModifyOrderConfirmationSubscription?.dispose()
                        newModifyOrderConfirmationSubscription =
                            GlobalRxBus.listen(NewModifyOrderConfirmationDialogActionEvent::class.java)
                                .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                .filter { event -> event.requestCode == 37 }
                                .subscribe { event ->
                                    handleAddModifyOrderConfirmationReceived(
                                        event
                                    )
                                }

                        val dialogFragment = if (isTablet()) NewModifyOrderConfirmationDialogFragment.Builder().setRequestCode(37).setNewOrder(
                            newOrder
                        ).build() else
                            NewModifyOrderConfirmationBottomSheetDialogFragment.Builder()
                                .setRequestCode(37)
                                .setNewOrder(newOrder).build()

                        dialogNavigationManager.forceShow(dialogFragment)
                    }
                    else
                    {
                        lsMessage.executeNow()
                    }
                }
                else
                {
                    checkSymbolState(orderValue.symbolId, false, false)
                }
            }
        }
        return false
    }

    /**
     * Turns a line dragged on the chart into an order modification. The id prefix and flags choose
     * what changed: tp_ moves the take profit, sl_ moves the stop loss or the trailing distance,
     * the pullback flag moves the pullback trigger, pullbackEntry or pullbackDistance changes the
     * pullback trailing distance, and anything else moves the pending open price. A rejected move
     * redraws the old order through updateOrder, so the line snaps back.
     */
    @JavascriptInterface
    @Throws(IOException::class)
    fun modifyOrder(modifyOrderJson:String?)
    {
        if (!accountManager.account.isTradingEnabledOnlyThroughZenviaChat)
        {
            pendingLightStreamerMessage = null
            pendingLightStreamerMessageId = 0

            if (modifyOrderJson.isNotNullAndEmpty())
            {
                val toBeModifiedOrder = Gson().fromJson(modifyOrderJson, TradingViewApiOrdersResponse.TradingViewOrder::class.java)
                if (toBeModifiedOrder.symbol.isNotNullAndEmpty() && toBeModifiedOrder.id.isNotNullAndEmpty())
                {
                    val symbol = symbolManager.allSymbolsAsMap[toBeModifiedOrder.symbol]
                    if (symbol != null)
                    {
                        if (symbol.canDoTradeActions(true))
                        {
                            // Exactly one of these is filled by each branch, chosen by isTablet.
                            // They are shown only after the message is built, and only when
                            // confirmation is on.
                            var dialog: DialogFragment? = null
                            var bottomSheetDialog: DialogFragment? = null

                            val orderId = toBeModifiedOrder.id.toLongOrZero()
                            val oldOrder = orderManager[orderId]
                            if (oldOrder != null)
                            {
                                // Every existing protection is copied first, so the message
                                // restates the full order; the branch below then overwrites only
                                // the value that was dragged.
                                val newOrder = NewOrder()
                                newOrder.orderId = oldOrder.id
                                newOrder.symbolId = oldOrder.symbolId
                                newOrder.symbolDigits = oldOrder.symbol.digits
                                newOrder.orderType = oldOrder.orderType
                                newOrder.openPrice = oldOrder.openPrice
                                newOrder.volume = oldOrder.lots
                                newOrder.convertedVolume = newOrder.volume
                                newOrder.isModifyOrderChart = true
                                newOrder.volumeFieldValueType = TradingEditText.TradingEditTextValueType.LOTS
                                newOrder.takeProfitFieldValueType = TradingEditText.TradingEditTextValueType.PRICE
                                newOrder.stopLossFieldValueType = TradingEditText.TradingEditTextValueType.PRICE
                                newOrder.tradeScreen = TradeScreen.CHARTS

                                if (oldOrder.takeProfit > BigDecimal.ZERO)
                                {
                                    newOrder.takeProfit = oldOrder.takeProfit
                                    newOrder.convertedTakeProfit = newOrder.takeProfit
                                }
                                if (oldOrder.stopLoss > BigDecimal.ZERO)
                                {
                                    newOrder.stopLoss = oldOrder.stopLoss
                                    newOrder.convertedStopLoss = newOrder.stopLoss
                                }

                                // Trailing distances go through getTrailingStopToPrice, while tier
                                // prices are copied as stored. A value of zero or less counts as
                                // not set and is skipped.
                                if (oldOrder.trailingStopTier1Distance > BigDecimal.ZERO)
                                {
                                    newOrder.trailingStopTier1Distance = OrderFieldsOperations.getTrailingStopToPrice(oldOrder.trailingStopTier1Distance, symbol)
                                }

                                if (oldOrder.trailingStopTier2Distance > BigDecimal.ZERO)
                                {
                                    newOrder.trailingStopTier2Distance = OrderFieldsOperations.getTrailingStopToPrice(oldOrder.trailingStopTier2Distance, symbol)
                                }

                                if (oldOrder.trailingStopTier3Distance > BigDecimal.ZERO)
                                {
                                    newOrder.trailingStopTier3Distance = OrderFieldsOperations.getTrailingStopToPrice(oldOrder.trailingStopTier3Distance, symbol)
                                }

                                if (oldOrder.trailingStopTier2Price > BigDecimal.ZERO)
                                {
                                    newOrder.trailingStopTier2Price = oldOrder.trailingStopTier2Price
                                }

                                if (oldOrder.trailingStopTier3Price > BigDecimal.ZERO)
                                {
                                    newOrder.trailingStopTier3Price = oldOrder.trailingStopTier3Price
                                }

                                if (oldOrder.expiration > 0)
                                {
                                    newOrder.hasSetExpiration = true
                                    newOrder.expirationSetByUser = oldOrder.expiration
                                }

                                // The setPullbackEntryTailingStopActivationPrice call also
                                // prepares pullbackTailingStopActivationPrice, which the trailing
                                // stop branch below reads for active pullbacks, so it must come
                                // before that branch.
                                if (oldOrder.isPullbackOrder)
                                {
                                    oldOrder.setPullbackEntryTailingStopActivationPrice()

                                    newOrder.pullbackTrailingStop = OrderFieldsOperations.getTrailingStopToPrice(oldOrder.pullbackTrailingStop, symbol)

                                    if (oldOrder.isPullbackOrderActive)
                                    {
                                        var price = BigDecimal.ZERO
                                        var pullbackTrailingStop = oldOrder.pullbackTrailingStop
                                        if (oldOrder.symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS)
                                        {
                                            pullbackTrailingStop = oldOrder.pullbackTrailingStop.divide(BigDecimal.TEN.pow(oldOrder.symbol.digits - 1))
                                        }

                                        if (oldOrder.orderType == OrderTypeProto.SELL_STOP)
                                        {
                                            price = oldOrder.openPrice.add(pullbackTrailingStop)
                                            newOrder.pullbackTriggerPrice = price.setScale(symbol.digits, RoundingMode.HALF_EVEN)

                                        }
                                        else if (oldOrder.orderType == OrderTypeProto.BUY_STOP)
                                        {
                                            price = oldOrder.openPrice.subtract(pullbackTrailingStop)
                                            newOrder.pullbackTriggerPrice = price.setScale(symbol.digits, RoundingMode.HALF_EVEN)
                                        }
                                    }
                                    else
                                    {
                                        newOrder.pullbackTriggerPrice = oldOrder.openPrice
                                    }
                                }

                                // Example with 5 digits: a limitPrice of 1.123456 becomes 1.12346
                                // under HALF_EVEN, and a missing limitPrice sets the take profit
                                // to zero. isTakeProfitChanged uses compareTo, so 1.1 and 1.10000
                                // count as unchanged.
                                if (toBeModifiedOrder.id!!.startsWith("tp_")) // modify TP
                                {
                                    newOrder.takeProfit = if (toBeModifiedOrder.limitPrice == null) BigDecimal.ZERO else toBeModifiedOrder.limitPrice.toBigDecimalOrZero().setScale(oldOrder.symbol.digits, RoundingMode.HALF_EVEN)
                                    newOrder.convertedTakeProfit = newOrder.takeProfit

                                    newOrder.isTakeProfitChanged = newOrder.takeProfit.compareTo(oldOrder.takeProfit) != 0
                                    newModifyOrderConfirmationSubscription?.dispose()
                                    newModifyOrderConfirmationSubscription =
                                        GlobalRxBus.listen(NewModifyOrderConfirmationDialogActionEvent::class.java)
                                            .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                            .filter { event -> event.requestCode == 37 }
                                            .subscribe { event ->
                                                handleAddModifyOrderConfirmationReceived(
                                                    event
                                                )
                                            }
                                    if (!isTablet())
                                    {
                                        bottomSheetDialog = NewModifyOrderConfirmationBottomSheetDialogFragment.Builder().setRequestCode(37).setNewOrder(
                                            newOrder
                                        ).build()
                                    }
                                    else
                                    {
                                        dialog = NewModifyOrderConfirmationDialogFragment.Builder().setRequestCode(37).setNewOrder(
                                            newOrder
                                        ).build()
                                    }
                                }
                                else  if (toBeModifiedOrder.id!!.startsWith("sl_")) // modify SL/TS
                                {
                                    // The trailing stop case is checked first, so an order that
                                    // has both a trailing stop and a stop loss has its trailing
                                    // distance edited rather than a fixed stop price.
                                    when
                                    {
                                        // The dragged stop price is turned into a tier 1 distance
                                        // from a reference price, and which reference is used
                                        // depends on whether the order is an active pullback, an
                                        // inactive pullback, a position or a plain pending order.
                                        oldOrder.isTrailingStopOrder -> // modify trailing stop distance
                                        {
                                            var newTriggerPrice = BigDecimal.ZERO
                                            var distance = BigDecimal.ZERO
                                            // For an active pullback the reference is the prepared
                                            // activation price. SELL_STOP takes stop minus
                                            // reference and every other type takes reference minus
                                            // stop.
                                            if (oldOrder.isPullbackOrderActive)
                                            {
                                                newTriggerPrice = oldOrder.pullbackTailingStopActivationPrice
                                                distance = if (oldOrder.orderType == OrderTypeProto.SELL_STOP)
                                                                toBeModifiedOrder.stopPrice.toBigDecimalOrZero().subtract(newTriggerPrice)
                                                            else
                                                                newTriggerPrice.subtract(toBeModifiedOrder.stopPrice.toBigDecimalOrZero())
                                            }
                                            else if (oldOrder.isPullbackOrder)
                                            {
                                                // For an inactive pullback the reference is the open
                                                // price moved by the pullback distance. Example: a
                                                // BUY_LIMIT at 1.10000 with 0.0020 gives 1.10200,
                                                // while a SELL_LIMIT gives 1.09800. Other order
                                                // types leave the reference at zero.
                                                var pullbackTrailingStop = oldOrder.pullbackTrailingStop
                                                if (oldOrder.symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS)
                                                {
                                                    pullbackTrailingStop = oldOrder.pullbackTrailingStop.divide(BigDecimal.TEN.pow(oldOrder.symbol.digits - 1))
                                                }

                                                if (oldOrder.orderType == OrderTypeProto.SELL_LIMIT)
                                                {
                                                    newTriggerPrice = oldOrder.openPrice.subtract(pullbackTrailingStop)
                                                    newTriggerPrice = newTriggerPrice.setScale(oldOrder.symbol.digits, RoundingMode.HALF_EVEN)
                                                }
                                                else if (oldOrder.orderType == OrderTypeProto.BUY_LIMIT)
                                                {
                                                    newTriggerPrice = oldOrder.openPrice.add(pullbackTrailingStop)
                                                    newTriggerPrice = newTriggerPrice.setScale(oldOrder.symbol.digits, RoundingMode.HALF_EVEN)
                                                }

                                                distance = if (oldOrder.orderType == OrderTypeProto.SELL_LIMIT)
                                                                toBeModifiedOrder.stopPrice.toBigDecimalOrZero().subtract(newTriggerPrice)
                                                            else
                                                                newTriggerPrice.subtract(toBeModifiedOrder.stopPrice.toBigDecimalOrZero())
                                            }
                                            else if (oldOrder.isPosition)
                                            {
                                                // Positions measure from the live price they would
                                                // close at: the bid for BUY and the ask for SELL.
                                                // Example: a BUY with bid 1.10500 and a stop dragged
                                                // to 1.10300 gives a distance of 0.00200; a SELL
                                                // with ask 1.10500 and a stop at 1.10800 gives
                                                // 0.00300.
                                                newTriggerPrice = BigDecimal(PriceConverter.toDouble(if (oldOrder.orderType == OrderTypeProto.BUY) symbol.getBidForScreen(TradeScreen.CHARTS) else symbol.getAskForScreen(TradeScreen.CHARTS), symbol.digits).toString())
                                                newTriggerPrice = newTriggerPrice.setScale(oldOrder.symbol.digits, RoundingMode.HALF_EVEN)

                                                distance = if (oldOrder.orderType == OrderTypeProto.SELL)
                                                                toBeModifiedOrder.stopPrice.toBigDecimalOrZero().subtract(newTriggerPrice)
                                                            else
                                                                newTriggerPrice.subtract(toBeModifiedOrder.stopPrice.toBigDecimalOrZero())
                                            }
                                            else
                                            {
                                                // Plain pending orders measure from their open
                                                // price. Sell types take stop minus open, and buy
                                                // types take open minus stop.
                                                newTriggerPrice = oldOrder.openPrice
                                                distance = if (oldOrder.orderType == OrderTypeProto.SELL_LIMIT || oldOrder.orderType == OrderTypeProto.SELL_STOP)
                                                                toBeModifiedOrder.stopPrice.toBigDecimalOrZero().subtract(newTriggerPrice)
                                                            else
                                                                newTriggerPrice.subtract(toBeModifiedOrder.stopPrice.toBigDecimalOrZero())
                                            }

                                            // The fixed stop loss is cleared because the trailing
                                            // distance replaces it.
                                            newOrder.stopLoss = BigDecimal.ZERO
                                            newOrder.convertedStopLoss = newOrder.stopLoss

                                            newOrder.trailingStopTier1Distance = distance.setScale(oldOrder.symbol.digits, RoundingMode.HALF_EVEN)

                                            // The old distance goes through the same conversion as
                                            // the baseline copy, so the flag compares values in
                                            // the same units.
                                            newOrder.isTrailingStopTier1DistanceChanged = newOrder.trailingStopTier1Distance.compareTo(OrderFieldsOperations.getTrailingStopToPrice(oldOrder.trailingStopTier1Distance, symbol)) != 0

                                            // A stop on the wrong side of, or exactly at, the
                                            // reference gives zero or less. The pending pair is
                                            // cleared, the order is redrawn as it was, and no
                                            // dialog opens.
                                            if (distance < BigDecimal.ZERO || distance.compareTo(BigDecimal.ZERO) == 0)
                                            {
                                                pendingLightStreamerMessage = null
                                                pendingLightStreamerMessageId = 0
                                                updateOrder(oldOrder)

                                                return
                                            }

                                            newModifyOrderConfirmationSubscription?.dispose()
                                            newModifyOrderConfirmationSubscription =
                                                GlobalRxBus.listen(NewModifyOrderConfirmationDialogActionEvent::class.java)
                                                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                                    .filter { event -> event.requestCode == 37 }
                                                    .subscribe { event ->
                                                        handleAddModifyOrderConfirmationReceived(
                                                            event
                                                        )
                                                    }
                                            if (!isTablet())
                                            {
                                                bottomSheetDialog = NewModifyOrderConfirmationBottomSheetDialogFragment.Builder().setRequestCode(37).setNewOrder(
                                                    newOrder
                                                ).build()
                                            }
                                            else
                                            {
                                                dialog = NewModifyOrderConfirmationDialogFragment.Builder().setRequestCode(37).setNewOrder(
                                                    newOrder
                                                ).build()
                                            }
                                        }
                                        // Only a fixed stop loss gets here. The dragged price is
                                        // scaled to the symbol digits the same way as the take
                                        // profit.
                                        oldOrder.isStopLossOrder -> // modify stop loss price
                                        {

                                            newOrder.stopLoss = toBeModifiedOrder.stopPrice.toBigDecimalOrZero().setScale(oldOrder.symbol.digits, RoundingMode.HALF_EVEN)
                                            newOrder.convertedStopLoss = newOrder.stopLoss

                                            newOrder.isStopLossChanged = !newOrder.isTrailingStopOrder && newOrder.stopLoss.compareTo(oldOrder.stopLoss) != 0

                                            newModifyOrderConfirmationSubscription?.dispose()
                                            newModifyOrderConfirmationSubscription =
                                                GlobalRxBus.listen(NewModifyOrderConfirmationDialogActionEvent::class.java)
                                                    .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                                    .filter { event -> event.requestCode == 37 }
                                                    .subscribe { event ->
                                                        handleAddModifyOrderConfirmationReceived(
                                                            event
                                                        )
                                                    }
                                            if (!isTablet())
                                            {
                                                bottomSheetDialog = NewModifyOrderConfirmationBottomSheetDialogFragment.Builder().setRequestCode(37).setNewOrder(
                                                    newOrder
                                                ).build()
                                            }
                                            else
                                            {
                                                dialog = NewModifyOrderConfirmationDialogFragment.Builder().setRequestCode(37).setNewOrder(
                                                    newOrder
                                                ).build()
                                            }
                                        }
                                    }
                                }
                                else if (oldOrder.isPullbackOrder && toBeModifiedOrder.pullback == true) //modify PB
                                {
                                    // The trigger of an active pullback is not moved; the order is
                                    // redrawn and the method stops. The pending pair was already
                                    // cleared on entry.
                                    if (oldOrder.isPullbackOrderActive)
                                    {
                                        updateOrder(oldOrder)

                                        return
                                    }

                                    // first check if sellPrice/buyPrice is higher/lower than entry price. do not change entry price if it is higher/lower
                                    val currentBuySellPrice = if (oldOrder.orderType == OrderTypeProto.BUY_LIMIT)
                                        symbol.getBuyForScreen(TradeScreen.CHARTS)
                                    else if (oldOrder.orderType == OrderTypeProto.SELL_LIMIT)
                                        symbol.getSellForScreen(TradeScreen.CHARTS)
                                    else
                                        oldOrder.openPrice

                                    // A BUY_LIMIT trigger must lie below the current buy price and
                                    // a SELL_LIMIT trigger above the current sell price. Example:
                                    // with a buy price of 1.10500, a BUY_LIMIT trigger dragged to
                                    // 1.10500 or higher is rejected because compareTo gives 0 or
                                    // 1, and 1.10400 is accepted.
                                    when
                                    {
                                        oldOrder.orderType == OrderTypeProto.BUY_LIMIT && toBeModifiedOrder.stopPrice.toBigDecimalOrZero().compareTo(currentBuySellPrice) > -1 ->
                                        {
                                            pendingLightStreamerMessage = null
                                            pendingLightStreamerMessageId = 0
                                            updateOrder(oldOrder) //refresh original order back
                                            return
                                        }
                                        oldOrder.orderType == OrderTypeProto.SELL_LIMIT && toBeModifiedOrder.stopPrice.toBigDecimalOrZero().compareTo(currentBuySellPrice) < 1 ->
                                        {
                                            pendingLightStreamerMessage = null
                                            pendingLightStreamerMessageId = 0
                                            updateOrder(oldOrder) //refresh original order back
                                            return
                                        }
                                    }

                                    // An accepted trigger is scaled to the symbol digits and sent
                                    // as the new pullback trigger price.
                                    newOrder.pullbackTriggerPrice = toBeModifiedOrder.stopPrice.toBigDecimalOrZero().setScale(oldOrder.symbol.digits, RoundingMode.HALF_EVEN)
                                    newModifyOrderConfirmationSubscription?.dispose()
                                    newModifyOrderConfirmationSubscription = GlobalRxBus.listen(
                                        NewModifyOrderConfirmationDialogActionEvent::class.java
                                    )
                                        .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                        .filter { event -> event.requestCode == 37 }
                                        .subscribe { event ->
                                            handleAddModifyOrderConfirmationReceived(
                                                event
                                            )
                                        }
                                    if (!isTablet())
                                    {
                                        bottomSheetDialog = NewModifyOrderConfirmationBottomSheetDialogFragment.Builder().setRequestCode(37).setNewOrder(newOrder).build()
                                    }
                                    else
                                    {
                                        dialog = NewModifyOrderConfirmationDialogFragment.Builder().setRequestCode(37).setNewOrder(newOrder).build()
                                    }
                                }
                                else if (oldOrder.isPullbackOrder && (toBeModifiedOrder.pullbackEntry == true || toBeModifiedOrder.pullbackDistance == true)) //modify tailing stop of PB
                                {
                                    // The reference is the trigger: for an active pullback it is
                                    // the open price moved by the current pullback distance, with
                                    // pips converted as above, and for an inactive one it is the
                                    // open price itself.
                                    var triggerPrice = BigDecimal.ZERO
                                    if (oldOrder.isPullbackOrderActive)
                                    {
                                        var pullbackTrailingStop = oldOrder.pullbackTrailingStop
                                        if (oldOrder.symbol.priceUnitType == PriceUnitTypeProto.PRICE_UNIT_PIPS)
                                        {
                                            pullbackTrailingStop = oldOrder.pullbackTrailingStop.divide(BigDecimal.TEN.pow(oldOrder.symbol.digits - 1))
                                        }

                                        if (oldOrder.orderType == OrderTypeProto.SELL_STOP)
                                        {
                                            triggerPrice = oldOrder.openPrice.add(pullbackTrailingStop)
                                            triggerPrice = triggerPrice.setScale(symbol.digits, RoundingMode.HALF_EVEN)

                                        }
                                        else if (oldOrder.orderType == OrderTypeProto.BUY_STOP)
                                        {
                                            triggerPrice = oldOrder.openPrice.subtract(pullbackTrailingStop)
                                            triggerPrice = triggerPrice.setScale(symbol.digits, RoundingMode.HALF_EVEN)
                                        }
                                    }
                                    else
                                    {
                                        triggerPrice = oldOrder.openPrice
                                        triggerPrice = triggerPrice.setScale(oldOrder.symbol.digits, RoundingMode.HALF_EVEN)
                                    }

                                    // Buy types take stop minus trigger and sell types take
                                    // trigger minus stop. Example: an inactive BUY_LIMIT at
                                    // 1.10000 with the line dragged to 1.10250 gives 0.00250.
                                    val distance: BigDecimal = if (oldOrder.orderType == OrderTypeProto.BUY_LIMIT || oldOrder.orderType == OrderTypeProto.BUY_STOP)
                                                                    toBeModifiedOrder.stopPrice.toBigDecimalOrZero().subtract(triggerPrice)
                                                                else
                                                                    triggerPrice.subtract(toBeModifiedOrder.stopPrice.toBigDecimalOrZero())

                                    newOrder.pullbackTrailingStop = distance.setScale(oldOrder.symbol.digits, RoundingMode.HALF_EVEN)

                                    // A distance of zero or less would put the trailing stop on
                                    // the wrong side, so the order is redrawn unchanged and
                                    // nothing is sent.
                                    if (distance < BigDecimal.ZERO || distance.compareTo(BigDecimal.ZERO) == 0)
                                    {
                                        pendingLightStreamerMessage = null
                                        pendingLightStreamerMessageId = 0
                                        updateOrder(oldOrder)

                                        return
                                    }

                                    newModifyOrderConfirmationSubscription?.dispose()
                                    newModifyOrderConfirmationSubscription = GlobalRxBus.listen(
                                        NewModifyOrderConfirmationDialogActionEvent::class.java
                                    )
                                        .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                        .filter { event -> event.requestCode == 37 }
                                        .subscribe { event ->
                                            handleAddModifyOrderConfirmationReceived(
                                                event
                                            )
                                        }
                                    if (!isTablet())
                                    {
                                        bottomSheetDialog = NewModifyOrderConfirmationBottomSheetDialogFragment.Builder().setRequestCode(37).setNewOrder(newOrder).build()
                                    }
                                    else
                                    {
                                        dialog = NewModifyOrderConfirmationDialogFragment.Builder().setRequestCode(37).setNewOrder(newOrder).build()
                                    }
                                }
                                else
                                {
                                    // The fallback moves the entry of a pending order: limit types
                                    // read limitPrice and stop types read stopPrice. For any other
                                    // type the open price stays as copied.
                                    if (oldOrder.orderType == OrderTypeProto.BUY_LIMIT || oldOrder.orderType == OrderTypeProto.SELL_LIMIT)
                                    {
                                        newOrder.openPrice = toBeModifiedOrder.limitPrice.toBigDecimalOrZero().setScale(oldOrder.symbol.digits, RoundingMode.HALF_EVEN)
                                    }
                                    else if (oldOrder.orderType == OrderTypeProto.BUY_STOP || oldOrder.orderType == OrderTypeProto.SELL_STOP)
                                    {
                                        newOrder.openPrice = toBeModifiedOrder.stopPrice.toBigDecimalOrZero().setScale(oldOrder.symbol.digits, RoundingMode.HALF_EVEN)
                                    }

                                    newModifyOrderConfirmationSubscription?.dispose()
                                    newModifyOrderConfirmationSubscription =
                                        GlobalRxBus.listen(NewModifyOrderConfirmationDialogActionEvent::class.java)
                                            .observeOn(Schedulers.io()).subscribeOn(Schedulers.io())
                                            .filter { event -> event.requestCode == 37 }
                                            .subscribe { event ->
                                                handleAddModifyOrderConfirmationReceived(
                                                    event
                                                )
                                            }
                                    if (!isTablet())
                                    {
                                        bottomSheetDialog = NewModifyOrderConfirmationBottomSheetDialogFragment.Builder().setRequestCode(37).setNewOrder(
                                            newOrder
                                        ).build()
                                    }
                                    else
                                    {
                                        dialog = NewModifyOrderConfirmationDialogFragment.Builder().setRequestCode(37).setNewOrder(
                                            newOrder
                                        ).build()
                                    }
                                }

                                // get order message
                                val lsMessage = orderManager.createModifyOrderMessage(newOrder)

                                // The message is built from newOrder only after the branch has
                                // finished, so it carries the final values. Dialogs built above
                                // are shown only when confirmation is on; otherwise they are never
                                // shown.
                                if (accountManager.account.isTradeConfirmationEnabled)
                                {
                                    pendingLightStreamerMessage = lsMessage as LightStreamerMessage
                                    pendingLightStreamerMessageId = pendingLightStreamerMessage!!.lsMessageId

                                    if (bottomSheetDialog != null)
                                    {
                                        dialogNavigationManager.forceShow(bottomSheetDialog)
                                    }

                                    if (dialog != null)
                                    {
                                        dialogNavigationManager.forceShow(dialog)
                                    }
                                }
                                else
                                {
                                    lsMessage.executeNow()
                                }
                            }
                        }
                        else
                        {
                            checkSymbolState(symbol.id, false, false)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the saved layout for the symbol, or an empty string when there is none. The
     * replacements are literal, case-sensitive substring matches, so they take effect only when
     * the saved JSON has exactly this key order and spacing; otherwise the layout comes back
     * unchanged. The second branch is the reverse of the first, so switching themes back and forth
     * restores the original text.
     */
    @JavascriptInterface
    fun getCache(symbolId: String): String
    {
        val chartData = chartManager.getLastChartCache(symbolId)
        val chartDataString = chartData ?: String.EMPTY
        return if (chartDataString.isNotNullAndEmpty())
        {
            if (applicationSettingsManager.useLightTheme())
            {
                // convert cached dark theme colors to the light theme
                chartDataString.replace("scalesProperties\":{\"backgroundColor\":\"#ffffff\",\"lineColor\":\"rgba(240, 243, 250, 0.12)\",\"textColor\":\"#B2B5BE\",\"fontSize", "scalesProperties\":{\"backgroundColor\":\"#ffffff\",\"lineColor\":\"rgba(42, 46, 57, 0.14)\",\"textColor\":\"#131722\",\"fontSize")
                    .replace("chartProperties\":{\"paneProperties\":{\"backgroundType\":\"gradient\",\"background\":\"#131722\",\"backgroundGradientStartColor\":\"#181C27\",\"backgroundGradientEndColor\":\"#131722\",\"", "chartProperties\":{\"paneProperties\":{\"backgroundType\":\"solid\",\"background\":\"#ffffff\",\"backgroundGradientStartColor\":\"#ffffff\",\"backgroundGradientEndColor\":\"#ffffff\",\"")
                    .replace("horzGridProperties\":{\"color\":\"rgba(240, 243, 250, 0.06)\"", "horzGridProperties\":{\"color\":\"rgba(42, 46, 57, 0.06)\"")
                    .replace("vertGridProperties\":{\"color\":\"rgba(240, 243, 250, 0.06)\"", "vertGridProperties\":{\"color\":\"rgba(42, 46, 57, 0.06)\"")
                    .replace("upColorProjection\":\"#336854", "upColorProjection\":\"#a9dcc3")
                    .replace("downColorProjection\":\"#7f323f", "downColorProjection\":\"#f5a6ae")
                    .replace("borderUpColorProjection\":\"#336854", "borderUpColorProjection\":\"#a9dcc3")
                    .replace("borderDownColorProjection\":\"#7f323f", "borderDownColorProjection\":\"#f5a6ae")
                    .replace("wickColor\":\"#B5B5B8", "wickColor\":\"#737375")
                    .replace("\",\"baseLineColor\":\"#5d606b\",\"showPrevClosePriceLine", "\",\"baseLineColor\":\"#B2B5BE\",\"showPrevClosePriceLine")
            }
            else
            {
                // The reverse mapping, for a layout saved under the light theme and loaded under
                // the dark one.
                chartDataString.replace("scalesProperties\":{\"backgroundColor\":\"#ffffff\",\"lineColor\":\"rgba(42, 46, 57, 0.14)\",\"textColor\":\"#131722\",\"fontSize", "scalesProperties\":{\"backgroundColor\":\"#ffffff\",\"lineColor\":\"rgba(240, 243, 250, 0.12)\",\"textColor\":\"#B2B5BE\",\"fontSize")
                    .replace("chartProperties\":{\"paneProperties\":{\"backgroundType\":\"solid\",\"background\":\"#ffffff\",\"backgroundGradientStartColor\":\"#ffffff\",\"backgroundGradientEndColor\":\"#ffffff\",\"", "chartProperties\":{\"paneProperties\":{\"backgroundType\":\"gradient\",\"background\":\"#131722\",\"backgroundGradientStartColor\":\"#181C27\",\"backgroundGradientEndColor\":\"#131722\",\"")
                    .replace("horzGridProperties\":{\"color\":\"rgba(42, 46, 57, 0.06)\"", "horzGridProperties\":{\"color\":\"rgba(240, 243, 250, 0.06)\"")
                    .replace("vertGridProperties\":{\"color\":\"rgba(42, 46, 57, 0.06)\"", "vertGridProperties\":{\"color\":\"rgba(240, 243, 250, 0.06)\"")
                    .replace("upColorProjection\":\"#a9dcc3", "upColorProjection\":\"#336854")
                    .replace("downColorProjection\":\"#f5a6ae", "downColorProjection\":\"#7f323f")
                    .replace("borderUpColorProjection\":\"#a9dcc3", "borderUpColorProjection\":\"#336854")
                    .replace("borderDownColorProjection\":\"#f5a6ae", "borderDownColorProjection\":\"#7f323f")
                    .replace("wickColor\":\"#737375", "wickColor\":\"#B5B5B8")
                    .replace("\",\"baseLineColor\":\"#B2B5BE\",\"showPrevClosePriceLine", "\",\"baseLineColor\":\"#5d606b\",\"showPrevClosePriceLine")
            }
        }
        else
        {
            chartDataString
        }
    }

    /**
     * Saves a layout only after the chart is ready and only for non-empty JSON. Both paths write
     * on Dispatchers.IO and then request a screenshot, which only phones go on to take.
     */
    @JavascriptInterface
    fun saveCache(chartJson: String)
    {
        if (isChartReady && chartJson.isNotNullAndEmpty())
        {
            // On non-phones the cache manager receives the whole JSON without an explicit symbol
            // or period.
            if (!ResourcesProvider.isPhone())
            {
                scope.launch(Dispatchers.IO) {
                    chartManager.addUpdateLastChartCache(json = chartJson)
                    takeScreenshot()
                }
            }
            else
            {
                try
                {
                    var symbolId = ""
                    // Phones key the cache by symbol and period read from the text itself. The
                    // last occurrence is used and the value runs to the next quote. Example:
                    // ..."symbol":"EURUSD",..."interval":"60"... gives EURUSD and the period for
                    // "60". An empty value skips the save.
                    var startIndex = chartJson.lastIndexOf("symbol\":\"")
                    if (startIndex != -1)
                    {
                        symbolId = (chartJson.substring(startIndex + "symbol\":\"".length)).split("\"".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                    }

                    if (symbolId.isNotNullAndEmpty())
                    {
                        var period: HistoryQuotesPeriodProto? = null
                        startIndex = chartJson.lastIndexOf("interval\":\"")
                        if (startIndex != -1)
                        {
                            val intervalString = (chartJson.substring(startIndex + "interval\":\"".length)).split("\"".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0]
                            period = TradingViewClassicChartApiDataHelper.getPeriod(intervalString)
                        }

                        // When no interval is found, the layout is filed under the default chart
                        // period.
                        period = period ?: Config.DEFAULT_CHART_PERIOD
                        scope.launch(Dispatchers.IO) {
                            chartManager.addUpdateLastChartCache(symbolId, period, chartJson)
                            takeScreenshot()
                        }
                    }
                }
                catch (e:StringIndexOutOfBoundsException) { }
                catch (e: PatternSyntaxException) { }
            }
        }
    }

    /**
     * Stops any running cycle before starting, so calling this more than once does not start a
     * second repeater.
     */
    private fun startChartSaver()
    {
        chartSaverTaskRepeater.stopUpdates()
        chartSaverTaskRepeater.startUpdates()
    }

    fun stopChartSaver()
    {
        chartSaverTaskRepeater.stopUpdates()
    }

    /**
     * Asks the page to run its saveChart function. Both the timer and the change handlers come
     * through here.
     */
    fun saveChart()
    {
        executeJavascriptSafe("saveChart()")
    }

    /**
     * Switches the page to another symbol. The id is added to resolvedSymbolIds so its order
     * events are forwarded, and it becomes defaultSymbolId for requests that arrive with an empty
     * id. Blank ids are ignored.
     */
    fun changeSymbol(symbolId: String)
    {
        if (symbolId.isNotNullAndEmpty())
        {
            resolvedSymbolIds.add(symbolId)
            isFirstTime = true
            defaultSymbolId = symbolId

            executeJavascript("changeSymbol('$symbolId')",
                object : ValueCallback<String>
                {
                    // Runs once the page has answered. The answer itself is not read: tradability
                    // is recorded from the symbol, then every order is redrawn and a save is
                    // requested.
                    override fun onReceiveValue(canTradeStringValue: String?)
                    {
                        val symbol = symbolManager.allSymbolsAsMap[symbolId]
                        if (symbol != null)
                        {
                            lastCanTrade[symbolId] = symbol.canDoTradeActions(true)
                        }

                        refreshOrdersOnSymbolChange()
                        saveChart()
                    }
                })
        }
    }

    /**
     * Only phones take screenshots. The page returns the image through saveScreenshot.
     */
    fun takeScreenshot()
    {
        if (ResourcesProvider.isPhone())
        {
            executeJavascriptSafe("takeScreenshot()")
        }
    }

    /**
     * Phones only. The image is filed under the current symbol and period, and an empty string is
     * dropped without saving.
     */
    @JavascriptInterface
    fun saveScreenshot(screenshotBase64: String)
    {
        if (ResourcesProvider.isPhone())
        {
            getCurrentSymbolIdAndPeriod(true) { symbolIdAndPeriodPair ->
                if (screenshotBase64.length > 0)
                {
                    scope.launch(Dispatchers.IO) { saveChartScreenshot(symbolIdAndPeriodPair, screenshotBase64) }
                }
            }
        }
    }

    /**
     * Draws a newly opened order. A position gets a trade entry and its profit, a plain pending
     * order gets an order entry, and take profit, stop loss or trailing stop and pullback parts
     * are each sent as separate entries. Out-of-hours orders and symbols outside resolvedSymbolIds
     * are skipped.
     */
    fun handleOrderOpened(event: OpenedOrderEvent)
    {
        if (resolvedSymbolIds.contains(event.order.symbolId) && !event.order.isOutOfHoursOrderPosition)
        {
            if (event.order.isPosition)
            {
                executeJavascriptSafe("onTradeUpdate('" + TradingViewApiTradesResponse.getSingleResponse(event.order) + "')")
                executeJavascriptSafe("onTradePNLUpdate('" + event.order.id + "', " + event.order.pnl.toDouble() + ")")
            }
            else if (!event.order.isPullbackOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleResponse(event.order) + "')")
            }
            // Take profit and stop loss lines are separate chart entries, which is why cancelOrder
            // and modifyOrder receive them with tp_ and sl_ ids.
            if (event.order.isTakeProfitOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleTPSLResponse(event.order, true) + "')")
            }
            if (event.order.isStopLossOrder || event.order.isTrailingStopOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleTPSLResponse(event.order, false) + "')")
            }
            // A pullback order is drawn as two entries, which is why it skips the plain order
            // entry above.
            if (event.order.isPullbackOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSinglePBDResponse(event.order) + "')")
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSinglePBResponse(event.order) + "')")
            }
            event.order.subscribe()
        }
    }

    /**
     * Removes a closed position with its take profit and stop loss lines. Unlike the open and
     * cancel handlers, out-of-hours orders are not filtered here.
     */
    fun handleOrderClosed(event: ClosedOrderEvent)
    {
        if (resolvedSymbolIds.contains(event.order.symbolId))
        {
            executeJavascriptSafe("onTradeUpdate('" + TradingViewApiTradesResponse.getClosedResponse(event.order) + "')")

            if (event.order.isTakeProfitOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(event.order, true) + "')")
            }
            if (event.order.isStopLossOrder || event.order.isTrailingStopOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(event.order, false) + "')")
            }
        }
    }

    /**
     * Removes a cancelled pending order and every line drawn for it, including both pullback
     * entries.
     */
    fun handleOrderCanceled(event: CanceledOrderEvent)
    {
        if (resolvedSymbolIds.contains(event.order.symbolId) && !event.order.isOutOfHoursOrderPosition)
        {
            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedResponse(event.order) + "')")

            if (event.order.isTakeProfitOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(event.order, true) + "')")
            }
            if (event.order.isStopLossOrder || event.order.isTrailingStopOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(event.order, false) + "')")
            }
            if (event.order.isPullbackOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedPBResponse(event.order) + "')")
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedPBDResponse(event.order) + "')")
            }
        }
    }

    fun handleOrderUpdated(event: UpdatedOrderEvent)
    {
        updateOrder(event.order)
    }

    /**
     * Unlike handleOrderOpened, this also sends a deletion for a missing take profit or stop loss,
     * so a line removed on the server disappears from the page. The modify paths call it to snap a
     * rejected drag back to the stored order.
     */
    private fun updateOrder(order: Order)
    {
        if (!order.isOutOfHoursOrderPosition && resolvedSymbolIds.contains(order.symbolId))
        {
            if (order.isPosition)
            {
                executeJavascriptSafe("onTradeUpdate('" + TradingViewApiTradesResponse.getSingleResponse(order) + "')")
                executeJavascriptSafe("onTradePNLUpdate('" + order.id + "', " + order.pnl.toDouble() + ")")
            }
            else if (!order.isPullbackOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleResponse(order) + "')")
            }

            if (order.isTakeProfitOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleTPSLResponse(order, true) + "')")
            }
            else
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(order, true) + "')")
            }
            if (order.isStopLossOrder || order.isTrailingStopOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleTPSLResponse(order, false) + "')")
            }
            else
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(order, false) + "')")
            }
            if (order.isPullbackOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSinglePBDResponse(order) + "')")
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSinglePBResponse(order) + "')")
            }
        }
    }

    /**
     * A pending order that became a position: the pending entry and both pullback entries are
     * removed, a trade entry is added, each protection line is drawn or deleted, and the profit is
     * sent. There is no out-of-hours filter here.
     */
    fun handleOrderActivated(event: ActivatedOrderEvent)
    {
        if (resolvedSymbolIds.contains(event.order.symbolId))
        {
            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedResponse(event.order) + "')")
            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedPBResponse(event.order) + "')")
            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedPBDResponse(event.order) + "')")
            executeJavascriptSafe("onTradeUpdate('" + TradingViewApiTradesResponse.getSingleResponse(event.order) + "')")

            if (event.order.isTakeProfitOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleTPSLResponse(event.order, true) + "')")
            }
            else
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(event.order, true) + "')")
            }
            if (event.order.isStopLossOrder || event.order.isTrailingStopOrder)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleTPSLResponse(event.order, false) + "')")
            }
            else
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(event.order, false) + "')")
            }

            executeJavascriptSafe("onTradePNLUpdate('" + event.order.id + "', " + event.order.pnl.toDouble() + ")")
        }
    }

    /**
     * Pending orders and positions are removed with different responses: pending orders lose their
     * order, protection and pullback entries, and positions lose their trade and protection
     * entries.
     */
    fun handleOrderDeleted(event: DeletedOrderEvent)
    {
        if (resolvedSymbolIds.contains(event.order.symbolId) && !event.order.isOutOfHoursOrderPosition)
        {
            if (event.order.isPending)
            {
                executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedResponse(event.order) + "')")

                if (event.order.isTakeProfitOrder)
                {
                    executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(event.order, true) + "')")
                }
                if (event.order.isStopLossOrder || event.order.isTrailingStopOrder)
                {
                    executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(event.order, false) + "')")
                }
                if (event.order.isPullbackOrder)
                {
                    executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedPBResponse(event.order) + "')")
                    executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedPBDResponse(event.order) + "')")
                }
            }
            else
            {
                executeJavascriptSafe("onTradeUpdate('" + TradingViewApiTradesResponse.getClosedResponse(event.order) + "')")

                if (event.order.isTakeProfitOrder)
                {
                    executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(event.order, true) + "')")
                }
                if (event.order.isStopLossOrder || event.order.isTrailingStopOrder)
                {
                    executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(event.order, false) + "')")
                }
            }
        }
    }

    /**
     * Answers to new and modify dialogs, codes 36 and 37. Both confirmation subscriptions are
     * disposed first, so later answers are ignored. On confirm the parked message is sent and
     * cleared; on dismiss the chart is redrawn from event.order, which undoes the drag on the
     * page.
     */
    private fun handleAddModifyOrderConfirmationReceived(event: NewModifyOrderConfirmationDialogActionEvent)
    {
        if (event.requestCode == 36 || event.requestCode == 37)
        {
            newModifyOrderConfirmationSubscription?.dispose()
            closeDeleteOrderConfirmationSubscription?.dispose()

            // When the connection check reports false the answer is dropped: nothing is sent,
            // nothing is redrawn, and the parked message stays in place.
            val internetState: Boolean = connectionManager.handleInternetConnectionState(true)
            if (internetState)
            {
                if (event.isConfirm)
                {
                    // Both fields are set together and cleared on every new action, so this only
                    // succeeds for the message parked for the current dialog.
                    if (pendingLightStreamerMessage != null && pendingLightStreamerMessageId == pendingLightStreamerMessage!!.lsMessageId)
                    {
                        pendingLightStreamerMessage!!.executeNow()
                        pendingLightStreamerMessage = null
                        pendingLightStreamerMessageId = 0
                    }
                }
                else
                {
                    // dialog dismissed: send the unchanged order back to the chart
                    val orderOld: Order? = event.order
                    if (orderOld != null)
                    {
                        if (orderOld.isPosition)
                        {
                            executeJavascriptSafe("onTradeUpdate('" + TradingViewApiTradesResponse.getSingleResponse(orderOld) + "')")
                            executeJavascriptSafe("onTradePNLUpdate('" + orderOld.id + "', " + orderOld.pnl.toDouble() + ")")
                        }
                        else if (!orderOld.isPullbackOrder)
                        {
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleResponse(orderOld) + "')")
                        }
                        if (orderOld.isTakeProfitOrder)
                        {
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleTPSLResponse(orderOld, true) + "')")
                        }
                        else
                        {
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(orderOld, true) + "')")
                        }
                        if (orderOld.isStopLossOrder || orderOld.isTrailingStopOrder)
                        {
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleTPSLResponse(orderOld, false) + "')")
                        }
                        else
                        {
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(orderOld, false) + "')")
                        }
                        if (orderOld.isPullbackOrder)
                        {
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSinglePBDResponse(orderOld) + "')")
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSinglePBResponse(orderOld) + "')")
                        }
                    }
                }
            }
        }
    }

    /**
     * Answers to close and delete dialogs, codes 38 and 39, with the same confirm and dismiss
     * rules. The order to redraw is found from the first id in event.orderIds, and id 0 is used
     * when the list is empty.
     */
    private fun handleCloseDeleteOrderConfirmationReceived(event: CloseDeleteOrderConfirmationDialogActionEvent)
    {
        if (event.requestCode == 38 || event.requestCode == 39)
        {
            newModifyOrderConfirmationSubscription?.dispose()
            closeDeleteOrderConfirmationSubscription?.dispose()

            val internetState: Boolean = connectionManager.handleInternetConnectionState(true)
            if (internetState)
            {
                if (event.isConfirm)
                {
                    if (pendingLightStreamerMessage != null && pendingLightStreamerMessageId == pendingLightStreamerMessage!!.lsMessageId)
                    {
                        pendingLightStreamerMessage!!.executeNow()
                        pendingLightStreamerMessage = null
                        pendingLightStreamerMessageId = 0
                    }
                }
                else
                {
                    // dialog dismissed: send the unchanged order back to the chart
                    val orderOld: Order? = orderManager[event.orderIds.firstOrNull() ?: 0L]
                    if (orderOld != null)
                    {
                        if (orderOld.isPosition)
                        {
                            executeJavascriptSafe("onTradeUpdate('" + TradingViewApiTradesResponse.getSingleResponse(orderOld) + "')")
                            executeJavascriptSafe("onTradePNLUpdate('" + orderOld.id + "', " + orderOld.pnl.toDouble() + ")")
                        }
                        else if (!orderOld.isPullbackOrder)
                        {
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleResponse(orderOld) + "')")
                        }
                        if (orderOld.isTakeProfitOrder)
                        {
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleTPSLResponse(orderOld, true) + "')")
                        }
                        else
                        {
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(orderOld, true) + "')")
                        }
                        if (orderOld.isStopLossOrder || orderOld.isTrailingStopOrder)
                        {
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSingleTPSLResponse(orderOld, false) + "')")
                        }
                        else
                        {
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getDeletedTPSLResponse(orderOld, false) + "')")
                        }
                        if (orderOld.isPullbackOrder)
                        {
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSinglePBDResponse(orderOld) + "')")
                            executeJavascriptSafe("onOrderUpdate('" + TradingViewApiOrdersResponse.getSinglePBResponse(orderOld) + "')")
                        }
                    }
                }
            }
        }
    }

    /**
     * Every order error produces one notification. Known codes use localized text,
     * INVALID_ORDER_TYPE shows empty text, and any other code shows the enum name.
     */
    private fun handleOrderErrorReceived(event: OrderNewModifyCloseErrorEvent)
    {
        var notificationMessage: String
        when (event.errorCodeProto)
        {
            ErrorCodeProto.INVALID_ORDER_TYPE ->
            {
                notificationMessage = String.EMPTY
            }
            ErrorCodeProto.INVALID_ORDER_EXPIRATION ->
            {
                notificationMessage = ResourcesProvider.getString(R.string.text_expiration_must_be_at_least_11_minutes)
            }
            ErrorCodeProto.OFF_QUOTES ->
            {
                notificationMessage = ResourcesProvider.getString(R.string.text_off_quotes)
            }
            ErrorCodeProto.NO_MONEY ->
            {
                notificationMessage = ResourcesProvider.getString(R.string.text_not_enough_money)
            }
            ErrorCodeProto.MAX_POSITION_NOTIONAL_VALUE_REACHED ->
            {
                notificationMessage = ResourcesProvider.getString(R.string.text_orders_per_symbol_limit_reached)
            }
            ErrorCodeProto.INVALID_ORDER_PRICE_TAKE_PROFIT_OR_STOP_LOSS, ErrorCodeProto.INVALID_PULLBACK_TRAILING_STOP_TIERS, ErrorCodeProto.INVALID_TRAILING_STOP_TIERS ->
            {
                notificationMessage = ResourcesProvider.getString(R.string.text_invalid_price_sl_ts_tp)
            }
            ErrorCodeProto.DAYTRADING_DISABLED ->
            {
                notificationMessage = ResourcesProvider.getString(R.string.text_trading_competition_earliest_7_days)
            }
            ErrorCodeProto.DAYTRADING_DISABLED_NO_TP_SL_ALLOWED ->
            {
                notificationMessage = ResourcesProvider.getString(R.string.text_trading_competition_cant_add_tp_sl)
            }
            else ->
            {
                notificationMessage = event.errorCodeProto.name
            }
        }

        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.ERROR)
            .setText(notificationMessage)
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .showOnUiThread()
    }

    private fun refreshTradingOrdersAfterWrongModifyOrder()
    {
        val pendingOrders = orderManager.pendingOrders.filter{ !it.isOutOfHoursOrderPosition }.toSet()
        val positionOrders = orderManager.positionOrders

        for (pendingOrder in pendingOrders)
        {
            if (pendingOrder.symbolId.length > 0)
            {
                updateOrder(pendingOrder)
            }
        }
        for (positionOrder in positionOrders)
        {
            if (positionOrder.symbolId.length > 0 && (positionOrder.isTakeProfitOrder || positionOrder.isStopLossOrder || positionOrder.isTrailingStopOrder))
            {
                updateOrder(positionOrder)
            }
        }
    }

    /**
     * Pushes every non-out-of-hours pending order and every position through updateOrder, which
     * drops symbols outside resolvedSymbolIds. It is also run for UpdatedPositionOrdersEvent so
     * the page catches up after a bulk change.
     */
    private fun refreshOrdersOnSymbolChange()
    {
        val pendingOrders = orderManager.pendingOrders.filter{ !it.isOutOfHoursOrderPosition }.toSet()
        val positionOrders = orderManager.positionOrders

        if (pendingOrders.isNotEmpty())
        {
            for (pendingOrder in pendingOrders)
            {
                if (pendingOrder.symbolId.length > 0)
                {
                    updateOrder(pendingOrder)
                }
            }
        }
        if (positionOrders.isNotEmpty())
        {
            for (positionOrder in positionOrders)
            {
                if (positionOrder.symbolId.length > 0)
                {
                    updateOrder(positionOrder)
                }
            }
        }
    }

    private fun closeChartScreen(canClose: Boolean)
    {
        if (!canClose && accountManager.isLoggedIn)
        {
            reloadData()
        }
    }

    /**
     * Shows the chat dialog with the prefilled order; on this path the bridge itself sends no
     * message.
     */
    fun openZenviaTradingChatWebView(newOrder: NewOrder)
    {
        dialogNavigationManager.forceShow(ZenviaTradingChatDialogFragment.Builder().setNewOrder(newOrder).build())
    }

    /**
     * Tells the page to reload symbol info only for symbols it has resolved, in the order of
     * allSymbolsAsList.
     */
    override fun updateSymbolInfoOnSymbolInformationEvent()
    {
        for (symbol in symbolManager.allSymbolsAsList)
        {
            if (resolvedSymbolIds.contains(symbol.id))
                executeJavascriptSafe("updateSymbolInfo('" + symbol.id + "')")
        }
    }

    private fun handleUpdatedPositionOrdersUpdate(event: UpdatedPositionOrdersEvent)
    {
        refreshOrdersOnSymbolChange()
    }

    /**
     * Events are received on a computation thread and handled on the main thread, after the base
     * class has set up its own listeners.
     */
    override fun setupListeners()
    {
        super.setupListeners()

        activatedOrderSubscription =
            OrderRxBus.listen(ActivatedOrderEvent::class.java).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> handleOrderActivated(event) }
        openedOrderSubscription =
            OrderRxBus.listen(OpenedOrderEvent::class.java).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> handleOrderOpened(event) }
        closedOrderSubscription =
            OrderRxBus.listen(ClosedOrderEvent::class.java).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> handleOrderClosed(event) }
        updatedOrderSubscription =
            OrderRxBus.listen(UpdatedOrderEvent::class.java).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> handleOrderUpdated(event) }
        deletedOrderSubscription =
            OrderRxBus.listen(DeletedOrderEvent::class.java).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> handleOrderDeleted(event) }
        canceledOrderSubscription =
            OrderRxBus.listen(CanceledOrderEvent::class.java).subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> handleOrderCanceled(event) }
        updatedPositionOrdersSubscription =
            OrderRxBus.listen(UpdatedPositionOrdersEvent::class.java)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> handleUpdatedPositionOrdersUpdate(event) }
        orderErrorSubscription =
            OrderRxBus.listen(OrderNewModifyCloseErrorEvent::class.java)
                .subscribeOn(Schedulers.computation()).observeOn(AndroidSchedulers.mainThread())
                .subscribe { event -> handleOrderErrorReceived(event) }
    }

    /**
     * The fields are not nulled after disposal. Calling dispose again on an RxJava Disposable has
     * no further effect, so repeated calls change nothing.
     */
    override fun clearListeners()
    {
        super.clearListeners()

        if (activatedOrderSubscription != null)
            activatedOrderSubscription!!.dispose()
        if (openedOrderSubscription != null)
            openedOrderSubscription!!.dispose()
        if (updatedOrderSubscription != null)
            updatedOrderSubscription!!.dispose()
        if (closedOrderSubscription != null)
            closedOrderSubscription!!.dispose()
        if (canceledOrderSubscription != null)
            canceledOrderSubscription!!.dispose()
        if (deletedOrderSubscription != null)
            deletedOrderSubscription!!.dispose()
        if (updatedPositionOrdersSubscription != null)
            updatedPositionOrdersSubscription!!.dispose()
        if (updatedPendingOrdersSubscription != null)
            updatedPendingOrdersSubscription!!.dispose()
        if (orderErrorSubscription != null)
            orderErrorSubscription!!.dispose()
        if (newModifyOrderConfirmationSubscription != null)
            newModifyOrderConfirmationSubscription!!.dispose()
        if (closeDeleteOrderConfirmationSubscription != null)
            closeDeleteOrderConfirmationSubscription!!.dispose()
    }

    @JavascriptInterface
    fun canTrade(symbolId: String): Boolean
    {
        return true
    }

    /**
     * Implemented by the bridge's owner. It receives chart readiness, periods already converted
     * from interval strings, and quantity changes made on the page.
     */
    interface TradingChartActionsListener
    {
        fun onChartReady()
        fun onPeriodChanged(symbolId:String,period:HistoryQuotesPeriodProto)
        fun onVolumeChanged(symbolId:String,volume:Double)
    }
}
