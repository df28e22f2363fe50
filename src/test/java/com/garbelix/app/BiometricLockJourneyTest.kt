/*
 * Drives alice's logged-in session through turning on biometric sign-in, then sends the same
 * activity to the background and back and checks the lock that covers it. LiveApp.aliceController
 * supplies the activity's controller, which pauses, stops, restarts and resumes it. The lock is
 * judged two ways: whether it is shown, and whether every pixel drawn inside its bounds is one
 * colour, so that no content shows through. The shadow biometric prompt then fails once and
 * succeeds once; the lock must outlast the failure and go after the success.
 */
package com.garbelix.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.LiveApp.view
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt

/** On a device with biometrics the user turns on biometric sign-in in Settings; back from the background the app
 *  is locked, its content covered, until the biometric prompt lets the user in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class BiometricLockJourneyTest : LiveJourney() {

    @Test
    fun lockCoversTheContentUntilTheUserIsRecognised() {
        // Set before anything else, so every check of the device's biometric state during the
        // journey sees a device that can authenticate.
        Shadow.extract<ShadowBiometricManager>(LiveApp.app.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        val controller = LiveApp.aliceController()
        val activity = controller.get()
        LiveApp.openTab(activity, R.id.navigation_account, R.id.settingsContainer_ConstraintLayout)
        view<View>(activity, R.id.settingsContainer_ConstraintLayout).performClick()
        AppStart.settle(activity, until = { it.contains("Biometric authentication") })
        LiveApp.listRow(activity.window.decorView, "Biometric authentication").performClick()
        AppStart.settle(activity)

        // Pausing and stopping, then restarting and resuming the same controller, is the trip to
        // the background and back that the lock is expected to follow.
        controller.pause().stop()
        controller.restart().resume()
        val lock = activity.findViewById<View>(R.id.biometricAuthenticationSecurityLayout_View)
        assertTrue("locked back from the background", LiveApp.waitUntil { lock.isShown })
        // A set of exactly one colour means every pixel under the lock is drawn the same; content
        // seen through it would add more colours.
        assertEquals("nothing of the content seen through the lock", 1, colours(activity, lock).size)

        ShadowBiometricPrompt.failCurrentSessionOnce()
        // The result is ignored: unless the lock goes, this waits the full 2 seconds, so the next
        // assertion checks that the lock lasted that long after the failed try.
        LiveApp.waitUntil(2_000) { !lock.isShown }
        assertTrue("still locked after a failed try", lock.isShown)

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        assertTrue("let in once recognised", LiveApp.waitUntil { !lock.isShown })
        assertTrue("the content seen again", AppStart.visibleTexts(activity.window.decorView).contains("Biometric authentication"))
    }

    /** The colours drawn in the window where [over] is. */
    private fun colours(activity: Activity, over: View): Set<Int> {
        // Idling the main looper first runs the posted work, so the bitmap shows the window as it
        // is now.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // getLocationInWindow fills x then y, so the ranges below cover the view's own box; for
        // example, a lock at (0, 80) sized 320 by 400 samples rows 80 to 479 and columns 0 to 319.
        val at = IntArray(2).also { over.getLocationInWindow(it) }
        return (at[1] until at[1] + over.height).flatMap { y -> (at[0] until at[0] + over.width).map { x -> bitmap.getPixel(x, y) } }.toSet()
    }
}
