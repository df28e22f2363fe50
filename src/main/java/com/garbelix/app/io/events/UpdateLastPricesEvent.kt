/*
 * Carries a mutable list of symbol ids whose last prices should be updated.
 */
package com.garbelix.app.io.events

class UpdateLastPricesEvent(var symbolsToUpdate: MutableList<String> = mutableListOf<String>()): BaseInternalEvent() {
    /**
     * Starts from the empty default list and adds the one id, giving a one-element list.
     */
    constructor(symbolId: String) : this() {
        symbolsToUpdate.add(symbolId)
    }
}
