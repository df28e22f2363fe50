/*
 * Wraps an account-details notification proto in an event for the account it describes.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

/**
 * Both constructors take a non-null proto, which data holds.
 */
class GetAccountDetailsForAccountNotificationMessageEvent : BaseMessageEvent {

    val data: ATPlatformMessages.AccountNotificationProto

    constructor(data: ATPlatformMessages.AccountNotificationProto) : super() {
        this.data = data
    }

    /**
     * Only this constructor sets the inherited isCached flag; the single-argument one leaves it at
     * whatever BaseMessageEvent starts with.
     */
    constructor(data: ATPlatformMessages.AccountNotificationProto, cached: Boolean) : super() {
        this.data = data
        this.isCached = cached
    }
}
