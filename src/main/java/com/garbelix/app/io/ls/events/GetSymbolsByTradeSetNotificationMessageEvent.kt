/*
 * Wraps the symbols-by-trade-set notification proto in a message event, exposed unchanged as data.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class GetSymbolsByTradeSetNotificationMessageEvent(val data: ATPlatformMessages.GetSymbolsByTradeSetNotificationProto) : BaseMessageEvent()
{
    /**
     * Runs the primary constructor first, then copies the cached argument into the inherited
     * isCached flag.
     */
    constructor(data: ATPlatformMessages.GetSymbolsByTradeSetNotificationProto, cached: Boolean) : this(data)
    {
        this.isCached = cached
    }
}
