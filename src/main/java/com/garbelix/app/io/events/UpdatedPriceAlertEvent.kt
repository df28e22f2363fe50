/*
 * Internal event carrying the price alert proto that was updated.
 */
package com.garbelix.app.io.events

import atplatform.idl.ATPlatformPriceAlerts

class UpdatedPriceAlertEvent(val priceAlertProto: ATPlatformPriceAlerts.PriceAlertProto) :
    BaseInternalEvent()
