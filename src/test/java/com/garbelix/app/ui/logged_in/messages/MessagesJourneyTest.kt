/*
 * Tests the inbox by adding messages straight to the Iterable SDK's in-app manager, then opening
 * the messages tab and checking the list, the badge on the bottom navigation and the read marks
 * against what was added. deliver builds each message with a JSON payload, a sent time some hours
 * in the past and an expiry 30 days ahead. The subjects are expected in order of sent time, newest
 * first. All touches are synthetic MotionEvents dispatched to the messages RecyclerView, and tap
 * sends a down and an up at one point.
 */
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
 *  goes back, and the inbox shows it read, one message left unread; she swipes the other and deletes it. */
@RunWith(RobolectricTestRunner::class)
class MessagesJourneyTest : LiveJourney() {

    private fun deliver(id: String, title: String, type: String?, hoursAgo: Int) {
        // messageType is put only when a type is given, and importance is always high.
        val payload = JSONObject().apply { if (type != null) put("messageType", type); put("importance", "high") }
        // The sent time is hoursAgo × 3,600,000 ms in the past and the expiry 30 × 86,400,000 ms
        // ahead; the title goes both into the HTML body and into the inbox metadata.
        IterableApi.getInstance().inAppManager.addMessage(IterableInAppMessage(id, IterableInAppMessage.Content("<p>$title</p>"),
            payload, Date(System.currentTimeMillis() - hoursAgo * 3_600_000L), Date(System.currentTimeMillis() + 30 * 86_400_000L), IterableInAppMessage.InboxMetadata(title, "")))
    }

    @Test
    fun inboxWithTwoMessagesOneRead() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        deliver("M1", "Your statement is ready", "inbox", 1)
        deliver("M2", "New instruments added", "inbox", 2)
        // Passes a null type, so its payload has no messageType.
        deliver("M3", "No type given", null, 3)
        view<View>(activity, R.id.navigation_messages).performClick()
        val subjects = { shownViews(activity.window.decorView, R.id.subject_TextView).map { (it as TextView).text.toString() } }
        // Waits until exactly two subjects are shown.
        AppStart.settle(activity, until = { subjects().size == 2 })
        assertEquals(listOf("Your statement is ready", "New instruments added"), subjects())
        val badge = { view<BottomNavigationView>(activity, R.id.bottomNavigationView).getBadge(R.id.navigation_messages) }
        // Waits for the badge to count both unread messages.
        AppStart.settle(activity, until = { badge()?.number == 2 })
        assertEquals(2, badge()?.number)

        val list = view<View>(activity, R.id.messages_SmoothRecyclerView)
        // Walks up from the first subject to the list's direct child, matched by identity, which
        // is the row.
        val row = shownViews(list, R.id.subject_TextView).first().let { generateSequence(it) { v -> v.parent as? View }.first { v -> v.parent === list } }
        // The row's left and top are already list-relative, because its parent is the list.
        tap(list, row.left + row.width / 2f, row.top + row.height / 2f)
        AppStart.settle(activity, until = { shown(activity, R.id.messageFullStateContainer_ConstraintLayout) })
        // The opened message must show its subject.
        assertEquals("Your statement is ready", view<TextView>(activity, R.id.subject_TextView).text.toString())

        (activity as FragmentActivity).onBackPressedDispatcher.onBackPressed()
        // Back returns to the inbox; the badge drops to 1 once the first message is read.
        AppStart.settle(activity, until = { subjects().size == 2 && badge()?.number == 1 })
        assertEquals(1, badge()?.number)
        val readMarks = shownViews(activity.window.decorView, R.id.markAsRead_TextView).map { (it as TextView).text.toString() }
        // The marks are read in screen order and compared with string resources, not literal text.
        assertEquals(listOf(activity.getString(R.string.text_unread), activity.getString(R.string.text_read)), readMarks)
        // The read state must also be set on the SDK's own message, not only on screen.
        assertTrue(IterableApi.getInstance().inAppManager.messages.first { it.messageId == "M1" }.isRead)

        // Swiped left, a row shows its Delete button (icon and label) where the row was; a tap on it deletes the message
        val inbox = view<View>(activity, R.id.messages_SmoothRecyclerView)
        val second = LiveApp.listRow(inbox, "New instruments added")
        val y = second.top + second.height / 2f
        val down = SystemClock.uptimeMillis()
        (0..6).forEach { step ->
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 6 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            // Seven events, each 16 ms after the last and width/8 further left, e.g. for a row 800
            // px wide x runs 790, 690, …, 190, with step 0 the down and step 6 the up.
            MotionEvent.obtain(down, down + step * 16L, action, second.right - 10f - step * second.width / 8f, y, 0).also { inbox.dispatchTouchEvent(it) }.recycle()
        }
        val buttons = second.findViewById<View>(R.id.buttons_container)
        // Waits until the data container has shifted left by exactly the buttons container's
        // width.
        AppStart.settle(activity, until = { second.findViewById<View>(R.id.data_container).translationX == -buttons.width.toFloat() })
        val delete = second.findViewById<View>(R.id.delete_ImageView)
        assertEquals(activity.getString(R.string.text_delete), second.findViewById<TextView>(R.id.delete_TextView).text.toString())
        // delete.left plus buttons.left gives the icon's x within the row, which must lie in the
        // strip uncovered on the right.
        assertTrue("Delete's icon drawn in the revealed part of the row",
            buttons.width > 0 && delete.width > 0 && (delete as android.widget.ImageView).drawable != null && delete.left + buttons.left >= second.width - buttons.width)
        // The two screen positions are subtracted to get the tap point in the list's coordinates.
        val (listX, listY) = IntArray(2).also { inbox.getLocationOnScreen(it) }.let { it[0] to it[1] }
        val (deleteX, deleteY) = IntArray(2).also { delete.getLocationOnScreen(it) }.let { it[0] to it[1] }
        tap(inbox, deleteX - listX + delete.width / 2f, deleteY - listY + delete.height / 2f)
        AppStart.settle(activity, until = { subjects() == listOf("Your statement is ready") })
        assertEquals("the swiped message deleted", listOf("Your statement is ready"), subjects())
    }

    private fun tap(view: View, x: Float, y: Float) {
        // Both events use the current time as down time and event time, so they form one tap.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val now = SystemClock.uptimeMillis()
            MotionEvent.obtain(now, now, action, x, y, 0).also { view.dispatchTouchEvent(it) }.recycle()
        }
    }
}
