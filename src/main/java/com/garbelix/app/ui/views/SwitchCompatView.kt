/*
 * Provides a SwitchCompat whose touch input can be blocked. While canChange is false, touches are
 * consumed without toggling the switch, and an optional listener is told on each press. Only touch
 * handling is gated, so code that sets the checked state directly still changes it.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.SwitchCompat

class SwitchCompatView(context: Context, attrs: AttributeSet) : SwitchCompat(context, attrs) {


    private var onCheckNotAllowedListener: OnCheckNotAllowedListener? = null
    private var canChange : Boolean = true


    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (canChange) {
            return super.onTouchEvent(event)
        } else {
            // Only ACTION_DOWN notifies, so one blocked gesture fires the listener once, while
            // returning true still consumes the rest of the gesture.
            if (event!= null && event.action == MotionEvent.ACTION_DOWN) {
                onCheckNotAllowedListener?.onCheckNotAllowed()
            }
            return true
        }
    }


    fun getCanChange(): Boolean {
        return canChange
    }

    fun setCanChange(canChange: Boolean) {
        this.canChange = canChange
    }

    fun setOnCheckNotAllowedListener(listener: OnCheckNotAllowedListener) {
        this.onCheckNotAllowedListener = listener
    }

    interface OnCheckNotAllowedListener {
        fun onCheckNotAllowed()
    }
}
