/*
 * Wraps an owner producer as a Function0, calling it again on every invoke without caching the
 * result.
 */
package com.garbelix.app.ui.logged_in.trading.trades.modify

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val ownerProducer: () -> ViewModelStoreOwner
) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
