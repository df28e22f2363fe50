/*
 * An RxJava filter for new-or-modify order confirmation dialog action events. It keeps events
 * carrying requestCode 37 and discards events with any other code.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent

import io.reactivex.rxjava3.functions.Predicate

private object ModifyOrderSeventhPredicate :
    Predicate<NewModifyOrderConfirmationDialogActionEvent> {
    override fun test(event: NewModifyOrderConfirmationDialogActionEvent): Boolean {
        return event.requestCode == 37
    }
}
