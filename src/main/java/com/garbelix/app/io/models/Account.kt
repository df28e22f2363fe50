/*
 * Account holds one trading account's state from three sources: persisted AccountSettings (its
 * superclass and one constructor), the web TradingAccount response (a constructor and update) and
 * the ATP AccountProto (the other update). The derived properties (trade settings type, warning
 * level, portfolio profit and loss, margin call and stop out levels) are recomputed from the
 * stored fields on every read, so they follow whichever source wrote last. The AccountProto passed
 * to update is kept, and getAccountCurrency and accountMode read it, so they give server values
 * only after that update has run. setFakeLiveAccount copies another Account into this one and
 * marks it as a verified live account with a completed OA status.
 */
package com.garbelix.app.io.models

import atplatform.idl.ATPlatformMessages.AccountModeProto
import atplatform.idl.ATPlatformMessages.AccountProto
import atplatform.idl.ATPlatformMessages.PortfolioProto
import com.garbelix.app.constants.AccountWarningType
import com.garbelix.app.constants.OaPendingActionType
import com.garbelix.app.constants.OaStatusType
import com.garbelix.app.constants.TradeSettingsType
import com.garbelix.app.io.db.account.AccountSettings
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.emptyOnNull
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.web.WebResponse.TradingAccount
import com.garbelix.app.utils.Currency
import java.math.BigDecimal
import java.util.Locale

/**
 * The AccountSettings, TradingAccount and ATP account API type Account model
 */
class Account : AccountSettings {

    //region attributes

    var isDemo = true
    var isVerified = false

    var leverage = 0

    var name: String? = null
    var platformId = 0
    var dateCreated: String? = null
    var groupName: String? = null
    /**
     * None of the constructors or update methods here assign this, so it keeps this zone ID unless
     * it is set from outside the class.
     */
    var serverTimeZoneOffset = "Europe/Amsterdam"

    /**
     * True when no accountId is set.
     */
    val isEmpty: Boolean
        get() = accountId == 0

    val isLive: Boolean
        get() = !isDemo

    var tradeSettings: String? = null
    var isDPS = false

    //endregion

    //region ATP APIs
    var isInvestor = false
    var isTradeEnabled = false
    var isEnabled = false
    var isCurrent = false

    var isTradingEnabledOnlyThroughZenviaChat = false

    var isClosed = false

    var demoExpirationDate = 0L

    //region OA

    var oaStatus = OaStatusType.UNKNOWN
    var oaPendingActions = mutableListOf<OaPendingActionType>()

    /**
     * Either condition alone is enough: an empty oaReference or an UNKNOWN status makes this true.
     */
    val isBeforeOaAccount: Boolean
        get() = oaReference.isEmpty() || oaStatus == OaStatusType.UNKNOWN

    /**
     * The getter reads the id of portfolioProto when one is set, otherwise the stored field value,
     * which starts at 0.
     */
    var openPortfolioId = 0L
        private set
        get() = portfolioProto?.id ?: field

    //endregion

    var portfolioUnrealizedProfitAndLoss = BigDecimal.ZERO
    var portfolioProto: PortfolioProto? = null

    /**
     * Get portfolio profit and loss
     */
    val portfolioProfitAndLoss: BigDecimal
        get() {
            // BigDecimal.add returns a new value, so each result is reassigned; for example, 12.50
            // unrealized plus -2.00 profitAndLoss gives 10.50.
            var totalProfitAndLoss = BigDecimal.ZERO
            totalProfitAndLoss = totalProfitAndLoss.add(portfolioUnrealizedProfitAndLoss)
            totalProfitAndLoss = totalProfitAndLoss.add(profitAndLoss)
            return totalProfitAndLoss
        }

    /**
     * Only this starting value goes through scaleToPnl; the other amounts start as plain
     * BigDecimal.ZERO.
     */
    var profitAndLoss = BigDecimal.ZERO.scaleToPnl()
    var balance = BigDecimal.ZERO
    /**
     * equity and freeMargin are nullable, and accountWarningType null-checks both before comparing
     * them.
     */
    var equity: BigDecimal? = BigDecimal.ZERO
    var freeMargin: BigDecimal? = BigDecimal.ZERO
    var marginLevel = BigDecimal.ZERO
    var credit = BigDecimal.ZERO
    var margin = BigDecimal.ZERO
    var swap = BigDecimal.ZERO
    var commissions = BigDecimal.ZERO

    /**
     * This is derived from tradeSettings on each read, not from the value stored by
     * setFakeLiveAccount.
     */
    var isSBAccount = false
        get() = tradeSettingsType == TradeSettingsType.SPREAD_BETTING

    /**
     * The match is case-insensitive. A null or empty tradeSettings gives NO_SETTINGS with pro UK
     * off. Otherwise "spreadbetting" selects SPREAD_BETTING and anything else GENERAL, and
     * "_pro_uk" turns the pro flag on; for example, "SpreadBetting_PRO_UK" gives SPREAD_BETTING
     * with pro UK set.
     */
    val tradeSettingsType: TradeSettingsType
        get() {
            if (tradeSettings.isNotNullAndEmpty()) {
                val isProUk = tradeSettings!!.lowercase(Locale.getDefault()).contains("_pro_uk")
                if (tradeSettings!!.lowercase(Locale.getDefault()).contains("spreadbetting"))
                    return TradeSettingsType.SPREAD_BETTING.setProUk(isProUk)
                return TradeSettingsType.GENERAL.setProUk(isProUk)
            }
            return TradeSettingsType.NO_SETTINGS.setProUk(false)
        }

    /**
     * True for pro UK trade settings, which are not held to the retail stop loss rules.
     */
    fun isEligibleForSlBypass(): Boolean = tradeSettingsType.isProUK

    /**
     * Stays "USD" until a constructor or update writes a currency.
     */
    var depositCurrency = "USD"

    /**
     * The currency of the last ATP account proto, or null before one has been received.
     */
    fun getAccountCurrency(): String? = accountProto?.currencyIsoCode

    /**
     * The getter turns a null field into an empty string.
     */
    var branch = String.EMPTY
        get() = field.emptyOnNull()
    /**
     * An empty value reads back as "UK".
     */
    var lastBranchFromAccountWithBranch = "UK"
        get() = field.ifEmpty { "UK" }

    var preferredLanguage = ""
        get() = field.ifEmpty { "" }
    var countryISOCode = ""

    // A level of zero means the server sent none, so the default levels apply
    var marginCallLevel: BigDecimal = BigDecimal.ZERO
        get() = if (field == BigDecimal.ZERO) BigDecimal.valueOf(50L) else field
        /**
         * Only update(AccountProto) and setFakeLiveAccount assign this. For example, a stored 0
         * reads as 50 and a stored 80 reads as 80.
         */
        private set
    var stopOutLevel: BigDecimal = BigDecimal.ZERO
        get() = if (field == BigDecimal.ZERO) BigDecimal.valueOf(30L) else field
        private set

    /**
     * Kept from the last update(AccountProto) call so that getAccountCurrency and accountMode can
     * read it later.
     */
    private var accountProto: AccountProto? = null

    var lastPortfolioProto: PortfolioProto? = null
    var closedDate = 0L
    var deletedDate = 0L
//endregion

    val depositCurrencySymbol: String
        get() = Currency.CurrencyType.fromString(depositCurrency).toSymbol()

    /**
     * Account warning type, according to stopOut and margin calls values
     */
    val accountWarningType: AccountWarningType
        get() {
            // With the default levels (stop out 30, margin call 50): a margin level of 25 gives
            // RED; 40 falls between the levels and gives ORANGE; 120 gives NO_WARNING unless
            // freeMargin is negative, which gives ORANGE.
            var type = AccountWarningType.NO_WARNING

            // A zero margin level with null or non-negative equity returns early. A zero level
            // with negative equity, such as -5, goes on and reaches RED below, because 30 >= 0.
            if (marginLevel.compareTo(BigDecimal.ZERO) == 0 && (equity == null || equity!!.compareTo(BigDecimal.ZERO) >= 0))
                return AccountWarningType.NO_WARNING

            if (stopOutLevel.compareTo(marginLevel) >= 0) {
                type = AccountWarningType.RED_WARNING
                // RED is flagged critical only when equity is known and below zero.
                type.isCritical = equity != null && equity!!.compareTo(BigDecimal.ZERO) < 0
            } else if (marginCallLevel.compareTo(marginLevel) < 0) {
                // Above the margin call level, only a negative freeMargin warns. A zero or null
                // freeMargin falls to NO_WARNING.
                type = if ((freeMargin != null) && (freeMargin!! < BigDecimal.ZERO)) {
                    AccountWarningType.ORANGE_WARNING
                } else if ((freeMargin != null) && freeMargin!! <= BigDecimal.ZERO) {
                    AccountWarningType.NO_WARNING
                } else {
                    AccountWarningType.NO_WARNING
                }
            } else {
                // This is reached when the margin level is above the stop out level but at or
                // below the margin call level.
                type = AccountWarningType.ORANGE_WARNING
            }
            return type
        }

    //region set first values from web response(TradingAccount model)

    constructor(tradingAccount: TradingAccount) : this() {
        // The constructor copies the web response field by field, including branch, which
        // update(TradingAccount) does not copy.
        accountId = tradingAccount.accountId

        // The numeric currency code is tried first; if it maps to an empty string, the currency
        // text is used instead.
        depositCurrency = Currency.CurrencyType.fromInt(tradingAccount.currency)
            .toString()
        if (depositCurrency.isEmpty())
            depositCurrency = Currency.CurrencyType.fromString(tradingAccount.currencyText).toString()

        // The !! throws a NullPointerException when the response leaves these flags null, so a
        // response without them cannot build an Account.
        isDemo = tradingAccount.isDemoAccount!!
        isVerified = tradingAccount.isVerified!!
        leverage = tradingAccount.leverage
        name = tradingAccount.username
        // Building from the printed string keeps the decimal digits as shown, rather than the
        // binary expansion a floating value would give.
        balance = BigDecimal(tradingAccount.balance.toString())
        equity = BigDecimal(tradingAccount.equity.toString())
        platformId = tradingAccount.platform
        dateCreated = tradingAccount.dateCreated
        groupName = tradingAccount.groupName
        isDPS = tradingAccount.isDPS!!
        demoExpirationDate = tradingAccount.demoExpirationDate
        // Every "0" character is removed, so for example "A0B" becomes "AB".
        branch = tradingAccount.branch.emptyOnNull().replace("0", "")
    }

    //endregion

    constructor()

    /**
     * Only the persisted settings are copied; the server fields keep their defaults until one of
     * the update methods runs.
     */
    constructor(accountSettings: AccountSettings) : this() {
        id = accountSettings.id
        accountId = accountSettings.accountId
        email = accountSettings.email
        password = accountSettings.password
        isLastLoggedIn = accountSettings.isLastLoggedIn
        isLoggedOut = accountSettings.isLoggedOut
        isTradeConfirmationEnabled = accountSettings.isTradeConfirmationEnabled
        isProgressiveTrailingStopEnabled = accountSettings.isProgressiveTrailingStopEnabled
        isPullbackEntryEnabled = accountSettings.isPullbackEntryEnabled
        useBiometricAuthentication = accountSettings.useBiometricAuthentication
        orderDataInputType = accountSettings.orderDataInputType
        orderDataVolumeInputType = accountSettings.orderDataVolumeInputType
        lastTimeAskedToOpenRealAccount = accountSettings.lastTimeAskedToOpenRealAccount
    }

    //region update values from web responses

    fun update(tradingAccount: TradingAccount?): AccountSettings {
        // A null response leaves the account unchanged. The method returns this in both cases, so
        // calls can be chained.
        if (tradingAccount != null) {
            accountId = tradingAccount.accountId

            depositCurrency = Currency.CurrencyType.fromInt(tradingAccount.currency)
                .toString()
            if (depositCurrency.isEmpty())
                depositCurrency = Currency.CurrencyType.fromString(tradingAccount.currencyText).toString()

            isDemo = tradingAccount.isDemoAccount!!
            isVerified = tradingAccount.isVerified!!
            leverage = tradingAccount.leverage
            name = tradingAccount.username
            balance = BigDecimal(tradingAccount.balance.toString())
            equity = BigDecimal(tradingAccount.equity.toString())
            platformId = tradingAccount.platform
            dateCreated = tradingAccount.dateCreated
            groupName = tradingAccount.groupName
            isDPS = tradingAccount.isDPS!!
            demoExpirationDate = tradingAccount.demoExpirationDate
        }
        return this
    }

    /**
     * Update the account with the values of the ATP account proto
     * @param accountProto
     */
    fun update(accountProto: AccountProto, withBalanceValues: Boolean = true): AccountSettings {
        // Stored before the fields are copied, so getAccountCurrency and accountMode reflect this
        // proto from now on.
        this.accountProto = accountProto

        this.name = accountProto.customerName
        this.depositCurrency = accountProto.currencyIsoCode
        this.leverage = accountProto.leverageMultiplier
        isEnabled = accountProto.isEnabled
        isTradeEnabled = accountProto.isTradeEnabled
        tradeSettings = accountProto.tradeSettingsSet
        // A zero from the server is stored as it is, and the getters then substitute the default
        // levels.
        marginCallLevel = accountProto.marginCallLevel.toBigDecimal()
        stopOutLevel = accountProto.stopOutLevel.toBigDecimal()
        isDPS = accountProto.isDynamicPortfolioSwap
        portfolioUnrealizedProfitAndLoss = BigDecimal(accountProto.portfolioUnrealizedProfit.toString())
        isClosed = accountProto.isClosed
        closedDate = accountProto.closedDate
        deletedDate = accountProto.deletedDate
        countryISOCode = accountProto.countryIsoCode

        // With withBalanceValues false, margin, balance and equity keep the values from the
        // earlier source, while the other fields still update.
        if (withBalanceValues) {
            margin = BigDecimal(accountProto.margin.toString())
            balance = BigDecimal(accountProto.balance.toString())
            equity = BigDecimal(accountProto.equity.toString())
        }

        return this
    }

    /**
     * These values are used for the fake live account. In this case we copy the same values that the given account has.
     *
     * @param account
     */
    fun setFakeLiveAccount(account: Account, liveAccountId: Int) {
        // The row id comes from liveAccountId, while accountId is taken from the source account.
        id = liveAccountId
        accountId = account.accountId
        email = account.email
        password = account.password
        isLastLoggedIn = account.isLastLoggedIn
        isLoggedOut = account.isLoggedOut
        isTradeConfirmationEnabled = account.isTradeConfirmationEnabled
        isProgressiveTrailingStopEnabled = account.isProgressiveTrailingStopEnabled
        isPullbackEntryEnabled = account.isPullbackEntryEnabled
        useBiometricAuthentication = account.useBiometricAuthentication
        orderDataInputType = account.orderDataInputType
        orderDataVolumeInputType = account.orderDataVolumeInputType
        lastTimeAskedToOpenRealAccount = account.lastTimeAskedToOpenRealAccount

        depositCurrency = account.depositCurrency
        // These are set to fixed values rather than copied, so the copy reads as live (isLive
        // true) and verified whatever the source was.
        isDemo = false
        isVerified = true
        leverage = account.leverage
        name = account.name
        platformId = account.platformId
        dateCreated = account.dateCreated
        groupName = account.groupName
        isDPS = account.isDPS

        isInvestor = account.isInvestor
        isTradeEnabled = account.isTradeEnabled
        isEnabled = account.isEnabled
        marginCallLevel = account.marginCallLevel
        stopOutLevel = account.stopOutLevel
        preferredLanguage = account.preferredLanguage
        depositCurrency = account.depositCurrency
        branch = account.branch
        lastBranchFromAccountWithBranch = account.lastBranchFromAccountWithBranch
        countryISOCode = account.countryISOCode
        // tradeSettings is not copied, so isSBAccount on this object still reads its own
        // tradeSettings.
        isSBAccount = account.isSBAccount

        // With the status set and the pending actions cleared, isBeforeOaAccount now depends only
        // on oaReference, which is not copied here.
        oaStatus = OaStatusType.APPLICATION_COMPLETED
        oaPendingActions.clear()
    }

    /**
     * Get mode of accountProto
     *
     * @return the accountProto mode
     */
    val accountMode: AccountModeProto get() {
        // Before any AccountProto has been received, the mode reads as HEDGING.
        return accountProto?.accountMode ?: AccountModeProto.HEDGING
    }
//endregion
}
