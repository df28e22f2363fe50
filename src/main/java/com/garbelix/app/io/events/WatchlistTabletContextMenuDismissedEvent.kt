/*
 * Internal event naming the symbol whose tablet context menu was dismissed.
 */
package com.garbelix.app.io.events

class WatchlistTabletContextMenuDismissedEvent(val symbolId: String) : BaseInternalEvent()
