/*
 * Pairs an order with its update type; fromModifyServerEvent defaults to false.
 */
package com.garbelix.app.io.events

import com.garbelix.app.constants.OrderUpdateType
import com.garbelix.app.io.models.Order

class UpdatedOrderEvent(
    val updateType: OrderUpdateType,
    val order: Order,
    val fromModifyServerEvent: Boolean = false
)
