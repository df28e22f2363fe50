/*
 * Base for bottom-sheet dialogs that opens each sheet expanded, reports it to the dialog
 * navigation manager, and dismisses it when its view model signals a logout. Lifecycle overrides
 * drive the flow: onAttach calls markAsShown, and onCreate, onStart and onStop each call into a
 * StackedNotification.create() instance. onStart also subscribes to the view model's logout
 * LiveData, and onDismiss hands the fragment's dialog to the dialog navigation manager. Two
 * helpers switch an already-shown sheet between full-screen and content-wrapping layouts by
 * editing the sheet view, its behavior and the dialog window.
 */
package com.garbelix.app.ui.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavController
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.managers.DialogNavigationManager
import com.garbelix.app.managers.NavigationManager
import com.garbelix.app.ui.main.TabletMainActivity
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
abstract class BaseBottomSheetDialogFragment : Hilt_BaseBottomSheetDialogFragment() {

    @Inject
    lateinit var navigationManager: NavigationManager

    @Inject
    lateinit var dialogNavigationManager: DialogNavigationManager

    /**
     * Obtained through viewModels(), so each sheet instance has its own view model and therefore
     * its own GlobalRxBus subscription.
     */
    protected val baseBottomSheetDialogViewModel: BaseBottomSheetDialogViewModel by viewModels()

    val currentActivity: Activity? get() = ActivTraderApplication.instance.currentActivity
    var areButtonsEnabledDueToBiometricAuthentication: Boolean = true
    val currentBaseActivity: BaseActivity? get() = ActivTraderApplication.instance.currentBaseActivity
    val currentMainActivity: TabletMainActivity? get() = ActivTraderApplication.instance.currentMainActivity
    /**
     * Returns null whenever no TabletMainActivity is current, so callers must handle a missing
     * controller.
     */
    open fun getTabletNavigationController(isLeft: Boolean = true): NavController? = currentMainActivity?.getTabletNavigationController(isLeft)
    open val navigationController: NavController? get() = currentMainActivity?.navigationController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StackedNotification.create().cleanOnCreateD()
    }

    override fun onStart() {
        super.onStart()
        StackedNotification.create().restoreOnStartD()
        // Runs on every start, not only the first one; setupDismissListener removes earlier
        // observers first, so repeated starts do not stack duplicate dismiss callbacks.
        setupDismissListener()
    }

    override fun onStop() {
        super.onStop()
        StackedNotification.create().removeAllD()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The !! throws if the created dialog has no window, and the cast below throws
        // ClassCastException unless the superclass produced a BottomSheetDialog.
        val window = dialog.window!!
        window.attributes.windowAnimations = R.style.DialogAnimations
        // Bottom sheets will be open in full view.
        (dialog as BottomSheetDialog).behavior.state = BottomSheetBehavior.STATE_EXPANDED
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Passes this.dialog, the fragment's own dialog property, rather than the dialog parameter
        // received by onDismiss.
        dialogNavigationManager.onDialogDismiss(this.dialog)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        dialogNavigationManager.markAsShown()
    }

    fun openWebView(webViewUrlType: Urls.WebViewUrlType, shouldDismissOnLogout: Boolean = false) {
        currentMainActivity?.openWebView(webViewUrlType, shouldDismissOnLogout)
    }

    /**
     * Checked each time a logout signal reaches the observer, so a subclass can change its answer
     * while it is showing.
     */
    abstract fun shouldDismissOnLogout(): Boolean

    private fun setupDismissListener() {
        baseBottomSheetDialogViewModel.dismissOnLogoutLiveData.removeObservers(viewLifecycleOwner)
        // LiveData replays its latest value to a new observer, so a logout posted before this
        // start still reaches the callback once the sheet restarts.
        baseBottomSheetDialogViewModel.dismissOnLogoutLiveData.observe(viewLifecycleOwner) {
            try {
                if (shouldDismissOnLogout()) {
                    // Allowing state loss lets the sheet close even if the logout signal lands
                    // after the host has saved its state, where a plain dismiss() would throw.
                    dismissAllowingStateLoss()
                }
            } catch (ignored: Exception) {
                // Failures while dismissing are ignored
            }
        }
    }

    /**
     * Update the attached dialog fragment to full screen.
     */
    fun setDialogFullScreen() {

        // The function does nothing until the dialog and its design_bottom_sheet view exist, so it
        // must be called after the dialog is created.
        this.dialog?.let { dialog ->
            (dialog as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { view ->

                view.findViewById<View>(R.id.loggedOut_NavigationHost)?.let { fragmentContainer ->
                    // Set the fragment height to 0 and apply the current size on the sheet container to apply height changes
                    fragmentContainer.layoutParams.height = 0
                    // In ConstraintLayout a height of 0 means match constraints, so after the
                    // connections below the container stretches from its top anchor down to the
                    // sheet's bottom.
                    fragmentContainer.requestLayout()

                    // Apply constraint settings to the fragment container, following the bottom sheet container
                    val containerConstraintLayout = view.findViewById<View>(R.id.bottomSheetContainer_ConstraintLayout) as ConstraintLayout
                    // Starts empty rather than cloned from the layout, so only the four
                    // loggedOut_NavigationHost connections set below are applied.
                    val constraintSet = ConstraintSet()

                    // When a top toolbar is present, the fragment container's top follows the toolbar's bottom,
                    // otherwise it follows the top of the bottom sheet container.
                    // The rest of the fragment container's constraints follow the bottom sheet container
                    if (view.findViewById<View>(R.id.top_toolbar) != null) {
                        constraintSet.connect(R.id.loggedOut_NavigationHost, ConstraintSet.TOP, R.id.top_toolbar, ConstraintSet.BOTTOM)
                    } else {
                        constraintSet.connect(R.id.loggedOut_NavigationHost, ConstraintSet.TOP, R.id.bottomSheetContainer_ConstraintLayout, ConstraintSet.TOP)
                    }
                    constraintSet.connect(R.id.loggedOut_NavigationHost, ConstraintSet.BOTTOM, R.id.bottomSheetContainer_ConstraintLayout, ConstraintSet.BOTTOM)
                    constraintSet.connect(R.id.loggedOut_NavigationHost, ConstraintSet.START, R.id.bottomSheetContainer_ConstraintLayout, ConstraintSet.START)
                    constraintSet.connect(R.id.loggedOut_NavigationHost, ConstraintSet.END, R.id.bottomSheetContainer_ConstraintLayout, ConstraintSet.END)
                    constraintSet.applyTo(containerConstraintLayout)

                    containerConstraintLayout.requestLayout()
                }

                // from() throws IllegalArgumentException unless the view's CoordinatorLayout
                // params carry a BottomSheetBehavior.
                val bottomSheetBehavior = BottomSheetBehavior.from(view)

                // Expand to full height
                val layoutParams = view.layoutParams
                // Together with the next line, this leaves code as the only way to close the
                // full-screen sheet. setDialogWrapContent restores neither setting, so the sheet
                // stays non-cancelable and non-draggable after switching back.
                dialog.setCancelable(false)
                bottomSheetBehavior.isDraggable = false
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                view.layoutParams = layoutParams
                // Re-applied after the height change so the sheet opens at its new full height
                // instead of staying in a collapsed or half-expanded state.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
                // Expand to full width
                bottomSheetBehavior.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                // Request a new layout pass on the sheet's outer container
                view.parent.parent.requestLayout()
            }
        }
    }

    /**
     * Update the attached dialog fragment to wrap content.
     */
    fun setDialogWrapContent(shouldHideDimBackground: Boolean = false) {

        // Shares the no-op conditions of setDialogFullScreen; any constraints that
        // setDialogFullScreen applied to the fragment container stay in place.
        this.dialog?.let { dialog ->
            (dialog as BottomSheetDialog).findViewById<View>(com.google.android.material.R.id.design_bottom_sheet)?.let { view ->

                view.findViewById<View>(R.id.loggedOut_NavigationHost)?.let { fragmentContainer ->
                    // Let the fragment container wrap its content
                    fragmentContainer.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    fragmentContainer.requestLayout()
                }

                val bottomSheetBehavior = BottomSheetBehavior.from(view)

                // Wrap the sheet's height and keep it expanded
                val layoutParams = view.layoutParams
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                view.layoutParams = layoutParams
                // Needed because a collapsed sheet with wrapped height could otherwise show only
                // part of its content.
                bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED

                // Use the themed bottom sheet overlay as the window background
                dialog.window?.apply {
                    // Always applied first; when shouldHideDimBackground is true, the block below
                    // replaces this drawable with null.
                    setBackgroundDrawable(ResourcesProvider.getDrawableAttr(R.attr.bottom_sheet_dialog_overlay))
                }

                // Hide the dim background
                if (shouldHideDimBackground) {
                    dialog.window?.apply {
                        // Clearing FLAG_DIM_BEHIND and nulling the background together leave the
                        // content behind the sheet fully visible.
                        clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                        setBackgroundDrawable(null)
                    }
                }

                // Request a new layout pass on the sheet's outer container
                view.parent.parent.requestLayout()
            }
        }
    }

    /**
     * True if any one of the three checks holds. A fragment that is added but hidden, or whose
     * view is not attached to a window, has isVisible false and so counts as not attached.
     */
    fun isNotAttached(fragment: DialogFragment) = fragment.isDetached || !fragment.isAdded || !fragment.isVisible
    fun isNotAttached() = isNotAttached(this)
}
