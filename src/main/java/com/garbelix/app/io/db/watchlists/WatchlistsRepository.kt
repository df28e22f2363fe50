/*
 * Keeps an in-memory cache of watchlists grouped by account id and writes changes through to the
 * database DAO. initialize loads every stored row into per-account copy-on-write lists. Later
 * calls such as add, update, moveLast and delete change the cached objects and persist each change
 * through the DAO. Lookups by id scan every account's list, while the name-based contains checks
 * only the list of the watchlist's own account. The map starts empty, so the cache reflects stored
 * data only after initialize has run.
 */
package com.garbelix.app.io.db.watchlists

import androidx.sqlite.db.SupportSQLiteDatabase

import com.garbelix.app.io.db.ApplicationDatabase
import com.garbelix.app.io.db.BaseRepository

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class WatchlistsRepository : BaseRepository {

    /**
     * Taken from the database singleton when the repository is constructed.
     */
    private var watchlistDAO: WatchlistsDAO = ApplicationDatabase.getInstance().watchlistDAO()

    /**
     * Maps an account id to that account's watchlists. The concurrent map and copy-on-write lists
     * let iteration go on while other calls add or remove entries, and getAll returns this same
     * map.
     */
    private var allWatchlists: MutableMap<Int, CopyOnWriteArrayList<Watchlist>> = ConcurrentHashMap()

    override fun onCreate(database: SupportSQLiteDatabase) {
    }

    override fun onUpdate(database: SupportSQLiteDatabase, currentVersion: Int, newVersion: Int) {
    }

    suspend fun initialize() {
        // A fresh map means a repeated initialize does not duplicate rows. Every branch below ends
        // with the row in its account's list, and an absent or empty list is replaced with a new
        // one first.
        allWatchlists = ConcurrentHashMap()
        watchlistDAO.getAll().forEach {
            if (containsAccount(it.accountId)) {
                if (allWatchlists[it.accountId] != null) {
                    allWatchlists[it.accountId]!!.add(it)
                } else {
                    allWatchlists[it.accountId] = CopyOnWriteArrayList()
                    allWatchlists[it.accountId]!!.add(it)
                }
            } else {
                allWatchlists[it.accountId] = CopyOnWriteArrayList()
                allWatchlists[it.accountId]!!.add(it)
            }
        }
    }

    suspend fun add(watchlist: Watchlist) {
        // Duplicates are detected by case-insensitive name within the same account, so adding
        // "tech" after "Tech" under one account does nothing, not even a database insert.
        if (! contains(watchlist)) {
            val id = watchlistDAO.insert(watchlist)
            // The row id returned by the insert is narrowed from Long to Int.
            watchlist.id = id.toInt()

            if (containsAccount(watchlist.accountId)) {
                if (allWatchlists[watchlist.accountId] != null) {
                    if (! contains(watchlist)) {
                        allWatchlists[watchlist.accountId]!!.add(watchlist)
                    }
                } else {
                    allWatchlists[watchlist.accountId] = CopyOnWriteArrayList()
                    allWatchlists[watchlist.accountId]!!.add(watchlist)
                }
            } else {
                allWatchlists[watchlist.accountId] = CopyOnWriteArrayList()
                allWatchlists[watchlist.accountId]!!.add(watchlist)
            }
        }
    }

    suspend fun update(watchlist: Watchlist) {
        val accountWatchlists = allWatchlists[watchlist.accountId]
        if (accountWatchlists != null) {
            // The match relies on Watchlist equality. When nothing matches, neither the cache nor
            // the database changes.
            val idx = accountWatchlists.indexOf(watchlist)
            if (idx >= 0) {
                accountWatchlists[idx] = watchlist
                watchlistDAO.update(watchlist)
            }
        }
    }

    /**
     * Only symbols already in the cached watchlist get a new position, matched case-insensitively
     * by symbolId, and the DAO is not called here.
     */
    suspend fun updateSymbolsPositions(accountId: Int, watchlistId: Int, symbols: List<WatchlistSymbol>) {
        if (symbols.isNotEmpty()) {

            val accountWatchlists = allWatchlists[accountId]
            if (accountWatchlists != null) {
                val watchlist = accountWatchlists.firstOrNull { it.id == watchlistId }

                if (watchlist != null) {
                    watchlist.symbols.forEach {
                        val dbSymbol = symbols.firstOrNull { sym -> sym.symbolId.equals(it.symbolId, true) }

                        if (dbSymbol != null) {
                            it.symbolPosition = dbSymbol.symbolPosition
                        }
                    }
                }
            }
        }
    }

    suspend fun moveLast(accountId: Int, toPosition: Int) {
        val watchlists = allWatchlists[accountId]

        if (watchlists == null) {
            return
        }

        if (watchlists.size <= 1) {
            return
        }

        // The last element is the one being moved. For example, with positions 0, 1, 2, 3 and
        // toPosition 1, it gets position 1 and the entries at 1 and 2 shift to 2 and 3.
        val watchlist = watchlists.last()
        val watchlistsToUpdate = watchlists.filter { it.position >= toPosition && it != watchlist }

        watchlist.position = toPosition
        // update finds the same object by index, so this call mainly persists the new position.
        update(watchlist)

        watchlistsToUpdate.forEach {
            it.position++
            update(it)
        }

        // Sort a copy, then refill the copy-on-write list
        if (watchlists.size > 1) {
            val sorted = ArrayList(watchlists)
            sorted.sortBy { it.position }
            watchlists.clear()
            watchlists.addAll(sorted)
        }
    }

    operator fun contains(id: Int): Boolean {
        allWatchlists.forEach {
            if (allWatchlists[it.key] != null) {
                allWatchlists[it.key]!!.forEach {
                    if (it.id == id) {
                        return true
                    }
                }
            }
        }

        return false
    }

    operator fun contains(watchlist: Watchlist): Boolean {
        val accountWatchlists = allWatchlists[watchlist.accountId]

        accountWatchlists?.forEach {
            if (it?.name.equals(watchlist.name, true)) {
                return true
            }
        }

        return false
    }

    fun containsAccount(accountId: Int): Boolean {
        // An empty list counts as no account, so add and initialize replace it with a new list.
        return allWatchlists.containsKey(accountId) && allWatchlists[accountId] != null && allWatchlists[accountId]!!.isNotEmpty()
    }

    suspend fun delete(watchlist: Watchlist) {
        // The watchlist is removed from every account's list, not only its own.
        allWatchlists.forEach {
            if (allWatchlists[it.key] != null) {
                allWatchlists[it.key]!!.remove(watchlist)
            }
        }

        watchlistDAO.delete(watchlist)

        // The remaining watchlists are renumbered 0..n-1 in list order and each is written back,
        // so deleting position 1 of 0, 1, 2 leaves 0, 1.
        allWatchlists[watchlist.accountId]?.forEachIndexed { idx, it ->
            it.position = idx
            watchlistDAO.update(it)
        }
    }

    suspend fun deleteAll(accountId: Int) {
        allWatchlists[accountId]?.clear()
        // The old list is cleared first, so code still holding it sees it empty.
        allWatchlists[accountId] = CopyOnWriteArrayList()

        watchlistDAO.deleteAll(accountId)
    }

    suspend fun deleteAll() {
        try {
            allWatchlists.clear()
        } catch (e: Exception) {
            allWatchlists = ConcurrentHashMap()
        }

        watchlistDAO.deleteAll()
    }

    //MARK: getters

    operator fun get(id: Int): Watchlist? {
        // The first match across all accounts is returned.
        allWatchlists.forEach {
            if (allWatchlists[it.key] != null) {
                allWatchlists[it.key]!!.forEach {
                    if (it.id == id) {
                        return it
                    }
                }
            }
        }

        return null
    }

    fun getAll(): Map<Int, List<Watchlist>> {
        return allWatchlists
    }

    suspend fun getLastId(): Int {
        // Returns 0 without a query while the cache is empty; otherwise the DAO decides the value.
        if (allWatchlists.isEmpty()) return 0
        return watchlistDAO.getLastId()
    }
}
