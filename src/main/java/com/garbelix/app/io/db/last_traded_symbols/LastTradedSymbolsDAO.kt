/*
 * Room data access for last_traded_symbols: it reads one account's rows, inserts, updates and
 * deletes single rows, and tags symbol ids with a suffix in bulk.
 */
package com.garbelix.app.io.db.last_traded_symbols

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update

@Dao
interface LastTradedSymbolsDAO {
    @Query("SELECT * FROM ${LastTradedSymbol.TABLE_NAME} WHERE ${LastTradedSymbol.COLUMN_ACCOUNT_ID} = :accountId")
    fun getAll(accountId: Int): List<LastTradedSymbol>

    @Query("UPDATE ${LastTradedSymbol.TABLE_NAME} SET ${LastTradedSymbol.COLUMN_SYMBOL_ID} = ${LastTradedSymbol.COLUMN_SYMBOL_ID} || '@delayed' WHERE ${LastTradedSymbol.COLUMN_SYMBOL_ID} NOT LIKE '%@delayed'")
    fun renameDelayedSymbols()

    @Insert
    fun insert(lastTradedSymbol: LastTradedSymbol): Long

    @Update
    fun update(lastTradedSymbol: LastTradedSymbol)

    @Delete
    fun delete(lastTradedSymbol: LastTradedSymbol)
}
