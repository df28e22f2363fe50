/*
 * Acts as an RxJava filter on close/delete order dialog action events: only events with request
 * code 28 pass, and all others are dropped.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import io.reactivex.rxjava3.functions.Predicate

internal object OnPositionOrderSubItemRemovePredicate :
    Predicate<CloseDeleteOrderConfirmationDialogActionEvent> {

    override fun test(event: CloseDeleteOrderConfirmationDialogActionEvent): Boolean {
        return event.requestCode == 28
    }
}
