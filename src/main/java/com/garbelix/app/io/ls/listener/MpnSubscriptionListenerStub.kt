/*
 * Gives nine MpnSubscriptionListener callbacks empty default bodies, so an implementer overrides
 * only the events it handles and the others do nothing.
 */
package com.garbelix.app.io.ls.listener

import com.lightstreamer.client.mpn.MpnSubscription
import com.lightstreamer.client.mpn.MpnSubscriptionListener

/**
 * A lightweight stub implementation for [MpnSubscriptionListener].
 */
interface MpnSubscriptionListenerStub : MpnSubscriptionListener {
    override fun onListenEnd(client: MpnSubscription) {}
    override fun onListenStart(client: MpnSubscription) {}
    override fun onPropertyChanged(propertyName: String) {}
    override fun onStatusChanged(status: String, timestamp: Long) {}
    override fun onSubscription() {}
    /**
     * Here the message is nullable, unlike in the device listener's failure callbacks, so an
     * override must handle null.
     */
    override fun onSubscriptionError(code: Int, message: String?) {}
    override fun onTriggered() {}
    override fun onUnsubscription() {}
    override fun onUnsubscriptionError(code: Int, message: String?) {}
}
