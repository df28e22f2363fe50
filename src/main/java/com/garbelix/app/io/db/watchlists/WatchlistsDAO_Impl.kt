/*
 * Stores Watchlist rows in the watchlists table. Insert, delete by id and full-row update use
 * adapters built once in init, and getAll rebuilds every row by column name. The bulk deletes go
 * through __execute, and each write runs in its own transaction while reads run read-only.
 * getLastId reports the largest stored id.
 */
package com.garbelix.app.io.db.watchlists

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class WatchlistsDAO_Impl(
  __db: RoomDatabase,
) : WatchlistsDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfWatchlist: EntityInsertAdapter<Watchlist>

  private val __deleteAdapterOfWatchlist: EntityDeleteOrUpdateAdapter<Watchlist>

  private val __updateAdapterOfWatchlist: EntityDeleteOrUpdateAdapter<Watchlist>

  init {
    this.__db = __db
    this.__insertAdapterOfWatchlist = object : EntityInsertAdapter<Watchlist>() {
      // nullif(?, 0) lets a Watchlist built with id 0 take a key chosen by the database. INSERT OR
      // ABORT throws on a constraint clash rather than replacing the stored row.
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `watchlists` (`id`,`account_id`,`name`,`position`,`deletable`,`visible`,`renameable`) VALUES (nullif(?, 0),?,?,?,?,?,?)"

      // Indices 1 to 7 follow the column order in the query, and name is the only text field.
      protected override fun bind(statement: SQLiteStatement, entity: Watchlist) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.accountId.toLong())
        statement.bindText(3, entity.name)
        statement.bindLong(4, entity.position.toLong())
        // The three flags are stored as 1 or 0, and getAll reads any non-zero value as true.
        statement.bindLong(5, if (entity.deletable) 1L else 0L)
        statement.bindLong(6, if (entity.visible) 1L else 0L)
        statement.bindLong(7, if (entity.renameable) 1L else 0L)
      }
    }
    this.__deleteAdapterOfWatchlist = object : EntityDeleteOrUpdateAdapter<Watchlist>() {
      // Only the id is matched, so an id with no row deletes nothing and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `watchlists` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Watchlist) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfWatchlist = object : EntityDeleteOrUpdateAdapter<Watchlist>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `watchlists` SET `id` = ?,`account_id` = ?,`name` = ?,`position` = ?,`deletable` = ?,`visible` = ?,`renameable` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: Watchlist) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.accountId.toLong())
        statement.bindText(3, entity.name)
        statement.bindLong(4, entity.position.toLong())
        statement.bindLong(5, if (entity.deletable) 1L else 0L)
        statement.bindLong(6, if (entity.visible) 1L else 0L)
        statement.bindLong(7, if (entity.renameable) 1L else 0L)
        // Position 8 is the WHERE match. Together with position 1, it means an update rewrites the
        // row with this id and never changes its key.
        statement.bindLong(8, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id that the connection reports for the new watchlist.
   */
  public override fun insert(watchlist: Watchlist): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfWatchlist.insertAndReturnId(_connection, watchlist)
    _result
  }

  /**
   * The count of deleted rows from handle is dropped, so callers get no sign of a missing row.
   */
  public override fun delete(watchlist: Watchlist): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfWatchlist.handle(_connection, watchlist)
  }

  public override fun update(watchlist: Watchlist): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfWatchlist.handle(_connection, watchlist)
  }

  public override fun getAll(): List<Watchlist> {
    val _sql: String = "SELECT * FROM watchlists"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<Watchlist> = mutableListOf()
        while (_stmt.step()) {
          // Integer columns are cut from Long to Int, keeping the low 32 bits; the boolean columns
          // become true for any non-zero value.
          _result.add(Watchlist(
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")).toInt(),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "account_id")).toInt(),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "name")),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "position")).toInt(),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "deletable")).toInt() != 0,
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "visible")).toInt() != 0,
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "renameable")).toInt() != 0))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every watchlist of one account; __execute binds accountId to placeholder 1.
   */
  public override fun deleteAll(accountId: Int): Unit = __execute("DELETE FROM watchlists WHERE account_id = ?", accountId)

  /**
   * Passing null binds nothing, because this statement has no placeholder.
   */
  public override fun deleteAll(): Unit = __execute("DELETE FROM watchlists", null)

  /**
   * An empty table gives 0.
   */
  public override fun getLastId(): Int {
    // Descending order with LIMIT 1 yields the largest id: with ids 3, 7 and 12, the result is 12.
    val _sql: String = "SELECT id FROM watchlists ORDER BY id DESC LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: Int
        if (_stmt.step()) {
          // Only one column is selected, so it is read by index 0 instead of by name.
          _result = _stmt.getLong(0).toInt()
        } else {
          _result = 0
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs one statement that returns no rows, with the given Int bound at position 1 if not null.
   */
  private fun __execute(_sql: String, _arg: Int?) {
    // Each call runs as its own write transaction.
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A null argument leaves the statement unbound, for SQL with no placeholder.
        if (_arg != null) {
          _stmt.bindLong(1, _arg.toLong())
        }
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * The list is empty because every column binds as Long or text with no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
