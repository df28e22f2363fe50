/*
 * Returns the ViewModelStore of the lazily resolved owner, which is created on the first call and
 * then reused.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class TradesFragmentViewModelsDefault18(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {
    override operator fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
