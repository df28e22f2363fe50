/*
 * Wraps the opened-orders-for-account notification proto in a message event, exposed unchanged as
 * data.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class GetOpenedOrdersForAccountNotificationMessageEvent(val data: ATPlatformMessages.GetOpenedOrdersForAccountNotificationProto) : BaseMessageEvent()
{
    /**
     * Runs the primary constructor first, then sets the inherited isCached flag so receivers can
     * tell cached from fresh data.
     */
    constructor(data: ATPlatformMessages.GetOpenedOrdersForAccountNotificationProto, cached: Boolean) : this(data)
    {
        this.isCached = cached
    }
}
