/*
 * Passes each account initialize event, unchanged, to the view model's
 * handleAccountInitializeEvent, and keeps no state of its own.
 */
package com.garbelix.app.ui.logged_out.login

import com.garbelix.app.io.events.AccountInitializeEvent
import io.reactivex.rxjava3.functions.Consumer

internal class HandleLoginResponseEventConsumer(private val viewModel: LoginViewModel) :
    Consumer<AccountInitializeEvent> {
    override fun accept(event: AccountInitializeEvent) {
        viewModel.handleAccountInitializeEvent(event)
    }
}
