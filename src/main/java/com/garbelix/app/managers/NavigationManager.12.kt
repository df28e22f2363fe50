package com.garbelix.app.managers

import android.os.Bundle
import androidx.navigation.NavController
import com.garbelix.app.R

/**
 * Navigation ids are chosen per source screen because each action id only exists for one source
 * destination. A source with no matching branch leaves the navigation state unchanged.
 */
class NavigationManager : BaseManager() {

    /**
     * Moves away from the chat screen according to where the user came from. Nothing happens when
     * navController is null, and nothing is recorded in that case either.
     */
    fun returnFromChat(
        navController: NavController?,
        previousDestination: Int,
        navigationBundle: Bundle?) {
        // a destination stored in the bundle takes precedence over the one passed in
        var fromNavController = previousDestination
        // With no bundle, fromNavController keeps the previousDestination argument.
        navigationBundle?.let {
            // -1 is the "absent" marker, so a key that is missing and a key stored as -1 both fall
            // back to the previousDestination argument.
            val previousDestination = it.getInt("previous_destination", -1).let {
                if (it == -1) {
                    null
                } else {
                    it
                }
            } ?: previousDestination
            // Only fromNavController receives the bundle value. The when below still switches on
            // the previousDestination parameter, because the inner val goes out of scope when this
            // block ends.
            fromNavController = previousDestination
        }
        navController?.let {
            // The branch is selected by the previousDestination argument. The bundle value only
            // changes the third argument of the later branches.
            when (previousDestination) {
                // The landing, login, create account and forgot password cases use actions that
                // lead into chat_with_us with chat_with_us as the third argument.
                // fromNavController is not used for these.
                R.id.navigation_landing -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_landing_to_chat_with_us,
                    R.id.navigation_chat_with_us
                )
                R.id.navigation_login -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_login_to_chat_with_us,
                    R.id.navigation_chat_with_us
                )
                R.id.navigation_create_account -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_create_account_to_chat_with_us,
                    R.id.navigation_chat_with_us
                )
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_forgot_password_to_chat_with_us,
                    R.id.navigation_chat_with_us
                )
                // From here on the actions start at chat_with_us, and the third argument is
                // fromNavController. For example, with previousDestination set to
                // navigation_markets and the bundle holding navigation_news, the markets action is
                // used with navigation_news as the third argument.
                R.id.navigation_account -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_account,
                    fromNavController
                )
                R.id.navigation_markets -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_markets,
                    fromNavController
                )
                R.id.navigation_trades -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_trades,
                    fromNavController
                )
                R.id.navigation_news -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_news,
                    fromNavController
                )
                R.id.navigation_message -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_messages,
                    fromNavController
                )
                R.id.navigation_news_story -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_news_story,
                    fromNavController
                )
                R.id.navigation_about_us -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_about_us,
                    fromNavController
                )
                R.id.navigation_call_us -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_call_us,
                    fromNavController
                )
                R.id.navigation_close_position_order -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_close_position_order,
                    fromNavController
                )
                R.id.navigation_instruments -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_instruments,
                    fromNavController
                )
                R.id.navigation_modify_order -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_modify_order,
                    fromNavController
                )
                R.id.navigation_new_order -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_new_order,
                    fromNavController
                )
                R.id.navigation_settings -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_settings,
                    fromNavController
                )
                R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_settings,
                    fromNavController
                )
                R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_settings_appearance,
                    fromNavController
                )
                R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_settings_notifications,
                    fromNavController
                )
                R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_settings_order_data_input,
                    fromNavController
                )
                R.id.navigation_switch_account -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_switch_account,
                    fromNavController
                )
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_create_modify_price_alert,
                    fromNavController
                )
                R.id.navigation_explore -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_explore,
                    fromNavController
                )
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_economic_calendar,
                    fromNavController
                )
            }
            // This is recorded even when no branch matched and no navigation happened, so it
            // reflects the call rather than a completed transition.
            crashManager.setLastNavigateToScreen("RETURN_FROM_CHAT")
        }
    }

    /**
     * Opens the order data input settings through the action that starts at the current
     * destination. A null controller does nothing.
     */
    fun showSettingsOrderDataInput(navigationController: NavController?) {
        navigationController?.let {
            // A null currentDestination, or one not listed here, matches no branch, so no
            // navigation happens. The screen name below is still recorded.
            when (navigationController.currentDestination?.id) {
                R.id.navigation_landing -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_landing_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_login -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_login_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_create_account -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_create_account_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_forgot_password_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_settings -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_trading_view_trading_chart_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_appearance_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_notifications_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                // When the screen is already showing, it navigates to itself through a dedicated
                // action instead of being skipped. Removing this branch would make the call a
                // no-op on this screen.
                R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_order_data_input_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_chat_with_us_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_call_us -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_call_us_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_about_us -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_about_us_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_switch_account -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_switch_account_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_trades -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_trades_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_create_modify_price_alert_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_tablet_right_empty_background -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_tablet_right_empty_background_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_explore -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_explore_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_economic_calendar_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
            }
            // This is set for every non-null controller, whether or not a branch matched.
            crashManager.setLastNavigateToScreen("SETTINGS_ORDER_DATA_INPUT")
        }
    }

    /**
     * Opens about us through the action that starts at the current destination. A null controller
     * does nothing.
     */
    fun showAboutUs(navigationController: NavController?) {
        navigationController?.let {
            // navigation_about_us itself is not among the cases, so calling this while already on
            // about us navigates nowhere. A null currentDestination behaves the same way.
            when (navigationController.currentDestination?.id) {
                R.id.navigation_landing -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_landing_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_login -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_login_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_create_account -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_create_account_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_forgot_password_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_account -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_account_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_trading_view_trading_chart_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_settings -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_appearance_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_notifications_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_order_data_input_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_chat_with_us_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_call_us -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_call_us_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_message -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_message_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_news_story -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_news_story_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_switch_account -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_switch_account_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_trades -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_trades_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_create_modify_price_alert_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_tablet_right_empty_background -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_tablet_right_empty_background_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_explore -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_explore_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_economic_calendar_to_about_us,
                    R.id.navigation_about_us
                )
            }
            // This is recorded even when the current destination matched no branch.
            crashManager.setLastNavigateToScreen("ABOUT_US")
        }
    }

}
