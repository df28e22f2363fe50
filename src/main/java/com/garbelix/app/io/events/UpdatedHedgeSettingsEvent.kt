/*
 * Payload-free internal event signalling that hedge settings were updated.
 */
package com.garbelix.app.io.events

class UpdatedHedgeSettingsEvent : BaseInternalEvent()
