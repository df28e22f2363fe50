/*
 * Keeps an in-memory copy of one account's last traded symbols in step with the database.
 * initialize loads the account's rows into a CopyOnWriteArrayList, and addUpdate and
 * removeLastOnes change both the list and the table together. get and contains answer from the
 * list alone, so initialize must run first or lookups miss stored rows and addUpdate inserts new
 * ones. Symbol matching ignores case and does not look at accountId.
 */
package com.garbelix.app.io.db.last_traded_symbols

import androidx.sqlite.db.SupportSQLiteDatabase

import com.garbelix.app.io.db.ApplicationDatabase
import com.garbelix.app.io.db.BaseRepository
import com.garbelix.app.io.extensions.ThreadSafeAndListExtensions

import java.util.concurrent.CopyOnWriteArrayList

class LastTradedSymbolsRepository: BaseRepository {
    private val lastTradedSymbolsEntityDAO = ApplicationDatabase.getInstance().lastTradedSymbolVolumeDAO()
    private val lastTradedSymbols = CopyOnWriteArrayList<LastTradedSymbol>()

    override fun onCreate(database: SupportSQLiteDatabase) {

    }

    override fun onUpdate(database: SupportSQLiteDatabase, currentVersion: Int, newVersion: Int) {

    }
    suspend fun initialize(accountId: Int) {
        // Clearing first keeps rows of a previously loaded account out of the cache.
        lastTradedSymbols.clear()
        lastTradedSymbols.addAll(lastTradedSymbolsEntityDAO.getAll(accountId))
    }

    suspend fun renameDelayedSymbols() {
        lastTradedSymbolsEntityDAO.renameDelayedSymbols()
    }

    suspend fun addUpdate(lastTradedSymbol: LastTradedSymbol) {
        // If the symbol is already cached, compared without regard to case, the new object takes
        // over that row id, so the update by primary key overwrites the existing row rather than
        // adding one.
        val symbol = get(lastTradedSymbol.symbolId)
        if (symbol != null) {
            lastTradedSymbol.id = symbol.id
            // Every cached entry with this symbol, in any case, is dropped before the new one is
            // added, which leaves one entry per symbol.
            lastTradedSymbol.symbolId.let { symbolId ->
                lastTradedSymbols.filter { it.symbolId.equals(symbolId, true) }
            }.forEach {
                lastTradedSymbols.remove(it)
            }
            lastTradedSymbols.add(lastTradedSymbol)
            lastTradedSymbolsEntityDAO.update(lastTradedSymbol)
        } else {
            // Not cached: insert the row and keep the generated row id, narrowed from Long to Int,
            // so later updates and deletes reach this row.
            lastTradedSymbol.id = lastTradedSymbolsEntityDAO.insert(lastTradedSymbol).toInt()
            lastTradedSymbols.add(lastTradedSymbol)
        }
    }

    fun contains(lastTradedSymbol: LastTradedSymbol): Boolean {
        lastTradedSymbols.forEach {
            if (it.symbolId.equals(lastTradedSymbol.symbolId, true)) {
                return true
            }
        }
        return false
    }

    fun get(symbolId: String): LastTradedSymbol? {
        lastTradedSymbols.forEach {
            if (it.symbolId.equals(symbolId, true)) {
                return it
            }
        }
        return null
    }

    suspend fun removeLastOnes() {
        // Trims the cache to the 50 most recent entries. With 53 entries, the list is sorted
        // oldest first and indices 0 to 3 are taken, so the three oldest are removed from both the
        // list and the table.
        if (lastTradedSymbols.size > 50) {
            with(ThreadSafeAndListExtensions) {
                lastTradedSymbols.sortedBy { it.tradingDate }.subListSafe(0, lastTradedSymbols.size - 50).forEach {
                    lastTradedSymbols.remove(it)
                    lastTradedSymbolsEntityDAO.delete(it)
                }
            }
        }
    }

    fun getLast(): List<LastTradedSymbol> {
        // Newest first, then indices 0 to 50 are requested through subListSafe.
        val last = lastTradedSymbols.sortedByDescending { it.tradingDate }
        return with(ThreadSafeAndListExtensions) { last.subListSafe(0, 50) }
    }
}
