/*
 * Chart-bars update for a symbol and period; the request ids default to 0 and an empty string.
 */
package com.garbelix.app.io.events

import atplatform.idl.ATPlatformMessages

class ChartBarsUpdatedEvent(
    val symbolId: String,
    val period: ATPlatformMessages.HistoryQuotesPeriodProto,
    val requestedDataId: Int = 0,
    val currentHistoryRequestId: String = ""
) : BaseInternalEvent()
