/*
 * Builds a request that creates a price alert on one symbol for the stored account. The payload
 * getter reads the account and adapter ids from shared preferences and fills a
 * PriceAlertRequestProto in the active state with a high or low threshold type. It adds an
 * expiration only when a date is given, then serializes the request through the base class.
 */
package com.garbelix.app.io.ls.message.price_alerts

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformPriceAlerts
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.ls.message.base.LightStreamerMessage
import org.joda.time.DateTime
import java.math.BigDecimal

class CreatePriceAlertMessage(
    private val symbolId: String,
    private val price: BigDecimal,
    private val isHigh: Boolean,
    private val dateOfExpiration: DateTime?
) : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.CREATE_PRICE_ALERT_FOR_ACCOUNT_REQUEST_VALUE
    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.CREATE_PRICE_ALERT_FOR_ACCOUNT_NOTIFICATION_VALUE

    override val payload: String get() {
        val accId = sharedPreferencesManager.getInt("account_id", 0)
        // When the key is missing, the EMPTY default is used. The !! throws a NullPointerException
        // only if getString returns null.
        val adapterId = sharedPreferencesManager.getString("TradingDataAdapter", String.EMPTY)

        val alertBuilder =
            ATPlatformPriceAlerts.PriceAlertRequestProto.newBuilder()
                .setAccountId(accId)
                .setPlatformId(adapterId!!)
                .setState(ATPlatformPriceAlerts.PriceAlertStateProto.ACTIVE_PRICE_ALERT_STATE)
                .setPriceAlertType(
                    if (isHigh) {
                        ATPlatformPriceAlerts.PriceAlertTypeProto.PRICE_HIGH_THRESHOLD_PRICE_ALERT_TYPE
                    } else {
                        ATPlatformPriceAlerts.PriceAlertTypeProto.PRICE_LOW_THRESHOLD_PRICE_ALERT_TYPE
                    }
                )
                .setSymbolId(symbolId)
                .setValue(price.toDouble())
        // With no expiration date the field keeps its proto default. Otherwise it gets the date's
        // epoch milliseconds from Joda.
        if (dateOfExpiration != null) {
            alertBuilder.expirationTimestamp = dateOfExpiration.millis
        }
        return getStringPayload(alertBuilder)
    }
}
