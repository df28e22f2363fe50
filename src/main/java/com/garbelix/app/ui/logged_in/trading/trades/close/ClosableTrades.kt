/*
 * Adds selection and enabled flags to a Trades row, passing the wrapped row's order, symbol id,
 * description and isLast to the Trades constructor.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import com.garbelix.app.io.models.Trades

data class ClosableTrades(
    val trades: Trades,
    var isSelected: Boolean,
    var areAllSelected: Boolean,
    var enabled: Boolean = true
) : Trades(trades.order, trades.symbolId, trades.symbolDescription, trades.isLast)
