/*
 * Builds a request for a batch of news items, with take giving the count and defaulting to 30 when
 * the caller leaves it out.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformNews

import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetNewsMessage(
    val page: Int,
    val take: Int = 30,
) : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_NEWS_REQUEST_VALUE

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_NEWS_NOTIFICATION_VALUE

    override val payload: String
        get() = super.getStringPayload(
            ATPlatformNews.GetNewsRequestProto.newBuilder()
                .setTake(take)
        )

}
