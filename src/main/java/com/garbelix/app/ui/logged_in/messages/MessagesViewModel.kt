/*
 * Feeds the messages screen from two LiveData streams, one driven by in-app message events and
 * user actions and one by tablet full-screen events. Each mark call first reports the change to
 * iterableManager and then posts a fresh snapshot of the manager's messages and unread count, so
 * observers redraw from the manager's state and never patch a list themselves. The bus
 * subscriptions open in init and are disposed in onCleared. The message bus handlers run on the
 * computation scheduler, which is why every update goes through postValue and not setValue.
 */
package com.garbelix.app.ui.logged_in.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.io.events.DeletedIterableInAppMessageEvent
import com.garbelix.app.io.events.ShowHideTabletFullScreenModeEvent
import com.garbelix.app.io.events.UpdatedIterableInAppMessagesEvent
import com.garbelix.app.io.events.UpdatedIterableInAppMessagesUnreadCountEvent
import com.garbelix.app.io.models.IterableInAppWrappedMessage
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.rx_bus.IterableInAppMessagesRxBus
import com.garbelix.app.managers.IterableManager
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject

class MessagesViewModel @Inject constructor(
    private val iterableManager: IterableManager) : ViewModel() {

    /**
     * Handles for the four bus subscriptions, kept so clearListeners can dispose them; each stays
     * null until setupListeners assigns it.
     */
    private var updatedIterableInAppMessagesSubscription: Disposable? = null
    private var deletedIterableInAppMessageSubscription: Disposable? = null
    private var iterableInAppMessagesUnreadCountSubscription: Disposable? = null
    private var closeFullScreenSubscription: Disposable? = null

    /**
     * Backs getMessagesActionLiveData; only this class writes to it, and observers see only the
     * read-only LiveData.
     */
    private val messagesLiveData = MutableLiveData<MessagesAction>()
    private val fullScreenModeChangedLiveData = MutableLiveData<TabletFullScreenMode>()

    init {
        setupListeners()
    }

    /**
     * One update for the screen: the action kind, the message snapshot (null only when a caller
     * leaves it out) and the unread count, which defaults to 0. The inner enum has the same name
     * as the outer class, so call sites must write MessagesAction.MessagesAction.
     */
    class MessagesAction(val messagesAction: MessagesAction,
                         val messages: List<IterableInAppWrappedMessage>? = null,
                         val count: Int = 0) {
        enum class MessagesAction {
            UPDATE_ALL,
            DELETE_MESSAGE,
            UNREAD_COUNT_CHANGED
        }
    }

    /**
     * The deletion is reported before the snapshot is read, so the snapshot already reflects it;
     * the view receives a whole UPDATE_ALL list, not a DELETE_MESSAGE item.
     */
    fun markAsDeleted(messageId: String) {
        iterableManager.trackMessageAsDeleted(iterableInAppMessageId = messageId)

        messagesLiveData.postValue(MessagesAction(MessagesAction.MessagesAction.UPDATE_ALL,
            messages = iterableManager.getMessages(), count = iterableManager.getMessagesUnreadCount()))
    }

    /**
     * The read flag is passed explicitly, and markAsUnRead uses the same tracking call with false.
     */
    fun markAsRead(messageId: String) {
        iterableManager.trackMessageAsRead(iterableInAppMessageId = messageId, read = true)

        messagesLiveData.postValue(MessagesAction(MessagesAction.MessagesAction.UPDATE_ALL,
            messages = iterableManager.getMessages(), count = iterableManager.getMessagesUnreadCount()))
    }

    fun markAsUnRead(messageId: String) {
        iterableManager.trackMessageAsRead(iterableInAppMessageId = messageId, read = false)

        messagesLiveData.postValue(MessagesAction(MessagesAction.MessagesAction.UPDATE_ALL,
            messages = iterableManager.getMessages(), count = iterableManager.getMessagesUnreadCount()))
    }

    fun markAllAsRead() {
        iterableManager.trackAllMessagesAsRead(true)

        messagesLiveData.postValue(MessagesAction(MessagesAction.MessagesAction.UPDATE_ALL,
            messages = iterableManager.getMessages(), count = iterableManager.getMessagesUnreadCount()))
    }

    private fun handleUpdatedIterableInAppMessages(event: UpdatedIterableInAppMessagesEvent) {
        messagesLiveData.postValue(MessagesAction(MessagesAction.MessagesAction.UPDATE_ALL,
            messages = iterableManager.getMessages(), count = iterableManager.getMessagesUnreadCount()))
    }

    /**
     * Carries the same snapshot as an UPDATE_ALL post, but tagged UNREAD_COUNT_CHANGED so
     * observers can tell a count change apart from a list change.
     */
    private fun handleIterableInAppMessagesUnreadCount(event: UpdatedIterableInAppMessagesUnreadCountEvent) {
        messagesLiveData.postValue(MessagesAction(MessagesAction.MessagesAction.UNREAD_COUNT_CHANGED,
            messages = iterableManager.getMessages(), count = iterableManager.getMessagesUnreadCount()))
    }

    /**
     * Lets the screen pull the current snapshot on demand; because postValue is asynchronous, the
     * value reaches observers on a later main-thread pass.
     */
    fun requestMessagesUpdate() {
        messagesLiveData.postValue(MessagesAction(MessagesAction.MessagesAction.UPDATE_ALL,
            messages = iterableManager.getMessages(), count = iterableManager.getMessagesUnreadCount()))
    }

    /**
     * Only the NONE mode is forwarded, and any other mode carried by the event is dropped here.
     * Comparing by identity works because enum constants are singletons.
     */
    private fun handleShowHideFullScreenMode(event: ShowHideTabletFullScreenModeEvent) {
        if (event.fullScreenMode === TabletFullScreenMode.NONE) {
            fullScreenModeChangedLiveData.postValue(event.fullScreenMode)
        }
    }

    private fun setupListeners() {
        // Disposes any earlier subscriptions first, so a second call does not leave duplicate
        // listeners that handle every event twice.
        clearListeners()

        // Message bus events are handled off the main thread, on the computation scheduler.
        updatedIterableInAppMessagesSubscription = IterableInAppMessagesRxBus.listen(UpdatedIterableInAppMessagesEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { handleUpdatedIterableInAppMessages(it) }

        deletedIterableInAppMessageSubscription = IterableInAppMessagesRxBus.listen(DeletedIterableInAppMessageEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { }

        iterableInAppMessagesUnreadCountSubscription = IterableInAppMessagesRxBus.listen(UpdatedIterableInAppMessagesUnreadCountEvent::class.java)
            .observeOn(Schedulers.computation())
            .subscribeOn(Schedulers.computation())
            .subscribe { handleIterableInAppMessagesUnreadCount(it) }

        // Full-screen events stay on the main thread, yet postValue still defers delivery to a
        // later main-loop pass.
        closeFullScreenSubscription = GlobalRxBus.listen(ShowHideTabletFullScreenModeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(AndroidSchedulers.mainThread())
            .subscribe { handleShowHideFullScreenMode(it) }
    }

    private fun clearListeners() {
        updatedIterableInAppMessagesSubscription?.dispose()
        deletedIterableInAppMessageSubscription?.dispose()
        iterableInAppMessagesUnreadCountSubscription?.dispose()
        closeFullScreenSubscription?.dispose()
    }

    /**
     * Disposing here ends the bus subscriptions, whose lambdas hold a reference to this view
     * model, once its owner is gone.
     */
    override fun onCleared() {
        super.onCleared()
        clearListeners()
    }

    fun getMessagesActionLiveData(): LiveData<MessagesAction> = messagesLiveData
    fun getFullScreenModeChangedLiveData(): LiveData<TabletFullScreenMode> = fullScreenModeChangedLiveData
}
