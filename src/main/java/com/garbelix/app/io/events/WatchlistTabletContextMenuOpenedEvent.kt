/*
 * Internal event naming the symbol whose tablet context menu was opened.
 */
package com.garbelix.app.io.events

class WatchlistTabletContextMenuOpenedEvent(val symbolId: String) : BaseInternalEvent()
