/*
 * Keeps the in-memory catalogue of tradable symbols and their group hierarchy, fed by server
 * notifications and web responses that arrive on Rx buses and are handled on the computation
 * scheduler. Symbols live in an LruCache keyed by id whose capacity is grown before each insert
 * made here, so no other symbol is evicted; groups are sorted and turned into a SymbolGroupNode
 * tree that drives group lookups, markup application, search ranking and availability counts. Live
 * trade-set, session, hedge and markup messages are persisted through AccountCacheManager, and
 * AccountInitializeManager is told after each of them is handled. Price statistics, trading
 * sessions and sentiments are refreshed for the used symbol set collected from watchlists, orders,
 * alerts and the last chart. The tree must be rebuilt after the symbol or group set changes, and
 * markups reapplied afterwards, because group-wide markups resolve through the tree.
 */
package com.garbelix.app.managers

import android.util.Base64
import android.util.Log
import android.util.LruCache
import androidx.core.util.Pair
import atplatform.idl.ATPlatformMessages.GetSymbolPriceStatisticNotificationProto
import atplatform.idl.ATPlatformMessages.MarkupSettingsProto
import atplatform.idl.ATPlatformMessages.SymbolGroupProto
import atplatform.idl.ATPlatformMessages.SymbolPriceStatisticProto
import atplatform.idl.ATPlatformMessages.SymbolProto
import atplatform.idl.ATPlatformMessages.TradeTypeProto
import atplatform.idl.ATPlatformMessages.TradingSessionProto
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.AccountUpdateType
import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolVolume
import com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolsVolumeRepository
import com.garbelix.app.io.events.UpdateLastPricesEvent
import com.garbelix.app.io.events.UpdateTradingSessionsAndLastPricesEvent
import com.garbelix.app.io.events.UpdatedAccountEvent
import com.garbelix.app.io.events.UpdatedHedgeSettingsEvent
import com.garbelix.app.io.events.UpdatedMarkupsSettingsEvent
import com.garbelix.app.io.events.UpdatedSymbolEvent
import com.garbelix.app.io.events.UpdatedSymbolsByTradeSetEvent
import com.garbelix.app.io.events.UpdatedTradingSessionsEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.DoubleExtensions.toBigDecimalOrZero
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.file_cache.account.WebClient
import com.garbelix.app.io.ls.events.GetSymbolTradingSessionsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolsByTradeSetNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolsHedgeSettingsByHedgeSetNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetSymbolsMarkupSettingsByMarkupSetNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateMarkupSettingsNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateSymbolNotificationMessageEvent
import com.garbelix.app.io.ls.message.initialization.GetSymbolTradingSessionsForAccountMessage
import com.garbelix.app.io.ls.message.initialization.GetSymbolsByTradeSetMessage
import com.garbelix.app.io.ls.message.initialization.GetSymbolsHedgeSettingsByHedgeSetMessage
import com.garbelix.app.io.ls.message.initialization.GetSymbolsMarkupSettingsByMarkupSetMessage
import com.garbelix.app.io.models.Order
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.io.models.SymbolGroupNode
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.rx_bus.SymbolRxBus
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.GetSentimentWebResponse
import com.garbelix.app.io.web.events.GetSymbolAndGroupSymbolIconsVersionWebResponse
import com.garbelix.app.io.web.events.GetSymbolsPriceStatisticsWebResponse
import com.garbelix.app.managers.sendUpdateOfAllUsedSymbols as sendUpdateOfUsedSymbols
import com.garbelix.app.utils.PriceConverter
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import com.garbelix.app.utils.SymbolAndGroupImages
import dagger.hilt.android.EntryPointAccessors
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SymbolManager : BaseManager() {

    /**
     * Each collaborator is looked up from the Hilt entry point on first access rather than at
     * construction, so the listener setup in init does not touch them until an event arrives.
     */
    val accountManager: AccountManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.SymbolManagerEntryPoint::class.java).accountManager }
    val webClient: WebClient by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.SymbolManagerEntryPoint::class.java).webClient }
    val tradedSymbolsVolumeRepository: TradedSymbolsVolumeRepository by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.SymbolManagerEntryPoint::class.java).tradedSymbolsVolumeRepository }
    val marketsManager: MarketsManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.SymbolManagerEntryPoint::class.java).marketsManager }
    val accountCacheManager: AccountCacheManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.SymbolManagerEntryPoint::class.java).accountCacheManager }
    val orderManager: OrderManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.SymbolManagerEntryPoint::class.java).orderManager }
    val priceAlertsManager: PriceAlertsManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.SymbolManagerEntryPoint::class.java).priceAlertsManager }
    val chartManager: ChartManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.SymbolManagerEntryPoint::class.java).chartManager }
    val subscribingManager: SubscribingManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.SymbolManagerEntryPoint::class.java).subscribingManager }
    val applicationSettingsManager: ApplicationSettingsManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.SymbolManagerEntryPoint::class.java).applicationSettingsManager }
    val accountInitializeManager: AccountInitializeManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.SymbolManagerEntryPoint::class.java).accountInitializeManager }

    /**
     * Handles for the bus subscriptions; setupListeners subscribes again only when a handle is
     * null or disposed, so calling it twice does not register a handler twice.
     */
    private var getSymbolsMarkupSettingsSubscription: Disposable? = null
    private var updateMarkupSettingsSubscription: Disposable? = null
    private var getSymbolsSubscription: Disposable? = null
    private var getSymbolHedgeSettingsSubscription: Disposable? = null
    private var updateSymbolSubscription: Disposable? = null
    private var getSymbolTradingSessionsSubscription: Disposable? = null
    private var updateTradingSessionsSubscription: Disposable? = null
    private var updateLastPricesSubscription: Disposable? = null
    private var getSymbolSentimentsSubscription: Disposable? = null
    private var getSymbolsPriceStatisticsResponseSubscription: Disposable? = null
    private var accountDetailsUpdateSubscription: Disposable? = null
    private var getSymbolAndSymbolGroupIconsVersionResponseSubscription: Disposable? = null
    /**
     * Matches the parentId carried by top-level groups, so getSymbolGroupNodes started with it
     * collects the groups directly under the root node.
     */
    private val ROOT_GROUP_ID = -1

    /**
     * Symbols keyed by id. Capacity starts at 1000 and is only grown by resize before an insert,
     * or the cache is replaced by one sized to the received list, so inserts made here never push
     * out another symbol; clear() and an empty trade set remove entries explicitly.
     */
    var allSymbolsAsMap: LruCache<String, Symbol> = LruCache<String, Symbol>(1000)
    /**
     * Builds a new list from an LruCache snapshot on every read, costing O(n) per access; later
     * puts or removals are not seen by a list already taken.
     */
    val allSymbolsAsList: List<Symbol>
        get() = allSymbolsAsMap.snapshot().values.toList()
    /**
     * The private setter passes every assignment through sortSGP, so readers always get the list
     * as sortSGP ordered it.
     */
    var symbolGroups: List<SymbolGroupProto> = ArrayList()
        private set(symbolGroups) {
            field = sortSGP(symbolGroups)
        }
    /**
     * Root of the group tree built by setupGroupSymbolNodes; null until first built and again
     * after clear(), in which case getSymbolsTree and getSymbolsByGroup rebuild it on demand.
     */
    private var allSymbolsByGroups: SymbolGroupNode? = null
    /**
     * Last markup map passed to setupSymbolMarkups; handleSymbolsReceived reapplies it after each
     * trade-set message, and updateSymbol uses its symbol-specific entries for newly created
     * symbols.
     */
    private var symbolMarkups: ConcurrentHashMap<String, MarkupSettingsProto> = ConcurrentHashMap()

    /**
     * Delay in milliseconds from the last sentiment response, passed to delay(); Int.MIN_VALUE
     * until a response arrives.
     */
    private var nextSymbolSentimentPercentageUpdate = Int.MIN_VALUE
    /**
     * Pending sentiment refresh; it is cancelled and replaced on each successful response, so this
     * path keeps at most one refresh waiting.
     */
    private var symbolSentimentPercentageUpdaterJob: Job? = null

    /**
     * Set to true by the symbol, price and session handlers to mark state worth persisting; this
     * class never sets them back to false.
     */
    var hasSymbolChangesToSaveInCache = false
    var hasTradingSessionChangesToSaveInCache = false

    /**
     * Only requests the icon version; the reply arrives later on WebRxBus and is handled by
     * handleSymbolAndSymbolGroupIconsVersionWebResponse, so no icon has been refreshed when this
     * returns.
     */
    fun initialize() {
        getSymbolAndSymbolGroupIconsVersionAndUpdateCurrentUsedOnes()
    }

    /**
     * Runs after the field initializers above it, since Kotlin initializes in declaration order;
     * if the Disposable fields were declared below this block, their null initializers would run
     * afterwards and overwrite the handles created here.
     */
    init {
        setupListeners()
    }

    fun getSymbolAndSymbolGroupIconsVersionAndUpdateCurrentUsedOnes() {
        webClient.getSymbolAndSymbolGroupIconsVersion()
    }

    /**
     * Icons are refreshed only when the trimmed version differs from the stored one, compared
     * ignoring case; an unsuccessful reply or a null or empty body changes nothing.
     */
    private fun handleSymbolAndSymbolGroupIconsVersionWebResponse(response: GetSymbolAndGroupSymbolIconsVersionWebResponse) {
        if (response.isSuccessful && response.body.isNotNullAndEmpty()) {

            // Removes CRLF pairs so a body ending in a Windows line break compares equal to the
            // stored value; a lone newline character is left in place.
            val newVersion = response.body!!.replace("\r\n", "")
            if (!applicationSettingsManager.symbolAndGroupIconsVersion.equals(newVersion, ignoreCase = true)) {
                setupSymbolAndGroupSymbolIcons(newVersion)
            }

            // The version is saved right after the refresh coroutine is launched, before that
            // refresh finishes, and is also written when it was unchanged.
            applicationSettingsManager.symbolAndGroupIconsVersion = newVersion
        }
    }

    /**
     * Runs on the IO dispatcher because getAllUsedSymbolIds suspends. Symbol icons are refreshed
     * only for used ids still present in the cache, as mapNotNull drops unknown ones, while group
     * icons are refreshed for every loaded group.
     */
    private fun setupSymbolAndGroupSymbolIcons(currentVersion: String) {

        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            val symbols =
                getAllUsedSymbolIds().mapNotNull { allSymbolsAsMap[it] }
            SymbolAndGroupImages.refreshSymbolIcons(currentVersion, symbols)
            SymbolAndGroupImages.refreshSymbolGroupIcons(currentVersion, symbolGroups)
        }
    }

    /**
     * Applies decoded price statistics: null entries and ids missing from the cache are skipped,
     * and each matched symbol gets ask and bid, day low and high taken from minBid and maxBid, and
     * the previous day close before one PRICE_RELATED update is sent.
     */
    fun updateSymbolsPriceStatistics(symbolPriceStatistics: List<SymbolPriceStatisticProto?>) {
        for (spsp in symbolPriceStatistics) {
            if (spsp != null) {
                val symbol = allSymbolsAsMap[spsp.symbol]
                if (symbol != null) {
                    symbol.setAskAndBid(spsp.ask, spsp.bid, true)
                    symbol.setLowAndHigh(spsp.minBid, spsp.maxBid)
                    symbol.storePreviousDayClosePrice(spsp.previousDayClosePrice)
                    symbol.sendUpdate(SymbolUpdateType.PRICE_RELATED)
                }
            }
        }
    }

    /**
     * Upserts one symbol from a single-symbol notification. A null session list leaves existing
     * sessions untouched, while a non-null one, even an empty one, replaces them. An existing
     * symbol is updated in place and the group tree rebuilt; a new one is inserted without
     * rebuilding the tree. An ALL update for the id is posted in both cases.
     */
    fun updateSymbol(
        symbolProto: SymbolProto,
        tradingSessionProtoList: List<TradingSessionProto>?
    ) {

        // Create new Symbol if not available in cache. Update existing if available.
        var symbolFound = false
        for (symbol in allSymbolsAsList) {
            if (symbol.id == symbolProto.symbolId) {
                symbolFound = true
                if (tradingSessionProtoList != null) {
                    symbol.tradingSessions.clear()
                    symbol.tradingSessions.addAll(tradingSessionProtoList)
                }
                symbol.updateProto(symbolProto)
                // Rebuilding re-reads every symbol's groupId and availability, so a proto that
                // moves the symbol to another group or makes it unavailable shows up in group
                // lookups and the tree.
                setupGroupSymbolNodes()
                break
            }
        }
        if (!symbolFound) {
            val symbol = Symbol(symbolProto)
            if (tradingSessionProtoList != null) {
                symbol.tradingSessions.clear()
                symbol.tradingSessions.addAll(tradingSessionProtoList)
            }
            // Growing the capacity by one first keeps the put from evicting the least recently
            // used symbol; for example a full cache of 1000 becomes 1001 and keeps every entry.
            allSymbolsAsMap.resize(allSymbolsAsMap.maxSize() + 1)
            allSymbolsAsMap.put(symbolProto.symbolId, symbol)

            // Only entries whose symbolId equals this id, ignoring case, are applied; group-wide
            // entries with an empty symbolId are not resolved for a new symbol here. If several
            // entries match, the last one iterated wins.
            if (symbolMarkups.isNotEmpty()) {
                symbolMarkups.values.forEach { markupSettings ->
                    if (symbolProto.symbolId.equals(markupSettings.symbolId, ignoreCase = true)) {
                        symbol.setPriceMarkup(markupSettings.askMarkup, markupSettings.bidMarkup)
                    }
                }
            }
        }

        SymbolRxBus.post(UpdatedSymbolEvent(SymbolUpdateType.ALL, symbolProto.symbolId))
    }

    // Stores the group name on each symbol
    fun setSymbolGroupNames() {
        if (symbolGroups.isNotEmpty() && allSymbolsAsMap.size() > 0) {
            for (symbol in allSymbolsAsList) {
                // There is no break after a match, so if a group id appears twice the later entry
                // in the sorted list supplies the name; symbols whose group is not loaded keep
                // their previous groupName.
                for (symbolGroup in symbolGroups) {
                    if (symbolGroup.id == symbol.groupId) {
                        symbol.groupName = symbolGroup.name
                    }
                }
            }
        }
    }

    /**
     * Walks from the symbol's group up through its ancestors, filling an id-to-lowercase-name map
     * from the group outward. The first call passes null; recursive calls pass the same map and
     * restart from its last key, the parent just added. Example: group 7 Majors under 3 FX under
     * -1. Call one adds 7 majors and 3 fx, then recurses; call two starts at 3, finds parentId -1
     * and returns, giving {7: majors, 3: fx}. A group id not among the loaded groups yields an
     * empty map.
     */
    fun getSymbolGroupNames(symbol: Symbol, groupNamesParameter: LinkedHashMap<Int, String>?): LinkedHashMap<Int, String> {
        var groupNames: LinkedHashMap<Int, String> = if(groupNamesParameter == null) LinkedHashMap() else groupNamesParameter
        var symbolGroupId: Int = if(groupNamesParameter == null) symbol.groupId else groupNames.keys.last()

        if (symbolGroups.isNotEmpty()) {
            for (symbolGroup in symbolGroups) {
                if (symbolGroupId == symbolGroup.id) {
                    if(groupNames.isEmpty()) { groupNames.put(symbolGroupId, symbolGroup.name.lowercase(Locale.getDefault())) }
                    for(symbolParentGroup in symbolGroups){
                        if(symbolParentGroup.id == symbolGroup.parentId){
                            groupNames.put(symbolParentGroup.id, symbolParentGroup.name.lowercase(Locale.getDefault()))
                            break
                        }
                    }
                    // A parentId of -1 marks a top-level group and ends the walk, as does a parent
                    // that is not among the loaded groups.
                    if(symbolGroup.parentId == -1 || groupNames.keys.last() == symbolGroupId){ return groupNames }
                    // The returned map is discarded because the recursion writes into the same map
                    // instance; the outer loop then keeps scanning the remaining groups.
                    getSymbolGroupNames(symbol, groupNames)
                }
            }
        }
        return groupNames
    }

    /**
     * Rebuilds the whole tree from symbolGroups and every cached symbol; with no groups loaded it
     * does nothing, leaving the previous tree, or null, in place.
     */
    fun setupGroupSymbolNodes() {
        if (symbolGroups.isNotEmpty()) {
            allSymbolsByGroups = getSymbolGroupNodes(symbolGroups, allSymbolsAsList, ROOT_GROUP_ID, SymbolGroupNode(), -1)
        }
    }

    /**
     * Recursive builder: each group whose parentId equals parentId becomes a child node, receives
     * that group's available symbols, is registered under its id in groupChildren and is then
     * descended into. The rank handed down is the top-level group's own rank, so a whole subtree
     * shares it. Example: top-level group 3 with rank 2 and child group 7 with rank 5; symbols in
     * 7 get topLevelGroupRank 2. Each level scans the full group list, so the cost grows with the
     * square of the group count.
     */
    private fun getSymbolGroupNodes(
        nodeGroupsProto: List<SymbolGroupProto>,
        symbolList: List<Symbol>,
        parentId: Int,
        symbolNode: SymbolGroupNode,
        parentRank: Int
    ): SymbolGroupNode {
        for (symbolGroupProto in nodeGroupsProto) {
            if (symbolGroupProto.parentId == parentId) {
                val symbolGroupNode = SymbolGroupNode(symbolNode, symbolGroupProto)
                getSymbolNodes(
                    symbolList,
                    symbolGroupProto.id,
                    symbolGroupNode,
                    if (symbolGroupProto.parentId == ROOT_GROUP_ID) symbolGroupProto.rank else parentRank
                )
                symbolNode.groupChildren[symbolGroupProto.id] = symbolGroupNode
                getSymbolGroupNodes(
                    nodeGroupsProto,
                    symbolList,
                    symbolGroupProto.id,
                    symbolGroupNode,
                    if (symbolGroupProto.parentId == ROOT_GROUP_ID) symbolGroupProto.rank else parentRank
                )
            }
        }
        return symbolNode
    }

    /**
     * Attaches one group's symbols to its node, skipping symbols marked not available, and stamps
     * the inherited top-level rank that getFilteredSymbols sorts by. The whole symbol list is
     * scanned once per group.
     */
    private fun getSymbolNodes(
        symbolList: List<Symbol>,
        symbolGroupId: Int,
        symbolNode: SymbolGroupNode,
        rank: Int
    ) {
        for (symbol in symbolList) {
            if (!symbol.isNotAvailable && symbol.groupId == symbolGroupId) {
                symbol.topLevelGroupRank = rank
                symbolNode.symbolChildren[symbol.id] = symbol
            }
        }
    }

    /**
     * Builds the tree if needed, then recomputes availability and symbol counts for each top-level
     * group in two passes. The first pass, with reset, stores 0 as every visited count and the
     * second sums fresh values; without the reset, counts would add onto the previous call's
     * totals, since the counting function starts from the stored value.
     */
    fun getSymbolsTree(): SymbolGroupNode? {
        if (allSymbolsByGroups == null) setupGroupSymbolNodes()
        allSymbolsByGroups?.apply {

            if (groupChildren.isNotEmpty()) {
                for (symbolGroupNode in groupChildren.values) {
                    markGroupsAsNotAvailableOrCountSymbols(symbolGroupNode, true)
                }
            }
            if (groupChildren.isNotEmpty()) {
                for (symbolGroupNode in groupChildren.values) {
                    markGroupsAsNotAvailableOrCountSymbols(symbolGroupNode, false)
                }
            }
        }
        return allSymbolsByGroups
    }

    /**
     * Post-order walk returning availability and symbol count for a subtree. A node is available
     * when it has available symbols or any child is available; a leaf without available symbols
     * short-cuts to false and 0. Example: group A with 2 available symbols and child B with 3: the
     * reset pass stores 0 in both, and the next pass returns 3 for B and 0 + 2 + 3 = 5 for A. In
     * reset mode the stored and returned count is 0.
     */
    private fun markGroupsAsNotAvailableOrCountSymbols(symbolGroupNode: SymbolGroupNode, reset: Boolean): Pair<Boolean, Int> {

        if (!symbolGroupNode.hasAvailableSymbols() && symbolGroupNode.groupChildren.isEmpty()) {
            symbolGroupNode.isAvailable = false
            symbolGroupNode.groupSymbolsCount = 0
            return Pair(false, 0)
        }

        var isAvailable = symbolGroupNode.hasAvailableSymbols()
        var groupSymbolsCount = symbolGroupNode.groupSymbolsCount + symbolGroupNode.symbolChildren.count { !it.value.isNotAvailable }

        if (symbolGroupNode.groupChildren.isNotEmpty()) {
            for (child in symbolGroupNode.groupChildren.values) {
                val childResult = markGroupsAsNotAvailableOrCountSymbols(child, reset)
                if (!isAvailable) isAvailable = childResult.first
                groupSymbolsCount += childResult.second
            }
        }

        symbolGroupNode.isAvailable = isAvailable
        symbolGroupNode.groupSymbolsCount = if (reset) 0 else groupSymbolsCount

        return Pair( symbolGroupNode.isAvailable, symbolGroupNode.groupSymbolsCount )
    }

    /**
     * Depth-first search collecting, into one shared list, the available symbols of the target
     * group and of every group beneath it. The flag turns true at the target node and is passed
     * down, so descendants add their symbols too. Example: target 3 with child 7: the root and
     * other branches add nothing, node 3 adds its symbols and node 7, reached with the flag set,
     * adds its own.
     */
    private fun getSymbolsByGroup(
        symbolGroupNode: SymbolGroupNode,
        symbolsArrayList: MutableList<Symbol>,
        groupId: Int,
        addAllBellow: Boolean
    ): List<Symbol> {
        var addAllBellow1 = addAllBellow

        if (symbolGroupNode.groupId == groupId) {
            addAllBellow1 = true
        }
        if (symbolGroupNode.hasSymbols() && (symbolGroupNode.groupId == groupId || addAllBellow1)) {
            symbolsArrayList.addAll(symbolGroupNode.symbolChildren.values.filter { !it.isNotAvailable })
        }
        if (symbolGroupNode.haveGroupsInside) {
            for (groupChild in symbolGroupNode.groupChildren.values) {
                // Once a child is the target, the siblings after it are not visited; siblings
                // before it were already searched with the inherited flag.
                if (groupChild.groupId == groupId) {
                    getSymbolsByGroup(groupChild, symbolsArrayList, groupId, true)
                    break
                } else {
                    getSymbolsByGroup(groupChild, symbolsArrayList, groupId, addAllBellow1)
                }
            }
        }
        return symbolsArrayList
    }

    /**
     * Ensures the tree exists before searching; with no groups loaded the tree stays null and an
     * empty list is returned.
     */
    fun getSymbolsByGroup(groupId: Int): List<Symbol> {
        if (allSymbolsByGroups == null) {
            setupGroupSymbolNodes()
        }
        return if (allSymbolsByGroups != null) {
            getSymbolsByGroup(allSymbolsByGroups!!, ArrayList(), groupId, false)
        } else {
            ArrayList()
        }
    }

    /**
     * Nothing happens while no symbols are loaded, and the map is not stored then. A null or empty
     * map resets every symbol's markup to zero; an empty map is stored, a null one keeps the
     * stored map. Entries without a
     * symbolId apply to the available symbols of their group and its sub-groups, so the tree must
     * be built first.
     */
    fun setupSymbolMarkups(proto: ConcurrentHashMap<String, MarkupSettingsProto>?) {
        if (allSymbolsAsMap.size() > 0) {
            if (!proto.isNullOrEmpty()) {
                symbolMarkups = proto
                // ConcurrentHashMap iteration order is not fixed, so when a group entry and a
                // symbol entry cover the same symbol, whichever is visited last sets its markup.
                for (markupSettings in symbolMarkups.values) {
                    if (markupSettings.symbolId.isNullOrEmpty()) {
                        val symbols = getSymbolsByGroup(markupSettings.symbolGroupId)
                        for (groupSymbol in symbols) {
                            val symbol = allSymbolsAsMap[groupSymbol.id]
                            symbol?.setPriceMarkup(markupSettings.askMarkup, markupSettings.bidMarkup)
                        }
                    } else {
                        val symbol = allSymbolsAsMap[markupSettings.symbolId]
                        symbol?.setPriceMarkup(markupSettings.askMarkup, markupSettings.bidMarkup)
                    }
                }
            } else {
                if (proto != null) {
                    symbolMarkups = proto
                }
                for (symbol in allSymbolsAsList) {
                    symbol.setPriceMarkup(0, 0)
                }
            }
        }
    }

    /**
     * Case-sensitive prefix match on cached ids. A null value throws NullPointerException at the
     * !!, and an empty string matches every id.
     */
    fun getAllSymbolIdsWith(value: String?): List<String> {
        val list = arrayListOf<String>()
        allSymbolsAsMap.snapshot().keys.forEach {
            if (it.startsWith(value!!)) {
                list.add(it)
            }
        }
        return list
    }

    /**
     * Case-sensitive substring match on ids that returns symbols; unlike getFilteredSymbols it
     * neither excludes unavailable symbols nor sorts the result.
     */
    fun getAllSymbolsWith(value: String): List<Symbol> {
        val list: ArrayList<Symbol> = ArrayList()
        for (symbol in allSymbolsAsMap.snapshot().values) {
            if (symbol != null && symbol.id.isNotNullAndEmpty() && symbol.id.contains(
                    value
                )
            ) {
                list.add(symbol)
            }
        }
        return list
    }

    /**
     * Case-insensitive search using the default locale. A symbol matches on its id, its
     * description, its stored groupName or the name of any ancestor group from
     * getSymbolGroupNames, and symbols marked not available are never returned. Example: a symbol
     * whose id and description lack fx still matches the query fx when its parent group is named
     * FX.
     */
    fun getFilteredSymbols(query: String): List<Symbol> {

        val symbolsList = mutableListOf<Symbol>()
        val lowerQuery = query.lowercase(Locale.getDefault())

        for (symbol in allSymbolsAsList) {

            if (!symbol.id.lowercase(Locale.getDefault()).contains(lowerQuery)
                && !symbol.description.lowercase(Locale.getDefault()).contains(lowerQuery)
            ) {

                // A groupName hit ends the checks for this symbol through continue, so an
                // unavailable symbol is dropped here without walking its ancestors.
                if (symbol.groupName?.lowercase(Locale.getDefault())?.contains(lowerQuery) == true){
                    if (!symbol.isNotAvailable) {
                        symbolsList.add(symbol)
                    }
                    continue
                }
                // The ancestor walk rebuilds the group chain for each symbol by scanning the group
                // list, which makes this the costliest branch for large catalogues.
                for (groupName in getSymbolGroupNames(symbol, null).values) {
                    if (groupName.contains(lowerQuery)) {
                        if (!symbol.isNotAvailable) {
                            symbolsList.add(symbol)
                        }
                        break
                    }
                }
            } else {
                if (!symbol.isNotAvailable) {
                    symbolsList.add(symbol)
                }
            }
        }

        // Sort by top level group rank, then by symbol id
        symbolsList.sortWith { sym1, sym2 ->
            when {
                // Ascending by inherited top-level rank, then by case-sensitive id; for example
                // rank-1 symbols come before rank-2 ones, and two rank-1 symbols B and A come out
                // as A, B.
                sym1.topLevelGroupRank.compareTo(sym2.topLevelGroupRank) == 0 -> sym1.id.compareTo(sym2.id)

                else -> sym1.topLevelGroupRank.compareTo(sym2.topLevelGroupRank)
            }
        }

        return symbolsList
    }

    fun getSymbolSentiments(symbolIdList: List<String>) {
        webClient.getSentiments(symbolIdList)
    }

    /**
     * Handles sentiment replies and schedules the next poll. Replies are dropped while logged out
     * or when percentages are null. The refresh requests the same ids after nextUpdate
     * milliseconds, and its reply comes back here through WebRxBus, forming a polling loop that
     * stops on logout or a non-positive nextUpdate. Example: nextUpdate 30000 asks again after 30
     * seconds.
     */
    fun onSentimentResponseReceived(event: GetSentimentWebResponse) {

        if(!accountManager.isLoggedIn) return
        if (event.isSuccessful && event.body?.percentages != null) {
            val symbolSentimentJson = event.body!!
            val symbolPercentagesMap = symbolSentimentJson.percentages!!
            updateSymbolSentiments(symbolPercentagesMap)

            nextSymbolSentimentPercentageUpdate = symbolSentimentJson.nextUpdate
            // The old job is cancelled even when no new one is scheduled, so a reply with
            // nextUpdate 0 stops the polling.
            symbolSentimentPercentageUpdaterJob?.cancel()

            if (nextSymbolSentimentPercentageUpdate > 0) {
                symbolSentimentPercentageUpdaterJob =
                    ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                        delay(nextSymbolSentimentPercentageUpdate.toLong())
                        // Login is checked again after the wait because the session can end while
                        // the delay runs.
                        if(!accountManager.isLoggedIn) return@launch
                        getSymbolSentiments(symbolPercentagesMap.keys.toList())
                    }
            }
        }
    }

    /**
     * Writes percentages onto cached symbols; empty keys and ids missing from the cache are
     * skipped, and no symbol update event is sent here.
     */
    private fun updateSymbolSentiments(symbolPercentages: Map<String, Int>) {
        for ((key, value) in symbolPercentages) {
            if (key.isNotNullAndEmpty()) {
                val symbol = allSymbolsAsMap[key]

                if(symbol != null) {
                    symbol.sentimentPercentage = value
                }
            }
        }
    }

    /**
     * Suspends until the web call returns and handles the reply directly, so the statistics are
     * applied before this returns, unlike getSymbolsPriceStatistics.
     */
    suspend fun getSymbolsPriceStatisticsNow(symbolIdList: List<String>) {

        val response = webClient.getSymbolsPriceStatisticsNow(symbolIdList)
        handleSymbolsPriceStatisticsWebResponse(response)
    }

    /**
     * Fire-and-forget request; the reply is posted to WebRxBus and reaches
     * handleSymbolsPriceStatisticsWebResponse through the listener from setupListeners.
     */
    fun getSymbolsPriceStatistics(symbolIdList: List<String>) {
        webClient.getSymbolsPriceStatistics(symbolIdList)
    }

    /**
     * The body is Base64 text of a GetSymbolPriceStatisticNotificationProto, decoded with flag 0
     * (Base64.DEFAULT) and parsed into the statistics list. Any decode, parse or apply exception
     * is swallowed, so the cache flag is set only after updateSymbolsPriceStatistics completes.
     */
    private fun handleSymbolsPriceStatisticsWebResponse(getSymbolsPriceStatisticsWebResponse: GetSymbolsPriceStatisticsWebResponse) {
        if (getSymbolsPriceStatisticsWebResponse.isSuccessful) {
            getSymbolsPriceStatisticsWebResponse.body?.let {
                if (it.isNotEmpty()) {
                    try {
                        val statisticsList =
                            GetSymbolPriceStatisticNotificationProto.newBuilder().mergeFrom(Base64.decode(it, 0)).statisticsList

                        updateSymbolsPriceStatistics(statisticsList)
                        hasSymbolChangesToSaveInCache = true
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
    }

    /**
     * Chooses the ids to refresh: the event's own list when an event exists and does not ask for
     * all symbols, otherwise every used symbol. Sessions are fetched by message and prices by web
     * request. Example: an event with updateAllSymbols false and an empty list falls back to all
     * used ids, and with no used ids either nothing is sent.
     */
    suspend fun updateSymbolTradingSessionsAndLastPrices(event: UpdateTradingSessionsAndLastPricesEvent? = null) {

        var symbolsToUpdate: List<String>

        if(event != null && !event.updateAllSymbols) { symbolsToUpdate = event.symbolsToUpdate }
        else { symbolsToUpdate = getAllUsedSymbolIds() }

        if(symbolsToUpdate.isNotEmpty()){
            GetSymbolTradingSessionsForAccountMessage(symbolsToUpdate).executeNow()
            getSymbolsPriceStatistics(symbolsToUpdate)
        } else {
            symbolsToUpdate = getAllUsedSymbolIds()
            if(symbolsToUpdate.isNotEmpty()) {
                GetSymbolTradingSessionsForAccountMessage(symbolsToUpdate).executeNow()
                getSymbolsPriceStatistics(symbolsToUpdate)
            }
        }
    }

    /**
     * Refreshes trade settings in a fixed order: trade-set symbols first, then sessions, markups
     * and hedge settings, then price statistics. With no used symbols, sessions and prices are
     * requested for the watchlist ids instead, and skipped when those are empty too.
     */
    suspend fun updateSymbolTradeSettings() {

        val symIdsToUpdateList = getAllUsedSymbolIds()

        // There are symbols in use - GET data now
        if (symIdsToUpdateList.isNotEmpty()) {
            GetSymbolsByTradeSetMessage().executeNow()
            GetSymbolTradingSessionsForAccountMessage(symIdsToUpdateList).executeNow()
            GetSymbolsMarkupSettingsByMarkupSetMessage().executeNow()
            GetSymbolsHedgeSettingsByHedgeSetMessage().executeNow()

            getSymbolsPriceStatistics(symIdsToUpdateList)
        }
        // No Symbols are used - Get only watchlist symbols
        else {
            // Watchlist ids come straight from MarketsManager without a symbol-cache check, unlike
            // the ids from getAllUsedSymbolIds.
            val watchlistsSymbolsList = marketsManager.watchlistsSymbolIds

            GetSymbolsByTradeSetMessage().executeNow()
            if (watchlistsSymbolsList.isNotEmpty()) {
                GetSymbolTradingSessionsForAccountMessage(watchlistsSymbolsList).executeNow()
                getSymbolsPriceStatistics(watchlistsSymbolsList)
            }
            GetSymbolsMarkupSettingsByMarkupSetMessage().executeNow()
            GetSymbolsHedgeSettingsByHedgeSetMessage().executeNow()
        }
    }

    /**
     * Overload for explicit ids without any fallback; an empty list sends nothing.
     */
    suspend fun updateSymbolTradingSessionsAndLastPrices(symbolIds: List<String>) {
        if(symbolIds.isNotEmpty()){
            GetSymbolTradingSessionsForAccountMessage(symbolIds).executeNow()
            getSymbolsPriceStatistics(symbolIds)
        }
    }

    /*
     * Returns the last traded volume of the symbol,
     * or the symbol's min lots when no volume was traded
    */
    fun getLastFilledOrMinVolume(symbolId: String): BigDecimal {
        val tradedSymbolVolume = tradedSymbolsVolumeRepository.get(symbolId)
        val tradedSymbolVolumeValue = tradedSymbolVolume?.volume.toBigDecimalOrZero()
        val symbol = allSymbolsAsMap[symbolId]

        // Example traces: a stored volume of 0.5 returns 0.5 as stored, without scaleToLots; no
        // stored volume, or a stored 0, for a cached symbol returns its minLots scaled; the same
        // for an uncached id returns zero scaled.
        return when {
            (symbol != null && tradedSymbolVolumeValue.compareTo(BigDecimal.ZERO) == 0) -> symbol.minLots.scaleToLots()
            tradedSymbolVolumeValue.compareTo(BigDecimal.ZERO) == 0 -> BigDecimal.ZERO.scaleToLots()
            else -> tradedSymbolVolumeValue
        }
    }

    /*
     * Returns true if a last filled volume is stored for the symbol
    */
    fun hasLastFilledVolume(symbolId: String): Boolean {
        // True whenever a record with a volume exists, including a stored 0, which
        // getLastFilledOrMinVolume treats as no volume.
        return tradedSymbolsVolumeRepository.get(symbolId)?.volume != null
    }

    /*
     * Function to add last traded volume for Symbol
    */
    fun addUpdateLastTradedVolumePerSymbol(
        symbolId: String,
        volume: BigDecimal
    ) {
        // Saved on the IO dispatcher in a record carrying the current account's id; the BigDecimal
        // is turned into a Double for storage.
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            val tradedSymbolVolume =
                TradedSymbolVolume(accountManager.account.accountId, symbolId, volume.toDouble())
            tradedSymbolsVolumeRepository.addUpdate(tradedSymbolVolume)
        }
    }

    /**
     * Sets per-screen level-two markups on the screen's symbol and sends a PRICE_RELATED update
     * only when they change; blank symbol ids and uncached symbols are ignored.
     */
    fun setLevelTwoMarkupPrice(
        tradeScreen: TradeScreen,
        levelTwoMarkupPriceAsk: Double,
        levelTwoMarkupPriceBid: Double
    ) {
        if (tradeScreen.symbolId.isNotNullAndEmpty()) {
            val symbol = allSymbolsAsMap[tradeScreen.symbolId]
            if (symbol != null) {
                val markups = symbol.getLevelTwoPriceMarkup(tradeScreen)
                // Exact Double comparison with the stored markups; identical values return early
                // and no update is sent.
                if (markups.levelTwoMarkupBuy == levelTwoMarkupPriceAsk && markups.levelTwoMarkupSell == levelTwoMarkupPriceBid) {
                    return
                }

                // If either value is negative both are reset to 0.0; for example ask 1.5 with bid
                // -1.0 stores 0.0 and 0.0.
                if (levelTwoMarkupPriceAsk >= 0.0 && levelTwoMarkupPriceBid >= 0.0) {
                    symbol.setLevelTwoPriceMarkup(
                        tradeScreen,
                        levelTwoMarkupPriceAsk,
                        levelTwoMarkupPriceBid
                    )
                } else { // Reset Markups for the current screens
                    symbol.setLevelTwoPriceMarkup(tradeScreen, 0.0, 0.0)
                }
                symbol.sendUpdate(SymbolUpdateType.PRICE_RELATED)
            }
        }
    }

    /**
     * Sorts the symbol groups by parent id, then by rank.
     * On failure the current symbol groups are returned.
     */
    private fun sortSGP(symbolGroups: List<SymbolGroupProto>): List<SymbolGroupProto> {

        // Two exchange-sort passes over an array copy: the first orders by parentId, the second by
        // rank across the whole array, so the returned list is ascending by rank, with equal ranks
        // in whatever order the swaps left them. Example: parent -1 rank 3 and parent 5 rank 1 end
        // as the rank-1 group first.
        try {
            val list = symbolGroups.toMutableList()
            val arr: Array<SymbolGroupProto> = list.toTypedArray()

            for (i in arr.indices) {
                for (j in i + 1 until arr.size) {
                    if (arr[i].parentId > arr[j].parentId) {
                        val t: SymbolGroupProto = arr[i]
                        arr[i] = arr[j]
                        arr[j] = t
                    }
                }
            }
            for (i in arr.indices) {
                for (j in i + 1 until arr.size) {
                    if (arr[i].rank > arr[j].rank) {
                        val t: SymbolGroupProto = arr[i]
                        arr[i] = arr[j]
                        arr[j] = t
                    }
                }
            }
            list.clear()
            list.addAll(arr.toList())
            return ArrayList(list)
        } catch (ignored: Exception) {
        }
        // If sorting throws, the groups already stored are returned, so the setter keeps the
        // previous list instead of the new one.
        return this.symbolGroups
    }

    /**
     * Empties the symbol cache and the markup map and drops the tree; evictAll keeps the cache's
     * current capacity. Groups, cache flags and the sentiment job are left as they are, and the
     * next tree lookup rebuilds from whatever remains.
     */
    fun clear() {

        val maxSize = allSymbolsAsMap.maxSize()
        try {
            allSymbolsAsMap.evictAll()
        } catch (e: Exception) {
            try {
                for (key in allSymbolsAsMap.snapshot().keys) {
                    allSymbolsAsMap.remove(key)
                }
            } catch (e1: Exception) {
                LruCache<String, Symbol>(maxSize)
            }
        }

        try {
            symbolMarkups.clear()
        } catch (e: Exception) {
            try {
                for (entry in symbolMarkups.entries) {
                    symbolMarkups.remove(entry.key)
                }
            } catch (e1: Exception) {
                ConcurrentHashMap<String, MarkupSettingsProto>()
            }
        }

        allSymbolsByGroups = null
    }

    private fun sendUpdateOfAllUsedSymbols(accountUpdateType: AccountUpdateType) {
        // Runs on the IO dispatcher because getAllUsedSymbolIds suspends. Only TRADE_SETTINGS or
        // ALL account updates reach the used symbols (SendUpdateOfAllUsedSymbols.kt).
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            sendUpdateOfUsedSymbols(accountUpdateType)
        }
    }

    /**
     * Subscribes each handler to its bus, replacing a handle only when it is null or disposed.
     * Every subscription observes on the computation scheduler, so handlers can run on different
     * pool threads at once while sharing the cache, the markup map and the tree; this class adds
     * no locking around them.
     */
    fun setupListeners() {

        if (getSymbolsSubscription == null || getSymbolsSubscription?.isDisposed == true) {
            getSymbolsSubscription = SymbolRxBus.listen(GetSymbolsByTradeSetNotificationMessageEvent::class.java).subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation()).subscribe { handleSymbolsReceived(it) }
        }

        if (updateSymbolSubscription == null || updateSymbolSubscription?.isDisposed == true) {
            updateSymbolSubscription = SymbolRxBus.listen(UpdateSymbolNotificationMessageEvent::class.java).subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation()).subscribe { handleUpdateSymbolReceived(it) }
        }

        if (getSymbolTradingSessionsSubscription == null || getSymbolTradingSessionsSubscription?.isDisposed == true) {
            getSymbolTradingSessionsSubscription =
                SymbolRxBus.listen(GetSymbolTradingSessionsForAccountNotificationMessageEvent::class.java).subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation()).subscribe { handleTradingSessionsReceived(it) }
        }

        if (getSymbolHedgeSettingsSubscription == null || getSymbolHedgeSettingsSubscription?.isDisposed == true) {
            getSymbolHedgeSettingsSubscription =
                SymbolRxBus.listen(GetSymbolsHedgeSettingsByHedgeSetNotificationMessageEvent::class.java).subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation()).subscribe { handleHedgeSettingsReceived(it) }
        }

        if (getSymbolsMarkupSettingsSubscription == null || getSymbolsMarkupSettingsSubscription?.isDisposed == true) {
            getSymbolsMarkupSettingsSubscription =
                SymbolRxBus.listen(GetSymbolsMarkupSettingsByMarkupSetNotificationMessageEvent::class.java).subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation()).subscribe { handleMarkupSettingsReceived(it) }
        }

        if (updateMarkupSettingsSubscription == null || updateMarkupSettingsSubscription?.isDisposed == true) {
            updateMarkupSettingsSubscription =
                SymbolRxBus.listen(UpdateMarkupSettingsNotificationMessageEvent::class.java).subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation()).subscribe { handleUpdateMarkupsReceived(it) }
        }

        if (updateLastPricesSubscription == null || updateLastPricesSubscription?.isDisposed == true) {
            updateLastPricesSubscription =
                SymbolRxBus.listen(UpdateLastPricesEvent::class.java).subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation()).subscribe { handleUpdateLastPricesReceived(it) }
        }

        if (updateTradingSessionsSubscription == null || updateTradingSessionsSubscription?.isDisposed == true) {
            updateTradingSessionsSubscription =
                SymbolRxBus.listen(UpdateTradingSessionsAndLastPricesEvent::class.java).subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation()).subscribe { handleUpdateTradingSessionsAndLastPricesReceived(it) }
        }

        if (getSymbolSentimentsSubscription == null || getSymbolSentimentsSubscription?.isDisposed == true) {
            getSymbolSentimentsSubscription = WebRxBus.listen(GetSentimentWebResponse::class.java).subscribeOn(Schedulers.computation())
                .observeOn(Schedulers.computation()).subscribe { onSentimentResponseReceived(it) }
        }

        if (getSymbolsPriceStatisticsResponseSubscription == null || getSymbolsPriceStatisticsResponseSubscription?.isDisposed == true) {
            getSymbolsPriceStatisticsResponseSubscription =
                WebRxBus.listen(GetSymbolsPriceStatisticsWebResponse::class.java).subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation()).subscribe { handleSymbolsPriceStatisticsWebResponse(it) }
        }

        if (accountDetailsUpdateSubscription == null || accountDetailsUpdateSubscription?.isDisposed == true) {
            accountDetailsUpdateSubscription =
                AccountRxBus.listen(UpdatedAccountEvent::class.java).subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation()).subscribe { sendUpdateOfAllUsedSymbols(it.updateType) }
        }

        if (getSymbolAndSymbolGroupIconsVersionResponseSubscription == null || getSymbolAndSymbolGroupIconsVersionResponseSubscription?.isDisposed == true) {
            getSymbolAndSymbolGroupIconsVersionResponseSubscription =
                WebRxBus.listen(GetSymbolAndGroupSymbolIconsVersionWebResponse::class.java).subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation()).subscribe { handleSymbolAndSymbolGroupIconsVersionWebResponse(it) }
        }
    }

    /**
     * Handles the full trade-set message, from the server or the local cache. Live messages are
     * first persisted with fallback prices. Groups are then replaced and symbols merged: an empty
     * list marks everything not available and empties the cache; otherwise known symbols are
     * updated, new ones added and missing ones marked not available, while a first load builds a
     * fresh cache. Account flags, the tree and markups are refreshed last, then listeners and
     * AccountInitializeManager are told.
     */
    private fun handleSymbolsReceived(event: GetSymbolsByTradeSetNotificationMessageEvent) {
        val symbolsList = event.data.symbolsList

        if (!event.isCached) {

            // Builder of the whole received message, used to swap in the adjusted symbol list
            // before saving; the list built below keeps the received order.
            val markupSettingsProtoBuilder = event.data.toBuilder()

            val newSymbolsList: MutableList<SymbolProto> = ArrayList(markupSettingsProtoBuilder.symbolsCount)
            for (symbolProto in event.data.symbolsList) {
                var newSymbolProto: SymbolProto
                // Symbols without prices are cached with the last known prices of the symbol
                if (symbolProto.lastAsk == 0 && symbolProto.lastBid == 0) {
                    val symbolProtoBuilder = symbolProto.toBuilder()

                    val symbol = allSymbolsAsMap[symbolProto.symbolId]
                    if (symbol != null) {
                        // Values come from the currently cached symbol: negative clean prices are
                        // clamped to 0, low and high are converted to integer form with the
                        // symbol's digits, and lastDayOpenPrice receives the negated
                        // sentimentPercentage. Symbols not yet cached are saved unchanged.
                        symbolProtoBuilder.setLastBid(max(0, symbol.cleanBid))
                        symbolProtoBuilder.setLastAsk(max(0, symbol.cleanAsk))
                        symbolProtoBuilder.setPreviousDayClosePrice(symbol.previousDayClosePrice)
                        symbolProtoBuilder.setLastDayLowPrice(
                            PriceConverter.toInteger(symbol.low.toDouble(), symbol.digits)
                        )
                        symbolProtoBuilder.setLastDayHighPrice(
                            PriceConverter.toInteger(symbol.high.toDouble(), symbol.digits)
                        )
                        symbolProtoBuilder.setLastDayOpenPrice(0 - symbol.sentimentPercentage)
                    }

                    newSymbolProto = symbolProtoBuilder.build()

                } else {
                    newSymbolProto = symbolProto
                }
                newSymbolsList.add(newSymbolProto)
            }

            accountCacheManager.saveSymbolsByTradeSetMessage(
                markupSettingsProtoBuilder.clearSymbols().addAllSymbols(
                    newSymbolsList
                ).build()
            )
        }

        // Groups are replaced before the symbol merge so setSymbolGroupNames below reads the new
        // names.
        val symbolGroupsList = event.data.symbolGroupsList
        symbolGroups = sortSGP(symbolGroupsList)

        if (allSymbolsAsList.isNotEmpty()) {

            // No Symbols Received so remove all available symbols
            if (symbolsList.isEmpty()) {
                // Each symbol is marked NOT_AVAILABLE and announced while it is still cached;
                // after the eviction the snapshot below is empty and, with no received symbols,
                // the merge loops do nothing.
                for (symbol in allSymbolsAsList) {
                    symbol.tradeType = TradeTypeProto.NOT_AVAILABLE
                    symbol.sendUpdate(SymbolUpdateType.ALL)
                }
                val maxSize = allSymbolsAsMap.maxSize()
                try {
                    allSymbolsAsMap.evictAll()
                } catch (e: Exception) {
                    try {
                        for (key in allSymbolsAsMap.snapshot().keys) {
                            allSymbolsAsMap.remove(key)
                        }
                    } catch (e1: Exception) {
                        LruCache<String, Symbol>(maxSize)
                    }
                }
            }

            // Check if exists and update them
            val symbolsId = allSymbolsAsMap.snapshot().keys

            // symbolsId is a snapshot copy, so removing received ids from it leaves the cache
            // alone, and the ids left afterwards are exactly the cached symbols absent from this
            // message. Example: cache A, B, C and received A, D: D is added, A updated, and B and
            // C stay cached but are marked not available.
            for (symbolProto in symbolsList) {
                if (allSymbolsAsMap[symbolProto.symbolId] == null) {

                    // Grows by one only when full, so the put does not evict another symbol; for
                    // example size 250 of max 250 becomes max 251.
                    if (allSymbolsAsMap.size() == allSymbolsAsMap.maxSize()) {
                        allSymbolsAsMap.resize(allSymbolsAsMap.size() + 1)
                    }

                    allSymbolsAsMap.put(symbolProto.symbolId, Symbol(symbolProto))
                } else {
                    val symbol = allSymbolsAsMap[symbolProto.symbolId]
                    if (symbol != null) {
                        symbol.updateProto(symbolProto)
                        // tradeType is set from the proto after updateProto, so a symbol marked
                        // NOT_AVAILABLE earlier takes the received trade type.
                        symbol.tradeType = symbolProto.tradeType
                    }
                }

                symbolsId.remove(symbolProto.symbolId)
            }
            setSymbolGroupNames()

            // Symbols no longer received are marked as not available
            for (oldSymbolId in symbolsId) {
                val oldSymbol = allSymbolsAsMap[oldSymbolId]
                if (oldSymbol != null) {
                    oldSymbol.tradeType = TradeTypeProto.NOT_AVAILABLE
                    oldSymbol.sendUpdate(SymbolUpdateType.ALL)
                }
            }
        } else if (symbolsList.isNotEmpty()) {
            // First load: a new cache sized to exactly the received count replaces the reference,
            // so later inserts grow it one step at a time; duplicate ids collapse to the last one
            // put.
            val loadCache: LruCache<String, Symbol> = LruCache<String, Symbol>(symbolsList.size)
            for (symbolProto in symbolsList) {
                val symbol = Symbol(symbolProto)
                loadCache.put(symbol.id, symbol)
            }
            allSymbolsAsMap = loadCache
            setSymbolGroupNames()
        }

        // Order matters: the tree is rebuilt after the merge so new and unavailable symbols are
        // placed correctly, and it must be current before setupSymbolMarkups resolves group-wide
        // markups through getSymbolsByGroup.
        updateAccountSettingsRelatedToSymbols(event.isCached)
        setupGroupSymbolNodes()
        // Reapplies the stored markups to the merged symbols; if none were received yet the stored
        // map is empty and every symbol's markup is set to 0.
        setupSymbolMarkups(symbolMarkups)

        // UpdatedSymbolsByTradeSetEvent is posted only while logged in, but
        // AccountInitializeManager is notified either way.
        if (accountManager.isLoggedIn) {
            SymbolRxBus.post(UpdatedSymbolsByTradeSetEvent())
        }
        accountInitializeManager.afterMessageHandledByManager(event)
    }

    /*
    * Trading is enabled only through the chat when any symbol has no day trading days
    * */
    private fun updateAccountSettingsRelatedToSymbols(isCached: Boolean) {
        // True when any cached symbol, including ones marked not available, has a positive
        // noDayTradingNumberOfDays; recomputed on every trade-set message, cached or live, and
        // logged with its source.
        accountManager.account.isTradingEnabledOnlyThroughZenviaChat =
            allSymbolsAsList.any { it.noDayTradingNumberOfDays > 0 }
        Log.d(
            "isTradingEnabledOnlyThroughZenviaChat",
            (if(isCached) "Cached symbols: " else "Live symbols: ") + accountManager.account.isTradingEnabledOnlyThroughZenviaChat.toString())
    }

    /**
     * The sessions event is posted after updateSymbol so listeners read the new sessions; a
     * notification without sessions changes only the symbol's proto.
     */
    private fun handleUpdateSymbolReceived(event: UpdateSymbolNotificationMessageEvent) {

        if (event.data.symbolTradingSessions != null) {
            updateSymbol(event.data.symbol, event.data.symbolTradingSessions.tradingSessionList)
            SymbolRxBus.post(UpdatedTradingSessionsEvent())
        } else {
            updateSymbol(event.data.symbol, null)
        }
        hasSymbolChangesToSaveInCache = true
    }

    /**
     * Persists live replies, then replaces the sessions of each listed symbol found in the cache
     * and sends TRADE_SETTINGS_OR_SESSIONS for it; uncached ids are skipped. The sessions event
     * and the cache flag follow only for a non-empty list, while AccountInitializeManager is
     * notified in every case.
     */
    private fun handleTradingSessionsReceived(event: GetSymbolTradingSessionsForAccountNotificationMessageEvent) {

        val tradingSessionsMessageProto = event.data
        if (!event.isCached) {
            accountCacheManager.saveSymbolTradingSessionsForAccountMessage(tradingSessionsMessageProto)
        }

        if (tradingSessionsMessageProto.symbolTradingSessionsList.size > 0) {
            tradingSessionsMessageProto.symbolTradingSessionsList.forEach { symTradingSessions ->
                val symbol = allSymbolsAsMap[symTradingSessions.symbolId]
                if (symbol != null) {
                    symbol.tradingSessions.clear()
                    symbol.tradingSessions.addAll(symTradingSessions.tradingSessionList)
                    symbol.sendUpdate(SymbolUpdateType.TRADE_SETTINGS_OR_SESSIONS)
                }
            }

            SymbolRxBus.post(UpdatedTradingSessionsEvent())
            hasTradingSessionChangesToSaveInCache = true
        }
        accountInitializeManager.afterMessageHandledByManager(event)
    }

    /**
     * Hedge settings are only persisted and announced here; no symbol state changes.
     */
    private fun handleHedgeSettingsReceived(event: GetSymbolsHedgeSettingsByHedgeSetNotificationMessageEvent) {

        val symbolsHedgeSettingsByHedgeSetMessage = event.data
        if (!event.isCached) {
            accountCacheManager.saveSymbolsHedgeSettingsByHedgeSetMessage(symbolsHedgeSettingsByHedgeSetMessage)
        }
        SymbolRxBus.post(UpdatedHedgeSettingsEvent())
        accountInitializeManager.afterMessageHandledByManager(event)
    }

    private fun handleMarkupSettingsReceived(event: GetSymbolsMarkupSettingsByMarkupSetNotificationMessageEvent) {

        val symbolsMarkupSettingsByMarkupSetMessage = event.data
        if (!event.isCached) {
            accountCacheManager.saveSymbolsMarkupSettingsByMarkupSetMessage(
                symbolsMarkupSettingsByMarkupSetMessage
            )
        }

        // Copies the message's map into a ConcurrentHashMap, the type setupSymbolMarkups stores as
        // symbolMarkups; an empty map resets every cached symbol's markup to 0.
        val symbolsMarkupSettingsMap =
            ConcurrentHashMap(symbolsMarkupSettingsByMarkupSetMessage.symbolsMarkupSettingsMap)
        setupSymbolMarkups(symbolsMarkupSettingsMap)
        SymbolRxBus.post(UpdatedMarkupsSettingsEvent())
        accountInitializeManager.afterMessageHandledByManager(event)
    }

    /**
     * The notification's content is not used: the whole markup set is requested again and applied
     * when the reply reaches handleMarkupSettingsReceived.
     */
    private fun handleUpdateMarkupsReceived(event: UpdateMarkupSettingsNotificationMessageEvent) {
        GetSymbolsMarkupSettingsByMarkupSetMessage().executeNow()
    }

    private fun handleUpdateLastPricesReceived(event: UpdateLastPricesEvent) {
        getSymbolsPriceStatistics(event.symbolsToUpdate)
    }

    /**
     * The Rx handler cannot suspend, so the work is launched on the IO dispatcher in the
     * application scope.
     */
    private fun handleUpdateTradingSessionsAndLastPricesReceived(event: UpdateTradingSessionsAndLastPricesEvent) {
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            updateSymbolTradingSessionsAndLastPrices(event)
        }
    }

    /**
     * Collects the ids currently in use: watchlists, default watchlists, positions with their
     * exchange symbols, pending orders, price alerts and, on tablets, the symbols in the last
     * chart. Each id is kept only when cached, except exchange symbols. excludeOrder drops that
     * order's position or pending entry, so its symbol remains only if another source lists it.
     */
    suspend fun getAllUsedSymbolIds(excludeOrder: Order? = null): List<String> {
        val symbolIdsList: ArrayList<String> = ArrayList()

        for (symbolId in marketsManager.watchlistsSymbolIds) allSymbolsAsMap[symbolId]?.let {
            symbolIdsList.add(
                symbolId
            )
        }
        for (symbolId in marketsManager.getAllDefaultWatchlistSymbolIdsWhenFirstTimeInitialization()) allSymbolsAsMap[symbolId]?.let {
            symbolIdsList.add(
                symbolId
            )
        }

        // Positions
        for (positionOrder in orderManager.positionOrders) {

            if(excludeOrder != null && positionOrder.id == excludeOrder.id) continue

            if(allSymbolsAsMap[positionOrder.symbol.id] != null){
                symbolIdsList.add(positionOrder.symbol.id)
            }

            positionOrder.exchangeSymbols.forEach {
                symbolIdsList.add(it.id)
            }
        }

        // Pending
        for (pendingOrder in orderManager.pendingOrders) {
            if(excludeOrder != null && pendingOrder.id == excludeOrder.id) continue

            if(allSymbolsAsMap[pendingOrder.symbol.id] != null){
                symbolIdsList.add(pendingOrder.symbol.id)
            }
        }

        // Alerts
        val priceAlertsSymbolList = priceAlertsManager.priceAlertsAsList.map { priceAlertProto -> priceAlertProto.symbolId }.toMutableList()
        priceAlertsSymbolList.forEach {
            if(allSymbolsAsMap[it] != null) {
                symbolIdsList.add(it)
            }
        }

        // Last opened chart
        if (ResourcesProvider.isTablet()) {
            val lastChartCache = chartManager.getLastChartCache()
            if (lastChartCache != null) {
                try {
                    if (lastChartCache.isNotNullAndEmpty()) {
                        // The chart cache text is split on the quoted symbol key, and each piece
                        // after the first yields the text up to its next quote. Example: a piece
                        // starting EURUSD", gives the id EURUSD. A parse error stops the scan,
                        // keeping the ids found so far.
                        val symId = "symbol\":\""
                        val list = lastChartCache.split(symId).toTypedArray()

                        for (i in list.indices) {
                            if (i != 0) {
                                val symbolId = list[i].split("\"").toTypedArray()[0]

                                if (allSymbolsAsMap[symbolId] != null){
                                    symbolIdsList.add(symbolId)
                                }
                            }
                        }
                    }
                } catch (ignored: Exception) {
                }
            }
        }
        // distinct keeps first occurrences, so ids appear in source order: watchlists first, then
        // positions, pending orders, alerts and the chart.
        return symbolIdsList.distinct()
    }

    /**
     * Sets the flag on one cached symbol; unknown ids are ignored and other symbols are untouched.
     */
    fun setHavingPositionsOrOrders(symbolId: String, have: Boolean){
       val symbol = allSymbolsAsMap[symbolId]
        if(symbol != null){
            symbol.setHavingPositionsOrOrders(have)
        }
    }

    /**
     * Marks the given ids as having positions or orders and clears the flag on every other cached
     * symbol. Example: ids A, A, B set A and B to true and all others to false; uncached ids are
     * ignored.
     */
    fun setAllHavingPositionsOrOrders(symbolIds: List<String>){
        symbolIds.distinct().forEach { s ->
            val markettSymbol = allSymbolsAsMap[s]
            if(markettSymbol != null){
                markettSymbol.setHavingPositionsOrOrders(true)
            }
        }
        allSymbolsAsList.filter { s -> !symbolIds.contains(s.id) }.forEach { s ->
            s.setHavingPositionsOrOrders(false)
        }
    }

    /**
     * Example: name abc gives abcsb when onlyWord is true and abc-sb otherwise.
     */
    fun getSymbolSBName(name: String, onlyWord: Boolean) : String{
        return if(onlyWord) "${name}sb" else "${name}-sb"
    }

    /**
     * Builds candidate ids for dated variants of a symbol from the current and next two-digit year
     * and a set of month suffixes, with the year appended after the month part. Example with
     * symbolId abc and year part 31: abcJan31, abc-Jan31, abcJan32 and, with withDays, abc-5Mar31;
     * withD adds abc-d first and a -d copy of each id.
     */
    fun getSymbolNextNames(symbolId: String, withD: Boolean = false, withDays: Boolean = false) : MutableList<String> {
        val symbolNames: MutableList<String> = mutableListOf()
        val monthNames = mutableListOf<String>()
        val digits = ServerDateTime().currentServerDateTimeWithSeconds.year.toString()
        var shortYear: List<String> = listOf<String>()
        // The server year is split on 20, and the loop keeps the parts up to the last non-empty
        // one. Example: a year whose text is 20 followed by 31 splits into an empty part and 31,
        // so shortYear[1] is 31.
        val year = digits.split("20".toRegex())

        if (year.isNotEmpty()) {
            val listIterator: ListIterator<String> = year.listIterator(year.size)
            while (listIterator.hasPrevious()) {
                val elem = listIterator.previous()
                if (elem.isNotEmpty()) {
                    shortYear = year.take(listIterator.nextIndex() + 1)
                    break
                }
            }
        }

        //Names to Check

        symbolNames.add(shortYear[1])
        // The second year is the first plus one as an integer, so 31 gives 32.
        symbolNames.add((shortYear[1].toInt() + 1).toString())
        // 24 base suffixes: the 12 month names, then the same names with a leading dash.
        monthNames.add("Jan")
        monthNames.add("Feb")
        monthNames.add("Mar")
        monthNames.add("Apr")
        monthNames.add("May")
        monthNames.add("Jun")
        monthNames.add("Jul")
        monthNames.add("Aug")
        monthNames.add("Sep")
        monthNames.add("Oct")
        monthNames.add("Nov")
        monthNames.add("Dec")
        monthNames.add("-Jan")
        monthNames.add("-Feb")
        monthNames.add("-Mar")
        monthNames.add("-Apr")
        monthNames.add("-May")
        monthNames.add("-Jun")
        monthNames.add("-Jul")
        monthNames.add("-Aug")
        monthNames.add("-Sep")
        monthNames.add("-Oct")
        monthNames.add("-Nov")
        monthNames.add("-Dec")

        // withDays adds 31 day-prefixed dash forms per month, 372 in all, making 396 suffixes; day
        // 31 is added for every month.
        if(withDays) {
            for (i in 1..31) {
                monthNames.add("-${i}Jan")
                monthNames.add("-${i}Feb")
                monthNames.add("-${i}Mar")
                monthNames.add("-${i}Apr")
                monthNames.add("-${i}May")
                monthNames.add("-${i}Jun")
                monthNames.add("-${i}Jul")
                monthNames.add("-${i}Aug")
                monthNames.add("-${i}Sep")
                monthNames.add("-${i}Oct")
                monthNames.add("-${i}Nov")
                monthNames.add("-${i}Dec")
            }
        }

        // Count check: 2 years times 24 suffixes give 48 ids by default; withD gives 1 + 96 = 97;
        // withDays gives 792; both flags give 1 + 1584 = 1585.
        val expIDs: MutableList<String> = mutableListOf()

        if(withD){ //Add -d references on expiration Ids
            expIDs.add("${symbolId}-d")
        }

        for (name in symbolNames){
            for(month in monthNames){
                expIDs.add("$symbolId$month$name")
                if(withD){ //Add -d references on expiration Ids
                    expIDs.add("$symbolId$month$name-d")
                }
            }
        }

        return expIDs
    }

}
