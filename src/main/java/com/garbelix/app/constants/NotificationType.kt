/*
 * Four notification categories that can be rebuilt from their ordinal.
 */
package com.garbelix.app.constants

enum class NotificationType {
    TRADING,
    IMPORTANT_NOTICES_AND_MARKETING,
    MARKET_EVENTS,
    AUTOMATED_MARKET_EVENTS;

    companion object {

        /**
         * Ordinals run 0 to 3; any other value, such as 4 or -1, yields null.
         */
        fun fromInt(value: Int) = NotificationType.values().firstOrNull { it.ordinal == value }
    }
}
