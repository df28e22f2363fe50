/*
 * Gives every RecyclerView child that has an adapter position fixed spacing on all four sides.
 * After the children are drawn, it paints a divider drawable under each visible child but the
 * last, inset horizontally by both the item and the divider spacing. When no drawable is passed
 * in, one is taken from a theme attribute on the first draw and kept in the field afterwards. The
 * settings manager is fetched lazily through a Hilt entry point on the application context.
 */
package com.garbelix.app.ui.views.item_decorations

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.di.entry_points.ViewsEntryPoints
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.utils.ResourcesProvider

import dagger.hilt.android.EntryPointAccessors

open class LineItemDecoration(
    private var divider: Drawable? = null,
    private val topItemSpacing: Int = 0,
    private val bottomItemSpacing: Int = 0,
    private val leftItemSpacing: Int = 0,
    private val rightItemSpacing: Int = 0,
    private val topDividerSpacing: Int = 0,
    private val bottomDividerSpacing: Int = 0,
    private val leftDividerSpacing: Int = 0,
    private val rightDividerSpacing: Int = 0,
) : RecyclerView.ItemDecoration() {

    /**
     * Resolved on first access only, from the application's Hilt component.
     */
    val applicationSettingsManager: ApplicationSettingsManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ViewsEntryPoints.LineItemDecorationEntryPoint::class.java
        ).applicationSettingsManager
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // A child with no adapter position gets zero offsets instead of the configured spacing.
        if (position == RecyclerView.NO_POSITION){
            outRect.set(0, 0, 0, 0)

            return
        }

        outRect.top = topItemSpacing
        outRect.bottom = bottomItemSpacing
        outRect.left = leftItemSpacing
        outRect.right = rightItemSpacing
    }

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Resolved on the first draw and cached; `getDefaultDrawable` throws if the theme
        // attribute yields no drawable.
        if (divider == null) divider = getDefaultDrawable()

        // Example: padding 16, left item spacing 8 and left divider spacing 4 start the divider at
        // x = 28.
        val dividerLeft = parent.paddingStart + leftItemSpacing + leftDividerSpacing
        val dividerRight = parent.width - parent.paddingEnd - rightItemSpacing - rightDividerSpacing
        // No divider is drawn below the last visible child
        val itemCount: Int = if (parent.childCount > 1) parent.childCount - 1 else parent.childCount

        // With exactly one child the count stays 1, so that child is still drawn with a divider;
        // with none the loop does nothing.
        for (i in 0 until itemCount) {
            val child: View = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // Example: child bottom 100, bottom margin 0, top item spacing 8 and top divider
            // spacing 2 place the divider at 110, ending 110 plus the drawable's intrinsic height.
            val dividerTop: Int = child.bottom + params.bottomMargin + topItemSpacing + topDividerSpacing
            val dividerBottom: Int = dividerTop + divider!!.intrinsicHeight

            divider!!.setBounds(dividerLeft, dividerTop, dividerRight, dividerBottom)
            divider!!.draw(canvas)
        }
    }

    private fun getDefaultDrawable(): Drawable {
        return ResourcesProvider.getDrawableAttr(R.attr.line_item_decoration)!!
    }
}
