package com.garbelix.app.ui.logged_in.trading.trades.modify

import androidx.lifecycle.viewModelScope
import com.garbelix.app.R
import com.garbelix.app.constants.TradeFieldType
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.ui.views.fields.trade_field.TradingEditTextValueFormat
import com.garbelix.app.utils.ResourcesProvider
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Screen for modifying a pending order. It keeps two repeating jobs in the view model's scope, so
 * they are cancelled by hand in onStop and in teardown.
 */
@AndroidEntryPoint
class ModifyOrderFragment :
    BaseFragment(),
    BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextDataActionsListener,
    TradingEditText.OnTradingEditTextDataInputTypeChangedListener,
    TradingEditText.OnTradingEditTextFocusChangedListener,
    TradingEditText.OnTradingEditTextClickedListener {

    private lateinit var binding: FragmentModifyOrderBinding

    private var newModifyOrderConfirmationSubscription: Disposable? = null
    private var closeDeleteOrderConfirmationSubscription: Disposable? = null

    /**
     * Zero means no margin request has been sent yet, and the first call always sends.
     */
    private var lastMarginRequestTimestamp: Long = 0
    private var marginRequirementCheckSendingJob: Job? = null

    private var notEnoughFundsMessageRunnable: Runnable? = null
    private var timePicker: MaterialTimePicker? = null
    private var datePicker: MaterialDatePicker<Long>? = null

    private var expirationDateValidationJob: Job? = null

    private var isTradingEnabled: Boolean = false

    private fun setupUI() {}

    override fun onTradingEditTextDataInputTypeBeforeChange(
        editText: TradingEditText,
        tradingEditTextValueFormat: TradingEditTextValueFormat
    ) {
    }

    override fun onnTradingEditTextClickedListener(editText: TradingEditText) {
        // Fields cannot be edited while trading on the symbol is disabled; explain why.
        if (!isTradingEnabled) {
            showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
        }
    }

    fun validateExpirationDate(): Boolean {
        val isExpirationDateValid = getModifyOrderViewModel().validate(TradeFieldType.EXPIRATION, String.EMPTY)
        // A failed check is shown as an error only when the user has set an expiration. Zero means
        // none is set, so the field keeps its normal colour and this returns true.
        if (isExpirationDateValid.not() && getModifyOrderViewModel().newOrder.expirationSetByUser != 0L) {
            binding.expirationDateTextTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_modify_order_expiration_date_text_error_color))
            return false
        } else {
            binding.expirationDateTextTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_modify_order_expiration_date_text_color))
            return true
        }
    }

    fun validateExpirationDateOnEveryMinute() {
        // Cancel any pending run first, so that only one loop is ever active.
        cancelExpirationDateValidation()
        expirationDateValidationJob = getModifyOrderViewModel().viewModelScope.launch {
            // Runs every 10 seconds. Each run schedules the next one, so the loop keeps going
            // until cancelled.
            delay(10000L)
            validateExpirationDate()
            filterAndValidateFieldsOnPriceUpdate()
            validateExpirationDateOnEveryMinute()
        }
    }

    fun cancelExpirationDateValidation() {
        expirationDateValidationJob?.let {
            it.cancel()
            expirationDateValidationJob = null
        }
    }

    private fun setMarginValueNotAvailable() {
        binding.marginValueTextView.setText(ResourcesProvider.getString(R.string.text_not_available_na))
        binding.availableValueTextView.setText(ResourcesProvider.getString(R.string.text_not_available_na))
    }

    private fun sendMarginRequirementCheck(ignoreDelay: Boolean = false) {
        // Throttle: send if nothing has been sent yet, or if more than 2000 ms have passed, or,
        // with ignoreDelay, more than 500 ms. For example, with the last send at t=1000, an
        // ignoreDelay call at t=1600 sends, but a plain call waits until after t=3000.
        if (lastMarginRequestTimestamp == 0.toLong() ||
            (ignoreDelay && (lastMarginRequestTimestamp + 500L < System.currentTimeMillis())) ||
            (lastMarginRequestTimestamp + 2000L < System.currentTimeMillis())
        ) {
            cancelMarginRequirementCheckSending()
            lastMarginRequestTimestamp = System.currentTimeMillis()

            // The timestamp and the follow-up job update on every screen, but the request itself
            // is only sent on the modify-order screen.
            if (getModifyOrderViewModel().currentTradeScreen == TradeScreen.MODIFY_ORDER)
                getModifyOrderViewModel().requestMarginCheckRequirement(getServerTypeData(binding.orderVolumeValueTradingEditText, TradeFieldType.VOLUME))

            // The follow-up call re-enters this method, so the check repeats about every 2 seconds
            // until cancelled.
            marginRequirementCheckSendingJob = getModifyOrderViewModel().viewModelScope.launch {
                delay(2000L)
                sendMarginRequirementCheck()
            }
        }
    }

    private fun cancelMarginRequirementCheckSending() {
        marginRequirementCheckSendingJob?.let {
            it.cancel()
            marginRequirementCheckSendingJob = null
        }
    }

    override fun onDestroyView() {
        clearNotEnoughFundsMessageRunnableAndCallbacks()
        cancelExpirationDateValidation()
        cancelMarginRequirementCheckSending()
        clearListeners()
        stopRefreshingTimer()
        clearDateAndTimePickerDialogs()
        // This cleanup runs again in onDestroy. Every step tolerates null or already-cleared
        // state.
        super.onDestroyView()
    }

    override fun onDestroy() {
        clearNotEnoughFundsMessageRunnableAndCallbacks()
        cancelExpirationDateValidation()
        cancelMarginRequirementCheckSending()
        clearListeners()
        stopRefreshingTimer()
        clearDateAndTimePickerDialogs()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        cancelExpirationDateValidation()
        cancelMarginRequirementCheckSending()
    }

    override fun onResume() {
        super.onResume()
        // This starts the loops that onStop cancels.
        validateExpirationDateOnEveryMinute()
        sendMarginRequirementCheck()
    }

    fun clearListeners() {
        newModifyOrderConfirmationSubscription?.dispose()
        closeDeleteOrderConfirmationSubscription?.dispose()
    }

    fun clearNotEnoughFundsMessageRunnableAndCallbacks() {
        // The binding is lateinit, so touching it before inflation throws. The exception is
        // ignored so that teardown can continue.
        try {
            binding.apply {
                notEnoughFundsMessageViewContainerConstraintLayout.removeCallbacks(notEnoughFundsMessageRunnable)
                notEnoughFundsMessageRunnable = null
            }
        } catch (e: Exception) {
        }
    }

    private fun showSymbolDisabledNotification(symbolId: String) {
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.MARKET_EVENTS_MARKET_LOCK)
            .setText(ResourcesProvider.getString(R.string.text_trading_for_symbol_name_disabled, symbolId))
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .show()
    }

    private fun stopRefreshingTimer() {
        if (::binding.isInitialized) {
            binding.apply {
                if (marketStatusMessageViewContainerConstraintLayout.isVisible) {
                    marketStatusMessageDescriptionTextView.setOpeningDateTimeAndStartStopRefreshing(null)
                    marketStatusMessageDescriptionTextView.functionOfKotlin(null)
                }
            }
        }
    }

    private fun clearDateAndTimePickerDialogs() {
        // Failures here are ignored so that teardown still reaches super.
        try {
            datePicker?.dismissAllowingStateLoss()
            timePicker?.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }
}
