/*
 * Tracks per-message flags (delivered, shown, closed) for an email and account in
 * iterable_message_status. Insert, delete and update run their adapters in a writable transaction
 * through performBlocking; get and getAll read without a transaction and share
 * __readIterableMessageStatus to turn the current row into an entity. deleteOldestOne caps the
 * rows for one email at the 500 with the highest ids.
 */
package com.garbelix.app.io.db.iterable_message_status

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Room implementation of IterableMessageStatusDAO. The table's id is AUTOINCREMENT, so an insert
 * with id 0 gets a fresh id.
 */
@Suppress("UNCHECKED_CAST")
public class IterableMessageStatusDAO_Impl(
  __db: RoomDatabase,
) : IterableMessageStatusDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfIterableMessageStatus: EntityInsertAdapter<IterableMessageStatus>

  private val __deleteAdapterOfIterableMessageStatus: EntityDeleteOrUpdateAdapter<IterableMessageStatus>

  private val __updateAdapterOfIterableMessageStatus: EntityDeleteOrUpdateAdapter<IterableMessageStatus>

  init {
    this.__db = __db
    this.__insertAdapterOfIterableMessageStatus = object : EntityInsertAdapter<IterableMessageStatus>() {
      protected override fun createQuery(): String =
          "INSERT OR IGNORE INTO `iterable_message_status` (`id`,`message_id`,`email`,`account_id`,`is_delivered`,`is_shown`,`is_closed`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: IterableMessageStatus) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.messageId)
        statement.bindText(3, entity.email)
        statement.bindLong(4, entity.accountId.toLong())
        // Booleans are stored as 1 or 0; the reader treats any non-zero value as true.
        val _tmp: Int = if (entity.isDelivered) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmp_1: Int = if (entity.isShown) 1 else 0
        statement.bindLong(6, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isClosed) 1 else 0
        statement.bindLong(7, _tmp_2.toLong())
      }
    }
    this.__deleteAdapterOfIterableMessageStatus = object : EntityDeleteOrUpdateAdapter<IterableMessageStatus>() {
      protected override fun createQuery(): String = "DELETE FROM `iterable_message_status` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: IterableMessageStatus) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfIterableMessageStatus = object : EntityDeleteOrUpdateAdapter<IterableMessageStatus>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `iterable_message_status` SET `id` = ?,`message_id` = ?,`email` = ?,`account_id` = ?,`is_delivered` = ?,`is_shown` = ?,`is_closed` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: IterableMessageStatus) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.messageId)
        statement.bindText(3, entity.email)
        statement.bindLong(4, entity.accountId.toLong())
        val _tmp: Int = if (entity.isDelivered) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        val _tmp_1: Int = if (entity.isShown) 1 else 0
        statement.bindLong(6, _tmp_1.toLong())
        val _tmp_2: Int = if (entity.isClosed) 1 else 0
        statement.bindLong(7, _tmp_2.toLong())
        statement.bindLong(8, entity.id.toLong())
      }
    }
  }

  public override fun insert(iterableMessageStatus: IterableMessageStatus): Long =
      performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfIterableMessageStatus.insertAndReturnId(_connection,
        iterableMessageStatus)
    _result
  }

  public override fun delete(iterableMessageStatus: IterableMessageStatus): Unit =
      performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfIterableMessageStatus.handle(_connection, iterableMessageStatus)
  }

  public override fun update(iterableMessageStatus: IterableMessageStatus): Unit =
      performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfIterableMessageStatus.handle(_connection, iterableMessageStatus)
  }

  public override fun `get`(email: String, messageId: String): IterableMessageStatus? {
    val _sql: String =
        "SELECT * FROM iterable_message_status WHERE email = ? COLLATE NOCASE AND message_id = ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, email)
        _argIndex = 2
        _stmt.bindText(_argIndex, messageId)
        val _result: IterableMessageStatus?
        if (_stmt.step()) {
          _result = __readIterableMessageStatus(_stmt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun getAll(): List<IterableMessageStatus> {
    // Highest id first; an empty table gives an empty list.
    val _sql: String = "SELECT * FROM iterable_message_status ORDER BY id DESC"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<IterableMessageStatus> = mutableListOf()
        while (_stmt.step()) {
          // Each step() advances to the next row, which the helper reads in place.
          _result.add(__readIterableMessageStatus(_stmt))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun deleteOldestOne(email: String) {
    val _sql: String =
        "DELETE FROM iterable_message_status WHERE email = ? AND id NOT IN (SELECT id FROM iterable_message_status AS I WHERE I.email = iterable_message_status.email ORDER BY id DESC LIMIT 500)"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, email)
        // A single step() executes the DELETE; it yields no rows.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Looks up each column index by name on every call, so it works for any query returning all
   * seven columns, whatever their order; a missing column throws.
   */
  private fun __readIterableMessageStatus(_stmt: SQLiteStatement): IterableMessageStatus {
    val _tmpId: Int = _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")).toInt()
    val _tmpMessageId: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "message_id"))
    val _tmpEmail: String = _stmt.getText(getColumnIndexOrThrow(_stmt, "email"))
    val _tmpAccountId: Int = _stmt.getLong(getColumnIndexOrThrow(_stmt, "account_id")).toInt()
    val _tmpIsDelivered: Boolean = _stmt.getLong(getColumnIndexOrThrow(_stmt, "is_delivered")).toInt() != 0
    val _tmpIsShown: Boolean = _stmt.getLong(getColumnIndexOrThrow(_stmt, "is_shown")).toInt() != 0
    val _tmpIsClosed: Boolean = _stmt.getLong(getColumnIndexOrThrow(_stmt, "is_closed")).toInt() != 0
    return IterableMessageStatus(_tmpId,_tmpMessageId,_tmpEmail,_tmpAccountId,_tmpIsDelivered,_tmpIsShown,_tmpIsClosed)
  }

  public companion object {
    /**
     * Empty: every field is Int, String or Boolean, and the Boolean mapping is done by hand in the
     * adapters and reader.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
