/*
 * Shows a non-cancelable confirmation dialog for closing positions or deleting pending orders, and
 * reports the user's choice on GlobalRxBus. A Builder collects a request code, the selected order
 * ids, the partial-close lots and an optional message, and the constructor packs them into the
 * fragment arguments. onAttach copies those arguments into fields and the view model, onCreateView
 * inflates the binding, and onStart wires the buttons and LiveData observers and then fills the
 * layout. setData branches on the request code to one update method. Each update method shows
 * either the close container or the delete container and formats its texts from view-model values.
 */
package com.garbelix.app.ui.logged_in.dialogs.order_confirmation

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.databinding.DialogCloseDeleteOrderConfirmationBinding
import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.StringExtensions
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.ResourcesProvider
import java.math.BigDecimal
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty

/**
 * The constructor is private, so instances come from Builder.build or from the no-argument
 * constructor below.
 */
class CloseDeleteOrderConfirmationDialogFragment private constructor(builder: Builder) :
    BaseDialogFragment() {
    private lateinit var binding: DialogCloseDeleteOrderConfirmationBinding

    private val closeDeleteOrderConfirmationDialogViewModel by viewModels<CloseDeleteOrderConfirmationDialogViewModel>()
    /**
     * Filled from arguments in setupArguments. While it stays 0, no branch in setData matches.
     */
    private var requestCode = 0
    private var message: String? = null

    /**
     * The no-argument constructor lets the framework re-instantiate the fragment. It passes an
     * empty Builder, so init would write request code 0, an empty id array, 0.0 lots and a null
     * message if arguments are still empty.
     */
    constructor() : this(Builder())

    init {

        // Save the state/arguments in case the Fragment gets recreated.
        val fragmentArguments = Bundle()
        // On a freshly constructed fragment, arguments is still null, so the builder values are
        // written. If entries already exist they are copied instead, and the builder is ignored
        // because the isEmpty check below fails.
        val existingArguments = arguments

        if (existingArguments != null && !existingArguments.isEmpty) {
            fragmentArguments.putAll(existingArguments)
        }
        if (fragmentArguments.isEmpty) {
            fragmentArguments.putInt(
                "close_delete_order_confirmation_dialog_request_code",
                builder.requestCode
            )
            // An array is always stored, even the empty default, which is what lets setupArguments
            // assert the entry non-null.
            fragmentArguments.putLongArray(
                "close_delete_order_confirmation_dialog_list_id",
                builder.selectedOrderIdsList
            )
            fragmentArguments.putDouble(
                "close_delete_order_confirmation_dialog_lots",
                builder.partialCloseLots
            )
            fragmentArguments.putString(
                "close_delete_order_confirmation_dialog_message",
                builder.message
            )
            arguments = fragmentArguments
        }
    }

    /**
     * Each setter returns the same Builder through apply, so calls chain before build, e.g.
     * Builder().setRequestCode(26).setSelectedOrderIdsList(longArrayOf(7)).build().
     */
    class Builder {
        fun setRequestCode(requestCode: Int) = apply { this.requestCode = requestCode }

        fun setSelectedOrderIdsList(newList: LongArray) =
            apply { this.selectedOrderIdsList = newList }

        fun setPartialCloseLots(lots: Double) = apply { this.partialCloseLots = lots }
        fun setSymbolId(symbolId: String) = apply { this.symbolId = symbolId }
        fun setMessage(message: String?) = apply { this.message = message }

        /**
         * These defaults are what init stores for any value whose setter was never called.
         */
        var requestCode: Int = 0
        var selectedOrderIdsList: LongArray = longArrayOf()
        var partialCloseLots: Double = 0.0
        var symbolId: String = ""
        var message: String? = null


        fun build() = CloseDeleteOrderConfirmationDialogFragment(this)
    }

    /**
     * Arguments are read here, before onCreateView and onStart, so requestCode, message and the
     * view model's ids and lots are set by the time setData runs.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)

        setupArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = DialogCloseDeleteOrderConfirmationBinding.inflate(inflater, container, false)
        // The root is inflated with attachToParent false because the dialog places the returned
        // view itself.
        return binding!!.root
    }

    /**
     * onStart runs each time the dialog becomes visible again, so listeners and texts are
     * re-applied on every restart.
     */
    override fun onStart() {
        super.onStart()

        setupUIListeners()
        setupData()
    }

    override fun getTheme(): Int {
        return R.style.CloseDeleteOrderConfirmationDialogTheme
    }

    fun setupData() {
        setData()
    }

    override fun shouldDismissOnLogout(): Boolean {
        return true
    }

    private fun setData() {
        // With isCancelable false, back presses and outside taps do not dismiss the dialog. Only
        // the two buttons or a dismissLiveData emission close it.
        isCancelable = false

        // Pick the layout variant that matches the request code
        when (requestCode) {
            // Codes are matched as plain integers: 25 goes to the partial-close details, 26, 28
            // and 38 to one selected position, 27 and 39 to one pending order, 29 and 30 to the
            // selected-positions summary, 31 to 34 to the all-positions summary, and 35 to all
            // pending orders. Any other code, including 0, leaves the inflated layout untouched.
            25 -> {
                updatePartialClosePositionOrderDetails()
            }
            26, 28, 38 -> {
                updateSelectedPositionOrderDetails()
            }
            27, 39 -> {
                updateSelectedPendingOrderDetails()
            }
            29 -> {
                updateSelectedPositionOrdersDetails()
            }
            30 -> {
                updateSelectedPositionOrdersDetails()
            }
            31, 32, 33, 34 -> {
                updateAllPositionOrdersDetails()
            }
            35 -> {
                updateAllPendingOrdersDetails()
            }
            else -> {

            }
        }
    }

    fun updateSelectedPendingOrderDetails() {
        binding!!.deletePendingOrderContainerConstraintLayout.visible()
        binding!!.closePositionOrderContainerConstraintLayout.gone()

        binding!!.deleteOrderTextTextView.text =
            ResourcesProvider.getString(R.string.text_do_you_really_want_to_delete_this_pending_order)

        binding!!.confirmButtonColorButton.text = ResourcesProvider.getString(R.string.text_delete)
    }

    fun updateAllPendingOrdersDetails() {
        binding!!.deletePendingOrderContainerConstraintLayout.visible()
        binding!!.closePositionOrderContainerConstraintLayout.gone()

        binding!!.deleteOrderTextTextView.text =
            ResourcesProvider.getString(R.string.text_do_you_really_want_to_delete_all_pending_orders)

        binding!!.confirmButtonColorButton.text =
            ResourcesProvider.getString(R.string.text_delete_all_orders)
    }

    /**
     * The view model's selection count fills both the message and the button format strings, so 3
     * selected ids give both texts formatted with 3.
     */
    fun updateSelectedPendingOrdersDetails() {
        binding!!.deletePendingOrderContainerConstraintLayout.visible()
        binding!!.closePositionOrderContainerConstraintLayout.gone()

        binding!!.deleteOrderTextTextView.text = ResourcesProvider.getString(
            R.string.text_do_you_really_want_to_delete_number_of_pending_orders,
            closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersSize()
        )

        binding!!.confirmButtonColorButton.text = ResourcesProvider.getString(
            R.string.text_delete_number_of_orders,
            closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersSize()
        )
    }

    /**
     * Same layout as updateSelectedPositionOrderDetails, but volume and PnL come from the view
     * model's partial-close getters instead of the full-position ones.
     */
    fun updatePartialClosePositionOrderDetails() {
        binding!!.closePositionOrderContainerConstraintLayout.visible()
        binding!!.deletePendingOrderContainerConstraintLayout.gone()

        binding!!.closeTextTextView.visible()
        binding!!.closeTextTextView.text = ResourcesProvider.getString(
            R.string.text_partial_close_order_with_order_id,
            closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersOrderId()
        )

        binding!!.orderVolumeTextView.visible()
        binding!!.symbolIdTextView.visible()

        binding!!.orderVolumeTextView.text =
            closeDeleteOrderConfirmationDialogViewModel.getPartialClosePositionLots().scaleToLots().toNumberString()

        binding!!.symbolIdTextView.text =
            closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersSymbolId()

        setPNL(closeDeleteOrderConfirmationDialogViewModel.getPartialClosePositionOrderPNL())

        binding!!.confirmButtonColorButton.text =
            ResourcesProvider.getString(R.string.text_partial_close_position)
    }

    fun updateSelectedPositionOrderDetails() {
        binding!!.closePositionOrderContainerConstraintLayout.visible()
        binding!!.deletePendingOrderContainerConstraintLayout.gone()

        binding!!.closeTextTextView.visible()
        binding!!.closeTextTextView.text = ResourcesProvider.getString(
            R.string.text_close_order_with_order_id,
            closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersOrderId()
        )

        binding!!.orderVolumeTextView.visible()
        binding!!.symbolIdTextView.visible()

        binding!!.orderVolumeTextView.text =
            closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersLots().scaleToLots().toNumberString()

        binding!!.symbolIdTextView.text =
            closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersSymbolId()

        setPNL(closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersPNL())

        binding!!.confirmButtonColorButton.text =
            ResourcesProvider.getString(R.string.text_close_position)
    }

    /**
     * Serves codes 31 to 34. It hides the order id, volume and symbol views, leaving only the PnL,
     * the button label and an optional message.
     */
    fun updateAllPositionOrdersDetails() {
        binding!!.closePositionOrderContainerConstraintLayout.visible()
        binding!!.deletePendingOrderContainerConstraintLayout.gone()

        binding!!.closeTextTextView.gone()
        binding!!.orderVolumeTextView.gone()
        binding!!.symbolIdTextView.gone()

        // Each code picks a different PnL total from the view model and a matching button label.
        // The else branch repeats the choice made for 32.
        when (requestCode) {
            31 -> {
                setPNL(closeDeleteOrderConfirmationDialogViewModel.getNetAllPositionOrdersPNL())
                binding!!.confirmButtonColorButton.text =
                    ResourcesProvider.getString(R.string.text_net_all)
            }
            32 -> {
                setPNL(closeDeleteOrderConfirmationDialogViewModel.getAllPositionOrdersPNL())
                binding!!.confirmButtonColorButton.text =
                    ResourcesProvider.getString(R.string.text_close_all_positions)
            }
            33 -> {
                setPNL(closeDeleteOrderConfirmationDialogViewModel.getAllProfitablePositionOrdersPNL())
                binding!!.confirmButtonColorButton.text =
                    ResourcesProvider.getString(R.string.text_close_all_profitable)
            }
            34 -> {
                setPNL(closeDeleteOrderConfirmationDialogViewModel.getAllLosingPositionOrdersPNL())
                binding!!.confirmButtonColorButton.text =
                    ResourcesProvider.getString(R.string.text_close_all_losing)
            }
            else -> {
                setPNL(closeDeleteOrderConfirmationDialogViewModel.getAllPositionOrdersPNL())
                binding!!.confirmButtonColorButton.text =
                    ResourcesProvider.getString(R.string.text_close_all_positions)
            }
        }

        // The message view is only ever made visible here. When the check fails, it keeps the
        // visibility it was inflated with.
        if (message.isNotNullAndEmpty()) {
            binding!!.messageTextView.visible()
            binding!!.messageTextView.text = message
        }
    }

    /**
     * Serves codes 29 and 30. It shows the combined PnL of the selected positions, and the button
     * label embeds the selection count.
     */
    fun updateSelectedPositionOrdersDetails() {
        binding!!.closePositionOrderContainerConstraintLayout.visible()
        binding!!.deletePendingOrderContainerConstraintLayout.gone()

        binding!!.closeTextTextView.gone()
        binding!!.orderVolumeTextView.gone()
        binding!!.symbolIdTextView.gone()

        setPNL(closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersPNL())

        binding!!.confirmButtonColorButton.text = ResourcesProvider.getString(
            R.string.text_close_number_of_positions,
            closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersSize()
        )
    }

    /**
     * When arguments is null, nothing is read, so requestCode stays 0 and message stays null. The
     * id array is asserted non-null; init always stores one for instances built through this
     * class.
     */
    private fun setupArguments() {
        val bundle = arguments
        if (bundle != null) {
            requestCode =
                bundle.getInt("close_delete_order_confirmation_dialog_request_code")


            val alertDialogActionIdList =
                bundle.getLongArray("close_delete_order_confirmation_dialog_list_id")!!

            closeDeleteOrderConfirmationDialogViewModel.storeSelectedOrderIds(alertDialogActionIdList)

            // The 0.0 default applies when the lots entry is missing from the bundle.
            closeDeleteOrderConfirmationDialogViewModel.storePartialCloseLots(bundle.getDouble("close_delete_order_confirmation_dialog_lots", 0.0))

            message =
                bundle.getString("close_delete_order_confirmation_dialog_message")
        }

    }

    /**
     * Zero and negative values take the sell colour, and only strictly positive ones the buy
     * colour: -4.20 and 0 are sell, 0.01 is buy. compareTo ignores scale, so 0.00 also counts as
     * zero.
     */
    fun setPNL(pnl: BigDecimal) {
        if (pnl.compareTo(BigDecimal.ZERO) <= 0) {
            binding!!.pnlValueTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
        } else {
            binding!!.pnlValueTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
        }

        // The colour is set first, then the value is scaled with scaleToPnl and formatted as a
        // currency string.
        binding!!.pnlValueTextView.text = pnl.scaleToPnl().toCurrencyNumberString()
    }

    private fun setupUIListeners() {
        binding!!.confirmButtonColorButton.setCustomButtonColor(ColorButton.Color.RED_OUTLINED)
        binding!!.confirmButtonColorButton.setOnClickListener {
            // Clicks do nothing while areButtonsEnabledDueToBiometricAuthentication is false. On
            // confirm, the dialog is dismissed first, and then the event carries the request code,
            // true and the selected ids so the receiver knows which orders to act on.
            if (areButtonsEnabledDueToBiometricAuthentication) {
                dismiss()

                // Inform the listener that the action was confirmed
                GlobalRxBus.post(
                    CloseDeleteOrderConfirmationDialogActionEvent(
                        requestCode,
                        true,
                        closeDeleteOrderConfirmationDialogViewModel.selectedOrderIds
                    )
                )
            }
        }

        binding!!.cancelButtonColorButton.text = ResourcesProvider.getString(R.string.text_cancel)
        binding!!.cancelButtonColorButton.setCustomButtonColor(ColorButton.Color.TRANSPARENT_JUST_TEXT)
        binding!!.cancelButtonColorButton.setOnClickListener {
            // Cancel posts the request code with false and no ids, telling the receiver which
            // request was declined.
            if (areButtonsEnabledDueToBiometricAuthentication) {
                dismiss()

                // Inform the listener that the action was cancelled
                GlobalRxBus.post(
                    CloseDeleteOrderConfirmationDialogActionEvent(
                        requestCode,
                        false
                    )
                )
            }
        }

        setupRootViewListener(binding!!.root)

        // Because this method runs on every onStart, existing observers are removed before
        // observing again. Otherwise each restart would add another observer, and setData or
        // dismiss would run several times per emission. Any updateUILiveData emission re-runs
        // setData, refreshing the texts and PnL with current view-model values.
        closeDeleteOrderConfirmationDialogViewModel.updateUILiveData.removeObservers(viewLifecycleOwner)
        closeDeleteOrderConfirmationDialogViewModel.updateUILiveData
            .observe(viewLifecycleOwner) { o: Any? -> setData() }

        closeDeleteOrderConfirmationDialogViewModel.dismissLiveData.removeObservers(viewLifecycleOwner)
        // The emitted action is asserted non-null, but its contents are not used; any emission
        // closes the dialog.
        closeDeleteOrderConfirmationDialogViewModel.dismissLiveData
            .observe(viewLifecycleOwner) { closeDeleteOrderConfirmationDismissAction: CloseDeleteOrderConfirmationDialogViewModel.CloseDeleteOrderConfirmationDismissAction? ->
                handleDismissActionReceived(
                    closeDeleteOrderConfirmationDismissAction!!
                )
            }
    }

    /**
     * dismiss can throw, for instance when the host state has already been saved. The exception is
     * swallowed so a late dismiss request from the view model does not crash the app.
     */
    private fun handleDismissActionReceived(closeDeleteOrderConfirmationDismissAction: CloseDeleteOrderConfirmationDialogViewModel.CloseDeleteOrderConfirmationDismissAction) {
        try {
            dismiss()
        } catch (e: Exception) {
        }
    }


}
