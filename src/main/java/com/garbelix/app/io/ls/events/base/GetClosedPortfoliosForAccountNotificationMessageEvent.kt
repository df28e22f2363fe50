/*
 * Wraps a closed-portfolios proto in a message event. The second constructor can also mark the
 * event cached, which makes isSentFromMobile read true whatever was set.
 */
package com.garbelix.app.io.ls.events.base

import atplatform.idl.ATPlatformMessages

class GetClosedPortfoliosForAccountNotificationMessageEvent : BaseMessageEvent {
    val data: ATPlatformMessages.GetClosedPortfoliosForAccountNotificationProto

    constructor(data: ATPlatformMessages.GetClosedPortfoliosForAccountNotificationProto) {
        this.data = data
    }

    constructor(data: ATPlatformMessages.GetClosedPortfoliosForAccountNotificationProto, cached: Boolean) {
        this.data = data
        isCached = cached
    }
}
