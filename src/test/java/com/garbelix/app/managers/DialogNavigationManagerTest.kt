/*
 * Checks the app's dialog queue, taken from its Hilt entry point. Only the app's own dialog
 * classes are queued. Lookups match either the same instance or the class name ignoring case.
 * While another dialog is marked as shown, showNext leaves the queue alone. Each test calls clear
 * first because the manager is shared.
 */
package com.garbelix.app.managers

import androidx.fragment.app.DialogFragment
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.ui.logged_in.dialogs.demo_expired.DemoExpiredDialogFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationBottomSheetDialogFragment
import dagger.hilt.EntryPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The dialog queue: what is queued, when the next one is taken, and the logout rule. */
@RunWith(RobolectricTestRunner::class)
class DialogNavigationManagerTest {
    /**
     * Looked up lazily from the application's navigation entry point.
     */
    private val manager by lazy {
        EntryPoints.get(RuntimeEnvironment.getApplication() as ActivTraderApplication, ManagersEntryPoints.NavigationManagerEntryPoint::class.java).dialogNavigationManager
    }

    @Test
    fun onlyTheAppsDialogsAreQueuedAndMatchedByInstanceOrClassName() {
        manager.clear()
        // A plain DialogFragment is ignored, while the app's own two dialog types are queued.
        manager.add(DialogFragment())
        assertEquals(0, manager.queue.size)
        val dialog = DemoExpiredDialogFragment()
        manager.add(dialog)
        manager.add(SymbolInformationBottomSheetDialogFragment())
        assertEquals(2, manager.queue.size)
        assertTrue(manager.isAlreadyInQueue(dialog))
        // A lowercase class name still matches DemoExpiredDialogFragment.
        assertTrue(manager.isAlreadyInQueue(dialogClassName = "demoexpireddialogfragment"))
        // A new instance of a queued class is not found when no name is given.
        assertFalse(manager.isAlreadyInQueue(DemoExpiredDialogFragment(), null))
    }

    @Test
    fun aShownDialogHoldsTheQueueAndLoggedOutDialogsThatCloseOnLogoutAreDropped() {
        manager.clear()
        // Logged out, which the dismiss step below relies on.
        assertFalse(manager.accountManager.isLoggedIn)
        manager.add(DemoExpiredDialogFragment())
        // Another dialog counts as on screen, so showNext leaves the queued one waiting.
        manager.markAsShown(SymbolInformationBottomSheetDialogFragment())
        manager.showNext()
        assertEquals(1, manager.queue.size)
        // dismissing the last open dialog frees the queue; logged out, the next one is dropped unshown
        manager.onDialogDismiss(null)
        assertEquals(0, manager.queue.size)
        // After the dismiss no dialog counts as shown.
        assertFalse(manager.isShown)
    }
}
