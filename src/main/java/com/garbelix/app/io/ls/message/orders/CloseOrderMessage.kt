/*
 * Builds a close order request that names the order and the lots to close, and is replied to with
 * the close order notification type.
 */
package com.garbelix.app.io.ls.message.orders

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

/**
 * Message used to close an order.
 */
class CloseOrderMessage(
    private val orderId: Long,
    private val lots: Double
) : BaseOrderMessage() {

    override val messageId: Int get() {
        return ATPlatformCommon.MessageTypeProto.CLOSE_ORDER_REQUEST.number
    }

    override val notificationId: Int get() {
        return ATPlatformCommon.MessageTypeProto.CLOSE_ORDER_NOTIFICATION.number
    }

    override val payload: String get() {
        val accountId = sharedPreferencesManager.getInt("account_id", 0)

        // Only the account id, the order id and the lots are set, and lots is sent exactly as the
        // caller passed it.
        val protoBuilder = ATPlatformMessages.OrderRequestProto.newBuilder().setAccountId(accountId)
            .setOrderId(orderId)
            .setLots(lots)

        return getStringPayload(protoBuilder)
    }

}
