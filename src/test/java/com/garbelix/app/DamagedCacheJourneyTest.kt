/*
 * Logs alice in, switches to live account 800001 and back, and then makes two passes: log out,
 * spoil the files cached under cacheDir/tac/800001, and log in again. The first pass overwrites
 * each file with eight bytes of -1 and the second deletes them. Each time, the log-in must reach
 * the markets screen with 800001 as the account.
 */
package com.garbelix.app

import android.view.View
import com.garbelix.app.LiveApp.shown
import com.garbelix.app.LiveApp.view
import com.garbelix.app.account.AccountJourneys
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

/** A returning user whose cached account can't be read (its cache files damaged, then removed) logs in with the right
 *  password: the live log-in reaches the markets, on the account last used (live 800001). */
@RunWith(RobolectricTestRunner::class)
class DamagedCacheJourneyTest : LiveJourney() {

    @Test
    fun damagedOrRemovedCacheThenLogInReachesTheMarketsOnTheKeptAccount() {
        val activity = LiveApp.loggedIn("alice@example.com", "Alice2024")
        AccountJourneys.switchTo(activity, 800001)
        AccountJourneys.back(activity)
        val cache = File(LiveApp.app.cacheDir, "tac/800001")
        val spoils = listOf<Pair<String, (File) -> Unit>>("damaged" to { it.writeBytes(ByteArray(8) { -1 }) }, "removed" to { it.delete() })
        for ((files, spoil) in spoils) {
            LiveApp.logOut(activity)
            // Checked on each pass before spoiling, so both the first log-out and the earlier
            // pass's log-in must leave files to spoil.
            assertTrue("cached answers", cache.listFiles()!!.isNotEmpty())
            cache.listFiles()!!.forEach(spoil)

            view<View>(activity, R.id.mainActionButton_colorButton).performClick()
            AppStart.settle(activity, until = { shown(activity, R.id.email_TypedEditText) })
            LiveApp.submitLogin(activity, "alice@example.com", "Alice2024")
            // Allows 40 seconds, longer than await's default of 20.
            LiveApp.await(activity, "markets screen after logging in, cache files $files", 40) { shown(activity, R.id.marketsWatchlists_TabLayout) }
            assertEquals("the account last used, cache files $files", 800001, LiveApp.app.accountManager.account.accountId)
        }
    }
}
