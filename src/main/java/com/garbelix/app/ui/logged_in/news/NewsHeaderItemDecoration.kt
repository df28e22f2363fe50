/*
 * Supplies the sticky header for the news list. It inflates the header view, sizes it from
 * dimension resources and hands a text view the header timestamp for a position, which that view
 * shows and keeps refreshing as relative time.
 */
package com.garbelix.app.ui.logged_in.news

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.R
import com.garbelix.app.databinding.ListItemNewsStickyHeaderDecorationBinding
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter
import com.garbelix.app.ui.views.item_decorations.StickyHeaderItemDecoration
import com.garbelix.app.utils.ResourcesProvider

class NewsHeaderItemDecoration(adapter: StickyHeaderAdapter<*, *, *>)
    : StickyHeaderItemDecoration<ListItemNewsStickyHeaderDecorationBinding>(adapter,
    ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_news_item_sticky_header_height),
    ResourcesProvider.getDimensionPixelSize(R.dimen.fragment_news_item_sticky_header_margin_top),
    false) {

    override fun inflateHeader(parent: RecyclerView): ListItemNewsStickyHeaderDecorationBinding =
        ListItemNewsStickyHeaderDecorationBinding.inflate(LayoutInflater.from(parent.context), parent, false)

    /**
     * The cast holds because NewsAdapter's header type is Long. Until the header is inflated,
     * viewBinding is null and the call does nothing.
     */
    override fun setHeader(position: Int) {
        viewBinding?.timeAndDateRelativeDateTextView?.startRefreshing(
            adapter.getHeader(position) as Long)
    }

    /**
     * Counterpart to the startRefreshing call in setHeader.
     */
    fun stopRefreshing() {
        viewBinding?.timeAndDateRelativeDateTextView?.stopRefreshing()
    }
}
