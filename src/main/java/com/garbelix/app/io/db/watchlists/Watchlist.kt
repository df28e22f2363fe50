/*
 * Holds one watchlist's stored values (owning account, name, position and the deletable, visible
 * and renameable flags) with its symbols kept in memory, and names the table and columns these map
 * to. Each constructor that takes symbols clears the CopyOnWriteArrayList and copies the given
 * elements in, so later adds or removes on the caller's list don't show here. forceSymbolUpdates
 * carries Room's @Ignore, which keeps it out of the stored columns.
 */
package com.garbelix.app.io.db.watchlists

import androidx.room.Ignore
import java.util.concurrent.CopyOnWriteArrayList

class Watchlist {

    var id: Int = 0
    var accountId: Int = 0
    var name: String = ""
    var position: Int = 0
    var deletable: Boolean = false
    var visible: Boolean = true
    var renameable: Boolean = false
    val symbols: MutableList<WatchlistSymbol> = CopyOnWriteArrayList()

    /**
     * Kept out of the stored columns, so it starts false on every object built from a row.
     */
    @Ignore
    var forceSymbolUpdates: Boolean = false

    constructor(id: Int, accountId: Int, name: String, position: Int, deletable: Boolean, visible: Boolean, renameable: Boolean) {
        this.id = id
        this.accountId = accountId
        this.name = name
        this.position = position
        this.deletable = deletable
        this.visible = visible
        this.renameable = renameable
    }

    constructor(id: Int, accountId: Int, name: String, position: Int, deletable: Boolean, visible: Boolean, renameable: Boolean, symbols: MutableList<WatchlistSymbol> = ArrayList<WatchlistSymbol>()) {
        this.id = id
        this.accountId = accountId
        this.name = name
        this.position = position
        this.deletable = deletable
        this.visible = visible
        this.renameable = renameable
        this.symbols.clear()
        this.symbols.addAll(symbols)
    }

    /**
     * Leaves id at its default of 0.
     */
    constructor(accountId: Int, name: String, position: Int, deletable: Boolean, visible: Boolean, renameable: Boolean, symbols: MutableList<WatchlistSymbol> = ArrayList<WatchlistSymbol>()) {
        this.accountId = accountId
        this.name = name
        this.position = position
        this.deletable = deletable
        this.visible = visible
        this.renameable = renameable
        this.symbols.clear()
        this.symbols.addAll(symbols)
    }

    companion object {
        const val TABLE_NAME = "watchlists"
        const val COLUMN_ID = "id"
        const val COLUMN_ACCOUNT_ID = "account_id"
        const val COLUMN_NAME = "name"
        const val COLUMN_POSITION = "position"
        const val COLUMN_DELETABLE = "deletable"
        const val COLUMN_VISIBLE = "visible"
        const val COLUMN_RENAMEABLE = "renameable"
    }
}
