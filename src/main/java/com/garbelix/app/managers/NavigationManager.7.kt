package com.garbelix.app.managers

import android.os.Bundle
import androidx.navigation.NavController
import com.garbelix.app.R
import com.garbelix.app.io.extensions.StringExtensions

class NavigationManager : BaseManager() {

    // Picks the action leading from the current destination to the news story screen
    fun showNewsStory(
        navController: NavController?,
        storyId: String? = null,
        comesFromNotification: Boolean = false,
        isOpenedInExplore: Boolean = false
    ) {
        val args = Bundle()
        // The bundle is filled only when StringExtensions.isNotNullAndEmpty(storyId) holds.
        // Otherwise it stays empty, so the notification and explore flags are dropped along with
        // the id.
        if (StringExtensions.isNotNullAndEmpty(storyId)) {
            // The three entries are written together, so a story id is always sent with both
            // flags. The flags use their default of false unless the caller passes them.
            args.putString("news_story_id", storyId)
            args.putBoolean("news_story_comes_from_notification", comesFromNotification)
            args.putBoolean("opened_in_explore", isOpenedInExplore)
        }
        // With a null controller the call does nothing at all, and no last screen is recorded.
        if (navController != null) {
            // A null current destination, or any destination not listed below, matches no branch,
            // and nothing navigates. A new source screen needs its own branch here and its own
            // action id.
            when (navController.currentDestination?.id) {
                // Every branch targets R.id.navigation_news_story but uses the action declared for
                // that particular source destination.
                R.id.navigation_landing -> navigateWithDefaultAnimation(navController, R.id.action_navigation_landing_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_login -> navigateWithDefaultAnimation(navController, R.id.action_navigation_login_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_create_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_account_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(navController, R.id.action_navigation_forgot_password_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_news -> navigateWithDefaultAnimation(navController, R.id.action_navigation_news_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_explore -> navigateWithDefaultAnimation(navController, R.id.action_navigation_explore_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(navController, R.id.action_navigation_economic_calendar_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_settings -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(navController,R.id.action_navigation_settings_appearance_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_order_data_input_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_notifications_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_switch_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_switch_account_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(navController,R.id.action_navigation_trading_view_trading_chart_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_trades -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trades_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_message -> navigateWithDefaultAnimation(navController, R.id.action_navigation_message_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_messages -> navigateWithDefaultAnimation(navController, R.id.action_navigation_messages_to_news_story, R.id.navigation_news_story, args)
                // The story screen has an action to itself, so one story can be opened on top of
                // another.
                R.id.navigation_news_story -> navigateWithDefaultAnimation(navController, R.id.action_navigation_news_story_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_call_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_call_us_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_chat_with_us_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_about_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_about_us_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_account_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_new_order -> navigateWithDefaultAnimation(navController, R.id.action_navigation_new_order_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_modify_order -> navigateWithDefaultAnimation(navController, R.id.action_navigation_modify_order_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_close_position_order -> navigateWithDefaultAnimation(navController, R.id.action_navigation_close_position_order_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_instruments -> navigateWithDefaultAnimation(navController, R.id.action_navigation_instruments_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_markets -> navigateWithDefaultAnimation(navController, R.id.action_navigation_markets_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_modify_price_alert_to_news_story, R.id.navigation_news_story, args)
                // Unlike showExplore, this also handles the tablet right-hand empty background and
                // the trading view chart.
                R.id.navigation_tablet_right_empty_background ->
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_tablet_right_empty_background_to_news_story, R.id.navigation_news_story, args)
            }
            // This runs whenever the controller is non-null, even when no branch matched and no
            // navigation happened.
            crashManager.setLastNavigateToScreen("NEWS_STORY")
        }
    }

    // Picks the action leading from the current destination to the explore screen
    fun showExplore(navController: NavController?) {
        // Explore takes no arguments, so this bundle is always passed empty.
        val args = Bundle()
        if (navController != null) {
            when (navController.currentDestination?.id) {
                // Landing, login, create account and forgot password are listed but do nothing.
                // That has the same effect as leaving them out, so explore is never opened from
                // them.
                R.id.navigation_landing -> {}
                R.id.navigation_login -> {}
                R.id.navigation_create_account -> {}
                R.id.navigation_forgot_password -> {}
                R.id.navigation_news -> navigateWithDefaultAnimation(navController, R.id.action_navigation_news_to_explore, R.id.navigation_explore, args)
                // Explore likewise has an action to itself.
                R.id.navigation_explore -> navigateWithDefaultAnimation(navController, R.id.action_navigation_explore_to_explore, R.id.navigation_explore, args)
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(navController, R.id.action_navigation_economic_calendar_to_explore, R.id.navigation_explore, args)
                R.id.navigation_settings -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_to_explore, R.id.navigation_explore, args)
                R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(navController,R.id.action_navigation_settings_appearance_to_explore, R.id.navigation_explore, args)
                R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_order_data_input_to_explore, R.id.navigation_explore, args)
                R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_notifications_to_explore, R.id.navigation_explore, args)
                R.id.navigation_switch_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_switch_account_to_explore, R.id.navigation_explore, args)
                R.id.navigation_trades -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trades_to_explore, R.id.navigation_explore, args)
                R.id.navigation_message -> navigateWithDefaultAnimation(navController, R.id.action_navigation_message_to_explore, R.id.navigation_explore, args)
                R.id.navigation_messages -> navigateWithDefaultAnimation(navController, R.id.action_navigation_messages_to_explore, R.id.navigation_explore, args)
                R.id.navigation_news_story -> navigateWithDefaultAnimation(navController, R.id.action_navigation_news_story_to_explore, R.id.navigation_explore, args)
                R.id.navigation_call_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_call_us_to_explore, R.id.navigation_explore, args)
                R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_chat_with_us_to_explore, R.id.navigation_explore, args)
                R.id.navigation_about_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_about_us_to_explore, R.id.navigation_explore, args)
                R.id.navigation_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_account_to_explore, R.id.navigation_explore, args)
                R.id.navigation_new_order -> navigateWithDefaultAnimation(navController, R.id.action_navigation_new_order_to_explore, R.id.navigation_explore, args)
                R.id.navigation_modify_order -> navigateWithDefaultAnimation(navController, R.id.action_navigation_modify_order_to_explore, R.id.navigation_explore, args)
                R.id.navigation_close_position_order -> navigateWithDefaultAnimation(navController, R.id.action_navigation_close_position_order_to_explore, R.id.navigation_explore, args)
                R.id.navigation_instruments -> navigateWithDefaultAnimation(navController, R.id.action_navigation_instruments_to_explore, R.id.navigation_explore, args)
                R.id.navigation_markets -> navigateWithDefaultAnimation(navController, R.id.action_navigation_markets_to_explore, R.id.navigation_explore, args)
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_modify_price_alert_to_explore, R.id.navigation_explore, args)
            }
            // This is recorded whenever the controller is non-null, including after the no-op
            // branches above.
            crashManager.setLastNavigateToScreen("EXPLORE")
        }
    }

}
