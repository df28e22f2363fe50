/*
 * Trade-related screens; each constant can carry an optional symbol id set through a chaining
 * setter.
 */
package com.garbelix.app.constants

enum class TradeScreen {
    NEW_MARKET_ORDER, NEW_PENDING_ORDER,
    MODIFY_POSITION, MODIFY_ORDER,
    CLOSE_POSITION, INFO_POSITION,
    DELETE_ORDER,
    CLOSE_ALL, CLOSE_BY, NET_ALL,
    CHARTS, TRADES, NONE;

    /**
     * Held on the enum singleton, so every reference to this constant sees the last value set.
     */
    var symbolId: String? = null
        private set

    /**
     * Returns this same constant, allowing CLOSE_POSITION.setSymbolId(id) in a single expression.
     */
    fun setSymbolId(symbolId: String?): TradeScreen {
        this.symbolId = symbolId

        return this
    }
}
