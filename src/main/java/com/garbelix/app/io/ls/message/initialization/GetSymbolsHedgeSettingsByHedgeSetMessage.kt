/*
 * Builds a request for the hedge settings of symbols by hedge set. It sets no fields, so the
 * request type numbers alone say what is asked.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetSymbolsHedgeSettingsByHedgeSetMessage : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_SYMBOLS_HEDGE_SETTINGS_BY_HEDGE_SET_REQUEST.number

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_SYMBOLS_HEDGE_SETTINGS_BY_HEDGE_SET_NOTIFICATION.number

    override val payload: String
        get() = super.getStringPayload(
            ATPlatformMessages.GetSymbolsHedgeSettingsByHedgeSetRequestProto.newBuilder()
        )

}
