/*
 * Reads and writes cached chart JSON, one account_id and json per row, in the multi_charts_cache
 * table. The three adapters built in init hold fixed SQL and bind entity fields by position;
 * insert, delete and update hand the entity to them inside performBlocking as a writable
 * transaction, while get runs its own query read-only without a transaction. Every call blocks the
 * calling thread until SQLite finishes.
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
 * Room implementation of MultiChartsCacheDAO. Update and delete match the entity's primary key,
 * id; an insert with id 0 lets SQLite assign the id.
 */
@Suppress("UNCHECKED_CAST")
public class MultiChartsCacheDAO_Impl(
  __db: RoomDatabase,
) : MultiChartsCacheDAO {
  private val __db: RoomDatabase

  private val __insertAdapterOfMultiChartsCache: EntityInsertAdapter<MultiChartsCache>

  private val __deleteAdapterOfMultiChartsCache: EntityDeleteOrUpdateAdapter<MultiChartsCache>

  private val __updateAdapterOfMultiChartsCache: EntityDeleteOrUpdateAdapter<MultiChartsCache>

  init {
    this.__db = __db
    this.__insertAdapterOfMultiChartsCache = object : EntityInsertAdapter<MultiChartsCache>() {
      // OR REPLACE means a row whose id already exists is deleted and replaced, so inserting id 4
      // twice leaves one row holding the second json; insertAndReturnId returns the resulting row
      // id.
      protected override fun createQuery(): String =
          "INSERT OR REPLACE INTO `multi_charts_cache` (`id`,`account_id`,`json`) VALUES (nullif(?, 0),?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: MultiChartsCache) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.accountId.toLong())
        statement.bindText(3, entity.json)
      }
    }
    this.__deleteAdapterOfMultiChartsCache = object : EntityDeleteOrUpdateAdapter<MultiChartsCache>() {
      protected override fun createQuery(): String = "DELETE FROM `multi_charts_cache` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MultiChartsCache) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__updateAdapterOfMultiChartsCache = object : EntityDeleteOrUpdateAdapter<MultiChartsCache>() {
      // id is bound twice, as the new value and as the WHERE key, so the row keeps its id; an
      // entity whose id is not stored changes no row and raises no error, while OR ABORT fails the
      // statement on a constraint conflict.
      protected override fun createQuery(): String =
          "UPDATE OR ABORT `multi_charts_cache` SET `id` = ?,`account_id` = ?,`json` = ? WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: MultiChartsCache) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.accountId.toLong())
        statement.bindText(3, entity.json)
        statement.bindLong(4, entity.id.toLong())
      }
    }
  }

  public override fun insert(multiChartsCache: MultiChartsCache): Long = performBlocking(__db,
      false, true) { _connection ->
    val _result: Long = __insertAdapterOfMultiChartsCache.insertAndReturnId(_connection,
        multiChartsCache)
    _result
  }

  public override fun delete(multiChartsCache: MultiChartsCache): Unit = performBlocking(__db,
      false, true) { _connection ->
    __deleteAdapterOfMultiChartsCache.handle(_connection, multiChartsCache)
  }

  public override fun update(multiChartsCache: MultiChartsCache): Unit = performBlocking(__db,
      false, true) { _connection ->
    __updateAdapterOfMultiChartsCache.handle(_connection, multiChartsCache)
  }

  public override fun `get`(accountId: Int): MultiChartsCache? {
    // With no ORDER BY, if several rows share the account, LIMIT 1 returns whichever SQLite
    // reaches first; no matching row gives null.
    val _sql: String = "SELECT * FROM multi_charts_cache WHERE account_id = ? LIMIT 1"
    return performBlocking(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, accountId.toLong())
        // Indexes are resolved by name because SELECT * fixes no column order; a missing column
        // throws.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfAccountId: Int = getColumnIndexOrThrow(_stmt, "account_id")
        val _columnIndexOfJson: Int = getColumnIndexOrThrow(_stmt, "json")
        val _result: MultiChartsCache?
        if (_stmt.step()) {
          val _tmpId: Int
          // toInt() keeps only the low 32 bits of the stored integer.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpAccountId: Int
          _tmpAccountId = _stmt.getLong(_columnIndexOfAccountId).toInt()
          val _tmpJson: String
          _tmpJson = _stmt.getText(_columnIndexOfJson)
          _result = MultiChartsCache(_tmpId,_tmpAccountId,_tmpJson)
        } else {
          _result = null
        }
        _result
      } finally {
        // Closed in finally so a failed bind or read still releases the statement.
        _stmt.close()
      }
    }
  }

  public companion object {
    /**
     * Empty because every column maps to Int or String.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
