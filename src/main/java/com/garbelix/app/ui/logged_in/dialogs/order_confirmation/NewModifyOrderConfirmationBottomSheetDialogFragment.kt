/*
 * Shows a bottom-sheet confirmation for placing or modifying a trading order and reports the
 * user's answer over GlobalRxBus. A Builder puts a request code and a serializable NewOrder into
 * the fragment arguments. onAttach reads them back, keeping the code locally and handing the order
 * to NewModifyOrderConfirmationDialogViewModel. onStart subscribes to three LiveData streams of
 * that view model and asks it for data, and each data update is routed by request code to a
 * new-order or modify-order renderer that fills the symbol, volume, price, expiration,
 * take-profit, stop-loss, trailing-stop and pullback rows. Button labels, colours and listeners
 * are set only on the first update, and either button dismisses the sheet before posting a
 * NewModifyOrderConfirmationDialogActionEvent that carries the request code and a confirm flag.
 */
package com.garbelix.app.ui.logged_in.dialogs.order_confirmation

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
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType
import com.garbelix.app.utils.ResourcesProvider

/**
 * The primary constructor is private, so the builder's values reach the fragment only through the
 * arguments bundle written in init. Instances come either from Builder.build or from the public
 * no-argument constructor.
 */
class NewModifyOrderConfirmationBottomSheetDialogFragment private constructor(builder: Builder) : BaseBottomSheetDialogFragment() {

    /**
     * Returns true to the base class's logout hook, marking this sheet as one to dismiss when the
     * user logs out.
     */
    override fun shouldDismissOnLogout() = true

    /**
     * Scoped to this fragment by the viewModels delegate. It holds the order stored in
     * setupArguments and feeds the three LiveData streams observed in setupUIListeners.
     */
    private val newModifyOrderConfirmationDialogViewModel by viewModels<NewModifyOrderConfirmationDialogViewModel>()

    /**
     * Assigned in onCreateView. Every renderer and stopRefreshingTimer read it.
     */
    private lateinit var binding: DialogNewModifyOrderConfirmationBinding

    /**
     * Set from the arguments in setupArguments. setData routes on it: 23 or 36 go to the new-order
     * renderer, 24 or 37 go to the modify renderer, and any other value renders nothing. Both
     * buttons echo it back in the posted event.
     */
    private var requestCode: Int = 0

    /**
     * True until the first data update has been rendered. handleOrderConfirmationUpdate then
     * clears it, so later updates refresh only the displayed values and leave the button wiring
     * alone.
     */
    private var setListeners = true

    /**
     * Copies any arguments already present and writes the builder's values only when the resulting
     * bundle is empty, so stored arguments are not overwritten by a default Builder.
     */
    init {
        val bundle = Bundle()
        if (arguments != null && arguments?.isEmpty != true) {
            bundle.putAll(arguments)
        }
        // Through the no-argument constructor, the default Builder supplies request code 0 and a
        // null order here.
        if (bundle.isEmpty) {
            bundle.putInt("new_modify_order_confirmation_dialog_request_code", builder.requestCode)
            bundle.putSerializable("new_modify_order_confirmation_dialog_new_order", builder.newOrder)

            // Keeping the values in arguments lets them travel with the fragment's saved state
            // rather than living only in constructor fields.
            arguments = bundle
        }
    }

    /**
     * This is the no-argument constructor the fragment framework needs for re-creation. It
     * delegates with an empty Builder.
     */
    constructor() : this(Builder())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are read in onAttach, so the view model already holds the order before onStart
        // requests data.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DialogNewModifyOrderConfirmationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Subscribes first and then asks the view model for data. Both steps run on every start.
        setupUIListeners()
        setupData()
    }

    private fun setupData() {
        newModifyOrderConfirmationDialogViewModel.requestData()
    }

    private fun setupArguments() {
        arguments?.let {
            // getInt yields 0 when the key is missing. The cast on the next line requires a
            // non-null NewOrder under the order key.
            requestCode = it.getInt("new_modify_order_confirmation_dialog_request_code")
            newModifyOrderConfirmationDialogViewModel.storeNewOrder(
                    it.getSerializable("new_modify_order_confirmation_dialog_new_order") as NewOrder
            )
        }
    }

    private fun setupUIListeners() {
        // All three observers are bound to viewLifecycleOwner, so they stop receiving once the
        // view is destroyed.
        newModifyOrderConfirmationDialogViewModel.getOrderConfirmationUpdateLiveData().observe(viewLifecycleOwner, this::handleOrderConfirmationUpdate)
        newModifyOrderConfirmationDialogViewModel.getActionButtonStateLiveData().observe(viewLifecycleOwner, this::handleActionButtonStateChanged)
        newModifyOrderConfirmationDialogViewModel.getDismissLiveData().observe(viewLifecycleOwner, this::handleDismissActionReceived)
    }

    private fun handleDismissActionReceived(newModifyOrderConfirmationDismissAction: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDismissAction) {
        // Any exception thrown by dismiss is discarded, so a dismiss signal that arrives when the
        // sheet cannot be dismissed does not crash the app.
        try {
            dismiss()
        } catch (e: Exception) { }
    }

    private fun setData(withListeners: Boolean, newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate) {
        // Each data update first forbids dismissing by back press or outside tap, leaving the two
        // buttons and the dismiss stream as the ways out. Nothing is drawn while the view model
        // holds no order.
        isCancelable = false
        newModifyOrderConfirmationDialogViewModel.newOrder?.let { newOrder ->
            when (requestCode) {
                // new order request codes
                23, 36 ->
                    updateNewOrderDetails(newOrder, withListeners, newModifyOrderConfirmationDataUpdate)
                // modify order request codes
                24, 37 -> {
                    updateModifyOrderDetails(newOrder, withListeners, newModifyOrderConfirmationDataUpdate)
                }
            }
        }
    }

    /**
     * Fills the sheet for an order being placed. It hides the modify header, shows the symbol and
     * order info, and fills rows according to whether the order is a pullback. Button wiring runs
     * only when withListeners is true.
     */
    private fun updateNewOrderDetails(newOrder: NewOrder, withListeners: Boolean, newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate) {
        binding.apply {
            modifyTextTextView.gone()

            symbolIdTextView.text = newModifyOrderConfirmationDataUpdate.symbol.id
            orderInfoContainerConstraintLayout.visible()

            // A pullback order gets its volume, trigger price and pullback distance from
            // updatePullbackOrderDetails, and its take-profit and stop-loss rows are not rendered.
            // The other path renders those rows and sets the price itself.
            if (newOrder.isPullbackOrder) {
                TPSLContainerConstraintLayout.visible()
                updatePullbackOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
                updateExpirationDateOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
                updateTrailingStopOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            } else {
                TPSLContainerConstraintLayout.visible()
                updateExpirationDateOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
                updateTakeProfitOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
                updateStopLossOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
                updateTrailingStopOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)

                // Volume is formatted by the field's value type: lots become a plain number and
                // money becomes a currency string. Any other type leaves the text empty.
                volumeWithCurrencyTextView.text = when (newOrder.volumeFieldValueType) {
                    TradingEditTextValueType.LOTS -> newModifyOrderConfirmationDataUpdate.volume.scaleToLots().toNumberString()
                    TradingEditTextValueType.MONEY -> newModifyOrderConfirmationDataUpdate.volume.scaleToMoney().toCurrencyNumberString()
                    else -> String.EMPTY
                }

                atSymbolTextView.text = ResourcesProvider.getString(R.string.text_at_symbol)

                // open price
                if (newOrder.isOutOfHoursOrderPosition) {
                    // An out-of-hours order has no price yet, so the price slot shows the
                    // market-opening text instead.
                    priceTextView.text = ResourcesProvider.getString(R.string.text_market_opening)
                    // The countdown appears only when the view model enables it and the symbol has
                    // a first opening time. If the flag is on but no opening time exists, the
                    // countdown view is left as it was. If the flag is off, the view is hidden and
                    // its timer stopped.
                    if (newModifyOrderConfirmationDialogViewModel.showLastPricesTimerInMarkets()) {
                        // show timer until the first opening time
                        newModifyOrderConfirmationDialogViewModel.getSymbol()?.firstOpeningTime?.let { marketOpeningDateTime ->
                            marketOpenInTextView.visible()
                            marketOpenInTextView.setStringResource(R.string.text_it_will_open)
                            marketOpenInTextView.setOpeningDateTimeAndStartStopRefreshing(marketOpeningDateTime)
                        }
                    } else {
                        // standard management of opening times
                        marketOpenInTextView.gone()
                        stopRefreshingTimer()
                    }
                } else {
                    // The open price is scaled with the symbol's digit count before being
                    // formatted.
                    priceTextView.text = newModifyOrderConfirmationDataUpdate.openPrice.scaleToPrice(newModifyOrderConfirmationDataUpdate.symbol.digits).toNumberString()
                }
            }

            // This block runs only on the first update, because setListeners is cleared right
            // after it.
            if (withListeners) {
                confirmButtonColorButton.apply {
                    // Buy orders get the buy label and the green colour; sell orders get the sell
                    // label and red.
                    text = ResourcesProvider.getString(if (newOrder.isBuyOrder) R.string.text_place_buy_order else R.string.text_place_sell_order)
                    setCustomButtonColor(if (newOrder.isBuyOrder) ColorButton.Color.GREEN_BUY else ColorButton.Color.RED)
                    setOnClickListener {
                        // Clicks are ignored while the base class's
                        // areButtonsEnabledDueToBiometricAuthentication is false.
                        if (areButtonsEnabledDueToBiometricAuthentication) {
                            // The sheet is dismissed before the event is posted, and true in the
                            // event marks confirmation.
                            dismiss()
                            GlobalRxBus.post(NewModifyOrderConfirmationDialogActionEvent(requestCode, true))
                        }
                    }
                }
                cancelButtonColorButton.apply {
                    text = ResourcesProvider.getString(R.string.text_cancel)
                    setCustomButtonColor(ColorButton.Color.TRANSPARENT_JUST_TEXT)
                    setOnClickListener {
                        if (areButtonsEnabledDueToBiometricAuthentication) {
                            dismiss()
                            // Cancel posts the same request code with false, so the listener can
                            // tell the two answers apart by the flag alone.
                            GlobalRxBus.post(NewModifyOrderConfirmationDialogActionEvent(requestCode, false))
                        }
                    }
                }
            }
        }
    }

    /**
     * Fills the sheet for a modification. It shows a header with the order id, then fills rows for
     * a pullback or a regular order. Its regular path also covers out-of-hours orders, setting the
     * symbol, volume and price in each branch.
     */
    private fun updateModifyOrderDetails(newOrder: NewOrder, withListeners: Boolean, newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate) {
        binding.apply {
            modifyTextTextView.apply {
                text = ResourcesProvider.getString(R.string.text_modify_order_with_order_id, newOrder.orderId)
                visible()
            }

            // Pullback modifications take their volume and price from updatePullbackOrderDetails
            // and skip the take-profit and stop-loss rows.
            if (newOrder.isPullbackOrder) {
                symbolIdTextView.text = newModifyOrderConfirmationDataUpdate.symbol.id
                TPSLContainerConstraintLayout.visible()
                orderInfoContainerConstraintLayout.visible()
                updatePullbackOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
                updateExpirationDateOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
                updateTrailingStopOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            } else {
                // Computed once and used by both branches below, with the same lots/money rule as
                // for a new order.
                val volumeValue = when (newOrder.volumeFieldValueType) {
                    TradingEditTextValueType.LOTS -> newModifyOrderConfirmationDataUpdate.volume.scaleToLots().toNumberString()
                    TradingEditTextValueType.MONEY -> newModifyOrderConfirmationDataUpdate.volume.scaleToMoney().toCurrencyNumberString()
                    else -> String.EMPTY
                }

                // out of hours: show market opening instead of the price
                if (newOrder.isOutOfHoursOrderPosition) {
                    symbolIdTextView.text = newModifyOrderConfirmationDataUpdate.symbol.id
                    volumeWithCurrencyTextView.text = volumeValue
                    atSymbolTextView.text = ResourcesProvider.getString(R.string.text_at_symbol)
                    priceTextView.text = ResourcesProvider.getString(R.string.text_market_opening)
                    orderInfoContainerConstraintLayout.visible()
                    // Same countdown rule as for new orders: show it only with the flag on and a
                    // first opening time present; with the flag off, hide it and stop its timer.
                    if (newModifyOrderConfirmationDialogViewModel.showLastPricesTimerInMarkets()) {
                        // show timer until the first opening time
                        newModifyOrderConfirmationDialogViewModel.getSymbol()?.firstOpeningTime?.let { marketOpeningDateTime ->
                            marketOpenInTextView.visible()
                            marketOpenInTextView.setStringResource(R.string.text_it_will_open)
                            marketOpenInTextView.setOpeningDateTimeAndStartStopRefreshing(marketOpeningDateTime)
                        }
                    } else {
                        // standard management of opening times
                        marketOpenInTextView.gone()
                        stopRefreshingTimer()
                    }
                } else {
                    symbolIdTextView.text = newModifyOrderConfirmationDataUpdate.symbol.id
                    volumeWithCurrencyTextView.text = volumeValue
                    atSymbolTextView.text = ResourcesProvider.getString(R.string.text_at_symbol)
                    priceTextView.text = newModifyOrderConfirmationDataUpdate.openPrice.scaleToPrice(newModifyOrderConfirmationDataUpdate.symbol.digits).toNumberString()
                    orderInfoContainerConstraintLayout.visible()
                }

                // These rows follow for both out-of-hours and priced orders. On a modification,
                // each row appears only if its value was removed or changed.
                TPSLContainerConstraintLayout.visible()
                updateExpirationDateOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
                updateTakeProfitOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
                updateStopLossOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
                updateTrailingStopOrderDetails(newOrder, newModifyOrderConfirmationDataUpdate)
            }

            if (withListeners) {
                confirmButtonColorButton.apply {
                    // Label priority: a position comes before an out-of-hours order, and
                    // everything else is labelled a pending order. The button colour is blue in
                    // all three cases.
                    text = when {
                        newOrder.isPosition -> ResourcesProvider.getString(R.string.text_modify_position)
                        newOrder.isOutOfHoursOrderPosition -> ResourcesProvider.getString(R.string.text_modify_market_order)
                        else -> ResourcesProvider.getString(R.string.text_modify_pending_order)
                    }
                    setCustomButtonColor(ColorButton.Color.BLUE)
                    setOnClickListener {
                        // Same biometric gate and dismiss-then-post order as on the new-order
                        // confirm button.
                        if (areButtonsEnabledDueToBiometricAuthentication) {
                            dismiss()
                            GlobalRxBus.post(NewModifyOrderConfirmationDialogActionEvent(requestCode, true))
                        }
                    }
                }
                cancelButtonColorButton.apply {
                    text = ResourcesProvider.getString(R.string.text_cancel)
                    setCustomButtonColor(ColorButton.Color.TRANSPARENT_JUST_TEXT)
                    setOnClickListener {
                        if (areButtonsEnabledDueToBiometricAuthentication) {
                            dismiss()
                            GlobalRxBus.post(NewModifyOrderConfirmationDialogActionEvent(requestCode, false))
                        }
                    }
                }
            }
        }
    }

    private fun updateExpirationDateOrderDetails(newOrder: NewOrder, newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate) {
        // Shows the expiration row when the expiration was removed (as the uppercased remove text)
        // or when a qualifying user expiration exists. Otherwise the row stays hidden.
        binding.apply {
            // expiration date removed
            if (newOrder.isExpirationDateRemoved) {
                expirationDateAbbreviationLabelTextView.visible()
                expirationDateValueTextView.apply {
                    visible()
                    text = ResourcesProvider.getString(R.string.text_remove).uppercase()
                }
            } else {
                expirationDateAbbreviationLabelTextView.gone()
                expirationDateValueTextView.gone()
            }

            // set by user (and changed, when modifying)
            var condition = newOrder.expirationSetByUser != 0L && newOrder.hasSetExpiration
            if (newOrder.isModifyOrder) {
                condition = condition && newOrder.isExpirationSetByUserChanged
            }

            // Running after the removed check, this replaces the remove text with the formatted
            // date when both apply.
            if (condition) {
                expirationDateAbbreviationLabelTextView.visible()
                expirationDateValueTextView.apply {
                    visible()
                    text = newModifyOrderConfirmationDataUpdate.expirationDate.toDateTimeString(DateTimeType.MODIFY_ORDER_EXPIRATION)
                }
            }
        }
    }

    private fun updateTakeProfitOrderDetails(newOrder: NewOrder, newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate) {
        // The take-profit row shows the remove text when take profit was removed. When a take
        // profit is set (and, on a modify, changed), it shows the value in the unit the user
        // entered.
        binding.apply {
            // take profit removed
            if (newOrder.isTakeProfitRemoved) {
                takeProfitAbbreviationLabelTextView.visible()
                takeProfitValueTextView.apply {
                    visible()
                    text = ResourcesProvider.getString(R.string.text_remove).uppercase()
                }
            } else {
                takeProfitAbbreviationLabelTextView.gone()
                takeProfitValueTextView.gone()
            }

            // set (and changed, when modifying)
            var condition = newOrder.isTakeProfitOrder
            if (newOrder.isModifyOrder) {
                condition = condition && newOrder.isTakeProfitChanged
            }

            if (condition) {
                takeProfitAbbreviationLabelTextView.visible()
                takeProfitValueTextView.apply {
                    visible()
                    // PRICE is scaled with the symbol digits, and PNL is formatted as currency.
                    // PIPS_OR_POINTS uses pips when the symbol's price unit is pips and points
                    // otherwise. Any other value type makes the row visible with whatever text it
                    // already had.
                    when (newOrder.takeProfitFieldValueType) {
                        TradingEditTextValueType.PRICE -> text = newModifyOrderConfirmationDataUpdate.takeProfit.scaleToPrice(newModifyOrderConfirmationDataUpdate.symbol.digits).toNumberString()
                        TradingEditTextValueType.PIPS_OR_POINTS ->
                            text = if (newModifyOrderConfirmationDataUpdate.symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                                newModifyOrderConfirmationDataUpdate.takeProfit.scaleToPips().toNumberString()
                            } else {
                                newModifyOrderConfirmationDataUpdate.takeProfit.scaleToPoints(newModifyOrderConfirmationDataUpdate.symbol.digits).toNumberString()
                            }
                        TradingEditTextValueType.PNL -> text = newModifyOrderConfirmationDataUpdate.takeProfit.scaleToPnl().toCurrencyNumberString()
                        else -> { }
                    }
                }
            }
        }
    }

    private fun updateStopLossOrderDetails(newOrder: NewOrder, newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate) {
        // Mirrors the take-profit logic for stop loss, with the same removed/set/changed rules and
        // the same unit formatting.
        binding.apply {
            // stop loss removed
            if (newOrder.isStopLossRemoved) {
                stopLossAbbreviationLabelTextView.visible()
                stopLossValueTextView.apply {
                    visible()
                    text = ResourcesProvider.getString(R.string.text_remove).uppercase()
                }
            } else {
                stopLossAbbreviationLabelTextView.gone()
                stopLossValueTextView.gone()
            }

            // set (and changed, when modifying)
            var condition = newOrder.isStopLossOrder
            if (newOrder.isModifyOrder) {
                condition = condition && newOrder.isStopLossChanged
            }

            if (condition) {
                stopLossAbbreviationLabelTextView.visible()
                stopLossValueTextView.apply {
                    visible()
                    when (newOrder.stopLossFieldValueType) {
                        TradingEditTextValueType.PRICE -> text = newModifyOrderConfirmationDataUpdate.stopLoss.scaleToPrice(newModifyOrderConfirmationDataUpdate.symbol.digits).toNumberString()
                        TradingEditTextValueType.PIPS_OR_POINTS ->
                            text = if (newModifyOrderConfirmationDataUpdate.symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                                newModifyOrderConfirmationDataUpdate.stopLoss.scaleToPips().toNumberString()
                            } else {
                                newModifyOrderConfirmationDataUpdate.stopLoss.scaleToPoints(newModifyOrderConfirmationDataUpdate.symbol.digits).toNumberString()
                            }
                        TradingEditTextValueType.PNL -> text = newModifyOrderConfirmationDataUpdate.stopLoss.scaleToPnl().toCurrencyNumberString()
                        else -> { }
                    }
                }
            }
        }
    }

    private fun updateTrailingStopOrderDetails(newOrder: NewOrder, newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate) {
        // The trailing-stop row shows the remove text when the trailing stop was removed.
        // Otherwise it lists up to three tier distances, with the count set by the first matching
        // kind below.
        binding.apply {
            // trailing stop removed
            if (newOrder.isTrailingStopRemoved) {
                trailingStopAbbreviationLabelTextView.visible()
                trailingStopValueTextView.apply {
                    visible()
                    text = ResourcesProvider.getString(R.string.text_remove).uppercase()
                }
            } else {
                trailingStopAbbreviationLabelTextView.gone()
                trailingStopValueTextView.gone()
            }

            // modify / new - tier1, tier2 and tier3
            var conditionFull = if (newOrder.isModifyOrder) {
                newOrder.isProgressiveTrailingStopOrderFull && (
                        newOrder.isTrailingStopTier1DistanceChanged ||
                                newOrder.isTrailingStopTier2DistanceChanged ||
                                newOrder.isTrailingStopTier3DistanceChanged
                        )
            } else {
                newOrder.isProgressiveTrailingStopOrderFull
            }

            // modify / new - tier1 and tier2 only
            var condition = if (newOrder.isModifyOrder) {
                newOrder.isProgressiveTrailingStopOrder && (
                        newOrder.isTrailingStopTier1DistanceChanged ||
                                newOrder.isTrailingStopTier2DistanceChanged ||
                                newOrder.isTrailingStopTier3DistanceChanged
                        )
            } else {
                newOrder.isProgressiveTrailingStopOrder
            }

            // modify / new - tier1 only
            var conditionTier1 = if (newOrder.isModifyOrder) {
                newOrder.isTrailingStopOrder && (
                        newOrder.isTrailingStopTier1DistanceChanged ||
                                newOrder.isTrailingStopTier2DistanceChanged
                        )
            } else {
                newOrder.isTrailingStopOrder
            }

            when {
                // The checks run in order, so the most tiers win. For example, a new order with
                // both isProgressiveTrailingStopOrderFull and isTrailingStopOrder true shows all
                // three distances joined by ", ". If none matches, the row keeps the state set
                // above.
                conditionFull -> {
                    trailingStopAbbreviationLabelTextView.visible()
                    trailingStopValueTextView.apply {
                        visible()
                        // Tier distances are formatted without any scaling, unlike prices and
                        // take-profit values.
                        text = newModifyOrderConfirmationDataUpdate.trailingStopTier1Distance.toNumberString() + ", " +
                                newModifyOrderConfirmationDataUpdate.trailingStopTier2Distance.toNumberString() + ", " +
                                newModifyOrderConfirmationDataUpdate.trailingStopTier3Distance.toNumberString()
                    }
                }
                condition -> {
                    trailingStopAbbreviationLabelTextView.visible()
                    trailingStopValueTextView.apply {
                        visible()
                        text = newModifyOrderConfirmationDataUpdate.trailingStopTier1Distance.toNumberString() + ", " +
                                newModifyOrderConfirmationDataUpdate.trailingStopTier2Distance.toNumberString()
                    }
                }
                conditionTier1 -> {
                    trailingStopAbbreviationLabelTextView.visible()
                    trailingStopValueTextView.apply {
                        visible()
                        text = newModifyOrderConfirmationDataUpdate.trailingStopTier1Distance.toNumberString()
                    }
                }
            }
        }
    }

    private fun updatePullbackOrderDetails(newOrder: NewOrder, newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate) {
        // Fills the order-info row for a pullback: the colour and arrow follow the side, then the
        // volume, the trigger price and the bracketed pullback distance are set, and the pullback
        // views are revealed.
        binding.apply {
            if (newOrder.isBuyOrder) {
                pullbackOrderAbbreviationTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
                // The active arrow icon is used only when both isPullbackOrderActive and
                // isModifyOrder hold; otherwise the inactive icon is shown.
                if (newOrder.isPullbackOrderActive && newOrder.isModifyOrder) {
                    pullbackStateArrowImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_new_modify_order_confirmation_pullback_entry_active_state_up_icon))
                } else {
                    pullbackStateArrowImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_new_modify_order_confirmation_pullback_entry_inactive_state_up_icon))
                }
            } else {
                pullbackOrderAbbreviationTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
                if (newOrder.isPullbackOrderActive && newOrder.isModifyOrder) {
                    pullbackStateArrowImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_new_modify_order_confirmation_pullback_entry_active_state_down_icon))
                } else {
                    pullbackStateArrowImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.dialog_new_modify_order_confirmation_pullback_entry_inactive_state_down_icon))
                }
            }

            pullbackOrderAbbreviationTextView.visible()

            volumeWithCurrencyTextView.text = when (newOrder.volumeFieldValueType) {
                TradingEditTextValueType.LOTS -> newModifyOrderConfirmationDataUpdate.volume.scaleToLots().toNumberString()
                TradingEditTextValueType.MONEY -> newModifyOrderConfirmationDataUpdate.volume.scaleToMoney().toCurrencyNumberString()
                else -> String.EMPTY
            }

            atSymbolTextView.text = ResourcesProvider.getString(R.string.text_at_symbol)
            // For pullbacks the price slot shows the trigger price rather than the open price.
            priceTextView.text = newModifyOrderConfirmationDataUpdate.pullbackTriggerPrice.scaleToPrice(newModifyOrderConfirmationDataUpdate.symbol.digits).toNumberString()

            // The pullback trailing distance is scaled with both the symbol's price unit type and
            // its digits, then wrapped in parentheses.
            pullbackValueTextView.text = "(" + newModifyOrderConfirmationDataUpdate.pullbackTrailingStop.scaleToTrailingStop(newModifyOrderConfirmationDataUpdate.symbol.priceUnitType, newModifyOrderConfirmationDataUpdate.symbol.digits) + ")"
            pullbackStateArrowImageView.visible()
            pullbackValueTextView.visible()
        }
    }

    private fun handleOrderConfirmationUpdate(newModifyOrderConfirmationDataUpdate: NewModifyOrderConfirmationDialogViewModel.NewModifyOrderConfirmationDataUpdate) {
        // Renders the update with button wiring only the first time, then clears the flag for all
        // later updates.
        setData(setListeners, newModifyOrderConfirmationDataUpdate)
        setListeners = false
    }

    private fun handleActionButtonStateChanged(newModifyActionButtonState: NewModifyOrderConfirmationDialogViewModel.NewModifyActionButtonState) {
        // Only the confirm button follows the view model's enabled state; cancel stays clickable.
        setupActionButtonState(newModifyActionButtonState.enabled)
    }

    private fun setupActionButtonState(enabled: Boolean) {
        binding.confirmButtonColorButton.isEnabled = enabled
    }

    /**
     * Applies the sheet's own style in place of the default bottom-sheet theme.
     */
    override fun getTheme(): Int = R.style.NewModifyOrderConfirmationBottomSheetDialogTheme

    override fun onDestroyView() {
        // The countdown is stopped both when the view is destroyed and when the fragment is
        // destroyed, so its timer does not keep running after the sheet is torn down.
        stopRefreshingTimer()
        super.onDestroyView()
    }

    override fun onDestroy() {
        stopRefreshingTimer()
        super.onDestroy()
    }

    private fun stopRefreshingTimer() {
        // A null opening time stops the countdown refresh, and a null listener drops its finished
        // callback.
        binding.marketOpenInTextView.apply {
            setOpeningDateTimeAndStartStopRefreshing(null)
            setTimerFinishedListener(null)
        }
    }

    /**
     * Fluent holder for the two values the fragment needs. build passes the holder to the private
     * constructor, whose init block copies the values into the arguments.
     */
    class Builder {

        var requestCode: Int = 0
        /**
         * Nullable here, but setupArguments casts the stored value to a non-null NewOrder.
         */
        var newOrder: NewOrder? = null

        fun setRequestCode(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        fun setNewOrder(newOrder: NewOrder?): Builder {
            this.newOrder = newOrder
            return this
        }

        fun build(): NewModifyOrderConfirmationBottomSheetDialogFragment = NewModifyOrderConfirmationBottomSheetDialogFragment(this)
    }
}
