package com.garbelix.app.account

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.Servers

/** Alice's account screen on a tablet (the layout-sw600dp variant) from the app's start: its entries, and About us
 *  opened beside them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
class AccountScreenTabletJourneyTest {

    @Test
    fun accountEntriesShowTheirTitlesAndAboutUsOpens() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        // the side toolbar's Account item, touched where it is drawn
        val item = Rect().also { assertTrue("Account item drawn: $it", LiveApp.view<View>(activity, R.id.navigation_account).getGlobalVisibleRect(it)) }
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, item.exactCenterX(), item.exactCenterY(), 0)) }
        AppStart.settle(activity, until = { shown(activity, R.id.logOutContainer_LinearLayout) })
        val entries = listOf(
            R.id.accountContainer_ConstraintLayout to "Accounts", R.id.personalAreaContainer_ConstraintLayout to "Personal area",
            R.id.settingsContainer_ConstraintLayout to "Settings", R.id.depositContainer_ConstraintLayout to "Deposit",
            R.id.withdrawalContainer_ConstraintLayout to "Withdrawal", R.id.helpCenterContainer_ConstraintLayout to "Help centre",
            R.id.chatWithUsContainer_ConstraintLayout to "Chat with us", R.id.callUsContainer_ConstraintLayout to "Call us",
            R.id.aboutUsContainer_ConstraintLayout to "About us", R.id.feedbackContainer_ConstraintLayout to "Feedback",
            R.id.logOutContainer_LinearLayout to "Logout")
        for ((id, title) in entries) {
            val entry = LiveApp.view<View>(activity, id)
            assertTrue("$title entry has a size", entry.width > 0 && entry.height > 0)
            assertEquals("$title entry's title", listOf(title), AppStart.visibleTexts(entry))
        }

        LiveApp.view<View>(activity, R.id.aboutUsContainer_ConstraintLayout).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.descriptionDisclaimer_TextView) })
        assertTrue("About us opens", shown(activity, R.id.descriptionDisclaimer_TextView))
    }

    companion object {
        private lateinit var servers: Servers

        @JvmStatic @BeforeClass
        fun startServers() { servers = LiveApp.startServers() }

        @JvmStatic @AfterClass
        fun stopServers() = servers.stop()
    }
}
