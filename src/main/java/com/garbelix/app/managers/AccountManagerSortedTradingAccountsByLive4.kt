/*
 * Compares accounts by isLive through compareValues, so a null sorts before any value.
 */
package com.garbelix.app.managers

import com.garbelix.app.io.models.Account

class AccountManagerSortedTradingAccountsByLive4 : Comparator<Account> {

    override fun compare(a: Account, b: Account): Int = compareValues(a.isLive, b.isLive)

}
