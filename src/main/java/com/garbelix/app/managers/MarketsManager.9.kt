package com.garbelix.app.managers

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.R
import com.garbelix.app.io.db.watchlists.WatchlistSymbol
import com.garbelix.app.utils.ResourcesProvider

object MarketsManager : BaseManager() {

    private const val SHARED_PREF_KEY_IS_COCOA_REMOVED_FROM_COMMODITIES =
        "is_cocoa_removed_from_commodities_"
    private const val SHARED_PREF_KEY_ARE_DELAYED_SHARES_RENAMED =
        "are_delayed_shares_renamed_"
    private const val SHARED_PREF_KEY_ARE_WATCHLISTS_REMOVED_FIXING_POSITIONS_ORDER =
        "are_watchlists_removed_fixing_positions_order"

    // Adds the default Shares watchlist symbols that are missing from the stored Shares
    // watchlist, once per account, and returns the ids of the symbols that were added.
    private suspend fun addSharesSymbolsIfDelayedSharesAreRemoved(): Set<String> {
        val addedSymbols = mutableSetOf<String>()
        // Each account runs this at most once, because the flag is set on every later path. Brazil
        // accounts are skipped and get no flag.
        if (areDelayedSharesRenamed(accountManager.account.accountId) || accountManager.isBrazil(true)) {
            return addedSymbols
        }
        val stringShares = ResourcesProvider.getString(R.string.text_shares)
        val id = accountManager.account.accountId
        val watchlistDefault = getDefaultWatchlists(id)
            .firstOrNull { it.name.equals(stringShares, true) }
        val watchlistDB = watchlistsRepository.all[id]
            ?.firstOrNull { it.name.equals(stringShares, true) }
        var defaultWatchlistDefaultSymbols: List<WatchlistSymbol> = listOf()
        if (watchlistDefault != null && watchlistDB != null) {
            watchlistDefault.symbols
                .filter { new -> watchlistDB.symbols.none { it.symbolId.equals(new.symbolId, true) } }
                .forEach {
                    // Only symbols that the symbol manager knows are added.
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
                // The flag is set even when nothing was missing, so this is never retried.
                setDelayedSharesRenamed(accountManager.account.accountId)
            }
        } else if (watchlistDB != null && defaultWatchlistDefaultSymbols.isNotEmpty()) {
            return addedSymbols
        } else {
            // The flag is also set when either Shares watchlist is absent.
            setDelayedSharesRenamed(id)
        }
        return addedSymbols
    }

    // For each prefix keeps only the matching symbol with the earliest expiration date.
    private fun getOnlyFirstOnes(
        watchlistSymbols: List<WatchlistSymbol>,
        symbolPattern: List<String>
    ): List<WatchlistSymbol> {
        val onlyFirstOnes = mutableListOf<WatchlistSymbol>()
        symbolPattern.forEach { symbolString ->
            val addSymbol = watchlistSymbols
                .filter { it.symbolId.startsWith(symbolString) }
                .let {
                    if (it.count() > 1) {
                        val sortedBy = it.toMutableList()
                        if (sortedBy.size > 1)
                            // The list is sorted by descending expiration, so lastOrNull() picks
                            // the earliest one. Timestamps 300, 100 and 200 sort to 300, 200, 100,
                            // and 100 is kept. A symbol missing from the map counts as 0 and
                            // therefore wins.
                            sortedBy.sortByDescending { symbolManager.allSymbolsAsMap[it.symbolId]?.expirationDateTimestamp ?: 0L }
                        sortedBy
                    } else it
                }.lastOrNull()
            // A prefix with no matching symbol adds nothing to the result.
            addSymbol?.let { onlyFirstOnes.add(it) }
        }
        return onlyFirstOnes
    }

    suspend fun areDefaultSymbolsAvailable(accountId: Int): Boolean {
        // Only the second default regular watchlist is checked. With fewer than two, the result is
        // false.
        val defaultWatchlist = getDefaultRegularWatchlists(accountId).getOrNull(1)
        return defaultWatchlist?.symbols
            ?.any {
                val symbol = symbolManager.allSymbolsAsMap[it.symbolId]
                // One tradable known symbol is enough to return true.
                symbol != null && symbol.tradeType != ATPlatformMessages.TradeTypeProto.NOT_AVAILABLE
            } ?: false
    }

    suspend fun useBrazilSymbols(accountId: Int): Boolean {
        // Both two- and three-letter ISO codes are accepted, ignoring case.
        return if (accountManager.account.countryISOCode.equals("br", true) ||
            accountManager.account.countryISOCode.equals("bra", true)
        ) {
            !areDefaultSymbolsAvailable(accountId)
        } else false
    }

    suspend fun useBranchBrazilSymbols(accountId: Int): Boolean {
        return if (accountManager.isBrazil()) {
            !areDefaultSymbolsAvailable(accountId)
        } else false
    }

    suspend fun getSymbolsAndChartsAndSubscribeForUpdatesIfNeed() {
        mergeWatchlistsAndWatchlistSymbols()
        val symbols = mutableListOf<String>()
        // Watchlists are merged even when logged out, but chart ticks are updated only when logged
        // in.
        if (accountManager.isLoggedIn()) {
            watchlistsSymbolIds.forEach { symbols.add(it) }
            chartManager.updateLastMicroChartTicks(symbols)
        }
    }

    private fun setCocoaRemovedFromCommodities(accountId: Int) {
        sharedPreferencesManager.putBoolean("$SHARED_PREF_KEY_IS_COCOA_REMOVED_FROM_COMMODITIES${accountId}", true)
    }

    private fun isCocoaRemovedFromCommodities(accountId: Int): Boolean {
        return sharedPreferencesManager.getBoolean("$SHARED_PREF_KEY_IS_COCOA_REMOVED_FROM_COMMODITIES$accountId", false)
    }

    private fun setDelayedSharesRenamed(accountId: Int) {
        sharedPreferencesManager.putBoolean("$SHARED_PREF_KEY_ARE_DELAYED_SHARES_RENAMED${accountId}", true)
    }

    private fun areDelayedSharesRenamed(accountId: Int): Boolean {
        return sharedPreferencesManager.getBoolean("$SHARED_PREF_KEY_ARE_DELAYED_SHARES_RENAMED$accountId", false)
    }

    private fun setWatchlistRemovedFixingPositionsOrder() {
        // Unlike the other flags, this one is shared by all accounts.
        sharedPreferencesManager.putBoolean(SHARED_PREF_KEY_ARE_WATCHLISTS_REMOVED_FIXING_POSITIONS_ORDER, true)
    }

    private fun areWatchlistRemovedFixingPositionsOrder(): Boolean {
        return sharedPreferencesManager.getBoolean(SHARED_PREF_KEY_ARE_WATCHLISTS_REMOVED_FIXING_POSITIONS_ORDER, false)
    }

    suspend fun clear() {
        setDefaultCurrentWatchlistPosition()
    }
}
