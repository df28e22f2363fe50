package com.garbelix.app.managers

import com.garbelix.app.io.db.watchlists.Watchlist
import com.garbelix.app.ui.logged_in.markets.CustomTabLayoutMediator

class MarketsManager : BaseManager() {

    private var currentSelectedWatchlistName = CustomTabLayoutMediator.currentWatchlistNameInitialValue

    suspend fun addNewWatchlist(name: String): Int {
        val accountId = accountManager.account.accountId
        val lastId = watchlistsRepository.getLastId()
        // last() throws if there are no watchlists.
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
        currentSelectedWatchlistName = watchlists.last().name
        return newPosition
    }

    suspend fun renameWatchlist(name: String): Int {
        val currentWatchlist = getCurrentWatchlist()
        currentWatchlist.name = name
        watchlistsRepository.update(currentWatchlist)
        currentSelectedWatchlistName = name
        return currentWatchlist.position
    }

    suspend fun changeVisibility(): Boolean {
        val currentWatchlist = getCurrentWatchlist()
        currentWatchlist.visible = !currentWatchlist.visible
        watchlistsRepository.update(currentWatchlist)
        subscribingManager.refreshSubscriptions()
        return currentWatchlist.visible
    }

    suspend fun deleteWatchlist(): Int {
        val currentWatchlist = getCurrentWatchlist()
        watchlistsRepository.delete(currentWatchlist)
        watchlistSymbolsRepository.deleteAll(currentWatchlist.id)
        // Deleting position 0 selects position 1; any other position selects the one before it, so
        // deleting 3 selects 2.
        val position = if (currentWatchlist.position == 0) 1 else currentWatchlist.position - 1
        subscribingManager.refreshSubscriptions()
        // If no watchlist sits at that position, the selection falls back to the initial name.
        currentSelectedWatchlistName = watchlists.firstOrNull {
            it.position == position
        }?.name ?: CustomTabLayoutMediator.currentWatchlistNameInitialValue
        return position
    }

    fun canAddOneMoreWatchlist(): Boolean {
        return watchlists.size < 12
    }

    fun canAddOneMoreWatchlistSymbol(selectedSymbolsCount: Int = 0): Boolean {
        // Pending selections count toward the cap: 28 stored plus 2 selected is 30, which is
        // refused.
        return currentWatchlistSymbols.count() + selectedSymbolsCount < 30
    }

    fun getWatchlistName(): String {
        return getCurrentWatchlist().name
    }

    fun isWatchlistRenamable(): Boolean {
        return getCurrentWatchlist().renameable
    }

    fun isWatchlistVisible(): Boolean {
        return getCurrentWatchlist().visible
    }

    fun isWatchlistInvisible(): Boolean {
        return !getCurrentWatchlist().visible
    }

    fun isWatchlistDeletable(): Boolean {
        // Only a deletable watchlist can go, and never the last visible one
        val visibleCount = watchlists.count { it.visible }
        return getCurrentWatchlist().deletable && visibleCount > 1
    }

    fun isOnlyOneVisible(): Boolean {
        return watchlists.count { it.visible } == 1
    }

    suspend fun revertWatchlistsToDefault() {
        // Symbols are cleared per watchlist id before the watchlists that hold those ids are
        // removed.
        watchlists.forEach { watchlistSymbolsRepository.deleteAll(it.id) }
        watchlistsRepository.deleteAll(accountManager.account.accountId)
        setDefaultWatchlists()
    }

    suspend fun deleteAllWatchlistsAndSymbols() {
        // This runs once. The flag is set only after both deletes finish, so a failed delete is
        // retried on the next call.
        if (areWatchlistRemovedFixingPositionsOrder()) {
            return
        }
        watchlistsRepository.deleteAll()
        watchlistSymbolsRepository.deleteAll()
        setWatchlistRemovedFixingPositionsOrder()
    }

}
