/*
 * Draws the sticky date header for the messages list by inflating its own header layout, with
 * height and top margin taken from dimension resources and passed to StickyHeaderItemDecoration.
 * setHeader starts a relative-date refresh from the adapter's header value, and stopRefreshing
 * ends it.
 */
package com.garbelix.app.ui.logged_in.messages

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.R
import com.garbelix.app.databinding.ListItemMessagesStickyHeaderDecorationBinding
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter
import com.garbelix.app.ui.views.item_decorations.StickyHeaderItemDecoration
import com.garbelix.app.utils.ResourcesProvider

class MessagesHeaderItemDecoration(adapter: StickyHeaderAdapter<*, *, *>) :
    StickyHeaderItemDecoration<ListItemMessagesStickyHeaderDecorationBinding>(
        adapter,
        ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_messages_item_sticky_header_height),
        ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_messages_item_sticky_header_margin_top),
        false
    ) {

    override fun inflateHeader(parent: RecyclerView): ListItemMessagesStickyHeaderDecorationBinding {
        return ListItemMessagesStickyHeaderDecorationBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
    }

    /**
     * The cast to Long holds for MessagesAdapter, whose header key is a creation time. While no
     * header binding exists, the safe calls make this a no-op.
     */
    override fun setHeader(position: Int) {
        //  Set the timeAndDateRelativeDateTextView's Relative date and time.
        viewBinding?.timeAndDateRelativeDateTextView?.startRefreshing(adapter.getHeader(position) as Long)
    }

    /**
     * Ends the refreshing started in setHeader; if no header binding exists yet, nothing happens.
     */
    fun stopRefreshing() {
        viewBinding?.timeAndDateRelativeDateTextView?.stopRefreshing()
    }
}
