/*
 * Checks how AccountManager lists the application's trading accounts and reads the server time
 * zone. The sorting works on a copy of tradingAccounts: it adds a placeholder when the live
 * account (id 0) or the demo account (id −1) is missing, and it orders live accounts before demo
 * ones. Branch grouping sorts the groups by branch name and keeps live before demo inside each
 * group. The tests change the shared manager's list, so it is cleared after each one.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformCommon.GetServerPublicInfoNotificationProto
import atplatform.idl.ATPlatformCommon.PlatformTimeZoneProto
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.io.ls.events.GetServerPublicInfoNotificationMessageEvent
import com.garbelix.app.io.models.Account
import com.garbelix.app.io.rx_bus.AccountRxBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.TimeZone

/** The trading accounts as the account switcher lists them: placeholders, order and branch groups. */
@RunWith(RobolectricTestRunner::class)
class AccountManagerTest {
    /**
     * A getter over the running application's manager.
     */
    private val accountManager get() = (RuntimeEnvironment.getApplication() as ActivTraderApplication).accountManager

    /**
     * An Account with only the id, demo flag and branch set; the branch is empty by default.
     */
    private fun account(id: Int, demo: Boolean, branch: String = "") = Account().apply { accountId = id; isDemo = demo; this.branch = branch }

    @After
    fun clear() = accountManager.tradingAccounts.clear()

    @Test
    fun aMissingLiveOrDemoAccountGetsAPlaceholderAndLiveAccountsComeFirst() {
        accountManager.tradingAccounts.add(account(5, demo = true))
        // With only demo 5, a live placeholder with id 0 is placed after it.
        assertEquals(listOf(5, 0), accountManager.getSortedTradingAccounts().map { it.accountId })
        // the placeholder is added to a copy only
        assertEquals(1, accountManager.tradingAccounts.size)

        accountManager.tradingAccounts.clear()
        accountManager.tradingAccounts.add(account(7, demo = false))
        // With only live 7, a demo placeholder with id −1 follows.
        assertEquals(listOf(7, -1), accountManager.getSortedTradingAccounts().map { it.accountId })

        accountManager.tradingAccounts.add(0, account(8, demo = true))
        // With both kinds present, no placeholder is added, and live 7 comes before demo 8 even
        // though 8 was inserted at index 0.
        assertEquals(listOf(7, 8), accountManager.getSortedTradingAccounts().map { it.accountId })
    }

    @Test
    fun accountsAreGroupedByBranchInBranchOrder() {
        accountManager.tradingAccounts.addAll(listOf(account(1, false, "UK"), account(2, true, "BR"), account(3, true, "UK"), account(4, false, "BR")))
        val groups = accountManager.getSortedTradingAccountsByBranch()
        // The groups come out as BR then UK although UK was added first.
        assertEquals(listOf("BR", "UK"), groups.keys.toList())
        // Live before demo within each group: BR gives [4 live, 2 demo] and UK gives [1 live, 3
        // demo].
        assertEquals(listOf(4, 2), groups.getValue("BR").map { it.accountId })
        assertEquals(listOf(1, 3), groups.getValue("UK").map { it.accountId })
    }

    @Test
    fun aNewYorkServerRunsFiveHoursBehindUtc() {
        // Marked current. The loop below then watches accountManager.account for the offset
        // change.
        accountManager.tradingAccounts.add(account(3, demo = true).apply { isCurrent = true })
        accountManager.setupListeners()
        val newYork = GetServerPublicInfoNotificationMessageEvent(GetServerPublicInfoNotificationProto.newBuilder().setTimeZone(PlatformTimeZoneProto.NEW_YORK).build(), true)
        // The loop ends once the offset differs from a new Account's default, or after 5 s.
        val deadline = System.currentTimeMillis() + 5_000
        // posted until the listener, subscribed on another thread, has taken it
        while (accountManager.account.serverTimeZoneOffset == Account().serverTimeZoneOffset && System.currentTimeMillis() < deadline) {
            AccountRxBus.post(newYork)
            Thread.sleep(20)
        }
        // The offset is read as a time zone id. rawOffset ignores daylight saving, so New York
        // gives −5 h = −18,000,000 ms.
        assertEquals(-5 * 3_600_000, TimeZone.getTimeZone(accountManager.account.serverTimeZoneOffset).rawOffset)
    }
}
