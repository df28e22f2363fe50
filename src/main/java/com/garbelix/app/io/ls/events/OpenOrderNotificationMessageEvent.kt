/*
 * Wraps an order notification proto directly as a message event.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class OpenOrderNotificationMessageEvent(val data: ATPlatformMessages.OrderNotificationProto) : BaseMessageEvent()
