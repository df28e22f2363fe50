/*
 * An RxJava filter for close-or-delete confirmation dialog action events. It returns true only
 * when requestCode equals 38, so other events never reach the subscriber.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent

import io.reactivex.rxjava3.functions.Predicate

private object ClosePositionConfirmationPredicate : Predicate<CloseDeleteOrderConfirmationDialogActionEvent> {
    override fun test(event: CloseDeleteOrderConfirmationDialogActionEvent): Boolean {
        return event.requestCode == 38
    }
}
