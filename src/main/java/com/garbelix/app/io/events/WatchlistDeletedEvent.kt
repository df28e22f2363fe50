/*
 * Internal event giving the position to select next; refresh defaults to true.
 */
package com.garbelix.app.io.events

class WatchlistDeletedEvent(val newPositionToSelect: Int, val refresh: Boolean = true) : BaseInternalEvent()
