package com.garbelix.app.ui.logged_in.dialogs.trade_positions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import com.garbelix.app.R
import com.garbelix.app.constants.TradesClosePositionOrderType
import com.garbelix.app.databinding.DialogTradesClosePositionOrdersBottomSheetBinding
import com.garbelix.app.io.events.CloseTradesPositionOrdersEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.models.CloseDialogActions
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.utils.ResourcesProvider

/** Bottom sheet dialog that shows the profit of the orders in positions
 *  and lets the user close the profitable, the losing or all of them.
 *  A click dismisses the dialog and posts a CloseTradesPositionOrdersEvent
 *  with the chosen type. */
class TradesClosePositionOrdersBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {
    private lateinit var binding: DialogTradesClosePositionOrdersBottomSheetBinding
    /**
     * Scoped to this fragment, so the view model keeps its state across configuration changes
     * while the sheet stays open.
     */
    private val viewModel by viewModels<TradesClosePositionOrdersDialogViewModel>()


    /*
    ========================================================================
    | Initialization
    ========================================================================
     */

    override fun getTheme(): Int {
        return R.style.TradesClosePositionOrdersBottomSheetDialogTheme
    }

    /**
     * Returning true asks the base class to close this sheet on logout.
     */
    override fun shouldDismissOnLogout(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Create binding from layout.
        binding = DialogTradesClosePositionOrdersBottomSheetBinding.inflate(inflater, container, false)
        // Styles are set once per view because the color selectors never change; the data they
        // color is applied later, in onStart().
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Both run on every start, so the shown values are refreshed each time the sheet becomes
        // visible again, not only on creation.
        setupUIListeners()
        setupData()
    }


    /*
    ========================================================================
    | UI Setup
    ========================================================================
     */

    private fun setupUI() {
        setupStyles()
    }

    /** Initialize click listeners and the view model observer. */
    private fun setupUIListeners() {
        // Set button listeners.
        binding.closeAllProfitablePositionOrdersContainer.setOnClickListener {
            // Dismissing first means the sheet is already closing when subscribers of the event
            // react, so nothing they show opens on top of it.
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
        // Register for view model data UI updates, replacing the one from a previous start.
        viewModel.updatedTradePositionsStateAndProfitLiveData.removeObservers(viewLifecycleOwner)
        viewModel.updatedTradePositionsStateAndProfitLiveData.observe(viewLifecycleOwner) {
            // A null value posted to this LiveData throws here, so the view model must only post
            // non-null state.
            updateUI(it!!)
        }
    }

    /** Initialize data. */
    private fun setupData() {
        // Display the current state and profit of all position orders.
        updateUI(viewModel.getAllPositionOrdersStateAndProfit())
    }

    /** Refreshes the displayed values for both colors and price labels:
     *   - Profitable position orders state and profit
     *   - Losing position orders state and profit
     *   - Summary for all position orders state and profit */
    private fun updateUI(data: CloseDialogActions) {
        // Set disabled appearance.
        enableDisableFields(data)
        // Set values.
        binding.closeAllProfitablePositionOrdersValueTextView.text =
            data.profitableProfit.scaleToPnl().toCurrencyNumberString()
        // The summary color set below reads isEnabled of the value view, so enableDisableFields
        // must run before it; otherwise the disabled color would follow the previous state.
        binding.closeAllLosingPositionOrdersValueTextView.text =
            data.losingProfit.scaleToPnl().toCurrencyNumberString()
        // Set new color and format of main text view.
        binding.closeAllPositionsValueTextView.setTextColor(
             ResourcesProvider.getColorAttr(
                if (!binding.closeAllPositionsValueTextView.isEnabled)
                    R.attr.text_color_disabled
                else if (data.isTotalProfitPositive)
                    R.attr.text_positive_value
                else
                    R.attr.text_negative_value
            )
        )
        binding.closeAllPositionsValueTextView.text = data.allProfit.scaleToPnl().toCurrencyNumberString()
    }

    /**
     * Enables or disables all fields based on provided state.
     */
    private fun enableDisableFields(state: CloseDialogActions) {
        // Set disabled state for our views.
        binding.closeAllProfitablePositionOrdersContainer.isEnabled = state.isProfitableEnabled
        // Titles and values are disabled along with their container so their color selectors
        // switch to the disabled color; the container alone only stops the click.
        binding.closeAllProfitablePositionOrdersItemTitleTextView.isEnabled = state.isProfitableEnabled
        binding.closeAllProfitablePositionOrdersValueTextView.isEnabled = state.isProfitableEnabled
        binding.closeAllLosingPositionOrdersContainer.isEnabled = state.isLosingEnabled
        binding.closeAllLosingPositionOrdersItemTitleTextView.isEnabled = state.isLosingEnabled
        binding.closeAllLosingPositionOrdersValueTextView.isEnabled = state.isLosingEnabled
        binding.closeAllPositionsContainer.isEnabled = state.isAllEnabled
        binding.closeAllPositionsItemTitleTextView.isEnabled = state.isAllEnabled
        binding.closeAllPositionsValueTextView.isEnabled = state.isAllEnabled
    }


    /*
    ========================================================================
    | Style
    ========================================================================
     */

    private fun setupStyles() {
        // Common colored state lists among all card items.
        // Color attribute selector for titles.
        val colorTitleGenericCombinedStateList = ResourcesProvider.createColorSelectorAttr(
            enabledColor = R.attr.dialog_trades_close_position_orders_item_title_text_color,
            notEnabledColor = R.attr.text_color_disabled,
            defaultColor = R.attr.dialog_trades_close_position_orders_item_title_text_color
        )
        // Set color selectors for the title text views.
        binding.closeAllProfitablePositionOrdersItemTitleTextView
            .setTextColor(colorTitleGenericCombinedStateList)
        // One color state list is shared by all three titles, since each view resolves it against
        // its own enabled state.
        binding.closeAllLosingPositionOrdersItemTitleTextView
            .setTextColor(colorTitleGenericCombinedStateList)
        binding.closeAllPositionsItemTitleTextView
            .setTextColor(colorTitleGenericCombinedStateList)

        // Color attribute selectors for values.
        binding.closeAllProfitablePositionOrdersValueTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                enabledColor = R.attr.text_positive_value,
                notEnabledColor = R.attr.text_color_disabled,
                defaultColor = R.attr.text_positive_value
            )
        )
        // These two values keep one fixed color that only turns to the disabled color, while the
        // summary's color follows the total's sign in updateUI().
        binding.closeAllLosingPositionOrdersValueTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                enabledColor = R.attr.text_negative_value,
                notEnabledColor = R.attr.text_color_disabled,
                defaultColor = R.attr.text_negative_value
            )
        )
        // The summary value color is set in updateUI().
    }
}
