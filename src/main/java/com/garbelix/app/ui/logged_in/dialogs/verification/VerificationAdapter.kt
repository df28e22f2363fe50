/*
 * Binds VerificationRequirementItem rows from an AsyncListDiffer through holders built on
 * ViewVerificationRequirementItemBinding. A row is kept when itemType matches and rebound when the
 * items stop being equal.
 */
package com.garbelix.app.ui.logged_in.dialogs.verification

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.garbelix.app.databinding.ViewVerificationRequirementItemBinding
import com.garbelix.app.ui.views.adapters.BaseAdapter

/**
 * Rows of the verification steps, keyed by their step type.
 */
class VerificationAdapter : BaseAdapter<VerificationRequirementItemViewHolder, VerificationRequirementItem>() {

    enum class VerificationType {
        ACCOUNT,
        IDENTITY,
        DEPOSIT
    }

    override val differ: AsyncListDiffer<VerificationRequirementItem> =
        AsyncListDiffer(this, object : DiffUtil.ItemCallback<VerificationRequirementItem>() {
            override fun areItemsTheSame(
                oldItem: VerificationRequirementItem,
                newItem: VerificationRequirementItem
            ) = oldItem.itemType == newItem.itemType

            // This relies on the items' equals, so any difference that equals detects rebinds the
            // row; an equal item of the same itemType leaves it as bound.
            override fun areContentsTheSame(
                oldItem: VerificationRequirementItem,
                newItem: VerificationRequirementItem
            ) = oldItem == newItem
        })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VerificationRequirementItemViewHolder {
        return VerificationRequirementItemViewHolder(
            ViewVerificationRequirementItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: VerificationRequirementItemViewHolder, position: Int) {
        // Positions index the differ's currentList, so they match the list the differ last
        // applied.
        holder.bind(differ.currentList[position])
    }
}
