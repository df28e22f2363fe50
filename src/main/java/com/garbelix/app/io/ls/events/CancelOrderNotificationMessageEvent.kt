/*
 * Marks an order notification as a cancellation, passing the proto unchanged to the
 * OrderNotificationMessageEvent constructor.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.OrderNotificationMessageEvent

class CancelOrderNotificationMessageEvent : OrderNotificationMessageEvent {

    constructor(data: ATPlatformMessages.OrderNotificationProto) : super(data)
}
