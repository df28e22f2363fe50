/*
 * Checks the watchlist and watchlist symbol repositories against the app's Room database, reading
 * back through newly initialized repositories. The first test runs in order on one account: name
 * uniqueness ignoring case, a move, a delete and a delete-all, each checked as stored
 * "name@position" strings. A second account shows that the rules are kept per account. The second
 * test checks that renaming strips only the delayed suffix.
 */
package com.garbelix.app.io.db.watchlists

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Watchlists kept in the app's Room database through the repository (off the main thread, as in the app). */
@RunWith(RobolectricTestRunner::class)
class WatchlistsRepositoryTest {
    private val account = 8001

    /**
     * The account's stored watchlists as "name@position", sorted by position, read through a fresh
     * repository.
     */
    private suspend fun stored() = WatchlistsRepository().apply { initialize() }.getAll()[account].orEmpty()
        .sortedBy { it.position }.map { "${it.name}@${it.position}" }

    @Test
    fun namesAreUniquePerAccountAndMovesAndDeletesRenumberTheStoredPositions() = runBlocking(Dispatchers.IO) {
        val repository = WatchlistsRepository()
        repository.initialize()
        // "main" clashes with "Main" when case is ignored and is not stored, so its position 1
        // stays empty: Main@0, Tech@2, Fx@3.
        for ((position, name) in listOf("Main", "main", "Tech", "Fx").withIndex())
            repository.add(Watchlist(account, name, position, true, true, true))
        // The same name is allowed for another account, and that row must survive deleteAll on the
        // first account.
        repository.add(Watchlist(account + 1, "Main", 0, true, true, true))
        assertEquals(listOf("Main@0", "Tech@2", "Fx@3"), stored())

        // The last watchlist, Fx@3, moves to 0. Those from the target on shift up by one (Main
        // 0→1, Tech 2→3), and the gap at 2 is kept.
        repository.moveLast(account, 0)
        assertEquals(listOf("Fx@0", "Main@1", "Tech@3"), stored())

        // Deleting Main at 1 renumbers the rest consecutively: Fx@0, Tech@1.
        repository.delete(repository.getAll()[account]!!.first { it.name == "Main" })
        assertEquals(listOf("Fx@0", "Tech@1"), stored())

        repository.deleteAll(account)
        assertEquals(emptyList<String>(), stored())
        assertFalse(repository.containsAccount(account))
        assertEquals(1, WatchlistsRepository().apply { initialize() }.getAll()[account + 1]!!.size)
    }

    @Test
    fun renamingDelayedSymbolsCutsOnlyTheDelayedSuffix() = runBlocking(Dispatchers.IO) {
        val symbols = WatchlistSymbolsRepository()
        symbols.initialize()
        // Only a trailing "-d" is removed: "BRK.B-d" keeps its dot, "US30Mar26" and "EURUSD" are
        // untouched, and the order follows the positions given here.
        for ((position, id) in listOf("AAPL-d", "BRK.B-d", "US30Mar26", "EURUSD", "X-d").withIndex())
            symbols.add(WatchlistSymbol(account, id, position), false)
        symbols.renameDelayedSymbols()
        assertEquals(listOf("AAPL", "BRK.B", "US30Mar26", "EURUSD", "X"),
            WatchlistSymbolsRepository().apply { initialize() }.getAll()[account]!!.map { it.symbolId })
    }
}
