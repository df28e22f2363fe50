/*
 * Defines an empty internal event that holds no data beyond the inherited activity getters.
 */
package com.garbelix.app.io.events

class ChartFullScreenClosedEvent : BaseInternalEvent()
