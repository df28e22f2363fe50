/*
 * Wraps a fragment as a no-argument function that returns that same fragment on each call.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import androidx.fragment.app.Fragment

internal class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
