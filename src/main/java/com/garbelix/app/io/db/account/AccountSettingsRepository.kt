/*
 * Keeps an in-memory map of account settings keyed by account id, copied to a Room table through
 * the DAO, and adds columns to that table on database upgrades. initialize fills the map from
 * every stored row. addUpdate then writes each change to both the map and the table. get,
 * getWithName, contains, getAll and size read only the map, so before initialize they see it
 * empty.
 */
package com.garbelix.app.io.db.account

import android.database.sqlite.SQLiteException
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garbelix.app.io.db.ApplicationDatabase
import com.garbelix.app.io.db.BaseRepository
import java.util.concurrent.ConcurrentHashMap

class AccountSettingsRepository : BaseRepository {
  private var accountSettingsDAO: AccountSettingsDAO = ApplicationDatabase.getInstance().accountSettingsDAO()
  /**
   * A ConcurrentHashMap lets readers run while a coroutine writes, and its iteration order is
   * unspecified.
   */
  private val accountSettings: MutableMap<Int, AccountSettings> = ConcurrentHashMap()

  override fun onCreate(database: SupportSQLiteDatabase) = Unit

  override fun onUpdate(database: SupportSQLiteDatabase, currentVersion: Int, newVersion: Int) {
    // Each block runs when the upgrade crosses its version: 20 to 22 runs both in order, 21 to 22
    // only the second. One try wraps both blocks, so a failing statement skips every statement
    // after it.
    try {
      // V.21: We added these new preferences
      if (currentVersion < 21 && newVersion >= 21) {
        // SQLite requires a default when adding a NOT NULL column, and existing rows take that
        // value.
        database.execSQL("ALTER TABLE account_settings ADD COLUMN show_last_prices_timer_in_markets INTEGER NOT NULL DEFAULT 1")
        database.execSQL("ALTER TABLE account_settings ADD COLUMN show_sentiment_in_markets INTEGER NOT NULL DEFAULT 1")
        database.execSQL("ALTER TABLE account_settings ADD COLUMN markets_view_type INTEGER NOT NULL DEFAULT 0")

      }

      // V.22: We added these new columns
      if (currentVersion < 22 && newVersion >= 22) {
        database.execSQL("ALTER TABLE account_settings ADD COLUMN oa_reference TEXT NOT NULL DEFAULT ''")
        database.execSQL("ALTER TABLE account_settings ADD COLUMN has_logged_in_before INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE account_settings ADD COLUMN has_made_changes_to_oa INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE account_settings ADD COLUMN has_shown_oa_new_first_live_account_dialog INTEGER NOT NULL DEFAULT 0")
      }

    } catch (throwable: SQLiteException) {
      // Migration errors are ignored
    }
  }

  //------------------------------------------------------------------------------
  suspend fun initialize() {
    // The map is not cleared first, so entries missing from the table stay. If two rows share an
    // accountId, the later one in the list wins.
    accountSettingsDAO.getAll().forEach {
      accountSettings[it.accountId] = it
    }
  }

  //------------------------------------------------------------------------------
  suspend fun addUpdate(newAccountSettings: AccountSettings) {
    get(newAccountSettings.accountId)?.let {
      newAccountSettings.id = it.id
      // The map takes the new object before the DAO update runs, so if the update throws, the map
      // still holds it.
      accountSettings[newAccountSettings.accountId] = newAccountSettings
      accountSettingsDAO.update(newAccountSettings)
    } ?: run {
      // The insert result becomes id, and the map is written only after the insert returns, so a
      // failing insert leaves the map unchanged.
      newAccountSettings.id = accountSettingsDAO.insert(newAccountSettings).toInt()
      accountSettings[newAccountSettings.accountId] = newAccountSettings
    }
  }

  //------------------------------------------------------------------------------
  fun contains(accountId: Int): Boolean = accountSettings.containsKey(accountId)

  //------------------------------------------------------------------------------
  operator fun get(accountId: Int): AccountSettings? {
    // Scans a snapshot of the entries for a value with this accountId. Every writer keys entries
    // by accountId, so this finds the same entry a direct lookup would.
    return accountSettings.toList().firstOrNull { it.second?.accountId == accountId }?.second
  }

  //------------------------------------------------------------------------------
  fun getWithName(email: String): AccountSettings? {
    // Both sides are trimmed and compared case-sensitively. With several matches, the first in the
    // map's iteration order wins.
    return accountSettings.toList().firstOrNull { it.second?.email?.trim() == email.trim() }?.second
  }

  //------------------------------------------------------------------------------
  fun getAll(): Map<Int, AccountSettings> = accountSettings

  //------------------------------------------------------------------------------
  fun size(): Int = accountSettings.size
}
