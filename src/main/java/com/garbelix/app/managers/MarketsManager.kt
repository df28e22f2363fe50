package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.db.watchlists.Watchlist
import com.garbelix.app.io.db.watchlists.WatchlistSymbol
import com.garbelix.app.io.db.watchlists.WatchlistSymbolsRepository
import com.garbelix.app.io.db.watchlists.WatchlistsRepository
import com.garbelix.app.ui.logged_in.markets.CustomTabLayoutMediator
import dagger.hilt.android.EntryPointAccessors

class MarketsManager: BaseManager()
{
    val symbolManager: SymbolManager by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).symbolManager }
    val subscribingManager: SubscribingManager by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).subscribingManager }
    val accountManager: AccountManager by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).accountManager }
    val chartManager: ChartManager by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).chartManager }
    val sharedPreferencesManager: SharedPreferencesManager by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).sharedPreferencesManager }

    val watchlistsRepository: WatchlistsRepository by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).watchlistsRepository }
    val watchlistSymbolsRepository: WatchlistSymbolsRepository by lazy{ EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.MarketsManagerEntryPoint::class.java).watchlistSymbolsRepository }
    private var currentSelectedWatchlistName = CustomTabLayoutMediator.currentWatchlistNameInitialValue
    fun getCurrentSelectedWatchlistName(): String{return currentSelectedWatchlistName}
    fun setCurrentSelectedWatchlistName(currentSelectedWatchlistName: String){this.currentSelectedWatchlistName = currentSelectedWatchlistName}

    private var areWatchlistsInEditableMode = false
    fun getAreWatchlistsInEditableMode(): Boolean{return areWatchlistsInEditableMode}
    fun setAreWatchlistsInEditableMode(areWatchlistsInEditableMode: Boolean){this.areWatchlistsInEditableMode = areWatchlistsInEditableMode}

    suspend fun initialize()
    {
        watchlistsRepository.initialize()
        watchlistSymbolsRepository.initialize()
        // The merge reads both repositories, so it must follow both initialize calls.
        mergeWatchlistsAndWatchlistSymbols()
    }

    fun getDefaultCurrentWatchlistPosition(isLoggedIn: Boolean? = null): Int
    {
        // Returns position 0 when no watchlist name matches the default name.
        return getWatchlists().firstOrNull{it.name.equals(getDefaultCurrentWatchlistName(isLoggedIn), true)}?.position ?: 0
    }
    fun getDefaultCurrentWatchlistName(isLoggedIn: Boolean? = null): String
    {
        // The fallback is position 1 only when logged in and there are at least two watchlists.
        // For example, with three watchlists the default is position 1, and with one it is 0. A
        // null isLoggedIn defers to accountManager.
        val fallbackWatchlistPosition = if((isLoggedIn ?: accountManager.isLoggedIn) && getWatchlists().size > 1) 1 else 0
        return getWatchlists().firstOrNull{it.position == fallbackWatchlistPosition}?.name ?: CustomTabLayoutMediator.currentWatchlistNameInitialValue
    }
    suspend fun setDefaultCurrentWatchlistPosition(isLoggedIn: Boolean? = null)
    {
        currentSelectedWatchlistName = getDefaultCurrentWatchlistName(isLoggedIn)
    }

    // Refills each watchlist's symbols from the symbols repository
    fun mergeWatchlistsAndWatchlistSymbols()
    {
        // Clearing first keeps repeated merges from duplicating symbols. A watchlist id with no
        // entries in the symbols repository ends up with an empty list.
        for(watchlists in watchlistsRepository.all) {for (watchlist in watchlists.value) {watchlist.symbols.clear(); watchlist.symbols.addAll(watchlistSymbolsRepository.all[watchlist.id] ?: emptyList())} }
    }
    
    fun haveAnyWatchlists(): Boolean
    {
        return getWatchlists().isNotEmpty()
    }
    fun getCurrentWatchlist(): Watchlist
    {
        // Names are matched case-insensitively: the selected name first, then the default name.
        // The "ERROR" watchlist is built on the spot and never added to the repository.
        return getWatchlists().firstOrNull{it.name.equals(currentSelectedWatchlistName, true)} ?: getWatchlists().firstOrNull{it.name.equals(getDefaultCurrentWatchlistName(), true)} ?: Watchlist(0, accountManager.account.accountId,"ERROR", 0, false, true, false)
    }
    fun getCurrentWatchlistSymbols(): List<WatchlistSymbol>
    {
        return getCurrentWatchlist().symbols
    }
    fun getCurrentWatchlistSymbolIds(): List<String>
    {
        val watchlistSymbolIds = mutableListOf<String>()
        getCurrentWatchlistSymbols().forEach{watchlistSymbolIds.add(it.symbolId)}
        return watchlistSymbolIds
    }
    fun getWatchlistsSymbolIds(): List<String>
    {
        val watchlistSymbolIds = mutableListOf<String>()
        getWatchlistsSymbols().forEach{watchlistSymbolIds.add(it.symbolId)}
        return watchlistSymbolIds
    }
    fun getWatchlists(): List<Watchlist>
    {
        // Watchlists are keyed by account id. When logged out, or when the account has no entry, a
        // fresh empty list is returned.
        return if(accountManager.isLoggedIn) watchlistsRepository.all[accountManager.account.accountId] ?: mutableListOf() else mutableListOf()
    }

    fun getWatchlistsSymbols(): List<WatchlistSymbol>
    {
        val watchlistSymbols = mutableListOf<WatchlistSymbol>()
        // Reads the symbols repository directly, so the result does not depend on a prior merge
        // into watchlist.symbols.
        getWatchlists().forEach{watchlistSymbols.addAll(watchlistSymbolsRepository.all[it.id] ?: listOf())}
        return watchlistSymbols
    }

    suspend fun setDefaultWatchlists()
    {
        for(account in accountManager.tradingAccounts)
        {
            // Only accounts with no stored watchlists are seeded, so existing user watchlists are
            // left untouched.
            if(!watchlistsRepository.containsAccount(account.accountId))
            {
                for(watchlist in getDefaultWatchlists(account.accountId))
                {
                    watchlistsRepository.add(watchlist)
                    for(watchlistSymbol in watchlist.symbols) { watchlistSymbolsRepository.add(watchlistSymbol,  false) }
                }
                // These run only for accounts seeded just above.
                setCocoaRemovedFromCommodities(account.accountId)
                setDelayedSharesRenamed(account.accountId)
            }
        }
        // Corrections run before the default selection and the merge, so both see the corrected
        // watchlists. Subscriptions are refreshed last, once symbols are in place.
        doWatchlistCorrections(false)
        setDefaultCurrentWatchlistPosition()
        mergeWatchlistsAndWatchlistSymbols()
        subscribingManager.refreshSubscriptions()
    }

}
