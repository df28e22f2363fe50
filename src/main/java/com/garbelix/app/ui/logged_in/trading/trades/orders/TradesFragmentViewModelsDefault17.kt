/*
 * Forwards to the wrapped owner producer, calling it again on every invocation instead of caching
 * the owner it returns.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import androidx.lifecycle.ViewModelStoreOwner

class TradesFragmentViewModelsDefault17(
    private val ownerProducer: Function0<ViewModelStoreOwner>,
) : Function0<ViewModelStoreOwner> {
    override operator fun invoke(): ViewModelStoreOwner = ownerProducer()
}
