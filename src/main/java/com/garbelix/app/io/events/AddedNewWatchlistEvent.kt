/*
 * Internal event carrying a watchlist name and an integer position.
 */
package com.garbelix.app.io.events

class AddedNewWatchlistEvent(val name: String, val position: Int) : BaseInternalEvent()
