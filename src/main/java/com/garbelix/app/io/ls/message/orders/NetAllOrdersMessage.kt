/*
 * Builds a net orders request for one symbol on the stored account, and is replied to with the
 * close order notification type.
 */
package com.garbelix.app.io.ls.message.orders

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

class NetAllOrdersMessage(private val symbolId: String) : BaseOrderMessage() {

    override val messageId: Int get() {
        return ATPlatformCommon.MessageTypeProto.NET_ORDERS_REQUEST.number
    }

    override val notificationId: Int get() {
        return ATPlatformCommon.MessageTypeProto.CLOSE_ORDER_NOTIFICATION.number
    }

    override val payload: String get() {
        val accountId = sharedPreferencesManager.getInt("account_id", 0)

        // Only the account id and the symbol are set; no order id is set, unlike the other order
        // requests.
        val protoBuilder = ATPlatformMessages.OrderRequestProto.newBuilder().setAccountId(accountId)
            .setSymbol(symbolId)

        return getStringPayload(protoBuilder)
    }

}
