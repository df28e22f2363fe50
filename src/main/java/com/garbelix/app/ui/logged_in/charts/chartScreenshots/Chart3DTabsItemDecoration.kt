/*
 * Configures a ViewPager2 so neighbouring pages show as previews around the current one. A page
 * transformer shifts and narrows each page by its position, and an item decoration adds vertical
 * space around every page.
 */
package com.garbelix.app.ui.logged_in.charts.chartScreenshots

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

fun ViewPager2.setPreview(@DimenRes currentItemVerticalMargin: Int, @DimenRes scaleXMultiplier: Int) {
    // This keeps up to 3 pages on each side attached, so the previews are laid out before they are
    // reached.
    offscreenPageLimit = 3
    val displayMetrics = resources.displayMetrics
    // For example, a 2000 px screen gives 1500.
    val height = (displayMetrics.heightPixels * 0.75).toInt()

    setPageTransformer { page: View, position: Float ->
        page.translationY = -height * position
        // The multiplier is a dimension read in pixels. If it resolves to 0.1, a page at position
        // 1 gets scaleX 0.9 and the current page stays at 1.
        page.scaleX = 1 - resources.getDimension(scaleXMultiplier) * abs(position)
    }
    addItemDecoration(Chart3DTabsItemDecoration(context, currentItemVerticalMargin))
}

/**
 * Puts [verticalMargin] above and below every page, so the previews of the neighbouring pages stay
 * apart from the current one.
 */
class Chart3DTabsItemDecoration(context: Context, @DimenRes verticalMargin: Int) : RecyclerView.ItemDecoration() {

    private val verticalMarginPx = context.resources.getDimensionPixelSize(verticalMargin)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.top = verticalMarginPx
        outRect.bottom = verticalMarginPx
    }
}
