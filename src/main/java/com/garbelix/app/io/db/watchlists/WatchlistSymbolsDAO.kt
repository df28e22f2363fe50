package com.garbelix.app.io.db.watchlists

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface WatchlistSymbolsDAO {

    @Insert
    fun insert(watchlistSymbol: WatchlistSymbol): Long

    /**
     * Cuts the given suffix from the end of every symbol id that ends with it, so "AAPL-d" becomes
     * "AAPL" for the suffix "-d". Ids without the suffix are left unchanged.
     */
    @Query("UPDATE " + WatchlistSymbol.TABLE_NAME + " " +
            "SET ${WatchlistSymbol.COLUMN_SYMBOL_ID} = SUBSTR(${WatchlistSymbol.COLUMN_SYMBOL_ID}, 1, LENGTH(${WatchlistSymbol.COLUMN_SYMBOL_ID}) - LENGTH(:suffix)) " +
            "WHERE ${WatchlistSymbol.COLUMN_SYMBOL_ID} LIKE '%' || :suffix")
    fun renameDelayedSymbols(suffix: String)

    @Query("SELECT * FROM " + WatchlistSymbol.TABLE_NAME)
    fun getAll(): List<WatchlistSymbol>

    @Delete
    fun delete(watchlistSymbol: WatchlistSymbol)

    @Query("DELETE FROM " + WatchlistSymbol.TABLE_NAME + " WHERE " + WatchlistSymbol.COLUMN_WATCHLIST_ID + " = :watchlistId")
    fun deleteAll(watchlistId: Int)

    @Query("DELETE FROM " + WatchlistSymbol.TABLE_NAME)
    fun deleteAll()

    @Update
    fun update(watchlistSymbol: WatchlistSymbol)

    /**
     * Removes rows with watchlist id 0 whose symbol id does not appear in the TradableSymbol table.
     * Rows in any other watchlist are kept.
     */
    @Query("DELETE FROM " + WatchlistSymbol.TABLE_NAME + " WHERE " +
            WatchlistSymbol.COLUMN_WATCHLIST_ID + " = 0 AND (" + WatchlistSymbol.COLUMN_ID + " NOT IN (" +
            "SELECT " + WatchlistSymbol.TABLE_NAME + "." + WatchlistSymbol.COLUMN_ID + " FROM " + WatchlistSymbol.TABLE_NAME +
            " INNER JOIN " + TradableSymbol.TABLE_NAME + " ON " + WatchlistSymbol.TABLE_NAME + "." + WatchlistSymbol.COLUMN_SYMBOL_ID +
            " = " + TradableSymbol.TABLE_NAME + "." + TradableSymbol.COLUMN_SYMBOL_ID +
            "))")
    fun deleteAllNotRelated()
}
