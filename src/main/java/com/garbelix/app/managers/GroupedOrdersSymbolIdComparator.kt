/*
 * Sorts Order objects ascending by symbolId; equal symbolIds compare as zero.
 */
package com.garbelix.app.managers

import com.garbelix.app.io.models.Order

private class GroupedOrdersSymbolIdComparator : Comparator<Order> {

    override fun compare(a: Order, b: Order): Int = compareValues(a.symbolId, b.symbolId)

}
