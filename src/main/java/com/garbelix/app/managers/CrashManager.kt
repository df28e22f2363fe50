/*
 * Records diagnostic context in Firebase Crashlytics: a formatted log block, a user id built from
 * the current account, and custom keys that describe account, order and application state.
 * sendCrashLogAndThrowException ties these together. It logs first, and only when an exception is
 * passed does it fill in the user id and state and then rethrow that exception. The account and
 * order managers are looked up lazily through a Hilt entry point. lastNavigateToScreen is kept
 * between calls so that the application-state snapshot can report it. The clear methods overwrite
 * the same Crashlytics fields with a logged-out marker or empty strings, so values from the
 * previous account are not reported afterwards.
 */
package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.ui.logged_in.dialogs.market_view_selection.MarketsViewType
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.Language
import com.garbelix.app.utils.Memory
import com.google.firebase.crashlytics.FirebaseCrashlytics

import dagger.hilt.android.EntryPointAccessors

class CrashManager : BaseManager() {
    /**
     * The entry point is resolved on first access, so ActivTraderApplication.instance must already
     * be set by the time any method here reads the account.
     */
    val accountManager: AccountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.CrashManagerEntryPoint::class.java
        ).accountManager
    }
    /**
     * This is read only inside the try block of setCurrentAccountStateBeforeCrash. A failure to
     * resolve it therefore drops just the two order counts, not the whole account snapshot.
     */
    val orderManager: OrderManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.CrashManagerEntryPoint::class.java
        ).orderManager
    }

    /**
     * This is never null. It stays empty until setLastNavigateToScreen is called, and it is
     * reported as the lastNavigateToScreen custom key.
     */
    private var lastNavigateToScreen: String = ""

    /**
     * The log block is written only when tag and message both pass isNotNullAndEmpty. Any failure
     * while logging is swallowed, so the exception handling below still runs.
     */
    fun sendCrashLogAndThrowException(tag: String? = null, message: String? = null, stackTrace: String? = null, exception: Exception? = null) {
        try {
            if (tag.isNotNullAndEmpty() && message.isNotNullAndEmpty()) {
                // An explicit stackTrace takes precedence. For example, if stackTrace is null and
                // an exception is given, that exception's stackTraceToString() is used instead.
                val finalStackTrace = stackTrace ?: (exception?.stackTraceToString() ?: String.EMPTY)

                // The EXCEPTION section is included only when a stack trace was found. Otherwise
                // the block carries just TAG and MESSAGE.
                FirebaseCrashlytics.getInstance().log(if (finalStackTrace.isNotNullAndEmpty()) {
                    "\n" +
                            "-----Custom Crash START-----\n" +
                            "TAG: \n" +
                            "$tag\n" +
                            "MESSAGE: \n" +
                            "$message\n" +
                            "EXCEPTION:\n" +
                            "$finalStackTrace\n" +
                            "-----Custom Crash END-----\n" +
                            "\n"
                } else {
                    "\n" +
                            "-----Custom Crash START-----\n" +
                            "TAG: \n" +
                            "$tag\n" +
                            "MESSAGE: \n" +
                            "$message\n" +
                            "-----Custom Crash END-----\n" +
                            "\n"
                })
            }
        } catch (ex: Exception) { }

        // Without an exception this is a log-only call: nothing is thrown, and no user id or state
        // keys are set.
        if (exception == null) return

        // Set information for user identification and crash logs
        try {
            // All three calls share one try block. If the application-state step throws, the
            // account-state step is skipped, but the original exception is still thrown below.
            setUserIdForCrashes()

            setCurrentApplicationStateBeforeCrash()

            setCurrentAccountStateBeforeCrash()
        } catch (ex: Exception) { }

        // When an exception is given, the caller always sees it propagate from here after the
        // context has been attached.
        throw exception
    }

    /**
     * An accountId of 0 counts as no account. Id and email together give the combined form, only
     * one of them gives a single-field id, and neither leaves the current user id unchanged.
     */
    fun setUserIdForCrashes() {
        try {
            val accountId = accountManager.account.accountId
            val emailToUse = accountManager.account.email ?: String.EMPTY
            if (accountId != 0) {
                if (emailToUse.isNotNullAndEmpty()) {
                    FirebaseCrashlytics.getInstance()
                        .setUserId("CrashAccountEmail: $emailToUse | CrashAccountId: $accountId")
                } else {
                    FirebaseCrashlytics.getInstance()
                        .setUserId("CrashAccountId: $accountId")
                }
            } else if (emailToUse.isNotNullAndEmpty()) {
                FirebaseCrashlytics.getInstance()
                    .setUserId("CrashAccountEmail: $emailToUse")
            }
        } catch (ex: Exception) { }
    }

    /**
     * A fixed logged-out marker is used rather than leaving the previous account's id in place.
     */
    fun clearUserIdForCrashes() {
        try {
            FirebaseCrashlytics.getInstance()
                .setUserId("CrashAccountEmail:LoggedOut | CrashAccountId:LoggedOut")
        } catch (ex: Exception) { }
    }

    /**
     * A null argument is stored as String.EMPTY, so the reported key always has a non-null value.
     */
    fun setLastNavigateToScreen(lastNavigateToScreen: String? = null) {
        try {
            this.lastNavigateToScreen = lastNavigateToScreen ?: String.EMPTY
        } catch (ex: Exception) {
            this.lastNavigateToScreen = String.EMPTY
        }
    }

    /**
     * Each entry becomes a Crashlytics custom key. Writing an existing key again replaces its
     * value, which is how the clear method resets these fields.
     */
    private fun setCurrentStateBeforeCrash(map: Map<String, String>) {
        map.forEach { (key, value) ->
            FirebaseCrashlytics.getInstance().setCustomKey(key, value)
        }
    }

    /**
     * Failures here propagate to the caller, except for the order counts. When this is called from
     * sendCrashLogAndThrowException, those failures are swallowed there.
     */
    fun setCurrentAccountStateBeforeCrash() {
        val map = mutableMapOf<String, String>()

        val account = accountManager.account

        map["account_id"] = "${accountManager.account.accountId}"
        map["email"] = accountManager.account.email ?: String.EMPTY
        // The stored int is reported as the toString of whatever MarketsViewType.fromInt maps it
        // to, not as the raw number. The two order input types below are handled the same way.
        map["markets_view_type"] =
            MarketsViewType.fromInt(account.marketsViewType).toString()
        map["is_trade_confirmation_enabled"] =
            "${account.isTradeConfirmationEnabled}"
        map["is_progressive_trailing_stop_enabled"] =
            "${account.isProgressiveTrailingStopEnabled}"
        map["is_pullback_entry_enabled"] =
            "${account.isPullbackEntryEnabled}"
        map["order_data_input_type"] =
            TradingEditText.TradingEditTextValueType.fromInt(account.orderDataInputType)
                .toString()
        map["order_data_volume_input_type"] =
            TradingEditText.TradingEditTextValueType.fromInt(account.orderDataVolumeInputType)
                .toString()
        map["show_last_prices_timer_in_markets"] =
            "${account.showLastPricesTimerInMarkets}"
        map["show_sentiment_in_markets"] =
            "${account.showSentimentInMarkets}"

        map["accountIsSbAccount"] =
            "${account.isSBAccount}"
        map["accountDepositCurrency"] =
            account.depositCurrency
        map["accountPreferredLanguage"] =
            account.preferredLanguage
        map["serverTimeZoneOffset"] =
            account.serverTimeZoneOffset
        map["isEnabled"] =
            "${account.isEnabled}"
        map["isVerified"] =
            "${account.isVerified}"
        map["isTradeEnabled"] =
            "${account.isTradeEnabled}"
        map["isTradingEnabledOnlyThroughZenviaChat"] =
            "${account.isTradingEnabledOnlyThroughZenviaChat}"
        map["profitAndLoss"] =
            account.profitAndLoss.toString()
        map["stopOutLevel"] =
            account.stopOutLevel.toString()
        map["swap"] =
            account.swap.toString()
        map["oaStatus"] =
            account.oaStatus.toString()
        map["isDemo"] =
            "${account.isDemo}"
        map["accountBalance"] =
            account.balance.toString()
        map["accountMargin"] =
            account.margin.toString()
        map["accountFreeMargin"] =
            account.freeMargin.toString()
        map["accountEquity"] =
            account.equity.toString()
        map["accountMarginLevel"] =
            account.marginLevel.toString()
        map["accountMarginCallLevel"] =
            account.marginCallLevel.toString()

        // These keys describe the manager's overall state rather than the single active account.
        map["accountDataState"] = accountManager.accountDataState.toString()

        map["accountWebDataState"] = accountManager.accountWebDataState.toString()
        map["tradingAccountsCount"] =
            "${accountManager.tradingAccounts.size}"

        map["haveLiveAccounts"] =
            "${accountManager.haveLiveAccount()}"

        map["haveLiveAccountsWithFunds"] =
            "${accountManager.haveLiveAccountWithFunds()}"

        map["haveOaReference"] =
            "${accountManager.getOaReference().isNotNullAndEmpty()}"

        // The order counts have their own try block, so a failure reading orders still lets every
        // account key above be reported.
        try {
            map["pendingOrdersCount"] =
                "${orderManager.pendingOrders.size}"

            map["positionOrdersCount"] =
                "${orderManager.positionOrders.size}"
        } catch (ex: Exception) { }

        // Keys are written only after the whole map is built, so an exception earlier in this
        // method leaves every key unchanged.
        setCurrentStateBeforeCrash(map)
    }

    /**
     * This must list exactly the keys set by setCurrentAccountStateBeforeCrash. A key added there
     * but not here would keep its old value after clearing. Application-state keys are not
     * touched.
     */
    fun clearCurrentAccountStateBeforeCrash() {
        val map = mutableMapOf<String, String>()
        map["account_id"] = ""
        map["email"] = ""
        map["markets_view_type"] = ""
        map["is_trade_confirmation_enabled"] = ""
        map["is_progressive_trailing_stop_enabled"] = ""
        map["is_pullback_entry_enabled"] = ""
        map["order_data_input_type"] = ""
        map["order_data_volume_input_type"] = ""
        map["show_last_prices_timer_in_markets"] = ""
        map["show_sentiment_in_markets"] = ""

        map["accountIsSbAccount"] = ""
        map["accountDepositCurrency"] = ""
        map["accountPreferredLanguage"] = ""
        map["serverTimeZoneOffset"] = ""
        map["isEnabled"] = ""
        map["isVerified"] = ""
        map["isTradeEnabled"] = ""
        map["isTradingEnabledOnlyThroughZenviaChat"] = ""
        map["profitAndLoss"] = ""
        map["stopOutLevel"] = ""
        map["swap"] = ""
        map["oaStatus"] = ""
        map["isDemo"] = ""
        map["accountBalance"] = ""
        map["accountMargin"] = ""
        map["accountFreeMargin"] = ""
        map["accountEquity"] = ""
        map["accountMarginLevel"] = ""
        map["accountMarginCallLevel"] = ""

        map["accountDataState"] = ""
        map["accountWebDataState"] = ""

        map["tradingAccountsCount"] = ""

        map["haveLiveAccounts"] = ""
        map["haveLiveAccountsWithFunds"] = ""
        map["haveOaReference"] = ""

        map["pendingOrdersCount"] = ""
        map["positionOrdersCount"] = ""

        setCurrentStateBeforeCrash(map)
    }

    fun setCurrentApplicationStateBeforeCrash() {
        val map = mutableMapOf<String, String>()

        val devicePreferredLocale = Language.getLocale()

        map["isLoggedIn"] = "${accountManager.isLoggedIn}"
        map["branch"] = accountManager.getBranch()

        // For a locale such as en-US, this gives "Language: en | LanguageTag: en-US | Country:
        // US".
        map["localeInfo"] = "Language: ${devicePreferredLocale.language} | LanguageTag: ${devicePreferredLocale.toLanguageTag()} | Country: ${devicePreferredLocale.country}"

        map["deviceRAM"] = Memory.deviceTotalMemoryToMBString()
        map["availableAppHeapRAM"] = Memory.availableAppHeapMemoryToMBString()

        // This is the value last passed to setLastNavigateToScreen, or empty if it was never set.
        map["lastNavigateToScreen"] = lastNavigateToScreen

        setCurrentStateBeforeCrash(map)
    }
}
