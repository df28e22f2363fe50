/*
 * Sends the demo-account verification request for the stored vhash when the bus listener is
 * subscribed.
 */
package com.garbelix.app.ui.logged_out.login

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class VerifyDemoAccountDoOnSubscribe(val viewModel: LoginViewModel, val vhash: String)
    : Consumer<Disposable> {


    override fun accept(t: Disposable) {
        viewModel.webClient.verifyDemoAccount(vhash)
    }
}
