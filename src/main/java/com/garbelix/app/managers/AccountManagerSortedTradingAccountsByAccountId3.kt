/*
 * Compares two accounts by ascending accountId; with compareValues, a null id sorts first.
 */
package com.garbelix.app.managers

import com.garbelix.app.io.models.Account

class AccountManagerSortedTradingAccountsByAccountId3 : Comparator<Account> {

    override fun compare(a: Account, b: Account): Int = compareValues(a.accountId, b.accountId)

}
