package com.garbelix.app.managers

import com.garbelix.app.R
import com.garbelix.app.io.db.watchlists.Watchlist
import com.garbelix.app.io.db.watchlists.WatchlistSymbol
import com.garbelix.app.utils.ResourcesProvider

// This file shows part 6 of 9 of the class MarketsManager: the private suspend function that builds
// the default regular SB watchlists for an account. It uses these members, declared in other parts:
//   val symbolManager: SymbolManager
//   val watchlistsRepository: WatchlistsRepository
//   private fun addToSymbolsIfPresent(list: List<WatchlistSymbol>, watchlistSymbol: WatchlistSymbol, onlyTradable: Boolean = false): MutableList<WatchlistSymbol>
class MarketsManager : BaseManager() {

    /**
     * Builds the default watchlists for accountId in display order: my list, forex, crypto,
     * shares, indices, commodities and futures. Crypto and shares are left out when none of their
     * symbols are kept. The other lists are always returned, even when they hold no symbols. Ids
     * start at the repository's last id plus one, and the order values start at 0.
     */
    private suspend fun getDefaultRegularSBWatchlists(accountId: Int): MutableList<Watchlist> {
        // Every id below is lastIndex plus an offset. For example, if lastIndex is 10, then my
        // list is 11, forex is 12, crypto is 13 and so on.
        val lastIndex = watchlistsRepository.getLastId()

        val list: MutableList<WatchlistSymbol> = mutableListOf()
        // My list is created empty, with id lastIndex + 1 and order 0.
        val myWatchlist = Watchlist(
            lastIndex + 1,
            accountId,
            ResourcesProvider.getString(R.string.text_my_list),
            0,
            isDefault = false,
            isEditable = true,
            isEmpty = false,
            symbols = list
        )
        myWatchlist.symbols.addAll(list)

        var list2: MutableList<WatchlistSymbol> = mutableListOf()
        val forexWatchlist = Watchlist(
            lastIndex + 2,
            accountId,
            ResourcesProvider.getString(R.string.text_forex),
            1,
            isDefault = false,
            isEditable = true,
            isEmpty = false,
            symbols = list2
        )
        // Each symbol's position is the list's current size. Positions therefore count only the
        // symbols kept so far, so a skipped symbol leaves no gap. The returned list replaces list2
        // so that the next position sees it.
        list2 = addToSymbolsIfPresent(
            list2,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("EURUSD", false),
                list2.size
            )
        )
        list2 = addToSymbolsIfPresent(
            list2,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("GBPUSD", false),
                list2.size
            )
        )
        list2 = addToSymbolsIfPresent(
            list2,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("USDJPY", false),
                list2.size
            )
        )
        list2 = addToSymbolsIfPresent(
            list2,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("USDCHF", false),
                list2.size
            )
        )
        list2 = addToSymbolsIfPresent(
            list2,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("USDCAD", false),
                list2.size
            )
        )
        list2 = addToSymbolsIfPresent(
            list2,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("NZDUSD", false),
                list2.size
            )
        )
        list2 = addToSymbolsIfPresent(
            list2,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("EUDGBP", false),
                list2.size
            )
        )
        list2 = addToSymbolsIfPresent(
            list2,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("EURJPY", false),
                list2.size
            )
        )
        list2 = addToSymbolsIfPresent(
            list2,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("GBPJPY", false),
                list2.size
            )
        )
        list2 = addToSymbolsIfPresent(
            list2,
            WatchlistSymbol(
                forexWatchlist.id,
                symbolManager.getSymbolSBName("AUDUSD", false),
                list2.size
            )
        )

        forexWatchlist.symbols.addAll(list2)

        var list3: MutableList<WatchlistSymbol> = mutableListOf()
        val cryptoWatchlist = Watchlist(
            lastIndex + 3,
            accountId,
            ResourcesProvider.getString(R.string.text_crypto),
            2,
            isDefault = false,
            isEditable = true,
            isEmpty = false,
            symbols = list3
        )
        list3 = addToSymbolsIfPresent(
            list3,
            WatchlistSymbol(
                cryptoWatchlist.id,
                symbolManager.getSymbolSBName("BTCUSD", false),
                list3.size
            )
        )
        list3 = addToSymbolsIfPresent(
            list3,
            WatchlistSymbol(
                cryptoWatchlist.id,
                symbolManager.getSymbolSBName("ETHUSD", false),
                list3.size
            )
        )
        list3 = addToSymbolsIfPresent(
            list3,
            WatchlistSymbol(
                cryptoWatchlist.id,
                symbolManager.getSymbolSBName("LTCUSD", false),
                list3.size
            )
        )
        list3 = addToSymbolsIfPresent(
            list3,
            WatchlistSymbol(
                cryptoWatchlist.id,
                symbolManager.getSymbolSBName("SOLUSD", false),
                list3.size
            )
        )
        list3 = addToSymbolsIfPresent(
            list3,
            WatchlistSymbol(
                cryptoWatchlist.id,
                symbolManager.getSymbolSBName("ADAUSD", false),
                list3.size
            )
        )
        cryptoWatchlist.symbols.addAll(list3)
        // This must be read after all crypto symbols have been tried. It decides both whether
        // crypto is returned and how every later id and order is shifted.
        val cryptoIsEmpty = list3.isEmpty()

        var list4: MutableList<WatchlistSymbol> = mutableListOf()
        // When crypto is dropped, shares moves down one step so the ids and orders stay
        // contiguous. For example, with lastIndex 10 and crypto empty, shares gets id 13 and order
        // 2 instead of 14 and 3.
        val sharesWatchlist = Watchlist(
            lastIndex + 4 - if (cryptoIsEmpty) 1 else 0,
            accountId,
            ResourcesProvider.getString(R.string.text_shares),
            3 - if (cryptoIsEmpty) 1 else 0,
            isDefault = false,
            isEditable = true,
            isEmpty = false,
            symbols = list4
        )

        // Each call passes the base name with false and then with true to getSymbolSBName. The
        // later ".GE" names are added with true as well as with false, so both variants can appear
        // in the list.
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("AAPL.US", false),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("GOOGL.US", false),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("META.US", false),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("MSFT.US", false),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("TSLA.US", false),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("MA.US", false),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("NKE.US", false),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("NVDA.US", false),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("ADS.GE", false),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("BMW.GE", false),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("ADS.GE", true),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("BMW.GE", true),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("ALV.GE", true),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("SIE.GE", true),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("AIR.FR", true),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("OR.FR", true),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("MC.FR", true),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("RDSA.UK", true),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("BARC.UK", true),
                list4.size
            )
        )
        list4 = addToSymbolsIfPresent(
            list4,
            WatchlistSymbol(
                sharesWatchlist.id,
                symbolManager.getSymbolSBName("HSBA.UK", true),
                list4.size
            )
        )
        sharesWatchlist.symbols.addAll(list4)
        // This is taken after the last shares symbol, for the same reason as cryptoIsEmpty.
        val sharesIsEmpty = list4.isEmpty()

        var list5: MutableList<WatchlistSymbol> = mutableListOf()
        // Every later list subtracts one for each dropped list before it. For example, with
        // lastIndex 10 and both crypto and shares empty, indices gets id 13 and order 2,
        // commodities gets 14 and 3, and futures gets 15 and 4. This keeps the ids and orders of
        // the returned lists consecutive.
        val indicesWatchlist = Watchlist(
            lastIndex + 5 - (if (sharesIsEmpty) 1 else 0) - (if (cryptoIsEmpty) 1 else 0),
            accountId,
            ResourcesProvider.getString(R.string.text_indices),
            4 - (if (sharesIsEmpty) 1 else 0) - (if (cryptoIsEmpty) 1 else 0),
            isDefault = false,
            isEditable = true,
            isEmpty = false,
            symbols = list5
        )
        list5 = addToSymbolsIfPresent(
            list5,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("Ger40", false),
                list5.size
            )
        )
        list5 = addToSymbolsIfPresent(
            list5,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("UsaInd", false),
                list5.size
            )
        )
        list5 = addToSymbolsIfPresent(
            list5,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("Usa500", false),
                list5.size
            )
        )
        list5 = addToSymbolsIfPresent(
            list5,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("UsaTec", false),
                list5.size
            )
        )
        list5 = addToSymbolsIfPresent(
            list5,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("Bra50", false),
                list5.size
            )
        )
        list5 = addToSymbolsIfPresent(
            list5,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("Fra40", false),
                list5.size
            )
        )
        list5 = addToSymbolsIfPresent(
            list5,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("UK100", false),
                list5.size
            )
        )
        list5 = addToSymbolsIfPresent(
            list5,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("Esp50", false),
                list5.size
            )
        )
        list5 = addToSymbolsIfPresent(
            list5,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("Euro50", false),
                list5.size
            )
        )
        list5 = addToSymbolsIfPresent(
            list5,
            WatchlistSymbol(
                indicesWatchlist.id,
                symbolManager.getSymbolSBName("HKInd", false),
                list5.size
            )
        )
        indicesWatchlist.symbols.addAll(list5)

        var list6: MutableList<WatchlistSymbol> = mutableListOf()
        val commoditiesWatchlist = Watchlist(
            lastIndex + 6 - (if (sharesIsEmpty) 1 else 0) - (if (cryptoIsEmpty) 1 else 0),
            accountId,
            ResourcesProvider.getString(R.string.text_commodities),
            5 - (if (sharesIsEmpty) 1 else 0) - (if (cryptoIsEmpty) 1 else 0),
            isDefault = false,
            isEditable = true,
            isEmpty = false,
            symbols = list6
        )
        // getSymbolNextNames turns one SB name into a list of names. Every one of those names is
        // tried below.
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
        // cocoaNames is the same list object as cocoaNameContinuous, not a copy. The addAll on the
        // next line appends the names for the true variant to that list.
        val cocoaNames = cocoaNameContinuous
        cocoaNames.addAll(cocoaNameMicro)

        // A name is added only when it is a key in getAllSymbolsAsMap(). Names with no entry there
        // are skipped before the helper is called.
        for (sbName in cocoaNames) {
            val symbolAll = symbolManager.getAllSymbolsAsMap().get(sbName)
            if (symbolAll != null) {
                // Only the cocoa names pass onlyTradable = true. Every other call here uses the
                // default of false.
                list6 = addToSymbolsIfPresent(
                    list6,
                    WatchlistSymbol(
                        commoditiesWatchlist.id,
                        sbName,
                        list6.size
                    ),
                    true
                )
            }
        }

        // GOLD, SILVER, LCrude and Brent come after the cocoa names. Their positions continue from
        // however many cocoa names were kept.
        list6 = addToSymbolsIfPresent(
            list6,
            WatchlistSymbol(
                commoditiesWatchlist.id,
                symbolManager.getSymbolSBName("GOLD", false),
                list6.size
            )
        )
        list6 = addToSymbolsIfPresent(
            list6,
            WatchlistSymbol(
                commoditiesWatchlist.id,
                symbolManager.getSymbolSBName("SILVER", false),
                list6.size
            )
        )
        list6 = addToSymbolsIfPresent(
            list6,
            WatchlistSymbol(
                commoditiesWatchlist.id,
                symbolManager.getSymbolSBName("LCrude", false),
                list6.size
            )
        )
        list6 = addToSymbolsIfPresent(
            list6,
            WatchlistSymbol(
                commoditiesWatchlist.id,
                symbolManager.getSymbolSBName("Brent", false),
                list6.size
            )
        )

        // For each base name, the names from both getSymbolSBName variants are gathered first. The
        // loop below then adds them in this exact order, so the list order sets their positions.
        val gasDayNames = mutableListOf<String>()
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

        // The same map-key filter as the cocoa loop is used here, but without onlyTradable.
        for (sbName in gasDayNames) {
            val symbolAll = symbolManager.getAllSymbolsAsMap().get(sbName)
            if (symbolAll != null) {
                list6 = addToSymbolsIfPresent(
                    list6,
                    WatchlistSymbol(
                        commoditiesWatchlist.id,
                        sbName,
                        list6.size
                    )
                )
            }
        }
        commoditiesWatchlist.symbols.addAll(list6)

        var list7: MutableList<WatchlistSymbol> = mutableListOf()
        // The futures id and order follow commodities and use the same shift for dropped lists.
        val futuresWatchlist = Watchlist(
            lastIndex + 7 - (if (sharesIsEmpty) 1 else 0) - (if (cryptoIsEmpty) 1 else 0),
            accountId,
            ResourcesProvider.getString(R.string.text_futures),
            6 - (if (sharesIsEmpty) 1 else 0) - (if (cryptoIsEmpty) 1 else 0),
            isDefault = false,
            isEditable = true,
            isEmpty = false,
            symbols = list7
        )
        // The names are collected in call order, and the loop adds them in that order. If two
        // calls return the same name, each copy is offered to addToSymbolsIfPresent.
        val futuresNames = mutableListOf<String>()
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Ger40", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Ger40", false)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("UsaInd", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("UsaInd", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Usa500", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Usa500", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("UsaTec", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("UsaTec", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Bra50", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Bra50", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Fra40", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Fra40", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("UK100", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("UK100", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Esp50", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Esp50", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Euro50", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Euro50", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Jp225", true)))
        futuresNames.addAll(symbolManager.getSymbolNextNames(symbolManager.getSymbolSBName("Jp225", true)))
        // Each name is looked up in getAllSymbolsAsMap() before it is offered to the helper. A
        // name that is not in the map is skipped.
        for (sbName in futuresNames) {
            val symbolAll = symbolManager.getAllSymbolsAsMap().get(sbName)
            if (symbolAll != null) {
                list7 = addToSymbolsIfPresent(
                    list7,
                    WatchlistSymbol(
                        futuresWatchlist.id,
                        sbName,
                        list7.size
                    )
                )
            }
        }
        futuresWatchlist.symbols.addAll(list7)

        // The order in which lists are added here must match the ids and orders given above.
        // Crypto and shares are added only when they are not empty, and that is exactly the
        // condition the later offsets subtract for.
        val watchlists = mutableListOf<Watchlist>()
        watchlists.add(myWatchlist)
        watchlists.add(forexWatchlist)
        if (!cryptoIsEmpty) watchlists.add(cryptoWatchlist)
        if (!sharesIsEmpty) watchlists.add(sharesWatchlist)
        watchlists.add(indicesWatchlist)
        watchlists.add(commoditiesWatchlist)
        watchlists.add(futuresWatchlist)

        return watchlists
    }
}
