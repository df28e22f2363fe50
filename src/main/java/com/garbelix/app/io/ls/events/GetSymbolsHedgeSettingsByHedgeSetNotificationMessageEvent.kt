/*
 * Wraps the symbols-hedge-settings-by-hedge-set notification proto in a message event, exposed
 * unchanged as data.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class GetSymbolsHedgeSettingsByHedgeSetNotificationMessageEvent(val data: ATPlatformMessages.GetSymbolsHedgeSettingsByHedgeSetNotificationProto) : BaseMessageEvent()
{
    /**
     * Stores data through the primary constructor, then sets the inherited isCached flag so
     * receivers can distinguish cached data.
     */
    constructor(data: ATPlatformMessages.GetSymbolsHedgeSettingsByHedgeSetNotificationProto, cached: Boolean) : this(data)
    {
        this.isCached = cached
    }
}
