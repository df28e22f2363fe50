/*
 * Wraps a price-alert notification proto in a message event, exposed as data.
 */
package com.garbelix.app.io.ls.events

import atplatform.idl.ATPlatformPriceAlerts
import com.garbelix.app.io.ls.events.base.BaseMessageEvent

class ReceivedPriceAlertNotificationMessageEvent(val data: ATPlatformPriceAlerts.PriceAlertNotificationProto) : BaseMessageEvent()
