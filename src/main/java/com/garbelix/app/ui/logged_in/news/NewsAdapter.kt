/*
 * Shows news stories with sticky date headers and tracks which story is selected. Rows are matched
 * by id, and the ids of the selected and previously selected stories are reported as changed
 * content, so handing the same rows back for diffing rebinds those rows when the selection moves.
 * Headers are keyed by each story's publication time in milliseconds. A row starts a new header
 * group when its relative-date text differs from that of the row above it.
 */
package com.garbelix.app.ui.logged_in.news

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import atplatform.idl.ATPlatformNews
import com.garbelix.app.databinding.ListItemNewsBinding
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter
import com.garbelix.app.utils.RelativeTime
import com.garbelix.app.utils.ServerDateTime

class NewsAdapter(var onNewsAdapterAction: OnNewsAdapterAction?) : StickyHeaderAdapter<NewsViewHolder, ATPlatformNews.NewsMessageProto, Long>() {

    interface OnNewsAdapterAction {
        fun onItemClicked(position: Int, newsMessageProto: ATPlatformNews.NewsMessageProto)
    }

    /**
     * Empty until the first click. previousSelectedStoryId keeps the selection before the latest
     * one, so that row can be redrawn unselected.
     */
    private var currentSelectedStoryId = ""
    private var previousSelectedStoryId = ""

    override val differ = AsyncListDiffer(this, object : DiffUtil.ItemCallback<ATPlatformNews.NewsMessageProto>() {
        override fun areItemsTheSame(oldItem: ATPlatformNews.NewsMessageProto, newItem: ATPlatformNews.NewsMessageProto): Boolean =
            oldItem.id == newItem.id

        // Because the selected ids count as changed, the differ rebinds those rows even when title
        // and html are equal; ids are compared ignoring case.
        override fun areContentsTheSame(oldItem: ATPlatformNews.NewsMessageProto, newItem: ATPlatformNews.NewsMessageProto): Boolean =
            (oldItem.title == newItem.title &&
                    oldItem.html == newItem.html &&
                    !newItem.id.equals(currentSelectedStoryId, true) &&
                    !newItem.id.equals(previousSelectedStoryId, true))
    })

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder =
        NewsViewHolder(ListItemNewsBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        holder.bind(differ.currentList[position], currentSelectedStoryId)
    }

    /**
     * Example: for rows published today, today and yesterday, the second row gets false because
     * both dates give the same relative-date text, and the third gets true. The first row is a
     * header whenever its timestamp is not 0.
     */
    override fun isHeader(position: Int): Boolean {
        if (position in 0 until differ.currentList.size) {
            if (position != 0) {
                val previousDateMillis = ServerDateTime().getServerDateFormatTime(differ.currentList[position].publicationDate).millis
                if (RelativeTime.getRelativeDateToString(previousDateMillis)
                        .equals(RelativeTime.getRelativeDateToString(ServerDateTime().getServerDateFormatTime(differ.currentList[position - 1].publicationDate).millis), true)) {
                    return false
                }
            }

            return getHeader(position) != 0L
        }
        return false
    }

    /**
     * Out-of-range positions return 0, which isHeader treats as no header.
     */
    override fun getHeader(position: Int): Long {
        return if (position in 0 until differ.currentList.size) {
            ServerDateTime().getServerDateFormatTime(differ.currentList[position].publicationDate).millis
        } else
            0
    }

    /**
     * While currentList is still empty, the rows on their way bind with this selection once they land.
     */
    fun onStoryItemClicked(storyId: String) {
        // The first click fills only the current id, and later clicks shift the old current id
        // into previous. After clicks on A then B, previous is A and current is B.
        if (currentSelectedStoryId.isEmpty() && previousSelectedStoryId.isEmpty()) {
            currentSelectedStoryId = storyId
        } else {
            previousSelectedStoryId = currentSelectedStoryId
            currentSelectedStoryId = storyId
        }
        if (differ.currentList.isEmpty()) return

        // A new list holding the same rows goes to update. When it is diffed, areContentsTheSame
        // marks the newly and previously selected rows as changed, so those rows rebind.
        val arrayList = ArrayList<ATPlatformNews.NewsMessageProto>()
        arrayList.addAll(differ.currentList)
        update(arrayList)
    }

    fun clearListeners() {
        onNewsAdapterAction = null
    }
}
