package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.AccountUpdateType
import com.garbelix.app.constants.OaStatusType
import com.garbelix.app.constants.OaWebViewEventType
import com.garbelix.app.io.events.UpdatedAccountEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.oneIfZero
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.models.Account
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.utils.Hash
import java.math.BigDecimal
import java.math.BigDecimal.ZERO
import java.math.RoundingMode
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountManager : BaseManager(){
    /**
     * This list allows iteration while other threads modify it.
     */
    private val tradingAccounts: MutableList<Account> = CopyOnWriteArrayList<Account>()
    private var hasAccountChangesToSaveInCache = false


    private fun updateAccountHasLoggedInBefore() {
        account.hasLoggedInBefore = true
        // Settings are saved on the IO dispatcher in the application scope, so the caller does not
        // wait.
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            updateSettings()
        }
    }

    suspend fun updateBiometricAuthenticationSettings() {
        // Nothing changes when the current account has no stored settings.
        val settings = accountSettingsRepository.get(account.accountId) ?: return
        for (it in accountSettingsRepository.getAll()) {
            val accountSettings = it.value ?: continue
            // Emails match case-sensitively and must both be non-empty. Every non-matching
            // settings entry has biometrics switched off.
            if (settings.email.isNotNullAndEmpty() && accountSettings.email.isNotNullAndEmpty() && settings.email.equals(accountSettings.email, false)) {
                accountSettings.useBiometricAuthentication = settings.useBiometricAuthentication
            }
            else{
                accountSettings.useBiometricAuthentication = false
            }
            accountSettingsRepository.addUpdate(accountSettings)
        }
    }

    suspend fun updateOaReference(
        oaReference: String?,
        email: String? = null,
        oaWebViewEventType: OaWebViewEventType? = null
    ) {
        // A null or empty reference is ignored.
        if (!oaReference.isNotNullAndEmpty()) return
        var hashedEmail: String = String.EMPTY
        // While logged out the reference is only kept in the preferences
        if (!isLoggedIn()) {
            // After submission or demo registration, the stored reference is cleared instead of
            // kept.
            val value = if (oaWebViewEventType == OaWebViewEventType.SUBMITTED || oaWebViewEventType == OaWebViewEventType.DEMO_USER_REGISTERED) String.EMPTY else oaReference!!
            sharedPreferencesManager.putString("not_logged_in_oa_reference", value)
            return
        }
        val settingsFromCache = accountSettingsRepository.get(account.accountId)
        // Other settings match when their stored email equals the decoded cached email of the
        // current account.
        hashedEmail = Hash.decodeBase64(settingsFromCache?.email)
        val allSettings =
            accountSettingsRepository.getAll().filter {
                it.value?.email.isNotNullAndEmpty() && hashedEmail == it.value?.email
            }
        allSettings.forEach {
            it.value?.let { accountSettings ->
                accountSettings.oaReference = oaReference!!
                accountSettingsRepository.addUpdate(accountSettings)
            }
        }

        account.oaReference = oaReference!!
        // The preference copy is kept while logged in, but cleared once the application is
        // completed or submitted.
        sharedPreferencesManager.putString(
            "not_logged_in_oa_reference",
            if (account.oaStatus == OaStatusType.APPLICATION_COMPLETED || oaWebViewEventType == OaWebViewEventType.SUBMITTED)
                String.EMPTY
            else
                oaReference
        )
    }

    fun getOaReference(): String? {
        return if (isLoggedIn()) {
            account.oaReference
        } else {
            // When logged out this returns an empty string, never null.
            sharedPreferencesManager.getString("not_logged_in_oa_reference", String.EMPTY) ?: String.EMPTY

        }
    }

    fun clearLoggedOutOaReference() {
        sharedPreferencesManager.putString("not_logged_in_oa_reference", String.EMPTY)
    }

    suspend fun setHasMadeChangesToOa() {
        if (!isLoggedIn()) {
            return
        }
        val allSettings = accountSettingsRepository.getAll().filter {
            it.value?.email.isNotNullAndEmpty() && account.email.isNotNullAndEmpty() && account.email.equals(it.value?.email, false)
        }
        allSettings.forEach {
            it.value?.let { accountSettings ->
                accountSettings.hasMadeChangesToOa = true
                accountSettingsRepository.addUpdate(accountSettings)
            }
        }
    }

    suspend fun setHasShownOaNewFirstLiveAccountDialog() {
        if (!isLoggedIn()) {
            return
        }
        val allSettings =
            accountSettingsRepository.getAll().filter {
                it.value?.email.isNotNullAndEmpty() && account.email.isNotNullAndEmpty() && account.email.equals(it.value?.email, false)
            }
        allSettings.forEach {
            it.value?.let { accountSettings ->
                accountSettings.hasShownOaNewFirstLiveAccountDialog = true
                accountSettingsRepository.addUpdate(accountSettings)
            }
        }
        account.hasShownOaNewFirstLiveAccountDialog = true
    }

    fun getLastLoggedInAccount(): Account? {
        // The current account is used only if it is flagged last-logged-in, not logged out and
        // current. Otherwise the result is a copy of the last flagged entry in iteration order, or
        // null.
        if (account.isLastLoggedIn && !account.isLoggedOut && account.isCurrent) {
            return account
        } else {
            var lastLoggedInAccount: Account? = null
            accountSettingsRepository.getAll().forEach {
                it.value?.let { account -> if (account.isLastLoggedIn) lastLoggedInAccount = Account(account)
                }
            }
            return lastLoggedInAccount
        }

    }

    /**
     * Returns 0 when no trading account has this id.
     */
    fun getPlatformById(accountId: Int): Int = tradingAccounts.find { it.accountId == accountId }?.platformId ?: 0

    fun invalidate() {
        var profitAndLoss = ZERO
        var swap = ZERO
        var commissions = ZERO
        orderManager.getPositionOrders().forEach {
            profitAndLoss = profitAndLoss.add(it.pnl)
            swap = swap.add(it.swap)
            commissions = commissions.add(it.commission)
        }

        var accountDataHasChanged = false
        if (account.swap != swap) {
            accountDataHasChanged = true
            account.swap = swap
        }

        if (account.commissions != commissions) {
            accountDataHasChanged = true
            account.commissions = commissions
        }

        // BigDecimal comparison here is scale-sensitive, and the stored value is rounded to 2
        // places while the compared sum is not.
        if (account.profitAndLoss != profitAndLoss) {
            accountDataHasChanged = true
            account.profitAndLoss = profitAndLoss.setScale(2, RoundingMode.HALF_EVEN)
        }

        // Equity uses the unrounded P&L, e.g. -200.456 + 1000 + 50 = 849.544.
        var equity = ZERO.add(profitAndLoss).add(account.balance).add(account.credit)

        if (account.equity != equity) {
            accountDataHasChanged = true
            account.equity = equity
        }

        // Free margin is equity minus used margin, e.g. 849.544 - 300 = 549.544.
        var freeMargin = ZERO.add(equity).subtract(account.margin)

        if (account.freeMargin != freeMargin) {
            accountDataHasChanged = true
            account.freeMargin = freeMargin
        }

        // Margin level is equity as a percentage of margin, using the equity just stored above,
        // e.g. 1500.00 × 100 / 500 = 300.00. The result keeps the dividend's scale. A margin equal
        // to ZERO gives ZERO.
        var marginLevel =
            if (account.margin == ZERO) ZERO else ZERO.add(account.equity).multiply(
                    BigDecimal.valueOf(100)
                ).divide(account.margin.oneIfZero(), RoundingMode.HALF_EVEN)

        if (account.marginLevel != marginLevel) {
            accountDataHasChanged = true
            account.marginLevel = marginLevel
        }
        // The update is posted and the cache marked dirty only when logged in and at least one
        // field changed.
        if (isLoggedIn() && accountDataHasChanged) {
            AccountRxBus.post(UpdatedAccountEvent(AccountUpdateType.BALANCE_RELATED, account.accountWarningType))
            hasAccountChangesToSaveInCache = true
        }
    }
}
