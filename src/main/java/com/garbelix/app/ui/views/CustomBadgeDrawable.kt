/*
 * Badge view that inflates its own layout into itself at construction. After that it only forwards
 * a tint to the background image and text to the count view.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.garbelix.app.databinding.ViewCustomBadgeBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY

class CustomBadgeDrawable(
  context: Context, attrs: AttributeSet
) : FrameLayout(context, attrs) {

  private lateinit var binding: ViewCustomBadgeBinding

  init {
    val inflater = LayoutInflater.from(context)
    binding = ViewCustomBadgeBinding.inflate(inflater, this, true)
  }

  fun setBadgeColor(color: ColorStateList) =
    binding.badgeBackgroundImageView.setBackgroundTintList(color)

  /**
   * The count is shown as its plain decimal string, with no cap and no hiding at zero.
   */
  fun setBadgeCount(count: Int) =
    binding.badgeCountTextView.setText(count.toString())

  fun setBadgeText(text: String) {
    binding.badgeCountTextView.setText(text)
  }

  /**
   * Only empties the text; the background tint stays as it was.
   */
  fun clearBadge() {
    binding.badgeCountTextView.setText(String.EMPTY)
  }
}
