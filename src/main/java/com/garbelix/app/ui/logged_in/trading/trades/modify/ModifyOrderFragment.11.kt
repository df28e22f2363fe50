package com.garbelix.app.ui.logged_in.trading.trades.modify

import atplatform.idl.ATPlatformCommon.ErrorCodeProto
import com.garbelix.app.R
import com.garbelix.app.constants.TradeFieldType
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.trading.base.BaseNewModifyOrderViewModel
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class ModifyOrderFragment : Hilt_ModifyOrderFragment(),
    BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextDataActionsListener,
    TradingEditText.OnTradingEditTextClickedListener,
    TradingEditText.OnTradingEditTextDataInputTypeChangedListener,
    TradingEditText.OnTradingEditTextFocusChangedListener {

    private lateinit var binding: FragmentModifyOrderBinding

    /**
     * Sets the hint of one trading field from its field type. The volume and take-profit/stop-loss
     * branches also rewrite separate label views, so this must run again whenever a field's value
     * type changes. Field types with no branch are left unchanged.
     */
    private fun setupFieldHints(
        tradingEditText: TradingEditText,
        tradingEditTextValueType: TradingEditTextValueType?
    ) {
        val tradeField = getFieldType(tradingEditText)
        when (tradeField) {
            // The volume field gets no inline hint. Its hint text goes to the volume label view
            // instead.
            TradeFieldType.VOLUME -> {
                tradingEditText.setHint("")
                binding.orderVolumeLabelTextView.setText(
                    modifyOrderViewModel.getVolumeFieldHint(
                        tradingEditTextValueType
                    )
                )
            }
            TradeFieldType.TAKE_PROFIT -> {
                tradingEditText.setHint(
                    modifyOrderViewModel.getTakeProfitFieldHint(
                        tradingEditTextValueType
                    )
                )
                // The labels follow the current format type of the take-profit field itself, not
                // the passed value type. Any other type leaves the labels as they were.
                when (binding.takeProfitValueTradingEditText.tradingEditTextValueFormat.type) {
                    TradingEditTextValueType.PRICE -> {
                        binding.takeProfitDistanceLabelTextView.setText(ResourcesProvider.getString(R.string.text_distance))
                        binding.takeProfitPriceLevelLabelTextView.setText(ResourcesProvider.getString(R.string.text_amount))
                    }
                    TradingEditTextValueType.DISTANCE -> {
                        binding.takeProfitDistanceLabelTextView.setText(ResourcesProvider.getString(R.string.text_distance))
                        binding.takeProfitPriceLevelLabelTextView.setText(ResourcesProvider.getString(R.string.text_price_level))
                    }
                    TradingEditTextValueType.AMOUNT -> {
                        binding.takeProfitDistanceLabelTextView.setText(ResourcesProvider.getString(R.string.text_amount))
                        binding.takeProfitPriceLevelLabelTextView.setText(ResourcesProvider.getString(R.string.text_price_level))
                    }
                    else -> {}
                }
            }
            TradeFieldType.STOP_LOSS -> {
                tradingEditText.setHint(
                    modifyOrderViewModel.getStopLossFieldHint(
                        tradingEditTextValueType
                    )
                )
                // The labels follow the current format type of the stop-loss field itself, not the
                // passed value type. Any other type leaves the labels as they were.
                when (binding.stopLossValueTradingEditText.tradingEditTextValueFormat.type) {
                    TradingEditTextValueType.PRICE -> {
                        binding.stopLossDistanceLabelTextView.setText(ResourcesProvider.getString(R.string.text_distance))
                        binding.stopLossPriceLevelLabelTextView.setText(ResourcesProvider.getString(R.string.text_amount))
                    }
                    TradingEditTextValueType.DISTANCE -> {
                        binding.stopLossDistanceLabelTextView.setText(ResourcesProvider.getString(R.string.text_distance))
                        binding.stopLossPriceLevelLabelTextView.setText(ResourcesProvider.getString(R.string.text_price_level))
                    }
                    TradingEditTextValueType.AMOUNT -> {
                        binding.stopLossDistanceLabelTextView.setText(ResourcesProvider.getString(R.string.text_amount))
                        binding.stopLossPriceLevelLabelTextView.setText(ResourcesProvider.getString(R.string.text_price_level))
                    }
                    else -> {}
                }
            }
            TradeFieldType.TRAILING_STOP -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopFieldHint())
            }
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_PRICE -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopTierPriceFieldHint())
            }
            // Tier 1 distance takes the plain trailing-stop hint, while the distance fields of
            // tiers 2 and 3 take the tier-distance hint.
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopFieldHint())
            }
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopTierPriceFieldHint())
            }
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopTierDistanceFieldHint())
            }
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopTierPriceFieldHint())
            }
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopTierDistanceFieldHint())
            }
            TradeFieldType.PULLBACK_TRAILING_STOP -> {
                tradingEditText.setHint(modifyOrderViewModel.getPullbackTrailingStopFieldHint())
            }
            TradeFieldType.PULLBACK_TRIGGER_PRICE -> {
                tradingEditText.setHint(modifyOrderViewModel.getPullbackTriggerPriceFieldHint())
            }
            TradeFieldType.OPEN_PRICE -> {
                tradingEditText.setHint(modifyOrderViewModel.getOrderOpenPriceFieldHint())
            }
            else -> {
                // no-op
            }
        }
    }

    /**
     * Every field state runs the same full pass over all shown fields. The action's state does not
     * narrow which fields are filtered or validated.
     */
    protected fun handleFieldAction(fieldAction: BaseNewModifyOrderViewModel.FieldAction) {
        when (fieldAction.fieldState) {
            BaseNewModifyOrderViewModel.FieldAction.FieldState.FILTER,
            BaseNewModifyOrderViewModel.FieldAction.FieldState.VALIDATE,
            BaseNewModifyOrderViewModel.FieldAction.FieldState.FILTER_AND_VALIDATE -> {
                filterAndValidateFieldsOnPriceUpdate()
            }
        }
    }

    private fun handleOrderError(orderError: BaseNewModifyOrderViewModel.OrderError) {
        // Maps a rejected order's error code to a user message. Any code without its own branch is
        // shown by its enum constant name.
        val errorMessage = when (orderError.errorCodeProto) {
            ErrorCodeProto.INVALID_ORDER_TYPE -> {
                String.EMPTY
            }
            ErrorCodeProto.NO_MONEY -> {
                ResourcesProvider.getString(R.string.text_not_enough_money)
            }
            ErrorCodeProto.INVALID_ORDER_EXPIRATION -> {
                ResourcesProvider.getString(R.string.text_expiration_must_be_at_least_11_minutes)
            }
            ErrorCodeProto.OFF_QUOTES -> {
                ResourcesProvider.getString(R.string.text_off_quotes)
            }
            ErrorCodeProto.MAX_POSITION_NOTIONAL_VALUE_REACHED -> {
                ResourcesProvider.getString(R.string.text_orders_per_symbol_limit_reached)
            }
            // These three codes share a message. On the modify-order screen the message also
            // covers the order price.
            ErrorCodeProto.INVALID_PULLBACK_TRAILING_STOP_TIERS,
            ErrorCodeProto.INVALID_TRAILING_STOP_TIERS,
            ErrorCodeProto.INVALID_ORDER_PRICE_TAKE_PROFIT_OR_STOP_LOSS -> {
                if (modifyOrderViewModel.currentTradeScreen == TradeScreen.MODIFY_ORDER) {
                    ResourcesProvider.getString(R.string.text_invalid_price_sl_ts_tp)
                } else {
                    ResourcesProvider.getString(R.string.text_invalid_sl_ts_tp)
                }
            }
            ErrorCodeProto.DAYTRADING_DISABLED -> {
                ResourcesProvider.getString(R.string.text_trading_competition_earliest_7_days)
            }
            ErrorCodeProto.DAYTRADING_DISABLED_NO_TP_SL_ALLOWED -> {
                ResourcesProvider.getString(R.string.text_trading_competition_cant_add_tp_sl)
            }
            else -> {
                orderError.errorCodeProto.name
            }
        }
        // The notification is built and shown for every error code, including the branches above.
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.ERROR)
            .setText(errorMessage)
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .showOnUiThread()
    }

    /**
     * Runs on price updates. A field the user is typing in is only validated and never filtered,
     * so its text is not reworked under the cursor. Other fields get both steps.
     */
    protected fun filterAndValidateFieldsOnPriceUpdate() {
        if (binding.orderVolumeViewContainerConstraintLayout.isVisible) {
            with(binding.orderVolumeValueTradingEditText) {
                if (!editText.isFocused) {
                    filterAndValidate()
                } else {
                    validate()
                }
            }
        }
        // Take profit, stop loss and trailing stop are checked only when their container is
        // visible and their switch is on. Hidden or switched-off fields keep their last state.
        if (binding.takeProfitViewContainerConstraintLayout.isVisible) {
            if (binding.takeProfitSwitchCompatView.isChecked) {
                with(binding.takeProfitValueTradingEditText) {
                    if (!editText.isFocused) {
                        filterAndValidate()
                    } else {
                        validate()
                    }
                }
            }
        }
        if (binding.stopLossViewContainerConstraintLayout.isVisible) {
            if (binding.stopLossSwitchCompatView.isChecked) {
                with(binding.stopLossValueTradingEditText) {
                    if (!editText.isFocused) {
                        filterAndValidate()
                    } else {
                        validate()
                    }
                }
            }
        }
        if (binding.trailingStopViewContainerConstraintLayout.isVisible) {
            if (binding.trailingStopSwitchCompatView.isChecked) {
                with(binding.trailingStopValueTradingEditText) {
                    if (!editText.isFocused) {
                        filterAndValidate()
                    } else {
                        validate()
                    }
                }
            }
        }
        // Only the tier 1 distance field is processed here. Tiers 2 and 3 are processed only when
        // their own containers are visible, and then both distance and price.
        if (binding.progressiveTrailingStopViewContainerConstraintLayout.isVisible) {
            if (binding.progressiveTrailingStopSwitchCompatView.isChecked) {
                with(binding.progressiveTrailingStopTier1DistanceTradingEditText) {
                    if (!editText.isFocused) {
                        filterAndValidate()
                    } else {
                        validate()
                    }
                }
                if (binding.progressiveTrailingStopTier2ContainerConstraintLayout.isVisible) {
                    with(binding.progressiveTrailingStopTier2DistanceTradingEditText) {
                        if (!editText.isFocused) {
                            filterAndValidate()
                        } else {
                            validate()
                        }
                    }
                    with(binding.progressiveTrailingStopTier2PriceTradingEditText) {
                        if (!editText.isFocused) {
                            filterAndValidate()
                        } else {
                            validate()
                        }
                    }
                }
                if (binding.progressiveTrailingStopTier3ContainerConstraintLayout.isVisible) {
                    with(binding.progressiveTrailingStopTier3DistanceTradingEditText) {
                        if (!editText.isFocused) {
                            filterAndValidate()
                        } else {
                            validate()
                        }
                    }
                    with(binding.progressiveTrailingStopTier3PriceTradingEditText) {
                        if (!editText.isFocused) {
                            filterAndValidate()
                        } else {
                            validate()
                        }
                    }
                }
            }
        }
        // The pullback check comes first. A pullback order that is also pending gets only its
        // pullback fields processed, and the open price field is skipped. With no order loaded,
        // neither branch runs.
        if (modifyOrderViewModel.order?.isPullbackOrder() == true) {
            with(binding.pullbackTriggerPriceTradingEditText) {
                if (!editText.isFocused) {
                    filterAndValidate()
                } else {
                    validate()
                }
            }
            with(binding.pullbackDistanceTradingEditText) {
                if (!editText.isFocused) {
                    filterAndValidate()
                } else {
                    validate()
                }
            }
        } else if (modifyOrderViewModel.order?.isPending() == true) {
            with(binding.orderOpenPriceTradingEditText) {
                if (!editText.isFocused) {
                    filterAndValidate()
                } else {
                    validate()
                }
            }
        }

        // Runs last, so the take-profit, stop-loss and trailing-stop figures use the values left
        // after filtering above.
        calculateAndSetTakeProfitStopLossTrailingStopInformation()
    }

    /**
     * Sets the first hint of every trading field from that field's current format type. The
     * take-profit and stop-loss calls also set their distance and price-level labels, and the
     * volume call fills the volume label.
     */
    protected fun setupInitialFieldsHint() {
        setupFieldHints(
            binding.orderVolumeValueTradingEditText,
            binding.orderVolumeValueTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.takeProfitValueTradingEditText,
            binding.takeProfitValueTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.stopLossValueTradingEditText,
            binding.stopLossValueTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.trailingStopValueTradingEditText,
            binding.trailingStopValueTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.progressiveTrailingStopTier1PriceTradingEditText,
            binding.progressiveTrailingStopTier1PriceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.progressiveTrailingStopTier1DistanceTradingEditText,
            binding.progressiveTrailingStopTier1DistanceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.orderOpenPriceTradingEditText,
            binding.orderOpenPriceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.pullbackTriggerPriceTradingEditText,
            binding.pullbackTriggerPriceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.pullbackDistanceTradingEditText,
            binding.pullbackDistanceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.progressiveTrailingStopTier2PriceTradingEditText,
            binding.progressiveTrailingStopTier2PriceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.progressiveTrailingStopTier2DistanceTradingEditText,
            binding.progressiveTrailingStopTier2DistanceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.progressiveTrailingStopTier3PriceTradingEditText,
            binding.progressiveTrailingStopTier3PriceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.progressiveTrailingStopTier3DistanceTradingEditText,
            binding.progressiveTrailingStopTier3DistanceTradingEditText.tradingEditTextValueFormat.type
        )
    }
}
