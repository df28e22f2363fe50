/*
 * After a layout pass, records on the account fragment whether the nested scroll view can scroll.
 */
package com.garbelix.app.ui.logged_in.account

import android.view.ViewTreeObserver
import androidx.core.widget.NestedScrollView
import com.garbelix.app.io.extensions.ViewExtensions

class ScrollableCheckListener(
    private val nestedScrollView: NestedScrollView,
    private val fragment: AccountFragment
    ) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first makes this a one-shot check tied to the first layout after
        // registration.
        nestedScrollView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        fragment.isScrollable = with(ViewExtensions) { nestedScrollView.isScrollable() }
    }
}
