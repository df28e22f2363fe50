/*
 * Returns the view model store of the owner, reading the lazy owner, and so resolving it if
 * needed, on each call.
 */
package com.garbelix.app.ui.logged_in.trading.trades.modify

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore {
        return ownerDelegate.value.viewModelStore
    }
}
