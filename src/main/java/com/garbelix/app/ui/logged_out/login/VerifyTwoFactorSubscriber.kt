/*
 * Receives VerifyTwoFactorWebResponse events from the bus and hands each one to the view model's
 * handleVerifyTwoFactorWebResponse.
 */
package com.garbelix.app.ui.logged_out.login

import com.garbelix.app.io.web.events.VerifyTwoFactorWebResponse

import io.reactivex.rxjava3.functions.Consumer

class VerifyTwoFactorSubscriber(val viewModel: LoginViewModel)
    : Consumer<VerifyTwoFactorWebResponse> {


    override fun accept(verifyTwoFactorWebResponse: VerifyTwoFactorWebResponse) {
        viewModel.handleVerifyTwoFactorWebResponse(verifyTwoFactorWebResponse);
    }
}
