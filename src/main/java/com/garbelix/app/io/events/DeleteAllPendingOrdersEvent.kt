/*
 * Defines an empty internal event with no fields of its own beyond the inherited getters.
 */
package com.garbelix.app.io.events

class DeleteAllPendingOrdersEvent : BaseInternalEvent()
