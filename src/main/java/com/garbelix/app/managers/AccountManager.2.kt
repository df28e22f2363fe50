package com.garbelix.app.managers

import com.garbelix.app.io.db.account.AccountSettings
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.models.Account
import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.utils.Hash
import com.garbelix.app.utils.ServerDateTime

class AccountManager : BaseManager {

    private suspend fun setupAccountSettings(
        accountId: Int,
        isCurrent: Boolean,
        isInvestor: Boolean,
        branch: String?,
        lastBranchFromAccountWithBranch: String?,
        preferredLanguage: String?,
        emailEncoded: String? = null,
        passwordEncoded: String? = null
    ): Account {
        // Assigned exactly once on each path. Without an encoded email, a fresh Account is used
        // and no email or password is stored.
        val accountToStore: Account

        // check and sync new settings
        if (emailEncoded.isNotNullAndEmpty()) {
            val storedAccount: AccountSettings? = accountSettingsRepository[accountId]
            // Starts from the stored record for this accountId, or a default Account when none
            // exists. Later steps modify this object and save it back.
            accountToStore = storedAccount?.let { Account(it) } ?: Account()

            // Attempt to get the legacy account settings
            // Only for the first account
            // Check if the legacy account settings should be migrated to the new unique structure
            if (accountId == 0) {
                // Only account 0 checks for legacy settings, which are keyed by the encoded email.
                // When found, they overwrite the values loaded from the accountId record.
                val legacyAccountSetting: AccountSettings? = accountSettingsRepository.getWithName(emailEncoded!!)
                if (legacyAccountSetting != null) {
                    accountToStore.apply {
                        isTradeConfirmationEnabled = legacyAccountSetting.isTradeConfirmationEnabled
                        isProgressiveTrailingStopEnabled = legacyAccountSetting.isProgressiveTrailingStopEnabled
                        isPullbackEntryEnabled = legacyAccountSetting.isPullbackEntryEnabled
                        useBiometricAuthentication = legacyAccountSetting.useBiometricAuthentication
                        orderDataInputType = legacyAccountSetting.orderDataInputType
                        orderDataVolumeInputType = legacyAccountSetting.orderDataVolumeInputType
                        marketsViewType = legacyAccountSetting.marketsViewType
                        lastTimeAskedToOpenRealAccount = legacyAccountSetting.lastTimeAskedToOpenRealAccount
                        oaReference = legacyAccountSetting.oaReference
                    }
                }
            }
            // Get the unique account settings of the current account
            else {
                val uniqueAccountSettings: AccountSettings? = accountSettingsRepository[accountId]
                if (uniqueAccountSettings != null) {
                    accountToStore.apply {
                        isTradeConfirmationEnabled = uniqueAccountSettings.isTradeConfirmationEnabled
                        isProgressiveTrailingStopEnabled = uniqueAccountSettings.isProgressiveTrailingStopEnabled
                        isPullbackEntryEnabled = uniqueAccountSettings.isPullbackEntryEnabled
                        useBiometricAuthentication = uniqueAccountSettings.useBiometricAuthentication
                        orderDataInputType = uniqueAccountSettings.orderDataInputType
                        orderDataVolumeInputType = uniqueAccountSettings.orderDataVolumeInputType
                        marketsViewType = uniqueAccountSettings.marketsViewType
                        lastTimeAskedToOpenRealAccount = uniqueAccountSettings.lastTimeAskedToOpenRealAccount
                        oaReference = uniqueAccountSettings.oaReference
                    }

                }
            }

            // Ensure that the demo user knows they can open a live account right away
            if (accountToStore.isDemo && accountToStore.lastTimeAskedToOpenRealAccount == 0L) {
                // A demo account that has never been asked gets the current server time, in
                // milliseconds, so the prompt to open a live account starts counting from now.
                accountToStore.lastTimeAskedToOpenRealAccount = ServerDateTime().getCurrentServerDateTimeWithSeconds().millis
            }

            accountToStore.apply {
                email = emailEncoded
                password = passwordEncoded
            }
        } else {
            // init new account with settings
            accountToStore = Account()
        }

        // Applied on both paths. isLoggedOut is always the inverse of isCurrent, and a null branch
        // is stored as an empty string.
        accountToStore.apply {
            this.accountId = accountId
            this.isInvestor = isInvestor
            this.preferredLanguage = preferredLanguage
            this.isCurrent = isCurrent
            this.isLoggedOut = !isCurrent
            this.isLastLoggedIn = isCurrent
            this.branch = branch.emptyOnNull()
            // A null or empty last branch defaults to "UK".
            this.lastBranchFromAccountWithBranch =
                if (lastBranchFromAccountWithBranch.isNullOrEmpty()) "UK" else lastBranchFromAccountWithBranch
        }

        // store locally
        accountSettingsRepository.addUpdate(accountToStore)
        return accountToStore
    }

    /**
     * responseData must be non-null, because storeConfiguration dereferences it with !! after the
     * earlier steps have already run.
     */
    suspend fun loginAccount(loginResponse: WebResponse.LoginResponse, email: String, password: String) {
        // Clear existing data
        clear(false)
        // Create new Account details
        setTradingAccounts(loginResponse, email, password)
        // Set current business unit branch
        setAccountBranch(account.branch, account.lastBranchFromAccountWithBranch)
        // Cleared only after setAccountBranch has used the account's branch values.
        storeBranch = ""
        // Store the oa reference
        updateOaReference(loginResponse.responseData?.oaReference)
        // Store the oa status and any pending actions
        setOaStatusAndPendingActions(response = loginResponse)
        // Store the app configuration data taken from the responses
        storeConfiguration(loginResponse.responseData!!)
        // Note the fact this user has logged in before
        updateAccountHasLoggedInBefore()
        // Store some data we can use for crashes
        setAccountStateForCrashes()
    }

    /**
     * Parameters: loginResponse: LoginResponse
     * Returns: email address of account that has logged in, or an empty string
     */
    suspend fun loginAccountWithPAHash(loginResponse: WebResponse.LoginResponse): String {

        // Get an account from login response
        val loginData: WebResponse.ResponseData? = loginResponse.responseData

        // Abort if no account found
        if (loginData == null) {
            // Returns before clear(false), so existing account data is kept when the response has
            // no data.
            setAccountStateForCrashes()
            return ""
        }

        // Clear existing data
        clear(false)

        // Attempt to get email from login response.
        var email: String = loginData.email.orEmpty()
        var password = ""

        // Fetch the stored account settings to derive email and password from if available
        val userAccount: AccountSettings? = accountSettingsRepository[loginData.user?.accountId ?: 0];
        // A missing user falls back to accountId 0, so account 0's stored settings are used.
        if (userAccount != null) {
            if (email.isEmpty()) {
                // An email from the login response takes priority. The stored email is
                // Base64-decoded only when the response has none.
                email = Hash.decodeBase64(userAccount.email);
            }
            // The password always comes from stored settings, so it stays empty when no record
            // exists.
            password = Hash.decodeBase64(userAccount.password);
        }

        // Abort if we were not able to get email
        if (email.isEmpty()) {
            // With no email, trading accounts are not set up, yet the account is still marked as
            // having logged in before.
            updateAccountHasLoggedInBefore()
            setAccountStateForCrashes()
            return email
        }

        // Create new Account details
        setTradingAccounts(loginResponse, email, password)
        // Set current business unit branch
        setAccountBranch(account.branch, account.lastBranchFromAccountWithBranch)
        storeBranch = ""
        // Store the oa reference
        updateOaReference(loginResponse.responseData?.oaReference)
        // Store the oa status and any pending actions
        setOaStatusAndPendingActions(response = loginResponse)
        // Store the app configuration data taken from the responses
        storeConfiguration(loginData)
        // Note the fact this user has logged in before
        updateAccountHasLoggedInBefore()
        // Store some data we can use for crashes
        setAccountStateForCrashes()

        return email
    }

    /**
     * Unlike login, this does not clear existing data. Trading accounts are updated in place.
     */
    suspend fun reloadAccount(loginResponse: WebResponse.LoginResponse, email: String, password: String) {

        // Update new Account details
        val loginReloadTradingAccounts: List<WebResponse.TradingAccount>? = loginResponse.responseData?.tradingAccounts
        // Every '0' character is removed before defaulting. For example, null or "0" becomes ""
        // and then "UK".
        val tempLoginLastBranchFromAccountWithBranch: String = loginResponse.responseData?.branch.emptyOnNull().replace("0", "")
        val loginLastBranchFromAccountWithBranch: String = tempLoginLastBranchFromAccountWithBranch.ifEmpty { "UK" }
        val tempLoginPreferredLanguage: String = loginResponse.responseData?.preferredLanguage.emptyOnNull()
        // A missing or empty preferred language defaults to "en".
        val loginPreferredLanguage: String = tempLoginPreferredLanguage.ifEmpty { "en" }
        updateTradingAccounts(loginReloadTradingAccounts, loginLastBranchFromAccountWithBranch, loginPreferredLanguage, email, password)
        // Set current business unit branch
        setAccountBranch(account.branch, account.lastBranchFromAccountWithBranch)
        storeBranch = ""
        // Store the app configuration data taken from the responses
        storeConfiguration(loginResponse.responseData!!)
        // Store some data we can use for crashes
        setAccountStateForCrashes()
    }

}
