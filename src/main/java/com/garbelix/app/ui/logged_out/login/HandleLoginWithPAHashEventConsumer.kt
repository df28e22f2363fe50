/*
 * Passes each account initialize event from the PA hash log-in, unchanged, to the view model's
 * handleAccountInitializeEvent.
 */
package com.garbelix.app.ui.logged_out.login

import com.garbelix.app.io.events.AccountInitializeEvent
import io.reactivex.rxjava3.functions.Consumer

internal class HandleLoginWithPAHashEventConsumer(
    private val viewModel: LoginViewModel
) : Consumer<AccountInitializeEvent> {
    override fun accept(event: AccountInitializeEvent) {
        viewModel.handleAccountInitializeEvent(event)
    }
}
