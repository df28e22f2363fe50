/*
 * Carries a watchlist's new name together with its position index.
 */
package com.garbelix.app.io.events

class RenamedWatchlistEvent(val name: String, val position: Int) : BaseInternalEvent()
