/*
 * Puts the larger startTimestamp first because o2 is compared before o1. Elements must be
 * HistoryQuoteProto, or the cast throws.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformMessages

import java.util.Comparator

class HistoryQuoteDescendingComparator2<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as ATPlatformMessages.HistoryQuoteProto).startTimestamp,
            (o1 as ATPlatformMessages.HistoryQuoteProto).startTimestamp)
    }
}
