/*
 * Internal event carrying a symbol update type and ID, resolving the Symbol itself through
 * SymbolManager on demand.
 */
package com.garbelix.app.io.events

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.constants.SymbolUpdateType
import com.garbelix.app.di.entry_points.EventsEntryPoints
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.managers.SymbolManager
import dagger.hilt.android.EntryPointAccessors

class UpdatedSymbolEvent(
    val updateType: SymbolUpdateType,
    val symbolId: String
) : BaseInternalEvent() {

    /**
     * Resolved through the Hilt entry point on first access, using the application singleton's
     * context.
     */
    val symbolManager: SymbolManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            EventsEntryPoints.UpdatedSymbolEventEntryPoint::class.java
        ).symbolManager
    }

    /**
     * Looked up on every read, so it reflects the current map and is null when symbolId is absent.
     */
    val symbol: Symbol? get() {
        return symbolManager.allSymbolsAsMap[symbolId]
    }
}
