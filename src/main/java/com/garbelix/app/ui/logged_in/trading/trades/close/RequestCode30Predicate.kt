/*
 * Singleton RxJava predicate that passes only confirmation events whose requestCode equals 30;
 * every other code is rejected.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import io.reactivex.rxjava3.functions.Predicate

internal object RequestCode30Predicate : Predicate<CloseDeleteOrderConfirmationDialogActionEvent> {
    override fun test(t: CloseDeleteOrderConfirmationDialogActionEvent): Boolean {
        return t.requestCode == 30
    }

}
