/*
 * Builds a cancel order request for one order id, paired with the cancel order notification type.
 */
package com.garbelix.app.io.ls.message.orders

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

class CancelOrderMessage(private val orderId: Long) : BaseOrderMessage() {

    override val messageId: Int get() {
        return ATPlatformCommon.MessageTypeProto.CANCEL_ORDER_REQUEST.number
    }

    override val notificationId: Int get() {
        return ATPlatformCommon.MessageTypeProto.CANCEL_ORDER_NOTIFICATION.number
    }

    override val payload: String get() {
        val accountId = sharedPreferencesManager.getInt("account_id", 0)

        // Only the account id, read with 0 as its fallback, and the order id are set.
        val protoBuilder = ATPlatformMessages.OrderRequestProto.newBuilder().setAccountId(accountId)
            .setOrderId(orderId)

        return getStringPayload(protoBuilder)
    }

}
