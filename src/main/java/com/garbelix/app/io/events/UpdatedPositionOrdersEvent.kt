/*
 * Payload-free internal event signalling that position orders were updated.
 */
package com.garbelix.app.io.events

class UpdatedPositionOrdersEvent : BaseInternalEvent()
