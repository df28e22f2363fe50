package com.garbelix.app.io.db.watchlists

/**
 * Names of the tradable symbols table that WatchlistSymbolsDAO.deleteAllNotRelated joins on. The
 * table is not part of the schema ApplicationDatabase_Impl creates (version 23).
 */
class TradableSymbol {
    companion object {
        const val TABLE_NAME = "tradable_symbols"
        const val COLUMN_SYMBOL_ID = "symbol_id"
    }
}
