/*
 * Produces request ids by hashing a stored string joined with a process-wide counter. The counter
 * lives in the companion object, so all instances share it, it starts at 0 and each generate call
 * consumes one value.
 */
package com.garbelix.app.io.ls.message.base

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.LightStreamerMessagesEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.managers.SharedPreferencesManager
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.atomic.AtomicInteger

class LightStreamerMessageId {

    companion object {
        private val atomicInteger = AtomicInteger()
    }

    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        val appContext = ActivTraderApplication.instance.applicationContext
        val hiltEntryPoint = EntryPointAccessors.fromApplication(
            appContext,
            LightStreamerMessagesEntryPoints.LightStreamerMessageIdEntryPoint::class.java
        )
        hiltEntryPoint.sharedPreferencesManager
    }

    /**
     * The "Key" value is read on each call. For a stored value "abc" and a counter reading 7, the
     * result is "abc7".hashCode() and the counter then reads 8; getAndIncrement keeps concurrent
     * callers from getting the same counter value.
     */
    fun generate(): Int {
        return (sharedPreferencesManager.getString(
            "Key", String.EMPTY
        ) + atomicInteger.getAndIncrement()).hashCode()
    }
}
