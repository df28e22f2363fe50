package com.garbelix.app.managers

import androidx.navigation.NavController
import com.garbelix.app.R

// Navigation to the settings screens: showSettings, showSettingsNotifications and
// showSettingsAppearance. Each checks the current destination and navigates to the
// matching settings screen.
class NavigationManager : BaseManager() {

    /**
     * Does nothing at all when navController is null, and then no screen name is recorded either.
     * Otherwise it navigates to navigation_settings only from the sources listed in the when
     * below.
     */
    fun showSettings(navController: NavController?){
        navController?.let {
            // A null currentDestination gives a null id, which matches no branch, so no navigation
            // happens.
            val destinationId = navController.currentDestination?.id

            // The when has no else branch. Any destination not listed falls through silently,
            // including navigation_settings itself, so calling this while already on settings does
            // not navigate again. Each branch passes the action declared for that exact source
            // destination. A new source screen needs its own action and its own branch here.
            when {
                destinationId == R.id.navigation_landing -> navigateWithDefaultAnimation(navController, R.id.action_navigation_landing_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_login -> navigateWithDefaultAnimation(navController, R.id.action_navigation_login_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_create_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_account_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_forgot_password -> navigateWithDefaultAnimation(navController, R.id.action_navigation_forgot_password_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_account_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_notifications_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_appearance_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_order_data_input_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trading_view_trading_chart_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_chat_with_us_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_call_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_call_us_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_about_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_about_us_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_switch_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_switch_account_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_trades -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trades_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_message -> navigateWithDefaultAnimation(navController, R.id.action_navigation_message_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_news_story -> navigateWithDefaultAnimation(navController, R.id.action_navigation_news_story_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_modify_price_alert_to_settings, R.id.navigation_settings)
                // This method is reached from the left tablet placeholder. The notifications and
                // appearance methods list the right placeholder instead.
                destinationId == R.id.navigation_tablet_left_empty_background -> navigateWithDefaultAnimation(navController, R.id.action_navigation_tablet_left_empty_background_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_explore -> navigateWithDefaultAnimation(navController, R.id.action_navigation_explore_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(navController, R.id.action_navigation_economic_calendar_to_settings, R.id.navigation_settings)
            }

            // Runs after the when, whether or not any branch matched. The recorded name is
            // "SETTINGS" even when no navigation happened.
            crashManager.setLastNavigateToScreen("SETTINGS")
        }
    }

    /**
     * Does nothing when navController is null. Otherwise it navigates to
     * navigation_settings_notifications only from the sources listed below.
     */
    fun showSettingsNotifications(navController: NavController?){
        navController?.let {
            // A null currentDestination gives a null id, which matches no branch.
            val destinationId = navController.currentDestination?.id

            // There is no else branch. Unlisted destinations, including
            // navigation_settings_notifications itself, leave the back stack unchanged. Unlike
            // showSettings, navigation_message, navigation_news_story and the left tablet
            // placeholder are not sources here. Each branch uses the action belonging to its own
            // source destination.
            when {
                destinationId == R.id.navigation_landing -> navigateWithDefaultAnimation(navController, R.id.action_navigation_landing_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_login -> navigateWithDefaultAnimation(navController, R.id.action_navigation_login_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_create_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_account_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_forgot_password -> navigateWithDefaultAnimation(navController, R.id.action_navigation_forgot_password_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_settings -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_appearance_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_order_data_input_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trading_view_trading_chart_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_chat_with_us_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_call_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_call_us_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_about_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_about_us_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_switch_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_switch_account_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_trades -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trades_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_modify_price_alert_to_settings_notifications, R.id.navigation_settings_notifications)
                // The right tablet placeholder is a source here, while showSettings uses the left
                // one.
                destinationId == R.id.navigation_tablet_right_empty_background -> navigateWithDefaultAnimation(navController, R.id.action_navigation_tablet_right_empty_background_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_explore -> navigateWithDefaultAnimation(navController, R.id.action_navigation_explore_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(navController, R.id.action_navigation_economic_calendar_to_settings_notifications, R.id.navigation_settings_notifications)
            }

            // Recorded unconditionally once navController is non-null, even if no branch matched.
            crashManager.setLastNavigateToScreen("SETTINGS_NOTIFICATIONS")
        }
    }

    /**
     * Does nothing when navController is null. Otherwise it navigates to
     * navigation_settings_appearance only from the sources listed below.
     */
    fun showSettingsAppearance(navController: NavController?){
        navController?.let {
            // A null currentDestination gives a null id, which matches no branch.
            val destinationId = navController.currentDestination?.id

            // There is no else branch. Unlisted destinations, including
            // navigation_settings_appearance itself, are ignored. The source set matches
            // showSettingsNotifications, with the two settings screens swapped. Each action id is
            // the one declared from that branch's source destination.
            when {
                destinationId == R.id.navigation_landing -> navigateWithDefaultAnimation(navController, R.id.action_navigation_landing_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_login -> navigateWithDefaultAnimation(navController, R.id.action_navigation_login_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_create_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_account_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_forgot_password -> navigateWithDefaultAnimation(navController, R.id.action_navigation_forgot_password_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_settings -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_notifications_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_order_data_input_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trading_view_trading_chart_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_chat_with_us_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_call_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_call_us_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_about_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_about_us_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_switch_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_switch_account_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_trades -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trades_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_modify_price_alert_to_settings_appearance, R.id.navigation_settings_appearance)
                // The right tablet placeholder is a source here, as it is in
                // showSettingsNotifications.
                destinationId == R.id.navigation_tablet_right_empty_background -> navigateWithDefaultAnimation(navController, R.id.action_navigation_tablet_right_empty_background_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_explore -> navigateWithDefaultAnimation(navController, R.id.action_navigation_explore_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(navController, R.id.action_navigation_economic_calendar_to_settings_appearance, R.id.navigation_settings_appearance)
            }

            // Set even when the current destination matched no branch, so the recorded screen can
            // differ from the one actually shown.
            crashManager.setLastNavigateToScreen("SETTINGS_APPEARANCE")
        }
    }

}
