/*
 * Inflates a list row with an icon, a title, a description and a "new" badge. setupListItem fills
 * them once the view exists, and can be called again to replace them.
 */
package com.garbelix.app.ui.views

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.garbelix.app.databinding.ListItemExploreDialogBinding
import com.garbelix.app.io.extensions.ViewExtensions.visible

class ExploreDialogListItem(context: Context, attributeSet: AttributeSet) :
    ConstraintLayout(context, attributeSet) {

    private lateinit var binding: ListItemExploreDialogBinding

    init {
        // Inflated without attaching, then added explicitly as the single child of this layout.
        binding = ListItemExploreDialogBinding.inflate(LayoutInflater.from(context), this, false)
        addView(binding.root)

    }

    fun setupListItem(
            mainIconDrawable: Drawable?,
            title: String,
            description: String,
            shouldEnableBadge: Boolean
    ) {
        // A false flag leaves the badge untouched, so it keeps whatever visibility the layout or
        // an earlier call gave it.
        if (shouldEnableBadge){
            binding.badgeNewView.setNewView()
            binding.badgeNewView.visible()
        }
        binding.mainIconImageView.setImageDrawable(mainIconDrawable)
        binding.titleTextView.text = title
        binding.descriptionTextView.text = description
    }
}
