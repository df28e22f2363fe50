/*
 * RxJava predicate that keeps only events whose requestCode equals the code given at construction;
 * built with 31, an event carrying 30 is dropped.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import io.reactivex.rxjava3.functions.Predicate

internal class RequestCodePredicate(private val requestCode: Int) :
    Predicate<CloseDeleteOrderConfirmationDialogActionEvent> {
    override fun test(t: CloseDeleteOrderConfirmationDialogActionEvent): Boolean {
        return t.requestCode == requestCode
    }

}
