/*
 * Checks from a cold start that the splash is drawn over the landing's login button until the app
 * has started, by drawing views into bitmaps and comparing pixels. pixels() idles the main looper
 * and draws either the whole window or a single view at its window position, then reads a
 * rectangle. If the window's pixels over the button equal the splash's own pixels there, the
 * splash is on top. NATIVE graphics mode makes the drawing give real pixels.
 */
package com.garbelix.app

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/** From the cold start: the splash is drawn over the landing until the app has started. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SplashJourneyTest : LiveJourney() {

    @Test
    fun splashCoversTheLandingUntilTheAppHasStarted() {
        val activity = AppStart.launch(started = false)
        val splash = activity.findViewById<View>(R.id.splash_ConstraintLayout)
        // the first frames: the splash is drawn over the landing's buttons as soon as they are laid out
        assertTrue("splash at the first frame", LiveApp.waitUntil { loginButton(activity)?.width ?: 0 > 0 })
        assertTrue("splash still up", splash.isShown)
        // The splash's top-left pixel is taken as its background colour; the 1×1 rectangle makes
        // single() hold.
        val background = pixels(activity, bounds(splash).let { Rect(it.left, it.top, it.left + 1, it.top + 1) }).single()
        val button = bounds(loginButton(activity)!!)
        // Equal lists mean that at every pixel of the button's area the window shows just what the
        // splash alone draws there.
        assertTrue("landing's login button hidden under the splash", pixels(activity, button) == pixels(activity, button, splash))
        val logo = activity.findViewById<View>(R.id.splashLogo_ImageView)
        // Any pixel in the logo's bounds differing from the background shows the logo was drawn.
        assertTrue("splash logo drawn", pixels(activity, bounds(logo)).any { it != background })

        AppStart.settle(activity, until = { !splash.isShown })
        assertFalse("splash gone once started", splash.isShown)
        // Compared with the background recorded while the splash was up: any differing pixel shows
        // the button itself.
        assertTrue("landing's login button seen", pixels(activity, bounds(loginButton(activity)!!)).any { it != background })
        assertFalse("no account panel over the landing", shown(activity, R.id.accountInformation_AccountInformationDraggingView))
    }

    private fun loginButton(activity: Activity): View? =
        LiveApp.shownViews(activity.window.decorView, R.id.login_ColorButton).firstOrNull()

    /**
     * Window coordinates: a view at (10, 40) sized 100×20 gives Rect(10, 40, 110, 60).
     */
    private fun bounds(view: View): Rect {
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        return Rect(at[0], at[1], at[0] + view.width, at[1] + view.height)
    }

    /** The window (or [view] alone, in its place) as drawn now, its pixels in [area]. */
    private fun pixels(activity: Activity, area: Rect, view: View = activity.window.decorView): List<Int> {
        // Runs pending main-thread work first, so the bitmap shows the current state.
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.window.decorView
        // Sized to the whole window, so a single view drawn at its window position fits as the
        // decor view does.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        // The view draws from its own origin, so shifting the canvas by its window position puts
        // it where it shows in the window.
        view.draw(Canvas(bitmap).apply { bounds(view).let { translate(it.left.toFloat(), it.top.toFloat()) } })
        // Row by row, top to bottom; Rect's right and bottom are exclusive, as until is.
        return (area.top until area.bottom).flatMap { y -> (area.left until area.right).map { x -> bitmap.getPixel(x, y) } }
    }

}
