/*
 * Internal event carrying a network connection type, with a helper that tells whether that type
 * counts as having internet and a lazily resolved ConnectionManager.
 */
package com.garbelix.app.io.events

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.EventsEntryPoints
import com.garbelix.app.managers.ConnectionManager

import dagger.hilt.android.EntryPointAccessors

class ChangedNetworkConnectionStatusEvent(val connectionType: ConnectionManager.ConnectionType) :
    BaseInternalEvent() {
    /**
     * Returns true only for CONNECTED_HAVE_INTERNET and CONNECTED_HAVE_INTERNET_SLOW, and false
     * for every other connection type.
     */
    fun haveInternet(): Boolean =
        connectionType == ConnectionManager.ConnectionType.CONNECTED_HAVE_INTERNET || connectionType == ConnectionManager.ConnectionType.CONNECTED_HAVE_INTERNET_SLOW

    // EntryPoints
    val connectionManager: ConnectionManager by lazy {
        // Resolved through the Hilt entry point on first access, then cached for the rest of this
        // event instance's life.
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            EventsEntryPoints.ChangedNetworkConnectionStatusEventEntryPoint::class.java
        ).connectionManager
    }
}
