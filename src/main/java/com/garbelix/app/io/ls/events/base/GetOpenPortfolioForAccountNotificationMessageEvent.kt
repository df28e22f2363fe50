/*
 * Wraps an open-portfolio proto in a message event. The second constructor can also mark the event
 * cached, which makes isSentFromMobile read true whatever was set.
 */
package com.garbelix.app.io.ls.events.base

import atplatform.idl.ATPlatformMessages

class GetOpenPortfolioForAccountNotificationMessageEvent : BaseMessageEvent {
    val data: ATPlatformMessages.GetOpenPortfolioForAccountNotificationProto

    constructor(data: ATPlatformMessages.GetOpenPortfolioForAccountNotificationProto) {
        this.data = data
    }

    constructor(data: ATPlatformMessages.GetOpenPortfolioForAccountNotificationProto, cached: Boolean) {
        this.data = data
        isCached = cached
    }
}
