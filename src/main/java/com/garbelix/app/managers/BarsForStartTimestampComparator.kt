/*
 * Orders HistoryQuoteProto items by ascending startTimestamp. An element of any other type fails
 * the cast with ClassCastException.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformMessages

import java.util.Comparator

class BarsForStartTimestampComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as ATPlatformMessages.HistoryQuoteProto).startTimestamp,
            (o2 as ATPlatformMessages.HistoryQuoteProto).startTimestamp)
    }
}
