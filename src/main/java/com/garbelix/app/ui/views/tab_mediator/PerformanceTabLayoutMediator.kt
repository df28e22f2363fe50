/*
 * Keeps a TabLayout and a ViewPager2 on the same position and mirrors the pager adapter's item
 * changes as tab inserts, reconfigurations and removals. attach wires the pager side first (page
 * callback, adapter observer, initial tab selection) and then the tab-selected listener, so each
 * side drives the other, and position checks skip redundant updates. populateTabsFromViewPager
 * separately reconciles the whole tab list against the adapter's item count, configuring every tab
 * through the TabConfigurationStrategy and then choosing a selection through selectTab. The
 * adapter has to be set before attach, because the observer is only registered on an existing
 * adapter.
 */
package com.garbelix.app.ui.views.tab_mediator

import android.util.Log
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * A mediator to link a [com.google.android.material.tabs.TabLayout] with a [ViewPager2].
 *
 *
 * The mediator will listen to changes in the ViewPager2's adapter via a [RecyclerView.AdapterDataObserver], refreshing the Tabs
 * inside the TabLayout to reflect the adapter's changes. It will also set up a [TabLayout.OnTabSelectedListener] to update the
 * ViewPager2's current item when a Tab is selected.
 *
 *
 * A [TabLayoutMediator.TabConfigurationStrategy] is required to create and configure the [TabLayout.Tab]s.
 *
 *
 * Call [attach] to link the TabLayout and ViewPager2.
 *
 * @see TabLayout
 *
 * @see ViewPager2
 */
@Suppress("unused")
@Deprecated("Still not ready yet")
class PerformanceTabLayoutMediator(
    private val tabLayout: TabLayout,
    private val viewPager2: ViewPager2,
    private val tabConfigurationStrategy: TabLayoutMediator.TabConfigurationStrategy
) {
    /**
     * Tab selection drives the pager. Reselection is handled the same way, so tapping the already
     * selected tab also pulls the pager back if its current item differs from the selected tab.
     */
    private fun setupTabs() {
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // The comparison skips setting currentItem when the selection came from the
                // pager's own onPageSelected, where both positions already agree.
                if (viewPager2.currentItem != tabLayout.selectedTabPosition) {
                    viewPager2.currentItem = tabLayout.selectedTabPosition
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {
                if (viewPager2.currentItem != tabLayout.selectedTabPosition) {
                    viewPager2.currentItem = tabLayout.selectedTabPosition
                }
            }
        })
    }

    /**
     * Registers the pager-to-tab callback and the adapter observer, then selects the tab that
     * matches the pager's current item.
     */
    private fun setupViewPager() {
        viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // getTabAt gives null for a position with no tab, for example page 3 while only
                // two tabs exist, and the selection is then skipped.
                tabLayout.getTabAt(position)?.let {
                    tabLayout.selectTab(it)
                }
            }
        })
        // With no adapter set, the safe call registers nothing, and later adapter changes never
        // reach the tabs.
        viewPager2.adapter?.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                super.onChanged()
                Log.e("MADAFAKAGOOGLE", "onChanged()")
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                Log.e("MADAFAKAGOOGLE", "onItemRangeChanged($positionStart, $itemCount)")
                // A changed range only reconfigures tabs that already exist; the tab count stays
                // the same.
                onTabsItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                Log.e("MADAFAKAGOOGLE", "onItemRangeChanged($positionStart, $itemCount, Any)")
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                Log.e("MADAFAKAGOOGLE", "onItemRangeInserted($positionStart, $itemCount)")
                // Inserted items become new tabs at the same positions, keeping tab indexes
                // aligned with adapter positions.
                onTabsItemRangeInserted(positionStart, itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                Log.e("MADAFAKAGOOGLE", "onItemRangeRemoved($positionStart, $itemCount)")
                // Removed items drop the tabs at those positions, so later tabs shift down just as
                // the adapter items do.
                onTabsItemRangeRemoved(positionStart, itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                Log.e("MADAFAKAGOOGLE", "onItemRangeMoved($fromPosition, $toPosition, $itemCount)")
            }
        })
        // At this point the tab listener from setupTabs is not registered yet, so this selection
        // does not write back to the pager.
        tabLayout.getTabAt(viewPager2.currentItem)?.let {
            tabLayout.selectTab(it)
        }
    }

    /**
     * Each new tab is configured with its final adapter position before it is inserted, and it is
     * added unselected. For example, start 2 with count 3 adds tabs at 2, 3 and 4, and the tabs
     * that were at 2 and beyond move to 5 and beyond.
     */
    fun onTabsItemRangeInserted(positionStart: Int, itemCount: Int) {
        // The range methods lock on the same tabLayout object, so they do not interleave with each
        // other.
        synchronized(tabLayout) {
            repeat(itemCount) { i ->
                val tab = tabLayout.newTab()
                tabConfigurationStrategy.onConfigureTab(tab, positionStart + i)
                tabLayout.addTab(tab, positionStart + i, false)
                Log.e("MADAFAKAGOOGLE", "Added Tab(${(positionStart+i).toString()})")
            }
        }
    }

    /**
     * Positions past the last tab give null and are skipped, so no tab is created here.
     */
    fun onTabsItemRangeChanged(positionStart: Int, itemCount: Int) {
        synchronized(tabLayout) {
            repeat(itemCount) { i ->
                tabLayout.getTabAt(positionStart + i)
                    ?.let { tabConfigurationStrategy.onConfigureTab(it, positionStart + i) }
            }
        }
    }

    fun onTabsItemRangeRemoved(positionStart: Int, itemCount: Int) {
        synchronized(tabLayout) {
            // Each removal shifts the following tabs down, so the range start is removed every time
            repeat(itemCount) { i ->
                tabLayout.removeTabAt(positionStart)
                Log.e("MADAFAKAGOOGLE", "Removed Tab(${(positionStart+i).toString()})")
            }
        }
    }

    /**
     * selectPosition names the tab to select, and selectSameTabName asks to keep the tab whose
     * text matches the previously selected tab. Selection priority is settled in selectTab.
     */
    fun populateTabsFromViewPager(selectPosition: Int? = null, selectSameTabName: Boolean? = null) {
        val adapterCount = viewPager2.adapter?.itemCount ?: 0

        // With no child views in the layout, every tab is built fresh, appended in adapter order,
        // and the initial tab is selected. This path returns early, before the offscreen limit is
        // set.
        if (tabLayout.childCount == 0) {
            for (i in 0 until adapterCount) {
                val tab = tabLayout.newTab()
                tabConfigurationStrategy.onConfigureTab(tab, i)
                tabLayout.addTab(tab, false)
            }
            selectInitialTab(adapterCount, selectPosition)
            return
        }

        // The old selection's text is captured before any reconfiguration, so the new tab texts
        // are compared against what was selected before.
        val selectedTabName = tabLayout.getTabAt(tabLayout.selectedTabPosition)?.text?.toString()
        val tabCount = tabLayout.tabCount

        var newSelectedTabPositionByName: Int? = null

        // Names are compared case-insensitively, and when several tabs match, the last matching
        // index wins.
        if (tabCount == adapterCount) {
            // Same number of items, reconfigure the tabs
            for (i in 0 until adapterCount) {
                tabLayout.getTabAt(i)?.let { tab ->
                    tabConfigurationStrategy.onConfigureTab(tab, i)
                    if (selectedTabName.isNotNullAndEmpty() && tab.text != null && tab.text.toString()
                            .equals(selectedTabName, true)
                    ) {
                        newSelectedTabPositionByName = i
                    }
                }
            }
            selectTab(selectSameTabName, newSelectedTabPositionByName, selectPosition)
        } else if (tabCount > adapterCount) {
            Log.e("MADAFAKAKOPELE", "tabCount > adapterCount")
            // More tabs than items, remove tabs and reconfigure
            for (i in 0 until adapterCount) {
                tabLayout.getTabAt(i)?.let { tab ->
                    tabConfigurationStrategy.onConfigureTab(tab, i)
                    if (selectedTabName.isNotNullAndEmpty() && tab.text != null && tab.text.toString()
                            .equals(selectedTabName, true)
                    ) {
                        newSelectedTabPositionByName = i
                    }
                }
            }
            // Each removal shifts the following tabs down, so the first extra tab is removed every time
            repeat(tabCount - adapterCount) {
                tabLayout.getTabAt(adapterCount)?.let {
                    tabLayout.removeTab(
                        it
                    )
                }
            }

            // The remaining tabs are scanned again, so the name match reflects the list after
            // removal.
            val st = tabLayout.tabCount
            repeat(st) { ig ->
                val tab_s = tabLayout.getTabAt(ig)
                tab_s?.let {
                    if (selectedTabName.isNotNullAndEmpty() && tab_s.text != null && tab_s.text.toString()
                            .equals(selectedTabName, true)
                    ) {
                        newSelectedTabPositionByName = ig
                    }
                }
            }
            selectTab(selectSameTabName, newSelectedTabPositionByName, selectPosition)
        } else {
            // The existing tabs are reconfigured, then the missing positions are appended. For
            // example, 2 tabs and 5 items add tabs for positions 2, 3 and 4.
            Log.e("MADAFAKAKOPELE", "tabCount < adapterCount")
            // Fewer tabs than items, reconfigure existing tabs and add new ones
            for (i in 0 until tabCount) {
                tabLayout.getTabAt(i)?.let { tab ->
                    tabConfigurationStrategy.onConfigureTab(tab, i)
                    if (selectedTabName.isNotNullAndEmpty() && tab.text != null && tab.text.toString()
                            .equals(selectedTabName, true)
                    ) {
                        newSelectedTabPositionByName = i
                    }
                }
            }
            var radjica = tabCount
            while (radjica < adapterCount) {
                val tab = tabLayout.newTab()
                tabConfigurationStrategy.onConfigureTab(tab, radjica)
                tabLayout.addTab(tab, false)
                if (selectedTabName.isNotNullAndEmpty() && tab.text != null && tab.text.toString()
                        .equals(selectedTabName, true)
                ) {
                    newSelectedTabPositionByName = radjica
                }
                radjica += 1
            }


            // The rescan over the full tab list overrides any match recorded during the two loops
            // above.
            val stc = tabLayout.tabCount
            repeat(stc) { cd ->
                val tab_c = tabLayout.getTabAt(cd)
                tab_c?.let {
                    if (selectedTabName.isNotNullAndEmpty() && it.text != null && it.text.toString()
                            .equals(selectedTabName, true)
                    ) {
                        newSelectedTabPositionByName = cd
                    }
                }
            }
            selectTab(selectSameTabName, newSelectedTabPositionByName, selectPosition)
        }
        // The limit is the larger of the item count and 6. For example, 3 items give 6, and 10
        // items give 10.
        viewPager2.offscreenPageLimit = adapterCount.coerceAtLeast(6)
    }

    /**
     * With at least one item, this selects selectPosition when it is given and otherwise the first
     * tab. With zero items, nothing is selected.
     */
    private fun selectInitialTab(itemsCount: Int, selectPosition: Int? = null) {
        if (itemsCount > 0 && selectPosition != null) {
            tabLayout.selectTab(tabLayout.getTabAt(selectPosition ?: 0))
        } else if (itemsCount > 0) {
            tabLayout.selectTab(tabLayout.getTabAt(0))
        }
    }

    /**
     * Priority: the name match is used only when selectSameTabName is true and a match was found,
     * then the explicit selectPosition, otherwise tab 0. For example, with selectSameTabName true,
     * no match and selectPosition 2, tab 2 is selected.
     */
    private fun selectTab(selectSameTabName: Boolean? = null, newSelectedTabPositionByName: Int? = null, selectPosition: Int? = null) {
        if (selectSameTabName == true && newSelectedTabPositionByName != null) {
            if (tabLayout.selectedTabPosition != newSelectedTabPositionByName) {
                // Each branch selects only when the target differs from the current selection, and
                // it skips positions with no tab.
                tabLayout.getTabAt(newSelectedTabPositionByName)?.let { tabLayout.selectTab(it) }
            }
        } else if (selectPosition != null) {
            if (tabLayout.selectedTabPosition != selectPosition) {
                tabLayout.getTabAt(selectPosition)?.let { tabLayout.selectTab(it) }
            }
        } else if (tabLayout.selectedTabPosition != 0) {
            tabLayout.getTabAt(0)?.let { tabLayout.selectTab(it) }
        }
    }

    /**
     * Attaches the mediator. This will keep the tabs in the [TabLayout] in sync with the changes of the [ViewPager2]'s adapter,
     * and update the ViewPager2's current item when a TabLayout [TabLayout.Tab] is selected.
     *
     *
     * **Note:** You must call this method after setting an adapter on the ViewPager2.
     */
    fun attach(): PerformanceTabLayoutMediator {
        // setupViewPager runs first so that its initial tab selection happens before the tab
        // listener exists. Returning this lets callers chain the call onto the constructor.
        setupViewPager()
        setupTabs()
        return this
    }
}
