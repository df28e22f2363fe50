/*
 * Wraps a received price alert proto as an internal event.
 */
package com.garbelix.app.io.events

import atplatform.idl.ATPlatformPriceAlerts

class ReceivedPriceAlertEvent(val priceAlertProto: ATPlatformPriceAlerts.PriceAlertProto) : BaseInternalEvent()
