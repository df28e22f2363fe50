/*
 * Wraps a fragment as a function that returns that same fragment.
 */
package com.garbelix.app.ui.logged_in.trading.new_order

import androidx.fragment.app.Fragment

class FragmentProducer(@JvmField val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
