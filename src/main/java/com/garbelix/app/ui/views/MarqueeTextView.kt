package com.garbelix.app.ui.views

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet

/**
 * A one-line text view in the application font whose text scrolls sideways without end when it
 * does not fit. The marquee runs only while the view is selected, so it is selected from the start.
 */
class MarqueeTextView(context: Context, attrs: AttributeSet?) : FontTextView(context, attrs) {

  init {
    isSingleLine = true
    ellipsize = TextUtils.TruncateAt.MARQUEE
    marqueeRepeatLimit = -1
    isSelected = true
  }
}
