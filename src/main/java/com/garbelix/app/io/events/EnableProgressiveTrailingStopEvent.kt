/*
 * Event with no fields; only its type names the progressive trailing stop.
 */
package com.garbelix.app.io.events

class EnableProgressiveTrailingStopEvent : BaseInternalEvent()
