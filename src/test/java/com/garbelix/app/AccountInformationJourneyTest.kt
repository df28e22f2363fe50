package com.garbelix.app

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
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

/** The account-information panel: only when the user opens it from the markets screen; closed by a tap outside or a
 *  drag up from its upper rows or its content; a drag from its top row moves it. */
@RunWith(RobolectricTestRunner::class)
class AccountInformationJourneyTest : LiveJourney() {

    @Test
    fun accountInformationPanelOnlyWhenTheUserOpensIt() {
        val markets = LiveApp.loggedIn("alice@example.com", "Alice2024")
        assertFalse("no panel over the markets", shown(markets, R.id.accountInformation_AccountInformationDraggingView))
        view<View>(markets, R.id.middleActions_LinearLayout).performClick()
        val texts = AppStart.settle(markets, until = { it.contains("Margin level") })
        assertTrue("panel shown", shown(markets, R.id.accountInformation_AccountInformationDraggingView))
        assertTrue("panel's labels: $texts", texts.containsAll(listOf("Available", "Invested", "Margin level", "Margin call")))
        val container = view<View>(markets, R.id.accountInformationContainer_ConstraintLayout)
        assertTrue("entries inside the panel's drawn container", container.height > 0 && container.background != null &&
            AppStart.visibleTexts(container).containsAll(listOf("Available", "Invested", "Margin level", "Margin call")))
        val (label, value) = listOf(R.id.accountInfoAvailableFundsLabel_TextView, R.id.accountInfoAvailableFundsValue_TextView)
            .map { id -> view<View>(markets, id).let { v -> IntArray(2).also { v.getLocationOnScreen(it) }[1] + v.height / 2 } }
        assertTrue("available funds beside their label ($label, $value)", Math.abs(label - value) < 10)

        view<View>(markets, R.id.touchOutside_View).performClick()
        AppStart.settle(markets, until = { !shown(markets, R.id.accountInformation_AccountInformationDraggingView) })
        assertFalse("panel closed by a tap outside", shown(markets, R.id.accountInformation_AccountInformationDraggingView))

        // Opened again and dragged up to the top of the screen, from its upper rows (the account's circle) and from its content
        // (the middle of its entries): each time it follows the finger, slides out and is gone, not left over the toolbar.
        // From its top row (the account id) it follows the finger too, the drag too short to close it
        for (from in listOf(R.id.accountInfo_AccountCircleView, R.id.container_NestedScrollView, R.id.accountId_TextView)) {
            view<View>(markets, R.id.middleActions_LinearLayout).performClick()
            val panel = { view<View>(markets, R.id.accountInformation_AccountInformationDraggingView) }
            AppStart.settle(markets, until = { shown(markets, R.id.accountInformation_AccountInformationDraggingView) && panel().translationY == 0f })
            val content = view<View>(markets, from)
            val (x, y) = IntArray(2).also { content.getLocationOnScreen(it) }.let { it[0] + content.width / 2f to it[1] + content.height / 2f }
            val down = SystemClock.uptimeMillis()
            var moved = 0f
            (0..10).forEach { step ->
                val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 10 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
                markets.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 16L, action, x, y * (1 - step / 9f).coerceAtLeast(0f), 0))
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
                if (step < 10) moved = minOf(moved, panel().translationY)
            }
            assertTrue("panel moved $moved by a drag up from y $y", moved < -y / 2)
            if (from == R.id.accountId_TextView) break
            AppStart.settle(markets, until = { !shown(markets, R.id.accountInformation_AccountInformationDraggingView) })
            assertFalse("panel closed by a drag up from y $y", shown(markets, R.id.accountInformation_AccountInformationDraggingView))
        }
    }
}
