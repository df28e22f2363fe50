/*
 * Payload-free internal event signalling that pending orders were updated.
 */
package com.garbelix.app.io.events

class UpdatedPendingOrdersEvent : BaseInternalEvent()
