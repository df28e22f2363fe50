/*
 * Keeps cached chart JSON per account_id, symbol_id and period_id in single_charts_cache. Writes
 * go through three adapters built once in init, each run by insert, delete or update inside
 * performBlocking as a writable transaction; getAll reads read-only without a transaction. Delete
 * and update choose rows by account_id and symbol_id only, never by id or period_id, so one call
 * can touch rows for several periods.
 */
package com.garbelix.app.io.db.charts

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/**
 * Room implementation of SingleChartCacheDAO. Update and delete match the entity's primary key,
 * account_id and symbol_id; an insert with id 0 lets SQLite assign the id.
 */
@Suppress("UNCHECKED_CAST")
public class SingleChartCacheDAO_Impl(
  __db: RoomDatabase,
) : SingleChartCacheDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfSingleChartCache: EntityInsertAdapter<SingleChartCache>

  private val __deleteAdapterOfSingleChartCache: EntityDeleteOrUpdateAdapter<SingleChartCache>

  private val __updateAdapterOfSingleChartCache: EntityDeleteOrUpdateAdapter<SingleChartCache>

  init {
    this.__db = __db
    this.__insertAdapterOfSingleChartCache = object : EntityInsertAdapter<SingleChartCache>() {
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `single_charts_cache` (`id`,`account_id`,`symbol_id`,`period_id`,`json`) VALUES (nullif(?, 0),?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: SingleChartCache) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.accountId.toLong())
        statement.bindText(3, entity.symbolId)
        statement.bindLong(4, entity.periodId.toLong())
        statement.bindText(5, entity.json)
      }
    }
    this.__deleteAdapterOfSingleChartCache = object : EntityDeleteOrUpdateAdapter<SingleChartCache>() {
      // Every row with this account_id and symbol_id goes, whatever its period_id: deleting
      // (account 7, symbol 'A', period 3) also removes a stored (7, 'A', period 1) row.
      protected override fun createQuery(): String =
          "DELETE FROM `single_charts_cache` WHERE `account_id` = ? AND `symbol_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SingleChartCache) {
        statement.bindLong(1, entity.accountId.toLong())
        statement.bindText(2, entity.symbolId)
      }
    }
    this.__updateAdapterOfSingleChartCache = object : EntityDeleteOrUpdateAdapter<SingleChartCache>() {
      // SET writes all five columns, id included, onto every row matching account_id and
      // symbol_id; parameters 6 and 7 repeat the entity's own pair, so the match uses the values
      // being written. No match means no change and no error.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `single_charts_cache` SET `id` = ?,`account_id` = ?,`symbol_id` = ?,`period_id` = ?,`json` = ? WHERE `account_id` = ? AND `symbol_id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: SingleChartCache) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.accountId.toLong())
        statement.bindText(3, entity.symbolId)
        statement.bindLong(4, entity.periodId.toLong())
        statement.bindText(5, entity.json)
        statement.bindLong(6, entity.accountId.toLong())
        statement.bindText(7, entity.symbolId)
      }
    }
  }

  public override fun insert(singleChartCache: SingleChartCache): Long = performBlocking(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfSingleChartCache.insertAndReturnId(_connection,
        singleChartCache)
    _result
  }

  public override fun delete(singleChartCache: SingleChartCache): Unit = performBlocking(__db,
      false, true) { _connection ->
    __deleteAdapterOfSingleChartCache.handle(_connection, singleChartCache)
  }

  public override fun update(singleChartCache: SingleChartCache): Unit = performBlocking(__db,
      false, true) { _connection ->
    __updateAdapterOfSingleChartCache.handle(_connection, singleChartCache)
  }

  public override fun getAll(accountId: Int): List<SingleChartCache> {
    // With no ORDER BY, rows come back in whatever order SQLite yields them; an account with no
    // rows gives an empty list.
    val _sql: String = "SELECT * FROM single_charts_cache WHERE account_id = ?"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, accountId.toLong())
        // Indexes are looked up once before the loop and reused for every row.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "account_id")
        val _columnIndexOfSymbolId: Int = getColumnIndexOrThrow(_stmt, "symbol_id")
        val _columnIndexOfPeriodId: Int = getColumnIndexOrThrow(_stmt, "period_id")
        val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
        val _result: MutableList<SingleChartCache> = mutableListOf()
        while (_stmt.step()) {
          val _item: SingleChartCache
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpAccountId: Int
          _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId).toInt()
          val _tmpSymbolId: String
          _tmpSymbolId = _stmt.getText(_columnIndexOfSymbolId)
          val _tmpPeriodId: Int
          // period_id, like the other integer columns, is narrowed from Long with toInt(), keeping
          // the low 32 bits.
          _tmpPeriodId = _stmt.getLong(_columnIndexOfPeriodId).toInt()
          val _tmpJson: String
          _tmpJson = _stmt.getText(_columnIndexOfJson)
          _item = SingleChartCache(_tmpId,_tmpAccountId,_tmpSymbolId,_tmpPeriodId,_tmpJson)
          _result.add(_item)
        }
        _result
      } finally {
        // finally closes the statement even when a read throws midway, and the partial list is
        // then discarded.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * No converters: all fields are Int or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
