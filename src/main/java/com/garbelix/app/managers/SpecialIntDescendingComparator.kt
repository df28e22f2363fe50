/*
 * Compares Ints in reverse natural order, so larger values sort first.
 */
package com.garbelix.app.managers

private class SpecialIntDescendingComparator : Comparator<Int> {
    override fun compare(a: Int, b: Int): Int {
        return compareValues(b, a)
    }
}
