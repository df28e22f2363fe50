/*
 * Builds a request that closes one order by another, and reuses the close order notification type
 * for its reply.
 */
package com.garbelix.app.io.ls.message.orders

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

class CloseByOrderMessage(private val firstOrderId: Long, private val secondOrderId: Long) : BaseOrderMessage() {

    override val messageId: Int get() {
        return ATPlatformCommon.MessageTypeProto.CLOSE_HEDGED_ORDERS_REQUEST.number
    }

    override val notificationId: Int get() {
        return ATPlatformCommon.MessageTypeProto.CLOSE_ORDER_NOTIFICATION.number
    }

    override val payload: String get() {
        val accountId = sharedPreferencesManager.getInt("account_id", 0)

        // firstOrderId goes to orderId and secondOrderId to orderbyId, so swapping the constructor
        // arguments swaps these two fields.
        val protoBuilder = ATPlatformMessages.OrderRequestProto.newBuilder()
            .setAccountId(accountId)
            .setOrderId(firstOrderId)
            .setOrderbyId(secondOrderId)
        return getStringPayload(protoBuilder)
    }

}
