/*
 * Supplies what a chat screen needs from the account and app settings: whether Intercom may be
 * offered, plus branch, language, email and name in the forms the screen expects. Every value is a
 * getter that reads AccountManager or Language on each access, so nothing is cached in the
 * ViewModel.
 */
package com.garbelix.app.ui.logged_in.account.chat_with_us

import androidx.lifecycle.ViewModel
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.ApplicationSettingsManager
import com.garbelix.app.utils.Hash
import com.garbelix.app.utils.Language
import javax.inject.Inject

class ChatWithUsViewModel @Inject constructor(
    private val accountManager: AccountManager,
    private val applicationSettingsManager: ApplicationSettingsManager,
) : ViewModel() {

    /**
     * Returns false for Brazil and for Bahamas or Mauritius when either the account's preferred
     * language or the Intercom language code is "PT", compared ignoring case; otherwise true. For
     * example, a Mauritius account with preferredLanguage "pt" gives false.
     */
    val isIntercomAvailable: Boolean
        get() {
            if (accountManager.isBrazil(true)) {
                return false
            } else if ((accountManager.isBahamas() || accountManager.isMauritius()) &&
                accountManager.account.preferredLanguage.equals("PT", ignoreCase = true)
            ) {
                return false
            } else if ((accountManager.isBahamas() || accountManager.isMauritius()) &&
                Language.getLanguageCodeForIntercom().equals("PT", ignoreCase = true)
            ) {
                return false
            }
            return true
        }

    /**
     * Requires a logged-in account and a non-empty decoded email and name; the email is decoded
     * anew on each call.
     */
    fun useLoggedInDetails(): Boolean =
        accountManager.isLoggedIn && email.isNotNullAndEmpty() && name.isNotNullAndEmpty()

    val branch: String
        get() = accountManager.getBranch().uppercase()

    val uiLanguage: String
        get() = Language.getLanguageCodeForIntercom().uppercase()

    /**
     * The stored email is trimmed and then passed through Hash.decodeBase64; a null email is
     * passed on as null.
     */
    val email: String?
        get() = Hash.decodeBase64(accountManager.account.email?.trim())

    val name: String?
        get() = accountManager.account.name

    fun useLightTheme(): Boolean = applicationSettingsManager.useLightTheme()
}
