/*
 * Renders one closed position or order from the trading history into a recycler row. The holder
 * keeps the generated view binding, and each call to bind reads the item's historyOrder to fill
 * the symbol, lots, open price, order-type badge, profit-or-state text, close reason and close
 * price. Visibility is set in both directions on most branches, because a recycled row can keep
 * state from the item it showed before. Clicks are routed back through the owning adapter's
 * optional history action callback, using the order id.
 */
package com.garbelix.app.ui.logged_in.trading.trades.history

import androidx.recyclerview.widget.RecyclerView
import atplatform.idl.ATPlatformCommon
import com.garbelix.app.R
import com.garbelix.app.databinding.ListItemTradesHistoryPositionsAndOrdersBinding
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.History
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.SymbolAndGroupImages
import java.math.BigDecimal

/**
 * Holds a row binding for a history entry, and the same instance is rebound by the recycler for
 * different History items over its lifetime.
 */
class TradesHistoryPositionAndOrderListItemViewHolder constructor(
    var binding: ListItemTradesHistoryPositionsAndOrdersBinding
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Balance operations and items without a historyOrder fall through without touching any view,
     * so only order-backed entries change what the row displays.
     */
    fun bind(item: History) = with(binding) {
        if (!item.isBalanceOperation) {
            item.historyOrder?.let { order ->
                if (BuildUtils.isAutomation()) {
                    // In automation builds, the root and five text views all get the order id as
                    // their content description, copied from the root so that they match.
                    root.contentDescription = order.id.toString()
                    orderLotsTextView.contentDescription = root.contentDescription
                    orderOpenPriceTextView.contentDescription = root.contentDescription
                    pnlValueOrStateTextView.contentDescription = root.contentDescription
                    orderTypeDescriptionTextView.contentDescription = root.contentDescription
                    priceValueTextView.contentDescription = root.contentDescription
                }

                // symbol icon and id
                SymbolAndGroupImages.setForSymbol(symbolIconImageView, order.symbol)
                // The symbol icon and symbolId text both come from the order, so a row always
                // shows the instrument of the order it was bound to.
                symbolIdTextView.text = order.symbolId

                // order lots
                orderLotsTextView.text = order.lots.scaleToLots().toNumberString()

                // order open price
                if (order.isOutOfHoursOrderPosition) {
                    // For out-of-hours orders the open price and atSymbolTextView are hidden
                    // together, and the other branch makes both visible again for rows being
                    // reused.
                    orderOpenPriceTextView.gone()
                    atSymbolTextView.gone()
                } else {
                    // The open price is scaled with the symbol's own digit count, so instruments
                    // with different precision keep their own number of decimals.
                    orderOpenPriceTextView.text = order.openPrice.scaleToPrice(order.symbol.digits).toNumberString()
                    orderOpenPriceTextView.visible()
                    atSymbolTextView.visible()
                }

                // order type related
                when (order.orderType) {
                    // Plain market buys show only the buy badge and hide the description text that
                    // a limit or stop row may have made visible.
                    ATPlatformCommon.OrderTypeProto.BUY -> {
                        orderTypeOrderTypeView.setBuyOrder()
                        orderTypeDescriptionTextView.gone()
                    }
                    // For buy limits, the pullback abbreviation takes precedence over the plain
                    // limit label.
                    ATPlatformCommon.OrderTypeProto.BUY_LIMIT -> {
                        orderTypeOrderTypeView.setBuyOrder()
                        orderTypeDescriptionTextView.visible()
                        orderTypeDescriptionTextView.setTextColor(
                            ResourcesProvider.getColorAttr(R.attr.text_buy_color)
                        )
                        if (order.isPullbackEntryOrder) {
                            orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                        } else {
                            orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_limit)
                        }
                    }
                    ATPlatformCommon.OrderTypeProto.BUY_STOP -> {
                        orderTypeOrderTypeView.setBuyOrder()
                        orderTypeDescriptionTextView.visible()
                        orderTypeDescriptionTextView.setTextColor(
                            ResourcesProvider.getColorAttr(R.attr.text_buy_color)
                        )

                        // The checks run in a fixed order: an out-of-hours order reads as market
                        // even when it is also a pullback entry, and the stop label is the
                        // fallback.
                        if (order.isOutOfHoursOrderPosition) {
                            orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_market)
                        } else if (order.isPullbackEntryOrder) {
                            orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                        } else {
                            orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_stop)
                        }
                    }
                    // Market sells mirror market buys: sell badge only, description hidden.
                    ATPlatformCommon.OrderTypeProto.SELL -> {
                        orderTypeOrderTypeView.setSellOrder()
                        orderTypeDescriptionTextView.gone()
                    }
                    ATPlatformCommon.OrderTypeProto.SELL_LIMIT -> {
                        orderTypeOrderTypeView.setSellOrder()
                        orderTypeDescriptionTextView.visible()
                        orderTypeDescriptionTextView.setTextColor(
                            ResourcesProvider.getColorAttr(R.attr.text_sell_color)
                        )
                        // Sell limits follow the same priority as buy stops: the market label
                        // first, then pullback, then limit.
                        if (order.isOutOfHoursOrderPosition) {
                            orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_market)
                        } else if (order.isPullbackEntryOrder) {
                            orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                        } else {
                            orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_limit)
                        }
                    }
                    ATPlatformCommon.OrderTypeProto.SELL_STOP -> {
                        orderTypeOrderTypeView.setSellOrder()
                        orderTypeDescriptionTextView.visible()
                        orderTypeDescriptionTextView.setTextColor(
                            ResourcesProvider.getColorAttr(R.attr.text_sell_color)
                        )
                        // For sell stops, only the pullback flag is checked before falling back to
                        // the stop label.
                        if (order.isPullbackEntryOrder) {
                            orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                        } else {
                            orderTypeDescriptionTextView.text = ResourcesProvider.getString(R.string.text_stop)
                        }
                    }
                    else -> {}
                }

                // show pnl value if position
                if (isPosition(item)) {
                    // Only a strictly positive pnl gets the buy color, so a pnl of 0 or -3.20 is
                    // drawn in the sell color.
                    pnlValueOrStateTextView.text = order.pnl.scaleToPnl().toCurrencyNumberString()
                    if (order.pnl.compareTo(BigDecimal.ZERO) > 0) {
                        pnlValueOrStateTextView.setTextColor(
                            ResourcesProvider.getColorAttr(R.attr.text_buy_color)
                        )
                    } else {
                        pnlValueOrStateTextView.setTextColor(
                            ResourcesProvider.getColorAttr(R.attr.text_sell_color)
                        )
                    }
                } else {
                    // Any non-market order type is treated as a pending order and labelled
                    // cancelled rather than showing its pnl.
                    pnlValueOrStateTextView.text = ResourcesProvider.getString(R.string.text_cancelled)
                    pnlValueOrStateTextView.setTextColor(
                        ResourcesProvider.getColorAttr(R.attr.text_color_selected)
                    )
                }

                // show close reason text
                when (order.transactionType) {
                    // The close reason line appears only for the three tick-driven transaction
                    // types and holds an abbreviation of the trigger.
                    ATPlatformCommon.OrderTransactionTypeProto.TICK_TAKE_PROFIT -> {
                        closeReasonTextView.visible()
                        closeReasonTextView.text = ResourcesProvider.getString(R.string.text_take_profit_at_abbreviation)
                    }
                    ATPlatformCommon.OrderTransactionTypeProto.TICK_STOP_LOSS -> {
                        closeReasonTextView.visible()
                        // A stop-loss hit is labelled as a trailing stop when the order carries
                        // the trailing-stop flag.
                        closeReasonTextView.text = if (order.isTrailingStopOrder) {
                            ResourcesProvider.getString(R.string.text_trailing_stop_at_abbreviation)
                        } else {
                            ResourcesProvider.getString(R.string.text_stop_loss_at_abbreviation)
                        }
                    }
                    ATPlatformCommon.OrderTransactionTypeProto.TICK_STOP_OUT -> {
                        closeReasonTextView.visible()
                        closeReasonTextView.text = ResourcesProvider.getString(R.string.text_stop_out_at_abbreviation)
                    }
                    else -> {
                        // Every other transaction type hides the line, so a reused row does not
                        // keep an earlier close reason.
                        closeReasonTextView.gone()
                    }
                }

                // close price
                priceValueTextView.text = order.closePrice?.let {
                    // A null closePrice, or a null scaled result, leaves the text as null, and the
                    // view shows no close price.
                    it.scaleToPrice(order.symbol.digits)
                        ?.let { scaledPrice -> scaledPrice.toNumberString() }
                }

                // set click listener
                root.setOnClickListener {
                    // The adapter is looked up when the click happens, not at bind time, and the
                    // code expects it to be a TradesHistoryAdapter. If no onHistoryViewAction is
                    // set, the click does nothing.
                    val adapter = bindingAdapter as TradesHistoryAdapter
                    adapter.onHistoryViewAction?.onOrderClicked(order.id)
                }
            }
        }
    }

    /**
     * Returns true only for market BUY or SELL orders, and a null historyOrder makes both
     * comparisons false.
     */
    private fun isPosition(item: History) : Boolean =
        item.historyOrder?.orderType == ATPlatformCommon.OrderTypeProto.BUY ||
            item.historyOrder?.orderType == ATPlatformCommon.OrderTypeProto.SELL
}
