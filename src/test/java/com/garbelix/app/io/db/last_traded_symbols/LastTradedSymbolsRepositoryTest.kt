/*
 * Stores last traded symbols through the repository into the app's Room database and checks them
 * through a newly initialized repository, so each assertion sees what was written and not the
 * writing instance. The single test runs three stages in order on shared rows: a case-insensitive
 * upsert per account, trimming to the fifty newest by trading date, and renaming to the delayed
 * form across accounts.
 */
package com.garbelix.app.io.db.last_traded_symbols

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The repository over the app's Room database (queries run off the main thread, as in the app). */
@RunWith(RobolectricTestRunner::class)
class LastTradedSymbolsRepositoryTest {
    private val account = 7001

    /**
     * A new repository initialized for accountId; getLast on it shows the stored rows for that
     * account only.
     */
    private suspend fun reloaded(accountId: Int = account) = LastTradedSymbolsRepository().apply { initialize(accountId) }

    @Test
    fun oneRowPerSymbolTheFiftyNewestKeptAndDelayedSymbolsRenamedOnce() = runBlocking(Dispatchers.IO) {
        val repository = LastTradedSymbolsRepository()
        repository.initialize(account)
        repository.addUpdate(LastTradedSymbol(account, "EURUSD", 1))
        repository.addUpdate(LastTradedSymbol(account, "eurusd", 2))
        // Row for another account, written through a repository that was never initialized. It
        // must not show in this account's list, and it is renamed later too.
        LastTradedSymbolsRepository().addUpdate(LastTradedSymbol(account + 1, "GBPUSD", 3))
        // "EURUSD" then "eurusd" leave one row: the later name and its tradingDate of 2 replace
        // the first, so symbols match without regard to case.
        reloaded().getLast().let {
            assertEquals(listOf("eurusd"), it.map { s -> s.symbolId })
            assertEquals(2L, it[0].tradingDate)
        }

        // Dates run 101 to 152. After removeLastOnes the fifty newest stay, from S52 (152) down to
        // S3 (103). S1, S2 and the older eurusd row are gone.
        for (i in 1..52) repository.addUpdate(LastTradedSymbol(account, "S$i", 100L + i))
        repository.removeLastOnes()
        val kept = reloaded().getLast().map { it.symbolId }
        assertEquals(50, kept.size)
        assertEquals("S52", kept.first())
        assertEquals("S3", kept.last())

        // Calling it twice still gives one "@delayed" suffix. It reaches the other account's
        // GBPUSD as well.
        repository.renameDelayedSymbols()
        repository.renameDelayedSymbols()
        assertEquals("S52@delayed", reloaded().getLast().first().symbolId)
        assertEquals("GBPUSD@delayed", reloaded(account + 1).getLast().single().symbolId)
    }
}
