package com.garbelix.app.ui.logged_in.instruments

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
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
        symbols.updateSymbol(ATPlatformMessages.SymbolProto.newBuilder().setSymbolId("EURUSD").setDescription("Euro")
            .setTradeType(ATPlatformMessages.TradeTypeProto.FULL_ACCESS).build(), null)
        // the query matches the symbol, but a logged-out account has no watchlist to add it to
        assertEquals(listOf("EURUSD"), symbols.getFilteredSymbols("eur").map { it.id })
        val orders = EntryPoints.get(app, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).orderManager
        val vm = AddInstrumentsViewModel(symbols, m.marketsManager, orders)
        vm.getSymbols("eur", shouldLoadLastTraded = false)
        val deadline = System.currentTimeMillis() + 5000
        while (vm.instrumentsLiveData.value == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        val result = vm.instrumentsLiveData.value!!
        assertTrue(result.search && result.force)
        assertEquals(0, result.instruments.size)
    }
}
