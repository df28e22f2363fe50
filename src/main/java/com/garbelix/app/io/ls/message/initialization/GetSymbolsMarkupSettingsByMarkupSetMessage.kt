/*
 * Builds a request for the markup settings of symbols by markup set. No fields are set on it, so
 * only its request and notification numbers tell it apart.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetSymbolsMarkupSettingsByMarkupSetMessage : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_SYMBOLS_MARKUP_SETTINGS_BY_MARKUP_SET_REQUEST.number

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_SYMBOLS_MARKUP_SETTINGS_BY_MARKUP_SET_NOTIFICATION.number

    override val payload: String
        get() = super.getStringPayload(
            ATPlatformMessages.GetSymbolsMarkupSettingsByMarkupSetRequestProto.newBuilder()
        )

}
