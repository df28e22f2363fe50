package com.garbelix.app.ui.logged_in.messages

import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.garbelix.app.AppStart
import com.garbelix.app.LiveApp
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.shownViews
import com.garbelix.app.LiveApp.view
import com.garbelix.app.LiveJourney
import com.garbelix.app.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.iterable.iterableapi.IterableApi
import com.iterable.iterableapi.IterableInAppMessage
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** alice's inbox: two messages arrive from the messaging service (a third without a type is dropped); she opens one,
 *  goes back, and the inbox shows it read, one message left unread. */
@RunWith(RobolectricTestRunner::class)
class MessagesJourneyTest : LiveJourney() {

    private fun deliver(id: String, title: String, type: String?, hoursAgo: Int) {
        val payload = JSONObject().apply { if (type != null) put("messageType", type); put("importance", "high") }
        IterableApi.getInstance().inAppManager.addMessage(IterableInAppMessage(id, IterableInAppMessage.Content("<p>$title</p>"),
            payload, Date(System.currentTimeMillis() - hoursAgo * 3_600_000L), Date(System.currentTimeMillis() + 30 * 86_400_000L), IterableInAppMessage.InboxMetadata(title, "")))
    }

    @Test
    fun inboxWithTwoMessagesOneRead() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        deliver("M1", "Your statement is ready", "inbox", 1)
        deliver("M2", "New instruments added", "inbox", 2)
        deliver("M3", "No type given", null, 3)
        view<View>(activity, R.id.navigation_messages).performClick()
        val subjects = { shownViews(activity.window.decorView, R.id.subject_TextView).map { (it as TextView).text.toString() } }
        AppStart.settle(activity, until = { subjects().size == 2 })
        assertEquals(listOf("Your statement is ready", "New instruments added"), subjects())
        val badge = { view<BottomNavigationView>(activity, R.id.bottomNavigationView).getBadge(R.id.navigation_messages) }
        AppStart.settle(activity, until = { badge()?.number == 2 })
        assertEquals(2, badge()?.number)

        val list = view<View>(activity, R.id.messages_SmoothRecyclerView)
        val row = shownViews(list, R.id.subject_TextView).first().let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.parent === list } }
        tap(list, row.left + row.width / 2f, row.top + row.height / 2f)
        AppStart.settle(activity, until = { shown(activity, R.id.messageFullStateContainer_ConstraintLayout) })
        assertEquals("Your statement is ready", view<TextView>(activity, R.id.subject_TextView).text.toString())

        (activity as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        AppStart.settle(activity, until = { subjects().size == 2 && badge()?.number == 1 })
        assertEquals(1, badge()?.number)
        val readMarks = shownViews(activity.window.decorView, R.id.markAsRead_TextView).map { (it as TextView).text.toString() }
        assertEquals(listOf(activity.getString(R.string.text_unread), activity.getString(R.string.text_read)), readMarks)
        assertTrue(IterableApi.getInstance().inAppManager.messages.first { it.messageId == "M1" }.isRead)
    }

    private fun tap(view: View, x: Float, y: Float) {
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            MotionEvent.obtain(now, now, action, x, y, 0).also { view.dispatchTouchEvent(it) }.recycle()
        }
    }
}
