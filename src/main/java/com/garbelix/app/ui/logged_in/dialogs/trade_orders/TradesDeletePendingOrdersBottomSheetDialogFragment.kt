/*
 * A bottom sheet whose whole root view acts as one "delete all pending orders" action: tapping it
 * closes the sheet and posts DeleteAllPendingOrdersEvent on GlobalRxBus for other code to handle.
 * Whether the row can be tapped follows the view model's pending-order availability. It is read
 * once from arePendingOrdersAvailable in onStart and then kept current through its LiveData. The
 * title's text color comes from a selector, so the disabled row looks different.
 */
package com.garbelix.app.ui.logged_in.dialogs.trade_orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.databinding.DialogTradesDeletePendingOrdersBottomSheetBinding
import com.garbelix.app.io.events.DeleteAllPendingOrdersEvent
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.utils.ResourcesProvider

class TradesDeletePendingOrdersBottomSheetDialogFragment // region LOCAL PROPERTIES
    : BaseBottomSheetDialogFragment() {
    private val viewModel: TradesDeletePendingOrdersViewModel by viewModels()

    //endregion
    // region BINDING PROPERTIES
    private lateinit var binding: DialogTradesDeletePendingOrdersBottomSheetBinding

    //endregion
    // region LIFECYCLE METHODS
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding =
            DialogTradesDeletePendingOrdersBottomSheetBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // The observer is bound to viewLifecycleOwner, so updates stop once the sheet's view is
        // destroyed.
        setupUIListeners()
        setupData()
    }

    //endregion
    // region PRIVATE METHODS
    private fun setupUI() {
        setupStyles()
    }

    private fun setupData() {
        // Applies the current value at once, so the row is not left enabled before the LiveData
        // first delivers.
        enableDisableFields(viewModel.arePendingOrdersAvailable)
    }

    private fun setupUIListeners() {
        binding.root.setOnClickListener {
            // The sheet is dismissed before the event is posted, so it is already closing when
            // subscribers react.
            dismiss() // close bottom sheet
            GlobalRxBus.post(DeleteAllPendingOrdersEvent())
        }
        val ifPendingOrdersAreAvailableLiveData = viewModel.ifPendingOrdersAreAvailableLiveData
        ifPendingOrdersAreAvailableLiveData.observe(viewLifecycleOwner) { isPendingOrdersAvailable: Boolean ->
            enableDisableFields(
                isPendingOrdersAvailable
            )
        }
    }

    private fun enableDisableFields(isFieldEnabled: Boolean) {
        // A disabled view does not fire its click listener, so no delete event can be posted while
        // no pending orders are available.
        binding.root.isEnabled = isFieldEnabled
        binding.tradesDeletePendingOrdersItemTitleTextView.isEnabled = isFieldEnabled
    }

    //endregion
    // region STYLES
    private fun setupStyles() {
        // The selector pairs the normal title color with text_color_disabled for the disabled
        // state set by enableDisableFields.
        binding.tradesDeletePendingOrdersItemTitleTextView.setTextColor(
            ResourcesProvider.createColorSelectorAttr(
                null,
                null,
                null,
                null,
                R.attr.dialog_trades_close_position_orders_item_title_text_color,
                R.attr.text_color_disabled,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                R.attr.dialog_trades_close_position_orders_item_title_text_color
            )
        )
    }

    //endregion
    // region OVERRIDE METHODS
    override fun getTheme(): Int {
        return R.style.TradesDeletePendingOrdersBottomSheetDialogTheme
    }

    override fun shouldDismissOnLogout(): Boolean {
        return true
    }
}
//endregion
