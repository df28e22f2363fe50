/*
 * Starts the app on the landing screen and checks that no connection bar shows. It then tells each
 * registered network callback that the network was lost, and the bottom status bar must appear
 * with a real size. Once LiveApp.online reports validated internet again, the bar must go. Each
 * wait allows up to 10 seconds.
 */
package com.garbelix.app

import android.net.ConnectivityManager
import android.view.View
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The connection bar at the bottom while the device is offline. */
@RunWith(RobolectricTestRunner::class)
class ConnectionBarJourneyTest : LiveJourney() {

    @Test
    fun connectionBarSeenWhileOffline() {
        val activity = AppStart.launch()
        AppStart.settle(activity, until = { shown(activity, R.id.login_ColorButton) })
        assertFalse("no bar while online", shown(activity, R.id.bottomStatusBar_BottomStatusBar))

        val connectivity = LiveApp.app.getSystemService(ConnectivityManager::class.java)
        // Only the app's callbacks are told of the loss; the shadow's active network is still
        // there, which online uses later.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        AppStart.settle(activity, max = Duration.ofSeconds(10), until = { shown(activity, R.id.bottomStatusBar_BottomStatusBar) })
        val bar = view<View>(activity, R.id.bottomStatusBar_BottomStatusBar)
        // A width and height above zero show that the bar was laid out, not just marked shown.
        assertTrue("bar seen offline: ${bar.width}x${bar.height}", bar.width > 0 && bar.height > 0)

        LiveApp.online()
        AppStart.settle(activity, max = Duration.ofSeconds(10), until = { !shown(activity, R.id.bottomStatusBar_BottomStatusBar) })
        assertFalse("bar gone back online", shown(activity, R.id.bottomStatusBar_BottomStatusBar))
    }
}
