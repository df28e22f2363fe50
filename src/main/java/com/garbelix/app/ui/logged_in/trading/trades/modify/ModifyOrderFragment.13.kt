package com.garbelix.app.ui.logged_in.trading.trades.modify

import com.garbelix.app.R
import com.garbelix.app.constants.TradeFieldType
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNumberDifferentThanZero
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.ui.views.fields.trade_field.TradingEditTextValueFormat
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import com.garbelix.app.utils.TradeValueConverter
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ModifyOrderFragment : BaseNewModifyOrderFragment(),
    BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextDataActionsListener,
    TradingEditText.OnTradingEditTextDataInputTypeChangedListener,
    TradingEditText.OnTradingEditTextFocusChangedListener,
    TradingEditText.OnTradingEditTextClickedListener {

    private lateinit var binding: FragmentModifyOrderBinding

    private var isKeyboardVisible = false

    /**
     * Turns a field's displayed text into the value stored and sent for its field type.
     * getFieldTypeData goes the other way. Unknown types, and a missing order, give an empty
     * string.
     */
    private fun getServerTypeData(
        editText: TradingEditText,
        tradeFieldType: TradeFieldType,
        forceSlider: Boolean = false
    ): String {
        // With no order loaded, nothing converts and an empty string is returned. Otherwise the
        // volume is worked out first, because the take profit and stop loss formats carry it.
        getModifyOrderViewModel().order?.let { order ->

            val volume =
                if (!order.isPosition || getModifyOrderViewModel().currentTradeScreen == TradeScreen.CLOSE_POSITION || forceSlider) {
                    if (binding.orderVolumeValueTradingEditText.text?.isNotEmpty() == true) {
                        binding.orderVolumeValueTradingEditText.getTextForTradeType(
                            TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.LOTS)
                                .setBuy(order.isBuyOrder)
                                .setSymbol(order.symbol)
                                .setTradeScreen(getModifyOrderViewModel().currentTradeScreen)
                                .setPendingPrice(pendingPrice = getOpenPriceTextEmpty())
                        )
                            .toString()
                    } else {
                        order.lots.toString()
                    }
                } else {
                    order.lots.toString()
                }

            return when (tradeFieldType) {
                TradeFieldType.VOLUME -> {
                    volume
                }
                TradeFieldType.OPEN_PRICE -> {
                    editText.text
                }
                TradeFieldType.TAKE_PROFIT -> {
                    // The text is read in price units, whatever unit the field shows. The volume
                    // and stop loss flag are part of the format, so the same text can give another
                    // price when the volume changes.
                    editText.getTextForTradeType(
                        TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.PRICE)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setVolume(volume)
                            .setStopLoss(false)
                            .setTradeScreen(getModifyOrderViewModel().currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty())
                    )
                        .toString()
                }
                TradeFieldType.STOP_LOSS -> {
                    editText.getTextForTradeType(
                        TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.PRICE)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setVolume(volume)
                            .setStopLoss(true)
                            .setTradeScreen(getModifyOrderViewModel().currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty())
                    )
                        .toString()
                }
                TradeFieldType.TRAILING_STOP -> {
                    getModifyOrderViewModel().getTrailingStopForSend(editText.text)
                }
                // Tier 1 price is never sent from here; it is set from the open price in
                // onTradingEditTextValidationFinished.
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_PRICE -> {
                    String.EMPTY
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE -> {
                    getModifyOrderViewModel().getTrailingStopForSend(editText.text)
                }
                TradeFieldType.PULLBACK_TRIGGER_PRICE -> {
                    editText.text
                }
                TradeFieldType.PULLBACK_TRAILING_STOP -> {
                    getModifyOrderViewModel().getTrailingStopForSend(editText.text)
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE -> {
                    editText.text
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE -> {
                    getModifyOrderViewModel().getTrailingStopForSend(editText.text)
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE -> {
                    editText.text
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE -> {
                    getModifyOrderViewModel().getTrailingStopForSend(editText.text)
                }
                TradeFieldType.EXPIRATION -> {
                    // Expiration is sent as epoch milliseconds in text form.
                    ServerDateTime().getServerDateFormatTime(editText.text).millis.toString()
                }
                else -> {
                    String.EMPTY
                }
            }
        }

        return String.EMPTY
    }

    /**
     * Converts a stored value back into the unit the field currently shows. The first format
     * passed to TradeValueConverter is the stored unit (lots or price), and the second is the
     * field's current unit.
     */
    private fun getFieldTypeData(
        tradingEditTextValueType: TradingEditText.TradingEditTextValueType,
        serverTypeDataText: String,
        tradeFieldType: TradeFieldType,
        forceSlider: Boolean = false
    ): String {
        getModifyOrderViewModel().order?.let { order ->

            val volume =
                if (!order.isPosition || getModifyOrderViewModel().currentTradeScreen == TradeScreen.CLOSE_POSITION || forceSlider) {
                    if (binding.orderVolumeValueTradingEditText.text?.isNotEmpty() == true) {
                        binding.orderVolumeValueTradingEditText.getTextForTradeType(
                            TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.LOTS)
                                .setBuy(order.isBuyOrder)
                                .setSymbol(order.symbol)
                                .setTradeScreen(getModifyOrderViewModel().currentTradeScreen)
                                .setPendingPrice(pendingPrice = getOpenPriceTextEmpty())
                        )
                            .toString()
                    } else {
                        order.lots.toString()
                    }
                } else {
                    order.lots.toString()
                }

            return when (tradeFieldType) {
                TradeFieldType.VOLUME -> {
                    // The source format is always LOTS, whatever unit the volume field is set to.
                    TradeValueConverter.getValue(
                        TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.LOTS)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setTradeScreen(getModifyOrderViewModel().currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty()),
                        TradingEditTextValueFormat.create(tradingEditTextValueType)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setTradeScreen(getModifyOrderViewModel().currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty()),
                        serverTypeDataText
                    )
                }
                TradeFieldType.OPEN_PRICE -> {
                    serverTypeDataText
                }
                TradeFieldType.TAKE_PROFIT -> {
                    TradeValueConverter.getValue(
                        TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.PRICE)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setVolume(volume)
                            .setStopLoss(false)
                            .setTradeScreen(getModifyOrderViewModel().currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty()),
                        TradingEditTextValueFormat.create(tradingEditTextValueType)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setVolume(volume)
                            .setStopLoss(false)
                            .setTradeScreen(getModifyOrderViewModel().currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty()),
                        serverTypeDataText
                    )
                }
                TradeFieldType.STOP_LOSS -> {
                    TradeValueConverter.getValue(
                        TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.PRICE)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setVolume(volume)
                            .setStopLoss(true)
                            .setTradeScreen(getModifyOrderViewModel().currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty()),
                        TradingEditTextValueFormat.create(tradingEditTextValueType)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setVolume(volume)
                            .setStopLoss(true)
                            .setTradeScreen(getModifyOrderViewModel().currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty()),
                        serverTypeDataText
                    )
                }
                TradeFieldType.TRAILING_STOP -> {
                    getModifyOrderViewModel().getTrailingStopForUI(serverTypeDataText)
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_PRICE -> {
                    String.EMPTY
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE -> {
                    getModifyOrderViewModel().getTrailingStopForUI(serverTypeDataText)
                }
                TradeFieldType.PULLBACK_TRIGGER_PRICE -> {
                    serverTypeDataText
                }
                TradeFieldType.PULLBACK_TRAILING_STOP -> {
                    getModifyOrderViewModel().getTrailingStopForUI(serverTypeDataText)
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE -> {
                    serverTypeDataText
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE -> {
                    getModifyOrderViewModel().getTrailingStopForUI(serverTypeDataText)
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE -> {
                    serverTypeDataText
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE -> {
                    getModifyOrderViewModel().getTrailingStopForUI(serverTypeDataText)
                }
                TradeFieldType.EXPIRATION -> {
                    // This returns the parsed date object's toString, not the millisecond value
                    // that getServerTypeData produces.
                    ServerDateTime().getServerDateFormatTime(serverTypeDataText)
                        .toString()
                }
                else -> {
                    String.EMPTY
                }
            }

        }

        return String.EMPTY
    }

    /**
     * Matches the view id to a field type. Views not listed here map to UNKNOWN, and the
     * converters return an empty string for them.
     */
    private fun getFieldType(editText: TradingEditText): TradeFieldType {
        return when (editText.id) {
            binding.orderVolumeValueTradingEditText.id -> TradeFieldType.VOLUME
            binding.takeProfitValueTradingEditText.id -> TradeFieldType.TAKE_PROFIT
            binding.stopLossValueTradingEditText.id -> TradeFieldType.STOP_LOSS
            binding.trailingStopValueTradingEditText.id -> TradeFieldType.TRAILING_STOP
            binding.progressiveTrailingStopTier1DistanceTradingEditText.id -> TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE
            binding.progressiveTrailingStopTier2DistanceTradingEditText.id -> TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE
            binding.progressiveTrailingStopTier3DistanceTradingEditText.id -> TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE
            binding.progressiveTrailingStopTier1PriceTradingEditText.id -> TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_PRICE
            binding.progressiveTrailingStopTier2PriceTradingEditText.id -> TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE
            binding.progressiveTrailingStopTier3PriceTradingEditText.id -> TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE
            binding.pullbackTriggerPriceTradingEditText.id -> TradeFieldType.PULLBACK_TRIGGER_PRICE
            binding.pullbackDistanceTradingEditText.id -> TradeFieldType.PULLBACK_TRAILING_STOP
            binding.orderOpenPriceTradingEditText.id -> TradeFieldType.OPEN_PRICE
            else -> TradeFieldType.UNKNOWN
        }
    }

    override fun onTradingEditTextFilter(text: String, editText: TradingEditText) {
        editText.setText(
            getModifyOrderViewModel().filter(
                getFieldType(editText),
                editText.tradingEditTextValueFormat.type,
                text
            )
        )
    }

    override fun onTradingEditTextValidate(text: String, editText: TradingEditText): Boolean {
        val tradeFieldType = getFieldType(editText)

        // The PNL equality check runs only for take profit or stop loss fields shown in PNL units
        // with a nonzero value. A zero or blank PNL skips it.
        var shouldValidatePnlsAreEqual = false

        when (tradeFieldType) {
            TradeFieldType.TAKE_PROFIT,
            TradeFieldType.STOP_LOSS -> {
                if (editText.tradingEditTextValueFormat.type == TradingEditText.TradingEditTextValueType.PNL && editText.text.isNumberDifferentThanZero) {
                    shouldValidatePnlsAreEqual = true
                }
            }
            else -> {}
        }

        val openPrice =
            getModifyOrderViewModel().order?.let { getOpenPriceTextEmpty() }
        val tp = getServerTypeData(editText, tradeFieldType)
        // The value passed as sl is the stored value of the tier 2 price field, not the stop loss
        // field.
        val sl = getServerTypeData(
            binding.progressiveTrailingStopTier2PriceTradingEditText,
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE
        )

        return getModifyOrderViewModel().validate(
            tradeFieldType,
            tp,
            openPrice = openPrice,
            sl = sl,
            shouldValidatePnlsAreEqual
        )
    }

    override fun onTradingEditTextValidationFinished(isValid: Boolean, editText: TradingEditText) {
        editText.isFieldValid = isValid
        // An error is shown only on an enabled field, so disabled fields stay clear even when
        // invalid.
        editText.showHideError(!editText.isFieldValid && editText.isEnabled, false)

        val tradeFieldType = getFieldType(editText)

        if (isValid) {

            if (tradeFieldType == TradeFieldType.VOLUME) {
                // setFieldValue's result feeds the margin check. Both the stored value and the raw
                // display text are kept.
                sendMarginRequirementCheck(
                    getModifyOrderViewModel().setFieldValue(
                        tradeFieldType,
                        getServerTypeData(editText, tradeFieldType),
                        editText.text
                    )
                )

                setSliderStatusAndShowHideNotEnoughMoney()

                // When the view model cannot send the margin check, the margin value is shown as
                // not available instead of a stale one.
                if (!getModifyOrderViewModel().canSendMarginRequirementCheck()) {
                    setMarginValueNotAvailable()
                }
            } else {
                getModifyOrderViewModel().setFieldValue(
                    tradeFieldType,
                    getServerTypeData(editText, tradeFieldType),
                    editText.text
                )
            }

            // On the close position screen a valid volume puts the slider back to its default
            // look. An invalid one turns it to the invalid look in the else branch.
            if (tradeFieldType == TradeFieldType.VOLUME
                && binding.volumeStepSeekBar.isVisible
                && getModifyOrderViewModel().currentTradeScreen == TradeScreen.CLOSE_POSITION
            ) {
                binding.volumeStepSeekBar.progressDrawable =
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_modify_order_volume_step_seek_bar_view_track_default)
                binding.volumeStepSeekBar.thumb =
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_modify_order_volume_step_seek_bar_view_thumb_default)
            }

            // Skipped while the slider has focus, so a change that came from the slider does not
            // set it up again.
            if (tradeFieldType == TradeFieldType.VOLUME && !binding.volumeStepSeekBar.isFocused) {
                setupVolumeSlider()
            }

            when (tradeFieldType) {
                TradeFieldType.OPEN_PRICE -> {
                    // For a pending order with progressive trailing stop switched on, the tier 1
                    // price follows the open price.
                    getModifyOrderViewModel().order?.let { order ->
                        if (order.isPending && binding.progressiveTrailingStopSwitchCompatView.isChecked) {
                            setTier1Price(editText.text)
                        }
                    }
                }
                else -> {}
            }

        } else {

            // An invalid volume marks the slider as invalid on the close position screen. On the
            // modify order screen it shows the not enough money state instead.
            if (tradeFieldType == TradeFieldType.VOLUME
                && binding.volumeStepSeekBar.isVisible
            ) {
                if (getModifyOrderViewModel().currentTradeScreen == TradeScreen.CLOSE_POSITION) {
                    binding.volumeStepSeekBar.progressDrawable =
                        ResourcesProvider.getDrawableAttr(R.attr.fragment_modify_order_volume_step_seek_bar_view_track_invalid)
                    binding.volumeStepSeekBar.thumb =
                        ResourcesProvider.getDrawableAttr(R.attr.fragment_modify_order_volume_step_seek_bar_view_thumb_invalid)
                } else if (getModifyOrderViewModel().currentTradeScreen == TradeScreen.MODIFY_ORDER) {
                    setSliderStatusAndShowHideNotEnoughMoney(
                        showNotEnoughMoney = true
                    )
                }
            }

        }

        // Runs for valid and invalid results alike, so the action button always matches the latest
        // validation.
        setupActionButtonState()
    }

    /**
     * When an empty field gains focus, the view model gives a default from the field's current
     * text and the open price. That default is stored as both the value and the display text, then
     * returned in the field's current unit.
     */
    override fun onTradingEditTextFocusEmptyField(editText: TradingEditText): String? {
        val tradeFieldType = getFieldType(editText)
        val emptyField =
            getModifyOrderViewModel().getEmptyText(
                fieldType = tradeFieldType,
                hint = editText.text,
                openPrice = getOpenPriceTextEmpty()
            )

        getModifyOrderViewModel().setFieldValue(tradeFieldType, emptyField, emptyField)

        return getFieldTypeData(
            editText.tradingEditTextValueFormat.type ?: TradingEditText.TradingEditTextValueType.UNKNOWN,
            emptyField,
            tradeFieldType
        )
    }

    override fun onTradingEditTextKeyboardDoneAction(editText: TradingEditText) {
        filterAndValidateFieldsOnPriceUpdate()
    }

    override fun onTradingEditTextFocusChanged(editText: TradingEditText, focused: Boolean) {
        // The keypad button is shown only while the volume field does not have focus.
        if (editText.id == R.id.orderVolumeValue_TradingEditText) {
            setupKeypadButton(!focused)
        }

        // Keeps the unit picker above the keyboard visible while focus moves between fields.
        if (additionalKeyboardView != null && isKeyboardVisible) {
            showHideKeyboardTopDataTypeLayout(true)
        }
    }

    override fun onTradingEditTextDataInputTypeChanged(
        editText: TradingEditText,
        tradingEditTextValueFormat: TradingEditTextValueFormat
    ) {
        // The format's type must be set here; a null type throws.
        getModifyOrderViewModel().setFieldType(
            getFieldType(editText),
            tradingEditTextValueFormat.type!!
        )

        // Hints are rebuilt because they depend on the unit just selected.
        setupFieldHints(editText, tradingEditTextValueFormat.type)
    }
}
