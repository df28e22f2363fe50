/*
 * Carries which trades history categories are checked: positions, pending orders, cash operations.
 */
package com.garbelix.app.io.events

class UpdatedTradesHistoryViewItemsOnOptionSelectedEvent(
    val isPositionOrdersChecked: Boolean,
    val isPendingOrdersChecked: Boolean,
    val isCashOperationsChecked: Boolean
)
