/*
 * Carries the symbols whose trading sessions and last prices should be updated.
 */
package com.garbelix.app.io.events

class UpdateTradingSessionsAndLastPricesEvent(var symbolsToUpdate: List<String> = ArrayList<String>()) : BaseInternalEvent() {
    /**
     * True when the list is empty, as it is with the default.
     */
    val updateAllSymbols: Boolean
        get() = symbolsToUpdate.isEmpty()
}
