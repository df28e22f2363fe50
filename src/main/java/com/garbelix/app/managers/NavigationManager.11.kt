package com.garbelix.app.managers

import android.os.Bundle
import androidx.navigation.NavController
import com.garbelix.app.R

/**
 * Routes to the call-us and chat-with-us screens from whichever destination is current. Each
 * source screen has its own action id, because the Navigation library resolves an action against
 * the current destination, so one shared action would not cover them all.
 */
class NavigationManager: BaseManager() {

    /**
     * A null controller does nothing, and no screen is recorded with the crash manager.
     */
    fun showCallUs(navigationController: NavController?) {

		navigationController?.let { navController ->
			val navigationId = navController.currentDestination?.id

            // Only the destinations listed here navigate. Any other current destination, or none,
            // falls through with no navigation. There is no entry for navigation_call_us, so
            // calling this while already on that screen does not push it again.
            when (navigationId) {
				R.id.navigation_landing -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_landing_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_login -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_login_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_create_account -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_create_account_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_forgot_password -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_forgot_password_to_call_us,
						R.id.navigation_call_us
					)
				}

                R.id.navigation_account -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_account_to_call_us,
						R.id.navigation_call_us
					)
                }

				R.id.navigation_trading_view_trading_chart -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_trading_view_trading_chart_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_settings -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_settings_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_settings_appearance -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_settings_appearance_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_settings_notifications -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_settings_notifications_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_settings_order_data_input -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_settings_order_data_input_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_chat_with_us -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_chat_with_us_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_about_us -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_about_us_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_switch_account -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_switch_account_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_trades -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_trades_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_message -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_message_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_news_story -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_news_story_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_create_modify_price_alert -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_create_modify_price_alert_to_call_us,
						R.id.navigation_call_us
					)
                }

                R.id.navigation_tablet_right_empty_background -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_tablet_right_empty_background_to_call_us,
						R.id.navigation_call_us
					)
                }

				R.id.navigation_explore -> {
					navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_explore_to_call_us,
						R.id.navigation_call_us
					)
                }

				R.id.navigation_economic_calendar -> {
					navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_economic_calendar_to_call_us,
						R.id.navigation_call_us
					)
                }
            }

			// This runs after the when whether or not a branch matched, so "CALL_US" is recorded
			// even when no navigation took place.
			crashManager.setLastNavigateToScreen("CALL_US")
		}
	}

	/**
	 * A null controller does nothing, and no screen is recorded with the crash manager.
	 */
	fun showChatWithUs(navigationController: NavController?) {

		navigationController?.let { navController ->
			//Set the parameter
			val arguments = Bundle()
			// The id is read before navigating, because afterwards currentDestination would be the
			// chat screen. For example, opening chat from navigation_markets stores the markets id
			// here. The 0 fallback only applies when there is no current destination, and then no
			// branch below matches, so that 0 is never sent.
			arguments.putInt("previous_destination", navController.currentDestination?.id?: 0)

			// This reads the same id as the argument above. A null id matches no branch.
			val navigationId = navController.currentDestination?.id

            // The list differs from the one in showCallUs. It adds markets, news, order and
            // instrument screens and navigation_call_us. It leaves out navigation_chat_with_us, so
            // calling this while already on that screen does not push it again.
            when (navigationId) {
                // Landing, login, create account and forgot password pass no arguments. From these
                // four screens the chat screen receives no previous_destination.
                R.id.navigation_landing -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_landing_to_chat_with_us,
						R.id.navigation_chat_with_us
					)
                }

                R.id.navigation_login -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_login_to_chat_with_us,
						R.id.navigation_chat_with_us
					)
                }

                R.id.navigation_create_account -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_create_account_to_chat_with_us,
						R.id.navigation_chat_with_us
					)
                }

                R.id.navigation_forgot_password -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_forgot_password_to_chat_with_us,
						R.id.navigation_chat_with_us
					)
				}

                // From this entry on, every branch passes the same bundle, holding the id of the
                // screen being left.
                R.id.navigation_account -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_account_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

                R.id.navigation_markets -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_markets_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

                R.id.navigation_trades -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_trades_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

                R.id.navigation_news -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_news_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

                R.id.navigation_message -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_message_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

                R.id.navigation_news_story -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_news_story_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

                R.id.navigation_about_us -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_about_us_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

                // Coming from call us, previous_destination holds the call-us id rather than the
                // screen shown before it.
                R.id.navigation_call_us -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_call_us_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

                R.id.navigation_close_position_order -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_close_position_order_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

                R.id.navigation_instruments -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_instruments_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

                R.id.navigation_modify_order -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_modify_order_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

                R.id.navigation_new_order -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_new_order_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

				R.id.navigation_settings -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_settings_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

				R.id.navigation_trading_view_trading_chart -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_trading_view_trading_chart_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

				R.id.navigation_settings_appearance -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_settings_appearance_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

				R.id.navigation_settings_notifications -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_settings_notifications_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

				R.id.navigation_settings_order_data_input -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_settings_order_data_input_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

				R.id.navigation_switch_account -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_switch_account_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

				R.id.navigation_create_modify_price_alert -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_create_modify_price_alert_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

				R.id.navigation_tablet_right_empty_background -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_tablet_right_empty_background_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

				R.id.navigation_explore -> {
					navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_explore_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

				R.id.navigation_economic_calendar -> {
					navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_economic_calendar_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }
            }

			// This runs after the when whether or not a branch matched, so "CHAT_WITH_US" is
			// recorded even when no navigation took place.
			crashManager.setLastNavigateToScreen("CHAT_WITH_US")
		}
	}

}
