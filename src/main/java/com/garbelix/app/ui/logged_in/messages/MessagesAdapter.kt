/*
 * Lists in-app messages with sticky date headers, diffs list updates through AsyncListDiffer, and
 * forwards taps and swipe-button presses to an OnMessagesAdapterAction listener. A new header
 * section starts wherever the relative-date text of a message's creation time differs from the
 * text of the message before it. A tapped message becomes the current selection and the one before
 * it the previous selection. Both IDs feed into the diff callback, so those two rows rebind with
 * the new selection. clearListeners drops the listener, and later callbacks then go nowhere.
 */
package com.garbelix.app.ui.logged_in.messages

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import com.garbelix.app.R
import com.garbelix.app.databinding.ListItemMessagesBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.models.IterableInAppWrappedMessage
import com.garbelix.app.ui.views.adapters.StickyHeaderAdapter
import com.garbelix.app.utils.RelativeTime

class MessagesAdapter(private var onMessagesAdapterAction: OnMessagesAdapterAction?) :
    StickyHeaderAdapter<MessagesViewHolder, IterableInAppWrappedMessage, Long>() {

    /**
     *
     * Used to notify and update the selected message if we are on a tablet device.
     *
     */

    private var currentSelectedMessageId: String = String.EMPTY
    /**
     * Keeping the prior selection lets its row be rebound with the new currentSelectedMessageId
     * after another row is tapped.
     */
    private var previousSelectedMessageId: String = String.EMPTY

    override val differ = AsyncListDiffer(this,
        object : DiffUtil.ItemCallback<IterableInAppWrappedMessage>() {
            override fun areItemsTheSame(
                oldItem: IterableInAppWrappedMessage, newItem: IterableInAppWrappedMessage
            ): Boolean {
                // Identity is the messageId alone, so a message whose fields change is treated as
                // the same item changed in place.
                return oldItem.messageId == newItem.messageId
            }

            override fun areContentsTheSame(
                oldItem: IterableInAppWrappedMessage, newItem: IterableInAppWrappedMessage
            ): Boolean {
                // Besides comparing the listed fields, this always reports the current and
                // previous selections as changed, which forces them to rebind. For example,
                // tapping B after A makes both A and B rebind, while untouched rows stay as they
                // are.
                return oldItem.title == newItem.title &&
                        oldItem.description == newItem.description &&
                        oldItem.body == newItem.body &&
                        oldItem.isRead == newItem.isRead &&
                        oldItem.isMarkedForDeletion == newItem.isMarkedForDeletion &&
                        newItem.messageId != currentSelectedMessageId &&
                        newItem.messageId != previousSelectedMessageId
            }
        }
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MessagesViewHolder {
        val binding = ListItemMessagesBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return MessagesViewHolder(binding)
    }

    override fun onBindViewHolder(holder: MessagesViewHolder, position: Int) {
        // The selection ID goes to every bind, so each holder can compare it with its own message.
        holder.bind(differ.currentList[position], currentSelectedMessageId)
    }

    override fun isHeader(position: Int): Boolean {
        //  Check to see if the position is not out of bounds.
        if (position >= 0 && position < differ.currentList.size) {
            //  The first message in the list is a header, as long as it has a header value.
            if (position == 0) {
                // A timestamp of 0 counts as no header; getHeader also returns 0 for an
                // out-of-range position.
                return getHeader(position) != 0L
            }
            //  Check to see if the previous message header is the same as the current one.
            return !RelativeTime.getRelativeDateToString(differ.currentList[position].createdAt.time)
                .equals(
                    RelativeTime.getRelativeDateToString(differ.currentList[position - 1].createdAt.time),
                    true
                ) &&
                    getHeader(position) != 0L
        }
        // Positions outside the current list never start a header section.
        return false
    }

    override fun getHeader(position: Int): Long {
        return if (position >= 0 && position < differ.currentList.size) {
            // The creation time in milliseconds is the header key; isHeader converts the same
            // value to relative-date text when it compares neighbours.
            differ.currentList[position].createdAt.time
        } else {
            0L
        }
    }

    override fun getItemId(position: Int): Long {
        // Item IDs come from the creation time rather than from messageId.
        return differ.currentList[position].createdAt.time
    }

    override fun onItemClicked(position: Int) {
        // The listener is told first, with the list as it stands before the selection update
        // below.
        onMessagesAdapterAction?.onItemClicked(position, differ.currentList[position])

        // On the first tap only the current selection is set. After that, each tap moves the old
        // current ID into previousSelectedMessageId, so both rows rebind.
        if (currentSelectedMessageId == String.EMPTY && previousSelectedMessageId == String.EMPTY) {
            currentSelectedMessageId = differ.currentList[position].messageId
        } else {
            previousSelectedMessageId = currentSelectedMessageId
            currentSelectedMessageId = differ.currentList[position].messageId
        }
        // A new list instance with the same items is passed to update, so the diff runs again with
        // the new selection IDs and areContentsTheSame marks the two affected rows as changed.
        val temp = ArrayList<IterableInAppWrappedMessage>()
        temp.addAll(differ.currentList)
        update(temp)
    }

    override fun getSwipeButtonViewsForPosition(): Array<Int> {
        return arrayOf(
            R.id.delete_ImageView, R.id.delete_TextView, R.id.markAsRead_ImageView,
            R.id.markAsRead_TextView
        )
    }

    override fun getSwipeButtonsContainer(): Int {
        return R.id.buttons_container
    }

    override fun getDataContainer(): Int {
        return R.id.data_container
    }

    override fun onItemSwipeButtonClicked(position: Int, viewId: Int) {
        // Only the two image view IDs trigger actions; the TextView IDs also returned by
        // getSwipeButtonViewsForPosition match no branch.
        when (viewId) {
            R.id.delete_ImageView -> {
                onMessagesAdapterAction?.onItemDeleted(position, differ.currentList[position])
            }

            R.id.markAsRead_ImageView -> {
                val message = differ.currentList[position]
                // Mark-as-read is forwarded only for unread messages, so the button does nothing
                // on a read message.
                if (!message.isRead) {
                    onMessagesAdapterAction?.onItemMarkAsRead(position, message)
                }
            }
        }
    }

    fun clearListeners() {
        // Nulling the listener turns every callback above into a no-op through the safe calls.
        onMessagesAdapterAction = null
    }

    interface OnMessagesAdapterAction {
        fun onItemClicked(position: Int, iterableInAppWrappedMessage: IterableInAppWrappedMessage)
        fun onItemDeleted(position: Int, iterableInAppWrappedMessage: IterableInAppWrappedMessage)
        fun onItemMarkAsRead(position: Int, iterableInAppWrappedMessage: IterableInAppWrappedMessage)
        fun onItemMarkAsUnRead(
            position: Int, iterableInAppWrappedMessage: IterableInAppWrappedMessage
        )
    }
}
