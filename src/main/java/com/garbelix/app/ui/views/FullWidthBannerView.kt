/*
 * Inflates a banner layout directly into this ConstraintLayout and fills its image, title, action
 * text and date through setupBannerUI. That method can be called again to replace all four values.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.garbelix.app.databinding.ViewFullWidthBannerBinding

class FullWidthBannerView(context: Context, attributeSet: AttributeSet) : ConstraintLayout(context, attributeSet) {

    private lateinit var binding: ViewFullWidthBannerBinding

    init {
        val layoutInflater = LayoutInflater.from(context)
        binding = ViewFullWidthBannerBinding.inflate(layoutInflater, this, true)
    }

    fun setupBannerUI(
            bannerDrawable: Drawable?,
            title: String,
            actionText: String,
            date: Spannable
    ) {
        binding.bannerShapeableImageView.setImageDrawable(bannerDrawable)
        binding.titleTextView.text = title
        binding.actionTextTextView.text = actionText
        // The date is a Spannable, so any spans it carries, such as styles or colors, are kept in
        // the text view.
        binding.dateTextView.text = date
    }
}
