/*
 * Checks that the two-factor view model turns a logout event on the global bus into a dismiss
 * value, and that it stops doing so once cleared. The helper reposts the event and idles the main
 * looper until a value appears or the deadline passes.
 */
package com.garbelix.app.ui.logged_in.dialogs.two_factor

import android.os.Looper
import androidx.lifecycle.ViewModelStore
import com.garbelix.app.io.events.DismissTwoFactorDialogOnLogoutEvent
import com.garbelix.app.io.rx_bus.GlobalRxBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The two-factor dialog is dismissed on logout, and a cleared view model hears no more logouts. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class TwoFactorAuthenticationViewModelTest {
    /**
     * Reposts every 50 ms rather than once, so the result does not hang on when the subscription
     * starts receiving; a null value means no dismiss yet.
     */
    private fun TwoFactorAuthenticationViewModel.postLogoutUntilDismissed(millis: Long) {
        val deadline = System.currentTimeMillis() + millis
        while (dismissTwoFactorDialogLiveData.value == null && System.currentTimeMillis() < deadline) {
            GlobalRxBus.post(DismissTwoFactorDialogOnLogoutEvent())
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun logoutDismissesUntilCleared() {
        val heard = TwoFactorAuthenticationViewModel()
        heard.postLogoutUntilDismissed(5000)
        assertEquals(true, heard.dismissTwoFactorDialogLiveData.value)

        val cleared = TwoFactorAuthenticationViewModel()
        // Putting the view model in a store and clearing the store is how onCleared is reached
        // from a test. The shorter 500 ms wait bounds how long the absence of a dismiss is
        // checked.
        ViewModelStore().apply { put("2fa", cleared) }.clear()
        cleared.postLogoutUntilDismissed(500)
        assertNull(cleared.dismissTwoFactorDialogLiveData.value)
    }
}
