/*
 * Receives VerifyDemoAccountWebResponse events from the bus and hands each one to the view model's
 * handleVerifyDemoAccountWebResponse.
 */
package com.garbelix.app.ui.logged_out.login

import com.garbelix.app.io.web.events.VerifyDemoAccountWebResponse

import io.reactivex.rxjava3.functions.Consumer

class VerifyDemoAccountSubscriber(val viewModel: LoginViewModel)
    : Consumer<VerifyDemoAccountWebResponse> {


    override fun accept(verifyDemoAccountWebResponse: VerifyDemoAccountWebResponse) {
        viewModel.handleVerifyDemoAccountWebResponse(verifyDemoAccountWebResponse)
    }
}
