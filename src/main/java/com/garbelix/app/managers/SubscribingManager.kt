/*
 * Keeps streaming subscriptions in line with the symbols the app uses. Its dependencies are
 * fetched lazily from Hilt entry points on first access. refreshSubscriptions drops stale symbol
 * subscriptions, then subscribes each used symbol found in the symbol map, then has open position
 * and pending orders subscribe. unsubscribeAll and subscribeForNewModifyCloseOrder handle teardown
 * and single-order setup.
 */
package com.garbelix.app.managers

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.models.Order
import com.garbelix.app.io.models.Symbol

import dagger.hilt.android.EntryPointAccessors

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The SubscribingManager is used for subscribe management.
 */
class SubscribingManager : BaseManager() {
    /**
     * Resolved on first use, so the application instance must already exist by then.
     */
    val lightStreamerManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.SubscribingManagerEntryPoint::class.java,
        ).lightStreamerManager
    }

    val symbolManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.SubscribingManagerEntryPoint::class.java,
        ).symbolManager
    }

    val orderManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.SubscribingManagerEntryPoint::class.java,
        ).orderManager
    }

    val accountManager by lazy {
        EntryPointAccessors.fromApplication(
            ActivTraderApplication.instance.applicationContext,
            ManagersEntryPoints.SubscribingManagerEntryPoint::class.java,
        ).accountManager
    }

    /**
     * Starts the work on the application scope with IO and returns at once, so callers do not wait
     * for the subscriptions to finish.
     */
    suspend fun refreshSubscriptions() {
        ActivTraderApplication.instance.scope.launch(Dispatchers.IO) {
            val allSymbolIds = symbolManager.getAllUsedSymbolIds()
            // Only subscribed symbols whose id is no longer used are unsubscribed, and those still
            // in use stay subscribed.
            val subscribedSymbols = lightStreamerManager.getAllSubscribedSymbols().filter { allSymbolIds.contains(it.id).not() }
            subscribedSymbols.forEach {
                lightStreamerManager.unsubscribe(it)
            }

            allSymbolIds.forEach { symbolId ->
                symbolManager.allSymbolsAsMap[symbolId]?.let {
                    lightStreamerManager.subscribe(it)
                }
            }

            (orderManager.positionOrders + orderManager.pendingOrders).forEach {
                it.subscribe()
            }
        }
    }

    suspend fun unsubscribeAll() {
        lightStreamerManager.unSubscribeAll()
    }

    /**
     * A null symbol does nothing; otherwise the symbol and every exchange symbol of an Order built
     * from it are subscribed.
     */
    fun subscribeForNewModifyCloseOrder(symbol: Symbol?) {
        symbol?.let {
            lightStreamerManager.subscribe(symbol = it)

            Order(symbol).exchangeSymbols.forEach {
                lightStreamerManager.subscribe(symbol = it)
            }
        }
    }
}
