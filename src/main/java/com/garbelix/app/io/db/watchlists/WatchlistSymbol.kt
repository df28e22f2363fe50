/*
 * Holds one entry of a watchlist: the owning watchlist id, the symbol id string and the entry's
 * place in that list, with the table and column names it maps to. The three-argument constructor
 * leaves id at 0.
 */
package com.garbelix.app.io.db.watchlists

class WatchlistSymbol {

    var id: Int = 0
    var watchlistId: Int = 0
    var symbolId: String
    var symbolPosition: Int = 0

    constructor(watchlistId: Int, symbolId: String, symbolPosition: Int) {
        this.watchlistId = watchlistId
        this.symbolId = symbolId
        this.symbolPosition = symbolPosition
    }

    constructor(id: Int, watchlistId: Int, symbolId: String, symbolPosition: Int) {
        this.id = id
        this.watchlistId = watchlistId
        this.symbolId = symbolId
        this.symbolPosition = symbolPosition
    }

    companion object {
        const val TABLE_NAME = "watchlist_symbols"
        const val COLUMN_ID = "id"
        const val COLUMN_WATCHLIST_ID = "watchlist_id"
        const val COLUMN_SYMBOL_ID = "symbol_id"
        const val COLUMN_SYMBOL_POSITION = "symbol_position"
    }
}
