package com.garbelix.app.ui.logged_in.trading.trades.modify

import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent
import io.reactivex.rxjava3.functions.Predicate

/**
 * One shared instance is enough because the check keeps no state.
 */
internal object ModifyOrderConfirmationPredicate : Predicate<NewModifyOrderConfirmationDialogActionEvent> {

    // Accepts only events carrying the modify order confirmation request code
    override fun test(event: NewModifyOrderConfirmationDialogActionEvent): Boolean {
        return event.requestCode == 24
    }
}
