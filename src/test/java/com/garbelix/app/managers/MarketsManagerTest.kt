/*
 * Checks how the markets manager chooses, edits and deletes the watchlists of the current trading
 * account, and which default watchlists it builds for a new account. Each test adds a current,
 * logged-in Account to the account manager and then calls initialize() on the markets manager. The
 * first test writes its own watchlists into the repository. The second feeds symbols through the
 * symbol manager before it asks for defaults. Both tests remove their account at the end.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.db.watchlists.Watchlist
import com.garbelix.app.io.models.Account
import dagger.hilt.EntryPoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Watchlists of the logged-in account: default selection, adding and removing symbols, deleting. */
@RunWith(RobolectricTestRunner::class)
class MarketsManagerTest {
    /**
     * The manager comes from the Hilt entry point of the running Robolectric application, so the
     * test uses the same wired graph as the app. It is built on first use, inside a test.
     */
    private val markets by lazy {
        EntryPoints.get(RuntimeEnvironment.getApplication() as ActivTraderApplication, ManagersEntryPoints.ChartManagerEntryPoint::class.java).marketsManager
    }

    @Test
    fun watchlistRulesOfTheLoggedInAccount() = runBlocking(Dispatchers.IO) {
        // The account must be current and logged in before initialize() runs, since the watchlists
        // below are tied to accountId 9001.
        markets.accountManager.tradingAccounts.add(Account().apply { accountId = 9001; isCurrent = true; isLastLoggedIn = true; isLoggedOut = false })
        markets.initialize()
        // New ids count up from the repository's highest id, so they cannot clash with rows that
        // already exist. For example, a last id of 4 gives 5, 6 and 7.
        val lastId = markets.watchlistsRepository.getLastId()
        markets.watchlistsRepository.add(Watchlist(lastId + 1, 9001, "My list", 0, false, true, false))
        markets.watchlistsRepository.add(Watchlist(lastId + 2, 9001, "Forex", 1, true, true, true))
        markets.watchlistsRepository.add(Watchlist(lastId + 3, 9001, "Indices", 2, true, true, true))

        // logged in with more than one watchlist the default is the second one
        assertEquals("Forex", markets.getDefaultCurrentWatchlistName(true))
        // Passing false returns the first watchlist, while true (with three lists) returns the
        // second.
        assertEquals("My list", markets.getDefaultCurrentWatchlistName(false))
        // An unknown name does not clear the selection: the manager falls back to the default
        // watchlist, Forex.
        markets.setCurrentSelectedWatchlistName("gone")
        assertEquals("Forex", markets.currentWatchlist.name)

        // The lowercase "indices" still selects "Indices", so name matching here ignores case.
        markets.setCurrentSelectedWatchlistName("indices")
        markets.addWatchlistSymbols(setOf("EURUSD", "GBPUSD"))
        // EURUSD is already in the list and is not added twice, so three distinct ids remain.
        markets.addWatchlistSymbols(setOf("EURUSD", "USDJPY"))
        assertEquals(listOf("EURUSD", "GBPUSD", "USDJPY"), markets.getCurrentWatchlistSymbolIds().sorted())
        // With three symbols held, 27 is refused and 26 is allowed. These two calls pin the
        // boundary of the check.
        assertFalse(markets.canAddOneMoreWatchlistSymbol(27))
        assertTrue(markets.canAddOneMoreWatchlistSymbol(26))
        markets.deleteWatchlistSymbol("eurusd")
        assertEquals(listOf("GBPUSD", "USDJPY"), markets.getCurrentWatchlistSymbolIds().sorted())

        // deleting selects the watchlist before it; one that is not deletable stays
        assertTrue(markets.isWatchlistDeletable())
        // Deleting Indices (position 2) returns 1, and the selection moves to Forex, the entry
        // before it.
        assertEquals(1, markets.deleteWatchlist())
        assertEquals("Forex", markets.getWatchlistName())
        markets.setCurrentSelectedWatchlistName("My list")
        // "My list" was created with false as its fifth and seventh arguments, unlike the other
        // two, and it reports not deletable.
        assertFalse(markets.isWatchlistDeletable())
        // Removes the account added above, so it does not stay in the manager's account list after
        // the test.
        markets.accountManager.tradingAccounts.clear()
    }

    @Test
    fun defaultWatchlistsOfANewAccount() = runBlocking(Dispatchers.IO) {
        // The account is kept in a variable so its tradeSettings can be changed later, between the
        // two default-watchlist requests.
        val account = Account().apply { accountId = 9002; isCurrent = true; isLastLoggedIn = true; isLoggedOut = false }
        markets.accountManager.tradingAccounts.add(account)
        markets.initialize()
        // Every symbol is registered with FULL_ACCESS before getDefaultWatchlists runs, because
        // the default lists are built from the symbols the symbol manager knows.
        listOf("AAPL.US", "ADS.GE", "BMW.GE", "EURUSD-sb", "EURGBP-sb").forEach {
            markets.symbolManager.updateSymbol(ATPlatformMessages.SymbolProto.newBuilder().setSymbolId(it)
                .setTradeType(ATPlatformMessages.TradeTypeProto.FULL_ACCESS).build(), listOf())
        }
        // each share once; the spread-betting forex list has its EURGBP
        assertEquals(listOf("AAPL.US", "ADS.GE", "BMW.GE"), markets.getDefaultWatchlists(9002).single { it.name == "Shares" }.symbols.map { it.symbolId })
        // After tradeSettings is set to "spreadbetting", the Forex default list contains the "-sb"
        // instruments.
        account.tradeSettings = "spreadbetting"
        assertEquals(listOf("EURUSD-sb", "EURGBP-sb"), markets.getDefaultWatchlists(9002).single { it.name == "Forex" }.symbols.map { it.symbolId })
        markets.accountManager.tradingAccounts.clear()
    }
}
