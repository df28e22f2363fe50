/*
 * Holds the id of the in-app message shown in the dialog. storeMessageId records the id, and
 * onClose reports it to IterableManager as closed. onReadMore publishes the id through
 * openMessageActionLiveData so the view can open the message. canShowSwitchToRealAccount forwards
 * to AccountManager.
 */
package com.garbelix.app.ui.logged_in.dialogs.messages

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.IterableManager
import com.garbelix.app.managers.NavigationManager
import javax.inject.Inject

class IterableMessagesDialogViewModel @Inject constructor(
        val iterableManager: IterableManager,
        val navigationManager: NavigationManager,
        val accountManager: AccountManager
) : ViewModel() {

    private val openMessageLiveData: MutableLiveData<OpenMessageAction> = MutableLiveData()

    /**
     * Stays empty until storeMessageId stores an id; onClose tracks whatever id is held at that
     * moment.
     */
    var messageId: String = String.EMPTY

    fun storeMessageId(messageId: String) {
        this.messageId = messageId
    }

    fun onClose() {
        iterableManager.trackMessageAsClosed(iterableInAppMessageId = messageId)
    }

    fun onReadMore() {
        // Uses LiveData setValue, which must run on the main thread. An empty id still posts an
        // action, carrying the empty id.
        if(messageId.isEmpty()) {
            openMessageLiveData.value = OpenMessageAction(String.EMPTY)
        } else {
            openMessageLiveData.value = OpenMessageAction(messageId)
        }
    }

    fun canShowSwitchToRealAccount(): Boolean {
        return accountManager.canShowSwitchToRealAccount()
    }

    /**
     * Exposes the mutable source as read-only LiveData, so only this ViewModel can post actions.
     */
    val openMessageActionLiveData: LiveData<OpenMessageAction>
        get() = openMessageLiveData

    /**
     * Carries the id to open, which is empty when storeMessageId was never called.
     */
    class OpenMessageAction(
            val messageId: String
    )
}
