/*
 * Defines an empty internal event carrying only the inherited current-activity getters.
 */
package com.garbelix.app.io.events

class DatabaseInitialisedEvent : BaseInternalEvent()
