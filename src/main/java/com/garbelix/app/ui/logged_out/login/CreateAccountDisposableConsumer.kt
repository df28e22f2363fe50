/*
 * Acts when a subscription starts: the Disposable it receives is not read. It resets the account
 * web data state and then sends the short demo registration request.
 */
package com.garbelix.app.ui.logged_out.login

import com.garbelix.app.constants.AccountWebDataState
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

internal class CreateAccountDisposableConsumer(
    private val viewModel: LoginViewModel,
    private val email: String,
    private val password: String
) : Consumer<Disposable> {
    override fun accept(it: Disposable) {
        // The reset to NOT_SET runs before the request, which uses the email and password given at
        // construction.
        viewModel.accountManager.accountWebDataState = AccountWebDataState.NOT_SET
        viewModel.webClient.tradeDemoShort(email, password)
    }
}
