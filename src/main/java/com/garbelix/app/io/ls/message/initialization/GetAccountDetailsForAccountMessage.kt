/*
 * Requests the details of the account whose id is stored under "account_id", read from shared
 * preferences each time the payload is built; the reply is expected under the matching
 * notification type.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetAccountDetailsForAccountMessage : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_ACCOUNT_DETAILS_FOR_ACCOUNT_REQUEST.number

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_ACCOUNT_DETAILS_FOR_ACCOUNT_NOTIFICATION.number

    override val payload: String
        get() {
            // With no stored id, the default 0 is sent as the account id.
            val accountId = sharedPreferencesManager.getInt("account_id", 0)
            val builder = ATPlatformMessages.GetAccountDetailsForAccountRequestProto
                .newBuilder()
                .setAccountId(accountId)
            return getStringPayload(builder)
        }
}
