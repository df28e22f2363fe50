package com.garbelix.app.managers

import atplatform.idl.ATPlatformCommon
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.AccountUpdateType
import com.garbelix.app.constants.OaStatusType
import com.garbelix.app.constants.TradeSettingsType
import com.garbelix.app.io.events.AccountForgotPasswordStatusEvent
import com.garbelix.app.io.events.AccountResetPasswordStatusEvent
import com.garbelix.app.io.events.LogoutEvent
import com.garbelix.app.io.events.MarginCallWarningEvent
import com.garbelix.app.io.events.UpdatedAccountEvent
import com.garbelix.app.io.events.UpdatedAccountOaStatusAndPendingActionsEvent
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.ls.events.GetAccountDetailsForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.GetServerPublicInfoNotificationMessageEvent
import com.garbelix.app.io.ls.events.MarginCallEventNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateAccountBalanceNotificationMessageEvent
import com.garbelix.app.io.ls.events.UpdateAccountNotificationMessageEvent
import com.garbelix.app.io.models.Account
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.web.WebResponse
import com.garbelix.app.io.web.events.ForgotPasswordWebResponse
import com.garbelix.app.io.web.events.GetOaStatusWebResponse
import com.garbelix.app.io.web.events.ResetPasswordWebResponse
import com.garbelix.app.ui.logged_out.forgot_password.ForgotPasswordViewModel
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.TaskRepeater
import java.math.BigDecimal
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountManager : BaseManager() {
    private var hasAccountChangesToSaveInCache = false
    var shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
    private var oaStatusTaskRepeater: TaskRepeater? = null
    private val tradingAccounts: MutableList<Account> = CopyOnWriteArrayList()

    @Suppress("UNUSED")
    private fun handleAccountReceived(event: UpdateAccountNotificationMessageEvent) {
        account.update(event.data.account, false)
        invalidate()
        AccountRxBus.post(UpdatedAccountEvent(AccountUpdateType.ALL))
    }

    @Suppress("UNUSED")
    private fun handleAccountBalanceReceived(event: UpdateAccountBalanceNotificationMessageEvent) {
        val message = event.data
        // Building from the text form keeps the printed decimal: for a double 0.1 this gives
        // BigDecimal "0.1", not the long binary expansion BigDecimal(0.1) would give.
        account.balance = BigDecimal(message.accountTradeSummary.balance.toString())
        account.margin = BigDecimal(message.accountTradeSummary.margin.toString())

        if (isLoggedIn) {
            AccountRxBus.post(UpdatedAccountEvent(AccountUpdateType.BALANCE_RELATED))
            invalidate()
        }
    }

    @Suppress("UNUSED")
    private fun handleAccountDetailsReceived(event: GetAccountDetailsForAccountNotificationMessageEvent) {
        val message = event.data

        // Events replayed from cache are not written back to it.
        if (!event.isCached) {
            accountCacheManager.saveAccountDetailsForAccountMessage(message)
        }

        account.update(message.account, true)

        // The disabled and not-configured checks are independent, so both can post a LogoutEvent
        // for one message.
        if (!account.isEnabled) {
            AccountRxBus.post(LogoutEvent(ResourcesProvider.getString(R.string.text_account_expired_disabled_or_deleted)))
        }

        if (account.tradeSettingsType == TradeSettingsType.NO_SETTINGS) {
            AccountRxBus.post(LogoutEvent(ResourcesProvider.getString(R.string.text_account_not_configured)))
        }

        // The account is updated even before login; only the refresh and the UI event wait for it.
        if (isLoggedIn) {
            invalidate()
            AccountRxBus.post(UpdatedAccountEvent(AccountUpdateType.BALANCE_RELATED))
        }

        pushNotificationManager.setSBAccountNotifications()
        accountInitializeManager.afterMessageHandledByManager(event)
        setAccountStateForCrashes()
    }

    @Suppress("UNUSED")
    private fun handleAccountTimeInformationReceived(event: GetServerPublicInfoNotificationMessageEvent) {
        val message = event.data

        if (!event.isCached) {
            accountCacheManager.saveServerTimeMessage(message)
        }

        // Any time zone not listed here falls back to UTC.
        when (message.timeZone) {
            ATPlatformCommon.PlatformTimeZoneProto.LONDON -> account.serverTimeZoneOffset = "Europe/London"
            ATPlatformCommon.PlatformTimeZoneProto.NEW_YORK -> account.serverTimeZoneOffset = "Etc/GMT-5"
            ATPlatformCommon.PlatformTimeZoneProto.CHICAGO -> account.serverTimeZoneOffset = "Etc/GMT-6"
            ATPlatformCommon.PlatformTimeZoneProto.DENVER -> account.serverTimeZoneOffset = "Etc/GMT-7"
            ATPlatformCommon.PlatformTimeZoneProto.LOS_ANGELES -> account.serverTimeZoneOffset = "Etc/GMT-8"
            ATPlatformCommon.PlatformTimeZoneProto.BULGARIA -> account.serverTimeZoneOffset = "Europe/Sofia"
            ATPlatformCommon.PlatformTimeZoneProto.ATHENS -> account.serverTimeZoneOffset = "Europe/Amsterdam"
            ATPlatformCommon.PlatformTimeZoneProto.BEIJING -> account.serverTimeZoneOffset = "Asia/Shanghai"
            ATPlatformCommon.PlatformTimeZoneProto.TOKYO -> account.serverTimeZoneOffset = "Asia/Tokyo"
            ATPlatformCommon.PlatformTimeZoneProto.MOSCOW -> account.serverTimeZoneOffset = "Europe/Moscow"
            ATPlatformCommon.PlatformTimeZoneProto.SYDNEY -> account.serverTimeZoneOffset = "Australia/Sydney"
            else -> account.serverTimeZoneOffset = "UTC"
        }

        accountInitializeManager.afterMessageHandledByManager(event)
    }

    @Suppress("UNUSED")
    private fun handleMarginCallWarningReceived(event: MarginCallEventNotificationMessageEvent) {
        AccountRxBus.post(MarginCallWarningEvent(event.data.marginCall.category))
        // Only the flag is set here; the cache itself is not written.
        hasAccountChangesToSaveInCache = true
    }

    fun addOaOrFakeLiveAccount(liveAccount: WebResponse.TradingAccount?, liveAccountId: Int) {
        if (liveAccount == null) {
            // The duplicate check only guards fake accounts; a non-null live account is always
            // appended, even if an entry with the same id exists.
            for (account in tradingAccounts) {
                if (account.accountId == liveAccountId) {
                    return
                }
            }

            val account = Account()
            // The fake live account is built from the current account.
            account.setFakeLiveAccount(this.account, liveAccountId)
            tradingAccounts.add(account)
        } else {
            tradingAccounts.add(Account(liveAccount))
        }
    }

    @Suppress("UNUSED")
    private fun handleAccountOaStatusReceived(event: GetOaStatusWebResponse) {
        val response = event.body

        // An unsuccessful response or one without a body is dropped without posting any event.
        if (event.isSuccessful && response != null) {
            setOaStatusAndPendingActions(
                response.oaStatus,
                response.oaPendingActions,
                liveAccount = response.liveAccount,
                liveAccountId = response.liveAccountId,
                shouldCheckLiveAccountCreation = true
            )

            // The cache write runs on the IO dispatcher; the event below is posted without waiting
            // for it.
            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                accountCacheManager.updateWebCache(true)
            }

            AccountRxBus.post(UpdatedAccountOaStatusAndPendingActionsEvent())
        }
    }

    @Suppress("UNUSED")
    private fun handleForgotPasswordReceived(event: ForgotPasswordWebResponse) {
        val response = event.body

        if (event.isSuccessful && response != null && response.status != null) {
            // lowercase() uses the invariant locale, so matching ignores case; unknown strings map
            // to NONE.
            val status = when (response.status!!.lowercase()) {
                "ok" -> ForgotPasswordViewModel.ForgotPasswordStatus.OK
                "failed" -> ForgotPasswordViewModel.ForgotPasswordStatus.FAILED
                "nosuchemail" -> ForgotPasswordViewModel.ForgotPasswordStatus.NO_SUCH_EMAIL
                "restricteduser" -> ForgotPasswordViewModel.ForgotPasswordStatus.RESTRICTED_USER
                else -> ForgotPasswordViewModel.ForgotPasswordStatus.NONE
            }

            AccountRxBus.post(AccountForgotPasswordStatusEvent(status))
        } else {
            // A failed call, missing body or missing status all report FAILED.
            AccountRxBus.post(AccountForgotPasswordStatusEvent(ForgotPasswordViewModel.ForgotPasswordStatus.FAILED))
        }
    }

    @Suppress("UNUSED")
    private fun handleResetPasswordReceived(event: ResetPasswordWebResponse) {
        val response = event.body

        if (event.isSuccessful && response != null) {
            // A missing status uses NONE's ordinal, and a value fromInt cannot map also becomes
            // NONE.
            val status =
                ForgotPasswordViewModel.ResetPasswordStatus.fromInt(
                    response.status ?: ForgotPasswordViewModel.ResetPasswordStatus.NONE.ordinal
                )
                    ?: ForgotPasswordViewModel.ResetPasswordStatus.NONE
            val errorMessage = response.errorMessage ?: String.EMPTY

            AccountRxBus.post(AccountResetPasswordStatusEvent(status, errorMessage))
        } else {
            // A failed call or missing body reports FAILED with an empty error message.
            AccountRxBus.post(
                AccountResetPasswordStatusEvent(
                    ForgotPasswordViewModel.ResetPasswordStatus.FAILED,
                    ""
                )
            )
        }
    }

    /**
     * If the OA status is completed (or completed / in progress while the account is not verified)
     * but no live account has been returned yet, the OA status is polled every minute until the
     * live account has been created by the server.
     */
    private fun getTradingAccountsIfOaStatusChangedToCompleted(
        oaStatus: OaStatusType,
        oaLiveAccount: WebResponse.TradingAccount?
    ) {
        // When logged out nothing changes, including a repeater that is already running.
        if (isLoggedIn) {
            // Once any live account exists, the flag is cleared and the repeater stopped before
            // the OA status is considered.
            if (haveLiveAccount()) {
                shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
                oaStatusTaskRepeater?.stopUpdates()
                ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                    setHasShownOaNewFirstLiveAccountDialog()
                }

                // We just want to stop checking this when we find a live account
                return
            }

            // Kotlin binds && tighter than ||, so this reads as (completed with no pending
            // actions) or (completed or in progress while not verified).
            if ((oaStatus == OaStatusType.APPLICATION_COMPLETED && account.oaPendingActions.isEmpty()) ||
                (oaStatus == OaStatusType.APPLICATION_COMPLETED || oaStatus == OaStatusType.APPLICATION_IN_PROGRESS) && !account.isVerified) {
                // An account id of 0 is treated the same as no live account, so polling continues.
                if (oaLiveAccount == null || oaLiveAccount.accountId == 0) {
                    shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = true
                    refreshOaStatusEveryMinute()
                } else {
                    shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
                    oaStatusTaskRepeater?.stopUpdates()
                    ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                        setHasMadeChangesToOa()
                    }

                    // Add the backend liveAccount from OA status
                    addOaOrFakeLiveAccount(oaLiveAccount, oaLiveAccount.accountId)
                    // The OA account is added locally first, then the full list is requested from
                    // the server.
                    refreshTradingAccounts()
                }
            }
        }
    }

    fun refreshOaStatusEveryMinute() {
        // Stop any earlier repeater first so at most one minute poller runs at a time.
        oaStatusTaskRepeater?.stopUpdates()

        // 60000 ms is one minute between checks.
        oaStatusTaskRepeater = TaskRepeater(object : TaskRepeater.Task {
            override fun doTask() {
                // Don't continuously check oaStatus if the app is in the background
                if (ActivTraderApplication.instance.isInBackground) {
                    oaStatusTaskRepeater?.stopUpdates()
                } else if (((shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted && isLoggedIn && !haveLiveAccount() && account.oaStatus == OaStatusType.APPLICATION_COMPLETED && account.oaPendingActions.isEmpty()) ||
                            (account.oaStatus == OaStatusType.APPLICATION_COMPLETED || account.oaStatus == OaStatusType.APPLICATION_IN_PROGRESS) && !account.isVerified)) {
                    getOaStatusAndPendingActions()
                } else {
                    shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
                    oaStatusTaskRepeater?.stopUpdates()
                }
            }
        }, 60000L)
        // The repeater was assigned on the line above, so it is non-null here.
        oaStatusTaskRepeater!!.startUpdates()
    }

    fun getOaStatusAndPendingActions() {
        if (isLoggedIn && !haveLiveAccount()) {
            // Without a non-empty reference no request is sent, and the flag is left as it was.
            val reference = oaReference

            if (reference.isNotNullAndEmpty()) {
                webClient.getOaStatus(reference)
            }
        } else {
            // Clearing the flag makes the next repeater tick take the stop branch, unless the
            // unverified-account case still holds.
            shouldCheckEveryMinuteForLiveAccountCreationAfterOaStatusIsCompleted = false
        }
    }

    fun forgotPassword(email: String) {
        webClient.forgotPassword(email, true)
    }

    fun resetPassword(password: String, confirmPassword: String, token: String) {
        webClient.resetPassword(password, confirmPassword, token)
    }

    fun refreshTradingAccounts() {
        if (isLoggedIn) {
            webClient.getTradingAccountsUpdated()
        }
    }

}
