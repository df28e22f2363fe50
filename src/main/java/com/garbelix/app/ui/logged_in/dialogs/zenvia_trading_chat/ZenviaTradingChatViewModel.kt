package com.garbelix.app.ui.logged_in.dialogs.zenvia_trading_chat

import androidx.lifecycle.ViewModel
import com.garbelix.app.R
import com.garbelix.app.io.models.NewOrder
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.managers.OrderManager
import com.garbelix.app.utils.ResourcesProvider
import javax.inject.Inject

class ZenviaTradingChatViewModel @Inject constructor(
    private val accountManager: AccountManager,
    private val orderManager: OrderManager,
    private val applicationSettingsManager: ApplicationSettingsManager,
) : ViewModel() {

    /**
     * The order the chat was opened for; it stays empty until the dialog reads its arguments.
     */
    var newOrder: NewOrder = NewOrder()

    /**
     * The chat page is an outside service; its address is the zenvia_trading_chat_url setting.
     */
    val chatUrl: String
        get() = ResourcesProvider.getString(R.string.zenvia_trading_chat_url)
}
