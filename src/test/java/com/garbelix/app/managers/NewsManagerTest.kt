/*
 * Fills the news manager's map directly and checks its ordering and its lookup by story id. Keys
 * are built as id, underscore, publication date. The map's own iteration and getNewsAsList both
 * return the newest story first. get matches the whole id, ignoring case.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformNews.NewsMessageProto
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import dagger.hilt.EntryPoints
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** News held by publication date, newest first, and found by story id. */
@RunWith(RobolectricTestRunner::class)
class NewsManagerTest {
    private val newsManager by lazy {
        EntryPoints.get(RuntimeEnvironment.getApplication() as ActivTraderApplication, ManagersEntryPoints.AccountCacheManagerEntryPoint::class.java).newsManager
    }

    private fun put(id: String, date: String) {
        // Joining id and date with "_" means an id that itself contains "_", such as "a_b", gives
        // a key with two underscores.
        newsManager.newsAsMap[id + "_" + date] = NewsMessageProto.newBuilder().setId(id).setTitle("t$id").setPublicationDate(date).build()
    }

    @Test
    fun newsAreOrderedNewestFirstAndFoundByTheirWholeId() {
        newsManager.newsAsMap.clear()
        put("123", "2024-03-01T10:00:00Z")
        put("12", "2024-01-15T08:30:00Z")
        put("a_b", "2024-05-20T00:00:00Z")
        // The stories were inserted out of order, and the map's own iteration order already runs
        // from newest date to oldest.
        assertEquals(listOf("a_b", "123", "12"), newsManager.newsAsMap.values.map { it.id })
        assertEquals(listOf("a_b", "123", "12"), newsManager.getNewsAsList().map { it.id })
        // a story of the same second as another is kept beside it
        put("124", "2024-03-01T10:00:00Z")
        // "124" shares its date with "123", yet both are kept: a key holding the same instant as
        // another does not replace it.
        assertEquals(listOf("a_b", "124", "123", "12"), newsManager.newsAsMap.values.map { it.id })
        assertEquals(listOf("a_b", "124", "123", "12"), newsManager.getNewsAsList().map { it.id })
        // "12" is not a prefix match for "123"
        assertEquals("t12", newsManager.get("12")?.title)
        // "A_B" finds "a_b", so the lookup ignores case, and the underscore inside the id does not
        // break it.
        assertEquals("ta_b", newsManager.get("A_B")?.title)
        // "1" begins "12", "123" and "124", yet it finds nothing.
        assertNull(newsManager.get("1"))
    }
}
