package com.garbelix.app.managers

import android.os.Bundle
import androidx.navigation.NavController
import com.garbelix.app.R
import com.garbelix.app.io.extensions.StringExtensions.EMPTY

/**
 * Routes to the login and forgot-password screens from whichever destination is current. Each
 * supported source destination needs its own navigation action, so a destination not listed here
 * cannot reach these screens through this class.
 */
class NavigationManager : BaseManager() {

    /**
     * A null navController does nothing at all, not even the crash breadcrumb. With a controller
     * present, the breadcrumb is written even when the current destination matches no branch
     * below.
     */
    fun showLogin(
        navController: NavController?,
        isTwoFactor: Boolean,
        email: String?,
        password: String?
    ) {
        navController?.let {
            // The bundle is built before the destination check, so it is the same for every
            // source. A null email or password leaves its key out instead of storing a null value.
            val args = Bundle().apply {
                putSerializable("show_two_factor", isTwoFactor)
                email?.let { putString("email", email) }
                password?.let { putString("password", password) }
            }

            // Each source destination has its own action leading to the login screen.
            when (it.currentDestination?.id) {
                // A null currentDestination, or any id missing from this list, falls through
                // without navigating, because there is no else branch.
                R.id.navigation_landing -> navigateWithDefaultAnimation(it, R.id.action_navigation_landing_to_login, R.id.navigation_login, args)
                R.id.navigation_create_account -> navigateWithDefaultAnimation(it, R.id.action_navigation_create_account_to_login, R.id.navigation_login, args)
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(it, R.id.action_navigation_forgot_password_to_login, R.id.navigation_login, args)
                // The self-action lets the login screen reopen itself with fresh arguments, for
                // example to switch into two-factor mode.
                R.id.navigation_login -> navigateWithDefaultAnimation(it, R.id.action_navigation_login_to_login, R.id.navigation_login, args)
                R.id.navigation_news -> navigateWithDefaultAnimation(it, R.id.action_navigation_news_to_login, R.id.navigation_login, args)
                R.id.navigation_messages -> navigateWithDefaultAnimation(it, R.id.action_navigation_messages_to_login, R.id.navigation_login, args)
                R.id.navigation_settings -> navigateWithDefaultAnimation(it, R.id.action_navigation_settings_to_login, R.id.navigation_login, args)
                R.id.navigation_account -> navigateWithDefaultAnimation(it, R.id.action_navigation_account_to_login, R.id.navigation_login, args)
                R.id.navigation_markets -> navigateWithDefaultAnimation(it, R.id.action_navigation_markets_to_login, R.id.navigation_login, args)
                R.id.navigation_message -> navigateWithDefaultAnimation(it, R.id.action_navigation_message_to_login, R.id.navigation_login, args)
                R.id.navigation_about_us -> navigateWithDefaultAnimation(it, R.id.action_navigation_about_us_to_login, R.id.navigation_login, args)
                R.id.navigation_call_us -> navigateWithDefaultAnimation(it, R.id.action_navigation_call_us_to_login, R.id.navigation_login, args)
                R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(it, R.id.action_navigation_chat_with_us_to_login, R.id.navigation_login, args)
                R.id.navigation_news_story -> navigateWithDefaultAnimation(it, R.id.action_navigation_news_story_to_login, R.id.navigation_login, args)
                R.id.navigation_trades -> navigateWithDefaultAnimation(it, R.id.action_navigation_trades_to_login, R.id.navigation_login, args)
                R.id.navigation_modify_order -> navigateWithDefaultAnimation(it, R.id.action_navigation_modify_order_to_login, R.id.navigation_login, args)
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(it, R.id.action_navigation_create_modify_price_alert_to_login, R.id.navigation_login, args)
                R.id.navigation_new_order -> navigateWithDefaultAnimation(it, R.id.action_navigation_new_order_to_login, R.id.navigation_login, args)
                R.id.navigation_switch_account -> navigateWithDefaultAnimation(it, R.id.action_navigation_switch_account_to_login, R.id.navigation_login, args)
                R.id.navigation_instruments -> navigateWithDefaultAnimation(it, R.id.action_navigation_instruments_to_login, R.id.navigation_login, args)
                R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(it, R.id.action_navigation_settings_appearance_to_login, R.id.navigation_login, args)
                R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(it, R.id.action_navigation_settings_notifications_to_login, R.id.navigation_login, args)
                R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(it, R.id.action_navigation_settings_order_data_input_to_login, R.id.navigation_login, args)
                R.id.navigation_close_position_order -> navigateWithDefaultAnimation(it, R.id.action_navigation_close_position_order_to_login, R.id.navigation_login, args)
                R.id.navigation_tablet_left_empty_background -> navigateWithDefaultAnimation(it, R.id.action_navigation_tablet_left_empty_background_to_login, R.id.navigation_login, args)
                R.id.navigation_explore -> navigateWithDefaultAnimation(it, R.id.action_navigation_explore_to_login, R.id.navigation_login, args)
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(it, R.id.action_navigation_economic_calendar_to_login, R.id.navigation_login, args)
            }

            // This records the screen that was requested, not one that was confirmed. It is
            // written even when no navigation happened.
            if (isTwoFactor) {
                crashManager.setLastNavigateToScreen("TWO_FACTOR")
            } else {
                crashManager.setLastNavigateToScreen("LOGIN")
            }
        }
    }

    /**
     * This is the same as showLogin with the two-factor flag forced on, so it shares its argument
     * keys, its breadcrumb and its no-op cases.
     */
    fun showTwoFactor(
        navController: NavController?,
        email: String?,
        password: String?
    ) {
        showLogin(navController, true, email, password)
    }

    /**
     * Unlike showLogin, this writes no crash breadcrumb. A null controller, or an unlisted or null
     * current destination, results in no navigation.
     */
    fun showForgotPassword(
        navController: NavController?,
        passwordRecoveryKey: String? = null
    ) {
        navController?.let {
            val args = Bundle().apply {
                // A missing recovery key is stored as an empty string, so the argument is always
                // present. The receiver therefore cannot distinguish an omitted key from an empty
                // one.
                putString("password_recovery_key", passwordRecoveryKey ?: String.EMPTY)
            }

            when (it.currentDestination?.id) {
                R.id.navigation_login -> navigateWithDefaultAnimation(it, R.id.action_navigation_login_to_forgot_password, R.id.navigation_forgot_password, args)
                // The self-action reopens this screen with a new recovery key, for example when a
                // recovery link arrives while the screen is already showing.
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(it, R.id.action_navigation_forgot_password_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_landing -> navigateWithDefaultAnimation(it, R.id.action_navigation_landing_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_news -> navigateWithDefaultAnimation(it, R.id.action_navigation_news_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_instruments -> navigateWithDefaultAnimation(it, R.id.action_navigation_instruments_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_trades -> navigateWithDefaultAnimation(it, R.id.action_navigation_trades_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_account -> navigateWithDefaultAnimation(it, R.id.action_navigation_account_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_markets -> navigateWithDefaultAnimation(it, R.id.action_navigation_markets_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_messages -> navigateWithDefaultAnimation(it, R.id.action_navigation_messages_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_message -> navigateWithDefaultAnimation(it, R.id.action_navigation_message_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_settings -> navigateWithDefaultAnimation(it, R.id.action_navigation_settings_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(it, R.id.action_navigation_chat_with_us_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_call_us -> navigateWithDefaultAnimation(it, R.id.action_navigation_call_us_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_about_us -> navigateWithDefaultAnimation(it, R.id.action_navigation_about_us_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_create_account -> navigateWithDefaultAnimation(it, R.id.action_navigation_create_account_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_modify_order -> navigateWithDefaultAnimation(it, R.id.action_navigation_modify_order_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_new_order -> navigateWithDefaultAnimation(it, R.id.action_navigation_new_order_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_account -> navigateWithDefaultAnimation(it, R.id.action_navigation_account_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_close_position_order -> navigateWithDefaultAnimation(it, R.id.action_navigation_close_position_order_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(it, R.id.action_navigation_create_modify_price_alert_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(it, R.id.action_navigation_settings_notifications_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(it, R.id.action_navigation_settings_appearance_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(it, R.id.action_navigation_settings_order_data_input_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_tablet_left_empty_background -> navigateWithDefaultAnimation(it, R.id.action_navigation_tablet_left_empty_background_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_explore -> navigateWithDefaultAnimation(it, R.id.action_navigation_explore_to_forgot_password, R.id.navigation_forgot_password, args)
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(it, R.id.action_navigation_economic_calendar_to_forgot_password, R.id.navigation_forgot_password, args)
            }
        }
    }
}
