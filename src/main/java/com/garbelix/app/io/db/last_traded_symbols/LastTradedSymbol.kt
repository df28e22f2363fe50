/*
 * Room entity for one row of the last_traded_symbols table, recording that an account traded a
 * symbol at a given time. The companion constants name the table and its columns, and the DAO's
 * queries reuse them.
 */
package com.garbelix.app.io.db.last_traded_symbols

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = LastTradedSymbol.TABLE_NAME)
class LastTradedSymbol {
    /**
     * Room generates this key on insert when it is left at 0, which is what the three-argument
     * constructor does.
     */
    @PrimaryKey(autoGenerate=true)
    @ColumnInfo(name = COLUMN_ID)
    var id: Int = 0
    @ColumnInfo(name = COLUMN_ACCOUNT_ID)
    var accountId: Int = 0
    @ColumnInfo(name = COLUMN_SYMBOL_ID)
    var symbolId: String = ""
    @ColumnInfo(name = COLUMN_TRADING_DATE)
    var tradingDate: Long = 0

    constructor(id: Int, accountId: Int, symbolId: String, tradingDate: Long) {
        this.id = id
        this.accountId = accountId
        this.symbolId = symbolId
        this.tradingDate = tradingDate
    }

    /**
     * For new records: id stays 0, so inserting the row assigns it.
     */
    @Ignore
    constructor(accountId: Int, symbolId: String, tradingDate: Long) {
        this.accountId = accountId
        this.symbolId = symbolId
        this.tradingDate = tradingDate
    }

    companion object {
        const val TABLE_NAME = "last_traded_symbols"

        const val COLUMN_ID = "id"
        const val COLUMN_ACCOUNT_ID = "account_id"
        const val COLUMN_SYMBOL_ID = "symbol_id"
        const val COLUMN_TRADING_DATE = "trading_date"
    }
}
