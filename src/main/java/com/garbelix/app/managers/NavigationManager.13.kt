package com.garbelix.app.managers

import android.os.Bundle
import androidx.navigation.NavController
import com.garbelix.app.R
import com.garbelix.app.ui.logged_in.trading.new_order.NewOrderViewModel

/**
 * Routes to shared screens by choosing the navigation action that belongs to whichever destination
 * is current. Each method holds its own list of source destinations, and the two lists differ.
 */
class NavigationManager : BaseManager() {

    /**
     * A null controller skips everything, including the crash-report breadcrumb. Otherwise the
     * breadcrumb is recorded whether or not a navigation happened.
     */
    fun showSwitchAccount(navigationController: NavController?) {

        navigationController?.let { navController ->

            // Pick the action that leads from the current destination to the switch-account screen
            navController.currentDestination?.id.let {

                // The id comes from a plain let, not ?.let, so it is null when there is no current
                // destination. A null id, or any destination not listed below, matches no branch
                // and nothing is navigated. Action ids belong to their source destination, so a
                // screen that should open this one needs both its own branch here and a matching
                // action.
                when (it) {
                    R.id.navigation_landing -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_landing_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_login -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_login_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_create_account -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_create_account_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_forgot_password -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_forgot_password_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_account -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_account_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_trading_view_trading_chart -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_trading_view_trading_chart_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_settings -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_settings_appearance -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_appearance_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_settings_notifications -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_notifications_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_settings_order_data_input -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_order_data_input_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_chat_with_us -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_chat_with_us_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_call_us -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_call_us_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_about_us -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_about_us_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_news_story -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_news_story_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_message -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_message_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_trades -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_trades_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_markets -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_markets_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_new_order -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_new_order_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_modify_order -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_modify_order_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_close_position_order -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_close_position_order_to_switch_account, R.id.navigation_switch_account)
                    }
                    // Switch account can be opened from itself, through a dedicated self action
                    // rather than being ignored.
                    R.id.navigation_switch_account -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_switch_account_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_messages -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_messages_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_news -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_news_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_instruments -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_instruments_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_create_modify_price_alert -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_create_modify_price_alert_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_tablet_right_empty_background -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_tablet_right_empty_background_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_explore -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_explore_to_switch_account, R.id.navigation_switch_account)
                    }
                    R.id.navigation_economic_calendar -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_economic_calendar_to_switch_account, R.id.navigation_switch_account)
                    }
                }
            }

            // This runs after the when, so it records SWITCH_ACCOUNT even when no branch matched
            // and no navigation took place.
            crashManager.setLastNavigateToScreen("SWITCH_ACCOUNT")
        }
    }

    /**
     * tradesSection has a default but comes before parameters that have none. Callers that want
     * the default must pass isBuy and showAdvancedOrderTabInitially as named arguments.
     */
    fun showNewOrder(navigationController: NavController?, symbolId: String, tradesSection: Int = 0, isBuy: Boolean, showAdvancedOrderTabInitially: NewOrderViewModel.AdvancedOrderTabType?) {

        // The bundle is built before the controller null check, so it is also created when
        // navigation is skipped. It is shared by every branch below.
        val arguments = Bundle()
        // Bundle lookups match keys by exact string. Whatever reads these arguments must use the
        // same spelling, including the capitalised "symbolID".
        arguments.putString("symbolID", symbolId)
        arguments.putInt("trades_section", tradesSection)
        arguments.putBoolean("new_order_default_order_type_is_buy", isBuy)
        // A null tab type is stored as a null value under this key, not omitted, so the key is
        // always present in the bundle.
        arguments.putSerializable("new_order_show_advanced_order_initially", showAdvancedOrderTabInitially)

        navigationController?.let { navController ->

            // Pick the action that leads from the current destination to the new-order screen
            navController.currentDestination?.id.let {

                // The sources here are a different set from showSwitchAccount. The trades,
                // settings subsections, chat, call and about screens, and the right tablet
                // background, are absent, so a call made while one of them is current navigates
                // nowhere. The left tablet background is accepted here instead.
                when(it) {
                    R.id.navigation_landing -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_landing_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_login -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_login_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_create_account -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_create_account_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_forgot_password -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_forgot_password_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_account -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_account_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_markets -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_markets_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_instruments -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_instruments_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_modify_order -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_modify_order_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    // New order can be opened from itself through its own self action, with the
                    // fresh arguments bundle.
                    R.id.navigation_new_order -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_new_order_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_create_modify_price_alert -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_create_modify_price_alert_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_tablet_left_empty_background -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_tablet_left_empty_background_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_economic_calendar -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_economic_calendar_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_explore -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_explore_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_news -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_news_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_news_story -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_news_story_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_messages -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_messages_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_message -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_message_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_switch_account -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_switch_account_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_settings -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_explore -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_explore_to_new_order, R.id.navigation_new_order, arguments)
                    }
                    R.id.navigation_economic_calendar -> {
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_economic_calendar_to_new_order, R.id.navigation_new_order, arguments)
                    }
                }
            }

            // Recorded after the when whatever the outcome, so NEW_ORDER appears even when the
            // current destination had no matching branch.
            crashManager.setLastNavigateToScreen("NEW_ORDER")
        }
    }

}
