/*
 * Sorts HistoryQuoteProto items newest first by swapping the arguments to compareValues, so
 * startTimestamp 20 precedes 10.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformMessages

import java.util.Comparator

class HistoryQuoteDescendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as ATPlatformMessages.HistoryQuoteProto).startTimestamp,
            (o1 as ATPlatformMessages.HistoryQuoteProto).startTimestamp)
    }
}
