/*
 * Moves the screens of a phone layout, which has one navigation controller, and of a tablet
 * layout, which has a left and a right pane controller, and decides what the back button does.
 * goBackIfYouCan maps the current destinations, plus flags in an optional bundle, to one or two
 * show calls, and answers false when it finds no route back. minimizeAppIfYouCan separately
 * decides from the three flags kept by setMinimizeBackButtonStatus whether the task goes to the
 * background. The show methods build an argument bundle and hand the chosen action to
 * navigateWithDefaultAnimation, which applies fade animations, pops the target off the back stack
 * before pushing it again, and then tells attached fragments about the change. Most show methods
 * then record a screen label through crashManager, also when no action matched.
 */
package com.garbelix.app.managers

import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import android.os.Bundle
import androidx.navigation.NavController
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.EntryPointAccessors
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.constants.NotificationScreen
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment
import com.garbelix.app.ui.splash.SplashViewModel
import com.garbelix.app.io.extensions.StringExtensions
import com.garbelix.app.ui.logged_in.trading.new_order.NewOrderViewModel
import androidx.navigation.NavOptions

/**
 * The three flags hold the last back-button state reported per pane and are read by
 * minimizeAppIfYouCan; they start false, so minimizing is refused until a destination has been
 * reported.
 *
 * Each public method here maps the current destination to a dedicated navigation action. There is
 * one action per source screen, because every branch passes a different action id for the same
 * target.
 *
 * Routes to the login and forgot-password screens from whichever destination is current. Each
 * supported source destination needs its own navigation action, so a destination not listed here
 * cannot reach these screens through this class.
 *
 * Holds the navigation graph moves. Every move starts from the controller's current destination.
 *
 * Each method picks the navigation action whose source is the current destination. A new
 * destination needs its own branch and a matching action, or the request does nothing from there.
 *
 * Routes a caller to a target screen by picking the navigation action that belongs to the current
 * destination. Each source screen has its own action ID, so a new source screen needs both a
 * branch here and a matching action in the graph.
 *
 * Routes to the Message and Account screens from whichever screen is current. Each route uses an
 * action ID named after its source screen, so the action is chosen by matching the current
 * destination rather than being passed in by the caller.
 *
 * Routes to the call-us and chat-with-us screens from whichever destination is current. Each
 * source screen has its own action id, because the Navigation library resolves an action against
 * the current destination, so one shared action would not cover them all.
 *
 * Navigation ids are chosen per source screen because each action id only exists for one source
 * destination. A source with no matching branch leaves the navigation state unchanged.
 *
 * Routes to shared screens by choosing the navigation action that belongs to whichever destination
 * is current. Each method holds its own list of source destinations, and the two lists differ.
 *
 * Maps the current navigation destination to the matching action id for each target screen. Each
 * method lists only the sources that have an action to that target, and the lists differ between
 * targets.
 *
 * Routes to screens by choosing, from the current back-stack destination, the navigation action
 * defined for that source. Every navigation goes through navigateWithDefaultAnimation, so
 * animations, back-stack popping and error handling behave the same everywhere.
 */
class NavigationManager : BaseManager() {
    /**
     * setMinimizeBackButtonStatus recomputes this on phones from the reported id alone: markets or
     * landing give true, and any other id gives false. Example: reporting trades after markets
     * turns it from true to false, so a non-forced minimizeAppIfYouCan then refuses on a phone.
     */
    var canMinimizeAppPhone: Boolean = false
    /**
     * Within this class, written only by the tablet branch of setMinimizeBackButtonStatus. Landing
     * and markets set it; login, forgot-password, create-account and left-side screens such as new
     * order, settings or news clear it. Ids named in no branch, for example the left empty
     * background, keep its previous value.
     */
    var canMinimizeAppTabletLeft: Boolean = false
    /**
     * The right-pane counterpart: the right empty background and the chart set it, while
     * right-side screens such as trades, message, news story or the settings sub-screens clear it.
     * A tablet minimizes without force only when this and the left flag are both true, e.g. left
     * on markets and right on the chart.
     */
    var canMinimizeAppTabletRight: Boolean = false

    /**
     * Looked up through the Hilt entry point on first read rather than at construction, using the
     * application context from ActivTraderApplication.instance, so that instance has to exist
     * before the first read.
     */
    val dialogNavigationManager: DialogNavigationManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.NavigationManagerEntryPoint::class.java
        ).dialogNavigationManager
    }

    /**
     * Resolved the same lazy way through the same entry point. The show methods call
     * setLastNavigateToScreen on it after their navigation attempt, so the first show call
     * performs the lookup. Kotlin's default lazy mode is synchronized, so the initializer runs
     * once even if two threads read it first at the same time.
     */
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
        // Phone layouts have one pane, so the phone flag is recomputed from this id; the tablet
        // block below is tested with its own if rather than as an else.
        if (ResourcesProvider.isPhone()) {
            canMinimizeAppPhone = destinationId == R.id.navigation_markets
                    || destinationId == R.id.navigation_landing
        }

        // On a tablet the id tells which pane changed, so a branch writes one of the two flags and
        // returns. Ids in no branch, such as the left empty background, create/modify price alert
        // or explore, change neither flag, so the last known state of both panes is kept.
        if (ResourcesProvider.isTablet()) {
            when (destinationId) {
                // Landing is a resting screen of the left pane, so it sets the left flag; the
                // right flag keeps whatever the right pane last reported.
                R.id.navigation_landing -> {
                    canMinimizeAppTabletLeft = true
                    return
                }

                // The sign-in flow screens clear the left flag, so a non-forced minimize is
                // refused while one of them shows on the left, even if the right pane is at rest.
                R.id.navigation_login,
                R.id.navigation_forgot_password,
                R.id.navigation_create_account -> {
                    canMinimizeAppTabletLeft = false
                    return
                }

                // Markets is the other left-pane resting screen. Example: left markets plus right
                // chart leaves both flags true, which is the combination the non-forced tablet
                // minimize needs.
                R.id.navigation_markets -> {
                    canMinimizeAppTabletLeft = true
                    return
                }

                // The right empty background and the chart are the right pane's resting screens;
                // this is the one place in the class that sets the right flag to true.
                R.id.navigation_tablet_right_empty_background,
                R.id.navigation_trading_view_trading_chart -> {
                    canMinimizeAppTabletRight = true
                    return
                }

                // Left-pane screens that sit above markets clear the left flag, so a non-forced
                // minimize is refused while they show. Example: opening new order on the left
                // after markets turns the left flag from true to false.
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

                // Right-pane detail screens clear the right flag. Example: left on markets and
                // right moving from the chart to trades leaves left true and right false, so
                // minimizing is refused until the right pane reports the chart or the empty
                // background again.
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
        // Phone handling is one subjectless when in which the first true condition wins.
        // Bundle-driven special cases are therefore listed before the plain case for the same
        // destination; moving a plain case above its special case would make the special case
        // unreachable. A matched branch leads to return true, else returns false, and the tablet
        // code below is not reached on a phone.
        if (ResourcesProvider.isPhone()) {
            when {
                // With show_explore true in a non-empty bundle, back from a news story goes to
                // explore. The isEmpty == false test also proves the bundle is non-null, which
                // lets the following calls use it without a safe call. Without the flag, the plain
                // news-story case further down returns to the news list.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_news_story
                        && navigationBundle?.isEmpty == false
                        && (navigationBundle.getBoolean("show_explore", false)
                        || navigationBundle.getBoolean("show_explore", false)) -> {
                    //special case for when NewsStory is opened from Explore
                    showExplore(phoneNavigationController)
                }

                // containsKey is enough here, so a trades_section of 0 still counts. The bundle is
                // forwarded, and showTrades copies it over its own arguments, so the section
                // stored in it replaces the default positions section. Without the key, new order
                // falls to the markets case further down.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_new_order
                        && navigationBundle?.containsKey("trades_section") == true -> {
                    //special case for when NewOrder is opened from Trades
                    showTrades(phoneNavigationController, navigationBundle = navigationBundle)
                }

                // Same rule as for new order: modify order with trades_section in its bundle
                // returns to trades with that bundle merged in. Without the key no later phone
                // case names modify order, so the when reaches else and the method returns false.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_modify_order
                        && navigationBundle?.containsKey("trades_section") == true -> {
                    //special case for when ModifyOrder is opened from Trades
                    showTrades(phoneNavigationController, navigationBundle = navigationBundle)
                }

                // Any non-empty bundle sends create/modify price alert back to trades, whatever
                // its keys; the bundle is forwarded, so its trades_section, if present, selects
                // the section. An absent or empty bundle falls to the case further down that
                // returns to markets.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_create_modify_price_alert
                        && navigationBundle?.isEmpty == false -> {
                    showTrades(phoneNavigationController, navigationBundle = navigationBundle)
                }

                // With a non-empty bundle the way back is taken from the chat screen's own origin.
                // returnFromChat prefers the bundle's previous_destination and uses the 0 passed
                // here only when that key is absent; 0 matches no branch there, so nothing
                // navigates in that case, yet this method still returns true.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_chat_with_us
                        && navigationBundle?.isEmpty == false -> {
                    returnFromChat(
                        phoneNavigationController,
                        0,
                        navigationBundle
                    )
                }

                // News opened from explore returns to explore when show_explore is true in a
                // non-empty bundle; otherwise news is handled by the tab case further down and
                // returns to markets.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_news
                        && navigationBundle?.isEmpty == false
                        && navigationBundle.getBoolean("show_explore", false) -> {
                    //special case for when News is opened from Explore
                    showExplore(phoneNavigationController)
                }

                // Instruments opened from trades returns to trades. The section is read with
                // getInt defaulting to 0 and the same bundle is forwarded as well; because
                // showTrades copies the bundle after writing sectionToShow, the bundle's
                // trades_section is the value that reaches the trades screen.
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

                // A single message returns to the messages list; this plain case ignores the
                // bundle.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_message -> {
                    showMessages(phoneNavigationController)
                }

                // A news story without the explore flag returns to the news list. The explore
                // variant is tested first, so this runs only when that flag is false, or the
                // bundle is null or empty.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_news_story -> {
                    showNews(phoneNavigationController)
                }

                // The three settings sub-screens step back to the settings screen, one level up,
                // rather than straight to account.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_settings_appearance
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_settings_notifications
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_settings_order_data_input -> {
                    showSettings(phoneNavigationController)
                }

                // Account-area screens return to account. chat_with_us reaches this case only with
                // a null or empty bundle, because a non-empty bundle was handled by returnFromChat
                // above.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_switch_account
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_settings
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_about_us
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_chat_with_us
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_call_us -> {
                    showAccount(phoneNavigationController)
                }

                // New order without trades_section and create/modify price alert with a null or
                // empty bundle go to markets with the bundle. showMarkets forwards it only when
                // the source is new order or modify order, so from the price alert it is not
                // passed on.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_new_order
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_create_modify_price_alert -> {
                    showMarkets(phoneNavigationController, navigationBundle)
                }

                // Instruments whose bundle is null, empty or lacks trades_section returns to
                // markets without any bundle.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_instruments -> {
                    showMarkets(phoneNavigationController)
                }

                // Explore steps back to markets; explore has no bundle-driven case of its own.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_explore -> {
                    showMarkets(phoneNavigationController)
                }

                // The economic calendar steps back to explore, not to markets, so from the
                // calendar two back presses reach markets: calendar to explore, then explore to
                // markets.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_economic_calendar -> {
                    showExplore(phoneNavigationController)
                }

                // The tabs account, news, messages and trades go back to markets; news opened from
                // explore was already caught earlier.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_account
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_news
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_messages
                        || phoneNavigationController?.currentDestination?.id == R.id.navigation_trades -> {
                    showMarkets(phoneNavigationController)
                }

                // Forgot password steps back to login with default arguments, so showLogin writes
                // show_two_factor false and adds no email or password.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_forgot_password -> {
                    showLogin(phoneNavigationController)
                }

                // Login steps back to landing.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_login -> {
                    showLanding(phoneNavigationController)
                }

                // Create account also returns to landing, not to login, even if it was opened from
                // the login screen, since the choice depends on the current destination alone.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_create_account -> {
                    showLanding(phoneNavigationController)
                }

                // Close position returns to trades on the positions section, the default of
                // showTrades, because no bundle is passed.
                phoneNavigationController?.currentDestination?.id == R.id.navigation_close_position_order -> {
                    showTrades(phoneNavigationController)
                }

                else -> return false
            }
            // Reached after any matched phone branch, so true means a navigation was requested,
            // not that it succeeded; navigateWithDefaultAnimation drops a failed navigation on
            // production builds without telling this method.
            return true
        }


        // Tablet handling starts here for any device that is not a phone. A story or message in
        // the right pane with no_selected_news_story_or_message set resets both panes to markets
        // and chart; without that flag the when below handles these screens.
        if (tabletRightNavigationController?.currentDestination?.id == R.id.navigation_news_story ||
            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_message
        ) {
            if (navigationBundle?.isEmpty == false
                && navigationBundle.getBoolean("no_selected_news_story_or_message", false)
            ) {
                // The left pane moves to markets before the right pane moves to the chart; each
                // call picks its action from its own controller's current destination.
                showMarkets(tabletLeftNavigationController)
                showTabletTradingViewTradingChart(tabletRightNavigationController)
                return true
            }
        }

        when {
            // Right-pane close position returns to trades only when the bundle carries
            // on_close_position_order_back_clicked. Otherwise close position matches no tablet
            // case, so the left-pane conditions decide or the method returns false. Right-side
            // conditions are listed before left-side ones, so when both panes match, the right
            // pane wins.
            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_close_position_order
                    && navigationBundle?.containsKey("on_close_position_order_back_clicked") == true -> {
                showTrades(tabletRightNavigationController)
            }

            // A message in the right pane is re-shown through message_to_message with no id, so
            // showMessage sends an empty bundle and the new entry receives no client_message_id;
            // the left pane is not touched.
            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_message -> {
                showMessage(tabletRightNavigationController)
            }

            // Same for a news story: showNewsStory is called without a story id, so its bundle
            // stays empty and the screen is re-entered through news_story_to_news_story with no
            // news_story_id.
            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_news_story -> {
                showNewsStory(tabletRightNavigationController)
            }

            // A settings sub-screen on the right sends the left pane to account and the right pane
            // to settings, one level up in both panes.
            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_settings_appearance
                    || tabletRightNavigationController?.currentDestination?.id == R.id.navigation_settings_notifications
                    || tabletRightNavigationController?.currentDestination?.id == R.id.navigation_settings_order_data_input -> {
                showAccount(tabletLeftNavigationController)
                showSettings(tabletRightNavigationController)
            }

            // The settings screen and the about, chat and call screens on the right send the left
            // pane to account and the right pane to switch account rather than to the empty
            // background.
            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_settings
                    || tabletRightNavigationController?.currentDestination?.id == R.id.navigation_about_us
                    || tabletRightNavigationController?.currentDestination?.id == R.id.navigation_chat_with_us
                    || tabletRightNavigationController?.currentDestination?.id == R.id.navigation_call_us -> {
                showAccount(tabletLeftNavigationController)
                showSwitchAccount(tabletRightNavigationController)
            }

            // Order screens on the left step back to markets on the left; the right pane keeps its
            // current screen.
            tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_new_order
                    || tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_modify_order
                    || tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_create_modify_price_alert -> {
                showMarkets(tabletLeftNavigationController)
            }

            // Instruments on the left returns to markets on the left, again leaving the right pane
            // as it is.
            tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_instruments -> {
                showMarkets(tabletLeftNavigationController)
            }

            // Economic calendar or trades on the right resets both panes to markets and chart.
            // Example: left on news and right on trades matches here, before the left-news case
            // below, with the same result.
            tabletRightNavigationController?.currentDestination?.id == R.id.navigation_economic_calendar
                    || tabletRightNavigationController?.currentDestination?.id == R.id.navigation_trades -> {
                showMarkets(tabletLeftNavigationController)
                showTabletTradingViewTradingChart(tabletRightNavigationController)
            }

            // The left-pane tabs account, news and messages also reset both panes;
            // showTabletTradingViewTradingChart gets no symbol, so its bundle stays empty.
            tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_account
                    || tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_news
                    || tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_messages -> {
                showMarkets(tabletLeftNavigationController)
                showTabletTradingViewTradingChart(tabletRightNavigationController)
            }

            // Forgot password on the left steps back to login with default arguments; the right
            // pane is not touched.
            tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_forgot_password -> {
                showLogin(tabletLeftNavigationController)
            }

            // Login on the left returns to landing, again without touching the right pane.
            tabletLeftNavigationController?.currentDestination?.id == R.id.navigation_login -> {
                showLanding(tabletLeftNavigationController)
            }

            else -> return false
        }
        // As on the phone path, true reports that a route was chosen and its show calls were made.
        return true
    }

    /**
     * function tries to send the entire application to the background.
     * If it may not, it returns false.
     */
    fun minimizeAppIfYouCan(force: Boolean = false): Boolean {
        // force skips both flag checks and minimizes whatever the current screens are.
        if (force) {
            // moveTaskToBack(false) moves the task to the back only when this activity is the root
            // of its task; with no current activity the call is skipped, and the method still
            // reports true.
            getCurrentBaseActivity()?.moveTaskToBack(false)
            return true
        }
        // On a phone the decision rests on the single phone flag; on any other device both tablet
        // flags have to be true, e.g. left markets and right chart.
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

    /**
     * Called by navigateWithDefaultAnimation after navigate returns. It passes the ids to
     * BaseFragment instances that are added, not detached and not being removed, so fragments on
     * their way out do not receive the change.
     */
    private fun notifyDestinationChanged(previousDestinationId: Int, currentDestinationId: Int) {
        try {
            // Visits the activity's top-level fragments and, for each of them, their direct
            // children, so fragments hosted one level down, such as the screens inside a host
            // fragment, are reached; fragments nested deeper are not visited.
            getCurrentBaseActivity()?.supportFragmentManager?.fragments?.forEach { fragment ->
                if (fragment is BaseFragment && fragment.isAdded && !fragment.isDetached && !fragment.isRemoving) {
                    fragment.onDestinationChanged(previousDestinationId, currentDestinationId)
                }
                // Children are visited for each top-level fragment, including ones that are not
                // BaseFragment instances themselves.
                fragment.childFragmentManager.fragments.forEach {
                    if (it is BaseFragment && it.isAdded && !it.isDetached && !it.isRemoving) {
                        it.onDestinationChanged(previousDestinationId, currentDestinationId)
                    }
                }
            }
        } catch (e: Exception) {
            if (!BuildUtils.isProd()) {
                throw e
            }
        }
    }

    /**
     * Checks the controller returned by getTabletNavigationController(false) for the chart
     * destination; on phones it answers false without looking up the activity.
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
     * Same test on a controller supplied by the caller; a null controller or a phone layout gives
     * false.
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
     * On phones new order, modify order, close position order and trades count. On tablets only
     * new order and modify order are checked, on the controller returned by
     * getTabletNavigationController(true), so a tablet showing trades answers false.
     */
    fun isNewOrderModifyOrderOrTradesOpened():Boolean {
        if(ResourcesProvider.isPhone()) {
            val id = getCurrentMainActivity()?.navigationController?.currentDestination?.id
            // The phone controller's current id is read once and compared with the four screens; a
            // null activity, controller or destination gives a null id and therefore false.
            return id == R.id.navigation_new_order || id == R.id.navigation_modify_order || id == R.id.navigation_close_position_order || id == R.id.navigation_trades
        } else { //Tablet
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
     * Moves the right tablet pane to its empty background from the screens listed below. The crash
     * label is recorded even when the current screen is not listed.
     */
    fun showTabletRightEmptyBackground(navController: NavController?) {
        if (navController != null) {
            // let is called without a safe call, so a null current destination still enters the
            // block, matches no id and falls to the empty else; only the crash label is recorded
            // then.
            navController.currentDestination?.id.let { currentDestId ->
                when(currentDestId) {
                    // From the empty background itself the self action is used;
                    // navigateWithDefaultAnimation pops the existing empty-background entry before
                    // pushing the new one, so the stack does not gain a second copy.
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
                crashManager.setLastNavigateToScreen("TABLET_RIGHT_EMPTY_BACKGROUND")
            }
        }
    }

    /**
     * Sends a controller to landing from the listed screens, phone or tablet left pane alike.
     * Landing gets no arguments, and because navigateWithDefaultAnimation pops up to landing
     * inclusively, screens stacked above an existing landing entry are removed first.
     */
    fun showLanding(navController: NavController?) {
        if (navController != null) {
            navController.currentDestination?.id.let { currentDestId ->
                when(currentDestId) {
                    // Landing onto itself replaces the current landing entry with a new one.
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
                    // Example: with the stack landing, markets, trades, this branch pops trades,
                    // markets and the old landing, then pushes a fresh landing, leaving a single
                    // entry.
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
                    // The left empty background is a tablet left-pane screen, so this branch lets
                    // the left pane return to landing from its resting state.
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
                // LANDING is recorded whether or not a branch navigated, including for a null
                // destination that reached the empty else.
                crashManager.setLastNavigateToScreen("LANDING")
            }
        }
    }

    /**
     * Clears the left tablet pane to its empty background. This when has no else and reads the id
     * into a local first, but a null id behaves as in the right-pane version: no branch matches
     * and only the crash label is recorded.
     */
    fun showTabletLeftEmptyBackground(navController: NavController?) {
        if (navController != null) {

            // Pick the action that leads from the current destination to the
            // left empty background
            val navigatingFromScreenNavigateMenuId = navController.currentDestination?.id
            val navigatingToScreenNavigationElement = R.id.navigation_tablet_left_empty_background

            // The first branch compares against the local holding the target id, so it is the self
            // transition from the empty background onto itself.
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

            // TABLET_LEFT_EMPTY_BACKGROUND is recorded after the when, even when no listed source
            // matched.
            crashManager.setLastNavigateToScreen("TABLET_LEFT_EMPTY_BACKGROUND")
        }
    }

    /**
     * Opens create account with create_demo_account in a bundle. The bundle is built before the
     * null check, so it is created even when no controller is given.
     */
    fun showCreateAccount(navController: NavController?, createDemoAccount: Boolean) {
        val navigateToCreateAccountArguments = Bundle().apply {
            this.putBoolean("create_demo_account", createDemoAccount)
        }

        if (navController != null) {
            // Pick the action that leads from the current destination to the
            // create account screen; only the tablet right empty background,
            // landing and login screens pass the arguments on
            val navigatingFromScreenNavigateMenuId = navController.currentDestination?.id

            when (navigatingFromScreenNavigateMenuId) {
                // From 'tablet right empty background' screen to create account
                R.id.navigation_tablet_right_empty_background -> {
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
                    // From forgot password no bundle is passed, so create_demo_account is not
                    // delivered: showCreateAccount(controller, true) from forgot password opens
                    // the screen without the flag, while the same call from login delivers true.
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_forgot_password_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
                // From 'instruments' screen to create account
                R.id.navigation_instruments -> {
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
                    // Create account onto itself replaces the current entry; no bundle is passed
                    // here either, so the new entry gets no create_demo_account.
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
                    navController.navigateWithDefaultAnimation(
                        actionId = R.id.action_navigation_tablet_left_empty_background_to_create_account,
                        navigationId = R.id.navigation_create_account
                    )
                }
            }

            // CREATE_ACCOUNT is recorded once the when has run, whether or not a branch matched.
            crashManager.setLastNavigateToScreen("CREATE_ACCOUNT")
        }
    }

    /**
     * Opens login, or its two-factor mode, from the listed sources; every branch passes the same
     * args bundle, unlike several other show methods that drop arguments for some sources.
     */
    fun showLogin(
        navController: NavController?,
        isTwoFactor: Boolean = false,
        email: String? = null,
        password: String? = null
    ) {
        navController?.let {
            // args is built inside the let, so nothing is allocated when the controller is null.
            val args = Bundle().apply {
                putSerializable("show_two_factor", isTwoFactor)
                // email and password are added only when non-null, so a plain login call carries
                // no credentials and the screen finds those keys absent rather than empty.
                email?.let { putString("email", email) }
                password?.let { putString("password", password) }
            }

            // Each source destination has its own action leading to the login screen.
            when (it.currentDestination?.id) {
                R.id.navigation_landing -> navigateWithDefaultAnimation(it, R.id.action_navigation_landing_to_login, R.id.navigation_login, args)
                R.id.navigation_create_account -> navigateWithDefaultAnimation(it, R.id.action_navigation_create_account_to_login, R.id.navigation_login, args)
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(it, R.id.action_navigation_forgot_password_to_login, R.id.navigation_login, args)
                // showTwoFactor called while login is current takes this branch, replacing the
                // login entry with one whose show_two_factor is true.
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

            // The recorded label follows isTwoFactor, not the branch taken, so TWO_FACTOR is
            // recorded even when no action matched.
            if (isTwoFactor) {
                crashManager.setLastNavigateToScreen("TWO_FACTOR")
            } else {
                crashManager.setLastNavigateToScreen("LOGIN")
            }
        }
    }

    /**
     * Two-factor has no destination of its own here: it is the login screen opened with
     * show_two_factor true plus the credentials, so showTwoFactor(c, email, pw) behaves as
     * showLogin(c, true, email, pw).
     */
    fun showTwoFactor(
        navController: NavController?,
        email: String?,
        password: String?
    ) {
        showLogin(navController, true, email, password)
    }

    /**
     * Opens forgot password with a recovery key. This method records no crashManager label.
     */
    fun showForgotPassword(
        navController: NavController?,
        passwordRecoveryKey: String? = null
    ) {
        navController?.let {
            val args = Bundle().apply {
                // A null key is written as String.EMPTY, so password_recovery_key is present in
                // each bundle built here and holds a non-null string.
                putString("password_recovery_key", passwordRecoveryKey ?: String.EMPTY)
            }

            // Every listed source passes the same args; for an unlisted source nothing happens at
            // all, since no bookkeeping follows the when.
            when (it.currentDestination?.id) {
                R.id.navigation_login -> navigateWithDefaultAnimation(it, R.id.action_navigation_login_to_forgot_password, R.id.navigation_forgot_password, args)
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

    /**
     * Turns a notification target into one or two show calls. On tablets the left pane gets the
     * list or markets and the right pane the detail, and the left call comes first except in the
     * watchlist case; on phones the single controller gets the detail directly.
     */
    fun showNotificationScreen(
        phoneNavController: NavController?,
        tabletLeftNavController: NavController?,
        tabletRightNavController: NavController?,
        notificationScreenAction: SplashViewModel.NotificationScreenAction
    ) {
        // notificationScreen picks the branch; the optional ids on the action (symbolId,
        // iterableInAppMessageId, newsStoryId) then choose between a detail screen and its list.
        when (notificationScreenAction.notificationScreen) {
            // Positions: the tablet left pane goes to markets, then trades opens on the right with
            // the positions section; on a phone trades opens on the phone controller with the same
            // section.
            NotificationScreen.POSITIONS -> {
                if (ResourcesProvider.isTablet()) {
                    showMarkets(tabletLeftNavController)
                }
                // sectionToShow is the enum ordinal, so the trades screen receives a position
                // index in TradesSection; reordering that enum changes which section a number
                // selects.
                showTrades(
                    if (ResourcesProvider.isPhone()) phoneNavController else tabletRightNavController,
                    sectionToShow = TradesFragment.TradesSection.POSITIONS.ordinal
                )
            }
            // Orders follows the positions pattern with the orders ordinal.
            NotificationScreen.ORDERS -> {
                if (ResourcesProvider.isTablet()) {
                    showMarkets(tabletLeftNavController)
                }
                showTrades(
                    if (ResourcesProvider.isPhone()) phoneNavController else tabletRightNavController,
                    sectionToShow = TradesFragment.TradesSection.ORDERS.ordinal
                )
            }
            // History likewise, with the history ordinal.
            NotificationScreen.HISTORY -> {
                if (ResourcesProvider.isTablet()) {
                    showMarkets(tabletLeftNavController)
                }
                showTrades(
                    if (ResourcesProvider.isPhone()) phoneNavController else tabletRightNavController,
                    sectionToShow = TradesFragment.TradesSection.HISTORY.ordinal
                )
            }
            // A demo-account notification opens nothing here.
            NotificationScreen.CREATE_DEMO_ACCOUNT -> {
                // do nothing
            }
            // Watchlist: on tablets the right pane shows the chart, for the notified symbol when
            // symbolId is present and without one otherwise; the chart bundle carries
            // openedFromNotification only when a symbol was given. Markets is then shown on the
            // phone controller or the left pane.
            NotificationScreen.WATCHLIST -> {
                if (ResourcesProvider.isTablet()) {
                    // let returns the Unit of the chart call, which is non-null, so the run block
                    // executes only when symbolId is null, never after the chart call above.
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
                // Markets is shown after the chart on tablets, so here the right pane changes
                // before the left.
                showMarkets(if (ResourcesProvider.isPhone()) phoneNavController else tabletLeftNavController)
            }
            // Message with an in-app message id: a phone opens that message directly; a tablet
            // opens the list on the left, then the message on the right. Without an id both
            // layouts open the messages list.
            NotificationScreen.MESSAGE -> {
                // Only a null id reaches the run block; an empty id string takes the let branch,
                // and showMessage then sends an empty bundle because it checks isNotNullAndEmpty.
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
                            comesFromNotification = true
                        )
                        // The right-pane message gets client_message_id and the notification flag
                        // only for a non-empty id, per showMessage's own check.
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
                        comesFromNotification = true
                    )
                }
            }
            // Messages list on the phone controller or the left pane, marked as coming from a
            // notification.
            NotificationScreen.MESSAGES -> {
                showMessages(
                    if (ResourcesProvider.isPhone()) phoneNavController else tabletLeftNavController,
                    comesFromNotification = true
                )
            }
            // News list, likewise on the phone controller or the left pane and marked as coming
            // from a notification.
            NotificationScreen.NEWS -> {
                showNews(
                    if (ResourcesProvider.isPhone()) phoneNavController else tabletLeftNavController,
                    comesFromNotification = true
                )
            }
            // News story with an id: a phone opens the story directly; a tablet opens news on the
            // left and the story on the right. Without an id the news list opens.
            NotificationScreen.NEWS_STORY -> {
                // As for messages, only a null newsStoryId reaches the run block; an empty one
                // opens the story screen with an empty bundle.
                notificationScreenAction.newsStoryId?.let {
                    if (ResourcesProvider.isPhone()) {
                        showNewsStory(
                            phoneNavController,
                            storyId = it,
                            comesFromNotification = true
                        )
                    } else {
                        // Both
                        showNews(
                            tabletLeftNavController,
                            comesFromNotification = true
                        )
                        // The story id and notification flag reach the story screen only when the
                        // id is non-empty, per showNewsStory's check.
                        showNewsStory(
                            tabletRightNavController,
                            storyId = it,
                            comesFromNotification = true
                        )
                    }
                } ?: kotlin.run {
                    // News screen
                    showNews(
                        if (ResourcesProvider.isPhone()) phoneNavController else tabletLeftNavController,
                        comesFromNotification = true
                    )
                }
            }
            // Price alert with a symbol opens new order for that symbol on the buy side, with
            // tradesSection -1 and no preselected advanced tab; on a tablet the right pane also
            // shows that symbol's chart. Without a symbol trades opens on its price-alert section,
            // with markets on the left for tablets.
            NotificationScreen.PRICE_ALERTS -> {
                // Only a null symbolId reaches the run block, so an empty symbol string still
                // opens new order.
                notificationScreenAction.symbolId?.let {
                    if (ResourcesProvider.isPhone()) {
                        // tradesSection -1 differs from showNewOrder's default of 0; the new-order
                        // screen receives it as trades_section.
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
                        // The chart here gets the symbol but openedFromNotification keeps its
                        // default false, unlike the watchlist case.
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
                        // Tablet: markets on the left first, then trades on the right at the
                        // price-alert section.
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
        // Moves a controller to markets from the listed destinations. Only new order and modify
        // order forward navigationBundle; every other source passes no arguments, so a bundle
        // given while another screen is current is ignored.
        navController?.let {
            // A null current destination matches no branch; MARKETS is still recorded.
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
                // From new order the caller's bundle is forwarded, e.g. the bundle goBackIfYouCan
                // was given when it leaves a phone new order without trades_section.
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
                // Modify order is the other source that forwards navigationBundle; with a null
                // bundle markets gets only the action's default arguments.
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
                // Markets onto itself replaces the markets entry; a tablet reset from
                // goBackIfYouCan while the left pane already shows markets takes this branch.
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
                // The left empty background returns to markets, the other left-pane resting
                // screen.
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
            // MARKETS is recorded after the when whatever the outcome, including a navigation
            // dropped on production builds.
            crashManager.setLastNavigateToScreen("MARKETS")
        }
    }

    //#endregion

    // Opens the trades screen with the navigation action that matches the current destination.
    fun showTrades(navController: NavController?, sectionToShow: Int = TradesFragment.TradesSection.POSITIONS.ordinal, navigationBundle: Bundle? = null) {
        // Built before the null check and used by the branches past the sign-in screens; it starts
        // from sectionToShow, whose default is the positions ordinal.
        val args = Bundle().apply {
            putInt("trades_section", sectionToShow)

            if (navigationBundle != null) {
                // putAll copies the caller's keys after trades_section is set, so any key in
                // navigationBundle, trades_section included, overrides what was written. Example:
                // sectionToShow 0 and a bundle holding trades_section 2 deliver 2.
                this.putAll(navigationBundle)
            }
        }

        if (navController != null) {
            when (navController.currentDestination?.id) {
                // The sign-in screens open trades without args, so neither the requested section
                // nor the caller's bundle is delivered from them; the screen gets the action's
                // defaults.
                R.id.navigation_landing -> navController.navigateWithDefaultAnimation(R.id.action_navigation_landing_to_trades, navigationId = R.id.navigation_trades)
                R.id.navigation_login -> navController.navigateWithDefaultAnimation(R.id.action_navigation_login_to_trades, navigationId = R.id.navigation_trades)
                R.id.navigation_create_account -> navController.navigateWithDefaultAnimation(R.id.action_navigation_create_account_to_trades, navigationId = R.id.navigation_trades)
                R.id.navigation_forgot_password -> navController.navigateWithDefaultAnimation(R.id.action_navigation_forgot_password_to_trades, navigationId = R.id.navigation_trades)
                // From markets and the sources after it the merged args are passed, so the section
                // choice reaches the trades screen.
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
                // The chart, a right-pane screen, passes the merged args too, so a tablet right
                // pane can open trades on a chosen section from the chart.
                R.id.navigation_trading_view_trading_chart -> navController.navigateWithDefaultAnimation(R.id.action_navigation_trading_view_trading_chart_to_trades, navigationId = R.id.navigation_trades, args = args)
                // Trades onto itself replaces the entry, so calling this while trades is showing
                // delivers a new trades_section on a fresh entry.
                R.id.navigation_trades -> navController.navigateWithDefaultAnimation(R.id.action_navigation_trades_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_create_modify_price_alert -> navController.navigateWithDefaultAnimation(R.id.action_navigation_create_modify_price_alert_to_trades, navigationId = R.id.navigation_trades, args = args)
                // The right empty background passes the merged args, e.g. the price-alert
                // notification without a symbol while the right pane is at rest opens the
                // price-alert section.
                R.id.navigation_tablet_right_empty_background -> navController.navigateWithDefaultAnimation(R.id.action_navigation_tablet_right_empty_background_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_explore -> navController.navigateWithDefaultAnimation(R.id.action_navigation_explore_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_economic_calendar -> navController.navigateWithDefaultAnimation(R.id.action_navigation_economic_calendar_to_trades, navigationId = R.id.navigation_trades, args = args)
                R.id.navigation_create_account -> {}
                R.id.navigation_forgot_password -> {}
                R.id.navigation_login -> {}
            }

            // TRADES is recorded after the when even if the source was not listed.
            crashManager.setLastNavigateToScreen("TRADES")
        }
    }

    // Opens the news screen with the navigation action that matches the current destination.
    fun showNews(navController: NavController?, comesFromStory: Boolean = false, comesFromNotification: Boolean = false, isOpenedInExplore: Boolean = false) {
        // Three flags describe where news was opened from; the sources from markets on pass them.
        val args = Bundle().apply {
            putBoolean("news_story_comes_from_story", comesFromStory)
            putBoolean("news_story_comes_from_notification", comesFromNotification)
            putBoolean("opened_in_explore", isOpenedInExplore)
        }

        if (navController != null) {
            when (navController.currentDestination?.id) {
                // Landing, login, create account and forgot password navigate without args, so the
                // three origin flags are not delivered from them.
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
                // From a news story the flags still come from the caller; goBackIfYouCan calls
                // showNews with defaults, so news_story_comes_from_story arrives false on that
                // route.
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
                // News onto itself replaces the entry with fresh flags.
                R.id.navigation_news -> navController.navigateWithDefaultAnimation(R.id.action_navigation_news_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_create_modify_price_alert -> navController.navigateWithDefaultAnimation(R.id.action_navigation_create_modify_price_alert_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_tablet_left_empty_background -> navController.navigateWithDefaultAnimation(R.id.action_navigation_tablet_left_empty_background_to_news, navigationId = R.id.navigation_news, args = args)
                R.id.navigation_create_account -> {}
                R.id.navigation_forgot_password -> {}
                R.id.navigation_login -> {}
            }

            // NEWS is recorded after the when even if the source was not listed.
            crashManager.setLastNavigateToScreen("NEWS")
        }
    }

    // Picks the action leading from the current destination to the news story screen
    fun showNewsStory(
        navController: NavController?,
        storyId: String? = null,
        comesFromNotification: Boolean = false,
        isOpenedInExplore: Boolean = false
    ) {
        val args = Bundle()
        // The bundle is filled only when storyId.isNotNullAndEmpty() holds.
        // Otherwise it stays empty, so the notification and explore flags are dropped along with
        // the id.
        if (storyId.isNotNullAndEmpty()) {
            args.putString("news_story_id", storyId)
            args.putBoolean("news_story_comes_from_notification", comesFromNotification)
            args.putBoolean("opened_in_explore", isOpenedInExplore)
        }
        if (navController != null) {
            when (navController.currentDestination?.id) {
                // Unlike showNews, the sign-in screens pass args here too, so every listed source
                // delivers the same bundle, empty or filled.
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
                // The chart and, further down, the right empty background are right-pane sources;
                // showNotificationScreen's tablet news-story case calls this on the right
                // controller.
                R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(navController,R.id.action_navigation_trading_view_trading_chart_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_trades -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trades_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_message -> navigateWithDefaultAnimation(navController, R.id.action_navigation_message_to_news_story, R.id.navigation_news_story, args)
                R.id.navigation_messages -> navigateWithDefaultAnimation(navController, R.id.action_navigation_messages_to_news_story, R.id.navigation_news_story, args)
                // A story onto itself replaces the entry; with an empty bundle, as sent by
                // goBackIfYouCan on tablets, the new entry has no news_story_id.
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
                R.id.navigation_tablet_right_empty_background ->
                        navigateWithDefaultAnimation(navController, R.id.action_navigation_tablet_right_empty_background_to_news_story, R.id.navigation_news_story, args)
            }
            crashManager.setLastNavigateToScreen("NEWS_STORY")
        }
    }

    // Picks the action leading from the current destination to the explore screen
    fun showExplore(navController: NavController?) {
        // Explore takes no arguments, yet an empty bundle is passed rather than null; the
        // navigation library still merges the action's default arguments, if the action defines
        // any.
        val args = Bundle()
        if (navController != null) {
            when (navController.currentDestination?.id) {
                // The four sign-in screens are listed with empty bodies, so from them the call
                // navigates nowhere but still records EXPLORE.
                R.id.navigation_landing -> {}
                R.id.navigation_login -> {}
                R.id.navigation_create_account -> {}
                R.id.navigation_forgot_password -> {}
                // From news, the route taken when goBackIfYouCan finds show_explore set on a phone
                // news screen.
                R.id.navigation_news -> navigateWithDefaultAnimation(navController, R.id.action_navigation_news_to_explore, R.id.navigation_explore, args)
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
            crashManager.setLastNavigateToScreen("EXPLORE")
        }
    }

    /**
     * Opens the economic calendar from the listed screens with an empty bundle. The sign-in and
     * order screens have no branch, so from them nothing navigates though ECONOMIC_CALENDAR is
     * still recorded.
     */
    fun showEconomicCalendar(navController: NavController?) {
        val args = Bundle()

        navController?.let {
            when (it.currentDestination?.id) {
                // The chart is a right-pane source, so a tablet right pane can open the calendar
                // from the chart.
                R.id.navigation_trading_view_trading_chart -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_trading_view_trading_chart_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_markets -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_markets_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_messages -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_messages_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_account -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_account_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_about_us -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_about_us_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_call_us -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_call_us_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_chat_with_us -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_chat_with_us_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_trades -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_trades_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_explore -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_explore_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_settings -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_settings_appearance -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_appearance_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_settings_notifications -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_notifications_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_settings_order_data_input -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_order_data_input_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_switch_account -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_switch_account_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_message -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_message_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                R.id.navigation_news_story -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_news_story_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )

                // The calendar onto itself replaces its entry.
                R.id.navigation_economic_calendar -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_economic_calendar_to_economic_calendar,
                    navigationId = R.id.navigation_economic_calendar,
                    args = args
                )
            }

            crashManager.setLastNavigateToScreen("ECONOMIC_CALENDAR")
        }
    }

    /**
     * Navigate from the current screen to the target screen (Messages)
     * based on the current screen ID.
     * [comesFromMessage] and [comesFromNotification] are passed to the Messages screen as arguments.
     */
    fun showMessages(
        navController: NavController?,
        comesFromMessage: Boolean = false,
        comesFromNotification: Boolean = false,
    ) {
        // Prepare navigation arguments
        val args = Bundle().apply {
            // Two flags for the messages screen: whether it is reached from a single message and
            // whether from a notification. goBackIfYouCan passes neither, so both arrive false on
            // back navigation.
            putBoolean("client_message_comes_from_message", comesFromMessage)
            putBoolean("client_message_comes_from_notification", comesFromNotification)
        }

        // Perform navigation only if navController is not null
        navController?.let {
            when (it.currentDestination?.id) {
                // From markets, trades, explore, the calendar and news the flags are passed; e.g.
                // a notification while markets shows delivers
                // client_message_comes_from_notification true.
                R.id.navigation_markets -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_markets_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_trades -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_trades_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_explore -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_explore_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_economic_calendar -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_economic_calendar_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_news -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_news_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                // Login screens navigate to Messages without the arguments
                R.id.navigation_landing -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_landing_to_messages,
                    navigationId = R.id.navigation_messages,
                )

                R.id.navigation_login -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_login_to_messages,
                    navigationId = R.id.navigation_messages,
                )

                R.id.navigation_create_account -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_create_account_to_messages,
                    navigationId = R.id.navigation_messages,
                )

                R.id.navigation_forgot_password -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_forgot_password_to_messages,
                    navigationId = R.id.navigation_messages,
                )

                // Inner screens
                R.id.navigation_account -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_account_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_about_us -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_about_us_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_call_us -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_call_us_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_chat_with_us -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_chat_with_us_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_create_modify_price_alert -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_create_modify_price_alert_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                // The left empty background passes the flags, so a tablet left pane at rest can
                // open the list, as showNotificationScreen's message cases do when the left pane
                // is resting.
                R.id.navigation_tablet_left_empty_background -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_tablet_left_empty_background_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_close_position_order -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_close_position_order_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_instruments -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_instruments_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_news_story -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_news_story_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_modify_order -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_modify_order_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_new_order -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_new_order_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_settings -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_settings_appearance -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_appearance_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_settings_notifications -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_notifications_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_settings_order_data_input -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_settings_order_data_input_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                R.id.navigation_switch_account -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_switch_account_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                // From a single message the flags are passed, but comes_from_message stays false
                // unless the caller sets it; goBackIfYouCan leaves it at its default.
                R.id.navigation_message -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_message_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )

                // Messages onto itself replaces the entry with fresh flags.
                R.id.navigation_messages -> it.navigateWithDefaultAnimation(
                    actionId = R.id.action_navigation_messages_to_messages,
                    navigationId = R.id.navigation_messages,
                    args = args
                )
            }

            // MESSAGES is recorded after the when even if the source was not listed.
            crashManager.setLastNavigateToScreen("MESSAGES")
        }
    }

    //region Navigation

    /**
     *  Shows the Message screen.
     *
     *  @param navController The current navigation controller.
     *  @param messageId Optional Message ID used to set the selected Message when navigating to the Message screen.
     *  @param comesFromNotification Whether the message details screen is coming from a notification or not.
     */
    fun showMessage(navController: NavController?, messageId: String? = null, comesFromNotification: Boolean = false) {
        // The bundle is filled only for a non-empty messageId, so the notification flag is dropped
        // along with a null or empty id: showMessage(c, null, true) sends an empty bundle.
        val bundle = Bundle()
        if (messageId.isNotNullAndEmpty()) {
            bundle.putString("client_message_id", messageId)
            bundle.putBoolean("client_message_comes_from_notification", comesFromNotification)
        }

        if (navController != null) {
            // The nested checks act as a lookup table: at each level a matching id takes that
            // level's else, which navigates from that screen, and a non-matching id goes one level
            // deeper. Example: news passes the checks for landing through news story, fails the
            // news check and navigates with news_to_message.
            val currentFragment: Int? = navController.currentDestination?.id
            // A null id satisfies every check down to the innermost, which needs a non-null id
            // equal to the right empty background, so a null destination navigates nowhere; an
            // unlisted id ends there too.
            if (currentFragment == null || currentFragment != R.id.navigation_landing) {
                if (currentFragment == null || currentFragment != R.id.navigation_login) {
                    if (currentFragment == null || currentFragment != R.id.navigation_create_account) {
                        if (currentFragment == null || currentFragment != R.id.navigation_forgot_password) {
                            if (currentFragment == null || currentFragment != R.id.navigation_messages) {
                                if (currentFragment == null || currentFragment != R.id.navigation_settings) {
                                    if (currentFragment == null || currentFragment != R.id.navigation_settings_appearance) {
                                        if (currentFragment == null || currentFragment != R.id.navigation_settings_order_data_input) {
                                            if (currentFragment == null || currentFragment != R.id.navigation_settings_notifications) {
                                                if (currentFragment == null || currentFragment != R.id.navigation_switch_account) {
                                                    if (currentFragment == null || currentFragment != R.id.navigation_trading_view_trading_chart) {
                                                        if (currentFragment == null || currentFragment != R.id.navigation_trades) {
                                                            if (currentFragment == null || currentFragment != R.id.navigation_news_story) {
                                                                if (currentFragment == null || currentFragment != R.id.navigation_news) {
                                                                    if (currentFragment == null || currentFragment != R.id.navigation_message) {
                                                                        if (currentFragment == null || currentFragment != R.id.navigation_call_us) {
                                                                            if (currentFragment == null || currentFragment != R.id.navigation_chat_with_us) {
                                                                                if (currentFragment == null || currentFragment != R.id.navigation_about_us) {
                                                                                    if (currentFragment == null || currentFragment != R.id.navigation_account) {
                                                                                        if (currentFragment == null || currentFragment != R.id.navigation_new_order) {
                                                                                            if (currentFragment == null || currentFragment != R.id.navigation_modify_order) {
                                                                                                if (currentFragment == null || currentFragment != R.id.navigation_close_position_order) {
                                                                                                    if (currentFragment == null || currentFragment != R.id.navigation_instruments) {
                                                                                                        if (currentFragment == null || currentFragment != R.id.navigation_markets) {
                                                                                                            if (currentFragment == null || currentFragment != R.id.navigation_create_modify_price_alert) {
                                                                                                                if (currentFragment == null || currentFragment != R.id.navigation_economic_calendar) {
                                                                                                                    if (currentFragment == null || currentFragment != R.id.navigation_explore) {
                                                                                                                        // Innermost case: the tablet right pane's empty
                                                                                                                        // background opens the message in the right pane
                                                                                                                        // with the bundle.
                                                                                                                        if (currentFragment != null && currentFragment == R.id.navigation_tablet_right_empty_background) {
                                                                                                                            navigateWithDefaultAnimation(
                                                                                                                                navController,
                                                                                                                                R.id.action_navigation_tablet_right_empty_background_to_message,
                                                                                                                                R.id.navigation_message,
                                                                                                                                bundle
                                                                                                                            )
                                                                                                                        }
                                                                                                                    } else {
                                                                                                                        navigateWithDefaultAnimation(
                                                                                                                            navController,
                                                                                                                            R.id.action_navigation_explore_to_message,
                                                                                                                            R.id.navigation_message,
                                                                                                                            bundle
                                                                                                                        )
                                                                                                                    }
                                                                                                                } else {
                                                                                                                    navigateWithDefaultAnimation(
                                                                                                                        navController,
                                                                                                                        R.id.action_navigation_economic_calendar_to_message,
                                                                                                                        R.id.navigation_message,
                                                                                                                        bundle
                                                                                                                    )
                                                                                                                }

                                                                                                            } else {
                                                                                                                navigateWithDefaultAnimation(
                                                                                                                    navController,
                                                                                                                    R.id.action_navigation_create_modify_price_alert_to_message,
                                                                                                                    R.id.navigation_message,
                                                                                                                    bundle
                                                                                                                )
                                                                                                            }
                                                                                                        } else {
                                                                                                            navigateWithDefaultAnimation(
                                                                                                                navController,
                                                                                                                R.id.action_navigation_markets_to_message,
                                                                                                                R.id.navigation_message,
                                                                                                                bundle
                                                                                                            )
                                                                                                        }
                                                                                                    } else {
                                                                                                        navigateWithDefaultAnimation(
                                                                                                            navController,
                                                                                                            R.id.action_navigation_instruments_to_message,
                                                                                                            R.id.navigation_message,
                                                                                                            bundle
                                                                                                        )
                                                                                                    }
                                                                                                } else {
                                                                                                    navigateWithDefaultAnimation(
                                                                                                        navController,
                                                                                                        R.id.action_navigation_close_position_order_to_message,
                                                                                                        R.id.navigation_message,
                                                                                                        bundle
                                                                                                    )
                                                                                                }
                                                                                            } else {
                                                                                                navigateWithDefaultAnimation(
                                                                                                    navController,
                                                                                                    R.id.action_navigation_modify_order_to_message,
                                                                                                    R.id.navigation_message,
                                                                                                    bundle
                                                                                                )
                                                                                            }
                                                                                        } else {
                                                                                            navigateWithDefaultAnimation(
                                                                                                navController,
                                                                                                R.id.action_navigation_new_order_to_message,
                                                                                                R.id.navigation_message,
                                                                                                bundle
                                                                                            )
                                                                                        }
                                                                                    } else {
                                                                                        navigateWithDefaultAnimation(
                                                                                            navController,
                                                                                            R.id.action_navigation_account_to_message,
                                                                                            R.id.navigation_message,
                                                                                            bundle
                                                                                        )
                                                                                    }
                                                                                } else {
                                                                                    navigateWithDefaultAnimation(
                                                                                        navController,
                                                                                        R.id.action_navigation_about_us_to_message,
                                                                                        R.id.navigation_message,
                                                                                        bundle
                                                                                    )
                                                                                }
                                                                            } else {
                                                                                navigateWithDefaultAnimation(
                                                                                    navController,
                                                                                    R.id.action_navigation_chat_with_us_to_message,
                                                                                    R.id.navigation_message,
                                                                                    bundle
                                                                                )
                                                                            }
                                                                        } else {
                                                                            navigateWithDefaultAnimation(
                                                                                navController,
                                                                                R.id.action_navigation_call_us_to_message,
                                                                                R.id.navigation_message,
                                                                                bundle
                                                                            )
                                                                        }
                                                                    } else {
                                                                        navigateWithDefaultAnimation(
                                                                            navController,
                                                                            R.id.action_navigation_message_to_message,
                                                                            R.id.navigation_message,
                                                                            bundle
                                                                        )
                                                                    }
                                                                } else {
                                                                    navigateWithDefaultAnimation(
                                                                        navController,
                                                                        R.id.action_navigation_news_to_message,
                                                                        R.id.navigation_message,
                                                                        bundle
                                                                    )
                                                                }
                                                            } else {
                                                                navigateWithDefaultAnimation(
                                                                    navController,
                                                                    R.id.action_navigation_news_story_to_message,
                                                                    R.id.navigation_message,
                                                                    bundle
                                                                )
                                                            }
                                                        } else {
                                                            navigateWithDefaultAnimation(
                                                                navController,
                                                                R.id.action_navigation_trades_to_message,
                                                                R.id.navigation_message,
                                                                bundle
                                                            )
                                                        }
                                                    } else {
                                                        navigateWithDefaultAnimation(
                                                            navController,
                                                            R.id.action_navigation_trading_view_trading_chart_to_message,
                                                            R.id.navigation_message,
                                                            bundle
                                                        )
                                                    }
                                                } else {
                                                    navigateWithDefaultAnimation(
                                                        navController,
                                                        R.id.action_navigation_switch_account_to_message,
                                                        R.id.navigation_message,
                                                        bundle
                                                    )
                                                }
                                            } else {
                                                navigateWithDefaultAnimation(
                                                    navController,
                                                    R.id.action_navigation_settings_notifications_to_message,
                                                    R.id.navigation_message,
                                                    bundle
                                                )
                                            }
                                        } else {
                                            navigateWithDefaultAnimation(
                                                navController,
                                                R.id.action_navigation_settings_order_data_input_to_message,
                                                R.id.navigation_message,
                                                bundle
                                            )
                                        }
                                    } else {
                                        navigateWithDefaultAnimation(
                                            navController,
                                            R.id.action_navigation_settings_appearance_to_message,
                                            R.id.navigation_message,
                                            bundle
                                        )
                                    }
                                } else {
                                    navigateWithDefaultAnimation(
                                        navController,
                                        R.id.action_navigation_settings_to_message,
                                        R.id.navigation_message,
                                        bundle
                                    )
                                }
                            } else {
                                // From the messages list the filled bundle is passed, so the
                                // selected id and notification flag reach the message screen.
                                navigateWithDefaultAnimation(
                                    navController,
                                    R.id.action_navigation_messages_to_message,
                                    R.id.navigation_message,
                                    bundle
                                )
                            }
                        } else {
                            // The four sign-in screens, forgot password, create account, login and
                            // landing going outward, navigate without the bundle, so the message
                            // id is not delivered from them.
                            navigateWithDefaultAnimation(
                                navController,
                                R.id.action_navigation_forgot_password_to_message,
                                R.id.navigation_message
                            )
                        }
                    } else {
                        navigateWithDefaultAnimation(
                            navController,
                            R.id.action_navigation_create_account_to_message,
                            R.id.navigation_message
                        )
                    }
                } else {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_login_to_message,
                        R.id.navigation_message
                    )
                }
            } else {
                navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_landing_to_message,
                    R.id.navigation_message
                )
            }
            // MESSAGE is recorded once the nested checks finish, whether or not one of them
            // navigated.
            crashManager.setLastNavigateToScreen("MESSAGE")
        }
    }

    /**
     *  Shows the Account screen.
     *
     *  @param navController The current navigation controller.
     */
    fun showAccount(navController: NavController?) {
        // Opens account with no arguments from the listed screens, using the same nested lookup as
        // showMessage: a matching id takes its level's else with that screen's action.
        if (navController != null) {
            val currentFragment: Int? = navController.currentDestination?.id
            // A null destination passes every outer check and fails the innermost, which needs the
            // economic calendar, so nothing navigates; ACCOUNT is still recorded.
            if (currentFragment == null || currentFragment != R.id.navigation_landing) {
                if (currentFragment == null || currentFragment != R.id.navigation_login) {
                    if (currentFragment == null || currentFragment != R.id.navigation_create_account) {
                        if (currentFragment == null || currentFragment != R.id.navigation_forgot_password) {
                            if (currentFragment == null || currentFragment != R.id.navigation_markets) {
                                if (currentFragment == null || currentFragment != R.id.navigation_trades) {
                                    if (currentFragment == null || currentFragment != R.id.navigation_explore) {
                                        if (currentFragment == null || currentFragment != R.id.navigation_news) {
                                            if (currentFragment == null || currentFragment != R.id.navigation_news_story) {
                                                if (currentFragment == null || currentFragment != R.id.navigation_messages) {
                                                    if (currentFragment == null || currentFragment != R.id.navigation_message) {
                                                        if (currentFragment == null || currentFragment != R.id.navigation_settings) {
                                                            if (currentFragment == null || currentFragment != R.id.navigation_call_us) {
                                                                if (currentFragment == null || currentFragment != R.id.navigation_chat_with_us) {
                                                                    if (currentFragment == null || currentFragment != R.id.navigation_about_us) {
                                                                        if (currentFragment == null || currentFragment != R.id.navigation_switch_account) {
                                                                            if (currentFragment == null || currentFragment != R.id.navigation_new_order) {
                                                                                if (currentFragment == null || currentFragment != R.id.navigation_modify_order) {
                                                                                    if (currentFragment == null || currentFragment != R.id.navigation_instruments) {
                                                                                        if (currentFragment == null || currentFragment != R.id.navigation_create_modify_price_alert) {
                                                                                            if (currentFragment == null || currentFragment != R.id.navigation_tablet_left_empty_background) {
                                                                                                // Innermost case is the economic calendar; an id
                                                                                                // matched nowhere above, such as the right empty
                                                                                                // background or a settings sub-screen, ends here
                                                                                                // without navigating.
                                                                                                if (currentFragment != null && currentFragment == R.id.navigation_economic_calendar) {
                                                                                                    navigateWithDefaultAnimation(
                                                                                                        navController,
                                                                                                        R.id.action_navigation_economic_calendar_to_account,
                                                                                                        R.id.navigation_account
                                                                                                    )
                                                                                                }
                                                                                            } else {
                                                                                                // From the left empty background, the tablet left
                                                                                                // pane's resting screen, account opens without
                                                                                                // arguments; goBackIfYouCan's tablet settings cases
                                                                                                // call showAccount on the left pane.
                                                                                                navigateWithDefaultAnimation(
                                                                                                    navController,
                                                                                                    R.id.action_navigation_tablet_left_empty_background_to_account,
                                                                                                    R.id.navigation_account
                                                                                                )
                                                                                            }
                                                                                        } else {
                                                                                            navigateWithDefaultAnimation(
                                                                                                navController,
                                                                                                R.id.action_navigation_create_modify_price_alert_to_account,
                                                                                                R.id.navigation_account
                                                                                            )
                                                                                        }
                                                                                    } else {
                                                                                        navigateWithDefaultAnimation(
                                                                                            navController,
                                                                                            R.id.action_navigation_instruments_to_account,
                                                                                            R.id.navigation_account
                                                                                        )
                                                                                    }
                                                                                } else {
                                                                                    navigateWithDefaultAnimation(
                                                                                        navController,
                                                                                        R.id.action_navigation_modify_order_to_account,
                                                                                        R.id.navigation_account
                                                                                    )
                                                                                }
                                                                            } else {
                                                                                navigateWithDefaultAnimation(
                                                                                    navController,
                                                                                    R.id.action_navigation_new_order_to_account,
                                                                                    R.id.navigation_account
                                                                                )
                                                                            }
                                                                        } else {
                                                                            navigateWithDefaultAnimation(
                                                                                navController,
                                                                                R.id.action_navigation_switch_account_to_account,
                                                                                R.id.navigation_account
                                                                            )
                                                                        }
                                                                    } else {
                                                                        navigateWithDefaultAnimation(
                                                                            navController,
                                                                            R.id.action_navigation_about_us_to_account,
                                                                            R.id.navigation_account
                                                                        )
                                                                    }
                                                                } else {
                                                                    navigateWithDefaultAnimation(
                                                                        navController,
                                                                        R.id.action_navigation_chat_with_us_to_account,
                                                                        R.id.navigation_account
                                                                    )
                                                                }
                                                            } else {
                                                                navigateWithDefaultAnimation(
                                                                    navController,
                                                                    R.id.action_navigation_call_us_to_account,
                                                                    R.id.navigation_account
                                                                )
                                                            }
                                                        } else {
                                                            navigateWithDefaultAnimation(
                                                                navController,
                                                                R.id.action_navigation_settings_to_account,
                                                                R.id.navigation_account
                                                            )
                                                        }
                                                    } else {
                                                        navigateWithDefaultAnimation(
                                                            navController,
                                                            R.id.action_navigation_message_to_account,
                                                            R.id.navigation_account
                                                        )
                                                    }
                                                } else {
                                                    navigateWithDefaultAnimation(
                                                        navController,
                                                        R.id.action_navigation_messages_to_account,
                                                        R.id.navigation_account
                                                    )
                                                }
                                            } else {
                                                navigateWithDefaultAnimation(
                                                    navController,
                                                    R.id.action_navigation_news_story_to_account,
                                                    R.id.navigation_account
                                                )
                                            }
                                        } else {
                                            navigateWithDefaultAnimation(
                                                navController,
                                                R.id.action_navigation_news_to_account,
                                                R.id.navigation_account
                                            )
                                        }
                                    } else {
                                        navigateWithDefaultAnimation(
                                            navController,
                                            R.id.action_navigation_explore_to_account,
                                            R.id.navigation_account
                                        )
                                    }
                                } else {
                                    navigateWithDefaultAnimation(
                                        navController,
                                        R.id.action_navigation_trades_to_account,
                                        R.id.navigation_account
                                    )
                                }
                            } else {
                                navigateWithDefaultAnimation(
                                    navController,
                                    R.id.action_navigation_markets_to_account,
                                    R.id.navigation_account
                                )
                            }
                        } else {
                            navigateWithDefaultAnimation(
                                navController,
                                R.id.action_navigation_forgot_password_to_account,
                                R.id.navigation_account
                            )
                        }
                    } else {
                        navigateWithDefaultAnimation(
                            navController,
                            R.id.action_navigation_create_account_to_account,
                            R.id.navigation_account
                        )
                    }
                } else {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_login_to_account,
                        R.id.navigation_account
                    )
                }
            } else {
                navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_landing_to_account,
                    R.id.navigation_account
                )
            }
            crashManager.setLastNavigateToScreen("ACCOUNT")
        }
    }

    //endregion


    fun showSettings(navController: NavController?){
        // Opens settings without arguments. The when has no subject, so each branch compares
        // destinationId itself; a null id equals none of them.
        navController?.let {
            val destinationId = navController.currentDestination?.id

            when {
                destinationId == R.id.navigation_landing -> navigateWithDefaultAnimation(navController, R.id.action_navigation_landing_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_login -> navigateWithDefaultAnimation(navController, R.id.action_navigation_login_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_create_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_account_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_forgot_password -> navigateWithDefaultAnimation(navController, R.id.action_navigation_forgot_password_to_settings, R.id.navigation_settings)
                // From account; the three sub-screens below are the sources from which
                // goBackIfYouCan steps back to settings.
                destinationId == R.id.navigation_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_account_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_notifications_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_appearance_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_order_data_input_to_settings, R.id.navigation_settings)
                // The chart is listed, so a tablet right pane can open settings from it; the left
                // empty background is listed as well.
                destinationId == R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trading_view_trading_chart_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_chat_with_us_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_call_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_call_us_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_about_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_about_us_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_switch_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_switch_account_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_trades -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trades_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_message -> navigateWithDefaultAnimation(navController, R.id.action_navigation_message_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_news_story -> navigateWithDefaultAnimation(navController, R.id.action_navigation_news_story_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_modify_price_alert_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_tablet_left_empty_background -> navigateWithDefaultAnimation(navController, R.id.action_navigation_tablet_left_empty_background_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_explore -> navigateWithDefaultAnimation(navController, R.id.action_navigation_explore_to_settings, R.id.navigation_settings)
                destinationId == R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(navController, R.id.action_navigation_economic_calendar_to_settings, R.id.navigation_settings)
            }

            crashManager.setLastNavigateToScreen("SETTINGS")
        }
    }

    /**
     * Opens the notifications settings sub-screen without arguments. Its sources are settings, the
     * other sub-screens and right-pane screens such as the chart and the right empty background;
     * account and the left empty background are not listed.
     */
    fun showSettingsNotifications(navController: NavController?){
        navController?.let {
            val destinationId = navController.currentDestination?.id

            when {
                destinationId == R.id.navigation_landing -> navigateWithDefaultAnimation(navController, R.id.action_navigation_landing_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_login -> navigateWithDefaultAnimation(navController, R.id.action_navigation_login_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_create_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_account_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_forgot_password -> navigateWithDefaultAnimation(navController, R.id.action_navigation_forgot_password_to_settings_notifications, R.id.navigation_settings_notifications)
                // From settings, one level up from this sub-screen; goBackIfYouCan goes the other
                // way through showSettings.
                destinationId == R.id.navigation_settings -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_appearance_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_order_data_input_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trading_view_trading_chart_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_chat_with_us_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_call_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_call_us_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_about_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_about_us_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_switch_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_switch_account_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_trades -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trades_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_modify_price_alert_to_settings_notifications, R.id.navigation_settings_notifications)
                // The right empty background is a source, so a tablet can open this sub-screen
                // straight into a resting right pane.
                destinationId == R.id.navigation_tablet_right_empty_background -> navigateWithDefaultAnimation(navController, R.id.action_navigation_tablet_right_empty_background_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_explore -> navigateWithDefaultAnimation(navController, R.id.action_navigation_explore_to_settings_notifications, R.id.navigation_settings_notifications)
                destinationId == R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(navController, R.id.action_navigation_economic_calendar_to_settings_notifications, R.id.navigation_settings_notifications)
            }

            crashManager.setLastNavigateToScreen("SETTINGS_NOTIFICATIONS")
        }
    }

    /**
     * Same pattern for the appearance sub-screen, with the same source list as the notifications
     * sub-screen.
     */
    fun showSettingsAppearance(navController: NavController?){
        navController?.let {
            val destinationId = navController.currentDestination?.id

            when {
                destinationId == R.id.navigation_landing -> navigateWithDefaultAnimation(navController, R.id.action_navigation_landing_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_login -> navigateWithDefaultAnimation(navController, R.id.action_navigation_login_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_create_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_account_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_forgot_password -> navigateWithDefaultAnimation(navController, R.id.action_navigation_forgot_password_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_settings -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_notifications_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(navController, R.id.action_navigation_settings_order_data_input_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trading_view_trading_chart_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_chat_with_us_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_call_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_call_us_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_about_us -> navigateWithDefaultAnimation(navController, R.id.action_navigation_about_us_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_switch_account -> navigateWithDefaultAnimation(navController, R.id.action_navigation_switch_account_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_trades -> navigateWithDefaultAnimation(navController, R.id.action_navigation_trades_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(navController, R.id.action_navigation_create_modify_price_alert_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_tablet_right_empty_background -> navigateWithDefaultAnimation(navController, R.id.action_navigation_tablet_right_empty_background_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_explore -> navigateWithDefaultAnimation(navController, R.id.action_navigation_explore_to_settings_appearance, R.id.navigation_settings_appearance)
                destinationId == R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(navController, R.id.action_navigation_economic_calendar_to_settings_appearance, R.id.navigation_settings_appearance)
            }

            crashManager.setLastNavigateToScreen("SETTINGS_APPEARANCE")
        }
    }

    /**
     * Opens call us without arguments from the listed screens; markets, news, messages and the
     * order screens are not listed, so from them only CALL_US is recorded.
     */
    fun showCallUs(navigationController: NavController?) {

		// The controller is renamed navController inside let; navigationId is its current id, null
		// when there is no current destination.
		navigationController?.let { navController ->
			val navigationId = navController.currentDestination?.id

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

				// The chart is a source, so call us can open in the tablet right pane from the
				// chart.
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

                // From chat with us; returnFromChat goes the other way with
                // chat_with_us_to_call_us when chat was opened from here.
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

			crashManager.setLastNavigateToScreen("CALL_US")
		}
	}

	/**
	 * Opens chat with us and stores where it came from in previous_destination, which
	 * returnFromChat later reads to choose the way back.
	 */
	fun showChatWithUs(navigationController: NavController?) {

		navigationController?.let { navController ->
			//Set the parameter
			val arguments = Bundle()
			// A null current destination is stored as 0, which returnFromChat takes as a real
			// value, since only -1 counts as absent there; 0 matches none of its branches.
			arguments.putInt("previous_destination", navController.currentDestination?.id?: 0)

			val navigationId = navController.currentDestination?.id

            when (navigationId) {
                // The four sign-in screens navigate without arguments, so previous_destination is
                // not delivered from them.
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

                // From account onward the arguments are passed. Example: opened from markets,
                // previous_destination holds navigation_markets, and returnFromChat later picks
                // chat_with_us_to_markets.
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

                R.id.navigation_call_us -> {
                    navigateWithDefaultAnimation(
						navController,
						R.id.action_navigation_call_us_to_chat_with_us,
						R.id.navigation_chat_with_us,
						arguments
					)
                }

                // From close position the origin is stored; returnFromChat returns with
                // chat_with_us_to_close_position_order and pops up to close position.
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

				// The chart's id is stored, so returnFromChat can go back with
				// chat_with_us_to_trading_view_trading_chart in the tablet right pane.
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

			// CHAT_WITH_US is recorded after the when even if the source was not listed.
			crashManager.setLastNavigateToScreen("CHAT_WITH_US")
		}
	}

    /**
     * Leaves chat with us for the screen it was opened from. The target comes from the bundle's
     * previous_destination when present, else from previousDestination; goBackIfYouCan passes 0
     * for the latter.
     */
    fun returnFromChat(
        navController: NavController?,
        previousDestination: Int,
        navigationBundle: Bundle?) {
        // a destination stored in the bundle takes precedence over the one passed in
        var fromNavController = previousDestination
        navigationBundle?.let {
            // getInt with default -1 turns an absent key into -1, which is mapped to null so the
            // elvis falls back to the parameter. Example: key absent and parameter 0 give 0; a key
            // holding navigation_news gives navigation_news.
            val previousDestination = it.getInt("previous_destination", -1).let {
                if (it == -1) {
                    null
                } else {
                    it
                }
            } ?: previousDestination
            // The inner previousDestination shadows the parameter, so this assigns the resolved
            // value, not the argument as passed.
            fromNavController = previousDestination
        }
        navController?.let {
            // The branch is selected by fromNavController, the bundle value when it holds one.
            when (fromNavController) {
                // For the four sign-in screens the action leads to chat with us, as in
                // showChatWithUs, and chat with us is also the pop-up target and notified id.
                R.id.navigation_landing -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_landing_to_chat_with_us,
                    R.id.navigation_chat_with_us
                )
                R.id.navigation_login -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_login_to_chat_with_us,
                    R.id.navigation_chat_with_us
                )
                R.id.navigation_create_account -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_create_account_to_chat_with_us,
                    R.id.navigation_chat_with_us
                )
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_forgot_password_to_chat_with_us,
                    R.id.navigation_chat_with_us
                )
                // From here on the actions start at chat_with_us, and the third argument is
                // fromNavController. For example, a bundle holding navigation_markets uses the
                // markets action with navigation_markets as the third argument.
                R.id.navigation_account -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_account,
                    fromNavController
                )
                // Example: previous_destination navigation_markets leads here; when markets sits
                // below the chat on the back stack, popping up to markets inclusive removes it and
                // the chat above it before a new markets entry is pushed.
                R.id.navigation_markets -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_markets,
                    fromNavController
                )
                R.id.navigation_trades -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_trades,
                    fromNavController
                )
                R.id.navigation_news -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_news,
                    fromNavController
                )
                // A single message returns to the messages list, not to the message: the action
                // targets messages and navigation_messages is passed as pop-up target and notified
                // id.
                R.id.navigation_message -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_messages,
                    R.id.navigation_messages
                )
                R.id.navigation_news_story -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_news_story,
                    fromNavController
                )
                R.id.navigation_about_us -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_about_us,
                    fromNavController
                )
                R.id.navigation_call_us -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_call_us,
                    fromNavController
                )
                R.id.navigation_close_position_order -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_close_position_order,
                    fromNavController
                )
                R.id.navigation_instruments -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_instruments,
                    fromNavController
                )
                R.id.navigation_modify_order -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_modify_order,
                    fromNavController
                )
                R.id.navigation_new_order -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_new_order,
                    fromNavController
                )
                R.id.navigation_settings -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_settings,
                    fromNavController
                )
                // The chart origin gets its own reverse action, so chat opened from the tablet
                // chart returns to the chart.
                R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_trading_view_trading_chart,
                    fromNavController
                )
                R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_settings_appearance,
                    fromNavController
                )
                R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_settings_notifications,
                    fromNavController
                )
                R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_settings_order_data_input,
                    fromNavController
                )
                R.id.navigation_switch_account -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_switch_account,
                    fromNavController
                )
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_create_modify_price_alert,
                    fromNavController
                )
                R.id.navigation_explore -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_explore,
                    fromNavController
                )
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(
                    navController,
                    R.id.action_navigation_chat_with_us_to_economic_calendar,
                    fromNavController
                )
            }
            // RETURN_FROM_CHAT is recorded even when fromNavController matched nothing, e.g. 0.
            crashManager.setLastNavigateToScreen("RETURN_FROM_CHAT")
        }
    }

    /**
     * Opens the order-data-input settings sub-screen without arguments; its sources mirror the
     * other settings sub-screens.
     */
    fun showSettingsOrderDataInput(navigationController: NavController?) {
        navigationController?.let {
            when (navigationController.currentDestination?.id) {
                R.id.navigation_landing -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_landing_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_login -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_login_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_create_account -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_create_account_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_forgot_password_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_settings -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_trading_view_trading_chart_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_appearance_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_notifications_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                // Order data input onto itself replaces the entry.
                R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_order_data_input_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_chat_with_us_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_call_us -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_call_us_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_about_us -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_about_us_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_switch_account -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_switch_account_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_trades -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_trades_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_create_modify_price_alert_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_tablet_right_empty_background -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_tablet_right_empty_background_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_explore -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_explore_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_economic_calendar_to_settings_order_data_input,
                    R.id.navigation_settings_order_data_input
                )
            }
            crashManager.setLastNavigateToScreen("SETTINGS_ORDER_DATA_INPUT")
        }
    }

    /**
     * Opens about us without arguments; like call us, it lists no markets, news, messages or
     * order-screen source.
     */
    fun showAboutUs(navigationController: NavController?) {
        navigationController?.let {
            when (navigationController.currentDestination?.id) {
                R.id.navigation_landing -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_landing_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_login -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_login_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_create_account -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_create_account_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_forgot_password_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_account -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_account_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_trading_view_trading_chart_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_settings -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_settings_appearance -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_appearance_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_settings_notifications -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_notifications_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_settings_order_data_input -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_settings_order_data_input_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_chat_with_us -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_chat_with_us_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_call_us -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_call_us_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_message -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_message_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_news_story -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_news_story_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_switch_account -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_switch_account_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_trades -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_trades_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_create_modify_price_alert_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_tablet_right_empty_background -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_tablet_right_empty_background_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_explore -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_explore_to_about_us,
                    R.id.navigation_about_us
                )
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(
                    navigationController,
                    R.id.action_navigation_economic_calendar_to_about_us,
                    R.id.navigation_about_us
                )
            }
            crashManager.setLastNavigateToScreen("ABOUT_US")
        }
    }

    /**
     * Opens switch account without arguments; the source list covers screens of both panes,
     * including the right empty background, the chart and markets.
     */
    fun showSwitchAccount(navigationController: NavController?) {

        navigationController?.let { navController ->

            // Pick the action that leads from the current destination to the switch-account screen
            navController.currentDestination?.id.let {

                // it is the current id, possibly null, since let is called without a safe call; a
                // null id matches no branch and only SWITCH_ACCOUNT is recorded.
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
                    // From the right empty background, so a tablet right pane at rest can open
                    // switch account directly.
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

            crashManager.setLastNavigateToScreen("SWITCH_ACCOUNT")
        }
    }

    /**
     * Opens new order for symbolId. The four arguments are written before the null check, and
     * every listed source, sign-in screens included, passes them.
     */
    fun showNewOrder(navigationController: NavController?, symbolId: String, tradesSection: Int = 0, isBuy: Boolean, showAdvancedOrderTabInitially: NewOrderViewModel.AdvancedOrderTabType?) {

        val arguments = Bundle()
        // symbolID, trades_section, the buy flag and the advanced-tab choice are the keys the
        // new-order screen receives; tradesSection defaults to 0, while showNotificationScreen
        // passes -1.
        arguments.putString("symbolID", symbolId)
        arguments.putInt("trades_section", tradesSection)
        arguments.putBoolean("new_order_default_order_type_is_buy", isBuy)
        // A null showAdvancedOrderTabInitially is stored as a null value, so the key exists with
        // null rather than being absent.
        arguments.putSerializable("new_order_show_advanced_order_initially", showAdvancedOrderTabInitially)

        navigationController?.let { navController ->

            // Pick the action that leads from the current destination to the new-order screen
            navController.currentDestination?.id.let {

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
                    // New order onto itself replaces the entry with the new arguments, e.g. a
                    // different symbol.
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

            crashManager.setLastNavigateToScreen("NEW_ORDER")
        }
    }

    /**
     * Navigates to the modify order screen from the current destination.
     *
     * @param navigationController The NavigationController to navigate with
     * @param orderId The order identifier
     */
    fun showModifyOrder(navigationController: NavController?,
                        orderId: Long){
        // orderID is the only argument and is written as a Long.
        val bundle = Bundle().apply {
            putLong("orderID", orderId)
        }
        // Inside apply the controller is the receiver, so the three-argument calls resolve to the
        // NavController extension, which forwards this controller to navigateWithDefaultAnimation;
        // crashManager still refers to this manager's property.
        navigationController?.apply {
            when (currentDestination?.id) {
                // Every listed source passes the bundle, sign-in screens included; messages, news,
                // settings and the right-pane screens are not listed.
                R.id.navigation_landing -> navigateWithDefaultAnimation(R.id.action_navigation_landing_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_login -> navigateWithDefaultAnimation(R.id.action_navigation_login_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_create_account -> navigateWithDefaultAnimation(R.id.action_navigation_create_account_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(R.id.action_navigation_forgot_password_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_trades -> navigateWithDefaultAnimation(R.id.action_navigation_trades_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_account -> navigateWithDefaultAnimation(R.id.action_navigation_account_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_markets -> navigateWithDefaultAnimation(R.id.action_navigation_markets_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_new_order -> navigateWithDefaultAnimation(R.id.action_navigation_new_order_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_instruments -> navigateWithDefaultAnimation(R.id.action_navigation_instruments_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_modify_order -> navigateWithDefaultAnimation(R.id.action_navigation_modify_order_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(R.id.action_navigation_create_modify_price_alert_to_modify_order, R.id.navigation_modify_order, bundle)
                // From the left empty background, so a tablet left pane at rest can open modify
                // order.
                R.id.navigation_tablet_left_empty_background -> navigateWithDefaultAnimation(R.id.action_navigation_tablet_left_empty_background_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_explore -> navigateWithDefaultAnimation(R.id.action_navigation_explore_to_modify_order, R.id.navigation_modify_order, bundle)
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(R.id.action_navigation_economic_calendar_to_modify_order, R.id.navigation_modify_order, bundle)
            }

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
        // symbolID is the only argument; every listed source passes it, sign-in screens included.
        val bundle = Bundle().apply {
            putString("symbolID", symbolId)
        }
        // Same apply pattern as showModifyOrder. The source list includes right-pane screens such
        // as the chart and the right empty background, but not the left empty background.
        navigationController?.apply {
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
                // From the chart, so close position can open in the tablet right pane with its
                // symbol bundle.
                R.id.navigation_trading_view_trading_chart -> navigateWithDefaultAnimation(R.id.action_navigation_trading_view_trading_chart_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_create_modify_price_alert -> navigateWithDefaultAnimation(R.id.action_navigation_create_modify_price_alert_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_tablet_right_empty_background -> navigateWithDefaultAnimation(R.id.action_navigation_tablet_right_empty_background_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_explore -> navigateWithDefaultAnimation(R.id.action_navigation_explore_to_close_position_order, R.id.navigation_close_position_order, bundle)
                R.id.navigation_economic_calendar -> navigateWithDefaultAnimation(R.id.action_navigation_economic_calendar_to_close_position_order, R.id.navigation_close_position_order, bundle)
            }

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
        // goBackIfYouCan on a phone looks for a trades_section key in the bundle it is given to
        // send instruments back to trades; this method writes that key on each call, even with
        // openedFromTrades false.
        val bundle = Bundle().apply {
            putBoolean("opened_from_trades", openedFromTrades)
            putInt("trades_section", currentSection)
        }

        navigationController?.apply {
            // Sources are phone and left-pane screens; the chart and the right empty background
            // are not listed.
            when (currentDestination?.id) {
                R.id.navigation_landing -> navigateWithDefaultAnimation(R.id.action_navigation_landing_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_login -> navigateWithDefaultAnimation(R.id.action_navigation_login_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_create_account -> navigateWithDefaultAnimation(R.id.action_navigation_create_account_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_forgot_password -> navigateWithDefaultAnimation(R.id.action_navigation_forgot_password_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_markets -> navigateWithDefaultAnimation(R.id.action_navigation_markets_to_instruments, R.id.navigation_instruments, bundle)
                R.id.navigation_trades -> navigateWithDefaultAnimation(R.id.action_navigation_trades_to_instruments, R.id.navigation_instruments, bundle)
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

            crashManager.setLastNavigateToScreen("INSTRUMENTS")
        }
    }

    /**
     * A listener for a pair of destination ids: the one before a navigation and the one after it.
     */
    interface OnDestinationChanged {
        fun onDestinationChanged(
                previousDestinationId: Int,
                currentDestinationId: Int
        )
    }

    /**
     * Displays trading view chart screen
     *
     * @param navController Current main activity NavController
     */
    fun showTabletTradingViewTradingChart(
        navController: NavController?,
        symbolId: String? = null,
        openedFromNotification: Boolean = false
    ) {
        // args stays empty without a non-empty symbolId, so the notification flag is dropped along
        // with the symbol; the watchlist notification without a symbol therefore sends an empty
        // bundle.
        val args = Bundle()
        if (symbolId.isNotNullAndEmpty()) {
            args.putString("symbolID", symbolId)
            args.putBoolean("chart_opened_from_notification", openedFromNotification)
        }
        if (navController != null) {
            // The id is only the switch key here. Sources include landing, create account and
            // right-pane screens; markets, news, login and forgot password have no branch.
            val previousDestinationId = navController.currentDestination?.id
            when (previousDestinationId) {
                R.id.navigation_create_account -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_create_account_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_landing -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_landing_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_about_us -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_about_us_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_call_us -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_call_us_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_chat_with_us -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_chat_with_us_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_settings -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_settings_appearance -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_appearance_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_settings_notifications -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_notifications_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_settings_order_data_input -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_order_data_input_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_switch_account -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_switch_account_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_message -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_message_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_news_story -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_news_story_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_trades -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_trades_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                // With the chart already current, a new symbol arrives through this self
                // transition on a fresh entry, e.g. the tablet price-alert notification while the
                // chart is showing.
                R.id.navigation_trading_view_trading_chart -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_trading_view_trading_chart_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_create_modify_price_alert -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_create_modify_price_alert_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                R.id.navigation_economic_calendar -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_economic_calendar_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
                // From the right empty background, the right pane's other resting screen.
                R.id.navigation_tablet_right_empty_background -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_tablet_right_empty_background_to_trading_view_trading_chart,
                        R.id.navigation_trading_view_trading_chart,
                        args
                    )
                }
            }
            // Update crash analytics
            crashManager.setLastNavigateToScreen("TABLET_TRADING_VIEW")
        }
    }

    /**
     * Displays create modify price alert screen
     *
     * @param navController Current main activity NavController
     * @param symbolId The symbol id of instrument
     * @param alertId The id of the price alert
     * @param comesFromTrades True if comes from trades screen
     */
    fun showCreateModifyPriceAlertDialogFragment(
        navController: NavController?,
        symbolId: String? = null,
        alertId: Long = 0,
        comesFromTrades: Boolean = false
    ) {
        // symbolID is added only when non-empty, while price_alert_id and opened_from_trades are
        // written on each call.
        val args = Bundle()
        if (symbolId.isNotNullAndEmpty()) {
            args.putString("symbolID", symbolId)
        }
        // alertId is written even at its default of 0, so price_alert_id is present in every
        // bundle this method builds.
        args.putLong("price_alert_id", alertId)
        args.putBoolean("opened_from_trades", comesFromTrades)
        if (navController != null) {
            val previousDestinationId = navController.currentDestination?.id
            when (previousDestinationId) {
                // The sign-in screens navigate without args, so the symbol, alert id and trades
                // flag are not delivered from them.
                R.id.navigation_landing -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_landing_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert
                    )
                }
                R.id.navigation_login -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_login_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert
                    )
                }
                R.id.navigation_create_account -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_create_account_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert
                    )
                }
                R.id.navigation_forgot_password -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_forgot_password_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert
                    )
                }
                // From markets onward the args are passed. On a phone, goBackIfYouCan later
                // returns this screen to trades when its bundle is non-empty and to markets
                // otherwise.
                R.id.navigation_markets -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_markets_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_trades -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_trades_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_new_order -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_new_order_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_instruments -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_instruments_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_create_modify_price_alert -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_create_modify_price_alert_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_account -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_account_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_news -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_news_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_message -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_message_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_news_story -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_news_story_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_about_us -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_about_us_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_call_us -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_call_us_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_chat_with_us -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_chat_with_us_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_close_position_order -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_close_position_order_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_modify_order -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_modify_order_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_settings -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_settings_appearance -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_appearance_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_settings_notifications -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_notifications_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_settings_order_data_input -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_settings_order_data_input_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_switch_account -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_switch_account_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                // From the left empty background with args, so a tablet left pane at rest can open
                // the alert for a symbol.
                R.id.navigation_tablet_left_empty_background -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_tablet_left_empty_background_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_explore -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_explore_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
                R.id.navigation_economic_calendar -> {
                    navigateWithDefaultAnimation(
                        navController,
                        R.id.action_navigation_economic_calendar_to_create_modify_price_alert,
                        R.id.navigation_create_modify_price_alert,
                        args
                    )
                }
            }
            // Update crash analytics
            crashManager.setLastNavigateToScreen("CREATE_MODIFY_PRICE_ALERT")
        }
    }

    private fun navigateWithDefaultAnimation(
            navController: NavController,
            actionId: Int,
            destinationId: Int,
            args: Bundle? = null
    ) {
        // Fades for push and pop, launchSingleTop on, restoreState off, and popUpTo the target,
        // inclusive, without saving state. If the target is on the back stack, it and everything
        // above it are popped first. Example: landing, markets, trades, news and a move to markets
        // leave landing, markets; a target not on the stack pops nothing.
        val navOptions = NavOptions.Builder()
            .setEnterAnim(R.anim.fragment_fade_in)
            .setExitAnim(R.anim.fragment_fade_out)
            .setPopEnterAnim(R.anim.fragment_fade_in)
            .setPopExitAnim(R.anim.fragment_fade_out)
            .setLaunchSingleTop(true)
            .setRestoreState(false)
            .setPopUpTo(getPopUpToDestination(destinationId), true, false)
            .build()
        // Only IllegalArgumentException is caught; other exceptions from navigate, or those
        // rethrown by notifyDestinationChanged on non-production builds, pass through to the show
        // method's caller.
        try {
            // Read before navigate, since navigate changes currentDestination; 0 is used when
            // there is none.
            val previousDestinationId = navController.currentDestination?.id ?: 0
            // NavController.navigate throws IllegalArgumentException when the id names neither an
            // action reachable from the current destination nor a destination in the graph; the
            // notification below then does not run.
            navController.navigate(actionId, args, navOptions)

            // Notify observer of current destination
            notifyDestinationChanged(previousDestinationId, destinationId)
        } catch (ex: IllegalArgumentException) {
            // Navigation failures are swallowed on production builds only
            if (BuildUtils.isProd()) {
                // On production the failure is dropped: the screen stays where it was, no fragment
                // is notified, and the calling show method still records its crash label.
                return
            }

            // Other builds rethrow, so an unreachable action surfaces as an exception outside
            // production builds.
            throw ex
        }
    }

    // The same navigation, called on the controller.
    @JvmName("navigateWithDefaultAnimationOnController")
    private fun NavController.navigateWithDefaultAnimation(actionId: Int, navigationId: Int, args: Bundle? = null) =
        navigateWithDefaultAnimation(this, actionId, navigationId, args)

    /**
     * Returns its argument unchanged for a non-null id and 0 for null;
     * navigateWithDefaultAnimation passes a non-null Int, so the result is the destination id
     * itself.
     */
    private fun getPopUpToDestination(destinationId: Int?): Int {
        return destinationId ?: 0
    }
}
