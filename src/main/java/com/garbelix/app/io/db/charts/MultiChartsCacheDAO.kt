/*
 * Room DAO for the multi-chart cache table: a lookup by account plus insert, update and delete.
 * Room matches update and delete on the entity's primary key, account_id.
 */
package com.garbelix.app.io.db.charts

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface MultiChartsCacheDAO {
  /**
   * Returns null when the account has no row.
   */
  @Query("SELECT * FROM ${MultiChartsCache.TABLE_NAME} WHERE ${MultiChartsCache.COLUMN_ACCOUNT_ID} = :accountId LIMIT 1")
  fun get(accountId: Int): MultiChartsCache?

  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(multiChartsCache: MultiChartsCache): Long

  /**
   * The row to update is matched on id, the table's primary key.
   */
  @Update
  fun update(multiChartsCache: MultiChartsCache)

  @Delete
  fun delete(multiChartsCache: MultiChartsCache)
}
