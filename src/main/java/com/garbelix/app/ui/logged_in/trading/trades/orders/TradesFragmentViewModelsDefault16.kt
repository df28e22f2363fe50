/*
 * Returns the fragment it was built with each time it is called, serving as a producer function.
 */
package com.garbelix.app.ui.logged_in.trading.trades.orders

import androidx.fragment.app.Fragment

class TradesFragmentViewModelsDefault16(
    private val fragment: Fragment,
) : Function0<Fragment> {
    override operator fun invoke(): Fragment = fragment
}
