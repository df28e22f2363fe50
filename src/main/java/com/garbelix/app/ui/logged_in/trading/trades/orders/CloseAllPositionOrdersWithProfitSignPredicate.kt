/*
 * Acts as an RxJava filter whose request code is given at construction, so each instance passes
 * only the dialog action events carrying that code.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import io.reactivex.rxjava3.functions.Predicate

internal class CloseAllPositionOrdersWithProfitSignPredicate(private val requestCode: Int) :
    Predicate<CloseDeleteOrderConfirmationDialogActionEvent> {

    override fun test(event: CloseDeleteOrderConfirmationDialogActionEvent): Boolean {
        // This is an exact integer match, so any other code is rejected.
        return event.requestCode == requestCode
    }
}
