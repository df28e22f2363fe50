/*
 * Compares Longs in reverse natural order, so larger values sort first.
 */
package com.garbelix.app.managers

private class SpecialLongDescendingComparator : Comparator<Long> {
    override fun compare(a: Long, b: Long): Int {
        return compareValues(b, a)
    }
}
