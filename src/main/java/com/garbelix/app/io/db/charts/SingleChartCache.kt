/*
 * Room entity storing one cached single-chart JSON string per account and symbol. The primary key
 * is account_id plus symbol_id, so periodId is stored but is not part of the key. Saving a new
 * period for the same account and symbol replaces the old row, and id is an ordinary stored
 * column.
 */
package com.garbelix.app.io.db.charts

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore

@Entity(tableName = SingleChartCache.TABLE_NAME, primaryKeys = [SingleChartCache.COLUMN_ACCOUNT_ID, SingleChartCache.COLUMN_SYMBOL_ID])
class SingleChartCache {
  companion object {
    const val TABLE_NAME: String = "single_charts_cache"
    const val COLUMN_ID: String = "id"
    const val COLUMN_ACCOUNT_ID: String = "account_id"
    const val COLUMN_SYMBOL_ID: String = "symbol_id"
    const val COLUMN_PERIOD_ID: String = "period_id"
    const val COLUMN_JSON: String = "json"
  }

  @ColumnInfo(name = COLUMN_ID)
  var id: Int = 0

  @ColumnInfo(name = COLUMN_ACCOUNT_ID)
  var accountId: Int = 0

  @ColumnInfo(name = COLUMN_SYMBOL_ID)
  var symbolId: String = ""

  @ColumnInfo(name = COLUMN_PERIOD_ID)
  var periodId: Int = 0

  @ColumnInfo(name = COLUMN_JSON)
  var json: String = ""

  //------------------------------------------------------------------------------
  @Ignore
  constructor(accountId: Int, symbolId: String, periodId: Int, json: String = "") {
    // Callers use this constructor, and Room skips it because of @Ignore. id stays 0 until the
    // repository sets it from the insert result.
    this.accountId = accountId
    this.symbolId = symbolId
    this.periodId = periodId
    this.json = json
  }

  //------------------------------------------------------------------------------
  constructor(id: Int, accountId: Int, symbolId: String, periodId: Int, json: String = "") {
    this.id = id
    this.accountId = accountId
    this.symbolId = symbolId
    this.periodId = periodId
    this.json = json
  }
}
