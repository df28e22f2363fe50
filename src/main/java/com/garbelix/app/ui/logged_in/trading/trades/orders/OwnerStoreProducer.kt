/*
 * Adapts an owner-producing lambda into a class-typed function; each invoke calls the lambda
 * again, with nothing cached here.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import androidx.lifecycle.ViewModelStoreOwner

internal class OwnerStoreProducer(
    private val ownerProducer: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = ownerProducer()
}
