/*
 * Checks that three reports handed to LogManager back to back all reach the logger of the
 * LiveJourney web API. Progress is counted from the SendToLoggerWebResponse events on WebRxBus,
 * and the test waits until their total reaches 3.
 */
package com.garbelix.app.managers

import com.garbelix.app.LiveApp
import com.garbelix.app.LiveJourney
import com.garbelix.app.constants.LoggerMessageType
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.rx_bus.WebRxBus
import com.garbelix.app.io.web.events.SendToLoggerWebResponse
import dagger.hilt.EntryPoints
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.atomic.AtomicInteger

/** Reports queued together, while the logger's token is fetched, each reach the web API's logger. */
@RunWith(RobolectricTestRunner::class)
class LogManagerTest : LiveJourney() {

    @Test
    fun threeReportsQueuedTogetherAllReachTheLogger() {
        val saved = AtomicInteger()
        val answers = WebRxBus.listen(SendToLoggerWebResponse::class.java)
            .subscribe { it.body?.message?.substringBefore(' ')?.toIntOrNull()?.let(saved::addAndGet) }
        val logManager = EntryPoints.get(LiveApp.app, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).logManager
        // Sent without waiting between them.
        listOf("first", "second", "third").forEach { logManager.sendToLogger(LoggerMessageType.ERROR, "Test", "$it report") }
        // The waitUntil result is asserted, so a timeout fails with the count reached.
        val all = LiveApp.waitUntil { saved.get() >= 3 }
        assertTrue("3 reports saved, got ${saved.get()}", all)
        answers.dispose()
    }
}
