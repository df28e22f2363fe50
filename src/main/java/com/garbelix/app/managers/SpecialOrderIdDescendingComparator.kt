/*
 * Swapping the compareValues arguments places Orders with larger ids before smaller ones.
 */
package com.garbelix.app.managers

import com.garbelix.app.io.models.Order

// Orders by id, descending
private class SpecialOrderIdDescendingComparator : Comparator<Order> {
    override fun compare(a: Order, b: Order): Int {
        return compareValues(b.id, a.id)
    }
}
