package com.garbelix.app.ui.logged_in.trading.trades.modify

import androidx.core.view.postDelayed
import com.garbelix.app.R
import com.garbelix.app.constants.TradeFieldType
import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.isGone
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.ui.base.BaseConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.SwitchCompatView
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.Urls
import dagger.hilt.android.AndroidEntryPoint

/**
 * Screen for modifying an order's take profit, stop loss, trailing stop, progressive trailing
 * stop, pullback, volume and status messages. The switch rows share one pattern: a locked switch
 * explains why through a dialog or a symbol-disabled notification.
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
     * Pending delayed hide of the not-enough-funds message, kept so it can be cancelled before a
     * new one is posted.
     */
    private var notEnoughFundsMessageRunnable: Runnable? = null
    /**
     * Decides which explanation a locked switch gives. When true, the SL/TS/PTS conflict alert is
     * shown. When false, the symbol-disabled notification is shown.
     */
    private var isTradingEnabled = false
    /**
     * Read by the delayed hide when it fires, not when it is posted. It is reset to false each
     * time a delayed hide is scheduled and set to true by the close icon.
     */
    internal var shouldCloseNotEnoughFundsMessageWithDelay = false

    private fun setupTakeProfitSwitchListener() {
        // Tapping the row can only switch take profit on, never off. Turning it off is done on the
        // switch itself.
        binding.takeProfitViewContainerConstraintLayout.setOnClickListener {
            if (binding.takeProfitSwitchCompatView.canChange) {
                if (!binding.takeProfitSwitchCompatView.isChecked) {
                    binding.takeProfitSwitchCompatView.isChecked = !binding
                        .takeProfitSwitchCompatView.isChecked
                }
            } else {
                showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
            }
        }
        binding.takeProfitSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
            if (binding.takeProfitSwitchCompatView.canChange) {
                showHideTakeProfit(true, isChecked, true)
            } else {
                showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
            }
        }
        binding.takeProfitSwitchCompatView.setOnCheckNotAllowedListener(
            object : SwitchCompatView.OnCheckNotAllowedListener {
                override fun onCheckNotAllowed() {
                    // A locked take profit switch only reacts when trading is disabled. There is
                    // no conflict alert for take profit.
                    if (!isTradingEnabled) {
                        showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                    }
                }
            })
    }

    private fun setupStopLossSwitchListener() {
        // Tapping the row can only switch stop loss on. A locked switch explains itself instead of
        // toggling.
        binding.stopLossViewContainerConstraintLayout.setOnClickListener {
            if (binding.stopLossSwitchCompatView.canChange) {
                if (!binding.stopLossSwitchCompatView.isChecked) {
                    binding.stopLossSwitchCompatView.isChecked = !binding
                        .stopLossSwitchCompatView.isChecked
                }
            } else {
                if (isTradingEnabled) {
                    showSLTSPTSAlertErrorMessage(getStopLossAlertMessage())
                } else {
                    showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                }
            }
        }
        binding.stopLossSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
            if (binding.stopLossSwitchCompatView.canChange) {
                showHideStopLoss(true, isChecked, true)
                // Stop loss excludes both trailing stop kinds. Enabling it locks them, and
                // disabling it unlocks them.
                binding.trailingStopSwitchCompatView.canChange = !isChecked
                binding.progressiveTrailingStopSwitchCompatView.canChange = !isChecked
            } else {
                if (isTradingEnabled) {
                    showSLTSPTSAlertErrorMessage(getStopLossAlertMessage())
                } else {
                    showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                }
            }
        }
        binding.stopLossSwitchCompatView.setOnCheckNotAllowedListener(
            object : SwitchCompatView.OnCheckNotAllowedListener {
                override fun onCheckNotAllowed() {
                    if (isTradingEnabled) {
                        showSLTSPTSAlertErrorMessage(getStopLossAlertMessage())
                    } else {
                        showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                    }
                }
            })
    }

    /**
     * Uses the trailing stop wording only when that switch is both visible and checked. In every
     * other case, including when neither trailing switch is on, it falls back to the progressive
     * trailing stop wording.
     */
    private fun getStopLossAlertMessage() = if (binding.trailingStopSwitchCompatView.isVisible
        && binding.trailingStopSwitchCompatView.isChecked) {
        ResourcesProvider.getString(R.string.text_sl_and_ts_alert_message)
    } else {
        ResourcesProvider.getString(R.string.text_sl_and_pts_alert_message)
    }

    private fun setupTrailingStopSwitchListener() {
        binding.trailingStopViewContainerConstraintLayout.setOnClickListener {
            if (binding.trailingStopSwitchCompatView.canChange) {
                if (!binding.trailingStopSwitchCompatView.isChecked) {
                    binding.trailingStopSwitchCompatView.isChecked = !binding
                        .trailingStopSwitchCompatView.isChecked
                }
            } else {
                if (isTradingEnabled) {
                    showSLTSPTSAlertErrorMessage(ResourcesProvider
                        .getString(R.string.text_ts_and_sl_alert_message))
                } else {
                    showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                }
            }
        }
        binding.trailingStopSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
            if (binding.trailingStopSwitchCompatView.canChange) {
                showHideTrailingStop(true, isChecked, true)
                // Trailing stop and stop loss are mutually exclusive, so switching this on locks
                // stop loss.
                binding.stopLossSwitchCompatView.canChange = !isChecked
            } else {
                if (isTradingEnabled) {
                    showSLTSPTSAlertErrorMessage(ResourcesProvider
                        .getString(R.string.text_ts_and_sl_alert_message))
                } else {
                    showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                }
            }
        }
        binding.trailingStopSwitchCompatView.setOnCheckNotAllowedListener(
            object : SwitchCompatView.OnCheckNotAllowedListener {
                override fun onCheckNotAllowed() {
                    if (isTradingEnabled) {
                        showSLTSPTSAlertErrorMessage(ResourcesProvider.getString(
                            R.string.text_ts_and_sl_alert_message))
                    } else {
                        showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                    }
                }
            })
    }

    private fun setupProgressiveTrailingStopSwitchListener() {
        binding.progressiveTrailingStopViewContainerConstraintLayout.setOnClickListener {
            if (binding.progressiveTrailingStopSwitchCompatView.canChange) {
                if (!binding.progressiveTrailingStopSwitchCompatView.isChecked) {
                    binding.progressiveTrailingStopSwitchCompatView.isChecked = !binding
                        .progressiveTrailingStopSwitchCompatView.isChecked
                }
            } else {
                if (isTradingEnabled) {
                    showSLTSPTSAlertErrorMessage(ResourcesProvider
                        .getString(R.string.text_pts_and_sl_alert_message))
                } else {
                    showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                }
            }
        }
        binding.progressiveTrailingStopSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
            if (binding.progressiveTrailingStopSwitchCompatView.canChange) {
                showHideProgressiveTrailingStop(true, isChecked, true)
                // Progressive trailing stop and stop loss are mutually exclusive, so switching
                // this on locks stop loss.
                binding.stopLossSwitchCompatView.canChange = !isChecked
            } else {
                if (isTradingEnabled) {
                    showSLTSPTSAlertErrorMessage(ResourcesProvider
                        .getString(R.string.text_pts_and_sl_alert_message))
                } else {
                    showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                }
            }
        }
        binding.progressiveTrailingStopSwitchCompatView.setOnCheckNotAllowedListener(
            object : SwitchCompatView.OnCheckNotAllowedListener {
                override fun onCheckNotAllowed() {
                    if (isTradingEnabled) {
                        showSLTSPTSAlertErrorMessage(ResourcesProvider.getString(
                            R.string.text_pts_and_sl_alert_message))
                    } else {
                        showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                    }
                }
            })
    }

    private fun showSLTSPTSAlertErrorMessage(message: String) {
        // No alert is shown when trading is limited to the chat channel.
        if (getModifyOrderViewModel().isTradingEnabledOnlyThroughZenviaChat().not()) {
            getDialogNavigationManager().addAndShowNext(
                if (ResourcesProvider.isTablet()) {
                    BaseConfirmationDialogFragment.Builder()
                        .setRequestCode(OPEN_POSITION_ALERT_ERROR_MESSAGE_REQUEST_CODE)
                        .setDialogIcon(R.attr.fragment_modify_order_confirmation_dialog_alert_icon)
                        .setTitleText(message)
                        .setConfirmButtonType(ColorButton.Color.BLUE)
                        .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                        .setCancelable(true)
                        .setShouldDismissOnLogout(true)
                        .build()
                } else {
                    BaseConfirmationBottomSheetDialogFragment.Builder()
                        .setRequestCode(OPEN_POSITION_ALERT_ERROR_MESSAGE_REQUEST_CODE)
                        .setDialogIcon(R.attr.fragment_modify_order_confirmation_dialog_alert_icon)
                        .setTitleText(message)
                        .setConfirmButtonType(ColorButton.Color.BLUE)
                        .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                        .setCancelable(true)
                        .setShouldDismissOnLogout(true)
                        .build()
                }
            )
        }
    }

    /**
     * Reveals tiers in order, first tier 2 and then tier 3. Calls after tier 3 is visible do
     * nothing, which caps the list at three tiers.
     */
    private fun addAnotherTier() {
        if (binding.progressiveTrailingStopTier2ContainerConstraintLayout.isGone) {
            binding.progressiveTrailingStopTier2ContainerConstraintLayout.visible()
            // Both fields are prepared before focus moves to the price field, so focusing it can
            // fill in its text if empty.
            binding.progressiveTrailingStopTier2DistanceTradingEditText.putTextOnFocusIfEmpty()
            binding.progressiveTrailingStopTier2PriceTradingEditText.putTextOnFocusIfEmpty()
            binding.progressiveTrailingStopTier2PriceTradingEditText.requestFocus()
        } else if (binding.progressiveTrailingStopTier3ContainerConstraintLayout.isGone) {
            binding.progressiveTrailingStopTier3ContainerConstraintLayout.visible()
            // The add button disappears once the last tier is shown.
            binding.progressiveTrailingStopAddAnotherTierButtonTextView.gone()
            binding.progressiveTrailingStopTier3DistanceTradingEditText.putTextOnFocusIfEmpty()
            binding.progressiveTrailingStopTier3PriceTradingEditText.putTextOnFocusIfEmpty()
            binding.progressiveTrailingStopTier3PriceTradingEditText.requestFocus()
        }
    }

    private fun showHidePullback(shouldBeVisible: Boolean,
                                 shouldBeLocked: Boolean,
                                 triggerPrice: String = String.EMPTY,
                                 triggerDistance: String = String.EMPTY) {
        binding.apply {
            if (shouldBeVisible) {
                pullbackTriggerPriceTradingEditText.setText(triggerPrice)
                pullbackDistanceTradingEditText.setText(triggerDistance)
                // Locking disables only the trigger price field. The distance field stays
                // editable, and the text colour is set to the disabled-aware selector first.
                if (shouldBeLocked) {
                    pullbackTriggerPriceTradingEditText.editText.setTextColor(
                        ResourcesProvider.createColorSelectorAttr(
                            R.attr.fragment_modify_order_field_text_color,
                            R.attr.fragment_modify_order_field_text_disabled_color,
                            textColorAttr =
                                R.attr.fragment_modify_order_field_text_color))
                    pullbackTriggerPriceTradingEditText.isEnabled = false
                }
                pullbackTriggerPriceTradingEditText.visible()
                pullbackDistanceTradingEditText.visible()
            } else {
                pullbackTriggerPriceTradingEditText.gone()
                pullbackDistanceTradingEditText.gone()
                // Hiding clears both the fields and the view model values, so no pullback values
                // stay in the view model while the section is hidden.
                pullbackTriggerPriceTradingEditText.setText("")
                pullbackDistanceTradingEditText.setText("")
                getModifyOrderViewModel()
                    .setFieldValue(TradeFieldType.PULLBACK_TRAILING_STOP, "", "")
                getModifyOrderViewModel()
                    .setFieldValue(TradeFieldType.PULLBACK_TRIGGER_PRICE, "", "")
            }
        }
    }

    private fun showHideVolume(shouldBeVisible: Boolean) {
        binding.orderVolumeViewContainerConstraintLayout.visibleGone(shouldBeVisible)
    }

    private fun showHideMessagesContainer(shouldBeVisible: Boolean) {
        binding.messagesContainerConstraintLayout.visibleGone(shouldBeVisible)
    }

    private fun showHideMarketStatusMessage(shouldBeVisible: Boolean) {
        binding.apply {
            if (shouldBeVisible) {
                marketStatusMessageViewContainerConstraintLayout.visible()
                // The description and its countdown appear only when the timer setting is on and
                // the symbol has a first opening time. When the setting is off, the timer is
                // stopped.
                if (getModifyOrderViewModel().showLastPricesTimerInMarkets()) {
                    getModifyOrderViewModel().getSymbol()
                        ?.firstOpeningTime?.let { dateTime ->
                            marketStatusMessageDescriptionTextView.visible()
                            marketStatusMessageDescriptionTextView.setStringResource(
                                R.string.text_market_closed_description)
                            marketStatusMessageDescriptionTextView
                                .setOpeningDateTimeAndStartStopRefreshing(dateTime)
                        }
                } else {
                    marketStatusMessageDescriptionTextView.gone()
                    stopRefreshingTimer()
                }
            } else {
                marketStatusMessageViewContainerConstraintLayout.gone()
                marketStatusMessageDescriptionTextView.gone()
                // The refreshing timer is stopped whenever the message is hidden, not just made
                // invisible.
                stopRefreshingTimer()
            }
        }
    }

    private fun showHideNotEnoughFundsMessage(shouldBeVisible: Boolean,
                                              shouldCloseImmediately: Boolean) {
        binding.apply {
            // Any earlier delayed hide is cancelled first, so at most one is pending and an old
            // one cannot hide a freshly shown message.
            clearNotEnoughFundsMessageRunnableAndCallbacks()
            if (shouldBeVisible) {
                notEnoughFundsMessageViewContainerConstraintLayout.visible()
                // While shown, the message has no close icon. The icon appears only once the
                // message is due to close.
                showHideCloseIconOfNotEnoughFundsMessage(false)
                notEnoughFundsMessageDepositFundsActionButtonColorButton.setOnClickListener {
                    openWebView(Urls.WebViewUrlType.DEPOSIT, true)
                }
            } else {
                // Closing either hides the message at once or leaves it up with a close icon. In
                // the second case a hide is scheduled after 2000 ms.
                if (shouldCloseImmediately) {
                    notEnoughFundsMessageViewContainerConstraintLayout.gone()
                } else {
                    showHideCloseIconOfNotEnoughFundsMessage(true)
                    // Reset so that the scheduled hide does nothing unless the flag is set to true
                    // again before the 2000 ms pass.
                    shouldCloseNotEnoughFundsMessageWithDelay = false
                    notEnoughFundsMessageRunnable =
                        notEnoughFundsMessageViewContainerConstraintLayout.postDelayed(2000L) {
                            if (shouldCloseNotEnoughFundsMessageWithDelay) {
                                notEnoughFundsMessageViewContainerConstraintLayout.gone()
                            }
                        }
                }
            }
        }
    }

    internal fun showHideCloseIconOfNotEnoughFundsMessage(shouldBeVisible: Boolean) {
        binding.apply {
            if (shouldBeVisible) {
                notEnoughFundsMessageCloseIconImageView.visible()
                // The close icon hides the message immediately and cancels the pending delayed
                // hide, so nothing runs afterwards against the already hidden view.
                notEnoughFundsMessageCloseIconImageView.setOnClickListener {
                    notEnoughFundsMessageViewContainerConstraintLayout.gone()
                    shouldCloseNotEnoughFundsMessageWithDelay = true
                    clearNotEnoughFundsMessageRunnableAndCallbacks()
                }
            } else {
                notEnoughFundsMessageCloseIconImageView.gone()
            }
        }
    }

    private fun showHideMarginAndAvailableMargin(shouldBeVisible: Boolean) {
        binding.marginAndAvailableMarginContainerConstraintLayout.visibleGone(
            shouldBeVisible)
    }

    companion object {
        /**
         * Request code shared by the tablet and phone variants of the SL/TS/PTS conflict alert.
         */
        private const val OPEN_POSITION_ALERT_ERROR_MESSAGE_REQUEST_CODE = 18
    }
}
