/*
 * Carries one flag saying whether watchlists should be editable.
 */
package com.garbelix.app.io.events

class MakeWatchlistsEditableEvent(val editable: Boolean) : BaseInternalEvent()
