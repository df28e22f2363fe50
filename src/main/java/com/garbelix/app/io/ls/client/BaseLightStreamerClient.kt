/*
 * Base for a Lightstreamer connection that subclasses configure by supplying the key, server
 * address and adapter set. The client getter creates a single LightstreamerClient lazily. connect
 * fills in its connection details and a protocol header, registers this object as listener, and
 * opens the session. Status changes and server errors are passed on to the listener given to
 * connect, and the other ClientListener callbacks are ignored.
 */
package com.garbelix.app.io.ls.client

import com.lightstreamer.client.ClientListener
import com.lightstreamer.client.LightstreamerClient

abstract class BaseLightStreamerClient : ClientListener {

    inner class DoubleLockWrapper<T>(val value: T)

    private var lsDoubleLockWrapper: DoubleLockWrapper<LightstreamerClient>? = null
    /**
     * Set by connect, so until then status changes and server errors are not passed on.
     */
    private var externalClientListener: ClientListener? = null

    override fun onListenStart(lightstreamerClient: LightstreamerClient) {}

    override fun onListenEnd(lightstreamerClient: LightstreamerClient) {}

    override fun onPropertyChange(property: String) {}

    override fun onServerError(code: Int, message: String) {
        externalClientListener?.onServerError(code, message)
    }

    override fun onStatusChange(status: String) {
        externalClientListener?.onStatusChange(status)
        notifyNoActiveNetworkConnection()
    }

    private fun notifyNoActiveNetworkConnection() {
        val status = client.status
        when (status) {
            CONNECTED_HTTP_POLLING -> {}
            CONNECTED_HTTP_STREAMING -> {}
            CONNECTED_STREAM_SENSING -> {}
            CONNECTED_WS_POLLING -> {}
            CONNECTED_WS_STREAMING -> {}
            DISCONNECTED_WILL_RETRY -> {}
            else -> return
        }
    }

    protected abstract fun getKey(): String

    protected abstract fun getDataHost(): String

    protected abstract fun getDataAdapterSet(): String

    /**
     * A second call replaces the stored listener and reconfigures the same client instance rather
     * than creating a new one.
     */
    fun connect(clientListener: ClientListener) {
        this.externalClientListener = clientListener
        val client = this.client
        val ci = client.connectionDetails
        ci.user = getKey()
        ci.setPassword("")
        ci.serverAddress = getDataHost()
        ci.adapterSet = getDataAdapterSet()

        val headersMap = HashMap<String, String>()
        headersMap[HEADER_PROTOCOL_VERSION] = "3.22.4"
        client.connectionOptions.setHttpExtraHeaders(headersMap)
        // The extra header is sent only when a session is created, not with the later requests of
        // that session.
        client.connectionOptions.isHttpExtraHeadersOnSessionCreationOnly = true

        client.addListener(this)

        client.connect()
    }

    /**
     * Double-checked creation: the outer check avoids locking once the client exists, and the
     * inner check inside synchronized keeps two threads that both saw null from each building a
     * client.
     */
    protected val client: LightstreamerClient get() {
        if (lsDoubleLockWrapper == null) {
            synchronized(this) {
                if (lsDoubleLockWrapper == null) {
                    lsDoubleLockWrapper = DoubleLockWrapper(LightstreamerClient(null, null))
                }
            }
        }
        return lsDoubleLockWrapper!!.value
    }

    abstract fun disconnect()

    companion object {
        private const val DISCONNECTED_WILL_RETRY = "DISCONNECTED:WILL-RETRY"
        private const val CONNECTED_WS_STREAMING = "CONNECTED:WS-STREAMING"
        private const val CONNECTED_HTTP_STREAMING = "CONNECTED:HTTP-STREAMING"
        private const val CONNECTED_WS_POLLING = "CONNECTED:WS-POLLING"
        private const val CONNECTED_HTTP_POLLING = "CONNECTED:HTTP-POLLING"
        private const val CONNECTED_STREAM_SENSING = "CONNECTED:STREAM-SENSING"

        private const val HEADER_PROTOCOL_VERSION = "protocol-version"
    }
}
