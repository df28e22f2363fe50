/*
 * Payload-free internal event signalling that trading sessions were updated.
 */
package com.garbelix.app.io.events

class UpdatedTradingSessionsEvent : BaseInternalEvent()
