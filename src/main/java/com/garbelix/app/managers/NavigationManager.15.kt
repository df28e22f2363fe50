package com.garbelix.app.managers

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import com.garbelix.app.R
import com.garbelix.app.io.extensions.StringExtensions
import com.garbelix.app.utils.BuildUtils

/**
 * Routes to screens by choosing, from the current back-stack destination, the navigation action
 * defined for that source. Every navigation goes through navigateWithDefaultAnimation, so
 * animations, back-stack popping and error handling behave the same everywhere.
 */
class NavigationManager : BaseManager() {

    /**
     * Callback shape for destination changes. navigateWithDefaultAnimation hands
     * notifyDestinationChanged the destination it requested, not one read back from the
     * controller. It uses 0 as the previous id when the controller had no current destination.
     */
    interface OnDestinationChanged {
        fun onDestinationChanged(
                previousDestinationId: Int,
                currentDestinationId: Int
        )
    }

    /**
     * Displays trading view chart screen
     *
     * @param navController Current main activity NavController
     */
    fun showTabletTradingViewTradingChart(
        navController: NavController?,
        symbolId: String?,
        openedFromNotification: Boolean
    ) {
        val args = Bundle()
        // The notification flag is stored only together with the symbol. When
        // StringExtensions.isNotNullAndEmpty rejects symbolId, the chart gets an empty Bundle with
        // neither key present, so it must cope with both being missing.
        if (StringExtensions.isNotNullAndEmpty(symbolId)) {
            args.putString("symbolID", symbolId)
            args.putBoolean("chart_opened_from_notification", openedFromNotification)
        }
        // With no controller nothing happens at all, and the crash analytics screen is not updated
        // either.
        if (navController != null) {
            val previousDestinationId = navController.currentDestination?.id
            // Each source needs its own action id because an action is resolved against the
            // current destination. A source not listed here, or a null current destination,
            // matches no branch: no navigation happens, but the screen is still recorded for crash
            // analytics below.
            when (previousDestinationId) {
                R.id.navigation_create_account -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_create_account_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_landing -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_landing_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_about_us -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_about_us_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_call_us -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_call_us_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_chat_with_us -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_chat_with_us_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_settings -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_settings_appearance -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_appearance_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_settings_notifications -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_notifications_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_settings_order_data_input -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_order_data_input_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_switch_account -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_switch_account_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_message -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_message_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_news_story -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_news_story_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_trades -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_trades_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                // Chart-to-chart has its own action. With single-top and an inclusive pop-up-to on
                // the chart, the existing chart entry is popped before the new one is added, so
                // repeated opens replace the chart instead of stacking copies.
                R.id.navigation_trading_view_trading_chart -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_trading_view_trading_chart_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_create_modify_price_alert -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_create_modify_price_alert_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_economic_calendar -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_economic_calendar_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_tablet_right_empty_background -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_tablet_right_empty_background_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
            }
            // Update crash analytics
            crashManager.setLastNavigateToScreen("TABLET_TRADING_VIEW")
        }
    }

    /**
     * Displays create modify price alert screen
     *
     * @param navController Current main activity NavController
     * @param symbolId The symbol id of instrument
     * @param alertId The id of the price alert
     * @param comesFromTrades True if comes from trades screen
     */
    fun showCreateModifyPriceAlertDialogFragment(
        navController: NavController?,
        symbolId: String? = null,
        alertId: Long = 0,
        comesFromTrades: Boolean = false
    ) {
        // Unlike the chart method, the alert id and the trades flag are always stored. alertId is
        // 0 whenever the caller passes none.
        val args = Bundle()
        if (StringExtensions.isNotNullAndEmpty(symbolId)) {
            args.putString("symbolID", symbolId)
        }
        args.putLong("price_alert_id", alertId)
        args.putBoolean("opened_from_trades", comesFromTrades)
        if (navController != null) {
            val previousDestinationId = navController.currentDestination?.id
            // The landing, login, create-account and forgot-password branches navigate without
            // this Bundle. From those sources the screen receives no symbol, alert id or trades
            // flag, while every other listed source passes all three.
            when (previousDestinationId) {
                R.id.navigation_landing -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_landing_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert
                    )
                }
                R.id.navigation_login -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_login_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert
                    )
                }
                R.id.navigation_create_account -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_create_account_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert
                    )
                }
                R.id.navigation_forgot_password -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_forgot_password_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert
                    )
                }
                R.id.navigation_markets -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_markets_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_trades -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_trades_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_new_order -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_new_order_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_instruments -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_instruments_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                // Alert-to-alert follows the same pop-up-to rule as the chart, so the open alert
                // screen is replaced rather than stacked.
                R.id.navigation_create_modify_price_alert -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_create_modify_price_alert_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_account -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_account_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_news -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_news_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_message -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_message_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_news_story -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_news_story_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_about_us -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_about_us_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_call_us -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_call_us_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_chat_with_us -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_chat_with_us_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_close_position_order -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_close_position_order_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_modify_order -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_modify_order_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_settings -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_settings_appearance -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_appearance_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_settings_notifications -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_notifications_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_settings_order_data_input -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_order_data_input_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_switch_account -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_switch_account_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_tablet_left_empty_background -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_tablet_left_empty_background_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_explore -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_explore_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_economic_calendar -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_economic_calendar_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
            }
            // Update crash analytics
            crashManager.setLastNavigateToScreen("CREATE_MODIFY_PRICE_ALERT")
        }
    }

    /**
     * Single path for all navigation in this class. destinationId must be the destination that
     * actionId leads to, because it drives both the back-stack popping and the change
     * notification.
     */
    private fun navigateWithDefaultAnimation(
            navController: NavController,
            actionId: Int,
            destinationId: Int,
            args: Bundle? = null
    ) {
        // Fades apply both when entering and when going back. launchSingleTop prevents a second
        // copy of the target on top. Popping up to destinationId inclusively removes any existing
        // entry for the target, and everything above it, before the new entry is added; if the
        // target is not on the back stack nothing is popped. With restoreState and saveState both
        // false, state of popped entries is neither kept nor reused.
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fragment_fade_in)
            .setExitAnim(R.anim.fragment_fade_out)
            .setPopEnterAnim(R.anim.fragment_fade_in)
            .setPopExitAnim(R.anim.fragment_fade_out)
            .setLaunchSingleTop(true)
            .setRestoreState(false)
            .setPopUpTo(getPopUpToDestination(destinationId), true, false)
            .build()
        try {
            // Read before navigate, since navigate changes currentDestination. 0 is used when
            // there is none.
            val previousDestinationId = navController.currentDestination?.id ?: 0
            // navigate throws IllegalArgumentException when actionId is not defined for the
            // current destination, such as when a repeated tap arrives after the first navigation
            // already moved away. notifyDestinationChanged is then skipped.
            navController.navigate(actionId, args, navOptions)

            // Notify observer of current destination
            notifyDestinationChanged(previousDestinationId, destinationId)
        } catch (ex: IllegalArgumentException) {
            // Navigation failures are swallowed on production builds only
            if (BuildUtils.isProd()) {
                // Dropped silently with no notification, yet the calling method still records the
                // target screen for crash analytics.
                return
            }

            // Rethrown on non-production builds so an action missing from the current destination
            // surfaces immediately. Exception types other than IllegalArgumentException are never
            // caught here.
            throw ex
        }
    }

    /**
     * Only a null destinationId maps to 0. The callers in this class always pass a real
     * destination id.
     */
    private fun getPopUpToDestination(destinationId: Int?): Int {
        return destinationId ?: 0
    }

}
