/*
 * Stores WatchlistSymbol rows in watchlist_symbols. Insert, delete by id and full-row update go
 * through adapters built once in init, and getAll rebuilds every row by column name. The bulk
 * statements share __execute, and each write runs in its own transaction. renameDelayedSymbols
 * strips a given suffix from symbol ids. deleteAllNotRelated prunes rows of watchlist 0 whose
 * symbol has no row in the tradable symbols table.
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
public class WatchlistSymbolsDAO_Impl(
  __db: RoomDatabase,
) : WatchlistSymbolsDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfWatchlistSymbol: EntityInsertAdapter<WatchlistSymbol>

  private val __deleteAdapterOfWatchlistSymbol: EntityDeleteOrUpdateAdapter<WatchlistSymbol>

  private val __updateAdapterOfWatchlistSymbol: EntityDeleteOrUpdateAdapter<WatchlistSymbol>

  init {
    this.__db = __db
    this.__insertAdapterOfWatchlistSymbol = object : EntityInsertAdapter<WatchlistSymbol>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `watchlist_symbols` (`id`,`watchlist_id`,`symbol_id`,`symbol_position`) VALUES (nullif(?, 0),?,?,?)"

      // symbolId is the only text field and is bound as non-null; indices 1 to 4 follow the column
      // list in the query.
      protected override fun bind(statement: SQLiteStatement, entity: WatchlistSymbol) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.watchlistId.toLong())
        statement.bindText(3, entity.symbolId)
        statement.bindLong(4, entity.symbolPosition.toLong())
      }
    }
    this.__deleteAdapterOfWatchlistSymbol = object : EntityDeleteOrUpdateAdapter<WatchlistSymbol>() {
      protected override fun createQuery(): String = "DELETE FROM `watchlist_symbols` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: WatchlistSymbol) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfWatchlistSymbol = object : EntityDeleteOrUpdateAdapter<WatchlistSymbol>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `watchlist_symbols` SET `id` = ?,`watchlist_id` = ?,`symbol_id` = ?,`symbol_position` = ? WHERE `id` = ?"

      // id is bound at both 1 and 5, so the SET value and the WHERE match both come from entity.id
      // and the key never changes.
      protected override fun bind(statement: SQLiteStatement, entity: WatchlistSymbol) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.watchlistId.toLong())
        statement.bindText(3, entity.symbolId)
        statement.bindLong(4, entity.symbolPosition.toLong())
        statement.bindLong(5, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the row id that the connection reports for the new entry.
   */
  public override fun insert(watchlistSymbol: WatchlistSymbol): Long = performBlocking(__db, false, true) { _connection ->
    val _result: Long = __insertAdapterOfWatchlistSymbol.insertAndReturnId(_connection, watchlistSymbol)
    _result
  }

  public override fun delete(watchlistSymbol: WatchlistSymbol): Unit = performBlocking(__db, false, true) { _connection ->
    __deleteAdapterOfWatchlistSymbol.handle(_connection, watchlistSymbol)
  }

  public override fun update(watchlistSymbol: WatchlistSymbol): Unit = performBlocking(__db, false, true) { _connection ->
    __updateAdapterOfWatchlistSymbol.handle(_connection, watchlistSymbol)
  }

  public override fun getAll(): List<WatchlistSymbol> {
    val _sql: String = "SELECT * FROM watchlist_symbols"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _result: MutableList<WatchlistSymbol> = mutableListOf()
        while (_stmt.step()) {
          // Ids, watchlist ids and positions are read as Long and cut to Int, keeping only the low
          // 32 bits.
          _result.add(WatchlistSymbol(
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "id")).toInt(),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "watchlist_id")).toInt(),
            _stmt.getText(getColumnIndexOrThrow(_stmt, "symbol_id")),
            _stmt.getLong(getColumnIndexOrThrow(_stmt, "symbol_position")).toInt()))
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Removes every symbol of one watchlist; __execute binds watchlistId to placeholder 1.
   */
  public override fun deleteAll(watchlistId: Int): Unit = __execute("DELETE FROM watchlist_symbols WHERE watchlist_id = ?", watchlistId)

  /**
   * Passing null binds nothing, which fits this statement because it has no placeholder.
   */
  public override fun deleteAll(): Unit = __execute("DELETE FROM watchlist_symbols", null)

  /**
   * Removes suffix from the end of every symbol_id that ends with it. The suffix is bound twice,
   * once for its length and once for the LIKE pattern '%' || suffix. Example with suffix ".D":
   * "ABC.D" has length 5, and 5 − 2 gives SUBSTR("ABC.D", 1, 3) = "ABC". Because the suffix
   * becomes a LIKE pattern, any % or _ in it acts as a wildcard.
   */
  public override fun renameDelayedSymbols(suffix: String): Unit = performBlocking(__db, false, true) { _connection ->
    val _stmt: SQLiteStatement = _connection.prepare("UPDATE watchlist_symbols SET symbol_id = SUBSTR(symbol_id, 1, LENGTH(symbol_id) - LENGTH(?)) WHERE symbol_id LIKE '%' || ?")
    try {
      _stmt.bindText(1, suffix)
      _stmt.bindText(2, suffix)
      // A single step runs the whole UPDATE over every matching row.
      _stmt.step()
    } finally {
      _stmt.close()
    }
  }

  /**
   * Deletes rows with watchlist_id 0 whose id is absent from the inner join with the tradable
   * symbols table, that is, rows whose symbol_id has no match there. Rows of other watchlists are
   * never touched. The table and column names are concatenated in from TradableSymbol constants
   * rather than bound.
   */
  public override fun deleteAllNotRelated(): Unit = __execute("DELETE FROM watchlist_symbols WHERE watchlist_id = 0 AND (id NOT IN (SELECT watchlist_symbols.id FROM watchlist_symbols INNER JOIN " + TradableSymbol.TABLE_NAME + " ON watchlist_symbols.symbol_id = " + TradableSymbol.TABLE_NAME + "." + TradableSymbol.COLUMN_SYMBOL_ID + "))", null)

  /**
   * Runs one statement that returns no rows, with the given Int bound at position 1 if not null.
   */
  private fun __execute(_sql: String, _arg: Int?) {
    // Each call is its own write transaction, so two calls in a row are not atomic together.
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
     * The list is empty because the four columns bind as Long or text with no type converter.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
