package com.garbelix.app.managers

import com.garbelix.app.R
import com.garbelix.app.io.db.watchlists.Watchlist
import com.garbelix.app.io.db.watchlists.WatchlistSymbol
import com.garbelix.app.utils.ResourcesProvider

// This file shows part 5 of 9 of the MarketsManager class. It builds the default regular watchlists
// for an account: my list, forex, crypto, shares, indices, commodities and futures.
// Members used here that are declared in other parts of the class:
//   val symbolManager: SymbolManager
//   val watchlistsRepository: WatchlistsRepository
//   private fun addToSymbolsIfPresent(list: List<WatchlistSymbol>, watchlistSymbol: WatchlistSymbol, onlyTradable: Boolean): List<WatchlistSymbol>
//     (onlyTradable has a default value)
class MarketsManager : BaseManager() {

    /**
     * Builds the default lists for accountId with ids from lastId + 1 upward and positions from 0
     * upward. Only crypto and shares are dropped when they end up empty, so the returned lists
     * always have consecutive ids and positions. My list, forex, indices, commodities and futures
     * are always returned, even with no symbols.
     */
    private suspend fun getDefaultRegularWatchlists(accountId: Int): List<Watchlist> {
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
        var forexSymbols: List<WatchlistSymbol> = forexList
        // Each position is the list size at the time of the call, so a symbol that is not added
        // leaves no gap. If GBPUSD is not added, USDJPY gets position 1.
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
        var cryptoSymbols: List<WatchlistSymbol> = cryptoList
        cryptoSymbols = addToSymbolsIfPresent(cryptoSymbols, WatchlistSymbol(crypto.id, "BTCUSD", cryptoSymbols.size))
        cryptoSymbols = addToSymbolsIfPresent(cryptoSymbols, WatchlistSymbol(crypto.id, "ETHUSD", cryptoSymbols.size))
        cryptoSymbols = addToSymbolsIfPresent(cryptoSymbols, WatchlistSymbol(crypto.id, "LTCUSD", cryptoSymbols.size))
        cryptoSymbols = addToSymbolsIfPresent(cryptoSymbols, WatchlistSymbol(crypto.id, "SOLUSD", cryptoSymbols.size))
        cryptoSymbols = addToSymbolsIfPresent(cryptoSymbols, WatchlistSymbol(crypto.id, "ADAUSD", cryptoSymbols.size))
        crypto.symbols.addAll(cryptoSymbols)
        // An empty list is left out, so the ids and positions of the following lists move up by one
        val cryptoEmpty = if (cryptoSymbols.isEmpty()) 1 else 0

        val sharesList = ArrayList<WatchlistSymbol>()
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
        var sharesSymbols: List<WatchlistSymbol> = sharesList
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
        val sharesEmpty = if (sharesSymbols.isEmpty()) 1 else 0

        val indicesList = ArrayList<WatchlistSymbol>()
        // Both crypto and shares can be left out, so both offsets are subtracted. With lastId = 10
        // and both empty, indices get id 13 and position 2.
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
        var indicesSymbols: List<WatchlistSymbol> = indicesList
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
        // Commodities and futures take the same two offsets as indices, because indices are never
        // left out.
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
        var commoditiesSymbols: List<WatchlistSymbol> = commoditiesList
        // Names returned here are only added when allSymbolsAsMap holds them. These come first in
        // the list, and this is the only commodity call that passes true for onlyTradable.
        for (name in symbolManager.getSymbolNextNames("Cocoa", false)) {
            if (symbolManager.allSymbolsAsMap[name] != null) {
                commoditiesSymbols = addToSymbolsIfPresent(
                    commoditiesSymbols,
                    WatchlistSymbol(commodities.id, name, commoditiesSymbols.size),
                    true
                )
            }
        }
        // Commodity order is Cocoa names first, then these four fixed symbols, then the names
        // collected below. Reordering these calls changes the stored positions.
        commoditiesSymbols = addToSymbolsIfPresent(commoditiesSymbols, WatchlistSymbol(commodities.id, "GOLD", commoditiesSymbols.size))
        commoditiesSymbols = addToSymbolsIfPresent(commoditiesSymbols, WatchlistSymbol(commodities.id, "SILVER", commoditiesSymbols.size))
        commoditiesSymbols = addToSymbolsIfPresent(commoditiesSymbols, WatchlistSymbol(commodities.id, "LCrude", commoditiesSymbols.size))
        commoditiesSymbols = addToSymbolsIfPresent(commoditiesSymbols, WatchlistSymbol(commodities.id, "Brent", commoditiesSymbols.size))
        // Names are gathered in this order before any is added, so their positions follow the
        // order of the base names listed here.
        val commodityNames = ArrayList<String>()
        commodityNames.addAll(symbolManager.getSymbolNextNames("NGas", false))
        commodityNames.addAll(symbolManager.getSymbolNextNames("Coffee", false))
        commodityNames.addAll(symbolManager.getSymbolNextNames("Corn", false))
        commodityNames.addAll(symbolManager.getSymbolNextNames("Soybns", false))
        commodityNames.addAll(symbolManager.getSymbolNextNames("Sugar", false))
        commodityNames.addAll(symbolManager.getSymbolNextNames("Wheat", false))
        // Each name is checked against allSymbolsAsMap before the add. The add call here uses the
        // default onlyTradable, unlike the Cocoa loop.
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
        var futuresSymbols: List<WatchlistSymbol> = futuresList
        // Here getSymbolNextNames takes only the base name. The commodity calls above pass false
        // as a second argument.
        val futureNames = ArrayList<String>()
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
        // Futures take their positions in the order the base names are listed above. A name
        // missing from allSymbolsAsMap is skipped without leaving a gap.
        for (name in futureNames) {
            if (symbolManager.allSymbolsAsMap[name] != null) {
                futuresSymbols = addToSymbolsIfPresent(
                    futuresSymbols,
                    WatchlistSymbol(futures.id, name, futuresSymbols.size)
                )
            }
        }
        futures.symbols.addAll(futuresSymbols)

        // Lists are added in the same order as their positions. The two conditions must stay in
        // step with cryptoEmpty and sharesEmpty, or ids and positions will not match the returned
        // lists.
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
}
