/*
 * Gives each of the five ClientListener callbacks an empty default body, so a class or object
 * expression implementing it overrides only the callbacks it handles and the others do nothing.
 */
package com.garbelix.app.io.ls.listener

import com.lightstreamer.client.ClientListener
import com.lightstreamer.client.LightstreamerClient

/**
 * A lightweight stub implementation for [ClientListener].
 */
interface ClientListenerStub : ClientListener {
    override fun onListenEnd(client: LightstreamerClient) {}
    override fun onListenStart(client: LightstreamerClient) {}
    override fun onPropertyChange(property: String) {}
    override fun onServerError(errorCode: Int, errorMessage: String) {}
    override fun onStatusChange(status: String) {}
}
