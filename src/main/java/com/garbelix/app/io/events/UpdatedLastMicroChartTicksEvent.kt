/*
 * Internal event naming the symbol whose last micro chart ticks changed.
 */
package com.garbelix.app.io.events

class UpdatedLastMicroChartTicksEvent(val symbolId: String) : BaseInternalEvent()
