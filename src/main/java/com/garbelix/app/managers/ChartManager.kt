/*
 * Keeps the app's chart data in memory: candle bars per symbol and period, micro chart tick lists,
 * tick chart lists and chart screenshots. It also saves and restores chart layout and period
 * settings through the chart cache repositories. History bars come from cached responses and from
 * server responses on ChartRxBus, and are merged into allQuotesAsMap by processHistoryQuotes.
 * Symbol price updates from SymbolRxBus drive addUpdateLastBar, which extends or replaces the
 * newest bar of every cached period. Web responses refill the micro chart lists. Each change is
 * announced as an event on ChartRxBus, and the reads and writes of allQuotesAsMap are serialized
 * by synchronizing on that map.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformMessages.GetHistoryQuotesNotificationProto
import atplatform.idl.ATPlatformMessages.HistoryQuoteProto
import atplatform.idl.ATPlatformMessages.HistoryQuotesPeriodProto
import atplatform.idl.ATPlatformMessages.TickProto
import atplatform.idl.ATPlatformMessages.TradeTypeProto
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.AccountDataState
import com.garbelix.app.constants.Config
import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.db.charts.MultiChartsCache
import com.garbelix.app.io.db.charts.MultiChartsCacheRepository
import com.garbelix.app.io.db.charts.SingleChartCache
import com.garbelix.app.io.db.charts.SingleChartCacheRepository
import com.garbelix.app.io.events.ChartBarsUpdatedEvent
import com.garbelix.app.io.events.ChartNewBarAddedOrUpdatedEvent
import com.garbelix.app.io.events.UpdatedLastMicroChartTicksEvent
import com.garbelix.app.io.events.UpdatedLastTickChartTicksEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterDay
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterHour
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterMinute
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterMonth
import com.garbelix.app.io.extensions.DateTimeExtensions.removeAllAfterWeekWithMinus
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.ls.events.BarsEditCompleteNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetHistoryQuotesNotificationMessageEvent
import com.garbelix.app.io.ls.message.initialization.GetHistoryQuotesMessage
import com.garbelix.app.io.models.MicroChartTick
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.rx_bus.ChartRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.GetLastMicroChartTicksWebResponse
import com.garbelix.app.ui.logged_in.charts.classic.TradingViewClassicChartApiDataHelper
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ConcurrentSkipListSet
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CopyOnWriteArraySet
import java.util.regex.PatternSyntaxException
import kotlin.math.abs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Minutes

/**
 * A manager whose constructor subscribes to the event buses right away, so events can reach it
 * before any of the suspend initializers have run.
 */
class ChartManager : BaseManager() {

    /**
     * Set to true only when a history response has been merged and announced. Nothing in this
     * class resets it, so whatever persists the bars has to clear it.
     */
    var hasChangesToSaveInCache = false

    /**
     * Every dependency below comes from the same Hilt entry point and is resolved only on first
     * access, not when the manager is constructed, so reaching any of them before the application
     * instance exists will fail.
     */
    val accountCacheManager: AccountCacheManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.ChartManagerEntryPoint::class.java
        ).accountCacheManager
    }

    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.ChartManagerEntryPoint::class.java
        ).accountManager
    }

    val symbolManager: SymbolManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.ChartManagerEntryPoint::class.java
        ).symbolManager
    }

    val marketsManager: MarketsManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.ChartManagerEntryPoint::class.java
        ).marketsManager
    }

    val webClient: WebClient by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.ChartManagerEntryPoint::class.java
        ).webClient
    }

    val connectionManager: ConnectionManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.ChartManagerEntryPoint::class.java
        ).connectionManager
    }

    val multiChartsCacheRepository: MultiChartsCacheRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.ChartManagerEntryPoint::class.java
        ).multiChartsCacheRepository
    }

    val singleChartCacheRepository: SingleChartCacheRepository by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.ChartManagerEntryPoint::class.java
        ).singleChartCacheRepository
    }

    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.ChartManagerEntryPoint::class.java
        ).sharedPreferencesManager
    }

    val accountInitializeManager: AccountInitializeManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.ChartManagerEntryPoint::class.java
        ).accountInitializeManager
    }

    suspend fun initialize() {
    }

    /**
     * Both repositories are scoped to the current account id, so an account must already be
     * loaded. Per-symbol and multi-chart cache reads and writes rely on this having run for that
     * account.
     */
    suspend fun initializeCaches() {
        // Initialize the repositories
        singleChartCacheRepository.initialize(accountManager.account.accountId)
        multiChartsCacheRepository.initialize(accountManager.account.accountId)
    }

    /**
     * Maps symbol id to period to bars. Each set orders its bars newest first by startTimestamp,
     * and the comparator treats two bars with the same start time as equal. So a set holds at most
     * one bar per start time, and adding a second bar with an existing start time is ignored.
     */
    val allQuotesAsMap = Collections.synchronizedMap(ConcurrentHashMap<String, ConcurrentHashMap<HistoryQuotesPeriodProto, ConcurrentSkipListSet<HistoryQuoteProto>>>())
    /**
     * Holds screenshot strings keyed by symbol id. They are filled from the account cache and
     * cleared by clear().
     */
    var chartScreenshotsAsMap = ConcurrentHashMap<String, String>()
    /**
     * Micro chart ticks per symbol. They are filled by the web response handler or restored from
     * the cache, and shifted one tick at a time by addLastAndRemoveFirstMicroChartTick.
     */
    val allMicroChartTicksAsMap: ConcurrentHashMap<String, CopyOnWriteArrayList<MicroChartTick>> = ConcurrentHashMap()
    /**
     * Records when each symbol's micro chart was last requested or refreshed. Entries stamped
     * before the current hour count as stale and are requested again.
     */
    private val allMicroChartTicksUpdates: ConcurrentHashMap<String, DateTime> = ConcurrentHashMap()
    /**
     * Keeps the last ticks per symbol, capped at 70 by handleLastTickChartTicksResponse. After
     * that the size stays the same because every append drops the first tick.
     */
    private val allTickChartTicksAsMap: ConcurrentHashMap<String, CopyOnWriteArrayList<TickProto>> = ConcurrentHashMap()
    /**
     * Request ids of history queries sent by this manager, ordered highest first.
     * addRemoveToHistoryQuotesRequestId relies on that order when it trims the set.
     */
    private val historyQuotesRequestId = Collections.synchronizedSortedSet(ConcurrentSkipListSet<Int>(compareByDescending { it }))
    /**
     * Starts at construction time. It is reset only when a micro chart web response arrives, and
     * the automatic refresh waits at least one minute after it.
     */
    private var lastTimeAskedForAutomaticMicroChartTickUpdate = ServerDateTime().currentServerDateTimeWithSeconds
    /**
     * Symbols with a micro chart request in flight. A new manual request is sent only when some
     * requested symbol is not in here yet. The set is emptied when any micro chart response
     * arrives.
     */
    private var lastSymbolsAskedForMicroChartTickUpdate: CopyOnWriteArraySet<String> = CopyOnWriteArraySet()

    // Maps Lightstreamer history request ids to the TradingView history request ids
    val tradingViewLightStreamerRequestsMap = Collections.synchronizedMap(mutableMapOf<Int, String>())

    // region: setup listeners api
    private var barsEditCompleteSubscription: Disposable? = null
    /**
     * Each subscription is kept so setupListeners can tell whether it is still active and skip
     * making it again.
     */
    private var getHistoryQuotesSubscription: Disposable? = null
    private var updatedSymbolSubscription: Disposable? = null
    private var getLastMicroChartTicksResponseSubscription: Disposable? = null

    init {
        // Subscriptions are made during construction. That is why incoming bars and symbol updates
        // are handled even before any initializer is called.
        setupListeners()
    }

    suspend fun initializeChartScreenshots() {
        // The contents are replaced, not merged, so screenshots from a previous account do not
        // survive.
        chartScreenshotsAsMap.clear()
        chartScreenshotsAsMap.putAll(accountCacheManager.initializeChartScreenshots(accountManager.account.accountId))
    }

    suspend fun initializeMicroChartsCache() {
        // If the account cache has no micro charts, it returns null and the in-memory ticks are
        // left as they are instead of being emptied.
        accountCacheManager.getMicroCharts()?.let {
            allMicroChartTicksAsMap.clear()
            allMicroChartTicksAsMap.putAll(it)
        }
    }

    suspend fun insertUpdateChartScreenshot(
        symbolId: String,
        screenshotBase64: String
    ) {
        // The in-memory map is updated only with the value the cache manager returns, and only
        // when that value is non-empty. If the save fails or returns nothing, the map keeps its
        // previous screenshot.
        accountCacheManager.insertUpdateChartScreenshot(
            symbolId,
            screenshotBase64
        )?.let {
            if (it.isNotNullAndEmpty()) {
                chartScreenshotsAsMap[symbolId] = it
            }
        }
    }

    /**
     * Picks the symbol a chart opens with. Logged-out users and non-SB accounts without Brazil
     * symbols get EURUSD, and SB accounts get EURUSD-sb. Accounts that use Brazil symbols,
     * directly or through their branch, get the nearest expiring tradable Coffee contract, falling
     * back to the plain "Coffee" id.
     */
    suspend fun getDefaultChartSymbol(): String {
        if (accountManager.isLoggedIn.not()) {
            return "EURUSD"
        }

        val accountId = accountManager.account.accountId

        return if (accountManager.account.isSBAccount) {
            "EURUSD-sb"
        } else {
            if (marketsManager.useBrazilSymbols(accountId) || marketsManager.useBranchBrazilSymbols(accountId)) {
                // Only real, tradable Coffee contracts that exist in allSymbolsAsMap are
                // considered. The fold keeps the smallest expirationDateTimestamp, and on a tie it
                // keeps the earlier one. Example: expirations 300, 100 and 200 give the contract
                // with 100.
                val coffeeSymbolLastNoDuplicate = symbolManager.getSymbolNextNames("Coffee", false).mapNotNull { name ->
                    symbolManager.allSymbolsAsMap[name]
                }
                    .filter { symbol -> symbol.isFake.not() && (symbol.tradeType != TradeTypeProto.NOT_AVAILABLE) }
                    .fold(null as Symbol?) { acc, symbol ->
                        if (acc != null) {
                            if (acc.expirationDateTimestamp > symbol.expirationDateTimestamp) {
                                symbol
                            } else {
                                acc
                            }
                        } else {
                            symbol
                        }
                    }?.id

                coffeeSymbolLastNoDuplicate ?: "Coffee"
            } else {
                "EURUSD"
            }
        }
    }

    /**
     * Returns the live list, not a copy, so callers see later shifts. A symbol that has never been
     * loaded gives an empty list.
     */
    fun getLastMicroChartTicks(symbolId: String): List<MicroChartTick> {
        return allMicroChartTicksAsMap[symbolId] ?: emptyList()
    }

    /**
     * Shifts the micro chart window by one tick while keeping its length. The new tick is appended
     * only if its gap from the last tick is larger than the gap between the first two ticks.
     * Example: with ticks 60000 ms apart, a new tick 50000 ms after the last is ignored, and one
     * 70000 ms after is appended while the oldest is dropped. With fewer than two ticks, or no
     * list for the symbol, nothing happens.
     */
    fun addLastAndRemoveFirstMicroChartTick(symbolId: String, microChartTick: MicroChartTick) {
        allMicroChartTicksAsMap[symbolId]?.let { microChartTicks ->
            val firstTick = microChartTicks.firstOrNull()
            val secondTick = microChartTicks.getOrNull(1)

            val lastTick = microChartTicks.lastOrNull()

            if (firstTick != null && secondTick != null && lastTick != null) {
                val timeDiffBetweenFirstAndSecond = secondTick.timestamp - firstTick.timestamp

                val timeDiffBetweenNewAndLast = microChartTick.timestamp - lastTick.timestamp
                if (timeDiffBetweenFirstAndSecond < timeDiffBetweenNewAndLast) {
                    // The tick is appended before the first one is removed, so the list never gets
                    // shorter than before while this runs.
                    microChartTicks.add(microChartTick)
                    microChartTicks.removeFirstOrNull()

                    ChartRxBus.post(UpdatedLastMicroChartTicksEvent(symbolId))
                }
            }
        }
    }

    /**
     * Works only after handleLastTickChartTicksResponse has created the list for this symbol. Each
     * tick is appended and the oldest one is dropped, so the window stays at its loaded size. The
     * event carries the prices and digits given here together with the live list.
     */
    fun addLastAndRemoveFirstTickChartTick(
        symbolId: String,
        symbolBuy: BigDecimal,
        symbolSell: BigDecimal,
        symbolDigits: Double,
        tick: TickProto
    ) {
        allTickChartTicksAsMap[symbolId]?.let { microChartTicks ->
            microChartTicks.add(tick)
            microChartTicks.removeFirstOrNull()

            ChartRxBus.post(
                UpdatedLastTickChartTicksEvent(
                    symbolId,
                    symbolBuy,
                    symbolSell,
                    symbolDigits,
                    microChartTicks,
                )
            )
        }
    }

    /**
     * Sends a manual micro chart request only when the list is non-empty, the device is online and
     * at least one id is not already awaiting a response. All ids are marked as asked, and they
     * stay marked until handleLoggedOutMicroChartsWebResponse clears the set.
     */
    fun updateLastMicroChartTicks(symbolIds: List<String>) {
        if (lastSymbolsAskedForMicroChartTickUpdate.containsAll(symbolIds)
                .not() && symbolIds.isNotEmpty() && connectionManager.haveInternet()
        ) {
            lastSymbolsAskedForMicroChartTickUpdate.addAll(symbolIds)
            // Counts as due any symbol whose last stamp is before the start of the current server
            // hour, plus any symbol never requested before. Example: at 14:20, a symbol stamped at
            // 13:55 is due and one stamped at 14:05 is not.
            val symbolIdsToUpdate = allMicroChartTicksUpdates.filter { symbolIds.contains(it.key) }
                .filter { (_, value) -> (value.millis < ServerDateTime().currentServerDateTimeWithSeconds.removeAllAfterHour().millis) }
                .map { it.key }.toMutableList()
            symbolIdsToUpdate.addAll(symbolIds.filter { allMicroChartTicksUpdates.containsKey(it).not() })
            if (symbolIdsToUpdate.isNotEmpty()) {
                // Marking the ids as requested now, before the response arrives, stops the hourly
                // filter from picking them again while the request is in flight.
                symbolIdsToUpdate.forEach {
                    allMicroChartTicksUpdates[it] = ServerDateTime().currentServerDateTimeWithSeconds
                }
                // The web request carries the whole symbolIds list as passed in. The result comes
                // back as a GetLastMicroChartTicksWebResponse on WebRxBus.
                webClient.getLastMicroChartTicks(symbolIds)
            }
        }
    }

    /**
     * Runs on every price update, so it is throttled. It requests only when more than a minute has
     * passed since the last micro chart response, at least one symbol has been tracked and the
     * device is online. Locking the timestamp map keeps concurrent price updates from picking the
     * same stale symbols twice.
     */
    private suspend fun updateLastMicroChartTicksIfNeed() {
        synchronized(allMicroChartTicksUpdates) {
            if (lastTimeAskedForAutomaticMicroChartTickUpdate.plusMinutes(1).millis < ServerDateTime().currentServerDateTimeWithSeconds.millis
                && allMicroChartTicksUpdates.isNotEmpty() && connectionManager.haveInternet()
            ) {
                // Selects the tracked symbols stamped before the current server hour. Only these
                // are re-stamped and requested.
                val symbolIdsToUpdate = allMicroChartTicksUpdates.filter { (_, value) -> (value.millis < ServerDateTime().currentServerDateTimeWithSeconds.removeAllAfterHour().millis) }

                if (symbolIdsToUpdate.isNotEmpty()) {
                    symbolIdsToUpdate.forEach {
                        allMicroChartTicksUpdates[it.key] = ServerDateTime().currentServerDateTimeWithSeconds
                    }
                    webClient.getLastMicroChartTicks(symbolIdsToUpdate.keys.toList())
                }
            }
        }
    }

    /**
     * Aligns a timestamp to the start of its bar for the given period: to the day for D1, W1 and
     * MN, to the hour for H1 and H4, and to the minute for every other period. For day-based
     * periods, withZoneRetainFields keeps the local day fields but relabels them as UTC. That
     * moves the millis by the server zone's offset, which matches how processHistoryQuotes stores
     * daily bars.
     */
    fun getFromTo(period: HistoryQuotesPeriodProto, time: Long): Long {
        return when (period) {
            HistoryQuotesPeriodProto.D1, HistoryQuotesPeriodProto.MN, HistoryQuotesPeriodProto.W1 -> {
                ServerDateTime().getServerDateFormatTime(time).removeAllAfterDay().withZoneRetainFields(DateTimeZone.UTC)
                    .millis
            }

            HistoryQuotesPeriodProto.H1, HistoryQuotesPeriodProto.H4 -> {
                ServerDateTime().getServerDateFormatTime(time).removeAllAfterHour().millis
            }

            else -> {
                ServerDateTime().getServerDateFormatTime(time).removeAllAfterMinute().millis
            }
        }
    }

    /**
     * Answers a TradingView bar request. It first merges any persisted history, then checks
     * whether the cached bars cover the aligned range. If they do, or if no query is allowed, it
     * reports the given ids and posts ChartBarsUpdatedEvent. Otherwise it sends a history query
     * and returns the new server request id, which the caller must wait on.
     */
    suspend fun loadMoreBars(
        symbolId: String,
        period: HistoryQuotesPeriodProto,
        from: Long,
        to: Long,
        firstDataRequest: Boolean,
        requestedDataId: Int = 0,
        currentHistoryRequestId: String = "",
        actionForSettingRequestId: (requestedId: Int) -> Boolean,
    ): Pair<Int, String> {
        // Restoring the cache first means a range already saved on disk is served without going to
        // the network.
        setChartCachedHistory(symbolId, period)
        val correctFrom = getFromTo(period, from)
        val correctTo = getFromTo(period, to)
        val getBarsForResponse = getBarsFor(symbolId, period, correctFrom, correctTo)
        // quotesInRange is sorted oldest first, so these are the first and last bar starts. An
        // empty result gives 0 for both.
        val minFrom = getBarsForResponse.second.firstOrNull()?.startTimestamp ?: 0L
        val maxTo = getBarsForResponse.second.lastOrNull()?.startTimestamp ?: 0L
        // The range counts as covered only if the cached bars reach both ends. Example: bars
        // spanning 10:00 to 12:00 cover a request from 10:00 to 11:00. An empty result gives maxTo
        // 0, which fails for any positive correctTo and triggers a query.
        if (minFrom <= correctFrom && maxTo >= correctTo) {
            // Data was loaded, notify the tradingview
            actionForSettingRequestId(requestedDataId)
            ChartRxBus.post(ChartBarsUpdatedEvent(symbolId, period = period, requestedDataId = requestedDataId, currentHistoryRequestId = currentHistoryRequestId))
        } else {
            // Need to query the data
            if (connectionManager.haveInternet() && firstDataRequest) {
                // Ask the server for more data
                val getHistoryQuotesMessage = GetHistoryQuotesMessage(symbolId, period, 1200)
                // Registering the id is what lets handleHistoryQuotesReceived accept the response
                // for a non-cached request.
                addRemoveToHistoryQuotesRequestId(getHistoryQuotesMessage.lsMessageId)
                // Linking the server request id to TradingView's id lets processHistoryQuotes put
                // the TradingView id back on the event it posts.
                tradingViewLightStreamerRequestsMap[getHistoryQuotesMessage.lsMessageId] = currentHistoryRequestId
                getHistoryQuotesMessage.executeNow()
                actionForSettingRequestId(getHistoryQuotesMessage.lsMessageId) // tell tradingview to wait
                // Only this path returns the new server id. The other paths return the ids the
                // caller passed in.
                return Pair(getHistoryQuotesMessage.lsMessageId, currentHistoryRequestId)
            } else {
                // Data was not loaded but we are not going to query, just notify the tradingview that data is finished loading
                actionForSettingRequestId(requestedDataId)
                ChartRxBus.post(ChartBarsUpdatedEvent(symbolId, period = period, requestedDataId = requestedDataId, currentHistoryRequestId = currentHistoryRequestId))
            }
        }
        return Pair(requestedDataId, currentHistoryRequestId)
    }

    /**
     * Merges a saved history response into memory with notify set to false, so no event is posted
     * and hasChangesToSaveInCache stays unchanged.
     */
    suspend fun setChartCachedHistory(symbolId: String, period: HistoryQuotesPeriodProto) {
        accountCacheManager.restoreHistoryQuotesMessage(symbolId, period.name)?.let {
            processHistoryQuotes(it, period, notify = false)
        }
    }

    /**
     * Returns the symbol, the cached bars whose start lies in the aligned range (oldest first),
     * and one more timestamp. Because the cached set iterates newest first, that timestamp is the
     * start of the newest cached bar, or 0 when nothing is cached for this symbol and period.
     * Holding the map lock keeps the snapshot consistent with concurrent merges.
     */
    fun getBarsFor(
        symbolId: String,
        period: HistoryQuotesPeriodProto,
        from: Long,
        to: Long,
    ): Triple<Symbol?, List<HistoryQuoteProto>, Long> {
        synchronized(allQuotesAsMap) {
            val correctFrom = getFromTo(period, from)
            val correctTo = getFromTo(period, to)
            val symbol = symbolManager.allSymbolsAsMap[symbolId]
            val periodsQuotesMap = allQuotesAsMap[symbolId]
            // A copy is taken so that filtering and sorting do not touch the shared set.
            val allQuotes = periodsQuotesMap?.get(period)?.toMutableList()
            val quotesInRange = allQuotes
                ?.filter { it.startTimestamp in correctFrom..correctTo }
                ?.toMutableList()
                ?.apply { if (size > 1) sortWith(compareBy<HistoryQuoteProto> { quote -> quote.startTimestamp }) } ?: emptyList()
            val firstBarOutOfRange = allQuotes?.let {
                it.find { quote -> quote.startTimestamp > correctTo } ?: it.firstOrNull()
            }
            val timestampOfFirstCachedBarOutOfRange = firstBarOutOfRange?.startTimestamp ?: 0L
            return Triple(symbol, quotesInRange, timestampOfFirstCachedBarOutOfRange)
        }
    }

    /**
     * Pushes the symbol's current bid into the newest bar of every period cached for it. This
     * happens only when the user is logged in, the symbol allows updates, and account data
     * initialization has ended, either cached-live or not-cached. Running under the map lock keeps
     * it from interleaving with history merges.
     */
    private suspend fun addUpdateLastBar(eventSymbol: Symbol?) {
        synchronized(allQuotesAsMap) {
            if (accountManager.isLoggedIn && eventSymbol != null && eventSymbol.canSendUpdates(true)) {

                allQuotesAsMap[eventSymbol.id]?.entries?.forEach {
                    // The newest bar is taken by maximum start time, not by set order. A period
                    // with an empty set is skipped.
                    it.value?.maxByOrNull { a -> a.startTimestamp }?.let { lastBar ->
                        val newBar = getNewBar(eventSymbol, it.key, lastBar)
                        if (newBar != null) {
                            if (accountManager.accountDataState == AccountDataState.CACHED_LIVE_INITIALIZATION_ENDED ||
                                accountManager.accountDataState == AccountDataState.NOT_CACHED_INITIALIZATION_ENDED
                            ) {
                                // A rebuilt bar older than the cached newest bar is dropped.
                                if (newBar.startTimestamp >= lastBar.startTimestamp) {
                                    if (newBar.startTimestamp > lastBar.startTimestamp) { // Add new bar
                                        // A new bar is added only if it starts exactly one period
                                        // after the last bar, so a gap, for example after the app
                                        // was idle, adds no bar.
                                        if (isNewBarTimeCorrect(
                                                lastBar,
                                                newBar,
                                                it.key,
                                                true
                                            )
                                        ) {
                                            it.value?.add(newBar)

                                            ChartRxBus.post(
                                                ChartNewBarAddedOrUpdatedEvent(
                                                    eventSymbol,
                                                    it.key,
                                                    newBar,
                                                    true
                                                )
                                            )
                                        }
                                    } else { // Replace current one
                                        // If nothing visible changed, this period is skipped with
                                        // no event. closeAsk is compared too, although getNewBar
                                        // never sets it.
                                        if (lastBar.open == newBar.open &&
                                            lastBar.close == newBar.close &&
                                            lastBar.low == newBar.low &&
                                            lastBar.high == newBar.high &&
                                            lastBar.closeAsk == newBar.closeAsk
                                        ) {
                                            return@let
                                        }
                                        // The replacement must start at the same time as the bar
                                        // it replaces and lie within one period of the current
                                        // minute.
                                        if (lastBar.startTimestamp == newBar.startTimestamp &&
                                            isNewBarTimeCorrect(
                                                newBar = newBar,
                                                period = it.key,
                                                isCreate = false
                                            )
                                        ) {
                                            try {
                                                // The old bar has to be removed first. The set
                                                // treats bars with the same start time as equal, so
                                                // adding the new one alone would be ignored. The
                                                // event is posted only if the removal succeeded.
                                                if (it.value?.remove(lastBar) == true) {
                                                    it.value?.add(newBar)
                                                    ChartRxBus.post(
                                                        ChartNewBarAddedOrUpdatedEvent(
                                                            eventSymbol,
                                                            it.key,
                                                            newBar,
                                                            false
                                                        )
                                                    )
                                                }
                                            } catch (ex: ArrayIndexOutOfBoundsException) {
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Builds the bar that the current bid implies for the period. If a whole period has passed
     * since the last bar, it is a flat bar at the last close starting now. Otherwise it is the
     * last bar with the bid as close and the range widened by the bid. For unknown or unrecognized
     * periods it returns null.
     */
    private fun getNewBar(symbol: Symbol, period: HistoryQuotesPeriodProto, lastBar: HistoryQuoteProto): HistoryQuoteProto? {
        val open = symbol.bid
        var low = lastBar.low
        var high = lastBar.high
        // The bid extends at most one side. It lowers the low if below, or raises the high if
        // above, and leaves both unchanged when inside the range.
        if (symbol.bid < lastBar.low) {
            low = symbol.bid
        } else if (symbol.bid > lastBar.high) {
            high = symbol.bid
        }
        val now: DateTime
        val lastSymbolTicksBarDate: DateTime
        // The current time and the last bar start are aligned the same way as in getFromTo, except
        // that MN and W1 align the current time to the month and to the week with the
        // removeAllAfter helpers. Daily and longer periods are relabelled as UTC.
        when (period) {
            HistoryQuotesPeriodProto.D1 -> {
                now = ServerDateTime().currentServerDateTimeWithSeconds.removeAllAfterDay().withZoneRetainFields(DateTimeZone.UTC)
                lastSymbolTicksBarDate = ServerDateTime().getServerDateFormatTime(lastBar.startTimestamp).removeAllAfterDay().withZoneRetainFields(DateTimeZone.UTC)
            }

            HistoryQuotesPeriodProto.MN -> {
                now = ServerDateTime().currentServerDateTimeWithSeconds.removeAllAfterMonth().withZoneRetainFields(DateTimeZone.UTC)
                lastSymbolTicksBarDate = ServerDateTime().getServerDateFormatTime(lastBar.startTimestamp).removeAllAfterDay().withZoneRetainFields(DateTimeZone.UTC)
            }

            HistoryQuotesPeriodProto.W1 -> {
                now = ServerDateTime().currentServerDateTimeWithSeconds.removeAllAfterWeekWithMinus().withZoneRetainFields(DateTimeZone.UTC)
                lastSymbolTicksBarDate = ServerDateTime().getServerDateFormatTime(lastBar.startTimestamp).removeAllAfterDay().withZoneRetainFields(DateTimeZone.UTC)
            }

            HistoryQuotesPeriodProto.H1 -> {
                now = ServerDateTime().currentServerDateTimeWithSeconds.removeAllAfterHour()
                lastSymbolTicksBarDate = ServerDateTime().getServerDateFormatTime(lastBar.startTimestamp).removeAllAfterHour()
            }

            HistoryQuotesPeriodProto.H4 -> {
                now = ServerDateTime().currentServerDateTimeWithSeconds.removeAllAfterHour()
                lastSymbolTicksBarDate = ServerDateTime().getServerDateFormatTime(lastBar.startTimestamp).removeAllAfterHour()
            }

            else -> {
                now = ServerDateTime().currentServerDateTimeWithSeconds.removeAllAfterMinute()
                lastSymbolTicksBarDate = ServerDateTime().getServerDateFormatTime(lastBar.startTimestamp).removeAllAfterMinute()
            }
        }
        // Once a whole period has passed start a new bar, otherwise update the last one
        when (period) {
            HistoryQuotesPeriodProto.D1 -> {
                // The period length is measured from the last bar start, so for calendar periods
                // it follows the real length. Example for H1: last bar 10:00 and now 11:00 differ
                // by 3600000 ms, which equals one hour, so a new bar starting at 11:00 is
                // returned. At 10:59, now is aligned to 10:00 and the last bar is updated.
                if (now.millis - lastSymbolTicksBarDate.millis >= lastSymbolTicksBarDate.plusDays(1).millis - lastSymbolTicksBarDate.millis) {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.close)
                        .setHigh(lastBar.close)
                        .setLow(lastBar.close)
                        .setClose(lastBar.close)
                        .setStartTimestamp(now.millis)
                        .build()
                } else {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.open)
                        .setHigh(high)
                        .setLow(low)
                        .setClose(open)
                        .setStartTimestamp(lastSymbolTicksBarDate.millis)
                        .build()
                }
            }

            HistoryQuotesPeriodProto.MN -> {
                // A month is measured from the last bar start with plusMonths. Example: a bar
                // starting 1 February in a non-leap year gives a 28-day threshold.
                if (now.millis - lastSymbolTicksBarDate.millis >= lastSymbolTicksBarDate.plusMonths(1).millis - lastSymbolTicksBarDate.millis) {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.close)
                        .setHigh(lastBar.close)
                        .setLow(lastBar.close)
                        .setClose(lastBar.close)
                        .setStartTimestamp(now.millis)
                        .build()
                } else {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.open)
                        .setHigh(high)
                        .setLow(low)
                        .setClose(open)
                        .setStartTimestamp(lastSymbolTicksBarDate.millis)
                        .build()
                }
            }

            HistoryQuotesPeriodProto.W1 -> {
                if (now.millis - lastSymbolTicksBarDate.millis >= lastSymbolTicksBarDate.plusWeeks(1).millis - lastSymbolTicksBarDate.millis) {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.close)
                        .setHigh(lastBar.close)
                        .setLow(lastBar.close)
                        .setClose(lastBar.close)
                        .setStartTimestamp(now.millis)
                        .build()
                } else {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.open)
                        .setHigh(high)
                        .setLow(low)
                        .setClose(open)
                        .setStartTimestamp(lastSymbolTicksBarDate.millis)
                        .build()
                }
            }

            HistoryQuotesPeriodProto.H1 -> {
                if (now.millis - lastSymbolTicksBarDate.millis >= lastSymbolTicksBarDate.plusHours(1).millis - lastSymbolTicksBarDate.millis) {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.close)
                        .setHigh(lastBar.close)
                        .setLow(lastBar.close)
                        .setClose(lastBar.close)
                        .setStartTimestamp(now.millis)
                        .build()
                } else {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.open)
                        .setHigh(high)
                        .setLow(low)
                        .setClose(open)
                        .setStartTimestamp(lastSymbolTicksBarDate.millis)
                        .build()
                }
            }

            HistoryQuotesPeriodProto.H4 -> {
                if (now.millis - lastSymbolTicksBarDate.millis >= lastSymbolTicksBarDate.plusHours(4).millis - lastSymbolTicksBarDate.millis) {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.close)
                        .setHigh(lastBar.close)
                        .setLow(lastBar.close)
                        .setClose(lastBar.close)
                        .setStartTimestamp(now.millis)
                        .build()
                } else {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.open)
                        .setHigh(high)
                        .setLow(low)
                        .setClose(open)
                        .setStartTimestamp(lastSymbolTicksBarDate.millis)
                        .build()
                }
            }

            HistoryQuotesPeriodProto.M1 -> {
                if (now.millis - lastSymbolTicksBarDate.millis >= lastSymbolTicksBarDate.plusMinutes(1).millis - lastSymbolTicksBarDate.millis) {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.close)
                        .setHigh(lastBar.close)
                        .setLow(lastBar.close)
                        .setClose(lastBar.close)
                        .setStartTimestamp(now.millis)
                        .build()
                } else {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.open)
                        .setHigh(high)
                        .setLow(low)
                        .setClose(open)
                        .setStartTimestamp(lastSymbolTicksBarDate.millis)
                        .build()
                }
            }

            HistoryQuotesPeriodProto.M5 -> {
                if (now.millis - lastSymbolTicksBarDate.millis >= lastSymbolTicksBarDate.plusMinutes(5).millis - lastSymbolTicksBarDate.millis) {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.close)
                        .setHigh(lastBar.close)
                        .setLow(lastBar.close)
                        .setClose(lastBar.close)
                        .setStartTimestamp(now.millis)
                        .build()
                } else {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.open)
                        .setHigh(high)
                        .setLow(low)
                        .setClose(open)
                        .setStartTimestamp(lastSymbolTicksBarDate.millis)
                        .build()
                }
            }

            HistoryQuotesPeriodProto.M15 -> {
                if (now.millis - lastSymbolTicksBarDate.millis >= lastSymbolTicksBarDate.plusMinutes(15).millis - lastSymbolTicksBarDate.millis) {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.close)
                        .setHigh(lastBar.close)
                        .setLow(lastBar.close)
                        .setClose(lastBar.close)
                        .setStartTimestamp(now.millis)
                        .build()
                } else {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.open)
                        .setHigh(high)
                        .setLow(low)
                        .setClose(open)
                        .setStartTimestamp(lastSymbolTicksBarDate.millis)
                        .build()
                }
            }

            HistoryQuotesPeriodProto.M30 -> {
                if (now.millis - lastSymbolTicksBarDate.millis >= lastSymbolTicksBarDate.plusMinutes(30).millis - lastSymbolTicksBarDate.millis) {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.close)
                        .setHigh(lastBar.close)
                        .setLow(lastBar.close)
                        .setClose(lastBar.close)
                        .setStartTimestamp(now.millis)
                        .build()
                } else {
                    return HistoryQuoteProto.newBuilder().setOpen(lastBar.open)
                        .setHigh(high)
                        .setLow(low)
                        .setClose(open)
                        .setStartTimestamp(lastSymbolTicksBarDate.millis)
                        .build()
                }
            }

            // Unknown periods fall through to the final null, and addUpdateLastBar then leaves the
            // bar untouched.
            HistoryQuotesPeriodProto.UNRECOGNIZED -> {

            }

            HistoryQuotesPeriodProto.UNKNOWN_HISTORY_QUOTES_PERIOD -> {

            }
        }
        return null
    }

    /**
     * Has two modes. With isCreate, a new bar must start strictly after the last one and exactly
     * one period later. Otherwise the bar must start within one period of the current server
     * minute, in either direction. Any missing argument needed by the mode, or an unknown period,
     * returns false.
     */
    private fun isNewBarTimeCorrect(
        lastBar: HistoryQuoteProto? = null,
        newBar: HistoryQuoteProto? = null,
        period: HistoryQuotesPeriodProto? = null,
        isCreate: Boolean
    ): Boolean {
        if (isCreate) {
            if (lastBar == null || newBar == null || period == null) {
                return false
            }

            val newDate: DateTime = ServerDateTime().getServerDateFormatTime(newBar.startTimestamp)
            val lastDate: DateTime = ServerDateTime().getServerDateFormatTime(lastBar.startTimestamp)
            when (period) {
                HistoryQuotesPeriodProto.D1 -> {
                    // Example: a last bar on day N and a new bar on day N+1 are 1440 minutes apart
                    // and pass. Day N+2 gives 2880 minutes and fails, so a skipped day creates no
                    // bar.
                    return newDate.isAfter(lastDate) && abs(Minutes.minutesBetween(lastDate, newDate).minutes) == 24 * 60
                }

                HistoryQuotesPeriodProto.MN -> {
                    // For MN the expected distance is the length of the month that starts at the
                    // last bar, in minutes.
                    val minutesInPeriod = abs(
                        Minutes
                            .minutesBetween(lastDate, lastDate.plusMonths(1))
                            .minutes,
                    )
                    return newDate.isAfter(lastDate) && abs(Minutes.minutesBetween(lastDate, newDate).minutes) == minutesInPeriod
                }

                HistoryQuotesPeriodProto.W1 -> {
                    return newDate.isAfter(lastDate) && abs(Minutes.minutesBetween(lastDate, newDate).minutes) == 7 * 24 * 60
                }

                HistoryQuotesPeriodProto.H1 -> {
                    return newDate.isAfter(lastDate) && abs(Minutes.minutesBetween(lastDate, newDate).minutes) == 60
                }

                HistoryQuotesPeriodProto.H4 -> {
                    return newDate.isAfter(lastDate) && abs(Minutes.minutesBetween(lastDate, newDate).minutes) == 240
                }

                HistoryQuotesPeriodProto.M1 -> {
                    return newDate.isAfter(lastDate) && abs(Minutes.minutesBetween(lastDate, newDate).minutes) == 1
                }

                HistoryQuotesPeriodProto.M5 -> {
                    return newDate.isAfter(lastDate) && abs(Minutes.minutesBetween(lastDate, newDate).minutes) == 5
                }

                HistoryQuotesPeriodProto.M15 -> {
                    return newDate.isAfter(lastDate) && abs(Minutes.minutesBetween(lastDate, newDate).minutes) == 15
                }

                HistoryQuotesPeriodProto.M30 -> {
                    return newDate.isAfter(lastDate) && abs(Minutes.minutesBetween(lastDate, newDate).minutes) == 30
                }

                HistoryQuotesPeriodProto.UNRECOGNIZED -> {
                    return false
                }

                HistoryQuotesPeriodProto.UNKNOWN_HISTORY_QUOTES_PERIOD -> {
                    return false
                }
            }
        } else {
            if (newBar == null || period == null) {
                return false
            }

            val newDate: DateTime = ServerDateTime().getServerDateFormatTime(newBar.startTimestamp)
            // The current time is aligned only to the minute for every period, so the distance
            // below is measured from the current minute.
            val currentDate: DateTime = ServerDateTime().currentServerDateTimeWithSeconds.removeAllAfterMinute()

            when (period) {
                HistoryQuotesPeriodProto.D1 -> {
                    // Example: with the current minute 14:30 and a D1 bar starting at 00:00 the
                    // same day, the distance is 870 minutes, which is within 1440, so the
                    // replacement is accepted.
                    return abs(Minutes.minutesBetween(currentDate, newDate).minutes) <= 24 * 60
                }

                HistoryQuotesPeriodProto.MN -> {
                    // For MN the bound runs from the start of the current month to the current
                    // minute plus one month, in minutes.
                    val minutesInPeriod = abs(Minutes.minutesBetween(currentDate.removeAllAfterMonth(), currentDate.plusMonths(1)).minutes)
                    return abs(Minutes.minutesBetween(currentDate, newDate).minutes) <= minutesInPeriod
                }

                HistoryQuotesPeriodProto.W1 -> {
                    return abs(Minutes.minutesBetween(currentDate, newDate).minutes) <= 7 * 24 * 60
                }

                HistoryQuotesPeriodProto.H1 -> {
                    return abs(Minutes.minutesBetween(currentDate, newDate).minutes) <= 60
                }

                HistoryQuotesPeriodProto.H4 -> {
                    return abs(Minutes.minutesBetween(currentDate, newDate).minutes) <= 240
                }

                HistoryQuotesPeriodProto.M1 -> {
                    return abs(Minutes.minutesBetween(currentDate, newDate).minutes) <= 1
                }

                HistoryQuotesPeriodProto.M5 -> {
                    return abs(Minutes.minutesBetween(currentDate, newDate).minutes) <= 5
                }

                HistoryQuotesPeriodProto.M15 -> {
                    return abs(Minutes.minutesBetween(currentDate, newDate).minutes) <= 15
                }

                HistoryQuotesPeriodProto.M30 -> {
                    return abs(Minutes.minutesBetween(currentDate, newDate).minutes) <= 30
                }

                HistoryQuotesPeriodProto.UNRECOGNIZED -> {
                    return false
                }

                HistoryQuotesPeriodProto.UNKNOWN_HISTORY_QUOTES_PERIOD -> {
                    return false
                }
            }
        }
    }

    /**
     * Asks the symbol for its last update and feeds it through the same path as live bus updates,
     * so micro charts and last bars catch up. Blank ids and ids missing from allSymbolsAsMap are
     * ignored.
     */
    fun checkLastSymbolUpdateAndCorrectTheData(symbolId: String) {
        if (symbolId.isNotNullAndEmpty()) {
            symbolManager.allSymbolsAsMap[symbolId]?.getLastUpdate(object : Symbol.UpdateableSymbol {
                override fun onSymbolUpdate(symbolUpdatedEvent: UpdatedSymbolEvent) {
                    handleSymbolUpdateReceived(symbolUpdatedEvent)
                }
            })
        }
    }

    /**
     * Stores the chart period for a symbol. If a cached layout exists, its last interval value is
     * rewritten to TradingView's resolution for the period. If none exists, a new row is made with
     * empty layout json.
     */
    suspend fun addUpdateLastChartPeriod(symbolId: String, periodProto: HistoryQuotesPeriodProto) {
        singleChartCacheRepository.get(symbolId)?.let {
            it.periodId = periodProto.number
            if (it.json.isNotNullAndEmpty()) {
                val json = it.json
                val stringToLook = "interval\":\""
                // Only the last occurrence of the key decides which value is replaced. If the key
                // is missing, the json is kept as it is.
                val index = json.lastIndexOf(stringToLook)
                if (index != -1) {
                    val newSubString = "interval\":\"" + TradingViewClassicChartApiDataHelper.getResolution(periodProto)
                    val newStringToLook = "interval\":\""
                    try {
                        // The text after the key is split on quotes, so the first piece is the old
                        // interval. Example: json containing interval":"60" gives "60".
                        val result = json.substring(index + newStringToLook.length).split("\"".toRegex())
                            .dropLastWhile { it.isEmpty() }.toTypedArray()
                        // replace changes every occurrence of the old key and value pair in the
                        // json, not only the last one.
                        it.json = json.replace(newStringToLook + result[0], newSubString)
                    } catch (ex: StringIndexOutOfBoundsException) {
                    } catch (ex: PatternSyntaxException) {
                    }
                }
            }
            // Passing the existing id keeps the same cache row. The fallback below builds the row
            // without an id.
            singleChartCacheRepository.addUpdate(
                SingleChartCache(
                    it.id,
                    it.accountId,
                    it.symbolId,
                    periodProto.number,
                    it.json,
                )
            )
        } ?: kotlin.run {
            singleChartCacheRepository.addUpdate(
                SingleChartCache(
                    accountManager.account.accountId,
                    symbolId,
                    periodProto.number,
                    "",
                )
            )
        }
    }

    /**
     * Falls back to the configured default period when the id is null or empty, or when no cache
     * row exists for the symbol.
     */
    fun getLastChartPeriodOrDefault(symbolId: String?): HistoryQuotesPeriodProto {
        if (!symbolId.isNullOrEmpty()) {
            singleChartCacheRepository.get(symbolId)?.let {
                return HistoryQuotesPeriodProto.forNumber(it.periodId)
            }
        }
        return Config.DEFAULT_CHART_PERIOD
    }

    /**
     * Phones keep one layout per symbol, where a null id is looked up as an empty id. Other
     * devices share one multi-chart layout and ignore the symbol.
     */
    fun getLastChartCache(symbolId: String? = null) = if (ResourcesProvider.isPhone()) {
        singleChartCacheRepository.get(symbolId ?: "")?.json
    } else {
        multiChartsCacheRepository.get()?.json
    }

    /**
     * On phones nothing is saved unless both a symbol and a period are given. On other devices the
     * single multi-chart row is written for the account. A null json is stored as an empty string
     * in both cases.
     */
    suspend fun addUpdateLastChartCache(
        symbolId: String? = null,
        periodProto: HistoryQuotesPeriodProto? = null,
        json: String? = null
    ) {
        if (ResourcesProvider.isPhone()) {
            if (symbolId != null && periodProto != null) {
                singleChartCacheRepository.addUpdate(
                    SingleChartCache(
                        accountId = accountManager.account.accountId,
                        symbolId = symbolId,
                        periodId = periodProto.number,
                        json = json ?: "",
                    )
                )
            }
        } else {
            multiChartsCacheRepository.addUpdate(
                MultiChartsCache(
                    accountId = accountManager.account.accountId,
                    json = json ?: "",
                )
            )
        }
    }

    // region: setup listeners implementation
    private fun handleBarsEditCompleteReceived(event: BarsEditCompleteNotificationMessageEvent) {
        // Posts an update with an unknown period for the edited symbol, which tells listeners that
        // the symbol's bars changed without naming a specific period.
        ChartRxBus.post(ChartBarsUpdatedEvent(event.data.symbolId, HistoryQuotesPeriodProto.UNKNOWN_HISTORY_QUOTES_PERIOD))
    }

    /**
     * Only responses to mobile requests are handled. A response is merged if it is a cached
     * non-market response or if its request id was registered by loadMoreBars. All other responses
     * are dropped.
     */
    private fun handleHistoryQuotesReceived(event: GetHistoryQuotesNotificationMessageEvent) {
        if (event.isSentFromMobile) {
            if ((event.isForMarket.not() && event.isCached).not() &&
                historyQuotesRequestId.contains(event.lsRequestId).not()
            ) {
                return
            }
            processHistoryQuotes(event.data, event.data.period, true, event.lsRequestId)
        }
    }

    /**
     * Merges every non-empty symbol block of a history response into allQuotesAsMap under the map
     * lock. Each bar's start is aligned to its period, an existing bar at the same start is
     * replaced, and an event is posted per symbol when notify is true. For example, a response
     * with bars for two symbols posts two events.
     */
    private fun processHistoryQuotes(data: GetHistoryQuotesNotificationProto, period: HistoryQuotesPeriodProto, notify: Boolean = true, requestId: Int = 0) {
        synchronized(allQuotesAsMap) {
            data.quotesList.forEach { quoteInfoProto ->
                if (quoteInfoProto.quotesList.isNullOrEmpty().not()) {
                    // The per-symbol map and the period set are created on demand, using the same
                    // newest-first comparator that every reader relies on.
                    if (allQuotesAsMap[quoteInfoProto.symbol] == null) {
                        allQuotesAsMap[quoteInfoProto.symbol] = ConcurrentHashMap()
                        allQuotesAsMap[quoteInfoProto.symbol]?.let { it[period] = ConcurrentSkipListSet(compareByDescending<HistoryQuoteProto> { quote -> quote.startTimestamp }) }
                    } else if (allQuotesAsMap[quoteInfoProto.symbol]?.get(period) == null) {
                        allQuotesAsMap[quoteInfoProto.symbol]?.let { it[period] = ConcurrentSkipListSet(compareByDescending<HistoryQuoteProto> { quote -> quote.startTimestamp }) }
                    }

                    quoteInfoProto.quotesList?.forEach {
                        // Align the bar start time to the beginning of its period
                        val correctTimeQuote = when (period) {
                            // These alignments match getFromTo, so the bars stored here line up
                            // with the ranges that loadMoreBars and getBarsFor compute.
                            HistoryQuotesPeriodProto.D1, HistoryQuotesPeriodProto.MN, HistoryQuotesPeriodProto.W1 -> {
                                HistoryQuoteProto
                                    .newBuilder(it)
                                    .setStartTimestamp(ServerDateTime().getServerDateFormatTime(it.startTimestamp).removeAllAfterDay().withZoneRetainFields(DateTimeZone.UTC).millis)
                                    .build()
                            }

                            HistoryQuotesPeriodProto.H1, HistoryQuotesPeriodProto.H4 -> {
                                HistoryQuoteProto
                                    .newBuilder(it)
                                    .setStartTimestamp(ServerDateTime().getServerDateFormatTime(it.startTimestamp).removeAllAfterHour().millis)
                                    .build()
                            }

                            else -> {
                                HistoryQuoteProto
                                    .newBuilder(it)
                                    .setStartTimestamp(ServerDateTime().getServerDateFormatTime(it.startTimestamp).removeAllAfterMinute().millis)
                                    .build()
                            }
                        }
                        // The existing bar at the same aligned start is removed first. The set
                        // treats it as equal to the incoming bar, so adding without removing would
                        // keep the old values.
                        val itemToRemove = allQuotesAsMap[quoteInfoProto.symbol]?.let { periodMap ->
                            periodMap[period]?.firstOrNull { quote -> quote.startTimestamp == correctTimeQuote.startTimestamp }
                        }
                        itemToRemove?.let { item -> allQuotesAsMap[quoteInfoProto.symbol]?.let { it[period]?.remove(item) } }
                        allQuotesAsMap[quoteInfoProto.symbol]?.let { it[period]?.add(correctTimeQuote) }
                    }
                    allQuotesAsMap[quoteInfoProto.symbol]?.let {
                        it[period]?.let { periodQuotes ->
                            if (periodQuotes.size > 1) {
                                // The set is emptied and refilled from a sorted copy. Its own
                                // comparator decides the iteration order again after addAll, so it
                                // stays newest first.
                                val listQuote: MutableList<HistoryQuoteProto> = ArrayList(
                                    periodQuotes,
                                )
                                if (listQuote.size > 1) {
                                    listQuote.sortWith(compareBy<HistoryQuoteProto> { quote -> quote.startTimestamp })
                                }
                                periodQuotes.clear()
                                periodQuotes.addAll(listQuote)
                            }
                        }
                    }
                    // The TradingView id is looked up from the server request id. It is empty when
                    // the request was not made through loadMoreBars, for example a cached restore
                    // or an id of 0.
                    if (notify) {
                        ChartRxBus.post(
                            ChartBarsUpdatedEvent(
                                quoteInfoProto.symbol,
                                period = period,
                                requestedDataId = requestId,
                                currentHistoryRequestId = tradingViewLightStreamerRequestsMap[requestId]
                                    ?: ""
                            )
                        )
                        hasChangesToSaveInCache = true
                    }
                }
            }
        }
    }

    /**
     * On price related symbol updates refreshes the micro charts if needed and updates the last chart bars.
     */
    fun handleSymbolUpdateReceived(event: UpdatedSymbolEvent) {
        // Only ALL and PRICE_RELATED updates can move prices, so other update types are ignored.
        // The work runs on the IO dispatcher off the bus thread. Micro charts are checked before
        // the last bars are updated.
        if (event.updateType == SymbolUpdateType.ALL || event.updateType == SymbolUpdateType.PRICE_RELATED) {
            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                updateLastMicroChartTicksIfNeed()
                addUpdateLastBar(event.symbol)
            }
        }
    }

    /**
     * Replaces each returned symbol's micro chart ticks, records the refresh time, posts one event
     * per symbol and persists all micro charts. Whether or not the call succeeded, it resets the
     * throttle time and clears the in-flight symbol set, so requests can be made again.
     */
    private fun handleLoggedOutMicroChartsWebResponse(response: GetLastMicroChartTicksWebResponse) {
        if (response.isSuccessful) {
            response.body?.forEach {
                it?.symbolId?.let { symbolId ->
                    if (allMicroChartTicksAsMap[symbolId] == null) {
                        // An existing list is cleared in place instead of being replaced, so
                        // holders of the live list from getLastMicroChartTicks see the new ticks.
                        allMicroChartTicksAsMap[symbolId] = CopyOnWriteArrayList()
                    } else {
                        allMicroChartTicksAsMap[symbolId]?.clear()
                    }
                    it.chartPoints?.let { chartPoints ->
                        chartPoints.forEach { point ->
                            allMicroChartTicksAsMap[symbolId]?.add(MicroChartTick(point?.price ?: 0, point?.timestamp ?: 0L))
                        }

                        // Remember when this symbol was last updated
                        allMicroChartTicksUpdates[symbolId] = ServerDateTime().getCurrentServerDateTime()
                    }

                    // Notify anyone listening to this symbol update
                    ChartRxBus.post(UpdatedLastMicroChartTicksEvent(symbolId))
                }
            }

            // Save in the cache
            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                // The whole in-memory map is saved on the IO dispatcher, not only the symbols in
                // this response.
                accountCacheManager.saveMicroCharts(allMicroChartTicksAsMap)
            }
        }

        // Notify that we have received and allow again to be asked for updates
        lastTimeAskedForAutomaticMicroChartTickUpdate = ServerDateTime().currentServerDateTimeWithSeconds
        lastSymbolsAskedForMicroChartTickUpdate.clear()
    }

    /**
     * Replaces the symbol's tick chart with at most the last 70 ticks. Example: 100 ticks drop the
     * first 30 and keep the newest 70. The posted event carries the live list that later
     * single-tick shifts update.
     */
    fun handleLastTickChartTicksResponse(symbolId: String, tickList: List<TickProto>) {
        var finalList = tickList.toMutableList()
        if (allTickChartTicksAsMap[symbolId] == null) {
            // The list is created here the first time. addLastAndRemoveFirstTickChartTick does
            // nothing for a symbol until this has run.
            allTickChartTicksAsMap[symbolId] = CopyOnWriteArrayList()
        } else {
            allTickChartTicksAsMap[symbolId]?.clear()
        }
        if (finalList.size > 70) {
            finalList = finalList.drop(finalList.size - 70).toMutableList()
        }
        allTickChartTicksAsMap[symbolId]?.addAll(finalList)

        ChartRxBus.post(UpdatedLastTickChartTicksEvent(symbolId, tickList = allTickChartTicksAsMap[symbolId]!!))
    }

    /**
     * Safe to call again. Each subscription is created only when missing or disposed, so it never
     * runs twice. All handlers run on the computation scheduler, and the symbol-update stream
     * ignores errors through an empty doOnError.
     */
    fun setupListeners() {
        if (barsEditCompleteSubscription == null || barsEditCompleteSubscription!!.isDisposed) {
            barsEditCompleteSubscription = ChartRxBus.listen(BarsEditCompleteNotificationMessageEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event -> handleBarsEditCompleteReceived(event) }
        }
        if (getHistoryQuotesSubscription == null || getHistoryQuotesSubscription!!.isDisposed) {
            getHistoryQuotesSubscription = ChartRxBus.listen(GetHistoryQuotesNotificationMessageEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { event -> handleHistoryQuotesReceived(event) }
        }
        if (updatedSymbolSubscription == null || updatedSymbolSubscription!!.isDisposed) {
            updatedSymbolSubscription = SymbolRxBus.listen(UpdatedSymbolEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .doOnError { }
                .subscribe { updateSymbolResponse -> handleSymbolUpdateReceived(updateSymbolResponse) }
        }

        if (getLastMicroChartTicksResponseSubscription == null || getLastMicroChartTicksResponseSubscription!!.isDisposed) {
            getLastMicroChartTicksResponseSubscription = WebRxBus.listen(GetLastMicroChartTicksWebResponse::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation())
                .subscribe { response -> handleLoggedOutMicroChartsWebResponse(response) }
        }
    }

    /**
     * Only the screenshots are cleared. Bars, ticks and request ids stay in memory.
     */
    fun clear() {
        chartScreenshotsAsMap.clear()
    }

    /**
     * Keeps the set of pending request ids bounded. Once it holds more than 200 ids, everything
     * after the 200 highest is removed, and then the new id is added. Example: with 201 ids, the
     * lowest one is removed before the new id is added.
     */
    fun addRemoveToHistoryQuotesRequestId(id: Int) {
        if (historyQuotesRequestId.size > 200) {
            try {
                historyQuotesRequestId.removeAll(historyQuotesRequestId.toList().drop(200).toSet())
            } catch (e: IllegalArgumentException) {
            }
        }
        historyQuotesRequestId.add(id)
    }

}
