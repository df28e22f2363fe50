package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformPriceAlerts
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

/**
 * Both constructors take a non-null proto and nothing else assigns data, so getData never returns
 * null despite its nullable type.
 */
class GetActivePriceAlertsForAccountNotificationMessageEvent : BaseMessageEvent {

    private var data: ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto? = null

    constructor(data: ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto) : super() {
        this.data = data
    }

    constructor(data: ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto, cached: Boolean) : super() {
        this.data = data
        this.isCached = cached
    }

    fun getData(): ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto? {
        return this.data
    }
}
