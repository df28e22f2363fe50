/*
 * Declares the data classes that Gson fills from the JSON bodies of the app's web calls, grouped
 * as nested types of one interface that only serves as a namespace. Each property carries a
 * @SerializedName that maps a JSON key, mostly PascalCase, to a Kotlin name that may differ, such
 * as AccountNumber to accountId or UserId to memberId. Retrofit hands parsed bodies to callbacks
 * typed through ApiCallback. Several nullable flags and strings have getters that swap null for a
 * default, so readers get a value even when the JSON holds an explicit null. TradingAccount alone
 * can also be built from a local Account.
 */
package com.garbelix.app.io.web

import com.garbelix.app.io.models.Account
import com.garbelix.app.utils.Currency
import com.google.gson.annotations.SerializedName

import retrofit2.Callback

interface WebResponse {

    /**
     * Adds no members to Retrofit's Callback; it only gives response handlers a named type inside
     * this namespace.
     */
    interface ApiCallback<T> : Callback<T>

    /**
     * Keeps the lowercase status key as raw text; nothing here maps it to a fixed set of values.
     */
    class ForgotPasswordResponse {
        @SerializedName("status")
        val status: String? = null
    }

    class ResetPasswordResponse {
        /**
         * Both properties start as null, so a missing ResponseStatus stays distinguishable from a
         * status of zero.
         */
        @SerializedName("ErrorMessage")
        val errorMessage: String? = null

        @SerializedName("ResponseStatus")
        val status: Int? = null
    }

    /**
     * Open so that a subclass can assign responseData through its protected setter; Gson ignores
     * that visibility and writes the field directly by reflection. It is also reused as the nested
     * LoginResult of LoginWithPAHashResponse.
     */
    open class LoginResponse {
        @SerializedName("ResponseData")
        var responseData: ResponseData? = null
            protected set

        @SerializedName("UserId")
        var memberId: String? = null

        @SerializedName("IsLogged")
        var isLogged: Boolean = false

        @SerializedName("HasNoAccount")
        var hasNoAccount: Boolean = false

        @SerializedName("LoginStatus")
        var loginStatus: Int = 0

        @SerializedName("Errors")
        var errors: Array<String>? = null
    }

    class LoginWithPAHashResponse {
        /**
         * Wraps a LoginResponse one level deeper under the LoginResult key, so callers must
         * null-check loginResult before reaching any login field.
         */
        @SerializedName("LoginResult")
        var loginResult: LoginResponse? = null
    }

    /**
     * The full demo registration result; DemoRegisterShortResponse has the same ErrorMessage,
     * UserId and ResponseStatus keys but no AccountDetails block.
     */
    class DemoRegisterResponse {
        @SerializedName("ErrorMessage")
        var errorMessage: String? = null

        @SerializedName("UserId")
        var memberId: String? = null

        @SerializedName("AccountDetails")
        var accountDetails: AccountDetails? = null

        @SerializedName("ResponseStatus")
        var responseStatus: Int = 0

        inner class AccountDetails {
            @SerializedName("LoginKey")
            var loginKey: String? = null

            @SerializedName("AccountNumber")
            var accountId: Int = 0

            /**
             * The getter turns a stored null, for example from an explicit JSON null, into false,
             * so the flag reads as a plain Boolean despite its nullable type.
             */
            @SerializedName("IsVerified")
            var isVerified: Boolean? = false
                get() = field ?: false
        }
    }

    class DemoRegisterShortResponse {
        @SerializedName("ErrorMessage")
        var errorMessage: String? = null

        @SerializedName("UserId")
        var memberId: String? = null

        @SerializedName("ResponseStatus")
        var responseStatus: Int = 0
    }

    /**
     * Carries the LoginKey and AccountNumber keys flat at the top level rather than nested as in
     * DemoRegisterResponse, plus a lowercase source key unlike the PascalCase keys around it.
     */
    class VerifyDemoAccount {
        @SerializedName("ErrorMessage")
        var errorMessage: String? = null

        @SerializedName("AccountNumber")
        var accountId: Int = 0

        @SerializedName("UserId")
        var memberId: String? = null

        @SerializedName("LoginKey")
        var loginKey: String? = null

        @SerializedName("ResponseStatus")
        var responseStatus: Int = 0

        @SerializedName("source")
        var source: String? = null
    }

    /**
     * OaReference, OaStatus and OaPendingActions appear both here and inside Data with different
     * types: here the status is text and the actions a list of strings, while SwitchLoginData
     * holds them as Int and a list of Int, so the two copies cannot be compared directly.
     */
    class SwitchLoginResponse {
        @SerializedName("Data")
        var data: SwitchLoginData? = null

        @SerializedName("ErrorStatus")
        var errorStatus: Int = 0

        @SerializedName("IsBahamasAccount")
        var isBahamasAccount: Boolean = false

        @SerializedName("Success")
        var isSuccess: Boolean = false

        @SerializedName("OaReference")
        var oaReference: String? = null

        @SerializedName("OaStatus")
        var oaStatus: String? = null

        @SerializedName("OaPendingActions")
        var oaPendingActions: List<String>? = null

        /**
         * Maps the same Ls-prefixed host and adapter keys as ResponseData to the same Kotlin
         * names, so both types expose the connection settings alike.
         */
        inner class SwitchLoginData {
            @SerializedName("LsMarketDataAdapter")
            var marketDataAdapter: String? = null

            @SerializedName("LsMarketDataHost")
            var marketDataHost: String? = null

            @SerializedName("LsMarketDataAdapterSet")
            var marketDataSet: String? = null

            @SerializedName("Branch")
            var branch: String? = null

            @SerializedName("LsTradingAdapter")
            var tradingAdapter: String? = null

            @SerializedName("LsTradingAdapterSet")
            var tradingDataSet: String? = null

            @SerializedName("LsTradingHost")
            var tradingHost: String? = null

            @SerializedName("OaReference")
            var oaReference: String? = null

            @SerializedName("OaStatus")
            var oaStatus: Int = 0

            @SerializedName("OaPendingActions")
            var oaPendingActions: List<Int>? = null
        }
    }

    /**
     * The properties are vals, yet Gson still assigns their fields by reflection; app code can
     * only read them.
     */
    class GetServerInfoResponse {
        @SerializedName("Domain")
        val domain: String? = null

        @SerializedName("Branch")
        val branch: String? = null

        @SerializedName("DefaultCorpUrl")
        val defaultCorpUrl: String? = null

        @SerializedName("DefaultPaUrl")
        val defaultPaUrl: String? = null
    }

    /**
     * Its live account keys start lowercase, unlike most keys here; liveAccount reuses
     * TradingAccount, whose transient isVerified is never filled from this JSON.
     */
    class GetOaStatusResponse {
        @SerializedName("OaStatus")
        var oaStatus: String? = null

        @SerializedName("OaPendingActions")
        var oaPendingActions: List<String>? = null

        @SerializedName("liveAccountNumber")
        var liveAccountId: Int = 0

        @SerializedName("liveAccountPlatform")
        var liveAccountPlatform: String? = null

        @SerializedName("liveAccount")
        var liveAccount: TradingAccount? = null
    }

    class Country {
        /**
         * The "UK" default survives only when the key is absent; an explicit JSON null overwrites
         * it with null.
         */
        @SerializedName("DefaultBranch")
        var defaultBranch: String? = "UK"

        @SerializedName("Blacklisted")
        var isBlacklisted: Boolean = false

        @SerializedName("IsRiskLimited")
        var isRiskLimited: Boolean = false

        @SerializedName("PhoneCode")
        var phoneCode: String? = null

        @SerializedName("Id")
        var countryId: Int? = null

        /**
         * lateinit, so reading it throws UninitializedPropertyAccessException when Gson never set
         * it or stored a JSON null.
         */
        @SerializedName("Name")
        lateinit var countryName: String

        /**
         * When this is null the name getter falls through to countryName, which throws if Name was
         * also missing.
         */
        @SerializedName("TranslatedName")
        var countryTranslatedName: String? = null

        /** Translated name when available, otherwise the original country name. */
        var name: String? = null
            get() = countryTranslatedName ?: countryName
    }

    class GetCompanyBranchResponse {
        @SerializedName("DefaultBranch")
        var defaultBranch: String? = "UK"
    }


    /**
     * Both keys are optional: an absent Percentages leaves null rather than an empty map, and an
     * absent NextUpdate leaves 0.
     */
    class GetSentimentResponse{
        @SerializedName("Percentages")
        var percentages: Map<String, Int>? = null

        @SerializedName("NextUpdate")
        var nextUpdate: Int = 0
    }

    class WinLossPercentage{
        @SerializedName("id")
        val id: Int? = null

        @SerializedName("branch")
        val branch: String? = null

        @SerializedName("domain")
        val domain: String? = null

        @SerializedName("locale")
        val locale: String? = null

        @SerializedName("data")
        val data: WinLossData? = null

        /**
         * The percentage sits one level below the top under data, so readers must go through a
         * nullable WinLossData to reach it.
         */
        inner class WinLossData{
            @SerializedName("percentage")
            val percentage: Double = .0
        }
    }


    class LoginFromWebPlatformResponse {
        @SerializedName("LoginKey")
        var loginKey: String? = null
    }

    /**
     * Has no fields, so Gson skips every key in the body and the object carries nothing beyond the
     * call's completion.
     */
    class PingServerResponse

    /**
     * The login payload: email, branch, streaming host and adapter settings, account-opening
     * status fields, the list of trading accounts and a key.
     */
    class ResponseData {
        @SerializedName("Email")
        var email: String? = null

        /**
         * The getter returns "UK" whenever the stored value is null, matching the initializer in
         * Country and GetCompanyBranchResponse; unlike those, this fallback also covers an
         * explicit JSON null.
         */
        @SerializedName("Branch")
        var branch: String? = null
            get() = field ?: "UK"

        @SerializedName("User")
        var user: User? = null

        @SerializedName("LsMarketDataHost")
        var marketDataHost: String? = null

        @SerializedName("LsMarketDataAdapter")
        var marketDataAdapter: String? = null

        @SerializedName("LsMarketDataAdapterSet")
        var marketDataSet: String? = null

        @SerializedName("LsTradingHost")
        var tradingHost: String? = null

        @SerializedName("LsTradingAdapter")
        var tradingAdapter: String? = null

        @SerializedName("LsTradingAdapterSet")
        var tradingDataSet: String? = null

        @SerializedName("MaxClicks")
        var maxClicks: Int = 0

        @SerializedName("OaStatus")
        var oaStatus: String? = null

        @SerializedName("OaReference")
        var oaReference: String? = null

        @SerializedName("OaPendingActions")
        var oaPendingActions: List<String>? = null

        @SerializedName("TradingAccounts")
        var tradingAccounts: List<TradingAccount>? = null

        @SerializedName("IsVerified")
        var isVerified: Boolean? = false
            get() = field ?: false

        @SerializedName("IsInvestor")
        var isInvestor: Boolean? = false
            get() = field ?: false

        /**
         * The getter never returns null, so an absent language and an explicitly empty one read
         * the same to callers.
         */
        @SerializedName("PreferredLanguage")
        var preferredLanguage: String? = null
            get() = field ?: ""

        @SerializedName("Key")
        var key: String? = null
    }

    class SendToLoggerResponse {
        @SerializedName("message")
        val message: String? = null
    }

    /**
     * Same single authenticationToken key as RefreshLoggerTokenResponse; the two types differ only
     * by name.
     */
    class AuthenticateToLoggerResponse {

        @SerializedName("authenticationToken")
        val authenticationToken: String? = null
    }

    class RefreshLoggerTokenResponse {

        @SerializedName("authenticationToken")
        val authenticationToken: String? = null
    }

    /**
     * Platform is text here, while TradingAccount.platform is an Int under the same JSON key.
     */
    class User {
        @SerializedName("AccountNumber")
        var accountId: Int = 0

        @SerializedName("Platform")
        var platform: String? = null
    }

    /**
     * Has no no-arg constructor, so Gson, unless an instance creator is registered, allocates it
     * without running the property initializers. Keys missing from the JSON then leave JVM
     * defaults: currencyText becomes null instead of its initializer, and the Boolean? getters
     * turn their null into false.
     */
    class TradingAccount {
        @SerializedName("AccountNumber")
        var accountId: Int = 0

        @SerializedName("IsDemoAccount")
        var isDemoAccount: Boolean? = false
            get() = field ?: false

        @SerializedName("ExpirationTimestamp")
        var demoExpirationDate: Long = 0

        /**
         * A numeric code; currencyText carries the text form, but the Account constructor sets
         * only this number.
         */
        @SerializedName("Currency")
        var currency: Int = 0

        @SerializedName("CurrencyText")
        var currencyText: String? = ""

        @SerializedName("DateCreated")
        var dateCreated: String? = null

        @SerializedName("GroupName")
        var groupName: String? = null

        @SerializedName("Leverage")
        var leverage: Int = 0

        @SerializedName("Platform")
        var platform: Int = 0

        @SerializedName("UserName")
        var username: String? = null

        @SerializedName("Balance")
        var balance: Double = 0.0

        @SerializedName("Equity")
        var equity: Double = 0.0

        @SerializedName("IsDynamicPortfolioSwap")
        var isDPS: Boolean? = false
            get() = field ?: false

        @Transient
        var isVerified: Boolean? = false
            get() = field ?: false

        @SerializedName("Branch")
        var branch: String? = null

        /**
         * Builds an entry from a local Account, copying the fields one to one apart from three
         * conversions: the deposit currency text to an Int code, and balance and equity to Double.
         * currencyText keeps its initializer.
         */
        constructor(acc: Account) {
            accountId = acc.accountId
            // fromString and toInt turn the Account's currency text into the Int code that the
            // Currency JSON key uses.
            currency = Currency.CurrencyType.fromString(acc.depositCurrency).toInt()
            dateCreated = acc.dateCreated
            groupName = acc.groupName
            isDemoAccount = acc.isDemo
            demoExpirationDate = acc.demoExpirationDate
            leverage = acc.leverage
            platform = acc.platformId
            username = acc.name
            balance = acc.balance.toDouble()
            // Requires a non-null equity, because the !! throws NullPointerException otherwise;
            // balance on the line above is converted without that check.
            equity = acc.equity!!.toDouble()
            isVerified = acc.isVerified
            isDPS = acc.isDPS
            branch = acc.branch
        }
    }

    /**
     * Holds a symbol's chart points as timestamp and Int price pairs, with digits carried
     * alongside; no conversion between price and digits happens in this class.
     */
    class MicroChart {
        @SerializedName("symbol")
        val symbolId: String? = null

        @SerializedName("digits")
        val digits: Int = 0

        @SerializedName("chartPoints")
        val chartPoints: List<ChartPoint>? = null

        inner class ChartPoint {
            @SerializedName("timestamp")
            val timestamp: Long = 0

            @SerializedName("price")
            val price: Int = 0
        }
    }

    /**
     * The JSON key tradingSession is singular although it holds a list; each entry gives a day of
     * week plus start and end hour and minute as separate Ints.
     */
    class SymbolTradingSession {
        @SerializedName("symbolId")
        val symbolId: String? = null

        @SerializedName("tradingSession")
        val tradingSessions: List<TradingSession>? = null

        inner class TradingSession {
            @SerializedName("dayOfWeek")
            val dayOfWeek: Int = 0

            @SerializedName("startHour")
            val startHour: Int = 0

            @SerializedName("startMinute")
            val startMinute: Int = 0

            @SerializedName("endHour")
            val endHour: Int = 0

            @SerializedName("endMinute")
            val endMinute: Int = 0
        }
    }

    class Symbol {
        @SerializedName("symbolId")
        val symbolId: String? = null

        @SerializedName("description")
        val description: String? = null

        @SerializedName("tradeType")
        val tradeType: String? = null

        @SerializedName("categoryType")
        val categoryType: String? = null

        @SerializedName("priceUnitType")
        val priceUnitType: String? = null
        
        @SerializedName("baseCurrencyIsoCode")
        val baseCurrencyIsoCode: String? = null

        @SerializedName("profitCurrencyIsoCode")
        val profitCurrencyIsoCode: String? = null

        @SerializedName("contractSizeDenominator")
        val contractSizeDenominator: Int = 0

        @SerializedName("contractSize")
        val contractSize: Int = 0

        @SerializedName("digits")
        val digits: Int = 0

        @SerializedName("tickSize")
        val tickSize: Double = 0.0

        @SerializedName("tickPrice")
        val tickPrice: Double = 0.0

        @SerializedName("tickSizeMultiplier")
        val tickSizeMultiplier: Int = 0

        @SerializedName("lastBid")
        val lastBid: Int = 0

        @SerializedName("lastAsk")
        val lastAsk: Int = 0

        @SerializedName("swapType")
        val swapType: String? = null

        @SerializedName("marginType")
        val marginType: String? = null

        @SerializedName("minLots")
        val minLots: Double = 0.0

        @SerializedName("maxLots")
        val maxLots: Double = 0.0

        @SerializedName("step")
        val step: Double = 0.0

        @SerializedName("displayName")
        val displayName: String? = null

        @SerializedName("symbolGroupId")
        val symbolGroupId: Int = 0

        @SerializedName("iconName")
        val iconName: String? = null

        @SerializedName("startingDate")
        val startingDate: Long = 0

        @SerializedName("expirationDate")
        val expirationDate: Long = 0

        @SerializedName("lastDayLowPrice")
        val lastDayLowPrice: Int = 0

        @SerializedName("lastDayHighPrice")
        val lastDayHighPrice: Int = 0

        @SerializedName("previousDayClosePrice")
        val previousDayClosePrice: Int = 0

        @SerializedName("lastDayOpenPrice")
        val lastDayOpenPrice: Int = 0

        @SerializedName("level2Threshold")
        val level2Threshold: Double = 0.0

        @SerializedName("trailingStopMaxRange")
        val trailingStopMaxRange: Double = 0.0

        /**
         * This initializer holds only when the key is absent from the JSON, because Symbol has a
         * no-arg constructor; a present value, including 0, overwrites it.
         */
        @SerializedName("sentiment")
        val sentiment: Double = 30.0
    }
}
