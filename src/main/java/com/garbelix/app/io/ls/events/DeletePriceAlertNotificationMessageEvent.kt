/*
 * Wraps a price-alert deletion notification proto in an event whose data property holds it.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformPriceAlerts
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class DeletePriceAlertNotificationMessageEvent(val data: ATPlatformPriceAlerts.PriceAlertNotificationProto) :
    BaseMessageEvent()
