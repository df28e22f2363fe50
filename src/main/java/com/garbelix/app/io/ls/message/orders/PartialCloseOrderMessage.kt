/*
 * Builds a partial close request that names an order and the volume to close, sent as lots.
 */
package com.garbelix.app.io.ls.message.orders

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

class PartialCloseOrderMessage(
    private val orderId: Long,
    private val volume: Double,
) : BaseOrderMessage() {
    override val messageId: Int get() {
        return ATPlatformCommon.MessageTypeProto.PARTIAL_CLOSE_ORDER_REQUEST.number
    }

    override val payload: String get() {
        val accountId = sharedPreferencesManager.getInt("account_id", 0)

        val protoBuilder =
            ATPlatformMessages.OrderRequestProto.newBuilder().setAccountId(accountId)
                .setOrderId(orderId)
                .setLots(volume)

        return getStringPayload(protoBuilder)
    }

    /**
     * Returns -1 rather than a MessageTypeProto number, unlike every other message here.
     */
    override val notificationId: Int get() {
        return -1
    }

}
