package com.garbelix.app.managers

import android.os.Bundle
import androidx.navigation.NavController
import com.garbelix.app.R

/**
 * Each method picks the navigation action whose source is the current destination. A new
 * destination needs its own branch and a matching action, or the request does nothing from there.
 */
class NavigationManager : BaseManager() {
    // Opens the trades screen with the navigation action that matches the current destination.
    fun showTrades(navController: NavController?, sectionToShow: Int, navigationBundle: Bundle?) {
        // The bundle is built before the null check, so sectionToShow and navigationBundle are
        // read even when navigation is skipped.
        val args = Bundle().apply {
            putInt("trades_section", sectionToShow)

            if (navigationBundle != null) {
                // Entries from navigationBundle are copied after the section, so a
                // "trades_section" key inside it replaces sectionToShow. For example,
                // sectionToShow 2 with a bundle holding trades_section 0 opens section 0.
                this.putAll(navigationBundle)
            }
        }

        // A null controller makes the whole call a no-op, with no navigation and no crash
        // breadcrumb.
        if (navController != null) {
            // A null current destination, or one with no branch here, navigates nowhere, but the
            // screen name below is still recorded.
            when (navController.currentDestination?.id) {
                // From landing, login, create account and forgot password the call passes no args,
                // so sectionToShow and navigationBundle are dropped on these routes.
                R.id.navigation_landing -> navController.navigateWithDefaultAnimation(R.id.action_navigation_landing_to_trades, navigationId = R.id.navigation_trades)
                R.id.navigation_login -> navController.navigateWithDefaultAnimation(R.id.action_navigation_login_to_trades, navigationId = R.id.navigation_trades)
                R.id.navigation_create_account -> navController.navigateWithDefaultAnimation(R.id.action_navigation_create_account_to_trades, navigationId = R.id.navigation_trades)
                R.id.navigation_forgot_password -> navController.navigateWithDefaultAnimation(R.id.action_navigation_forgot_password_to_trades, navigationId = R.id.navigation_trades)
                R.id.navigation_markets -> navController.navigateWithDefaultAnimation(R.id.action_navigation_markets_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_news -> navController.navigateWithDefaultAnimation(R.id.action_navigation_news_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_explore -> navController.navigateWithDefaultAnimation(R.id.action_navigation_explore_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_news_story -> navController.navigateWithDefaultAnimation(R.id.action_navigation_news_story_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_messages -> navController.navigateWithDefaultAnimation(R.id.action_navigation_messages_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_message -> navController.navigateWithDefaultAnimation(R.id.action_navigation_message_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_account -> navController.navigateWithDefaultAnimation(R.id.action_navigation_account_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_close_position_order -> navController.navigateWithDefaultAnimation(R.id.action_navigation_close_position_order_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_modify_order -> navController.navigateWithDefaultAnimation(R.id.action_navigation_modify_order_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_instruments -> navController.navigateWithDefaultAnimation(R.id.action_navigation_instruments_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_new_order -> navController.navigateWithDefaultAnimation(R.id.action_navigation_new_order_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_about_us -> navController.navigateWithDefaultAnimation(R.id.action_navigation_about_us_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_call_us -> navController.navigateWithDefaultAnimation(R.id.action_navigation_call_us_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_chat_with_us -> navController.navigateWithDefaultAnimation(R.id.action_navigation_chat_with_us_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_settings -> navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_settings_appearance -> navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_appearance_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_settings_notifications -> navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_notifications_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_settings_order_data_input -> navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_order_data_input_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_switch_account -> navController.navigateWithDefaultAnimation(R.id.action_navigation_switch_account_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_trading_view_trading_chart -> navController.navigateWithDefaultAnimation(R.id.action_navigation_trading_view_trading_chart_to_trades, navigationId = R.id.navigation_trades, args = args)
                // Trades can open over itself, so the screen can be reshown with a new section and
                // bundle.
                R.id.navigation_trades -> navController.navigateWithDefaultAnimation(R.id.action_navigation_trades_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_create_modify_price_alert -> navController.navigateWithDefaultAnimation(R.id.action_navigation_create_modify_price_alert_to_trades, navigationId = R.id.navigation_trades, args = args)
                // Only this tablet placeholder, the right one, has a route to trades here.
                // showNews handles the left one instead.
                R.id.navigation_tablet_right_empty_background -> navController.navigateWithDefaultAnimation(R.id.action_navigation_tablet_right_empty_background_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_explore -> navController.navigateWithDefaultAnimation(R.id.action_navigation_explore_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_economic_calendar -> navController.navigateWithDefaultAnimation(R.id.action_navigation_economic_calendar_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_create_account -> {}
                R.id.navigation_forgot_password -> {}
                R.id.navigation_login -> {}
            }

            // Runs after the when block whatever branch matched, so it records the requested
            // screen rather than one that was actually reached.
            crashManager.setLastNavigateToScreen("TRADES")
        }
    }

    // Opens the news screen with the navigation action that matches the current destination.
    fun showNews(navController: NavController?, comesFromStory: Boolean = false, comesFromNotification: Boolean = false, isOpenedInExplore: Boolean = false) {
        // All three flags are always put, with false as the default, so the receiving screen gets
        // an explicit value on every route that passes args.
        val args = Bundle().apply {
            putBoolean("news_story_comes_from_story", comesFromStory)
            putBoolean("news_story_comes_from_notification", comesFromNotification)
            putBoolean("opened_in_explore", isOpenedInExplore)
        }

        if (navController != null) {
            when (navController.currentDestination?.id) {
                // As in showTrades, these four pre-login routes ignore the built args, so the
                // three flags are not passed from landing, login, create account or forgot
                // password.
                R.id.navigation_landing -> navController.navigateWithDefaultAnimation(R.id.action_navigation_landing_to_news, navigationId = R.id.navigation_news)
                R.id.navigation_login -> navController.navigateWithDefaultAnimation(R.id.action_navigation_login_to_news, navigationId = R.id.navigation_news)
                R.id.navigation_create_account -> navController.navigateWithDefaultAnimation(R.id.action_navigation_create_account_to_news, navigationId = R.id.navigation_news)
                R.id.navigation_forgot_password -> navController.navigateWithDefaultAnimation(R.id.action_navigation_forgot_password_to_news, navigationId = R.id.navigation_news)
                R.id.navigation_markets -> navController.navigateWithDefaultAnimation(R.id.action_navigation_markets_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_trades -> navController.navigateWithDefaultAnimation(R.id.action_navigation_trades_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_explore -> navController.navigateWithDefaultAnimation(R.id.action_navigation_explore_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_economic_calendar -> navController.navigateWithDefaultAnimation(R.id.action_navigation_economic_calendar_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_messages -> navController.navigateWithDefaultAnimation(R.id.action_navigation_messages_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_message -> navController.navigateWithDefaultAnimation(R.id.action_navigation_message_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_account -> navController.navigateWithDefaultAnimation(R.id.action_navigation_account_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_news_story -> navController.navigateWithDefaultAnimation(R.id.action_navigation_news_story_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_about_us -> navController.navigateWithDefaultAnimation(R.id.action_navigation_about_us_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_call_us -> navController.navigateWithDefaultAnimation(R.id.action_navigation_call_us_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_close_position_order -> navController.navigateWithDefaultAnimation(R.id.action_navigation_close_position_order_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_chat_with_us -> navController.navigateWithDefaultAnimation(R.id.action_navigation_chat_with_us_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_instruments -> navController.navigateWithDefaultAnimation(R.id.action_navigation_instruments_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_modify_order -> navController.navigateWithDefaultAnimation(R.id.action_navigation_modify_order_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_new_order -> navController.navigateWithDefaultAnimation(R.id.action_navigation_new_order_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_settings -> navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_settings_appearance -> navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_appearance_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_settings_notifications -> navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_notifications_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_settings_order_data_input -> navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_order_data_input_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_switch_account -> navController.navigateWithDefaultAnimation(R.id.action_navigation_switch_account_to_news, navigationId = R.id.navigation_news, args = args)
                // News can open over itself, so the same screen is reshown with fresh flags.
                R.id.navigation_news -> navController.navigateWithDefaultAnimation(R.id.action_navigation_news_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_create_modify_price_alert -> navController.navigateWithDefaultAnimation(R.id.action_navigation_create_modify_price_alert_to_news, navigationId = R.id.navigation_news, args = args)
                // Only the left tablet placeholder routes to news. showTrades uses the right one.
                R.id.navigation_tablet_left_empty_background -> navController.navigateWithDefaultAnimation(R.id.action_navigation_tablet_left_empty_background_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_create_account -> {}
                R.id.navigation_forgot_password -> {}
                R.id.navigation_login -> {}
            }

            // Like showTrades, this records the screen even when no branch matched the current
            // destination.
            crashManager.setLastNavigateToScreen("NEWS")
        }
    }
}
