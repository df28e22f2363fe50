/*
 * Saves one history-quotes notification's serialized bytes to the account cache, keyed by the
 * current account id, the first quote's symbol and the period name.
 */
package com.garbelix.app.managers

import atplatform.idl.ATPlatformMessages

internal suspend fun saveHistoryQuotesMessage(
    getHistoryQuotesNotificationProto: ATPlatformMessages.GetHistoryQuotesNotificationProto?,
    manager: AccountCacheManager
) {
    // A null notification counts as zero quotes and is skipped, so the !! below cannot fail.
    if ((getHistoryQuotesNotificationProto?.quotesCount ?: 0) > 0) {
        manager.accountCacheRepository.saveHistoryQuotesMessage(
            manager.accountManager.account.accountId,
            getHistoryQuotesNotificationProto!!.quotesList[0].symbol,
            getHistoryQuotesNotificationProto.period.name,
            getHistoryQuotesNotificationProto.toByteArray()
        )
    }
}
