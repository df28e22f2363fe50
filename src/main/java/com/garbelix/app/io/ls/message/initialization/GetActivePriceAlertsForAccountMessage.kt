/*
 * Requests one page of the account's active price alerts. skip and take are fixed at construction,
 * while the account id and the platform id under "TradingDataAdapter" are read from shared
 * preferences on each payload build. It sends the same request proto as
 * GetInactivePriceAlertsForAccountMessage; only the request and notification type numbers differ.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformPriceAlerts
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.ls.message.base.LightStreamerMessage

/**
 * take defaults to 10, so GetActivePriceAlertsForAccountMessage(20) sends skip 20 and take 10.
 */
class GetActivePriceAlertsForAccountMessage(private val skip: Int, private val take: Int = 10) :
    LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_ACTIVE_PRICE_ALERTS_FOR_ACCOUNT_REQUEST.number

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_ACTIVE_PRICE_ALERTS_FOR_ACCOUNT_NOTIFICATION.number

    override val payload: String
        get() {
            val accountId = sharedPreferencesManager.getInt("account_id", 0)
            // The !! throws a NullPointerException if getString returns null for this key.
            val platformId =
                sharedPreferencesManager.getString("TradingDataAdapter", String.EMPTY)!!
            val builder = ATPlatformPriceAlerts.GetPriceAlertsForAccountRequestProto
                .newBuilder()
                .setAccountId(accountId)
                .setPlatformId(platformId)
                .setSkip(skip)
                .setTake(take)
            return getStringPayload(builder)
        }
}
