/*
 * Carries whether the session clock view inside the markets view should be shown.
 */
package com.garbelix.app.io.events

class MarketsViewSessionClockViewChangedEvent(val show: Boolean) : BaseInternalEvent()
