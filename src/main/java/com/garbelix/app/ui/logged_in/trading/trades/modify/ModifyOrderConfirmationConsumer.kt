/*
 * Passes each modify order confirmation dialog event straight to the fragment's add or modify
 * handler, without filtering it or keeping any state.
 */
package com.garbelix.app.ui.logged_in.trading.trades.modify

import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent
import io.reactivex.rxjava3.functions.Consumer

internal class ModifyOrderConfirmationConsumer(
    private val fragment: ModifyOrderFragment
) : Consumer<NewModifyOrderConfirmationDialogActionEvent> {

    override fun accept(event: NewModifyOrderConfirmationDialogActionEvent) {
        fragment.handleAddModifyOrderConfirmationReceived(event)
    }
}
