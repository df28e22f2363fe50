/*
 * Holds one account's multi-chart cache in memory and copies changes to the table through the DAO.
 * initialize loads the account's row, and get and contains read only that object. addUpdate and
 * delete write to both. The held object belongs to whichever account was loaded last, so addUpdate
 * should follow initialize for the same account.
 */
package com.garbelix.app.io.db.charts

import androidx.sqlite.db.SupportSQLiteDatabase
import com.garbelix.app.io.db.ApplicationDatabase
import com.garbelix.app.io.db.BaseRepository

class MultiChartsCacheRepository : BaseRepository {
  private var multiChartsCache: MultiChartsCache? = null
  private var multiChartsCacheDAO: MultiChartsCacheDAO = ApplicationDatabase.getInstance().multiChartsCacheDAO()

  override fun onCreate(database: SupportSQLiteDatabase) = Unit

  override fun onUpdate(database: SupportSQLiteDatabase, currentVersion: Int, newVersion: Int) = Unit

  //------------------------------------------------------------------------------
  suspend fun initialize(accountId: Int) {
    // Cleared first so that, if the lookup throws, no cache from a previous account survives.
    multiChartsCache = null
    multiChartsCache = multiChartsCacheDAO.get(accountId)
  }

  //------------------------------------------------------------------------------
  suspend fun addUpdate(multiChartsCache: MultiChartsCache) {
    get()?.let {
      // The copied id picks the row to update.
      multiChartsCache.id = it.id
      this.multiChartsCache = multiChartsCache
      // Room matches this update on account_id, so it updates the row of the passed object's
      // account.
      multiChartsCacheDAO.update(multiChartsCache)
    } ?: run {
      // With REPLACE, an existing row for the same account is overwritten, and the returned row id
      // is stored as id.
      multiChartsCache.id = multiChartsCacheDAO.insert(multiChartsCache).toInt()
      this.multiChartsCache = multiChartsCache
    }
  }

  //------------------------------------------------------------------------------
  fun contains(): Boolean = multiChartsCache != null

  //------------------------------------------------------------------------------
  suspend fun delete(multiChartsCache: MultiChartsCache) {
    multiChartsCacheDAO.delete(multiChartsCache)
    // The held object is cleared even when the passed object is a different one.
    this.multiChartsCache = null
  }

  //------------------------------------------------------------------------------
  fun get(): MultiChartsCache? = multiChartsCache

  //------------------------------------------------------------------------------
  private fun removeAndKeepInDB() {
  }
}
