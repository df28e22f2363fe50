/*
 * Null-tolerant Kotlin extensions for Android views: visibility setters and checks, grey or
 * translucent image display, on-screen position, and helpers that reach inside ViewPager2,
 * TabLayout and NestedScrollView. Each View? receiver is handled with a safe call, so a null view
 * is skipped and the Boolean getters give false.
 */
package com.garbelix.app.io.extensions

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout

object ViewExtensions {

    fun View?.visible() {
        this?.visibility = View.VISIBLE
    }

    fun View?.gone() {
        this?.visibility = View.GONE
    }

    fun View?.invisible() {
        this?.visibility = View.INVISIBLE
    }

    fun View?.visibleInvisible(isVisible: Boolean) {
        this?.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
    }

    fun View?.visibleGone(isVisible: Boolean) {
        this?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    /**
     * False for a null view, and a VISIBLE view with a hidden parent still gives true, since only
     * the view's own flag is read.
     */
    val View?.isVisible: Boolean
        get() = this != null && visibility == View.VISIBLE

    val View?.isInvisible: Boolean
        get() = this != null && visibility == View.INVISIBLE

    val View?.isGone: Boolean
        get() = this != null && visibility == View.GONE

    /**
     * A drawable counts as an image unless it is a BitmapDrawable whose bitmap is null; a null
     * view or null drawable gives false.
     */
    fun ImageView?.hasImage(): Boolean {
        val drawable: Drawable? = this?.drawable
        val hasImage = drawable != null
        return when {
            !hasImage -> hasImage
            drawable is BitmapDrawable -> (drawable as BitmapDrawable).bitmap != null
            else -> hasImage
        }
    }

    /**
     * Saturation 0 removes all colour, and grayScale is written to imageAlpha, so the default 128
     * both greys the image and makes it about half transparent; doNotUseGrayScale undoes both.
     */
    fun ImageView?.useGrayScale(grayScale: Int = 128) {
        this?.apply {
            val matrix = ColorMatrix()
            matrix.setSaturation(0f)
            val filter = ColorMatrixColorFilter(matrix)
            colorFilter = filter
            imageAlpha = grayScale // 0..255
        }
    }

    fun ImageView?.doNotUseGrayScale() {
        this?.apply {
            colorFilter = null
            imageAlpha = 255
        }
    }

    fun ImageView?.addTransparency(transparency: Int = 128) {
        this?.apply {
            imageAlpha = transparency // 0..255
        }
    }

    fun ImageView?.removeTransparency() {
        this?.apply {
            imageAlpha = 255
        }
    }

    /**
     * Gives the horizontal centre and top edge in screen pixels, so a view at (100, 400) that is
     * 60 wide gives (130, 400); a null view gives (0, 0), the same as a view at the screen origin.
     */
    fun ImageView?.getLocation(): Pair<Int, Int> {
        return this?.let {
            val location = IntArray(2)
            it.getLocationOnScreen(location)
            val x = location[0] + it.width / 2
            val y = location[1]

            Pair(x, y)
        } ?: Pair(0, 0)
    }

    fun ViewPager2.findViewHolderForAdapterPosition(position: Int): RecyclerView.ViewHolder? {
        return asRecyclerView()?.findViewHolderForAdapterPosition(position)
    }

    /**
     * The safe cast gives null when the pager's first child is not a RecyclerView.
     */
    fun ViewPager2.asRecyclerView(): RecyclerView? {
        return getChildAt(0) as? RecyclerView
    }

    /**
     * Walks tabs by index against the live tabCount; remove() steps the index back before
     * deleting, so the next call to next() returns the tab that moved into the removed slot.
     */
    fun TabLayout.tabsIterator(): MutableIterator<TabLayout.Tab> =
        object : MutableIterator<TabLayout.Tab> {
            var index: Int = 0

            override fun hasNext(): Boolean {
                return index < tabCount
            }

            override fun next(): TabLayout.Tab {
                return getTabAt(index++) ?: throw IndexOutOfBoundsException()
            }

            override fun remove() {
                removeTabAt(--index)
            }
        }

    /**
     * Each iteration of the sequence builds a fresh iterator starting at index 0.
     */
    val TabLayout.tabsItems: Sequence<TabLayout.Tab>
        get() = Sequence { tabsIterator() }

    /**
     * A negative value means the first child is taller than this view, so an 800-pixel child in a
     * 600-pixel view gives -200 and true; before layout both sizes are 0 and the result is false.
     */
    fun NestedScrollView.isScrollable(): Boolean {
        val heightAvailableWithoutScroll = this.measuredHeight - this.getChildAt(0).height
        return heightAvailableWithoutScroll < 0
    }
}
