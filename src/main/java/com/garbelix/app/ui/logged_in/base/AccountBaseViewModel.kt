/*
 * Base ViewModel for logged-in screens that answers every account question by delegating to the
 * injected AccountManager. Nothing is cached here, so each read goes back to the manager's current
 * account.
 */
package com.garbelix.app.ui.logged_in.base

import androidx.lifecycle.ViewModel
import com.garbelix.app.constants.OaPendingActionType
import com.garbelix.app.constants.OaStatusType
import com.garbelix.app.io.models.Account
import com.garbelix.app.managers.AccountManager

abstract class AccountBaseViewModel(val accountManager: AccountManager) : ViewModel() {

    /**
     * This is re-read from the manager on every access. The derived properties below
     * (isLiveAccount, isVerified, accountOaStatus) therefore follow whichever account the manager
     * holds at the time.
     */
    val account: Account
        get() = accountManager.account

    fun haveLiveAccount(): Boolean {
        return accountManager.haveLiveAccount()
    }

    val isLiveAccount: Boolean
        get() = account.isLive

    val isVerified: Boolean
        get() = account.isVerified

    val isLoggedIn: Boolean
        get() = accountManager.isLoggedIn

    fun haveLiveAccountWithFunds(): Boolean {
        return accountManager.haveLiveAccountWithFunds()
    }

    val accountOaStatus: OaStatusType
        get() = account.oaStatus

    fun getAccountOaStatusPendingActions(): List<OaPendingActionType> {
        return accountManager.account.oaPendingActions
    }

    /**
     * It returns Unit, so nothing comes back from this call. Callers read account state afterwards
     * through accountOaStatus or the pending-action members.
     */
    fun getOaStatusAndPendingActions() {
        accountManager.getOaStatusAndPendingActions()
    }

    /**
     * This checks the current account's list itself rather than asking the manager, so an empty
     * list gives false.
     */
    fun haveAccountOaPendingActions(): Boolean {
        return account.oaPendingActions.isNotEmpty()
    }

    fun hasLoggedInInAnyLiveAccount(): Boolean {
        return accountManager.hasLoggedInInAnyLiveAccount()
    }

    fun hasMadeChangesToOa(): Boolean {
        return accountManager.hasMadeChangesToOa()
    }

    fun haveMoreThanOneLiveAccount(): Boolean {
        return accountManager.haveMoreThanOneLiveAccount()
    }

    fun canShowSwitchToRealAccount(): Boolean {
        return accountManager.canShowSwitchToRealAccount()
    }
}
