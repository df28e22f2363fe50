/*
 * Shows a small dialog with one item that, when tapped, closes the dialog and broadcasts a
 * DeleteAllPendingOrdersEvent on GlobalRxBus. The item is enabled only while the view model
 * reports pending orders. Its state is set once from a direct query in onStart and then kept
 * current through the view model's LiveData, whose updates come from order and application events.
 */
package com.garbelix.app.ui.logged_in.dialogs.trade_orders

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.databinding.DialogTradesDeletePendingOrdersBinding
import com.garbelix.app.io.events.DeleteAllPendingOrdersEvent
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.utils.ResourcesProvider

class TradesDeletePendingOrdersDialogFragment : BaseDialogFragment() {

    private val viewModel: TradesDeletePendingOrdersViewModel by viewModels()

    private lateinit var binding: DialogTradesDeletePendingOrdersBinding


    //Lifecycle
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogTradesDeletePendingOrdersBinding.inflate(inflater, container, false)

        setupUI()

        return binding.root
    }

    override fun onStart() {
        super.onStart()

        setupUIListeners()
        // Reads the current state directly after the observer is attached, because the LiveData
        // holds nothing until the view model has handled an event.
        setupData()

        adjustDialogPosition(binding.tradesDeletePendingOrdersContainerConstraintLayout,
            DialogPosition.TOP_RIGHT, arrowImageView = binding.arrow)
    }

    //Setup UI
    private fun setupUI() {
        setupStyles()
    }


    private fun setupData() {
        enableDisableFields(viewModel.arePendingOrdersAvailable)
    }

    private fun setupUIListeners() {
        // A disabled view delivers no clicks, so this handler only runs while pending orders
        // exist.
        binding.tradesDeletePendingOrdersContainerConstraintLayout.setOnClickListener {
            // The dialog is dismissed before the event is posted, so whatever handles the deletion
            // runs with this dialog already closing.
            dismiss()
            GlobalRxBus.post(DeleteAllPendingOrdersEvent())
        }

        // Values are posted from a background thread by the view model but delivered here on the
        // main thread, and only while the view lifecycle is active.
        viewModel.ifPendingOrdersAreAvailableLiveData.observe(viewLifecycleOwner) { areAvailable ->
            enableDisableFields(areAvailable)
        }

        setupRootViewListener(binding.root)
    }


    /**
     * The container and the title are toggled together so that the text colour selector from
     * setupStyles follows the clickable state.
     */
    private fun enableDisableFields(isFieldEnabled: Boolean) {
        binding.tradesDeletePendingOrdersContainerConstraintLayout.isEnabled = isFieldEnabled
        binding.tradesDeletePendingOrdersItemTitleTextView.isEnabled = isFieldEnabled
    }

    //setup Styles
    private fun setupStyles() {
        // The selector picks the title colour from the view's enabled state, showing the disabled
        // text colour when enableDisableFields passes false.
        binding.tradesDeletePendingOrdersItemTitleTextView.setTextColor(ResourcesProvider.createColorSelectorAttr(
            enabledColor = R.attr.dialog_trades_close_position_orders_item_title_text_color,
            notEnabledColor = R.attr.text_color_disabled,
            defaultColor = R.attr.dialog_trades_close_position_orders_item_title_text_color))
    }

    /**
     * Returning true asks the base dialog to close this dialog when the user logs out.
     */
    override fun shouldDismissOnLogout(): Boolean {
        return true
    }

    override fun getTheme(): Int {
        return R.style.TradesDeletePendingOrdersDialogTheme
    }
}
