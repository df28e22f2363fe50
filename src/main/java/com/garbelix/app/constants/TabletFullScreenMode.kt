/*
 * Tablet full-screen content choices, with NONE meaning no full-screen content.
 */
package com.garbelix.app.constants

enum class TabletFullScreenMode {
    NONE, CHART, ECONOMIC_CALENDAR, MARKET_BUZZ
}
