/*
 * Checks how ConnectionManager turns default-network callbacks into a ConnectionType, with the
 * capabilities faked through Robolectric's shadow ConnectivityManager. checkInternet is called
 * before any report, and the test then drives every callback held by the shadow. Missing
 * validation, low bandwidth and network loss each map to their own type.
 */
package com.garbelix.app.managers

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.managers.ConnectionManager.ConnectionType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The connection type the default network's capabilities give. */
@RunWith(RobolectricTestRunner::class)
class ConnectionManagerTest {
    @Test
    fun connectionTypeFollowsValidationAndBandwidth() {
        val app = RuntimeEnvironment.getApplication() as ActivTraderApplication
        val connectionManager = app.connectionManager
        val connectivity = app.getSystemService(ConnectivityManager::class.java)
        connectionManager.checkInternet()
        // Builds capabilities with INTERNET, optionally VALIDATED, and the given downstream
        // bandwidth, and sends them for the active network to every registered callback.
        fun report(validated: Boolean, kbps: Int) {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            if (validated) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(capabilities).setLinkDownstreamBandwidthKbps(kbps)
            shadowOf(connectivity).networkCallbacks.forEach { it.onCapabilitiesChanged(connectivity.activeNetwork!!, capabilities) }
        }

        // Not validated: the type is CONNECTED_NO_INTERNET, and handleInternetConnectionState
        // returns false with the message suppressed.
        report(validated = false, kbps = 10_000)
        assertEquals(ConnectionType.CONNECTED_NO_INTERNET, connectionManager.connectionType)
        assertFalse(connectionManager.handleInternetConnectionState(showNoInternetMessage = false))
        // Validated at 100 kbps counts as slow. A reading of 0 kbps does not count as slow.
        report(validated = true, kbps = 100)
        assertEquals(ConnectionType.CONNECTED_HAVE_INTERNET_SLOW, connectionManager.connectionType)
        assertTrue(connectionManager.haveInternet())
        report(validated = true, kbps = 0)
        assertEquals(ConnectionType.CONNECTED_HAVE_INTERNET, connectionManager.connectionType)
        // Losing the network gives NOT_CONNECTED whatever capabilities came before.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(connectivity.activeNetwork!!) }
        assertEquals(ConnectionType.NOT_CONNECTED, connectionManager.connectionType)
    }
}
