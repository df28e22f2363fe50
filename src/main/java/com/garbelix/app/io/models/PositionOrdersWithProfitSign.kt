/*
 * Pairs a list of position orders with one profit amount, defaulting to an empty list and zero.
 */
package com.garbelix.app.io.models

import java.math.BigDecimal

class PositionOrdersWithProfitSign(
    val positionOrders: List<Order> = listOf(),
    val profit: BigDecimal = BigDecimal.ZERO
)
