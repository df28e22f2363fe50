/*
 * Builds the request for the open portfolio of the account whose id is stored in shared
 * preferences, so callers pass nothing to the constructor.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetOpenPortfolioForAccountMessage : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_OPEN_PORTFOLIO_FOR_ACCOUNT_REQUEST_VALUE

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_OPEN_PORTFOLIO_FOR_ACCOUNT_NOTIFICATION_VALUE

    override val payload: String
        get() {
            // The id is read on every access of payload, so the value stored at send time is used
            // rather than one taken at construction; 0 is passed as the fallback.
            val accountId = sharedPreferencesManager.getInt("account_id", 0)

            val payloadBuilder = ATPlatformMessages.GetOpenPortfolioForAccountRequestProto.newBuilder()
                .setAccountId(accountId)

            return super.getStringPayload(payloadBuilder)
        }

}
