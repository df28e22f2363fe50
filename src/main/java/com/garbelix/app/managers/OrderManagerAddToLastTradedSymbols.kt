/*
 * Writes each distinct symbol from the given orders, paired with the current account id and that
 * symbol's newest open time, to the last traded symbols repository, then calls removeLastOnes on
 * it.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.db.last_traded_symbols.LastTradedSymbol

/**
 * Add symbols from the given orders to the last traded symbols database
 * */
private suspend fun addToLastTradedSymbols(orderManager: OrderManager, orders: List<ATPlatformMessages.OrderProto>) {
    val addedSymbolId = ArrayList<String>()
    // Sorting newest first means the first order seen for each symbol carries its latest openTime,
    // and later duplicates are skipped.
    orders.sortedByDescending { it.openTime }.forEach { order ->
        if (!addedSymbolId.contains(order.symbol)) {
            orderManager.lastTradedSymbolsRepository.addUpdate(
                LastTradedSymbol(
                    orderManager.accountManager.account.accountId,
                    order.symbol,
                    order.openTime
                )
            )
            addedSymbolId.add(order.symbol)
        }
    }
    orderManager.lastTradedSymbolsRepository.removeLastOnes()
}
