package com.garbelix.app.ui.logged_in.account.settings.base

import androidx.lifecycle.ViewModel
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.managers.AccountManager
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

open class BaseSettingsViewModel @Inject constructor(private val accountManager: AccountManager): ViewModel() {

    /**
     * Fire-and-forget: returns at once, and callers get no result or failure back from the
     * settings update.
     */
    fun updateAccountSettings() {
        // Uses the application scope rather than viewModelScope, so clearing this ViewModel does
        // not cancel the update.
        ActivTraderApplication.instance.scope.launch {
            withContext(Dispatchers.IO) {
                // Runs on the IO dispatcher, off the main thread.
                accountManager.updateSettings()
            }
        }
    }
}
