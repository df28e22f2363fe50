/*
 * Exposes the owner's ViewModelStore as a function, and the Lazy owner is created the first time
 * invoke runs.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreOfOwnerAlt(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
