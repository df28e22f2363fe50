/*
 * Queues dialog fragments and shows them one at a time on the current activity, using a single
 * flag to track whether a counted dialog is on screen. addAndShowNext and add put eligible dialogs
 * into a FIFO queue, and showNext polls the head only while isShown is false. onDialogDismiss
 * recomputes the flag from the fragments actually attached and then calls showNext, so the queue
 * drains one dialog per dismissal. forceShow skips the queue but still sets the flag, and the
 * remaining methods walk the fragment tree to query, toggle buttons, pick fullscreen dialogs or
 * dismiss everything.
 */
package com.garbelix.app.managers

import android.app.Dialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.ui.base.BaseActivity
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.ui.base.BaseConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.add_funds.AddFundsDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.demo_expired.DemoExpiredDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.details_market_order.TradesHistoryDetailsMarketOrderBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.details_market_order.TradesHistoryDetailsMarketOrderDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.market_view_selection.MarketViewSelectionBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.market_view_selection.MarketViewSelectionDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.messages.IterableMessagesPopupBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.messages.IterableMessagesPopupDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.messages.IterableMessagesToasterDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.NewModifyOrderConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.NewModifyOrderConfirmationDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.trade_positions.TradesClosePositionOrdersBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.trade_positions.TradesClosePositionOrdersDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.trades_history_view_items.TradesHistoryViewItemsBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.trades_history_view_items.TradesHistoryViewItemsDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.web_view.WebViewDialogFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationDialogFragment
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.EntryPointAccessors
import java.util.LinkedList
import java.util.Queue

class DialogNavigationManager : BaseManager() {

    /**
     * Resolved lazily through a Hilt entry point on the application context, so the application
     * instance must exist by the first call that reads it, which is any dedupe-free show path or
     * showNext.
     */
    val accountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext, ManagersEntryPoints.DialogNavigationManagerEntryPoint::class.java
        ).accountManager
    }

    /**
     * Pending dialogs in arrival order; showNext removes the head with poll, and clear empties it.
     */
    var queue: Queue<DialogFragment> = LinkedList()
    /**
     * True while a counted dialog (a non-navigation BaseDialogFragment or any
     * BaseBottomSheetDialogFragment) is believed to be open; while true, showNext does nothing.
     */
    var isShown = false

    /**
     * With onlyOne, a dialog is skipped if the same instance or any dialog with the same simple
     * class name is queued or attached, so a second AddFundsDialogFragment instance is dropped
     * while one is pending. Otherwise it is enqueued, and showNext then shows whatever is at the
     * head, which may be an older dialog.
     */
    fun addAndShowNext(dialog: DialogFragment, onlyOne: Boolean = false) {
        if (onlyOne && (isAlreadyInQueue(dialog, dialog::class.java.simpleName) || isAlreadyShown(dialog, dialog::class.java.simpleName))) {
            return
        }
        add(dialog)
        showNext()
    }

    /**
     * Only non-navigation BaseDialogFragment and BaseBottomSheetDialogFragment instances are
     * queued; a plain DialogFragment or a navigation fragment is ignored without notice and can
     * never be shown through the queue.
     */
    fun add(dialog: DialogFragment) {
        if (dialog is BaseDialogFragment) {
            if (dialog.isUsedAsNavigationFragment) return
        } else if (dialog !is BaseBottomSheetDialogFragment) return

        queue.add(dialog)
    }

    /**
     * Checks by equality first and then by case-insensitive simple class name. A null
     * dialogClassName never matches, because equals with a null argument returns false, so calling
     * with both arguments null returns false.
     */
    fun isAlreadyInQueue(dialog: DialogFragment? = null, dialogClassName: String? = null): Boolean {
        queue.iterator().forEach {
            if (it == dialog) {
                return true
            }
        }
        queue.map { it::class.java.simpleName }.forEach {
            if (it.equals(dialogClassName, true)) {
                return true
            }
        }
        return false
    }

    /**
     * Same two checks as isAlreadyInQueue, but run over every DialogFragment in the current
     * activity's fragment tree, including nested child managers; with no current activity the
     * result is false.
     */
    fun isAlreadyShown(dialog: DialogFragment? = null, dialogClassName: String? = null): Boolean {
        getCurrentBaseActivity()?.supportFragmentManager?.let {
            getShownDialogFragments(it).forEach {
                if (it == dialog) return true
                if (it::class.java.simpleName.equals(dialogClassName, true)) return true
            }
        }
        return false
    }

    /**
     * poll removes the head before the logout and activity checks, so a dialog rejected by either
     * check, or one whose show throws, is discarded rather than retried, and the flag stays false
     * until the next call.
     */
    fun showNext() {
        if (isShown) return

        val dialog = queue.poll() ?: return

        // Logged out, a dialog that reports shouldDismissOnLogout is dropped; dialogs outside both
        // base types pass this check.
        if (!accountManager.isLoggedIn  && ((dialog is BaseDialogFragment && dialog.shouldDismissOnLogout()) || (dialog is BaseBottomSheetDialogFragment && dialog.shouldDismissOnLogout()))) return

        val activity = getCurrentBaseActivity()
        if (activity != null && !activity.isFinishing) {
            try {
                // The tag is the activity's class name here, whereas forceShow tags with the
                // dialog's class name; the class-name lookups in this manager compare fragment
                // classes, not tags.
                dialog.show(activity.supportFragmentManager, activity::class.java.simpleName)
                markAsShown(dialog)
            } catch (e: IllegalStateException) {
                // An IllegalStateException from show, such as showing after the activity saved its
                // state, is rethrown outside production builds and swallowed in production,
                // leaving isShown unchanged.
                if (!BuildUtils.isProd()) throw e
            }
        }
    }

    /**
     * Shows immediately regardless of isShown or the queue, so it can stack over an open dialog;
     * the queue is untouched.
     */
    fun forceShow(dialog: DialogFragment, onlyOne: Boolean = false) {
        if (onlyOne && (isAlreadyInQueue(dialog, dialog::class.java.simpleName) || isAlreadyShown(dialog, dialog::class.java.simpleName))) {
            return
        }

        // This is the negation of showNext's logout rejection: the dialog is shown when logged in,
        // or when neither base type's shouldDismissOnLogout applies.
        if (accountManager.isLoggedIn || ((dialog !is BaseDialogFragment || !dialog.shouldDismissOnLogout()) && (dialog !is BaseBottomSheetDialogFragment || !dialog.shouldDismissOnLogout()))) {
            val activity = getCurrentBaseActivity()
            if (activity != null && !activity.isFinishing) {
                try {
                    dialog.show(activity.supportFragmentManager, dialog::class.java.simpleName)
                    markAsShown(dialog)
                } catch (e: IllegalStateException) {
                    if (!BuildUtils.isProd()) throw e
                }
            }
        }
    }

    /**
     * A null argument forces the flag on. A navigation BaseDialogFragment or a plain
     * DialogFragment leaves it unchanged, mirroring the filter in add.
     */
    fun markAsShown(dialogFragment: DialogFragment? = null) {
        if (dialogFragment == null) {
            isShown = true
            return
        }
        if (dialogFragment is BaseDialogFragment) {
            if (dialogFragment.isUsedAsNavigationFragment) return
            isShown = true
            return
        }
        if (dialogFragment is BaseBottomSheetDialogFragment) {
            isShown = true
            return
        }
    }

    /**
     * The closing Dialog is passed so its fragment, which may still be attached during dismissal,
     * is not counted; if nothing else counted remains, showNext opens the next queued dialog.
     */
    fun onDialogDismiss(dialog: Dialog?) {
        isShown = haveOpenedDialogs(dialog)
        showNext()
    }

    /**
     * Resyncs the flag with what is attached, without showing the next dialog or touching the
     * queue.
     */
    fun clearLeftOpenedDialogs() {
        isShown = haveOpenedDialogs()
    }

    /**
     * Resyncs the flag and drops every pending dialog.
     */
    fun clear() {
        isShown = haveOpenedDialogs()
        queue.clear()
    }

    /**
     * Returns true at the first counted dialog, skipping the one whose dialog equals closingDialog
     * and any navigation fragment. For example, if only a navigation BaseDialogFragment remains,
     * the result is false and the queue can continue.
     */
    fun haveOpenedDialogs(closingDialog: Dialog? = null): Boolean {
        val activity = getCurrentBaseActivity()
        activity?.supportFragmentManager?.let {
            getShownDialogFragments(it).apply {
                if (isEmpty()) return false
                forEach {
                    if (closingDialog != null && it.dialog == closingDialog) return@forEach
                    if (it is BaseDialogFragment) {
                        if (it.isUsedAsNavigationFragment) return@forEach
                        return true
                    }
                    if (it is BaseBottomSheetDialogFragment) return true
                }
            }
        }

        return false
    }

    /**
     * An exact, case-sensitive class-name match, unlike the case-insensitive checks used by
     * onlyOne.
     */
    fun haveOpenedDialogsWithClassName(dialogClassName: String): Boolean {
        val activity = getCurrentBaseActivity()
        activity?.supportFragmentManager?.let {
            getShownDialogFragments(it).apply {
                if (isEmpty()) return false
                forEach {
                    if (it::class.java.simpleName == dialogClassName) return true
                }
            }
        }

        return false
    }

    /**
     * True if at least one attached dialog has a different class name; false when none are
     * attached or all share that name.
     */
    fun haveOpenedDialogsWithoutClassName(dialogClassName: String): Boolean {
        getCurrentBaseActivity()?.supportFragmentManager?.let {
            return getShownDialogFragments(it).any { it::class.java.simpleName != dialogClassName }
        }
        return false
    }

    /**
     * Depth-first: each DialogFragment is added before the dialogs found in its own child manager.
     * Every DialogFragment in the manager is included, whatever its visibility.
     */
    private fun getShownDialogFragments(manager: FragmentManager): List<DialogFragment> {
        val result: MutableList<DialogFragment> = ArrayList()
        for (fragment in manager.fragments) {
            if (fragment is DialogFragment) result.add(fragment)
            try {
                result.addAll(getShownDialogFragments(fragment.childFragmentManager))
            } catch (_: IllegalStateException) {
                // Fragment not attached, so it has no child fragment manager
            }
        }
        return result
    }

    /**
     * When a manager is given, only that manager's tree is searched; otherwise the current
     * activity's tree is used, and null is returned when nothing matches or there is no activity.
     */
    fun getOpenedDialogWithClassName(dialogClassName: String, fragmentManager: FragmentManager? = null): DialogFragment? {
        if (fragmentManager != null) {
            return getShownDialogFragments(fragmentManager).firstOrNull { it::class.java.simpleName == dialogClassName }
        }

        val activity = getCurrentBaseActivity()
        activity?.supportFragmentManager?.let {
            val dialog = getShownDialogFragments(it).firstOrNull { it::class.java.simpleName == dialogClassName }
            if (dialog != null) return dialog
        }

        return null
    }

    /**
     * Applies the flag to every base dialog and bottom sheet in the tree; plain DialogFragments
     * are left as they are.
     */
    fun makeDialogButtonsEnabledDisabled(enabled: Boolean) {
        val activity = getCurrentBaseActivity()
        activity?.supportFragmentManager?.let {
            getShownDialogFragments(it).apply {
                if (isEmpty()) return
                forEach {
                    if (it is BaseDialogFragment) it.areButtonsEnabledDueToBiometricAuthentication = enabled
                    else if (it is BaseBottomSheetDialogFragment) it.areButtonsEnabledDueToBiometricAuthentication = enabled
                }
            }
        }
    }

    /**
     * Builds a new list on each read, in tree order. Phones match the bottom-sheet variants and
     * other devices match the dialog variants, while types such as WebViewDialogFragment and the
     * Iterable message dialogs appear in both checks.
     */
    val fullscreenDialogsForStackedNotifications: List<DialogFragment> get() {
        val list = mutableListOf<DialogFragment>()

        val activity = getCurrentBaseActivity()
        activity?.supportFragmentManager?.let {
            getShownDialogFragments(it).apply {
                if (isEmpty()) return list

                if (ResourcesProvider.isPhone()) forEach {
                    if (it is DemoExpiredDialogFragment || it is AddFundsDialogFragment || it is SymbolInformationBottomSheetDialogFragment || it is BaseConfirmationBottomSheetDialogFragment || it is NewModifyOrderConfirmationBottomSheetDialogFragment || it is CloseDeleteOrderConfirmationBottomSheetDialogFragment || it is TradingViewTradingChartDialogFragment || it is WebViewDialogFragment || it is TradesHistoryViewItemsBottomSheetDialogFragment || it is TradesHistoryDetailsMarketOrderBottomSheetDialogFragment || it is MarketViewSelectionBottomSheetDialogFragment || it is TradesClosePositionOrdersBottomSheetDialogFragment || it is IterableMessagesToasterDialogFragment || it is IterableMessagesPopupBottomSheetDialogFragment || it is IterableMessagesPopupDialogFragment) list.add(it)
                }
                else forEach {
                    if (it is DemoExpiredDialogFragment || it is AddFundsDialogFragment || it is SymbolInformationDialogFragment || it is BaseConfirmationDialogFragment || it is NewModifyOrderConfirmationDialogFragment || it is CloseDeleteOrderConfirmationDialogFragment || it is TradingViewTradingChartDialogFragment || it is WebViewDialogFragment || it is TradesHistoryViewItemsDialogFragment || it is TradesHistoryDetailsMarketOrderDialogFragment || it is MarketViewSelectionDialogFragment || it is TradesClosePositionOrdersDialogFragment || it is IterableMessagesToasterDialogFragment || it is IterableMessagesPopupBottomSheetDialogFragment || it is IterableMessagesPopupDialogFragment) list.add(it)
                }
            }
        }

        return list
    }

    /**
     * Exceptions are swallowed per dialog so that one failure does not stop the rest; neither the
     * queue nor isShown is changed here.
     */
    fun closeAllDialogs() {
        getCurrentBaseActivity()?.supportFragmentManager?.let {
            getShownDialogFragments(it).forEach {
                try {
                    it.dismissAllowingStateLoss()
                } catch (_: Exception) {
                }
            }
        }
    }
}
