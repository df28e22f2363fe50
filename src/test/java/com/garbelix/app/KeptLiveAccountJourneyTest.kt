package com.garbelix.app

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.account.AccountJourneys
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.Servers

/** Log in on the log-in screen (the demo opens), switch to live 800001 in Accounts, keep the log-in and start
 *  again: the live account opens. */
@RunWith(RobolectricTestRunner::class)
class KeptLiveAccountJourneyTest {

    @Test
    fun startAgainReopensTheKeptLiveAccount() {
        val first = LiveApp.loggedIn("alice@example.com", "Alice2024")
        assertEquals(700001, LiveApp.app.accountManager.account.accountId)
        AccountJourneys.openAccount(first)
        view<View>(first, R.id.accountContainer_ConstraintLayout).performClick()
        AccountJourneys.waitFor(first, "accounts listed") { "#800001" in it }
        var row = find(first.window.decorView) { it is TextView && it.text.toString() == "#800001" }!!
        while (row.parent !is RecyclerView) row = row.parent as View
        row.performClick()
        AppStart.settle(first, until = { AccountJourneys.shownAnywhere(first, R.id.confirmButton_ColorButton) })
        AccountJourneys.topView<View>(first, R.id.confirmButton_ColorButton).performClick()
        LiveApp.await(first, "switched to 800001", 40) { LiveApp.app.accountManager.account.accountId == 800001 && LiveApp.app.accountManager.isLoggedIn }
        first.finish()

        val again = AppStart.launch()
        LiveApp.await(again, "markets screen after starting again", 40) { shown(again, R.id.marketsWatchlists_TabLayout) }
        assertEquals("the kept live account reopened", 800001, LiveApp.app.accountManager.account.accountId)
    }

    private fun find(view: View, match: (View) -> Boolean): View? =
        if (match(view) && view.isShown) view
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it), match) } }

    companion object {
        private lateinit var servers: Servers

        @JvmStatic @BeforeClass
        fun startServers() { servers = LiveApp.startServers() }

        @JvmStatic @AfterClass
        fun stopServers() = servers.stop()
    }
}
