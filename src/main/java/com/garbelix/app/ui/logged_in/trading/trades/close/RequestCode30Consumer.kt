/*
 * RxJava consumer that hands each confirmation event it receives to the fragment's handler, doing
 * no filtering of its own, so any request-code check happens upstream.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import io.reactivex.rxjava3.functions.Consumer

internal class RequestCode30Consumer(private val fragment: ClosePositionOrdersFragment) :
    Consumer<CloseDeleteOrderConfirmationDialogActionEvent> {
    override fun accept(it: CloseDeleteOrderConfirmationDialogActionEvent) {
        fragment.handleCloseDeleteOrderConfirmationReceived(it)
    }


}
