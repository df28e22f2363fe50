/*
 * Keeps a set of market symbols subscribed on the Lightstreamer client and writes the ask and bid
 * from each item update into the matching Symbol object. The connection key, host, adapter set and
 * per-subscription adapter name all come from shared preferences. The managers are resolved lazily
 * through a Hilt entry point. addSubscription, removeSubscription and removeSubscriptions lock on
 * subscribedSymbolsSet so the set stays in step with the client's subscriptions. A single listener
 * serves every subscription. It drops updates while an account switch is under way and updates
 * only symbols found in the set. disconnect unsubscribes everything and empties the set.
 */
package com.garbelix.app.io.ls.client

import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ManagersEntryPoints
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.ls.listener.SimpleSubscriptionListener
import com.garbelix.app.io.ls.subscriptions.SymbolSubscription
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.SharedPreferencesManager
import com.garbelix.app.managers.SymbolManager
import com.lightstreamer.client.ItemUpdate
import com.lightstreamer.client.SubscriptionListener
import dagger.hilt.android.EntryPointAccessors
import java.util.concurrent.ConcurrentSkipListSet

class MarketLightStreamerClient : BaseLightStreamerClient() {

    /**
     * This and the two managers below are looked up on first access from the application context,
     * so ActivTraderApplication.instance must already be set by then.
     */
    val sharedPreferencesManager: SharedPreferencesManager by lazy {
        val context = ActivTraderApplication.instance.applicationContext

        val entryPoint = EntryPointAccessors.fromApplication(
            context,
            ManagersEntryPoints.MarketLightStreamerClientEntryPoint::class.java
        )
        entryPoint.sharedPreferencesManager
    }

    val symbolManager: SymbolManager by lazy {
        val context = ActivTraderApplication.instance.applicationContext

        val entryPoint = EntryPointAccessors.fromApplication(
            context,
            ManagersEntryPoints.MarketLightStreamerClientEntryPoint::class.java
        )
        entryPoint.symbolManager
    }

    val accountManager: AccountManager by lazy {
        val context = ActivTraderApplication.instance.applicationContext

        val entryPoint = EntryPointAccessors.fromApplication(
            context,
            ManagersEntryPoints.MarketLightStreamerClientEntryPoint::class.java
        )
        entryPoint.accountManager
    }

    override fun getKey(): String {
        // A missing preference falls back to String.EMPTY, and the !! throws if getString still
        // returns null; the host and adapter set getters below follow the same rule.
        return sharedPreferencesManager.getString("Key", String.EMPTY)!!
    }

    override fun getDataHost(): String {
        return sharedPreferencesManager.getString("MarketDataHost", String.EMPTY)!!
    }

    override fun getDataAdapterSet(): String {
        return sharedPreferencesManager.getString("MarketDataAdapterSet", String.EMPTY)!!
    }

    // Orders symbols by id; symbols without an id always compare as greater
    private val symbolComparator = Comparator<Symbol> { o1, o2 ->
        if (o1.id.isNotNullAndEmpty() && o2.id.isNotNullAndEmpty()) {
            // The set below uses this comparator for contains, add and remove instead of equals,
            // so two distinct Symbol objects with the same non-empty id count as one element; for
            // example, ids "EURUSD" and "EURUSD" compare as 0.
            o1.id.compareTo(o2.id)
        } else {
            1
        }
    }

    override fun disconnect() {
        val lsClient = client
        val subscriptions = lsClient.subscriptions
        try {
            // Each subscription is unsubscribed in turn, and any exception ends the loop silently
            // so that the client disconnect and the set clear below still run.
            for (subscription in subscriptions) {
                lsClient.unsubscribe(subscription)
            }
        } catch (_: java.lang.Exception) {
        }

        lsClient.disconnect()
        // Emptying the set after disconnecting means a later addSubscription subscribes every
        // symbol again rather than treating it as present.
        subscribedSymbolsSet.clear()
    }

    private val subscribedSymbolsSet: MutableSet<Symbol> = ConcurrentSkipListSet(symbolComparator)

    fun addSubscription(symbol: Symbol?) {
        synchronized(subscribedSymbolsSet) {
            // A null symbol, or one whose id is already in the set, is ignored, so repeated calls
            // for the same id create only one Lightstreamer subscription.
            if (symbol != null && !subscribedSymbolsSet.contains(symbol)) {

                val old = subscribedSymbolsSet.firstOrNull { it.id == symbol.id && it !== symbol }
                if (old != null) subscribedSymbolsSet.remove(symbol)
                // The symbol joins the set before subscribe is called, so the listener's
                // membership check already passes for the first update.
                subscribedSymbolsSet.add(symbol)

                val subscription = SymbolSubscription(symbol.id).apply {
                    // The maximum update frequency is passed to the library as the string "2".
                    setRequestedMaxFrequency(2.toString())
                    addListener(marketSubscriptionListener)
                    dataAdapter = sharedPreferencesManager.getString(
                        "MarketDataAdapter",
                        String.EMPTY
                    )
                }
                // Subscribing runs inside the lock, so a concurrent removeSubscription for the
                // same symbol waits until the subscription is registered.
                client.subscribe(subscription)
            }
        }
    }
    fun removeSubscription(symbol: Symbol?) {
        synchronized(subscribedSymbolsSet) {
            if (symbol != null && subscribedSymbolsSet.contains(symbol)) {
                val lsClient = client
                try {
                    for (subscription in lsClient.subscriptions) {
                        // Every client subscription is cast to SymbolSubscription, and a failed
                        // cast lands in the empty catch. The set entry is still removed
                        // afterwards. Only the first subscription with a matching symbolId is
                        // detached and unsubscribed.
                        val symbolSubscription = subscription as SymbolSubscription
                        if (symbolSubscription.symbolId == symbol.id) {
                            symbolSubscription.removeListener(marketSubscriptionListener)
                            lsClient.unsubscribe(symbolSubscription)
                            break
                        }
                    }
                } catch (_: java.lang.Exception) {
                }
                // The symbol leaves the set even if unsubscribing threw, so isSubscribed reports
                // false from here on.
                subscribedSymbolsSet.remove(symbol)
            }
        }
    }

    fun removeSubscriptions() {
        synchronized(subscribedSymbolsSet) {
            try {
                // For each tracked symbol the client's subscriptions are scanned for the first one
                // with a matching id. An exception stops all remaining unsubscribes, but the clear
                // below still empties the set.
                for (symbol in subscribedSymbolsSet) {
                    val lsClient = client
                    for (subscription in lsClient.subscriptions) {
                        val symbolSubscription = subscription as SymbolSubscription
                        if (symbolSubscription.symbolId == symbol.id) {
                            symbolSubscription.removeListener(marketSubscriptionListener)
                            lsClient.unsubscribe(symbolSubscription)
                            break
                        }
                    }
                }
            } catch (_: java.lang.Exception) {
            }
            subscribedSymbolsSet.clear()
        }
    }

    fun isSubscribed(symbolId: String?): Boolean {
        synchronized(subscribedSymbolsSet) {
            // This is a linear scan comparing ids with ==, so it takes a bare id string rather
            // than a Symbol and needs no comparator.
            for (symbol in subscribedSymbolsSet) {
                if (symbol.id == symbolId) {
                    return true
                }
            }
        }
        return false
    }

    val allSubscriptions: Set<Symbol> get() {
        // Returns a new set copied from the current contents, so callers iterate a snapshot that
        // later adds and removes do not change.
        return subscribedSymbolsSet.toSet()
    }


    /**
     * One listener instance is shared by all subscriptions, which lets the remove methods detach
     * it by reference.
     */
    private val marketSubscriptionListener: SubscriptionListener =
        object : SimpleSubscriptionListener("MarketLightStreamerClient") {
            override fun onItemUpdate(itemUpdate: ItemUpdate) {
                super.onItemUpdate(itemUpdate)

                // Updates that arrive while the account manager reports a switch in progress are
                // discarded, not queued.
                if (accountManager.isSwitchingAccount) {
                    return
                }

                val symbolId = itemUpdate.getValue("symbolID")

                if (symbolId != null) {
                    val symbol = symbolManager.allSymbolsAsMap[symbolId]

                    // The symbol comes from the symbol manager's map, and only symbols still
                    // tracked in the set, matched by id, are updated.
                    if (symbol != null && subscribedSymbolsSet.contains(symbol)) {
                        // The !! throws if an update lacks a bid or ask field; each value is
                        // decoded by getInt.
                        val bid = getInt(itemUpdate.getValue("bid")!!)
                        val ask = getInt(itemUpdate.getValue("ask")!!)

                        symbol.setAskAndBid(ask, bid)
                    }
                }
            }

            // Each char carries one byte of the value, least significant byte first
            private fun getInt(field: String): Int {

                val byteArray = IntArray(field.length)

                for (index in field.indices) {
                    // Only the low 8 bits of each code point are kept, so every char contributes a
                    // value from 0 to 255.
                    byteArray[index] = Character.codePointAt(field, index) and 0xFF
                }

                return toInt(byteArray)
            }

            private fun toInt(byteArray: IntArray): Int {
                var value = 0
                // Walking from the last byte to the first puts byte 0 in the lowest position. For
                // example, [0x01, 0x02] gives 0x02, then (0x02 shl 8) + 0x01 = 513. With more than
                // four bytes, the later bytes shift out of the 32-bit Int and only the first four
                // remain.
                for (i in byteArray.indices.reversed()) {
                    value = (value shl 8) + byteArray[i]
                }
                return value
            }
        }

    companion object {
        private const val TAG = "MarketLightStreamerClient"
    }
}
