/*
 * Runs the tablet layout of the main screen. It splits the window into a left and a right
 * navigation panel, each with its own NavController, plus a vertical toolbar on the right. The
 * screen-showing overrides send each destination into both panels and toggle the divider views,
 * and off tablets most of them fall through to the superclass. The fullscreenMode field is read to
 * size the left panel, enable or disable the toolbar, and decide whether an exit event must be
 * posted. Full-screen changes arrive through view model LiveData, and destination changes from
 * both panels come back through onDestinationChanged to keep the toolbar selection and enabled
 * state in step.
 */
package com.garbelix.app.ui.main

import android.os.Bundle
import android.view.View
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.findNavController
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.constants.NotificationScreen
import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.io.events.ShowHideTabletFullScreenModeEvent
import com.garbelix.app.io.extensions.DoubleExtensions.toPercentage
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.splash.SplashViewModel
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.ui.views.VerticalToolbar
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * binding, navigationManager, dialogNavigationManager, the view models and scope are all used here
 * without being declared, so they come from the superclass chain.
 */
@AndroidEntryPoint
class TabletMainActivity : Hilt_TabletMainActivity() {

    /**
     * Starts as NONE and is never assigned in this class. CHART shrinks the left panel guidelines
     * in setupTabletLeftDivider and disables the vertical toolbar. Any value other than NONE makes
     * showHideEconomicTabletFullScreenMode and exitTabletFullScreenModeIfNeeded post a NONE event.
     */
    var fullscreenMode: TabletFullScreenMode = TabletFullScreenMode.NONE

    /**
     * The observer is tied to this activity's lifecycle. Every mode other than NONE is passed on
     * as true, which collapses the left panel.
     */
    override fun setupUIListeners() {
        super.setupUIListeners()

        mainActivityViewModel.getFullScreenModeChangedLiveData().observe(this@TabletMainActivity) {
            handleShowHideTabletFullScreenMode(it.fullScreenMode != TabletFullScreenMode.NONE)
        }
    }

    /**
     * On tablets, the left divider guideline starts at a width chosen from four integer resources,
     * one per screen-size bucket, and then the vertical toolbar listener is wired. Off tablets
     * only the superclass setup runs.
     */
    override fun setupBottomVerticalToolbars() {
        super.setupBottomVerticalToolbars()

        if (ResourcesProvider.isTablet()) {
            binding.tabletLeftDividerGuideLine?.setGuidelineBegin(ResourcesProvider.getWidthPercentInPixelsBasedOnScreenSize(
                    ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_under_eight).toPercentage(),
                    ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_under_ten).toPercentage(),
                    ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_under_thirteen).toPercentage(),
                    ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_default).toPercentage(),
            ))

            setupVerticalToolbar()
        }
    }

    /**
     * Both tablet graphs are set up before super runs. A graph is set only while the controller
     * has no current destination, so calling this again does not reset a panel's back stack to its
     * start screen. Removing the listener before adding it keeps repeated calls from registering
     * this activity twice.
     */
    override fun setupNavigationGraphs() {
        if (ResourcesProvider.isTablet()) {
            binding.tabletLeftPanelNavigationHostFragment?.findNavController()?.let { navController ->
                if (navController.currentDestination == null) {
                    navController.setGraph(R.navigation.tablet_left_panel_navigation_graph)
                }

                navController.removeOnDestinationChangedListener(this)
                navController.addOnDestinationChangedListener(this)
            }

            binding.tabletRightPanelNavigationHostFragment?.findNavController()?.let { navController ->
                if (navController.currentDestination == null) {
                    navController.setGraph(R.navigation.tablet_right_panel_navigation_graph)
                }

                navController.removeOnDestinationChangedListener(this)
                navController.addOnDestinationChangedListener(this)
            }
        }

        super.setupNavigationGraphs()
    }

    /**
     * Runs on every start, so the left divider width is reapplied from the current fullscreenMode
     * each time the activity becomes visible.
     */
    override fun onStart() {
        super.onStart()

        setupTabletLeftDivider()
    }

    /**
     * In CHART mode, both the main guideline and the left top toolbar guideline drop to the
     * minimized dimension. In every other mode, both use the same size-bucketed percentage width.
     */
    private fun setupTabletLeftDivider() {
        if (ResourcesProvider.isTablet()) {
            if (fullscreenMode == TabletFullScreenMode.CHART) {
                binding.tabletLeftDividerGuideLine?.setGuidelineBegin(
                    ResourcesProvider.getDimensionPixelSize(R.dimen.tablet_split_left_panel_minimized_size)
                )
                showHideTabletLeftTopToolbarDividerGuideLine(false)
            } else {
                showHideTabletLeftTopToolbarDividerGuideLine(true)

                binding.tabletLeftDividerGuideLine?.setGuidelineBegin(
                    ResourcesProvider.getWidthPercentInPixelsBasedOnScreenSize(
                        ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_under_eight)
                            .toPercentage(),
                        ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_under_ten).toPercentage(),
                        ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_under_thirteen)
                            .toPercentage(),
                        ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_default)
                            .toPercentage(),
                    )
                )
            }
        }
    }

    /**
     * This getter and the six after it return null off tablets, and the binding fields themselves
     * are nullable. Callers chain them with ?., so on a phone those calls do nothing.
     */
    fun getTabletLeftTopToolbar(): TopToolbar? {
        if (ResourcesProvider.isTablet()) {
            return binding.tabletLeftToolbarTopToolbar
        }

        return null
    }

    fun getTabletRightTopToolbar(): TopToolbar? {
        if (ResourcesProvider.isTablet()) {
            return binding.tabletRightToolbarTopToolbar
        }

        return null
    }

    fun getTabletRightVerticalToolbar(): VerticalToolbar? {
        if (ResourcesProvider.isTablet()) {
            return binding.tabletRightVerticalToolbarVerticalToolbar
        }

        return null
    }

    fun getTabletLeftMainDividerView(): View? {
        if (ResourcesProvider.isTablet()) {
            return binding.tabletLeftMainDividerView
        }

        return null
    }

    fun getTabletTopToolbarDividerView(): View? {
        if (ResourcesProvider.isTablet()) {
            return binding.tabletTopToolbarDividerView
        }

        return null
    }

    fun getTabletRightVerticalToolbarDividerView(): View? {
        if (ResourcesProvider.isTablet()) {
            return binding.tabletRightVerticalToolbarDividerView
        }

        return null
    }

    fun getTabletLeftTopToolbarDividerView(): View? {
        if (ResourcesProvider.isTablet()) {
            return binding.tabletLeftTopToolbarDividerView
        }

        return null
    }

    /**
     * The default of true means the left panel. An IllegalStateException from findNavController is
     * rethrown outside prod builds. In prod it is swallowed and null is returned, and the callers
     * in this class pass that null straight on to navigationManager.
     */
    fun getTabletNavigationController(isLeft: Boolean = true): NavController? {
        try {
            return if (isLeft) {
                binding.tabletLeftPanelNavigationHostFragment?.findNavController()
            } else {
                binding.tabletRightPanelNavigationHostFragment?.findNavController()
            }
        } catch (e: IllegalStateException) {
            if (!BuildUtils.isProd()) {
                throw(e)
            }
        }

        return null
    }

    /**
     * This is the pattern for the logged-out screens that follow. The screen goes into the left
     * panel and the right panel gets the empty background. The left main and top toolbar dividers
     * are hidden, the right vertical toolbar divider is shown, the vertical toolbar is hidden, and
     * then the superclass version runs.
     */
    override fun showLanding() {
        if (ResourcesProvider.isTablet()) {
            navigationManager.showLanding(navController = getTabletNavigationController())

            navigationManager.showTabletRightEmptyBackground(getTabletNavigationController(false))

            showHideTabletLeftMainDividerView(false)
            showHideTabletRightVerticalToolbarDividerView(true)
            showHideTabletTopToolbarDivider(false)
        }

        showHideVerticalToolbar(false)
        super.showLanding()
    }

    override fun showLogin() {
        if (ResourcesProvider.isTablet()) {
            navigationManager.showLogin(navController = getTabletNavigationController())

            navigationManager.showTabletRightEmptyBackground(getTabletNavigationController(false))

            showHideTabletLeftMainDividerView(false)
            showHideTabletRightVerticalToolbarDividerView(true)
            showHideTabletTopToolbarDivider(false)
        }

        showHideVerticalToolbar(false)
        super.showLogin()
    }

    /**
     * Unlike its siblings, this method hides the vertical toolbar inside the tablet branch. Off
     * tablets that call would do nothing anyway, because the getter returns null.
     */
    override fun showTwoFactor(email: String?, password: String?) {
        if (ResourcesProvider.isTablet()) {
            navigationManager.showTwoFactor(
                navController = getTabletNavigationController(),
                email = email,
                password = password,
            )

            navigationManager.showTabletRightEmptyBackground(getTabletNavigationController(false))

            showHideTabletLeftMainDividerView(false)
            showHideTabletRightVerticalToolbarDividerView(true)
            showHideTabletTopToolbarDivider(false)

            showHideVerticalToolbar(false)
        }

        super.showTwoFactor(email, password)
    }

    /**
     * The boolean passed to showCreateAccount is true here for a demo account and false in
     * showCreateLiveAccount.
     */
    override fun showCreateDemoAccount() {
        if (ResourcesProvider.isTablet()) {
            navigationManager.showCreateAccount(getTabletNavigationController(),true)

            navigationManager.showTabletRightEmptyBackground(getTabletNavigationController(false))

            showHideTabletLeftMainDividerView(false)
            showHideTabletRightVerticalToolbarDividerView(true)
            showHideTabletTopToolbarDivider(false)
        }

        showHideVerticalToolbar(false)
        super.showCreateDemoAccount()
    }

    override fun showCreateLiveAccount() {
        if (ResourcesProvider.isTablet()) {
            navigationManager.showCreateAccount(getTabletNavigationController(),false)

            navigationManager.showTabletRightEmptyBackground(getTabletNavigationController(false))

            showHideTabletLeftMainDividerView(false)
            showHideTabletRightVerticalToolbarDividerView(true)
            showHideTabletTopToolbarDivider(false)
        }

        showHideVerticalToolbar(false)
        super.showCreateLiveAccount()
    }

    override fun showForgotPassword(passwordRecoveryKey: String?) {
        if (ResourcesProvider.isTablet()) {
            navigationManager.showForgotPassword(getTabletNavigationController(), passwordRecoveryKey)

            navigationManager.showTabletRightEmptyBackground(getTabletNavigationController(false))

            showHideTabletLeftMainDividerView(false)
            showHideTabletRightVerticalToolbarDividerView(true)
            showHideTabletTopToolbarDivider(false)
        }

        showHideVerticalToolbar(false)
        super.showForgotPassword(passwordRecoveryKey)
    }

    /**
     * After login, the left panel shows markets and the right panel the trading chart. All three
     * dividers and the vertical toolbar become visible before the superclass version runs.
     */
    override fun showHomeLoggedIn() {
        if (ResourcesProvider.isTablet()) {
            navigationManager.showMarkets(getTabletNavigationController())

            navigationManager.showTabletTradingViewTradingChart(getTabletNavigationController(false))

            showHideTabletLeftMainDividerView(true)
            showHideTabletRightVerticalToolbarDividerView(true)
            showHideTabletTopToolbarDivider(true)
        }

        showHideVerticalToolbar(true)
        super.showHomeLoggedIn()
    }

    /**
     * On tablets, full-screen mode is left first. The logout then runs on the IO dispatcher in the
     * application-wide scope, and only after it returns is showLanding switched back to the main
     * dispatcher. The superclass logout is never called on tablets.
     */
    override fun logout(withCaches: Boolean) {
        if (ResourcesProvider.isTablet()) {
            exitTabletFullScreenModeIfNeeded()

            ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
                cachedLoginViewModel.logout(withCaches, true)

                scope.launch(Dispatchers.Main) {
                    showLanding()
                }
            }
        } else {
            super.logout(withCaches)
        }
    }

    /**
     * The checks run in order. With no live account, the real-account web view opens and a started
     * event is sent. With more than one, the account and switch-account screens open. Otherwise a
     * successful switchToFirstLiveAccount shows loading, and a failed one falls back to the same
     * account screens.
     */
    override fun handleSwitchToRealAccountAction() {
        if (ResourcesProvider.isTablet()) {
            if (!mainActivityViewModel.haveLiveAccount()) {
                openWebView(Urls.WebViewUrlType.OPEN_REAL_ACCOUNT, true)
                mainActivityViewModel.sendStartedRealAccountCreationEvent()
            } else if (mainActivityViewModel.haveMoreThanOneLiveAccount()) {
                navigationManager.showAccount(getTabletNavigationController())

                navigationManager.showSwitchAccount(getTabletNavigationController(false))
            } else if (switchAccountViewModel.switchToFirstLiveAccount()) {
                showHideLoading(true)
            } else {
                navigationManager.showAccount(getTabletNavigationController())

                navigationManager.showSwitchAccount(getTabletNavigationController(false))
            }
        } else {
            super.handleSwitchToRealAccountAction()
        }
    }

    /**
     * CREATE_DEMO_ACCOUNT is acted on only when logged out, and only the left controller gets the
     * notification. Every other screen is acted on only when logged in: full screen is exited,
     * both panels are routed and all dialogs close. The superclass handler runs afterwards in
     * every case.
     */
    override fun handleNotificationScreen(notificationScreenAction: SplashViewModel.NotificationScreenAction) {
        if (ResourcesProvider.isTablet()) {
            if (notificationScreenAction.notificationScreen == NotificationScreen.CREATE_DEMO_ACCOUNT) {
                if (cachedLoginViewModel.isLoggedIn.not()) {
                    showCreateDemoAccount()

                    navigationManager.showNotificationScreen(
                            phoneNavController = null,
                            tabletLeftNavController = getTabletNavigationController(),
                            tabletRightNavController = null,
                            notificationScreenAction = notificationScreenAction,
                    )
                }
            } else {
                if (cachedLoginViewModel.isLoggedIn) {
                    exitTabletFullScreenModeIfNeeded()

                    navigationManager.showNotificationScreen(
                        phoneNavController = null,
                        tabletLeftNavController = getTabletNavigationController(),
                        tabletRightNavController = getTabletNavigationController(false),
                        notificationScreenAction = notificationScreenAction,
                    )

                    dialogNavigationManager.closeAllDialogs()
                }
            }
        }

        super.handleNotificationScreen(notificationScreenAction)
    }

    /**
     * Receives true for any mode except NONE, as mapped by the LiveData observer in
     * setupUIListeners.
     */
    private fun handleShowHideTabletFullScreenMode(isFullScreenEnabled: Boolean) {
        collapseExpandTabletLeftScreen(isFullScreenEnabled)
    }

    /**
     * True hides the left main divider, minimizes the guideline and hides the left nav host. False
     * restores the size-bucketed width and shows the host, hides the left top toolbar divider, and
     * shows the main divider only when logged in. In both cases the right toolbar divider follows
     * the login state, and toolbar enablement is recomputed last.
     */
    fun collapseExpandTabletLeftScreen(expand: Boolean) {
        if (ResourcesProvider.isTablet()) {
            showHideTabletRightVerticalToolbarDividerView(mainActivityViewModel.isLoggedIn)

            if (expand) {
                showHideTabletLeftMainDividerView(false)
                binding.tabletLeftDividerGuideLine?.setGuidelineBegin(ResourcesProvider.getDimensionPixelSize(R.dimen.tablet_split_left_panel_minimized_size))
                binding.tabletLeftPanelNavigationHostFragment?.gone()
            } else {
                binding.tabletLeftDividerGuideLine?.setGuidelineBegin(
                    ResourcesProvider.getWidthPercentInPixelsBasedOnScreenSize(
                        ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_under_eight)
                            .toPercentage(),
                        ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_under_ten).toPercentage(),
                        ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_under_thirteen)
                            .toPercentage(),
                        ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_default)
                            .toPercentage(),
                    )
                )
                binding.tabletLeftPanelNavigationHostFragment?.visible()
                showHideTabletLeftTopToolbarDividerView(false)
                showHideTabletLeftMainDividerView(mainActivityViewModel.isLoggedIn)
            }

            enableDisableTabletVerticalToolbar()
        }
    }

    /**
     * Mirrors the account dot onto the ACCOUNT item of the tablet vertical toolbar. Off tablets
     * the getter returns null, so only the superclass dot changes.
     */
    override fun showHideAccountDot(show: Boolean) {
        super.showHideAccountDot(show)

        getTabletRightVerticalToolbar()?.showHideNotificationDot(
            action = VerticalToolbar.VerticalToolbarAction.Action.ACCOUNT,
            show = show,
        )
    }

    /**
     * Has no tablet check of its own. The ?. call does nothing when the binding lacks this
     * guideline. Showing moves it to the same percentage width as the left panel, and hiding moves
     * it to the minimized dimension.
     */
    fun showHideTabletLeftTopToolbarDividerGuideLine(show: Boolean) {
        if (show) {
            binding.tabletLeftTopToolbarDividerGuideLine?.setGuidelineBegin(
                ResourcesProvider.getWidthPercentInPixelsBasedOnScreenSize(
                    ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_under_eight)
                        .toPercentage(),
                    ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_under_ten).toPercentage(),
                    ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_under_thirteen)
                        .toPercentage(),
                    ResourcesProvider.getInteger(R.integer.tablet_left_panel_visible_percent_default).toPercentage(),
                )
            )
        } else {
            binding.tabletLeftTopToolbarDividerGuideLine?.setGuidelineBegin(ResourcesProvider.getDimensionPixelSize(R.dimen.tablet_split_left_panel_minimized_size))
        }
    }

    /**
     * Each of these visibility wrappers goes through a getter that returns null off tablets, so
     * none of them touches a view on phones.
     */
    fun showHideTabletLeftTopToolbarDividerView(show: Boolean) {
        getTabletLeftTopToolbarDividerView()?.visibleGone(show)
    }

    fun showHideTabletLeftMainDividerView(show: Boolean) {
        getTabletLeftMainDividerView()?.visibleGone(show)
    }

    fun showHideTabletTopToolbarDivider(show: Boolean) {
        getTabletTopToolbarDividerView()?.visibleGone(show)
    }

    fun showHideTabletRightToolbar(show: Boolean) {
        getTabletRightTopToolbar()?.visibleGone(show)
    }

    fun showHideTabletRightVerticalToolbarDividerView(show: Boolean) {
        getTabletRightVerticalToolbarDividerView()?.visibleGone(show)
    }

    fun showHideVerticalToolbar(show: Boolean) {
        getTabletRightVerticalToolbar()?.visibleGone(show)
    }

    fun showTabletLeftTopToolbar(show: Boolean) {
        getTabletLeftTopToolbar()?.visibleGone(show)
    }

    /**
     * Each toolbar action drives the left and right panels as a pair. The exception is
     * ECONOMIC_CALENDAR, which only navigates the right panel. The full-screen adjustment runs
     * after the when for every action. The unread count is refreshed once at setup so the MESSAGES
     * dot starts current.
     */
    private fun setupVerticalToolbar() {
        if (ResourcesProvider.isTablet()) {
            getTabletRightVerticalToolbar()?.let { verticalToolbar ->
                verticalToolbar.setActionClickListener(object : VerticalToolbar.VerticalToolbarAction.VerticalToolbarActionListener {
                    override fun onActionClicked(action: VerticalToolbar.VerticalToolbarAction.Action) {
                        when (action) {
                            VerticalToolbar.VerticalToolbarAction.Action.MARKETS -> {
                                navigationManager.showMarkets(getTabletNavigationController())

                                navigationManager.showTabletTradingViewTradingChart(getTabletNavigationController(false))

                                // In-app messages are shown after every action except TRADES.
                                showInAppMessagesOneByOne()
                            }
                            VerticalToolbar.VerticalToolbarAction.Action.TRADES -> {
                                navigationManager.showMarkets(getTabletNavigationController())

                                navigationManager.showTrades(getTabletNavigationController(false))
                            }
                            VerticalToolbar.VerticalToolbarAction.Action.NEWS -> {
                                navigationManager.showNews(getTabletNavigationController())

                                // The right panel is opened with an empty story argument,
                                // alongside the news list on the left.
                                navigationManager.showNewsStory(getTabletNavigationController(false), "")

                                showInAppMessagesOneByOne()
                            }
                            VerticalToolbar.VerticalToolbarAction.Action.MESSAGES -> {
                                navigationManager.showMessages(getTabletNavigationController())

                                navigationManager.showMessage(getTabletNavigationController(false), String.EMPTY)

                                // Only the messages action asks for a messages update first.
                                showInAppMessagesOneByOne(requestMessagesUpdate = true)
                            }
                            VerticalToolbar.VerticalToolbarAction.Action.ECONOMIC_CALENDAR -> {
                                // The left panel keeps whatever it showed. The full-screen event
                                // posted below decides how much of it stays visible.
                                navigationManager.showEconomicCalendar(navController = getTabletNavigationController(false))
                                showInAppMessagesOneByOne()
                            }
                            VerticalToolbar.VerticalToolbarAction.Action.ACCOUNT -> {
                                navigationManager.showAccount(getTabletNavigationController())

                                navigationManager.showSwitchAccount(getTabletNavigationController(false))

                                showInAppMessagesOneByOne()
                            }
                        }

                        // Runs after every click, even when the item clicked is already selected,
                        // so choosing another item always leaves full-screen calendar mode.
                        showHideEconomicTabletFullScreenMode(action)
                    }
                })

                mainActivityViewModel.updateUnreadMessagesCount()
                verticalToolbar.setIconTintColor(
                    ResourcesProvider.createColorSelectorAttr(
                        checkedColor = R.attr.bottom_toolbar_item_checked_state,
                        notCheckedColor = R.attr.vertical_toolbar_item_not_checked_state,
                        checkedNotEnabledColor = R.attr.bottom_toolbar_item_checked_disabled_state,
                        notCheckedNotEnabledColor = R.attr.bottom_toolbar_item_not_enabled_state,
                        pressedColor = R.attr.vertical_toolbar_item_not_checked_state,
                        defaultColor = R.attr.vertical_toolbar_item_not_checked_state,
                    )
                )
            }
        }
    }

    /**
     * ECONOMIC_CALENDAR posts its full-screen event on every click. Any other action posts NONE
     * only when a full-screen mode is active, so no redundant exit events go out.
     */
    private fun showHideEconomicTabletFullScreenMode(action: VerticalToolbar.VerticalToolbarAction.Action) {
        if (ResourcesProvider.isTablet()) {
            if (action == VerticalToolbar.VerticalToolbarAction.Action.ECONOMIC_CALENDAR) {
                GlobalRxBus.post(
                    ShowHideTabletFullScreenModeEvent(TabletFullScreenMode.ECONOMIC_CALENDAR)
                )
            } else {
                if (fullscreenMode != TabletFullScreenMode.NONE) {
                    GlobalRxBus.post(ShowHideTabletFullScreenModeEvent(TabletFullScreenMode.NONE))
                }
            }
        }
    }

    /**
     * The toolbar is enabled only when neither panel is on one of the listed order or alert
     * screens and fullscreenMode is not CHART. For example, with markets on the left and new order
     * on the right, the toolbar is disabled.
     */
    fun enableDisableTabletVerticalToolbar() {
        if (ResourcesProvider.isTablet()) {
            getTabletRightVerticalToolbar()?.let { verticalToolbar ->
                val rightNavControllerId: Int =
                    getTabletNavigationController()?.currentDestination?.id
                        ?: 0

                // A panel with no destination or no controller contributes 0, which matches none
                // of the listed resource ids. Both ids go through the same membership test, so it
                // does not matter which panel holds which value.
                val leftNavControllerId: Int =
                    getTabletNavigationController(false)?.currentDestination?.id
                        ?: 0

                val destinationsIdsWhenVerticalToolbarIsDisabled = arrayListOf(
                    R.id.navigation_new_order,
                    R.id.navigation_instruments,
                    R.id.navigation_modify_order,
                    R.id.navigation_close_position_order,
                    R.id.navigation_create_modify_price_alert,
                )

                // Items are re-enabled explicitly in the else branch, so leaving a blocking screen
                // undoes an earlier disable.
                if (
                    rightNavControllerId in destinationsIdsWhenVerticalToolbarIsDisabled ||
                    leftNavControllerId in destinationsIdsWhenVerticalToolbarIsDisabled ||
                    fullscreenMode == TabletFullScreenMode.CHART
                ) {
                    verticalToolbar.enableDisableItems(false)
                } else {
                    verticalToolbar.enableDisableItems(true)
                }
            }
        }
    }

    /**
     * The count goes to the MESSAGES item, and the dot is hidden when the count is zero or below.
     */
    override fun updateUnreadMessagesCount(messagesCount: Int) {
        super.updateUnreadMessagesCount(messagesCount)

        getTabletRightVerticalToolbar()?.showHideNotificationDot(
            action = VerticalToolbar.VerticalToolbarAction.Action.MESSAGES,
            show = messagesCount > 0,
            count = messagesCount,
        )
    }

    /**
     * Receives changes from both panel controllers registered in setupNavigationGraphs, along with
     * anything the superclass registers. The work is done only on tablets.
     */
    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?,
    ) {
        super.onDestinationChanged(controller, destination, arguments)

        if (ResourcesProvider.isTablet()) {
            showAndSelectOrHideVerticalToolbarOnNavigationAction(controller.currentDestination?.id)
        }
    }

    /**
     * Does nothing unless the toolbar, its divider and a destination id all exist. Most
     * destinations select their matching toolbar item and then recompute enablement. For example,
     * modify order selects TRADES and, because it is on the blocking list, disables the toolbar.
     */
    private fun showAndSelectOrHideVerticalToolbarOnNavigationAction(navigationAction: Int?) {
        if (ResourcesProvider.isTablet()) {
            val verticalToolbar = getTabletRightVerticalToolbar()
            val verticalToolbarDivider = getTabletRightVerticalToolbarDividerView()

            if (verticalToolbar != null && verticalToolbarDivider != null && navigationAction != null) {
                when (navigationAction) {
                    // New order, instruments and markets leave the current selection as it is and
                    // only recompute enablement.
                    R.id.navigation_new_order,
                    R.id.navigation_instruments,
                        -> {
                        enableDisableTabletVerticalToolbar()
                    }

                    R.id.navigation_markets -> {
                        enableDisableTabletVerticalToolbar()
                    }
                    R.id.navigation_trading_view_trading_chart -> {
                        selectScreenInVerticalToolbar(VerticalToolbar.VerticalToolbarAction.Action.MARKETS)
                        enableDisableTabletVerticalToolbar()
                    }
                    R.id.navigation_news -> {
                        selectScreenInVerticalToolbar(VerticalToolbar.VerticalToolbarAction.Action.NEWS)
                        enableDisableTabletVerticalToolbar()
                    }
                    R.id.navigation_messages -> {
                        selectScreenInVerticalToolbar(VerticalToolbar.VerticalToolbarAction.Action.MESSAGES)
                        enableDisableTabletVerticalToolbar()
                    }
                    R.id.navigation_trades,
                    R.id.navigation_modify_order,
                    R.id.navigation_close_position_order,
                        -> {
                        selectScreenInVerticalToolbar(VerticalToolbar.VerticalToolbarAction.Action.TRADES)
                        enableDisableTabletVerticalToolbar()
                    }
                    R.id.navigation_economic_calendar -> {
                        selectScreenInVerticalToolbar(VerticalToolbar.VerticalToolbarAction.Action.ECONOMIC_CALENDAR)
                        enableDisableTabletVerticalToolbar()
                    }
                    R.id.navigation_switch_account,
                    R.id.navigation_chat_with_us,
                    R.id.navigation_call_us,
                    R.id.navigation_about_us,
                    R.id.navigation_settings,
                    R.id.navigation_settings_notifications,
                    R.id.navigation_settings_appearance,
                    R.id.navigation_settings_order_data_input,
                        -> {
                        selectScreenInVerticalToolbar(VerticalToolbar.VerticalToolbarAction.Action.ACCOUNT)
                        enableDisableTabletVerticalToolbar()
                    }

                    // These three destinations change neither the selection nor the enabled state.
                    R.id.navigation_news_story,
                    R.id.navigation_message,
                    R.id.navigation_account,
                        -> {
                        // Do nothing
                    }
                    else -> {
                        // Unlisted destinations still recompute enablement, so a panel leaving a
                        // blocking screen re-enables the toolbar.
                        enableDisableTabletVerticalToolbar()
                    }
                }
            }
        }
    }

    fun selectScreenInVerticalToolbar(action: VerticalToolbar.VerticalToolbarAction.Action) {
        getTabletRightVerticalToolbar()?.markItemAsSelected(action)
    }

    /**
     * Only forwards to the superclass.
     */
    override fun clearListeners() {
        super.clearListeners()
    }

    /**
     * Only when a full-screen mode is active does this post NONE and make the left main divider
     * and left top toolbar visible again. Off tablets the getters return null, so only the event
     * is posted.
     */
    private fun exitTabletFullScreenModeIfNeeded() {
        if (fullscreenMode != TabletFullScreenMode.NONE) {
            GlobalRxBus.post(ShowHideTabletFullScreenModeEvent(TabletFullScreenMode.NONE))

            getTabletLeftMainDividerView()?.visible()
            getTabletLeftTopToolbar()?.visible()
        }
    }
}
