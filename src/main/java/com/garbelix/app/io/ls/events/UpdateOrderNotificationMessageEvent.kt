/*
 * Passes the order notification proto to the OrderNotificationMessageEvent constructor and adds no
 * members of its own.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.OrderNotificationMessageEvent

class UpdateOrderNotificationMessageEvent(
    data: ATPlatformMessages.OrderNotificationProto
) : OrderNotificationMessageEvent(data)
