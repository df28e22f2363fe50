/*
 * Wraps the symbols-markup-settings-by-markup-set notification proto in a message event, exposed
 * unchanged as data.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class GetSymbolsMarkupSettingsByMarkupSetNotificationMessageEvent(val data: ATPlatformMessages.GetSymbolsMarkupSettingsByMarkupSetNotificationProto) : BaseMessageEvent()
{
    /**
     * Runs the primary constructor, then sets the inherited isCached flag so receivers can tell a
     * cached payload from a fresh one.
     */
    constructor(data: ATPlatformMessages.GetSymbolsMarkupSettingsByMarkupSetNotificationProto, cached: Boolean) : this(data)
    {
        this.isCached = cached
    }
}
