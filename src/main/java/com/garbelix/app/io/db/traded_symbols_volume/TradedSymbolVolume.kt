/*
 * Maps one row of the traded_symbols_volume table, holding a volume per account and symbol. The
 * table and column names are constants so that queries elsewhere can refer to them. Room builds
 * instances from rows through the four-argument constructor.
 */
package com.garbelix.app.io.db.traded_symbols_volume

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey

@Entity(tableName = TradedSymbolVolume.TABLE_NAME)
class TradedSymbolVolume {
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = COLUMN_ID)
    var id: Int

    @ColumnInfo(name = COLUMN_ACCOUNT_ID)
    var accountId: Int

    @ColumnInfo(name = COLUMN_SYMBOL_ID)
    var symbolId: String

    @ColumnInfo(name = COLUMN_VOLUME)
    var volume: Double

    /**
     * Sets id to 0 for a row not yet stored, so that inserting it gets a newly generated key.
     */
    @Ignore
    constructor(accountId: Int, symbolId: String, volume: Double) {
        this.id = 0
        this.accountId = accountId
        this.symbolId = symbolId
        this.volume = volume
    }

    constructor(id: Int, accountId: Int, symbolId: String, volume: Double) {
        this.id = id
        this.accountId = accountId
        this.symbolId = symbolId
        this.volume = volume
    }

    companion object {
        const val TABLE_NAME = "traded_symbols_volume"
        const val COLUMN_ID = "id"
        const val COLUMN_ACCOUNT_ID = "account_id"
        const val COLUMN_SYMBOL_ID = "symbol_id"
        const val COLUMN_VOLUME = "volume"
    }
}
