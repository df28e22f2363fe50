/*
 * Event with no fields; its type stands for a click outside a watchlist.
 */
package com.garbelix.app.io.events

class OutsideWatchlistClickEvent : BaseInternalEvent()
