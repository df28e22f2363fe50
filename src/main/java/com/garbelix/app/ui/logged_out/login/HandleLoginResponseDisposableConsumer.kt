/*
 * When a subscription starts, launches a coroutine in the view model's scope on the account
 * initialize manager's login context to initialize the account proto.
 */
package com.garbelix.app.ui.logged_out.login

import androidx.lifecycle.viewModelScope
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import kotlinx.coroutines.launch

internal class HandleLoginResponseDisposableConsumer(private val viewModel: LoginViewModel) :
    Consumer<Disposable> {
    override fun accept(it: Disposable) {
        viewModel.viewModelScope.launch(viewModel.accountInitializeManager.loginCoroutineContext) {
            // The result of the cache manager's canUseProtoCache is passed on as initializeProto's
            // only argument.
            viewModel.accountInitializeManager.initializeProto(viewModel.accountCacheManager.canUseProtoCache())
        }
    }
}
