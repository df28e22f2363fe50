/*
 * Exposes SymbolManager from SingletonComponent through one Hilt entry point, for code that Hilt
 * does not construct to read at use time.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.managers.SymbolManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object TradingViewResponseEntryPoints {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface TradingViewApiTradingSymbolInfoResponseEntryPoint {
        var symbolManager: SymbolManager
    }
}
