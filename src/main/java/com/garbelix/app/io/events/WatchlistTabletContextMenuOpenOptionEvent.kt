/*
 * Internal event reporting which tablet context menu option was chosen for a symbol; isBuy
 * defaults to true when the caller omits it.
 */
package com.garbelix.app.io.events

import com.garbelix.app.ui.logged_in.dialogs.watchlist_context_menu.WatchlistTabletContextMenuDialogFragment

class WatchlistTabletContextMenuOpenOptionEvent(
    val option: WatchlistTabletContextMenuDialogFragment.WatchlistTabletContextMenuOption,
    val symbolId: String,
    val isBuy: Boolean = true
) : BaseInternalEvent()
