/*
 * Builds the request for the opened orders of the stored account, taking the account id from
 * shared preferences instead of the constructor.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetOpenedOrdersForAccountMessage : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_OPENED_ORDERS_FOR_ACCOUNT_REQUEST_VALUE

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_OPENED_ORDERS_FOR_ACCOUNT_NOTIFICATION_VALUE

    override val payload: String
        get() {
            // The id is read on each access of payload, so a change to the stored id shows up in
            // the next request; 0 is passed as the fallback.
            val accountId = sharedPreferencesManager.getInt("account_id", 0)

            val payloadBuilder = ATPlatformMessages.GetOpenedOrdersForAccountRequestProto.newBuilder()
                .setAccountId(accountId)

            return super.getStringPayload(payloadBuilder)
        }

}
