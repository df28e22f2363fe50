/*
 * Chart event carrying a symbol, a period and one history bar, plus an isNew flag that marks the
 * bar as new or updated.
 */
package com.garbelix.app.io.events

import atplatform.idl.ATPlatformMessages

import com.garbelix.app.io.models.Symbol

class ChartNewBarAddedOrUpdatedEvent(
    val symbol: Symbol,
    val period: ATPlatformMessages.HistoryQuotesPeriodProto,
    val newBar: ATPlatformMessages.HistoryQuoteProto,
    val isNew: Boolean
) : BaseInternalEvent()
