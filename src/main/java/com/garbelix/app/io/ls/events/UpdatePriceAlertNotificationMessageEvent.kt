/*
 * Wraps a price-alert notification proto; only the class type tells it apart.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformPriceAlerts
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class UpdatePriceAlertNotificationMessageEvent(val data: ATPlatformPriceAlerts.PriceAlertNotificationProto) : BaseMessageEvent()
