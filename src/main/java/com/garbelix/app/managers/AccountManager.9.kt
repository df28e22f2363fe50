package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.OaStatusType
import com.garbelix.app.constants.OaWebViewEventType
import com.garbelix.app.io.events.ClosedPortfolioEvent
import com.garbelix.app.io.events.UpdatedAccountOaStatusAndPendingActionsEvent
import com.garbelix.app.io.events.UpdatedTradingAccountsEvent
import com.garbelix.app.io.events.WebViewOaEvent
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.ls.events.base.ClosePortfolioNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.ErrorNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.GetClosedPortfoliosForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.GetOpenPortfolioForAccountNotificationMessageEvent
import com.garbelix.app.io.ls.events.base.OpenPortfolioNotificationMessageEvent
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.io.web.events.UpdatedTradingAccountsWebResponse
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.utils.ResourcesProvider

import java.math.BigDecimal

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class AccountManager : BaseManager() {

    private var hasPortfolioChangesToSaveInCache = false

    private fun handleUpdatedTradingAccountsWebResponse(event: UpdatedTradingAccountsWebResponse) {
        if (event.isSuccessful) {
            // Runs off the main thread; the cache flag is set and listeners are notified only
            // after the accounts are updated, so subscribers read the new data.
            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                updateTradingAccounts(event.body)
                hasAccountChangesToSaveInCache = true
                AccountRxBus.post(UpdatedTradingAccountsEvent())
            }
        }
    }

    private fun handleAccountOaWebViewEventReceived(event: WebViewOaEvent) {
        if (event.oaReference.isNotNullAndEmpty()) {
            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                // The `!!` relies on the non-empty check above.
                updateOaReference(
                    oaReference = event.oaReference!!,
                    oaWebViewEventType = event.oaWebViewEventType,
                )
            }
        }

        if (event.memberId.isNotNullAndEmpty()) {
            marketingManager.memberId = event.memberId
        }

        if (isLoggedIn) {
            // Only IN_PROGRESS, SUBMITTED and REJECTED map to a status code; every other event
            // type passes null.
            val oaStatus = when (event.oaWebViewEventType) {
                OaWebViewEventType.NOT_STARTED -> null
                OaWebViewEventType.IN_PROGRESS -> OaStatusType.APPLICATION_IN_PROGRESS.code
                OaWebViewEventType.SUBMITTED -> OaStatusType.APPLICATION_COMPLETED.code
                OaWebViewEventType.REJECTED -> OaStatusType.TRADING_EXPERIENCE_REJECTED.code
                OaWebViewEventType.DEMO_USER_REGISTERED -> null
                OaWebViewEventType.RESET_PASSWORD -> null
                OaWebViewEventType.LOGIN -> null
            }

            val oaPendingActions = event.oaPendingActions?.map { it.code }
            setOaStatusAndPendingActions(oaStatus, oaPendingActions)

            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                accountCacheManager.updateWebCache(true)
            }
        }

        // Posted whether or not the user is logged in, so listeners are notified even when no
        // status was set.
        AccountRxBus.post(UpdatedAccountOaStatusAndPendingActionsEvent())
    }

    // region ClosedPortfolios
    private fun handleClosedPortfoliosReceived(event: GetClosedPortfoliosForAccountNotificationMessageEvent) {
        event.data.apply {
            // Both the count and the first element are checked, so an empty list or a null first
            // entry leaves lastPortfolioProto unchanged.
            val hasPortfolios = portfoliosCount > 0 && getPortfolios(0) != null
            if (hasPortfolios) {
                val smallestRealisedPortfolio = getPortfolios(0)
                account.lastPortfolioProto = smallestRealisedPortfolio
            }
        }

        // Called even when no portfolio was present, so initialization still moves on.
        accountInitializeManager.afterMessageHandledByManager(event)
    }

    private fun handleOpenPortfolioReceived(event: GetOpenPortfolioForAccountNotificationMessageEvent) {
        event.data.apply {
            val hasPortfolio = portfolio != null
            if (hasPortfolio) {
                account.portfolioProto = portfolio
            }
        }

        accountInitializeManager.afterMessageHandledByManager(event)
        // Set even when the response held no portfolio.
        hasPortfolioChangesToSaveInCache = true
    }

    private fun handleClosedPortfolioReceived(event: ClosePortfolioNotificationMessageEvent) {
        val portfolio = event.data.portfolio
        account.lastPortfolioProto = portfolio
        // A closed portfolio has no unrealized profit or loss left, so it is reset to zero.
        account.portfolioUnrealizedProfitAndLoss = BigDecimal.ZERO

        // Listeners are notified before invalidate() runs.
        AccountRxBus.post(ClosedPortfolioEvent())
        invalidate()

        hasPortfolioChangesToSaveInCache = true
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.SUCCESS)
            .setText(ResourcesProvider.getString(R.string.text_dps_realized))
            .showOnUiThread()
    }

    private fun handleOpenedPortfolioReceived(event: OpenPortfolioNotificationMessageEvent) {
        val portfolio = event.data.portfolio
        val hasPortfolio = portfolio != null
        if (hasPortfolio) {
            // A null portfolio keeps the existing portfolioProto instead of clearing it.
            account.portfolioProto = portfolio
        }
    }
    // endregion

    // region Error
    private fun handleErrorReceived(event: ErrorNotificationMessageEvent) {
        event.errorCode
    }
    // endregion

    // region Crash
    private fun setAccountStateForCrashes() {
        crashManager.apply {
            setUserIdForCrashes()
            setCurrentApplicationStateBeforeCrash()
            setCurrentAccountStateBeforeCrash()
        }
    }

    /**
     * True when logged in and either a live account exists but the current one is not live, or no
     * live account exists and the application is missing, unknown or still in progress.
     */
    fun canShowSwitchToRealAccount(): Boolean {
        return isLoggedIn && (
                (haveLiveAccount()
                    && !account.isLive)
                ||
                (!haveLiveAccount()
                    && (
                        account.oaReference.isEmpty()
                    ||
                        account.oaStatus == OaStatusType.UNKNOWN
                    ||
                        account.oaStatus == OaStatusType.APPLICATION_IN_PROGRESS
                    )
                )
            )
    }

}
