/*
 * Shows the details of one trade-history entry in a bottom sheet, either an order or position, or
 * an account balance operation. The order id is read from the fragment arguments in onAttach and
 * handed to the view model in onStart, after the fragment starts observing orderUpdateLiveData.
 * Each History item that arrives is drawn by updateOrderData into one of two containers in the
 * bound layout, and a null item closes the sheet. setValueToField sets how every numeric field
 * looks: a dash for zero, otherwise the formatted text, with an optional colour by sign.
 */
package com.garbelix.app.ui.logged_in.dialogs.details_market_order

import android.annotation.SuppressLint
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
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.io.models.History
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.SymbolAndGroupImages
import java.math.BigDecimal
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible

class TradesHistoryDetailsMarketOrderBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {
  private lateinit var binding: DialogTradesHistoryDetailsMarketOrderBinding

  private val tradesHistoryDetailsMarketOrderBottomSheetDialogViewModel: TradesHistoryDetailsMarketOrderBottomSheetDialogViewModel by viewModels()

  /**
   * Zero also means no id was supplied: setupArguments leaves it at 0 when the argument is
   * missing, and setupData then never calls setOrderId.
   */
  private var orderId: Long = 0

  override fun onAttach(context: Context) {
    super.onAttach(context)
    // Reading the arguments here means orderId is set before onStart passes it on.
    setupArguments()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View? {
    // binding is lateinit and is only assigned here, so setupUIListeners and updateOrderData rely
    // on onStart coming after onCreateView, which the fragment lifecycle guarantees.
    binding = DialogTradesHistoryDetailsMarketOrderBinding.inflate(inflater, container, false)
    return binding.root
  }

  override fun onStart() {
    super.onStart()
    // The listeners and observer are attached before setupData hands over the id. onStart can run
    // several times for the same view, which is why setupUIListeners clears old observers first.
    setupUIListeners()
    setupData()
  }

  private fun setupData() {
    // With no id there is nothing to ask the view model for, so the call is skipped.
    if (orderId != 0L) {
      tradesHistoryDetailsMarketOrderBottomSheetDialogViewModel.setOrderId(orderId)
    }
  }

  private fun setupArguments() {
    arguments?.let {
      // The caller must put the id under this exact key; a missing key or missing arguments leave
      // orderId at 0.
      orderId = it.getLong("orderID", 0)
    }
  }

  private fun setupUIListeners() {
    binding.closeDialogImageView.setOnClickListener {
      // dialog is null when the fragment is not showing as a dialog; the safe call then does
      // nothing.
      dialog?.dismiss()
    }
    // removeObservers drops every observer tied to this lifecycle owner. Without it, each extra
    // onStart would add another observer and render the same item again.
    tradesHistoryDetailsMarketOrderBottomSheetDialogViewModel.orderUpdateLiveData.removeObservers(viewLifecycleOwner)
    tradesHistoryDetailsMarketOrderBottomSheetDialogViewModel.orderUpdateLiveData.observe(viewLifecycleOwner) { historyItem ->
      historyItem?.let { updateOrderData(it) } ?: run {
        dismiss()
      }
    }
  }

  @SuppressLint("SetTextI18n")
  private fun updateOrderData(historyItem: History) {
    // isOrder picks which of the two containers is shown. The other container is hidden, so only
    // one set of fields is visible at a time.
    if (historyItem.isOrder) {
      binding.orderContainerConstraintLayout.visible()
      binding.balanceOperationContainerConstraintLayout.gone()
      // If historyOrder is null, the order container is shown but none of its fields are updated.
      historyItem.historyOrder?.let { historyOrder ->
        binding.symbolIdTextView.text = historyOrder.symbolId
        // A missing symbol gives an empty description rather than the text "null".
        binding.symbolDescriptionTextView.text = historyOrder.symbol?.description.orEmpty()
        SymbolAndGroupImages.setForSymbol(binding.symbolIconImageView, historyOrder.symbol)
        // Builds the text_number_sign_symbol string followed directly by the id, with no space
        // between them.
        binding.orderIdTextView.text = "${
          ResourcesProvider.getString(R.string.text_number_sign_symbol)
        }${historyOrder.id}"

        // Out-of-hours orders have no open price to show, so a dash takes its place. The other
        // branch needs a non-null symbol for its digits.
        if (historyOrder.isOutOfHoursOrderPosition) {
          binding.openPlacedPriceTextView.text = ResourcesProvider.getString(R.string.text_dash_symbol)
        } else {
          binding.openPlacedPriceTextView.text = "${
            ResourcesProvider.getString(R.string.text_at_symbol)
          } ${
            historyOrder.openPrice.scaleToPrice(historyOrder.symbol!!.digits).toNumberString()
          }"
        }
        binding.marketPendingOrderOpenDateTimeTextView.text =
          historyOrder.openTimeTimestamp.toDateTimeString(
            DateTimeType.HISTORY_DETAILS_OPENED
          )
        binding.amountValueTextView.text = historyOrder.lots.scaleToLots().toNumberString()
        // Take profit is scaled to the symbol's digits. A zero value shows as a dash and is never
        // coloured.
        setValueToField(
          historyOrder.takeProfit.scaleToPrice(historyOrder.symbol!!.digits),
          binding.takeProfitValueTextView,
          historyOrder.takeProfit.scaleToPrice(historyOrder.symbol!!.digits).toNumberString(),
          false
        )
        // A stop-loss price is shown only for a plain stop-loss order. Otherwise BigDecimal.ZERO
        // is passed as the value, so setValueToField always takes its zero branch and shows a
        // dash; the string argument is never shown in that case.
        if (historyOrder.isStopLossOrder && !historyOrder.isTrailingStopOrder) {
          setValueToField(
            historyOrder.stopLoss.scaleToPrice(historyOrder.symbol!!.digits),
            binding.stopLossValueTextView,
            historyOrder.stopLoss.scaleToPrice(historyOrder.symbol!!.digits).toNumberString(),
            false
          )
        } else {
          setValueToField(
            BigDecimal.ZERO,
            binding.stopLossValueTextView,
            historyOrder.stopLoss.scaleToPrice(historyOrder.symbol!!.digits)
              .toNumberString(),
            false
          )
        }
        // A trailing stop shows as "<trailing stop price> (<tier-1 distance>)". The distance is
        // scaled using the symbol's price unit type as well as its digits.
        if (historyOrder.isTrailingStopOrder) {
          setValueToField(
            historyOrder.trailingStopLoss.scaleToPrice(
              historyOrder.symbol!!.digits
            ),
            binding.trailingStopValueTextView,
            "${
              historyOrder.trailingStopLoss.scaleToPrice(historyOrder.symbol!!.digits)
              .toNumberString()
            } (${
              historyOrder.trailingStopTier1Distance.scaleToTrailingStop(
                historyOrder.symbol!!.priceUnitType,
                historyOrder.symbol!!.digits
              ).toNumberString()
            })",
            false
          )
        } else {
          // As with the stop loss, passing ZERO forces a dash for orders that are not
          // trailing-stop orders.
          setValueToField(
            BigDecimal.ZERO,
            binding.trailingStopValueTextView,
            historyOrder.trailingStopLoss.scaleToPrice(
              historyOrder.symbol!!.digits
            ).toNumberString(),
            false
          )
        }

        // Positions, which are filled market orders, show a coloured swap and commission, a
        // closing price, and a separate close date. The else branch handles pending orders.
        if (historyOrder.isPosition) {
          binding.openPlaceLabelTextView.text =
            ResourcesProvider.getString(R.string.text_opened)
          binding.openPlaceLabelTextView.setTextColor(
            ResourcesProvider.getColorAttr(R.attr.text_color_selected)
          )
          binding.marketPendingOrderLabelTextView.text =
            ResourcesProvider.getString(R.string.text_market_order)
          binding.orderTypeDescriptionTextView.gone()
          // Only BUY and SELL are styled here; any other order type leaves orderTypeTextView as it
          // was.
          if (historyOrder.orderType == ATPlatformCommon.OrderTypeProto.BUY) {
            binding.orderTypeTextView.setBuyOrder()
          } else if (historyOrder.orderType == ATPlatformCommon.OrderTypeProto.SELL) {
            binding.orderTypeTextView.setSellOrder()
          }
          // withColor is true for swap, commission and result. A positive value takes
          // text_buy_color, a negative one text_sell_color, and zero becomes a dash.
          setValueToField(
            historyOrder.swap,
            binding.swapValueTextView,
            historyOrder.swap.scaleToSwap().toCurrencyNumberString(),
            true
          )
          setValueToField(
            historyOrder.commission,
            binding.commissionValueTextView,
            historyOrder.commission.scaleToCommission().toCurrencyNumberString(),
            true
          )
          binding.closedCancelledLabelTextView.text =
            ResourcesProvider.getString(R.string.text_closed)
          binding.closedCancelledLabelTextView.setTextColor(
            ResourcesProvider.getColorAttr(R.attr.text_color_selected)
          )
          // Scaled to the symbol's digits like the open price.
          binding.closedAtPriceOrCloseDateTimeValueTextView.text = "${
            ResourcesProvider.getString(R.string.text_at_symbol)
          } ${historyOrder.closePrice.scaleToPrice(historyOrder.symbol!!.digits).toNumberString()}"
          // The close date uses the HISTORY_DETAILS_CLOSED format, while the open date above uses
          // HISTORY_DETAILS_OPENED.
          binding.marketOrderClosedDateTextView.text =
            historyOrder.closeTimeTimestamp.toDateTimeString(
              DateTimeType.HISTORY_DETAILS_CLOSED
            )
        } else {
          // Pending orders hide swap, commission and the market close-date row. The slot that
          // holds the closing price for positions shows the cancellation time instead.
          binding.openPlaceLabelTextView.text =
            ResourcesProvider.getString(R.string.text_placed)
          binding.openPlaceLabelTextView.setTextColor(
            ResourcesProvider.getColorAttr(R.attr.text_color_selected)
          )
          binding.marketPendingOrderLabelTextView.text =
            ResourcesProvider.getString(R.string.text_pending_order)
          binding.orderTypeDescriptionTextView.visible()
          // For SELL_LIMIT and BUY_STOP, the out-of-hours flag is checked first and wins over
          // pullback, so the text is market. BUY_LIMIT and SELL_STOP check only pullback. Any
          // other type leaves the description text and colour as they were.
          when (historyOrder.orderType) {
            ATPlatformCommon.OrderTypeProto.BUY_LIMIT -> {
              binding.orderTypeTextView.setBuyOrder()
              binding.orderTypeDescriptionTextView.setTextColor(
                ResourcesProvider.getColorAttr(R.attr.text_buy_color)
              )
              if (historyOrder.isPullbackEntryOrder) {
                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_pullback_abbreviation)
              } else {
                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_limit)
              }
            }

            ATPlatformCommon.OrderTypeProto.SELL_LIMIT -> {
              binding.orderTypeTextView.setSellOrder()
              binding.orderTypeDescriptionTextView.setTextColor(
                ResourcesProvider.getColorAttr(R.attr.text_sell_color)
              )
              if (historyOrder.isOutOfHoursOrderPosition) {
                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_market)
              } else if (historyOrder.isPullbackEntryOrder) {
                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_pullback_abbreviation)
              } else {
                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_limit)
              }
            }

            ATPlatformCommon.OrderTypeProto.BUY_STOP -> {
              binding.orderTypeTextView.setBuyOrder()
              binding.orderTypeDescriptionTextView.setTextColor(
                ResourcesProvider.getColorAttr(R.attr.text_buy_color)
              )
              if (historyOrder.isOutOfHoursOrderPosition) {
                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_market)
              } else if (historyOrder.isPullbackEntryOrder) {
                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_pullback_abbreviation)
              } else {
                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_stop)
              }
            }

            ATPlatformCommon.OrderTypeProto.SELL_STOP -> {
              binding.orderTypeTextView.setSellOrder()
              binding.orderTypeDescriptionTextView.setTextColor(
                ResourcesProvider.getColorAttr(R.attr.text_sell_color)
              )
              if (historyOrder.isPullbackEntryOrder) {
                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_pullback_abbreviation)
              } else {
                binding.orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_stop)
              }
            }

            else -> {}
          }
          // Pending orders carry no swap or commission here, so both the labels and the values are
          // hidden.
          binding.swapLabelTextView.gone()
          binding.swapValueTextView.gone()
          binding.commissionLabelTextView.gone()
          binding.commissionValueTextView.gone()
          binding.closedCancelledLabelTextView.text =
            ResourcesProvider.getString(R.string.text_cancelled)
          binding.closedCancelledLabelTextView.setTextColor(
            ResourcesProvider.getColorAttr(R.attr.text_color_selected)
          )
          // The closing-price slot is reused for the cancellation timestamp, in the closed-date
          // format.
          binding.closedAtPriceOrCloseDateTimeValueTextView.text =
            historyOrder.closeTimeTimestamp.toDateTimeString(
              DateTimeType.HISTORY_DETAILS_CLOSED
            )
          binding.marketOrderLabelTextView.gone()
          binding.marketOrderClosedDateTextView.gone()
        }

        // The result is set in both the position and the pending branch. It is coloured by sign,
        // and exactly zero shows a dash.
        setValueToField(
          historyOrder.pnl,
          binding.resultValueTextView,
          historyOrder.pnl.scaleToPnl().toCurrencyNumberString(),
          true
        )
      }
    } else {
      // The balance-operation branch reuses the shared header views (icon, symbolIdTextView,
      // description, id) for an account movement.
      binding.orderContainerConstraintLayout.gone()
      binding.balanceOperationContainerConstraintLayout.visible()
      historyItem.historyAccountBalanceOperation?.let { historyAccountBalanceOperation ->
        when (historyAccountBalanceOperation.balanceChangeType) {
          // AGENT_REBATE uses the dividend icon but the same reverse-operation title as
          // ADMIN_INVERSE_BALANCE_OPERATION.
          ATPlatformMessages.BalanceChangeTypeProto.AGENT_REBATE -> {
            binding.symbolIconImageView.setImageDrawable(
              ResourcesProvider.getDrawableAttr(
                R.attr.dialog_details_market_balance_operations_dividend_icon
              )
            )
            binding.symbolIdTextView.text =
              ResourcesProvider.getString(R.string.text_reverse_operation)
          }

          ATPlatformMessages.BalanceChangeTypeProto.CLIENT_DEPOSIT -> {
            binding.symbolIconImageView.setImageDrawable(
              ResourcesProvider.getDrawableAttr(
                R.attr.dialog_details_market_balance_operations_deposit_icon
              )
            )
            binding.symbolIdTextView.text = ResourcesProvider.getString(R.string.text_deposit)
          }

          ATPlatformMessages.BalanceChangeTypeProto.ADMIN_DEPOSIT -> {
            binding.symbolIconImageView.setImageDrawable(
              ResourcesProvider.getDrawableAttr(
                R.attr.dialog_details_market_balance_operations_deposit_icon
              )
            )
            binding.symbolIdTextView.text =
              ResourcesProvider.getString(R.string.text_admin_deposit)
          }

          ATPlatformMessages.BalanceChangeTypeProto.CLIENT_WITHDRAWAL -> {
            binding.symbolIconImageView.setImageDrawable(
              ResourcesProvider.getDrawableAttr(
                R.attr.dialog_details_market_balance_operations_withdrawal_icon
              )
            )
            binding.symbolIdTextView.text =
              ResourcesProvider.getString(R.string.text_withdrawal)
          }

          ATPlatformMessages.BalanceChangeTypeProto.ADMIN_WITHDRAWAL -> {
            binding.symbolIconImageView.setImageDrawable(
              ResourcesProvider.getDrawableAttr(
                R.attr.dialog_details_market_balance_operations_withdrawal_icon
              )
            )
            binding.symbolIdTextView.text =
              ResourcesProvider.getString(R.string.text_admin_withdrawal)
          }

          ATPlatformMessages.BalanceChangeTypeProto.SERVER_PORTFOLIO_REALIZE_PROFIT -> {
            binding.symbolIconImageView.setImageDrawable(
              ResourcesProvider.getDrawableAttr(
                R.attr.dialog_details_market_balance_operations_generic_icon
              )
            )
            // Kotlin's uppercase() uses the invariant locale, so the result does not depend on the
            // device language.
            binding.symbolIdTextView.text =
              ResourcesProvider.getString(R.string.text_realized_portfolio_automatic).uppercase()
          }

          ATPlatformMessages.BalanceChangeTypeProto.CLIENT_PORTFOLIO_REALIZE_PROFIT -> {
            binding.symbolIconImageView.setImageDrawable(
              ResourcesProvider.getDrawableAttr(
                R.attr.dialog_details_market_balance_operations_generic_icon
              )
            )
            binding.symbolIdTextView.text =
              ResourcesProvider.getString(R.string.text_realized_portfolio_manual).uppercase()
          }

          ATPlatformMessages.BalanceChangeTypeProto.ADMIN_PORTFOLIO_REALIZE_PROFIT -> {
            binding.symbolIconImageView.setImageDrawable(
              ResourcesProvider.getDrawableAttr(
                R.attr.dialog_details_market_balance_operations_generic_icon
              )
            )
            binding.symbolIdTextView.text =
              ResourcesProvider.getString(R.string.text_realized_portfolio_admin).uppercase()
          }

          ATPlatformMessages.BalanceChangeTypeProto.TAX -> {
            binding.symbolIconImageView.setImageDrawable(
              ResourcesProvider.getDrawableAttr(
                R.attr.dialog_details_market_balance_operations_generic_icon
              )
            )
            binding.symbolIdTextView.text =
              ResourcesProvider.getString(R.string.text_tax)
          }

          ATPlatformMessages.BalanceChangeTypeProto.ADMIN_INVERSE_BALANCE_OPERATION -> {
            binding.symbolIconImageView.setImageDrawable(
              ResourcesProvider.getDrawableAttr(
                R.attr.dialog_details_market_balance_operations_generic_icon
              )
            )
            binding.symbolIdTextView.text =
              ResourcesProvider.getString(R.string.text_reverse_operation)
          }

          else -> {
            binding.symbolIconImageView.setImageDrawable(
              ResourcesProvider.getDrawableAttr(
                R.attr.dialog_details_market_balance_operations_dividend_icon
              )
            )
          }
        }
        // Every balance-change type gets the same bank-transfer description.
        binding.symbolDescriptionTextView.text = ResourcesProvider.getString(R.string.text_bank_transfer)
        binding.orderIdTextView.text = "${
          ResourcesProvider.getString(R.string.text_number_sign_symbol)
        }${historyAccountBalanceOperation.id}"
        // The operation time uses the same HISTORY_DETAILS_OPENED format as an order's open time.
        binding.balanceOperationDateValueTextView.text =
          historyAccountBalanceOperation.timeTimestamp.toDateTimeString(
            DateTimeType.HISTORY_DETAILS_OPENED
          )
        // The amount is scaled like PnL but bypasses setValueToField. It is never coloured, and a
        // zero amount shows as a formatted number rather than a dash.
        binding.balanceOperationResultValueTextView.text =
          historyAccountBalanceOperation.amount.scaleToPnl().toCurrencyNumberString()
      }
    }
  }

  /**
   * BigDecimal.compareTo returns -1, 0 or 1 and ignores scale, so 0.00 counts as zero here even
   * though equals would say it differs from ZERO. For example, with value -3.5 and withColor true,
   * the else branch shows the string in text_sell_color.
   */
  @SuppressLint("SetTextI18n")
  private fun setValueToField(value: BigDecimal, field: TextView, stringRepresentation: String, withColor: Boolean) {
    when (value.compareTo(BigDecimal.ZERO)) {
      1 -> {
        field.text = stringRepresentation
        if (withColor) {
          field.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
        }
      }

      // The zero branch does not change the text colour, so a colour set by an earlier update
      // stays on the dash.
      0 -> {
        field.text = ResourcesProvider.getString(R.string.text_dash_symbol)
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
   * Supplies the bottom sheet's own dialog style instead of the default theme.
   */
  override fun getTheme(): Int {
    return R.style.DetailsMarketOrderBottomSheetDialogTheme
  }

  /**
   * Returning true tells the base class that this sheet should be closed when the user logs out.
   */
  override fun shouldDismissOnLogout(): Boolean {
    return true
  }
}
