package com.garbelix.app.ui.logged_in.trading.trades.modify

import com.garbelix.app.constants.TradeFieldType
import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToTrailingStop
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.Keyboard
import dagger.hilt.android.AndroidEntryPoint

/**
 * Screen for editing an existing order. The plain trailing stop and the progressive trailing stop
 * (up to three tiers) are never shown open together, and closing either one clears its fields both
 * on screen and in the view model.
 */
@AndroidEntryPoint
class ModifyOrderFragment : Hilt_ModifyOrderFragment(),
    BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextDataActionsListener,
    TradingEditText.OnTradingEditTextDataInputTypeChangedListener,
    TradingEditText.OnTradingEditTextFocusChangedListener,
    TradingEditText.OnTradingEditTextClickedListener {

    private lateinit var binding: FragmentModifyOrderBinding

    /**
     * Starts false, so tier add and remove clicks show the disabled notice until it is set to
     * true.
     */
    private var isTradingEnabled = false

    /** PRIVATE METHODS **/
    private fun showHideTrailingStop(
        showMainContainer: Boolean,
        showOptionContainer: Boolean,
        actionFromSwitch: Boolean,
        isFirstTime: Boolean = false) = with(binding) {
        // With no order loaded nothing changes here; only the action button state is refreshed.
        getModifyOrderViewModel().order?.let { order ->
            if (getModifyOrderViewModel().isTradingEnabledOnlyThroughZenviaChat()) {
                trailingStopViewContainerConstraintLayout.visible()
                trailingStopSwitchCompatView.canChange = false
                trailingStopViewContainerConstraintLayout.isClickable = false
                trailingStopLabelTextView.isEnabled = false
            } else {
                if (showMainContainer) {
                    trailingStopViewContainerConstraintLayout.visible()
                    trailingStopViewContainerConstraintLayout.isClickable = true
                    trailingStopLabelTextView.isEnabled = true

                    //Hide Progressive
                    showHideProgressiveTrailingStop(
                        showMainContainer = false,
                        showOptionContainer = false,
                        actionFromSwitch = false
                    )

                    //Switch
                    if (!actionFromSwitch) {
                        // When the change came from the switch, it already holds the new state, so
                        // it is set here only for changes that come from code.
                        trailingStopSwitchCompatView.setChecked(showOptionContainer)
                    }

                    if (showOptionContainer) {
                        trailingStopOptionContainerConstraintLayout.visible()

                        //SetText or SetFocus
                        if (
                            isFirstTime
                            && order.isTrailingStopOrder()
                        ) {
                            // Inside this branch the condition is always true, so the switch
                            // always ends up checked.
                            trailingStopSwitchCompatView.setChecked(order.isTrailingStopOrder())
                            trailingStopValueTradingEditText.getEditText().setText(
                                order.getTrailingStopTier1Distance()
                                    .scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
                            )
                        } else {
                            // Reached when no stored distance is loaded: on first show of an order
                            // that is not a trailing stop order, or on any later toggle.
                            trailingStopValueTradingEditText.putTextOnFocusIfEmpty()
                        }

                        // Focus moves only on a user action, so opening the screen does not pull
                        // focus into this field.
                        if (!isFirstTime) {
                            trailingStopValueTradingEditText.requestFocus()
                        }
                    } else {
                        // Turning the option off clears the plain value and all progressive
                        // values, in both the views and the view model, so none of them is kept
                        // once the option is closed.
                        trailingStopOptionContainerConstraintLayout.gone()
                        trailingStopValueTradingEditText.setText("")

                        //Clear Progressive
                        progressiveTrailingStopTier1DistanceTradingEditText.setText("")
                        progressiveTrailingStopTier2PriceTradingEditText.setText("")
                        progressiveTrailingStopTier3PriceTradingEditText.setText("")
                        progressiveTrailingStopTier2DistanceTradingEditText.setText("")
                        progressiveTrailingStopTier3DistanceTradingEditText.setText("")
                        getModifyOrderViewModel().setFieldValue(
                            fieldType = TradeFieldType.TRAILING_STOP,
                            value = ""
                        )
                        getModifyOrderViewModel().setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE,
                            value = ""
                        )
                        getModifyOrderViewModel().setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE,
                            value = ""
                        )
                        getModifyOrderViewModel().setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE,
                            value = ""
                        )
                        getModifyOrderViewModel().setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE,
                            value = ""
                        )
                        getModifyOrderViewModel().setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE,
                            value = ""
                        )

                        //Hide Keyboard
                        if (!isFirstTime) {
                            // As with focus, the keyboard is touched only on a user action, not on
                            // the first setup.
                            Keyboard.hideKeyboard(root)
                        }
                    }
                } else {
                    // Hiding the whole section clears the same set of values as turning the switch
                    // off.
                    trailingStopViewContainerConstraintLayout.gone()
                    trailingStopOptionContainerConstraintLayout.gone()
                    trailingStopValueTradingEditText.setText("")

                    //Clear Progressive
                    progressiveTrailingStopTier1DistanceTradingEditText.setText("")
                    progressiveTrailingStopTier2PriceTradingEditText.setText("")
                    progressiveTrailingStopTier3PriceTradingEditText.setText("")
                    progressiveTrailingStopTier2DistanceTradingEditText.setText("")
                    progressiveTrailingStopTier3DistanceTradingEditText.setText("")
                    getModifyOrderViewModel().setFieldValue(
                        fieldType = TradeFieldType.TRAILING_STOP,
                        value = ""
                    )
                    getModifyOrderViewModel().setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE,
                        value = ""
                    )
                    getModifyOrderViewModel().setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE,
                        value = ""
                    )
                    getModifyOrderViewModel().setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE,
                        value = ""
                    )
                    getModifyOrderViewModel().setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE,
                        value = ""
                    )
                    getModifyOrderViewModel().setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE,
                        value = ""
                    )
                }
            }
        }

        // Runs on every path, including a null order and the chat-only lock, so the action button
        // always reflects the fields just changed. Nested calls run it twice.
        setupActionButtonState()
    }

    private fun showHideProgressiveTrailingStop(
        showMainContainer: Boolean,
        showOptionContainer: Boolean,
        actionFromSwitch: Boolean,
        isFirstTime: Boolean = false) = with(binding) {
        getModifyOrderViewModel().order?.let { order ->
            if (getModifyOrderViewModel().isTradingEnabledOnlyThroughZenviaChat()) {
                progressiveTrailingStopViewContainerConstraintLayout.visible()
                progressiveTrailingStopSwitchCompatView.canChange = false
                progressiveTrailingStopViewContainerConstraintLayout.isClickable = false
                progressiveTrailingStopLabelTextView.isEnabled = false
            } else {
                if (showMainContainer) {
                    progressiveTrailingStopViewContainerConstraintLayout.visible()
                    progressiveTrailingStopViewContainerConstraintLayout.isClickable = true
                    progressiveTrailingStopLabelTextView.isEnabled = true

                    // Mirrors the plain trailing stop section: the two options are mutually
                    // exclusive. The hide path clears every progressive field, so it has to run
                    // before tier 1, 2 and 3 are filled from the order below. Passing false keeps
                    // the mutual calls to one level.
                    showHideTrailingStop(
                        showMainContainer = false,
                        showOptionContainer = false,
                        actionFromSwitch = false
                    )

                    //Switch
                    if (!actionFromSwitch) {
                        progressiveTrailingStopSwitchCompatView.setChecked(showOptionContainer)
                    }

                    if (showOptionContainer) {
                        progressiveTrailingStopOptionContainerConstraintLayout.visible()

                        //Remove tier buttons
                        progressiveTrailingStopTier2RemoveButtonTextView.setOnClickListener {
                            if (isTradingEnabled) {
                                removeTrailingStopTier2()
                            } else {
                                showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                            }
                        }
                        progressiveTrailingStopTier3RemoveButtonTextView.setOnClickListener {
                            if (isTradingEnabled) {
                                removeTrailingStopTier3()
                            } else {
                                showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                            }
                        }

                        //SetText or SetFocus
                        if (
                            isFirstTime
                            && order.isTrailingStopOrder()
                        ) {
                            progressiveTrailingStopSwitchCompatView.setChecked(order.isTrailingStopOrder())
                            progressiveTrailingStopTier1DistanceTradingEditText.getEditText().setText(
                                order.getTrailingStopTier1Distance()
                                    .scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
                            )
                        } else {
                            progressiveTrailingStopTier1DistanceTradingEditText.putTextOnFocusIfEmpty()
                        }

                        if (!isFirstTime) {
                            progressiveTrailingStopTier1DistanceTradingEditText.requestFocus()
                        }

                        //SHOW P2
                        if (isFirstTime && order.isProgressiveTrailingStopOrder()) {
                            // Tier 2 is restored only on first load of a progressive order. Prices
                            // are scaled with digits alone, while distances also use the price
                            // unit type.
                            progressiveTrailingStopTier2ContainerConstraintLayout.visible()
                            progressiveTrailingStopTier2PriceTradingEditText.setText(
                                order.getTrailingStopTier2Price().scaleToPrice(order.symbol.digits).toString()
                            )
                            progressiveTrailingStopTier2DistanceTradingEditText.setText(
                                order.getTrailingStopTier2Distance()
                                    .scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
                            )
                        }

                        //SHOW P3
                        if (isFirstTime && order.isProgressiveTrailingStopOrderFull()) {
                            // Tier 3 is restored only when the order fills all three tiers.
                            progressiveTrailingStopTier3ContainerConstraintLayout.visible()
                            progressiveTrailingStopTier3PriceTradingEditText.setText(
                                order.getTrailingStopTier3Price().scaleToPrice(order.symbol.digits).toString()
                            )
                            progressiveTrailingStopTier3DistanceTradingEditText.setText(
                                order.getTrailingStopTier3Distance()
                                    .scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
                            )
                        }

                        //Add another Tier
                        if (showAnotherTierButton()) {
                            progressiveTrailingStopAddAnotherTierButtonTextView.visible()
                            progressiveTrailingStopAddAnotherTierButtonTextView.setOnClickListener {
                                if (isTradingEnabled) {
                                    addAnotherTier()
                                } else {
                                    showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                                }
                            }
                        } else {
                            progressiveTrailingStopAddAnotherTierButtonTextView.gone()
                        }
                    } else {
                        // The tier 2 and 3 containers are hidden here and shown again only on
                        // first load, so reopening the option later shows tier 1 alone.
                        progressiveTrailingStopOptionContainerConstraintLayout.gone()
                        progressiveTrailingStopAddAnotherTierButtonTextView.gone()
                        progressiveTrailingStopTier2ContainerConstraintLayout.gone()
                        progressiveTrailingStopTier3ContainerConstraintLayout.gone()
                        trailingStopValueTradingEditText.setText("")
                        progressiveTrailingStopTier1DistanceTradingEditText.setText("")
                        progressiveTrailingStopTier2PriceTradingEditText.setText("")
                        progressiveTrailingStopTier3PriceTradingEditText.setText("")
                        progressiveTrailingStopTier2DistanceTradingEditText.setText("")
                        progressiveTrailingStopTier3DistanceTradingEditText.setText("")
                        getModifyOrderViewModel().setFieldValue(
                            fieldType = TradeFieldType.TRAILING_STOP,
                            value = ""
                        )
                        getModifyOrderViewModel().setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE,
                            value = ""
                        )
                        getModifyOrderViewModel().setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE,
                            value = ""
                        )
                        getModifyOrderViewModel().setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE,
                            value = ""
                        )
                        getModifyOrderViewModel().setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE,
                            value = ""
                        )
                        getModifyOrderViewModel().setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE,
                            value = ""
                        )
                    }
                } else {
                    progressiveTrailingStopViewContainerConstraintLayout.gone()
                    progressiveTrailingStopOptionContainerConstraintLayout.gone()
                    progressiveTrailingStopAddAnotherTierButtonTextView.gone()
                    progressiveTrailingStopTier2ContainerConstraintLayout.gone()
                    progressiveTrailingStopTier3ContainerConstraintLayout.gone()
                    trailingStopValueTradingEditText.setText("")
                    progressiveTrailingStopTier1DistanceTradingEditText.setText("")
                    progressiveTrailingStopTier2PriceTradingEditText.setText("")
                    progressiveTrailingStopTier3PriceTradingEditText.setText("")
                    progressiveTrailingStopTier2DistanceTradingEditText.setText("")
                    progressiveTrailingStopTier3DistanceTradingEditText.setText("")
                    getModifyOrderViewModel().setFieldValue(
                        TradeFieldType.TRAILING_STOP,
                        value = ""
                    )
                    getModifyOrderViewModel().setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE,
                        value = ""
                    )
                    getModifyOrderViewModel().setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE,
                        value = ""
                    )
                    getModifyOrderViewModel().setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE,
                        value = ""
                    )
                    getModifyOrderViewModel().setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE,
                        value = ""
                    )
                    getModifyOrderViewModel().setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE,
                        value = ""
                    )
                }
            }
        }

        setupActionButtonState()
    }

    /**
     * Both alternatives require the tier 3 container to be hidden, so this is true exactly when
     * tier 3 is not visible, whatever tier 2 shows. With one to three tiers, the button is offered
     * until the third tier appears.
     */
    private fun showAnotherTierButton(): Boolean {
        return (
                binding.progressiveTrailingStopTier2ContainerConstraintLayout.isVisible()
                        && !binding.progressiveTrailingStopTier3ContainerConstraintLayout.isVisible()
                ) || (
                !binding.progressiveTrailingStopTier2ContainerConstraintLayout.isVisible()
                        && !binding.progressiveTrailingStopTier3ContainerConstraintLayout.isVisible()
                )
    }

    private fun showHideStopLossDistanceAndPriceLevel(show: Boolean) = with(binding) {
        distanceAndPriceLevelContainerConstraintLayout.visibleGone(show)
    }

}
