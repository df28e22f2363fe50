/*
 * Holds one account's single-chart caches in a list and copies changes to the table through the
 * DAO. initialize replaces the list with that account's rows. get and contains then read only the
 * list and ignore case when matching symbols, while addUpdate and delete write to both.
 */
package com.garbelix.app.io.db.charts

import androidx.sqlite.db.SupportSQLiteDatabase
import com.garbelix.app.io.db.ApplicationDatabase
import com.garbelix.app.io.db.BaseRepository
import java.util.concurrent.CopyOnWriteArrayList

class SingleChartCacheRepository : BaseRepository {
  /**
   * Iterators of a CopyOnWriteArrayList walk a snapshot, so reads never fail while another
   * coroutine writes.
   */
  private var singleChartCaches: MutableList<SingleChartCache> = CopyOnWriteArrayList()
  private var singleChartCachesDAO: SingleChartCacheDAO = ApplicationDatabase.getInstance().singleChartCacheDAO()

  override fun onCreate(database: SupportSQLiteDatabase) = Unit

  override fun onUpdate(database: SupportSQLiteDatabase, currentVersion: Int, newVersion: Int) = Unit

  //------------------------------------------------------------------------------
  suspend fun initialize(accountId: Int) {
    singleChartCaches.clear()
    singleChartCaches.addAll(singleChartCachesDAO.getAll(accountId))
  }

  //------------------------------------------------------------------------------
  suspend fun addUpdate(singleChartCache: SingleChartCache) {
    get(singleChartCache.symbolId)?.let {
      singleChartCache.id = it.id
      // Removes every case-insensitive match, not only the one found, so the list keeps one entry
      // per symbol. filter copies first, so removal does not disturb the loop.
      singleChartCaches.filter { it.symbolId.equals(singleChartCache.symbolId, ignoreCase = true) }.forEach {
        singleChartCaches.remove(it)
      }
      singleChartCaches.add(singleChartCache)
      // The update matches the exact-case account and symbol key, not the id copied above, so a
      // symbol differing only in case replaces the stored row instead.
      if (it.symbolId == singleChartCache.symbolId) {
        singleChartCachesDAO.update(singleChartCache)
      } else {
        // Example: the list holds "eurusd" and "EURUSD" arrives. The list entry is swapped, the
        // old row deleted, and the new row inserted, taking the returned row id.
        singleChartCachesDAO.delete(it)
        singleChartCache.id = singleChartCachesDAO.insert(singleChartCache).toInt()
      }
    } ?: run {
      // Insert runs before add, so a failing insert leaves the list unchanged.
      singleChartCache.id = singleChartCachesDAO.insert(singleChartCache).toInt()
      singleChartCaches.add(singleChartCache)
    }
  }

  //------------------------------------------------------------------------------
  fun contains(symbolId: String): Boolean {
    return singleChartCaches.any {
      symbolId.equals(it.symbolId, ignoreCase = true)
    }
  }

  //------------------------------------------------------------------------------
  suspend fun delete(singleChartCache: SingleChartCache) {
    singleChartCachesDAO.delete(singleChartCache)
    // SingleChartCache does not override equals, so only this exact instance leaves the list,
    // while the row delete matches on account and symbol.
    singleChartCaches.remove(singleChartCache)
  }

  //------------------------------------------------------------------------------
  fun get(symbolId: String): SingleChartCache? {
    return singleChartCaches.firstOrNull { symbolId.equals(it.symbolId, ignoreCase = true) }
  }

  //------------------------------------------------------------------------------
  private fun removeAndKeepInDB(singleChartCache: SingleChartCache) {
  }
}
