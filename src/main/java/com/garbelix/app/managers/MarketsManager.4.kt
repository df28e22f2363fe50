package com.garbelix.app.managers

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.R
import com.garbelix.app.io.db.watchlists.Watchlist
import com.garbelix.app.io.db.watchlists.WatchlistSymbol
import com.garbelix.app.io.db.watchlists.WatchlistSymbolsRepository
import com.garbelix.app.io.db.watchlists.WatchlistsRepository
import com.garbelix.app.utils.ResourcesProvider
import kotlinx.coroutines.CoroutineDispatcher

/**
 * Keeps everything up-to-date with markets available for trading and keeps track of selected
 * watchlist, see [BaseManager] for more info.
 */
class MarketsManager internal constructor(
    val accountManager: AccountManager,
    val symbolManager: SymbolManager,
    private val fundamentalManager: FundamentalManager,
    val subscribingManager: SubscribingManager,
    private val arePushNotificationsEnabled: () -> Boolean,
    val watchlistsRepository: WatchlistsRepository,
    val watchlistSymbolsRepository: WatchlistSymbolsRepository,
    private val sharedPreferencesManager: SharedPreferencesManager,
    private val ioDispatcher: CoroutineDispatcher
) : BaseManager() {

    suspend fun addWatchlistSymbols(symbolIds: Set<String>, skipMergeAndRefresh: Boolean = false) {
        // Read once, so the watchlist id and its symbols come from the same watchlist.
        val currentWatchlist = currentWatchlist
        val currentWatchlistSymbolIds = currentWatchlist.symbols.map { it.symbolId }.toSet()
        // Skips ids already in the watchlist. This match is case-sensitive, while
        // deleteWatchlistSymbol matches ids ignoring case.
        val newSymbols = symbolIds.filter { !currentWatchlistSymbolIds.contains(it) }
        newSymbols.forEach {
            watchlistSymbolsRepository.add(
                WatchlistSymbol(currentWatchlist.id, it, 0), true
            )
        }
        // When skipped, the new rows are stored but watchlists are not merged and subscriptions
        // are not refreshed.
        if (skipMergeAndRefresh) return
        mergeWatchlistsAndWatchlistSymbols()
        subscribingManager.refreshSubscriptions()
    }

    suspend fun deleteWatchlistSymbol(symbolId: String) {
        val currentWatchlist = currentWatchlist
        val watchlistSymbol = currentWatchlist.symbols.find {
            it.symbolId.equals(symbolId, ignoreCase = true)
        }
        watchlistSymbol?.let {
            if (currentWatchlist.name.equals(
                    ResourcesProvider.getString(R.string.text_commodities), ignoreCase = true
                ) && it.symbolId.startsWith("Cocoa", ignoreCase = true)
            ) {
                // Removing a Cocoa symbol from the commodities watchlist is recorded for the
                // current account.
                setCocoaRemovedFromCommodities(accountManager.account.accountId)
            }
            watchlistSymbolsRepository.delete(currentWatchlist.id, it)
        }
        // Merge and refresh run even when no symbol matched symbolId.
        mergeWatchlistsAndWatchlistSymbols()
        subscribingManager.refreshSubscriptions()
    }

    suspend fun moveWatchlistSymbol(fromPosition: Int, toPosition: Int) {
        // Reads the watchlist id from the entry at toPosition, so toPosition must be a valid index
        // in the current watchlist's symbols or this throws.
        val currentWatchlistsSymbol = currentWatchlist.symbols[toPosition]
        watchlistSymbolsRepository.move(currentWatchlistsSymbol.watchlistId, fromPosition, toPosition)
        // persist watchlist order
        val symbolsPositions = watchlistSymbolsRepository.getAll()[currentWatchlistsSymbol.watchlistId]
        // If the repository has no entry for this watchlist, no order is persisted.
        symbolsPositions?.let { watchlistsRepository.updateSymbolsPositions(accountManager.account.accountId, currentWatchlistsSymbol.watchlistId, it) }
    }

    suspend fun getDefaultWatchlists(accountId: Int): List<Watchlist> {
        val account = accountManager.account
        // SB accounts get SB defaults even when Brazil symbols would also apply.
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
     * Adds [watchlistSymbol] to [symbolsList] when its symbol is known and not marked as unavailable;
     * with [onlyTradable] it must also be available and not expired.
     */
    private fun addToSymbolsIfPresent(symbolsList: MutableList<WatchlistSymbol>, watchlistSymbol: WatchlistSymbol, onlyTradable: Boolean = false): MutableList<WatchlistSymbol> {
        val symbol = symbolManager.getAllSymbolsAsMap()[watchlistSymbol.symbolId]
        // Symbols that are unknown or have trade type NOT_AVAILABLE are always dropped.
        if (symbol != null && symbol.tradeType != ATPlatformMessages.TradeTypeProto.NOT_AVAILABLE) {
            if (onlyTradable && !symbol.isNotAvailable() && !symbol.hasSymbolExpired()) {
                symbolsList.add(watchlistSymbol)
            } else if (!onlyTradable) {
                symbolsList.add(watchlistSymbol)
            }
        }
        return symbolsList
    }
}
