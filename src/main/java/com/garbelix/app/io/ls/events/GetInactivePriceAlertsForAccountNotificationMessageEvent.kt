/*
 * Wraps the proto listing an account's inactive price alerts in an event, read through data.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformPriceAlerts
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

/**
 * Both constructors take a non-null proto, which data holds.
 */
class GetInactivePriceAlertsForAccountNotificationMessageEvent : BaseMessageEvent {

    val data: ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto

    constructor(data: ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto) : super() {
        this.data = data
    }

    /**
     * Only this constructor sets the inherited isCached flag; the single-argument form leaves it
     * at the BaseMessageEvent default.
     */
    constructor(data: ATPlatformPriceAlerts.GetPriceAlertsForAccountNotificationProto, cached: Boolean) : super() {
        this.data = data
        this.isCached = cached
    }
}
