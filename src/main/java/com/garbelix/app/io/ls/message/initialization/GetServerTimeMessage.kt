/*
 * Builds a request for the server's public info, sending a GetServerPublicInfoRequestProto with no
 * fields set.
 */
package com.garbelix.app.io.ls.message.initialization

import atplatform.idl.ATPlatformCommon

import com.garbelix.app.io.ls.message.base.LightStreamerMessage

class GetServerTimeMessage : LightStreamerMessage() {

    override val messageId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_SERVER_PUBLIC_INFO_REQUEST.number

    override val notificationId: Int
        get() = ATPlatformCommon.MessageTypeProto.GET_SERVER_PUBLIC_INFO_NOTIFICATION.number

    override val payload: String
        get() = super.getStringPayload(
            ATPlatformCommon.GetServerPublicInfoRequestProto.newBuilder()
        )

}
