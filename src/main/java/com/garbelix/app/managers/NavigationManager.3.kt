package com.garbelix.app.managers

import android.os.Bundle
import androidx.navigation.NavController
import com.garbelix.app.R

/**
 * Each public method here maps the current destination to a dedicated navigation action. There is
 * one action per source screen, because every branch passes a different action id for the same
 * target.
 */
class NavigationManager : BaseManager() {
    /**
     * A null controller makes the call a no-op, and no screen name is recorded for crash reports
     * in that case.
     */
    fun showTabletLeftEmptyBackground(navController: NavController?) {
        if (navController != null) {

            // Pick the action that leads from the current destination to the
            // left empty background
            val navigatingFromScreenNavigateMenuId = navController.currentDestination?.id
            // This target id also serves as the "already there" key in the first branch of the
            // when below.
            val navigatingToScreenNavigationElement = R.id.navigation_tablet_left_empty_background

            // This when has no else branch, so any destination not listed here leaves the screen
            // unchanged. Adding a new source screen means adding both a branch here and a matching
            // action id.
            when (navigatingFromScreenNavigateMenuId) {
                // Same screen
                navigatingToScreenNavigationElement -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_tablet_left_empty_background_to_tablet_left_empty_background,
                        navigationId = R.id.navigation_tablet_left_empty_background)
                }
                // From "create account" screen to the empty background
                R.id.navigation_create_account -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_create_account_to_tablet_left_empty_background,
                        navigationId = R.id.navigation_tablet_left_empty_background
                    )
                }
                // From 'login' screen to empty background
                R.id.navigation_login -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_login_to_tablet_left_empty_background,
                        navigationId = R.id.navigation_tablet_left_empty_background
                    )
                }
                // From 'forgot password' screen to empty background
                R.id.navigation_forgot_password -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_forgot_password_to_tablet_left_empty_background,
                        navigationId = R.id.navigation_tablet_left_empty_background
                    )
                }
                // From 'landing' screen to empty background
                R.id.navigation_landing -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_landing_to_tablet_left_empty_background,
                        navigationId = R.id.navigation_tablet_left_empty_background
                    )
                }
                // From 'account' screen to empty background
                R.id.navigation_account -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_account_to_tablet_left_empty_background,
                        navigationId = R.id.navigation_tablet_left_empty_background
                    )
                }
                // From 'markets' screen to empty background
                R.id.navigation_markets -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_markets_to_tablet_left_empty_background,
                        navigationId = R.id.navigation_tablet_left_empty_background
                    )
                }
                // From 'messages' screen to empty background
                R.id.navigation_messages -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_messages_to_tablet_left_empty_background,
                        navigationId = R.id.navigation_tablet_left_empty_background
                    )
                }
                // From 'instruments' screen to empty background
                R.id.navigation_instruments -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_instruments_to_tablet_left_empty_background,
                        navigationId = R.id.navigation_tablet_left_empty_background
                    )
                }
                // From 'news' screen to empty background
                R.id.navigation_news -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_news_to_tablet_left_empty_background,
                        navigationId = R.id.navigation_tablet_left_empty_background
                    )
                }
                // From 'modify order' screen to empty background
                R.id.navigation_modify_order -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_modify_order_to_tablet_left_empty_background,
                        navigationId = R.id.navigation_tablet_left_empty_background
                    )
                }
                // From 'new order' screen to empty background
                R.id.navigation_new_order -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_new_order_to_tablet_left_empty_background,
                        navigationId = R.id.navigation_tablet_left_empty_background
                    )
                }
                // From 'create modify price alert' screen to left empty background
                R.id.navigation_create_modify_price_alert -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_create_modify_price_alert_to_tablet_left_empty_background,
                        navigationId = R.id.navigation_tablet_left_empty_background
                    )
                }
            }

            // This line is reached after the when whether or not a branch matched. So the crash
            // label is set even when no navigation happened, for example from an unlisted or null
            // destination.
            crashManager.setLastNavigateToScreen("TABLET_LEFT_EMPTY_BACKGROUND")
        }
    }

    /**
     * createDemoAccount only reaches the create account screen from the three sources that pass
     * args below. From every other source the flag is dropped.
     */
    fun showCreateAccount(navController: NavController?, createDemoAccount: Boolean) {
        // The bundle is built before the null check, so it is created even when navController is
        // null and nothing uses it.
        val navigateToCreateAccountArguments = Bundle().apply {
            // The key is a plain string. Renaming it needs the same change wherever this argument
            // is read.
            this.putBoolean("create_demo_account", createDemoAccount)
        }

        // A null controller makes the call a no-op and skips the crash label below.
        if (navController != null) {
            // Pick the action that leads from the current destination to the
            // create account screen; only the tablet right empty background,
            // landing and login screens pass the arguments on
            val navigatingFromScreenNavigateMenuId = navController.currentDestination?.id

            // The when has no else branch, so an unlisted or null current destination performs no
            // navigation.
            when (navigatingFromScreenNavigateMenuId) {
                // From 'tablet right empty background' screen to create account
                R.id.navigation_tablet_right_empty_background -> {
                    // This is one of the three branches that forward
                    // navigateToCreateAccountArguments.
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_tablet_right_empty_background_to_create_account,
                        navigationId = R.id.navigation_create_account,
                        args = navigateToCreateAccountArguments
                    )
                }
                // From 'landing' screen to create account
                R.id.navigation_landing -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_landing_to_create_account,
                        navigationId = R.id.navigation_create_account,
                        args = navigateToCreateAccountArguments
                    )
                }
                // From 'login' screen to create account
                R.id.navigation_login -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_login_to_create_account,
                        navigationId = R.id.navigation_create_account,
                        args = navigateToCreateAccountArguments
                    )
                }
                // From 'forgot password' screen to create account
                R.id.navigation_forgot_password -> {
                    // Unlike the landing and login branches, this one passes no args.
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_forgot_password_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'instruments' screen to create account
                R.id.navigation_instruments -> {
                    // The trailing comma after navigationId is legal Kotlin and does not add an
                    // argument.
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_instruments_to_create_account,
                        navigationId = R.id.navigation_create_account,
                    )
                }
                // From 'news' screen to create account
                R.id.navigation_news -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_news_to_create_account,
                        navigationId = R.id.navigation_create_account,
                    )
                }
                // From 'explore' screen to create account
                R.id.navigation_explore -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_explore_to_create_account,
                        navigationId = R.id.navigation_create_account,
                    )
                }
                // From 'economic calendar' screen to create account
                R.id.navigation_economic_calendar -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_economic_calendar_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'create account' screen to create account
                R.id.navigation_create_account -> {
                    // Navigating from create account to itself uses a self-action, and it passes
                    // no args, so createDemoAccount is not forwarded on a repeat call.
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_create_account_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'account' screen to create account
                R.id.navigation_account -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_account_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'messages' screen to create account
                R.id.navigation_messages -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_messages_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'markets' screen to create account
                R.id.navigation_markets -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_markets_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'message' screen to create account
                R.id.navigation_message -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_message_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'settings' screen to create account
                R.id.navigation_settings -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_settings_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'call us' screen to create account
                R.id.navigation_call_us -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_call_us_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'about us' screen to create account
                R.id.navigation_about_us -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_about_us_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'new order' screen to create account
                R.id.navigation_new_order -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_new_order_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'modify order' screen to create account
                R.id.navigation_modify_order -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_modify_order_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'close position order' screen to create account
                R.id.navigation_close_position_order -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_close_position_order_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'create modify price alert' screen to create account
                R.id.navigation_create_modify_price_alert -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_create_modify_price_alert_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'settings order data input' screen to create account
                R.id.navigation_settings_order_data_input -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_settings_order_data_input_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'settings notifications' screen to create account
                R.id.navigation_settings_notifications -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_settings_notifications_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'settings appearance' screen to create account
                R.id.navigation_settings_appearance -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_settings_appearance_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'news story' screen to create account
                R.id.navigation_news_story -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_news_story_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'switch account' screen to create account
                R.id.navigation_switch_account -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_switch_account_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'trades' screen to create account
                R.id.navigation_trades -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_trades_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'tablet left empty background' screen to create account
                R.id.navigation_tablet_left_empty_background -> {
                    // This branch passes no args, while the right empty background branch does
                    // forward them.
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_tablet_left_empty_background_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
            }

            // This is set even when no branch matched, the same as in
            // showTabletLeftEmptyBackground.
            crashManager.setLastNavigateToScreen("CREATE_ACCOUNT")
        }
    }
}
