/*
 * Draws a sticky section header for a RecyclerView menu. The header height and top margin come
 * from dimension resources passed to StickyHeaderItemDecoration. inflateHeader builds the header
 * view, with an extra start margin when the header has a left icon, and setHeader fills its title
 * text from the adapter for a given position.
 */
package com.garbelix.app.ui.logged_in.account

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.garbelix.app.R
import com.garbelix.app.databinding.ListItemMenuStickyHeaderDecorationBinding
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter
import com.garbelix.app.ui.views.item_decorations.StickyHeaderItemDecoration
import com.garbelix.app.utils.ResourcesProvider

class MenuHeaderDecoration(
     var hasLeftIcon: Boolean,
    adapter: StickyHeaderAdapter<*, *, *>
) : StickyHeaderItemDecoration<ListItemMenuStickyHeaderDecorationBinding>(
    adapter,
    ResourcesProvider
        .getDimensionPixelSize(R.dimen.menu_item_sticky_header_height),
    ResourcesProvider
        .getDimensionPixelSize(R.dimen.menu_item_sticky_header_margin_top), false
) {
    /**
     * Inflates without attaching to the parent. hasLeftIcon is read only here, so changing it
     * afterwards affects only headers inflated after the change.
     */
    override fun inflateHeader(parent: RecyclerView): ListItemMenuStickyHeaderDecorationBinding {
        val inflater = LayoutInflater.from(parent.context)
        val binding = ListItemMenuStickyHeaderDecorationBinding.inflate(inflater, parent, false)
        val layoutParams = binding.headerTitleTextView.layoutParams as ViewGroup.MarginLayoutParams

        if (hasLeftIcon) {
            // Replaces all four margins: start becomes the offset dimension, and top, end and
            // bottom become 0.
            layoutParams.setMargins(
                ResourcesProvider
                    .getDimension(R.dimen.menu_item_sticky_header_with_offset_margin_start).toInt(),
                0,
                0,
                0
            )
        }

        binding.headerTitleTextView.layoutParams = layoutParams
        return binding
    }

    override fun setHeader(position: Int) {
        // The adapter's header for this position is cast to String, so any other type throws
        // ClassCastException. If viewBinding is null, the call does nothing.
        viewBinding?.headerTitleTextView?.text = adapter.getHeader(position) as String
    }
}
