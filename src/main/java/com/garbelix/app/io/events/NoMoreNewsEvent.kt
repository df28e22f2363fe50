/*
 * Event with no fields; its type alone signals that there is no more news.
 */
package com.garbelix.app.io.events

class NoMoreNewsEvent : BaseInternalEvent()
