/*
 * Payload-free internal event signalling that news data was updated.
 */
package com.garbelix.app.io.events

class UpdatedNewsEvent : BaseInternalEvent()
