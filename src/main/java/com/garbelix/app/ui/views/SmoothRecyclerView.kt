/*
 * Limits the vertical fling speed of a RecyclerView to 4700 pixels per second either way, leaving
 * horizontal velocity unchanged.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

class SmoothRecyclerView (context: Context, attrs: AttributeSet): RecyclerView(context, attrs) {



    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        // A clamped fling re-enters this method, takes the super branch, and reports true
        // regardless of what super returned.
        return if (velocityY > 4700) {
            fling(velocityX, 4700)
            true
        } else if (velocityY < -4700) {
            fling(velocityX, -4700)
            true
        } else {
            super.fling(velocityX, velocityY)
        }
    }
}
