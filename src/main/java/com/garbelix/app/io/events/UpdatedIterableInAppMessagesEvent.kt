/*
 * Payload-free internal event signalling that in-app message data was updated.
 */
package com.garbelix.app.io.events

class UpdatedIterableInAppMessagesEvent : BaseInternalEvent()
