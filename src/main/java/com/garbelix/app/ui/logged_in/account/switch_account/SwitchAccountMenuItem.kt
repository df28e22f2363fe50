/*
 * Mutable row model for the account switcher. An accountId of 0 or -1 marks a placeholder row
 * rather than a real account.
 */
package com.garbelix.app.ui.logged_in.account.switch_account

class SwitchAccountMenuItem(
    var isCurrent: Boolean = false,
    var title: String = "",
    var description: String = "",
    var isDemoAccount: Boolean = false,
    var branch: String = "",
    var isMultiBranchAccount: Boolean = false,
    var leverage: String = "",
    var equityString: String = "",
    var accountId: Int = 0
)
