/*
 * Reports an account update of a given type; the account and its warning type are read from the
 * account manager when accessed, not stored in the event.
 */
package com.garbelix.app.io.events

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.AccountUpdateType
import com.garbelix.app.constants.AccountWarningType
import com.garbelix.app.di.entry_points.EventsEntryPoints
import com.garbelix.app.io.models.Account
import com.garbelix.app.managers.AccountManager

import dagger.hilt.android.EntryPointAccessors

class UpdatedAccountEvent(
    val updateType: AccountUpdateType,
    private val newAccountWarningType: AccountWarningType? = null
) : BaseInternalEvent() {

    /**
     * Read again on every access, so it gives the manager's current account rather than the one at
     * construction time.
     */
    val account: Account
        get() = accountManager.account

    /**
     * Looked up only once, on first use, through a Hilt entry point on the application context.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            EventsEntryPoints.AccountDetailsUpdateEventEntryPoint::class.java
        ).accountManager
    }

    /**
     * Uses the warning type passed at construction if there is one; otherwise it falls back to the
     * current account's warning type.
     */
    val accountWarningType: AccountWarningType
        get() = newAccountWarningType ?: accountManager.account.accountWarningType
}
