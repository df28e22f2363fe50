package com.garbelix.app.ui.logged_in.dialogs.zenvia_trading_chat

import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import com.garbelix.app.ActivTraderApplication
import com.garbelix.app.di.entry_points.ZenviaTradingChatJSBridgeEntryPoints
import com.garbelix.app.io.models.NewOrder
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.OrderManager
import dagger.hilt.android.EntryPointAccessors
import org.json.JSONObject

/**
 * Registered as a JavaScript interface on the chat page; the page reads the trade it was opened
 * for. Its methods are called on a background thread, not the main thread.
 */
class ZenviaTradingChatJSBridge(private val newOrder: NewOrder) {

    /**
     * Resolved through a Hilt entry point on first use, because this object is not created by
     * injection.
     */
    val orderManager: OrderManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ZenviaTradingChatJSBridgeEntryPoints.ZenviaTradingChatJSBridgeEntryPoint::class.java).orderManager }
    val accountManager: AccountManager by lazy { EntryPointAccessors.fromApplication(ActivTraderApplication.instance.applicationContext, ZenviaTradingChatJSBridgeEntryPoints.ZenviaTradingChatJSBridgeEntryPoint::class.java).accountManager }

    /**
     * The trade as JSON. For an order that is still open its current lots is given, otherwise
     * the volume of the ticket.
     */
    @Keep //DO NOT use obfuscation: Javacript call
    @JavascriptInterface
    fun getTradeDetails(): String {
        val openOrder = if (newOrder.orderId != 0L) orderManager.get(newOrder.orderId) else null
        return JSONObject()
            .put("accountId", accountManager.account.platformId)
            .put("orderId", newOrder.orderId)
            .put("symbolId", newOrder.symbolId)
            .put("orderType", newOrder.orderType.name)
            .put("volume", (openOrder?.lots ?: newOrder.volume).toPlainString())
            .put("tradeScreen", newOrder.tradeScreen.name)
            .toString()
    }
}
