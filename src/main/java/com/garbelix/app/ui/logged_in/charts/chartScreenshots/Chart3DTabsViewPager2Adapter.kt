/*
 * Backs a ViewPager2 with a plain RecyclerView.Adapter over its own copy of the tab list.
 * updateList replaces that copy and rebinds every page. Each bind restyles the page from theme
 * attributes, fills in the symbol icon and id, and loads the screenshot file with Glide.
 */
package com.garbelix.app.ui.logged_in.charts.chartScreenshots

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.garbelix.app.R
import com.garbelix.app.databinding.ListItemChart3dTabBinding
import com.garbelix.app.io.models.Chart3DTab
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.SymbolAndGroupImages
import java.io.File

/**
 * One page per watchlist tab: the symbol's last chart screenshot under its icon and id. Clicking a
 * page reports its symbol id to [onTabClicked].
 */
class Chart3DTabsViewPager2Adapter(private val onTabClicked: OnTabClicked) :
    RecyclerView.Adapter<Chart3DTabsViewPager2Adapter.Chart3DTabViewHolder>() {

    /**
     * updateList copies the given elements in, so later changes to the caller's list are not seen
     * until the next updateList.
     */
    private val tabs = mutableListOf<Chart3DTab>()

    @SuppressLint("NotifyDataSetChanged")
    fun updateList(chart3DTabs: List<Chart3DTab>) {
        tabs.clear()
        tabs.addAll(chart3DTabs)
        // Every page is rebound; the old and new lists are not diffed.
        notifyDataSetChanged()
    }

    override fun getItemCount() = tabs.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Chart3DTabViewHolder {
        return Chart3DTabViewHolder(ListItemChart3dTabBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    override fun onBindViewHolder(holder: Chart3DTabViewHolder, position: Int) {
        holder.bind(tabs[position])
    }

    /**
     * It is an inner class so that the click listener can reach the adapter's onTabClicked.
     */
    inner class Chart3DTabViewHolder(val binding: ListItemChart3dTabBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(chart3DTab: Chart3DTab) {
            // Backgrounds and the title colour are resolved from theme attributes on every bind,
            // so a page takes the theme current at bind time.
            binding.root.background = ResourcesProvider.getDrawableAttr(R.attr.chart_3d_tab_dialog_fragment_viewpager_item_outer_container_background)
            binding.titleContainerConstraintLayout.background = ResourcesProvider.getDrawableAttr(R.attr.chart_3d_tab_dialog_fragment_viewpager_item_inner_container_background)
            binding.symbolIconBackgroundView.background = ResourcesProvider.getDrawableAttr(R.attr.chart_3d_tab_dialog_fragment_viewpager_item_background)
            binding.chartSymbolIdTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.chart_3d_tab_dialog_fragment_viewpager_item_title_color))
            binding.chartSymbolIdTextView.text = chart3DTab.screenSymbol.id
            SymbolAndGroupImages.setForSymbol(binding.symbolIconImageView, chart3DTab.screenSymbol)
            // A tab without a stored screenshot shows an empty image.
            Glide.with(binding.root.context).load(chart3DTab.filePath?.let { File(it) }).into(binding.screenshotImageView)
            // The listener is set on each bind and replaces the one for the tab this holder showed
            // before, so a recycled page reports its current symbol id.
            binding.root.setOnClickListener { onTabClicked.onTabClicked(chart3DTab.screenSymbol.id) }
        }
    }

    interface OnTabClicked {
        fun onTabClicked(symbolId: String)
    }
}
