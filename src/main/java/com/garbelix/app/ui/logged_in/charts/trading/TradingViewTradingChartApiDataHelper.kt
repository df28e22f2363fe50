/*
 * Translates platform order enums and flags into the integer codes that the trading chart uses.
 * Across these functions, a limit order maps to 1 and a stop order to 3, buy maps to 1 and sell to
 * -1, and a position maps to 2 while an order maps to 1.
 */
package com.garbelix.app.ui.logged_in.charts.trading

import atplatform.idl.ATPlatformCommon.OrderStateProto
import atplatform.idl.ATPlatformCommon.OrderTypeProto

object TradingViewTradingChartApiDataHelper {
    /**
     * Any type not listed, such as plain BUY or SELL, gets code 3, the same as a stop order.
     */
    fun getOrderType(orderTypeProto: OrderTypeProto): Int {
        return when (orderTypeProto) {
            OrderTypeProto.BUY_LIMIT -> 1
            OrderTypeProto.SELL_LIMIT -> 1
            OrderTypeProto.BUY_STOP -> 3
            OrderTypeProto.SELL_STOP -> 3
            else -> 3
        }
    }

    /**
     * Swaps the limit and stop codes returned by getOrderType. Any type not listed falls back to
     * 1.
     */
    fun getOppositeOrderType(orderTypeProto: OrderTypeProto): Int {
        return when (orderTypeProto) {
            OrderTypeProto.BUY_STOP -> 1
            OrderTypeProto.SELL_STOP -> 1
            OrderTypeProto.BUY_LIMIT -> 3
            OrderTypeProto.SELL_LIMIT -> 3
            else -> 1;
        }
    }

    /**
     * Any type that is not a buy or sell variant is treated as buy (1).
     */
    fun getSide(orderTypeProto: OrderTypeProto): Int {
        return when (orderTypeProto) {
            OrderTypeProto.BUY_STOP, OrderTypeProto.BUY_LIMIT, OrderTypeProto.BUY -> 1
            OrderTypeProto.SELL_STOP, OrderTypeProto.SELL_LIMIT, OrderTypeProto.SELL -> -1
            else -> 1
        }
    }

    /**
     * Returns the negation of getSide for every input, including the fallback case.
     */
    fun getOppositeSide(orderTypeProto: OrderTypeProto): Int {
        return when (orderTypeProto) {
            OrderTypeProto.BUY_STOP, OrderTypeProto.BUY_LIMIT, OrderTypeProto.BUY -> -1
            OrderTypeProto.SELL_STOP, OrderTypeProto.SELL_LIMIT, OrderTypeProto.SELL -> 1
            else -> -1
        }
    }

    /**
     * PENDING and OPEN share code 6, and CANCELED and DELETED share code 1. Any state not listed
     * maps to 0.
     */
    fun getOrderStatus(orderStateProto: OrderStateProto): Int {
        return when (orderStateProto) {
            OrderStateProto.PENDING -> 6
            OrderStateProto.OPEN -> 6
            OrderStateProto.CLOSED -> 2
            OrderStateProto.CANCELED -> 1
            OrderStateProto.REJECTED -> 5
            OrderStateProto.DELETED -> 1
            else -> 0
        }
    }

    fun getParentType(isPosition: Boolean): Int {
        return if (isPosition) {
            2
        } else {
            1
        }
    }

    /**
     * Only a positive tier value gives 1. Zero and negative values give 0.
     */
    fun getStopType(trailingStopTier1: Double): Int {
        return if (trailingStopTier1 > 0) {
            1
        } else {
            0
        }
    }

    /**
     * A take-profit uses the limit code 1 and a stop-loss uses the stop code 3, matching the codes
     * in getOrderType.
     */
    fun getOrderTypeByTPorSL(isTP: Boolean): Int {
        return if (isTP) {
            1
        } else {
            3
        }
    }
}
