package com.garbelix.app.io.ls.message.orders

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

/**
 * Nets all orders on one symbol for the account; only the account id and symbolId are sent, with
 * no order id or volume.
 */
class NetAllOrdersMessage(private val symbolId: String) : BaseOrderMessage() {

    override fun getMessageId(): Int {
        return ATPlatformCommon.MessageTypeProto.NET_ORDERS_REQUEST.number
    }

    override fun getNotificationId(): Int {
        return ATPlatformCommon.MessageTypeProto.CLOSE_ORDER_NOTIFICATION.number
    }

    override fun getPayload(): String {
        val accountId = sharedPreferencesManager.getInt("account_id", 0)

        val protoBuilder = ATPlatformMessages.OrderRequestProto.newBuilder().setAccountId(accountId)
            .setSymbol(symbolId)

        return getStringPayload(protoBuilder)
    }

}
