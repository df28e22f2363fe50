package com.garbelix.app

import android.view.View
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.ui.views.TypedEditText
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** A returning user whose cached account can't be read (its cache files damaged) logs in with the right password:
 *  the live log-in reaches the markets. */
@RunWith(RobolectricTestRunner::class)
class DamagedCacheJourneyTest : LiveJourney() {

    @Test
    fun damagedCacheThenLogInReachesTheMarkets() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        val cache = File(LiveApp.app.cacheDir, "tac/${LiveApp.app.accountManager.account.accountId}")
        LiveApp.logOut(activity)
        assertTrue("cached answers", cache.listFiles()!!.isNotEmpty())
        cache.listFiles()!!.forEach { it.writeBytes(ByteArray(8) { -1 }) }

        view<View>(activity, R.id.mainActionButton_colorButton).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.email_TypedEditText) })
        view<TypedEditText>(activity, R.id.email_TypedEditText).setText("alice@example.com")
        view<TypedEditText>(activity, R.id.password_TypedEditText).setText("Alice2024")
        view<View>(activity, R.id.login_ColorButton).performClick()
        LiveApp.await(activity, "markets screen after logging in", 40) { shown(activity, R.id.marketsWatchlists_TabLayout) }
    }
}
