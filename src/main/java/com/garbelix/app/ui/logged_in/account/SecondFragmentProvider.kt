/*
 * Hands back the Fragment passed at construction each time it is invoked.
 */
package com.garbelix.app.ui.logged_in.account

import androidx.fragment.app.Fragment

class SecondFragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
        return fragment
    }
}
