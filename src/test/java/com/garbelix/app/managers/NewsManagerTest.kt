package com.garbelix.app.managers

import atplatform.idl.ATPlatformNews
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.events.UpdatedNewsEvent
import com.garbelix.app.io.ls.events.GetNewsNotificationMessageEvent
import com.garbelix.app.io.rx_bus.NewsRxBus
import dagger.hilt.EntryPoints
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** News pages from the stream: newest publication date first, kept stories not replaced, lookup by exact id. */
@RunWith(RobolectricTestRunner::class)
class NewsManagerTest {
    private fun news(id: String, date: String, title: String = id) =
        ATPlatformNews.NewsMessageProto.newBuilder().setId(id).setTitle(title).setPublicationDate(date).build()

    private fun receive(vararg items: ATPlatformNews.NewsMessageProto) {
        val handled = CountDownLatch(1)
        val sub = NewsRxBus.listen(UpdatedNewsEvent::class.java).subscribe { handled.countDown() }
        NewsRxBus.post(GetNewsNotificationMessageEvent(ATPlatformNews.GetNewsNotificationProto.newBuilder().addAllNews(items.toList()).build()))
        assertTrue(handled.await(5, TimeUnit.SECONDS))
        sub.dispose()
    }

    @Test
    fun newsAreListedNewestFirstAndLookedUpByWholeId() {
        val app = RuntimeEnvironment.getApplication() as ActivTraderApplication
        val manager = EntryPoints.get(app, ManagersEntryPoints.AccountInitializeManagerEntryPoint::class.java).newsManager
        receive(news("123", "2026-01-01T10:00:00Z"), news("12", "2026-01-02T09:00:00Z"), news("9", "2026-01-01T12:00:00Z"))
        receive(news("9", "2026-01-01T12:00:00Z", title = "again"))  // a repeated page keeps the stored story

        assertEquals(listOf("12", "9", "123"), manager.getNewsAsList().map { it.id })
        assertEquals("9", manager.get("9")?.title)
        assertEquals("12", manager.get("12")?.id)  // "12" does not match "123"
        assertEquals(null, manager.get("1"))
    }
}
