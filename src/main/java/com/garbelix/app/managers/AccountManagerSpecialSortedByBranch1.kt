/*
 * Orders accounts by a fixed rank taken from their branch code, in ascending order.
 */
package com.garbelix.app.managers

import com.garbelix.app.io.models.Account

class AccountManagerSpecialSortedByBranch1 : Comparator<Account> {

    /**
     * For example, BR (rank 1) precedes MU (rank 3), while BH, LU, PT and UK share rank 2 and
     * compare equal.
     */
    override fun compare(a: Account, b: Account): Int =
        compareValues(branchSortValue(a.branch), branchSortValue(b.branch))

    // Lower values sort first; unknown branches go last
    private fun branchSortValue(branch: String) = when (branch) {
        "BR" -> 1
        "BH" -> 2
        "LU" -> 2
        "MU" -> 3
        "PT" -> 2
        "UK" -> 2
        else -> 999
    }

}
