/*
 * Builds ForgotPasswordViewModel from the application's account manager and web client and checks
 * its field rules, which are plain calls. It then checks the result path: an
 * AccountResetPasswordStatusEvent posted on AccountRxBus reaches
 * accountResetPasswordStatusLiveData with the status and message it carried. The view model is
 * created on first access, here when the live data is read, before any event is posted.
 */
package com.garbelix.app.ui.logged_out.forgot_password

import android.os.Looper
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.io.events.AccountResetPasswordStatusEvent
import com.garbelix.app.io.rx_bus.AccountRxBus
import com.garbelix.app.ui.logged_out.forgot_password.ForgotPasswordViewModel.ResetPasswordStatus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Forgot/reset password: the field rules and the reset result coming back over the account bus. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordViewModelTest {
    private val app get() = RuntimeEnvironment.getApplication() as ActivTraderApplication
    /**
     * Created lazily on first use and kept for the test, so every read in a test sees the same
     * instance.
     */
    private val viewModel by lazy { ForgotPasswordViewModel(app.accountManager, app.webClient) }

    @Test
    fun emailAndPasswordRules() {
        assertTrue(viewModel.isEmailValid("a@b.co"))
        assertFalse(viewModel.isEmailValid("a b@c.d"))
        assertFalse(viewModel.isEmailValid(""))

        // Taken together, the cases require at least 8 characters, an uppercase letter and a
        // special character from an allowed set that holds ! but not #.
        assertTrue(viewModel.arePasswordsValid("Abcdef1!"))
        assertFalse(viewModel.arePasswordsValid("Abcdef1#")) // character not allowed
        assertFalse(viewModel.arePasswordsValid("Abcdefg1")) // no special character
        assertFalse(viewModel.arePasswordsValid("abcdef1!")) // no uppercase
        assertFalse(viewModel.arePasswordsValid("Abcde1!"))  // too short

        assertTrue(viewModel.arePasswordsTheSame("Abcdef1!", "Abcdef1!"))
        // Two empty strings are equal but still rejected, so matching alone is not enough.
        assertFalse(viewModel.arePasswordsTheSame("", ""))
        assertFalse(viewModel.arePasswordsTheSame("Abcdef1!", "Abcdef1?"))
    }

    @Test
    fun resetResultReachesTheScreenWithItsError() {
        assertEquals(ResetPasswordStatus.KEY_NOT_FOUND, ResetPasswordStatus.fromInt(2))
        // A code with no status gives null rather than throwing.
        assertNull(ResetPasswordStatus.fromInt(5))

        val liveData = viewModel.accountResetPasswordStatusLiveData
        // the bus is subscribed on a computation thread, so the event is sent until it is heard
        val deadline = System.currentTimeMillis() + 5000
        // Loops until the live data holds a value or five seconds pass; the event may be posted
        // several times, and only the value finally held is checked.
        while (liveData.value == null && System.currentTimeMillis() < deadline) {
            AccountRxBus.post(AccountResetPasswordStatusEvent(ResetPasswordStatus.KEY_EXPIRED, "expired"))
            Thread.sleep(50)
            // Idles the main looper so a value handed to the main thread is delivered before the
            // next check.
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(ResetPasswordStatus.KEY_EXPIRED, liveData.value?.status)
        assertEquals("expired", liveData.value?.errorMessage)
    }
}
