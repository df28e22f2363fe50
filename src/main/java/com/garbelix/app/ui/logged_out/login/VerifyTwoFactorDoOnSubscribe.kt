/*
 * Runs when the two-factor bus listener is subscribed. It resets the account's web data state to
 * NOT_SET and then sends the code for verification.
 */
package com.garbelix.app.ui.logged_out.login

import com.garbelix.app.constants.AccountWebDataState

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class VerifyTwoFactorDoOnSubscribe(val viewModel: LoginViewModel,val verificationCode: String)
    : Consumer<Disposable> {


    override fun accept(t: Disposable) {
        viewModel.accountManager.accountWebDataState = AccountWebDataState.NOT_SET;
        viewModel.webClient.verifyTwoFactor(verificationCode);
    }
}
