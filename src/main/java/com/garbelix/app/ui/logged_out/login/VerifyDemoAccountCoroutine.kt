/*
 * Starts demo-account verification for a vhash. It keeps the WebRxBus subscription in the view
 * model and sends the request from the doOnSubscribe hook. Replies are passed on to
 * VerifyDemoAccountSubscriber.
 */
package com.garbelix.app.ui.logged_out.login

import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.VerifyDemoAccountWebResponse

fun LoginViewModel.verifyDemoAccountCoroutine(vhash: String) {
    if (vhash.isNotNullAndEmpty()) {
        verifyDemoAccountResponseSubscription =
            WebRxBus.listen(VerifyDemoAccountWebResponse::class.java)
                .doOnSubscribe(VerifyDemoAccountDoOnSubscribe(this, vhash))
                .subscribe(VerifyDemoAccountSubscriber(this));
    } else {
        // If vhash fails isNotNullAndEmpty, no listener is attached and no request is sent.
        loginActionLiveData.postValue(
            listOf(
                LoginViewModel.LoginAction(
                    LoginViewModel.LoginAction.LoginState.SHOW_SERVER_ERROR
                )
            )
        );
    }
}
