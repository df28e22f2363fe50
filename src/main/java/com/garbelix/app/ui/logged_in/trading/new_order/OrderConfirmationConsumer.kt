/*
 * Hands each order confirmation dialog event it receives from an RxJava stream straight to the
 * fragment's handleOrderConfirmationReceived, holding no other state.
 */
package com.garbelix.app.ui.logged_in.trading.new_order

import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent
import io.reactivex.rxjava3.functions.Consumer

internal class OrderConfirmationConsumer(private val fragment: NewOrderFragment) :
    Consumer<NewModifyOrderConfirmationDialogActionEvent> {

    override fun accept(t: NewModifyOrderConfirmationDialogActionEvent) {
        fragment.handleOrderConfirmationReceived(t)
    }
}
