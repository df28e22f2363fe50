/*
 * Sorts HistoryQuoteProto items so the earliest startTimestamp comes first, e.g. 10 before 20.
 * Other element types throw ClassCastException.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformMessages

import java.util.Comparator

class HistoryQuoteAscendingComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ATPlatformMessages.HistoryQuoteProto).startTimestamp,
            (o2 as ATPlatformMessages.HistoryQuoteProto).startTimestamp)
    }
}
