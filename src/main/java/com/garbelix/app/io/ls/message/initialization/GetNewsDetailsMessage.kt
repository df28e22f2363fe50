/*
 * Builds the request for the details of one news story, named by the story id given to the
 * constructor, with its request and notification type numbers.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformNews

import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetNewsDetailsMessage(private val storyId: String) : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_NEWS_DETAILS_REQUEST_VALUE

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_NEWS_DETAILS_NOTIFICATION_VALUE

    override val payload: String
        get() = super.getStringPayload(
            ATPlatformNews.GetNewsDetailsRequestProto.newBuilder()
                .setId(storyId)
        )

}
