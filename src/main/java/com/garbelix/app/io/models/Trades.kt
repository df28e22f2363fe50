/*
 * Pairs an optional order with symbol details for a trade list entry.
 */
package com.garbelix.app.io.models

open class Trades(val order: Order? = null, val symbolId: String? = null, val symbolDescription: String? = null, var isLast: Boolean = false) {

    val isOrder: Boolean = order != null
}
