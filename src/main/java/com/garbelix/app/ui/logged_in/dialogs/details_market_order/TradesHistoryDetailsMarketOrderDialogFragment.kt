/*
 * Shows the details of one trade-history item, which is either an order or position or an account
 * balance operation. The order id is read from the fragment arguments in onAttach and passed to
 * the view model in onCreate. From onStart the fragment observes the view model's
 * orderUpdateLiveData: each non-null History redraws the layout through updateOrderData, and a
 * null value closes the dialog. updateOrderData shows one of two containers depending on isOrder,
 * then fills them. It relies on isPosition to choose between the market and pending layouts, and
 * on setValueToField to render zero values as a dash and optionally colour values by sign.
 */
package com.garbelix.app.ui.logged_in.dialogs.details_market_order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.viewModels
import atplatform.idl.ATPlatformCommon
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.databinding.DialogTradesHistoryDetailsMarketOrderBinding
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToCommission
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToSwap
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToTrailingStop
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.LongExtensions.toDateTimeString
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.History
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.SymbolAndGroupImages
import java.math.BigDecimal

/**
 * Closed automatically on logout because shouldDismissOnLogout returns true, and styled through
 * getTheme with DetailsMarketOrderDialogTheme.
 */
class TradesHistoryDetailsMarketOrderDialogFragment : BaseDialogFragment() {

    private lateinit var binding: DialogTradesHistoryDetailsMarketOrderBinding

    /**
     * Stays 0 when there are no arguments or no "orderID" key, and onCreate treats 0 as "no id",
     * so in that case the view model is never given one.
     */
    private var orderId: Long = 0

    /**
     * The viewModels() delegate scopes the view model to this fragment, so it is kept across
     * configuration changes while the fragment exists.
     */
    private val tradesHistoryDetailsMarketOrderBottomSheetDialogViewModel: TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel by viewModels()

    override fun shouldDismissOnLogout(): Boolean = true

    /**
     * Arguments are read here because onAttach runs before onCreate, and onCreate needs orderId to
     * be filled in before it forwards it.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        setupArguments()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /** Setup order id */
        if (orderId != 0L) {
            // Only a non-zero id is forwarded; with id 0 the view model receives no setOrderId
            // call from this fragment.
            tradesHistoryDetailsMarketOrderBottomSheetDialogViewModel.setOrderId(orderId)
        }
    }

    /**
     * binding is lateinit and only assigned here, so onStart and updateOrderData depend on
     * onCreateView having run first; touching binding earlier would throw
     * UninitializedPropertyAccessException.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogTradesHistoryDetailsMarketOrderBinding.inflate(inflater, container, false)

        // The root view goes to the base class helper before it is returned to the framework.
        setupRootViewListener(binding.root)

        return binding.root
    }

    /**
     * Listeners and the observer are set again on every onStart, so they are in place each time
     * the dialog becomes visible again.
     */
    override fun onStart() {
        super.onStart()

        setupUIListeners()
    }

    override fun getTheme(): Int = R.style.DetailsMarketOrderDialogTheme

    private fun setupArguments() {
        arguments?.let {
            orderId = it.getLong("orderID", 0L)
        }
    }

    private fun setupUIListeners() {
        // dismiss is called through dialog?., so a tap does nothing while no dialog exists.
        binding.closeDialogImageView.setOnClickListener {
            dialog?.dismiss()
        }

        /** Loading data becomes available */
        tradesHistoryDetailsMarketOrderBottomSheetDialogViewModel.orderUpdateLiveData.removeObservers(viewLifecycleOwner)
        // Earlier observers are removed first because onStart can run several times for the same
        // view lifecycle; without that, each restart would add another observer and every update
        // would redraw the layout once per observer. A null value means there is nothing to show,
        // so the dialog closes.
        tradesHistoryDetailsMarketOrderBottomSheetDialogViewModel.orderUpdateLiveData.observe(viewLifecycleOwner) {
            if (it != null) {
                updateOrderData(it)
            } else {
                dismiss()
            }
        }
    }

    /**
     * The order container and the balance container are swapped by isOrder before the matching
     * payload is read. If that payload (historyOrder or historyAccountBalanceOperation) is null,
     * only the container visibility changes and the fields keep whatever text they already had.
     */
    private fun updateOrderData(historyItem: History) {
        if (historyItem.isOrder) {
            /** Show proper container */
            binding.orderContainerConstraintLayout.visible()
            binding.balanceOperationContainerConstraintLayout.gone()

            // Inside run, this is the history order, so every this.field below comes from it
            // rather than from the fragment.
            historyItem.historyOrder?.run {
                binding.symbolIdTextView.text = this.symbolId
                // A null symbol gives an empty description instead of failing.
                binding.symbolDescriptionTextView.text = this.symbol?.description ?: ""

                /** Display icon, depending of data availability */
                SymbolAndGroupImages.setForSymbol(binding.symbolIconImageView, this.symbol)

                // The order id is appended to the number-sign string resource.
                binding.orderIdTextView.text = ResourcesProvider.getString(R.string.text_number_sign_symbol) + this.id

                // Out-of-hours orders show a dash in place of an open price. All other orders show
                // the at-sign string, a space and the open price scaled to the symbol's digits.
                if (this.isOutOfHoursOrderPosition) {
                    binding.openPlacedPriceTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
                } else {
                    binding.openPlacedPriceTextView.text = ResourcesProvider.getString(R.string.text_at_symbol) + " " +
                            this.openPrice.scaleToPrice(this.symbol.digits).toNumberString()
                }

                // Open time uses the HISTORY_DETAILS_OPENED format.
                binding.marketPendingOrderOpenDateTimeTextView.text = this.openTimeTimestamp.toDateTimeString(DateTimeType.HISTORY_DETAILS_OPENED)

                binding.amountValueTextView.text = this.lots.scaleToLots().toNumberString()
                // Take profit has no sign colour, and a take profit of zero shows as a dash
                // through setValueToField.
                setValueToField(this.takeProfit.scaleToPrice(this.symbol.digits), binding.takeProfitValueTextView, this.takeProfit.scaleToPrice(this.symbol.digits).toNumberString(), false)

                /**
                 * Alter way or showing stop loss, depending if it is simple or trailing stop
                 * */
                if (this.isStopLossOrder && !this.isTrailingStopOrder) {
                    // The stop-loss field shows a real value only for a plain stop loss. A
                    // trailing stop has its value in the trailing field instead.
                    setValueToField(this.stopLoss.scaleToPrice(this.symbol.digits), binding.stopLossValueTextView, this.stopLoss.scaleToPrice(this.symbol.digits).toNumberString(), false)
                } else {
                    // Passing BigDecimal.ZERO as the value forces a dash whatever stopLoss holds.
                    // For example, a trailing order with stopLoss 1.2345 shows a dash here,
                    // because the zero check looks at the value argument and not at the string.
                    setValueToField(BigDecimal.ZERO, binding.stopLossValueTextView, this.stopLoss.scaleToPrice(this.symbol.digits).toNumberString(), false)
                }

                if (this.isTrailingStopOrder) {
                    // Written as "price (distance)": the trailing stop scaled to the symbol's
                    // digits, then the tier-1 distance scaled by the symbol's price unit type and
                    // digits. It still shows a dash if trailingStopLoss is zero.
                    setValueToField(this.trailingStopLoss.scaleToPrice(this.symbol.digits), binding.trailingStopValueTextView, this.trailingStopLoss.scaleToPrice(this.symbol.digits).toNumberString() + " (" + this.trailingStopTier1Distance.scaleToTrailingStop(this.symbol.priceUnitType, this.symbol.digits).toNumberString() + ")", false)
                } else {
                    // Non-trailing orders always get a dash in the trailing field.
                    setValueToField(BigDecimal.ZERO, binding.trailingStopValueTextView, this.trailingStopLoss.scaleToPrice(this.symbol.digits).toNumberString(), false)
                }

                // BUY and SELL are the only types treated as positions; every other order type
                // goes to the pending branch below.
                if (isPosition(this.orderType)) {
                    /** Position order, so initially intent of order was to open market order */
                    binding.openPlaceLabelTextView.text = ResourcesProvider.getString(R.string.text_opened)
                    binding.openPlaceLabelTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_color_selected))
                    binding.marketPendingOrderLabelTextView.text = ResourcesProvider.getString(R.string.text_market_order)

                    /** Hide order description */
                    binding.orderTypeDescriptionTextView.gone()

                    // isPosition admits only BUY or SELL, so exactly one of these two calls runs
                    // here.
                    if (this.orderType == ATPlatformCommon.OrderTypeProto.BUY) {
                        binding.orderTypeTextView.setBuyOrder()
                    } else if (this.orderType == ATPlatformCommon.OrderTypeProto.SELL) {
                        binding.orderTypeTextView.setSellOrder()
                    }

                    /** Swap value */
                    setValueToField(this.swap, binding.swapValueTextView, this.swap.scaleToSwap().toCurrencyNumberString(), true)

                    /** Commission value */
                    setValueToField(this.commission, binding.commissionValueTextView, this.commission.scaleToCommission().toCurrencyNumberString(), true)

                    binding.closedCancelledLabelTextView.text = ResourcesProvider.getString(R.string.text_closed)
                    binding.closedCancelledLabelTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_color_selected))
                    // The close price is scaled to the symbol's digits and shown after the at-sign
                    // string.
                    binding.closedAtPriceOrCloseDateTimeValueTextView.text = ResourcesProvider.getString(R.string.text_at_symbol) + " " + this.closePrice?.scaleToPrice(this.symbol.digits)?.toNumberString()
                    // The close time goes into the market-order closed-date view, which the
                    // pending branch hides.
                    binding.marketOrderClosedDateTextView.text = this.closeTimeTimestamp.toDateTimeString(DateTimeType.HISTORY_DETAILS_CLOSED)
                } else {
                    /** Clean up to indicate it was pending order, which later was cancelled or maybe filled */
                    binding.openPlaceLabelTextView.text = ResourcesProvider.getString(R.string.text_placed)
                    binding.openPlaceLabelTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_color_selected))
                    binding.marketPendingOrderLabelTextView.text = ResourcesProvider.getString(R.string.text_pending_order)

                    /** Show order description */
                    binding.orderTypeDescriptionTextView.visible()

                    // Chooses the side (buy or sell) and a description label. Out-of-hours is
                    // checked only for BUY_STOP and SELL_LIMIT, where it wins over pullback. For
                    // the other two types pullback is checked first, then the plain limit or stop
                    // label. Any other type leaves the side view and the description text
                    // unchanged, even though the description was just made visible.
                    when (this.orderType) {
                        ATPlatformCommon.OrderTypeProto.BUY_LIMIT -> {
                            binding.orderTypeTextView.setBuyOrder()
                            binding.orderTypeDescriptionTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
                            if (this.isPullbackEntryOrder) {
                                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                            } else {
                                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_limit)
                            }
                        }
                        ATPlatformCommon.OrderTypeProto.BUY_STOP -> {
                            binding.orderTypeTextView.setBuyOrder()
                            binding.orderTypeDescriptionTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
                            if (this.isOutOfHoursOrderPosition) {
                                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_market)
                            } else if (this.isPullbackEntryOrder) {
                                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                            } else {
                                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_stop)
                            }
                        }
                        ATPlatformCommon.OrderTypeProto.SELL_LIMIT -> {
                            binding.orderTypeTextView.setSellOrder()
                            binding.orderTypeDescriptionTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
                            if (this.isOutOfHoursOrderPosition) {
                                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_market)
                            } else if (this.isPullbackEntryOrder) {
                                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                            } else {
                                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_limit)
                            }
                        }
                        ATPlatformCommon.OrderTypeProto.SELL_STOP -> {
                            binding.orderTypeTextView.setSellOrder()
                            binding.orderTypeDescriptionTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
                            if (this.isPullbackEntryOrder) {
                                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                            } else {
                                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_stop)
                            }
                        }
                        else -> {
                        }
                    }

                    /** Swap value */
                    binding.swapLabelTextView.gone()
                    // Pending orders show no swap, so both the label and the value are hidden.
                    binding.swapValueTextView.gone()

                    /** Commission value */
                    binding.commissionLabelTextView.gone()
                    // Pending orders show no commission either, so both of its views are hidden
                    // too.
                    binding.commissionValueTextView.gone()

                    binding.closedCancelledLabelTextView.text = ResourcesProvider.getString(R.string.text_cancelled)
                    binding.closedCancelledLabelTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_color_selected))
                    // With no close price to show, the close time goes into the at-price field
                    // under the cancelled label.
                    binding.closedAtPriceOrCloseDateTimeValueTextView.text = this.closeTimeTimestamp.toDateTimeString(DateTimeType.HISTORY_DETAILS_CLOSED)

                    /** Hide information about pending order filled */
                    binding.marketOrderLabelTextView.gone()
                    // The filled-order label and date are hidden because the close time is already
                    // shown above. The PnL that follows is coloured by sign for both positions and
                    // pending orders.
                    binding.marketOrderClosedDateTextView.gone()
                }

                /** PnL value */
                setValueToField(this.pnl, binding.resultValueTextView, this.pnl.scaleToPnl().toCurrencyNumberString(), true)
            }
        } else {
            /** Show proper container */
            binding.orderContainerConstraintLayout.gone()
            // The icon, title, description and id views are shared with the order layout, so this
            // branch overwrites what an order would have put in them.
            binding.balanceOperationContainerConstraintLayout.visible()

            /** Balance operation */
            historyItem.historyAccountBalanceOperation?.run {
                // Maps each balance change type to an icon and a title. The three
                // realized-portfolio titles are uppercased. AGENT_REBATE uses the dividend icon
                // with the reverse-operation title. Unlisted types set only the dividend icon and
                // leave the title text as it was. The fields after this block are filled the same
                // way for every type.
                when (this.balanceChangeType) {
                    ATPlatformMessages.BalanceChangeTypeProto.ADMIN_PORTFOLIO_REALIZE_PROFIT -> {
                        binding.symbolIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_details_market_balance_operations_generic_icon))
                        binding.symbolIdTextView.text = ResourcesProvider.getString(R.string.text_realized_portfolio_admin).uppercase()

                    }
                    ATPlatformMessages.BalanceChangeTypeProto.ADMIN_DEPOSIT -> {
                        binding.symbolIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_details_market_balance_operations_deposit_icon))
                        binding.symbolIdTextView.text = ResourcesProvider.getString(R.string.text_admin_deposit)
                    }
                    ATPlatformMessages.BalanceChangeTypeProto.ADMIN_INVERSE_BALANCE_OPERATION -> {
                        binding.symbolIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_details_market_balance_operations_generic_icon))
                        binding.symbolIdTextView.text = ResourcesProvider.getString(R.string.text_reverse_operation)
                    }
                    ATPlatformMessages.BalanceChangeTypeProto.ADMIN_WITHDRAWAL -> {
                        binding.symbolIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_details_market_balance_operations_withdrawal_icon))
                        binding.symbolIdTextView.text = ResourcesProvider.getString(R.string.text_admin_withdrawal)
                    }
                    ATPlatformMessages.BalanceChangeTypeProto.AGENT_REBATE -> {
                        binding.symbolIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_details_market_balance_operations_dividend_icon))
                        binding.symbolIdTextView.text = ResourcesProvider.getString(R.string.text_reverse_operation)
                    }
                    ATPlatformMessages.BalanceChangeTypeProto.CLIENT_DEPOSIT -> {
                        binding.symbolIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_details_market_balance_operations_deposit_icon))
                        binding.symbolIdTextView.text = ResourcesProvider.getString(R.string.text_deposit)
                    }
                    ATPlatformMessages.BalanceChangeTypeProto.CLIENT_PORTFOLIO_REALIZE_PROFIT -> {
                        binding.symbolIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_details_market_balance_operations_generic_icon))
                        binding.symbolIdTextView.text = ResourcesProvider.getString(R.string.text_realized_portfolio_manual).uppercase()

                    }
                    ATPlatformMessages.BalanceChangeTypeProto.CLIENT_WITHDRAWAL -> {
                        binding.symbolIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_details_market_balance_operations_withdrawal_icon))
                        binding.symbolIdTextView.text = ResourcesProvider.getString(R.string.text_withdrawal)
                    }
                    ATPlatformMessages.BalanceChangeTypeProto.SERVER_PORTFOLIO_REALIZE_PROFIT -> {
                        binding.symbolIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_details_market_balance_operations_generic_icon))
                        binding.symbolIdTextView.text = ResourcesProvider.getString(R.string.text_realized_portfolio_automatic).uppercase()
                    }
                    ATPlatformMessages.BalanceChangeTypeProto.TAX -> {
                        binding.symbolIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_details_market_balance_operations_generic_icon))
                        binding.symbolIdTextView.text = ResourcesProvider.getString(R.string.text_tax)
                    }
                    else -> {
                        binding.symbolIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_details_market_balance_operations_dividend_icon))
                    }
                }

                /** Description */
                binding.symbolDescriptionTextView.text = ResourcesProvider.getString(R.string.text_bank_transfer)

                /** Operation id */
                binding.orderIdTextView.text = ResourcesProvider.getString(R.string.text_number_sign_symbol) + this.id

                /** Operation date */
                binding.balanceOperationDateValueTextView.text = this.timeTimestamp.toDateTimeString(DateTimeType.HISTORY_DETAILS_OPENED)

                /** Amount */
                binding.balanceOperationResultValueTextView.text = this.amount.scaleToPnl().toCurrencyNumberString()
            }
        }
    }

    /**
     * BigDecimal is compared with compareTo rather than equals because equals also compares scale:
     * 0.00 equals 0 under compareTo but not under equals, so it still shows a dash. The displayed
     * text comes from stringRepresentation, not from value, which lets callers force a dash by
     * passing ZERO. For example, value -3.50 with withColor true shows the given string in the
     * sell colour. When withColor is false the existing text colour is kept.
     */
    private fun setValueToField(value: BigDecimal, field: TextView, stringRepresentation: String, withColor: Boolean) {
        /** Zero values are shown as a dash, others are colored by sign when requested */
        when {
            (value.compareTo(BigDecimal.ZERO) == 0) -> {
                field.text = ResourcesProvider.getString(R.string.text_dash_symbol)
            }
            (value > BigDecimal.ZERO) -> {
                field.text = stringRepresentation

                if (withColor) {
                    field.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
                }
            }
            else -> {
                field.text = stringRepresentation

                if (withColor) {
                    field.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
                }
            }
        }
    }

    /**
     * Compares ordinals, which gives the same result as checking whether type equals BUY or SELL.
     */
    private fun isPosition(type: ATPlatformCommon.OrderTypeProto): Boolean {
        return (type.ordinal == ATPlatformCommon.OrderTypeProto.BUY.ordinal) || (type.ordinal == ATPlatformCommon.OrderTypeProto.SELL.ordinal)
    }
}
