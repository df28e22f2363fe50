/*
 * Keeps an in-memory map from watchlist id to that watchlist's symbols and writes each change
 * through to WatchlistSymbolsDAO, so contains, size and getAll read only from memory. initialize
 * should run first: it swaps the starting empty LinkedHashMap for a ConcurrentHashMap filled from
 * the stored rows. add (through move), move and delete reset positions to list indexes and store
 * every row again. Symbol ids compare without regard to case.
 */
package com.garbelix.app.io.db.watchlists

import androidx.sqlite.db.SupportSQLiteDatabase

import com.garbelix.app.io.db.ApplicationDatabase
import com.garbelix.app.io.db.BaseRepository

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class WatchlistSymbolsRepository : BaseRepository {

    private var watchlistSymbolsDAO: WatchlistSymbolsDAO
        = ApplicationDatabase.getInstance().watchlistSymbolDAO()

    /**
     * Keyed by watchlistId; after any move or delete on a list, each entry's symbolPosition equals
     * its index in that list.
     */
    private var allWatchlistSymbols: MutableMap<Int, CopyOnWriteArrayList<WatchlistSymbol>>
        = LinkedHashMap<Int, CopyOnWriteArrayList<WatchlistSymbol>>()
        private set

    override fun onCreate(database: SupportSQLiteDatabase) {
    }

    override fun onUpdate(database: SupportSQLiteDatabase, currentVersion: Int, newVersion: Int) {
    }

    suspend fun initialize() {

        // Replacing the map drops whatever was held, so a second call reloads everything from the
        // database.
        allWatchlistSymbols = ConcurrentHashMap<Int, CopyOnWriteArrayList<WatchlistSymbol>>()

        // The query has no ORDER BY, so the rows are sorted by symbolPosition: each list keeps
        // the stored order. Later, move and delete renumber positions from the list index.
        val watchlistSymbols = watchlistSymbolsDAO.getAll().sortedBy { it.symbolPosition }

        // Groups rows by watchlistId in sorted order, e.g. rows (list 1, pos 2), (list 2, pos 0),
        // (list 1, pos 0) give 1 -> [pos 0, pos 2] and 2 -> [pos 0].
        for (watchlistSymbol in watchlistSymbols) {
            if (!allWatchlistSymbols.containsKey(watchlistSymbol.watchlistId)) {
                allWatchlistSymbols.put(watchlistSymbol.watchlistId, CopyOnWriteArrayList<WatchlistSymbol>())
                allWatchlistSymbols[watchlistSymbol.watchlistId]!!.add(watchlistSymbol)
            } else {
                if (allWatchlistSymbols[watchlistSymbol.watchlistId] != null) {
                    allWatchlistSymbols[watchlistSymbol.watchlistId]!!.add(watchlistSymbol)
                } else {
                    allWatchlistSymbols[watchlistSymbol.watchlistId] = CopyOnWriteArrayList<WatchlistSymbol>()
                    allWatchlistSymbols[watchlistSymbol.watchlistId]!!.add(watchlistSymbol)
                }
            }
        }
    }

    suspend fun renameDelayedSymbols() {
        // Changes only the database; the map keeps the old "-d" ids until initialize runs again.
        watchlistSymbolsDAO.renameDelayedSymbols("-d")
    }

    /**
     * With rearrange, the symbol gets the list's current size as its position (0 for an unknown
     * list), is stored and appended, then moved to index 0, so it ends up first. E.g. in a list of
     * 3 it gets position 3, and move(id, 3, 0) puts it on top and renumbers all four 0 to 3. A
     * symbol id already in that list, ignoring case, is not stored, though its position may
     * already have been changed.
     */
    suspend fun add(watchlistSymbol: WatchlistSymbol, rearrange: Boolean = true) {

        if (rearrange) {
            watchlistSymbol.symbolPosition = allWatchlistSymbols[watchlistSymbol.watchlistId]?.size ?: 0
        }

        if (!contains(watchlistSymbol)) {
            watchlistSymbol.id = watchlistSymbolsDAO.insert(watchlistSymbol).toInt()

            if (!allWatchlistSymbols.containsKey(watchlistSymbol.watchlistId)) {
                allWatchlistSymbols.put(watchlistSymbol.watchlistId, CopyOnWriteArrayList<WatchlistSymbol>())
                allWatchlistSymbols[watchlistSymbol.watchlistId]!!.add(watchlistSymbol)
            } else {
                if (allWatchlistSymbols[watchlistSymbol.watchlistId] != null) {
                    if (!contains(watchlistSymbol)) {
                        allWatchlistSymbols[watchlistSymbol.watchlistId]!!.add(watchlistSymbol)
                    }
                } else {
                    allWatchlistSymbols[watchlistSymbol.watchlistId] = CopyOnWriteArrayList<WatchlistSymbol>()
                    allWatchlistSymbols[watchlistSymbol.watchlistId]!!.add(watchlistSymbol)
                }
            }

            // This is to force the insert in the right position...
            if (rearrange && watchlistSymbol.symbolPosition != 0) {
                move(watchlistSymbol.watchlistId, watchlistSymbol.symbolPosition, 0)
            }
        }
    }

    /**
     * indexOf matches by object identity, since WatchlistSymbol does not override equals, so only
     * an entry already in that list is replaced and written; any other object is ignored.
     */
    suspend fun update(watchlistSymbol: WatchlistSymbol) {

        val watchlistSymbols = allWatchlistSymbols[watchlistSymbol.watchlistId]

        if (watchlistSymbols != null) {
            val index = watchlistSymbols.indexOf(watchlistSymbol)
            watchlistSymbol.id = watchlistSymbol.id
            if (index >= 0) {
                watchlistSymbols[index] = watchlistSymbol
                watchlistSymbolsDAO.update(watchlistSymbol)
            }
        }
    }

    /**
     * fromPosition is matched against symbolPosition, while toPosition is a list index; nothing
     * happens if toPosition is not below the list size or no entry has that position. E.g. moving
     * position 2 to 0 in [A0, B1, C2] gives [C0, A1, B2], and every row is updated.
     */
    suspend fun move(watchlistId: Int, fromPosition: Int, toPosition: Int) {

        val watchlistSymbols = allWatchlistSymbols[watchlistId]

        if (watchlistSymbols != null && watchlistSymbols.count() > toPosition) {
            val watchlistSymbol = watchlistSymbols.find { it.symbolPosition == fromPosition }

            if (watchlistSymbol != null) {
                watchlistSymbols.remove(watchlistSymbol)
                watchlistSymbols.add(toPosition, watchlistSymbol)

                watchlistSymbols.forEachIndexed { index, it ->
                    it.symbolPosition = index
                    watchlistSymbolsDAO.update(it)
                }
            }
        }
    }

    /**
     * An unknown watchlist or an empty list gives false; "aapl" counts as present when "AAPL" is
     * stored.
     */
    fun contains(watchlistId: Int, watchlistSymbolId: String) : Boolean {
        return allWatchlistSymbols[watchlistId] != null && allWatchlistSymbols[watchlistId]!!.isNotEmpty()
                && allWatchlistSymbols[watchlistId]!!.any { it.symbolId.equals(watchlistSymbolId, true) }
    }

    /**
     * Looks only in the watchlist the symbol names; the entry's id and position play no part.
     */
    fun contains(watchlistSymbol: WatchlistSymbol) : Boolean {
        val watchlistSymbols = allWatchlistSymbols[watchlistSymbol.watchlistId]
        return if (watchlistSymbols != null)
            watchlistSymbols.any { it.symbolId.equals(watchlistSymbol.symbolId, true) }
        else
            false
    }

    /**
     * Removes by identity from watchlistId's list, deletes the row, then renumbers the rest, e.g.
     * deleting B from [A0, B1, C2] leaves [A0, C1]. If watchlistId has no list, even the database
     * delete is skipped.
     */
    suspend fun delete(watchlistId: Int, watchlistSymbol: WatchlistSymbol) {
        val watchlistSymbols = allWatchlistSymbols[watchlistId]
        if (watchlistSymbols != null) {
            watchlistSymbols.remove(watchlistSymbol)
            watchlistSymbolsDAO.delete(watchlistSymbol)

            watchlistSymbols.forEachIndexed { index, it ->
                it.symbolPosition = index
                watchlistSymbolsDAO.update(it)
            }
        }
    }

    /**
     * Keeps the now-empty list under its key, so later adds append to it; if nothing is held in
     * memory, the stored rows stay as they are.
     */
    suspend fun deleteAll(watchlistId: Int) {
        val watchlistSymbols = allWatchlistSymbols[watchlistId]
        if (watchlistSymbols != null) {
            watchlistSymbols.clear()
            watchlistSymbolsDAO.deleteAll(watchlistId)
        }
    }

    /**
     * If clearing throws, an empty LinkedHashMap replaces the map; the database rows are removed
     * in both cases.
     */
    suspend fun deleteAll() {
        try {
            allWatchlistSymbols.clear()
        } catch (exception: Exception) {
            this.allWatchlistSymbols = LinkedHashMap<Int, CopyOnWriteArrayList<WatchlistSymbol>>()
        }
        watchlistSymbolsDAO.deleteAll()
    }

    /**
     * Gives 0 both for an unknown watchlist and for an empty one.
     */
    fun size(watchlistId: Int) : Int = if (allWatchlistSymbols[watchlistId] != null && allWatchlistSymbols[watchlistId]!!.isNotEmpty())
        allWatchlistSymbols[watchlistId]!!.size
    else
        0

    /**
     * Returns the live map itself, so callers see later changes and can alter the repository's
     * state.
     */
    fun getAll(): MutableMap<Int, CopyOnWriteArrayList<WatchlistSymbol>> = allWatchlistSymbols
}
