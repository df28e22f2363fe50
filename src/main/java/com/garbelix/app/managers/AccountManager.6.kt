package com.garbelix.app.managers

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.R
import com.garbelix.app.constants.AccountDataState
import com.garbelix.app.constants.AccountWebDataState
import com.garbelix.app.constants.OaPendingActionType
import com.garbelix.app.constants.OaStatusType
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.models.Account
import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.utils.Language
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.TaskRepeater
import java.util.concurrent.CopyOnWriteArrayList

class AccountManager : BaseManager() {

    var hasAccountChangesToSaveInCache = false
        private set

    private var isSwitchingAccount = false
    private var oaStatusTaskRepeater: TaskRepeater? = null
    private var shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
    private var accountDataState = AccountDataState.NOT_SET
    private var accountWebDataState = AccountWebDataState.NOT_SET
    /**
     * Copy-on-write lets readers iterate while another thread replaces the list, without a
     * ConcurrentModificationException.
     */
    private val tradingAccounts: MutableList<Account> = CopyOnWriteArrayList()

    fun getBranch(): String {
        // Before Login
        var branch = ""

        // This runs before any preference is read, so a first launch on a phone with a Brazilian
        // region always gets "BR", even if stale branch preferences exist.
        if(isBrazilWhenNoAccounts()){
            branch = "BR"
            return branch
        }

        // Preference Values
        val branchPrefLastAccount = sharedPreferencesManager.getString("account_branch", "")!!
        val branchPrefLastStore = sharedPreferencesManager.getString("store_branch", "")!!
        val branchPrefCountry = sharedPreferencesManager.getString("country_branch", "")!!

        if (isLoggedIn) {
            // Logged In
            if (branchPrefLastAccount.isNotNullAndEmpty()) {
                branch = branchPrefLastAccount
            } else if (account.accountId != 0) {
                branch = account.branch
            }

        } else {
            // Non Logged In
            if (branchPrefCountry.isNotNullAndEmpty()) {
                branch = branchPrefCountry
            }

            // In the logged-out branch, later checks overwrite earlier ones, so the precedence is
            // store branch, then last account branch, then country branch.
            if (branchPrefLastAccount.isNotNullAndEmpty()) {
                branch = branchPrefLastAccount
            }

            if (branchPrefLastStore.isNotNullAndEmpty()) {
                branch = branchPrefLastStore
            }
        }

        // IF Empty of not valid branch return default
        if (branch.isEmpty() || (!(branch.equals("LU", true) ||
                        branch.equals("BH", true) ||
                        branch.equals("UK", true) ||
                        branch.equals("BR", true) ||
                        branch.equals("PT", true) ||
                        branch.equals("MU", true)))) {
            branch = "UK"
        }

        return branch
    }

    fun isBahamas(): Boolean {
        return getBranch().equals("BH", true)
    }

    fun isUnitedKingdom(): Boolean {
        return getBranch().equals("UK", true)
    }

    fun isLuxembourg(): Boolean {
        return getBranch().equals("LU", true)
    }

    fun isMauritius(): Boolean {
        return getBranch().equals("MU", true)
    }

    private fun isBrazilWhenNoAccounts(): Boolean {
        return (!applicationSettingsManager.hasLoggedInAtLeastOnce() // Before login
                && Language.isBrazilFromPhoneCountryRegion()) // Phone region is Brazil
    }

    fun isBrazil(withNoAccounts: Boolean = false): Boolean {
        return if(withNoAccounts){
            isBrazilWhenNoAccounts() || getBranch().equals("BR", true)
        } else {
            getBranch().equals("BR", true)
        }
    }

    fun isPortugal(): Boolean {
        return getBranch().equals("PT", true)
    }

    fun setStoreBranch(storeBranch: String?) {
        // A null value stores "", which makes getBranch skip the store branch entirely.
        sharedPreferencesManager.putString("store_branch", storeBranch ?: "")
    }

    fun setAccountBranch(tradingAccountBranch: String?, lastBranchFromAccountWithBranch: String?) {
        // If both arguments are null or empty, the stored account branch is left unchanged rather
        // than cleared.
        if (tradingAccountBranch.isNotNullAndEmpty()) {
            sharedPreferencesManager.putString("account_branch", tradingAccountBranch ?: "")
        } else if (lastBranchFromAccountWithBranch.isNotNullAndEmpty()) {
            sharedPreferencesManager.putString("account_branch", lastBranchFromAccountWithBranch ?: "")
        }
    }

    fun setCountryBranch(countryBranch: String?) {
        // Null or empty input keeps the previous country branch.
        if (countryBranch.isNotNullAndEmpty()) {
            sharedPreferencesManager.putString("country_branch", countryBranch ?: "")
        }
    }

    /**
     * The default reads account.branch at call time. Any branch not listed below, including an
     * empty one, maps to the demo accounts text.
     */
    fun getAccountBranchMapped(branch: String = account.branch, isSwitchAccount: Boolean): String {
        if (branch.equals("BR", true)) {
            return if (isSwitchAccount) {
                ResourcesProvider.getString(R.string.text_live_accounts_brazil)
            } else {
                ResourcesProvider.getString(R.string.text_garbelix_brazil)
            }
        }
        if (branch.equals("UK", true) ||
            branch.equals("LU", true) ||
            branch.equals("BH", true) ||
            branch.equals("PT", true)) {
            return if (isSwitchAccount) {
                ResourcesProvider.getString(R.string.text_live_accounts_corp)
            } else {
                ResourcesProvider.getString(R.string.text_garbelix_corp)
            }
        }
        if (branch.equals("MU", true)) {
            return if (isSwitchAccount) {
                ResourcesProvider.getString(R.string.text_live_accounts_markets)
            } else {
                ResourcesProvider.getString(R.string.text_garbelix_markets)
            }
        }
        return ResourcesProvider.getString(R.string.text_demo_accounts)
    }

    fun isNettingOrBrazilHedgingNettingAccount(): Boolean {
        // Every Brazil-branch account counts here, whatever its account mode.
        return account.accountMode == ATPlatformMessages.AccountModeProto.NETTING || isBrazil()
    }

    suspend fun clear(withDataState: Boolean) {
        shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
        // Periodic OA status checks are stopped before the account data is cleared, so a pending
        // tick cannot act on a half-cleared state.
        oaStatusTaskRepeater?.stopUpdates()
        cleanLoggedInDetails(true)
        tradingAccounts.clear()
        isSwitchingAccount = false
        // Without the flag, the data states survive, so a caller can keep load progress across a
        // reset.
        if (withDataState) {
            accountDataState = AccountDataState.NOT_SET
            accountWebDataState = AccountWebDataState.NOT_SET
        }
    }

    suspend fun clearSwitchAccount() {
        cleanLoggedInDetails(true)
    }

    // Sources are applied in order, so the explicit oaStatus / oaPendingActions arguments win
    fun setOaStatusAndPendingActions(
        oaStatus: String? = null,
        oaPendingActions: List<String?>? = null,
        loginResponse: WebResponse.LoginResponse? = null,
        switchLoginResponse: WebResponse.SwitchLoginResponse? = null,
        liveAccount: WebResponse.TradingAccount? = null,
        liveAccountId: Int = 0,
        skipRefresh: Boolean = false
    ) {
        // The list is rebuilt from scratch on every call. Sources are appended in order, so an
        // action reported by two sources appears twice.
        account.oaPendingActions.clear()

        // An unrecognised status string maps to null and leaves the previous oaStatus in place.
        // The list is still cleared.
        loginResponse?.responseData?.oaStatus?.let { status ->
            OaStatusType.fromString(status)?.let { account.oaStatus = it }
        }
        loginResponse?.responseData?.oaPendingActions?.forEach { action ->
            if (action != null) {
                OaPendingActionType.fromString(action)?.let { account.oaPendingActions.add(it) }
            }
        }

        switchLoginResponse?.oaStatus?.let { status ->
            OaStatusType.fromString(status)?.let { account.oaStatus = it }
        }
        switchLoginResponse?.oaPendingActions?.forEach { action ->
            if (action.isNotNullAndEmpty()) {
                OaPendingActionType.fromString(action!!)?.let { account.oaPendingActions.add(it) }
            }
        }

        switchLoginResponse?.data?.let { data ->
            OaStatusType.fromInt(data.oaStatus)?.let { account.oaStatus = it }
        }
        switchLoginResponse?.data?.oaPendingActions?.forEach { action ->
            if (action != null) {
                OaPendingActionType.fromInt(action)?.let { account.oaPendingActions.add(it) }
            }
        }

        oaStatus?.let { status ->
            OaStatusType.fromString(status)?.let { account.oaStatus = it }
        }
        oaPendingActions?.forEach { action ->
            if (action != null) {
                OaPendingActionType.fromString(action)?.let { account.oaPendingActions.add(it) }
            }
        }

        // This is derived only after every source is applied. With no source given, the list is
        // empty and the account counts as verified.
        account.isVerified = !account.oaPendingActions.contains(OaPendingActionType.VERIFY_EMAIL)
        if (account.oaStatus == OaStatusType.APPLICATION_COMPLETED) {
            clearLoggedOutOaReference()
        }
        if (!skipRefresh) {
            getTradingAccountsIfOaStatusChangedToCompleted(account.oaStatus, liveAccount)
        }
        // This is set on every call, even when nothing changed.
        hasAccountChangesToSaveInCache = true
    }

    fun storeConfiguration(
        responseDataConfiguration: WebResponse.ResponseData? = null,
        switchLoginConfiguration: WebResponse.SwitchLoginResponse.SwitchLoginData? = null,
        accountId: Int = 0
    ) {
        if (responseDataConfiguration != null) {
            // Each !! throws on a missing field. Keys written before that point stay saved.
            sharedPreferencesManager.putInt("account_id", responseDataConfiguration.user!!.accountId)
            sharedPreferencesManager.putInt("pn_account_id", responseDataConfiguration.user!!.accountId)
            sharedPreferencesManager.putBoolean("pn_logged_out", false)
            sharedPreferencesManager.putString("Key", responseDataConfiguration.key!!)
            sharedPreferencesManager.putString("MarketDataHost", responseDataConfiguration.marketDataHost!!)
            sharedPreferencesManager.putString("MarketDataAdapter", responseDataConfiguration.marketDataAdapter!!)
            sharedPreferencesManager.putString("MarketDataAdapterSet", responseDataConfiguration.marketDataSet!!)
            sharedPreferencesManager.putString("TradingDataHost", responseDataConfiguration.tradingHost!!)
            sharedPreferencesManager.putString("TradingDataAdapter", responseDataConfiguration.tradingAdapter!!)
            sharedPreferencesManager.putString("TradingDataAdapterSet", responseDataConfiguration.tradingDataSet!!)
        }

        // When both configurations are passed, this block runs second and its hosts overwrite the
        // first. The switch path never writes "Key", so the previously stored key stays.
        if (switchLoginConfiguration != null) {
            sharedPreferencesManager.putInt("account_id", accountId)
            sharedPreferencesManager.putInt("pn_account_id", accountId)
            sharedPreferencesManager.putBoolean("pn_logged_out", false)
            sharedPreferencesManager.putString("MarketDataHost", switchLoginConfiguration.marketDataHost!!)
            sharedPreferencesManager.putString("MarketDataAdapter", switchLoginConfiguration.marketDataAdapter!!)
            sharedPreferencesManager.putString("MarketDataAdapterSet", switchLoginConfiguration.marketDataSet!!)
            sharedPreferencesManager.putString("TradingDataHost", switchLoginConfiguration.tradingHost!!)
            sharedPreferencesManager.putString("TradingDataAdapter", switchLoginConfiguration.tradingAdapter!!)
            sharedPreferencesManager.putString("TradingDataAdapterSet", switchLoginConfiguration.tradingDataSet!!)
        }
    }
}
