/*
 * Wraps a last-ticks notification proto in an event whose data property holds it.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class GetLastTicksNotificationMessageEvent(val data: ATPlatformMessages.GetLastTicksNotificationProto) :
    BaseMessageEvent()
