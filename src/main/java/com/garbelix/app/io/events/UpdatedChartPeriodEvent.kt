/*
 * Carries a symbol id and the history quotes period chosen for its chart.
 */
package com.garbelix.app.io.events

import atplatform.idl.ATPlatformMessages

class UpdatedChartPeriodEvent(val symbolId: String, val period: ATPlatformMessages.HistoryQuotesPeriodProto) : BaseInternalEvent()
