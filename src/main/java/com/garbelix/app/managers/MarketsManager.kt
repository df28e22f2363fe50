/*
 * Keeps the signed-in account's watchlists in memory and in step with two repositories: one holds
 * watchlists keyed by account id, the other holds watchlist symbols keyed by watchlist id. After
 * both load, mergeWatchlistsAndWatchlistSymbols copies each watchlist's stored symbols into its
 * in-memory symbols list. Mutating methods write to a repository and then usually re-merge,
 * refresh subscriptions, or both. The selected watchlist is tracked only by name, with fallbacks
 * to a default tab and then to a placeholder. Default layouts (regular, SB and Brazil) are built
 * from fixed symbol ids filtered against SymbolManager's map, and correction passes add missing
 * Crypto, Cocoa and Shares entries, with per-account preference flags recording what was already
 * done.
 */
package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.db.watchlists.Watchlist
import com.garbelix.app.io.db.watchlists.WatchlistSymbol
import com.garbelix.app.io.db.watchlists.WatchlistSymbolsRepository
import com.garbelix.app.io.db.watchlists.WatchlistsRepository
import com.garbelix.app.ui.logged_in.markets.CustomTabLayoutMediator
import dagger.hilt.android.EntryPointAccessors
import com.garbelix.app.utils.BuildUtils
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.R
import com.garbelix.app.utils.ResourcesProvider
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Keeps everything up-to-date with markets available for trading and keeps track of selected
 * watchlist, see [BaseManager] for more info.
 */
class MarketsManager: BaseManager()
{
    /**
     * Each collaborator here is looked up through the Hilt entry point on first access, so
     * ActivTraderApplication.instance must be set by the time any of them is first read; later
     * reads reuse the cached value.
     */
    val symbolManager: SymbolManager by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).symbolManager }
    val subscribingManager: SubscribingManager by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).subscribingManager }
    val accountManager: AccountManager by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).accountManager }
    val chartManager: ChartManager by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).chartManager }
    val sharedPreferencesManager: SharedPreferencesManager by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).sharedPreferencesManager }

    /**
     * The lookups in mergeWatchlistsAndWatchlistSymbols show the key layout:
     * watchlistsRepository.getAll() maps account ids to watchlists, and
     * watchlistSymbolsRepository.getAll() maps watchlist ids to their symbols.
     */
    val watchlistsRepository: WatchlistsRepository by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).watchlistsRepository }
    val watchlistSymbolsRepository: WatchlistSymbolsRepository by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).watchlistSymbolsRepository }
    /**
     * The selection is a name, not an id or position. currentWatchlist resolves it by a
     * case-insensitive name match, so any code that renames a watchlist must update this value
     * too, as renameWatchlist does.
     */
    private var currentSelectedWatchlistName = CustomTabLayoutMediator.currentWatchlistNameInitialValue
    fun getCurrentSelectedWatchlistName(): String{return currentSelectedWatchlistName}
    fun setCurrentSelectedWatchlistName(currentSelectedWatchlistName: String){this.currentSelectedWatchlistName = currentSelectedWatchlistName}

    /**
     * A plain in-memory flag held for callers. Nothing in this class reads it, and clear() does
     * not reset it.
     */
    private var areWatchlistsInEditableMode = false
    fun getAreWatchlistsInEditableMode(): Boolean{return areWatchlistsInEditableMode}
    fun setAreWatchlistsInEditableMode(areWatchlistsInEditableMode: Boolean){this.areWatchlistsInEditableMode = areWatchlistsInEditableMode}

    /**
     * Both repositories load before the merge because the merge reads getAll() from each, so it
     * can only reflect what has been loaded by then.
     */
    suspend fun initialize()
    {
        watchlistsRepository.initialize()
        watchlistSymbolsRepository.initialize()
        mergeWatchlistsAndWatchlistSymbols()
    }

    fun getDefaultCurrentWatchlistPosition(isLoggedIn: Boolean? = null): Int
    {
        // Looks the default watchlist up by name and returns its stored position. When no
        // watchlist has that name it returns 0, which includes the logged-out case where
        // watchlists is empty.
        return watchlists.firstOrNull{it.name.equals(getDefaultCurrentWatchlistName(isLoggedIn), true)}?.position ?: 0
    }
    fun getDefaultCurrentWatchlistName(isLoggedIn: Boolean? = null): String
    {
        // Position 1 is chosen when logged in and there are at least two watchlists, otherwise
        // position 0. With the regular defaults (My List at 0, Forex at 1), a logged-in user gets
        // Forex. The isLoggedIn argument overrides accountManager only for this choice: watchlists
        // still follows accountManager.isLoggedIn and is empty when that is false, so the result
        // then falls back to the initial tab name.
        val fallbackWatchlistPosition = if((isLoggedIn ?: accountManager.isLoggedIn) && watchlists.size > 1) 1 else 0
        return watchlists.firstOrNull{it.position == fallbackWatchlistPosition}?.name ?: CustomTabLayoutMediator.currentWatchlistNameInitialValue
    }
    suspend fun setDefaultCurrentWatchlistPosition(isLoggedIn: Boolean? = null)
    {
        // Only the selected name changes, never a stored position; the login override is passed
        // through to getDefaultCurrentWatchlistName.
        currentSelectedWatchlistName = getDefaultCurrentWatchlistName(isLoggedIn)
    }

    // Refills each watchlist's symbols from the symbols repository
    fun mergeWatchlistsAndWatchlistSymbols()
    {
        // The outer loop walks the map entries of every account, not only the current one. Each
        // list is cleared before refilling, so a symbol deleted from the repository disappears
        // from memory as well. A watchlist with no entry in the symbols map ends up empty.
        for(watchlists in watchlistsRepository.getAll()) {for (watchlist in watchlists.value) {watchlist.symbols.clear(); watchlist.symbols.addAll(watchlistSymbolsRepository.getAll()[watchlist.id] ?: emptyList())} }
    }
    
    fun haveAnyWatchlists(): Boolean
    {
        // False whenever nobody is logged in, because watchlists is then empty.
        return watchlists.isNotEmpty()
    }
    val currentWatchlist: Watchlist
    get() {
        // Resolution order is the selected name, then the default name, then a new placeholder
        // named ERROR with id 0 and position 0 that is not deletable, is visible and is not
        // renameable. Names compare ignoring case and firstOrNull takes the first match, so two
        // watchlists whose names differ only in case resolve to the earlier one. The placeholder
        // is built fresh on each read and is not in the repository.
        return watchlists.firstOrNull{it.name.equals(currentSelectedWatchlistName, true)} ?: watchlists.firstOrNull{it.name.equals(getDefaultCurrentWatchlistName(), true)} ?: Watchlist(0, accountManager.account.accountId,"ERROR", 0, false, true, false)
    }
    fun getCurrentWatchlistSymbols(): List<WatchlistSymbol>
    {
        // Returns the merged in-memory list, which reflects repository changes only after
        // mergeWatchlistsAndWatchlistSymbols has run.
        return currentWatchlist.symbols
    }
    fun getCurrentWatchlistSymbolIds(): List<String>
    {
        val watchlistSymbolIds = mutableListOf<String>()
        getCurrentWatchlistSymbols().forEach{watchlistSymbolIds.add(it.symbolId)}
        return watchlistSymbolIds
    }
    val watchlistsSymbolIds: List<String>
    get() {
        val watchlistSymbolIds = mutableListOf<String>()
        // Unlike getCurrentWatchlistSymbolIds, this reads straight from the symbols repository
        // through getWatchlistsSymbols. It covers every watchlist of the account, hidden ones
        // included, and a symbol held by two watchlists appears twice.
        getWatchlistsSymbols().forEach{watchlistSymbolIds.add(it.symbolId)}
        return watchlistSymbolIds
    }
    val watchlists: List<Watchlist>
    get() {
        // Returns a new empty list when logged out or when the account has nothing stored, so
        // callers never get null. addNewWatchlist and the add-if-missing helpers use
        // last().position + 1 as the next position, so the order the repository returns matters.
        return if(accountManager.isLoggedIn) watchlistsRepository.getAll()[accountManager.account.accountId] ?: mutableListOf() else mutableListOf()
    }

    fun getWatchlistsSymbols(): List<WatchlistSymbol>
    {
        val watchlistSymbols = mutableListOf<WatchlistSymbol>()
        // Reads each watchlist's symbols from the repository map by watchlist id and skips ids
        // with no entry. The result does not depend on the merged in-memory lists.
        watchlists.forEach{watchlistSymbols.addAll(watchlistSymbolsRepository.getAll()[it.id] ?: listOf())}
        return watchlistSymbols
    }

    suspend fun setDefaultWatchlists()
    {
        // Defaults are seeded only for trading accounts with nothing stored yet, so running this
        // again leaves existing watchlists as they are.
        for(account in accountManager.tradingAccounts)
        {
            if(!watchlistsRepository.containsAccount(account.accountId))
            {
                // The choice of layout inside getDefaultWatchlists follows the current account in
                // accountManager; account.accountId only ends up stamped on the built lists.
                for(watchlist in getDefaultWatchlists(account.accountId))
                {
                    watchlistsRepository.add(watchlist)
                    for(watchlistSymbol in watchlist.symbols) { watchlistSymbolsRepository.add(watchlistSymbol,  false) }
                }
                // Both flags are set for a freshly seeded account, so later correction passes
                // neither add Cocoa to its Commodities list nor top up its Shares list. The
                // defaults just stored already contain whatever symbols were available.
                setCocoaRemovedFromCommodities(account.accountId)
                setDelayedSharesRenamed(account.accountId)
            }
        }
        // Corrections skip their own merge because a merge runs two steps later anyway. The order
        // then picks the default tab, rebuilds the in-memory symbol lists from the updated
        // repository, and finally refreshes subscriptions against the merged state.
        doWatchlistCorrections(false)
        setDefaultCurrentWatchlistPosition()
        mergeWatchlistsAndWatchlistSymbols()
        subscribingManager.refreshSubscriptions()
    }

    suspend fun doWatchlistCorrections(withMerge: Boolean = false) {

        // Skipped entirely in automation builds, so stored watchlists are not pruned or extended
        // there.
        if (BuildUtils.isAutomation()) {
            return
        }
        var anyChangeInSymbolValidity = false

        val watchlists = watchlistsRepository.getAll()
        // Only the current account's watchlists are checked. Symbols the map marks as not
        // available or expired are deleted from the repository. Ids missing from the map are kept,
        // because with a null symbol both tests compare null to true and fail.
        watchlists[accountManager.account.accountId]?.forEach { watchlist ->
            watchlist.symbols.forEach { watchlistSymbol ->
                val symbol = symbolManager.allSymbolsAsMap[watchlistSymbol.symbolId]

                // Remove if no longer available or expired
                if (symbol?.isNotAvailable == true || symbol?.hasSymbolExpired() == true) {
                    watchlistSymbolsRepository.delete(watchlistSymbol.watchlistId, watchlistSymbol)
                    anyChangeInSymbolValidity = true
                }
            }
        }

        // Each helper returns the ids it stored, or an empty set when it added nothing. Crypto
        // runs before Shares, so the Shares check sees any Crypto list just added.
        val addedSymbolIdsCrypto = addCryptoIfNotYetAdded()
        val addedSymbolsIdsCocoa = addCocoaIfNotYetAdded()
        val addedOrFixedSymbolIdsShares = addOrFixShares()
        // The sets are joined with plus before the conversion to a list, so an id returned by two
        // helpers appears only once.
        val allAddedOrFixedSymbolIds =
                (addedSymbolIdsCrypto + addedSymbolsIdsCocoa + addedOrFixedSymbolIdsShares)
                        .toList()

        // A merge runs only when the caller asked for one and something changed, either a deletion
        // above or an addition by a helper.
        if (withMerge && (anyChangeInSymbolValidity || allAddedOrFixedSymbolIds.isNotEmpty())) {
            mergeWatchlistsAndWatchlistSymbols()
        }

        // Trading sessions and last prices are fetched only for added symbols; deletions alone
        // trigger no fetch.
        if (allAddedOrFixedSymbolIds.isNotEmpty()) {
            symbolManager.updateSymbolTradingSessionsAndLastPrices(allAddedOrFixedSymbolIds)
        }
    }

    /**
     * Returns the symbol ids the first-time default layout would use for the current account,
     * without storing anything. The list is empty when the account already has stored watchlists.
     */
    suspend fun getAllDefaultWatchlistSymbolIdsWhenFirstTimeInitialization(): List<String> {

        val listOfSymbolObjIds = mutableListOf<String>()
        val accountId = accountManager.account.accountId

        if (watchlistsRepository.containsAccount(accountId)) return listOfSymbolObjIds

        val listOfDefaultWatchlists = mutableListOf<Watchlist>()
        // The layout choice mirrors getDefaultWatchlists except in the last branch. There, when no
        // regular Forex default is available for a non-Brazil account, the regular, SB and Brazil
        // layouts are all built and their ids combined, so the same id can appear more than once.
        if (accountManager.account.isSBAccount) {
            listOfDefaultWatchlists.addAll(getDefaultRegularSBWatchlists(accountId))
        } else if (useBrazilSymbols(accountId) || useBranchBrazilSymbols(accountId)) {
            listOfDefaultWatchlists.addAll(getDefaultBrazilWatchlists(accountId))
        } else {
            if (areDefaultSymbolsAvailable(accountId)) {
                listOfDefaultWatchlists.addAll(getDefaultRegularWatchlists(accountId))
            } else {
                listOfDefaultWatchlists.addAll(getDefaultRegularWatchlists(accountId))
                listOfDefaultWatchlists.addAll(getDefaultRegularSBWatchlists(accountId))
                listOfDefaultWatchlists.addAll(getDefaultBrazilWatchlists(accountId))
            }
        }

        listOfDefaultWatchlists.forEach { eachWatchlist ->
            eachWatchlist.symbols.forEach { eachWatchlistSymbol ->
                listOfSymbolObjIds.add(eachWatchlistSymbol.symbolId)
            }
        }

        return listOfSymbolObjIds
    }

    /**
     * Appends a watchlist that is deletable, visible and renameable. It takes the id after the
     * repository's last id and the position after the last watchlist's, so positions 0 to 6 give
     * 7. watchlists must not be empty here, since last() throws NoSuchElementException on an empty
     * list.
     */
    suspend fun addNewWatchlist(name: String): Int {
        val accountId = accountManager.account.accountId
        val lastId = watchlistsRepository.getLastId()
        val newPosition = watchlists.last().position + 1
        watchlistsRepository.add(Watchlist(
            lastId + 1,
            accountId,
            name,
            newPosition,
            true,
            true,
            true
        ))
        subscribingManager.refreshSubscriptions()
        // Selects whichever watchlist the repository now lists last. No merge is needed because
        // the new list has no symbols.
        currentSelectedWatchlistName = watchlists.last().name
        return newPosition
    }

    /**
     * Renames whatever currentWatchlist resolves to, saves it, and moves the selection to the new
     * name, because the old name would no longer match anything. If the new name equals another
     * watchlist's name ignoring case, later lookups resolve to whichever of the two comes first.
     */
    suspend fun renameWatchlist(name: String): Int {
        val currentWatchlist = this.currentWatchlist
        currentWatchlist.name = name
        watchlistsRepository.update(currentWatchlist)
        currentSelectedWatchlistName = name
        return currentWatchlist.position
    }

    suspend fun changeVisibility(): Boolean {
        val currentWatchlist = this.currentWatchlist
        // Flips the flag on the resolved watchlist and saves it. Subscriptions are refreshed
        // because visibility is changed, and the new value is returned.
        currentWatchlist.visible = !currentWatchlist.visible
        watchlistsRepository.update(currentWatchlist)
        subscribingManager.refreshSubscriptions()
        return currentWatchlist.visible
    }

    suspend fun deleteWatchlist(): Int {
        val currentWatchlist = this.currentWatchlist
        watchlistsRepository.delete(currentWatchlist)
        watchlistSymbolsRepository.deleteAll(currentWatchlist.id)
        // Chooses a neighbour to select: deleting position 3 selects position 2, and deleting
        // position 0 selects position 1. No renumbering happens in this method. The chosen
        // position is looked up among the watchlists the repository returns after the delete, and
        // the initial tab name is used if none has it.
        val position = if (currentWatchlist.position == 0) 1 else currentWatchlist.position - 1
        subscribingManager.refreshSubscriptions()
        currentSelectedWatchlistName = watchlists.firstOrNull {
            it.position == position
        }?.name ?: CustomTabLayoutMediator.currentWatchlistNameInitialValue
        return position
    }

    fun canAddOneMoreWatchlist(): Boolean {
        // Counts every watchlist of the account, hidden ones included, so at most 12 can exist: 11
        // answers true and 12 answers false.
        return watchlists.size < 12
    }

    fun canAddOneMoreWatchlistSymbol(selectedSymbolsCount: Int = 0): Boolean {
        // selectedSymbolsCount counts symbols already picked but not yet added. With 28 stored and
        // 1 selected, 29 < 30 is true; with 2 selected, 30 < 30 is false, so a list tops out at 30
        // symbols. The count comes from the merged list, so it can trail the repository until the
        // next merge.
        return getCurrentWatchlistSymbols().count() + selectedSymbolsCount < 30
    }

    fun getWatchlistName(): String {
        return currentWatchlist.name
    }

    fun isWatchlistRenamable(): Boolean {
        return currentWatchlist.renameable
    }

    fun isWatchlistVisible(): Boolean {
        return currentWatchlist.visible
    }

    fun isWatchlistInvisible(): Boolean {
        return !currentWatchlist.visible
    }

    fun isWatchlistDeletable(): Boolean {
        // Only a deletable watchlist can go, and never the last visible one
        val visibleCount = watchlists.count { it.visible }
        // The current watchlist is included in visibleCount. With two visible watchlists the
        // answer is true if the current one is deletable; with only one visible watchlist it is
        // false whichever watchlist is current.
        return currentWatchlist.deletable && visibleCount > 1
    }

    fun isOnlyOneVisible(): Boolean {
        // False both when several watchlists are visible and when none are, which includes the
        // logged-out case.
        return watchlists.count { it.visible } == 1
    }

    suspend fun revertWatchlistsToDefault() {
        // Symbols are deleted first because they are found through watchlists, which reads the
        // repository and would be empty once the account's watchlists are gone.
        watchlists.forEach { watchlistSymbolsRepository.deleteAll(it.id) }
        watchlistsRepository.deleteAll(accountManager.account.accountId)
        // The account now has no entry, so setDefaultWatchlists seeds it again, then runs
        // corrections, resets the selection, merges and refreshes.
        setDefaultWatchlists()
    }

    suspend fun deleteAllWatchlistsAndSymbols() {
        // Clears every account's watchlists and symbols only once: the flag checked here is set
        // afterwards and is never cleared in this class.
        if (areWatchlistRemovedFixingPositionsOrder()) {
            return
        }
        watchlistsRepository.deleteAll()
        watchlistSymbolsRepository.deleteAll()
        setWatchlistRemovedFixingPositionsOrder()
    }

    suspend fun addWatchlistSymbols(symbolIds: Set<String>, skipMergeAndRefresh: Boolean = false) {
        val currentWatchlist = this.currentWatchlist
        // Ids compare exactly, case included, against the current watchlist's merged symbols. Each
        // new id is stored with position 0 and the true flag, in the iteration order of symbolIds.
        val currentWatchlistSymbolIds = currentWatchlist.symbols.map { it.symbolId }.toSet()
        val newSymbols = symbolIds.filter { !currentWatchlistSymbolIds.contains(it) }
        newSymbols.forEach {
            watchlistSymbolsRepository.add(
                WatchlistSymbol(currentWatchlist.id, it, 0), true
            )
        }
        // skipMergeAndRefresh leaves the merge and the subscription refresh to the caller, so
        // several additions can share one merge and refresh.
        if (skipMergeAndRefresh) return
        mergeWatchlistsAndWatchlistSymbols()
        subscribingManager.refreshSubscriptions()
    }

    suspend fun deleteWatchlistSymbol(symbolId: String) {
        val currentWatchlist = this.currentWatchlist
        val watchlistSymbol = currentWatchlist.symbols.find {
            // The lookup ignores case. If no symbol matches, nothing is deleted, but the merge and
            // refresh below still run.
            it.symbolId.equals(symbolId, ignoreCase = true)
        }
        watchlistSymbol?.let {
            // Removing a Cocoa symbol from the list named Commodities sets the account's cocoa
            // flag, so addCocoaIfNotYetAdded will not put Cocoa back on a later correction pass.
            if (currentWatchlist.name.equals(
                    ResourcesProvider.getString(R.string.text_commodities), ignoreCase = true
                ) && it.symbolId.startsWith("Cocoa", ignoreCase = true)
            ) {
                setCocoaRemovedFromCommodities(accountManager.account.accountId)
            }
            watchlistSymbolsRepository.delete(currentWatchlist.id, it)
        }
        mergeWatchlistsAndWatchlistSymbols()
        subscribingManager.refreshSubscriptions()
    }

    suspend fun moveWatchlistSymbol(fromPosition: Int, toPosition: Int) {
        // The symbol at toPosition is read before the move only to learn the watchlist id, which
        // every symbol in the list shares. toPosition must be a valid index in the merged list, or
        // the get throws IndexOutOfBoundsException.
        val currentWatchlistsSymbol = currentWatchlist.symbols[toPosition]
        watchlistSymbolsRepository.move(currentWatchlistsSymbol.watchlistId, fromPosition, toPosition)
        // The watchlists take the moved order, as after a delete.
        mergeWatchlistsAndWatchlistSymbols()
        // persist watchlist order
        val symbolsPositions = watchlistSymbolsRepository.getAll()[currentWatchlistsSymbol.watchlistId]
        // Positions are saved from the symbols repository's list after the move. Nothing is
        // written if the map has no entry for this watchlist.
        symbolsPositions?.let { watchlistsRepository.updateSymbolsPositions(accountManager.account.accountId, currentWatchlistsSymbol.watchlistId, it) }
    }

    suspend fun getDefaultWatchlists(accountId: Int): List<Watchlist> {
        val account = accountManager.account
        // The branch is chosen from the current account in accountManager, not from accountId: SB
        // first, then Brazil when the country or branch check applies and the regular Forex
        // defaults are unavailable, otherwise regular. accountId only ends up on the built
        // watchlists, and nothing is stored here.
        return if (account.isSBAccount) {
            getDefaultRegularSBWatchlists(accountId)
        } else if (
            useBrazilSymbols(accountId) || useBranchBrazilSymbols(accountId)
        ) {
            getDefaultBrazilWatchlists(accountId)
        } else {
            getDefaultRegularWatchlists(accountId)
        }
    }

    /**
     * Adds [watchlistSymbol] to [symbolsList] when its symbol is known, not marked as unavailable
     * and not already in the list; with [onlyTradable] it must also be available and not expired.
     */
    private fun addToSymbolsIfPresent(symbolsList: MutableList<WatchlistSymbol>, watchlistSymbol: WatchlistSymbol, onlyTradable: Boolean = false): MutableList<WatchlistSymbol> {
        // The list passed in is changed and the same list is returned, so reassigning the caller's
        // variable keeps it on one list. Duplicates are found by exact id, so a repeated id takes
        // no position. Example: adding EURUSD, then an id missing from the map, then USDJPY gives
        // EURUSD position 0 and USDJPY position 1.
        val symbol = symbolManager.allSymbolsAsMap[watchlistSymbol.symbolId]
        if (symbol != null && symbol.tradeType != ATPlatformMessages.TradeTypeProto.NOT_AVAILABLE && symbolsList.none { it.symbolId == watchlistSymbol.symbolId }) {
            if (onlyTradable && !symbol.isNotAvailable && !symbol.hasSymbolExpired()) {
                symbolsList.add(watchlistSymbol)
            } else if (!onlyTradable) {
                symbolsList.add(watchlistSymbol)
            }
        }
        return symbolsList
    }

    private suspend fun getDefaultRegularWatchlists(accountId: Int): List<Watchlist> {
        // Builds, without storing, the regular layout: My List (empty), Forex, Crypto, Shares,
        // Indices, Commodities and Futures. Ids start at lastId + 1 and positions at 0. Crypto and
        // Shares are dropped when none of their symbols pass, and the lists after them shift down
        // so ids and positions stay contiguous. Indices, Commodities and Futures are kept even
        // when empty.
        val lastId = watchlistsRepository.getLastId()

        val myListSymbols = ArrayList<WatchlistSymbol>()
        val myList = Watchlist(
            lastId + 1,
            accountId,
            ResourcesProvider.getString(R.string.text_my_list),
            0,
            false,
            true,
            false,
            myListSymbols
        )
        myList.symbols.addAll(myListSymbols)

        val forexList = ArrayList<WatchlistSymbol>()
        val forex = Watchlist(
            lastId + 2,
            accountId,
            ResourcesProvider.getString(R.string.text_forex),
            1,
            false,
            true,
            false,
            forexList
        )
        var forexSymbols: MutableList<WatchlistSymbol> = forexList
        // Each position is the list's size at that moment, so a skipped id leaves no gap: if
        // GBPUSD is missing, EURUSD gets 0 and USDJPY gets 1.
        forexSymbols = addToSymbolsIfPresent(forexSymbols, WatchlistSymbol(forex.id, "EURUSD", forexSymbols.size))
        forexSymbols = addToSymbolsIfPresent(forexSymbols, WatchlistSymbol(forex.id, "GBPUSD", forexSymbols.size))
        forexSymbols = addToSymbolsIfPresent(forexSymbols, WatchlistSymbol(forex.id, "USDJPY", forexSymbols.size))
        forexSymbols = addToSymbolsIfPresent(forexSymbols, WatchlistSymbol(forex.id, "USDCHF", forexSymbols.size))
        forexSymbols = addToSymbolsIfPresent(forexSymbols, WatchlistSymbol(forex.id, "USDCAD", forexSymbols.size))
        forexSymbols = addToSymbolsIfPresent(forexSymbols, WatchlistSymbol(forex.id, "NZDUSD", forexSymbols.size))
        forexSymbols = addToSymbolsIfPresent(forexSymbols, WatchlistSymbol(forex.id, "EURGBP", forexSymbols.size))
        forexSymbols = addToSymbolsIfPresent(forexSymbols, WatchlistSymbol(forex.id, "EURJPY", forexSymbols.size))
        forexSymbols = addToSymbolsIfPresent(forexSymbols, WatchlistSymbol(forex.id, "GBPJPY", forexSymbols.size))
        forexSymbols = addToSymbolsIfPresent(forexSymbols, WatchlistSymbol(forex.id, "AUDUSD", forexSymbols.size))
        forex.symbols.addAll(forexSymbols)

        val cryptoList = ArrayList<WatchlistSymbol>()
        val crypto = Watchlist(
            lastId + 3,
            accountId,
            ResourcesProvider.getString(R.string.text_crypto),
            2,
            false,
            true,
            false,
            cryptoList
        )
        var cryptoSymbols: MutableList<WatchlistSymbol> = cryptoList
        cryptoSymbols = addToSymbolsIfPresent(cryptoSymbols, WatchlistSymbol(crypto.id, "BTCUSD", cryptoSymbols.size))
        cryptoSymbols = addToSymbolsIfPresent(cryptoSymbols, WatchlistSymbol(crypto.id, "ETHUSD", cryptoSymbols.size))
        cryptoSymbols = addToSymbolsIfPresent(cryptoSymbols, WatchlistSymbol(crypto.id, "LTCUSD", cryptoSymbols.size))
        cryptoSymbols = addToSymbolsIfPresent(cryptoSymbols, WatchlistSymbol(crypto.id, "SOLUSD", cryptoSymbols.size))
        cryptoSymbols = addToSymbolsIfPresent(cryptoSymbols, WatchlistSymbol(crypto.id, "ADAUSD", cryptoSymbols.size))
        crypto.symbols.addAll(cryptoSymbols)
        // An empty list is left out, so the ids and positions of the following lists move up by one
        val cryptoEmpty = if (cryptoSymbols.isEmpty()) 1 else 0

        val sharesList = ArrayList<WatchlistSymbol>()
        // Example with lastId 10 and no crypto symbols: Crypto would have id 13 but is dropped, so
        // Shares takes id 13 and position 2, Indices 14 and 3, Commodities 15 and 4, and Futures
        // 16 and 5.
        val shares = Watchlist(
            lastId + 4 - cryptoEmpty,
            accountId,
            ResourcesProvider.getString(R.string.text_shares),
            3 - cryptoEmpty,
            false,
            true,
            false,
            sharesList
        )
        var sharesSymbols: MutableList<WatchlistSymbol> = sharesList
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "AAPL.US", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "GOOGL.US", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "META.US", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "MSFT.US", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "TSLA.US", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "MA.US", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "NKE.US", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "NVDA.US", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "ADS.GE", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "BMW.GE", sharesSymbols.size))
        // These two ids already appear above, so addToSymbolsIfPresent finds them in the list and
        // leaves them out.
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "ADS.GE", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "BMW.GE", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "ALV.GE", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "SIE.GE", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "AIR.FR", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "OR.FR", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "MC.FR", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "RDSA.UK", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "BARC.UK", sharesSymbols.size))
        sharesSymbols = addToSymbolsIfPresent(sharesSymbols, WatchlistSymbol(shares.id, "HSBA.UK", sharesSymbols.size))
        shares.symbols.addAll(sharesSymbols)
        // Same shift as cryptoEmpty: an empty Shares list moves every later list up by one more.
        val sharesEmpty = if (sharesSymbols.isEmpty()) 1 else 0

        val indicesList = ArrayList<WatchlistSymbol>()
        val indices = Watchlist(
            lastId + 5 - sharesEmpty - cryptoEmpty,
            accountId,
            ResourcesProvider.getString(R.string.text_indices),
            4 - sharesEmpty - cryptoEmpty,
            false,
            true,
            false,
            indicesList
        )
        var indicesSymbols: MutableList<WatchlistSymbol> = indicesList
        indicesSymbols = addToSymbolsIfPresent(indicesSymbols, WatchlistSymbol(indices.id, "Ger40", indicesSymbols.size))
        indicesSymbols = addToSymbolsIfPresent(indicesSymbols, WatchlistSymbol(indices.id, "UsaInd", indicesSymbols.size))
        indicesSymbols = addToSymbolsIfPresent(indicesSymbols, WatchlistSymbol(indices.id, "Usa500", indicesSymbols.size))
        indicesSymbols = addToSymbolsIfPresent(indicesSymbols, WatchlistSymbol(indices.id, "UsaTec", indicesSymbols.size))
        indicesSymbols = addToSymbolsIfPresent(indicesSymbols, WatchlistSymbol(indices.id, "Bra50", indicesSymbols.size))
        indicesSymbols = addToSymbolsIfPresent(indicesSymbols, WatchlistSymbol(indices.id, "Fra40", indicesSymbols.size))
        indicesSymbols = addToSymbolsIfPresent(indicesSymbols, WatchlistSymbol(indices.id, "UK100", indicesSymbols.size))
        indicesSymbols = addToSymbolsIfPresent(indicesSymbols, WatchlistSymbol(indices.id, "Esp50", indicesSymbols.size))
        indicesSymbols = addToSymbolsIfPresent(indicesSymbols, WatchlistSymbol(indices.id, "Euro50", indicesSymbols.size))
        indicesSymbols = addToSymbolsIfPresent(indicesSymbols, WatchlistSymbol(indices.id, "HKInd", indicesSymbols.size))
        indices.symbols.addAll(indicesSymbols)

        val commoditiesList = ArrayList<WatchlistSymbol>()
        val commodities = Watchlist(
            lastId + 6 - sharesEmpty - cryptoEmpty,
            accountId,
            ResourcesProvider.getString(R.string.text_commodities),
            5 - sharesEmpty - cryptoEmpty,
            false,
            true,
            false,
            commoditiesList
        )
        var commoditiesSymbols: MutableList<WatchlistSymbol> = commoditiesList
        // Cocoa names come first and pass onlyTradable, so only entries the map shows as available
        // and not expired are kept. The other commodity names below are added without that check.
        for (name in symbolManager.getSymbolNextNames("Cocoa", false)) {
            if (symbolManager.allSymbolsAsMap[name] != null) {
                commoditiesSymbols = addToSymbolsIfPresent(
                    commoditiesSymbols,
                    WatchlistSymbol(commodities.id, name, commoditiesSymbols.size),
                    true
                )
            }
        }
        commoditiesSymbols = addToSymbolsIfPresent(commoditiesSymbols, WatchlistSymbol(commodities.id, "GOLD", commoditiesSymbols.size))
        commoditiesSymbols = addToSymbolsIfPresent(commoditiesSymbols, WatchlistSymbol(commodities.id, "SILVER", commoditiesSymbols.size))
        commoditiesSymbols = addToSymbolsIfPresent(commoditiesSymbols, WatchlistSymbol(commodities.id, "LCrude", commoditiesSymbols.size))
        commoditiesSymbols = addToSymbolsIfPresent(commoditiesSymbols, WatchlistSymbol(commodities.id, "Brent", commoditiesSymbols.size))
        val commodityNames = ArrayList<String>()
        // Next names for the listed bases are collected in this order and added only when the map
        // knows them, so a base with no known names adds nothing.
        commodityNames.addAll(symbolManager.getSymbolNextNames("NGas", false))
        commodityNames.addAll(symbolManager.getSymbolNextNames("Coffee", false))
        commodityNames.addAll(symbolManager.getSymbolNextNames("Corn", false))
        commodityNames.addAll(symbolManager.getSymbolNextNames("Soybns", false))
        commodityNames.addAll(symbolManager.getSymbolNextNames("Sugar", false))
        commodityNames.addAll(symbolManager.getSymbolNextNames("Wheat", false))
        for (name in commodityNames) {
            if (symbolManager.allSymbolsAsMap[name] != null) {
                commoditiesSymbols = addToSymbolsIfPresent(
                    commoditiesSymbols,
                    WatchlistSymbol(commodities.id, name, commoditiesSymbols.size)
                )
            }
        }
        commodities.symbols.addAll(commoditiesSymbols)

        val futuresList = ArrayList<WatchlistSymbol>()
        val futures = Watchlist(
            lastId + 7 - sharesEmpty - cryptoEmpty,
            accountId,
            ResourcesProvider.getString(R.string.text_futures),
            6 - sharesEmpty - cryptoEmpty,
            false,
            true,
            false,
            futuresList
        )
        var futuresSymbols: MutableList<WatchlistSymbol> = futuresList
        val futureNames = ArrayList<String>()
        // These calls use getSymbolNextNames's default for the second argument, whereas the
        // commodity lookups pass false.
        futureNames.addAll(symbolManager.getSymbolNextNames("Ger40"))
        futureNames.addAll(symbolManager.getSymbolNextNames("UsaInd"))
        futureNames.addAll(symbolManager.getSymbolNextNames("Usa500"))
        futureNames.addAll(symbolManager.getSymbolNextNames("UsaTec"))
        futureNames.addAll(symbolManager.getSymbolNextNames("Bra50"))
        futureNames.addAll(symbolManager.getSymbolNextNames("Fra40"))
        futureNames.addAll(symbolManager.getSymbolNextNames("UK100"))
        futureNames.addAll(symbolManager.getSymbolNextNames("Esp50"))
        futureNames.addAll(symbolManager.getSymbolNextNames("Euro50"))
        futureNames.addAll(symbolManager.getSymbolNextNames("Jp225"))
        for (name in futureNames) {
            if (symbolManager.allSymbolsAsMap[name] != null) {
                futuresSymbols = addToSymbolsIfPresent(
                    futuresSymbols,
                    WatchlistSymbol(futures.id, name, futuresSymbols.size)
                )
            }
        }
        futures.symbols.addAll(futuresSymbols)

        // The final order is fixed: My List and Forex, then Crypto and Shares only when non-empty,
        // then Indices, Commodities and Futures.
        val watchlists = ArrayList<Watchlist>()
        watchlists.add(myList)
        watchlists.add(forex)
        if (cryptoSymbols.isNotEmpty()) {
            watchlists.add(crypto)
        }
        if (sharesSymbols.isNotEmpty()) {
            watchlists.add(shares)
        }
        watchlists.add(indices)
        watchlists.add(commodities)
        watchlists.add(futures)
        return watchlists
    }

    private suspend fun getDefaultRegularSBWatchlists(accountId: Int): MutableList<Watchlist> {
        // Builds the same seven-list layout as getDefaultRegularWatchlists, with the same shifts
        // when Crypto or Shares is empty. The difference is that every base id is first mapped
        // through getSymbolSBName, and several bases are tried under both flag values.
        val lastIndex = watchlistsRepository.getLastId()

        val list: MutableList<WatchlistSymbol> = mutableListOf()
        val myWatchlist = Watchlist(
            lastIndex + 1,
            accountId,
            ResourcesProvider.getString(R.string.text_my_list),
            0,
            deletable = false,
            visible = true,
            renameable = false,
            symbols = list
        )
        myWatchlist.symbols.addAll(list)

        var forexSymbols: MutableList<WatchlistSymbol> = mutableListOf()
        val forexWatchlist = Watchlist(
            lastIndex + 2,
            accountId,
            ResourcesProvider.getString(R.string.text_forex),
            1,
            deletable = false,
            visible = true,
            renameable = false,
            symbols = forexSymbols
        )
        // Each symbol's position is the list's current size. Positions therefore count only the
        // symbols kept so far, so a skipped symbol leaves no gap. The returned list replaces forexSymbols
        // so that the next position sees it.
        forexSymbols = addToSymbolsIfPresent(
            forexSymbols,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("EURUSD", false),
                forexSymbols.size
            )
        )
        forexSymbols = addToSymbolsIfPresent(
            forexSymbols,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("GBPUSD", false),
                forexSymbols.size
            )
        )
        forexSymbols = addToSymbolsIfPresent(
            forexSymbols,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("USDJPY", false),
                forexSymbols.size
            )
        )
        forexSymbols = addToSymbolsIfPresent(
            forexSymbols,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("USDCHF", false),
                forexSymbols.size
            )
        )
        forexSymbols = addToSymbolsIfPresent(
            forexSymbols,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("USDCAD", false),
                forexSymbols.size
            )
        )
        forexSymbols = addToSymbolsIfPresent(
            forexSymbols,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("NZDUSD", false),
                forexSymbols.size
            )
        )
        forexSymbols = addToSymbolsIfPresent(
            forexSymbols,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("EURGBP", false),
                forexSymbols.size
            )
        )
        forexSymbols = addToSymbolsIfPresent(
            forexSymbols,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("EURJPY", false),
                forexSymbols.size
            )
        )
        forexSymbols = addToSymbolsIfPresent(
            forexSymbols,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("GBPJPY", false),
                forexSymbols.size
            )
        )
        forexSymbols = addToSymbolsIfPresent(
            forexSymbols,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("AUDUSD", false),
                forexSymbols.size
            )
        )

        forexWatchlist.symbols.addAll(forexSymbols)

        var cryptoSymbols: MutableList<WatchlistSymbol> = mutableListOf()
        val cryptoWatchlist = Watchlist(
            lastIndex + 3,
            accountId,
            ResourcesProvider.getString(R.string.text_crypto),
            2,
            deletable = false,
            visible = true,
            renameable = false,
            symbols = cryptoSymbols
        )
        cryptoSymbols = addToSymbolsIfPresent(
            cryptoSymbols,
            WatchlistSymbol(
                cryptoWatchlist.id,
                symbolManager.getSymbolSBName("BTCUSD", false),
                cryptoSymbols.size
            )
        )
        cryptoSymbols = addToSymbolsIfPresent(
            cryptoSymbols,
            WatchlistSymbol(
                cryptoWatchlist.id,
                symbolManager.getSymbolSBName("ETHUSD", false),
                cryptoSymbols.size
            )
        )
        cryptoSymbols = addToSymbolsIfPresent(
            cryptoSymbols,
            WatchlistSymbol(
                cryptoWatchlist.id,
                symbolManager.getSymbolSBName("LTCUSD", false),
                cryptoSymbols.size
            )
        )
        cryptoSymbols = addToSymbolsIfPresent(
            cryptoSymbols,
            WatchlistSymbol(
                cryptoWatchlist.id,
                symbolManager.getSymbolSBName("SOLUSD", false),
                cryptoSymbols.size
            )
        )
        cryptoSymbols = addToSymbolsIfPresent(
            cryptoSymbols,
            WatchlistSymbol(
                cryptoWatchlist.id,
                symbolManager.getSymbolSBName("ADAUSD", false),
                cryptoSymbols.size
            )
        )
        cryptoWatchlist.symbols.addAll(cryptoSymbols)
        val cryptoIsEmpty = cryptoSymbols.isEmpty()

        var sharesSymbols: MutableList<WatchlistSymbol> = mutableListOf()
        val sharesWatchlist = Watchlist(
            lastIndex + 4 - if (cryptoIsEmpty) 1 else 0,
            accountId,
            ResourcesProvider.getString(R.string.text_shares),
            3 - if (cryptoIsEmpty) 1 else 0,
            deletable = false,
            visible = true,
            renameable = false,
            symbols = sharesSymbols
        )

        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("AAPL.US", false),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("GOOGL.US", false),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("META.US", false),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("MSFT.US", false),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("TSLA.US", false),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("MA.US", false),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("NKE.US", false),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("NVDA.US", false),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("ADS.GE", false),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("BMW.GE", false),
                sharesSymbols.size
            )
        )
        // From here the Shares ids are mapped with the flag set to true, while the ten above used
        // false. Each mapped id still goes through the duplicate check on its own.
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("ADS.GE", true),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("BMW.GE", true),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("ALV.GE", true),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("SIE.GE", true),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("AIR.FR", true),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("OR.FR", true),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("MC.FR", true),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("RDSA.UK", true),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("BARC.UK", true),
                sharesSymbols.size
            )
        )
        sharesSymbols = addToSymbolsIfPresent(
            sharesSymbols,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("HSBA.UK", true),
                sharesSymbols.size
            )
        )
        sharesWatchlist.symbols.addAll(sharesSymbols)
        val sharesIsEmpty = sharesSymbols.isEmpty()

        var indicesSymbols: MutableList<WatchlistSymbol> = mutableListOf()
        // Example with lastIndex 20 and both Crypto and Shares empty: Indices gets id 23 and
        // position 2, Commodities 24 and 3, and Futures 25 and 4.
        val indicesWatchlist = Watchlist(
            lastIndex + 5 - (if (sharesIsEmpty) 1 else 0) - (if (cryptoIsEmpty) 1 else 0),
            accountId,
            ResourcesProvider.getString(R.string.text_indices),
            4 - (if (sharesIsEmpty) 1 else 0) - (if (cryptoIsEmpty) 1 else 0),
            deletable = false,
            visible = true,
            renameable = false,
            symbols = indicesSymbols
        )
        indicesSymbols = addToSymbolsIfPresent(
            indicesSymbols,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("Ger40", false),
                indicesSymbols.size
            )
        )
        indicesSymbols = addToSymbolsIfPresent(
            indicesSymbols,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("UsaInd", false),
                indicesSymbols.size
            )
        )
        indicesSymbols = addToSymbolsIfPresent(
            indicesSymbols,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("Usa500", false),
                indicesSymbols.size
            )
        )
        indicesSymbols = addToSymbolsIfPresent(
            indicesSymbols,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("UsaTec", false),
                indicesSymbols.size
            )
        )
        indicesSymbols = addToSymbolsIfPresent(
            indicesSymbols,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("Bra50", false),
                indicesSymbols.size
            )
        )
        indicesSymbols = addToSymbolsIfPresent(
            indicesSymbols,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("Fra40", false),
                indicesSymbols.size
            )
        )
        indicesSymbols = addToSymbolsIfPresent(
            indicesSymbols,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("UK100", false),
                indicesSymbols.size
            )
        )
        indicesSymbols = addToSymbolsIfPresent(
            indicesSymbols,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("Esp50", false),
                indicesSymbols.size
            )
        )
        indicesSymbols = addToSymbolsIfPresent(
            indicesSymbols,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("Euro50", false),
                indicesSymbols.size
            )
        )
        indicesSymbols = addToSymbolsIfPresent(
            indicesSymbols,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("HKInd", false),
                indicesSymbols.size
            )
        )
        indicesWatchlist.symbols.addAll(indicesSymbols)

        var commoditiesSymbols: MutableList<WatchlistSymbol> = mutableListOf()
        val commoditiesWatchlist = Watchlist(
            lastIndex + 6 - (if (sharesIsEmpty) 1 else 0) - (if (cryptoIsEmpty) 1 else 0),
            accountId,
            ResourcesProvider.getString(R.string.text_commodities),
            5 - (if (sharesIsEmpty) 1 else 0) - (if (cryptoIsEmpty) 1 else 0),
            deletable = false,
            visible = true,
            renameable = false,
            symbols = commoditiesSymbols
        )
        val cocoaNameContinuous = symbolManager.getSymbolNextNames(
            symbolManager.getSymbolSBName(
                "Cocoa",
                false
            )
        )
        val cocoaNameMicro = symbolManager.getSymbolNextNames(
            symbolManager.getSymbolSBName(
                "Cocoa",
                true
            )
        )
        // cocoaNames is the same list object returned for the continuous name, so addAll appends
        // the micro names to it. The loop below therefore sees the continuous names first.
        val cocoaNames = cocoaNameContinuous
        cocoaNames.addAll(cocoaNameMicro)

        for (sbName in cocoaNames) {
            val symbolAll = symbolManager.allSymbolsAsMap.get(sbName)
            if (symbolAll != null) {
                // As in the regular layout, Cocoa entries pass onlyTradable, so expired or
                // unavailable contracts are left out.
                commoditiesSymbols = addToSymbolsIfPresent(
                    commoditiesSymbols,
                    WatchlistSymbol(
                        commoditiesWatchlist.id,
                        sbName,
                        commoditiesSymbols.size
                    ),
                    true
                )
            }
        }

        commoditiesSymbols = addToSymbolsIfPresent(
            commoditiesSymbols,
            WatchlistSymbol(
                commoditiesWatchlist.id,
                symbolManager.getSymbolSBName("GOLD", false),
                commoditiesSymbols.size
            )
        )
        commoditiesSymbols = addToSymbolsIfPresent(
            commoditiesSymbols,
            WatchlistSymbol(
                commoditiesWatchlist.id,
                symbolManager.getSymbolSBName("SILVER", false),
                commoditiesSymbols.size
            )
        )
        commoditiesSymbols = addToSymbolsIfPresent(
            commoditiesSymbols,
            WatchlistSymbol(
                commoditiesWatchlist.id,
                symbolManager.getSymbolSBName("LCrude", false),
                commoditiesSymbols.size
            )
        )
        commoditiesSymbols = addToSymbolsIfPresent(
            commoditiesSymbols,
            WatchlistSymbol(
                commoditiesWatchlist.id,
                symbolManager.getSymbolSBName("Brent", false),
                commoditiesSymbols.size
            )
        )

        val gasDayNames = mutableListOf<String>()
        // Collects next names for six bases, each under both flag values with false first. They
        // are added below only when the map knows them, and only after Cocoa, GOLD, SILVER, LCrude
        // and Brent.
        gasDayNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("NGas", false)))
        gasDayNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("NGas", true)))
        gasDayNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Coffee", false)))
        gasDayNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Coffee", true)))
        gasDayNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Corn", false)))
        gasDayNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Corn", true)))
        gasDayNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Soybns", false)))
        gasDayNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Soybns", true)))
        gasDayNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Sugar", false)))
        gasDayNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Sugar", true)))
        gasDayNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Wheat", false)))
        gasDayNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Wheat", true)))

        for (sbName in gasDayNames) {
            val symbolAll = symbolManager.allSymbolsAsMap.get(sbName)
            if (symbolAll != null) {
                commoditiesSymbols = addToSymbolsIfPresent(
                    commoditiesSymbols,
                    WatchlistSymbol(
                        commoditiesWatchlist.id,
                        sbName,
                        commoditiesSymbols.size
                    )
                )
            }
        }
        commoditiesWatchlist.symbols.addAll(commoditiesSymbols)

        var futuresSymbols: MutableList<WatchlistSymbol> = mutableListOf()
        val futuresWatchlist = Watchlist(
            lastIndex + 7 - (if (sharesIsEmpty) 1 else 0) - (if (cryptoIsEmpty) 1 else 0),
            accountId,
            ResourcesProvider.getString(R.string.text_futures),
            6 - (if (sharesIsEmpty) 1 else 0) - (if (cryptoIsEmpty) 1 else 0),
            deletable = false,
            visible = true,
            renameable = false,
            symbols = futuresSymbols
        )
        val futuresNames = mutableListOf<String>()
        // For each index base the true flag is tried before false, so those names take the earlier
        // positions in Futures.
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Ger40", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Ger40", false)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("UsaInd", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("UsaInd", false)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Usa500", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Usa500", false)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("UsaTec", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("UsaTec", false)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Bra50", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Bra50", false)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Fra40", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Fra40", false)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("UK100", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("UK100", false)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Esp50", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Esp50", false)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Euro50", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Euro50", false)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Jp225", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Jp225", false)))
        for (sbName in futuresNames) {
            val symbolAll = symbolManager.allSymbolsAsMap.get(sbName)
            if (symbolAll != null) {
                futuresSymbols = addToSymbolsIfPresent(
                    futuresSymbols,
                    WatchlistSymbol(
                        futuresWatchlist.id,
                        sbName,
                        futuresSymbols.size
                    )
                )
            }
        }
        futuresWatchlist.symbols.addAll(futuresSymbols)

        val watchlists = mutableListOf<Watchlist>()
        // Same fixed order as the regular layout, with Crypto and Shares added only when
        // non-empty.
        watchlists.add(myWatchlist)
        watchlists.add(forexWatchlist)
        if (!cryptoIsEmpty) watchlists.add(cryptoWatchlist)
        if (!sharesIsEmpty) watchlists.add(sharesWatchlist)
        watchlists.add(indicesWatchlist)
        watchlists.add(commoditiesWatchlist)
        watchlists.add(futuresWatchlist)

        return watchlists
    }

    private suspend fun getDefaultBrazilWatchlists(accountId: Int): List<Watchlist> {
        val increment = 1
        // lastId already includes the first increment, so the four lists take ids lastId to lastId
        // + 3: repository last id 10 gives 11, 12, 13 and 14.
        val lastId = watchlistsRepository.getLastId() + increment

        val symbols = mutableListOf<WatchlistSymbol>()
        // The Brazil layout has four lists at positions 0 to 3: My List, Commodities, Currencies
        // and Indices. Empty lists are not skipped here, and only Indices is created deletable.
        val watchlist1 = Watchlist(lastId, accountId, ResourcesProvider.getString(R.string.text_my_list),
            0, false, true, false, symbols)
        watchlist1.symbols.addAll(symbols)

        var commoditiesSymbols: MutableList<WatchlistSymbol> = mutableListOf()

        val watchlist2 = Watchlist(lastId + increment, accountId, ResourcesProvider.getString(R.string.text_commodities),
            1, false, true, false, commoditiesSymbols)

        val commoditiesSymbolsString = listOf("Coffee", "Sugar", "Gasol", "LCrude", "Brent")

        val names = mutableListOf<String>()
        commoditiesSymbolsString.forEach {
            names.addAll(symbolManager.getSymbolNextNames(it, false))
        }

        // Every next name found in the map is collected first; getOnlyFirstOnes then cuts the list
        // down to at most one symbol per base.
        names.forEach { name ->
            if (symbolManager.allSymbolsAsMap[name] != null) {
                commoditiesSymbols = addToSymbolsIfPresent(commoditiesSymbols, WatchlistSymbol(watchlist2.id, name, commoditiesSymbols.size))
            }
        }

        // The kept symbols follow the base order, but positions are not recomputed after trimming,
        // so gaps can remain. Two Coffee contracts at 0 and 1 plus one Sugar at 2 can leave Coffee
        // at 1 and Sugar at 2.
        commoditiesSymbols = getOnlyFirstOnes(commoditiesSymbols, commoditiesSymbolsString)

        watchlist2.symbols.addAll(commoditiesSymbols)

        var currenciesSymbols: MutableList<WatchlistSymbol> = mutableListOf()

         val watchlist3 = Watchlist(lastId + (increment * 2), accountId, ResourcesProvider.getString(R.string.text_currencies),
                2, false, true, false, currenciesSymbols)

        val currenciesSymbolsString = listOf("USDBRL", "EURUSD", "AUDUSD", "EURCHF", "EURGBP", "EURJPY", "GBPUSD", "USDCAD", "USDCHF", "USDJPY")
        val names2 = mutableListOf<String>()
        currenciesSymbolsString.forEach {
            // The currency lookups pass a third argument, true, which the other Brazil lookups
            // leave at its default.
            names2.addAll(symbolManager.getSymbolNextNames(it, false, true))
        }

        names2.forEach { name ->
            if (symbolManager.allSymbolsAsMap[name] != null) {
                currenciesSymbols = addToSymbolsIfPresent(currenciesSymbols, WatchlistSymbol(watchlist3.id, name, currenciesSymbols.size), false)
            }
        }

        currenciesSymbols = getOnlyFirstOnes(currenciesSymbols, currenciesSymbolsString)

        watchlist3.symbols.addAll(currenciesSymbols)

        var indicesSymbols: MutableList<WatchlistSymbol> = mutableListOf()

        val watchlist4 = Watchlist(lastId + (increment * 3), accountId, ResourcesProvider.getString(R.string.text_indices),
                3, true, true, false, indicesSymbols)

        val indicesString = listOf("UsaTec", "Jp225", "Ger40", "Usa500", "UsaInd", "UsaRus", "UK100", "Fra40")

        val names3 = mutableListOf<String>()
        indicesString.forEach {
            names3.addAll(symbolManager.getSymbolNextNames(it, false))
        }

        names3.forEach { name ->
            if (symbolManager.allSymbolsAsMap[name] != null) {
                indicesSymbols = addToSymbolsIfPresent(indicesSymbols, WatchlistSymbol(watchlist4.id, name, indicesSymbols.size))
            }
        }

        indicesSymbols = getOnlyFirstOnes(indicesSymbols, indicesString)

        watchlist4.symbols.addAll(indicesSymbols)

        return mutableListOf(watchlist1, watchlist2, watchlist3, watchlist4)
    }

    private suspend fun addCryptoIfNotYetAdded(): Set<String> {
        if (accountManager.isBrazil(true)) {
            return setOf()
        }
        val name = ResourcesProvider.getString(R.string.text_crypto)
        // Returns an empty set, without storing anything, for Brazil accounts and for accounts
        // with no stored watchlists.
        val watchlists = watchlistsRepository.getAll()[accountManager.account.accountId] ?: return setOf()
        // A Crypto list is added only when no stored watchlist of the account has that name,
        // ignoring case.
        if (!watchlists.any { it.name.equals(name, ignoreCase = true) }) {
            val increment = 1
            val lastId = watchlistsRepository.getLastId() + increment
            // Placed after the last watchlist and then passed to moveLast with 2, the position
            // Crypto has in the default layouts.
            val position = this.watchlists.last().position + increment
            var symbols = mutableListOf<WatchlistSymbol>()
            val watchlist = Watchlist(lastId, accountManager.account.accountId, name, position,
                    deletable = false, visible = true, renameable = false, symbols)

            if (accountManager.account.isSBAccount) {
                symbols = addToSymbolsIfPresent(symbols, WatchlistSymbol(watchlist.id,
                    symbolManager.getSymbolSBName("BTCUSD", false), symbols.size))
                symbols = addToSymbolsIfPresent(symbols, WatchlistSymbol(watchlist.id,
                    symbolManager.getSymbolSBName("ETHUSD", false), symbols.size))
                symbols = addToSymbolsIfPresent(symbols, WatchlistSymbol(watchlist.id,
                    symbolManager.getSymbolSBName("LTCUSD", false), symbols.size))
                symbols = addToSymbolsIfPresent(symbols, WatchlistSymbol(watchlist.id,
                    symbolManager.getSymbolSBName("SOLUSD", false), symbols.size))
                symbols = addToSymbolsIfPresent(symbols, WatchlistSymbol(watchlist.id,
                    symbolManager.getSymbolSBName("ADAUSD", false), symbols.size))
            } else {
                symbols = addToSymbolsIfPresent(symbols, WatchlistSymbol(watchlist.id,
                    "BTCUSD", symbols.size))
                symbols = addToSymbolsIfPresent(symbols, WatchlistSymbol(watchlist.id,
                    "ETHUSD", symbols.size))
                symbols = addToSymbolsIfPresent(symbols, WatchlistSymbol(watchlist.id,
                    "LTCUSD", symbols.size))
                symbols = addToSymbolsIfPresent(symbols, WatchlistSymbol(watchlist.id,
                    "SOLUSD", symbols.size))
                symbols = addToSymbolsIfPresent(symbols, WatchlistSymbol(watchlist.id,
                    "ADAUSD", symbols.size))
            }
            watchlist.symbols.addAll(symbols)
            // Nothing is stored when no symbol passes, so a later correction pass checks again.
            if (symbols.isEmpty()) {
                return setOf()
            }

            watchlistsRepository.add(watchlist)
            watchlist.symbols.forEach { watchlistSymbolsRepository.add(it, false) }
            watchlistsRepository.moveLast(accountManager.account.accountId, 2)

            return symbols.map { it.symbolId }.toSet()
        }

        return setOf()
    }

    private suspend fun addCocoaIfNotYetAdded(): Set<String> {
        // Skipped once the account's cocoa flag is set. The flag is set when defaults are seeded
        // for the account and when a Cocoa symbol is deleted from Commodities.
        if (isCocoaRemovedFromCommodities(accountManager.account.accountId) || accountManager.isBrazil(true)) {
            return setOf()
        }
        val watchlists = watchlistsRepository.getAll()[accountManager.account.accountId] ?: return setOf()
        // Looks the Commodities list up by its localized name, ignoring case; nothing is added if
        // the account has no such list.
        val watchlist = watchlists.firstOrNull { it.name.equals(ResourcesProvider.getString(R.string.text_commodities), ignoreCase = true) } ?: return setOf()
        // Runs only when no symbol id in the stored Commodities list starts with Cocoa.
        if (!watchlist.symbols.any { it.symbolId.startsWith("Cocoa") }) {
            var symbols = mutableListOf<WatchlistSymbol>()
            val names = if (accountManager.account.isSBAccount) {
                symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Cocoa", false))
            } else {
                symbolManager.getSymbolNextNames("Cocoa", false)
            }
            if (accountManager.account.isSBAccount) {
                names.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Cocoa", true)))
            }
            names.forEach { name ->
                if (symbolManager.allSymbolsAsMap[name] != null) {
                    symbols = addToSymbolsIfPresent(symbols, WatchlistSymbol(watchlist.id, name, symbols.size), true)
                }
            }
            if (symbols.isEmpty()) {
                return setOf()
            }

            val results = symbols.map { it.symbolId }.toSet()
            // Each id is stored with position 0 and the true flag, like addWatchlistSymbols; the
            // positions computed in the loop are not used.
            results.forEach { watchlistSymbolsRepository.add(WatchlistSymbol(watchlist.id, it, 0), true) }

            return results
        }

        return setOf()
    }

    private suspend fun addOrFixShares(): Set<String> {
        val isBrazil = accountManager.isBrazil(true)

        // Brazil accounts get no Shares repair.
        return if (isBrazil) {
            emptySet()
        } else {
            val sharesText = ResourcesProvider.getString(R.string.text_shares)
            val accountId = accountManager.account.accountId

            val watchlistList = watchlistsRepository.getAll()[accountId]

            // A new Shares list is created only when the account has stored watchlists and none of
            // them is named Shares. Otherwise, including when the account has nothing stored,
            // missing default symbols are added to the existing Shares list.
            if (watchlistList != null && watchlistList.none { it.name.equals(sharesText, true) }) {
                addSharesIfNotYetAdded()
            } else {
                addSharesSymbolsIfDelayedSharesAreRemoved()
            }
        }
    }

    private suspend fun addSharesIfNotYetAdded(): Set<String> {
        if (accountManager.isBrazil(true)) {
            return emptySet()
        }

        val sharesText = ResourcesProvider.getString(R.string.text_shares)
        val watchlists = watchlistsRepository.getAll()[accountManager.account.accountId] ?: return emptySet()
        // Repeats the Brazil and name checks, so a direct call adds nothing when a Shares list
        // already exists.
        if (watchlists.any { it.name.equals(sharesText, true) }) {
            return emptySet()
        }

        val nextId = watchlistsRepository.getLastId() + 1
        // Position follows the last current watchlist; moveLast below then receives 3, the
        // position Shares has in the default layouts when Crypto is present.
        val position = (this.watchlists.last().position + 1)

        val initialSymbols = mutableListOf<WatchlistSymbol>()
        val sharesWatchlist = Watchlist(
            nextId,
            accountManager.account.accountId,
            sharesText,
            position,
            false,
            true,
            false,
            initialSymbols,
        )

        // Each symbol is placed at the size of the list it is added to
        val sharesSymbols = if (accountManager.account.isSBAccount) {
            initialSymbols
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("AAPL.US", false), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("GOOGL.US", false), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("META.US", false), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("MSFT.US", false), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("TSLA.US", false), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("MA.US", false), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("NKE.US", false), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("NVDA.US", false), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("ADS.GE", false), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("BMW.GE", false), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("ADS.GE", true), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("BMW.GE", true), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("ALV.GE", true), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("SIE.GE", true), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("AIR.FR", true), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("OR.FR", true), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("MC.FR", true), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("RDSA.UK", true), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("BARC.UK", true), it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, symbolManager.getSymbolSBName("HSBA.UK", true), it.size)) }
        } else {
            initialSymbols
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "AAPL.US", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "GOOGL.US", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "META.US", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "MSFT.US", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "TSLA.US", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "MA.US", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "NKE.US", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "NVDA.US", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "ADS.GE", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "BMW.GE", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "ADS.GE", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "BMW.GE", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "ALV.GE", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "SIE.GE", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "AIR.FR", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "OR.FR", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "MC.FR", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "RDSA.UK", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "BARC.UK", it.size)) }
                .let { addToSymbolsIfPresent(it, WatchlistSymbol(sharesWatchlist.id, "HSBA.UK", it.size)) }
        }

        sharesWatchlist.symbols.addAll(sharesSymbols)
        // Stored only when at least one symbol passed; otherwise nothing is written and a later
        // correction pass tries again.
        return if (sharesSymbols.isEmpty()) {
            emptySet()
        } else {
            watchlistsRepository.add(sharesWatchlist)
            sharesWatchlist.symbols.forEach { item -> watchlistSymbolsRepository.add(item, false) }
            watchlistsRepository.moveLast(accountManager.account.accountId, 3)

            sharesSymbols.map { it.symbolId }.toSet()
        }
    }

    // Adds the default Shares watchlist symbols that are missing from the stored Shares
    // watchlist, once per account, and returns the ids of the symbols that were added.
    private suspend fun addSharesSymbolsIfDelayedSharesAreRemoved(): Set<String> {
        val addedSymbols = mutableSetOf<String>()
        // The branches below set the account's flag whether or not anything was added, so the
        // top-up normally runs only once per account.
        if (areDelayedSharesRenamed(accountManager.account.accountId) || accountManager.isBrazil(true)) {
            return addedSymbols
        }
        val stringShares = ResourcesProvider.getString(R.string.text_shares)
        val id = accountManager.account.accountId
        // The default layout is built only to read its Shares symbol ids. Those watchlists are not
        // stored, and the layout follows getDefaultWatchlists's choice for the current account.
        val watchlistDefault = getDefaultWatchlists(id)
            .firstOrNull { it.name.equals(stringShares, true) }
        val watchlistDB = watchlistsRepository.getAll()[id]
            ?.firstOrNull { it.name.equals(stringShares, true) }
        var defaultWatchlistDefaultSymbols: MutableList<WatchlistSymbol> = mutableListOf()
        if (watchlistDefault != null && watchlistDB != null) {
            // Default ids missing from the stored list, compared ignoring case, are appended after
            // it. With 18 stored symbols and two missing, the new ones get positions 18 and 19.
            // onlyTradable drops ids that are unavailable or expired.
            watchlistDefault.symbols
                .filter { new -> watchlistDB.symbols.none { it.symbolId.equals(new.symbolId, true) } }
                .forEach {
                    if (symbolManager.allSymbolsAsMap[it.symbolId] != null) {
                        defaultWatchlistDefaultSymbols = addToSymbolsIfPresent(
                            defaultWatchlistDefaultSymbols,
                            WatchlistSymbol(
                                watchlistDB.id,
                                it.symbolId,
                                defaultWatchlistDefaultSymbols.size + watchlistDB.symbols.size
                            ),
                            true
                        )
                    }
                }
            if (defaultWatchlistDefaultSymbols.isNotEmpty()) {
                defaultWatchlistDefaultSymbols.forEach {
                    watchlistSymbolsRepository.add(it, false)
                }
                addedSymbols.addAll(defaultWatchlistDefaultSymbols.map { it.symbolId })
                setDelayedSharesRenamed(accountManager.account.accountId)
            } else {
                setDelayedSharesRenamed(accountManager.account.accountId)
            }
        } else if (watchlistDB != null && defaultWatchlistDefaultSymbols.isNotEmpty()) {
            return addedSymbols
        } else {
            // Reached when either Shares list cannot be found; the flag is set so the check is not
            // repeated.
            setDelayedSharesRenamed(id)
        }
        return addedSymbols
    }

    // For each prefix keeps only the matching symbol with the earliest expiration date.
    private fun getOnlyFirstOnes(
        watchlistSymbols: List<WatchlistSymbol>,
        symbolPattern: List<String>
    ): MutableList<WatchlistSymbol> {
        val onlyFirstOnes = mutableListOf<WatchlistSymbol>()
        // Output follows the pattern order, with at most one symbol per pattern, matched by a
        // case-sensitive prefix test.
        symbolPattern.forEach { symbolString ->
            val addSymbol = watchlistSymbols
                .filter { it.symbolId.startsWith(symbolString) }
                .let {
                    if (it.count() > 1) {
                        val sortedBy = it.toMutableList()
                        if (sortedBy.size > 1)
                            // Sorting is descending by expiration timestamp, and lastOrNull then
                            // takes the smallest. A symbol missing from the map counts as 0 and so
                            // wins: timestamps 300, 100 and a missing one sort to 300, 100, 0, and
                            // the missing one is kept. A single match is kept as it is, and no
                            // match adds nothing.
                            sortedBy.sortByDescending { symbolManager.allSymbolsAsMap[it.symbolId]?.expirationDateTimestamp ?: 0L }
                        sortedBy
                    } else it
                }.lastOrNull()
            addSymbol?.let { onlyFirstOnes.add(it) }
        }
        return onlyFirstOnes
    }

    suspend fun areDefaultSymbolsAvailable(accountId: Int): Boolean {
        // Builds the whole regular layout only to test index 1, which is always Forex because My
        // List and Forex are added unconditionally. The result is false when no Forex default is
        // in the map with a trade type other than NOT_AVAILABLE.
        val defaultWatchlist = getDefaultRegularWatchlists(accountId).getOrNull(1)
        return defaultWatchlist?.symbols
            ?.any {
                val symbol = symbolManager.allSymbolsAsMap[it.symbolId]
                symbol != null && symbol.tradeType != ATPlatformMessages.TradeTypeProto.NOT_AVAILABLE
            } ?: false
    }

    suspend fun useBrazilSymbols(accountId: Int): Boolean {
        // Country codes br and bra match ignoring case. Even then the result is true only when no
        // regular Forex default is available.
        return if (accountManager.account.countryISOCode.equals("br", true) ||
            accountManager.account.countryISOCode.equals("bra", true)
        ) {
            !areDefaultSymbolsAvailable(accountId)
        } else false
    }

    suspend fun useBranchBrazilSymbols(accountId: Int): Boolean {
        // Same rule as useBrazilSymbols, but keyed on accountManager.isBrazil() with its default
        // argument; the correction helpers call isBrazil(true).
        return if (accountManager.isBrazil()) {
            !areDefaultSymbolsAvailable(accountId)
        } else false
    }

    suspend fun getSymbolsAndChartsAndSubscribeForUpdatesIfNeed() {
        // Merges first so the in-memory lists are current. Then, only when logged in, every symbol
        // id of the account's watchlists goes to chartManager, and ids held by several lists are
        // passed more than once. No subscription call is made here.
        mergeWatchlistsAndWatchlistSymbols()
        val symbols = mutableListOf<String>()
        if (accountManager.isLoggedIn) {
            watchlistsSymbolIds.forEach { symbols.add(it) }
            chartManager.updateLastMicroChartTicks(symbols)
        }
    }

    private fun setCocoaRemovedFromCommodities(accountId: Int) {
        // The key is the prefix followed by the account id, so account 42 uses
        // is_cocoa_removed_from_commodities_42. This class only ever sets the flag to true.
        sharedPreferencesManager.putBoolean("$SHARED_PREF_KEY_IS_COCOA_REMOVED_FROM_COMMODITIES${accountId}", true)
    }

    private fun isCocoaRemovedFromCommodities(accountId: Int): Boolean {
        return sharedPreferencesManager.getBoolean("$SHARED_PREF_KEY_IS_COCOA_REMOVED_FROM_COMMODITIES$accountId", false)
    }

    private fun setDelayedSharesRenamed(accountId: Int) {
        // The key gets the same account suffix as the cocoa flag, so each account keeps its own
        // Shares top-up flag.
        sharedPreferencesManager.putBoolean("$SHARED_PREF_KEY_ARE_DELAYED_SHARES_RENAMED${accountId}", true)
    }

    private fun areDelayedSharesRenamed(accountId: Int): Boolean {
        return sharedPreferencesManager.getBoolean("$SHARED_PREF_KEY_ARE_DELAYED_SHARES_RENAMED$accountId", false)
    }

    private fun setWatchlistRemovedFixingPositionsOrder() {
        // This key has no account suffix, so one flag covers all accounts.
        sharedPreferencesManager.putBoolean(SHARED_PREF_KEY_ARE_WATCHLISTS_REMOVED_FIXING_POSITIONS_ORDER, true)
    }

    private fun areWatchlistRemovedFixingPositionsOrder(): Boolean {
        return sharedPreferencesManager.getBoolean(SHARED_PREF_KEY_ARE_WATCHLISTS_REMOVED_FIXING_POSITIONS_ORDER, false)
    }

    suspend fun clear() {
        // Only resets the selection to the default name; the repositories and the editable flag
        // are left unchanged.
        setDefaultCurrentWatchlistPosition()
    }

    companion object {
        private const val SHARED_PREF_KEY_IS_COCOA_REMOVED_FROM_COMMODITIES =
            "is_cocoa_removed_from_commodities_"
        private const val SHARED_PREF_KEY_ARE_DELAYED_SHARES_RENAMED =
            "are_delayed_shares_renamed_"
        private const val SHARED_PREF_KEY_ARE_WATCHLISTS_REMOVED_FIXING_POSITIONS_ORDER =
            "are_watchlists_removed_fixing_positions_order"
    }
}
