/*
 * Internal event carrying a symbol ID and its updated chart volume value.
 */
package com.garbelix.app.io.events

class UpdatedChartVolumeEvent(
    val symbolId: String,
    val volume: Double
) : BaseInternalEvent()
