package com.garbelix.app.managers

import android.os.Bundle
import androidx.navigation.NavController
import com.garbelix.app.R

/**
 * Maps the current navigation destination to the matching action id for each target screen. Each
 * method lists only the sources that have an action to that target, and the lists differ between
 * targets.
 */
class NavigationManager : BaseManager() {

    /**
     * Navigates to the modify order screen from the current destination.
     *
     * @param navigationController The NavigationController to navigate with
     * @param orderId The order identifier
     */
    fun showModifyOrder(navigationController: NavController?,
                        orderId: Long){
        // The Bundle is built before the controller check so every branch shares the same
        // arguments.
        val bundle = Bundle().apply {
            // The receiving screen must read the key spelled exactly "orderID", since Bundle keys
            // are case-sensitive.
            putLong("orderID", orderId)
        }
        // A null controller skips both the navigation and the crash-log breadcrumb.
        navigationController?.apply {
            // Dispatch is keyed on the current destination because an action id only resolves from
            // the destination that declares it (or its parent graphs). There is no else branch, so
            // a null or unlisted destination leaves navigation a no-op.
            when (currentDestination?.id) {
                R.id.navigation_landing -> navigateWithDefaultAnimation(R.id.action_navigation_landing_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_login -> navigateWithDefaultAnimation(R.id.action_navigation_login_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_create_account -> navigateWithDefaultAnimation(R.id.action_navigation_create_account_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(R.id.action_navigation_forgot_password_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_trades -> navigateWithDefaultAnimation(R.id.action_navigation_trades_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_account -> navigateWithDefaultAnimation(R.id.action_navigation_account_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_markets -> navigateWithDefaultAnimation(R.id.action_navigation_markets_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_new_order -> navigateWithDefaultAnimation(R.id.action_navigation_new_order_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_instruments -> navigateWithDefaultAnimation(R.id.action_navigation_instruments_to_modify_order, R.id.navigation_modify_order, bundle)
                // The self-action lets the modify order screen open again for a different order id
                // on top of itself.
                R.id.navigation_modify_order -> navigateWithDefaultAnimation(R.id.action_navigation_modify_order_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(R.id.action_navigation_create_modify_price_alert_to_modify_order, R.id.navigation_modify_order, bundle)
                // Only the left tablet background can reach modify order; the close position list
                // uses the right one instead.
                R.id.navigation_tablet_left_empty_background -> navigateWithDefaultAnimation(R.id.action_navigation_tablet_left_empty_background_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_explore -> navigateWithDefaultAnimation(R.id.action_navigation_explore_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(R.id.action_navigation_economic_calendar_to_modify_order, R.id.navigation_modify_order, bundle)
            }

            // This runs even when no branch above matched, so the recorded screen can name
            // MODIFY_ORDER while the user never left the current destination.
            crashManager.setLastNavigateToScreen("MODIFY_ORDER")
        }
    }

    /**
     * Navigates to the close position order screen from the current destination.
     *
     * @param navigationController The NavigationController to navigate with
     * @param symbolId The instrument symbol identifier
     */
    fun showClosePositionOrder(navigationController: NavController?,
                               symbolId : String){
        // The Bundle is built once and reused by whichever branch matches.
        val bundle = Bundle().apply {
            // The receiving screen must read the key spelled exactly "symbolID".
            putString("symbolID", symbolId)
        }
        navigationController?.apply {
            // Same dispatch rule as showModifyOrder: an unlisted or null destination means no
            // navigation.
            when (currentDestination?.id) {
                R.id.navigation_landing -> navigateWithDefaultAnimation(R.id.action_navigation_landing_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_login -> navigateWithDefaultAnimation(R.id.action_navigation_login_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_create_account -> navigateWithDefaultAnimation(R.id.action_navigation_create_account_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(R.id.action_navigation_forgot_password_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_trades -> navigateWithDefaultAnimation(R.id.action_navigation_trades_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_account -> navigateWithDefaultAnimation(R.id.action_navigation_account_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_markets -> navigateWithDefaultAnimation(R.id.action_navigation_markets_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_new_order -> navigateWithDefaultAnimation(R.id.action_navigation_new_order_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_modify_order -> navigateWithDefaultAnimation(R.id.action_navigation_modify_order_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_instruments -> navigateWithDefaultAnimation(R.id.action_navigation_instruments_to_close_position_order, R.id.navigation_close_position_order, bundle)
                // The self-action allows reopening close position for another symbol while already
                // on that screen.
                R.id.navigation_close_position_order -> navigateWithDefaultAnimation(R.id.action_navigation_close_position_order_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_message -> navigateWithDefaultAnimation(R.id.action_navigation_message_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_news_story -> navigateWithDefaultAnimation(R.id.action_navigation_news_story_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_switch_account -> navigateWithDefaultAnimation(R.id.action_navigation_switch_account_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_about_us -> navigateWithDefaultAnimation(R.id.action_navigation_about_us_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_settings -> navigateWithDefaultAnimation(R.id.action_navigation_settings_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(R.id.action_navigation_settings_order_data_input_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(R.id.action_navigation_settings_appearance_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(R.id.action_navigation_settings_notifications_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(R.id.action_navigation_chat_with_us_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_call_us -> navigateWithDefaultAnimation(R.id.action_navigation_call_us_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(R.id.action_navigation_trading_view_trading_chart_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(R.id.action_navigation_create_modify_price_alert_to_close_position_order, R.id.navigation_close_position_order, bundle)
                // Only the right tablet background appears here, unlike the instruments and modify
                // order lists.
                R.id.navigation_tablet_right_empty_background -> navigateWithDefaultAnimation(R.id.action_navigation_tablet_right_empty_background_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_explore -> navigateWithDefaultAnimation(R.id.action_navigation_explore_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(R.id.action_navigation_economic_calendar_to_close_position_order, R.id.navigation_close_position_order, bundle)
            }

            // This is recorded whether or not a branch navigated.
            crashManager.setLastNavigateToScreen("CLOSE_POSITION_ORDER")
        }
    }

    /**
     * Navigates to the instruments screen from the current destination.
     *
     * @param navigationController The NavigationController to navigate with
     * @param openedFromTrades Whether the instruments screen is opened from Trades
     * @param currentSection The Trades section passed to the instruments screen
     */
    fun showInstruments(navigationController: NavController?, openedFromTrades : Boolean = false, currentSection : Int = 0){
        // Both arguments are always written, so the receiving screen sees explicit values rather
        // than missing keys. For example, a bare showInstruments(nav) passes opened_from_trades =
        // false and trades_section = 0.
        val bundle = Bundle().apply {
            putBoolean("opened_from_trades", openedFromTrades)
            // currentSection is passed through unchecked; any Int, including negatives, reaches
            // the receiving screen as is.
            putInt("trades_section", currentSection)
        }

        navigationController?.apply {
            // This list uses navigation_news and navigation_messages, while close position uses
            // navigation_message and navigation_news_story. A source must be added to each
            // method's list separately.
            when (currentDestination?.id) {
                R.id.navigation_landing -> navigateWithDefaultAnimation(R.id.action_navigation_landing_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_login -> navigateWithDefaultAnimation(R.id.action_navigation_login_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_create_account -> navigateWithDefaultAnimation(R.id.action_navigation_create_account_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(R.id.action_navigation_forgot_password_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_markets -> navigateWithDefaultAnimation(R.id.action_navigation_markets_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_trades -> navigateWithDefaultAnimation(R.id.action_navigation_trades_to_instruments, R.id.navigation_instruments, bundle)
                // The self-action lets the instruments screen open a fresh copy with new
                // arguments.
                R.id.navigation_instruments -> navigateWithDefaultAnimation(R.id.action_navigation_instruments_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_account -> navigateWithDefaultAnimation(R.id.action_navigation_account_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_news -> navigateWithDefaultAnimation(R.id.action_navigation_news_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_messages -> navigateWithDefaultAnimation(R.id.action_navigation_messages_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(R.id.action_navigation_create_modify_price_alert_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_new_order -> navigateWithDefaultAnimation(R.id.action_navigation_new_order_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_modify_order -> navigateWithDefaultAnimation(R.id.action_navigation_modify_order_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_tablet_left_empty_background -> navigateWithDefaultAnimation(R.id.action_navigation_tablet_left_empty_background_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_explore -> navigateWithDefaultAnimation(R.id.action_navigation_explore_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(R.id.action_navigation_economic_calendar_to_instruments, R.id.navigation_instruments, bundle)
            }

            // This is logged even if the current destination had no matching action.
            crashManager.setLastNavigateToScreen("INSTRUMENTS")
        }
    }

}
