/*
 * Subscribes through Lightstreamer in MERGE mode to one symbol's item, requesting its symbolID,
 * digits, bid and ask fields.
 */
package com.garbelix.app.io.ls.subscriptions

import com.lightstreamer.client.Subscription

class SymbolSubscription(
    val symbolId: String
) : Subscription (
        SYMBOL_SUBSCRIPTION_MERGE,
        "${SYMBOL_SUBSCRIPTION_MDF}${symbolId}",
        arrayOf("symbolID", "digits", "bid", "ask")
    ) {

    companion object {
        private const val SYMBOL_SUBSCRIPTION_MERGE = "MERGE"
        /**
         * Joined directly before symbolId to name the item, so symbol "ABC" becomes item
         * "MDF_ABC".
         */
        private const val SYMBOL_SUBSCRIPTION_MDF = "MDF_"
    }
}
