/*
 * Payload-free internal event signalling that leverage data was updated.
 */
package com.garbelix.app.io.events

class UpdatedLeverageEvent : BaseInternalEvent()
