package com.garbelix.app.managers

import com.garbelix.app.R
import com.garbelix.app.io.db.watchlists.Watchlist
import com.garbelix.app.io.db.watchlists.WatchlistSymbol
import com.garbelix.app.utils.ResourcesProvider

// This file is one excerpt of the class MarketsManager. It holds the code that
// creates the shares watchlist for the account, when it is not already there.
//
// Members used here, declared in other parts of the class:
//   val symbolManager: SymbolManager
//   val accountManager: AccountManager
//   val watchlistsRepository: WatchlistsRepository
//   val watchlistSymbolsRepository: WatchlistSymbolsRepository
//   val watchlists: List<Watchlist>
//   fun addToSymbolsIfPresent(list: List<WatchlistSymbol>, symbol: WatchlistSymbol, ...): List<WatchlistSymbol>
//   private suspend fun addSharesSymbolsIfDelayedSharesAreRemoved(): Set<String>
class MarketsManager : BaseManager() {

    /**
     * Returns an empty set for Brazil accounts. Otherwise it creates the shares watchlist only
     * when the account has stored watchlists and none is named like the shares text. In every
     * other case it hands off to addSharesSymbolsIfDelayedSharesAreRemoved.
     */
    private suspend fun addOrFixShares(): Set<String> {
        val isBrazil = accountManager.isBrazil(true)

        return if (isBrazil) {
            emptySet()
        } else {
            val sharesText = ResourcesProvider.getString(R.string.text_shares)
            val accountId = accountManager.account.accountId

            val watchlistList = watchlistsRepository.getAll()[accountId]

            // The name match ignores case. A null entry for the account goes to the else branch,
            // so no shares list is created there.
            if (watchlistList != null && watchlistList.none { it.name.equals(sharesText, true) }) {
                addSharesIfNotYetAdded()
            } else {
                addSharesSymbolsIfDelayedSharesAreRemoved()
            }
        }
    }

    /**
     * Repeats the Brazil and name checks itself, so it is also safe to call without
     * addOrFixShares. Returns the symbol ids placed in the new list, or an empty set when nothing
     * was created.
     */
    private suspend fun addSharesIfNotYetAdded(): Set<String> {
        if (accountManager.isBrazil(true)) {
            return emptySet()
        }

        val sharesText = ResourcesProvider.getString(R.string.text_shares)
        // An account with no entry in the repository gets no shares list.
        val watchlists = watchlistsRepository.getAll()[accountManager.account.accountId] ?: return emptySet()
        if (watchlists.any { it.name.equals(sharesText, true) }) {
            return emptySet()
        }

        // The id is one past the repository's last id. The position comes from this.watchlists,
        // not from the repository list above. last() throws when this.watchlists is empty.
        val nextId = watchlistsRepository.getLastId() + 1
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
            // Positions come from the size of the list returned by the previous call, so the order
            // of calls fixes the order of positions. The first ten names ask getSymbolSBName with
            // false and the last ten with true. ADS.GE and BMW.GE are asked for with both flags.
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
            // These names go in as symbol ids unchanged.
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
        // When no symbol went in, nothing is stored and the watchlist is dropped.
        return if (sharesSymbols.isEmpty()) {
            emptySet()
        } else {
            // The watchlist is stored before its symbols, and moveLast runs only after both are
            // stored.
            watchlistsRepository.add(sharesWatchlist)
            sharesWatchlist.symbols.forEach { item -> watchlistSymbolsRepository.add(item, false) }
            watchlistsRepository.moveLast(accountManager.account.accountId, 3)

            // Converting to a set collapses repeated symbol ids.
            sharesSymbols.map { it.symbolId }.toSet()
        }
    }
}
