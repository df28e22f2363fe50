package com.garbelix.app.managers

import com.garbelix.app.constants.OaStatusType
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.io.models.Account
import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.Hash
import com.garbelix.app.utils.TaskRepeater
import java.util.concurrent.CopyOnWriteArrayList

// Switches the active trading account and rebuilds the list of trading accounts from a login response.
class AccountManager : BaseManager() {
    private val tradingAccounts: MutableList<Account> = CopyOnWriteArrayList()
    private var isSwitchingAccount = false
    private var oaStatusTaskRepeater: TaskRepeater? = null

    private var shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false

    suspend fun switchAccount(switchLoginResponse: WebResponse.SwitchLoginResponse, accountId: Int) {
        isSwitchingAccount = true

        val email = account.email
        val password = account.password
        val preferredLanguage = account.preferredLanguage


        clearSwitchAccount()

        val accountWithId =
            tradingAccounts.firstOrNull { it.accountId == accountId }

        val branchOfAccount = accountWithId?.branch.emptyOnNull()
        val accountBranch = switchLoginResponse.data?.branch ?: getBranch()

        setupAccountSettings(
            accountId = accountId,
            isCurrent = true,
            isInvestor = false,
            branch = branchOfAccount,
            lastBranchFromAccountWithBranch = accountBranch,
            preferredLanguage = preferredLanguage,
            emailEncoded = email,
            passwordEncoded = password
        )

        refreshAccountSettings()

        setAccountBranch(
            tradingAccountBranch = account.branch,
            lastBranchFromAccountWithBranch = account.lastBranchFromAccountWithBranch
        )

        setStoreBranch("")

        val newOaReference = if (account.oaReference.isEmpty()) {
            if (switchLoginResponse.oaReference.isNotNullAndEmpty()) {
                switchLoginResponse.oaReference
            } else {
                switchLoginResponse.data?.oaReference
            }
        } else {
            account.oaReference
        }

        updateOaReference(newOaReference)

        setOaStatusAndPendingActions(switchLoginResponse = switchLoginResponse)

        storeConfiguration(switchLoginData = switchLoginResponse.data, accountId = accountId)


        updateAccountHasLoggedInBefore()

        isSwitchingAccount = false
        setAccountStateForCrashes()
    }

    private suspend fun setTradingAccounts(
        loginResponse: WebResponse.LoginResponse,
        email: String,
        password: String
    ) {
        val encodedEmail = Hash.encodeBase64(email)
        val encodedPassword = Hash.encodeBase64(password)

        tradingAccounts.clear()

        val lastBranchFromAccount: String =
            loginResponse.responseData?.branch.emptyOnNull().replace("0", "").ifEmpty { "UK" }
        val preferredLanguage: String =
            loginResponse.responseData?.preferredLanguage.emptyOnNull().ifEmpty { "en" }
        loginResponse.responseData?.tradingAccounts?.forEach { tradingAccount ->
            val isCurrentAccount =
                loginResponse.responseData?.user?.accountId == tradingAccount.accountId
            val isInvestor = loginResponse.responseData?.isInvestor ?: false

            val accountBranch = tradingAccount.branch.emptyOnNull().replace("0","")
            val tradingAccountObj = setupAccountSettings(
                accountId = tradingAccount.accountId,
                isCurrent = isCurrentAccount,
                isInvestor = isInvestor,
                branch = accountBranch,
                lastBranchFromAccountWithBranch = lastBranchFromAccount,
                preferredLanguage = preferredLanguage,
                emailEncoded = encodedEmail,
                passwordEncoded = encodedPassword
            )

            tradingAccount.let {
                tradingAccountObj.update(
                    tradingAccount = it
                )
            }
            tradingAccounts.add(tradingAccountObj)
        }

        if (BuildUtils.isAutomation) {
            if (loginResponse.responseData?.tradingAccounts == null){
                val tradingAccountId = email.toBigDecimalOrZero().toInt()
                val isInvestor = loginResponse.responseData?.isInvestor ?: false
                val accountBranch = loginResponse.responseData?.branch.emptyOnNull().replace("0","").ifEmpty { "UK" }
                val lang = loginResponse.responseData?.preferredLanguage.emptyOnNull().ifEmpty { "en" }

                val tradingAccountObj = setupAccountSettings(
                    accountId = tradingAccountId,
                    isCurrent = true,
                    isInvestor = isInvestor,
                    branch = accountBranch,
                    lastBranchFromAccountWithBranch = accountBranch,
                    preferredLanguage = lang,
                    emailEncoded = encodedEmail,
                    passwordEncoded = encodedPassword
                )

                tradingAccounts.add(tradingAccountObj)
            }
        }

        /**
         * If any trading account is live, clear oa pending actions, set status to APPLICATION_COMPLETED
         * and stop the oa status updates.
         */
        if (tradingAccounts.any { it.isLive}){
            account.oaStatus = OaStatusType.APPLICATION_COMPLETED
            account.oaPendingActions.clear()
            shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
            oaStatusTaskRepeater?.stopUpdates()
        }

        tradingAccounts.forEach { it.lastBranchFromAccountWithBranch = lastBranchFromAccount }


        refreshAccountSettings()
    }

}
