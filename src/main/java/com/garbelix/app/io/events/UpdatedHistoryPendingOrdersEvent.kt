/*
 * Payload-free internal event signalling that history pending orders were updated.
 */
package com.garbelix.app.io.events

class UpdatedHistoryPendingOrdersEvent : BaseInternalEvent()
