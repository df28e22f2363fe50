/*
 * Internal event giving the removed symbol and its position; refresh defaults true.
 */
package com.garbelix.app.io.events

class WatchlistSymbolDeletedEvent(val position: Int, val symbolId: String, val refresh: Boolean = true) : BaseInternalEvent()
