/*
 * Declares Hilt entry points in SingletonComponent from which event classes fetch the single
 * manager each of them needs, by entry point lookup rather than by constructor injection.
 */
package com.garbelix.app.di.entry_points

import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ConnectionManager
import com.garbelix.app.managers.SymbolManager
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

object EventsEntryPoints {

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface AccountDetailsUpdateEventEntryPoint {
        var accountManager: AccountManager
    }

    /**
     * Exposes only ConnectionManager, keeping the network status event separate from the account
     * and symbol managers.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface ChangedNetworkConnectionStatusEventEntryPoint {
        var connectionManager: ConnectionManager
    }

    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface UpdatedSymbolEventEntryPoint {
        var symbolManager: SymbolManager
    }
}
