/*
 * Records which symbols each account traded, with trading_date stored as a raw Long, in
 * last_traded_symbols. Insert, delete and update bind entity fields through adapters built once in
 * init and run inside a writable transaction via performBlocking; getAll reads one account's rows
 * read-only. renameDelayedSymbols rewrites symbol_id across all accounts at once, with no account
 * filter.
 */
package com.garbelix.app.io.db.last_traded_symbols

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class LastTradedSymbolsDAO_Impl(
  __db: RoomDatabase,
) : LastTradedSymbolsDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfLastTradedSymbol: EntityInsertAdapter<LastTradedSymbol>

  private val __deleteAdapterOfLastTradedSymbol: EntityDeleteOrUpdateAdapter<LastTradedSymbol>

  private val __updateAdapterOfLastTradedSymbol: EntityDeleteOrUpdateAdapter<LastTradedSymbol>

  init {
    this.__db = __db
    this.__insertAdapterOfLastTradedSymbol = object : EntityInsertAdapter<LastTradedSymbol>() {
      protected override fun createQuery(): String =
          "INSERT OR ABORT INTO `last_traded_symbols` (`id`,`account_id`,`symbol_id`,`trading_date`) VALUES (nullif(?, 0),?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: LastTradedSymbol) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.accountId.toLong())
        statement.bindText(3, entity.symbolId)
        // tradingDate is already a Long and is bound without conversion.
        statement.bindLong(4, entity.tradingDate)
      }
    }
    this.__deleteAdapterOfLastTradedSymbol = object : EntityDeleteOrUpdateAdapter<LastTradedSymbol>() {
      protected override fun createQuery(): String = "DELETE FROM `last_traded_symbols` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LastTradedSymbol) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfLastTradedSymbol = object : EntityDeleteOrUpdateAdapter<LastTradedSymbol>() {
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `last_traded_symbols` SET `id` = ?,`account_id` = ?,`symbol_id` = ?,`trading_date` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: LastTradedSymbol) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.accountId.toLong())
        statement.bindText(3, entity.symbolId)
        statement.bindLong(4, entity.tradingDate)
        statement.bindLong(5, entity.id.toLong())
      }
    }
  }

  public override fun insert(lastTradedSymbol: LastTradedSymbol): Long = performBlocking(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfLastTradedSymbol.insertAndReturnId(_connection,
        lastTradedSymbol)
    _result
  }

  public override fun delete(lastTradedSymbol: LastTradedSymbol): Unit = performBlocking(__db,
      false, true) { _connection ->
    __deleteAdapterOfLastTradedSymbol.handle(_connection, lastTradedSymbol)
  }

  public override fun update(lastTradedSymbol: LastTradedSymbol): Unit = performBlocking(__db,
      false, true) { _connection ->
    __updateAdapterOfLastTradedSymbol.handle(_connection, lastTradedSymbol)
  }

  public override fun getAll(accountId: Int): List<LastTradedSymbol> {
    // No ORDER BY: rows come in SQLite's own order, and an account without rows yields an empty
    // list.
    val _sql: String = "SELECT * FROM last_traded_symbols WHERE account_id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, accountId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "account_id")
        val _columnIndexOfSymbolId: Int = getColumnIndexOrThrow(_stmt, "symbol_id")
        val _columnIndexOfTradingDate: Int = getColumnIndexOrThrow(_stmt, "trading_date")
        val _result: MutableList<LastTradedSymbol> = mutableListOf()
        while (_stmt.step()) {
          val _item: LastTradedSymbol
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpAccountId: Int
          _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId).toInt()
          val _tmpSymbolId: String
          _tmpSymbolId = _stmt.getText(_columnIndexOfSymbolId)
          val _tmpTradingDate: Long
          // trading_date is read back as the full Long, while the integer ids are cut to Int with
          // toInt().
          _tmpTradingDate = _stmt.getLong(_columnIndexOfTradingDate)
          _item = LastTradedSymbol(_tmpId,_tmpAccountId,_tmpSymbolId,_tmpTradingDate)
          _result.add(_item)
        }
        _result
      } finally {
        // Closed in finally, whether the loop ends normally or throws.
        _stmt.close()
      }
    }
  }

  public override fun renameDelayedSymbols() {
    val _sql: String =
        "UPDATE last_traded_symbols SET symbol_id = symbol_id || '@delayed' WHERE symbol_id NOT LIKE '%@delayed'"
    performBlocking(__db, false, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // One step() executes the UPDATE; no result rows are read.
        _stmt.step()
      } finally {
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty since every field is Int, String or Long.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
