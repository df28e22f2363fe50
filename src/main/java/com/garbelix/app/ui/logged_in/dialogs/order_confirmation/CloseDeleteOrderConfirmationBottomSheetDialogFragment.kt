/*
 * Shows a bottom sheet that the user cannot cancel, asking them to confirm closing positions or
 * deleting pending orders, and posts their choice on GlobalRxBus. A Builder collects a request
 * code, order ids, partial-close lots and an optional message, and the init block packs these into
 * the fragment arguments. onAttach reads them back into fields and the view model. On every
 * onStart the buttons and LiveData observers are wired, and setData picks one layout variant by
 * request code, filling its texts and PnL from view model getters. Either button dismisses the
 * sheet and posts an event carrying the request code; only the confirm event carries the order
 * ids.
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
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.StringExtensions.isNotNullAndEmpty
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.ResourcesProvider
import java.math.BigDecimal
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible

/**
 * The constructor is private, so callers go through Builder.build(); the public no-argument
 * constructor below passes a default Builder.
 */
class CloseDeleteOrderConfirmationBottomSheetDialogFragment private constructor(builder: Builder) :
    BaseBottomSheetDialogFragment() {

    /**
     * Scoped to this fragment; it holds the selected order ids and lots and supplies every lots,
     * symbol, order id and PnL value shown.
     */
    private val closeDeleteOrderConfirmationDialogViewModel: CloseDeleteOrderConfirmationDialogViewModel by viewModels()

    private lateinit var binding: DialogCloseDeleteOrderConfirmationBinding

    /**
     * Passes an empty Builder, whose defaults are request code 0, an empty id array, 0.0 lots and
     * a null message.
     */
    constructor() : this(Builder())

    /**
     * Runs before the requestCode and message initializers below, which is harmless because this
     * block touches neither of them.
     */
    init {
        Bundle().let {
            val args = arguments
            // Any arguments already on the fragment are copied first, so they take priority over
            // the builder's values.
            if (args != null && !args.isEmpty) {
                it.putAll(args)
            }
            // The builder's values are written only when nothing was copied, so existing arguments
            // are never overwritten.
            if (it.isEmpty) {
                it.putInt(
                    "close_delete_order_confirmation_dialog_request_code",
                    builder.requestCode
                )
                it.putLongArray(
                    "close_delete_order_confirmation_dialog_list_id",
                    builder.orderIdList
                )
                it.putDouble(
                    "close_delete_order_confirmation_dialog_lots",
                    builder.partialCloseLots
                )
                it.putString(
                    "close_delete_order_confirmation_dialog_message",
                    builder.message
                )
                // The id array is always stored here, even when it is empty, so the non-null
                // assertion in setupArguments holds on this path.
                arguments = it
            }
        }
    }

    /**
     * Filled from the arguments in onAttach; it selects the layout in setData and is echoed back
     * in every posted event.
     */
    private var requestCode = 0
    /**
     * Shown only by the all-positions variant, and only when it is neither null nor empty.
     */
    private var message: String? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Reading arguments here, before any view exists, lets setData and the click handlers rely
        // on requestCode and the view model's stored ids.
        setupArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogCloseDeleteOrderConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Runs on every start, so listeners, observers and texts are set again each time the sheet
     * becomes visible.
     */
    override fun onStart() {
        super.onStart()
        setupUIListeners()
        setupData()
    }

    private fun setupData() {
        setData()
    }

    private fun setData() {
        // Back presses and taps outside do not close the sheet, so the user has to answer through
        // one of the two buttons.
        setCancelable(false)
        binding.apply {
            // A request code matching no branch, such as the default 0, leaves the layout as
            // inflated and sets no texts.
            when (requestCode) {
                25 -> {
                    updatePartialClosePositionOrderDetails()
                }
                // Codes 26, 28 and 38 all show the same single-position close layout.
                26, 28, 38 -> {
                    updateSelectedPositionOrderDetails()
                }
                27, 39 -> {
                    updateSelectedPendingOrderDetails()
                }
                29 -> {
                    updateSelectedPositionOrdersDetails()
                }
                // 30 and 29 both show the selected-positions summary.
                30 -> {
                    updateSelectedPositionOrdersDetails()
                }
                // All four codes share one layout; updateAllPositionOrdersDetails then reads
                // requestCode again to choose the PnL total and the button label.
                31, 32, 33, 34 -> {
                    updateAllPositionOrdersDetails()
                }
                35 -> {
                    updateAllPendingOrdersDetails()
                }
            }
        }
    }

    /**
     * Swaps to the pending-order container and hides the position container, since only one of the
     * two is shown at a time.
     */
    fun updateSelectedPendingOrderDetails() {
        binding.deletePendingOrderContainerConstraintLayout.visible()
        binding.closePositionOrderContainerConstraintLayout.gone()

        binding.deleteOrderTextTextView.setText(ResourcesProvider.getString(R.string.text_do_you_really_want_to_delete_this_pending_order))
        binding.confirmButtonColorButton.setText(ResourcesProvider.getString(R.string.text_delete))
    }

    fun updateAllPendingOrdersDetails() {
        binding.deletePendingOrderContainerConstraintLayout.visible()
        binding.closePositionOrderContainerConstraintLayout.gone()

        binding.deleteOrderTextTextView.setText(ResourcesProvider.getString(R.string.text_do_you_really_want_to_delete_all_pending_orders))
        binding.confirmButtonColorButton.setText(ResourcesProvider.getString(R.string.text_delete_all_orders))
    }

    /**
     * Both strings are formatted with the count of selected orders, so three selected ids would
     * put the number 3 in the text and in the button label.
     */
    fun updateSelectedPendingOrdersDetails() {
        binding.deletePendingOrderContainerConstraintLayout.visible()
        binding.closePositionOrderContainerConstraintLayout.gone()

        binding.deleteOrderTextTextView.setText(
            ResourcesProvider.getString(
                R.string.text_do_you_really_want_to_delete_number_of_pending_orders,
                closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersSize()
            )
        )

        binding.confirmButtonColorButton.setText(
            ResourcesProvider.getString(
                R.string.text_delete_number_of_orders,
                closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersSize()
            )
        )
    }

    /**
     * Fills the same views as the full-close variant, but the volume and PnL come from the
     * partial-close lots stored in onAttach.
     */
    fun updatePartialClosePositionOrderDetails() {
        binding.closePositionOrderContainerConstraintLayout.visible()
        binding.deletePendingOrderContainerConstraintLayout.gone()

        binding.closeTextTextView.visible()
        binding.closeTextTextView.setText(
            ResourcesProvider.getString(
                R.string.text_partial_close_order_with_order_id,
                closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersOrderId()
            )
        )

        binding.orderVolumeTextView.visible()
        binding.symbolIdTextView.visible()

        // The lots are scaled before formatting, so the number shown is the scaled value, not the
        // raw double from the arguments.
        binding.orderVolumeTextView.setText(closeDeleteOrderConfirmationDialogViewModel.getPartialClosePositionLots().scaleToLots()
            .toNumberString())
        binding.symbolIdTextView.setText(closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersSymbolId())
        setPNL(closeDeleteOrderConfirmationDialogViewModel.getPartialClosePositionOrderPNL())
        binding.confirmButtonColorButton.setText(ResourcesProvider.getString(R.string.text_partial_close_position))
    }

    /**
     * Shows the order id, lots, symbol and PnL of the selected position; the getter names point to
     * a single selected order.
     */
    fun updateSelectedPositionOrderDetails() {
        binding.closePositionOrderContainerConstraintLayout.visible()
        binding.deletePendingOrderContainerConstraintLayout.gone()

        binding.closeTextTextView.visible()
        binding.closeTextTextView.setText(
            ResourcesProvider.getString(
                R.string.text_close_order_with_order_id,
                closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersOrderId()
            )
        )

        binding.orderVolumeTextView.visible()
        binding.symbolIdTextView.visible()

        binding.orderVolumeTextView.setText(closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersLots().scaleToLots()
            .toNumberString())
        binding.symbolIdTextView.setText(closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersSymbolId())
        setPNL(closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersPNL())
        binding.confirmButtonColorButton.setText(ResourcesProvider.getString(R.string.text_close_position))
    }

    /**
     * Hides the per-order id, volume and symbol views, because a total over many positions has no
     * single value for them.
     */
    fun updateAllPositionOrdersDetails() {
        binding.closePositionOrderContainerConstraintLayout.visible()
        binding.deletePendingOrderContainerConstraintLayout.gone()

        binding.closeTextTextView.gone()
        binding.orderVolumeTextView.gone()
        binding.symbolIdTextView.gone()

        // The mapping is 31 net all, 32 close all, 33 profitable only and 34 losing only; each
        // pairs a view model PnL total with a matching button label.
        when (requestCode) {
            31 -> {
                setPNL(closeDeleteOrderConfirmationDialogViewModel.getNetAllPositionOrdersPNL())
                binding.confirmButtonColorButton.setText(ResourcesProvider.getString(R.string.text_net_all))
            }
            32 -> {
                setPNL(closeDeleteOrderConfirmationDialogViewModel.getAllPositionOrdersPNL())
                binding.confirmButtonColorButton.setText(ResourcesProvider.getString(R.string.text_close_all_positions))
            }
            33 -> {
                setPNL(closeDeleteOrderConfirmationDialogViewModel.getAllProfitablePositionOrdersPNL())
                binding.confirmButtonColorButton.setText(ResourcesProvider.getString(R.string.text_close_all_profitable))
            }
            34 -> {
                setPNL(closeDeleteOrderConfirmationDialogViewModel.getAllLosingPositionOrdersPNL())
                binding.confirmButtonColorButton.setText(ResourcesProvider.getString(R.string.text_close_all_losing))
            }
            else -> {
                setPNL(closeDeleteOrderConfirmationDialogViewModel.getAllPositionOrdersPNL())
                binding.confirmButtonColorButton.setText(ResourcesProvider.getString(R.string.text_close_all_positions))
            }
        }
        // The message view is only ever made visible here; when the message is null or empty its
        // visibility is left as inflated.
        if (message.isNotNullAndEmpty()) {
            binding.messageTextView.visible()
            binding.messageTextView.setText(message)
        }
    }

    /**
     * Hides the per-order views like the all-positions variant, but the PnL and the count in the
     * label cover only the selected positions.
     */
    fun updateSelectedPositionOrdersDetails() {
        binding.closePositionOrderContainerConstraintLayout.visible()
        binding.deletePendingOrderContainerConstraintLayout.gone()

        binding.closeTextTextView.gone()
        binding.orderVolumeTextView.gone()
        binding.symbolIdTextView.gone()

        setPNL(closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersPNL())
        binding.confirmButtonColorButton.setText(ResourcesProvider.getString(R.string.text_close_number_of_positions, closeDeleteOrderConfirmationDialogViewModel.getSelectedPositionOrdersSize()))
    }

    private fun setupArguments() {
        arguments?.also {
            requestCode =
                it.getInt("close_delete_order_confirmation_dialog_request_code")
            // The non-null assertion throws if the id key is absent; the init block always writes
            // it, at least as an empty array.
            closeDeleteOrderConfirmationDialogViewModel.storeSelectedOrderIds(it.getLongArray(
                "close_delete_order_confirmation_dialog_list_id"
            )!!)
            // Falls back to 0.0 lots when the key is missing.
            closeDeleteOrderConfirmationDialogViewModel.storePartialCloseLots(
                it.getDouble(
                    "close_delete_order_confirmation_dialog_lots",
                    0.0
                )
            )
            message = it.getString("close_delete_order_confirmation_dialog_message")
        }
    }

    /**
     * Zero counts as a loss: a PnL of 0 gets the sell color and 12.50 gets the buy color. The
     * value is scaled before being formatted as currency.
     */
    fun setPNL(pnl: BigDecimal) {
        if (pnl <= BigDecimal.ZERO) {
            binding.pnlValueTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
        } else {
            binding.pnlValueTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
        }
        binding.pnlValueTextView.setText(pnl.scaleToPnl().toCurrencyNumberString())
    }

    private fun setupUIListeners() {

        binding.confirmButtonColorButton.setCustomButtonColor(ColorButton.Color.RED_OUTLINED)
        // Confirm acts only while the base class flag
        // areButtonsEnabledDueToBiometricAuthentication is true; otherwise taps do nothing.
        binding.confirmButtonColorButton.setOnClickListener {
            if (areButtonsEnabledDueToBiometricAuthentication) {
                // The sheet is dismissed before the event is posted, and requestCode tells each
                // receiver which confirmation this answer belongs to.
                dismiss()
                GlobalRxBus.post(
                    CloseDeleteOrderConfirmationDialogActionEvent(
                        requestCode = requestCode,
                        isConfirm = true,
                        orderIds = closeDeleteOrderConfirmationDialogViewModel.selectedOrderIds
                    )
                )
            }
        }

        binding.cancelButtonColorButton.setText(ResourcesProvider.getString(R.string.text_cancel))
        binding.cancelButtonColorButton.setCustomButtonColor(ColorButton.Color.TRANSPARENT_JUST_TEXT)
        // Cancel uses the same guard and order as confirm, but its event carries no order ids.
        binding.cancelButtonColorButton.setOnClickListener {
            if (areButtonsEnabledDueToBiometricAuthentication) {
                dismiss()
                GlobalRxBus.post(
                    CloseDeleteOrderConfirmationDialogActionEvent(
                        requestCode = requestCode,
                        isConfirm = false
                    )
                )
            }
        }

        // Observers are removed before being added, because this runs on every onStart and would
        // otherwise stack duplicate observers for the same owner.
        closeDeleteOrderConfirmationDialogViewModel.updateUILiveData.removeObservers(viewLifecycleOwner)
        closeDeleteOrderConfirmationDialogViewModel.updateUILiveData.observe(viewLifecycleOwner) {
            // Each UI update from the view model re-runs setData, so the texts and PnL are
            // refreshed from the current getters.
            setData()
        }

        closeDeleteOrderConfirmationDialogViewModel.dismissLiveData.removeObservers(viewLifecycleOwner)

        closeDeleteOrderConfirmationDialogViewModel.dismissLiveData.observe(
            viewLifecycleOwner
        ) {
            // The non-null assertion throws if the LiveData ever delivers null.
            handleDismissActionReceived(it!!)
        }
    }

    private fun handleDismissActionReceived(
        closeDeleteOrderConfirmationDismissAction: CloseDeleteOrderConfirmationDialogViewModel.CloseDeleteOrderConfirmationDismissAction
    ) {
        // Any exception thrown by dismiss is swallowed, so a dismiss signal that arrives when the
        // sheet can no longer be dismissed does not crash the app.
        try {
            dismiss()
        } catch (e: Exception) {
            //nothing to handle here
        }
    }

    override fun getTheme(): Int = R.style.CloseDeleteOrderConfirmationBottomSheetDialogTheme

    /**
     * Always returns true, marking this sheet as one to close when the user logs out.
     */
    override fun shouldDismissOnLogout(): Boolean {
        return true
    }

    /**
     * The setters store a value and return the same Builder so calls can be chained; build hands
     * the builder to the private constructor, which copies its values into the arguments.
     */
    open class Builder {
        var requestCode: Int = 0

        /**
         * Defaults to an empty array rather than null, so the arguments always get a non-null id
         * list.
         */
        var orderIdList: LongArray = longArrayOf()

        var partialCloseLots: Double = 0.0

        var message: String? = null

        open fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        open fun setOrderIdList(newList: LongArray): Builder {
            this.orderIdList = newList
            return this
        }

        open fun setPartialCloseLots(lots: Double): Builder {
            this.partialCloseLots = lots
            return this
        }

        open fun setMessage(message: String?): Builder {
            this.message = message
            return this
        }

        open fun build(): CloseDeleteOrderConfirmationBottomSheetDialogFragment {
            return CloseDeleteOrderConfirmationBottomSheetDialogFragment(this)
        }
    }
}
