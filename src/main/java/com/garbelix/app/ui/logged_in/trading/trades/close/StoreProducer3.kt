/*
 * Returns the ViewModelStore of the lazily resolved owner, so the owner is created on the first
 * invocation rather than at construction.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.jvm.internal.Lambda

class StoreProducer3(private val ownerDelegate: Lazy<ViewModelStoreOwner>) :
    Lambda<ViewModelStore>(0), Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore = ownerDelegate.value.viewModelStore
}
