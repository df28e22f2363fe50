// Stands in for the mobile push (MPN) calls of LightstreamerClient in the Lightstreamer Android
// client, which ls-javase-client lacks. Written as extensions in the calling package so its calls
// resolve unchanged. Registration and subscriptions succeed at once and are kept in memory per
// client; nothing is pushed.
package com.garbelix.app.io.ls.client

import com.lightstreamer.client.LightstreamerClient
import com.lightstreamer.client.mpn.MpnDeviceInterface
import com.lightstreamer.client.mpn.MpnSubscription
import com.lightstreamer.client.mpn.android.MpnDevice
import java.util.WeakHashMap

private val mpnSubscriptionsByClient = WeakHashMap<LightstreamerClient, MutableList<MpnSubscription>>()

fun LightstreamerClient.registerForMpn(device: MpnDeviceInterface) {
    (device as MpnDevice).register()
}

/** Nothing is ever triggered, so every filter but "TRIGGERED" gives all subscriptions. */
fun LightstreamerClient.getMpnSubscriptions(filter: String?): List<MpnSubscription> =
    if (filter == "TRIGGERED") emptyList()
    else synchronized(mpnSubscriptionsByClient) { mpnSubscriptionsByClient[this]?.toList() ?: emptyList() }

fun LightstreamerClient.subscribe(subscription: MpnSubscription, coalescing: Boolean) {
    synchronized(mpnSubscriptionsByClient) { mpnSubscriptionsByClient.getOrPut(this) { mutableListOf() }.add(subscription) }
    subscription.listeners.forEach { it.onSubscription() }
}

fun LightstreamerClient.unsubscribe(subscription: MpnSubscription) {
    // MpnSubscription.equals compares server ids, which stay null here, so the object itself is looked for.
    synchronized(mpnSubscriptionsByClient) { mpnSubscriptionsByClient[this]?.removeAll { it === subscription } }
    subscription.listeners.forEach { it.onUnsubscription() }
}
