package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

/**
 * Both constructors take a non-null proto and nothing else assigns data, so getData never returns
 * null.
 */
class GetAccountDetailsForAccountNotificationMessageEvent : BaseMessageEvent {

    private var data: ATPlatformMessages.AccountNotificationProto? = null

    constructor(data: ATPlatformMessages.AccountNotificationProto) : super() {
        this.data = data
    }

    /**
     * Same as above, but it also sets the inherited isCached flag.
     */
    constructor(data: ATPlatformMessages.AccountNotificationProto, cached: Boolean) : super() {
        this.data = data
        this.isCached = cached
    }

    fun getData(): ATPlatformMessages.AccountNotificationProto? {
        return this.data
    }
}
