/*
 * Wraps the server public info notification proto in a message event, exposed unchanged as data.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformCommon
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class GetServerPublicInfoNotificationMessageEvent(val data: ATPlatformCommon.GetServerPublicInfoNotificationProto) : BaseMessageEvent()
{
    /**
     * Runs the primary constructor, then records the cached flag on the inherited isCached
     * property.
     */
    constructor(data: ATPlatformCommon.GetServerPublicInfoNotificationProto, cached: Boolean) : this(data)
    {
        this.isCached = cached
    }
}
