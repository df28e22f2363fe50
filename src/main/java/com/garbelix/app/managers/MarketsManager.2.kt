package com.garbelix.app.managers

import com.garbelix.app.io.db.watchlists.Watchlist
import com.garbelix.app.utils.BuildUtils

class MarketsManager : BaseManager() {

    suspend fun doWatchlistCorrections(withMerge: Boolean = false) {

        // Automation builds skip every correction, including the crypto, cocoa and share
        // additions.
        if (BuildUtils.isAutomation()) {
            return
        }
        var anyChangeInSymbolValidity = false

        val watchlists = watchlistsRepository.getAll()
        watchlists[accountManager.account.accountId]?.forEach { watchlist ->
            watchlist.symbols.forEach { watchlistSymbol ->
                val symbol = symbolManager.allSymbolsAsMap[watchlistSymbol.symbolId]

                // Remove if no longer available or expired
                if (symbol?.isNotAvailable() == true || symbol?.hasSymbolExpired() == true) {
                    // A symbol missing from allSymbolsAsMap gives null, so both checks are false
                    // and the entry is kept.
                    watchlistSymbolsRepository.delete(watchlistSymbol.watchlistId, watchlistSymbol)
                    anyChangeInSymbolValidity = true
                }
            }
        }

        val addedSymbolIdsCrypto = addCryptoIfNotYetAdded()
        val addedSymbolsIdsCocoa = addCocoaIfNotYetAdded()
        val addedOrFixedSymbolIdsShares = addOrFixShares()
        val allAddedOrFixedSymbolIds =
                (addedSymbolIdsCrypto + addedSymbolsIdsCocoa + addedOrFixedSymbolIdsShares)
                        .toList()

        // Merging runs only when requested and something was deleted, added or fixed.
        if (withMerge && (anyChangeInSymbolValidity || allAddedOrFixedSymbolIds.isNotEmpty())) {
            mergeWatchlistsAndWatchlistSymbols()
        }

        if (allAddedOrFixedSymbolIds.isNotEmpty()) {
            // Only the ids added or fixed here get fresh sessions and prices.
            symbolManager.updateSymbolTradingSessionsAndLastPrices(allAddedOrFixedSymbolIds)
        }
    }

    suspend fun getAllDefaultWatchlistSymbolIdsWhenFirstTimeInitialization(): List<String> {

        val listOfSymbolObjIds = mutableListOf<String>()
        val accountId = accountManager.account.accountId

        // An account that already has watchlists is not a first-time initialization, so the result
        // is empty.
        if (watchlistsRepository.containsAccount(accountId)) return listOfSymbolObjIds

        val listOfDefaultWatchlists = mutableListOf<Watchlist>()
        if (accountManager.account.isSBAccount()) {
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
}
