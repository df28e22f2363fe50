/*
 * An RxJava filter for new-or-modify order confirmation dialog action events. test returns true
 * only when the event's requestCode equals 37.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent

import io.reactivex.rxjava3.functions.Predicate

private object ModifyOrderEleventhPredicate :
    Predicate<NewModifyOrderConfirmationDialogActionEvent> {
    override fun test(event: NewModifyOrderConfirmationDialogActionEvent): Boolean {
        return event.requestCode == 37
    }
}
