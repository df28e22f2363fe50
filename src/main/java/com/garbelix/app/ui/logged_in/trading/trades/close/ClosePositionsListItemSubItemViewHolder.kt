/*
 * Draws one order row of a close-positions list and keeps it live. bind writes lots, open price,
 * PnL, swap, take profit, stop loss, checkbox state, background and margins from the item's Order.
 * It then subscribes to OrderRxBus for UpdatedOrderEvent of that same order, and handleOrderUpdate
 * rewrites the same views when such an event arrives. Clicks on the checkbox or the row go to the
 * adapter's onListItemAction. setupListeners disposes the previous subscription first, so
 * rebinding a recycled holder leaves one subscription; clearListeners ends it when the owner calls
 * it.
 */
package com.garbelix.app.ui.logged_in.trading.trades.close

import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import atplatform.idl.ATPlatformCommon

import com.garbelix.app.R
import com.garbelix.app.constants.OrderUpdateType
import com.garbelix.app.databinding.ListItemTradesPositionsAndOrdersSubitemBinding
import com.garbelix.app.io.events.UpdatedOrderEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToTrailingStop
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.models.Order
import com.garbelix.app.io.rx_bus.OrderRxBus
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider.createDrawableSelectorAttr
import com.garbelix.app.utils.ResourcesProvider.getColorAttr
import com.garbelix.app.utils.ResourcesProvider.getDimension
import com.garbelix.app.utils.ResourcesProvider.getDrawableAttr
import com.garbelix.app.utils.ResourcesProvider.getString

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.BigDecimal

class ClosePositionsListItemSubItemViewHolder(var binding: ListItemTradesPositionsAndOrdersSubitemBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Subscription for the order currently bound; it is replaced on every bind and ended by
     * clearListeners.
     */
    private var updatedOrderSubscription: Disposable? = null

    /**
     * Only items with isOrder true and a non-null order are drawn; any other item leaves whatever
     * an earlier bind put into these recycled views.
     */
    fun bind(item: ClosableTrades) = with(binding) {
        if (item.isOrder) {
            item.order?.let { order ->
                if (BuildUtils.isAutomation()) {
                    // Expose the order id to UI automation through the content descriptions.
                    root.contentDescription = order.id.toString()
                    orderLotsTextView.contentDescription = root.contentDescription
                    orderOpenPriceTextView.contentDescription = root.contentDescription
                    orderPNLTextView.contentDescription = root.contentDescription
                    orderTypeDescriptionTextView.contentDescription = root.contentDescription
                    takeProfitValueTextView.contentDescription = root.contentDescription
                    stopLossLabelTextView.contentDescription = root.contentDescription
                }

                // Order types other than BUY and SELL leave the type view showing whatever it
                // showed before.
                when (order.orderType) {
                    ATPlatformCommon.OrderTypeProto.BUY -> orderTypeOrderTypeView.setBuyOrder()
                    ATPlatformCommon.OrderTypeProto.SELL -> orderTypeOrderTypeView.setSellOrder()
                    else -> {
                    }
                }



                orderLotsTextView.text = order.lots.scaleToLots().toNumberString()
                orderOpenPriceTextView.text = order.openPrice.scaleToPrice(order.symbol.digits)
                    .toNumberString()

                orderPNLTextView.visible()
                orderPNLTextView.text = order.pnl.scaleToPnl().toCurrencyNumberString()
                // PnL colour is set on every bind because a recycled view keeps the colour of its
                // previous order.
                order.pnl.setProfitOrLostFieldColor(orderPNLTextView)

                // The second row is shown if any of take profit, trailing stop or stop loss
                // applies; setupTakeProfit and setupStopLoss then hide whichever of their own
                // views do not apply.
                secondRowContainerConstraintLayout.visibleGone(order.isTakeProfitOrder || order.isTrailingStopOrder || order.isStopLossOrder)
                setupTakeProfit(order)
                setupStopLoss(order)
                closeIconImageView.gone()
                // The selector picks the drawable from isSelected and isEnabled, so these two
                // flags decide the checkbox look.
                with(checkBoxImageView) {
                    background = createDrawableSelectorAttr(
                        defaultDrawable = R.attr.fragment_trades_list_item_position_order_header_check_box_default_state_color,
                        selectedDrawable = R.attr.fragment_trades_list_item_position_order_header_check_box_selected_state_color,
                        notEnabledDrawable = R.attr.fragment_trades_list_item_position_order_header_check_box_disabled_state_color,
                        notSelectedDrawable = R.attr.fragment_trades_list_item_position_order_header_check_box_default_state_color,
                    )
                    isSelected = item.isSelected
                    isEnabled = item.enabled
                    visible()
                }

                setupOrderSwap(order.swap)

                // This holder must be bound through a ClosePositionOrdersAdapter; any other
                // adapter, or none, makes this cast throw.
                val adapter = (bindingAdapter as ClosePositionOrdersAdapter)
                checkBoxImageView.setOnClickListener {
                    adapter.onListItemAction?.onSubItemListItemClicked(order)
                }
                root.setOnClickListener {
                    adapter.onListItemAction?.onSubItemListItemClicked(order)
                }

                // The last sub-item gets its own background and a bottom margin. The else branch
                // resets both to plain values because recycled holders keep layout params from
                // earlier binds.
                if (item.isLast) {
                    this.root.background =
                        getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_background_last_item)
                    val params = this.root.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(
                        0,
                        0,
                        0,
                        getDimension(R.dimen.fragment_trades_list_item_position_order_subitem_last_item_margin_bottom).toInt(),
                    )
                    this.root.layoutParams = params
                } else {
                    this.root.background =
                        getDrawableAttr(R.attr.fragment_trades_list_item_position_order_subitem_background)
                    val params = binding.root.layoutParams as ViewGroup.MarginLayoutParams
                    params.setMargins(
                        0,
                        0,
                        0,
                        0,
                    )
                    this.root.layoutParams = params
                }

                // Subscribing last means updates are only delivered once all fields hold this
                // order's values.
                setupListeners(order.symbolId, order.id)
            }
        }
    }

    /**
     * compareTo is used instead of equals because BigDecimal.equals also compares scale: 0.00
     * equals 0 by compareTo but not by equals, so a swap of 0.00 is hidden as well.
     */
    private fun setupOrderSwap(swap: BigDecimal) {
        if (swap.compareTo(BigDecimal.ZERO) != 0) {
            binding.orderSwapTextView.visible()
            binding.orderSwapTextView.text =
                "${getString(R.string.text_swap)}: ${swap.toNumberString()}"
        } else {
            binding.orderSwapTextView.gone()
        }
    }

    /**
     * Events are received on the main thread and pass only if the symbol id matches ignoring case
     * and the order id is equal. For example, symbol "eurusd" matches "EURUSD".
     */
    private fun setupListeners(symbolId: String, orderId: Long) {
        clearListeners()
        updatedOrderSubscription =
            OrderRxBus.listen(UpdatedOrderEvent::class.java)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .filter { updatedOrderFilteringEvent ->
                    updatedOrderFilteringEvent.order.symbolId.equals(
                        symbolId,
                        true,
                    ) && updatedOrderFilteringEvent.order.id == orderId
                }
                .subscribe {
                    it.handleOrderUpdate(orderId)
                }
    }

    /**
     * Disposing an already disposed subscription has no further effect, so this can be called more
     * than once.
     */
    fun clearListeners() {
        updatedOrderSubscription?.dispose()
    }

    /**
     * Only TRAILING_STOP_STOP_LOSS, PNL and ALL change views; every other update type is ignored.
     * Swap, checkbox and background are not refreshed here.
     */
    private fun UpdatedOrderEvent.handleOrderUpdate(currentOrderId: Long) {
        if (order.id == currentOrderId) with(binding) {
            when (updateType) {
                // This writes only the trailing stop price, without the bracketed tier-1 distance
                // that setupStopLoss adds. The second row is forced visible even if no take-profit
                // or stop-loss flag is set.
                OrderUpdateType.TRAILING_STOP_STOP_LOSS -> {
                    secondRowContainerConstraintLayout.visibleGone(true)
                    stopLossValueTextView.text =
                        order.trailingStopLoss.scaleToPrice(order.symbol.digits)
                            .toNumberString()
                }

                OrderUpdateType.PNL, OrderUpdateType.ALL -> {
                    orderLotsTextView.text = order.lots.scaleToLots().toNumberString()
                    orderOpenPriceTextView.text = order.openPrice.scaleToPrice(order.symbol.digits)
                        .toNumberString()
                    orderPNLTextView.text = order.pnl.scaleToPnl().toCurrencyNumberString()

                    order.pnl.setProfitOrLostFieldColor(orderPNLTextView)
                    secondRowContainerConstraintLayout.visibleGone(
                        order.isTakeProfitOrder || order.isTrailingStopOrder || order.isStopLossOrder,
                    )
                    setupTakeProfit(order)
                    setupStopLoss(order)
                }

                else -> {
                }
            }
        }
    }

    /**
     * The trailing stop is checked first, so an order flagged as both trailing stop and stop loss
     * shows the trailing format, "price (distance)", for example "1.1050 (20)".
     */
    private fun setupStopLoss(order: Order) {
        with(binding) {
            when {
                order.isTrailingStopOrder -> {
                    stopLossCircleImageView.visible()
                    stopLossLabelTextView.visible()
                    stopLossValueTextView.visible()
                    stopLossValueTextView.text =
                        "${
                            order.trailingStopLoss
                                .scaleToPrice(order.symbol.digits)
                                .toNumberString()
                        } (${
                            order.trailingStopTier1Distance.scaleToTrailingStop(
                                order.symbol.priceUnitType,
                                order.symbol.digits,
                            )
                                .toNumberString()
                        })"
                }

                order.isStopLossOrder -> {
                    stopLossCircleImageView.visible()
                    stopLossLabelTextView.visible()
                    stopLossValueTextView.visible()
                    stopLossValueTextView.text = order.stopLoss.scaleToPrice(order.symbol.digits)
                        .toNumberString()
                }

                else -> {
                    stopLossCircleImageView.gone()
                    stopLossLabelTextView.gone()
                    stopLossValueTextView.gone()
                }
            }
        }
    }

    /**
     * The three take-profit views are shown or hidden together, so the label never appears without
     * its value.
     */
    private fun setupTakeProfit(order: Order) {
        with(binding) {
            if (order.isTakeProfitOrder) {
                takeProfitCircleImageView.visible()
                takeProfitLabelTextView.visible()
                takeProfitValueTextView.visible()
                takeProfitValueTextView.text =
                    order.takeProfit.scaleToPrice(order.symbol.digits).toNumberString()
            } else {
                takeProfitCircleImageView.gone()
                takeProfitLabelTextView.gone()
                takeProfitValueTextView.gone()
            }
        }
    }

    /**
     * Only a strictly negative value gets the sell colour. For example, -0.01 is shown in the sell
     * colour, while 0 and 5.20 are shown in the buy colour.
     */
    private fun BigDecimal.setProfitOrLostFieldColor(filed: TextView) {
        if (this.compareTo(BigDecimal.ZERO) < 0) {
            filed.setTextColor(getColorAttr(R.attr.text_sell_color))
        } else {
            filed.setTextColor(getColorAttr(R.attr.text_buy_color))
        }
    }
}
