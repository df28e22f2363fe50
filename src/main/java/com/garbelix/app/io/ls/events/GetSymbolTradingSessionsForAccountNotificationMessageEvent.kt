/*
 * Wraps the symbol-trading-sessions-for-account notification proto in a message event, exposed
 * unchanged as data, with optional cached marking.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class GetSymbolTradingSessionsForAccountNotificationMessageEvent(val data: ATPlatformMessages.GetSymbolTradingSessionsForAccountNotificationProto) : BaseMessageEvent()
{
    /**
     * Stores data through the primary constructor, then sets the inherited isCached flag from the
     * cached argument.
     */
    constructor(data: ATPlatformMessages.GetSymbolTradingSessionsForAccountNotificationProto, cached: Boolean) : this(data)
    {
        this.isCached = cached
    }
}
