/*
 * Builds the margin requirement check request for a pending NewOrder, and pairs it with the margin
 * requirement check notification type. The payload getter reads the stored account id and copies
 * the symbol, volume and open price as doubles. It then reduces the order type to a plain BUY or
 * SELL side and passes the builder to getStringPayload.
 */
package com.garbelix.app.io.ls.message.margin

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.io.ls.message.orders.BaseOrderMessage
import com.garbelix.app.io.models.NewOrder

class MarginRequirementCheckMessage(
    private val newOrder: NewOrder,
) : BaseOrderMessage() {
    override val messageId: Int get() {
        return ATPlatformCommon.MessageTypeProto.MARGIN_REQUIREMENT_CHECK_REQUEST.number
    }

    override val notificationId: Int get() {
        return ATPlatformCommon.MessageTypeProto.MARGIN_REQUIREMENT_CHECK_NOTIFICATION.number
    }

    override val payload: String get() {
        val accountId = sharedPreferencesManager.getInt("account_id", 0)

        val protoBuilder = ATPlatformMessages.MarginRequirementCheckRequestProto.newBuilder()
            .setAccountId(accountId)
            .setSymbol(newOrder.symbolId)
            .setLots(newOrder.volume.toDouble())
            .setPrice(newOrder.openPrice.toDouble())
            .setIsClose(newOrder.isExistingOrder && newOrder.tradeScreen == TradeScreen.CLOSE_POSITION)

        // Pending types collapse to their side: BUY, BUY_LIMIT and BUY_STOP send BUY, and every
        // other type, such as SELL_STOP, sends SELL.
        if (newOrder.orderType == ATPlatformCommon.OrderTypeProto.BUY ||
            newOrder.orderType == ATPlatformCommon.OrderTypeProto.BUY_LIMIT ||
            newOrder.orderType == ATPlatformCommon.OrderTypeProto.BUY_STOP
        ) {
            protoBuilder.type = ATPlatformCommon.OrderTypeProto.BUY
        } else {
            protoBuilder.type = ATPlatformCommon.OrderTypeProto.SELL
        }

        return getStringPayload(protoBuilder)
    }

}
