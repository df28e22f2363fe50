package com.garbelix.app.managers

import com.garbelix.app.constants.OaStatusType
import com.garbelix.app.io.extensions.StringExtensions
import com.garbelix.app.io.models.Account
import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.utils.Currency
import com.garbelix.app.utils.Hash
import com.garbelix.app.utils.TaskRepeater
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList

class AccountManager : BaseManager() {
    private var oaStatusTaskRepeater: TaskRepeater? = null
    private var shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted: Boolean = false
    private val tradingAccounts: MutableList<Account> = CopyOnWriteArrayList()

    suspend fun updateTradingAccounts(
        updatedTradingAccounts: MutableList<WebResponse.TradingAccount>?,
        lastBranchFromAccountWithBranch: String?,
        preferredLanguage: String?,
        email: String?,
        password: String?
    ) {
        if (updatedTradingAccounts != null) {
            var tradingAccountFound = false
            var tradingAccountToAdd: Account? = null
            val tradingAccountsToRemove = mutableListOf<Account>()
            val tradingAccountsToAdd = mutableListOf<Account>()
            val emailEncrypted = Hash.encodeBase64(email ?: "")
            val passwordEncrypted = Hash.encodeBase64(password ?: "")
            for (tradingAccount in tradingAccounts) {
                updatedTradingAccounts.firstOrNull { it.accountId == tradingAccount.accountId } ?: run {
                    if (tradingAccount.accountId != account.accountId) {
                        tradingAccountsToRemove.add(tradingAccount)
                    }
                }
            }
            val preferredLanguageFinal = if (preferredLanguage.isNullOrEmpty()) {
                account.preferredLanguage
            } else {
                preferredLanguage
            }
            val branchToUse = if (lastBranchFromAccountWithBranch.isNullOrEmpty()) {
                account.lastBranchFromAccountWithBranch
            } else {
                lastBranchFromAccountWithBranch
            }
            for (tradingAccount in updatedTradingAccounts) {
                val existingTradingAccount = tradingAccounts.firstOrNull {
                    it.accountId == tradingAccount.accountId
                }
                if (existingTradingAccount != null) {
                    existingTradingAccount.equity = tradingAccount.equity.toString().toBigDecimal()
                    existingTradingAccount.leverage = tradingAccount.leverage
                    existingTradingAccount.balance = tradingAccount.balance.toString().toBigDecimal()
                    existingTradingAccount.depositCurrency = Currency.CurrencyType.fromInt(tradingAccount.currency).toString()
                    if (existingTradingAccount.depositCurrency.isEmpty()) {
                        existingTradingAccount.depositCurrency = Currency.CurrencyType.fromString(tradingAccount.currencyText).toString()
                    }
                    existingTradingAccount.isDPS = tradingAccount.isDPS!!
                    existingTradingAccount.preferredLanguage = preferredLanguageFinal
                    existingTradingAccount.branch = StringExtensions.emptyOnNull(tradingAccount.branch).replace("0", "")
                    existingTradingAccount.lastBranchFromAccountWithBranch = branchToUse
                    if (email.isNullOrEmpty()) {
                        existingTradingAccount.email = account.email
                    } else {
                        existingTradingAccount.email = emailEncrypted
                    }
                    if (password.isNullOrEmpty()) {
                        existingTradingAccount.password = account.password
                    } else {
                        existingTradingAccount.password = passwordEncrypted
                    }
                    tradingAccountFound = true
                }
                if (!tradingAccountFound && tradingAccounts.firstOrNull() != null) {
                    tradingAccountToAdd = Account(tradingAccount)
                    tradingAccounts.firstOrNull()?.let { existingTradingAccountForCopy ->
                        tradingAccountToAdd!!.isVerified = existingTradingAccountForCopy.isVerified
                        tradingAccountToAdd!!.isInvestor = existingTradingAccountForCopy.isInvestor
                        tradingAccountToAdd!!.isDPS = existingTradingAccountForCopy.isDPS
                        tradingAccountToAdd!!.branch = existingTradingAccountForCopy.branch
                    }
                    tradingAccountToAdd!!.branch = StringExtensions.emptyOnNull(tradingAccount.branch).replace("0", "")
                    tradingAccountToAdd.lastBranchFromAccountWithBranch = branchToUse
                    tradingAccountToAdd.preferredLanguage = preferredLanguageFinal
                    if (email.isNullOrEmpty()) {
                        tradingAccountToAdd.email = account.email
                    } else {
                        tradingAccountToAdd.email = emailEncrypted
                    }
                    if (password.isNullOrEmpty()) {
                        tradingAccountToAdd.password = account.password
                    } else {
                        tradingAccountToAdd.password = passwordEncrypted
                    }
                    tradingAccountsToAdd.add(tradingAccountToAdd)
                }
                tradingAccountFound = false
            }
            if (tradingAccountsToAdd.isNotEmpty()) {
                tradingAccounts.addAll(tradingAccountsToAdd)
            }
            if (tradingAccountsToRemove.isNotEmpty()) {
                tradingAccounts.removeAll(tradingAccountsToRemove)
            }
            for (tradingAccount in tradingAccounts) {
                tradingAccount.lastBranchFromAccountWithBranch = branchToUse
            }
            accountCacheManager.updateWebCache(includingMainAccount = false)
        }
        if (tradingAccounts.any { it.isLive }) {
            account.oaStatus = OaStatusType.APPLICATION_COMPLETED
            account.oaPendingActions.clear()
            shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
            oaStatusTaskRepeater?.stopUpdates()
        }
        refreshAccountSettings()
    }

    private suspend fun refreshAccountSettings() {
        for (accountSettingsPair in accountSettingsRepository.getAll()) {
            val accountSettings = accountSettingsPair.value
            if (accountSettings != null) {
                val matchedAccount = tradingAccounts.firstOrNull {
                    it.accountId == accountSettings.accountId
                }
                if (matchedAccount != null) {
                    matchedAccount.tradeConfirmationEnabled = accountSettings.isTradeConfirmationEnabled
                    matchedAccount.progressiveTrailingStopEnabled = accountSettings.isProgressiveTrailingStopEnabled
                    matchedAccount.pullbackEntryEnabled = accountSettings.isPullbackEntryEnabled
                    matchedAccount.useBiometricAuthentication = accountSettings.useBiometricAuthentication
                    matchedAccount.orderDataInputType = accountSettings.orderDataInputType
                    matchedAccount.orderDataVolumeInputType = accountSettings.orderDataVolumeInputType
                    matchedAccount.marketsViewType = accountSettings.marketsViewType
                    matchedAccount.loggedOut = accountSettings.isLoggedOut
                    matchedAccount.lastLoggedIn = accountSettings.isLastLoggedIn
                    matchedAccount.current = accountSettings.isLoggedOut.not()
                }
            }
        }
        for (tradingAccount in tradingAccounts) {
            if (accountSettingsRepository.contains(tradingAccount.accountId).not()) {
                setupAccountSettings(
                    accountId = tradingAccount.accountId,
                    isCurrent = false,
                    lastBranchFromAccountWithBranch = account.lastBranchFromAccountWithBranch,
                    preferredLanguage = account.preferredLanguage,
                    isInvestor = false,
                    branch = account.branch,
                    emailEncoded = account.email,
                    passwordEncoded = account.password
                )
            }
        }
        setAccountStateForCrashes()
    }

    suspend fun haveAccountWithBiometricAuthenticationEnabled(): Boolean {
        return accountSettingsRepository.getAll().any { it.value?.useBiometricAuthentication == true }
    }

    fun haveAnyAccounts(): Boolean {
        return accountSettingsRepository.size() > 0
    }

    fun haveLiveAccount(tradingAccounts: MutableList<Account>? = null): Boolean {
        val tradingAccountsInternal = tradingAccounts ?: this.tradingAccounts
        return tradingAccountsInternal.any { it.isLive }
    }

    fun haveMoreThanOneLiveAccount(tradingAccounts: MutableList<Account>? = null): Boolean {
        val tradingAccountsInternal = tradingAccounts ?: this.tradingAccounts
        return tradingAccountsInternal.count { it.isLive } > 1
    }

    fun hasLoggedInInAnyLiveAccount(): Boolean {
        return tradingAccounts.any { it.isLive && it.hasLoggedInBefore }
    }

    fun hasMadeChangesToOa(): Boolean {
        return account.hasMadeChangesToOa
    }

    fun hasShownOaNewFirstLiveAccountDialog(): Boolean {
        return account.hasShownOaNewFirstLiveAccountDialog
    }

    fun haveLiveAccountWithFunds(): Boolean {
        return tradingAccounts.any { it.isLive && it.equity.compareTo(BigDecimal.ZERO) != 0 }
    }

    fun getFirstLiveAccount(): Account? {
        return tradingAccounts.firstOrNull { it.isLive }
    }

    suspend fun getAccountWithBiometricAuthenticationEnabled(): Account? {
        val accountSettings = accountSettingsRepository.getAll().values.firstOrNull {
            it?.useBiometricAuthentication == true
        }
        return accountSettings?.let { Account(it) }
    }

    suspend fun updateSettings() {
        accountSettingsRepository.addUpdate(account)
        crashManager.setCurrentAccountStateBeforeCrash()
        crashManager.setCurrentApplicationStateBeforeCrash()
    }

    private suspend fun cleanLoggedInDetails(allOfThem: Boolean) {
        if (allOfThem) {
            accountSettingsRepository.getAll().forEach { accountSettings ->
                accountSettings.value?.apply {
                    isLastLoggedIn = false
                    isLoggedOut = true
                    accountSettingsRepository.addUpdate(this)
                }
            }
            crashManager.clearUserIdForCrashes()
            crashManager.clearCurrentAccountStateBeforeCrash()
        } else if (accountSettingsRepository.getAll().containsKey(account.accountId)) {
            val accountSettings = accountSettingsRepository.get(account.accountId)
            if (accountSettings != null) {
                accountSettings.isLastLoggedIn = true
                accountSettings.isLoggedOut = true
                accountSettingsRepository.addUpdate(accountSettings)
                crashManager.clearUserIdForCrashes()
                crashManager.clearCurrentAccountStateBeforeCrash()
            } else {
                crashManager.clearUserIdForCrashes()
                crashManager.clearCurrentAccountStateBeforeCrash()
            }
        } else {
            crashManager.clearUserIdForCrashes()
            crashManager.clearCurrentAccountStateBeforeCrash()
        }
    }
}
