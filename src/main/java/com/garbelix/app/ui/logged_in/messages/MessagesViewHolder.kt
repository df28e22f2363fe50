package com.garbelix.app.ui.logged_in.messages

import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.constants.IterableImportanceType
import com.garbelix.app.databinding.ListItemMessagesBinding
import com.garbelix.app.io.extensions.DateTimeExtensions.toDateTimeString
import com.garbelix.app.io.extensions.ViewExtensions.useGrayScale
import com.garbelix.app.io.models.IterableInAppWrappedMessage
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime

class MessagesViewHolder(val binding: ListItemMessagesBinding) : RecyclerView.ViewHolder(binding.root) {

    fun bind(iterableInAppWrappedMessage: IterableInAppWrappedMessage, selectedMessageId: String) {
        binding.subjectTextView.text = iterableInAppWrappedMessage.title
        // The creation time is reformatted through ServerDateTime on every bind.
        binding.timeAndDateTextView.text = ServerDateTime().getServerDateFormatTimeRetainFields(
            iterableInAppWrappedMessage.createdAt
        ).toDateTimeString(DateTimeType.MESSAGES)

        binding.priorityDotImageView.setImageDrawable(
            ResourcesProvider.getDrawableAttr(
                when (iterableInAppWrappedMessage.importanceType) {
                    // Any importance other than the three known values falls back to the low icon.
                    IterableImportanceType.LOW -> R.attr.fragment_messages_item_exclamation_low
                    IterableImportanceType.MEDIUM -> R.attr.fragment_messages_item_exclamation_med
                    IterableImportanceType.HIGH -> R.attr.fragment_messages_item_exclamation_high
                    else -> R.attr.fragment_messages_item_exclamation_low
                }
            )
        )

        // Unread rows use a fixed subject color and a full-opacity priority dot. Their swipe
        // button offers "read".
        if (!iterableInAppWrappedMessage.isRead) {
            binding.subjectTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_messages_item_unread_message_text_color))
            binding.markAsReadImageView.setImageDrawable(
                ResourcesProvider.getDrawableAttr(
                    R.attr.fragment_messages_item_swipe_button_read_icon
                )
            )
            binding.markAsReadTextView.text = ResourcesProvider.getString(R.string.text_read)
            binding.priorityDotImageView.alpha = 1.0F
        } else {
            binding.subjectTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    selectedColor = R.attr.fragment_messages_item_selected_subject_text_color,
                    defaultColor = R.attr.fragment_messages_item_subject_text_color
                )
            )
            binding.timeAndDateTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    selectedColor = R.attr.fragment_messages_item_selected_time_and_date_text_color,
                    defaultColor = R.attr.fragment_messages_item_time_and_date_text_color
                )
            )
            binding.markAsReadImageView.setImageDrawable(
                ResourcesProvider.getDrawableAttr(
                    R.attr.fragment_messages_item_swipe_button_unread_icon
                )
            )
            binding.markAsReadImageView.useGrayScale()
            binding.markAsReadTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_disabled_color))
            binding.markAsReadTextView.text = ResourcesProvider.getString(R.string.text_unread)
            binding.priorityDotImageView.alpha = 0.5F
        }

        // The background is a selector too, so the selection highlight comes from isSelected
        // rather than a separate drawable swap.
        binding.dataContainer.background = ResourcesProvider.createDrawableSelectorAttr(
            selectedDrawable = R.attr.fragment_messages_item_container_selected_background,
            defaultDrawable = R.attr.fragment_messages_item_container_unselected_background
        )
        // Selection is only applied on tablets. On phones isSelected is left as it is, so no
        // highlight comes from selectedMessageId.
        if (ResourcesProvider.isTablet()) {
            binding.dataContainer.isSelected = iterableInAppWrappedMessage.messageId == selectedMessageId
            binding.subjectTextView.isSelected = iterableInAppWrappedMessage.messageId == selectedMessageId
            binding.timeAndDateTextView.isSelected = iterableInAppWrappedMessage.messageId == selectedMessageId
        }
    }
}
