/*
 * Internal event carrying a symbol's tick list plus optional latest buy, sell and digits values;
 * only tickList lacks a default.
 */
package com.garbelix.app.io.events

import atplatform.idl.ATPlatformMessages
import java.math.BigDecimal

class UpdatedLastTickChartTicksEvent(
    val symbolId: String = "",
    val latestSymbolBuy: BigDecimal? = null,
    val latestSymbolSell: BigDecimal? = null,
    val latestSymbolDigits: Double? = null,
    val tickList: List<ATPlatformMessages.TickProto>
) : BaseInternalEvent()
