/*
 * Implements AccountSettingsDAO on a RoomDatabase with two statement adapters built once in init
 * and a select query written inline. insert and update run their adapter inside a write
 * transaction obtained through performBlocking. Each adapter's bind copies the entity's 21
 * properties into numbered placeholders, turning Booleans into 1 or 0 and null strings into SQL
 * NULL. getAll reverses that mapping: it finds each column's index by name, steps through the rows
 * and fills a new AccountSettings per row. Placeholder numbers in bind must follow the column
 * order written in each createQuery string, and every name must match the entity's constants.
 */
package com.garbelix.app.io.db.account

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST", "ktlint:standard:no-multi-spaces")
public class AccountSettingsDAO_Impl(
  __db: RoomDatabase
) : AccountSettingsDAO {
  /**
   * Database handle each method passes to performBlocking to obtain a connection.
   */
  private val __db: RoomDatabase

  private val __insertAdapterOfAccountSettings: EntityInsertAdapter<AccountSettings>

  private val __updateAdapterOfAccountSettings: EntityDeleteOrUpdateAdapter<AccountSettings>
  /**
   * Adapters are created once per DAO instance; each supplies its SQL through createQuery and
   * fills the placeholders through bind for every entity it handles.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfAccountSettings = object : EntityInsertAdapter<AccountSettings>() {
      // With INSERT OR REPLACE, an id that already exists deletes and rewrites that row instead of
      // failing. nullif(?, 0) turns an id of 0 into NULL so SQLite picks a new key: a fresh
      // AccountSettings with id 0 gets a new row, while one with id 5 lands in row 5, replacing
      // any row already there. Column order here follows property declaration order rather than
      // the constant order in the entity, which is why last_time_asked_to_open_real_account sits
      // near the end.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `account_settings` (`id`,`account_id`,`email`,`password`,`is_last_logged_in`,`is_logged_out`,`has_logged_in_before`,`is_trade_confirmation_enabled`,`is_progressive_trailing_stop_enabled`,`is_pullback_entry_enabled`,`are_markets_expanded`,`markets_view_type`,`show_sentiment_in_markets`,`show_last_prices_timer_in_markets`,`use_biometric_authentication`,`order_data_input_type`,`order_data_volume_input_type`,`last_time_asked_to_open_real_account`,`oa_reference`,`has_made_changes_to_oa`,`has_shown_oa_new_first_live_account_dialog`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholder indexes are 1-based and match the column list above; inserting or moving a
      // column means renumbering every bind after it.
      protected override fun bind(statement: SQLiteStatement, entity: AccountSettings) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.accountId.toLong())
        val _tmpEmail: String? = entity.email
        // email and password are nullable, so a null is bound as SQL NULL instead of text.
        if (_tmpEmail == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpEmail)
        }
        val _tmpPassword: String? = entity.password
        if (_tmpPassword == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPassword)
        }
        // Booleans are stored as the integers 1 or 0; getAll reads any nonzero value back as true.
        val _tmp: Int = if (entity.isLastLoggedIn) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmp_1: Int = if (entity.isLoggedOut) 1 else 0
        statement.bindLong(6, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.hasLoggedInBefore) 1 else 0
        statement.bindLong(7, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.isTradeConfirmationEnabled) 1 else 0
        statement.bindLong(8, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.isProgressiveTrailingStopEnabled) 1 else 0
        statement.bindLong(9, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.isPullbackEntryEnabled) 1 else 0
        statement.bindLong(10, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.areMarketsExpanded) 1 else 0
        statement.bindLong(11, _tmp_6.toLong())
        // Int settings are widened to Long for binding; getAll narrows them back with toInt.
        statement.bindLong(12, entity.marketsViewType.toLong())
        val _tmp_7: Int = if (entity.showSentimentInMarkets) 1 else 0
        statement.bindLong(13, _tmp_7.toLong())
        val _tmp_8: Int = if (entity.showLastPricesTimerInMarkets) 1 else 0
        statement.bindLong(14, _tmp_8.toLong())
        val _tmp_9: Int = if (entity.useBiometricAuthentication) 1 else 0
        statement.bindLong(15, _tmp_9.toLong())
        statement.bindLong(16, entity.orderDataInputType.toLong())
        statement.bindLong(17, entity.orderDataVolumeInputType.toLong())
        // Already a Long, so it is bound as is.
        statement.bindLong(18, entity.lastTimeAskedToOpenRealAccount)
        // oaReference is non-null, so it is bound without a null branch.
        statement.bindText(19, entity.oaReference)
        val _tmp_10: Int = if (entity.hasMadeChangesToOa) 1 else 0
        statement.bindLong(20, _tmp_10.toLong())
        val _tmp_11: Int = if (entity.hasShownOaNewFirstLiveAccountDialog) 1 else 0
        statement.bindLong(21, _tmp_11.toLong())
      }
    }
    this.__updateAdapterOfAccountSettings = object : EntityDeleteOrUpdateAdapter<AccountSettings>() {
      // UPDATE OR ABORT aborts the statement on a constraint violation. id appears twice, once in
      // SET and again in WHERE, so the row to change is found by the entity's current id; an
      // entity whose id matches no stored row changes nothing.
      protected override fun createQuery(): String = "UPDATE OR ABORT `account_settings` SET `id` = ?,`account_id` = ?,`email` = ?,`password` = ?,`is_last_logged_in` = ?,`is_logged_out` = ?,`has_logged_in_before` = ?,`is_trade_confirmation_enabled` = ?,`is_progressive_trailing_stop_enabled` = ?,`is_pullback_entry_enabled` = ?,`are_markets_expanded` = ?,`markets_view_type` = ?,`show_sentiment_in_markets` = ?,`show_last_prices_timer_in_markets` = ?,`use_biometric_authentication` = ?,`order_data_input_type` = ?,`order_data_volume_input_type` = ?,`last_time_asked_to_open_real_account` = ?,`oa_reference` = ?,`has_made_changes_to_oa` = ?,`has_shown_oa_new_first_live_account_dialog` = ? WHERE `id` = ?"

      // Positions 1 to 21 repeat the insert binding except that id is bound raw, without nullif;
      // only the WHERE id at 22 is extra.
      protected override fun bind(statement: SQLiteStatement, entity: AccountSettings) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.accountId.toLong())
        val _tmpEmail: String? = entity.email
        if (_tmpEmail == null) {
          statement.bindNull(3)
        } else {
          statement.bindText(3, _tmpEmail)
        }
        val _tmpPassword: String? = entity.password
        if (_tmpPassword == null) {
          statement.bindNull(4)
        } else {
          statement.bindText(4, _tmpPassword)
        }
        val _tmp: Int = if (entity.isLastLoggedIn) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmp_1: Int = if (entity.isLoggedOut) 1 else 0
        statement.bindLong(6, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.hasLoggedInBefore) 1 else 0
        statement.bindLong(7, _tmp_2.toLong())
        val _tmp_3: Int = if (entity.isTradeConfirmationEnabled) 1 else 0
        statement.bindLong(8, _tmp_3.toLong())
        val _tmp_4: Int = if (entity.isProgressiveTrailingStopEnabled) 1 else 0
        statement.bindLong(9, _tmp_4.toLong())
        val _tmp_5: Int = if (entity.isPullbackEntryEnabled) 1 else 0
        statement.bindLong(10, _tmp_5.toLong())
        val _tmp_6: Int = if (entity.areMarketsExpanded) 1 else 0
        statement.bindLong(11, _tmp_6.toLong())
        statement.bindLong(12, entity.marketsViewType.toLong())
        val _tmp_7: Int = if (entity.showSentimentInMarkets) 1 else 0
        statement.bindLong(13, _tmp_7.toLong())
        val _tmp_8: Int = if (entity.showLastPricesTimerInMarkets) 1 else 0
        statement.bindLong(14, _tmp_8.toLong())
        val _tmp_9: Int = if (entity.useBiometricAuthentication) 1 else 0
        statement.bindLong(15, _tmp_9.toLong())
        statement.bindLong(16, entity.orderDataInputType.toLong())
        statement.bindLong(17, entity.orderDataVolumeInputType.toLong())
        statement.bindLong(18, entity.lastTimeAskedToOpenRealAccount)
        statement.bindText(19, entity.oaReference)
        val _tmp_10: Int = if (entity.hasMadeChangesToOa) 1 else 0
        statement.bindLong(20, _tmp_10.toLong())
        val _tmp_11: Int = if (entity.hasShownOaNewFirstLiveAccountDialog) 1 else 0
        statement.bindLong(21, _tmp_11.toLong())
        // Fills the WHERE placeholder, the 22nd, with the same id bound in the SET clause.
        statement.bindLong(22, entity.id.toLong())
      }
    }
  }

  /**
   * Runs as a write (isReadOnly false) inside a transaction. The returned Long is the row id
   * SQLite assigned or kept; this method does not write it into the entity's id, so a caller that
   * will later update the new row has to copy the result into id first.
   */
  public override fun insert(accountSettings: AccountSettings): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfAccountSettings.insertAndReturnId(_connection, accountSettings)
    _result
  }

  /**
   * Also a write transaction. handle yields the number of changed rows, but this method returns
   * Unit, so the count is dropped and an update that matched no row looks the same to the caller
   * as one that did.
   */
  public override fun update(accountSettings: AccountSettings): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfAccountSettings.handle(_connection, accountSettings)
  }

  /**
   * Read-only and without a transaction. The query has no ORDER BY, so callers cannot rely on row
   * order; an empty table yields an empty list.
   */
  public override fun getAll(): List<AccountSettings> = performBlocking(__db, true, false) { _connection ->
    val _sql: String = "SELECT * FROM account_settings"
    // The statement is closed in the finally block, even when a column lookup below throws.
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    try {
      // Indexes are resolved by name once, before the loop; getColumnIndexOrThrow fails when a
      // column is absent from the result, for example when the table lacks a column the entity
      // declares.
      val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
      val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "account_id")
      val _columnIndexOfEmail: Int = getColumnIndexOrThrow(_stmt, "email")
      val _columnIndexOfPassword: Int = getColumnIndexOrThrow(_stmt, "password")
      val _columnIndexOfIsLastLoggedIn: Int = getColumnIndexOrThrow(_stmt, "is_last_logged_in")
      val _columnIndexOfIsLoggedOut: Int = getColumnIndexOrThrow(_stmt, "is_logged_out")
      val _columnIndexOfHasLoggedInBefore: Int = getColumnIndexOrThrow(_stmt, "has_logged_in_before")
      val _columnIndexOfIsTradeConfirmationEnabled: Int = getColumnIndexOrThrow(_stmt, "is_trade_confirmation_enabled")
      val _columnIndexOfIsProgressiveTrailingStopEnabled: Int = getColumnIndexOrThrow(_stmt, "is_progressive_trailing_stop_enabled")
      val _columnIndexOfIsPullbackEntryEnabled: Int = getColumnIndexOrThrow(_stmt, "is_pullback_entry_enabled")
      val _columnIndexOfAreMarketsExpanded: Int = getColumnIndexOrThrow(_stmt, "are_markets_expanded")
      val _columnIndexOfMarketsViewType: Int = getColumnIndexOrThrow(_stmt, "markets_view_type")
      val _columnIndexOfShowSentimentInMarkets: Int = getColumnIndexOrThrow(_stmt, "show_sentiment_in_markets")
      val _columnIndexOfShowLastPricesTimerInMarkets: Int = getColumnIndexOrThrow(_stmt, "show_last_prices_timer_in_markets")
      val _columnIndexOfUseBiometricAuthentication: Int = getColumnIndexOrThrow(_stmt, "use_biometric_authentication")
      val _columnIndexOfOrderDataInputType: Int = getColumnIndexOrThrow(_stmt, "order_data_input_type")
      val _columnIndexOfOrderDataVolumeInputType: Int = getColumnIndexOrThrow(_stmt, "order_data_volume_input_type")
      val _columnIndexOfLastTimeAskedToOpenRealAccount: Int = getColumnIndexOrThrow(_stmt, "last_time_asked_to_open_real_account")
      val _columnIndexOfOaReference: Int = getColumnIndexOrThrow(_stmt, "oa_reference")
      val _columnIndexOfHasMadeChangesToOa: Int = getColumnIndexOrThrow(_stmt, "has_made_changes_to_oa")
      val _columnIndexOfHasShownOaNewFirstLiveAccountDialog: Int = getColumnIndexOrThrow(_stmt, "has_shown_oa_new_first_live_account_dialog")
      val _result: MutableList<AccountSettings> = mutableListOf()
      // step() moves to the next row and returns false after the last one, which ends the loop.
      while (_stmt.step()) {
        val _item: AccountSettings
        val _tmpId: Int
        // Integer columns are read as Long and narrowed with toInt, which keeps only the low 32
        // bits of any out-of-range value.
        _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
        // The no-argument constructor sets every default first, and each column then overwrites
        // its property, so no default, such as isLoggedOut being true, survives into a loaded row.
        _item = AccountSettings()
        _item.id = _tmpId
        val _tmpAccountId: Int
        _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId).toInt()
        _item.accountId = _tmpAccountId
        // A NULL column becomes a null property instead of going through getText.
        if (_stmt.isNull(_columnIndexOfEmail)) {
          _item.email = null
        } else {
          val _tmpEmail: String
          _tmpEmail = _stmt.getText(_columnIndexOfEmail)
          _item.email = _tmpEmail
        }
        if (_stmt.isNull(_columnIndexOfPassword)) {
          _item.password = null
        } else {
          val _tmpPassword: String
          _tmpPassword = _stmt.getText(_columnIndexOfPassword)
          _item.password = _tmpPassword
        }
        val _tmpIsLastLoggedIn: Boolean
        val _tmp: Int
        _tmp = _stmt.getLong(_columnIndexOfIsLastLoggedIn).toInt()
        // Any nonzero integer reads as true, so a stored 1 or 2 both give true and only 0 gives
        // false.
        _tmpIsLastLoggedIn = _tmp != 0
        _item.isLastLoggedIn = _tmpIsLastLoggedIn
        val _tmpIsLoggedOut: Boolean
        val _tmp_1: Int
        _tmp_1 = _stmt.getLong(_columnIndexOfIsLoggedOut).toInt()
        _tmpIsLoggedOut = _tmp_1 != 0
        _item.isLoggedOut = _tmpIsLoggedOut
        val _tmpHasLoggedInBefore: Boolean
        val _tmp_2: Int
        _tmp_2 = _stmt.getLong(_columnIndexOfHasLoggedInBefore).toInt()
        _tmpHasLoggedInBefore = _tmp_2 != 0
        _item.hasLoggedInBefore = _tmpHasLoggedInBefore
        val _tmpIsTradeConfirmationEnabled: Boolean
        val _tmp_3: Int
        _tmp_3 = _stmt.getLong(_columnIndexOfIsTradeConfirmationEnabled).toInt()
        _tmpIsTradeConfirmationEnabled = _tmp_3 != 0
        _item.isTradeConfirmationEnabled = _tmpIsTradeConfirmationEnabled
        val _tmpIsProgressiveTrailingStopEnabled: Boolean
        val _tmp_4: Int
        _tmp_4 = _stmt.getLong(_columnIndexOfIsProgressiveTrailingStopEnabled).toInt()
        _tmpIsProgressiveTrailingStopEnabled = _tmp_4 != 0
        _item.isProgressiveTrailingStopEnabled = _tmpIsProgressiveTrailingStopEnabled
        val _tmpIsPullbackEntryEnabled: Boolean
        val _tmp_5: Int
        _tmp_5 = _stmt.getLong(_columnIndexOfIsPullbackEntryEnabled).toInt()
        _tmpIsPullbackEntryEnabled = _tmp_5 != 0
        _item.isPullbackEntryEnabled = _tmpIsPullbackEntryEnabled
        val _tmpAreMarketsExpanded: Boolean
        val _tmp_6: Int
        _tmp_6 = _stmt.getLong(_columnIndexOfAreMarketsExpanded).toInt()
        _tmpAreMarketsExpanded = _tmp_6 != 0
        _item.areMarketsExpanded = _tmpAreMarketsExpanded
        val _tmpMarketsViewType: Int
        _tmpMarketsViewType = _stmt.getLong(_columnIndexOfMarketsViewType).toInt()
        _item.marketsViewType = _tmpMarketsViewType
        val _tmpShowSentimentInMarkets: Boolean
        val _tmp_7: Int
        _tmp_7 = _stmt.getLong(_columnIndexOfShowSentimentInMarkets).toInt()
        _tmpShowSentimentInMarkets = _tmp_7 != 0
        _item.showSentimentInMarkets = _tmpShowSentimentInMarkets
        val _tmpShowLastPricesTimerInMarkets: Boolean
        val _tmp_8: Int
        _tmp_8 = _stmt.getLong(_columnIndexOfShowLastPricesTimerInMarkets).toInt()
        _tmpShowLastPricesTimerInMarkets = _tmp_8 != 0
        _item.showLastPricesTimerInMarkets = _tmpShowLastPricesTimerInMarkets
        val _tmpUseBiometricAuthentication: Boolean
        val _tmp_9: Int
        _tmp_9 = _stmt.getLong(_columnIndexOfUseBiometricAuthentication).toInt()
        _tmpUseBiometricAuthentication = _tmp_9 != 0
        _item.useBiometricAuthentication = _tmpUseBiometricAuthentication
        val _tmpOrderDataInputType: Int
        _tmpOrderDataInputType = _stmt.getLong(_columnIndexOfOrderDataInputType).toInt()
        _item.orderDataInputType = _tmpOrderDataInputType
        val _tmpOrderDataVolumeInputType: Int
        _tmpOrderDataVolumeInputType = _stmt.getLong(_columnIndexOfOrderDataVolumeInputType).toInt()
        _item.orderDataVolumeInputType = _tmpOrderDataVolumeInputType
        val _tmpLastTimeAskedToOpenRealAccount: Long
        // Read as Long with no narrowing, matching the Long property.
        _tmpLastTimeAskedToOpenRealAccount = _stmt.getLong(_columnIndexOfLastTimeAskedToOpenRealAccount)
        _item.lastTimeAskedToOpenRealAccount = _tmpLastTimeAskedToOpenRealAccount
        val _tmpOaReference: String
        // Read with getText and no null check, relying on insert and update always binding text
        // for this column.
        _tmpOaReference = _stmt.getText(_columnIndexOfOaReference)
        _item.oaReference = _tmpOaReference
        val _tmpHasMadeChangesToOa: Boolean
        val _tmp_10: Int
        _tmp_10 = _stmt.getLong(_columnIndexOfHasMadeChangesToOa).toInt()
        _tmpHasMadeChangesToOa = _tmp_10 != 0
        _item.hasMadeChangesToOa = _tmpHasMadeChangesToOa
        val _tmpHasShownOaNewFirstLiveAccountDialog: Boolean
        val _tmp_11: Int
        _tmp_11 = _stmt.getLong(_columnIndexOfHasShownOaNewFirstLiveAccountDialog).toInt()
        _tmpHasShownOaNewFirstLiveAccountDialog = _tmp_11 != 0
        _item.hasShownOaNewFirstLiveAccountDialog = _tmpHasShownOaNewFirstLiveAccountDialog
        _result.add(_item)
      }
      // The filled list is the block's value and so the method's result.
      _result
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Empty because every property maps directly to an integer or text column, so no type
     * converter is needed.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
