/*
 * Exposes the account's order-entry settings to the settings screen. Both input-type properties
 * read and write integer fields on the current account, and each assignment immediately calls
 * updateAccountSettings. The stored integer must map to a type through fromInt, because the getter
 * throws on null.
 */
package com.garbelix.app.ui.logged_in.account.settings.order_data_input

import com.garbelix.app.managers.AccountManager
import com.garbelix.app.ui.logged_in.account.settings.base.BaseSettingsViewModel
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType

import javax.inject.Inject

class SettingsOrderDataInputViewModel @Inject constructor(private val accountManager: AccountManager) :
    BaseSettingsViewModel(accountManager) {

    val isSBAccount: Boolean get() = accountManager.account.isSBAccount
    val accountCurrencySymbol: String get() = accountManager.account.depositCurrencySymbol

    /**
     * The value is stored as the enum ordinal, so reordering TradingEditTextValueType changes what
     * saved values mean.
     */
    var orderDataInputType: TradingEditTextValueType
        get() = TradingEditTextValueType.fromInt(accountManager.account.orderDataInputType)!!
        set(value) {
            accountManager.account.orderDataInputType = value.ordinal
            updateAccountSettings()
        }

    /**
     * Works like orderDataInputType but for the volume field. It is saved the same way on every
     * assignment, even if the value has not changed.
     */
    var orderDataVolumeInputType: TradingEditTextValueType
        get() = TradingEditTextValueType.fromInt(accountManager.account.orderDataVolumeInputType)!!
        set(value) {
            accountManager.account.orderDataVolumeInputType = value.ordinal
            updateAccountSettings()
        }
}
