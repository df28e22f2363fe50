/*
 * An RxJava filter for new-or-modify order confirmation dialog action events. The test compares
 * requestCode with 37 and passes only on equality.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent

import io.reactivex.rxjava3.functions.Predicate

private object ModifyOrderNinthPredicate :
    Predicate<NewModifyOrderConfirmationDialogActionEvent> {
    override fun test(event: NewModifyOrderConfirmationDialogActionEvent): Boolean {
        return event.requestCode == 37
    }
}
