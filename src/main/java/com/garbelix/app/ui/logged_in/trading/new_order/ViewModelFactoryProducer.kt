/*
 * Chooses the view model factory. It uses the lazily resolved owner's default factory when the
 * owner offers a non-null one, and otherwise falls back to the fragment's own default factory.
 */
package com.garbelix.app.ui.logged_in.trading.new_order

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider.Factory
import androidx.lifecycle.ViewModelStoreOwner
import kotlin.Lazy

class ViewModelFactoryProducer(
    @JvmField val fragment: Fragment,
    @JvmField val ownerLazy: Lazy<ViewModelStoreOwner>
) : () -> Factory {
    override fun invoke(): Factory {
        var result: Factory? = null
        // Reading ownerLazy here resolves the owner on the first call if nothing resolved it
        // earlier.
        val owner = ownerLazy.value
        if (owner as? HasDefaultViewModelProviderFactory != null) {
            val defaultFactory: Factory? = (owner as HasDefaultViewModelProviderFactory).defaultViewModelProviderFactory
            if (defaultFactory != null) {
                result = defaultFactory
            }
        }
        return result ?: fragment.defaultViewModelProviderFactory
    }
}
