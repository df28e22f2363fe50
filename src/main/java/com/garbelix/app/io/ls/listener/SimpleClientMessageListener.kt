/*
 * Logs each ClientMessageListener outcome (abort, deny, discard, error or processed) at debug
 * level under the constructor's tag, echoing the key or sequence and any code or message. It does
 * nothing else, and because it is open it can serve as a base for listeners that react to these
 * outcomes.
 */
package com.garbelix.app.io.ls.listener

import android.util.Log
import com.lightstreamer.client.ClientMessageListener

open class SimpleClientMessageListener(private val tag: String) : ClientMessageListener {
    override fun onAbort(key: String, started: Boolean) {
        Log.d(tag, "CLIENT_MESSAGE_LISTENER: onAbort($key, $started)")
    }

    override fun onDeny(key: String, code: Int, message: String) {
        Log.d(tag, "CLIENT_MESSAGE_LISTENER: onDeny($key, $code, $message)")
    }

    override fun onDiscarded(sequence: String) {
        Log.d(tag, "CLIENT_MESSAGE_LISTENER: onDiscarded($sequence)")
    }

    override fun onError(sequence: String) {
        Log.d(tag, "CLIENT_MESSAGE_LISTENER: onError($sequence)")
    }

    override fun onProcessed(sequence: String) {
        Log.d(tag, "CLIENT_MESSAGE_LISTENER: onProcessed($sequence)")
    }
}
