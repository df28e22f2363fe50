/*
 * Gives each SubscriptionListener callback an empty default body, so a class or object expression
 * overrides only the ones it needs, such as onItemUpdate alone. Unlike SimpleSubscriptionListener,
 * it logs nothing and decodes no fields.
 */
package com.garbelix.app.io.ls.listener

import com.lightstreamer.client.ItemUpdate
import com.lightstreamer.client.Subscription
import com.lightstreamer.client.SubscriptionListener

/**
 * A lightweight stub implementation for [SubscriptionListener].
 */
interface SubscriptionListenerStub : SubscriptionListener {
    override fun onClearSnapshot(itemName: String?, itemPos: Int) {}
    override fun onCommandSecondLevelItemLostUpdates(lostUpdates: Int, key: String) {}
    override fun onCommandSecondLevelSubscriptionError(code: Int, message: String?, key: String) {}
    override fun onEndOfSnapshot(itemName: String?, itemPos: Int) {}
    override fun onItemLostUpdates(itemName: String?, itemPos: Int, lostUpdates: Int) {}
    /**
     * Updates are dropped unless an implementer overrides this.
     */
    override fun onItemUpdate(itemUpdate: ItemUpdate) {}
    override fun onListenEnd(subscription: Subscription) {}
    override fun onListenStart(subscription: Subscription) {}
    override fun onRealMaxFrequency(frequency: String?) {}
    override fun onSubscription() {}
    override fun onSubscriptionError(code: Int, message: String?) {}
    override fun onUnsubscription() {}
}
