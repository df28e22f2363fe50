/*
 * Internal event wrapping a single TradesClosePositionOrderType value.
 */
package com.garbelix.app.io.events

import com.garbelix.app.constants.TradesClosePositionOrderType

class CloseTradesPositionOrdersEvent(val positionOrderType: TradesClosePositionOrderType) : BaseInternalEvent()
