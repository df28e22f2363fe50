/*
 * Holds one row of the order data input menus: its title, optional description, checked state and
 * entry type.
 */
package com.garbelix.app.ui.logged_in.account.settings.order_data_input

import com.garbelix.app.ui.views.fields.trade_field.TradingEditText

class SettingsOrderDataInputMenuItem (var titleText: String = "", var descriptionText: String = "", var isChecked: Boolean = false,
                                      var type: TradingEditText.TradingEditTextValueType)
