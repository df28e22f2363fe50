package com.garbelix.app.managers

import android.os.Bundle
import androidx.navigation.NavController
import com.garbelix.app.R
import com.garbelix.app.constants.NotificationScreen
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment
import com.garbelix.app.ui.splash.SplashViewModel
import com.garbelix.app.utils.ResourcesProvider

/**
 * Holds the navigation graph moves. Every move starts from the controller's current destination.
 */
class NavigationManager : BaseManager() {

    /**
     * Sends a notification tap to its screen. A phone uses only phoneNavController. A tablet
     * splits the content: lists go to the left controller and detail views to the right. Null
     * controllers are passed through, so any of them may be null.
     */
    fun showNotificationScreen(
        phoneNavController: NavController?,
        tabletLeftNavController: NavController?,
        tabletRightNavController: NavController?,
        notificationScreenAction: SplashViewModel.NotificationScreenAction
    ) {
        when (notificationScreenAction.notificationScreen) {
            NotificationScreen.POSITIONS -> {
                // The tablet and phone checks are separate calls. On a tablet the left pane is
                // moved to markets first, then trades opens in the right pane.
                if (ResourcesProvider.isTablet()) {
                    showMarkets(tabletLeftNavController)
                }
                showTrades(
                    if (ResourcesProvider.isPhone()) phoneNavController else tabletRightNavController,
                    sectionToShow = TradesFragment.TradesSection.POSITIONS.ordinal
                )
            }
            NotificationScreen.ORDERS -> {
                if (ResourcesProvider.isTablet()) {
                    showMarkets(tabletLeftNavController)
                }
                showTrades(
                    if (ResourcesProvider.isPhone()) phoneNavController else tabletRightNavController,
                    sectionToShow = TradesFragment.TradesSection.ORDERS.ordinal
                )
            }
            NotificationScreen.HISTORY -> {
                if (ResourcesProvider.isTablet()) {
                    showMarkets(tabletLeftNavController)
                }
                showTrades(
                    if (ResourcesProvider.isPhone()) phoneNavController else tabletRightNavController,
                    sectionToShow = TradesFragment.TradesSection.HISTORY.ordinal
                )
            }
            NotificationScreen.CREATE_DEMO_ACCOUNT -> {
                // do nothing
            }
            NotificationScreen.WATCHLIST -> {
                if (ResourcesProvider.isTablet()) {
                    // On a tablet the chart opens in the right pane, with the symbol only when one
                    // was sent. Markets then fills the left pane, or the whole screen on a phone.
                    notificationScreenAction.symbolId?.let {
                        showTabletTradingViewTradingChart(
                            tabletRightNavController,
                            symbolId = it,
                            openedFromNotification = true
                        )
                    } ?: kotlin.run {
                        showTabletTradingViewTradingChart(
                            tabletRightNavController,
                            openedFromNotification = true
                        )
                    }
                }
                showMarkets(if (ResourcesProvider.isPhone()) phoneNavController else tabletLeftNavController)
            }
            NotificationScreen.MESSAGE -> {
                // A null message id falls back to the messages list instead of one message.
                notificationScreenAction.iterableInAppMessageId?.let {
                    if (ResourcesProvider.isPhone()) {
                        showMessage(
                            phoneNavController,
                            messageId = it,
                            comesFromNotification = true
                        )
                    } else {
                        // Both
                        showMessages(
                            tabletLeftNavController,
                            fromNotification = true
                        )
                        showMessage(
                            tabletRightNavController,
                            messageId = it,
                            comesFromNotification = true
                        )
                    }
                } ?: kotlin.run {
                    // Messages screen
                    showMessages(
                        if (ResourcesProvider.isPhone()) phoneNavController else tabletLeftNavController,
                        fromNotification = true
                    )
                }
            }
            NotificationScreen.MESSAGES -> {
                showMessages(
                    if (ResourcesProvider.isPhone()) phoneNavController else tabletLeftNavController,
                    fromNotification = true
                )
            }
            NotificationScreen.NEWS -> {
                showNews(
                    if (ResourcesProvider.isPhone()) phoneNavController else tabletLeftNavController,
                    fromNotification = true
                )
            }
            NotificationScreen.NEWS_STORY -> {
                // A null story id falls back to the news list. With an id, the back stack is
                // cleared under the story on both layouts.
                notificationScreenAction.newsStoryId?.let {
                    if (ResourcesProvider.isPhone()) {
                        showNewsStory(
                            phoneNavController,
                            newsStoryId = it,
                            clearBackStack = true
                        )
                    } else {
                        // Both
                        showNews(
                            tabletLeftNavController,
                            fromNotification = true
                        )
                        showNewsStory(
                            tabletRightNavController,
                            newsStoryId = it,
                            clearBackStack = true
                        )
                    }
                } ?: kotlin.run {
                    // News screen
                    showNews(
                        if (ResourcesProvider.isPhone()) phoneNavController else tabletLeftNavController,
                        fromNotification = true
                    )
                }
            }
            NotificationScreen.PRICE_ALERTS -> {
                // With a symbol, a buy order for it is opened. On a tablet the order opens on the
                // left and the chart on the right.
                notificationScreenAction.symbolId?.let {
                    if (ResourcesProvider.isPhone()) {
                        showNewOrder(
                            phoneNavController,
                            symbolId = it,
                            tradesSection = -1,
                            isBuy = true,
                            showAdvancedOrderTabInitially = null
                        )
                    } else {
                        // Both
                        showNewOrder(
                            tabletLeftNavController,
                            symbolId = it,
                            tradesSection = -1,
                            isBuy = true,
                            showAdvancedOrderTabInitially = null
                        )
                        showTabletTradingViewTradingChart(
                            tabletRightNavController,
                            symbolId = it
                        )
                    }
                } ?: kotlin.run {
                    // Price alerts screen
                    if (ResourcesProvider.isPhone()) {
                        showTrades(
                            phoneNavController,
                            sectionToShow = TradesFragment.TradesSection.PRICE_ALERT.ordinal
                        )
                    } else {
                        showMarkets(tabletLeftNavController)
                        showTrades(
                            tabletRightNavController,
                            sectionToShow = TradesFragment.TradesSection.PRICE_ALERT.ordinal
                        )
                    }
                }
            }
        }
    }

    //#region MARKETS

    fun showMarkets(
        navController: NavController?,
        navigationBundle: Bundle? = null
    ) {
        // A null controller makes the whole call a no-op, including the crash-log record below.
        navController?.let {
            // Each source destination needs its own action to markets, so a destination missing
            // from this list makes the call do nothing. A null current destination also falls
            // through with no navigation.
            when (navController.currentDestination?.id) {
                R.id.navigation_landing -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_landing_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_login -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_login_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_create_account -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_create_account_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_forgot_password -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_forgot_password_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_trades -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_trades_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_news -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_news_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_news_story -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_news_story_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_messages -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_messages_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_message -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_message_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_account -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_account_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                // Only this branch and the modify-order branch pass navigationBundle on; every
                // other branch drops it.
                R.id.navigation_new_order -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_new_order_to_markets,
                        navigationId = R.id.navigation_markets,
                        args = navigationBundle
                    )
                }
                R.id.navigation_instruments -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_instruments_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_about_us -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_about_us_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_call_us -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_call_us_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_chat_with_us -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_chat_with_us_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_close_position_order -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_close_position_order_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                // As with new order, navigationBundle is passed on only from this source
                // destination.
                R.id.navigation_modify_order -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_modify_order_to_markets,
                        navigationId = R.id.navigation_markets,
                        args = navigationBundle
                    )
                }
                R.id.navigation_settings -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_settings_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_settings_appearance -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_settings_appearance_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_settings_notifications -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_settings_notifications_to_market,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_settings_order_data_input -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_settings_order_data_input_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                R.id.navigation_switch_account -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_switch_account_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                // The markets-to-markets action runs even when markets is already on screen, so a
                // repeat call navigates again.
                R.id.navigation_markets -> navController.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_markets_to_markets,
                    navigationId = R.id.navigation_markets
                )
                R.id.navigation_create_modify_price_alert -> {
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_create_modify_price_alert_to_markets,
                        navigationId = R.id.navigation_markets
                    )
                }
                // The tablet left pane can start from this placeholder destination, so it needs
                // its own action to markets.
                R.id.navigation_tablet_left_empty_background -> navController.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_tablet_left_empty_background_to_markets,
                    navigationId = R.id.navigation_markets
                )
                R.id.navigation_economic_calendar -> navController.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_economic_calendar_to_markets,
                    navigationId = R.id.navigation_markets
                )
                R.id.navigation_explore -> navController.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_explore_to_markets,
                    navigationId = R.id.navigation_markets
                )
            }
            // This runs whenever the controller is non-null, even if the current destination
            // matched no branch and nothing was navigated, so the crash log can name MARKETS when
            // it was never shown.
            crashManager.setLastNavigateToScreen("MARKETS")
        }
    }

    //#endregion
}
