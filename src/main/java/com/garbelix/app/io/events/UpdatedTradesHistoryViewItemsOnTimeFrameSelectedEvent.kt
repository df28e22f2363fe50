/*
 * Carries the selected trades history time frame with mutable start and end bounds, both
 * defaulting to zero.
 */
package com.garbelix.app.io.events

import com.garbelix.app.ui.logged_in.dialogs.trades_history_view_items.TradesHistoryViewItemsBottomSheetDialogFragment

class UpdatedTradesHistoryViewItemsOnTimeFrameSelectedEvent(
    var type: TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame,
    var start: Long = 0,
    var end: Long = 0
)
