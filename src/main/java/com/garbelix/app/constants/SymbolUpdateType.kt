/*
 * Kinds of symbol data an update can cover, with ALL covering all.
 */
package com.garbelix.app.constants

enum class SymbolUpdateType {
    PRICE_RELATED,
    HAVE_POSITION_OR_ORDER,
    SENTIMENT_PERCENTAGE,
    TRADE_SETTINGS_OR_SESSIONS,
    ICON,

    ALL
}
