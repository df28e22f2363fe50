/*
 * Checks that order pushes for the logged-out account post no notification, both straight after a
 * log-out and after a log-in refused for a wrong password. Before each push the activity is paused
 * and stopped, so the push arrives while the app is in the background. Posted notifications are
 * read through PushTextsJourneyTest's texts().
 */
package com.garbelix.app

import android.view.View
import com.garbelix.app.PushTextsJourneyTest.Companion.texts
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Logged out from the Account tab, the app in the background: an order push of the account shows nothing, nor
 *  after a log-in refused for a wrong password. */
@RunWith(RobolectricTestRunner::class)
class PushAfterLogOutJourneyTest : LiveJourney() {

    @Test
    fun noOrderPushShownAfterLogOut() {
        val controller = LiveApp.launchController()
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024", controller.get())
        // Read before the log-out, so both pushes carry the account that was logged in.
        val account = LiveApp.app.accountManager.account.accountId
        LiveApp.logOut(activity)
        controller.pause().stop()

        LiveApp.push(LiveApp.orderPush(account, 9004))
        // The wait's result is ignored: timing out after 3 s with nothing posted is the passing
        // case, and the assertion below decides.
        LiveApp.waitUntil(3_000) { texts().isNotEmpty() }
        assertEquals(emptyList<String>(), texts())

        // Back in the foreground, the landing's main button opens the log-in form.
        controller.restart().resume()
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.mainActionButton_colorButton) })
        LiveApp.view<View>(activity, R.id.mainActionButton_colorButton).performClick()
        AppStart.settle(activity, until = { LiveApp.shown(activity, R.id.email_TypedEditText) })
        LiveApp.submitLogin(activity, "alice@example.com", "Wrong2024")
        LiveApp.await(activity, "the refusal") { "The e-mail address or password is incorrect." in AppStart.visibleTexts(activity.window.decorView) }
        controller.pause().stop()

        // A new order id, so this push is not taken for the first one.
        LiveApp.push(LiveApp.orderPush(account, 9005))
        LiveApp.waitUntil(3_000) { texts().isNotEmpty() }
        assertEquals(emptyList<String>(), texts())
    }
}
