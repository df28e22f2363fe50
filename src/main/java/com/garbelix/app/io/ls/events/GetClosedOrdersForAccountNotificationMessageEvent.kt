package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

/**
 * Both constructors take a non-null proto and nothing else assigns data, so getData never returns
 * null despite its nullable type.
 */
class GetClosedOrdersForAccountNotificationMessageEvent : BaseMessageEvent {

    private var data: ATPlatformMessages.GetClosedOrdersForAccountNotificationProto? = null

    constructor(data: ATPlatformMessages.GetClosedOrdersForAccountNotificationProto) : super() {
        this.data = data
    }

    constructor(data: ATPlatformMessages.GetClosedOrdersForAccountNotificationProto, cached: Boolean) : super() {
        this.data = data
        this.isCached = cached
    }

    fun getData(): ATPlatformMessages.GetClosedOrdersForAccountNotificationProto? {
        return this.data
    }
}
