/*
 * Internal event signalling watchlists reverted to default; refresh defaults to true.
 */
package com.garbelix.app.io.events

class WatchlistsRevertedToDefaultEvent(val refresh: Boolean = true) : BaseInternalEvent()
