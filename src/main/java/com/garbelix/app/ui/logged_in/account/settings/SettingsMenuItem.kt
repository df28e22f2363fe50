/*
 * Mutable holder for one settings row. Resource ids default to 0 and hint text to empty; only type
 * must be given, and the adapter treats it as the row's identity.
 */
package com.garbelix.app.ui.logged_in.account.settings

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class SettingsMenuItem(
    @StringRes
    var titleRes: Int = 0,
    @StringRes
    var descriptionRes: Int = 0,
    @StringRes
    var hintTextRes: Int = 0,
    var hintText: String? = "",
    @DrawableRes
    var rightIconRes: Int = 0,
    var isChecked: Boolean = false,
    var type: SettingsMenuAdapter.SettingsMenuItemType,
)
