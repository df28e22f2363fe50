/*
 * Kinds of order fields an update can cover, with ALL standing for every one.
 */
package com.garbelix.app.constants

enum class OrderUpdateType {
    PNL,
    PULLBACK_ACTIVATION_PRICE,
    TRAILING_STOP_STOP_LOSS,
    ALL,
}
