/*
 * Checkbox that can be locked. While canChange is false, touches never reach the checkbox, so its
 * checked state stays the same. A registered listener is told about each attempt instead.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.AppCompatCheckBox

class CheckBoxView(context: Context, attrs: AttributeSet)
  : AppCompatCheckBox(context, attrs) {

  private var onCheckNotAllowedListener: OnCheckNotAllowedListener? = null
  var canChange = true

  override fun onTouchEvent(event: MotionEvent?): Boolean =
    if (canChange) {
      super.onTouchEvent(event)
    } else {
      // Only ACTION_DOWN notifies, so each blocked gesture fires the listener once. Every event is
      // still consumed by returning true.
      if (event?.action == MotionEvent.ACTION_DOWN) {
        onCheckNotAllowedListener?.onCheckNotAllowed()
      }

      true
    }

  fun setOnCheckNotAllowedListener(listener: OnCheckNotAllowedListener) {
    this.onCheckNotAllowedListener = listener
  }

  interface OnCheckNotAllowedListener {
    fun onCheckNotAllowed()
  }
}
