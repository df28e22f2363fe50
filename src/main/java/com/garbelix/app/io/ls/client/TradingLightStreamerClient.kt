/*
 * Runs the trading channel over a Lightstreamer connection. Requests go out through
 * client.sendMessage, and replies and server-pushed notifications come back as item updates on
 * three RAW subscriptions that share one listener. Each update carries a request id, a type id and
 * a Base64 protobuf body; the listener parses the body into the proto for that type id, wraps it
 * in an event and posts it on the bus for its domain (orders, accounts, symbols, charts, price
 * alerts, news, market data or connection). Requests made while the client is not streaming or
 * holds no subscription wait in a queue that the listener drains when a subscription comes up.
 * Sent request ids are kept in a bounded map, so replies can be marked received and tagged as sent
 * from this device, and order requests can raise a timeout notice after 15 seconds. Status changes
 * drive the subscriptions: a streaming status adds them, and a disconnected or stalled one removes
 * them.
 */
package com.garbelix.app.io.ls.client

import android.os.Debug
import android.util.Base64
import android.util.Log
import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformCommon.ErrorCodeProto
import atplatform.idl.ATPlatformMarketDataEvents
import atplatform.idl.ATPlatformMessages
import atplatform.idl.ATPlatformNews
import atplatform.idl.ATPlatformPriceAlerts
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.ls.events.AccountTradeConditionsUpdatedNotificationMessageEvent
import com.garbelix.app.io.ls.events.ActivateOrderNotificationMessageEvent
import com.garbelix.app.io.ls.events.BarsEditCompleteNotificationMessageEvent
import com.garbelix.app.io.ls.events.CancelOrderNotificationMessageEvent
import com.garbelix.app.io.ls.events.CloseOrderNotificationMessageEvent
import com.garbelix.app.io.ls.events.CreatePriceAlertNotificationMessageEvent
import com.garbelix.app.io.ls.events.DeleteAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.DeleteOrderNotificationMessageEvent
import com.garbelix.app.io.ls.events.DeletePriceAlertNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetAccountDetailsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetActivePriceAlertsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetClosedOrdersForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetHistoryQuotesNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetInactivePriceAlertsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetLastTicksNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetNewsDetailsNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetNewsNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetOpenedOrdersForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetPriceAlertNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetServerPublicInfoNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolTradingSessionsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolsByTradeSetNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolsHedgeSettingsByHedgeSetNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolsMarkupSettingsByMarkupSetNotificationMessageEvent
import com.garbelix.app.io.ls.events.MarginCallEventNotificationMessageEvent
import com.garbelix.app.io.ls.events.MarginRequirementCheckNotificationMessageEvent
import com.garbelix.app.io.ls.events.MarketDataEventNotificationMessageEvent
import com.garbelix.app.io.ls.events.OpenOrderNotificationMessageEvent
import com.garbelix.app.io.ls.events.ReceivedPriceAlertNotificationMessageEvent
import com.garbelix.app.io.ls.events.ReloadTradeSettingsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.ServiceStatusNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateAccountBalanceNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateMarkupSettingsNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateOrderNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdatePriceAlertNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateSymbolNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.ErrorNotificationMessageEvent
import com.garbelix.app.io.ls.listener.SimpleClientMessageListener
import com.garbelix.app.io.ls.listener.SimpleSubscriptionListener
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import com.garbelix.app.io.ls.message.orders.BaseOrderMessage
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.ChartRxBus
import com.garbelix.app.io.rx_bus.IterableInAppMessagesRxBus
import com.garbelix.app.io.rx_bus.LightStreamerRxBus
import com.garbelix.app.io.rx_bus.NewsRxBus
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.io.rx_bus.PriceAlertsRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.ConnectionManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.managers.SharedPreferencesManager
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.utils.Language
import com.garbelix.app.utils.ResourcesProvider
import com.google.protobuf.GeneratedMessageV3
import com.google.protobuf.InvalidProtocolBufferException
import com.lightstreamer.client.ClientMessageListener
import com.lightstreamer.client.ItemUpdate
import com.lightstreamer.client.Subscription
import com.lightstreamer.client.SubscriptionListener
import dagger.hilt.android.EntryPointAccessors
import java.util.Collections
import java.util.concurrent.BlockingQueue
import java.util.concurrent.LinkedBlockingQueue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Builds on BaseLightStreamerClient, which provides the client field used throughout. This class
 * supplies the connection settings through the three get overrides and reacts to connection state
 * through onStatusChange.
 */
class TradingLightStreamerClient : BaseLightStreamerClient() {
    companion object {
        /**
         * Item name suffixes that addSubscriptions appends to the data adapter name: TR_ is
         * followed by the stored key, NTF_TR_ by the account id and NTF_ME_ by a bar and the
         * language code.
         */
        private const val SUBSCRIPTION_ITEM_TR = ".TR_"
        private const val SUBSCRIPTION_ITEM_NTF_TR = ".NTF_TR_"
        private const val SUBSCRIPTION_ITEM_NTF_ME = ".NTF_ME_"
        private const val SUBSCRIPTION_ITEM_NTF_CM = ".NTF_CM_"
        /**
         * Sequence name passed to every sendMessage call. Messages in one Lightstreamer sequence
         * are processed by the server in the order they were sent, so trading requests from this
         * client keep their order.
         */
        private const val LS_CLIENT_SEQUENCE_TRADING = "TR_SEQ"
        /**
         * RAW mode delivers every update as it arrives, with no merging. A snapshot of no means
         * only updates published after subscribing reach the listener, so replies from before the
         * subscription are not replayed.
         */
        private const val SUBSCRIPTION_MODE_RAW = "RAW"
        private const val SUBSCRIPTION_REQUEST_SNAPSHOT_NO = "no"

        private const val TAG = "TradingLightStreamerClient"
    }

    /**
     * Each manager below is resolved from the Hilt entry point on first access and then cached by
     * lazy, so reading one doesn't resolve the others. The application instance must exist by
     * then. This one supplies the key, host, adapter names and account id.
     */
    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.TradingLightStreamerClientEntryPoint::class.java
        ).sharedPreferencesManager
    }

    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.TradingLightStreamerClientEntryPoint::class.java
        ).accountManager
    }

    /**
     * Read only by the order timeout job, which skips the notice when haveInternet reports no
     * connection.
     */
    val connectionManager: ConnectionManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.TradingLightStreamerClientEntryPoint::class.java
        ).connectionManager
    }

    val chartManager: ChartManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.TradingLightStreamerClientEntryPoint::class.java
        ).chartManager
    }

    /**
     * Read by the timeout job: a request id found in its sentMarginCheckRequests gets no timeout
     * notice.
     */
    val orderManager: OrderManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.TradingLightStreamerClientEntryPoint::class.java
        ).orderManager
    }

    /**
     * Holds messages passed to enqueue while the client is not streaming or holds no subscription.
     * onSubscription drains it in FIFO order and disconnect empties it. It is created without a
     * capacity limit, so add doesn't fail for lack of room.
     */
    private val pendingMessageQueue: BlockingQueue<LightStreamerMessage> = LinkedBlockingQueue()

    /**
     * Keyed by LsRequestId, in the order the requests were sent. Compound steps such as
     * check-then-put, eviction and the timeout check also lock on the map itself, so they run
     * atomically with respect to each other.
     */
    private val sentRequests: MutableMap<Int, SentRequest> = Collections.synchronizedMap(LinkedHashMap())
    /**
     * One listener is attached to all three subscriptions, so replies and pushed notifications are
     * told apart only by TypeId, never by the item they arrived on.
     */
    private val tradingSubscriptionListener: SubscriptionListener =
        object : SimpleSubscriptionListener("TradingLightStreamerClient") {
            // Synchronized on the listener object, so updates from different subscriptions are
            // decoded and posted one at a time, in the order the threads take the lock.
            @Synchronized
            override fun onItemUpdate(itemUpdate: ItemUpdate) {
                super.onItemUpdate(itemUpdate)
                val typeId = Integer.parseInt(itemUpdate.getValue("TypeId"))
                // Notifications pushed without a prior request also carry an id here.
                // setResultReceived and sentFromMobile treat ids that aren't tracked as unknown.
                val lsRequestID = itemUpdate.getValue("LsRequestId")!!.toInt()
                // Runs before any branch. An update that a later check drops still counts as the
                // reply to its request and cancels that request's timeout job.
                setResultReceived(lsRequestID)
                // Base64Body carries the serialized protobuf message. Base64.DEFAULT decodes the
                // standard alphabet.
                val base64Body = Base64.decode(itemUpdate.getValue("Base64Body"), Base64.DEFAULT)

                // Every branch follows one pattern: parse the body into the builder for this type
                // id, build the proto, wrap it in its event, stamp the request id and whether this
                // device sent the request, and post the event on the bus for its domain. A type id
                // that matches no branch posts nothing.
                if (ATPlatformCommon.MessageTypeProto.ERROR_NOTIFICATION.number == typeId) {
                    val builder = ATPlatformCommon.ErrorNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val errorNotificationProto =
                        (builder as ATPlatformCommon.ErrorNotificationProto.Builder).build()

                    // The error code read from the parsed proto. If parsing failed, the builder's
                    // value is used as it stands.
                    var errorCode = errorNotificationProto.errorCode
                    // For the listed trading error kinds, the error reaches the bus only when this
                    // client tracked the request. For example, NOT_ENOUGH_MONEY on request 42 is
                    // posted if 42 is still in sentRequests and dropped if it was evicted or never
                    // sent from here.
                    if (!shouldSendEvent(lsRequestID, errorCode)) {
                        return
                    }
                    // BRIDGE_TIMEOUT is dropped for every request, tracked or not. Both checks
                    // only return, so their order doesn't change which errors get through.
                    if (shouldIgnoreError(errorCode)) {
                        return
                    }


                    // Generated protobuf enums throw IllegalArgumentException from number for an
                    // UNRECOGNIZED value. The catch then posts the same event with -1 as the code,
                    // so subscribers still learn that the request failed.
                    try {
                        val messageEvent = ErrorNotificationMessageEvent(errorCode.number)
                        messageEvent.requestId = lsRequestID
                        messageEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                        LightStreamerRxBus.post(messageEvent)
                    } catch (ex: IllegalArgumentException) {
                        val messageEvent = ErrorNotificationMessageEvent(-1)
                        messageEvent.requestId = lsRequestID
                        messageEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                        LightStreamerRxBus.post(messageEvent)
                    }
                } else if (ATPlatformCommon.MessageTypeProto.GET_SYMBOLS_BY_TRADE_SET_NOTIFICATION.number == typeId) {
                    // Symbol lists for a trade set go to SymbolRxBus, like trading sessions,
                    // markup settings, symbol updates and hedge settings below.
                    val builder =
                        ATPlatformMessages.GetSymbolsByTradeSetNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val getSymbolsByTradeSetNotificationProto =
                        (builder as ATPlatformMessages.GetSymbolsByTradeSetNotificationProto.Builder).build()
                    val notificationEvent =
                        GetSymbolsByTradeSetNotificationMessageEvent(
                            getSymbolsByTradeSetNotificationProto
                        )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    SymbolRxBus.post(notificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.GET_SERVER_PUBLIC_INFO_NOTIFICATION.number == typeId) {
                    // Server public info is posted on AccountRxBus, not on LightStreamerRxBus,
                    // which carries errors and service status.
                    val builder =
                        ATPlatformCommon.GetServerPublicInfoNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val getServerPublicInfoNotificationProto =
                        (builder as ATPlatformCommon.GetServerPublicInfoNotificationProto.Builder).build()
                    val notificationEvent =
                        GetServerPublicInfoNotificationMessageEvent(
                            getServerPublicInfoNotificationProto
                        )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    AccountRxBus.post(notificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.OPEN_ORDER_NOTIFICATION.number == typeId) {
                    // The open, close, cancel, delete, update and activate branches all parse the
                    // same OrderNotificationProto. Only the event class tells them apart on
                    // OrderRxBus.
                    val builder = ATPlatformMessages.OrderNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val orderNotificationProto =
                        (builder as ATPlatformMessages.OrderNotificationProto.Builder).build()
                    val notificationEvent =
                        OpenOrderNotificationMessageEvent(orderNotificationProto)
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    OrderRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.GET_OPENED_ORDERS_FOR_ACCOUNT_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformMessages.GetOpenedOrdersForAccountNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val getOpenedOrdersForAccountNotificationProto =
                        (builder as ATPlatformMessages.GetOpenedOrdersForAccountNotificationProto.Builder).build()

                    val notificationEvent =
                        GetOpenedOrdersForAccountNotificationMessageEvent(
                            getOpenedOrdersForAccountNotificationProto
                        )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    OrderRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.GET_SYMBOL_TRADING_SESSIONS_FOR_ACCOUNT_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformMessages.GetSymbolTradingSessionsForAccountNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val getSymbolTradingSessionsForAccountNotificationProto =
                        (builder as ATPlatformMessages.GetSymbolTradingSessionsForAccountNotificationProto.Builder).build()

                    val notificationEvent =
                        GetSymbolTradingSessionsForAccountNotificationMessageEvent(
                            getSymbolTradingSessionsForAccountNotificationProto
                        )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    SymbolRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.CLOSE_ORDER_NOTIFICATION.number == typeId) {
                    val builder = ATPlatformMessages.OrderNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val orderNotificationProto =
                        (builder as ATPlatformMessages.OrderNotificationProto.Builder).build()
                    val notificationEvent =
                        CloseOrderNotificationMessageEvent(orderNotificationProto)
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    OrderRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.CANCEL_ORDER_NOTIFICATION.number == typeId) {
                    val builder = ATPlatformMessages.OrderNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val orderNotificationProto =
                        (builder as ATPlatformMessages.OrderNotificationProto.Builder).build()
                    val notificationEvent =
                        CancelOrderNotificationMessageEvent(orderNotificationProto)
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    OrderRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.DELETE_ORDER_NOTIFICATION.number == typeId) {
                    val builder = ATPlatformMessages.OrderNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val orderNotificationProto =
                        (builder as ATPlatformMessages.OrderNotificationProto.Builder).build()
                    val notificationEvent =
                        DeleteOrderNotificationMessageEvent(orderNotificationProto)
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    OrderRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.UPDATE_ORDER_NOTIFICATION.number == typeId) {
                    val builder = ATPlatformMessages.OrderNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val orderNotificationProto =
                        (builder as ATPlatformMessages.OrderNotificationProto.Builder).build()
                    val notificationEvent =
                        UpdateOrderNotificationMessageEvent(orderNotificationProto)
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    OrderRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.ACTIVATE_ORDER_NOTIFICATION.number == typeId) {
                    val builder = ATPlatformMessages.OrderNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val orderNotificationProto =
                        (builder as ATPlatformMessages.OrderNotificationProto.Builder).build()
                    val notificationEvent =
                        ActivateOrderNotificationMessageEvent(orderNotificationProto)
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    OrderRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.GET_ACCOUNT_DETAILS_FOR_ACCOUNT_NOTIFICATION.number == typeId) {
                    // The account details and account update branches share
                    // AccountNotificationProto but post different event classes on AccountRxBus.
                    val builder =
                        ATPlatformMessages.AccountNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val getAccountDetailsForAccountNotificationProto =
                        (builder as ATPlatformMessages.AccountNotificationProto.Builder).build()
                    val notificationEvent =
                        GetAccountDetailsForAccountNotificationMessageEvent(
                            getAccountDetailsForAccountNotificationProto
                        )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    AccountRxBus.post(notificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.ACCOUNT_TRADE_CONDITIONS_UPDATED_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformMessages.AccountTradeConditionsUpdatedNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val accountTradeConditionsUpdatedNotificationProto =
                        (builder as ATPlatformMessages.AccountTradeConditionsUpdatedNotificationProto.Builder).build()

                    val notificationEvent =
                        AccountTradeConditionsUpdatedNotificationMessageEvent(
                            accountTradeConditionsUpdatedNotificationProto
                        )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    AccountRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.UPDATE_ACCOUNT_BALANCE_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformMessages.UpdateAccountBalanceNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val updateAccountBalanceNotificationProto =
                        (builder as ATPlatformMessages.UpdateAccountBalanceNotificationProto.Builder).build()

                    val notificationEvent =
                        UpdateAccountBalanceNotificationMessageEvent(
                            updateAccountBalanceNotificationProto
                        )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    AccountRxBus.post(notificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.GET_LAST_TICKS_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformMessages.GetLastTicksNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val getLastTicksNotificationProto =
                        (builder as ATPlatformMessages.GetLastTicksNotificationProto.Builder).build()

                    val notificationEvent =
                        GetLastTicksNotificationMessageEvent(getLastTicksNotificationProto)
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    ChartRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.GET_CLOSED_ORDERS_FOR_ACCOUNT_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformMessages.GetClosedOrdersForAccountNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val getClosedOrdersForAccountNotificationProto =
                        (builder as ATPlatformMessages.GetClosedOrdersForAccountNotificationProto.Builder).build()

                    val notificationEvent =
                        GetClosedOrdersForAccountNotificationMessageEvent(
                            getClosedOrdersForAccountNotificationProto
                        )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    OrderRxBus.post(notificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.GET_HISTORY_QUOTES_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformMessages.GetHistoryQuotesNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val getHistoryQuotesNotificationProto =
                        (builder as ATPlatformMessages.GetHistoryQuotesNotificationProto.Builder).build()

                    // The history event also receives the request id as a constructor argument, in
                    // addition to the requestId property set below.
                    val notificationEvent = GetHistoryQuotesNotificationMessageEvent(
                        getHistoryQuotesNotificationProto,
                        lsRequestID
                    )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    ChartRxBus.post(notificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.GET_SYMBOLS_MARKUP_SETTINGS_BY_MARKUP_SET_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformMessages.GetSymbolsMarkupSettingsByMarkupSetNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val getSymbolsMarkupSettingsByMarkupSetNotificationProto =
                        (builder as ATPlatformMessages.GetSymbolsMarkupSettingsByMarkupSetNotificationProto.Builder).build()

                    val notificationEvent = GetSymbolsMarkupSettingsByMarkupSetNotificationMessageEvent(
                        getSymbolsMarkupSettingsByMarkupSetNotificationProto
                    )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    SymbolRxBus.post(notificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.UPDATE_SYMBOL_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformMessages.SymbolNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val symbolNotificationProto =
                        (builder as ATPlatformMessages.SymbolNotificationProto.Builder).build()

                    val notificationEvent = UpdateSymbolNotificationMessageEvent(
                        symbolNotificationProto
                    )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    SymbolRxBus.post(notificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.UPDATE_ACCOUNT_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformMessages.AccountNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val accountNotificationProto =
                        (builder as ATPlatformMessages.AccountNotificationProto.Builder).build()

                    val notificationEvent = UpdateAccountNotificationMessageEvent(
                        accountNotificationProto
                    )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    AccountRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.SERVICE_STATUS_NOTIFICATION.number == typeId) {
                    // Service status uses the typed builder directly, so build() needs no cast.
                    // The event goes to LightStreamerRxBus, the same bus as errors.
                    val builder = ATPlatformCommon.ServiceStatusNotificationProto.newBuilder()
                    setupReceivedMessage(builder, null, base64Body)

                    val notificationEvent = ServiceStatusNotificationMessageEvent(
                        builder.build()
                    )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    LightStreamerRxBus.post(notificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.MARGIN_REQUIREMENT_CHECK_NOTIFICATION.number == typeId) {
                    // The notification is posted only if shouldSendEvent passes for this type id,
                    // which depends on sentRequests only when the type id is 162.
                    if (!shouldSendEvent(lsRequestID, typeId)) {
                        return
                    }

                    val builder = ATPlatformMessages.MarginRequirementCheckNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val notification = builder.build()

                    val notificationEvent = MarginRequirementCheckNotificationMessageEvent(
                        notification
                    )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    OrderRxBus.post(notificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.GET_SYMBOLS_HEDGE_SETTINGS_BY_HEDGE_SET_NOTIFICATION.number == typeId) {
                    // Same type-id gate as the margin requirement branch above.
                    if (!shouldSendEvent(lsRequestID, typeId)) {
                        return
                    }

                    val builder = ATPlatformMessages.GetSymbolsHedgeSettingsByHedgeSetNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val notification = builder.build()

                    val notificationEvent = GetSymbolsHedgeSettingsByHedgeSetNotificationMessageEvent(
                        notification
                    )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    SymbolRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.DELETE_ACCOUNT_NOTIFICATION.number == typeId) {
                    // The delete account, reload trade settings and markup settings update
                    // branches read no body. The event itself is the signal, stamped with the
                    // request id like the others.
                    val notificationEvent = DeleteAccountNotificationMessageEvent()
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    AccountRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.RELOAD_TRADE_SETTINGS_FOR_ACCOUNT_NOTIFICATION.number == typeId) {
                    val notificationEvent = ReloadTradeSettingsForAccountNotificationMessageEvent()
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    AccountRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.UPDATE_MARKUP_SETTINGS_SET_NOTIFICATION.number == typeId) {

                    val notificationEvent = UpdateMarkupSettingsNotificationMessageEvent()
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    SymbolRxBus.post(notificationEvent)

                } else if (ATPlatformCommon.MessageTypeProto.BARS_EDIT_COMPLETE_NOTIFICATION.number == typeId) {
                    // A bars edit completion goes to ChartRxBus, alongside last ticks and history
                    // quotes.
                    val builder =
                        ATPlatformMessages.BarsEditCompleteProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val proto: ATPlatformMessages.BarsEditCompleteProto =
                        (builder as ATPlatformMessages.BarsEditCompleteProto.Builder).build()

                    val notificationEvent = BarsEditCompleteNotificationMessageEvent(
                        proto
                    )
                    notificationEvent.requestId = lsRequestID
                    notificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    ChartRxBus.post(notificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.GET_INACTIVE_PRICE_ALERTS_FOR_ACCOUNT_NOTIFICATION.number == typeId) {
                    // The inactive and active price alert branches parse the same
                    // GetPriceAlertsForAccountNotificationProto. Only the event class tells them
                    // apart on PriceAlertsRxBus.
                    val builder =
                        ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val getPriceAlertsForAccountNotificationProto =
                        (builder as ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto.Builder).build()

                    val priceAlertEvent =
                        GetInactivePriceAlertsForAccountNotificationMessageEvent(
                            getPriceAlertsForAccountNotificationProto
                        )
                    priceAlertEvent.requestId = lsRequestID
                    priceAlertEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    PriceAlertsRxBus.post(priceAlertEvent)
                } else if (ATPlatformCommon.MessageTypeProto.GET_ACTIVE_PRICE_ALERTS_FOR_ACCOUNT_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val getPriceAlertsForAccountNotificationProto =
                        (builder as ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto.Builder).build()

                    val priceAlertNotificationEvent =
                        GetActivePriceAlertsForAccountNotificationMessageEvent(
                            getPriceAlertsForAccountNotificationProto
                        )
                    priceAlertNotificationEvent.requestId = lsRequestID
                    priceAlertNotificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    PriceAlertsRxBus.post(priceAlertNotificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.CREATE_PRICE_ALERT_FOR_ACCOUNT_NOTIFICATION.number == typeId) {
                    // The create, update, delete, get and received price alert branches all parse
                    // PriceAlertNotificationProto and post on PriceAlertsRxBus with different
                    // event classes.
                    val builder =
                        ATPlatformPriceAlerts.PriceAlertNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val priceAlertNotification =
                        (builder as ATPlatformPriceAlerts.PriceAlertNotificationProto.Builder).build()

                    val priceAlertNotificationEvent =
                        CreatePriceAlertNotificationMessageEvent(
                            priceAlertNotification
                        )
                    priceAlertNotificationEvent.requestId = lsRequestID
                    priceAlertNotificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    PriceAlertsRxBus.post(priceAlertNotificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.UPDATE_PRICE_ALERT_FOR_ACCOUNT_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformPriceAlerts.PriceAlertNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val priceAlertNotification =
                        (builder as ATPlatformPriceAlerts.PriceAlertNotificationProto.Builder).build()

                    val priceAlertNotificationEvent =
                        UpdatePriceAlertNotificationMessageEvent(priceAlertNotification)
                    priceAlertNotificationEvent.requestId = lsRequestID
                    priceAlertNotificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    PriceAlertsRxBus.post(priceAlertNotificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.DELETE_PRICE_ALERT_FOR_ACCOUNT_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformPriceAlerts.PriceAlertNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val priceAlertNotification =
                        (builder as ATPlatformPriceAlerts.PriceAlertNotificationProto.Builder).build()

                    val priceAlertNotificationEvent =
                        DeletePriceAlertNotificationMessageEvent(priceAlertNotification)
                    priceAlertNotificationEvent.requestId = lsRequestID
                    priceAlertNotificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    PriceAlertsRxBus.post(priceAlertNotificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.GET_PRICE_ALERT_FOR_ACCOUNT_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformPriceAlerts.PriceAlertNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val priceAlertNotification =
                        (builder as ATPlatformPriceAlerts.PriceAlertNotificationProto.Builder).build()

                    val priceAlertNotificationEvent =
                        GetPriceAlertNotificationMessageEvent(priceAlertNotification)
                    priceAlertNotificationEvent.requestId = lsRequestID
                    priceAlertNotificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    PriceAlertsRxBus.post(priceAlertNotificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.PRICE_ALERT_FOR_ACCOUNT_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformPriceAlerts.PriceAlertNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val priceAlertNotification =
                        (builder as ATPlatformPriceAlerts.PriceAlertNotificationProto.Builder).build()

                    val priceAlertNotificationEvent =
                        ReceivedPriceAlertNotificationMessageEvent(priceAlertNotification)
                    priceAlertNotificationEvent.requestId = lsRequestID
                    priceAlertNotificationEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    PriceAlertsRxBus.post(priceAlertNotificationEvent)
                } else if (ATPlatformCommon.MessageTypeProto.MARKET_DATA_EVENT_NOTIFICATION.number == typeId) {
                    // Market data events go to IterableInAppMessagesRxBus rather than to one of
                    // the trading buses.
                    val builder =
                        ATPlatformMarketDataEvents.MarketDataEventNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val marketDataNotificationProto =
                        (builder as ATPlatformMarketDataEvents.MarketDataEventNotificationProto.Builder).build()

                    val marketDataEvent =
                        MarketDataEventNotificationMessageEvent(marketDataNotificationProto)
                    marketDataEvent.requestId = lsRequestID
                    marketDataEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    IterableInAppMessagesRxBus.post(marketDataEvent)
                } else if (ATPlatformCommon.MessageTypeProto.MARGIN_CALL_NOTIFICATION.number == typeId) {
                    // Margin calls are posted on AccountRxBus, next to balance and account
                    // updates.
                    val builder =
                        ATPlatformMessages.MarginCallNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val marginCallNotificationProto =
                        (builder as ATPlatformMessages.MarginCallNotificationProto.Builder).build()

                    val marginCallEvent =
                        MarginCallEventNotificationMessageEvent(marginCallNotificationProto)
                    marginCallEvent.requestId = lsRequestID
                    marginCallEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    AccountRxBus.post(marginCallEvent)
                } else if (ATPlatformCommon.MessageTypeProto.GET_NEWS_NOTIFICATION.number == typeId) {
                    // The news list and news details branches both post on NewsRxBus.
                    val builder =
                        ATPlatformNews.GetNewsNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val getNewsNotificationProto =
                        (builder as ATPlatformNews.GetNewsNotificationProto.Builder).build()

                    val newsEvent =
                        GetNewsNotificationMessageEvent(getNewsNotificationProto)
                    newsEvent.requestId = lsRequestID
                    newsEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    NewsRxBus.post(newsEvent)
                } else if (ATPlatformCommon.MessageTypeProto.GET_NEWS_DETAILS_NOTIFICATION.number == typeId) {
                    val builder =
                        ATPlatformNews.GetNewsDetailsNotificationProto.newBuilder()

                    setupReceivedMessage(builder, null, base64Body)
                    val getNewsDetailsNotificationProto =
                        (builder as ATPlatformNews.GetNewsDetailsNotificationProto.Builder).build()

                    val newsEvent =
                        GetNewsDetailsNotificationMessageEvent(getNewsDetailsNotificationProto)
                    newsEvent.requestId = lsRequestID
                    newsEvent.isSentFromMobile = sentFromMobile(lsRequestID)
                    NewsRxBus.post(newsEvent)
                }
            }

            // Merges the decoded bytes into the given builder. A parse failure is only printed, so
            // the caller still builds and posts an event from whatever the builder then holds.
            private fun setupReceivedMessage(builder: GeneratedMessageV3.Builder<*>, base64String: String?, base64Body: ByteArray) {
                try {
                    builder.mergeFrom(base64Body)
                } catch (e: InvalidProtocolBufferException) {
                    e.printStackTrace()
                }
            }

            // Called as each subscription becomes active. The first call that finds the client
            // streaming drains the queue, and later calls find it empty.
            override fun onSubscription() {
                super.onSubscription()
                // Both checks must hold, because doMessage sends straight through the client
                // without checking the connection.
                if (isStreaming() && hasActiveTrSubscriptions()) {
                    // flush messages queued while the trading subscriptions were not active
                    while (pendingMessageQueue.size > 0) {
                        val message = pendingMessageQueue.poll()
                        // doMessage tracks each flushed message in sentRequests, just as a direct
                        // send does, so queued order requests still get their timeout job.
                        doMessage(message!!)
                    }
                }
            }
        }

    /**
     * Passed to every sendMessage call in doMessage and adds nothing to its base class.
     */
    private val clientMessageListener: ClientMessageListener =
        object : SimpleClientMessageListener("TradingLightStreamerClient") {}

    /**
     * Read from preferences on every call, with String.EMPTY as the default when the key is
     * absent. addSubscriptions reads the same Key value for the TR item name.
     */
    override fun getKey(): String {
        return sharedPreferencesManager.getString("Key", String.EMPTY)!!
    }

    /**
     * Host for the trading connection, from preferences under TradingDataHost.
     */
    override fun getDataHost(): String {
        return sharedPreferencesManager.getString("TradingDataHost", String.EMPTY)!!
    }

    /**
     * Adapter set for the trading connection, from preferences under TradingDataAdapterSet. The
     * individual adapter name is read separately in addSubscriptions.
     */
    override fun getDataAdapterSet(): String {
        return sharedPreferencesManager.getString("TradingDataAdapterSet", String.EMPTY)!!
    }

    /**
     * Sends the message at once when the client is streaming and holds a subscription. Otherwise
     * it queues the message for onSubscription to send later. A null message is ignored.
     */
    fun <T : LightStreamerMessage> enqueue(message: T?) {
        if (message != null) {
            if (isStreaming() && hasActiveTrSubscriptions()) {
                doMessage(message)
            } else {
                Log.d(
                    "TradingLightstreamer",
                    "LIGHTSTREAMER_CLIENT   : LightstreamerMessage added to the queue."
                )
                pendingMessageQueue.add(message)
            }
        }
    }

    /**
     * True while the id is still tracked. After eviction past 200 entries, or after disconnect
     * clears the map, replies to earlier requests read false.
     */
    private fun sentFromMobile(requestId: Int): Boolean {
        synchronized(sentRequests) {
            return sentRequests.containsKey(requestId)
        }
    }

    /**
     * Error gate for tracked requests. For the nine listed codes the empty branch falls through,
     * and the result is whether this client tracked the request. Any other code, null included,
     * returns true at once.
     */
    private fun shouldSendEvent(lsRequestID: Int, errorCode: ATPlatformCommon.ErrorCodeProto?): Boolean {
        when (errorCode) {
            ErrorCodeProto.TRADE_DISABLED,
            ErrorCodeProto.INVALID_ORDER_PRICE_TAKE_PROFIT_OR_STOP_LOSS,
            ErrorCodeProto.INVALID_PULLBACK_TRAILING_STOP_TIERS,
            ErrorCodeProto.INVALID_TRAILING_STOP_TIERS,
            ErrorCodeProto.INVALID_ORDER_TYPE,
            ErrorCodeProto.INVALID_ORDER_EXPIRATION,
            ErrorCodeProto.INVALID_VOLUME,
            ErrorCodeProto.NO_MONEY,
            ErrorCodeProto.NOT_ENOUGH_MONEY -> {
            }

            else -> return true
        }

        return sentFromMobile(lsRequestID)
    }

    /**
     * Only BRIDGE_TIMEOUT returns true. Any other code, or null, returns false.
     */
    private fun shouldIgnoreError(errorCode: ATPlatformCommon.ErrorCodeProto?): Boolean {
        return when (errorCode) {
            ErrorCodeProto.BRIDGE_TIMEOUT -> true
            else -> false
        }
    }

    /**
     * Overload keyed by message type id. For 162 the result is whether the request id is tracked;
     * for every other type id it is true.
     */
    private fun shouldSendEvent(lsRequestID: Int, notification: Int): Boolean {
        if (notification == 162) {
            return sentFromMobile(lsRequestID)
        }

        return true
    }

    /**
     * Tracks the id of an outgoing message so replies can be matched to it. At most 200 ids are
     * kept: once 200 are tracked, each new send evicts the oldest. A reply for an evicted id reads
     * as not sent from mobile, and its request gets no timeout notification.
     */
    private fun addToSentRequestList(message: LightStreamerMessage) {
        // Keyed by lsMessageId. setResultReceived and sentFromMobile look up this key with the
        // LsRequestId of incoming updates.
        val lsRequestID = message.lsMessageId

        // Eviction, the new put and the timeout check all hold the map lock, so the size never
        // goes past 200 and the job can't see a half-updated map.
        synchronized(sentRequests) {
            // Example: with 200 ids tracked, the 201st send first evicts the oldest entry and
            // cancels its job, then adds the new entry, so the map stays at 200.
            if (sentRequests.size >= 200) {
                removeEldestEntry()
            }

            // Only order messages get a timeout job. Other requests are tracked with a null job
            // and never produce a timeout notice.
            var checkRequestTimedOutJob: Job? = null
            if (message is BaseOrderMessage) {
                // shows a timeout notification if no response arrives for an order request
                checkRequestTimedOutJob = ActivTraderApplication.instance.scope.launch(
                    Dispatchers.IO
                ) {
                    // Waits 15000 ms after the send. setResultReceived, eviction or disconnect
                    // cancels the job earlier, which ends the delay before the check runs.
                    delay(15000L)
                    synchronized(sentRequests) {
                        // The entry can be gone if it was evicted or cleared in the meantime; then
                        // nothing is shown.
                        if (sentRequests.get(lsRequestID) != null) {
                            // The notice appears only when all four hold: no reply arrived, the id
                            // is not a pending margin check in OrderManager, the device has
                            // internet, and no debugger is attached.
                            if (!sentRequests[lsRequestID]!!.isReceived &&
                                !orderManager.sentMarginCheckRequests.containsKey(lsRequestID) &&
                                connectionManager.haveInternet() &&
                                !Debug.isDebuggerConnected()
                            ) {
                                // This code runs on a Dispatchers.IO thread, so the notice is
                                // shown through showOnUiThread, using the text_request_timed_out
                                // string.
                                StackedNotification.create()
                                    .setContentType(StackedNotification.ContentType.ERROR)
                                    .setRepeatType(StackedNotification.RepeatType.ONE)
                                    .setText(ResourcesProvider.getString(R.string.text_request_timed_out))
                                    .showOnUiThread()
                            }
                        }
                    }
                }
            }
            // The put happens while this thread still holds the lock, so the job, which needs the
            // same lock, can't check the map before the entry exists. A repeated id replaces the
            // earlier value but keeps its place in insertion order.
            sentRequests.put(lsRequestID, SentRequest(false, checkRequestTimedOutJob))
        }
    }

    /**
     * Drops the oldest tracked request and cancels its timeout job, so no notice fires for it. The
     * caller already holds the map lock, and re-entering it here is allowed because JVM monitors
     * are re-entrant.
     */
    private fun removeEldestEntry() {
        synchronized(sentRequests) {
            // The map keeps insertion order, so the first entry is the oldest request. next()
            // throws NoSuchElementException on an empty map; the size check in the caller rules
            // that out.
            val eldest = sentRequests.entries.iterator().next()

            if (eldest.value.checkRequestTimedOutJob != null) {
                (eldest.value.checkRequestTimedOutJob)!!.cancel()
                eldest.value.checkRequestTimedOutJob = null
            }
            sentRequests.remove(eldest.key)
        }
    }

    /**
     * Marks a tracked reply as received and stops its timeout job. Untracked ids, such as pushed
     * notifications, change nothing. The entry stays in the map, so sentFromMobile still returns
     * true for later updates with the same id.
     */
    private fun setResultReceived(lsRequestID: Int) {
        synchronized(sentRequests) {
            if (sentRequests.containsKey(lsRequestID)) {
                val sentRequest = sentRequests[lsRequestID]!!
                sentRequest.isReceived = true

                if (sentRequest.checkRequestTimedOutJob != null) {
                    sentRequest.checkRequestTimedOutJob!!.cancel()
                    sentRequest.checkRequestTimedOutJob = null
                }
                // Putting an existing key back doesn't move it in a LinkedHashMap, so the order
                // used for eviction is unchanged.
                sentRequests.put(lsRequestID, sentRequest)
            }
        }
    }

    /**
     * Lightstreamer status strings are matched by substring. CONNECTED:WS-STREAMING or
     * CONNECTED:HTTP-STREAMING adds the three subscriptions. DISCONNECTED states such as
     * DISCONNECTED:WILL-RETRY, and STALLED, remove them. CONNECTED:WS-POLLING or connecting states
     * leave them as they are.
     */
    override fun onStatusChange(status: String) {
        super.onStatusChange(status)
        // An empty status changes nothing.
        if (status.isEmpty()) {
            return
        } else if (status.contains("STREAMING")) {
            addSubscriptions()
        } else if (status.contains("DISCONNECTED")) {
            clearSubscriptions()
        } else if (status.contains("STALLED")) {
            clearSubscriptions()
        }
    }

    /**
     * Order matters. The queue is emptied first so nothing queued is sent later. Subscriptions are
     * removed while the client is still connected. Tracked requests are cleared last, which also
     * stops their timeout jobs.
     */
    override fun disconnect() {
        pendingMessageQueue.clear()
        clearSubscriptions()
        client.disconnect()
        stopRequestTimedOutJobs()
    }

    /**
     * Cancels every pending timeout job and forgets all tracked ids. Replies that arrive after a
     * disconnect then read as not sent from mobile, and the gated error codes are dropped for
     * them. cancel(null) behaves like cancel().
     */
    private fun stopRequestTimedOutJobs() {
        synchronized(sentRequests) {
            for (pendingRequests in sentRequests.values) {
                if (pendingRequests.checkRequestTimedOutJob != null) {
                    pendingRequests.checkRequestTimedOutJob!!.cancel(null)
                    pendingRequests.checkRequestTimedOutJob = null
                }
            }
            sentRequests.clear()
        }
    }

    /**
     * Subscribes three items on the trading adapter: adapter + .TR_ + key, adapter + .NTF_TR_ +
     * account id, and adapter + .NTF_ME_ + bar + language code. With adapter ADP and account id 7,
     * the second item is ADP.NTF_TR_7; an absent account id gives ADP.NTF_TR_0. Each new streaming
     * status calls this again.
     */
    private fun addSubscriptions() {
        val key: String =
            sharedPreferencesManager.getString("Key", String.EMPTY)!!
        val adapter: String =
            sharedPreferencesManager.getString("TradingDataAdapter", String.EMPTY)!!
        val accountId: Int =
            sharedPreferencesManager.getInt("account_id", 0)
        // The field names that onItemUpdate reads; all three items share them.
        val itemsList = arrayOf("LsRequestId", "TypeId", "Base64Body")
        val cSubscription = Subscription(
            SUBSCRIPTION_MODE_RAW,
            adapter + SUBSCRIPTION_ITEM_TR + key,
            itemsList
        )
        cSubscription.requestedSnapshot = SUBSCRIPTION_REQUEST_SNAPSHOT_NO
        // Names the adapter within the adapter set from getDataAdapterSet that serves these items.
        cSubscription.dataAdapter = adapter
        // The same listener goes on every item, and its onSubscription drains the pending queue
        // once the client is streaming.
        cSubscription.addListener(tradingSubscriptionListener)
        client.subscribe(cSubscription)
        val cSubscription2 = Subscription(
            SUBSCRIPTION_MODE_RAW,
            adapter + SUBSCRIPTION_ITEM_NTF_TR + accountId,
            itemsList
        )
        cSubscription2.requestedSnapshot = SUBSCRIPTION_REQUEST_SNAPSHOT_NO
        cSubscription2.dataAdapter = adapter
        cSubscription2.addListener(tradingSubscriptionListener)
        client.subscribe(cSubscription2)
        // This item name puts a bar between the .NTF_ME_ suffix and the code from
        // Language.getLanguageCodeForSubscription.
        val cSubscription4 = Subscription(
            SUBSCRIPTION_MODE_RAW,
            adapter + SUBSCRIPTION_ITEM_NTF_ME + "|" + Language.getLanguageCodeForSubscription(),
            itemsList
        )
        cSubscription4.requestedSnapshot = SUBSCRIPTION_REQUEST_SNAPSHOT_NO
        cSubscription4.dataAdapter = adapter
        cSubscription4.addListener(tradingSubscriptionListener)
        client.subscribe(cSubscription4)
    }

    /**
     * Unsubscribes every subscription the client holds, including any not added by
     * addSubscriptions.
     */
    private fun clearSubscriptions() {
        val subscriptions = client.subscriptions

        try {
            for (sub in subscriptions) {
                // An exception from any call ends the loop, so subscriptions after the failing one
                // stay in place until the next clear.
                client.unsubscribe(sub)
            }
        } catch (e: Exception) {
            // failures while unsubscribing are ignored
        }
    }

    /**
     * Reads the payload first. If that throws InvalidProtocolBufferException or
     * NumberFormatException, the message is neither tracked nor sent, and the error is only
     * printed.
     */
    private fun doMessage(message: LightStreamerMessage) {
        Log.d(
            "TradingLightstreamer",
            "LIGHTSTREAMER_CLIENT   : LightstreamerMessage sent. - " + message.javaClass.simpleName
        )
        try {
            val payload = message.payload
            // Tracked before sending, so even a fast reply finds its id in sentRequests and
            // cancels the timeout job.
            addToSentRequestList(message)
            // TR_SEQ makes the server process trading messages in send order. 6000 is the delay
            // timeout in milliseconds that the server may wait for an earlier message in that
            // sequence. true lets the library keep the message while disconnected.
            client.sendMessage(
                payload,
                LS_CLIENT_SEQUENCE_TRADING,
                6000,
                clientMessageListener,
                true
            )
        } catch (e: InvalidProtocolBufferException) {
            e.printStackTrace()
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * Substring match, so WS-STREAMING and HTTP-STREAMING both count, while polling, stalled and
     * disconnected states don't.
     */
    private fun isStreaming(): Boolean {
        val status = client.getStatus()
        return status.contains("STREAMING")
    }

    /**
     * True when the client holds any subscription at all. It doesn't check that the trading items
     * in particular are subscribed.
     */
    private fun hasActiveTrSubscriptions(): Boolean {
        val subscriptions: List<Subscription> = client.getSubscriptions()
        return subscriptions.isNotEmpty()
    }

    /**
     * Per-request state stored in sentRequests. isReceived is set once by setResultReceived, and
     * the job is null for non-order messages or after it has been cancelled.
     */
    private inner class SentRequest constructor(
        var isReceived: Boolean,
        var checkRequestTimedOutJob: Job?
    )
}
