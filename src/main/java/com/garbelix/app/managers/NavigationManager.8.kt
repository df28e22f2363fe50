package com.garbelix.app.managers

import android.os.Bundle
import androidx.navigation.NavController
import com.garbelix.app.R

/**
 * Routes a caller to a target screen by picking the navigation action that belongs to the current
 * destination. Each source screen has its own action ID, so a new source screen needs both a
 * branch here and a matching action in the graph.
 */
class NavigationManager : BaseManager() {

    /**
     * Opens the economic calendar from any of the destinations listed below. A null navController
     * makes this a no-op, and nothing is recorded.
     */
    fun showEconomicCalendar(navController: NavController?) {
        // The bundle stays empty; the calendar receives no arguments from this path.
        val args = Bundle()

        navController?.let {
            // If currentDestination is null or not listed below, no branch matches and no
            // navigation happens. The screen name is still recorded afterwards.
            when (it.currentDestination?.id) {
                // The trading chart can reach the calendar but has no branch in showMessages, so
                // the two sets of source screens differ.
                R.id.navigation_trading_view_trading_chart -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_trading_view_trading_chart_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_markets -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_markets_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_messages -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_messages_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_account -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_account_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_about_us -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_about_us_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_call_us -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_call_us_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_chat_with_us -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_chat_with_us_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_trades -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_trades_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_explore -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_explore_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_settings -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_settings_appearance -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_appearance_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_settings_notifications -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_notifications_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_settings_order_data_input -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_order_data_input_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_switch_account -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_switch_account_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_message -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_message_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_news_story -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_news_story_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                // Calendar to calendar uses its own self-action, so calling this while already on
                // the calendar still navigates rather than being ignored.
                R.id.navigation_economic_calendar -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_economic_calendar_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )
            }

            // This runs whenever navController is non-null, even when no branch navigated. The
            // recorded screen can therefore name a screen that was never opened. It is skipped
            // only when navController is null.
            crashManager.setLastNavigateToScreen("ECONOMIC_CALENDAR")
        }
    }

    /**
     * Navigate from the current screen to the target screen (Messages)
     * based on the current screen ID.
     * [comesFromMessage] and [comesFromNotification] are passed to the Messages screen as arguments.
     */
    fun showMessages(
        navController: NavController?,
        comesFromMessage: Boolean = false,
        comesFromNotification: Boolean = false,
    ) {
        // Prepare navigation arguments
        val args = Bundle().apply {
            // These key strings are the only link between this bundle and whatever reads it on the
            // Messages side. Renaming one here without renaming the reader leaves that flag
            // unread.
            putBoolean("client_message_comes_from_message", comesFromMessage)
            putBoolean("client_message_comes_from_notification", comesFromNotification)
        }

        // Perform navigation only if navController is not null
        navController?.let {
            // The same rule applies as in showEconomicCalendar: an unlisted or null current
            // destination skips navigation but still records "MESSAGES".
            when (it.currentDestination?.id) {
                R.id.navigation_markets -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_markets_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_trades -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_trades_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_explore -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_explore_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_economic_calendar -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_economic_calendar_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                // News can reach Messages here but has no branch in showEconomicCalendar.
                R.id.navigation_news -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_news_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                // Login screens navigate to Messages without the arguments
                R.id.navigation_landing -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_landing_to_messages,
                    navigationId = R.id.navigation_messages,
                )

                R.id.navigation_login -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_login_to_messages,
                    navigationId = R.id.navigation_messages,
                )

                R.id.navigation_create_account -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_create_account_to_messages,
                    navigationId = R.id.navigation_messages,
                )

                R.id.navigation_forgot_password -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_forgot_password_to_messages,
                    navigationId = R.id.navigation_messages,
                )

                // Inner screens
                R.id.navigation_account -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_account_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_about_us -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_about_us_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_call_us -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_call_us_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_chat_with_us -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_chat_with_us_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_create_modify_price_alert -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_create_modify_price_alert_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_tablet_left_empty_background -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_tablet_left_empty_background_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_close_position_order -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_close_position_order_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_instruments -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_instruments_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_news_story -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_news_story_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_modify_order -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_modify_order_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_new_order -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_new_order_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_settings -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_settings_appearance -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_appearance_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_settings_notifications -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_notifications_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_settings_order_data_input -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_order_data_input_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_switch_account -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_switch_account_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                // navigation_message and navigation_messages are separate destinations, each with
                // its own action ID.
                R.id.navigation_message -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_message_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                // Messages to Messages uses a self-action, so the screen is navigated to again
                // with the new flags instead of being left as is.
                R.id.navigation_messages -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_messages_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )
            }

            // This recorded name is independent of the destination ID, so it stays "MESSAGES"
            // whichever branch ran, or if none did.
            crashManager.setLastNavigateToScreen("MESSAGES")
        }
    }
}
