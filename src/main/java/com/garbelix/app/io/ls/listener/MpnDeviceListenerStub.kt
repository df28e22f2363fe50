/*
 * Gives ten MpnDeviceListener callbacks empty default bodies, so an implementer overrides only the
 * registration, status or badge events it needs and the others are ignored.
 */
package com.garbelix.app.io.ls.listener

import com.lightstreamer.client.mpn.MpnDeviceInterface
import com.lightstreamer.client.mpn.MpnDeviceListener

/**
 * A lightweight stub implementation for [MpnDeviceListener].
 */
interface MpnDeviceListenerStub : MpnDeviceListener {
    override fun onListenEnd(device: MpnDeviceInterface) {}
    override fun onListenStart(device: MpnDeviceInterface) {}
    override fun onRegistered() {}
    /**
     * A registration failure's code and message are dropped unless an implementer overrides this.
     */
    override fun onRegistrationFailed(code: Int, message: String) {}
    override fun onResumed() {}
    override fun onStatusChanged(status: String, timestamp: Long) {}
    override fun onSubscriptionsUpdated() {}
    override fun onSuspended() {}
    override fun onBadgeReset() {}
    override fun onBadgeResetFailed(code: Int, message: String) {}
}
