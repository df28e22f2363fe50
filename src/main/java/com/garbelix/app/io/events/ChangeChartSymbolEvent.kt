/*
 * Carries a symbol id string; unlike most events here, it does not extend BaseInternalEvent.
 */
package com.garbelix.app.io.events

class ChangeChartSymbolEvent(val symbolId: String)
