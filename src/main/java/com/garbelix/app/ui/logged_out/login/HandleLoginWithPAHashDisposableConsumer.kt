/*
 * Starts account proto initialization when a PA hash log-in subscription begins. It launches a
 * coroutine in the view model's scope, on the account initialize manager's login context.
 */
package com.garbelix.app.ui.logged_out.login

import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.launch

internal class HandleLoginWithPAHashDisposableConsumer(
    private val viewModel: LoginViewModel
) : Consumer<Disposable> {
    override fun accept(it: Disposable) {
        viewModel.viewModelScope.launch(viewModel.accountInitializeManager.loginCoroutineContext) {
            // Whatever canUseProtoCache returns at launch time decides the argument passed to
            // initializeProto.
            viewModel.accountInitializeManager.initializeProto(viewModel.accountCacheManager.canUseProtoCache())
        }
    }
}
