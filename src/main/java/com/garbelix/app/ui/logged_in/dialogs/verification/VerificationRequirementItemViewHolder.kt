/*
 * Binds one verification requirement row by loading its icon and title from resource ids. It shows
 * a green check when the step is done and a dashed circle otherwise, and it makes all three views
 * visible.
 */
package com.garbelix.app.ui.logged_in.dialogs.verification

import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.R
import com.garbelix.app.databinding.ViewVerificationRequirementItemBinding
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.utils.ResourcesProvider

class VerificationRequirementItemViewHolder(var binding: ViewVerificationRequirementItemBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(menuItem: VerificationRequirementItem) = with(binding) {
        //start icon
        startIconImageView.setImageDrawable(
            ResourcesProvider.getDrawable(
                menuItem.leftIconRes
            )
        )
        startIconImageView.visible()
        //title
        titleTextView.text = ResourcesProvider.getString(menuItem.titleRes)
        titleTextView.visible()
        //check icon
        checkIconImageView.setImageDrawable(
            ResourcesProvider.getDrawable(
                if (menuItem.isChecked) R.drawable.ic_green_circle_check_icon else R.drawable.ic_dashed_circle
            )
        )
        // All three views are made visible on every bind, so a recycled row that was hidden is
        // shown again.
        checkIconImageView.visible()
    }
}
