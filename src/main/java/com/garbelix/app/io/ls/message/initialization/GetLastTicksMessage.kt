/*
 * Builds the request for the latest ticks of one symbol, pairing the request type number with its
 * matching notification type number.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetLastTicksMessage(private val symbolId: String) : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_LAST_TICKS_REQUEST.number

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_LAST_TICKS_NOTIFICATION.number

    override val payload: String
        get() {
            // A new builder is made on each read of payload, so every call serializes the symbolId
            // passed to the constructor on its own.
            val payloadBuilder = ATPlatformMessages.GetLastTicksRequestProto.newBuilder()
                .setSymbol(symbolId)

            return super.getStringPayload(payloadBuilder)
        }

}
