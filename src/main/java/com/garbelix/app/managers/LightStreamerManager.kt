/*
 * Keeps a trading stream client and a market stream client connected, records each one's last
 * status string, and posts combined readiness and errors to LightStreamerRxBus. Outgoing messages
 * go either to the live trading client or, while cached initialization is running, to the account
 * cache. Repeated delayed requests are throttled per message class with one pending Timer each.
 * The init block subscribes to service status events and builds a server pinger, but the pinger
 * only runs after startPinger. The listeners are attached by connect, and disconnect cancels the
 * pending timers.
 */
package com.garbelix.app.managers

import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformCommon.ErrorCodeProto

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.AccountDataState
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.events.ServerErrorEvent
import com.garbelix.app.io.events.ServerStatusEvent
import com.garbelix.app.io.extensions.StringExtensions
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.ls.client.MarketLightStreamerClient
import com.garbelix.app.io.ls.client.TradingLightStreamerClient
import com.garbelix.app.io.ls.events.ServiceStatusNotificationMessageEvent
import com.garbelix.app.io.ls.listener.SimpleClientListener
import com.garbelix.app.io.ls.message.base.DelayedLightStreamerRequest
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import com.garbelix.app.io.ls.message.initialization.GetHistoryQuotesMessage
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.rx_bus.LightStreamerRxBus
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.TaskRepeater
import com.garbelix.app.utils.stub.PingServerCallbackStub

import dagger.hilt.android.EntryPointAccessors

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class LightStreamerManager : BaseManager() {

    private var serverStatusSubscription: Disposable? = null

    /**
     * Each dependency is resolved from the Hilt entry point on first access, so
     * ActivTraderApplication.instance must already exist by then.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication<ManagersEntryPoints.LightStreamerManagerEntryPoint>(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.LightStreamerManagerEntryPoint::class.java
        ).accountManager
    }

    val webClient: WebClient by lazy {
        EntryPointAccessors.fromApplication<ManagersEntryPoints.LightStreamerManagerEntryPoint>(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.LightStreamerManagerEntryPoint::class.java
        ).webClient
    }

    val marketLightStreamerClient: MarketLightStreamerClient by lazy {
        EntryPointAccessors.fromApplication<ManagersEntryPoints.LightStreamerManagerEntryPoint>(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.LightStreamerManagerEntryPoint::class.java
        ).marketLightStreamerClient
    }

    val tradingLightStreamerClient: TradingLightStreamerClient by lazy {
        EntryPointAccessors.fromApplication<ManagersEntryPoints.LightStreamerManagerEntryPoint>(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.LightStreamerManagerEntryPoint::class.java
        ).tradingLightStreamerClient
    }

    val accountCacheManager: AccountCacheManager by lazy {
        EntryPointAccessors.fromApplication<ManagersEntryPoints.LightStreamerManagerEntryPoint>(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.LightStreamerManagerEntryPoint::class.java
        ).accountCacheManager
    }

    /**
     * Holds the last status reported by the client's listener and is empty until the first
     * callback. Readiness checks look for the prefix "CONNECTED", and the streaming checks look
     * for "STREAMING" anywhere in the string.
     */
    var tradingLightStreamerStatus: String = ""

    var marketLightStreamerStatus: String = ""

    /**
     * Wait in milliseconds before a throttled delayed request is sent.
     */
    private val DELAYED_REQUESTS_INTERVAL = 5000
    /**
     * Keyed by the message class's simple name, so at most one pending timer is tracked per class.
     * The map is concurrent because IO coroutines and Timer threads both touch it.
     */
    private val sentRequestsDelay: MutableMap<String, Timer> = ConcurrentHashMap()

    private val tradingClientListener = object : SimpleClientListener("LightStreamerManager") {
        override fun onStatusChange(status: String) {
            super.onStatusChange(status)
            tradingLightStreamerStatus = status

            // Only the listener that sees both statuses connected posts readiness. The event is
            // posted again on every later CONNECTED-prefixed change while the other client is
            // still connected.
            if (tradingLightStreamerStatus.startsWith("CONNECTED") &&
                marketLightStreamerStatus.startsWith("CONNECTED")
            ) {
                LightStreamerRxBus.post(ServerStatusEvent(true, true))
            }
        }

        override fun onServerError(errorCode: Int, message: String) {
            super.onServerError(errorCode, message)
            // The last argument is false for errors from the trading client; the market listener
            // below passes true.
            LightStreamerRxBus.post(ServerErrorEvent(errorCode, message, false))
        }
    }

    private val marketClientListener = object : SimpleClientListener("LightStreamerManager") {
        override fun onStatusChange(status: String) {
            super.onStatusChange(status)
            marketLightStreamerStatus = status

            if (tradingLightStreamerStatus.startsWith("CONNECTED") &&
                marketLightStreamerStatus.startsWith("CONNECTED")
            ) {
                LightStreamerRxBus.post(ServerStatusEvent(true, true))
            }
        }

        override fun onServerError(errorCode: Int, message: String) {
            super.onServerError(errorCode, message)
            LightStreamerRxBus.post(ServerErrorEvent(errorCode, message, true))
        }
    }

    private var taskRepeater: TaskRepeater

    init {
        setupListeners()
        // Ticks every 600000 ms (10 minutes). A tick only pings when the user is logged in, and
        // the empty callback stub discards the result.
        taskRepeater = TaskRepeater(object : TaskRepeater.Task {
            override fun doTask() {
                if (accountManager.isLoggedIn) webClient.pingServer(object : PingServerCallbackStub {

                })
            }
        }, (60000 * 10).toLong())
    }

    private fun setupListeners() {
        // Disposes any earlier subscription first, so calling this again does not handle each
        // status event twice.
        clearListeners()

        serverStatusSubscription =
            LightStreamerRxBus.listen(ServiceStatusNotificationMessageEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe(Consumer<ServiceStatusNotificationMessageEvent> {
                    handleServerStatusReceived(
                        it
                    )
                })
    }

    private fun clearListeners() {
        serverStatusSubscription?.dispose()
    }

    /**
     * Returns true if at least one client was reconnected. For example, if the trading status is
     * "CONNECTED:WS-STREAMING", the market status is empty and the flag is false, only the market
     * client is reconnected and the result is true. A switch-account call always reconnects both
     * clients.
     */
    fun connect(isSwitchAccountConnect: Boolean): Boolean {
        var result = false
        if (isTradingLightStreamerStreaming() && !isSwitchAccountConnect) {

        } else {
            // Disconnects before connecting so the old session is dropped before the listener is
            // attached again.
            tradingLightStreamerClient.disconnect()
            tradingLightStreamerClient.connect(tradingClientListener)
            result = true
        }

        if (isMarketLightStreamerStreaming() && !isSwitchAccountConnect) {

        } else {
            marketLightStreamerClient.disconnect()
            marketLightStreamerClient.connect(marketClientListener)
            result = true
        }

        return result
    }

    fun disconnect() {
        tradingLightStreamerClient.disconnect()
        marketLightStreamerClient.disconnect()

        // Cancels the pending throttled requests so their timers cannot fire after the clients
        // have been disconnected.
        clearSentDelayedRequests()
    }

    fun isConnected(): Boolean {
        return isMarketLightStreamerStreaming() && isTradingLightStreamerStreaming()
    }

    fun enqueueMessage(message: LightStreamerMessage) {
        // Returns at once; the routing decision and the enqueue both run on the IO dispatcher in
        // the application scope.
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            if (accountManager.accountDataState != AccountDataState.CACHED_INITIALIZATION_STARTED) {
                // Delayed requests go through the throttle first and are sent directly only when
                // the throttle declines them (returns false).
                if (message is DelayedLightStreamerRequest) {
                    if (!addSentDelayedRequest(message)) {
                        tradingLightStreamerClient.enqueue(message)
                    }
                } else {
                    tradingLightStreamerClient.enqueue(message)
                }
            } else {
                // While cached initialization is running, a chart history request is answered from
                // the cache when it holds that symbol and period, and is sent live otherwise.
                // Every other message is restored from the cache by its class, with an empty
                // callback.
                if (message is GetHistoryQuotesMessage) {
                    if (message.isChart) {
                        val symbolId = message.chartSymbol
                        val historyQuotesPeriod = message.historyQuotesPeriod.name

                        if (!accountCacheManager.hasHistoryQuotesMessage(symbolId, historyQuotesPeriod)) {
                            tradingLightStreamerClient.enqueue(message)
                        } else {
                            accountCacheManager.sendHistoryQuotesMessage(symbolId, historyQuotesPeriod)
                        }
                    } else {
                        accountCacheManager.restoreProto(message.javaClass) { }
                    }
                } else {
                    accountCacheManager.restoreProto(message.javaClass) { }
                }
            }
        }
    }

    /**
     * Returns false when the message is null, not flagged as delayed, or the user is logged out,
     * and the caller then sends it itself. If the message instance's counter is 0, the counter is
     * incremented, any pending timer is cancelled and the message is sent now. Otherwise the
     * pending timer is replaced by one that fires after 5000 ms. For example, with calls on one
     * instance at 0 s, 1 s and 2 s, the message is sent at 0 s, scheduled for 6 s, then
     * rescheduled for 7 s, so it is sent once at 7 s and the counter is reset to 0.
     */
    fun <T> addSentDelayedRequest(lightStreamerMessage: T?): Boolean where T : LightStreamerMessage, T : DelayedLightStreamerRequest {
        if (lightStreamerMessage != null && lightStreamerMessage.delayed && accountManager.isLoggedIn) {
            val simpleName = lightStreamerMessage.javaClass.simpleName
            // A class with an empty simple name, such as an anonymous class, skips throttling and
            // is returned to the caller to send.
            if (simpleName.isNotNullAndEmpty()) {
                val timer = Timer()
                if (lightStreamerMessage.delayedCounter >= 1) {
                    if (sentRequestsDelay.containsKey(simpleName) && sentRequestsDelay[simpleName] != null) {
                        sentRequestsDelay[simpleName]?.cancel()
                    }
                    timer.schedule(object : TimerTask() {
                        override fun run() {
                            lightStreamerMessage.delayedCounter = 0
                            // Each condition is checked again when the timer fires, so logging
                            // out, going to the background or clearing the delayed flag during the
                            // wait drops the send.
                            if (accountManager.isLoggedIn && !ActivTraderApplication.instance.isInBackground && lightStreamerMessage.delayed) {
                                tradingLightStreamerClient.enqueue(lightStreamerMessage)
                            }
                        }
                    }, DELAYED_REQUESTS_INTERVAL.toLong())
                    // Stored so the next call for this class, or clearSentDelayedRequests, can
                    // cancel it.
                    sentRequestsDelay[simpleName] = timer
                } else {
                    lightStreamerMessage.delayedCounter++
                    if (sentRequestsDelay.containsKey(simpleName) && sentRequestsDelay[simpleName] != null) {
                        sentRequestsDelay[simpleName]?.cancel()
                    }
                    tradingLightStreamerClient.enqueue(lightStreamerMessage)
                }
                return true
            }
        }
        return false
    }

    fun clearSentDelayedRequests() {
        if (!sentRequestsDelay.isEmpty()) {
            // Cancelled timers never send, so any pending throttled requests are dropped rather
            // than flushed.
            for (timer in sentRequestsDelay.values) timer?.cancel()
            sentRequestsDelay.clear()
        }
    }

    /**
     * Symbol subscriptions are handled by the market client only.
     */
    fun subscribe(symbol: Symbol?) =
        marketLightStreamerClient.addSubscription(symbol)

    fun unsubscribe(symbol: Symbol?) =
        marketLightStreamerClient.removeSubscription(symbol)

    fun unSubscribeAll() =
        marketLightStreamerClient.removeSubscriptions()

    fun isSubscribed(symbol: Symbol?): Boolean {
        // A null symbol answers false without asking the client; the String overload below passes
        // null through to the client.
        return if (symbol != null)
            marketLightStreamerClient.isSubscribed(symbol.id)
        else
            false
    }

    fun isSubscribed(symbolId: String?): Boolean =
        marketLightStreamerClient.isSubscribed(symbolId)

    fun getAllSubscribedSymbols(): Set<Symbol> =
        marketLightStreamerClient.allSubscriptions

    /**
     * An empty status counts as not streaming, so connect reconnects that client.
     */
    private fun isTradingLightStreamerStreaming(): Boolean {
        return tradingLightStreamerStatus.isNotNullAndEmpty() && tradingLightStreamerStatus.contains(
            "STREAMING"
        )
    }

    private fun isMarketLightStreamerStreaming(): Boolean {
        return marketLightStreamerStatus.isNotNullAndEmpty() && marketLightStreamerStatus.contains(
            "STREAMING"
        )
    }

    /**
     * Turns an error code into user-facing text: money errors share one localized string,
     * INVALID_ORDER_STATE gives an empty string and other codes fall back to the enum name.
     */
    fun getErrorMessage(errorCode: ErrorCodeProto): String {
        return when (errorCode) {
            ErrorCodeProto.NOT_ENOUGH_MONEY,
            ErrorCodeProto.NO_MONEY -> ResourcesProvider.getString(
                R.string.text_not_enough_money
            )
            ErrorCodeProto.INVALID_ORDER_STATE -> ""
            ErrorCodeProto.OFF_QUOTES -> ResourcesProvider.getString(
                R.string.text_off_quotes
            )
            else -> errorCode.name
        }
    }

    /**
     * Uses the single-argument event, which is true only when the reported service status is UP.
     */
    private fun handleServerStatusReceived(message: ServiceStatusNotificationMessageEvent) {
        LightStreamerRxBus.post(
            ServerStatusEvent(
                message.data.serviceStatus == ATPlatformCommon.ServiceStatusProto.UP
            )
        )
    }

    fun startPinger() {
        // Stops any running schedule before starting, so calling this again restarts the schedule
        // rather than starting a second one.
        taskRepeater.stopUpdates()
        taskRepeater.startUpdates()
    }

    fun stopPinger() {
        taskRepeater.stopUpdates()
    }
}
