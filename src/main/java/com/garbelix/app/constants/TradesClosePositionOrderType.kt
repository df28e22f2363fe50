package com.garbelix.app.constants

enum class TradesClosePositionOrderType {
    /**
     * Close Profitable
     */
    PROFITABLE,

    /**
     * Close Losing
     */
    LOSING,

    /**
     * Close All
     */
    ALL
}
