/*
 * Acts as an RxJava filter on price alert deletion dialog action events: only events with request
 * code 46 pass, and all others are dropped.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import com.garbelix.app.io.events.DeletePriceAlertConfirmationDialogActionEvent
import io.reactivex.rxjava3.functions.Predicate

internal object ShowDeletePriceAlertDialogPredicate :
    Predicate<DeletePriceAlertConfirmationDialogActionEvent> {

    override fun test(event: DeletePriceAlertConfirmationDialogActionEvent): Boolean {
        return event.requestCode == 46
    }
}
