/*
 * Holds the icon, title and description resource ids and the type for one mutable menu row, with
 * ids defaulting to 0.
 */
package com.garbelix.app.ui.logged_in.account.call_us

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class CallUsMenuItem(
    @DrawableRes var leftIconRes: Int = 0,
    @StringRes var titleRes: Int = 0,
    @StringRes var descriptionRes: Int = 0,
    var type: CallUsMenuAdapter.CallUsMenuItemType
)
