/*
 * Zero-argument function that returns the same fragment it was constructed with on every call.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentProducer1(private val fragment: Fragment) : Lambda<Fragment>(0), Function0<Fragment> {
    override fun invoke(): Fragment = fragment
}
