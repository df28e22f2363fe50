/*
 * Keeps one shared Lightstreamer client for mobile push notifications (MPN). It builds the client
 * from settings in shared preferences and maps the client's status strings onto the local Status
 * enum, which is passed to one registered listener. Callers must run initClient before start and
 * stop, because both do nothing while no client exists. start connects and, once a Firebase
 * Messaging token arrives, registers an MPN device and settles a deferred that mpnDevice exposes
 * as a promise. Subscriptions and unsubscriptions are queued and sent one at a time, and each
 * server confirmation polls the next item.
 */
package com.garbelix.app.io.ls.client

import android.util.Log
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.ls.listener.ClientListenerStub
import com.garbelix.app.io.ls.listener.MpnSubscriptionListenerStub
import com.garbelix.app.managers.SharedPreferencesManager
import com.garbelix.app.utils.BuildUtils
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.lightstreamer.client.LightstreamerClient
import com.lightstreamer.client.mpn.MpnDeviceInterface
import com.lightstreamer.client.mpn.MpnDeviceListener
import com.lightstreamer.client.mpn.MpnSubscription
import com.lightstreamer.client.mpn.android.MpnDevice
import dagger.hilt.android.EntryPointAccessors
import java.util.HashMap
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.atomic.AtomicBoolean
import org.jdeferred.Deferred
import org.jdeferred.Promise
import org.jdeferred.impl.DeferredObject

class MPNLightStreamerClient private constructor() {

    /**
     * Resolved lazily through a Hilt entry point on first use, which happens when initClient reads
     * key, dataHost and dataAdapterSet.
     */
    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.MPNLightStreamerClientEntryPoint::class.java
        ).sharedPreferencesManager
    }

    companion object {
        var TAG: String = "MPNLightStreamerClient"

        @Volatile
        private var instance: MPNLightStreamerClient? = null
        /**
         * Returns the cached instance, creating it on the first call.
         */
        fun getInstance(): MPNLightStreamerClient {
            if (instance == null)
                instance = MPNLightStreamerClient()

            return instance as MPNLightStreamerClient
        }

    }

    /**
     * A new deferred is created each time start begins a connection, and it is resolved or
     * rejected from the token callback. mpnDevice dereferences it with !!, so it needs start to
     * have begun a connection first.
     */
    @Volatile
    private var deferredDevice: Deferred<MpnDeviceInterface, Any, Any>? = null
    @Volatile
    private var lightStreamerClient: LightstreamerClient? = null
    /**
     * Set from a successful start until stop or clearBrokenLSClient. Because start and stop use
     * compare-and-set on it, only the first of repeated starts connects and only a stop after a
     * start disconnects.
     */
    private var expectingConnected = AtomicBoolean(false)
    interface StatusChangeListener {
        fun onStatusChange(status: Status)
    }
    @Volatile
    private var statusListener: StatusChangeListener? = null

    /**
     * Every assignment goes through the private setter, which calls statusListener synchronously
     * on the assigning thread, including threads that run client callbacks.
     */
    @Volatile
    var status: Status = Status.DISCONNECTED
        private set(value) {
            field = value
            if (statusListener != null)
                statusListener!!.onStatusChange(field)
        }

    /**
     * Items wait here until subscribeIfQueueIsNotEmpty sends them. Only one is sent per call, and
     * the next one goes out from the onSubscription callback.
     */
    val mpnToSubscribeQueue: Queue<MpnSubscription> = LinkedList()
    val mpnToUnsubscribeQueue: Queue<MpnSubscription> = LinkedList()

    /**
     * Drops the client so the next initClient builds a new one. Any exception from disconnect is
     * swallowed, and expectingConnected is reset so a later start connects again. Nothing changes
     * when there is no client.
     */
    fun clearBrokenLSClient() {
        if (lightStreamerClient != null) {
            try {
                lightStreamerClient!!.disconnect()
            } catch (ignored: Exception) {
            }
            lightStreamerClient = null
            expectingConnected.set(false)
        }
    }

    /**
     * Does nothing if a client already exists, so changed preference values apply only after
     * clearBrokenLSClient has dropped the old client.
     */
    fun initClient() {
        if (lightStreamerClient == null) {

            lightStreamerClient = LightstreamerClient(null, null)
            // A fixed protocol-version header is attached, and the flag set below limits it to
            // session-creation requests.
            val headers: MutableMap<String, String> = HashMap()
            headers["protocol-version"] = "3.22.4"
            lightStreamerClient?.connectionOptions?.httpExtraHeaders = headers
            lightStreamerClient?.connectionOptions?.isHttpExtraHeadersOnSessionCreationOnly = true
            // User, server address and adapter set are read from preferences once, at build time,
            // through the private getters.
            lightStreamerClient?.connectionDetails?.user = key
            lightStreamerClient?.connectionDetails?.setPassword("")
            lightStreamerClient?.connectionDetails?.serverAddress = dataHost
            lightStreamerClient?.connectionDetails?.adapterSet = dataAdapterSet

            lightStreamerClient?.addListener(object : ClientListenerStub {
                override fun onListenEnd(client: LightstreamerClient) {
                    super.onListenEnd(client)
                }

                override fun onListenStart(client: LightstreamerClient) {
                    super.onListenStart(client)
                }

                override fun onPropertyChange(property: String) {
                    super.onPropertyChange(property)

                }

                override fun onServerError(code: Int, message: String) {
                    super.onServerError(code, message)
                }

                // Maps the client's status strings onto Status. For example,
                // "CONNECTED:STREAM-SENSING" still counts as CONNECTING, HTTP and WS transports
                // collapse into STREAMING or POLLING, and all three DISCONNECTED variants become
                // DISCONNECTED, including the retrying ones. Unknown strings are logged and leave
                // status unchanged.
                override fun onStatusChange(status: String) {
                    when (status) {
                        "CONNECTING" -> {
                            this@MPNLightStreamerClient.status = Status.CONNECTING
                        }
                        "CONNECTED:STREAM-SENSING" -> {
                            this@MPNLightStreamerClient.status = Status.CONNECTING
                        }
                        "CONNECTED:HTTP-STREAMING",
                        "CONNECTED:WS-STREAMING" -> {
                            this@MPNLightStreamerClient.status = Status.STREAMING
                        }
                        "CONNECTED:HTTP-POLLING",
                        "CONNECTED:WS-POLLING" -> {
                            this@MPNLightStreamerClient.status = Status.POLLING
                        }
                        "STALLED" -> {
                            this@MPNLightStreamerClient.status = Status.STALLED
                        }
                        "DISCONNECTED",
                        "DISCONNECTED:WILL-RETRY",
                        "DISCONNECTED:TRYING-RECOVERY" -> {
                            this@MPNLightStreamerClient.status = Status.DISCONNECTED
                        }
                        else -> {
                            Log.wtf(TAG, "Received unexpected connection status: $status")
                        }
                    }
                }
            })
        }
    }

    /**
     * Only appends sub to the tail of the queue; nothing is sent until subscribeIfQueueIsNotEmpty
     * runs.
     */
    fun addToSubscribeQueue(sub: MpnSubscription) {
        if (mpnToSubscribeQueue.isEmpty()) {
            mpnToSubscribeQueue.add(sub)
        } else {
            mpnToSubscribeQueue.add(sub)
        }
    }

    /**
     * Sends at most one queued subscription. Each later one is sent when the previous
     * onSubscription callback calls this method again. A failed subscription does not continue the
     * chain, so the remaining items stay queued until this is called again.
     */
    fun subscribeIfQueueIsNotEmpty() {
        if (!mpnToSubscribeQueue.isEmpty()) {
            val subscription = mpnToSubscribeQueue.poll()
            subscription?.let { subscribe(subscription) }
        }
    }

    /**
     * Only appends sub to the tail of the queue; nothing is sent until
     * unsubscribeIfQueueIsNotEmpty runs.
     */
    fun addToUnSubscribeQueue(sub: MpnSubscription) {
        if (mpnToUnsubscribeQueue.isEmpty()) {
            mpnToUnsubscribeQueue.add(sub)
        } else {
            mpnToUnsubscribeQueue.add(sub)
        }
    }

    /**
     * Sends at most one queued unsubscription. The next one is sent only from onUnsubscription, so
     * an error leaves the rest queued.
     */
    fun unsubscribeIfQueueIsNotEmpty() {
        if (!mpnToUnsubscribeQueue.isEmpty()) {
            val subscription = mpnToUnsubscribeQueue.poll()
            subscription?.let { unsubscribe(subscription) }
        }
    }

    /**
     * Attaches a new listener to sub and then sends it with the coalescing flag set to true. If
     * there is no client, the already polled item is dropped without being sent. Exceptions are
     * rethrown outside production builds and swallowed in production.
     */
    private fun subscribe(sub: MpnSubscription) {
        try {
            lightStreamerClient?.let {
                sub.addListener(object : MpnSubscriptionListenerStub {
                    override fun onListenEnd(subscription: MpnSubscription) {
                        super.onListenEnd(subscription)
                    }

                    override fun onListenStart(subscription: MpnSubscription) {
                        super.onListenStart(subscription)
                    }

                    override fun onPropertyChanged(property: String) {
                        super.onPropertyChanged(property)
                    }

                    override fun onSubscriptionError(code: Int, message: String?) {
                        Log.e("PUSHE-S", "onSubscriptionError: code - $code ||||| Unable to subscribe MPN. Cause: $message")
                    }

                    override fun onStatusChanged(status: String, timestamp: Long) {
                        super.onStatusChanged(status, timestamp)
                        Log.e("PUSHE-S", "onStatusChanged: $status")
                    }

                    // The chain advances only after the server confirms this subscription, which
                    // keeps at most one request in flight.
                    override fun onSubscription() {
                        super.onSubscription()
                        Log.e("PUSHE-S", "onSubscription")
                        subscribeIfQueueIsNotEmpty()
                    }

                    override fun onUnsubscriptionError(code: Int, message: String?) {
                        super.onUnsubscriptionError(code, message)
                        Log.e("PUSHE-S", "onUnsubscriptionError: code - $code ||||| Unable to unsubscribe MPN: $message")
                    }

                    override fun onTriggered() {
                        super.onTriggered()
                        Log.e("PUSHE-S", "onTriggered")
                    }

                    override fun onUnsubscription() {
                        super.onUnsubscription()
                        Log.e("PUSHE-S", "onUnsubscription")
                    }
                })
                it.subscribe(sub, true)
                Log.e("PUSHE-S", "subscribe: ${sub.items[0]}")
            }
        } catch (e: Exception) {
            if (!BuildUtils.isProd()) {
                throw e
            }
        }
    }

    /**
     * Uses the same listener shape as subscribe, but here the queue advances on onUnsubscription.
     * The log after the try block runs even when a production build has swallowed an exception.
     */
    private fun unsubscribe(sub: MpnSubscription) {
        lightStreamerClient?.let {
            try {
                sub.addListener(object : MpnSubscriptionListenerStub {
                    override fun onListenEnd(subscription: MpnSubscription) {
                        super.onListenEnd(subscription)
                    }

                    override fun onListenStart(subscription: MpnSubscription) {
                        super.onListenStart(subscription)
                    }

                    override fun onPropertyChanged(property: String) {
                        super.onPropertyChanged(property)
                    }

                    override fun onSubscriptionError(code: Int, message: String?) {
                        Log.e("PUSHE-S", "onSubscriptionError: code - $code ||||| Unable to subscribe MPN. Cause: $message")
                    }

                    override fun onStatusChanged(status: String, timestamp: Long) {
                        super.onStatusChanged(status, timestamp)
                        Log.e("PUSHE-S", "onStatusChanged: $status")
                    }

                    override fun onSubscription() {
                        super.onSubscription()
                        Log.e("PUSHE-S", "onSubscription")
                    }

                    override fun onUnsubscriptionError(code: Int, message: String?) {
                        super.onUnsubscriptionError(code, message)
                        Log.e("PUSHE-S", "onUnsubscriptionError: code - $code ||||| Unable to unsubscribe MPN: $message")
                    }

                    override fun onTriggered() {
                        super.onTriggered()
                        Log.e("PUSHE-S", "onTriggered")
                    }

                    override fun onUnsubscription() {
                        super.onUnsubscription()
                        Log.e("PUSHE-S", "onUnsubscription")
                        // Advances the unsubscribe queue only after a confirmed unsubscription.
                        unsubscribeIfQueueIsNotEmpty()
                    }
                })
                it.unsubscribe(sub)
            } catch (e: Exception) {
                if (!BuildUtils.isProd()) {
                    throw e
                }
            }
            Log.e("PUSHE-S", "unsubscribe: ${sub.items[0]}")
        }
    }

    /**
     * Asks the client for MPN subscriptions using the "ALL" filter. It returns null when there is
     * no client or when the client throws IllegalStateException, so callers must treat null as
     * unknown.
     */
    val mpnSubscriptions: List<MpnSubscription>? get() {
        return try {
            lightStreamerClient?.getMpnSubscriptions("ALL")
        } catch (e: java.lang.IllegalStateException) {
            null
        }
    }

    fun setListener(listener: StatusChangeListener?) {
        statusListener = listener
    }

    /**
     * Returns the promise of the current deferred. A promise taken before a later start stays tied
     * to the earlier deferred.
     */
    val mpnDevice: Promise<MpnDeviceInterface, Any, Any>
        get() = deferredDevice!!.promise()


    /**
     * Connects only on the false-to-true change of expectingConnected, so repeated starts without
     * a stop just call onResumed on the listener. Nothing happens while initClient has not built a
     * client. deferredDevice is replaced only when a connection is started.
     */
    @Synchronized
    fun start(listener: MpnDeviceListener) {
        lightStreamerClient?.let {
            Log.d(TAG, "Connecting to server...")
            if (expectingConnected.compareAndSet(false,true)) {
                // Each new connection gets its own deferred, which this connection's token request
                // later settles.
                deferredDevice = DeferredObject()
                // Status is set before connect is called, so the listener sees CONNECTING before
                // the client reports any status of its own.
                status = Status.CONNECTING
                it.connect()
                Log.i(TAG, "Creating MPN device")
                // The token arrives asynchronously. The callback registers the device on the
                // client captured in it, and only after that resolves the deferred.
                FirebaseMessaging.getInstance().token.addOnCompleteListener { task: Task<String> ->
                    try {
                        if (task.isSuccessful) {
                            val device = MpnDevice(ActivTraderApplication.instance, task.result)
                            device.addListener(listener)
                            it.registerForMpn(device)
                            deferredDevice!!.resolve(device)
                        } else {
                            Log.e(TAG, "Can't obtain a token", task.exception)
                            deferredDevice!!.reject(task.exception)
                        }
                    } catch (e: IllegalStateException) {
                    }
                }
            } else {
                // The client is already expected to be connected, so no new device or token
                // request is made.
                listener.onResumed()
            }
        }
    }

    @Synchronized
    fun stop() {
        lightStreamerClient?.let {
            Log.d(TAG, "Disconnecting from server...")
            // Status becomes DISCONNECTED before disconnect runs, so the listener sees it at once.
            // deferredDevice is kept, so mpnDevice still returns the last promise.
            if (expectingConnected.compareAndSet(true, false)) {
                status = Status.DISCONNECTED
                it.disconnect()
            }
        }
    }

    /**
     * Synchronized like start and stop, but client callbacks also change status without taking
     * this lock.
     */
    @Synchronized
    fun isDisconnected(): Boolean {
        return status == Status.DISCONNECTED
    }

    /**
     * Reads the "Key" preference, passing String.EMPTY as the default; the !! throws if the
     * manager still returns null.
     */
    private val key: String
        get() {
            val key: String = sharedPreferencesManager.getString("Key", String.EMPTY)!!
            return key
        }
    private val dataHost: String
        get() {
            val host: String =
                sharedPreferencesManager.getString("TradingDataHost", String.EMPTY)!!
            return host
        }
    private val dataAdapterSet: String
        get() {
            return sharedPreferencesManager.getString("TradingDataAdapterSet", String.EMPTY)!!
        }
    /**
     * Public, and read from preferences on every access, like the private getters above.
     */
    val dataAdapter: String
        get() {
            return sharedPreferencesManager.getString("TradingDataAdapter", String.EMPTY)!!
        }


    /**
     * Local connection states passed to StatusChangeListener. They are set by start and stop and
     * by the status mapping in initClient.
     */
    enum class Status {
        STALLED, STREAMING, POLLING, DISCONNECTED, CONNECTING, WAITING
    }

}
