/*
 * Wraps the proto listing an account's closed orders in an event, read through data.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

/**
 * Both constructors take a non-null proto, which data holds.
 */
class GetClosedOrdersForAccountNotificationMessageEvent : BaseMessageEvent {

    val data: ATPlatformMessages.GetClosedOrdersForAccountNotificationProto

    constructor(data: ATPlatformMessages.GetClosedOrdersForAccountNotificationProto) : super() {
        this.data = data
    }

    /**
     * Only this constructor sets the inherited isCached flag; the single-argument form leaves it
     * at the BaseMessageEvent default.
     */
    constructor(data: ATPlatformMessages.GetClosedOrdersForAccountNotificationProto, cached: Boolean) : super() {
        this.data = data
        this.isCached = cached
    }
}
