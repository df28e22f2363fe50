/*
 * Sorts Int elements largest first, e.g. 7 before 3.
 */
package com.garbelix.app.managers

import java.util.Comparator

class IntegerDescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues(o2 as Int, o1 as Int)
    }
}
