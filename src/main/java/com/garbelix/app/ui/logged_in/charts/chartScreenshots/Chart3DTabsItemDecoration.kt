package com.garbelix.app.ui.logged_in.charts.chartScreenshots

import android.view.View
import androidx.annotation.DimenRes
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs

fun ViewPager2.setPreview(@DimenRes currentItemVerticalMargin: Int, @DimenRes scaleXMultiplier: Int) {
    // Keeps neighbouring pages attached so they stay visible as previews.
    offscreenPageLimit = 3
    val displayMetrics = resources.displayMetrics
    val height = (displayMetrics.heightPixels * 0.75).toInt()

    setPageTransformer { page: View, position: Float ->
        page.translationY = -height * position
        page.scaleX = 1 - resources.getDimension(scaleXMultiplier) * abs(position)
    }
    addItemDecoration(Chart3DTabsItemDecoration(context, currentItemVerticalMargin))
}
