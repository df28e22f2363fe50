package com.garbelix.app

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.garbelix.app.LiveApp.await
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.type
import com.garbelix.app.LiveApp.view
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Servers
import java.time.Duration

/** The order ticket as alice opens it from a markets row: its not-enough-funds message. */
@RunWith(RobolectricTestRunner::class)
class NotEnoughFundsJourneyTest {

    /** The ticket sends a margin check on a change at most every 500 ms of the wall clock (Robolectric's looper
     *  clock runs faster): a user's typing is never that quick. */
    private fun typeLots(activity: Activity, lots: String) {
        Thread.sleep(600)
        type(activity, R.id.orderVolumeValue_TradingEditText, lots)
    }

    @Test
    fun notEnoughFundsMessageShowsWithItsTextsAndGoesUnderASmallerVolume() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        await(activity, "EURUSD row") { shown(activity, R.id.expandedBuy_View) }
        view<View>(activity, R.id.expandedBuy_View).performClick()
        await(activity, "ticket") { shown(activity, R.id.orderVolumeValue_TradingEditText) }
        AppStart.settle(activity, max = Duration.ofSeconds(3))
        typeLots(activity, "1")
        await(activity, "ticket with its margin") { view<TextView>(activity, R.id.marginValue_TextView).text.contains("£") }
        assertFalse("no message under 1 lot", shown(activity, R.id.notEnoughFundsMessageViewContainer_ConstraintLayout))

        typeLots(activity, "50")
        await(activity, "not-enough-funds message") { shown(activity, R.id.notEnoughFundsMessageTitle_TextView) }
        assertEquals("Not enough money", view<TextView>(activity, R.id.notEnoughFundsMessageTitle_TextView).text.toString())
        assertEquals("Next add money to your account", view<TextView>(activity, R.id.notEnoughFundsMessageDescription_TextView).text.toString())
        assertEquals("Deposit funds", view<TextView>(activity, R.id.notEnoughFundsMessageDepositFundsActionButton_ColorButton).text.toString())

        typeLots(activity, "1")
        await(activity, "message gone under 1 lot") { !shown(activity, R.id.notEnoughFundsMessageViewContainer_ConstraintLayout) }
    }

    companion object {
        private lateinit var servers: Servers

        @JvmStatic @BeforeClass
        fun startServers() { servers = Servers.start(8480, 8580) }

        @JvmStatic @AfterClass
        fun stopServers() = servers.stop()
    }
}
