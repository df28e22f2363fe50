/*
 * An RxJava filter for new-or-modify order confirmation dialog action events. It lets an event
 * through only if its requestCode equals 37.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent

import io.reactivex.rxjava3.functions.Predicate

private object ModifyOrderFirstPredicate :
    Predicate<NewModifyOrderConfirmationDialogActionEvent> {
    override fun test(event: NewModifyOrderConfirmationDialogActionEvent): Boolean {
        return event.requestCode == 37
    }
}
