package com.garbelix.app.managers

import com.garbelix.app.R
import com.garbelix.app.io.db.watchlists.Watchlist
import com.garbelix.app.io.db.watchlists.WatchlistSymbol
import com.garbelix.app.utils.ResourcesProvider

class MarketsManager : BaseManager() {

    private suspend fun getDefaultBrazilWatchlists(accountId: Int): List<Watchlist> {
        val increment = 1
        // Ids are taken in sequence after the highest stored id, and the four lists use lastId to
        // lastId + 3. For example, a last id of 10 gives ids 11, 12, 13 and 14. Nothing is saved
        // here, so these ids are only counted, not reserved.
        val lastId = watchlistsRepository.getLastId() + increment

        val symbols = mutableListOf<WatchlistSymbol>()
        val watchlist1 = Watchlist(lastId, accountId, ResourcesProvider.getString(R.string.text_my_list),
            0, false, true, false, symbols)
        watchlist1.symbols.addAll(symbols)

        var symbols2: List<WatchlistSymbol> = mutableListOf()

        val watchlist2 = Watchlist(lastId + increment, accountId, ResourcesProvider.getString(R.string.text_commodities),
            1, false, true, false, symbols2)

        val currenciesSymbolsString = listOf("Coffee", "Sugar", "Gasol", "LCrude", "Brent")

        val names = mutableListOf<String>()
        currenciesSymbolsString.forEach {
            names.addAll(symbolManager.getSymbolNextNames(it, false))
        }

        names.forEach { name ->
            if (symbolManager.allSymbolsAsMap[name] != null) {
                // Each position is the list size before this entry is added, so positions follow
                // the order the names were looked up.
                symbols2 = addToSymbolsIfPresent(symbols2, WatchlistSymbol(watchlist2.id, name, symbols2.size))
            }
        }

        symbols2 = getOnlyFirstOnes(symbols2, currenciesSymbolsString)

        watchlist2.symbols.addAll(symbols2)

        var symbols3: List<WatchlistSymbol> = mutableListOf()

         val watchlist3 = Watchlist(lastId + (increment * 2), accountId, ResourcesProvider.getString(R.string.text_currencies),
                2, false, true, false, symbols3)

        val currenciesSymbolsString2 = listOf("USDBRL", "EURUSD", "AUDUSD", "EURCHF", "EURGBP", "EURJPY", "GBPUSD", "USDCAD", "USDCHF", "USDJPY")
        val names2 = mutableListOf<String>()
        currenciesSymbolsString2.forEach {
            names2.addAll(symbolManager.getSymbolNextNames(it, false, true))
        }

        names2.forEach { name ->
            if (symbolManager.allSymbolsAsMap[name] != null) {
                symbols3 = addToSymbolsIfPresent(symbols3, WatchlistSymbol(watchlist3.id, name, symbols3.size), false)
            }
        }

        symbols3 = getOnlyFirstOnes(symbols3, currenciesSymbolsString2)

        watchlist3.symbols.addAll(symbols3)

        var symbols4: List<WatchlistSymbol> = mutableListOf()

        val watchlist4 = Watchlist(lastId + (increment * 3), accountId, ResourcesProvider.getString(R.string.text_indices),
                3, true, true, false, symbols4)

        val indicesString = listOf("UsaTec", "Jp225", "Ger40", "Usa500", "UsaInd", "UsaRus", "UK100", "Fra40")

        val names3 = mutableListOf<String>()
        indicesString.forEach {
            names3.addAll(symbolManager.getSymbolNextNames(it, false))
        }

        names3.forEach { name ->
            if (symbolManager.allSymbolsAsMap[name] != null) {
                symbols4 = addToSymbolsIfPresent(symbols4, WatchlistSymbol(watchlist4.id, name, symbols4.size))
            }
        }

        symbols4 = getOnlyFirstOnes(symbols4, indicesString)

        watchlist4.symbols.addAll(symbols4)

        return mutableListOf(watchlist1, watchlist2, watchlist3, watchlist4)
    }

    private suspend fun addCryptoIfNotYetAdded(): Set<String> {
        // Brazil accounts never get the crypto list.
        if (accountManager.isBrazil(true)) {
            return setOf()
        }
        val name = ResourcesProvider.getString(R.string.text_crypto)
        val watchlists = watchlistsRepository.getAll()[accountManager.account.accountId] ?: return setOf()
        // The match is against the localized name and ignores case. Any list the user has given
        // the same name blocks the crypto list from being added.
        if (!watchlists.any { it.name.equals(name, ignoreCase = true) }) {
            val increment = 1
            val lastId = watchlistsRepository.getLastId() + increment
            // last() throws if this.watchlists is empty, so at least one watchlist must already be
            // loaded.
            val position = this.watchlists.last().position + increment
            var symbols = mutableListOf<WatchlistSymbol>()
            val watchlist = Watchlist(lastId, accountManager.account.accountId, name, position,
                    isHidden = false, isChangeable = true, isLocked = false, symbols)

            // SB accounts store the name returned by getSymbolSBName instead of the plain name.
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
            // If none of the symbols resolve, nothing is stored, so the check runs again on the
            // next call.
            if (symbols.isEmpty()) {
                return setOf()
            }

            // The watchlist is stored before its symbols are.
            watchlistsRepository.add(watchlist)
            watchlist.symbols.forEach { watchlistSymbolsRepository.add(it, false) }
            watchlistsRepository.moveLast(accountManager.account.accountId, 2)

            // Returns the ids of the symbols added. An empty set means nothing was added.
            return symbols.map { it.symbolId }.toSet()
        }

        return setOf()
    }

    private suspend fun addCocoaIfNotYetAdded(): Set<String> {
        if (isCocoaRemovedFromCommodities(accountManager.account.accountId) || accountManager.isBrazil(true)) {
            return setOf()
        }
        val watchlists = watchlistsRepository.getAll()[accountManager.account.accountId] ?: return setOf()
        val watchlist = watchlists.firstOrNull { it.name.equals(ResourcesProvider.getString(R.string.text_commodities), ignoreCase = true) } ?: return setOf()
        // Any symbol whose id starts with "Cocoa" counts as already present, whatever its suffix.
        if (!watchlist.symbols.any { it.symbolId.startsWith("Cocoa") }) {
            var symbols = mutableListOf<WatchlistSymbol>()
            val names = if (accountManager.account.isSBAccount) {
                symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Cocoa", false))
            } else {
                symbolManager.getSymbolNextNames("Cocoa", false)
            }
            if (accountManager.account.isSBAccount) {
                // SB accounts also collect names for the variant returned with the flag set to
                // true.
                names.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Cocoa", true)))
            }
            names.forEach { name ->
                if (symbolManager.allSymbolsAsMap[name] != null) {
                    symbols = addToSymbolsIfPresent(symbols, WatchlistSymbol(watchlist.id, name, symbols.size), true)
                }
            }
            // If no Cocoa symbol resolves, nothing is written.
            if (symbols.isEmpty()) {
                return setOf()
            }

            val results = symbols.map { it.symbolId }.toSet()
            // Going through the set writes each symbol id once. Every one is added at position 0.
            results.forEach { watchlistSymbolsRepository.add(WatchlistSymbol(watchlist.id, it, 0), true) }

            return results
        }

        return setOf()
    }
}
