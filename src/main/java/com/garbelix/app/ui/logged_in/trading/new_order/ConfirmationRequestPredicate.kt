package com.garbelix.app.ui.logged_in.trading.new_order

import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent
import io.reactivex.rxjava3.functions.Predicate

// Lets through only confirmation events sent for request code 23
internal object ConfirmationRequestPredicate :
    Predicate<NewModifyOrderConfirmationDialogActionEvent> {

    /**
     * Any other request code returns false, and the event is filtered out of the stream.
     */
    override fun test(t: NewModifyOrderConfirmationDialogActionEvent): Boolean {
        return t.requestCode == 23
    }
}
