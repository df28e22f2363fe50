/*
 * Logs each ClientListener callback at debug level under the tag given at construction, echoing
 * any status, property, error code or message it receives. The fixed-width prefix lines these
 * entries up with the other logging listeners' output. The class is open, so a subclass can
 * override a callback and call super to keep the log line.
 */
package com.garbelix.app.io.ls.listener

import android.util.Log
import com.lightstreamer.client.ClientListener
import com.lightstreamer.client.LightstreamerClient

open class SimpleClientListener(private val tag: String) : ClientListener {
    override fun onListenEnd(lightstreamerClient: LightstreamerClient) {
        Log.d(tag, "CLIENT_LISTENER        : onListenEnd()")
    }

    override fun onListenStart(lightstreamerClient: LightstreamerClient) {
        Log.d(tag, "CLIENT_LISTENER        : onListenStart()")
    }

    override fun onServerError(code: Int, message: String) {
        Log.d(tag, "CLIENT_LISTENER        : onServerError($code, $message)")
    }

    override fun onStatusChange(status: String) {
        Log.d(tag, "CLIENT_LISTENER        : onStatusChange($status)")
    }

    override fun onPropertyChange(property: String) {
        Log.d(tag, "CLIENT_LISTENER        : onPropertyChange($property)")
    }
}
