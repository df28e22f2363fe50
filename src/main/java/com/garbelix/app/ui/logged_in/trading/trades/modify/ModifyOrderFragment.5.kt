package com.garbelix.app.ui.logged_in.trading.trades.modify

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.extensions.BigDecimalExtensions
import com.garbelix.app.io.extensions.LongExtensions
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.io.models.Order
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationDialogFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal

@AndroidEntryPoint
class ModifyOrderFragment : Hilt_ModifyOrderFragment(), BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextDataActionsListener,
    TradingEditText.OnTradingEditTextDataInputTypeChangedListener,
    TradingEditText.OnTradingEditTextFocusChangedListener,
    TradingEditText.OnTradingEditTextClickedListener {

    private lateinit var binding: FragmentModifyOrderBinding

    private var datePicker: MaterialDatePicker<Long>? = null
    private var timePicker: MaterialTimePicker? = null

    /**
     * This starts as false, so expiration edits are blocked until trading is reported as enabled.
     */
    private var isTradingEnabled: Boolean = false

    private fun setupPositionOrderInfo(order: Order) {
        // The close-tab elements are shown before the fields are filled when the close tab is
        // active.
        if (modifyOrderViewModel.currentModifyCloseOrderTabType == ModifyOrderViewModel.ModifyCloseOrderTabType.CLOSE) {
            showClosePositionTabElements()
        }

        //Setting Order number
        binding.sectionInfoOrderNumberTextView.text =
            "${ResourcesProvider.getString(R.string.text_number_sign_symbol)}${order.id}"

        //Setting Order open level
        binding.sectionInfoOrderOpenPriceLabelTextView.setTextColor(
            ResourcesProvider.getColorAttr(
                R.attr.text_color_selected
            )
        )
        // The open price is rounded to the symbol's digits and prefixed with the at-sign resource.
        val orderOpenPriceAndDate =
            "${ResourcesProvider.getString(R.string.text_at_symbol)} ${
                BigDecimalExtensions.toNumberString(
                    BigDecimalExtensions.scaleToPrice(order.openPrice, order.symbol.digits)
                )
            }"
        binding.sectionInfoOrderOpenPriceTextView.text = orderOpenPriceAndDate

        //Setting Order open date
        binding.sectionInfoOpenOrderDateTextView.text = LongExtensions.toDateTimeString(
            order.openTimeTimestamp,
            DateTimeType.MODIFY_POSITION_OPENED
        )

        //Settings Order Type(Buy/Sell)
        if (order.isBuyOrder) {
            binding.sectionInfoOrderTypeTextView.setBuyOrder()
        } else {
            binding.sectionInfoOrderTypeTextView.setSellOrder()
        }

        //Setting Order Volume in Lots
        binding.sectionInfoOrderVolumeTextView.text =
            BigDecimalExtensions.toNumberString(BigDecimalExtensions.scaleToLots(order.lots))

        //Setting Order Take Profit
        setValueToField(
            BigDecimalExtensions.scaleToPrice(order.takeProfit, order.symbol.digits),
            binding.sectionInfoTakeProfitTextView,
            BigDecimalExtensions.toNumberString(
                BigDecimalExtensions.scaleToPrice(
                    order.takeProfit,
                    order.symbol.digits
                )
            ),
            false
        )

        //Setting Order Stop-Loss
        if (order.isStopLossOrder && !order.isTrailingStopOrder) {
            setValueToField(
                BigDecimalExtensions.scaleToPrice(order.stopLoss, order.symbol.digits),
                binding.sectionInfoStopLossTextView,
                BigDecimalExtensions.toNumberString(
                    BigDecimalExtensions.scaleToPrice(
                        order.stopLoss,
                        order.symbol.digits
                    )
                ),
                false
            )
        } else {
            // For anything other than a plain stop loss, ZERO is passed as the value, so the field
            // always shows a dash. The formatted string is built but never displayed.
            setValueToField(
                BigDecimal.ZERO,
                binding.sectionInfoStopLossTextView,
                BigDecimalExtensions.toNumberString(
                    BigDecimalExtensions.scaleToPrice(
                        order.stopLoss,
                        order.symbol.digits
                    )
                ),
                false
            )
        }

        //Setting Order Trailing Stop
        if (order.isTrailingStopOrder) {
            // Shows the trailing stop level followed by its tier 1 distance in brackets. The
            // distance is scaled by the symbol's price unit type as well as its digits.
            setValueToField(
                BigDecimalExtensions.scaleToPrice(order.trailingStopLoss, order.symbol.digits),
                binding.sectionInfoTrailingStopTextView,
                "${
                    BigDecimalExtensions.toNumberString(
                        BigDecimalExtensions.scaleToPrice(
                            order.trailingStopLoss,
                            order.symbol.digits
                        )
                    )
                } (${
                    BigDecimalExtensions.toNumberString(
                        BigDecimalExtensions.scaleToTrailingStop(
                            order.trailingStopTier1Distance,
                            order.symbol.priceUnitType,
                            order.symbol.digits
                        )
                    )
                })",
                false
            )
        } else {
            // When the order has no trailing stop, ZERO forces a dash here, just as for the stop
            // loss.
            setValueToField(
                BigDecimal.ZERO,
                binding.sectionInfoTrailingStopTextView,
                BigDecimalExtensions.toNumberString(
                    BigDecimalExtensions.scaleToPrice(
                        order.trailingStopLoss,
                        order.symbol.digits
                    )
                ),
                false
            )
        }

        //Setting Order Swap
        setValueToField(
            order.swap, binding.sectionInfoSwapTextView,
            BigDecimalExtensions.toCurrencyNumberString(
                BigDecimalExtensions.scaleToSwap(
                    order.swap
                )
            ), true
        )

        //Setting Order Commission
        setValueToField(
            order.commission, binding.sectionInfoCommissionTextView,
            BigDecimalExtensions.toCurrencyNumberString(
                BigDecimalExtensions.scaleToCommission(
                    order.commission
                )
            ), true
        )

        //Setting Order Result PnL
        setPositionInfoResultField(
            order.pnl, binding.sectionInfoResultTextView,
            BigDecimalExtensions.toCurrencyNumberString(
                BigDecimalExtensions.scaleToPnl(
                    order.pnl
                )
            )
        )
    }

    private fun setValueToField(
        value: BigDecimal,
        field: TextView,
        stringRepresentation: String,
        withColor: Boolean
    ) {
        // compareTo is used rather than equals because BigDecimal.equals also compares scale, so
        // 0.00 would not equal ZERO. A zero value shows a dash instead of a formatted number.
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            field.text = ResourcesProvider.getString(R.string.text_dash_symbol)
        } else if (value.compareTo(BigDecimal.ZERO) > 0) {
            field.text = stringRepresentation
            // Only swap and commission pass withColor. Positive values get the buy colour and
            // negative values the sell colour. The zero branch does not touch the colour.
            if (withColor) {
                field.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
            }
        } else {
            field.text = stringRepresentation
            if (withColor) {
                field.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
            }
        }
    }

    /**
     * Unlike setValueToField, zero still shows the formatted number here, and it gets its own
     * neutral colour.
     */
    private fun setPositionInfoResultField(
        value: BigDecimal,
        field: TextView,
        stringRepresentation: String
    ) {
        field.text = stringRepresentation
        if (value.compareTo(BigDecimal.ZERO) < 0) {
            field.setTextColor(
                ResourcesProvider.getColorAttr(
                    R.attr.fragment_trades_summary_negative_value_color
                )
            )
        } else if (value.compareTo(BigDecimal.ZERO) > 0) {
            field.setTextColor(
                ResourcesProvider.getColorAttr(
                    R.attr.fragment_trades_summary_positive_value_color
                )
            )
        } else {
            field.setTextColor(
                ResourcesProvider.getColorAttr(
                    R.attr.fragment_trades_summary_neutral_value_color
                )
            )
        }
    }

    /**
     * An expirationDateTimestamp of 0L means no expiration is set. Then the row offers to add one.
     * Any other value shows the date with a delete icon.
     */
    private fun showHideExpirationDate(show: Boolean, expirationDateTimestamp: Long) {
        if (show) {
            ViewExtensions.visible(binding.expirationDateContainerConstraintLayout)
            if (expirationDateTimestamp != 0L) {
                binding.expirationDateTextTextView.text = ResourcesProvider.getString(
                    R.string.text_date_of_expiration_colon,
                    LongExtensions.toDateTimeString(expirationDateTimestamp, DateTimeType.MODIFY_ORDER_EXPIRATION)
                )
                binding.expirationDateTextTextView.isClickable = true
                binding.expirationDateTextTextView.setOnClickListener {
                    // While trading is disabled, every expiration control shows the
                    // symbol-disabled notification instead of editing anything.
                    if (this.isTradingEnabled) {
                        showDatePicker()
                    } else {
                        showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                    }
                }
                binding.expirationDateIconImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_expiration_date_icon_delete
                    )
                )
                binding.expirationDateIconImageView.isClickable = true
                binding.expirationDateIconImageView.setOnClickListener {
                    if (this.isTradingEnabled) {
                        // The row is switched to its empty "add" state before the view model is
                        // cleared. The revalidation inside clearExpirationDate then runs against
                        // the empty row.
                        showHideExpirationDate(true, 0L)
                        clearExpirationDate()
                    } else {
                        showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                    }
                }
            } else {
                binding.expirationDateTextTextView.text =
                    ResourcesProvider.getString(R.string.text_add_date_of_expiration)
                binding.expirationDateIconImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_expiration_date_icon_add
                    )
                )
                // In the empty state the text and icon are made non-clickable. Taps then fall
                // through to the container's listener, not to listeners left over from the date
                // state.
                binding.expirationDateIconImageView.isClickable = false
                binding.expirationDateTextTextView.isClickable = false
                binding.expirationDateContainerConstraintLayout.isClickable = true
                binding.expirationDateContainerConstraintLayout.setOnClickListener {
                    if (this.isTradingEnabled) {
                        showDatePicker()
                    } else {
                        showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                    }
                }
            }
        } else {
            ViewExtensions.gone(binding.expirationDateContainerConstraintLayout)
        }
    }

    /**
     * The order is fixed: clear the stored date first, then validate the expiration, then refilter
     * the price fields so they see the cleared value.
     */
    private fun clearExpirationDate() {
        modifyOrderViewModel.clearExpirationDate()
        validateExpirationDate()
        filterAndValidateFieldsOnPriceUpdate()
    }

    private fun setupArguments() {
        // With no arguments the order ID is never set. A missing "orderID" key sets it to 0L.
        val bundle = arguments
        bundle?.let {
            modifyOrderViewModel.setOrderID(
                bundle.getLong("orderID", 0L)
            )
        }
    }

    private fun setupTopToolbar() {
        (getTopToolbar() ?: getTabletLeftTopToolbar())?.let { topToolbar ->
            topToolbar.reset()

            // Phones get a back icon and other devices a close icon, in the same FIRST position.
            // The !! requires the theme to define both attributes.
            val leftAction = if (ResourcesProvider.isPhone()) {
                TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                )
            } else {
                TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_close_icon)!!
                )
            }

            topToolbar.addLeftAction(leftAction)
                .setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        // Back navigation happens only once an order is loaded. Before that, the
                        // tap does nothing.
                        modifyOrderViewModel.order?.let { order ->
                            navigateBackIfYouCan(getNavigationBundle(order))
                        }
                    }
                })

            val symbol = modifyOrderViewModel.symbolId
            topToolbar.addMiddleAction(
                TopToolbar.SymbolInformationAction(
                    true, symbol, true, object :
                    TopToolbar.SymbolInformationAction.SymbolInformationActionListener {
                        override fun onSymbolInformationClicked(symbolInformationAction: TopToolbar.SymbolInformationAction) {
                            // Tablets show symbol information as a dialog, other devices as a
                            // bottom sheet. Both read the "symbolID" argument.
                            val fragment: DialogFragment = if (ResourcesProvider.isTablet()) {
                                SymbolInformationDialogFragment()
                            } else {
                                SymbolInformationBottomSheetDialogFragment()
                            }
                            val bundle = Bundle()
                            bundle.putString(
                                "symbolID",
                                modifyOrderViewModel.symbolId
                            )
                            fragment.arguments = bundle
                            dialogNavigationManager.forceShow(fragment, true)
                        }
                    })
            )

            // The toolbar stays hidden while the chart is in fullscreen mode.
            if (!isChartInFullscreenMode()) {
                ViewExtensions.visible(topToolbar)
            } else {
                ViewExtensions.gone(topToolbar)
            }
        }
    }

    private fun showDatePicker() {
        // DateValidatorPointForward.now() disables days before today, so an expiration cannot be
        // picked in the past.
        val constraintsBuilder =
            CalendarConstraints.Builder()
                .setValidator(DateValidatorPointForward.now())
        // The picker opens on the currently selected expiration date.
        datePicker = MaterialDatePicker.Builder.datePicker()
            .setTheme(R.style.MaterialDatePickerTheme)
            .setSelection(modifyOrderViewModel.getSelectedExpirationDate().millis)
            .setCalendarConstraints(constraintsBuilder.build())
            .build()

        datePicker?.let { picker ->
            picker.addOnCancelListener {
                validateExpirationDate()
                filterAndValidateFieldsOnPriceUpdate()
            }
            picker.addOnPositiveButtonClickListener {
                // The picker returns milliseconds. They are converted to server date parts, which
                // are carried into the time step.
                val selectedDate = ServerDateTime().getServerDateFormatTime(it)
                showTimePicker(
                    selectedDate.year,
                    selectedDate.monthOfYear,
                    selectedDate.dayOfMonth
                )
            }
            dialogNavigationManager.forceShow(picker, true)
        }
    }

    private fun showTimePicker(year: Int, month: Int, dayOfMonth: Int) {
        // A 24-hour clock, preset from the currently selected expiration time.
        timePicker = MaterialTimePicker.Builder()
            .setTheme(R.style.MaterialTimePickerTheme)
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
            .setHour(modifyOrderViewModel.getSelectedExpirationDate().hourOfDay)
            .setMinute(modifyOrderViewModel.getSelectedExpirationDate().minuteOfDay)
            .build()

        timePicker?.let { picker ->
            picker.addOnCancelListener {
                // Cancelling the time step keeps the previous expiration and just revalidates.
                validateExpirationDate()
                filterAndValidateFieldsOnPriceUpdate()
            }
            picker.addOnPositiveButtonClickListener {
                // Combines the date from the first picker with the hour and minute chosen here.
                modifyOrderViewModel.setSelectedExpirationDate(
                    year, month, dayOfMonth,
                    picker.hour,
                    picker.minute
                )
                // Redraws the row with the new timestamp, which puts it into its date-set state
                // with the delete icon, before revalidating.
                showHideExpirationDate(true, modifyOrderViewModel.getSelectedExpirationDate().millis)
                validateExpirationDate()
                filterAndValidateFieldsOnPriceUpdate()
            }
            dialogNavigationManager.forceShow(picker, true)
        }
    }
}
