/*
 * Returns the view model store of the lazily resolved owner, resolving that owner on first use.
 */
package com.garbelix.app.ui.logged_in.trading.new_order

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelStoreProducer(
    @JvmField val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerLazy.value.viewModelStore
    }
}
