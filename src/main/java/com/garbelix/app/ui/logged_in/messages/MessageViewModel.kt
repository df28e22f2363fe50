/*
 * Backs a single message screen: it holds the chosen message ID, emits UPDATE_MESSAGE or
 * DELETE_MESSAGE actions through LiveData, and forwards tracking calls for that ID to
 * IterableManager. A subscription to the in-app message bus opens on construction and is disposed
 * in onCleared, and the deletion events it delivers are filtered against the held ID.
 * setMessageIdentification must run with a usable ID before requestMessageUpdate or a bus event
 * can produce an action, since both check the ID first. The tracking methods do not check it. The
 * theme name comes from ApplicationSettingsManager.
 */
package com.garbelix.app.ui.logged_in.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garbelix.app.io.events.DeletedIterableInAppMessageEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.models.IterableInAppWrappedMessage
import com.garbelix.app.io.rx_bus.IterableInAppMessagesRxBus
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.IterableManager
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class MessageViewModel @Inject constructor(
    private val iterableManager: IterableManager,
    private val applicationSettingsManager: ApplicationSettingsManager
) : ViewModel() {

    /**
     * RX Bus
     */
    private var deletedIterableInAppMessageSubscription: Disposable? = null

    /**
     * Live Data
     */
    private val messageLiveData = MutableLiveData<MessageAction>()
    val messageActionLiveData: LiveData<MessageAction> get() = messageLiveData

    /**
     * Starts as String.EMPTY and is replaced only by a value that passes isNotNullAndEmpty, so
     * passing an invalid ID later keeps the previous one.
     */
    var messageId: String = String.EMPTY

    init {
        // Subscribing here means deletion events are observed from construction, even before an ID
        // is set; the ID check in the handler drops such events.
        setupListeners()
    }

    /**
     * Sets the message to use.
     */
    fun setMessageIdentification(messageId: String) {
        if (messageId.isNotNullAndEmpty()) {
            this.messageId = messageId
        }
    }

    /**
     * Request message update.
     */
    fun requestMessageUpdate() {
        if (messageId.isNotNullAndEmpty()) {
            // postValue rather than setValue lets this run off the main thread; the message is
            // fetched from IterableManager at call time, not cached in this class.
            messageLiveData.postValue(
                MessageAction(
                    messageAction = MessageAction.Action.UPDATE_MESSAGE,
                    message = iterableManager.getMessage(messageId)
                )
            )
        }
    }

    private fun handleDeletedIterableInAppMessageEvent(
        deletedIterableInAppMessageEvent: DeletedIterableInAppMessageEvent
    ) {
        // Events for other messages are ignored; the emptiness check also keeps an event whose ID
        // equals the unset value from posting a delete.
        if (deletedIterableInAppMessageEvent.iterableInAppWrappedMessage.messageId == messageId &&
            messageId.isNotNullAndEmpty()
        ) {
            // This handler runs on a computation thread, so the value must be posted rather than
            // set directly.
            messageLiveData.postValue(
                MessageAction(
                    messageAction = MessageAction.Action.DELETE_MESSAGE,
                    message = deletedIterableInAppMessageEvent.iterableInAppWrappedMessage
                )
            )
        }
    }

    /**
     * Returns the current theme name.
     */
    fun getCurrentThemeName(): String {
        return if (applicationSettingsManager.useLightTheme()) "light-theme" else "dark-theme"
    }

    /**
     * Marks a link as clicked.
     */
    fun markLinkAsClicked(url: String) {
        // Like the other tracking calls, this uses messageId as it stands, with no check that an
        // ID has been set.
        iterableManager.trackMessageContentClick(iterableInAppMessageId = messageId, isFromPopupOrToaster = false, clickedUrl = url)
    }

    /**
     * Mark the message as shown, opened and read.
     */
    fun markAsShownAndOpenedAndRead() {
        iterableManager.trackMessageAsShownAndOpenedAndRead(iterableInAppMessageId = messageId)
    }

    /**
     * Mark the message as deleted.
     */
    fun markAsDeleted() {
        iterableManager.trackMessageAsDeleted(iterableInAppMessageId = messageId)
    }

    /**
     * Setup listeners.
     */
    private fun setupListeners() {
        // Disposing first keeps a second call from leaving an earlier subscription alive.
        clearListeners()

        // observeOn the computation scheduler means handleDeletedIterableInAppMessageEvent never
        // runs on the main thread.
        deletedIterableInAppMessageSubscription = IterableInAppMessagesRxBus
            .listen(DeletedIterableInAppMessageEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { result: DeletedIterableInAppMessageEvent ->
                handleDeletedIterableInAppMessageEvent(
                    result
                )
            }
    }

    /**
     * Clears listeners.
     */
    private fun clearListeners() {
        deletedIterableInAppMessageSubscription?.dispose()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing here stops bus delivery once the ViewModel is cleared, so events no longer
        // reach this instance.
        clearListeners()
    }

    /**
     * UPDATE_MESSAGE carries the message fetched from IterableManager, and DELETE_MESSAGE carries
     * the wrapped message from the bus event.
     */
    class MessageAction(
        val messageAction: Action,
        val message: IterableInAppWrappedMessage? = null
    ) {
        enum class Action {
            UPDATE_MESSAGE,
            DELETE_MESSAGE,
        }
    }
}
