/*
 * Passes each short demo registration response, unchanged, to the view model's
 * handleDemoShortWebResponse and does no other work.
 */
package com.garbelix.app.ui.logged_out.login

import com.garbelix.app.io.web.events.DemoRegisterShortWebResponse
import io.reactivex.rxjava3.functions.Consumer

internal class CreateAccountResponseConsumer(private val viewModel: LoginViewModel) :
    Consumer<DemoRegisterShortWebResponse> {
    override fun accept(it: DemoRegisterShortWebResponse) {
        viewModel.handleDemoShortWebResponse(it)
    }
}
