/*
 * Shows a dialog that the user cannot cancel. It summarises a new or modified order's symbol,
 * volume, price, expiration, take profit, stop loss, trailing stop and pullback values. It reports
 * the user's choice on GlobalRxBus as a NewModifyOrderConfirmationDialogActionEvent that carries
 * the request code and true for confirm or false for cancel. The Builder writes the request code
 * and NewOrder into the fragment arguments, and onAttach reads them back and stores the order in
 * the view model. onViewCreated subscribes to the view model's update, button-state and dismiss
 * streams, and onStart asks the view model for data. Each data update re-renders the views through
 * setData, and the market-opening countdown is stopped when the view or the fragment is destroyed.
 */
package com.garbelix.app.ui.logged_in.dialogs.order_confirmation

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.viewModels

import atplatform.idl.ATPlatformMessages

import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.databinding.DialogNewModifyOrderConfirmationBinding
import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToMoney
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPips
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPoints
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToTrailingStop
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.LongExtensions.toDateTimeString
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.NewOrder
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.ResourcesProvider

import java.util.Locale

/**
 * The constructor is private, so instances come from Builder.build() or from the no-arg
 * constructor. Both paths run the init block, which puts the builder's values into the arguments
 * bundle.
 */
class NewModifyOrderConfirmationDialogFragment
        private constructor(
                builder: Builder
        ) : BaseDialogFragment() {

    // Assigned in onCreateView. Every update method and stopRefreshingTimer read it, so they must
    // not run before the view is inflated.
    private lateinit var binding: DialogNewModifyOrderConfirmationBinding

    // Starts as true, so only the first order update is rendered with initialSetup = true. That
    // first pass sets the button texts, colours and click listeners. handleOrderConfirmationUpdate
    // sets it to false, so later updates only refresh the displayed values.
    private var setListeners: Boolean = true
    // Scoped to this fragment. setupArguments stores the order in it, and its LiveData streams
    // drive all rendering and dismissal.
    private val newModifyOrderConfirmationDialogViewModel by viewModels<NewModifyOrderConfirmationDialogViewModel>()
    // Stays 0 until setupArguments copies it from the arguments in onAttach. setData uses it to
    // pick the layout, and both buttons send it back in the posted event.
    private var requestCode: Int = 0

    // Fluent builder. Each setter changes this instance and returns it, so calls can be chained
    // before build(). Values left unset stay at requestCode 0 and newOrder null.
    open class Builder {
        var requestCode: Int = 0
        var newOrder: NewOrder? = null

        open fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        open fun setNewOrder(newOrder: NewOrder?): Builder {
            this.newOrder = newOrder
            return this
        }

        open fun build(): NewModifyOrderConfirmationDialogFragment {
            return NewModifyOrderConfirmationDialogFragment(this)
        }
    }

    // Used when the fragment is created without a builder. It passes a fresh Builder, so the init
    // block can only write the defaults (request code 0 and a null order) into an empty bundle.
    constructor() : this(Builder())

    // Copies any existing arguments into a new bundle first. The builder's values are written only
    // when that bundle is still empty, so arguments that are already present are never replaced by
    // builder values.
    init {
        val newArgs = Bundle()
        arguments?.let {
            if (!it.isEmpty) {
                newArgs.putAll(it)
            }
        }
        // The two keys written here must match the keys read in setupArguments, or the request
        // code and order are lost between construction and attach.
        if (newArgs.isEmpty) {
            newArgs.putInt("new_modify_order_confirmation_dialog_request_code", builder.requestCode)
            newArgs.putSerializable("new_modify_order_confirmation_dialog_new_order", builder.newOrder)
            arguments = newArgs
        }
    }

    // The arguments are read here so that the order is already in the view model before the
    // observers are attached in onViewCreated and before requestData runs in onStart.
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setupArguments()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = DialogNewModifyOrderConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUIListeners()
    }

    // The data request runs on each start, not only once, so returning to the dialog triggers a
    // new update through the observed LiveData.
    override fun onStart() {
        super.onStart()
        setupData()
    }

    private fun setupData() {
        newModifyOrderConfirmationDialogViewModel.requestData()
    }

    // Reads back the request code and the serialized NewOrder under the keys written in the init
    // block. The stored order is what setData later reads as
    // newModifyOrderConfirmationDialogViewModel.newOrder.
    private fun setupArguments() {
        arguments?.let {
            requestCode = it.getInt("new_modify_order_confirmation_dialog_request_code")
            newModifyOrderConfirmationDialogViewModel.storeNewOrder(
                    it.getSerializable("new_modify_order_confirmation_dialog_new_order") as NewOrder
            )
        }
    }

    // The observers are bound to viewLifecycleOwner, so they stop receiving updates when the view
    // is destroyed and are attached again to the new view on recreation.
    private fun setupUIListeners() {
        newModifyOrderConfirmationDialogViewModel.getOrderConfirmationUpdateLiveData().observe(
                viewLifecycleOwner
        ) {
            handleOrderConfirmationUpdate(it)
        }
        newModifyOrderConfirmationDialogViewModel.getActionButtonStateLiveData().observe(
                viewLifecycleOwner
        ) {
            handleActionButtonStateChanged(it)
        }
        newModifyOrderConfirmationDialogViewModel.getDismissLiveData().observe(
                viewLifecycleOwner
        ) {
            handleDismissActionReceived(it)
        }
        setupRootViewListener(binding.root)
    }

    // The payload of the dismiss action is not read, so any emission closes the dialog. Any
    // exception thrown by dismiss() is caught here and not passed on.
    private fun handleDismissActionReceived(newModifyOrderConfirmationDismissAction: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDismissAction) {
        try {
            dismiss()
        } catch (e: Exception) {
        }
    }

    override fun getTheme(): Int {
        return R.style.NewModifyOrderConfirmationDialogTheme
    }

    // The countdown view is cleared before the view is torn down, so its refreshing does not keep
    // running against a view that is being destroyed. onDestroy repeats the same call.
    override fun onDestroyView() {
        stopRefreshingTimer()
        super.onDestroyView()
    }

    override fun onDestroy() {
        stopRefreshingTimer()
        super.onDestroy()
    }

    // Passing null stops the countdown refresh, and clearing the finished listener drops the
    // callback that was set on the view.
    private fun stopRefreshingTimer() {
        binding.marketOpenInTextView.setOpeningDateTimeAndStartStopRefreshing(null)
        binding.marketOpenInTextView.setTimerFinishedListener(null)
    }

    // Runs for every data update. It does nothing while the view model holds no order. Request
    // codes 23 and 36 render the new-order layout, and 24 and 37 render the modify layout. Any
    // other code leaves the views untouched.
    private fun setData(
            initialSetup: Boolean,
            newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate
    ) {
        // Set again on every update, so back presses and touches outside the dialog do not close
        // it. Only the buttons or the view model's dismiss stream can close it.
        isCancelable = false
        newModifyOrderConfirmationDialogViewModel.newOrder?.let { newOrder ->
            when (requestCode) {
                23,
                36 -> {
                    updateNewOrderDetails(
                            newOrder,
                            initialSetup,
                            newModifyOrderConfirmationDataUpdate
                    )
                }
                24,
                37 -> {
                    updateModifyOrderDetails(newOrder, initialSetup, newModifyOrderConfirmationDataUpdate)
                }
            }
        }
    }

    override fun shouldDismissOnLogout() = true

    // Renders the new-order layout and hides the modify header. Pullback orders show the pullback
    // trigger details and skip the take profit and stop loss rows. Other orders show the volume,
    // either an open price or a market-opening countdown, and all four protection rows. When
    // initialSetup is true, the buy or sell button styling and the click handlers are also wired.
    @SuppressLint("SetTextI18n")
    private fun updateNewOrderDetails(
            newOrder: NewOrder,
            initialSetup: Boolean,
            newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate
    ) {
        binding.modifyTextTextView.gone()
        binding.symbolIdTextView.text = newModifyOrderConfirmationDataUpdate.symbol.id
        binding.orderInfoContainerConstraintLayout.visible()
        // updatePullbackOrderDetails fills the volume, the "at" label and the price itself, using
        // the pullback trigger price. That is why this branch does not set them again.
        if (newOrder.isPullbackOrder) {
            binding.TPSLContainerConstraintLayout.visible()
            updatePullbackOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            updateExpirationDateOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            updateTrailingStopOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
        } else {
            binding.TPSLContainerConstraintLayout.visible()
            updateExpirationDateOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            updateTakeProfitOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            updateStopLossOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            updateTrailingStopOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            // The volume is formatted by the unit the user typed it in: LOTS gives a plain number
            // and MONEY gives a currency string. Any other value type shows an empty string.
            binding.volumeWithCurrencyTextView.text = when (newOrder.volumeFieldValueType) {
                TradingEditText.TradingEditTextValueType.LOTS -> {
                    newModifyOrderConfirmationDataUpdate.volume.scaleToLots().toNumberString()
                }
                TradingEditText.TradingEditTextValueType.MONEY -> {
                    newModifyOrderConfirmationDataUpdate.volume.scaleToMoney().toCurrencyNumberString()
                }
                else -> {
                    String.EMPTY
                }
            }
            binding.atSymbolTextView.text = ResourcesProvider.getString(R.string.text_at_symbol)
            // Out-of-hours orders show the market-opening text in place of a price. The countdown
            // appears only when the view model allows the timer and the symbol has a first opening
            // time. If that time is null, the countdown's visibility is left as it was.
            if (newOrder.isOutOfHoursOrderPosition) {
                binding.priceTextView.text = ResourcesProvider.getString(R.string.text_market_opening)
                if (newModifyOrderConfirmationDialogViewModel.showLastPricesTimerInMarkets()) {
                    newModifyOrderConfirmationDialogViewModel.getSymbol()?.firstOpeningTime?.let {
                        binding.marketOpenInTextView.visible()
                        binding.marketOpenInTextView.setStringResource(R.string.text_it_will_open)
                        binding.marketOpenInTextView.setOpeningDateTimeAndStartStopRefreshing(it)
                    }
                } else {
                    binding.marketOpenInTextView.gone()
                    stopRefreshingTimer()
                }
            } else {
                binding.priceTextView.text = newModifyOrderConfirmationDataUpdate.openPrice.scaleToPrice(
                        newModifyOrderConfirmationDataUpdate.symbol.digits
                ).toNumberString()
            }
        }
        // The button text, the colour (green for buy, red for sell) and the click listeners are
        // set only on the first update, because setListeners is false afterwards.
        if (initialSetup) {
            binding.confirmButtonColorButton.text = ResourcesProvider.getString(
                    if (newOrder.isBuyOrder) {
                        R.string.text_place_buy_order
                    } else {
                        R.string.text_place_sell_order
                    }
            )
            binding.confirmButtonColorButton.setCustomButtonColor(
                    if (newOrder.isBuyOrder) {
                        ColorButton.Color.GREEN_BUY
                    } else {
                        ColorButton.Color.RED
                    }
            )
            // The click is ignored unless the base class flag allows the buttons. When allowed,
            // the dialog is dismissed before the event is posted. The confirm button posts true
            // and the cancel button posts false, each with this dialog's request code.
            binding.confirmButtonColorButton.setOnClickListener {
                if (areButtonsEnabledDueToBiometricAuthentication) {
                    dismiss()
                    GlobalRxBus.post(
                            NewModifyOrderConfirmationDialogActionEvent(requestCode, true)
                    )
                }
            }
            binding.cancelButtonColorButton.text = ResourcesProvider.getString(R.string.text_cancel)
            binding.cancelButtonColorButton.setCustomButtonColor(
                    ColorButton.Color.TRANSPARENT_JUST_TEXT
            )
            binding.cancelButtonColorButton.setOnClickListener {
                if (areButtonsEnabledDueToBiometricAuthentication) {
                    dismiss()
                    GlobalRxBus.post(
                            NewModifyOrderConfirmationDialogActionEvent(requestCode, false)
                    )
                }
            }
        }
    }

    // Renders the modify layout, with a header that carries the order id. Pullback orders get the
    // same pullback rows as in the new-order layout. Other orders get the volume, either the open
    // price or the market-opening countdown, and the four protection rows. On the first update the
    // blue confirm button and the click handlers are wired.
    @SuppressLint("SetTextI18n")
    private fun updateModifyOrderDetails(
            newOrder: NewOrder,
            initialSetup: Boolean,
            newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate
    ) {
        binding.modifyTextTextView.visible()
        binding.modifyTextTextView.text = ResourcesProvider.getString(
                R.string.text_modify_order_with_order_id,
                newOrder.orderId
        )
        if (newOrder.isPullbackOrder) {
            binding.symbolIdTextView.text = newModifyOrderConfirmationDataUpdate.symbol.id
            binding.TPSLContainerConstraintLayout.visible()
            binding.orderInfoContainerConstraintLayout.visible()
            updatePullbackOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            updateExpirationDateOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            updateTrailingStopOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
        } else {
            // The volume text is computed once here and reused by both the out-of-hours branch and
            // the priced branch below.
            val volume = when (newOrder.volumeFieldValueType) {
                TradingEditText.TradingEditTextValueType.LOTS -> {
                    newModifyOrderConfirmationDataUpdate.volume.scaleToLots().toNumberString()
                }
                TradingEditText.TradingEditTextValueType.MONEY -> {
                    newModifyOrderConfirmationDataUpdate.volume.scaleToMoney().toCurrencyNumberString()
                }
                else -> {
                    String.EMPTY
                }
            }
            if (newOrder.isOutOfHoursOrderPosition) {
                binding.symbolIdTextView.text = newModifyOrderConfirmationDataUpdate.symbol.id
                binding.volumeWithCurrencyTextView.text = volume
                binding.atSymbolTextView.text = ResourcesProvider.getString(R.string.text_at_symbol)
                binding.priceTextView.text = ResourcesProvider.getString(R.string.text_market_opening)
                binding.orderInfoContainerConstraintLayout.visible()
                if (newModifyOrderConfirmationDialogViewModel.showLastPricesTimerInMarkets()) {
                    newModifyOrderConfirmationDialogViewModel.getSymbol()?.firstOpeningTime?.let {
                        binding.marketOpenInTextView.visible()
                        binding.marketOpenInTextView.setStringResource(R.string.text_it_will_open)
                        binding.marketOpenInTextView.setOpeningDateTimeAndStartStopRefreshing(it)
                    }
                } else {
                    binding.marketOpenInTextView.gone()
                    stopRefreshingTimer()
                }
            } else {
                binding.symbolIdTextView.text = newModifyOrderConfirmationDataUpdate.symbol.id
                binding.volumeWithCurrencyTextView.text = volume
                binding.atSymbolTextView.text = ResourcesProvider.getString(R.string.text_at_symbol)
                binding.priceTextView.text = newModifyOrderConfirmationDataUpdate.openPrice.scaleToPrice(
                        newModifyOrderConfirmationDataUpdate.symbol.digits
                ).toNumberString()
                binding.orderInfoContainerConstraintLayout.visible()
            }
            binding.TPSLContainerConstraintLayout.visible()
            updateExpirationDateOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            updateTakeProfitOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            updateStopLossOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            updateTrailingStopOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
        }
        if (initialSetup) {
            // The first matching case wins. A position always gets the modify-position label, even
            // if it is also out of hours. Out-of-hours orders that are not positions get the
            // market-order label, and everything else gets the pending-order label.
            binding.confirmButtonColorButton.text = when {
                newOrder.isPosition -> {
                    ResourcesProvider.getString(R.string.text_modify_position)
                }
                newOrder.isOutOfHoursOrderPosition -> {
                    ResourcesProvider.getString(R.string.text_modify_market_order)
                }
                else -> {
                    ResourcesProvider.getString(R.string.text_modify_pending_order)
                }
            }
            binding.confirmButtonColorButton.setCustomButtonColor(
                    ColorButton.Color.BLUE
            )
            binding.confirmButtonColorButton.setOnClickListener {
                if (areButtonsEnabledDueToBiometricAuthentication) {
                    dismiss()
                    GlobalRxBus.post(
                            NewModifyOrderConfirmationDialogActionEvent(requestCode, true)
                    )
                }
            }
            binding.cancelButtonColorButton.text = ResourcesProvider.getString(R.string.text_cancel)
            binding.cancelButtonColorButton.setCustomButtonColor(
                    ColorButton.Color.TRANSPARENT_JUST_TEXT
            )
            binding.cancelButtonColorButton.setOnClickListener {
                if (areButtonsEnabledDueToBiometricAuthentication) {
                    dismiss()
                    GlobalRxBus.post(
                            NewModifyOrderConfirmationDialogActionEvent(requestCode, false)
                    )
                }
            }
        }
    }

    // A removed expiration first shows the upper-cased remove text, and otherwise the row is
    // hidden. A set expiration then makes the row visible and replaces the text with the formatted
    // date. So when both apply, the date is shown.
    private fun updateExpirationDateOrderDetails(
            newOrder: NewOrder,
            newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate
    ) {
        if (newOrder.isExpirationDateRemoved) {
            binding.expirationDateAbbreviationLabelTextView.visible()
            binding.expirationDateValueTextView.visible()
            binding.expirationDateValueTextView.text = ResourcesProvider.getString(
                    R.string.text_remove
            ).uppercase(Locale.ROOT)
        } else {
            binding.expirationDateAbbreviationLabelTextView.gone()
            binding.expirationDateValueTextView.gone()
        }
        // An expiration counts as set only when expirationSetByUser is non-zero and
        // hasSetExpiration is true. A modify order also needs isExpirationSetByUserChanged. For
        // example, a modify order whose expiration was not changed leaves the row hidden unless it
        // is marked removed.
        val isExpirationSet = if (newOrder.isModifyOrder) {
            newOrder.expirationSetByUser != 0L &&
                    newOrder.hasSetExpiration &&
                    newOrder.isExpirationSetByUserChanged
        } else {
            newOrder.expirationSetByUser != 0L && newOrder.hasSetExpiration
        }
        if (isExpirationSet) {
            binding.expirationDateAbbreviationLabelTextView.visible()
            binding.expirationDateValueTextView.visible()
            binding.expirationDateValueTextView.text = newModifyOrderConfirmationDataUpdate.expirationDate.toDateTimeString(
                    DateTimeType.MODIFY_ORDER_EXPIRATION
            )
        }
    }

    // Follows the same remove-then-set pattern as the expiration row. A new order shows its take
    // profit whenever one exists. A modify order shows it only if the take profit also changed.
    private fun updateTakeProfitOrderDetails(
            newOrder: NewOrder,
            newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate
    ) {
        if (newOrder.isTakeProfitRemoved) {
            binding.takeProfitAbbreviationLabelTextView.visible()
            binding.takeProfitValueTextView.visible()
            binding.takeProfitValueTextView.text = ResourcesProvider.getString(
                    R.string.text_remove
            ).uppercase(Locale.ROOT)
        } else {
            binding.takeProfitAbbreviationLabelTextView.gone()
            binding.takeProfitValueTextView.gone()
        }
        val isTakeProfitSet = if (newOrder.isModifyOrder) {
            newOrder.isTakeProfitOrder && newOrder.isTakeProfitChanged
        } else {
            newOrder.isTakeProfitOrder
        }
        if (isTakeProfitSet) {
            binding.takeProfitAbbreviationLabelTextView.visible()
            binding.takeProfitValueTextView.visible()
            // The value is formatted in the unit the user entered. PIPS_OR_POINTS checks the
            // symbol: PRICE_UNIT_PIPS gives pips, and any other unit gives points scaled by the
            // symbol's digits. PNL gives a currency string, and PRICE gives a price scaled by
            // digits. For any other type the row becomes visible and keeps whatever text it
            // already had.
            when (newOrder.takeProfitFieldValueType) {
                TradingEditText.TradingEditTextValueType.PIPS_OR_POINTS -> {
                    binding.takeProfitValueTextView.text = when (newModifyOrderConfirmationDataUpdate.symbol.priceUnitType) {
                        ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS -> {
                            newModifyOrderConfirmationDataUpdate.takeProfit.scaleToPips().toNumberString()
                        }
                        else -> {
                            newModifyOrderConfirmationDataUpdate.takeProfit.scaleToPoints(
                                    newModifyOrderConfirmationDataUpdate.symbol.digits
                            ).toNumberString()
                        }
                    }
                }
                TradingEditText.TradingEditTextValueType.PNL -> {
                    binding.takeProfitValueTextView.text = newModifyOrderConfirmationDataUpdate.takeProfit.scaleToPnl().toCurrencyNumberString()
                }
                TradingEditText.TradingEditTextValueType.PRICE -> {
                    binding.takeProfitValueTextView.text = newModifyOrderConfirmationDataUpdate.takeProfit.scaleToPrice(
                            newModifyOrderConfirmationDataUpdate.symbol.digits
                    ).toNumberString()
                }
                else -> {
                }
            }
        }
    }

    // Mirrors updateTakeProfitOrderDetails for the stop loss fields, with the same rules for
    // removal, for modify orders requiring a change, and for formatting by value type.
    private fun updateStopLossOrderDetails(
            newOrder: NewOrder,
            newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate
    ) {
        if (newOrder.isStopLossRemoved) {
            binding.stopLossAbbreviationLabelTextView.visible()
            binding.stopLossValueTextView.visible()
            binding.stopLossValueTextView.text = ResourcesProvider.getString(
                    R.string.text_remove
            ).uppercase(Locale.ROOT)
        } else {
            binding.stopLossAbbreviationLabelTextView.gone()
            binding.stopLossValueTextView.gone()
        }
        val isStopLossSet = if (newOrder.isModifyOrder) {
            newOrder.isStopLossOrder && newOrder.isStopLossChanged
        } else {
            newOrder.isStopLossOrder
        }
        if (isStopLossSet) {
            binding.stopLossAbbreviationLabelTextView.visible()
            binding.stopLossValueTextView.visible()
            when (newOrder.stopLossFieldValueType) {
                TradingEditText.TradingEditTextValueType.PIPS_OR_POINTS -> {
                    binding.stopLossValueTextView.text = when (newModifyOrderConfirmationDataUpdate.symbol.priceUnitType) {
                        ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS -> {
                            newModifyOrderConfirmationDataUpdate.stopLoss.scaleToPips().toNumberString()
                        }
                        else -> {
                            newModifyOrderConfirmationDataUpdate.stopLoss.scaleToPoints(
                                    newModifyOrderConfirmationDataUpdate.symbol.digits
                            ).toNumberString()
                        }
                    }
                }
                TradingEditText.TradingEditTextValueType.PNL -> {
                    binding.stopLossValueTextView.text = newModifyOrderConfirmationDataUpdate.stopLoss.scaleToPnl().toCurrencyNumberString()
                }
                TradingEditText.TradingEditTextValueType.PRICE -> {
                    binding.stopLossValueTextView.text = newModifyOrderConfirmationDataUpdate.stopLoss.scaleToPrice(
                            newModifyOrderConfirmationDataUpdate.symbol.digits
                    ).toNumberString()
                }
                else -> {
                }
            }
        }
    }

    // A removed trailing stop first shows the remove text, and otherwise the row is hidden. The
    // three flags below are then checked in order, and the first true one replaces the text: first
    // three tiers, then two tiers, then a single tier.
    private fun updateTrailingStopOrderDetails(
            newOrder: NewOrder,
            newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate
    ) {
        if (newOrder.isTrailingStopRemoved) {
            binding.trailingStopAbbreviationLabelTextView.visible()
            binding.trailingStopValueTextView.visible()
            binding.trailingStopValueTextView.text = ResourcesProvider.getString(
                    R.string.text_remove
            ).uppercase(Locale.ROOT)
        } else {
            binding.trailingStopAbbreviationLabelTextView.gone()
            binding.trailingStopValueTextView.gone()
        }
        // For modify orders, the two progressive cases need at least one of the three tier
        // distances to have changed. New orders need only the order flag.
        val isProgressiveFullTrailingStopOrder = if (newOrder.isModifyOrder) {
            newOrder.isProgressiveTrailingStopOrderFull && (newOrder.isTrailingStopTier1DistanceChanged || newOrder.isTrailingStopTier2DistanceChanged || newOrder.isTrailingStopTier3DistanceChanged)
        } else {
            newOrder.isProgressiveTrailingStopOrderFull
        }
        val isProgressiveTrailingStopOrder = if (newOrder.isModifyOrder) {
            newOrder.isProgressiveTrailingStopOrder && (newOrder.isTrailingStopTier1DistanceChanged || newOrder.isTrailingStopTier2DistanceChanged || newOrder.isTrailingStopTier3DistanceChanged)
        } else {
            newOrder.isProgressiveTrailingStopOrder
        }
        // The single-tier case, for modify orders, looks only at changes to tier 1 and tier 2. A
        // modify order with a plain trailing stop where only tier 3 changed therefore shows
        // nothing new here.
        val isTrailingStopSetTier1Distance = if (newOrder.isModifyOrder) {
            newOrder.isTrailingStopOrder && (newOrder.isTrailingStopTier1DistanceChanged || newOrder.isTrailingStopTier2DistanceChanged)
        } else {
            newOrder.isTrailingStopOrder
        }
        when {
            // Tier distances are joined with a comma and a space. For example, formatted tiers a,
            // b and c are shown as "a, b, c", and the two-tier case shows "a, b".
            isProgressiveFullTrailingStopOrder -> {
                binding.trailingStopAbbreviationLabelTextView.visible()
                binding.trailingStopValueTextView.visible()
                binding.trailingStopValueTextView.text =
                        newModifyOrderConfirmationDataUpdate.trailingStopTier1Distance.toNumberString() + ", " +
                                newModifyOrderConfirmationDataUpdate.trailingStopTier2Distance.toNumberString() + ", " +
                                newModifyOrderConfirmationDataUpdate.trailingStopTier3Distance.toNumberString()
            }
            isProgressiveTrailingStopOrder -> {
                binding.trailingStopAbbreviationLabelTextView.visible()
                binding.trailingStopValueTextView.visible()
                binding.trailingStopValueTextView.text =
                        newModifyOrderConfirmationDataUpdate.trailingStopTier1Distance.toNumberString() + ", " +
                                newModifyOrderConfirmationDataUpdate.trailingStopTier2Distance.toNumberString()
            }
            isTrailingStopSetTier1Distance -> {
                binding.trailingStopAbbreviationLabelTextView.visible()
                binding.trailingStopValueTextView.visible()
                binding.trailingStopValueTextView.text =
                        newModifyOrderConfirmationDataUpdate.trailingStopTier1Distance.toNumberString()
            }
        }
    }

    // Colours the pullback label by side, with the buy colour for buy orders and the sell colour
    // otherwise. The arrow uses the active icon only when the pullback is active and this is a
    // modify order. A new order always shows the inactive up or down icon.
    private fun updatePullbackOrderDetails(newOrder: NewOrder, newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate) {
        if (newOrder.isBuyOrder) {
            binding.pullbackOrderAbbreviationTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
            if (newOrder.isPullbackOrderActive && newOrder.isModifyOrder) {
                binding.pullbackStateArrowImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_new_modify_order_confirmation_pullback_entry_active_state_up_icon))
            } else {
                binding.pullbackStateArrowImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_new_modify_order_confirmation_pullback_entry_inactive_state_up_icon))
            }
        } else {
            binding.pullbackOrderAbbreviationTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
            if (newOrder.isPullbackOrderActive && newOrder.isModifyOrder) {
                binding.pullbackStateArrowImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_new_modify_order_confirmation_pullback_entry_active_state_down_icon))
            } else {
                binding.pullbackStateArrowImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_new_modify_order_confirmation_pullback_entry_inactive_state_down_icon))
            }
        }
        binding.pullbackOrderAbbreviationTextView.visible()
        binding.volumeWithCurrencyTextView.text = when (newOrder.volumeFieldValueType) {
            TradingEditText.TradingEditTextValueType.LOTS -> {
                newModifyOrderConfirmationDataUpdate.volume.scaleToLots().toNumberString()
            }
            TradingEditText.TradingEditTextValueType.MONEY -> {
                newModifyOrderConfirmationDataUpdate.volume.scaleToMoney().toCurrencyNumberString()
            }
            else -> {
                String.EMPTY
            }
        }
        binding.atSymbolTextView.text = ResourcesProvider.getString(R.string.text_at_symbol)
        // For pullback orders the price field shows the trigger price, scaled to the symbol's
        // digits, in place of the open price.
        binding.priceTextView.text = newModifyOrderConfirmationDataUpdate.pullbackTriggerPrice.scaleToPrice(newModifyOrderConfirmationDataUpdate.symbol.digits).toNumberString()
        // The pullback trailing distance is scaled using both the symbol's price unit type and its
        // digits, and is shown wrapped in parentheses.
        binding.pullbackValueTextView.text = "(" + newModifyOrderConfirmationDataUpdate.pullbackTrailingStop.scaleToTrailingStop(newModifyOrderConfirmationDataUpdate.symbol.priceUnitType, newModifyOrderConfirmationDataUpdate.symbol.digits) + ")"
        binding.pullbackStateArrowImageView.visible()
        binding.pullbackValueTextView.visible()
    }

    // Passes the current setListeners value as initialSetup and then sets it to false, so only the
    // first update wires the buttons.
    private fun handleOrderConfirmationUpdate(newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate) {
        setData(
                setListeners,
                newModifyOrderConfirmationDataUpdate
        )
        setListeners = false
    }

    private fun handleActionButtonStateChanged(newModifyActionButtonState: NewModifyOrderConfirmationDialogViewModel.NewModifyActionButtonState) {
        setupActionButtonState(newModifyActionButtonState.enabled)
    }

    // Only the confirm button is driven by the view model's state. The cancel button stays
    // enabled.
    private fun setupActionButtonState(enabled: Boolean) {
        binding.confirmButtonColorButton.isEnabled = enabled
    }
}
