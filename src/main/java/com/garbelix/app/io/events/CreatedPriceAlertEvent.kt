/*
 * Internal event wrapping the PriceAlertProto of a created price alert.
 */
package com.garbelix.app.io.events

import atplatform.idl.ATPlatformPriceAlerts

class CreatedPriceAlertEvent(val priceAlertProto: ATPlatformPriceAlerts.PriceAlertProto) : BaseInternalEvent()
