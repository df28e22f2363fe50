/*
 * Keeps a TabLayout of watchlist tabs and a FrameLayout of ListItemWatchlist children in step by
 * position, so that tab N and container child N stand for the same watchlist. Each update writes a
 * "name:position" tag and a title onto each tab, and the plain name as the tag of the matching
 * child. It then hides the tabs left over, up to 12. Selecting a tab parses the name back out of
 * its tag, shows only the child with that name, stores the name and notifies the tab listener.
 * clear() releases the list views and nulls every view and callback reference, after which the
 * nullable calls do nothing.
 */
package com.garbelix.app.ui.logged_in.markets

import android.text.TextUtils
import android.widget.FrameLayout
import androidx.core.view.children
import com.garbelix.app.R
import com.garbelix.app.io.db.watchlists.Watchlist
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.tabsItems
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.ui.views.ListItemWatchlist
import com.garbelix.app.utils.ResourcesProvider
import com.google.android.material.tabs.TabLayout

/**
 * The tabs must already exist in the TabLayout, and the container must hold the list views in the
 * same order; this class only retags and shows or hides them.
 */
class CustomTabLayoutMediator(
    var tabLayout: TabLayout?,
    private var layoutContainer: FrameLayout?,
    private var onMarketAdapterAction: WatchlistSymbolsAdapter.OnMarketsAdapterAction?,
    private var onMarketTabAction: OnMarketsTabAction?,
    private var currentSelectedWatchlistName: String
) {

    companion object {
        // watchlistName:position
        const val TAG_SPLIT_SYMBOL = ":"

        /**
         * Placeholder tag given to every existing tab at setup, until an update writes a real
         * "name:position" tag.
         */
        const val VIEW_DEFAULT_TAG = "default"

        /**
         * Read afresh from resources on each access; used as the name when a tab has no tag.
         */
        val currentWatchlistNameInitialValue: String
            get() = ResourcesProvider.getString(R.string.text_my_list)
    }

    init {
        // Runs after the constructor properties are set, so the listener is attached to the given
        // TabLayout.
        setupTabsAdapter()
    }

    //public
    //region

    fun update(marketAction: MarketsViewModel.MarketsAction, areWatchlistsInEditableMode: Boolean) {
        // Only the watchlists of the action are read.
        updateCurrentOnes(marketAction.watchlists, areWatchlistsInEditableMode)
    }

    fun updateCurrentWatchlistNameAfterRename(newWatchlistName: String) {
        // Changes only the stored name; tab and child tags keep the old name until the next
        // update.
        currentSelectedWatchlistName = newWatchlistName
    }

    /**
     * Returns 0 both when there are no tabs or no layout and when there is exactly one tab.
     */
    fun getTabLayoutLastIndex(): Int = if ((tabLayout?.tabCount ?: 0) != 0) tabLayout?.tabCount!! - 1 else 0

    /**
     * Returns 0 only when the layout is null; TabLayout itself reports -1 when no tab is selected.
     */
    fun getSelectedTabLayoutPosition(): Int = tabLayout?.selectedTabPosition ?: 0

    fun setCurrentSelectedWatchlistPosition(position: Int) {
        // Selecting a different tab fires onTabSelected below, which switches the visible list.
        tabLayout?.getTabAt(position)?.select()
    }

    private fun showCorrespondingListItemView(watchlistName: String) {
        // Every child is hidden first, so if no child matches the name, no list stays visible.
        hideAllListViews()
        showHideListViewAtPosition(watchlistName, true)
    }

    private fun showHideListViewAtPosition(watchlistName: String, visible: Boolean) {
        findListItemViewByWatchlistName(watchlistName).visibleGone(visible)
    }

    fun selectDeselectListItem(select: Boolean, symbolId: String) {
        // Acts on the list of the stored selected name, matched ignoring case.
        findListItemViewByWatchlistName(currentSelectedWatchlistName)?.selectDeselectViews(select, symbolId)
    }

    fun enableDisableSwipeGestureOfRecyclerView(editable: Boolean) {
        // Visits every tab, hidden ones included, so every named list gets the same swipe setting.
        tabLayout?.tabsItems?.forEach { tab ->
            val watchlistName = getWatchlistNameFromTag(tab.tag?.toString() ?: String.EMPTY)
            findListItemViewByWatchlistName(watchlistName)?.enableDisableSwipeGesture(editable)
        }
    }

    fun closeVisibleSwipeAreaOfRecyclerView() {
        tabLayout?.tabsItems?.forEach { tab ->
            val watchlistName = getWatchlistNameFromTag(tab.tag?.toString() ?: String.EMPTY)
            findListItemViewByWatchlistName(watchlistName)?.closeVisibleSwipeArea()
        }
    }

    /**
     * The list views are cleaned first, because that step reads layoutContainer, which is nulled
     * right after.
     */
    fun clear() {
        clearRecyclerViewsInContainer()
        tabLayout = null
        layoutContainer = null
        onMarketAdapterAction = null
        onMarketTabAction = null
    }
    //endregion

    private fun clearRecyclerViewsInContainer() {
        layoutContainer?.children?.forEach { view ->
            if (view is ListItemWatchlist) {
                view.apply {
                    clearRecyclerViewListeners()
                    clearViewBinding()
                }
            }
        }
    }

    private fun updateCurrentOnes(watchlists: List<Watchlist>, areWatchlistsInEditableMode: Boolean) {
        // Index i pairs watchlist i with tab i and child i; past the end, getTabAt and getChildAt
        // return null and that part is skipped.
        watchlists.forEachIndexed { index, watchlist ->
            renameTagAndText(index, watchlist, areWatchlistsInEditableMode)
        }

        // hide the remaining unused tabs
        if (watchlists.size < 12) {
            (watchlists.size until 12).forEach { index ->
                tabLayout?.getTabAt(index)?.view.gone()
            }
        }

        // Redraws and re-measures the strip after the visibility changes above.
        tabLayout?.invalidate()
        tabLayout?.requestLayout()
    }

    private fun setupTabsAdapter() {
        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {

            // Shows the list, then stores the name and notifies the listener, then closes any open
            // swipe area in every list.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    showCorrespondingListItemView(getWatchlistNameFromTag(it.tag?.toString() ?: String.EMPTY))
                    changeCurrentSelectedWatchlist(getWatchlistNameFromTag(tab.tag?.toString() ?: String.EMPTY))
                    closeVisibleSwipeAreaOfRecyclerView()
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })

        // Only tabs present at construction are tagged and get the scroll listener.
        tabLayout?.tabsItems?.forEachIndexed { index, _ ->
            setAsDefault(index)
        }
    }

    private fun setAsDefault(position: Int) {
        tabLayout?.getTabAt(position)?.let { tab ->
            tab.tag = VIEW_DEFAULT_TAG
            tab.text = String.EMPTY
            // keep the selected tab scrolled into view whenever its layout changes
            tab.view.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                if (tab.position == tabLayout?.selectedTabPosition) {
                    // Keeps the selected tab scrolled into view when its width changes, for
                    // example after new text is set.
                    tabLayout?.setScrollPosition(tab.position, 0f, true)
                }
            }
        }
    }

    private fun clearTabAndList(watchlistName: String) {
        // hide the tab and the list of this watchlist
        findTabByWatchlistName(watchlistName)?.view?.gone()

        findListItemViewByWatchlistName(watchlistName)?.gone()
    }

    private fun renameTagAndText(position: Int, watchlist: Watchlist, areWatchlistsInEditableMode: Boolean) {
        tabLayout?.getTabAt(position)?.let { tab ->
            tab.tag = "${watchlist.name}$TAG_SPLIT_SYMBOL${watchlist.position}"
            tab.text = watchlist.name
            // The first tab always gets an icon, a star when visible and the invisible icon when
            // not; other tabs show an icon only when invisible.
            if (position == 0) {
                // show star as this is the default one
                if (watchlist.visible) {
                    tab.icon = ResourcesProvider.getDrawableAttr(R.attr.fragment_watchlist_tabs_star_icon)
                } else {
                    tab.icon = ResourcesProvider.getDrawableAttr(R.attr.fragment_watchlist_tabs_invisible_icon)
                }
            } else if (!watchlist.visible) {
                tab.icon = ResourcesProvider.getDrawableAttr(R.attr.fragment_watchlist_tabs_invisible_icon)
            } else {
                tab.icon = null
            }
            // Shows the tab again in case an earlier update hid it.
            tab.view.visible()
        }

        layoutContainer?.getChildAt(position)?.let { childView ->
            childView.tag = watchlist.name
            // Every child at a used position must be a ListItemWatchlist, or this cast throws.
            childView as ListItemWatchlist
            if (watchlist.symbols.isNotEmpty()) {
                childView.showHideRecyclerView(true)
                childView.showHideEmptyState(false)

                // An existing adapter gets the new symbols; otherwise the list is built once here
                // with the adapter callback.
                if (childView.hasRecyclerViewAdapter()) {
                    childView.updateSymbolsInRecyclerView(watchlist.symbols)
                } else {
                    // set up recycler view for this tab
                    childView.setupRecyclerView(
                        watchlist.name,
                        onMarketAdapterAction,
                        watchlist.symbols
                    )
                }
            } else {
                childView.showHideRecyclerView(false)
                childView.showHideEmptyState(true, onMarketAdapterAction)
            }

            // hide lists that are not of the selected tab
            if (tabLayout?.selectedTabPosition != position) {
                // Lists of unselected tabs are hidden; the selected tab's list keeps its current
                // visibility.
                childView.gone()
            }
        }

        // In editable mode invisible watchlists keep their tab and list; otherwise both are hidden
        // after being filled above.
        if (!areWatchlistsInEditableMode && !watchlist.visible) {
            // hide tab and list of an invisible watchlist
            clearTabAndList(watchlist.name)
        }
    }

    private fun hideAllListViews() {
        layoutContainer?.children?.forEach { view ->
            view.gone()
        }
    }

    private fun changeCurrentSelectedWatchlist(watchlistName: String) {
        currentSelectedWatchlistName = watchlistName
        // The listener is null after clear(), so no notification is sent then.
        onMarketTabAction?.onMarketsWatchListTabSelected(watchlistName)
    }

    private fun getWatchlistPositionFromTag(tag: String): Int {
        if (tag.isNotEmpty()) {
            // Takes the text after the last colon; text that is not all digits gives 0.
            val positionStr = tag.split(TAG_SPLIT_SYMBOL).last()
            return if (TextUtils.isDigitsOnly(positionStr)) positionStr.toInt() else 0
        }
        return 0
    }

    private fun getWatchlistNameFromTag(tag: String): String {
        return if (tag.isNotEmpty()) {
            // For "Ideas:3", the position 3 has one digit, so one digit plus the one-character
            // separator are dropped, leaving "Ideas".
            val lengthOfWatchlistPosition = getWatchlistPositionFromTag(tag).toString().length
            tag.dropLast(lengthOfWatchlistPosition + TAG_SPLIT_SYMBOL.length)
        } else currentWatchlistNameInitialValue
    }

    private fun findTabByWatchlistName(watchlistName: String): TabLayout.Tab? =
        tabLayout?.tabsItems?.firstOrNull { tab ->
            getWatchlistNameFromTag(tab.tag?.toString() ?: String.EMPTY)
                .equals(watchlistName, ignoreCase = true)
        }

    private fun findListItemViewByWatchlistName(watchlistName: String): ListItemWatchlist? {
        val view = layoutContainer?.children?.firstOrNull { child ->
            (child.tag?.toString() ?: String.EMPTY).equals(watchlistName, ignoreCase = true)
        }
        // Null when no child matches or the matching child is not a ListItemWatchlist.
        return view as? ListItemWatchlist
    }

    /**
     * Receives the watchlist name each time a tab is selected.
     */
    interface OnMarketsTabAction {
        fun onMarketsWatchListTabSelected(watchlistName: String)
    }
}
