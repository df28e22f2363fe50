/*
 * Connects a TradingView chart running in a WebView to the app's chart data. The page calls the
 * @JavascriptInterface methods to read startup settings, search and resolve symbols, and request
 * bars; the bridge answers with JSON strings or by calling page functions through
 * JavascriptExecution. getBars records the requested window and starts a ChartManager load,
 * collecting the ids it reports. A later ChartBarsUpdatedEvent carrying such an id makes setBars
 * push the stored history into the page. Bus subscriptions made at construction forward live bar,
 * session and trade-set updates for resolved symbols, and executeJavascriptSafe drops commands
 * until onChartReady.
 */
package com.garbelix.app.ui.logged_in.charts.classic

import android.util.Log
import android.webkit.JavascriptInterface
import android.webkit.ValueCallback

import atplatform.idl.ATPlatformMessages.HistoryQuoteProto
import atplatform.idl.ATPlatformMessages.HistoryQuotesPeriodProto

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ChartsBridgeEntryPoints
import com.garbelix.app.io.events.ApplicationReloadedEvent
import com.garbelix.app.io.events.ChartBarsUpdatedEvent
import com.garbelix.app.io.events.ChartNewBarAddedOrUpdatedEvent
import com.garbelix.app.io.events.UpdatedSymbolsByTradeSetEvent
import com.garbelix.app.io.events.UpdatedTradingSessionsEvent
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.rx_bus.ChartRxBus
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.ChartManager
import com.garbelix.app.managers.ConnectionManager
import com.garbelix.app.managers.SubscribingManager
import com.garbelix.app.managers.SymbolManager
import com.garbelix.app.ui.logged_in.charts.classic.response.TradingViewApiConfigResponse
import com.garbelix.app.ui.logged_in.charts.classic.response.TradingViewApiHistoryResponse
import com.garbelix.app.ui.logged_in.charts.classic.response.TradingViewApiSearchResponse
import com.garbelix.app.ui.logged_in.charts.classic.response.TradingViewApiSymbolsResponse
import com.garbelix.app.ui.logged_in.charts.classic.response.TradingViewApiTimeResponse
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.PriceConverter

import dagger.hilt.android.EntryPointAccessors

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * The constructor arguments seed what the page reads at startup. defaultSymbolId and defaultPeriod
 * come back through getSymbolId and getResolution. savePeriod decides whether resolution changes
 * and bar requests are stored as the symbol's last chart period. The two listeners carry script
 * execution and bar-delivery notices out to the host.
 */
open class TradingViewClassicChartJSBridge(
    var defaultSymbolId: String,
    var defaultPeriod: HistoryQuotesPeriodProto,
    var savePeriod: Boolean = true,
    var javascriptExecutionListener: JavascriptExecution,
    var chartActionsListener: ChartActionsListener
) {
    // Managers resolved lazily through Hilt entry points
    val accountManager: AccountManager by lazy {
        // Each manager is looked up from the application's Hilt entry point on first access, so
        // constructing the bridge only touches the managers that a member actually reads.
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ChartsBridgeEntryPoints.TradingViewClassicChartJSBridgeEntryPoint::class.java
        ).accountManager
    }
    /**
     * Read during init to look up the default symbol, so this manager is resolved at construction
     * whenever a default symbol id is given.
     */
    val symbolManager: SymbolManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ChartsBridgeEntryPoints.TradingViewClassicChartJSBridgeEntryPoint::class.java
        ).symbolManager
    }
    val chartManager: ChartManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ChartsBridgeEntryPoints.TradingViewClassicChartJSBridgeEntryPoint::class.java
        ).chartManager
    }
    val subscribingManager: SubscribingManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ChartsBridgeEntryPoints.TradingViewClassicChartJSBridgeEntryPoint::class.java
        ).subscribingManager
    }
    val connectionManager: ConnectionManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ChartsBridgeEntryPoints.TradingViewClassicChartJSBridgeEntryPoint::class.java
        ).connectionManager
    }
    val applicationSettingsManager: ApplicationSettingsManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ChartsBridgeEntryPoints.TradingViewClassicChartJSBridgeEntryPoint::class.java
        ).applicationSettingsManager
    }

    /**
     * Handles for the five bus subscriptions, kept so clearListeners can dispose them before new
     * ones are made.
     */
    private var applicationReloadedSubscription: Disposable? = null
    private var updatedChartBarsSubscription: Disposable? = null
    private var addedOrUpdatedChartNewBarSubscription: Disposable? = null
    private var tradingSessionsUpdatedSubscription: Disposable? = null
    private var symbolByTradeSetUpdatedSubscription: Disposable? = null

    /**
     * Set only by onChartReady. Until then executeJavascriptSafe discards its commands, so live
     * bar and symbol info updates sent before the chart is drawn are lost, not queued.
     */
    var isChartReady = false
    /**
     * Raised by changePeriod just before asking the page to switch, and lowered again in
     * onChartReady.
     */
    var isLoadingNewChartPeriod = false

    /**
     * While true, every bus event is dropped on arrival; nothing is buffered for later.
     */
    private var suppressEvents = false

    open fun setupListeners() {
        // Disposes any previous subscriptions first, so calling this again after init's own call
        // does not deliver each event twice.
        clearListeners()
        // Each subscription listens on the computation scheduler and runs its handler on an io
        // thread. Handlers therefore never run on the main thread and reach the WebView only
        // through executeJavascript, which hops to Main.
        updatedChartBarsSubscription =
            ChartRxBus.listen(ChartBarsUpdatedEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe { event: ChartBarsUpdatedEvent ->
                    if (!suppressEvents) {
                        handleChartBarsUpdatedEvent(event)
                    }
                }
        addedOrUpdatedChartNewBarSubscription =
            ChartRxBus.listen(ChartNewBarAddedOrUpdatedEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe { event: ChartNewBarAddedOrUpdatedEvent ->
                    if (!suppressEvents) {
                        handleChartNewBarAddOrUpdatedEvent(event)
                    }
                }
        applicationReloadedSubscription = GlobalRxBus.listen(ApplicationReloadedEvent::class.java)
            .subscribeOn(Schedulers.computation())
            .observeOn(Schedulers.io())
            .subscribe { event: ApplicationReloadedEvent ->
                if (!suppressEvents) {
                    handleApplicationReloaded(event)
                }
            }
        tradingSessionsUpdatedSubscription =
            SymbolRxBus.listen(UpdatedTradingSessionsEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe { event: UpdatedTradingSessionsEvent ->
                    if (!suppressEvents) {
                        handleUpdatedTradingSessionsUpdated(event)
                    }
                }
        symbolByTradeSetUpdatedSubscription =
            SymbolRxBus.listen(UpdatedSymbolsByTradeSetEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.io())
                .subscribe { event: UpdatedSymbolsByTradeSetEvent ->
                    if (!suppressEvents) {
                        handleSymbolByTradeSetUpdated(event)
                    }
                }
    }

    /**
     * Disposed handles are not nulled; a later setupListeners simply replaces them.
     */
    open fun clearListeners() {
        updatedChartBarsSubscription?.dispose()
        addedOrUpdatedChartNewBarSubscription?.dispose()
        applicationReloadedSubscription?.dispose()
        tradingSessionsUpdatedSubscription?.dispose()
        symbolByTradeSetUpdatedSubscription?.dispose()
    }

    @JavascriptInterface
    fun isDebug(): Boolean {
        // The page is told it runs in debug mode for every build that BuildUtils does not report
        // as production.
        return !BuildUtils.isProd()
    }

    @JavascriptInterface
    fun getSymbolId(): String? {
        // An empty default symbol id is reported as null, so the page sees no symbol rather than
        // an empty name.
        return if (defaultSymbolId.isEmpty()) null else defaultSymbolId
    }

    @JavascriptInterface
    fun getResolution(): String? {
        // UNKNOWN_HISTORY_QUOTES_PERIOD maps to null; any other period is turned into a
        // TradingView resolution string by the data helper.
        return if (defaultPeriod == HistoryQuotesPeriodProto.UNKNOWN_HISTORY_QUOTES_PERIOD) {
            null
        } else TradingViewClassicChartApiDataHelper.getResolution(defaultPeriod)
    }

    @JavascriptInterface
    fun getLanguageCode(): String {
        return TradingViewClassicChartApiDataHelper.getLanguageCode()
    }

    @JavascriptInterface
    fun getTimeZone(): String {
        return TradingViewClassicChartApiDataHelper.getTimeZone()
    }

    @JavascriptInterface
    fun getTheme(): String {
        // Only the two strings Light and Dark are returned, chosen by the app's light theme
        // setting.
        return if (applicationSettingsManager.useLightTheme()) "Light" else "Dark"
    }


    @JavascriptInterface
    fun getAccountNumber(): String {
        // Reads the current account on each call, so the page gets whatever account is current
        // when it asks.
        return accountManager.account.id.toString()
    }

    /**
     * SupervisorJob keeps one failed coroutine from cancelling the other work launched on scope.
     */
    private val job = SupervisorJob()
    protected val scope = CoroutineScope(Dispatchers.Default + job)

    /**
     * Tradability per symbol id, filled in during init for the default symbol only.
     */
    protected var lastCanTrade: MutableMap<String, Boolean> = mutableMapOf()

    /**
     * Ids of symbols the chart asked about; live bar and symbol info updates for any other symbol
     * are ignored. Ids are added here and never removed.
     */
    protected var resolvedSymbolIds: MutableSet<String> = mutableSetOf()

    /**
     * Kotlin runs initializers in textual order, so scope, lastCanTrade and resolvedSymbolIds
     * already exist here. The properties declared further down are initialized only after this
     * block finishes.
     */
    init {
        if (defaultSymbolId.isNotNullAndEmpty()) {
            resolvedSymbolIds.add(defaultSymbolId)
            // A default id missing from the symbol map still counts as resolved, but gets no
            // lastCanTrade entry.
            val symbol = symbolManager.allSymbolsAsMap[defaultSymbolId]
            symbol?.let {
                lastCanTrade[defaultSymbolId] = it.canDoTradeActions(true)
            }

            // Stores the starting period off the main thread. The coroutine is not awaited, so it
            // may finish after construction returns.
            scope.launch(Dispatchers.IO) {
                chartManager.addUpdateLastChartPeriod(defaultSymbolId, defaultPeriod)
            }
        }
        // Subscribes as the last step, after the default symbol has been marked resolved.
        setupListeners()
    }

    @JavascriptInterface
    open fun onChartReady() {
        // Clearing isLoadingNewChartPeriod here means a pending switch from changePeriod counts as
        // finished whenever the page reports ready.
        isChartReady = true
        isLoadingNewChartPeriod = false
    }

    @JavascriptInterface
    open fun changedResolution(
        symbolId: String,
        interval: String
    ) {
        // The symbol id saved below comes from the page's getSymbolIdAndInterval reply, and the
        // period comes from the interval argument. If the reply parses to null, nothing happens,
        // including the isFirstTime reset. The unchecked executeJavascript is used, so this runs
        // even before onChartReady.
        getCurrentSymbolIdAndPeriod(false) { symbolIdAndPeriodPair ->
            isFirstTime = true
            if (savePeriod) {
                // Launched on the application's scope rather than this bridge's own scope.
                ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                    chartManager.addUpdateLastChartPeriod(
                        symbolIdAndPeriodPair.first,
                        TradingViewClassicChartApiDataHelper.getPeriod(interval)
                    )
                }
            }
        }
    }

    @JavascriptInterface
    fun onReady(): String {
        // Returns the fixed datafeed configuration JSON; it does not depend on the account or
        // symbol.
        return TradingViewApiConfigResponse.defaultConfig
    }

    @JavascriptInterface
    fun getServerTime(): String {
        return TradingViewApiTimeResponse.getCurrentTime()
    }

    @JavascriptInterface
    fun searchSymbols(
        userInput: String,
        exchange: String,
        symbolType: String
    ): String {
        // An empty result list is answered with the prebuilt empty response instead of building a
        // new one.
        val foundSymbols = symbolManager.getAllSymbolsWith(userInput)
        return if (foundSymbols.isNotEmpty()) {
            TradingViewApiSearchResponse.getResponse(
                foundSymbols
            )
        } else TradingViewApiSearchResponse.emptyResponse
    }

    @JavascriptInterface
    fun resolveSymbol(symbolName: String): String {
        var symbol: Symbol? = null
        // Any non-empty name is marked resolved before the lookup, so an unknown name still lets
        // later updates for that id through.
        if (symbolName.isNotNullAndEmpty()) {
            resolvedSymbolIds.add(symbolName)
            symbol = symbolManager.allSymbolsAsMap[symbolName]
        }
        if (symbol != null) {
            // Each resolve call for a known symbol also subscribes it for new, modified and closed
            // order updates.
            subscribingManager.subscribeForNewModifyCloseOrder(symbol)
            return TradingViewApiSymbolsResponse.getResponse(
                symbol
            )
        }
        // Empty and unknown names both get the empty symbol response.
        return TradingViewApiSymbolsResponse.getEmptyResponse()
    }

    /**
     * Last requested window per symbol and resolution, in milliseconds, which setBarsHistory reads
     * to select the stored bars. JavascriptInterface calls arrive on a WebView background thread
     * while reads happen on bus threads, hence ConcurrentHashMap.
     */
    private var lastFrom: MutableMap<String, Long> = ConcurrentHashMap()
    private var lastTo: MutableMap<String, Long> = ConcurrentHashMap()

    @JavascriptInterface
    open fun getBars(
        symbolName: String,
        symbolTicker: String,
        resolution: String,
        from: Long,
        to: Long,
        countBack: Int,
        firstDataRequest: Boolean,
        currentHistoryRequestId: String
    ) {
        // The page sends seconds, stored here as milliseconds. The key is the literal text symbol
        // + ' + _ + ' + resolution, so EURUSD at 60 gives 'EURUSD + _ + 60'. setBarsHistory must
        // rebuild exactly this text from its period, or it reads 0.
        lastFrom["$symbolName + _ + $resolution"] = from * 1000
        lastTo["$symbolName + _ + $resolution"] = to * 1000
        // These fields are shared across all symbols, so the most recent getBars call wins.
        this.countBack = countBack
        this.firstDataRequest = firstDataRequest
        // Saving the period and loading run in order on one IO coroutine. The bars are not
        // returned here; setBars pushes them later when a ChartBarsUpdatedEvent arrives.
        scope.launch(Dispatchers.IO) {
            if (savePeriod) {
                chartManager.addUpdateLastChartPeriod(
                    symbolName,
                    TradingViewClassicChartApiDataHelper.getPeriod(resolution)
                )
            }
            // Each request id that ChartManager reports is recorded, so setBars can tell which
            // ChartBarsUpdatedEvent answers this bridge.
            chartManager.loadMoreBars(
                symbolName,
                TradingViewClassicChartApiDataHelper.getPeriod(resolution),
                from * 1000,
                to * 1000,
                firstDataRequest,
                currentHistoryRequestId = currentHistoryRequestId
            ) { id: Int ->
                requestedTradingViewDataIds.add(id)
            }
        }
    }

    /**
     * Grows by one entry per reported id; entries are never removed.
     */
    private var requestedTradingViewDataIds: MutableList<Int> = mutableListOf()

    /**
     * The bridge's own hash code is also accepted as a request id in setBars.
     */
    private fun getTradingViewId(): Int {
        return this.hashCode()
    }

    /**
     * Bars are pushed to the page first, then ChartManager is asked to check and correct the
     * symbol's latest data.
     */
    private fun createUpdateChart(
        symbolId: String,
        period: HistoryQuotesPeriodProto,
        currentHistoryRequestId: String
    ) {
        setBarsHistory(symbolId, period, currentHistoryRequestId)
        updatePrices(symbolId)
    }

    /**
     * Protected state for subclasses. changedResolution sets isFirstTime back to true, and getBars
     * overwrites countBack and firstDataRequest on every call.
     */
    protected var isFirstTime = true
    protected var countBack = 0
    protected var firstDataRequest = false

    /**
     * Asks the page for its current symbol and interval, and the data helper parses the reply
     * using the optional defaults. When parsing yields null, action is not called. With safe set,
     * nothing is sent until the chart is ready.
     */
    fun getCurrentSymbolIdAndPeriod(
        safe: Boolean = false,
        defaultSymbolId: String? = null,
        defaultPeriod: HistoryQuotesPeriodProto? = null,
        action: (Pair<String, HistoryQuotesPeriodProto>) -> Unit
    ) {
        if (safe) {
            executeJavascriptSafe("getSymbolIdAndInterval()", { s ->
                TradingViewClassicChartApiDataHelper.getSymbolIdAndResolution(
                    s,
                    defaultSymbolId,
                    defaultPeriod
                )?.let { symbolIdAndPeriodPair -> action(symbolIdAndPeriodPair) }
            })
        } else {
            executeJavascript("getSymbolIdAndInterval()", { s ->
                TradingViewClassicChartApiDataHelper.getSymbolIdAndResolution(
                    s,
                    defaultSymbolId,
                    defaultPeriod
                )?.let { symbolIdAndPeriodPair -> action(symbolIdAndPeriodPair) }
            })
        }
    }

    /**
     * Sends the switch only when the requested period differs from the one the page reports;
     * asking for the current period does nothing.
     */
    fun changePeriod(historyQuotesPeriodProto: HistoryQuotesPeriodProto) {
        getCurrentSymbolIdAndPeriod(false) { symbolIdAndPeriodPair ->
            if (symbolIdAndPeriodPair.second != historyQuotesPeriodProto) {
                val symbolId = symbolIdAndPeriodPair.first.emptyOnNull()
                // Set before the command is sent so a pending switch is visible at once;
                // onChartReady clears it.
                isLoadingNewChartPeriod = true
                // Periods map to TradingView resolution codes: H4 sends changePeriod('240', id)
                // and D1 sends '1D'. Any other period, including UNKNOWN, falls back to '60', the
                // same code as H1.
                when (historyQuotesPeriodProto) {
                    HistoryQuotesPeriodProto.M1 -> executeJavascript("changePeriod('1', '$symbolId')")
                    HistoryQuotesPeriodProto.M5 -> executeJavascript("changePeriod('5', '$symbolId')")
                    HistoryQuotesPeriodProto.M15 -> executeJavascript("changePeriod('15', '$symbolId')")
                    HistoryQuotesPeriodProto.M30 -> executeJavascript("changePeriod('30', '$symbolId')")
                    HistoryQuotesPeriodProto.H1 -> executeJavascript("changePeriod('60', '$symbolId')")
                    HistoryQuotesPeriodProto.H4 -> executeJavascript("changePeriod('240', '$symbolId')")
                    HistoryQuotesPeriodProto.D1 -> executeJavascript("changePeriod('1D', '$symbolId')")
                    HistoryQuotesPeriodProto.W1 -> executeJavascript("changePeriod('1W', '$symbolId')")
                    HistoryQuotesPeriodProto.MN -> executeJavascript("changePeriod('1M', '$symbolId')")
                    else -> executeJavascript("changePeriod('60', '$symbolId')")
                }
            }
        }
    }

    protected fun reloadData() {
        // Reloads through the page's reloadChart function and is sent even before the chart is
        // ready.
        executeJavascript("reloadChart()")
    }

    private fun addUpdateLastBar(
        eventSymbol: Symbol?,
        period: HistoryQuotesPeriodProto,
        newBar: HistoryQuoteProto
    ) {
        // Updates for a missing symbol, or for one the page never resolved, are dropped.
        if (eventSymbol == null) return
        if (!resolvedSymbolIds.contains(eventSymbol.id)) {
            return
        }
        // Builds a call such as addUpdateLastBar('EURUSD', '60', startTimestamp, open, high, low,
        // close, volume). The four prices become doubles using the symbol's digits, while the
        // timestamp and volume pass through as raw numbers. The call is dropped if the chart is
        // not ready.
        executeJavascriptSafe(
            "addUpdateLastBar(" +
                    "'" + eventSymbol.id + "', " +
                    "'" + TradingViewClassicChartApiDataHelper.getResolution(period) + "', " +
                    newBar.startTimestamp + ", " +
                    PriceConverter.toDouble(
                        newBar.open,
                        eventSymbol.digits
                    ) + ", " +
                    PriceConverter.toDouble(
                        newBar.high,
                        eventSymbol.digits
                    ) + ", " +
                    PriceConverter.toDouble(
                        newBar.low,
                        eventSymbol.digits
                    ) + ", " +
                    PriceConverter.toDouble(
                        newBar.close,
                        eventSymbol.digits
                    ) + ", " +
                    newBar.volume + ")"
        )
    }

    private fun setBars(
        symbolId: String,
        period: HistoryQuotesPeriodProto,
        requestedDataId: Int,
        currentHistoryRequestId: String
    ) {
        // Only events answering this bridge are handled: the id must be one recorded in getBars or
        // equal the bridge's hash code. Bars loaded for other bridges are ignored.
        if (requestedTradingViewDataIds.contains(requestedDataId) || requestedDataId == getTradingViewId()) {
            // An unknown period cannot be turned into a resolution, so the whole chart is reloaded
            // instead of given bars.
            if (period == HistoryQuotesPeriodProto.UNKNOWN_HISTORY_QUOTES_PERIOD) {
                reloadData()
            } else {
                createUpdateChart(symbolId, period, currentHistoryRequestId)
            }
            // The host is told on the main thread, after the bars or reload command has been
            // queued.
            chartActionsListener?.let {
                scope.launch(Dispatchers.Main) {
                    it.onBarsGetRequest()
                }
            }
        }
    }

    /**
     * Builds the page's history reply from the bars ChartManager holds for the window stored by
     * getBars. onlySafeExecution makes the push depend on a ready chart.
     */
    fun setBarsHistory(
        symbolId: String,
        period: HistoryQuotesPeriodProto,
        currentHistoryRequestId: String,
        onlySafeExecution: Boolean = false
    ) {
        // If getBars never recorded a window for this symbol and resolution, both bounds are 0.
        val lf = lastFrom["$symbolId + _ + ${
            TradingViewClassicChartApiDataHelper.getResolution(
                period
            )
        }"] ?: 0L
        val lt = lastTo["$symbolId + _ + ${
            TradingViewClassicChartApiDataHelper.getResolution(
                period
            )
        }"] ?: 0L
        // The second element of the result is checked for bars. When it is empty, the third goes
        // into the no-data response; otherwise the first and second form the OK response.
        val triple =
            chartManager.getBarsFor(symbolId, period, lf, lt)
        var responseString: String
        responseString = if (triple.second.isEmpty()) {
            TradingViewApiHistoryResponse.getNoDataResponse(
                triple.third
            )
        } else {
            TradingViewApiHistoryResponse.getOKResponse(
                triple.first,
                triple.second
            )
        }
        // The response JSON is passed as a single-quoted JavaScript string, followed by the
        // request id carried by the event.
        if (onlySafeExecution)
            executeJavascriptSafe("setBarsHistory('" + symbolId + "', '" + responseString + "', '" + currentHistoryRequestId + "')")
        else {
            executeJavascript("setBarsHistory('" + symbolId + "', '" + responseString + "', '" + currentHistoryRequestId + "')")
        }
    }

    fun handleChartNewBarAddOrUpdatedEvent(event: ChartNewBarAddedOrUpdatedEvent) {
        addUpdateLastBar(event.symbol, event.period, event.newBar)
    }

    fun handleChartBarsUpdatedEvent(event: ChartBarsUpdatedEvent) {
        setBars(
            event.symbolId,
            event.period,
            event.requestedDataId,
            event.currentHistoryRequestId
        )
    }

    /**
     * Reloads only when the event reports the user as logged in.
     */
    fun handleApplicationReloaded(applicationReloadedEvent: ApplicationReloadedEvent) {
        if (applicationReloadedEvent.isLoggedIn) {
            reloadData()
        }
    }

    /**
     * Session updates and trade-set updates both lead to the same symbol info refresh.
     */
    fun handleUpdatedTradingSessionsUpdated(updatedTradingSessionsEvent: UpdatedTradingSessionsEvent) {
        updateSymbolInfoOnSymbolInformationEvent()
    }

    fun handleSymbolByTradeSetUpdated(updatedSymbolsByTradeSetEvent: UpdatedSymbolsByTradeSetEvent) {
        updateSymbolInfoOnSymbolInformationEvent()
    }

    /**
     * Walks every known symbol but sends updateSymbolInfo only for resolved ids, so the loop runs
     * over the full symbol list. Commands are dropped until the chart is ready.
     */
    protected open fun updateSymbolInfoOnSymbolInformationEvent() {
        for (symbol in symbolManager.allSymbolsAsList) {
            if (!resolvedSymbolIds.contains(symbol.id)) continue
            executeJavascriptSafe(
                "updateSymbolInfo('" + symbol.id + "')"
            )
        }
    }

    protected fun updatePrices(symbolId: String) {
        chartManager.checkLastSymbolUpdateAndCorrectTheData(symbolId)
    }

    /**
     * Turns filtering of all five bus subscriptions on or off without disposing them; events
     * arriving while it is on are lost.
     */
    fun suppressEvents(suppressEvents: Boolean) {
        this.suppressEvents = suppressEvents
    }

    /**
     * Called on the main thread each time this bridge has pushed bars or sent a reload in answer
     * to a bar event.
     */
    interface ChartActionsListener {
        fun onBarsGetRequest()
    }

    protected fun executeJavascriptSafe(
        command: String,
        callback: ValueCallback<String>? = null
    ) {
        // Commands issued before onChartReady are logged and discarded, and their callback is
        // never invoked.
        if (isChartReady) {
            executeJavascript(command, callback)
        } else {
            Log.d(TAG, "chart is not ready yet")
        }
    }

    protected fun executeJavascript(
        command: String,
        callback: ValueCallback<String>? = null
    ) {
        // Always posted to the main thread through scope, so callers on any thread may use it. The
        // call returns before the script runs.
        scope.launch(Dispatchers.Main) {
            if (javascriptExecutionListener != null) {
                javascriptExecutionListener.executeJavascript(command, callback)
                Log.d(TAG, "Executing JS: $command")
            }
        }
    }

    companion object {
        private const val TAG = "TradingViewClassicChartJSBridge"
    }

    /**
     * Implemented by the host to run a command in the WebView. It is called on the main thread,
     * and callback may be null.
     */
    interface JavascriptExecution {
        fun executeJavascript(command: String, callback: ValueCallback<String>?)
    }
}
