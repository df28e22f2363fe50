/*
 * Implements the DAO against a RoomDatabase with fixed SQL. Insert and update go through adapters
 * built once in init, which bind an entity's four fields to statement parameters. The query
 * methods prepare a statement on each call, bind arguments, step it and close it in a finally
 * block. Every method runs through performBlocking, so it blocks the calling thread; writes run as
 * non-read-only inside a transaction, while getAll runs read-only without one.
 */
package com.garbelix.app.io.db.traded_symbols_volume

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class TradedSymbolsVolumeDAO_Impl(
  __db: RoomDatabase,
) : TradedSymbolsVolumeDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfTradedSymbolVolume: EntityInsertAdapter<TradedSymbolVolume>

  private val __updateAdapterOfTradedSymbolVolume: EntityDeleteOrUpdateAdapter<TradedSymbolVolume>

  init {
    this.__db = __db
    // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new rowid. Any other id is
    // kept, and OR REPLACE overwrites an existing row that has that id.
    this.__insertAdapterOfTradedSymbolVolume = object : EntityInsertAdapter<TradedSymbolVolume>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `traded_symbols_volume` (`id`,`account_id`,`symbol_id`,`volume`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: TradedSymbolVolume) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.accountId.toLong())
        statement.bindText(3, entity.symbolId)
        statement.bindDouble(4, entity.volume)
      }
    }
    // Binds id twice: parameter 1 rewrites the column and parameter 5 selects the row. If no row
    // has that id, nothing changes.
    this.__updateAdapterOfTradedSymbolVolume = object : EntityDeleteOrUpdateAdapter<TradedSymbolVolume>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `traded_symbols_volume` SET `id` = ?,`account_id` = ?,`symbol_id` = ?,`volume` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: TradedSymbolVolume) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.accountId.toLong())
        statement.bindText(3, entity.symbolId)
        statement.bindDouble(4, entity.volume)
        statement.bindLong(5, entity.id.toLong())
      }
    }
  }

  /**
   * Returns the rowid of the inserted or replacing row, which the repository stores as the
   * entity's id.
   */
  public override fun insert(tradedSymbolVolume: TradedSymbolVolume): Long = performBlocking(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfTradedSymbolVolume.insertAndReturnId(_connection,
        tradedSymbolVolume)
    _result
  }

  public override fun update(tradedSymbolVolume: TradedSymbolVolume): Unit = performBlocking(__db,
      false, true) { _connection ->
    __updateAdapterOfTradedSymbolVolume.handle(_connection, tradedSymbolVolume)
  }

  public override fun getAll(accountId: Int): List<TradedSymbolVolume> {
    val _sql: String = "SELECT * FROM traded_symbols_volume WHERE account_id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, accountId.toLong())
        // Looks up column positions once, before stepping; each lookup throws if the result lacks
        // that column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "account_id")
        val _columnIndexOfSymbolId: Int = getColumnIndexOrThrow(_stmt, "symbol_id")
        val _columnIndexOfVolume: Int = getColumnIndexOrThrow(_stmt, "volume")
        val _result: MutableList<TradedSymbolVolume> = mutableListOf()
        // Each step moves to the next matching row, so an account with no rows gives an empty
        // list.
        while (_stmt.step()) {
          val _item: TradedSymbolVolume
          val _tmpId: Int
          // Reads stored integers as Long and narrows them to Int.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpAccountId: Int
          _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId).toInt()
          val _tmpSymbolId: String
          _tmpSymbolId = _stmt.getText(_columnIndexOfSymbolId)
          val _tmpVolume: Double
          _tmpVolume = _stmt.getDouble(_columnIndexOfVolume)
          _item = TradedSymbolVolume(_tmpId,_tmpAccountId,_tmpSymbolId,_tmpVolume)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  public override fun renameDelayedSymbols(): Unit {
    val _sql: String =
        "UPDATE traded_symbols_volume SET symbol_id = substr(symbol_id, 1, length(symbol_id) - 2) WHERE symbol_id LIKE '%-d'"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // A single step runs the whole UPDATE; the number of changed rows is not read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No type converters are needed because every column is an Int, String or Double.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
