/*
 * Internal event wrapping the PriceAlertProto of a deleted price alert.
 */
package com.garbelix.app.io.events

import atplatform.idl.ATPlatformPriceAlerts

class DeletedPriceAlertEvent(val priceAlertProto: ATPlatformPriceAlerts.PriceAlertProto) : BaseInternalEvent()
