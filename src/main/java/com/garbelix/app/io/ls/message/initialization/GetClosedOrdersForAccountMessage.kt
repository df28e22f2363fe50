/*
 * Requests the account's closed orders between from and to, both passed into the proto unchanged
 * along with the stored account id. It also implements DelayedLightStreamerRequest, exposing a
 * mutable delay flag and counter.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.message.base.DelayedLightStreamerRequest
import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetClosedOrdersForAccountMessage(
    private val from: Long,
    private val to: Long
) : LightStreamerMessage(), DelayedLightStreamerRequest {

    /**
     * Starts delayed with a zero counter; both are var, so code handling
     * DelayedLightStreamerRequest can change them on this instance.
     */
    override var delayed: Boolean = true

    override var delayedCounter: Int = 0

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_CLOSED_ORDERS_FOR_ACCOUNT_REQUEST.number

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_CLOSED_ORDERS_FOR_ACCOUNT_NOTIFICATION.number

    override val payload: String
        get() {
            val accountId = sharedPreferencesManager.getInt("account_id", 0)
            // from and to are not checked here, so a from later than to is sent as given; a
            // missing stored account id is sent as 0.
            val builder = ATPlatformMessages.GetClosedOrdersForAccountRequestProto
                .newBuilder()
                .setFrom(from)
                .setTo(to)
                .setAccountId(accountId)
            return getStringPayload(builder)
        }
}
