/*
 * Chooses the CreationExtras for a ViewModel request: a supplied extras producer wins, and without
 * one the owner's default extras are used if it has them, else the empty extras.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class TradesFragmentViewModelsDefault14(
    private val extrasProducer: Function0<CreationExtras>?,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {
    /**
     * When extrasProducer is non-null, the lazy owner is not touched at all.
     */
    override operator fun invoke(): CreationExtras = extrasProducer?.invoke() ?: run {
        val owner = ownerDelegate.value
        if (owner is HasDefaultViewModelProviderFactory) owner.defaultViewModelCreationExtras
        else CreationExtras.Empty
    }
}
