/*
 * Answers region checks for the call-us screen by passing each one straight to AccountManager,
 * holding no state of its own.
 */
package com.garbelix.app.ui.logged_in.account.call_us

import androidx.lifecycle.ViewModel
import com.garbelix.app.managers.AccountManager
import javax.inject.Inject

class CallUsViewModel @Inject constructor(
    private val accountManager: AccountManager
) : ViewModel() {

    /**
     * withNoAccounts defaults to false and is passed on unchanged.
     */
    fun isBrazil(withNoAccounts: Boolean = false): Boolean {
        return accountManager.isBrazil(withNoAccounts = withNoAccounts)
    }

    fun isMauritius(): Boolean {
        return accountManager.isMauritius()
    }

    fun isBahamas(): Boolean {
        return accountManager.isBahamas()
    }

    fun isPortugal(): Boolean {
        return accountManager.isPortugal()
    }
}
