package com.garbelix.app.managers

import com.garbelix.app.io.models.Account

/**
 * The current account as AccountManager keeps it, in JSON, in the shared preferences.
 */
class AccountDto(
    val accountId: Int,
    val email: String?,
    val isDemo: Boolean,
    val branch: String?,
    val depositCurrency: String?,
    val preferredLanguage: String?
)

fun Account.toDto(): AccountDto = AccountDto(accountId, email, isDemo, branch, depositCurrency, preferredLanguage)
