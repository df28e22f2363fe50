/*
 * Wraps an owner-producing function and calls it again on every invoke, with no caching.
 */
package com.garbelix.app.ui.logged_in.trading.new_order

import androidx.lifecycle.ViewModelStoreOwner

class OwnerProducer(
    @JvmField val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer.invoke()
    }
}
