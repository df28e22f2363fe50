/*
 * Base class for the app's dialog fragments. It reaches shared screen parts (toolbars, navigation
 * controllers, web views) through the current main activity. It ties lifecycle callbacks to the
 * injected dialog navigation manager, to stacked notifications and to a logout-driven dismissal.
 * It can also place a popover-style dialog and its arrow relative to an anchor point. The anchor
 * point comes either from arguments read in onAttach or from explicit coordinates, and placement
 * happens only after a layout pass has given the dialog its measured size.
 */
package com.garbelix.app.ui.base

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.io.extensions.ViewExtensions.invisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.managers.DialogNavigationManager
import com.garbelix.app.managers.NavigationManager
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.BottomToolbar
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.ui.views.VerticalToolbar
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Hilt injects the fields below during the generated superclass's onAttach, so they can be used
 * only after super.onAttach has run.
 */
@AndroidEntryPoint
abstract class BaseDialogFragment : Hilt_BaseDialogFragment() {

    @Inject
    lateinit var dialogNavigationManager: DialogNavigationManager

    @Inject
    lateinit var navigationManager: NavigationManager

    /**
     * Scoped to this fragment, so each dialog instance gets its own view model and its own
     * dismiss-on-logout LiveData.
     */
    protected val baseDialogViewModel by viewModels<BaseDialogViewModel>()

    var areButtonsEnabledDueToBiometricAuthentication = true

    /**
     * Anchor coordinates taken from the "dialog_x_position" and "dialog_y_position" arguments; -1
     * is kept when there are no arguments or the key is absent, and these are the default anchor
     * for adjustDialogPosition.
     */
    protected var xLocationAdjustment = -1
    protected var yLocationAdjustment = -1

    fun getCurrentActivity() = ActivTraderApplication.instance.currentActivity

    fun getCurrentBaseActivity() = ActivTraderApplication.instance.currentBaseActivity

    fun getCurrentMainActivity() = ActivTraderApplication.instance.currentMainActivity

    /**
     * Consulted each time the logout LiveData emits; returning true dismisses this dialog with
     * state loss allowed.
     */
    abstract fun shouldDismissOnLogout(): Boolean

    // region toolbars
    open fun getTopToolbar(): TopToolbar? {
        // Phone-only lookup; on a tablet this returns null, so the show/hide helpers below do
        // nothing for the phone toolbars.
        if (ResourcesProvider.isPhone()) {
            return getCurrentMainActivity()?.topToolbar
        }
        return null
    }

    open fun getBottomToolbar(): BottomToolbar? {
        if (ResourcesProvider.isPhone()) {
            return getCurrentMainActivity()?.bottomToolbar
        }
        return null
    }

    open fun getTabletLeftTopToolbar(): TopToolbar? {
        // Tablet-only counterpart; on a phone every tablet getter returns null and its helpers
        // become no-ops.
        if (ResourcesProvider.isTablet()) {
            return getCurrentMainActivity()?.getTabletLeftTopToolbar()
        }
        return null
    }

    open fun getTabletRightTopToolbar(): TopToolbar? {
        if (ResourcesProvider.isTablet()) {
            return getCurrentMainActivity()?.getTabletRightTopToolbar()
        }
        return null
    }

    open fun getTabletRightVerticalToolbar(): VerticalToolbar? {
        if (ResourcesProvider.isTablet()) {
            return getCurrentMainActivity()?.getTabletRightVerticalToolbar()
        }
        return null
    }

    open fun getTabletRightVerticalToolbarDividerView(): View? {
        if (ResourcesProvider.isTablet()) {
            return getCurrentMainActivity()?.getTabletRightVerticalToolbarDividerView()
        }
        return null
    }

    open fun getNavigationController(): NavController? {
        return getCurrentMainActivity()?.navigationController
    }

    open fun showHideTopToolbar(show: Boolean) {
        // visibleGone presumably uses GONE when hiding, so the toolbar gives up its layout space;
        // a null toolbar is skipped.
        getTopToolbar()?.visibleGone(show)
    }

    open fun showHideBottomToolbar(show: Boolean) {
        getBottomToolbar()?.visibleGone(show)
    }

    open fun showHideTabletLeftToolbar(show: Boolean) {
        getTabletLeftTopToolbar()?.visibleGone(show)
    }

    open fun showHideTabletRightToolbar(show: Boolean) {
        getTabletRightTopToolbar()?.visibleGone(show)
    }

    open fun enableDisableTabletRightVerticalToolbar(enable: Boolean) {
        getTabletRightVerticalToolbar()?.enableDisableItems(enable)
    }

    open fun showHideTabletRightVerticalToolbarDivider(show: Boolean) {
        getTabletRightVerticalToolbarDividerView()?.visibleGone(show)
    }

    open fun getTabletNavigationController(isLeft: Boolean = true): NavController? {
        return getCurrentMainActivity()?.getTabletNavigationController(isLeft)
    }
    // endregion toolbars

    fun showContinueVerificationBottomSheetDialog(shouldStartVerification: Boolean = true) {
        getCurrentMainActivity()?.showContinueVerificationBottomSheetDialog(shouldStartVerification)
    }

    // region open Webview
    fun openWebView(webViewUrlType: Urls.WebViewUrlType,
                    shouldDismissOnLogout: Boolean = false) {
        getCurrentMainActivity()?.openWebView(webViewUrlType, shouldDismissOnLogout)
    }
    // endregion open Webview

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Passes the fragment's own getDialog() rather than the callback parameter.
        dialogNavigationManager.onDialogDismiss(getDialog())
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are read before the dialog is reported as shown, so the location fields are
        // set by the time the manager is notified.
        setupArguments()
        dialogNavigationManager.markAsShown(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StackedNotification.create().cleanOnCreateD()
    }

    override fun onStart() {
        super.onStart()
        StackedNotification.create().restoreOnStartD()
        setupDismissListener()
    }

    override fun onStop() {
        super.onStop()
        StackedNotification.create().removeAllD()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The non-null assertion requires the created dialog to have a window; a custom enter/exit
        // animation style is applied to it.
        dialog.window!!.attributes.windowAnimations = R.style.DialogAnimations
        return dialog
    }

    private fun setupArguments() {
        arguments?.apply {
            xLocationAdjustment = getInt("dialog_x_position", -1)
            yLocationAdjustment = getInt("dialog_y_position", -1)

        }
    }

    private fun setupDismissListener() {
        // onStart can run many times, and removing earlier observers first keeps one observer per
        // start. viewLifecycleOwner needs the fragment's view to exist at this point.
        baseDialogViewModel.dismissOnLogoutLiveData.removeObservers(viewLifecycleOwner)
        baseDialogViewModel.dismissOnLogoutLiveData.observe(viewLifecycleOwner) {
            // Any exception from shouldDismissOnLogout or the dismissal is swallowed, so a logout
            // emission never crashes the app.
            try {
                if (shouldDismissOnLogout()) {
                    dismissAllowingStateLoss()
                }
            } catch (ex: Exception) {
                // ignored
            }
        }
    }

    protected fun setupRootViewListener(rootView: View) {
        rootView.setOnClickListener {
            // Tapping outside the content dismisses only when the dialog is cancelable, matching
            // the platform's cancel rules.
            if (isCancelable) {
                dismiss()
            }
        }
    }

    val isUsedAsNavigationFragment: Boolean get() {
        // Returns false both when there are no arguments and when the flag is missing.
        arguments?.apply {
            return getBoolean("dialog_is_used_as_navigation_fragment", false)
        }
        return false
    }

    fun isNotAttached(fragment: DialogFragment): Boolean {
        // True if any one of the three holds, so a fragment that is added but not yet visible also
        // counts as not attached.
        return fragment.isDetached || !fragment.isAdded || !fragment.isVisible
    }

    fun isNotAttached() = isNotAttached(this)

    /**
     * Marking the root INVISIBLE rather than GONE keeps it in layout, so the listener can read the
     * real width and height before the dialog is shown in place.
     */
    fun adjustDialogPosition(dialogView: ConstraintLayout?, position: DialogPosition, xPosition: Float = xLocationAdjustment.toFloat(),
                             yPosition: Float = yLocationAdjustment.toFloat(), arrowImageView: ImageView? = null) {
        view?.rootView.invisible()
        var adjustArrowPositionAfterDialogMove = 0.0
        view?.rootView?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    dialog?.window?.let { window ->
                        window.attributes?.apply {
                            // Pins the window to the top-start corner, so the x and y values below
                            // are measured from that corner.
                            gravity = Gravity.TOP or Gravity.START
                            // The placement uses the RTL-swapped position, but the arrow below
                            // gets the original one. Because arrow margins are start margins,
                            // which count from the right in RTL, the two stay aligned.
                            when (adjustPositionPerLayoutDirection(position)) {
                                DialogPosition.TOP_LEFT, DialogPosition.BOTTOM_LEFT -> {
                                    // Puts the anchor one fifth of the way across: with width 500
                                    // and anchor 600, x = 600 - 100 = 500.
                                    dialogView?.x = xPosition - (dialogView?.width ?: 0) / 5
                                    dialogView?.y = yPosition
                                }
                                DialogPosition.TOP_CENTER, DialogPosition.BOTTOM_CENTER -> {
                                    // Centres the dialog on the anchor: width 500, anchor 600
                                    // gives x = 350.
                                    dialogView?.x = xPosition - (dialogView?.width ?: 0) / 2
                                    dialogView?.y = yPosition
                                }
                                DialogPosition.TOP_RIGHT, DialogPosition.BOTTOM_RIGHT -> {
                                    // Puts the anchor four fifths of the way across: width 500,
                                    // anchor 600 gives x = 600 - 500 + 100 = 200.
                                    dialogView?.x = xPosition - (dialogView?.width ?: 0) + (dialogView?.width ?: 0) / 5
                                    dialogView?.y = yPosition
                                }
                                DialogPosition.LEFT_CENTER, DialogPosition.RIGHT_CENTER -> {
                                    dialogView?.x = xPosition
                                    // Side popovers are centred vertically on the anchor and then
                                    // kept on screen. Only the bottom check or the top check is
                                    // applied, never both.
                                    dialogView?.y = yPosition - (dialogView?.height ?: 0) / 2

                                    // if dialog is off the bottom screen, lift it up
                                    val offTheBottomScreenValue = checkIfDialogIsOffTheBottomScreen(dialogView)
                                    // Zero means the bottom fits. Example for the top check:
                                    // toolbar 100, arrow 20, on-screen top 50 gives viewTop 30 and
                                    // a shift of 70, so y grows by 70 and the arrow offset becomes
                                    // -70.
                                    if (offTheBottomScreenValue == 0.0) {
                                        // if dialog is off the top screen, bring it down
                                        val toolbarHeight = ResourcesProvider.getDimensionPixelSize(R.dimen.top_toolbar_height)
                                        val offTheTopScreenValue = checkIfDialogIsOffTheTopScreen(dialogView, toolbarHeight, arrowImageView?.height ?: 0)
                                        dialogView?.y = (dialogView?.y?.plus(offTheTopScreenValue))?.toFloat() ?: 0f
                                        adjustArrowPositionAfterDialogMove = -offTheTopScreenValue

                                        // if the dialog sits right at the top toolbar, offset the arrow by a sixth of the dialog height
                                        dialogView?.apply {
                                            if (y == toolbarHeight.toFloat()) {
                                                // When the dialog sits exactly at the toolbar edge,
                                                // the arrow offset is replaced by minus one sixth of
                                                // the dialog height.
                                                adjustArrowPositionAfterDialogMove = -(height / 6).toDouble()
                                            }
                                        }
                                    } else {
                                        // Example: on-screen top 800, height 400, screen height
                                        // 1100 gives an overflow of 100, so the dialog moves up by
                                        // 100 and the arrow offset becomes +100.
                                        dialogView?.y = (dialogView?.y?.minus(offTheBottomScreenValue))?.toFloat() ?: 0f
                                        adjustArrowPositionAfterDialogMove = offTheBottomScreenValue
                                    }
                                }
                            }
                        }
                        // Runs after y has been adjusted, so the arrow margin reflects how far the
                        // dialog moved.
                        arrowImageView?.moveArrowToTheRightPlace(dialogView, position, adjustArrowPositionAfterDialogMove)
                        window.setBackgroundDrawableResource(android.R.color.transparent)
                    }
                    // Removes the listener through the fragment view's observer and then reveals
                    // the root that was hidden at the start.
                    view?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                    view?.rootView.visible()
                }
            })
    }

    private fun checkIfDialogIsOffTheBottomScreen(dialogView: ConstraintLayout?): Double {
        dialogView?.apply {
            val viewLocationIntArr = intArrayOf(0, 0)
            this.getLocationOnScreen(viewLocationIntArr)
            // Measures against ResourcesProvider's tablet screen height; a null view counts as
            // fitting and returns 0.0.
            val viewBottom = viewLocationIntArr[1] + this.height.toDouble()
            return if (viewBottom > ResourcesProvider.getTabletScreenHeight()) {
                viewBottom - ResourcesProvider.getTabletScreenHeight().toDouble()
            } else {
                0.0
            }
        }
        return 0.0
    }

    private fun checkIfDialogIsOffTheTopScreen(dialogView: ConstraintLayout?, topToolbarHeight: Int, arrowHeight: Int): Double {
        dialogView?.apply {
            val viewLocationIntArr = intArrayOf(0, 0)
            this.getLocationOnScreen(viewLocationIntArr)
            // The arrow height is subtracted so the arrow drawn above the body also clears the
            // toolbar. A top that exactly touches the toolbar still counts as off screen, but it
            // gets a shift of 0.
            val viewTop = viewLocationIntArr[1] - arrowHeight
            return if (viewTop <= topToolbarHeight) topToolbarHeight - viewTop.toDouble() else 0.0
        }
        return 0.0
    }

    // margin that places the arrow at the anchor point of the dialog
    private fun getArrowMargin(position: DialogPosition,
                               dialogView: ConstraintLayout?,
                               adjustArrowPositionAfterDialogMove: Double = 0.0,
                               arrowWidth: Int = 0): Int {
        // Each horizontal case mirrors the x formula in adjustDialogPosition. For width 500 and
        // arrow 20, the margins are 90, 240 and 390, which centres the arrow on the anchor point.
        return when (position) {
            DialogPosition.LEFT_CENTER, DialogPosition.RIGHT_CENTER -> {
              adjustArrowPositionAfterDialogMoveIfNeeded(dialogView, adjustArrowPositionAfterDialogMove, arrowWidth)
            }
            DialogPosition.BOTTOM_LEFT, DialogPosition.TOP_LEFT -> {
                (dialogView?.width ?: 0) / 5 - arrowWidth / 2
            }
            DialogPosition.TOP_CENTER, DialogPosition.BOTTOM_CENTER -> {
                (dialogView?.width ?: 0) / 2 - arrowWidth / 2
            }
            DialogPosition.TOP_RIGHT, DialogPosition.BOTTOM_RIGHT -> {
                (dialogView?.width ?: 0) - (dialogView?.width ?: 0) / 5 - arrowWidth / 2
            }
        }
    }

    private fun adjustArrowPositionAfterDialogMoveIfNeeded(dialogView: ConstraintLayout?,
                                                                               adjustArrowPositionAfterDialogMove: Double,
                                                                               arrowWidth: Int): Int {
        // With no dialog move the arrow is centred: height 400 and arrow 20 give 190.
        if (adjustArrowPositionAfterDialogMove == 0.0) {
            return (dialogView?.height ?: 0) / 2 - arrowWidth / 2
        }
        // Moves of half the height or more pin the arrow to the bottom edge (height minus arrow
        // size).
        if (adjustArrowPositionAfterDialogMove.toInt() >= (dialogView?.height
                        ?: 0) / 2) {
            return (dialogView?.height ?: 0) - arrowWidth
        }
        // For an even height this reduces to the centred margin plus the move: height 400, arrow
        // 20, move 100 gives 290, and move -70 gives 120.
        return (dialogView?.height ?: 0) - arrowWidth / 2 + (adjustArrowPositionAfterDialogMove.toInt() - (dialogView?.height ?: 0) / 2)
    }

    private fun ImageView.moveArrowToTheRightPlace(dialogView: ConstraintLayout?, position: DialogPosition, adjustArrowPositionAfterDialogMove: Double) {
        val arrow = this
        val arrowParams = arrow.layoutParams
        // Only ConstraintLayout params pass the arrow size into getArrowMargin. The other three
        // parent types compute a zero-size margin and subtract half the arrow size afterwards, and
        // any other params type leaves the arrow unchanged.
        if (arrowParams is ConstraintLayout.LayoutParams) {
            if (position == DialogPosition.LEFT_CENTER || position == DialogPosition.RIGHT_CENTER) {
                arrowParams.topMargin = getArrowMargin(position, dialogView, adjustArrowPositionAfterDialogMove, arrow.height)
            } else {
                arrowParams.marginStart = getArrowMargin(position, dialogView, arrowWidth = arrow.width)
            }
            // Assigning the params back is what applies the new margin, because setLayoutParams
            // requests a new layout.
            arrow.layoutParams = arrowParams
        } else if (arrowParams is RelativeLayout.LayoutParams) {
            if (position == DialogPosition.LEFT_CENTER || position == DialogPosition.RIGHT_CENTER) {
                arrowParams.topMargin = getArrowMargin(position, dialogView, adjustArrowPositionAfterDialogMove) - arrow.height / 2
            } else {
                arrowParams.marginStart = getArrowMargin(position, dialogView) - arrow.width / 2
            }
            arrow.layoutParams = arrowParams
        } else if (arrowParams is LinearLayout.LayoutParams) {
            if (position == DialogPosition.LEFT_CENTER || position == DialogPosition.RIGHT_CENTER) {
                arrowParams.topMargin = getArrowMargin(position, dialogView, adjustArrowPositionAfterDialogMove) - arrow.height / 2
            } else {
                arrowParams.marginStart = getArrowMargin(position, dialogView) - arrow.width / 2
            }
            arrow.layoutParams = arrowParams
        } else if (arrowParams is FrameLayout.LayoutParams) {
            if (position == DialogPosition.LEFT_CENTER || position == DialogPosition.RIGHT_CENTER) {
                arrowParams.topMargin = getArrowMargin(position, dialogView, adjustArrowPositionAfterDialogMove) - arrow.height / 2
            } else {
                arrowParams.marginStart = getArrowMargin(position, dialogView) - arrow.width / 2
            }
            arrow.layoutParams = arrowParams
        }
    }

    // in RTL the left & right sides of the position are swapped
    private fun adjustPositionPerLayoutDirection(position: DialogPosition): DialogPosition {
        // Centred positions (TOP_CENTER, BOTTOM_CENTER) fall through unchanged in both directions.
        if (ResourcesProvider.isRTL) {
            when (position) {
                DialogPosition.TOP_LEFT -> return DialogPosition.TOP_RIGHT
                DialogPosition.TOP_RIGHT -> return DialogPosition.TOP_LEFT
                DialogPosition.BOTTOM_LEFT -> return DialogPosition.BOTTOM_RIGHT
                DialogPosition.BOTTOM_RIGHT -> return DialogPosition.BOTTOM_LEFT
                DialogPosition.LEFT_CENTER -> return DialogPosition.RIGHT_CENTER
                DialogPosition.RIGHT_CENTER -> return DialogPosition.LEFT_CENTER
                else -> return position
            }
        } else {
            return position
        }

    }

    /**
     * Names where the anchor sits on the dialog. LEFT_CENTER and RIGHT_CENTER anchor on a side and
     * position vertically, while the rest anchor on the top or bottom and position horizontally.
     */
    enum class DialogPosition {
        TOP_LEFT, TOP_CENTER, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_CENTER, BOTTOM_RIGHT, LEFT_CENTER, RIGHT_CENTER
    }
}
