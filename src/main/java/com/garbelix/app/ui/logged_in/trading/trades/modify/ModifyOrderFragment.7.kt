package com.garbelix.app.ui.logged_in.trading.trades.modify

import android.widget.ImageView
import android.widget.TextView
import atplatform.idl.ATPlatformCommon
import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.constants.TradeFieldType
import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToTrailingStop
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.LongExtensions.toDateTimeString
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalRemovingNumberFormat
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.Order
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.ui.views.fields.trade_field.TradingEditTextValueFormat
import com.garbelix.app.utils.Keyboard
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.SymbolAndGroupImages
import com.garbelix.app.utils.TradeValueConverter
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal

/**
 * Screen for changing an existing order or position. The header shows the order's details, the
 * volume slider is coloured by the last margin check, and a not-enough-funds message can be shown
 * and later closed on its own.
 */
@AndroidEntryPoint
class ModifyOrderFragment : Hilt_ModifyOrderFragment(),
    BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextDataActionsListener,
    TradingEditText.OnTradingEditTextDataInputTypeChangedListener,
    TradingEditText.OnTradingEditTextFocusChangedListener,
    TradingEditText.OnTradingEditTextClickedListener {

    private var isTradingEnabled = false

    /**
     * Starts at zero, so the funds warning stays off until a margin check reports a negative
     * value.
     */
    private var lastMarginRequirementCheckMarginAvailable: BigDecimal = BigDecimal.ZERO
    /**
     * Set only when this class opens the funds message itself. Only a message opened this way is
     * closed again when margin recovers.
     */
    internal var shouldCloseNotEnoughFundsMessageWithDelay: Boolean = false

    private lateinit var binding: FragmentModifyOrderBinding

    private fun setSliderStatusAndShowHideNotEnoughMoney(
        forceSliderEnable: Boolean,
        forceInValidVolumeBar: Boolean
    ) {
        // Reads the lateinit property once. If it is called before the binding is set, it throws
        // here.
        val binding = binding

        // Both flags must hold. Otherwise the slider is disabled and the colours and funds message
        // are left as they were.
        if (forceSliderEnable && isTradingEnabled) {
            enableDisableSlider(true)

            // Only a negative value counts as missing funds; exactly zero takes the normal branch.
            if (lastMarginRequirementCheckMarginAvailable < BigDecimal.ZERO) {
                // The message is shown only on live accounts and only if not already visible. The
                // error colours below apply to every account.
                if (getModifyOrderViewModel().isAccountLive()) {
                    if (!binding
                            .notEnoughFundsMessageViewContainerConstraintLayout.isVisible
                    ) {
                        showHideNotEnoughFundsMessage(true, false)
                        shouldCloseNotEnoughFundsMessageWithDelay = true
                    }
                }

                binding.availableLabelTextView
                    .setTextColor(
                        ResourcesProvider
                            .getColorAttr(R.attr.text_errors_color)
                    )
                binding.availableValueTextView
                    .setTextColor(
                        ResourcesProvider
                            .getColorAttr(R.attr.text_errors_color)
                    )

                // Track and thumb are restyled only while the seek bar is enabled, so a disabled
                // bar keeps its look.
                if (binding.volumeStepSeekBar.isEnabled) {
                    binding.volumeStepSeekBar.progressDrawable = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_new_order_volume_step_seek_bar_view_track_invalid
                    )
                    binding.volumeStepSeekBar.thumb = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_new_order_volume_step_seek_bar_view_thumb_invalid
                    )
                }
            } else {
                binding.availableLabelTextView
                    .setTextColor(
                        ResourcesProvider
                            .getColorAttr(R.attr.fragment_new_order_available_label_text_color)
                    )
                binding.availableValueTextView
                    .setTextColor(
                        ResourcesProvider
                            .getColorAttr(R.attr.fragment_new_order_available_value_text_color)
                    )
                if (binding.volumeStepSeekBar.isEnabled) {
                    binding.volumeStepSeekBar.progressDrawable = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_new_order_volume_step_seek_bar_view_track
                    )
                    binding.volumeStepSeekBar.thumb = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_new_order_volume_step_seek_bar_view_thumb_default
                    )
                }
                // A message opened without setting the flag stays open here. The flag itself is
                // not cleared in this method.
                if (binding
                        .notEnoughFundsMessageViewContainerConstraintLayout.isVisible &&
                    shouldCloseNotEnoughFundsMessageWithDelay
                ) {
                    showHideNotEnoughFundsMessage(false, false)
                }
            }

            // Runs after the margin branch so it overrides the default track and thumb set just
            // above.
            if (forceInValidVolumeBar) {
                if (binding.volumeStepSeekBar.isEnabled) {
                    binding.volumeStepSeekBar.progressDrawable = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_new_order_volume_step_seek_bar_view_track_invalid
                    )
                    binding.volumeStepSeekBar.thumb = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_new_order_volume_step_seek_bar_view_thumb_invalid
                    )
                }
            }
        } else {
            enableDisableSlider(false)
        }
    }

    private fun setupOrderMainInfo(orderToSetup: Order) {
        val binding = binding

        SymbolAndGroupImages.setForSymbol(binding.symbolIconImageView, orderToSetup.symbol)

        // BUY_STOP and SELL_LIMIT check out-of-hours before pullback, so an out-of-hours order
        // reads as market. SELL_STOP and BUY_LIMIT never check out-of-hours. Other order types
        // leave the description view unchanged.
        when (orderToSetup.orderType) {
            ATPlatformCommon.OrderTypeProto.BUY_STOP -> {
                binding.orderTypeOrderTypeView.setBuyOrder()
                if (orderToSetup.isOutOfHoursOrderPosition()) {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_market)
                } else if (orderToSetup.isPullbackOrder()) {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                } else {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_stop)
                }
                binding.orderTypeDescriptionTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
            }

            ATPlatformCommon.OrderTypeProto.SELL_STOP -> {
                binding.orderTypeOrderTypeView.setSellOrder()
                if (orderToSetup.isPullbackOrder()) {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                } else {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_stop)
                }
                binding.orderTypeDescriptionTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
            }

            ATPlatformCommon.OrderTypeProto.BUY_LIMIT -> {
                binding.orderTypeOrderTypeView.setBuyOrder()
                if (orderToSetup.isPullbackOrder()) {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                } else {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_limit)
                }
                binding.orderTypeDescriptionTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
            }

            ATPlatformCommon.OrderTypeProto.SELL_LIMIT -> {
                binding.orderTypeOrderTypeView.setSellOrder()
                if (orderToSetup.isOutOfHoursOrderPosition()) {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_market)
                } else if (orderToSetup.isPullbackOrder()) {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                } else {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_limit)
                }
                binding.orderTypeDescriptionTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
            }

            // Market orders have no type label, so the description is hidden.
            ATPlatformCommon.OrderTypeProto.SELL -> {
                binding.orderTypeOrderTypeView.setSellOrder()
                binding.orderTypeDescriptionTextView.gone()
            }

            ATPlatformCommon.OrderTypeProto.BUY -> {
                binding.orderTypeOrderTypeView.setBuyOrder()
                binding.orderTypeDescriptionTextView.gone()
            }

            else -> {}
        }

        binding.orderLotsInfoTextView.text =
            orderToSetup.lots.scaleToLots().toNumberString()

        // Same precedence as the type label: out-of-hours shows a fixed label, pullback shows
        // "<activation price> (<trailing stop>)", anything else shows the open price.
        if (orderToSetup.isOutOfHoursOrderPosition()) {
            binding.orderOpenPriceInfoTextView.text =
                ResourcesProvider.getString(R.string.text_market_opening)
        } else if (orderToSetup.isPullbackOrder()) {
            binding.orderOpenPriceInfoTextView.text =
                orderToSetup.pullbackTailingStopActivationPrice.scaleToPrice(orderToSetup.symbol.digits)
                    .toNumberString() +
                        " (" + orderToSetup.pullbackTrailingStop.scaleToTrailingStop(
                    orderToSetup.symbol.priceUnitType, orderToSetup.symbol.digits
                )
                    .toNumberString() + ")"
        } else {
            binding.orderOpenPriceInfoTextView.text =
                orderToSetup.openPrice.scaleToPrice(orderToSetup.symbol.digits).toNumberString()
        }

        binding.orderIdTextView.text = ResourcesProvider.getString(R.string.text_number_sign_symbol) +
                orderToSetup.id.toString()
        binding.orderOpeningDateTextView.text = orderToSetup.openTimeTimestamp.toDateTimeString(
            DateTimeType.MODIFY_ORDER_OPENED
        )

        // Positions show PnL in the main text view and the live price in the second slot. Pending
        // orders put the live price in the main view and hide the second slot.
        if (orderToSetup.isPosition()) {
            binding.orderLivePriceP2TextView.visible()
            binding.orderLivePriceArrowP2ImageView.visible()
            binding.orderLivePriceArrowP1ImageView.gone()

            binding.orderLivePriceOrPNLTextView.text =
                orderToSetup.pnl.scaleToPnl().toCurrencyNumberString()
            // Zero PnL takes the buy colour; only a negative value is shown in the sell colour.
            if (orderToSetup.pnl < BigDecimal.ZERO) {
                binding.orderLivePriceOrPNLTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
            } else {
                binding.orderLivePriceOrPNLTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
            }

            setupLivePrice(
                orderToSetup.getLivePrice(getModifyOrderViewModel().currentTradeScreen),
                binding.orderLivePriceP2TextView, binding.orderLivePriceArrowP2ImageView
            )
        } else {
            binding.orderLivePriceArrowP1ImageView.visible()

            binding.orderLivePriceP2TextView.gone()
            binding.orderLivePriceArrowP2ImageView.gone()

            setupLivePrice(
                orderToSetup.getLivePrice(getModifyOrderViewModel().currentTradeScreen),
                binding.orderLivePriceOrPNLTextView, binding.orderLivePriceArrowP1ImageView
            )
        }

        // Runs after all header values are written, so validation and the action button use the
        // refreshed order.
        filterAndValidateFieldsOnPriceUpdate()
        setupActionButtonState()
    }

    /**
     * Affects positions only; pending orders keep their tier-1 price. Buy positions use the
     * screen's buy price, sell positions its sell price.
     */
    private fun setTier1PriceAccordingToOrderType(orderToSetup: Order) {
        if (orderToSetup.isPosition()) {
            if (orderToSetup.isBuyOrder()) {
                setTier1Price(
                    orderToSetup.symbol
                        .getBuyForScreen(getModifyOrderViewModel().currentTradeScreen)
                        .toNumberString()
                )
            } else {
                setTier1Price(
                    orderToSetup.symbol
                        .getSellForScreen(getModifyOrderViewModel().currentTradeScreen)
                        .toNumberString()
                )
            }
        }
    }

    private fun setPullbackEntryPriceIfNeeded(orderToSetup: Order) {
        val binding = binding

        if (orderToSetup.isPullbackOrder()) {
            if (orderToSetup.isPullbackOrderActive()) {
                val activationPrice = orderToSetup.pullbackTailingStopActivationPrice
                    .scaleToPrice(orderToSetup.symbol.digits).toString()
                // Writes and pushes to the view model only when the text differs, so repeated
                // updates with the same price do not resend the field. The comparison uses plain
                // toString, so the field text must be in that form to match.
                if (binding.pullbackTriggerPriceTradingEditText.text != activationPrice) {
                    binding.pullbackTriggerPriceTradingEditText.text = activationPrice
                    getModifyOrderViewModel().setFieldValue(
                        TradeFieldType.PULLBACK_TRIGGER_PRICE,
                        getServerTypeData(
                            binding.pullbackTriggerPriceTradingEditText,
                            TradeFieldType.PULLBACK_TRIGGER_PRICE
                        ), binding.pullbackTriggerPriceTradingEditText.text
                    )
                }
            }
        }
    }

    private fun reloadSlider(orderToSetup: Order) {
        // The shift button is set up only for pending orders, not for positions.
        showHideOrderVolume(
            true, orderToSetup.lots,
            !orderToSetup.isPosition()
        )
        setupVolumeSlider()
    }

    private fun setupLivePrice(
        livePrice: BigDecimal,
        livePriceTextView: TextView, livePriceArrowImageView: ImageView,
    ) {
        // Reads the previous text before the new price replaces it below. Doing it after would
        // always compare equal.
        val oldValue =
            livePriceTextView.text.toString().toBigDecimalRemovingNumberFormat()

        // With no previous text there is nothing to compare, so no arrow is shown.
        if (livePriceTextView.text == "") {
            livePriceArrowImageView.gone()
        } else {
            // Equal values change nothing, so the arrow keeps its last direction and visibility.
            if (oldValue > livePrice) {
                livePriceArrowImageView.visible()
                livePriceArrowImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_order_live_price_arrow_down
                    )
                )
            } else if (oldValue < livePrice) {
                livePriceArrowImageView.visible()
                livePriceArrowImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_order_live_price_arrow_up
                    )
                )
            }
        }

        livePriceTextView.text = livePrice.toNumberString()
    }

    private fun showHideOrderVolume(
        show: Boolean, volume: BigDecimal = BigDecimal.ZERO,
        showCrossSymbol: Boolean = false,
    ) {
        val binding = binding

        setupKeypadButton(show)

        if (show) {
            binding.orderVolumeViewContainerConstraintLayout.visible()
            if (showCrossSymbol) {
                setupVolumeShiftButton()
            }

            // Written as lots first. This stays as the text when the view model has no symbol.
            binding.orderVolumeValueTradingEditText.text =
                volume.scaleToLots().toString()

            getModifyOrderViewModel().symbol?.let {
                // For pending orders the lots are converted to the order's volume field type,
                // priced at the open price. Otherwise the field is switched to lots.
                if (getModifyOrderViewModel().newOrder.isPending()) {
                    binding.orderVolumeValueTradingEditText.text =
                        TradeValueConverter.getValue(
                            TradingEditTextValueFormat()
                                .setType(TradingEditText.TradingEditTextValueType.LOTS),
                            TradingEditTextValueFormat.create(
                                getModifyOrderViewModel()
                                    .newOrder.getVolumeFieldValueType()
                            )
                                .setBuy(getModifyOrderViewModel().newOrder.isBuyOrder())
                                .setSymbol(it)
                                .setTradeScreen(getModifyOrderViewModel().currentTradeScreen)
                                .setPendingPrice(getOpenPriceTextEmpty()),
                            volume.toString(),
                        )
                } else {
                    changeTradingFieldDataType(
                        binding.orderVolumeValueTradingEditText,
                        TradingEditText.TradingEditTextValueType.LOTS,
                    )
                }
            }

            setupVolumeSlider()
        } else {
            binding.orderVolumeViewContainerConstraintLayout.gone()
        }
    }

    private fun setupKeypadButton(show: Boolean) {
        val binding = binding

        if (show) {
            binding.volumeKeypadImageView.visible()
            // The listener is replaced on every call. Focus and selection are set before the
            // keyboard opens so the typed input goes into the volume field.
            binding.volumeKeypadImageView.setOnClickListener {
                binding.orderVolumeValueTradingEditText.requestFocus()
                binding.orderVolumeValueTradingEditText.setSelection()
                Keyboard.showKeyboard(binding.orderVolumeValueTradingEditText.getEditText())
            }
        } else {
            binding.volumeKeypadImageView.gone()
        }
    }

    private fun showHideOpenPrice(
        show: Boolean,
        openPrice: String = String.EMPTY,
    ) {
        val binding = binding

        if (show) {
            binding.orderOpenPriceTradingEditText.visible()
            // Hiding leaves the previous text in place; only showing writes a value, which is
            // empty by default.
            binding.orderOpenPriceTradingEditText.text = openPrice
        } else {
            binding.orderOpenPriceTradingEditText.gone()
        }
    }
}
