/*
 * Maps Notification objects to rows of the notifications table through Room's blocking connection
 * API. The init block builds three statement adapters once, and each adapter's SQL text and bind
 * order must agree column for column. insert, delete and update each hand one entity to its
 * adapter inside a write transaction. getAll rebuilds every row by column name, and deleteAll
 * empties the table with one statement. Writes run with isReadOnly false and inTransaction true;
 * reads run read-only with no transaction.
 */
package com.garbelix.app.io.db.notifications

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Room implementation of NotificationsDAO. The @Ignore fields (screens, proto type, isDelete) are
 * never stored, so rows read back have them null or false.
 */
@Suppress("UNCHECKED_CAST")
public class NotificationsDAO_Impl(
  __db: RoomDatabase,
) : NotificationsDAO {
  /**
   * The database that every performBlocking call in this class runs against; it is set once in
   * init.
   */
  private val __db: RoomDatabase

  /**
   * Each adapter pairs one SQL string with a bind function for a single entity. All three are
   * built once in init and reused by every call.
   */
  private val __insertAdapterOfNotification: EntityInsertAdapter<Notification>

  private val __deleteAdapterOfNotification: EntityDeleteOrUpdateAdapter<Notification>

  private val __updateAdapterOfNotification: EntityDeleteOrUpdateAdapter<Notification>

  init {
    this.__db = __db
    this.__insertAdapterOfNotification = object : EntityInsertAdapter<Notification>() {
      // INSERT OR ABORT makes a constraint clash, such as a repeated key, throw instead of
      // replacing the stored row. nullif(?, 0) turns an id of 0 into NULL, so a new Notification
      // built with id 0 gets its key from the database, while any other id is stored as given.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `notifications` (`id`,`notification_id`,`server_notification_id`,`account_id`,`type_id`,`title`,`description`,`group_id`,`group_title`,`group_description`,`group_summary_id`,`channel_id`,`date`,`bundle`,`summary_text`,`group_summary_text`,`one_time_only`,`button_one_text`,`button_two_text`,`button_three_text`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

      // Placeholders are 1-based and follow the column list in the query: 1 is id, 14 is bundle
      // and 20 is button_three_text. Adding or moving a column means changing this SQL, these
      // indices, the update adapter and getAll together.
      protected override fun bind(statement: SQLiteStatement, entity: Notification) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.notificationId.toLong())
        statement.bindLong(3, entity.serverNotificationId.toLong())
        statement.bindLong(4, entity.accountId.toLong())
        statement.bindLong(5, entity.typeId.toLong())
        statement.bindText(6, entity.title)
        statement.bindText(7, entity.description)
        statement.bindText(8, entity.groupId)
        statement.bindText(9, entity.groupTitle)
        statement.bindText(10, entity.groupDescription)
        statement.bindLong(11, entity.groupSummaryId.toLong())
        statement.bindText(12, entity.channelId)
        statement.bindLong(13, entity.date)
        // bundle and the three button texts are the only nullable fields, so they alone need an
        // explicit bindNull. The other text fields are bound straight from non-null properties.
        val _tmpBundle: String? = entity.bundle
        if (_tmpBundle == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpBundle)
        }
        statement.bindText(15, entity.summaryText)
        statement.bindText(16, entity.groupSummaryText)
        // Booleans are stored as 1 or 0, and getAll turns any non-zero value back into true.
        statement.bindLong(17, if (entity.oneTimeOnly) 1L else 0L)
        val _tmpButtonOneText: String? = entity.buttonOneText
        if (_tmpButtonOneText == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpButtonOneText)
        }
        val _tmpButtonTwoText: String? = entity.buttonTwoText
        if (_tmpButtonTwoText == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpButtonTwoText)
        }
        val _tmpButtonThreeText: String? = entity.buttonThreeText
        if (_tmpButtonThreeText == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpButtonThreeText)
        }
      }
    }
    this.__deleteAdapterOfNotification = object : EntityDeleteOrUpdateAdapter<Notification>() {
      // Only the id is matched. A Notification whose other fields differ from the stored row still
      // removes that row, and an id with no row deletes nothing.
      protected override fun createQuery(): String = "DELETE FROM `notifications` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Notification) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfNotification = object : EntityDeleteOrUpdateAdapter<Notification>() {
      // The key is bound twice from entity.id, once as the new id in SET and once as the match in
      // WHERE, so an update never moves a row to another id. A Notification with no matching row
      // changes nothing and raises no error.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `notifications` SET `id` = ?,`notification_id` = ?,`server_notification_id` = ?,`account_id` = ?,`type_id` = ?,`title` = ?,`description` = ?,`group_id` = ?,`group_title` = ?,`group_description` = ?,`group_summary_id` = ?,`channel_id` = ?,`date` = ?,`bundle` = ?,`summary_text` = ?,`group_summary_text` = ?,`one_time_only` = ?,`button_one_text` = ?,`button_two_text` = ?,`button_three_text` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Notification) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.notificationId.toLong())
        statement.bindLong(3, entity.serverNotificationId.toLong())
        statement.bindLong(4, entity.accountId.toLong())
        statement.bindLong(5, entity.typeId.toLong())
        statement.bindText(6, entity.title)
        statement.bindText(7, entity.description)
        statement.bindText(8, entity.groupId)
        statement.bindText(9, entity.groupTitle)
        statement.bindText(10, entity.groupDescription)
        statement.bindLong(11, entity.groupSummaryId.toLong())
        statement.bindText(12, entity.channelId)
        statement.bindLong(13, entity.date)
        val _tmpBundle: String? = entity.bundle
        if (_tmpBundle == null) {
          statement.bindNull(14)
        } else {
          statement.bindText(14, _tmpBundle)
        }
        statement.bindText(15, entity.summaryText)
        statement.bindText(16, entity.groupSummaryText)
        statement.bindLong(17, if (entity.oneTimeOnly) 1L else 0L)
        val _tmpButtonOneText: String? = entity.buttonOneText
        if (_tmpButtonOneText == null) {
          statement.bindNull(18)
        } else {
          statement.bindText(18, _tmpButtonOneText)
        }
        val _tmpButtonTwoText: String? = entity.buttonTwoText
        if (_tmpButtonTwoText == null) {
          statement.bindNull(19)
        } else {
          statement.bindText(19, _tmpButtonTwoText)
        }
        val _tmpButtonThreeText: String? = entity.buttonThreeText
        if (_tmpButtonThreeText == null) {
          statement.bindNull(20)
        } else {
          statement.bindText(20, _tmpButtonThreeText)
        }
        // Position 21 fills the WHERE placeholder, so it must stay last and match the trailing ?
        // of the query.
        statement.bindLong(21, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id that the connection reports for the row just inserted.
   */
  public override fun insert(notification: Notification): Long = performBlocking(__db, false,
      true) { _connection ->
    val _result: Long = __insertAdapterOfNotification.insertAndReturnId(_connection, notification)
    _result
  }

  /**
   * handle returns the number of rows changed, and that count is dropped here, so callers can't
   * tell whether a row was actually removed.
   */
  public override fun delete(notification: Notification): Unit = performBlocking(__db, false,
      true) { _connection ->
    __deleteAdapterOfNotification.handle(_connection, notification)
  }

  public override fun update(notification: Notification): Unit = performBlocking(__db, false,
      true) { _connection ->
    __updateAdapterOfNotification.handle(_connection, notification)
  }

  public override fun getAll(): List<Notification> {
    val _sql: String = "SELECT * FROM notifications"
    // The flags are (true, false): the read runs read-only and outside a transaction, unlike the
    // writes.
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Notification> = mutableListOf()
        // step() returns true while a row is ready, so an empty table gives an empty list, never
        // null.
        while (_stmt.step()) {
          // Columns are found by name, so the order of SELECT * does not matter, but a missing
          // column throws. Integer columns are read as Long and cut to Int by toInt(), which keeps
          // only the low 32 bits: a stored 4294967297 comes back as 1. Nullable columns are tested
          // with isNull first, because getText returns a non-null String.
          _result.add(Notification(
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")).toInt(),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "notification_id")).toInt(),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "server_notification_id")).toInt(),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "account_id")).toInt(),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "type_id")).toInt(),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "title")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "description")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "group_id")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "group_title")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "group_description")),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "group_summary_id")).toInt(),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "channel_id")),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "date")),
            if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "bundle"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "bundle")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "summary_text")),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "group_summary_text")),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "one_time_only")).toInt() != 0,
            if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "button_one_text"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "button_one_text")),
            if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "button_two_text"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "button_two_text")),
            if (_stmt.isNull(getColumnIndexOrThrow(_stmt, "button_three_text"))) null else _stmt.getText(getColumnIndexOrThrow(_stmt, "button_three_text"))))
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when a column lookup throws
        // partway through a row.
        _stmt.close()
      }
    }
  }

  public override fun deleteAll() {
    val _sql: String = "DELETE FROM notifications"
    // The delete runs in a write transaction, so it is applied as a whole or not at all.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every field binds as a Long, as text or as NULL, with no type
     * converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
