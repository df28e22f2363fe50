/*
 * Keeps an in-memory copy of one account's traded symbol volumes and writes changes through the
 * DAO. initialize must run first to fill the copy. get, contains and addUpdate then match symbols
 * against that copy while ignoring case. addUpdate decides from the copy whether to update an
 * existing row or insert a new one.
 */
package com.garbelix.app.io.db.traded_symbols_volume

import androidx.sqlite.db.SupportSQLiteDatabase
import com.garbelix.app.io.db.ApplicationDatabase
import com.garbelix.app.io.db.BaseRepository
import java.util.concurrent.CopyOnWriteArrayList

class TradedSymbolsVolumeRepository() : BaseRepository {
    private val tradedSymbolVolumeEntityDAO = ApplicationDatabase.getInstance().tradedSymbolVolumeDAO()
    /**
     * A CopyOnWriteArrayList iterates over a snapshot, so readers keep working while addUpdate
     * removes and adds entries.
     */
    private val tradedSymbolsVolume = CopyOnWriteArrayList<TradedSymbolVolume>()

    override fun onCreate(database: SupportSQLiteDatabase) {

    }

    override fun onUpdate(database: SupportSQLiteDatabase, currentVersion: Int, newVersion: Int) {

    }

    suspend fun initialize(accountId: Int) {
        tradedSymbolsVolume.clear()
        tradedSymbolsVolume.addAll(tradedSymbolVolumeEntityDAO.getAll(accountId))
    }

    suspend fun renameDelayedSymbols() {
        tradedSymbolVolumeEntityDAO.renameDelayedSymbols()
    }

    suspend fun addUpdate(tradedSymbolVolume: TradedSymbolVolume) {
        val foundClone = get(tradedSymbolVolume.symbolId)

        // For example, if the copy holds "eurusd" with id 5, adding "EURUSD" takes id 5, drops
        // every case-insensitive match and updates row 5 in the database.
        if (foundClone != null) {
            tradedSymbolVolume.id = foundClone.id

            val clones = tradedSymbolsVolume.filter { it.symbolId.equals(tradedSymbolVolume.symbolId, true) }
            for (clone in clones) {
                tradedSymbolsVolume.remove(clone)
            }

            tradedSymbolsVolume.add(tradedSymbolVolume)
            tradedSymbolVolumeEntityDAO.update(tradedSymbolVolume)
            return
        }

        tradedSymbolVolume.id = tradedSymbolVolumeEntityDAO.insert(tradedSymbolVolume).toInt()
        tradedSymbolsVolume.add(tradedSymbolVolume)
    }

    fun contains(tradedSymbolVolume: TradedSymbolVolume): Boolean {
        return tradedSymbolsVolume.find { it.symbolId.equals(tradedSymbolVolume.symbolId, true) } != null
    }

    fun get(symbolId: String): TradedSymbolVolume? {
        return tradedSymbolsVolume.find { it.symbolId.equals(symbolId, true) }
    }
}
