/*
 * Declares the Room operations on the watchlists table: insert returning the new row id, read all
 * rows with no ordering, update, delete one, and delete every row or only one account's rows.
 */
package com.garbelix.app.io.db.watchlists

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface WatchlistsDAO {

    @Insert
    fun insert(watchlist: Watchlist): Long

    @Query("SELECT * FROM " + Watchlist.TABLE_NAME)
    fun getAll(): List<Watchlist>

    @Delete
    fun delete(watchlist: Watchlist)

    @Query("DELETE FROM " + Watchlist.TABLE_NAME + " WHERE " + Watchlist.COLUMN_ACCOUNT_ID + " = :accountId")
    fun deleteAll(accountId: Int)

    @Query("DELETE FROM " + Watchlist.TABLE_NAME)
    fun deleteAll()

    @Update
    fun update(watchlist: Watchlist)

    /**
     * Takes the highest id by sorting descending and keeping one row.
     */
    @Query("SELECT " + Watchlist.COLUMN_ID +
            " FROM " + Watchlist.TABLE_NAME +
            " ORDER BY " + Watchlist.COLUMN_ID + " DESC" +
            " LIMIT 1")
    fun getLastId(): Int
}
