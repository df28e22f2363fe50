/*
 * Builds the update order request for an existing order from a NewOrder, matched with the update
 * order notification type. The payload names the order by orderId only and always sends the volume
 * as lots. It then fills either the pullback fields or the regular price, stop and trailing
 * fields, never both. BigDecimal values go out as doubles, and a field that compares equal to zero
 * is left unset on the builder. Expiration is added last, and only when the user set one.
 */
package com.garbelix.app.io.ls.message.orders

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.models.NewOrder

import java.math.BigDecimal

class ModifyOrderMessage(private val newOrder: NewOrder) : BaseOrderMessage() {

    override val messageId: Int get() {
        return ATPlatformCommon.MessageTypeProto.UPDATE_ORDER_REQUEST.number
    }

    override val notificationId: Int get() {
        return ATPlatformCommon.MessageTypeProto.UPDATE_ORDER_NOTIFICATION.number
    }

    override val payload: String get() {
        val accountId = sharedPreferencesManager.getInt("account_id", 0)

        val protoBuilder = ATPlatformMessages.OrderRequestProto.newBuilder()
            .setAccountId(accountId)
            .setOrderId(newOrder.orderId)

        // Lots is sent on every update, even when volume is zero, unlike the fields below.
        protoBuilder.lots = newOrder.volume.toDouble()

        // A non-zero pullbackTrailingStop selects the pullback form. Example: pullbackTrailingStop
        // 5, pullbackTriggerPrice 1.2 and stopLoss 1.1 send price 1.2 and
        // pullbackTrailingStopTier1 5.0, and the stop loss is dropped. compareTo is used so that
        // 0.00 and 0 both count as zero, which equals would not do.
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
        } else {
            // Regular form: open price, stop loss, take profit, the three trailing distances and
            // the two trailing thresholds are each sent only when non-zero, so zero means leave
            // unset.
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

        // expirationSetByUser is copied as is, only when hasSetExpiration is true.
        if (newOrder.hasSetExpiration) {
            protoBuilder.expiration = newOrder.expirationSetByUser
        }

        return getStringPayload(protoBuilder)
    }

}
