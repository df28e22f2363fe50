package com.garbelix.app.account

import android.graphics.Rect
import android.view.MotionEvent
import android.view.View
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.garbelix.app.account.AccountJourneys.assertEntries
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.time.Duration

/** Alice's account screen on a tablet (the layout-sw600dp variant) from the app's start: its entries, and About us
 *  opened beside them. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "sw800dp-w1280dp-h800dp-land")
class AccountScreenTabletJourneyTest : LiveJourney() {

    @Test
    fun accountEntriesShowTheirTitlesAndAboutUsOpens() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        // the side toolbar's Account item, touched where it is drawn (again, as a user would, if the screen is still busy)
        repeat(3) {
            if (shown(activity, R.id.logOutContainer_LinearLayout)) return@repeat
            val item = Rect().also { assertTrue("Account item drawn: $it", LiveApp.view<View>(activity, R.id.navigation_account).getGlobalVisibleRect(it)) }
            listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach { activity.dispatchTouchEvent(MotionEvent.obtain(0, 0, it, item.exactCenterX(), item.exactCenterY(), 0)) }
            AppStart.settle(activity, max = Duration.ofSeconds(15), until = { shown(activity, R.id.logOutContainer_LinearLayout) })
        }
        assertEntries(activity)

        LiveApp.view<View>(activity, R.id.aboutUsContainer_ConstraintLayout).performClick()
        AppStart.settle(activity, until = { shown(activity, R.id.descriptionDisclaimer_TextView) })
        assertTrue("About us opens", shown(activity, R.id.descriptionDisclaimer_TextView))
    }
}
