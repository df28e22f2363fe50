/*
 * Fills one balance-operation row of the trades history list. It chooses an icon from the
 * operation's balance change type, writes a fixed label, the formatted amount, the id and the
 * comment, and wires a tap to the owning TradesHistoryAdapter's callback. The adapter's
 * onCreateViewHolder creates it, and onBindViewHolder calls bind each time a row is shown or
 * recycled.
 */
package com.garbelix.app.ui.logged_in.trading.trades.history

import androidx.recyclerview.widget.RecyclerView
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.R
import com.garbelix.app.databinding.ListItemTradesHistoryBalanceOperationsBinding
import com.garbelix.app.io.extensions.BigDecimalExtensions
import com.garbelix.app.io.models.History
import com.garbelix.app.utils.BuildUtils
import com.garbelix.app.utils.ResourcesProvider

class TradesHistoryBalanceOperationsListItemViewHolder(var binding: ListItemTradesHistoryBalanceOperationsBinding) :
    RecyclerView.ViewHolder(binding.root) {

    fun bind(item: History) {
        binding.apply {
            // If the item is not a balance operation or its payload is null, nothing is written,
            // so a recycled view keeps whatever an earlier bind set.
            if (item.isBalanceOperation) {
                val balanceOperation = item.historyAccountBalanceOperation
                if (balanceOperation != null) {
                    // The operation id is exposed as the content description only when
                    // BuildUtils.isAutomation() returns true.
                    if (BuildUtils.isAutomation()) {
                        root.contentDescription = balanceOperation.id.toString()
                    }

                    // Client and admin deposits share the deposit icon, both withdrawal types
                    // share the withdrawal icon, and agent rebates use the dividend icon. Any
                    // other value falls through to the generic icon.
                    when (balanceOperation.balanceChangeType) {
                        ATPlatformMessages.BalanceChangeTypeProto.CLIENT_DEPOSIT -> {
                            operationIconImageView.setImageDrawable(
                                ResourcesProvider.getDrawableAttr(
                                    R.attr.fragment_trades_list_item_history_balance_operations_deposit_icon
                                )
                            )
                        }
                        ATPlatformMessages.BalanceChangeTypeProto.ADMIN_DEPOSIT -> {
                            operationIconImageView.setImageDrawable(
                                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_history_balance_operations_deposit_icon)
                            )
                        }
                        ATPlatformMessages.BalanceChangeTypeProto.CLIENT_WITHDRAWAL -> {
                            operationIconImageView.setImageDrawable(
                                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_history_balance_operations_withdrawal_icon)
                            )
                        }
                        ATPlatformMessages.BalanceChangeTypeProto.ADMIN_WITHDRAWAL -> {
                            operationIconImageView.setImageDrawable(
                                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_history_balance_operations_withdrawal_icon)
                            )
                        }
                        ATPlatformMessages.BalanceChangeTypeProto.AGENT_REBATE -> {
                            operationIconImageView.setImageDrawable(
                                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_history_balance_operations_dividend_icon)
                            )
                        }
                        else -> {
                            operationIconImageView.setImageDrawable(
                                ResourcesProvider.getDrawableAttr(R.attr.fragment_trades_list_item_history_balance_operations_generic_icon)
                            )
                        }
                    }

                    operationTypeTextView.text = ResourcesProvider.getString(R.string.text_balance)
                    // with brings BigDecimalExtensions' members into scope, so scaleToPnl and
                    // toCurrencyNumberString can be called on the amount.
                    operationAmountTextView.text = with(BigDecimalExtensions) {
                        balanceOperation.amount.scaleToPnl().toCurrencyNumberString()
                    }
                    // An id of 42 is shown as #42.
                    orderIdTextView.text = "#${balanceOperation.id}"
                    operationDescriptionTextView.text = balanceOperation.comment

                    // The listener captures this operation's id at bind time but looks up
                    // onHistoryViewAction only when tapped, so a cleared callback makes the tap a
                    // no-op.
                    root.setOnClickListener {
                        (bindingAdapter as TradesHistoryAdapter).onHistoryViewAction?.onBalanceOperationClicked(
                            balanceOperation.id
                        )
                    }
                }
            }
        }
    }
}
