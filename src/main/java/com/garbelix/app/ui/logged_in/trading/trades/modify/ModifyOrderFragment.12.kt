package com.garbelix.app.ui.logged_in.trading.trades.modify

import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.models.Order
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.trading.trades.modify.ModifyOrderViewModel.ModifyCloseOrderTabType
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType
import com.garbelix.app.ui.views.fields.trade_field.TradingEditTextValueFormat
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.disposables.Disposable
import java.math.BigDecimal

@AndroidEntryPoint
class ModifyOrderFragment : BaseFragment(), 
    BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextDataActionsListener,
    TradingEditText.OnTradingEditTextDataInputTypeChangedListener,
    TradingEditText.OnTradingEditTextFocusChangedListener,
    TradingEditText.OnTradingEditTextClickedListener {

    private lateinit var binding: FragmentModifyOrderBinding

    private var isMarketClosed: Boolean = false
    private var isTradingEnabled: Boolean = false

    /**
     * This gates the action button, which stays disabled while the flag is false.
     */
    private var hasReceivedSymbolInformation: Boolean = false

    /**
     * Validation reads this value without a null check whenever the margin container is visible.
     */
    private var lastMarginRequirementCheckMarginAvailable: BigDecimal? = null

    //region Events
    private var newModifyOrderConfirmationSubscription: Disposable? = null
    /**
     * Both subscriptions are disposed after the first event that carries a matching request code.
     */
    private var closeDeleteOrderConfirmationSubscription: Disposable? = null
    //endregion

    // region Take Profit / Stop Loss / Trailing Stop
    private fun calculateAndSetTakeProfitStopLossTrailingStopInformation() {
        // This does nothing until both the symbol and the order are available.
        getModifyOrderViewModel().symbol?.let { symbol ->
            getModifyOrderViewModel().order?.let { order ->

                binding.apply {

                    // This skips all conversions when neither option container is shown.
                    if (takeProfitOptionContainerConstraintLayout.isVisible ||
                        stopLossOptionContainerConstraintLayout.isVisible) {

                        // order is non-null at this point, but missing lots still fall back to
                        // zero, scaled the same way as real lots.
                        val lots = getModifyOrderViewModel().order?.lots?.scaleToLots()?.toString()
                            ?: BigDecimal.ZERO.scaleToLots().toString()

                        // Take Profit: show the two representations other than the one being edited
                        if (takeProfitOptionContainerConstraintLayout.isVisible) {
                            // Each branch fills the two text views with the representations other
                            // than the type being edited. The PRICE branch puts PNL into
                            // takeProfitPriceLevelValueTextView. The PIPS_OR_POINTS branch puts
                            // PNL into takeProfitDistanceValueTextView. PNL values are formatted
                            // as currency strings and the others as plain number strings. Any
                            // other type leaves both views unchanged.
                            when (takeProfitValueTradingEditText.getTradingEditTextValueFormat().type) {
                                TradingEditTextValueType.PRICE -> {
                                    // Converted text that does not parse as a number is shown as
                                    // zero.
                                    takeProfitDistanceValueTextView.text = takeProfitValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PIPS_OR_POINTS)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(false)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(getModifyOrderViewModel().getCurrentTradeScreen())).toString().toBigDecimalOrZero().toNumberString()

                                    takeProfitPriceLevelValueTextView.text = takeProfitValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PNL)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(false)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(getModifyOrderViewModel().getCurrentTradeScreen())).toString().toBigDecimalOrZero().toCurrencyNumberString()
                                }
                                TradingEditTextValueType.PNL -> {
                                    takeProfitDistanceValueTextView.text = takeProfitValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PIPS_OR_POINTS)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(false)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(getModifyOrderViewModel().getCurrentTradeScreen())).toString().toBigDecimalOrZero().toNumberString()

                                    takeProfitPriceLevelValueTextView.text = takeProfitValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PRICE)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(false)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(getModifyOrderViewModel().getCurrentTradeScreen())).toString().toBigDecimalOrZero().toNumberString()
                                }
                                TradingEditTextValueType.PIPS_OR_POINTS -> {
                                    takeProfitDistanceValueTextView.text = takeProfitValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PNL)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(false)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(getModifyOrderViewModel().getCurrentTradeScreen())).toString().toBigDecimalOrZero().toCurrencyNumberString()

                                    takeProfitPriceLevelValueTextView.text = takeProfitValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PRICE)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(false)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(getModifyOrderViewModel().getCurrentTradeScreen())).toString().toBigDecimalOrZero().toNumberString()
                                }
                                else -> {}
                            }
                        }

                        // Stop Loss: show the two representations other than the one being edited
                        if (stopLossOptionContainerConstraintLayout.isVisible) {
                            // This mirrors the take profit mapping, with setStopLoss(true). The
                            // view that receives PNL therefore depends on the edited type in the
                            // same way.
                            when (stopLossValueTradingEditText.getTradingEditTextValueFormat().type) {
                                TradingEditTextValueType.PRICE -> {
                                    stopLossDistanceValueTextView.text = stopLossValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PIPS_OR_POINTS)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(true)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(getModifyOrderViewModel().getCurrentTradeScreen())).toString().toBigDecimalOrZero().toNumberString()
                                    stopLossPriceLevelValueTextView.text = stopLossValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PNL)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(true)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(getModifyOrderViewModel().getCurrentTradeScreen())).toString().toBigDecimalOrZero().toCurrencyNumberString()
                                }
                                TradingEditTextValueType.PNL -> {
                                    stopLossDistanceValueTextView.text = stopLossValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PIPS_OR_POINTS)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(true)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(getModifyOrderViewModel().getCurrentTradeScreen())).toString().toBigDecimalOrZero().toNumberString()
                                    stopLossPriceLevelValueTextView.text = stopLossValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PRICE)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(true)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(getModifyOrderViewModel().getCurrentTradeScreen())).toString().toBigDecimalOrZero().toNumberString()
                                }
                                TradingEditTextValueType.PIPS_OR_POINTS -> {
                                    stopLossDistanceValueTextView.text = stopLossValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PNL)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(true)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(getModifyOrderViewModel().getCurrentTradeScreen())).toString().toBigDecimalOrZero().toCurrencyNumberString()
                                    stopLossPriceLevelValueTextView.text = stopLossValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PRICE)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(true)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(getModifyOrderViewModel().getCurrentTradeScreen())).toString().toBigDecimalOrZero().toNumberString()
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }
    // endregion


    // region Field validation
    protected fun areFieldsValid(): Boolean {
        var areFieldsValid: Boolean
        binding.apply {
            // Validation starts as valid. Each section then ANDs in its own result only while it
            // is visible, and also checked where a switch applies. Hidden sections never block.
            areFieldsValid = true

            // Validate order volume
            if (orderVolumeViewContainerConstraintLayout.isVisible) {
                areFieldsValid = areFieldsValid
                        && orderVolumeValueTradingEditText.isFieldValid()
            }

            // Check margin requirements
            if (marginAndAvailableMarginContainerConstraintLayout.isVisible) {
                // The margin container must only be visible once a margin check has stored a value
                // in lastMarginRequirementCheckMarginAvailable, because a null value here throws.
                // Zero or negative available margin fails validation; for example, 0.00 blocks the
                // action while 0.01 passes this check.
                areFieldsValid = areFieldsValid && lastMarginRequirementCheckMarginAvailable!! > BigDecimal.ZERO
            }

            // Check if we are closing the current trade
            if (getModifyOrderViewModel().getCurrentModifyCloseOrderTabType() == ModifyCloseOrderTabType.CLOSE) {
                // Closing only depends on the volume and margin checks above
                return areFieldsValid
            }

            // Validate take profit fields
            if (takeProfitSwitchCompatView.isChecked &&
                takeProfitViewContainerConstraintLayout.isVisible) {
                areFieldsValid = areFieldsValid
                        && takeProfitValueTradingEditText.isFieldValid()
            }

            // Validate stop loss fields
            if (stopLossSwitchCompatView.isChecked &&
                stopLossViewContainerConstraintLayout.isVisible) {
                areFieldsValid = areFieldsValid
                        && stopLossValueTradingEditText.isFieldValid()
            }

            // Validate trailing stop fields
            if (trailingStopSwitchCompatView.isChecked &&
                trailingStopViewContainerConstraintLayout.isVisible) {
                areFieldsValid = areFieldsValid
                        && trailingStopValueTradingEditText.isFieldValid()
            }

            // Validate progressive trailing stop fields
            if (progressiveTrailingStopSwitchCompatView.isChecked &&
                progressiveTrailingStopViewContainerConstraintLayout.isVisible) {
                // Tier 1 needs only a distance. Tiers 2 and 3 need both a distance and a price,
                // and each is checked only while its container is visible.
                areFieldsValid = areFieldsValid
                        && progressiveTrailingStopTier1DistanceTradingEditText.isFieldValid()

                if (progressiveTrailingStopTier2ContainerConstraintLayout.isVisible) {
                    areFieldsValid = areFieldsValid
                        && progressiveTrailingStopTier2DistanceTradingEditText.isFieldValid()
                        && progressiveTrailingStopTier2PriceTradingEditText.isFieldValid()
                }

                if (progressiveTrailingStopTier3ContainerConstraintLayout.isVisible) {
                    areFieldsValid = areFieldsValid
                            && progressiveTrailingStopTier3DistanceTradingEditText.isFieldValid()
                            && progressiveTrailingStopTier3PriceTradingEditText.isFieldValid()
                }
            }

            // Validate pending order fields
            val isOrderOpenPriceValid = orderOpenPriceTradingEditText.isFieldValid()

            // Validate pullback order fields
            val isPullbackPriceFieldValid =
                if (pullbackTriggerPriceTradingEditText.isEnabled) {
                    // The trigger price counts only while its field is enabled. Otherwise only the
                    // distance is checked.
                    pullbackTriggerPriceTradingEditText.isFieldValid()
                            && pullbackDistanceTradingEditText.isFieldValid()
                } else {
                    pullbackDistanceTradingEditText.isFieldValid()
                }

            // The pullback check takes priority over the pending check. A pending pullback order
            // is validated on its pullback fields and never on the open price field. Pending
            // out-of-hours orders skip open price validation entirely.
            areFieldsValid = if (getModifyOrderViewModel().order?.isPullbackOrder == true) {
                areFieldsValid && isPullbackPriceFieldValid
            } else if (getModifyOrderViewModel().order?.isPending == true &&
                getModifyOrderViewModel().order?.isOutOfHoursOrderPosition == false) {
                areFieldsValid && isOrderOpenPriceValid
            } else {
                areFieldsValid
            }
        }
        return areFieldsValid
    }
    // endregion

    // region Button submission state
    protected fun setupActionButtonState() {
        binding.apply {
            // Until symbol information has arrived, the button stays disabled on every tab.
            if (hasReceivedSymbolInformation) {
                // Modify also requires changed fields, and it is blocked when trading is enabled
                // only through chat.
                if (getModifyOrderViewModel().getCurrentModifyCloseOrderTabType() == ModifyCloseOrderTabType.MODIFY) {
                    // If trading is only enabled through Zenvia, disable the button
                    modifyOrderButtonColorButton.isEnabled =
                        (areFieldsValid()
                            && getModifyOrderViewModel().areFieldsChanged()
                            && isTradingEnabled
                            && !getModifyOrderViewModel().isTradingEnabledOnlyThroughZenviaChat())

                    // The event flag leaves out isTradingEnabled, unlike the button state above.
                    // Listeners can therefore receive an enabled state while this button stays
                    // disabled.
                    getModifyOrderViewModel().sendEnableDisableActionButtonEvent(
                        (areFieldsValid()
                            && getModifyOrderViewModel().areFieldsChanged()
                            && !getModifyOrderViewModel().isTradingEnabledOnlyThroughZenviaChat()),
                        getModifyOrderViewModel().getCurrentTradeScreen())
                } else if (getModifyOrderViewModel().getCurrentModifyCloseOrderTabType() == ModifyCloseOrderTabType.CLOSE) {
                    // Closing also requires the market to be open
                    modifyOrderButtonColorButton.isEnabled =
                        areFieldsValid() && !isMarketClosed && isTradingEnabled
                } else {
                    // Any tab other than MODIFY or CLOSE needs only valid fields and enabled
                    // trading.
                    modifyOrderButtonColorButton.isEnabled =
                        areFieldsValid() && isTradingEnabled
                }
            } else {
                modifyOrderButtonColorButton.isEnabled = false
            }
        }
    }

    //endregion

    // region Dialog Feedback
    internal fun handleAddModifyOrderConfirmationReceived(event: NewModifyOrderConfirmationDialogActionEvent) {
        // Only this request code is handled. Events with any other code are ignored and leave the
        // subscription active. Once a matching event arrives, the subscription is disposed whether
        // the user confirmed or cancelled, so it fires at most once.
        if (event.requestCode == 24) {
            if (event.isConfirm) {
                // submitOrder may return null, in which case nothing is executed.
                getModifyOrderViewModel().submitOrder(true)?.executeNow()
            }
            newModifyOrderConfirmationSubscription?.dispose()
        }
    }

    internal fun handleCloseDeleteOrderConfirmationReceived(event: CloseDeleteOrderConfirmationDialogActionEvent) {
        // Both request codes lead to the same submission path. Any other code leaves the
        // subscription active.
        if (event.requestCode == 25 ||
            event.requestCode == 26) {
            if (event.isConfirm) {
                getModifyOrderViewModel().submitOrder(true)?.executeNow()
            }
            closeDeleteOrderConfirmationSubscription?.dispose()
        }
    }
    // endregion

    // region Helper Functions
    private fun getOpenPriceTextEmpty(): String {
        // Returns an empty string when there is no order. The result is passed as the pending
        // price to every take profit and stop loss conversion.
        return getModifyOrderViewModel().order?.let { order: Order ->
            if (order.isPending) {
                if (order.isPullbackOrder) {
                    // Buy pullbacks add getTrailingStopForSend's value to the trigger price, and
                    // sell pullbacks subtract it. For example, a trigger of 1.2000 with a value of
                    // 0.0010 gives 1.2010 for a buy and 1.1990 for a sell. Unparseable text counts
                    // as zero.
                    if (order.isBuyOrder) {
                        // Add trigger and pullback amount to get current open price
                        (binding.pullbackTriggerPriceTradingEditText.text.toBigDecimalOrZero().add(
                            getModifyOrderViewModel().getTrailingStopForSend(
                                binding.pullbackDistanceTradingEditText.text).toBigDecimalOrZero())).toString()
                    } else {
                        // Subtract trigger and pullback amount to get current open price
                        (binding.pullbackTriggerPriceTradingEditText.text.toBigDecimalOrZero().subtract(
                            getModifyOrderViewModel().getTrailingStopForSend(
                                binding.pullbackDistanceTradingEditText.text).toBigDecimalOrZero())).toString()
                    }
                } else {
                    // Non-pullback pending orders use whatever is currently typed in the open
                    // price field, even when it is empty.
                    binding.orderOpenPriceTradingEditText.text
                }
            } else {
                // Orders that are not pending use the stored open price, scaled to the symbol's
                // digits, instead of any field text.
                order.openPrice.scaleToPrice(order.symbol.digits).toString()
            }
        }?: String.EMPTY
    }

}
