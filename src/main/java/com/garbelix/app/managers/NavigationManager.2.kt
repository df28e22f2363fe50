package com.garbelix.app.managers

import androidx.navigation.NavController
import com.garbelix.app.R
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider

class NavigationManager : BaseManager() {

    /**
     * Passes a destination change to every live BaseFragment of the current activity and to their
     * direct children. Deeper nested fragments are not visited.
     */
    private fun notifyDestinationChanged(previousDestinationId: Int, currentDestinationId: Int) {
        try {
            // Nothing happens when there is no current base activity, because the safe calls stop
            // the walk.
            getCurrentBaseActivity()?.supportFragmentManager?.fragments?.forEach { fragment ->
                if (fragment is BaseFragment && fragment.isAdded && !fragment.isDetached && !fragment.isRemoving) {
                    fragment.onDestinationChanged(previousDestinationId, currentDestinationId)
                }
                // Children are walked even when the parent is not a BaseFragment or is being
                // removed. Only the child itself is checked.
                fragment.childFragmentManager.fragments.forEach {
                    if (it is BaseFragment && it.isAdded && !it.isDetached && !it.isRemoving) {
                        it.onDestinationChanged(previousDestinationId, currentDestinationId)
                    }
                }
            }
        } catch (e: Exception) {
            // Outside prod, a failure while notifying is rethrown so it shows up. In prod it is
            // swallowed, so navigation goes on without the callback.
            if (!BuildUtils.isProd()) {
                throw e
            }
        }
    }

    /**
     * Always false on phones, or when there is no main activity or tablet controller. The
     * controller is asked for with false here, while isNewOrderModifyOrderOrTradesOpened asks with
     * true.
     */
    fun isTabletChartOpened():Boolean {
        if(ResourcesProvider.isTablet()) {
            val tabletNavController = getCurrentMainActivity()?.getTabletNavigationController(false)
            if(tabletNavController?.currentDestination?.id == R.id.navigation_trading_view_trading_chart) {
                return true
            }
        }
        return false
    }

    /**
     * Same check as the overload above, but against the controller passed in. A null controller
     * gives false.
     */
    fun isTabletChartOpened(navController: NavController?):Boolean {
        if(ResourcesProvider.isTablet() && navController != null) {
            if(navController.currentDestination?.id == R.id.navigation_trading_view_trading_chart) {
                return true
            }
        }
        return false
    }

    /**
     * On phones, any of four destinations counts. On tablets only new order and modify order
     * count, so close position and trades give false there.
     */
    fun isNewOrderModifyOrderOrTradesOpened():Boolean {
        if(ResourcesProvider.isPhone()) {
            val id = getCurrentMainActivity()?.navigationController?.currentDestination?.id
            return id == R.id.navigation_new_order || id == R.id.navigation_modify_order || id == R.id.navigation_close_position_order || id == R.id.navigation_trades
        } else { //Tablet
            // A missing main activity or controller leaves the id null, which matches neither
            // check and ends in false.
            val tabletNavController = getCurrentMainActivity()?.getTabletNavigationController(true)
            if(tabletNavController?.currentDestination?.id == R.id.navigation_new_order) {
                return true
            }
            val tabletNavController2 = getCurrentMainActivity()?.getTabletNavigationController(true)
            if(tabletNavController2?.currentDestination?.id == R.id.navigation_modify_order) {
                return true
            }
        }
        return false
    }

    /**
     * Each source destination needs its own action id into the empty background. A destination not
     * listed here is not navigated at all, so a new right-pane screen needs a branch here and a
     * matching action in the graph.
     */
    fun showTabletRightEmptyBackground(navController: NavController?) {
        if (navController != null) {
            // let runs even when the current destination is null. A null id matches no branch and
            // lands in else.
            navController.currentDestination?.id.let { currentDestId ->
                when(currentDestId) {
                    // When the empty background is already shown, its self action is used, so the
                    // call still navigates.
                    R.id.navigation_tablet_right_empty_background -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_tablet_right_empty_background_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_create_account -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_create_account_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_settings -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_about_us -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_about_us_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_call_us -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_call_us_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_news_story -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_news_story_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_trades -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_trades_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_chat_with_us -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_chat_with_us_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_switch_account -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_switch_account_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_settings_appearance -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_appearance_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_settings_notifications -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_notifications_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_message -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_message_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_trading_view_trading_chart -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_trading_view_trading_chart_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_close_position_order -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_close_position_order_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    R.id.navigation_economic_calendar -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_economic_calendar_to_tablet_right_empty_background, R.id.navigation_tablet_right_empty_background)
                    }
                    else -> {}
                }
                // Recorded for every non-null controller, even when no branch matched and nothing
                // was navigated.
                crashManager.setLastNavigateToScreen("TABLET_RIGHT_EMPTY_BACKGROUND")
            }
        }
    }

    /**
     * Same pattern as showTabletRightEmptyBackground, with the landing screen as the target. Only
     * listed destinations get an action. Any other current destination, or a null one, leaves the
     * screen unchanged.
     */
    fun showLanding(navController: NavController?) {
        if (navController != null) {
            navController.currentDestination?.id.let { currentDestId ->
                when(currentDestId) {
                    // Landing to landing uses a self action, so the call navigates even when
                    // landing is already current.
                    R.id.navigation_landing -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_landing_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_account -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_account_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_markets -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_markets_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_modify_order -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_modify_order_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_news_story -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_news_story_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_news -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_news_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_trades -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_trades_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_instruments -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_instruments_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_settings -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_create_account -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_create_account_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_about_us -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_about_us_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_call_us -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_call_us_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_messages -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_messages_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_message -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_message_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_new_order -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_new_order_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_close_position_order -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_close_position_order_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_explore -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_explore_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_switch_account -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_switch_account_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_tablet_left_empty_background -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_tablet_left_empty_background_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_settings_appearance -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_appearance_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_settings_notifications -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_notifications_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_chat_with_us -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_chat_with_us_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_login -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_login_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_forgot_password -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_forgot_password_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_economic_calendar -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_economic_calendar_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_settings_order_data_input -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_settings_order_data_input_to_landing, R.id.navigation_landing)
                    }
                    R.id.navigation_create_modify_price_alert -> {
                        navController.navigateWithDefaultAnimation(R.id.action_navigation_create_modify_price_alert_to_landing, R.id.navigation_landing)
                    }
                    else -> {}
                }
                // Written for any non-null controller, whether or not a branch navigated.
                crashManager.setLastNavigateToScreen("LANDING")
            }
        }
    }

}
