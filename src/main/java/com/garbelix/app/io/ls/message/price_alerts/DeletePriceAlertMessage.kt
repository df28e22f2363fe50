/*
 * Builds a request that deletes one price alert. It is a PriceAlertRequestProto with the alert id,
 * the stored account and adapter ids and the DELETED state, serialized through the base class. No
 * symbol, type, value or expiration is set here.
 */
package com.garbelix.app.io.ls.message.price_alerts

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformPriceAlerts
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class DeletePriceAlertMessage(private val priceAlertId: Long) : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.DELETE_PRICE_ALERT_FOR_ACCOUNT_REQUEST_VALUE
    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.DELETE_PRICE_ALERT_FOR_ACCOUNT_NOTIFICATION_VALUE

    override val payload: String get() {
        val accId = sharedPreferencesManager.getInt("account_id", 0)
        // Missing keys fall back to 0 for the account and EMPTY for the adapter. The !! below
        // throws only if getString returns null.
        val adapterId = sharedPreferencesManager.getString("TradingDataAdapter", String.EMPTY)

        val alertBuilder =
            ATPlatformPriceAlerts.PriceAlertRequestProto.newBuilder()
                .setAccountId(accId)
                .setPlatformId(adapterId!!)
                .setId(priceAlertId)
                .setState(ATPlatformPriceAlerts.PriceAlertStateProto.DELETED_PRICE_ALERT_STATE)
        return getStringPayload(alertBuilder)
    }
}
