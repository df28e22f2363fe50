package com.garbelix.app.ui.logged_in.trading.trades.modify

import android.widget.SeekBar
import com.garbelix.app.R
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.extensions.BigDecimalExtensions.closestValue
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.trading.base.BaseNewModifyOrderViewModel
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.Keyboard
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal

@AndroidEntryPoint
class ModifyOrderFragment : Hilt_ModifyOrderFragment(), BaseFragment.HandleOnBackPressedArgumentsListener, TradingEditText.OnTradingEditTextDataActionsListener, TradingEditText.OnTradingEditTextDataInputTypeChangedListener, TradingEditText.OnTradingEditTextFocusChangedListener, TradingEditText.OnTradingEditTextClickedListener {
    
    private lateinit var binding: FragmentModifyOrderBinding
    private var hasReceivedSymbolInformation = false
    private var isMarketClosed = false
    private var isTradingEnabled = false
    
    private fun setupUIListeners() {
        getModifyOrderViewModel().apply {
            fieldsActionLiveData.observe(viewLifecycleOwner) {
                handleFieldAction(it)
            }
            
            orderUpdateLiveData.observe(viewLifecycleOwner) {
                updateOrderData(it)
                // The flag is set after the views are filled, and cleared again once the order is
                // activated, closed or deleted.
                hasReceivedSymbolInformation = true
            }
            errorLiveData_2.observe(viewLifecycleOwner) {
                handleOrderError(it)
            }
            orderActivatedClosedDeletedLiveData.observe(viewLifecycleOwner) {
                // Navigation back happens only while an order is held.
                this.order?.let { order ->
                    navigateBackIfYouCan(getNavigationBundle(order))
                }
                hasReceivedSymbolInformation = false
            }
            chartFullScreenModeChangedLiveData.observe(viewLifecycleOwner) {
                // The keyboard is hidden only on tablets when the chart's full-screen mode
                // changes.
                if (ResourcesProvider.isTablet()) {
                    Keyboard.hideKeyboard(binding.root)
                }
            }
            reloadSliderLiveData.observe(viewLifecycleOwner) { update ->
                update.order?.let { order ->
                    if (getModifyOrderViewModel().currentTradeScreen != TradeScreen.MODIFY_POSITION
                            && getModifyOrderViewModel().currentTradeScreen != TradeScreen.INFO_POSITION) {
                        reloadSlider(order)
                    }
                }
            }
            showHideMarketClosedIfOutOfHoursLiveData.observe(viewLifecycleOwner) { isVisible ->
                showHideMarketStatusMessage(isVisible)
            }
            marginRequirementCheckUpdateLiveData.observe(viewLifecycleOwner) {
                updateMarginRequirementCheckData(it)
            }
            symbolEnableDisableLiveData.observe(viewLifecycleOwner) { isSymbolDisabled ->
                enableDisableViewsAccordingToSymbolState(isSymbolDisabled)
            }
        }
        
        setupTakeProfitSwitchListener()
        setupStopLossSwitchListener()
        setupTrailingStopSwitchListener()
        setupProgressiveTrailingStopSwitchListener()
    }
    
    private fun updateOrderData(orderUpdate: BaseNewModifyOrderViewModel.OrderUpdate) {
        // Nothing is updated when the update carries no order.
        orderUpdate.order?.let { order ->
            setupOrderMainInfo(order)
            setTier1PriceAccordingToOrderType(order)
            setupPositionOrderInfo(order)
            setPullbackEntryPriceIfNeeded(order)
        }
    }
    
    private fun enableDisableViewsAccordingToSymbolState(isDisabled: Boolean) {
        // Stored so that later clicks and slider setup see the same symbol state.
        this.isTradingEnabled = !isDisabled
        binding.apply {
            getModifyOrderViewModel().order?.let { order ->
                enableDisableVolumeElements(if (order.isPosition) !isMarketClosed && isTradingEnabled else isTradingEnabled)
                enableDisableSlider(if (order.isPosition) !isMarketClosed && isTradingEnabled else isTradingEnabled)
                takeProfitSwitchCompatView.setCanChange(isTradingEnabled)
                stopLossSwitchCompatView.setCanChange(isTradingEnabled)
                trailingStopSwitchCompatView.setCanChange(isTradingEnabled)
                progressiveTrailingStopSwitchCompatView.setCanChange(isTradingEnabled)
                
                // Enable disable to not allow to enable both Stop loss value and the Trailing stops
                if (isTradingEnabled) {
                    if (stopLossSwitchCompatView.isChecked) {
                        trailingStopSwitchCompatView.setCanChange(false)
                        progressiveTrailingStopSwitchCompatView.setCanChange(false)
                    }
                    if (trailingStopSwitchCompatView.isChecked || progressiveTrailingStopSwitchCompatView.isChecked) {
                        stopLossSwitchCompatView.setCanChange(false)
                    }
                }
            }
        }
    }
    
    private fun setupVolumeShiftButton() {
        binding.apply {
            orderShiftIconImageView.visible()
            orderShiftIconImageView.setOnClickListener {
                // Toggles between LOTS and MONEY, and any other type switches to LOTS. While the
                // symbol is disabled, a notification is shown instead.
                if (isTradingEnabled) {
                    changeTradingFieldDataType(
                            orderVolumeValueTradingEditText,
                            if (orderVolumeValueTradingEditText.tradingEditTextValueFormat.type == TradingEditText.TradingEditTextValueType.LOTS) TradingEditText.TradingEditTextValueType.MONEY else TradingEditText.TradingEditTextValueType.LOTS
                    )
                } else {
                    showSymbolDisabledNotification(getModifyOrderViewModel().symbolId)
                }
            }
        }
    }
    
    private fun setupVolumeSlider() {
        binding.apply {
            var progressToSet: Int = 0
            
            // The field value is read in server form and scaled to lots. Text that cannot be
            // parsed counts as zero.
            val selectedVolumeValue = getServerTypeData(
                    orderVolumeValueTradingEditText,
                    getFieldType(orderVolumeValueTradingEditText),
                    true).toBigDecimalOrZero().scaleToLots()
            val volumesMap: MutableMap<Int, BigDecimal> = mutableMapOf()
            val calculatedVolumeSteps =
                    getModifyOrderViewModel().order?.let { _ ->
                        getModifyOrderViewModel().functionOfKotlin()
                    }
            
            if (getModifyOrderViewModel().order != null) {
                if (getModifyOrderViewModel().order?.isPending == true) {
                    // Pending orders keep a volume that may fall between the calculated steps.
                    // compareTo ignores scale, so 1.0 matches 1.00. If the volume is already a
                    // step, the steps are used as they are.
                    if (calculatedVolumeSteps?.values?.any { it.compareTo(selectedVolumeValue) == 0 } == true) {
                        // for pending orders, we want to add the current one, only if is not added yet
                        volumesMap.clear()
                        volumesMap.putAll(calculatedVolumeSteps)
                    } else {
                        // Otherwise the current volume is added and the list is re-sorted, so the
                        // slider can sit exactly on it. For example, steps 0.1, 0.2, 0.5 with a
                        // current volume of 0.3 become keys 0..3 mapping to 0.1, 0.2, 0.3, 0.5.
                        val tmpList = calculatedVolumeSteps!!.values.toMutableList()
                        tmpList.add(selectedVolumeValue)
                        tmpList.sort()
                        tmpList.forEachIndexed { index, bigDecimal ->
                            volumesMap[index] = bigDecimal
                        }
                    }
                } else {
                    volumesMap.clear()
                    volumesMap.putAll(calculatedVolumeSteps!!)
                }
                
                // A single step still needs a max of 1 so the thumb can sit at the end
                if (volumesMap.size == 1) {
                    setSliderStatusAndShowHideNotEnoughMoney(false)
                    volumeStepSeekBar.max = 1
                } else {
                    setSliderStatusAndShowHideNotEnoughMoney(true)
                    // Keys run from 0 to size - 1, so progress can be used directly as a map key.
                    volumeStepSeekBar.max = volumesMap.size - 1
                }
                
                // This runs after the size check above, so its value is the one left in place.
                setSliderStatusAndShowHideNotEnoughMoney(if (getModifyOrderViewModel().order!!.isPosition) !isMarketClosed && isTradingEnabled else isTradingEnabled)
                
                // If no closest value is found, the symbol's minimum lots are used instead.
                val closestValue =
                        volumesMap.values.closestValue(selectedVolumeValue)
                                ?: getModifyOrderViewModel().order!!.symbol.minLots
                // If several steps are equal, the last one is picked. If nothing matches, the
                // index is -1 and progress falls back to 0.
                val valueIndex =
                        volumesMap.values.toList().lastIndexOf(closestValue)
                if (volumesMap.size == 1) {
                    // With a single step, the thumb is placed at max (1) rather than at the step's
                    // index.
                    volumeStepSeekBar.progress =
                            volumeStepSeekBar.max
                } else {
                    progressToSet = if (valueIndex >= 0) valueIndex else 0
                    volumeStepSeekBar.progress = progressToSet
                }
            } else {
                progressToSet = 0
                volumeStepSeekBar.progress = progressToSet
            }
            
            volumeStepSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                        seekBar: SeekBar?, progress: Int, fromUser: Boolean
                ) {
                    getModifyOrderViewModel().order?.let { order ->
                        if (fromUser) {
                            if (order.isPosition) {
                                orderVolumeValueTradingEditText.setText(
                                        volumesMap
                                                .getOrElse(progress) { "0" }
                                                .toString())
                            } else {
                                // In MONEY mode the lot step is converted to money before display.
                                // Any other type leaves the text as it is.
                                when (orderVolumeValueTradingEditText.tradingEditTextValueFormat.type) {
                                    TradingEditText.TradingEditTextValueType.LOTS -> {
                                        orderVolumeValueTradingEditText.setText(
                                                volumesMap
                                                        .getOrElse(progress) { 0 }
                                                        .toString())
                                    }
                                    TradingEditText.TradingEditTextValueType.MONEY -> {
                                        orderVolumeValueTradingEditText.setText(
                                                getFieldTypeData(
                                                        TradingEditText.TradingEditTextValueType.MONEY,
                                                        volumesMap
                                                                .getOrElse(progress) { 0 }
                                                                .toString(),
                                                        getFieldType(orderVolumeValueTradingEditText),
                                                        true))
                                    }
                                    else -> {
                                    }
                                }
                            }
                            // Reset the cursor and revalidate the fields after the slider replaces
                            // the text.
                            orderVolumeValueTradingEditText.setSelection()
                            filterAndValidateFieldsOnPriceUpdate()
                        }
                        
                        // Update Modify Order button when you change the volume, if it is an opened position
                        // then we need to update the button to Partially close position, if the progress is the max or 0 is full Close
                        if (order.isPosition && seekBar != null) {
                            binding.modifyOrderButtonColorButton.setCustomButtonColor(
                                    ColorButton.Color.RED_OUTLINED)
                            // Progress at 0 or at max means a full close. For example, with max 4,
                            // progress 1 to 3 means a partial close.
                            if (progress < seekBar.max && progress != 0) {
                                binding.modifyOrderButtonColorButton.setText(
                                        ResourcesProvider.getString(R.string.text_partial_close_position))
                            } else {
                                binding.modifyOrderButtonColorButton.setText(
                                        ResourcesProvider.getString(R.string.text_close_position))
                            }
                        }
                    }
                    
                }
                
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }
                
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        }
    }
    
    /**
     * The enabled state and the drawables are switched together, so a disabled slider also looks
     * disabled.
     */
    private fun enableDisableSlider(enable: Boolean) {
        binding.apply {
            if (enable) {
                volumeStepSeekBar.isEnabled = true
                volumeStepSeekBar.thumb = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_volume_step_seek_bar_view_thumb_default
                )
                volumeStepSeekBar.progressDrawable = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_volume_step_seek_bar_view_track_default
                )
            } else {
                volumeStepSeekBar.isEnabled = false
                volumeStepSeekBar.thumb = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_volume_step_seek_bar_view_thumb_disabled
                )
                volumeStepSeekBar.progressDrawable = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_volume_step_seek_bar_view_track_disabled
                )
            }
        }
    }
}
