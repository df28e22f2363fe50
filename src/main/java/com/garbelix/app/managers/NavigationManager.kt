package com.garbelix.app.managers

import android.os.Bundle
import androidx.navigation.NavController
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.EntryPointAccessors

/**
 * The three flags hold the last back-button state reported per pane and are read by
 * minimizeAppIfYouCan; they start false, so minimizing is refused until a destination has been
 * reported.
 */
class NavigationManager : BaseManager() {
    var canMinimizeAppPhone: Boolean = false
    var canMinimizeAppTabletLeft: Boolean = false
    var canMinimizeAppTabletRight: Boolean = false

    /**
     * Resolved through the Hilt entry point on first access rather than at construction, so the
     * manager can be built before the application graph is ready.
     */
    val dialogNavigationManager: DialogNavigationManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.NavigationManagerEntryPoint::class.java
        ).dialogNavigationManager
    }

    val crashManager: CrashManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.NavigationManagerEntryPoint::class.java
        ).crashManager
    }

    /**
     * function allows to set whether to minimize whole application when back button is used.
     */
    fun setMinimizeBackButtonStatus(destinationId: Int) {
        // The phone flag is recomputed on every call, so any destination other than markets or
        // landing clears it.
        if (ResourcesProvider.isPhone()) {
            canMinimizeAppPhone = destinationId == R.id.navigation_markets
                    || destinationId == R.id.navigation_landing
        }

        // Each tablet destination updates only its own pane's flag and leaves the other pane's
        // flag at its last value. Destination IDs not listed here change neither flag.
        if (ResourcesProvider.isTablet()) {
            when (destinationId) {
                R.id.navigation_landing -> {
                    canMinimizeAppTabletLeft = true
                    return
                }

                R.id.navigation_login,
                R.id.navigation_forgot_password,
                R.id.navigation_create_account -> {
                    canMinimizeAppTabletLeft = false
                    return
                }

                // Landing and markets are the left-pane roots; together with a right-pane root
                // below, they let the whole app be minimized.
                R.id.navigation_markets -> {
                    canMinimizeAppTabletLeft = true
                    return
                }

                // The empty background and the trading chart are the right-pane roots.
                R.id.navigation_tablet_right_empty_background,
                R.id.navigation_trading_view_trading_chart -> {
                    canMinimizeAppTabletRight = true
                    return
                }

                R.id.navigation_new_order,
                R.id.navigation_modify_order,
                R.id.navigation_account,
                R.id.navigation_settings,
                R.id.navigation_instruments,
                R.id.navigation_news,
                R.id.navigation_messages -> {
                    canMinimizeAppTabletLeft = false
                    return
                }

                R.id.navigation_trades,
                R.id.navigation_close_position_order,
                R.id.navigation_message,
                R.id.navigation_news_story,
                R.id.navigation_settings_appearance,
                R.id.navigation_settings_notifications,
                R.id.navigation_settings_order_data_input,
                R.id.navigation_about_us,
                R.id.navigation_call_us,
                R.id.navigation_switch_account,
                R.id.navigation_chat_with_us,
                R.id.navigation_economic_calendar -> {
                    canMinimizeAppTabletRight = false
                    return
                }
            }
        }
    }

    /**
     * function navigates back from the current destination of the phone controller, or of the tablet
     * left and right controllers. Returns false if no back navigation was handled.
     */
    fun goBackIfYouCan(
        phoneNavigationController: NavController?,
        tabletLeftNavigationController: NavController?,
        tabletRightNavigationController: NavController?,
        navigationBundle: Bundle? = null
    ): Boolean {
        // Branch order matters: the bundle-dependent cases for a destination must stay above that
        // destination's generic case, otherwise the generic one always wins. For example,
        // news_story with show_explore returns to Explore, and without it returns to News.
        if (ResourcesProvider.isPhone()) {
            when {
                phoneNavigationController?.currentDestination?.id == R.id.navigation_news_story
                        && navigationBundle?.isEmpty == false
                        && (navigationBundle.getBoolean("show_explore", false)
                        || navigationBundle.getBoolean("show_explore", false)) -> {
                    //special case for when NewsStory is opened from Explore
                    showExplore(phoneNavigationController)
                }

                // Without trades_section, new_order falls through to the generic case further down
                // and returns to Markets; modify_order has no generic case and returns false.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_new_order
                        && navigationBundle?.containsKey("trades_section") == true -> {
                    //special case for when NewOrder is opened from Trades
                    showTrades(phoneNavigationController, navigationBundle = navigationBundle)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_modify_order
                        && navigationBundle?.containsKey("trades_section") == true -> {
                    //special case for when ModifyOrder is opened from Trades
                    showTrades(phoneNavigationController, navigationBundle = navigationBundle)
                }

                // With a null or empty bundle this destination goes to Markets further down
                // instead of Trades.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_create_modify_price_alert
                        && navigationBundle?.isEmpty == false -> {
                    showTrades(phoneNavigationController, navigationBundle = navigationBundle)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_chat_with_us
                        && navigationBundle?.isEmpty == false -> {
                    // With a null or empty bundle, chat_with_us is handled by the account case
                    // below instead.
                    returnFromChat(
                        phoneNavigationController,
                        0,
                        navigationBundle
                    )
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_news
                        && navigationBundle?.isEmpty == false
                        && navigationBundle.getBoolean("show_explore", false) -> {
                    //special case for when News is opened from Explore
                    showExplore(phoneNavigationController)
                }

                // The stored section is passed back so Trades reopens on it; a missing int reads
                // as section 0.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_instruments
                        && navigationBundle?.isEmpty == false
                        && navigationBundle.containsKey("trades_section") -> {
                    //special case for when Instruments is opened from Trades
                    showTrades(
                        phoneNavigationController,
                        navigationBundle.getInt("trades_section", 0),
                        navigationBundle
                    )
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_message -> {
                    showMessages(phoneNavigationController)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_news_story -> {
                    showNews(phoneNavigationController)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_settings_appearance
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_settings_notifications
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_settings_order_data_input -> {
                    showSettings(phoneNavigationController)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_switch_account
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_settings
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_about_us
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_chat_with_us
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_call_us -> {
                    showAccount(phoneNavigationController)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_new_order
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_create_modify_price_alert -> {
                    showMarkets(phoneNavigationController, navigationBundle)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_instruments -> {
                    showMarkets(phoneNavigationController)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_explore -> {
                    showMarkets(phoneNavigationController)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_economic_calendar -> {
                    showExplore(phoneNavigationController)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_account
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_news
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_messages
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_trades -> {
                    showMarkets(phoneNavigationController)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_forgot_password -> {
                    showLogin(phoneNavigationController)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_login -> {
                    showLanding(phoneNavigationController)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_create_account -> {
                    showLanding(phoneNavigationController)
                }

                phoneNavigationController?.currentDestination?.id == R.id.navigation_close_position_order -> {
                    showTrades(phoneNavigationController)
                }

                else -> return false
            }
            // Any matched phone branch reports the back press as handled; the tablet checks below
            // are never reached on a phone.
            return true
        }


        // This check runs first and resets both panes to Markets plus the chart when the right
        // pane was showing a placeholder story or message. Without the flag it falls through to
        // the ordinary story and message cases.
        if (tabletRightNavigationController?.currentDestination?.id == R.id.navigation_news_story ||
            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_message
        ) {
            if (navigationBundle?.isEmpty == false
                && navigationBundle.getBoolean("no_selected_news_story_or_message", false)
            ) {
                showMarkets(tabletLeftNavigationController)
                showTabletTradingViewTradingChart(tabletRightNavigationController)
                return true
            }
        }

        when {
            // Right-pane destinations are checked before left-pane ones, so when both panes match,
            // the right pane's back action is the one taken. Without the click key,
            // close_position_order falls through to the later checks.
            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_close_position_order
                    && navigationBundle?.containsKey("on_close_position_order_back_clicked") == true -> {
                showTrades(tabletRightNavigationController)
            }

            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_message -> {
                showMessage(tabletRightNavigationController)
            }

            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_news_story -> {
                showNewsStory(tabletRightNavigationController)
            }

            // These two-pane cases reset the left pane as well, so both panes show a matching pair
            // after going back.
            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_settings_appearance
                    || tabletRightNavigationController?.currentDestination?.id == R.id.navigation_settings_notifications
                    || tabletRightNavigationController?.currentDestination?.id == R.id.navigation_settings_order_data_input -> {
                showAccount(tabletLeftNavigationController)
                showSettings(tabletRightNavigationController)
            }

            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_settings
                    || tabletRightNavigationController?.currentDestination?.id == R.id.navigation_about_us
                    || tabletRightNavigationController?.currentDestination?.id == R.id.navigation_chat_with_us
                    || tabletRightNavigationController?.currentDestination?.id == R.id.navigation_call_us -> {
                showAccount(tabletLeftNavigationController)
                showSwitchAccount(tabletRightNavigationController)
            }

            tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_new_order
                    || tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_modify_order
                    || tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_create_modify_price_alert -> {
                showMarkets(tabletLeftNavigationController)
            }

            tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_instruments -> {
                showMarkets(tabletLeftNavigationController)
            }

            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_economic_calendar
                    || tabletRightNavigationController?.currentDestination?.id == R.id.navigation_trades -> {
                showMarkets(tabletLeftNavigationController)
                showTabletTradingViewTradingChart(tabletRightNavigationController)
            }

            tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_account
                    || tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_news
                    || tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_messages -> {
                showMarkets(tabletLeftNavigationController)
                showTabletTradingViewTradingChart(tabletRightNavigationController)
            }

            tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_forgot_password -> {
                showLogin(tabletLeftNavigationController)
            }

            tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_login -> {
                showLanding(tabletLeftNavigationController)
            }

            else -> return false
        }
        return true
    }

    /**
     * function tries to send the entire application to the background.
     * If it may not, it returns false.
     */
    fun minimizeAppIfYouCan(force: Boolean = false): Boolean {
        // Forcing skips the flags entirely. It reports true even when there is no current
        // activity, because the safe call then does nothing.
        if (force) {
            // With nonRoot false, Android moves the task only when this activity is the task's
            // root.
            getCurrentBaseActivity()?.moveTaskToBack(false)
            return true
        }
        if (ResourcesProvider.isPhone()) {
            if (canMinimizeAppPhone) {
                getCurrentBaseActivity()?.moveTaskToBack(false)
                return true
            }
        } else if (canMinimizeAppTabletLeft && canMinimizeAppTabletRight) {
            getCurrentBaseActivity()?.moveTaskToBack(false)
            return true
        }
        return false
    }

}
