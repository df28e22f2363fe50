/*
 * Requests the closed portfolios of the account stored under "account_id", read each time the
 * payload is built and sent as 0 when missing; no other field is set.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetClosedPortfoliosForAccountMessage : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_CLOSED_PORTFOLIOS_FOR_ACCOUNT_REQUEST.number

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_CLOSED_PORTFOLIOS_FOR_ACCOUNT_NOTIFICATION.number

    override val payload: String
        get() {
            val accountId = sharedPreferencesManager.getInt("account_id", 0)
            val builder = ATPlatformMessages.GetClosedPortfoliosForAccountRequestProto
                .newBuilder()
                .setAccountId(accountId)
            return getStringPayload(builder)
        }
}
