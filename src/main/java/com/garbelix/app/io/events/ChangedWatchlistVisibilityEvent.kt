/*
 * Watchlist visibility event for a position; refresh is true when omitted.
 */
package com.garbelix.app.io.events

class ChangedWatchlistVisibilityEvent(val position: Int, val visible: Boolean, val refresh: Boolean = true) : BaseInternalEvent()
