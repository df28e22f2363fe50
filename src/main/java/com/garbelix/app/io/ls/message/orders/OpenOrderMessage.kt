/*
 * Builds the open order request for a new order from a NewOrder, matched with the open order
 * notification type. The payload sets symbol, order type and volume. It then fills either the
 * pullback fields or the regular price, stop and trailing fields, chosen by whether
 * pullbackTrailingStop is zero. In the pullback form, stop order types are rewritten to limit
 * types. Zero-valued BigDecimals are left unset, and expiration is added only when the user set
 * one.
 */
package com.garbelix.app.io.ls.message.orders

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.models.NewOrder

import java.math.BigDecimal

class OpenOrderMessage(
    private val newOrder: NewOrder,
) : BaseOrderMessage() {
    override val messageId: Int get() {
        return ATPlatformCommon.MessageTypeProto.OPEN_ORDER_REQUEST.number
    }

    override val notificationId: Int get() {
        return ATPlatformCommon.MessageTypeProto.OPEN_ORDER_NOTIFICATION.number
    }

    override val payload: String get() {
        val accountId = sharedPreferencesManager.getInt("account_id", 0)

        // The order type set here is the caller's own, and the pullback branch below may replace
        // it.
        val protoBuilder =
            ATPlatformMessages.OrderRequestProto.newBuilder().setAccountId(accountId)
                .setSymbol(newOrder.symbolId)
                .setType(newOrder.orderType)
                .setLots(newOrder.volume.toDouble())

        // A non-zero pullbackTrailingStop selects the pullback form. Here price comes from
        // pullbackTriggerPrice, not openPrice, and stop loss, take profit and the tier 2 and 3
        // trailing values are never sent. Example: trigger 1.25 and trailing stop 3 send price
        // 1.25 and pullbackTrailingStopTier1 3.0.
        if (newOrder.pullbackTrailingStop.compareTo(BigDecimal.ZERO) != 0) {
            if (newOrder.pullbackTriggerPrice.compareTo(BigDecimal.ZERO) != 0) {
                protoBuilder.price = newOrder.pullbackTriggerPrice.toDouble()
            }
            if (newOrder.pullbackTrailingStop.compareTo(BigDecimal.ZERO) != 0) {
                protoBuilder.pullbackTrailingStopTier1 = newOrder.pullbackTrailingStop.toDouble()
            }
            if (newOrder.trailingStopTier1Distance.compareTo(BigDecimal.ZERO) != 0) {
                protoBuilder.trailingStopTier1 = newOrder.trailingStopTier1Distance.toDouble()
            }

            // Stop types become limit types: BUY_STOP is sent as BUY_LIMIT and SELL_STOP as
            // SELL_LIMIT, while every other type keeps the value set above.
            if (newOrder.orderType == ATPlatformCommon.OrderTypeProto.BUY_STOP) {
                protoBuilder.type = ATPlatformCommon.OrderTypeProto.BUY_LIMIT
            } else if (newOrder.orderType == ATPlatformCommon.OrderTypeProto.SELL_STOP) {
                protoBuilder.type = ATPlatformCommon.OrderTypeProto.SELL_LIMIT
            }
        } else {
            // Regular form: each price, stop and trailing value is sent only when it compares
            // non-zero, so 0 or 0.00 means unset.
            if (newOrder.openPrice.compareTo(BigDecimal.ZERO) != 0) {
                protoBuilder.price = newOrder.openPrice.toDouble()
            }
            if (newOrder.stopLoss.compareTo(BigDecimal.ZERO) != 0) {
                protoBuilder.stopLoss = newOrder.stopLoss.toDouble()
            }
            if (newOrder.takeProfit.compareTo(BigDecimal.ZERO) != 0) {
                protoBuilder.takeProfit = newOrder.takeProfit.toDouble()
            }
            if (newOrder.trailingStopTier1Distance.compareTo(BigDecimal.ZERO) != 0) {
                protoBuilder.trailingStopTier1 = newOrder.trailingStopTier1Distance.toDouble()
            }
            if (newOrder.trailingStopTier2Distance.compareTo(BigDecimal.ZERO) != 0) {
                protoBuilder.trailingStopTier2 = newOrder.trailingStopTier2Distance.toDouble()
            }
            if (newOrder.trailingStopTier3Distance.compareTo(BigDecimal.ZERO) != 0) {
                protoBuilder.trailingStopTier3 = newOrder.trailingStopTier3Distance.toDouble()
            }
            if (newOrder.trailingStopTier2Price.compareTo(BigDecimal.ZERO) != 0) {
                protoBuilder.trailingStopTier2Threshold = newOrder.trailingStopTier2Price.toDouble()
            }
            if (newOrder.trailingStopTier3Price.compareTo(BigDecimal.ZERO) != 0) {
                protoBuilder.trailingStopTier3Threshold = newOrder.trailingStopTier3Price.toDouble()
            }
        }

        // Expiration applies to both forms and is copied only when hasSetExpiration is true.
        if (newOrder.hasSetExpiration) {
            protoBuilder.expiration = newOrder.expirationSetByUser
        }

        return getStringPayload(protoBuilder)
    }
}
