/*
 * Merges one history-quotes notification into the cached symbol-to-period map of serialized
 * messages, then writes the whole map back for the current account.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformMessages

internal suspend fun saveHistoryQuotesMessages(
    getHistoryQuotesNotificationProto: ATPlatformMessages.GetHistoryQuotesNotificationProto?,
    manager: AccountCacheManager
) {
    // A null notification, or one with no quotes, leaves the cache untouched.
    if (getHistoryQuotesNotificationProto == null || getHistoryQuotesNotificationProto.quotesCount <= 0) {
        return
    }

    val symbol = getHistoryQuotesNotificationProto.quotesList[0].symbol
    val period = getHistoryQuotesNotificationProto.period.name
    // Cached messages are keyed by symbol, then by period
    var hashMap = manager.getHistoryQuotesMessages()
    if (hashMap.isNullOrEmpty()) {
        hashMap = HashMap()
        hashMap[symbol] = HashMap()
        hashMap[symbol]!![period] = getHistoryQuotesNotificationProto.toByteArray()
    } else {
        // A symbol that is present but mapped to null also gets a new inner map. An existing
        // symbol and period pair is overwritten. For example, adding H1 for symbol A to {A: {M1}}
        // yields {A: {M1, H1}}.
        if (hashMap.containsKey(symbol) && hashMap[symbol] != null) {
            hashMap[symbol]?.put(period, getHistoryQuotesNotificationProto.toByteArray())
        } else {
            hashMap[symbol] = HashMap()
            hashMap[symbol]!![period] = getHistoryQuotesNotificationProto.toByteArray()
        }
    }

    manager.accountCacheRepository.saveHistoryQuotesMessages(manager.accountManager.account.accountId, hashMap)
}
