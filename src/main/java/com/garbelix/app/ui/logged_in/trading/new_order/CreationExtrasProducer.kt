/*
 * Supplies CreationExtras for a view model lookup. Non-null extras from the optional producer are
 * used first. Otherwise it uses the owner's default extras if the owner has them, and
 * CreationExtras.Empty if not.
 */
package com.garbelix.app.ui.logged_in.trading.new_order

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy
import androidx.lifecycle.ViewModelStoreOwner

class CreationExtrasProducer(
    @JvmField val extrasProducer: (() -> CreationExtras?)?,
    @JvmField val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        var extrasProducer = extrasProducer
        var result: CreationExtras? = null
        if (extrasProducer != null) {
            result = extrasProducer()
            if (result != null) {
                return result
            }
        }
        // The lazy owner is resolved only here, so it is never touched when the producer already
        // gave extras.
        val owner = ownerLazy.value
        return if (owner is HasDefaultViewModelProviderFactory) {
            (owner as HasDefaultViewModelProviderFactory).defaultViewModelCreationExtras
        } else {
            CreationExtras.Empty
        }
    }
}
