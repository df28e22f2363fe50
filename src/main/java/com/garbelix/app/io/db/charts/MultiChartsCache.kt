/*
 * Room entity storing one cached multi-chart JSON string per account. account_id is the primary
 * key, so Room's update and delete match rows on it, and id is an ordinary stored column.
 */
package com.garbelix.app.io.db.charts

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Ignore

@Entity(tableName = MultiChartsCache.TABLE_NAME, primaryKeys = [MultiChartsCache.COLUMN_ACCOUNT_ID])
class MultiChartsCache {
  companion object {
    const val TABLE_NAME: String = "multi_charts_cache"
    const val COLUMN_ID: String = "id"
    const val COLUMN_ACCOUNT_ID: String = "account_id"
    const val COLUMN_JSON: String = "json"
  }

  @ColumnInfo(name = COLUMN_ID)
  var id: Int = 0

  @ColumnInfo(name = COLUMN_ACCOUNT_ID)
  var accountId: Int = 0

  @ColumnInfo(name = COLUMN_JSON)
  var json: String = ""

  //------------------------------------------------------------------------------
  @Ignore
  constructor(accountId: Int, json: String) {
    // Callers use this constructor, and Room skips it because of @Ignore. id stays 0 until a
    // repository sets it from the insert result.
    this.accountId = accountId
    this.json = json
  }

  //------------------------------------------------------------------------------
  constructor(id: Int, accountId: Int, json: String) {
    this.id = id
    this.accountId = accountId
    this.json = json
  }
}
