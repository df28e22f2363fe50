/*
 * Base class for fragments that reach the main activity tracked by the application singleton to
 * show, hide or enable the shared toolbars, dividers and overlays, choosing phone or tablet pieces
 * by device type. Injected navigation managers drive going back: onStart registers a back callback
 * bound to the view lifecycle. That callback and navigateBackIfYouCan both do nothing unless the
 * fragment is added, visible, not detached or removing, and the navigation manager has been
 * injected. Subclasses may implement one of two nested interfaces to intercept a back press or
 * supply a bundle for the destination; when going back fails, the app is asked to minimize.
 */
package com.garbelix.app.ui.base

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.navigation.NavController
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.TabletFullScreenMode
import com.garbelix.app.databinding.KeyboardAdditionBinding
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.models.NewOrder
import com.garbelix.app.managers.DialogNavigationManager
import com.garbelix.app.managers.NavigationManager
import com.garbelix.app.ui.logged_in.dialogs.zenvia_trading_chat.ZenviaTradingChatDialogFragment
import com.garbelix.app.ui.main.TabletMainActivity
import com.garbelix.app.ui.views.AccountInformationDraggingView
import com.garbelix.app.ui.views.BottomToolbar
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.ui.views.VerticalToolbar
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Extends the Hilt-generated base class, so the two lateinit managers are filled in by injection
 * when the fragment attaches rather than by subclasses.
 */
@AndroidEntryPoint
@Suppress("unused")
abstract class BaseFragment : Hilt_BaseFragment(), NavigationManager.OnDestinationChanged {

    @Inject
    lateinit var navigationManager: NavigationManager

    @Inject
    lateinit var dialogNavigationManager: DialogNavigationManager

    /**
     * Runs after the view exists, so viewLifecycleOwner is available here; binding the callback to
     * it lets the dispatcher drop the callback when the view is destroyed.
     */
    override fun onStart() {
        super.onStart()
        setupBackPressedListener()
    }

    /**
     * Logs destination changes only in non-production builds, turning both ids into readable names
     * first.
     */
    override fun onDestinationChanged(previousDestinationId: Int, currentDestinationId: Int) {
        if (BuildUtils.isProd().not()) {
            Log.i(
                "BaseFragment",
                "onDestinationChanged(previousDestinationId=${
                    ResourcesProvider.getNavigationDisplayName(previousDestinationId)
                }, currentDestinationId=${ResourcesProvider.getNavigationDisplayName(currentDestinationId)})"
            )
        }
    }

    /**
     * False until Hilt has injected the manager; the back handling checks this so it never reads
     * the lateinit field early and throws.
     */
    fun isNavigationAvailable(): Boolean = this::navigationManager.isInitialized

    /**
     * These three getters return whatever the application currently tracks, so each may be null,
     * for example between activities; callers below use safe calls and become no-ops then.
     */
    fun getCurrentActivity(): Activity? = ActivTraderApplication.instance.currentActivity

    fun getCurrentBaseActivity(): BaseActivity? = ActivTraderApplication.instance.currentBaseActivity

    fun getCurrentMainActivity(): TabletMainActivity? = ActivTraderApplication.instance.currentMainActivity

    /**
     * Phone-only: on a tablet this is null, so showHideTopToolbar does nothing there;
     * bottomToolbar below follows the same rule.
     */
    open val topToolbar: TopToolbar?
        get() = if (ResourcesProvider.isPhone()) {
            getCurrentMainActivity()?.topToolbar
        } else {
            null
        }

    open val bottomToolbar: BottomToolbar?
        get() = if (ResourcesProvider.isPhone()) {
            getCurrentMainActivity()?.bottomToolbar
        } else {
            null
        }

    /**
     * Tablet-only counterpart: null on phones, as are the other tablet toolbar and divider
     * properties below.
     */
    open val tabletLeftTopToolbar: TopToolbar?
        get() = if (ResourcesProvider.isTablet()) {
            getCurrentMainActivity()?.getTabletLeftTopToolbar()
        } else {
            null
        }

    open val tabletRightTopToolbar: TopToolbar?
        get() = if (ResourcesProvider.isTablet()) {
            getCurrentMainActivity()?.getTabletRightTopToolbar()
        } else {
            null
        }

    open val tabletRightVerticalToolbar: VerticalToolbar?
        get() = if (ResourcesProvider.isTablet()) {
            getCurrentMainActivity()?.getTabletRightVerticalToolbar()
        } else {
            null
        }

    open val tabletLeftMainDividerView: View?
        get() = if (ResourcesProvider.isTablet()) {
            getCurrentMainActivity()?.getTabletLeftMainDividerView()
        } else {
            null
        }

    open val tabletTopToolbarDividerView: View?
        get() = if (ResourcesProvider.isTablet()) {
            getCurrentMainActivity()?.getTabletTopToolbarDividerView()
        } else {
            null
        }

    open val tabletRightVerticalToolbarDividerView: View?
        get() = if (ResourcesProvider.isTablet()) {
            getCurrentMainActivity()?.getTabletRightVerticalToolbarDividerView()
        } else {
            null
        }

    /**
     * Same tablet-only rule as the properties above, but a plain function that subclasses cannot
     * override.
     */
    fun getTabletLeftTopToolbarDividerView(): View? = if (ResourcesProvider.isTablet()) {
        getCurrentMainActivity()?.getTabletLeftTopToolbarDividerView()
    } else {
        null
    }

    fun getAccountInformationDraggingView(): AccountInformationDraggingView? = getCurrentMainActivity()?.accountInformationDraggingView

    fun getTouchOutsideView(): View? = getCurrentMainActivity()?.touchOutsideView

    /**
     * Reports false when no main activity is tracked, rather than null.
     */
    fun isSplashScreenShown(): Boolean = getCurrentMainActivity()?.isSplashScreenShown() ?: false

    /**
     * Compares a nullable value, so a missing main activity yields false instead of failing; the
     * calendar check below works the same way.
     */
    fun isChartInFullscreenMode(): Boolean = getCurrentMainActivity()?.fullscreenMode == TabletFullScreenMode.CHART

    fun isEconomicCalendarInFullscreenMode(): Boolean = getCurrentMainActivity()?.fullscreenMode == TabletFullScreenMode.ECONOMIC_CALENDAR

    fun showHideTabletLeftTopToolbarDividerGuideLine(show: Boolean) {
        getCurrentMainActivity()?.showHideTabletLeftTopToolbarDividerGuideLine(show)
    }

    /**
     * These open show/hide methods act only on the view their getter returns for the current
     * device type and skip silently when it is null.
     */
    open fun showHideTopToolbar(show: Boolean) {
        topToolbar?.visibleGone(show)
    }

    open fun showHideBottomToolbar(show: Boolean) {
        bottomToolbar?.visibleGone(show)
    }

    open fun showHideTabletLeftToolbar(show: Boolean) {
        tabletLeftTopToolbar?.visibleGone(show)
    }

    open fun showHideTabletRightToolbar(show: Boolean) {
        tabletRightTopToolbar?.visibleGone(show)
    }

    open fun enableDisableTabletRightVerticalToolbar(enable: Boolean) {
        tabletRightVerticalToolbar?.enableDisableItems(enable)
    }

    open fun showHideTabletLeftMainDivider(show: Boolean) {
        tabletLeftMainDividerView?.visibleGone(show)
    }

    open fun showHideTabletLeftTopToolbarDividerView(show: Boolean) {
        getTabletLeftTopToolbarDividerView()?.visibleGone(show)
    }

    open fun showHideTabletTopToolbarDivider(show: Boolean) {
        tabletTopToolbarDividerView?.visibleGone(show)
    }

    open fun showHideTabletRightVerticalToolbarDivider(show: Boolean) {
        tabletRightVerticalToolbarDividerView?.visibleGone(show)
    }

    /**
     * The view may be null and is passed without a safe call, so the visibleGone extension must
     * accept a null receiver.
     */
    fun showHideTouchOutsideView(show: Boolean) {
        getTouchOutsideView().visibleGone(show)
    }

    fun openWebView(webViewUrlType: Urls.WebViewUrlType, shouldDismissOnLogout: Boolean = false) {
        getCurrentMainActivity()?.openWebView(webViewUrlType, shouldDismissOnLogout)
    }

    /**
     * Uses the injected dialog manager directly, so calling this before injection throws for an
     * uninitialized lateinit property.
     */
    fun openZenviaTradingChatWebView(newOrder: NewOrder) {
        dialogNavigationManager.forceShow(
            ZenviaTradingChatDialogFragment.Builder()
                .setNewOrder(newOrder)
                .build()
        )
    }

    fun getAdditionalKeyboardView(): KeyboardAdditionBinding? = getCurrentMainActivity()?.additionalKeyboardView

    open fun getNavigationController(): NavController? = getCurrentMainActivity()?.navigationController

    /**
     * Defaults to the left pane; navigation code here asks for both panes and passes them to the
     * navigation manager.
     */
    open fun getTabletNavigationController(isLeft: Boolean = true): NavController? {
        return getCurrentMainActivity()?.getTabletNavigationController(isLeft)
    }

    /**
     * Open so a subclass can register differently or not at all; this runs on every onStart.
     */
    open fun setupBackPressedListener() {
        getCurrentBaseActivity()?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner, backCallback)
    }

    /**
     * Slides the dragging view from the given point, which defaults to 0,0, then shows the
     * touch-outside view even when the dragging view is absent.
     */
    fun showAccountInformationAnimated(xLocation: Int = 0, yLocation: Int = 0) {
        getAccountInformationDraggingView()?.also {
            it.slideDown(xLocation = xLocation, yLocation = yLocation)
        }
        showHideTouchOutsideView(true)
    }

    fun showContinueVerificationBottomSheetDialog(shouldStartVerification: Boolean = true) {
        getCurrentMainActivity()?.showContinueVerificationBottomSheetDialog(shouldStartVerification)
    }

    fun handleDeepLinkAndNotificationScreen() {
        getCurrentMainActivity()?.handleDeepLinkAndNotificationScreen()
    }

    /**
     * Shares the callback's guard, so a hidden or leaving fragment never triggers navigation; the
     * optional bundle goes to the navigation manager.
     */
    fun navigateBackIfYouCan(navigationBundle: Bundle? = null) {
        if (isAdded.not() || isDetached || isVisible.not() || isRemoving || isNavigationAvailable().not()) return

        // Phones pass only the single controller; tablets pass both pane controllers and leave the
        // choice to the navigation manager.
        if (ResourcesProvider.isPhone()) {
            navigationManager.goBackIfYouCan(
                phoneNavigationController = getNavigationController(),
                tabletLeftNavigationController = null,
                tabletRightNavigationController = null,
                navigationBundle = navigationBundle
            )
        } else {
            navigationManager.goBackIfYouCan(
                phoneNavigationController = null,
                tabletLeftNavigationController = getTabletNavigationController(isLeft = true),
                tabletRightNavigationController = getTabletNavigationController(isLeft = false),
                navigationBundle = navigationBundle
            )
        }
    }

    /**
     * Returns a new empty bundle on each call.
     */
    fun createOnBackPressedBundle() = Bundle()

    /**
     * Return true when the fragment consumed the back press; false lets the callback try normal
     * back navigation.
     */
    interface HandleOnBackPressedListener {
        fun handleOnBackPressed(): Boolean
    }

    /**
     * The returned bundle is handed to the navigation manager as the navigation bundle when going
     * back.
     */
    interface HandleOnBackPressedArgumentsListener {
        fun handleOnBackPressed(): Bundle
    }

    /**
     * Enabled from construction; it is only added to a dispatcher by setupBackPressedListener.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Ignores the press when the fragment is not on screen or injection has not happened,
            // so it never navigates from a stale fragment.
            if (isAdded.not() || isDetached || isVisible.not() || isRemoving || isNavigationAvailable().not()) return

            // Checked first, so a fragment implementing both interfaces only ever gets this
            // behaviour. Short-circuit order matters: the fragment's handler runs first, going
            // back is tried only if it returns false, and minimizing only if going back also
            // returns false.
            if (this@BaseFragment is HandleOnBackPressedListener) {
                if (ResourcesProvider.isPhone()) {
                    if ((this@BaseFragment as HandleOnBackPressedListener).handleOnBackPressed().not() &&
                        navigationManager.goBackIfYouCan(
                            phoneNavigationController = getNavigationController(),
                            tabletLeftNavigationController = null,
                            tabletRightNavigationController = null
                        ).not()
                    ) {
                        navigationManager.minimizeAppIfYouCan()
                    }
                } else {
                    if ((this@BaseFragment as HandleOnBackPressedListener).handleOnBackPressed().not() &&
                        navigationManager.goBackIfYouCan(
                                phoneNavigationController = null,
                                tabletLeftNavigationController = getTabletNavigationController(isLeft = true),
                                tabletRightNavigationController = getTabletNavigationController(isLeft = false)
                            ).not()
                    ) {
                        navigationManager.minimizeAppIfYouCan()
                    }
                }
            } else if (this@BaseFragment is HandleOnBackPressedArgumentsListener) {
                if (ResourcesProvider.isPhone()) {
                    if (navigationManager.goBackIfYouCan(
                            phoneNavigationController = getNavigationController(),
                            tabletLeftNavigationController = null,
                            tabletRightNavigationController = null,
                            navigationBundle = (this@BaseFragment as HandleOnBackPressedArgumentsListener).handleOnBackPressed()
                        ).not()
                    ) {
                        navigationManager.minimizeAppIfYouCan()
                    }
                } else {
                    if (navigationManager.goBackIfYouCan(
                            phoneNavigationController = null,
                            tabletLeftNavigationController = getTabletNavigationController(isLeft = true),
                            tabletRightNavigationController = getTabletNavigationController(isLeft = false),
                            navigationBundle = (this@BaseFragment as HandleOnBackPressedArgumentsListener).handleOnBackPressed()
                        ).not()
                    ) {
                        navigationManager.minimizeAppIfYouCan()
                    }
                }
            } else {
                if (ResourcesProvider.isPhone()) {
                    if (navigationManager.goBackIfYouCan(
                            phoneNavigationController = getNavigationController(),
                            tabletLeftNavigationController = null,
                            tabletRightNavigationController = null
                        ).not()
                    ) {
                        navigationManager.minimizeAppIfYouCan()
                    }
                } else {
                    if (navigationManager.goBackIfYouCan(
                            phoneNavigationController = null,
                            tabletLeftNavigationController = getTabletNavigationController(isLeft = true),
                            tabletRightNavigationController = getTabletNavigationController(isLeft = false)
                        ).not()
                    ) {
                        navigationManager.minimizeAppIfYouCan()
                    }
                }
            }
        }
    }
}
