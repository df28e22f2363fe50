/*
 * Shows a pager of tutorial slides, each with an image and a description. Callers hand a new list
 * to updateList, and AsyncListDiffer works out the changes and tells this adapter. Binding and
 * item count both read the differ's current list.
 */
package com.garbelix.app.ui.logged_in.dialogs.tutorials

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.databinding.ListItemTutorialsTabBinding
import com.garbelix.app.utils.ResourcesProvider

class TutorialsViewPager2Adapter : RecyclerView.Adapter<TutorialsViewPager2Adapter.TutorialsTabsViewHolder>() {
    /**
     * Items count as the same when they are equal by ==, and their contents count as unchanged
     * when only the tutorialImage values match, so a change in description alone does not mark the
     * contents as changed.
     */
    val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<TutorialItem>() {
        override fun areItemsTheSame(oldItem: TutorialItem, newItem: TutorialItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: TutorialItem, newItem: TutorialItem): Boolean {
            return oldItem.tutorialImage == newItem.tutorialImage
        }
    })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TutorialsTabsViewHolder {
        return TutorialsTabsViewHolder(
            ListItemTutorialsTabBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
        )
    }

    override fun onBindViewHolder(holder: TutorialsTabsViewHolder, position: Int) {
        // currentList is the list the differ applied most recently, so the position here matches
        // the count that getItemCount reports.
        holder.bind(differ.currentList[position])
    }

    override fun getItemCount(): Int {
        return differ.currentList.size
    }

    fun updateList(list: List<TutorialItem>) {
        // The diff runs off the main thread. Until it finishes, currentList still holds the
        // previous list.
        differ.submitList(list)
    }

    class TutorialsTabsViewHolder(val binding: ListItemTutorialsTabBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(item: TutorialItem) {
            binding.apply {
                tutorialsSlideImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(item.tutorialImage))
                tutorialsDescriptionTextView.text = item.tutorialDescription
            }
        }
    }
}
