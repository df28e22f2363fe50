/*
 * Payload-free internal event signalling that history position orders were updated.
 */
package com.garbelix.app.io.events

class UpdatedHistoryPositionOrdersEvent : BaseInternalEvent()
