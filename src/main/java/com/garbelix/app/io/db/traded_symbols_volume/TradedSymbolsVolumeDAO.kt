/*
 * Declares the database operations for traded symbol volumes: an insert that replaces on conflict,
 * an update by primary key, a load by account, and a bulk rename of symbol ids.
 */
package com.garbelix.app.io.db.traded_symbols_volume

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface TradedSymbolsVolumeDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(tradedSymbolVolume: TradedSymbolVolume): Long

    @Update
    fun update(tradedSymbolVolume: TradedSymbolVolume)

    @Query("SELECT * FROM ${TradedSymbolVolume.TABLE_NAME} WHERE ${TradedSymbolVolume.COLUMN_ACCOUNT_ID} = :accountId")
    fun getAll(accountId: Int): List<TradedSymbolVolume>

    /**
     * Drops the last two characters of each symbol_id ending in "-d", so "ABC-d" becomes "ABC".
     * There is no account filter, so rows of every account are changed.
     */
    @Query("UPDATE ${TradedSymbolVolume.TABLE_NAME} " +
            "SET ${TradedSymbolVolume.COLUMN_SYMBOL_ID} = substr(${TradedSymbolVolume.COLUMN_SYMBOL_ID}, 1, length(${TradedSymbolVolume.COLUMN_SYMBOL_ID}) - 2) " +
            "WHERE ${TradedSymbolVolume.COLUMN_SYMBOL_ID} LIKE '%-d'"
    )
    fun renameDelayedSymbols()
}
