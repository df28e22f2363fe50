/*
 * Shows three bulk-close actions for open trade positions (profitable, losing, all), each with its
 * summed profit, and enables each action from the view model's state. onCreateView inflates the
 * layout and applies color selectors. onStart then registers the click handlers and the LiveData
 * observer, and pushes the current snapshot from getAllPositionOrdersStateAndProfit so values
 * appear before any emission. A click does not close anything itself: it dismisses the dialog and
 * posts a CloseTradesPositionOrdersEvent on GlobalRxBus for a subscriber to act on.
 */
package com.garbelix.app.ui.logged_in.dialogs.trade_positions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.constants.TradesClosePositionOrderType
import com.garbelix.app.databinding.DialogTradesClosePositionOrdersBinding
import com.garbelix.app.io.events.CloseTradesPositionOrdersEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.models.CloseDialogActions
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.utils.ResourcesProvider

class TradesClosePositionOrdersDialogFragment : BaseDialogFragment() {

    private lateinit var binding: DialogTradesClosePositionOrdersBinding
    /**
     * Scoped to this fragment by viewModels(), so the same instance survives recreation of the
     * dialog's view.
     */
    private val viewModel: TradesClosePositionOrdersDialogViewModel by viewModels()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogTradesClosePositionOrdersBinding.inflate(inflater, container, false)

        // Only styling happens here, because the color selectors follow each view's isEnabled
        // state later without being set again.
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Listeners are set in onStart rather than once at creation, so this block runs on every
        // start of the same view. That is why the observer is removed before it is added again.
        setupUIListeners()
        // Reads a snapshot right away instead of waiting for the LiveData to emit, so the dialog
        // never shows empty values.
        setupData()
        adjustDialogPosition(
            binding.tradesClosePositionOrdersDialogContainerConstraintLayout,
            DialogPosition.TOP_RIGHT,
            arrowImageView = binding.arrow,
        )
    }

    private fun setupUI() {
        setupStyles()
    }

    private fun setupUIListeners() {

        binding.closeAllProfitablePositionOrdersContainer.setOnClickListener {
            // Dismissal comes before the post, so the dialog is already closing while subscribers
            // handle the event.
            dismiss()
            GlobalRxBus.post(CloseTradesPositionOrdersEvent(TradesClosePositionOrderType.PROFITABLE))
        }

        binding.closeAllLosingPositionOrdersContainer.setOnClickListener {
            dismiss()
            GlobalRxBus.post(CloseTradesPositionOrdersEvent(TradesClosePositionOrderType.LOSING))
        }

        binding.closeAllPositionsContainer.setOnClickListener {
            dismiss()
            GlobalRxBus.post(CloseTradesPositionOrdersEvent(TradesClosePositionOrderType.ALL))
        }

        // Without this removal, each extra onStart would stack one more observer, and every
        // emission would run updateUI once per stacked observer.
        viewModel.updatedTradePositionsStateAndProfitLiveData.removeObservers(viewLifecycleOwner)
        viewModel.updatedTradePositionsStateAndProfitLiveData.observe(viewLifecycleOwner) { actions ->
            this.updateUI(actions!!)
        }

        setupRootViewListener(binding.root)

    }

    private fun setupData() {
        updateUI(viewModel.getAllPositionOrdersStateAndProfit())
    }

    private fun updateUI(positionOrdersStateAndProfit: CloseDialogActions) {

        // Must run before the colors below, because the all-positions value picks its color from
        // its own isEnabled flag.
        enableDisableFields(positionOrdersStateAndProfit)

        //region - Profitable Orders values
        binding.closeAllProfitablePositionOrdersValueTextView.text = positionOrdersStateAndProfit
            .profitableProfit
            .scaleToPnl()
            .toCurrencyNumberString()
        //endregion

        //region - Losing Orders values
        binding.closeAllLosingPositionOrdersValueTextView.text = positionOrdersStateAndProfit
            .losingProfit
            .scaleToPnl()
            .toCurrencyNumberString()
        //endregion

        //region - Entire Positions Orders values
        binding.closeAllPositionsValueTextView.apply {
            // The total can be either sign, so it gets an explicit color instead of a fixed
            // selector. For example, an enabled row with isTotalProfitPositive false gets
            // text_negative_value, while a disabled row gets text_color_disabled whatever the
            // sign. This color is fixed until updateUI runs again.
            setTextColor(
                if (isEnabled) {
                    ResourcesProvider.getColorAttr(
                        if (positionOrdersStateAndProfit.isTotalProfitPositive) R.attr.text_positive_value
                        else R.attr.text_negative_value
                    )
                } else {
                    ResourcesProvider.getColorAttr(R.attr.text_color_disabled)
                }
            )
        }.text = positionOrdersStateAndProfit
            .allProfit
            .scaleToPnl()
            .toCurrencyNumberString()
        //endregion
    }

    /**
     * Each row's container, title and value share one flag. A disabled container ignores clicks,
     * so no event is posted for that group, and the disabled title and value switch to the
     * disabled color through their selectors.
     */
    private fun enableDisableFields(positionOrdersState: CloseDialogActions) {
        //region - Profitable Orders values
        binding.closeAllProfitablePositionOrdersContainer.isEnabled = positionOrdersState.isProfitableEnabled
        binding.closeAllProfitablePositionOrdersItemTitleTextView.isEnabled = positionOrdersState.isProfitableEnabled
        binding.closeAllProfitablePositionOrdersValueTextView.isEnabled = positionOrdersState.isProfitableEnabled
        //endregion

        //region - Losing Orders values
        binding.closeAllLosingPositionOrdersContainer.isEnabled = positionOrdersState.isLosingEnabled
        binding.closeAllLosingPositionOrdersItemTitleTextView.isEnabled = positionOrdersState.isLosingEnabled
        binding.closeAllLosingPositionOrdersValueTextView.isEnabled = positionOrdersState.isLosingEnabled
        //endregion

        //region - Entire Positions Orders values
        binding.closeAllPositionsContainer.isEnabled = positionOrdersState.isAllEnabled
        binding.closeAllPositionsItemTitleTextView.isEnabled = positionOrdersState.isAllEnabled
        binding.closeAllPositionsValueTextView.isEnabled = positionOrdersState.isAllEnabled
        //endregion
    }

    /**
     * Titles share one selector. Only the profitable and losing values get selectors, since their
     * sign is known (positive and negative colors). The all-positions value is colored in
     * updateUI.
     */
    private fun setupStyles() {

        //region - Titles Styles
        val titlesCssSelector = ResourcesProvider.createColorSelectorAttr(
            enabledColor = R.attr.dialog_trades_close_position_orders_item_title_text_color,
            notEnabledColor = R.attr.text_color_disabled,
            defaultColor = R.attr.dialog_trades_close_position_orders_item_title_text_color,
        )

        binding.closeAllProfitablePositionOrdersItemTitleTextView.setTextColor(titlesCssSelector)
        binding.closeAllLosingPositionOrdersItemTitleTextView.setTextColor(titlesCssSelector)
        binding.closeAllPositionsItemTitleTextView.setTextColor(titlesCssSelector)
        //endregion

        //region - Values Styles
        binding.closeAllProfitablePositionOrdersValueTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                enabledColor = R.attr.text_positive_value,
                notEnabledColor = R.attr.text_color_disabled,
                defaultColor = R.attr.text_positive_value,
            )
        )

        binding.closeAllLosingPositionOrdersValueTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                enabledColor = R.attr.text_negative_value,
                notEnabledColor = R.attr.text_color_disabled,
                defaultColor = R.attr.text_negative_value,
            )
        )
        //endregion
    }

    /**
     * Supplies the dialog's own style, including its appearance next to the top-right anchor used
     * in onStart.
     */
    override fun getTheme() = R.style.TradesClosePositionOrdersDialogTheme

    override fun shouldDismissOnLogout() = true
}
