/*
 * Payload-free internal event signalling that inactive price alerts were updated.
 */
package com.garbelix.app.io.events

class UpdatedInactivePriceAlertsEvent : BaseInternalEvent()
