/*
 * Supplies the ViewModelStore of a lazily resolved owner. The owner is only resolved when invoke
 * is first called.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

@Suppress("FunctionName")
private class ViewModelStoreProducer(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
