package com.garbelix.app.ui.logged_in.trading.trades.modify

import com.garbelix.app.constants.TradeFieldType
import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPipsOrPoints
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.Keyboard.hideKeyboard
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ModifyOrderFragment :
    BaseFragment(),
    BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextDataActionsListener,
    TradingEditText.OnTradingEditTextDataInputTypeChangedListener,
    TradingEditText.OnTradingEditTextFocusChangedListener,
    TradingEditText.OnTradingEditTextClickedListener {

    private lateinit var binding: FragmentModifyOrderBinding

    private fun setTier1Price(price: String) {
        // When Tier is not visible we keep the value empty
        if (binding.progressiveTrailingStopTier1PriceTradingEditText.isVisible)
            binding.progressiveTrailingStopTier1PriceTradingEditText.setText(price)
    }

    /**
     * Tiers must stay contiguous, so removing tier 2 pulls tier 3 down into its place rather than
     * leaving a gap between tier 1 and tier 3.
     */
    private fun removeTrailingStopTier2() {
        binding.progressiveTrailingStopTier2ContainerConstraintLayout.gone()
        // Removing a tier frees a slot, so the add-tier button is offered again.
        binding.progressiveTrailingStopAddAnotherTierButtonTextView.visible()

        if (binding.progressiveTrailingStopTier3ContainerConstraintLayout.isVisible) {
            // If tier 3 is available we will shift tier 3 to tier 2 values
            binding.progressiveTrailingStopTier3ContainerConstraintLayout.gone()
            binding.progressiveTrailingStopTier2ContainerConstraintLayout.visible()

            // Tier 3 is copied into tier 2 here, before tier 3 is cleared below; reversing the
            // order would copy empty strings.
            binding.progressiveTrailingStopTier2PriceTradingEditText.setText(binding.progressiveTrailingStopTier3PriceTradingEditText.text)
            binding.progressiveTrailingStopTier2DistanceTradingEditText.setText(binding.progressiveTrailingStopTier3DistanceTradingEditText.text)
            // The view model is updated along with the edit texts so the submitted values match
            // what the screen shows.
            modifyOrderViewModel.setFieldValue(
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE,
                binding.progressiveTrailingStopTier3DistanceTradingEditText.text
            )
            modifyOrderViewModel.setFieldValue(
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE,
                binding.progressiveTrailingStopTier3PriceTradingEditText.text
            )
            binding.progressiveTrailingStopTier2PriceTradingEditText.requestFocus()

            // Tier 3 is emptied in both the views and the view model, so a hidden tier never
            // carries a stale value.
            binding.progressiveTrailingStopTier3PriceTradingEditText.setText("")
            binding.progressiveTrailingStopTier3DistanceTradingEditText.setText("")
            modifyOrderViewModel.setFieldValue(
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE,
                ""
            )
            modifyOrderViewModel.setFieldValue(
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE,
                ""
            )
        } else {
            // There is no tier 3 available, we remove all values for tier 2
            binding.progressiveTrailingStopTier2PriceTradingEditText.setText("")
            binding.progressiveTrailingStopTier2DistanceTradingEditText.setText("")
            modifyOrderViewModel.setFieldValue(
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE,
                ""
            )
            modifyOrderViewModel.setFieldValue(
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE,
                ""
            )
            // Focus falls back to tier 1 because tier 1 is the only tier still shown.
            binding.progressiveTrailingStopTier1DistanceTradingEditText.requestFocus()
        }
    }

    /**
     * Only tier 3 changes here; tiers 1 and 2 keep their values.
     */
    private fun removeTrailingStopTier3() {
        binding.progressiveTrailingStopTier3ContainerConstraintLayout.gone()
        binding.progressiveTrailingStopAddAnotherTierButtonTextView.visible()

        // There is no longer a tier 3, we remove all values for tier 3
        binding.progressiveTrailingStopTier2PriceTradingEditText.requestFocus()
        binding.progressiveTrailingStopTier3PriceTradingEditText.setText("")
        binding.progressiveTrailingStopTier3DistanceTradingEditText.setText("")
        modifyOrderViewModel.setFieldValue(
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE,
            ""
        )
        modifyOrderViewModel.setFieldValue(
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE,
            ""
        )
    }

    /**
     * showMainContainer controls the whole take-profit block, and showOptionContainer controls the
     * value field inside it. actionFromSwitch means the switch has already been toggled by the
     * user. isFirstTime means the screen is being set up from the existing order.
     */
    private fun showHideTakeProfit(
        showMainContainer: Boolean,
        showOptionContainer: Boolean,
        actionFromSwitch: Boolean,
        isFirstTime: Boolean = false
    ) {
        // With no order loaded nothing is shown or reset, but the action button state is still
        // refreshed at the end.
        modifyOrderViewModel.order?.let { safeInput ->
            if (modifyOrderViewModel.isTradingEnabledOnlyThroughZenviaChat) {
                // In chat-only trading the block stays visible but locked, the show flags are
                // ignored, and the current value is not reset.
                binding.takeProfitViewContainerConstraintLayout.visible()
                binding.takeProfitSwitchCompatView.setCanChange(false)
                binding.takeProfitViewContainerConstraintLayout.isClickable = false
                binding.takeProfitLabelTextView.isEnabled = false
            } else {
                if (showMainContainer) {
                    binding.takeProfitViewContainerConstraintLayout.visible()
                    binding.takeProfitSwitchCompatView.setCanChange(true)
                    binding.takeProfitViewContainerConstraintLayout.isClickable = true
                    binding.takeProfitLabelTextView.isEnabled = true
                    // When the call comes from the switch itself, the switch already holds the new
                    // state, so it is not set again.
                    if (!actionFromSwitch) {
                        binding.takeProfitSwitchCompatView.setChecked(
                            showOptionContainer
                        )
                    }
                    if (showOptionContainer) {
                        binding.takeProfitOptionContainerConstraintLayout.visible()

                        // On first setup, an order that already has a take profit is prefilled
                        // with its stored value, converted to the field's current value type.
                        if (isFirstTime && safeInput.isTakeProfitOrder) {
                            binding.takeProfitSwitchCompatView.setChecked(safeInput.isTakeProfitOrder)

                            // A field with no value type is read as UNKNOWN. The when below tests
                            // the nullable type directly, so null also ends in the else branch and
                            // the value is used unscaled.
                            val type =
                                binding.takeProfitValueTradingEditText.tradingEditTextValueFormat.type
                                    ?: TradingEditText.TradingEditTextValueType.UNKNOWN
                            val value = getFieldTypeData(type, safeInput.takeProfit.toString(), TradeFieldType.TAKE_PROFIT)

                            // We set the value in the edit text here
                            binding.takeProfitValueTradingEditText.editText.setText(
                                when (binding.takeProfitValueTradingEditText.tradingEditTextValueFormat.type) {
                                    TradingEditText.TradingEditTextValueType.PRICE -> {
                                        value.toBigDecimal()
                                            .scaleToPrice(safeInput.symbol.digits)
                                            .toString()
                                    }
                                    TradingEditText.TradingEditTextValueType.PNL -> {
                                        value.toBigDecimal().scaleToPnl().toString()
                                    }
                                    TradingEditText.TradingEditTextValueType.DISTANCE -> {
                                        value.toBigDecimal().scaleToPipsOrPoints(
                                            safeInput.symbol.isPips,
                                            safeInput.symbol.digits
                                        ).toString()
                                    }
                                    else -> {
                                        value
                                    }
                                }
                            )
                        } else {
                            // In every other case the field only gets a default text when it gains
                            // focus while empty.
                            binding.takeProfitValueTradingEditText.putTextOnFocusIfEmpty()
                        }
                        // Focus is moved only after a user action, so the initial setup does not
                        // pop up the keyboard.
                        if (!isFirstTime) {
                            binding.takeProfitValueTradingEditText.requestFocus()
                        }
                        calculateAndSetTakeProfitStopLossTrailingStopInformation()
                    } else {
                        binding.takeProfitOptionContainerConstraintLayout.gone()
                        // resetting the field
                        binding.takeProfitValueTradingEditText.setText("")
                        // The view model is cleared along with the text so a hidden take profit is
                        // not submitted.
                        modifyOrderViewModel.setFieldValue(TradeFieldType.TAKE_PROFIT, "")
                        if (!isFirstTime) {
                            binding.root.hideKeyboard()
                        }
                    }
                } else {
                    // Hiding the whole block also hides and clears the value field, so no value
                    // survives while the block is hidden.
                    binding.takeProfitViewContainerConstraintLayout.gone()
                    binding.takeProfitOptionContainerConstraintLayout.gone()

                    // resetting the field
                    binding.takeProfitValueTradingEditText.setText("")
                    modifyOrderViewModel.setFieldValue(TradeFieldType.TAKE_PROFIT, "")
                }
            }
        }
        // This runs on every path, including a null order and chat-only mode, so the button always
        // reflects the current fields.
        setupActionButtonState()
    }

    /**
     * Same flow as showHideTakeProfit. When shown outside chat-only mode, this method re-enables
     * the container and label but does not call setCanChange(true).
     */
    private fun showHideStopLoss(
        showMainContainer: Boolean,
        showOptionContainer: Boolean,
        actionFromSwitch: Boolean,
        isFirstTime: Boolean = false
    ) {
        modifyOrderViewModel.order?.let { safeInput ->
            if (modifyOrderViewModel.isTradingEnabledOnlyThroughZenviaChat) {
                binding.stopLossViewContainerConstraintLayout.visible()
                binding.stopLossSwitchCompatView.setCanChange(false)
                binding.stopLossViewContainerConstraintLayout.isClickable = false
                binding.stopLossLabelTextView.isEnabled = false
            } else {
                if (showMainContainer) {
                    binding.stopLossViewContainerConstraintLayout.visible()
                    binding.stopLossViewContainerConstraintLayout.isClickable = true
                    binding.stopLossLabelTextView.isEnabled = true
                    if (!actionFromSwitch) {
                        binding.stopLossSwitchCompatView.setChecked(
                            showOptionContainer
                        )
                    }
                    // Distance and price level are shown whenever the main block is shown, before
                    // the switch state is handled.
                    showHideStopLossDistanceAndPriceLevel(true)

                    if (showOptionContainer) {
                        binding.stopLossOptionContainerConstraintLayout.visible()

                        // Prefill on first setup happens only for an order that already has a stop
                        // loss; otherwise the field waits for focus.
                        if (isFirstTime && safeInput.isStopLossOrder) {
                            binding.stopLossSwitchCompatView.setChecked(safeInput.isStopLossOrder)
                            val type =
                                binding.stopLossValueTradingEditText.tradingEditTextValueFormat.type
                                    ?: TradingEditText.TradingEditTextValueType.UNKNOWN
                            val value = getFieldTypeData(type, safeInput.stopLoss.toString(), TradeFieldType.STOP_LOSS)

                            // We set the value in the edit text here
                            binding.stopLossValueTradingEditText.editText.setText(
                                when (binding.stopLossValueTradingEditText.tradingEditTextValueFormat.type) {
                                    TradingEditText.TradingEditTextValueType.PRICE -> {
                                        value.toBigDecimal()
                                            .scaleToPrice(safeInput.symbol.digits)
                                            .toString()
                                    }
                                    TradingEditText.TradingEditTextValueType.PNL -> {
                                        value.toBigDecimal().scaleToPnl().toString()
                                    }
                                    TradingEditText.TradingEditTextValueType.DISTANCE -> {
                                        value.toBigDecimal().scaleToPipsOrPoints(
                                            safeInput.symbol.isPips,
                                            safeInput.symbol.digits
                                        ).toString()
                                    }
                                    else -> {
                                        value
                                    }
                                }
                            )
                        } else {
                            binding.stopLossValueTradingEditText.putTextOnFocusIfEmpty()
                        }
                        if (!isFirstTime) {
                            binding.stopLossValueTradingEditText.requestFocus()
                        }
                        calculateAndSetTakeProfitStopLossTrailingStopInformation()
                    } else {
                        // resetting the field
                        binding.stopLossOptionContainerConstraintLayout.gone()
                        binding.stopLossValueTradingEditText.setText("")
                        // The view model is cleared along with the text so a hidden stop loss is
                        // not submitted.
                        modifyOrderViewModel.setFieldValue(TradeFieldType.STOP_LOSS, "")
                        if (!isFirstTime) {
                            binding.root.hideKeyboard()
                        }
                    }
                } else {
                    binding.stopLossViewContainerConstraintLayout.gone()
                    binding.stopLossOptionContainerConstraintLayout.gone()

                    // resetting the field
                    binding.stopLossValueTradingEditText.setText("")
                    modifyOrderViewModel.setFieldValue(TradeFieldType.STOP_LOSS, "")
                }
            }
        }
        // This runs on every path, as in showHideTakeProfit.
        setupActionButtonState()
    }

}
