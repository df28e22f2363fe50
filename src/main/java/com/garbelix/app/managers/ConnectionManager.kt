package com.garbelix.app.managers

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.R
import com.garbelix.app.io.events.ChangedNetworkConnectionStatusEvent
import com.garbelix.app.io.rx_bus.NetworkRxBus
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.utils.ResourcesProvider

import com.google.android.material.snackbar.Snackbar

/**
 * Follows the default network of the device. Every change of the connection type is posted on
 * NetworkRxBus as a ChangedNetworkConnectionStatusEvent.
 */
class ConnectionManager : BaseManager() {

    enum class ConnectionType {
        NOT_CONNECTED,
        CONNECTED_NO_INTERNET,
        CONNECTED_HAVE_INTERNET_SLOW,
        CONNECTED_HAVE_INTERNET
    }

    var connectionType = ConnectionType.NOT_CONNECTED
        private set

    private var internetConnected = false

    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    private val connectivityManager: ConnectivityManager
        get() = ActivTraderApplication.instance.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    /**
     * Reads the current state and, on the first call, starts following the default network.
     */
    fun checkInternet() {
        updateConnectionType(connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork))
        if (networkCallback == null) {
            networkCallback = object : ConnectivityManager.NetworkCallback() {
                override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
                    updateConnectionType(networkCapabilities)
                }

                override fun onLost(network: Network) {
                    updateConnectionType(null)
                }
            }
            connectivityManager.registerDefaultNetworkCallback(networkCallback!!)
        }
    }

    // A validated network below 150 kbps downstream (2G speeds) counts as slow.
    private fun updateConnectionType(networkCapabilities: NetworkCapabilities?) {
        val newConnectionType = when {
            networkCapabilities == null -> ConnectionType.NOT_CONNECTED
            !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) -> ConnectionType.CONNECTED_NO_INTERNET
            networkCapabilities.linkDownstreamBandwidthKbps in 1 until 150 -> ConnectionType.CONNECTED_HAVE_INTERNET_SLOW
            else -> ConnectionType.CONNECTED_HAVE_INTERNET
        }
        if (newConnectionType != connectionType) {
            connectionType = newConnectionType
            NetworkRxBus.post(ChangedNetworkConnectionStatusEvent(newConnectionType))
        }
    }

    /**
     * A slow connection still counts as having internet.
     */
    fun haveInternet(): Boolean =
        connectionType == ConnectionType.CONNECTED_HAVE_INTERNET || connectionType == ConnectionType.CONNECTED_HAVE_INTERNET_SLOW

    fun wasInternetConnected(): Boolean = internetConnected

    fun setWasInternetConnected(wasInternetConnected: Boolean) {
        internetConnected = wasInternetConnected
    }

    /**
     * Returns whether there is internet. Without it, the no-connection message is shown as a
     * snackbar on the current screen or as a stacked notification, unless showNoInternetMessage is
     * false.
     */
    fun handleInternetConnectionState(showNoInternetMessage: Boolean = true, isPopupWithSnackbar: Boolean = false): Boolean {
        val haveInternet = haveInternet()
        if (!haveInternet && isPopupWithSnackbar) {
            val activity = getCurrentActivity()
            activity?.runOnUiThread {
                Snackbar.make(activity.findViewById(android.R.id.content), ResourcesProvider.getString(R.string.text_no_connection), Snackbar.LENGTH_LONG).show()
            }
        } else if (!haveInternet && showNoInternetMessage) {
            StackedNotification.create()
                .setContentType(StackedNotification.ContentType.ERROR)
                .setText(ResourcesProvider.getString(R.string.text_no_connection))
                .showOnUiThread()
        }
        return haveInternet
    }
}
