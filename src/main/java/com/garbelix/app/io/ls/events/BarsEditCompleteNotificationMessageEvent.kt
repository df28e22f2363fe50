/*
 * Wraps a bars-edit-complete proto in an event whose data property holds it.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class BarsEditCompleteNotificationMessageEvent(val data: ATPlatformMessages.BarsEditCompleteProto) :
    BaseMessageEvent()
