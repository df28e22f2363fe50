package com.garbelix.app.ui.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.garbelix.app.utils.ResourcesProvider

/**
 * A text view in the application font (Lato, or Tajawal for Arabic), keeping the style (bold,
 * italic) given in the layout.
 */
open class FontTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

  init {
    val applicationFont = ResourcesProvider.getApplicationFont()
    if (applicationFont != null) {
      setTypeface(applicationFont, typeface?.style ?: Typeface.NORMAL)
    }
  }
}
