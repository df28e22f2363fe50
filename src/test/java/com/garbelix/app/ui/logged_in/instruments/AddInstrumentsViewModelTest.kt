/*
 * Tests symbol search for adding instruments against the shared symbol manager, with no logged-in
 * account. The first test seeds one symbol and checks that the manager matches it while the view
 * model returns an empty, forced search result. The second posts a trade-set notification on the
 * symbol bus. It then checks that a symbol is found by the name of an ancestor group even though
 * the top group's parent is not among the groups sent.
 */
package com.garbelix.app.ui.logged_in.instruments

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.ls.events.GetSymbolsByTradeSetNotificationMessageEvent
import com.garbelix.app.io.rx_bus.SymbolRxBus
import dagger.hilt.EntryPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AddInstrumentsViewModelTest {
    @Test
    fun searchWithoutAWatchlistFindsNothingToAdd() {
        val app = RuntimeEnvironment.getApplication() as ActivTraderApplication
        val m = EntryPoints.get(app, ManagersEntryPoints.ChartManagerEntryPoint::class.java)
        val symbols = m.symbolManager
        // The second updateSymbol argument is null here, so the symbol arrives with no
        // accompanying list.
        symbols.updateSymbol(ATPlatformMessages.SymbolProto.newBuilder().setSymbolId("EURUSD").setDescription("Euro")
            .setTradeType(ATPlatformMessages.TradeTypeProto.FULL_ACCESS).build(), null)
        // the query matches the symbol, but a logged-out account has no watchlist to add it to
        assertEquals(listOf("EURUSD"), symbols.getFilteredSymbols("eur").map { it.id })
        val orders = EntryPoints.get(app, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).orderManager
        val vm = AddInstrumentsViewModel(symbols, m.marketsManager, orders)
        vm.getSymbols("eur", shouldLoadLastTraded = false)
        // The result arrives asynchronously, so the test polls for up to five seconds and idles
        // the main looper between tries so queued live data posts can run.
        val deadline = System.currentTimeMillis() + 5000
        while (vm.instrumentsLiveData.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        val result = vm.instrumentsLiveData.value!!
        // Both flags are set on this search result even though it holds no instruments.
        assertTrue(result.search && result.force)
        assertEquals(0, result.instruments.size)
    }

    @Test
    fun searchFindsASymbolOnceByItsParentGroupsWhenTheTopGroupIsNotLoaded() {
        val app = RuntimeEnvironment.getApplication() as ActivTraderApplication
        val symbols = EntryPoints.get(app, ManagersEntryPoints.ChartManagerEntryPoint::class.java).symbolManager
        // Builds a group proto from an id, a name and a parent id. The chain 7 to 3 to 1 to 99 is
        // what search must walk to reach the name Forex.
        fun group(id: Int, name: String, parentId: Int) =
            ATPlatformMessages.SymbolGroupProto.newBuilder().setId(id).setName(name).setParentId(parentId).build()
        // Majors sits in Forex Spot, in Forex, whose parent 99 is not among the groups
        SymbolRxBus.post(GetSymbolsByTradeSetNotificationMessageEvent(ATPlatformMessages.GetSymbolsByTradeSetNotificationProto.newBuilder()
            .addSymbols(ATPlatformMessages.SymbolProto.newBuilder().setSymbolId("EURUSD").setDescription("Euro").setSymbolGroupId(7)
                .setTradeType(ATPlatformMessages.TradeTypeProto.FULL_ACCESS))
            .addAllSymbolGroups(listOf(group(7, "Majors", 3), group(3, "Forex Spot", 1), group(1, "Forex", 99))).build(), true))
        val deadline = System.currentTimeMillis() + 5000
        // The notification is handled off the test thread, so the test waits until EURUSD carries
        // its group name Majors before searching.
        while (symbols.allSymbolsAsMap["EURUSD"]?.groupName != "Majors" && System.currentTimeMillis() < deadline) Thread.sleep(20)
        // The query forex matches neither the id nor Euro, only the top group two levels up. The
        // single-element result shows the symbol is listed once, not once per matching group.
        assertEquals(listOf("EURUSD"), symbols.getFilteredSymbols("forex").map { it.id })
    }
}
