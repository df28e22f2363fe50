/*
 * Passes each close or delete order confirmation dialog event straight to the fragment's handler,
 * keeping no state and doing no filtering of its own.
 */
package com.garbelix.app.ui.logged_in.trading.trades.modify

import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import io.reactivex.rxjava3.functions.Consumer

internal class CloseDeleteOrderConfirmationConsumer(
    private val fragment: ModifyOrderFragment
) : Consumer<CloseDeleteOrderConfirmationDialogActionEvent> {

    override fun accept(event: CloseDeleteOrderConfirmationDialogActionEvent) {
        fragment.handleCloseDeleteOrderConfirmationReceived(event)
    }
}
