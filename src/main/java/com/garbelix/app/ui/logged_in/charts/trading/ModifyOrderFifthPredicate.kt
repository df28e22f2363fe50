/*
 * An RxJava filter for new-or-modify order confirmation dialog action events. It accepts exactly
 * those whose requestCode is 37 and rejects all others.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent

import io.reactivex.rxjava3.functions.Predicate

private object ModifyOrderFifthPredicate :
    Predicate<NewModifyOrderConfirmationDialogActionEvent> {
    override fun test(event: NewModifyOrderConfirmationDialogActionEvent): Boolean {
        return event.requestCode == 37
    }
}
