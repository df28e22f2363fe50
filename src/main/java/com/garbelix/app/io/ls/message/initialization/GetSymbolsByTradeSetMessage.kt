/*
 * Builds a request for the symbols of a trade set. No field is set on the builder, so the body is
 * empty and only the type numbers mark it.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetSymbolsByTradeSetMessage : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_SYMBOLS_BY_TRADE_SET_REQUEST.number

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_SYMBOLS_BY_TRADE_SET_NOTIFICATION.number

    override val payload: String
        get() = super.getStringPayload(
            ATPlatformMessages.GetSymbolsByTradeSetRequestProto.newBuilder()
        )

}
