/*
 * Reserves `headerHeight` above every adapter position that the adapter reports as a header. It
 * then draws a single shared header view over each such child. A subclass inflates the header
 * binding once and rebinds it per position via `setHeader`. On each draw pass the header is
 * re-measured to the parent's width before any drawing. In sticky mode the header's vertical
 * position is clamped so it never goes above the top of the list.
 */
package com.garbelix.app.ui.views.item_decorations

import android.graphics.Canvas
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.garbelix.app.R
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter
import com.garbelix.app.utils.ResourcesProvider

abstract class StickyHeaderItemDecoration<VB : ViewBinding>(
    protected val adapter: StickyHeaderAdapter<*, *, *>,
    private val headerHeight: Int,
    private val headerMarginTop: Int,
    private val sticky: Boolean,
) : RecyclerView.ItemDecoration() {
    /**
     * One binding is reused for every header drawn; it is created lazily on the first draw pass.
     */
    protected var viewBinding: VB? = null

    override fun getItemOffsets(
        outRect: Rect, view: View,
        parent: RecyclerView, state: RecyclerView.State,
    ) {
        super.getItemOffsets(outRect, view, parent, state)

        val pos = parent.getChildAdapterPosition(view)
        // Skips `NO_POSITION` (-1), which children being removed can report.
        if (pos >= 0 && adapter.isHeader(pos)) {
            outRect.top = headerHeight
        }
    }

    override fun onDrawOver(
        c: Canvas, parent: RecyclerView,
        state: RecyclerView.State,
    ) {
        super.onDrawOver(c, parent, state)

        // Measurement runs on every pass so the header tracks changes in parent size.
        if (viewBinding == null) {
            viewBinding = inflateHeader(parent)
            fixLayoutSize(viewBinding!!.root, parent)
        } else fixLayoutSize(viewBinding!!.root, parent)

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val pos = parent.getChildAdapterPosition(child)
            if (pos >= 0) {
                // Called for every positioned child, header or not, before the header check, so
                // the shared view holds that position's data when drawn.
                setHeader(pos)
                if (adapter.isHeader(pos))
                    drawHeader(c, child, viewBinding!!.root)
            }
        }
    }

    abstract fun inflateHeader(parent: RecyclerView): VB
    abstract fun setHeader(position: Int)

    private fun drawHeader(
        c: Canvas, child: View,
        headerView: View,
    ) {
        c.save()
        // Example: child top 20, header height 48, margin 8 gives -36; sticky mode draws at 0,
        // while non-sticky mode draws at -36, partly off screen.
        if (sticky) {
            val start = ResourcesProvider.getDimension(R.dimen.menu_item_header_margin_start)
            c.translate(start, Math.max(0, child.top - headerView.height - headerMarginTop).toFloat())
        } else c.translate(ResourcesProvider.getDimension(R.dimen.menu_item_header_margin_start), (child.top - headerView.height - headerMarginTop).toFloat())
        headerView.draw(c)
        c.restore()
    }

    private fun fixLayoutSize(
        view: View,
        parent: ViewGroup,
    ) {
        // Width is exactly the parent's and height unspecified, so the header takes its natural
        // height; `getChildMeasureSpec` subtracts the parent's padding.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(parent.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(parent.height, View.MeasureSpec.UNSPECIFIED)
        val childWidth = ViewGroup.getChildMeasureSpec(widthSpec, parent.paddingLeft + parent.paddingRight,
            view.layoutParams.width)
        val childHeight = ViewGroup.getChildMeasureSpec(heightSpec, parent.paddingTop + parent.paddingBottom,
            view.layoutParams.height)
        view.measure(childWidth, childHeight)
        // Laid out at the origin because the actual position is applied by translating the canvas
        // in `drawHeader`.
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }
}
