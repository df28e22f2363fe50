/*
 * Logs subscription lifecycle callbacks at debug level under the constructor's tag, while item
 * updates take a separate path. For an update, each non-null changed field value goes through
 * getInt, which masks each character to its low byte, and then toInt, which folds those bytes into
 * an Int with the first character least significant. Real-frequency changes are neither logged nor
 * handled.
 */
package com.garbelix.app.io.ls.listener

import android.util.Log
import com.lightstreamer.client.ItemUpdate
import com.lightstreamer.client.Subscription
import com.lightstreamer.client.SubscriptionListener

open class SimpleSubscriptionListener(private val tag: String) : SubscriptionListener {
    override fun onClearSnapshot(itemName: String?, itemPos: Int) {
        Log.d(tag, "SUBSCRIPTION_LISTENER  : onClearSnapshot($itemName, $itemPos)")
    }

    override fun onCommandSecondLevelItemLostUpdates(lostUpdates: Int, key: String) {
        Log.d(tag, "SUBSCRIPTION_LISTENER  : onCommandSecondLevelItemLostUpdates($lostUpdates, $key)")
    }

    override fun onCommandSecondLevelSubscriptionError(code: Int, message: String?, key: String) {
        Log.d(tag, "SUBSCRIPTION_LISTENER  : onCommandSecondLevelSubscriptionError($code, $message, $key)")
    }

    override fun onEndOfSnapshot(itemName: String?, itemPos: Int) {
        Log.d(tag, "SUBSCRIPTION_LISTENER  : onEndOfSnapshot($itemName, $itemPos)")
    }

    override fun onItemLostUpdates(itemName: String?, itemPos: Int, lostUpdates: Int) {
        Log.d(tag, "SUBSCRIPTION_LISTENER  : onItemLostUpdates($itemName, $itemPos, $lostUpdates)")
    }

    /**
     * Each changed field is decoded in turn; fields with a null value are skipped.
     */
    override fun onItemUpdate(itemUpdate: ItemUpdate) {
        val changedFields: Map<String, String> = itemUpdate.changedFields
        for (key in itemUpdate.changedFields.keys) {
            // The ?.let keeps null values away from getInt, whose !! would otherwise throw.
            changedFields[key]?.let { getInt(it) }
        }
    }

    override fun onListenEnd(subscription: Subscription) {
        Log.d(tag, "SUBSCRIPTION_LISTENER  : onListenEnd()")
    }

    override fun onListenStart(subscription: Subscription) {
        Log.d(tag, "SUBSCRIPTION_LISTENER  : onListenStart()")
    }

    override fun onRealMaxFrequency(frequency: String?) {

    }

    override fun onSubscription() {
        Log.d(tag, "SUBSCRIPTION_LISTENER  : onSubscription()")
    }

    override fun onSubscriptionError(code: Int, message: String?) {
        Log.d(tag, "SUBSCRIPTION_LISTENER  : onSubscriptionError($code, $message)")
    }

    override fun onUnsubscription() {
        Log.d(tag, "SUBSCRIPTION_LISTENER  : onUnsubscription()")
    }

    // Takes the low byte of each code point and reads them as a little-endian integer
    private fun getInt(field: String?): Int {
        // One slot per UTF-16 char; an empty string leaves the array empty, and toInt then returns
        // 0.
        val fieldBytes = IntArray(field!!.length)
        var i = 0
        val l = field.length
        while (i < l) {
            // codePointAt is called for each char index, so at a high surrogate it reads the whole
            // pair's code point and at the next index the low surrogate alone; the mask keeps
            // every slot within 0 to 255.
            fieldBytes[i] = 255 and Character.codePointAt(field, i)
            i++
        }
        return toInt(fieldBytes)
    }

    private fun toInt(byteArray: IntArray): Int {
        var result = 0
        var i = byteArray.size - 1
        while (i >= 0) {
            // Walking from the last element to the first makes element 0 the least significant:
            // "AB" gives [65, 66], then 66, then 66*256+65 = 16961. Past four elements, Int
            // overflow shifts the higher bytes out.
            result = result * 256 + byteArray[i]
            i--
        }
        return result
    }
}
