/*
 * Wraps a history-quotes proto together with either the request id it answers or cache and market
 * flags, depending on which constructor built it.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class GetHistoryQuotesNotificationMessageEvent : BaseMessageEvent {

    val data: ATPlatformMessages.GetHistoryQuotesNotificationProto
    var lsRequestId: Int = 0
    var isForMarket: Boolean = false

    /**
     * Here isForMarket stays false and isCached is left at its inherited default.
     */
    constructor(data: ATPlatformMessages.GetHistoryQuotesNotificationProto, lsRequestId: Int) : super() {
        this.data = data
        this.lsRequestId = lsRequestId
    }

    /**
     * Here lsRequestId stays 0, so callers matching responses by request id will not match events
     * built this way.
     */
    constructor(
        data: ATPlatformMessages.GetHistoryQuotesNotificationProto,
        isCached: Boolean,
        isForMarket: Boolean
    ) : super() {
        this.data = data
        this.isCached = isCached
        this.isForMarket = isForMarket
        // Only a cached result also sets the inherited isSentFromMobile flag; with isCached false
        // that flag is left untouched.
        if (isCached) {
            isSentFromMobile = true
        }
    }
}
