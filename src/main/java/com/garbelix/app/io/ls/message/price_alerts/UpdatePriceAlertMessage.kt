/*
 * Builds a request that updates an existing price alert. It fills the same fields as the create
 * message, plus the alert id, and keeps the state ACTIVE. The symbol, threshold type and value are
 * set on every call, so each update resends all of them along with the optional expiration.
 */
package com.garbelix.app.io.ls.message.price_alerts

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformPriceAlerts
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import org.joda.time.DateTime
import java.math.BigDecimal

class UpdatePriceAlertMessage(
    private val priceAlertId: Long,
    private val symbolId: String,
    private val price: BigDecimal,
    private val isHigh: Boolean,
    private val dateOfExpiration: DateTime?
) : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.UPDATE_PRICE_ALERT_FOR_ACCOUNT_REQUEST_VALUE
    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.UPDATE_PRICE_ALERT_FOR_ACCOUNT_NOTIFICATION_VALUE

    override val payload: String get() {
        val accId = sharedPreferencesManager.getInt("account_id", 0)
        // As in the create message, a missing account falls back to 0 and a missing adapter to
        // EMPTY. The !! throws if getString returns null.
        val adapterId = sharedPreferencesManager.getString("TradingDataAdapter", String.EMPTY)

        val alertBuilder =
            ATPlatformPriceAlerts.PriceAlertRequestProto.newBuilder()
                .setAccountId(accId)
                .setPlatformId(adapterId!!)
                .setId(priceAlertId)
                .setState(ATPlatformPriceAlerts.PriceAlertStateProto.ACTIVE_PRICE_ALERT_STATE)
                .setPriceAlertType(if(isHigh) ATPlatformPriceAlerts.PriceAlertTypeProto.PRICE_HIGH_THRESHOLD_PRICE_ALERT_TYPE
                else ATPlatformPriceAlerts.PriceAlertTypeProto.PRICE_LOW_THRESHOLD_PRICE_ALERT_TYPE)
                .setSymbolId(symbolId)
                .setValue(price.toDouble())
        // The expiration is set only when a date is given, as Joda epoch milliseconds. A null date
        // leaves the proto field unset.
        if (dateOfExpiration != null) {
            alertBuilder.expirationTimestamp = dateOfExpiration.millis
        }
        return getStringPayload(alertBuilder)
    }
}
