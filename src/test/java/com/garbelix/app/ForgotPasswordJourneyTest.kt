/*
 * Asks for a password reset twice from the log-in screen, first for an unknown e-mail and then for
 * alice's, and recognises the failure and success screens by their string resources. The mail is
 * checked outside the app: a plain HTTP GET to the web stub's outbox on port 8480 must return a
 * body holding a recovery key parameter. request holds the steps both tries share, so each try
 * starts from a screen that shows the Forgot password link.
 */
package com.garbelix.app

import android.app.Activity
import android.view.View
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.ui.views.TypedEditText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

/** Forgot password from the log-in screen: an unknown e-mail gets the failure screen, a known one the success
 *  screen and a recovery mail. */
@RunWith(RobolectricTestRunner::class)
class ForgotPasswordJourneyTest : LiveJourney() {

    @Test
    fun unknownEmailFailsThenKnownEmailGetsTheRecoveryMail() {
        val activity = LiveApp.loginForm(shows = R.id.forgotPassword_TextView)

        request(activity, "nobody@example.com")
        val failed = activity.getString(R.string.text_password_recovery_failed)
        var texts = AppStart.settle(activity, until = { failed in it })
        assertTrue("failure screen for an unknown e-mail: $texts",
            failed in texts && activity.getString(R.string.text_password_recovery_failed_description) in texts)

        // Back to login must bring the Forgot password link back before the second request starts
        // from it.
        view<View>(activity, R.id.backToLogin_ColorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.forgotPassword_TextView) })
        request(activity, "alice@example.com")
        val success = activity.getString(R.string.text_forgot_password_success_description)
        texts = AppStart.settle(activity, until = { success in it })
        // Checking that the failure string is absent shows that the first try's failure screen is
        // gone.
        assertTrue("success screen for a known e-mail: $texts", success in texts && failed !in texts)
        // The send call blocks until the stub answers, and the body is read as a string.
        val outbox = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI("http://127.0.0.1:8480/stub/outbox?email=alice@example.com")).build(),
            HttpResponse.BodyHandlers.ofString()).body()
        assertTrue("recovery mail sent: $outbox", "passwordRecoveryKey=" in outbox)
    }

    /** Log-in screen → Forgot password → e-mail → Submit request. */
    private fun request(activity: Activity, email: String) {
        view<View>(activity, R.id.forgotPassword_TextView).performClick()
        // view takes the first shown view with an id, so the e-mail is typed only once the submit
        // button shows.
        AppStart.settle(activity, until = { shown(activity, R.id.forgotPasswordSubmitRequest_ColorButton) })
        view<TypedEditText>(activity, R.id.email_TypedEditText).setText(email)
        view<View>(activity, R.id.forgotPasswordSubmitRequest_ColorButton).performClick()
    }
}
