/*
 * Event with no fields; only its type separates it from other internal events.
 */
package com.garbelix.app.io.events

class InvalidOrderStateEvent : BaseInternalEvent()
