/*
 * Wraps a news notification proto in a message event, exposed unchanged as data.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformNews
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class GetNewsNotificationMessageEvent(val data: ATPlatformNews.GetNewsNotificationProto) : BaseMessageEvent()
{
    /**
     * Lets callers mark the event as cached by setting the inherited isCached flag after the
     * primary constructor stores data.
     */
    constructor(data: ATPlatformNews.GetNewsNotificationProto, cached: Boolean) : this(data)
    {
        this.isCached = cached
    }
}
