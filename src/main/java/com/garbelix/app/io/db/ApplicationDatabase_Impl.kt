/*
 * Defines the app's on-device SQLite schema of nine tables and hands out one DAO object per table
 * group. createOpenDelegate supplies the schema version and identity hash, the CREATE and DROP
 * statements, and a per-table schema check that Room runs against an existing file.
 * createInvalidationTracker and clearAllTables name the same nine tables, so observers get change
 * notices and a full wipe reaches every table. The DAO accessors build each DAO on first use and
 * return that same instance on later calls, and every DAO receives this database object.
 */
package com.garbelix.app.io.db

import androidx.room.InvalidationTracker
import androidx.room.RoomDatabase
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.dropFtsSyncTriggers
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.execSQL
import androidx.sqlite.SQLiteConnection

import com.garbelix.app.io.db.account.AccountSettingsDAO
import com.garbelix.app.io.db.account.AccountSettingsDAO_Impl
import com.garbelix.app.io.db.charts.MultiChartsCacheDAO
import com.garbelix.app.io.db.charts.MultiChartsCacheDAO_Impl
import com.garbelix.app.io.db.charts.SingleChartCacheDAO
import com.garbelix.app.io.db.charts.SingleChartCacheDAO_Impl
import com.garbelix.app.io.db.iterable_message_status.IterableMessageStatusDAO
import com.garbelix.app.io.db.iterable_message_status.IterableMessageStatusDAO_Impl
import com.garbelix.app.io.db.last_traded_symbols.LastTradedSymbolsDAO
import com.garbelix.app.io.db.last_traded_symbols.LastTradedSymbolsDAO_Impl
import com.garbelix.app.io.db.notifications.NotificationsDAO
import com.garbelix.app.io.db.notifications.NotificationsDAO_Impl
import com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolsVolumeDAO
import com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolsVolumeDAO_Impl
import com.garbelix.app.io.db.watchlists.WatchlistSymbolsDAO
import com.garbelix.app.io.db.watchlists.WatchlistSymbolsDAO_Impl
import com.garbelix.app.io.db.watchlists.WatchlistsDAO
import com.garbelix.app.io.db.watchlists.WatchlistsDAO_Impl

import kotlin.reflect.KClass

/**
 * Concrete ApplicationDatabase for Room. Its table list appears in five places: createAllTables,
 * dropAllTables, onValidateSchema, createInvalidationTracker and clearAllTables. Adding, renaming
 * or changing a table means updating all five, plus the version and identity hash in
 * createOpenDelegate and a migration from the previous version. If only some are updated,
 * validation fails on open, or change notices and clearing miss the table.
 */
@Suppress("UNCHECKED_CAST", "ReplaceJavaStaticMethodWithKotlinAnalog", "LocalVariableName")
public class ApplicationDatabase_Impl : ApplicationDatabase() {
  /**
   * Each DAO field is a Kotlin lazy, which is synchronized by default. The DAO is built on the
   * first accessor call, and concurrent first calls still produce one instance. Later calls reuse
   * it. Each DAO takes `this`, so it runs its queries through this database's connections.
   */
  private val _multiChartsCacheDAO: Lazy<MultiChartsCacheDAO> = lazy {
    MultiChartsCacheDAO_Impl(this)
  }

  private val _singleChartCacheDAO: Lazy<SingleChartCacheDAO> = lazy {
    SingleChartCacheDAO_Impl(this)
  }

  private val _notificationsDAO: Lazy<NotificationsDAO> = lazy {
    NotificationsDAO_Impl(this)
  }

  private val _accountSettingsDAO: Lazy<AccountSettingsDAO> = lazy {
    AccountSettingsDAO_Impl(this)
  }

  private val _tradedSymbolsVolumeDAO: Lazy<TradedSymbolsVolumeDAO> = lazy {
    TradedSymbolsVolumeDAO_Impl(this)
  }

  private val _watchlistsDAO: Lazy<WatchlistsDAO> = lazy {
    WatchlistsDAO_Impl(this)
  }

  private val _watchlistSymbolsDAO: Lazy<WatchlistSymbolsDAO> = lazy {
    WatchlistSymbolsDAO_Impl(this)
  }

  private val _lastTradedSymbolsDAO: Lazy<LastTradedSymbolsDAO> = lazy {
    LastTradedSymbolsDAO_Impl(this)
  }

  private val _iterableMessageStatusDAO: Lazy<IterableMessageStatusDAO> = lazy {
    IterableMessageStatusDAO_Impl(this)
  }

  /**
   * Room calls this to get the object that creates, drops, migrates and validates the schema. None
   * of its callbacks run until a connection is opened.
   */
  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // Arguments are the schema version (23), the identity hash, and the legacy identity hash. The
    // identity hash must equal the value written into room_master_table in createAllTables. The
    // version must equal the end version of the auto migration added in createAutoMigrations. A
    // schema change that keeps the old version has no migration path.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(23,
        "1ca503a6c12308de1d9f7bb5f1d4aa8d", "1d1b6f6cd5c8146e03863849b25333af") {
      // Runs only when the database file has no schema yet. Every statement uses IF NOT EXISTS, so
      // running it against tables that already exist changes nothing. Columns without NOT NULL
      // must match the nullable (false) flags declared in onValidateSchema.
      public override fun createAllTables(connection: SQLiteConnection) {
        // Only `email` and `password` may be NULL here. `oa_reference` is TEXT NOT NULL, so an
        // insert without it fails.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `account_settings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_id` INTEGER NOT NULL, `email` TEXT, `password` TEXT, `is_last_logged_in` INTEGER NOT NULL, `is_logged_out` INTEGER NOT NULL, `has_logged_in_before` INTEGER NOT NULL, `is_trade_confirmation_enabled` INTEGER NOT NULL, `is_progressive_trailing_stop_enabled` INTEGER NOT NULL, `is_pullback_entry_enabled` INTEGER NOT NULL, `are_markets_expanded` INTEGER NOT NULL, `markets_view_type` INTEGER NOT NULL, `show_sentiment_in_markets` INTEGER NOT NULL, `show_last_prices_timer_in_markets` INTEGER NOT NULL, `use_biometric_authentication` INTEGER NOT NULL, `order_data_input_type` INTEGER NOT NULL, `order_data_volume_input_type` INTEGER NOT NULL, `last_time_asked_to_open_real_account` INTEGER NOT NULL, `oa_reference` TEXT NOT NULL, `has_made_changes_to_oa` INTEGER NOT NULL, `has_shown_oa_new_first_live_account_dialog` INTEGER NOT NULL)")
        // Non-unique composite index whose leading column is the primary key `id`. Duplicate
        // account_id or email values are allowed.
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_account_settings_id_account_id_email` ON `account_settings` (`id`, `account_id`, `email`)")
        // Every TEXT column is NOT NULL except `bundle` and the three `button_*_text` columns.
        // `date` is stored as INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `notifications` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `notification_id` INTEGER NOT NULL, `server_notification_id` INTEGER NOT NULL, `account_id` INTEGER NOT NULL, `type_id` INTEGER NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `group_id` TEXT NOT NULL, `group_title` TEXT NOT NULL, `group_description` TEXT NOT NULL, `group_summary_id` INTEGER NOT NULL, `channel_id` TEXT NOT NULL, `date` INTEGER NOT NULL, `bundle` TEXT, `summary_text` TEXT NOT NULL, `group_summary_text` TEXT NOT NULL, `one_time_only` INTEGER NOT NULL, `button_one_text` TEXT, `button_two_text` TEXT, `button_three_text` TEXT)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_notifications_id_notification_id_server_notification_id_account_id` ON `notifications` (`id`, `notification_id`, `server_notification_id`, `account_id`)")
        // Each row holds one `json` TEXT blob tied to an `account_id`.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `multi_charts_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_id` INTEGER NOT NULL, `json` TEXT NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_multi_charts_cache_id_account_id` ON `multi_charts_cache` (`id`, `account_id`)")
        // Rows are keyed by account, `symbol_id` (TEXT) and `period_id` (INTEGER). Nothing in the
        // schema prevents two rows for the same account, symbol and period.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `single_charts_cache` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_id` INTEGER NOT NULL, `symbol_id` TEXT NOT NULL, `period_id` INTEGER NOT NULL, `json` TEXT NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_single_charts_cache_id_account_id` ON `single_charts_cache` (`id`, `account_id`)")
        // `volume` is REAL, the only floating-point column in the schema.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `traded_symbols_volume` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_id` INTEGER NOT NULL, `symbol_id` TEXT NOT NULL, `volume` REAL NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_traded_symbols_volume_id_account_id_symbol_id` ON `traded_symbols_volume` (`id`, `account_id`, `symbol_id`)")
        // `position`, `deletable`, `visible` and `renameable` are INTEGER NOT NULL, so inserts
        // must supply a value for each.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `watchlists` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `position` INTEGER NOT NULL, `deletable` INTEGER NOT NULL, `visible` INTEGER NOT NULL, `renameable` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_watchlists_id_account_id` ON `watchlists` (`id`, `account_id`)")
        // `watchlist_id` is a plain INTEGER with no foreign key to `watchlists`. Deleting a
        // watchlist does not remove its symbol rows at the database level.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `watchlist_symbols` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `watchlist_id` INTEGER NOT NULL, `symbol_id` TEXT NOT NULL, `symbol_position` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_watchlist_symbols_id_watchlist_id` ON `watchlist_symbols` (`id`, `watchlist_id`)")
        // `trading_date` is stored as INTEGER NOT NULL.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `last_traded_symbols` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `account_id` INTEGER NOT NULL, `symbol_id` TEXT NOT NULL, `trading_date` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_last_traded_symbols_id_account_id_symbol_id` ON `last_traded_symbols` (`id`, `account_id`, `symbol_id`)")
        // Unlike account_settings, `email` is NOT NULL here, and `message_id` is TEXT rather than
        // INTEGER.
        connection.execSQL("CREATE TABLE IF NOT EXISTS `iterable_message_status` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `message_id` TEXT NOT NULL, `email` TEXT NOT NULL, `account_id` INTEGER NOT NULL, `is_delivered` INTEGER NOT NULL, `is_shown` INTEGER NOT NULL, `is_closed` INTEGER NOT NULL)")
        connection.execSQL("CREATE INDEX IF NOT EXISTS `index_iterable_message_status_id_message_id_email_account_id` ON `iterable_message_status` (`id`, `message_id`, `email`, `account_id`)")
        // Bookkeeping table where Room keeps the identity hash of the schema that created the
        // file.
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE keeps a single row with id 42. Rerunning the statement overwrites the
        // stored hash instead of failing on the primary key. The literal must stay equal to the
        // identity hash given to the delegate constructor above.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '1ca503a6c12308de1d9f7bb5f1d4aa8d')")
      }

      // Drops the nine app tables but not room_master_table. No table declares a foreign key, so
      // the drop order does not matter. IF EXISTS lets this run against a partly created file
      // without error.
      public override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `account_settings`")
        connection.execSQL("DROP TABLE IF EXISTS `notifications`")
        connection.execSQL("DROP TABLE IF EXISTS `multi_charts_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `single_charts_cache`")
        connection.execSQL("DROP TABLE IF EXISTS `traded_symbols_volume`")
        connection.execSQL("DROP TABLE IF EXISTS `watchlists`")
        connection.execSQL("DROP TABLE IF EXISTS `watchlist_symbols`")
        connection.execSQL("DROP TABLE IF EXISTS `last_traded_symbols`")
        connection.execSQL("DROP TABLE IF EXISTS `iterable_message_status`")
      }

      // Called each time a connection opens. It prepares change tracking on that connection so the
      // tracker built in createInvalidationTracker can notify observers of writes.
      public override fun onOpen(connection: SQLiteConnection) {
        internalInitInvalidationTracker(connection)
      }

      // Runs before migrations. It removes full-text-search sync triggers so migrations can alter
      // tables freely. This schema declares no FTS tables (the shadow table map is empty), so
      // nothing is expected to match.
      public override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
      }

      // No extra work is needed after a migration. Validation in onValidateSchema then checks the
      // result.
      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Checks the nine tables in a fixed order. For each table it builds the expected TableInfo
      // from columns, foreign keys and indices, then reads the live definition with `read`. It
      // returns a failed result at the first table that differs, so later tables are not checked
      // in that call. The result is valid only after all nine compare equal.
      public override fun onValidateSchema(connection: SQLiteConnection):
          RoomOpenDelegate.ValidationResult {
        // The map is keyed by column name. Each Column entry holds the name, SQL type affinity,
        // not-null flag, primary-key position, default value (null here) and where the definition
        // came from.
        val _columnsAccountSettings: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // Primary-key position 1 marks `id` as the single primary-key column. Every other column
        // uses 0, meaning it is not part of the key.
        _columnsAccountSettings.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("account_id", TableInfo.Column("account_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // The not-null flag false mirrors `email TEXT` without NOT NULL in createAllTables. If one
        // side changes without the other, validation fails. For example, adding NOT NULL only in
        // SQL makes the live column read back as not-null, which no longer equals this entry.
        _columnsAccountSettings.put("email", TableInfo.Column("email", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("password", TableInfo.Column("password", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("is_last_logged_in",
            TableInfo.Column("is_last_logged_in", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("is_logged_out", TableInfo.Column("is_logged_out", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("has_logged_in_before",
            TableInfo.Column("has_logged_in_before", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("is_trade_confirmation_enabled",
            TableInfo.Column("is_trade_confirmation_enabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("is_progressive_trailing_stop_enabled",
            TableInfo.Column("is_progressive_trailing_stop_enabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("is_pullback_entry_enabled",
            TableInfo.Column("is_pullback_entry_enabled", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("are_markets_expanded",
            TableInfo.Column("are_markets_expanded", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("markets_view_type", TableInfo.Column("markets_view_type",
            "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("show_sentiment_in_markets",
            TableInfo.Column("show_sentiment_in_markets", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("show_last_prices_timer_in_markets",
            TableInfo.Column("show_last_prices_timer_in_markets", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("use_biometric_authentication",
            TableInfo.Column("use_biometric_authentication", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("order_data_input_type",
            TableInfo.Column("order_data_input_type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("order_data_volume_input_type",
            TableInfo.Column("order_data_volume_input_type", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("last_time_asked_to_open_real_account",
            TableInfo.Column("last_time_asked_to_open_real_account", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // `oa_reference` is the only TEXT column in account_settings declared not-null, matching
        // `oa_reference TEXT NOT NULL` in createAllTables.
        _columnsAccountSettings.put("oa_reference", TableInfo.Column("oa_reference", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("has_made_changes_to_oa",
            TableInfo.Column("has_made_changes_to_oa", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsAccountSettings.put("has_shown_oa_new_first_live_account_dialog",
            TableInfo.Column("has_shown_oa_new_first_live_account_dialog", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // Empty sets match the CREATE statements, which declare no foreign keys. A live table with
        // an added foreign key would fail the comparison.
        val _foreignKeysAccountSettings: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesAccountSettings: MutableSet<TableInfo.Index> = mutableSetOf()
        // The index is expected to be non-unique, on id, account_id and email, all ascending. Its
        // name, column order and sort orders must match the live index for equality to hold.
        _indicesAccountSettings.add(TableInfo.Index("index_account_settings_id_account_id_email",
            false, listOf("id", "account_id", "email"), listOf("ASC", "ASC", "ASC")))
        val _infoAccountSettings: TableInfo = TableInfo("account_settings",
            _columnsAccountSettings, _foreignKeysAccountSettings, _indicesAccountSettings)
        // Reads the table's actual columns, foreign keys and indices from the open connection. A
        // missing table reads back with no columns, so the comparison fails.
        val _existingAccountSettings: TableInfo = read(connection, "account_settings")
        // TableInfo equality compares name, columns, foreign keys and indices. Any difference in
        // type, nullability, key position or index definition makes the check fail.
        if (!_infoAccountSettings.equals(_existingAccountSettings)) {
          // The message names the table and its entity class, then prints the expected and found
          // definitions, so a maintainer can see which side differs. Room rejects the open with
          // this result.
          return RoomOpenDelegate.ValidationResult(false,
              "account_settings(com.garbelix.app.io.db.account.AccountSettings).\n Expected:\n" +
              _infoAccountSettings + "\n Found:\n" + _existingAccountSettings)
        }
        // Same pattern for `notifications`: columns, empty foreign keys, one composite index, then
        // a comparison against the live table.
        val _columnsNotifications: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsNotifications.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("notification_id",
            TableInfo.Column("notification_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("server_notification_id",
            TableInfo.Column("server_notification_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("account_id", TableInfo.Column("account_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("type_id", TableInfo.Column("type_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("title", TableInfo.Column("title", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("description", TableInfo.Column("description", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("group_id", TableInfo.Column("group_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("group_title", TableInfo.Column("group_title", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("group_description",
            TableInfo.Column("group_description", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("group_summary_id",
            TableInfo.Column("group_summary_id", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("channel_id", TableInfo.Column("channel_id", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("date", TableInfo.Column("date", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        // `bundle` is nullable, matching `bundle TEXT` with no NOT NULL in the CREATE statement.
        _columnsNotifications.put("bundle", TableInfo.Column("bundle", "TEXT", false, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("summary_text", TableInfo.Column("summary_text", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("group_summary_text",
            TableInfo.Column("group_summary_text", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("one_time_only", TableInfo.Column("one_time_only", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // The three `button_*_text` columns are the remaining nullable columns in `notifications`.
        // The other TEXT columns in that table are not-null.
        _columnsNotifications.put("button_one_text", TableInfo.Column("button_one_text", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("button_two_text", TableInfo.Column("button_two_text", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsNotifications.put("button_three_text", TableInfo.Column("button_three_text", "TEXT",
            false, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysNotifications: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesNotifications: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesNotifications.add(TableInfo.Index("index_notifications_id_notification_id_server_notification_id_account_id",
            false, listOf("id", "notification_id", "server_notification_id", "account_id"),
            listOf("ASC", "ASC", "ASC", "ASC")))
        val _infoNotifications: TableInfo = TableInfo("notifications", _columnsNotifications,
            _foreignKeysNotifications, _indicesNotifications)
        val _existingNotifications: TableInfo = read(connection, "notifications")
        if (!_infoNotifications.equals(_existingNotifications)) {
          return RoomOpenDelegate.ValidationResult(false,
              "notifications(com.garbelix.app.io.db.notifications.Notification).\n Expected:\n" +
              _infoNotifications + "\n Found:\n" + _existingNotifications)
        }
        // Checks `multi_charts_cache`: three columns and an index on id and account_id.
        val _columnsMultiChartsCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsMultiChartsCache.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiChartsCache.put("account_id", TableInfo.Column("account_id", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsMultiChartsCache.put("json", TableInfo.Column("json", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysMultiChartsCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesMultiChartsCache: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesMultiChartsCache.add(TableInfo.Index("index_multi_charts_cache_id_account_id",
            false, listOf("id", "account_id"), listOf("ASC", "ASC")))
        val _infoMultiChartsCache: TableInfo = TableInfo("multi_charts_cache",
            _columnsMultiChartsCache, _foreignKeysMultiChartsCache, _indicesMultiChartsCache)
        val _existingMultiChartsCache: TableInfo = read(connection, "multi_charts_cache")
        if (!_infoMultiChartsCache.equals(_existingMultiChartsCache)) {
          return RoomOpenDelegate.ValidationResult(false,
              "multi_charts_cache(com.garbelix.app.io.db.charts.MultiChartsCache).\n Expected:\n" +
              _infoMultiChartsCache + "\n Found:\n" + _existingMultiChartsCache)
        }
        // Checks `single_charts_cache`. Its index covers only id and account_id, even though rows
        // also carry symbol_id and period_id.
        val _columnsSingleChartsCache: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSingleChartsCache.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsSingleChartsCache.put("account_id", TableInfo.Column("account_id", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSingleChartsCache.put("symbol_id", TableInfo.Column("symbol_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSingleChartsCache.put("period_id", TableInfo.Column("period_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsSingleChartsCache.put("json", TableInfo.Column("json", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSingleChartsCache: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSingleChartsCache: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesSingleChartsCache.add(TableInfo.Index("index_single_charts_cache_id_account_id",
            false, listOf("id", "account_id"), listOf("ASC", "ASC")))
        val _infoSingleChartsCache: TableInfo = TableInfo("single_charts_cache",
            _columnsSingleChartsCache, _foreignKeysSingleChartsCache, _indicesSingleChartsCache)
        val _existingSingleChartsCache: TableInfo = read(connection, "single_charts_cache")
        if (!_infoSingleChartsCache.equals(_existingSingleChartsCache)) {
          return RoomOpenDelegate.ValidationResult(false,
              "single_charts_cache(com.garbelix.app.io.db.charts.SingleChartCache).\n Expected:\n" +
              _infoSingleChartsCache + "\n Found:\n" + _existingSingleChartsCache)
        }
        val _columnsTradedSymbolsVolume: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsTradedSymbolsVolume.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsTradedSymbolsVolume.put("account_id", TableInfo.Column("account_id", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsTradedSymbolsVolume.put("symbol_id", TableInfo.Column("symbol_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        // Declared type REAL must match `volume REAL` in the CREATE statement. Changing the column
        // to INTEGER on either side fails validation.
        _columnsTradedSymbolsVolume.put("volume", TableInfo.Column("volume", "REAL", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysTradedSymbolsVolume: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesTradedSymbolsVolume: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesTradedSymbolsVolume.add(TableInfo.Index("index_traded_symbols_volume_id_account_id_symbol_id",
            false, listOf("id", "account_id", "symbol_id"), listOf("ASC", "ASC", "ASC")))
        val _infoTradedSymbolsVolume: TableInfo = TableInfo("traded_symbols_volume",
            _columnsTradedSymbolsVolume, _foreignKeysTradedSymbolsVolume,
            _indicesTradedSymbolsVolume)
        val _existingTradedSymbolsVolume: TableInfo = read(connection, "traded_symbols_volume")
        if (!_infoTradedSymbolsVolume.equals(_existingTradedSymbolsVolume)) {
          return RoomOpenDelegate.ValidationResult(false,
              "traded_symbols_volume(com.garbelix.app.io.db.traded_symbols_volume.TradedSymbolVolume).\n Expected:\n" +
              _infoTradedSymbolsVolume + "\n Found:\n" + _existingTradedSymbolsVolume)
        }
        // Checks `watchlists`. All seven columns are not-null.
        val _columnsWatchlists: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWatchlists.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchlists.put("account_id", TableInfo.Column("account_id", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchlists.put("name", TableInfo.Column("name", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchlists.put("position", TableInfo.Column("position", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchlists.put("deletable", TableInfo.Column("deletable", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchlists.put("visible", TableInfo.Column("visible", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchlists.put("renameable", TableInfo.Column("renameable", "INTEGER", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWatchlists: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWatchlists: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesWatchlists.add(TableInfo.Index("index_watchlists_id_account_id", false,
            listOf("id", "account_id"), listOf("ASC", "ASC")))
        val _infoWatchlists: TableInfo = TableInfo("watchlists", _columnsWatchlists,
            _foreignKeysWatchlists, _indicesWatchlists)
        val _existingWatchlists: TableInfo = read(connection, "watchlists")
        if (!_infoWatchlists.equals(_existingWatchlists)) {
          return RoomOpenDelegate.ValidationResult(false,
              "watchlists(com.garbelix.app.io.db.watchlists.Watchlist).\n Expected:\n" +
              _infoWatchlists + "\n Found:\n" + _existingWatchlists)
        }
        // Checks `watchlist_symbols`. The empty foreign-key set matches the absence of any
        // reference from watchlist_id to watchlists.
        val _columnsWatchlistSymbols: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsWatchlistSymbols.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchlistSymbols.put("watchlist_id", TableInfo.Column("watchlist_id", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchlistSymbols.put("symbol_id", TableInfo.Column("symbol_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsWatchlistSymbols.put("symbol_position", TableInfo.Column("symbol_position", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysWatchlistSymbols: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesWatchlistSymbols: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesWatchlistSymbols.add(TableInfo.Index("index_watchlist_symbols_id_watchlist_id", false,
            listOf("id", "watchlist_id"), listOf("ASC", "ASC")))
        val _infoWatchlistSymbols: TableInfo = TableInfo("watchlist_symbols",
            _columnsWatchlistSymbols, _foreignKeysWatchlistSymbols, _indicesWatchlistSymbols)
        val _existingWatchlistSymbols: TableInfo = read(connection, "watchlist_symbols")
        if (!_infoWatchlistSymbols.equals(_existingWatchlistSymbols)) {
          return RoomOpenDelegate.ValidationResult(false,
              "watchlist_symbols(com.garbelix.app.io.db.watchlists.WatchlistSymbol).\n Expected:\n" +
              _infoWatchlistSymbols + "\n Found:\n" + _existingWatchlistSymbols)
        }
        // Checks `last_traded_symbols`, including its three-column index on id, account_id and
        // symbol_id.
        val _columnsLastTradedSymbols: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsLastTradedSymbols.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTradedSymbols.put("account_id", TableInfo.Column("account_id", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTradedSymbols.put("symbol_id", TableInfo.Column("symbol_id", "TEXT", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsLastTradedSymbols.put("trading_date", TableInfo.Column("trading_date", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysLastTradedSymbols: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesLastTradedSymbols: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesLastTradedSymbols.add(TableInfo.Index("index_last_traded_symbols_id_account_id_symbol_id",
            false, listOf("id", "account_id", "symbol_id"), listOf("ASC", "ASC", "ASC")))
        val _infoLastTradedSymbols: TableInfo = TableInfo("last_traded_symbols",
            _columnsLastTradedSymbols, _foreignKeysLastTradedSymbols, _indicesLastTradedSymbols)
        val _existingLastTradedSymbols: TableInfo = read(connection, "last_traded_symbols")
        if (!_infoLastTradedSymbols.equals(_existingLastTradedSymbols)) {
          return RoomOpenDelegate.ValidationResult(false,
              "last_traded_symbols(com.garbelix.app.io.db.last_traded_symbols.LastTradedSymbol).\n Expected:\n" +
              _infoLastTradedSymbols + "\n Found:\n" + _existingLastTradedSymbols)
        }
        // Checks `iterable_message_status`, the last table in the sequence. Passing it leads to
        // the valid result below.
        val _columnsIterableMessageStatus: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsIterableMessageStatus.put("id", TableInfo.Column("id", "INTEGER", true, 1, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIterableMessageStatus.put("message_id", TableInfo.Column("message_id", "TEXT", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        // Not-null true here, whereas the `email` column in account_settings is nullable. Each
        // entry must follow its own table's CREATE statement.
        _columnsIterableMessageStatus.put("email", TableInfo.Column("email", "TEXT", true, 0, null,
            TableInfo.CREATED_FROM_ENTITY))
        _columnsIterableMessageStatus.put("account_id", TableInfo.Column("account_id", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIterableMessageStatus.put("is_delivered", TableInfo.Column("is_delivered", "INTEGER",
            true, 0, null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIterableMessageStatus.put("is_shown", TableInfo.Column("is_shown", "INTEGER", true, 0,
            null, TableInfo.CREATED_FROM_ENTITY))
        _columnsIterableMessageStatus.put("is_closed", TableInfo.Column("is_closed", "INTEGER", true,
            0, null, TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysIterableMessageStatus: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesIterableMessageStatus: MutableSet<TableInfo.Index> = mutableSetOf()
        _indicesIterableMessageStatus.add(TableInfo.Index("index_iterable_message_status_id_message_id_email_account_id",
            false, listOf("id", "message_id", "email", "account_id"), listOf("ASC", "ASC", "ASC",
            "ASC")))
        val _infoIterableMessageStatus: TableInfo = TableInfo("iterable_message_status",
            _columnsIterableMessageStatus, _foreignKeysIterableMessageStatus,
            _indicesIterableMessageStatus)
        val _existingIterableMessageStatus: TableInfo = read(connection, "iterable_message_status")
        if (!_infoIterableMessageStatus.equals(_existingIterableMessageStatus)) {
          return RoomOpenDelegate.ValidationResult(false,
              "iterable_message_status(com.garbelix.app.io.db.iterable_message_status.IterableMessageStatus).\n Expected:\n" +
              _infoIterableMessageStatus + "\n Found:\n" + _existingIterableMessageStatus)
        }
        // Reached only when all nine tables compared equal. A null message means there is nothing
        // to report.
        return RoomOpenDelegate.ValidationResult(true, null)
      }

      // No setup beyond createAllTables is needed when the database is first created.
      public override fun onCreate(connection: SQLiteConnection) {
      }
    }
    // Room keeps this delegate and calls its callbacks as connections open, create, migrate and
    // validate.
    return _openDelegate
  }

  /**
   * Builds the tracker that Room uses to tell observers which tables changed after writes. Only
   * the tables listed here produce notifications.
   */
  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps are empty because the schema has no full-text-search shadow tables and no views. A
    // future view would need an entry mapping its name to the tables it reads.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    // The names must match the CREATE TABLE names exactly. A table left out would be written
    // without notifying observers that depend on it.
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "account_settings",
        "notifications", "multi_charts_cache", "single_charts_cache", "traded_symbols_volume",
        "watchlists", "watchlist_symbols", "last_traded_symbols", "iterable_message_status")
  }

  /**
   * Deletes the rows of the nine tables and leaves their definitions in place. The false flag
   * means there are no foreign-key constraints to handle, which agrees with every empty
   * foreign-key set in onValidateSchema. A table missing from this list would keep its rows.
   */
  public override fun clearAllTables() {
    super.performClear(false, "account_settings", "notifications", "multi_charts_cache",
        "single_charts_cache", "traded_symbols_volume", "watchlists", "watchlist_symbols",
        "last_traded_symbols", "iterable_message_status")
  }

  /**
   * Maps each DAO interface to the converter classes its implementation reports needing. Room uses
   * this map to check that the required converters are supplied when the database is built. Adding
   * a DAO means adding its entry here.
   */
  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    _typeConvertersMap.put(MultiChartsCacheDAO::class, MultiChartsCacheDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(SingleChartCacheDAO::class, SingleChartCacheDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(NotificationsDAO::class, NotificationsDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(AccountSettingsDAO::class, AccountSettingsDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(TradedSymbolsVolumeDAO::class,
        TradedSymbolsVolumeDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(WatchlistsDAO::class, WatchlistsDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(WatchlistSymbolsDAO::class, WatchlistSymbolsDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(LastTradedSymbolsDAO::class, LastTradedSymbolsDAO_Impl.getRequiredConverters())
    _typeConvertersMap.put(IterableMessageStatusDAO::class,
        IterableMessageStatusDAO_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * Returns an empty set because the one auto migration in createAutoMigrations needs no spec
   * class. Adding a spec-based auto migration would require listing its spec class here.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  /**
   * Returns the auto migrations that Room applies when opening an older file. The
   * autoMigrationSpecs argument is not used because no migration here needs a spec.
   */
  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    // Registers the only auto migration, from version 22 to version 23. Version 23 is the version
    // given to the open delegate. Older files need another registered migration to reach 23.
    _autoMigrations.add(ApplicationDatabase_AutoMigration_22_23_Impl())
    return _autoMigrations
  }

  /**
   * Each accessor returns the lazily built DAO from its field, so repeated calls return the same
   * instance.
   */
  public override fun multiChartsCacheDAO(): MultiChartsCacheDAO = _multiChartsCacheDAO.value

  public override fun singleChartCacheDAO(): SingleChartCacheDAO = _singleChartCacheDAO.value

  public override fun notificationsDAO(): NotificationsDAO = _notificationsDAO.value

  public override fun accountSettingsDAO(): AccountSettingsDAO = _accountSettingsDAO.value

  /**
   * Returns the TradedSymbolsVolumeDAO held in _tradedSymbolsVolumeDAO. It is built on first call
   * and shared after that.
   */
  public override fun tradedSymbolVolumeDAO(): TradedSymbolsVolumeDAO = _tradedSymbolsVolumeDAO.value

  public override fun watchlistDAO(): WatchlistsDAO = _watchlistsDAO.value

  public override fun watchlistSymbolDAO(): WatchlistSymbolsDAO = _watchlistSymbolsDAO.value

  /**
   * Returns the LastTradedSymbolsDAO held in _lastTradedSymbolsDAO, built on first call.
   */
  public override fun lastTradedSymbolVolumeDAO(): LastTradedSymbolsDAO = _lastTradedSymbolsDAO.value

  /**
   * Returns the shared IterableMessageStatusDAO, built on first call like the other DAOs.
   */
  public override fun iterableMessageStatusDAO(): IterableMessageStatusDAO =
      _iterableMessageStatusDAO.value
}
