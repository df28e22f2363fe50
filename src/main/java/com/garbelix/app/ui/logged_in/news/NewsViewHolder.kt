/*
 * Binds one news story to a list row: loads its small image, shows its title and formatted
 * publication time, and styles the row with state selectors so the same views change look when
 * marked selected. On tablets the row whose id matches the selected story id is marked selected. A
 * click reports the row's position and story to the listener held by the owning NewsAdapter.
 */
package com.garbelix.app.ui.logged_in.news

import androidx.recyclerview.widget.RecyclerView
import atplatform.idl.ATPlatformNews
import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.databinding.ListItemNewsBinding
import com.garbelix.app.io.extensions.DateTimeExtensions.toDateTimeString
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import com.bumptech.glide.Glide

class NewsViewHolder(val binding: ListItemNewsBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(newsMessageProto: ATPlatformNews.NewsMessageProto, selectedStoryId: String) {
        // Glide loads the small image as a bitmap cropped to fill the view and shows the
        // placeholder drawable until the image is ready.
        Glide.with(binding.root.context).asBitmap().centerCrop().load(newsMessageProto.image.urlSmall).placeholder(R.drawable.list_item_image_placeholder).into(binding.imageImageView)
        binding.subjectTextView.text = newsMessageProto.title
        binding.timeAndDateTextView.text = (
            ServerDateTime().getServerDateFormatTime(newsMessageProto.publicationDate)
                .toDateTimeString(DateTimeType.NEWS)
            )

        // The background and both text colors are selectors built from theme attributes, so
        // setting isSelected below swaps between selected and default styling without rebinding.
        binding.root.background = ResourcesProvider.createDrawableSelectorAttr(
            selectedDrawable = R.attr.fragment_news_item_container_selected_background,
            defaultDrawable = R.attr.fragment_news_item_container_unselected_background,
        )

        binding.subjectTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                selectedColor = R.attr.fragment_news_item_selected_subject_text_color,
                defaultColor = R.attr.fragment_news_item_subject_text_color,
            )
        )

        binding.timeAndDateTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                selectedColor = R.attr.fragment_news_item_selected_time_and_date_text_color,
                defaultColor = R.attr.fragment_news_item_time_and_date_text_color,
            )
        )

        // The selected story is only highlighted on tablets
        if (ResourcesProvider.isTablet()) {
            // Ids are compared ignoring case, so a story id of "abc" matches a selected id of
            // "ABC".
            binding.root.isSelected = newsMessageProto.id.equals(selectedStoryId, true)
            binding.subjectTextView.isSelected = newsMessageProto.id.equals(selectedStoryId, true)
            binding.timeAndDateTextView.isSelected = newsMessageProto.id.equals(selectedStoryId, true)
        }

        // bindingAdapterPosition is read when the click happens, not at bind time, so it reflects
        // the row's current position; if no listener is set, the click does nothing.
        itemView.setOnClickListener {
            (bindingAdapter as NewsAdapter).onNewsAdapterAction?.onItemClicked(bindingAdapterPosition, newsMessageProto)
        }
    }
}
