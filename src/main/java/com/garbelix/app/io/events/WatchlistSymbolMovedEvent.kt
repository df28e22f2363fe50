/*
 * Internal event giving a watchlist symbol's from and to positions; refresh defaults true.
 */
package com.garbelix.app.io.events

class WatchlistSymbolMovedEvent(val fromPosition: Int, val toPosition: Int, val refresh: Boolean = true) : BaseInternalEvent()
