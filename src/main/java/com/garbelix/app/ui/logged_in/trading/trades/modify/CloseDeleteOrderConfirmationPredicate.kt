package com.garbelix.app.ui.logged_in.trading.trades.modify

import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import io.reactivex.rxjava3.functions.Predicate

internal object CloseDeleteOrderConfirmationPredicate : Predicate<CloseDeleteOrderConfirmationDialogActionEvent> {

    // Accepts only events carrying the close or delete order request codes
    override fun test(
        event: CloseDeleteOrderConfirmationDialogActionEvent
    ): Boolean {
        // Only codes 26 and 25 pass; any other code, including 24, returns false.
        return event.requestCode == 26 ||
                event.requestCode == 25
    }
}
