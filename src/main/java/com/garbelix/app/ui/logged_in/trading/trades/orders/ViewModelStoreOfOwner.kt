/*
 * Returns the ViewModelStore of a lazily resolved owner, initializing that owner on the first
 * invoke.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOfOwner(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
