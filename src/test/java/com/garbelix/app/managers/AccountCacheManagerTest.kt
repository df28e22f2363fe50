/*
 * Checks the application's AccountCacheManager. The login response cache is usable only under the
 * key it was saved with. The minute save writes the order manager's opened orders to the account
 * cache repository only when the manager's change flag is set, and clears that flag afterwards.
 * Both tests work on the one shared application instance, so the order lists are emptied at the
 * end.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformMessages.GetOpenedOrdersForAccountNotificationProto
import atplatform.idl.ATPlatformMessages.OrderProto
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.io.models.Order
import com.garbelix.app.io.web.WebResponse
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The cached login response and the minute save of what the managers changed. */
@RunWith(RobolectricTestRunner::class)
class AccountCacheManagerTest {
    /**
     * A getter, so every use reads the manager held by the current application.
     */
    private val cache get() = (RuntimeEnvironment.getApplication() as ActivTraderApplication).accountCacheManager

    @Test
    fun aLoginResponseIsUsableOnlyForTheKeyItWasCachedUnder() = runBlocking {
        // A null key is never usable, and nothing is cached yet.
        assertFalse(cache.canUseWebCache(null))
        assertFalse(cache.canUseWebCache("ann@example.com"))
        assertNull(cache.getWebCacheLoginResponse("ann@example.com"))
        // Saved under ann, so the response is usable for ann but not for bob until clearWebCaches
        // removes it.
        cache.saveWebCacheLoginResponse("ann@example.com", WebResponse.LoginResponse())
        assertTrue(cache.canUseWebCache("ann@example.com"))
        assertNotNull(cache.getWebCacheLoginResponse("ann@example.com"))
        assertFalse(cache.canUseWebCache("bob@example.com"))
        cache.clearWebCaches()
        assertFalse(cache.canUseWebCache("ann@example.com"))
    }

    @Test
    fun theMinuteSaveWritesTheOpenedOrdersOnlyWhenFlagged() = runBlocking {
        val orderManager = cache.orderManager
        val accountId = cache.accountManager.account.accountId
        orderManager.positionOrders.add(Order(OrderProto.newBuilder().setId(11).setSymbol("EURUSD").build()))
        orderManager.pendingOrders.add(Order(OrderProto.newBuilder().setId(12).setSymbol("GBPUSD").build()))
        // The orders were added but the flag is unset, so nothing is written and the repository
        // returns null.
        cache.saveAvailableUpdates()
        assertNull(cache.accountCacheRepository.getOpenedOrdersForAccountMessage(accountId))
        orderManager.hasChangesToSaveInCache = true
        // With the flag set, position and pending orders are stored together in one notification
        // proto, and the flag is reset.
        cache.saveAvailableUpdates()
        assertFalse(orderManager.hasChangesToSaveInCache)
        val saved = GetOpenedOrdersForAccountNotificationProto.parseFrom(cache.accountCacheRepository.getOpenedOrdersForAccountMessage(accountId))
        assertEquals(setOf(11L, 12L), saved.ordersList.map { it.id }.toSet())
        orderManager.positionOrders.clear()
        orderManager.pendingOrders.clear()
        // no orders left: stored as an empty answer, not kept from before
        orderManager.hasChangesToSaveInCache = true
        cache.saveAvailableUpdates()
        // A proto with no orders serializes to zero bytes, so the stored value is an empty array
        // rather than null.
        assertEquals(0, cache.accountCacheRepository.getOpenedOrdersForAccountMessage(accountId)?.size)
    }
}
