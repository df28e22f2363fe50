/*
 * Room DAO for the single-chart cache table: it loads all rows of one account. Insert, update and
 * delete match on the account and symbol key.
 */
package com.garbelix.app.io.db.charts

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface SingleChartCacheDAO {
  @Query("SELECT * FROM ${SingleChartCache.TABLE_NAME} WHERE ${SingleChartCache.COLUMN_ACCOUNT_ID} = :accountId")
  fun getAll(accountId: Int): List<SingleChartCache>

  /**
   * Returns the SQLite row id of the written row.
   */
  @Insert(onConflict = OnConflictStrategy.REPLACE)
  fun insert(singleChartCache: SingleChartCache): Long

  @Update
  fun update(singleChartCache: SingleChartCache)

  @Delete
  fun delete(singleChartCache: SingleChartCache)
}
