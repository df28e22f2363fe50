/*
 * Payload-free internal event signalling that markups settings were updated.
 */
package com.garbelix.app.io.events

class UpdatedMarkupsSettingsEvent : BaseInternalEvent()
