/*
 * Validates a two-factor code, then starts verification through the web bus. It checks in a fixed
 * order: code length first, then connectivity, then non-empty credentials. Credentials are stored
 * before the request is sent and are cleared if the inputs are incomplete.
 */
package com.garbelix.app.ui.logged_out.login

import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.VerifyTwoFactorWebResponse

fun LoginViewModel.verifyTwoFactorCoroutine(verificationCode: String,email: String, password: String){
    // Only six-character codes pass this check. For example, "12345" has length 5 and shows the
    // invalid-code action.
    if (verificationCode.isEmpty() || verificationCode.length != 6){
        loginActionLiveData.postValue(listOf(LoginViewModel.LoginAction(LoginViewModel.LoginAction.LoginState.SHOW_INVALID_TWO_FACTOR_CODE)))
    }
    // first parameter keeps its default, only the second is passed
    else if(!connectionManager.handleInternetConnectionState(showNoInternetMessage = false)) {
        loginActionLiveData.postValue(listOf(LoginViewModel.LoginAction(LoginViewModel.LoginAction.LoginState.SHOW_NO_INTERNET)));
    }
    else{
        // If email or password fails isNotNullAndEmpty, the stored credentials are cleared and a
        // server error is posted.
        if (email.isNotNullAndEmpty() && password.isNotNullAndEmpty() && verificationCode.isNotNullAndEmpty()){
            // The credentials are saved before subscribing, because subscribing is what sends the
            // request.
            setLoginCredentials(email, password);
            verifyTwoFactorResponseSubscription = WebRxBus.listen(VerifyTwoFactorWebResponse::class.java)
                .doOnSubscribe(VerifyTwoFactorDoOnSubscribe(this,verificationCode))
                .subscribe(VerifyTwoFactorSubscriber(this));
        } else {
            clearLoginCredentials();
            loginActionLiveData.postValue(listOf(LoginViewModel.LoginAction(LoginViewModel.LoginAction.LoginState.SHOW_SERVER_ERROR)));
        }
    }
}
