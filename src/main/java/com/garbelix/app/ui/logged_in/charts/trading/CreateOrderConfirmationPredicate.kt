/*
 * An RxJava filter for new-or-modify order confirmation dialog action events. Only events with
 * requestCode 36 pass, and every other code is rejected.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent

import io.reactivex.rxjava3.functions.Predicate

private object CreateOrderConfirmationPredicate :
    Predicate<NewModifyOrderConfirmationDialogActionEvent> {
    override fun test(event: NewModifyOrderConfirmationDialogActionEvent): Boolean {
        return event.requestCode == 36
    }
}
