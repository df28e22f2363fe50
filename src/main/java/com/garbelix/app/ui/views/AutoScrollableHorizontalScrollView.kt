/*
 * A horizontal scroll view that, as soon as it is constructed, animates its own scroll offset back
 * and forth. The distance and the duration come from XML attributes.
 */
package com.garbelix.app.ui.views

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.HorizontalScrollView

import com.garbelix.app.R

class AutoScrollableHorizontalScrollView(context: Context, attrs: AttributeSet) :
    HorizontalScrollView(context, attrs) {

    init {
        // Both attributes default to 0 when missing. Then the animation spans zero pixels, or
        // takes zero time.
        val scrollViewAttributes = context.theme.obtainStyledAttributes(
            attrs, R.styleable.AutoScrollableHorizontalScrollView, 0, 0)
        val animationDuration: Long
        var scrollToPoint: Int

        try {
            animationDuration = scrollViewAttributes.getInt(R.styleable.AutoScrollableHorizontalScrollView_animation_duration, 0).toLong()
            scrollToPoint = scrollViewAttributes.getInt(R.styleable.AutoScrollableHorizontalScrollView_animation_value, 0)
        } finally {
            // Recycling in finally releases the TypedArray even if a read throws.
            scrollViewAttributes.recycle()
        }

        // ObjectAnimator drives the view's setScrollX via the property name, from 0 to the
        // configured point.
        val animator = ObjectAnimator.ofInt(this, SCROLL_X, 0, scrollToPoint)
            .setDuration(animationDuration)

        // Scrolls back and forth a fixed number of times
        animator.repeatCount = MAXIMUM_ANIMATION_ITERATIONS
        // A repeat count of 15 gives 16 runs in total. REVERSE alternates the direction, so 8 runs
        // go from 0 to the point and 8 come back, ending at 0.
        animator.repeatMode = ObjectAnimator.REVERSE

        // Starting inside init means the animation begins at construction, before the view is laid
        // out.
        animator.start()
    }

    companion object {
        private const val MAXIMUM_ANIMATION_ITERATIONS: Int = 15
        /**
         * This string must match the scrollX property of View's setter, or the animator finds
         * nothing to set.
         */
        const val SCROLL_X: String = "scrollX"
    }
}
