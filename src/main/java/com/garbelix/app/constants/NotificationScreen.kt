/*
 * Ten screen identifiers, carrying no data beyond their name and ordinal.
 */
package com.garbelix.app.constants

enum class NotificationScreen {
    POSITIONS,
    ORDERS,
    HISTORY,
    WATCHLIST,
    MESSAGE,
    MESSAGES,
    CREATE_DEMO_ACCOUNT,
    NEWS,
    NEWS_STORY,
    PRICE_ALERTS
}
