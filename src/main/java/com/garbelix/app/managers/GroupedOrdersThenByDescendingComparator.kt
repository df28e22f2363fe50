package com.garbelix.app.managers

import com.garbelix.app.io.models.Order

// if selector is same, then compare based on order.id
private class GroupedOrdersThenByDescendingComparator(val comparator: Comparator<Order>) :
    Comparator<Order> {
    override fun compare(a: Order, b: Order): Int {
        val result = comparator.compare(a, b)
        return if (result != 0) {
            result
        } else {
            // Ties fall back to id descending: with ids 3 and 7, 7 comes first.
            compareValues(b.id, a.id)
        }
    }
}
