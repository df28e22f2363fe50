/*
 * Reports whether the current account is live, reading it from the injected AccountManager on
 * every access.
 */
package com.garbelix.app.ui.logged_in.dialogs.add_funds

import androidx.lifecycle.ViewModel

import com.garbelix.app.managers.AccountManager

import javax.inject.Inject

class AddFundsDialogViewModel @Inject constructor(
    val accountManager: AccountManager
) : ViewModel() {

    val isAccountLive: Boolean
        get() = accountManager.account.isLive
}
