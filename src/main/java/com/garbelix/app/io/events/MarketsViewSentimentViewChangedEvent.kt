/*
 * Carries whether the sentiment view inside the markets view should be shown.
 */
package com.garbelix.app.io.events

class MarketsViewSentimentViewChangedEvent(val show: Boolean) : BaseInternalEvent()
