/*
 * Edits one existing order or open position. The order id from the arguments goes to
 * ModifyOrderViewModel, and once the order is loaded, one of four layouts is built from its flags:
 * position tabs, pullback, out-of-hours or plain pending. Every TradingEditText reports filter,
 * validation, focus and unit changes back here; getServerTypeData turns a field into server form
 * for setFieldValue, and getFieldTypeData goes the other way. View model live data re-runs
 * filterAndValidateFieldsOnPriceUpdate and setupActionButtonState on updates. Submitting shows a
 * confirmation dialog whose answer arrives on GlobalRxBus and calls submitOrder(true).
 */
package com.garbelix.app.ui.logged_in.trading.trades.modify

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentModifyOrderBinding
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToTrailingStop
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.models.Order
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.trading.new_order.NewOrderViewModel
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.Keyboard
import com.garbelix.app.utils.ResourcesProvider
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Job
import java.math.BigDecimal
import com.garbelix.app.R.attr.fragment_modify_order_field_text_color
import com.garbelix.app.R.attr.fragment_modify_order_field_text_disabled_color
import com.garbelix.app.R.attr.fragment_modify_order_order_volume_label_text_color
import com.garbelix.app.R.attr.fragment_modify_order_order_volume_text_color
import com.garbelix.app.R.attr.fragment_modify_order_switch_checked_thumb
import com.garbelix.app.R.attr.fragment_modify_order_switch_checked_track
import com.garbelix.app.R.attr.fragment_modify_order_switch_not_checked_thumb
import com.garbelix.app.R.attr.fragment_modify_order_switch_not_checked_track
import com.garbelix.app.R.attr.typed_edit_text_states_background_default_color
import com.garbelix.app.R.attr.typed_edit_text_states_background_focused_color
import com.garbelix.app.R.attr.typed_edit_text_states_background_hovered_color
import com.garbelix.app.R.attr.typed_edit_text_trading_filed_volume_disabled
import com.garbelix.app.R.attr.view_keyboard_addition_option_button_background_not_selected_color
import com.garbelix.app.R.attr.view_keyboard_addition_option_button_background_selected_color
import com.garbelix.app.R.attr.view_keyboard_addition_option_button_not_selected_text_color
import com.garbelix.app.R.attr.view_keyboard_addition_option_button_selected_text_color
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.io.events.CloseDeleteOrderConfirmationDialogActionEvent
import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.CloseDeleteOrderConfirmationDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.NewModifyOrderConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.NewModifyOrderConfirmationDialogFragment
import io.reactivex.rxjava3.schedulers.Schedulers
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import atplatform.idl.ATPlatformMessages
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.ui.base.BaseFragment.HandleOnBackPressedArgumentsListener
import com.garbelix.app.ui.logged_in.trading.trades.modify.ModifyOrderViewModel.ModifyCloseOrderTabType.INFO
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.OnTradingEditTextClickedListener
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.OnTradingEditTextDataActionsListener
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.OnTradingEditTextDataInputTypeChangedListener
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.OnTradingEditTextFocusChangedListener
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.LOTS
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.MONEY
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.PIPS_OR_POINTS
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.PNL
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.PRICE
import com.garbelix.app.constants.TradeFieldType
import com.garbelix.app.io.extensions.ViewExtensions.doNotUseGrayScale
import com.garbelix.app.io.extensions.ViewExtensions.useGrayScale
import com.garbelix.app.ui.logged_in.trading.trades.modify.ModifyOrderViewModel.ModifyCloseOrderTabType
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment
import com.garbelix.app.ui.views.fields.trade_field.TradingEditTextValueFormat
import com.google.android.material.tabs.TabLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.io.extensions.BigDecimalExtensions
import com.garbelix.app.io.extensions.LongExtensions
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationDialogFragment
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ServerDateTime
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.timepicker.TimeFormat
import android.widget.SeekBar
import com.garbelix.app.io.extensions.BigDecimalExtensions.closestValue
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToLots
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.ui.logged_in.trading.base.BaseNewModifyOrderViewModel
import android.widget.ImageView
import atplatform.idl.ATPlatformCommon
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPnl
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToSwap
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToCommission
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.LongExtensions.toDateTimeString
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalRemovingNumberFormat
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.utils.SymbolAndGroupImages
import com.garbelix.app.utils.TradeValueConverter
import androidx.core.view.postDelayed
import com.garbelix.app.io.extensions.ViewExtensions.isGone
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.ui.base.BaseConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.views.SwitchCompatView
import com.garbelix.app.utils.Urls
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPipsOrPoints
import com.garbelix.app.utils.Keyboard.hideKeyboard
import atplatform.idl.ATPlatformCommon.ErrorCodeProto
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType
import com.garbelix.app.io.extensions.StringExtensions.isNumberDifferentThanZero
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Screen for modifying an existing order. Positions get the modify, close and info tabs. Pending,
 * pullback and out-of-hours orders each get their own field layout without tabs.
 *
 * Screen for modifying an order or position. It receives the TradingEditText callbacks for data
 * actions, input type, focus and clicks, plus back-press arguments.
 *
 * Screen for modifying an order or position. It wires every trading field to this fragment and
 * shows a unit picker above the keyboard for the volume, take-profit and stop-loss fields.
 *
 * Screen for changing an existing order or position. The header shows the order's details, the
 * volume slider is coloured by the last margin check, and a not-enough-funds message can be shown
 * and later closed on its own.
 *
 * Screen for modifying an order's take profit, stop loss, trailing stop, progressive trailing
 * stop, pullback, volume and status messages. The switch rows share one pattern: a locked switch
 * explains why through a dialog or a symbol-disabled notification.
 *
 * Screen for editing an existing order. The plain trailing stop and the progressive trailing stop
 * (up to three tiers) are never shown open together, and closing either one clears its fields both
 * on screen and in the view model.
 *
 * Screen for modifying a pending order. It keeps two repeating jobs in the view model's scope, so
 * they are cancelled by hand in onStop and in teardown.
 */
@AndroidEntryPoint
class ModifyOrderFragment : Hilt_ModifyOrderFragment(), BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextDataActionsListener, TradingEditText.OnTradingEditTextDataInputTypeChangedListener,
    TradingEditText.OnTradingEditTextFocusChangedListener, TradingEditText.OnTradingEditTextClickedListener {

    /**
     * Data
     */
    private val modifyOrderViewModel: ModifyOrderViewModel by viewModels()

    /**
     * Set only when this class opens the funds message itself. Only a message opened this way is
     * closed again when margin recovers.
     *
     * Read by the delayed hide when it fires, not when it is posted. It is reset to false each
     * time a delayed hide is scheduled and set to true by the close icon.
     */
    internal var shouldCloseNotEnoughFundsMessageWithDelay: Boolean = false

    //region Events
    /**
     * Subscription
     *
     * Held so that the next tap can dispose the earlier bus listener before registering a new one.
     */
    private var newModifyOrderConfirmationSubscription: Disposable? = null
    /**
     * Held for the same reason as the subscription above, for the close/delete confirmation
     * listener.
     *
     * Both subscriptions are disposed after the first event that carries a matching request code.
     */
    private var closeDeleteOrderConfirmationSubscription: Disposable? = null

    // region Global Variables
    /**
     * Binding
     */
    private lateinit var binding: FragmentModifyOrderBinding

    /*******************************************************************************************
     ************************************ Fragment lifecycle ***********************************
     *******************************************************************************************/

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The order id is handed to the view model as early as attach, so it is already set when
        // the view is built; requestOrder in onStart sets it again from the same arguments before
        // asking for the order.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself. The binding lives in a lateinit field that is never cleared, so later
        // calls, even from onDestroy, reach the most recently inflated views.
        binding = FragmentModifyOrderBinding.inflate(inflater, container, false)
        setupUI()
        // The view model outlives the view, so its isAlreadySet flag would otherwise still be true
        // after a view is recreated; clearing it here lets setupInitialValuesIfNeed fill the
        // freshly inflated fields once more.
        resetIsAlreadySet()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The live data observers registered here use viewLifecycleOwner, so they are dropped with
        // the view and added again for each new view; the four switch listeners are also attached
        // once per view here rather than on every start.
        setupUIListeners()
    }

    override fun onStart() {
        super.onStart()

        // On tablets any open soft keyboard is closed each time the screen starts; on phones the
        // keyboard is left as it was.
        if (ResourcesProvider.isTablet()) {
            Keyboard.hideKeyboard(binding.root)
        }

        // setupData runs on every start, not only the first, so the toolbar, the submit handler
        // and the field listeners are rebuilt and the order is requested again each time the
        // fragment is started.
        setupData()
    }

    private fun setupData() {
        // The steps run in this order for a reason: the order id is pushed and the order requested
        // before setupInitialValuesIfNeed reads modifyOrderViewModel.order; margin text is reset
        // to N/A until an allowed margin check arrives; the symbol flags are read last, so layout
        // code that ran above still saw the flag values left from before.
        setupTopToolbar()
        setupModifyOrderButton()
        requestOrder()
        setupStyles()
        setupInitialValuesIfNeed()
        setMarginValueNotAvailable()
        setupTradingFieldsListeners()
        setupSymbolState()
    }

    private fun setupSymbolState() {
        // A symbol counts as market-closed only when no trade action is possible now and a first
        // opening time can be checked. For example, a symbol with no trading now but a known
        // opening time sets isMarketClosed to true; a disabled symbol sets isTradingEnabled to
        // false.
        modifyOrderViewModel.order?.let { order ->
            isMarketClosed = !order.symbol.canDoTradeActions(false) && order.symbol.canCheckForFirstOpeningTime()
            isTradingEnabled = !order.symbol.isDisabled
        }
    }

    private fun setupInitialValuesIfNeed() {
        // The flag is set to true even when the order is still null and nothing was laid out, so
        // in that case the initial values are not applied again for this view until
        // resetIsAlreadySet runs.
        if (!modifyOrderViewModel.isAlreadySet) {
            setupInitialValues()
            modifyOrderViewModel.isAlreadySet = true
        }
    }

    private fun requestOrder() {
        // The id is read from the arguments again right before the request, so the request uses
        // the id of the current arguments even if onAttach ran long before.
        setupArguments()
        modifyOrderViewModel.requestOrder()
    }

    private fun resetIsAlreadySet() {
        modifyOrderViewModel.isAlreadySet = false
    }

    private fun setupInitialValues() {
        // Does nothing until the view model holds an order. Positions take their own layout, and
        // the other orders share the blue button whose text depends on out-of-hours.
        modifyOrderViewModel.order?.let { order ->
            if (order.isPosition) {
                loadModifyPositionOrderScreen(order)
            } else {
                when {
                    // Pullback is tested before out-of-hours, so an order flagged as both gets the
                    // pullback layout; anything not matched falls to the plain pending layout.
                    order.isPullbackOrder -> {
                        loadModifyPullbackPendingOrderScreen(order)
                    }
                    order.isOutOfHoursOrderPosition -> {
                        loadModifyOutOfHoursOrder(order)
                    }
                    else -> {
                        loadModifyPendingOrderScreen(order)
                    }
                }
                // Every non-position order gets the blue button; positions set their own colour
                // and text in the tab methods.
                binding.modifyOrderButtonColorButton.setCustomButtonColor(ColorButton.Color.BLUE)

                if (order.isOutOfHoursOrderPosition) {
                    binding.modifyOrderButtonColorButton.setText(ResourcesProvider.getString(R.string.text_modify_market_order))
                } else {
                    binding.modifyOrderButtonColorButton.setText(ResourcesProvider.getString(R.string.text_modify_pending_order))
                }
            }

            // Hints come from each field's current unit, then every visible field is filtered and
            // validated against the loaded values, and only then is the button state computed from
            // those results.
            setupInitialFieldsHint()

            filterAndValidateFieldsOnPriceUpdate()
            setupActionButtonState()
        }
    }

    private fun loadModifyPositionOrderScreen(order: Order) {
        // Only positions get the modify, close and info tab bar; the other three layouts pass
        // false, which hides it.
        showHideTabLayout(true)
        showHideTakeProfit(showMainContainer = true, showOptionContainer = order.isTakeProfitOrder, actionFromSwitch = false, isFirstTime = true)
        // A stop loss is shown as on only when the order has one and no trailing stop, because the
        // stop-loss switch and the trailing-stop switches lock each other out (see
        // enableDisableViewsAccordingToSymbolState).
        showHideStopLoss(
            showMainContainer = true,
            showOptionContainer = order.isStopLossOrder && !order.isTrailingStopOrder,
            actionFromSwitch = false,
            isFirstTime = true
        )

        // The progressive layout is used when the order already has a progressive trailing stop or
        // the view model enables that feature; each of the two show methods hides the other one
        // first.
        if (!order.isProgressiveTrailingStopOrder && !modifyOrderViewModel.isProgressiveTrailingStopEnabled) {
            showHideTrailingStop(
                showMainContainer = true,
                showOptionContainer = order.isTrailingStopOrder,
                actionFromSwitch = false,
                isFirstTime = true
            )
        } else {
            showHideProgressiveTrailingStop(
                showMainContainer = true,
                showOptionContainer = order.isTrailingStopOrder,
                actionFromSwitch = false,
                isFirstTime = true
            )
        }

        // Positions show their lots without the lots/money shift button; the modify and info tab
        // layouts below hide the volume container again.
        showHideOrderVolume(true, order.lots, false)

        // The tab comes from the view model, so after the view is recreated the screen reopens on
        // the tab that was last chosen.
        when (modifyOrderViewModel.currentModifyCloseOrderTabType) {
            ModifyOrderViewModel.ModifyCloseOrderTabType.MODIFY -> {
                showModifyPositionTabElements()
            }
            ModifyOrderViewModel.ModifyCloseOrderTabType.CLOSE -> {
                showClosePositionTabElements()
            }
            ModifyOrderViewModel.ModifyCloseOrderTabType.INFO -> {
                showOrderPositionInfoElements()
            }
        }

        // Expiration and entry price do not apply to a position, so both are hidden; the open
        // price still reaches the info section through setupPositionOrderInfo.
        showHideExpirationDate(false, order.expiration)

        showHideOpenPrice(false, order.openPrice.scaleToPrice(order.symbol.digits).toString())
        // Hiding the pullback fields also empties both pullback values in the view model, so no
        // pullback data is sent when a position is modified; the price and distance strings are
        // ignored on this path.
        showHidePullback(
            false,
            order.isPullbackOrderActive,
            order.pullbackTailingStopActivationPrice.scaleToPrice(order.symbol.digits).toString(),
            order.pullbackTrailingStop.scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
        )

        // Positions carry no margin preview or funds warning here, so the messages area and the
        // margin rows stay hidden.
        showHideMessagesContainer(false)
        showHideMarginAndAvailableMargin(false)

        // Fills the info tab, and on the close tab re-runs the close layout, which rewrites the
        // volume field from newOrder.volume.
        setupPositionOrderInfo(order)
    }

    private fun loadModifyPendingOrderScreen(order: Order) {
        // Pending orders show the messages area and the margin rows; the margin values stay N/A
        // until the first allowed margin check arrives.
        showHideMessagesContainer(true)
        showHideMarginAndAvailableMargin(true)
        // The third argument is true for every non-position order, which adds the lots/money shift
        // button beside the volume.
        showHideOrderVolume(true, order.lots, !order.isPosition)

        // The entry price is editable here, and its text also feeds getOpenPriceTextEmpty, which
        // the unit conversions of take profit, stop loss and volume use as the pending price.
        showHideOpenPrice(true, order.openPrice.scaleToPrice(order.symbol.digits).toString())
        showHideExpirationDate(true, order.expiration)
        showHideTakeProfit(showMainContainer = true, showOptionContainer = order.isTakeProfitOrder, actionFromSwitch = false, isFirstTime = true)
        showHideStopLoss(
            showMainContainer = true,
            showOptionContainer = order.isStopLossOrder && !order.isTrailingStopOrder,
            actionFromSwitch = false,
            isFirstTime = true
        )

        if (!order.isProgressiveTrailingStopOrder && !modifyOrderViewModel.isProgressiveTrailingStopEnabled) {
            showHideTrailingStop(
                showMainContainer = true,
                showOptionContainer = order.isTrailingStopOrder,
                actionFromSwitch = false,
                isFirstTime = true
            )
        } else {
            showHideProgressiveTrailingStop(
                showMainContainer = true,
                showOptionContainer = order.isTrailingStopOrder,
                actionFromSwitch = false,
                isFirstTime = true
            )
        }

        // A plain pending order has no pullback, so the pullback fields are hidden and their view
        // model values emptied.
        showHidePullback(
            false,
            order.isPullbackOrderActive,
            order.pullbackTailingStopActivationPrice.scaleToPrice(order.symbol.digits).toString(),
            order.pullbackTrailingStop.scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
        )

        showHideTabLayout(false)

        showHideMarketStatusMessage(false)
        // The funds message is removed at once rather than after the delayed close, so a message
        // left from an earlier view does not linger.
        showHideNotEnoughFundsMessage(false, hideImmediately = true)
    }

    private fun loadModifyPullbackPendingOrderScreen(order: Order) {
        showHideMessagesContainer(true)
        showHideMarginAndAvailableMargin(true)
        showHideOrderVolume(true, order.lots, !order.isPosition)

        // The trigger price field is shown here and, when the pullback is already active, locked;
        // the distance stays editable in both cases.
        showHidePullback(
            true,
            order.isPullbackOrderActive,
            order.pullbackTailingStopActivationPrice.scaleToPrice(order.symbol.digits).toString(),
            order.pullbackTrailingStop.scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
        )

        showHideExpirationDate(true, order.expiration)
        // Pullback orders only offer the plain trailing stop, and showHideTrailingStop also hides
        // the progressive trailing stop container.
        showHideTrailingStop(showMainContainer = true, showOptionContainer = order.isTrailingStopOrder, actionFromSwitch = false, isFirstTime = true)

        showHideTabLayout(false)
        // Take profit and stop loss are hidden and, outside the chat-only mode, their values are
        // emptied in the view model, so the modification does not carry them.
        showHideTakeProfit(showMainContainer = false, showOptionContainer = false, actionFromSwitch = false, isFirstTime = false)
        showHideStopLoss(showMainContainer = false, showOptionContainer = false, actionFromSwitch = false, isFirstTime = false)

        showHideMarketStatusMessage(false)
        showHideNotEnoughFundsMessage(false, hideImmediately = true)
    }

    private fun loadModifyOutOfHoursOrder(order: Order) {
        showHideMessagesContainer(true)
        // At load this is the only layout that turns the market status banner on;
        // showHideMarketClosedIfOutOfHoursLiveData can switch it later.
        showHideMarketStatusMessage(true)
        showHideMarginAndAvailableMargin(true)

        // The volume stays editable with the shift button, since an out-of-hours order is not a
        // position.
        showHideOrderVolume(true, order.lots, !order.isPosition)

        showHideTakeProfit(showMainContainer = true, showOptionContainer = order.isTakeProfitOrder, actionFromSwitch = false, isFirstTime = true)
        showHideStopLoss(
            showMainContainer = true,
            showOptionContainer = order.isStopLossOrder && !order.isTrailingStopOrder,
            actionFromSwitch = false,
            isFirstTime = true
        )

        if (!order.isProgressiveTrailingStopOrder && !modifyOrderViewModel.isProgressiveTrailingStopEnabled) {
            showHideTrailingStop(
                showMainContainer = true,
                showOptionContainer = order.isTrailingStopOrder,
                actionFromSwitch = false,
                isFirstTime = true
            )
        } else {
            showHideProgressiveTrailingStop(
                showMainContainer = true,
                showOptionContainer = order.isTrailingStopOrder,
                actionFromSwitch = false,
                isFirstTime = true
            )
        }

        showHidePullback(
            false,
            order.isPullbackOrderActive,
            order.pullbackTailingStopActivationPrice.scaleToPrice(order.symbol.digits).toString(),
            order.pullbackTrailingStop.scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
        )

        showHideTabLayout(false)

        // Entry price and expiration are hidden for this layout; the header shows a market-opening
        // label in their place (setupOrderMainInfo).
        showHideOpenPrice(false, order.openPrice.scaleToPrice(order.symbol.digits).toString())
        showHideExpirationDate(false, order.expiration)

        showHideNotEnoughFundsMessage(false, hideImmediately = true)
    }

    /*******************************************************************************************
     ******************************************* Others ****************************************
     *******************************************************************************************/
/**
     * Decides which explanation a locked switch gives. When true, the SL/TS/PTS conflict alert is
     * shown. When false, the symbol-disabled notification is shown.
 *
     * Starts false, so tier add and remove clicks show the disabled notice until it is set to
     * true.
 */

    /**
     * Both flags start false, so the volume controls on the close tab stay disabled until these
     * are set.
     *
     * This starts as false, so expiration edits are blocked until trading is reported as enabled.
     */
    private var isTradingEnabled = false
    /**
     * Set in setupSymbolState; it gates the volume controls and the close button only for
     * positions, pending orders ignore it.
     */
    private var isMarketClosed: Boolean = false
    /**
     * Follows the soft keyboard from the window insets; a focus change reads it to pick the
     * keyboard addition again for the newly focused field.
     */
    private var isKeyboardVisible: Boolean = false
    /**
     * Raised after each order update and lowered when the order is activated, closed or deleted;
     * setupActionButtonState keeps the button disabled while it is false.
     */
    private var hasReceivedSymbolInformation = false
    /**
     * This stays zero until the first margin update that the view model allows.
     *
     * Starts at zero, so the funds warning stays off until a margin check reports a negative
     * value.
     *
     * Validation reads this value without a null check whenever the margin container is visible.
     */
    private var lastMarginRequirementCheckMarginAvailable: BigDecimal = BigDecimal.ZERO

    /**
     * Time in milliseconds of the last margin request; zero means nothing was sent yet, which lets
     * the next call through the throttle at once.
     */
    private var lastMarginRequestTimestamp: Long = 0
    /**
     * The pending delayed call that keeps margin checks repeating; it is replaced on each send so
     * only one is waiting at a time.
     */
    private var marginRequirementCheckSendingJob: Job? = null

    /**
     * The pending expiration recheck; each run schedules the next, and this field always points at
     * the newest one.
     */
    private var expirationDateValidationJob: Job? = null

    /**
     * Held so teardown can dismiss the picker if it is still open.
     */
    private var datePicker: MaterialDatePicker<Long>? = null
    private var timePicker: MaterialTimePicker? = null

    /**
     * The runnable returned by postDelayed for the delayed close of the funds message, kept so it
     * can be removed again.
     */
    private var notEnoughFundsMessageRunnable: Runnable? = null

    /**
     * Applies a margin check result only when the view model still allows margin checks. The
     * available margin is stored for slider colouring and for areFieldsValid, and every field is
     * revalidated. When checks are not allowed, the text switches to N/A but the stored available
     * margin keeps its last figure.
     */
    private fun updateMarginRequirementCheckData(marginRequirementCheckUpdate: NewOrderViewModel.MarginRequirementCheckUpdate) {
        with(binding) {
            if (modifyOrderViewModel.canSendMarginRequirementCheck()) {
                marginValueTextView.setText(marginRequirementCheckUpdate.margin.toCurrencyNumberString())
                availableValueTextView.setText(marginRequirementCheckUpdate.marginAvailable.toCurrencyNumberString())
                lastMarginRequirementCheckMarginAvailable = marginRequirementCheckUpdate.marginAvailable

                filterAndValidateFieldsOnPriceUpdate()
            } else {
                setMarginValueNotAvailable()
            }
        }
    }

    /**
     * Builds state-based color and drawable selectors for the additional keyboard, the switches
     * and the fields. Each view then changes its look only through its selected, checked,
     * enabled or focused state.
     */
    private fun setupStyles() {
        with(ResourcesProvider) {
            // getAdditionalKeyboardView can return null, in which case the option buttons above
            // the keyboard are left unstyled.
            getAdditionalKeyboardView()?.run {
                // One color state list serves all five option labels: the selected colour marks
                // the chosen unit, and any other state uses the not-selected colour.
                val optionTextViewTextColorStateList = createColorSelectorAttr(
                    view_keyboard_addition_option_button_selected_text_color,
                    view_keyboard_addition_option_button_not_selected_text_color,
                    defaultColor = view_keyboard_addition_option_button_not_selected_text_color
                )
                volumeOptionLotsTextView.setTextColor(optionTextViewTextColorStateList)
                volumeOptionMoneyTextView.setTextColor(optionTextViewTextColorStateList)
                TPSLOptionPriceTextView.setTextColor(optionTextViewTextColorStateList)
                TPSLOptionAmountTextView.setTextColor(optionTextViewTextColorStateList)
                TPSLOptionPipsOrPointsTextView.setTextColor(optionTextViewTextColorStateList)

                // A separate drawable is built for each view because a drawable object carries its
                // current state, so one shared instance would show the same selection on every
                // view that used it.
                volumeOptionLotsTextView.background =
                    createDrawableSelectorAttr(
                        selectedDrawable = view_keyboard_addition_option_button_background_selected_color,
                        defaultDrawable = view_keyboard_addition_option_button_background_not_selected_color
                    )
                volumeOptionMoneyTextView.background =
                    createDrawableSelectorAttr(
                        selectedDrawable = view_keyboard_addition_option_button_background_selected_color,
                        defaultDrawable = view_keyboard_addition_option_button_background_not_selected_color
                    )
                TPSLOptionPriceTextView.background =
                    createDrawableSelectorAttr(
                        selectedDrawable = view_keyboard_addition_option_button_background_selected_color,
                        defaultDrawable = view_keyboard_addition_option_button_background_not_selected_color
                    )
                TPSLOptionAmountTextView.background =
                    createDrawableSelectorAttr(
                        selectedDrawable = view_keyboard_addition_option_button_background_selected_color,
                        defaultDrawable = view_keyboard_addition_option_button_background_not_selected_color
                    )
                TPSLOptionPipsOrPointsTextView.background =
                    createDrawableSelectorAttr(
                        selectedDrawable = view_keyboard_addition_option_button_background_selected_color,
                        defaultDrawable = view_keyboard_addition_option_button_background_not_selected_color
                    )
            }

            // The switch thumb and track follow the checked state.
            // The not-checked drawable is the fallback for any other state.
            binding.takeProfitSwitchCompatView.run {
                // Each of the four switches gets its own thumb and track drawables for the same
                // reason as the option buttons.
                thumbDrawable = createDrawableSelectorAttr(
                    checkedDrawable = fragment_modify_order_switch_checked_thumb,
                    notCheckedDrawable = fragment_modify_order_switch_not_checked_thumb,
                    defaultDrawable = fragment_modify_order_switch_not_checked_thumb
                )

                trackDrawable = createDrawableSelectorAttr(
                    checkedDrawable = fragment_modify_order_switch_checked_track,
                    notCheckedDrawable = fragment_modify_order_switch_not_checked_track,
                    defaultDrawable = fragment_modify_order_switch_not_checked_track
                )
            }
            binding.stopLossSwitchCompatView.run {
                thumbDrawable = createDrawableSelectorAttr(
                    checkedDrawable = fragment_modify_order_switch_checked_thumb,
                    notCheckedDrawable = fragment_modify_order_switch_not_checked_thumb,
                    defaultDrawable = fragment_modify_order_switch_not_checked_thumb
                )
                trackDrawable = createDrawableSelectorAttr(
                        checkedDrawable = fragment_modify_order_switch_checked_track,
                        notCheckedDrawable = fragment_modify_order_switch_not_checked_track,
                        defaultDrawable = fragment_modify_order_switch_not_checked_track
                    )
            }
            binding.trailingStopSwitchCompatView.run {
                thumbDrawable = createDrawableSelectorAttr(
                    checkedDrawable = fragment_modify_order_switch_checked_thumb,
                    notCheckedDrawable = fragment_modify_order_switch_not_checked_thumb,
                    defaultDrawable = fragment_modify_order_switch_not_checked_thumb
                )
                trackDrawable = createDrawableSelectorAttr(
                        checkedDrawable = fragment_modify_order_switch_checked_track,
                        notCheckedDrawable = fragment_modify_order_switch_not_checked_track,
                        defaultDrawable = fragment_modify_order_switch_not_checked_track
                    )
            }
            binding.progressiveTrailingStopSwitchCompatView.run {
                thumbDrawable = createDrawableSelectorAttr(
                    checkedDrawable = fragment_modify_order_switch_checked_thumb,
                    notCheckedDrawable = fragment_modify_order_switch_not_checked_thumb,
                    defaultDrawable = fragment_modify_order_switch_not_checked_thumb
                )
                trackDrawable = createDrawableSelectorAttr(
                        checkedDrawable = fragment_modify_order_switch_checked_track,
                        notCheckedDrawable = fragment_modify_order_switch_not_checked_track,
                        defaultDrawable = fragment_modify_order_switch_not_checked_track
                    )
            }

            // The volume box changes background when disabled, focused or hovered;
            // enableDisableVolumeElements drives the disabled look through isEnabled.
            binding.orderVolumeValueTradingEditText.editText
                .background = createDrawableSelectorAttr(
                notEnabledDrawable = typed_edit_text_trading_filed_volume_disabled,
                focusedDrawable = typed_edit_text_states_background_focused_color,
                hoveredDrawable = typed_edit_text_states_background_hovered_color,
                defaultDrawable = typed_edit_text_states_background_default_color
            )

            val progressiveTrailingStopFieldsTextViewColorStateList =
                createColorSelectorAttr(
                    fragment_modify_order_field_text_color,
                    fragment_modify_order_field_text_disabled_color,
                    defaultColor = fragment_modify_order_field_text_color
                )

            // Tier 1 price is made non-editable below and filled by setTier1Price, so this
            // selector gives its text the field colours in both states.
            binding.progressiveTrailingStopTier1PriceTradingEditText.editText.setTextColor(
                progressiveTrailingStopFieldsTextViewColorStateList
            )

            // The labels use the field color only while enabled. Otherwise they show the
            // disabled text color.
            val fieldsTextViewColorStateList =
                createColorSelectorAttr(
                    enabledColor = fragment_modify_order_field_text_color,
                    notEnabledColor = fragment_modify_order_field_text_disabled_color,
                    defaultColor = fragment_modify_order_field_text_color
                )

            binding.run {
                takeProfitLabelTextView.setTextColor(fieldsTextViewColorStateList)
                stopLossLabelTextView.setTextColor(fieldsTextViewColorStateList)
                trailingStopLabelTextView.setTextColor(fieldsTextViewColorStateList)

                progressiveTrailingStopLabelTextView
                    .setTextColor(fieldsTextViewColorStateList)

                // The tier 1 price is written by the code from the live buy or sell price for
                // positions, or from the open price for pending orders, so the user cannot type in
                // it.
                progressiveTrailingStopTier1PriceTradingEditText.isEnabled = false
            }

            // The volume label and value each take their own colour pairs, switched by the state
            // that enableDisableVolumeElements sets.
            val labelOrderVolumeTextViewColorStateList =
                createColorSelectorAttr(
                    fragment_modify_order_order_volume_label_text_color,
                    fragment_modify_order_field_text_disabled_color,
                    defaultColor = fragment_modify_order_order_volume_label_text_color
                )
            binding.orderVolumeLabelTextView.setTextColor(labelOrderVolumeTextViewColorStateList)

            val volumeValueTextViewColorStateList =
                createColorSelectorAttr(
                    fragment_modify_order_order_volume_text_color,
                    fragment_modify_order_field_text_disabled_color,
                    defaultColor = fragment_modify_order_order_volume_text_color
                )
            binding.orderVolumeValueTradingEditText.editText
                .setTextColor(volumeValueTextViewColorStateList)

            // The volume controls start enabled, which also builds the slider; the symbol state
            // may disable them again when it arrives.
            enableDisableVolumeElements(true)
        }
    }

    private fun setupModifyOrderButton() {
        // setOnClickListener replaces the handler set on an earlier start. The handler needs the
        // loaded order and does nothing without it.
        binding.modifyOrderButtonColorButton.setOnClickListener {
            modifyOrderViewModel.order?.let { order ->
                modifyOrderViewModel.submitOrder(false)?.run {
                    // Any screen other than MODIFY_ORDER and MODIFY_POSITION, such as
                    // CLOSE_POSITION, takes the close/delete path with its own dialog and request
                    // codes.
                    if (modifyOrderViewModel.currentTradeScreen !=
                        TradeScreen.MODIFY_ORDER &&
                        modifyOrderViewModel.currentTradeScreen !=
                        TradeScreen.MODIFY_POSITION
                    ) {
                        // When trading is only possible through the chat, the close request opens
                        // the chat web view with the prepared new order and no dialog is shown.
                        if (modifyOrderViewModel.isTradingEnabledOnlyThroughZenviaChat) {
                            openZenviaTradingChatWebView(
                                modifyOrderViewModel.newOrder
                            )

                            return@run
                        }

                        // Dispose the listener left from an earlier tap before subscribing again.
                        // Otherwise each tap would add another listener, and one confirmed dialog
                        // would submit the order once per stacked listener.
                        closeDeleteOrderConfirmationSubscription?.dispose()
                        // The listener only acts on request codes 25 and 26, so events from other
                        // dialogs on the same bus pass it by.
                        closeDeleteOrderConfirmationSubscription =
                            GlobalRxBus.listen(
                                CloseDeleteOrderConfirmationDialogActionEvent::class.java
                            )
                                .observeOn(Schedulers.io())
                                .subscribeOn(Schedulers.io())
                                .filter { response ->
                                    response.requestCode == 25 ||
                                        response.requestCode == 26
                                }
                                .subscribe { response ->
                                    if (response.isConfirm) {
                                        // The trade runs only when the dialog reports
                                        // isConfirm, and it runs on an io scheduler thread,
                                        // not the main thread.
                                        modifyOrderViewModel.submitOrder(true)?.executeNow()
                                    }
                                    // The subscriber disposes itself after the first matching
                                    // event, whether it was a confirm or a cancel, so one dialog
                                    // leads to at most one submit.
                                    closeDeleteOrderConfirmationSubscription?.dispose()
                                }

                        // 25 when only part of the order's lots is closed, 26 otherwise
                        val requestCode =
                            if (order.lots > modifyOrderViewModel.newOrder.volume) {
                                25
                            } else {
                                26
                            }

                        // Tablets get a centred dialog and phones a bottom sheet, both with the
                        // single order id. Partial-close lots follow the same test as the request
                        // code: closing 0.40 of a 1.00-lot position passes 0.4, while closing the
                        // whole 1.00 passes 0.0.
                        val closeDeleteOrderConfirmationDialogFragment =
                            if (ResourcesProvider.isTablet()) {
                                CloseDeleteOrderConfirmationDialogFragment.Builder()
                                    .setRequestCode(requestCode)
                                    .setSelectedOrderIdsList(
                                        longArrayOf(
                                            order.id
                                        )
                                    )
                                    .setPartialCloseLots(
                                        if (order.lots >
                                            modifyOrderViewModel.newOrder.volume
                                        ) {
                                            modifyOrderViewModel.newOrder.volume.toDouble()
                                        } else {
                                            0.0
                                        }
                                    )
                                    .build()
                            } else {
                                CloseDeleteOrderConfirmationBottomSheetDialogFragment.Builder()
                                    .setRequestCode(requestCode)
                                    .setOrderIdList(
                                        longArrayOf(
                                            order.id
                                        )
                                    )
                                    .setPartialCloseLots(
                                        if (order.lots >
                                            modifyOrderViewModel.newOrder.volume
                                        ) {
                                            modifyOrderViewModel.newOrder.volume.toDouble()
                                        } else {
                                            0.0
                                        }
                                    )
                                    .build()
                            }

                        // forceShow is used here, while the conflict alerts go through
                        // addAndShowNext.
                        dialogNavigationManager.forceShow(
                            closeDeleteOrderConfirmationDialogFragment,
                            true
                        )
                    } else {
                        // On the modify screens the chat-only flag skips the dialog entirely;
                        // setupActionButtonState also keeps the button disabled in that case.
                        if (!modifyOrderViewModel.isTradingEnabledOnlyThroughZenviaChat) {
                            newModifyOrderConfirmationSubscription?.dispose()
                            // Unlike the close listener, this subscriber does not dispose itself
                            // after an event; it stays until the next tap,
                            // handleAddModifyOrderConfirmationReceived or clearListeners disposes
                            // it.
                            newModifyOrderConfirmationSubscription =
                                GlobalRxBus.listen(
                                    NewModifyOrderConfirmationDialogActionEvent::class.java
                                )
                                    .observeOn(Schedulers.io())
                                    .subscribeOn(Schedulers.io())
                                    .filter { response ->
                                        response.requestCode == 24
                                    }
                                    .subscribe { response ->
                                        if (response.isConfirm) {
                                            modifyOrderViewModel.submitOrder(true)?.executeNow()
                                        }
                                    }

                            // Request code 24 ties the dialog's answer to the filter above; the
                            // dialog shows the prepared new order.
                            val newModifyOrderConfirmationDialogFragment =
                                if (ResourcesProvider.isTablet()) {
                                    NewModifyOrderConfirmationDialogFragment.Builder()
                                        .setRequestCode(24)
                                        .setNewOrder(modifyOrderViewModel.newOrder)
                                        .build()
                                } else {
                                    NewModifyOrderConfirmationBottomSheetDialogFragment.Builder()
                                        .setRequestCode(24)
                                        .setNewOrder(modifyOrderViewModel.newOrder)
                                        .build()
                                }

                            dialogNavigationManager.forceShow(
                                newModifyOrderConfirmationDialogFragment,
                                true
                            )
                        }
                    }
                }
            }
        }
    }

    private fun setupTradingFieldsListeners() {
        // Volume, take profit and stop loss are the only fields with a unit choice, so only they
        // also get the input type listener.
        binding.orderVolumeValueTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataInputTypeChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.takeProfitValueTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataInputTypeChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.stopLossValueTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataInputTypeChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        // Trailing stop, tier, pullback and open price fields have a single unit, so they report
        // only focus, data actions and clicks.
        binding.trailingStopValueTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.progressiveTrailingStopTier1DistanceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.progressiveTrailingStopTier2DistanceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.progressiveTrailingStopTier3DistanceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.progressiveTrailingStopTier2PriceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.progressiveTrailingStopTier3PriceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.pullbackTriggerPriceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.pullbackDistanceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        binding.orderOpenPriceTradingEditText.apply {
            setTradingEditTextFocusChangedListener(this@ModifyOrderFragment)
            setTradingEditTextDataActionsListener(this@ModifyOrderFragment)
            setOnTradingEditTextClickedListener(this@ModifyOrderFragment)
        }

        // Track the soft keyboard through the window insets of the hosting activity
        getCurrentMainActivity()?.let {
            // The insets listener goes on the activity's decor view, which outlives this view;
            // onDestroyView removes it again.
            if (!it.isFinishing) {
                // The keyboard is treated as shown when the ime insets are visible; the bottom
                // inset is passed on as its height.
                ViewCompat.setOnApplyWindowInsetsListener(it.window.decorView) { v, insets ->
                    showHideKeyboardTopDataTypeLayout(
                        insets.isVisible(WindowInsetsCompat.Type.ime()),
                        insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
                    )
                    // The insets are handed back to the default handling so the window's own
                    // layout still sees them.
                    ViewCompat.onApplyWindowInsets(v, insets)
                }
            }
        }
    }

    private fun showHideKeyboardTopDataTypeLayout(show: Boolean, keyboardHeight: Int = 0) {
        // Moving focus to the main container when the keyboard closes takes focus off the edited
        // field, so the next filterAndValidateFieldsOnPriceUpdate filters it instead of only
        // validating it.
        if (!show) {
            binding.mainFocusableContainerConstraintLayout.requestFocus()
            hideKeyboardAddition()
            // On the info tab the submit button stays gone after the keyboard closes; on other
            // tabs it comes back.
            if (modifyOrderViewModel.currentModifyCloseOrderTabType != INFO) {
                binding.modifyOrderButtonColorButton.visible()
            }
        } else {
            showRelevantKeyboardAddition()
            // The submit button is hidden while the keyboard is up, and the keyboard addition
            // takes its place.
            binding.modifyOrderButtonColorButton.gone()
        }
        isKeyboardVisible = show
    }

    private fun hideKeyboardAddition() {
        getAdditionalKeyboardView()?.root?.gone()
    }

    private fun showRelevantKeyboardAddition() {
        val symbol = modifyOrderViewModel.symbol
        // The focused input sits three levels below its TradingEditText
        val currentView = view?.findFocus()?.parent?.parent?.parent

        // Nothing is shown until the symbol is known, since the pips/points label depends on it.
        symbol?.let {
            if (currentView is TradingEditText) {
                when (currentView) {
                    binding.orderVolumeValueTradingEditText -> {
                        // A position's volume has no unit choice here, so the addition is hidden
                        // for it.
                        if (modifyOrderViewModel.newOrder.isPosition) {
                            hideKeyboardAddition()
                            return
                        }
                        showKeyboardAdditionVolumeOptions(currentView)
                        setupKeyboardAdditionVolumeListeners(currentView)
                    }
                    // Take profit and stop loss share one set of price, amount and pips/points
                    // options.
                    binding.takeProfitValueTradingEditText,
                    binding.stopLossValueTradingEditText -> {
                        showKeyboardAdditionTPSLOptions(symbol, currentView)
                        setupKeyboardAdditionTPSLListeners(currentView)
                    }
                    else -> {
                        // Every other field hides the addition and returns before the layout
                        // params are touched.
                        hideKeyboardAddition()
                        return
                    }
                }

                getAdditionalKeyboardView()?.root?.let { root ->
                    val keyboardAdditionViewParams =
                        (root.layoutParams as ConstraintLayout.LayoutParams).also { params ->
                            if (ResourcesProvider.isPhone()) {
                                val bottomMargin =
                                    ResourcesProvider.getDimensionPixelSize(R.dimen.view_keyboard_addition_layout_margin_bottom)

                                params.setMargins(0, 0, 0, bottomMargin)
                            }
                        }
                    // The params are assigned back so the view lays itself out again with the new
                    // margin.
                    root.layoutParams = keyboardAdditionViewParams

                    root.visible()
                }
            }
        }
    }

    /**
     * Listeners are set each time the addition is shown and capture the field focused at that
     * time. Tapping the option that is already selected does nothing; tapping the other flips both
     * selections and changes the field's unit.
     */
    private fun setupKeyboardAdditionVolumeListeners(currentView: TradingEditText) {
        getAdditionalKeyboardView()?.apply {
            volumeOptionLotsTextView.setOnClickListener {
                if (!it.isSelected) {
                    it.isSelected = true
                    volumeOptionMoneyTextView.isSelected = false

                    changeTradingFieldDataType(currentView, LOTS)
                }
            }

            volumeOptionMoneyTextView.setOnClickListener {
                if (!it.isSelected) {
                    it.isSelected = true
                    volumeOptionLotsTextView.isSelected = false

                    changeTradingFieldDataType(currentView, MONEY)
                }
            }
        }
    }

    private fun showKeyboardAdditionVolumeOptions(currentView: TradingEditText) {
        getAdditionalKeyboardView()?.apply {
            val symbol = modifyOrderViewModel.symbol
            val groupNames =
                if (!modifyOrderViewModel.isSBAccount) symbol?.groupAndParentGroupNames
                else null

            // Share symbols are found by their group names: if any group or parent group name
            // contains the shares string, ignoring case, the lots option reads shares. For
            // example, a group named "US Shares" gives the shares label. SB accounts skip the
            // check and read stake.
            val isShares = groupNames?.any {
                it.contains(
                    ResourcesProvider.getString(R.string.text_shares),
                    ignoreCase = true
                )
            } ?: false
            val textShares =
                if (isShares) {
                    R.string.text_shares
                } else {
                    R.string.text_lots
                }

            volumeOptionLotsTextView.text =
                ResourcesProvider.getString(if (modifyOrderViewModel.isSBAccount) R.string.text_stake else textShares)
            volumeOptionsContainerConstraintLayout.visible()
            TPSLOptionsContainerConstraintLayout.gone()

            // The selected option mirrors the field's current unit; any other unit leaves the
            // selection as it was.
            when (currentView.tradingEditTextValueFormat.type) {
                MONEY -> {
                    volumeOptionMoneyTextView.isSelected = true
                    volumeOptionLotsTextView.isSelected = false
                }
                LOTS -> {
                    volumeOptionLotsTextView.isSelected = true
                    volumeOptionMoneyTextView.isSelected = false
                }
                else -> Unit
            }
        }
    }

    /**
     * Same pattern as the volume listeners, with three options; selecting one clears the other
     * two.
     */
    private fun setupKeyboardAdditionTPSLListeners(currentView: TradingEditText) {
        getAdditionalKeyboardView()?.apply {
            TPSLOptionPriceTextView.setOnClickListener {
                if (!it.isSelected) {
                    it.isSelected = true
                    TPSLOptionAmountTextView.isSelected = false
                    TPSLOptionPipsOrPointsTextView.isSelected = false

                    changeTradingFieldDataType(currentView, PRICE)
                }
            }

            TPSLOptionAmountTextView.setOnClickListener {
                if (!it.isSelected) {
                    it.isSelected = true
                    TPSLOptionPriceTextView.isSelected = false
                    TPSLOptionPipsOrPointsTextView.isSelected = false

                    changeTradingFieldDataType(currentView, PNL)
                }
            }

            TPSLOptionPipsOrPointsTextView.setOnClickListener {
                if (!it.isSelected) {
                    it.isSelected = true
                    TPSLOptionPriceTextView.isSelected = false
                    TPSLOptionAmountTextView.isSelected = false

                    changeTradingFieldDataType(currentView, PIPS_OR_POINTS)
                }
            }
        }
    }

    private fun showKeyboardAdditionTPSLOptions(symbol: Symbol, currentView: TradingEditText) {
        getAdditionalKeyboardView()?.apply {
            // The third option reads pips or points according to the symbol's price unit type.
            if (symbol.priceUnitType == ATPlatformMessages.PriceUnitTypeProto.PRICE_UNIT_PIPS) {
                TPSLOptionPipsOrPointsTextView.text =
                    ResourcesProvider.getString(R.string.text_pips)
            } else {
                TPSLOptionPipsOrPointsTextView.text = ResourcesProvider.getString(R.string.text_points)
            }

            TPSLOptionsContainerConstraintLayout.visible()
            volumeOptionsContainerConstraintLayout.gone()

            // As with volume, the selection follows the field's current unit.
            when (currentView.tradingEditTextValueFormat.type) {
                PRICE -> {
                    TPSLOptionPriceTextView.isSelected = true
                    TPSLOptionAmountTextView.isSelected = false
                    TPSLOptionPipsOrPointsTextView.isSelected = false
                }
                PNL -> {
                    TPSLOptionAmountTextView.isSelected = true
                    TPSLOptionPriceTextView.isSelected = false
                    TPSLOptionPipsOrPointsTextView.isSelected = false
                }
                PIPS_OR_POINTS -> {
                    TPSLOptionPipsOrPointsTextView.isSelected = true
                    TPSLOptionPriceTextView.isSelected = false
                    TPSLOptionAmountTextView.isSelected = false
                }
                else -> Unit
            }
        }
    }

    // endregion

    // region BaseFragment override methods

    override fun handleOnBackPressed(): Bundle {
        // Any exception thrown while building the navigation bundle is swallowed, and the plain
        // back bundle is returned instead; the same plain bundle is used when no order is loaded.
        try {
            modifyOrderViewModel.order?.let {
                return getNavigationBundle(it)
            }
        } catch (exception: Exception) {
        }
        return createOnBackPressedBundle()
    }

    private fun getNavigationBundle(order: Order): Bundle {
        // On phones the bundle names the trades section to open, POSITIONS for positions and
        // ORDERS otherwise, by the enum's ordinal; tablets only get the back-clicked flag.
        return if (ResourcesProvider.isPhone()) {
            if (order.isPosition) {
                val positionsBackButtonBundle = createOnBackPressedBundle()
                positionsBackButtonBundle.putInt(
                    "trades_section",
                    TradesFragment.TradesSection.POSITIONS.ordinal
                )
                positionsBackButtonBundle.putBoolean("on_new_or_modify_order_back_clicked", true)
                positionsBackButtonBundle
            } else {
                val ordersBackButtonBundle = createOnBackPressedBundle()
                ordersBackButtonBundle.putInt(
                    "trades_section",
                    TradesFragment.TradesSection.ORDERS.ordinal
                )
                ordersBackButtonBundle.putBoolean("on_new_or_modify_order_back_clicked", true)
                ordersBackButtonBundle
            }
        } else {
            val tabletBackButtonBundle = createOnBackPressedBundle()
            tabletBackButtonBundle.putBoolean("on_new_or_modify_order_back_clicked", true)
            tabletBackButtonBundle
        }
    }

    // endregion

    // region OnTradingEditTextDataInputTypeChangedListener, OnTradingEditTextDataActionsListener and change tradingEditText Data Type method

    fun changeTradingFieldDataType(
        tradingEditText: TradingEditText,
        tradingEditTextValueType: TradingEditText.TradingEditTextValueType
    ) {
        // Needs both the symbol and the order; otherwise the field keeps its unit. Non-volume
        // fields receive the order's lots as volume so that amount conversions can be computed,
        // while the volume field itself gets no volume.
        val symbol = modifyOrderViewModel.symbol
        val order = modifyOrderViewModel.order
        if (symbol != null && order != null) {
            if (getFieldType(tradingEditText) !=
                TradeFieldType.VOLUME
            ) {
                // The pending price comes from getOpenPriceTextEmpty, so conversions for pending
                // orders use the entered or derived entry price rather than the live price.
                tradingEditText.setTradingEditTextValueFormat(
                    TradingEditTextValueFormat
                        .create(tradingEditTextValueType)
                        .setBuy(order.isBuyOrder)
                        .setSymbol(symbol)
                        .setVolume(order.lots.toDouble())
                        .setTradeScreen(modifyOrderViewModel.currentTradeScreen)
                        .setPendingPrice(getOpenPriceTextEmpty()),
                    true
                )

                // set up touch keyboard based on format type
                showKeyboardAdditionTPSLOptions(symbol, tradingEditText)
            } else {
                tradingEditText.setTradingEditTextValueFormat(
                    TradingEditTextValueFormat
                        .create(tradingEditTextValueType)
                        .setBuy(order.isBuyOrder)
                        .setSymbol(symbol)
                        .setTradeScreen(modifyOrderViewModel.currentTradeScreen)
                        .setPendingPrice(getOpenPriceTextEmpty()),
                    true
                )
                // The keyboard options are refreshed so the highlighted unit matches the field's
                // new unit.
                showKeyboardAdditionVolumeOptions(tradingEditText)
            }
        }
    }

    // endregion

    // region Modify Close Order Tab Type setup method

    private fun showHideTabLayout(showTabLayout: Boolean) {
        if (showTabLayout) {
            binding.positionOperationTabLayout.visible()
            binding.modifyPositionTabLayoutDividerView.visible()
            // The listener is added when the tab bar is shown; each tab handler stores the new tab
            // in the view model and lays out that tab.
            binding.positionOperationTabLayout.addOnTabSelectedListener(object :
                TabLayout.OnTabSelectedListener {
                override fun onTabSelected(tab: TabLayout.Tab?) {
                    // The tab position is mapped to a tab type through fromInt; a position that
                    // maps to nothing is ignored.
                    when (ModifyCloseOrderTabType.fromInt(tab!!.position)) {
                        ModifyCloseOrderTabType.MODIFY -> {
                            // Leaving the close tab asks the view model for a symbol price update.
                            if (modifyOrderViewModel
                                .currentModifyCloseOrderTabType == ModifyCloseOrderTabType.CLOSE
                            ) {
                                modifyOrderViewModel.sendSymbolPriceUpdate()
                            }

                            // The tab type is stored before the tab is laid out, because the
                            // layout's validation and the button state both read it.
                            modifyOrderViewModel.currentModifyCloseOrderTabType =
                                ModifyCloseOrderTabType.MODIFY
                            showModifyPositionTabElements()
                        }
                        ModifyCloseOrderTabType.CLOSE -> {
                            modifyOrderViewModel.currentModifyCloseOrderTabType =
                                ModifyCloseOrderTabType.CLOSE
                            showClosePositionTabElements()
                            // Entering the close tab also asks for a price update, after its
                            // fields are laid out.
                            modifyOrderViewModel.sendSymbolPriceUpdate()
                        }
                        ModifyCloseOrderTabType.INFO -> {
                            if (modifyOrderViewModel
                                .currentModifyCloseOrderTabType == ModifyCloseOrderTabType.CLOSE
                            ) {
                                modifyOrderViewModel.sendSymbolPriceUpdate()
                            }
                            // The info tab is laid out before its type is stored;
                            // showOrderPositionInfoElements does not read the type.
                            showOrderPositionInfoElements()
                            modifyOrderViewModel.currentModifyCloseOrderTabType =
                                ModifyCloseOrderTabType.INFO
                        }
                        else -> {
                            // Do nothing
                        }
                    }

                    // The button state is computed for the new tab, and the keyboard is closed
                    // because the tab switch hides the edited fields.
                    setupActionButtonState()
                    Keyboard.hideKeyboard(binding.root)
                }

                override fun onTabReselected(tab: TabLayout.Tab?) {}
                override fun onTabUnselected(tab: TabLayout.Tab?) {}
            })
        } else {
            // Hiding the tab bar does not remove the listener added when it was shown.
            binding.positionOperationTabLayout.gone()
            binding.modifyPositionTabLayoutDividerView.gone()
        }
    }

    private fun showModifyPositionTabElements() {
        // show screen layout views
        binding.additionalContentScrollView.visible()

        binding.takeProfitViewContainerConstraintLayout.visible()
        binding.stopLossViewContainerConstraintLayout.visible()

        // Only the trailing stop container that matches the view model's progressive flag is
        // shown.
        if (modifyOrderViewModel.isProgressiveTrailingStopEnabled) {
            binding.progressiveTrailingStopViewContainerConstraintLayout.visible()
        } else {
            binding.trailingStopViewContainerConstraintLayout.visible()
        }

        // The modify tab does not change volume; that belongs to the close tab.
        binding.orderVolumeViewContainerConstraintLayout.gone()
        binding.modifyOrderButtonColorButton.visible()

        // The modify tab uses a blue button labelled modify position.
        binding.modifyOrderButtonColorButton.setCustomButtonColor(ColorButton.Color.BLUE)
        binding.modifyOrderButtonColorButton.setText(
            ResourcesProvider.getString(R.string.text_modify_position)
        )

        // positionInfoSection
        binding.sectionInfoOrderContainerConstraintLayout.gone()

        // validate fields
        filterAndValidateFieldsOnPriceUpdate()
    }

    private fun showClosePositionTabElements() {
        // show layout views depending on isTradingEnabled
        modifyOrderViewModel.order?.let { order ->
            // volume
            showHideOrderVolume(
                true,
                modifyOrderViewModel.newOrder.volume,
                false
            )

            // Volume can only be changed for closing when the market is open and trading is
            // enabled for the symbol.
            enableDisableVolumeElements(!isMarketClosed && isTradingEnabled)

            // take profit
            binding.takeProfitViewContainerConstraintLayout.gone()

            // stop loss
            binding.stopLossViewContainerConstraintLayout.gone()

            // The trailing container hidden is the one this configuration uses.
            if (modifyOrderViewModel.isProgressiveTrailingStopEnabled) {
                binding.progressiveTrailingStopViewContainerConstraintLayout.gone()
            } else {
                binding.trailingStopViewContainerConstraintLayout.gone()
            }

            // set action button color
            binding.modifyOrderButtonColorButton.setCustomButtonColor(ColorButton.Color.RED_OUTLINED)
            // set action button text
            if (order.lots > modifyOrderViewModel.newOrder.volume) {
                // Closing less than the order's lots labels the button partial close; equal or
                // more gives close position. For example, 0.30 out of 1.00 lots is a partial
                // close.
                binding.modifyOrderButtonColorButton.setText(
                    ResourcesProvider.getString(R.string.text_partial_close_position)
                )
            } else {
                binding.modifyOrderButtonColorButton.setText(
                    ResourcesProvider.getString(R.string.text_close_position)
                )
            }

            // show action button
            binding.modifyOrderButtonColorButton.visible()

            // positionInfoSection
            binding.sectionInfoOrderContainerConstraintLayout.gone()

            binding.additionalContentScrollView.visible()

            // The volume container is shown last, after the other containers are hidden.
            binding.orderVolumeViewContainerConstraintLayout.visible()
        }

        // validate fields
        filterAndValidateFieldsOnPriceUpdate()
    }

    /**
     * isSelected is flipped on the label and the value together with isEnabled, so both their
     * colours and the keypad's grayscale follow the same state.
     */
    private fun enableDisableVolumeElements(enable: Boolean) {
        if (enable) {
            binding.orderVolumeLabelTextView.isSelected = true
            binding.orderVolumeValueTradingEditText.editText.isSelected = true
            binding.orderVolumeValueTradingEditText.isEnabled = true
            binding.volumeKeypadImageView.doNotUseGrayScale()
            binding.volumeKeypadImageView.isEnabled = true
        } else {
            binding.orderVolumeLabelTextView.isSelected = false
            binding.orderVolumeValueTradingEditText.editText.isSelected = false
            binding.orderVolumeValueTradingEditText.isEnabled = false
            binding.volumeKeypadImageView.useGrayScale()
            binding.volumeKeypadImageView.isEnabled = false
        }
        // The slider is rebuilt on every call, and its own enabled state is decided again by
        // setSliderStatusAndShowHideNotEnoughMoney.
        setupVolumeSlider()
    }

    /**
     * The info tab hides every input and the submit button, leaving only the read-only summary.
     */
    private fun showOrderPositionInfoElements() {
        // show/hide container layout views
        binding.orderVolumeViewContainerConstraintLayout.gone()
        binding.takeProfitViewContainerConstraintLayout.gone()
        binding.stopLossViewContainerConstraintLayout.gone()

        if (modifyOrderViewModel.isProgressiveTrailingStopEnabled) {
            binding.progressiveTrailingStopViewContainerConstraintLayout.gone()
        } else {
            binding.trailingStopViewContainerConstraintLayout.gone()
        }

        binding.modifyOrderButtonColorButton.gone()
        binding.sectionInfoOrderContainerConstraintLayout.visible()
    }

    // endregion

    private fun setupPositionOrderInfo(order: Order) {
        // Called on every order update, so while the close tab is open its layout, including the
        // volume text, is rebuilt each time.
        if (modifyOrderViewModel.currentModifyCloseOrderTabType == ModifyOrderViewModel.ModifyCloseOrderTabType.CLOSE) {
            showClosePositionTabElements()
        }

        //Setting Order number
        binding.sectionInfoOrderNumberTextView.text =
            "${ResourcesProvider.getString(R.string.text_number_sign_symbol)}${order.id}"

        //Setting Order open level
        binding.sectionInfoOrderOpenPriceLabelTextView.setTextColor(
            ResourcesProvider.getColorAttr(
                R.attr.text_color_selected
            )
        )
        // The open price is shown after the at-sign string, scaled to the symbol's digits.
        val orderOpenPriceAndDate =
            "${ResourcesProvider.getString(R.string.text_at_symbol)} ${
                order.openPrice.scaleToPrice(order.symbol.digits).toNumberString()
            }"
        binding.sectionInfoOrderOpenPriceTextView.text = orderOpenPriceAndDate

        //Setting Order open date
        binding.sectionInfoOpenOrderDateTextView.text = order.openTimeTimestamp.toDateTimeString(DateTimeType.MODIFY_POSITION_OPENED)

        //Settings Order Type(Buy/Sell)
        if (order.isBuyOrder) {
            // The type view shows buy or sell only; the order kind is shown in the header by
            // setupOrderMainInfo.
            binding.sectionInfoOrderTypeTextView.setBuyOrder()
        } else {
            binding.sectionInfoOrderTypeTextView.setSellOrder()
        }

        //Setting Order Volume in Lots
        binding.sectionInfoOrderVolumeTextView.text =
            order.lots.scaleToLots().toNumberString()

        //Setting Order Take Profit
        setValueToField(
            order.takeProfit.scaleToPrice(order.symbol.digits),
            binding.sectionInfoTakeProfitTextView,
            order.takeProfit.scaleToPrice(order.symbol.digits).toNumberString(),
            false
        )

        //Setting Order Stop-Loss
        if (order.isStopLossOrder && !order.isTrailingStopOrder) {
            // The stop loss is shown only when it is set and no trailing stop is active.
            setValueToField(
                order.stopLoss.scaleToPrice(order.symbol.digits),
                binding.sectionInfoStopLossTextView,
                order.stopLoss.scaleToPrice(order.symbol.digits).toNumberString(),
                false
            )
        } else {
            // Passing zero makes setValueToField print a dash, whatever the string argument holds.
            setValueToField(
                BigDecimal.ZERO,
                binding.sectionInfoStopLossTextView,
                order.stopLoss.scaleToPrice(order.symbol.digits).toNumberString(),
                false
            )
        }

        //Setting Order Trailing Stop
        if (order.isTrailingStopOrder) {
            // A trailing stop is shown as its current stop price followed by the tier 1 distance
            // in brackets.
            setValueToField(
                order.trailingStopLoss.scaleToPrice(order.symbol.digits),
                binding.sectionInfoTrailingStopTextView,
                "${
                    order.trailingStopLoss.scaleToPrice(order.symbol.digits).toNumberString()
                } (${
                    order.trailingStopTier1Distance.scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toNumberString()
                })",
                false
            )
        } else {
            // Without a trailing stop the field gets a dash the same way.
            setValueToField(
                BigDecimal.ZERO,
                binding.sectionInfoTrailingStopTextView,
                order.trailingStopLoss.scaleToPrice(order.symbol.digits).toNumberString(),
                false
            )
        }

        //Setting Order Swap
        setValueToField(
            order.swap, binding.sectionInfoSwapTextView,
            order.swap.scaleToSwap().toCurrencyNumberString(), true
        )

        //Setting Order Commission
        setValueToField(
            order.commission, binding.sectionInfoCommissionTextView,
            order.commission.scaleToCommission().toCurrencyNumberString(), true
        )

        //Setting Order Result PnL
        setPositionInfoResultField(
            order.pnl, binding.sectionInfoResultTextView,
            order.pnl.scaleToPnl().toCurrencyNumberString()
        )
    }

    private fun setValueToField(
        value: BigDecimal,
        field: TextView,
        stringRepresentation: String,
        withColor: Boolean
    ) {
        // Zero always becomes a dash. Positive and negative values print their string, and only
        // with withColor do they switch to the buy or sell colour; otherwise the text colour stays
        // as it was. For example, a swap of -1.25 with colour shows in the sell colour.
        if (value.compareTo(BigDecimal.ZERO) == 0) {
            field.text = ResourcesProvider.getString(R.string.text_dash_symbol)
        } else if (value.compareTo(BigDecimal.ZERO) > 0) {
            field.text = stringRepresentation
            if (withColor) {
                field.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
            }
        } else {
            field.text = stringRepresentation
            if (withColor) {
                field.setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
            }
        }
    }

    /**
     * Unlike setValueToField, zero is printed as a number and gets its own neutral colour, so the
     * result field always shows a figure.
     */
    private fun setPositionInfoResultField(
        value: BigDecimal,
        field: TextView,
        stringRepresentation: String
    ) {
        field.text = stringRepresentation
        if (value.compareTo(BigDecimal.ZERO) < 0) {
            field.setTextColor(
                ResourcesProvider.getColorAttr(
                    R.attr.fragment_trades_summary_negative_value_color
                )
            )
        } else if (value.compareTo(BigDecimal.ZERO) > 0) {
            field.setTextColor(
                ResourcesProvider.getColorAttr(
                    R.attr.fragment_trades_summary_positive_value_color
                )
            )
        } else {
            field.setTextColor(
                ResourcesProvider.getColorAttr(
                    R.attr.fragment_trades_summary_neutral_value_color
                )
            )
        }
    }

    private fun showHideExpirationDate(show: Boolean, expirationDateTimestamp: Long) {
        if (show) {
            binding.expirationDateContainerConstraintLayout.visible()
            // A zero timestamp means no expiration and switches to the add state. With a date set,
            // the text opens the picker and the icon deletes it.
            if (expirationDateTimestamp != 0L) {
                binding.expirationDateTextTextView.text = ResourcesProvider.getString(
                    R.string.text_date_of_expiration_colon,
                    expirationDateTimestamp.toDateTimeString(DateTimeType.MODIFY_ORDER_EXPIRATION)
                )
                binding.expirationDateTextTextView.isClickable = true
                // isTradingEnabled is read when the click happens, so a symbol disabled after the
                // layout blocks the edit.
                binding.expirationDateTextTextView.setOnClickListener {
                    if (this.isTradingEnabled) {
                        showDatePicker()
                    } else {
                        showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                    }
                }
                binding.expirationDateIconImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_expiration_date_icon_delete
                    )
                )
                binding.expirationDateIconImageView.isClickable = true
                binding.expirationDateIconImageView.setOnClickListener {
                    if (this.isTradingEnabled) {
                        // The row is redrawn in its add state before the view model is cleared, so
                        // the text and icon switch at once.
                        showHideExpirationDate(true, 0L)
                        clearExpirationDate()
                    } else {
                        showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                    }
                }
            } else {
                binding.expirationDateTextTextView.text =
                    ResourcesProvider.getString(R.string.text_add_date_of_expiration)
                binding.expirationDateIconImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_expiration_date_icon_add
                    )
                )
                binding.expirationDateIconImageView.isClickable = false
                binding.expirationDateTextTextView.isClickable = false
                binding.expirationDateContainerConstraintLayout.isClickable = true
                // In the add state the whole container opens the picker; the text and icon are
                // made non-clickable so the container receives the tap.
                binding.expirationDateContainerConstraintLayout.setOnClickListener {
                    if (this.isTradingEnabled) {
                        showDatePicker()
                    } else {
                        showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                    }
                }
            }
        } else {
            // Hidden rows keep whatever listeners they had.
            binding.expirationDateContainerConstraintLayout.gone()
        }
    }

    private fun clearExpirationDate() {
        // After the view model drops the date, the date colour and every field are validated
        // again, since validation reads the expiration.
        modifyOrderViewModel.clearExpirationDate()
        validateExpirationDate()
        filterAndValidateFieldsOnPriceUpdate()
    }

    private fun setupArguments() {
        val bundle = arguments
        bundle?.let {
            // With no arguments nothing is set; a bundle without an "orderID" entry passes 0.
            modifyOrderViewModel.initOrderId(
                bundle.getLong("orderID", 0L)
            )
        }
    }

    private fun setupTopToolbar() {
        (topToolbar ?: tabletLeftTopToolbar)?.let { topToolbar ->
            topToolbar.reset()

            // Phones show a back icon and tablets a close icon in the same first left slot.
            val leftAction = if (ResourcesProvider.isPhone()) {
                TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                )
            } else {
                TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_close_icon)!!
                )
            }

            topToolbar.addLeftAction(leftAction)
                .setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        // Navigating back needs the loaded order, because the back bundle depends
                        // on whether it is a position.
                        modifyOrderViewModel.order?.let { order ->
                            navigateBackIfYouCan(getNavigationBundle(order))
                        }
                    }
                })

            // The symbol id is read when the toolbar is built; the dialog reads it again when
            // tapped.
            val symbol = modifyOrderViewModel.symbolId
            topToolbar.addMiddleAction(
                TopToolbar.SymbolInformationAction(
                    true, symbol, true, object :
                    TopToolbar.SymbolInformationAction.SymbolInformationActionListener {
                        override fun onSymbolInformationClicked(symbolInformationAction: TopToolbar.SymbolInformationAction) {
                            // Tablets get a dialog and phones a bottom sheet, both given the
                            // symbol id under "symbolID".
                            val fragment: DialogFragment = if (ResourcesProvider.isTablet()) {
                                SymbolInformationDialogFragment()
                            } else {
                                SymbolInformationBottomSheetDialogFragment()
                            }
                            val bundle = Bundle()
                            bundle.putString(
                                "symbolID",
                                modifyOrderViewModel.symbolId
                            )
                            fragment.arguments = bundle
                            dialogNavigationManager.forceShow(fragment, true)
                        }
                    })
            )

            // The toolbar is hidden while the chart is in fullscreen mode.
            if (!isChartInFullscreenMode()) {
                topToolbar.visible()
            } else {
                topToolbar.gone()
            }
        }
    }

    private fun showDatePicker() {
        // DateValidatorPointForward.now() blocks days before today, and the calendar opens on the
        // currently chosen expiration.
        val constraintsBuilder =
            CalendarConstraints.Builder()
                .setValidator(DateValidatorPointForward.now())
        datePicker = MaterialDatePicker.Builder.datePicker()
            .setTheme(R.style.MaterialDatePickerTheme)
            .setSelection(modifyOrderViewModel.getSelectedExpirationDate().millis)
            .setCalendarConstraints(constraintsBuilder.build())
            .build()

        // Cancelling leaves the date as it was but still revalidates it and the fields.
        datePicker?.let { picker ->
            picker.addOnCancelListener {
                validateExpirationDate()
                filterAndValidateFieldsOnPriceUpdate()
            }
            picker.addOnPositiveButtonClickListener {
                // The selected millis are turned into a date through ServerDateTime before year,
                // month and day are handed to the time picker.
                val selectedDate = ServerDateTime().getServerDateFormatTime(it)
                showTimePicker(
                    selectedDate.year,
                    selectedDate.monthOfYear,
                    selectedDate.dayOfMonth
                )
            }
            dialogNavigationManager.forceShow(picker, true)
        }
    }

    private fun showTimePicker(year: Int, month: Int, dayOfMonth: Int) {
        // The time picker uses a 24-hour clock and is prefilled from the chosen expiration.
        timePicker = MaterialTimePicker.Builder()
            .setTheme(R.style.MaterialTimePickerTheme)
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
            .setHour(modifyOrderViewModel.getSelectedExpirationDate().hourOfDay)
            .setMinute(modifyOrderViewModel.getSelectedExpirationDate().minuteOfDay)
            .build()

        timePicker?.let { picker ->
            picker.addOnCancelListener {
                validateExpirationDate()
                filterAndValidateFieldsOnPriceUpdate()
            }
            picker.addOnPositiveButtonClickListener {
                // Date and time are stored together only when the time is confirmed; cancelling at
                // this step keeps the old expiration.
                modifyOrderViewModel.setSelectedExpirationDate(
                    year, month, dayOfMonth,
                    picker.hour,
                    picker.minute
                )
                // The row is redrawn with the new millis, then the date and the fields are
                // validated.
                showHideExpirationDate(true, modifyOrderViewModel.getSelectedExpirationDate().millis)
                validateExpirationDate()
                filterAndValidateFieldsOnPriceUpdate()
            }
            dialogNavigationManager.forceShow(picker, true)
        }
    }

    private fun setupUIListeners() {
        modifyOrderViewModel.apply {
            // Every field action from the view model leads to a full filter and validation pass.
            fieldsActionLiveData.observe(viewLifecycleOwner) {
                handleFieldAction(it)
            }
            
            // The flag is raised only after updateOrderData, so the button state computed inside
            // the first update still sees false.
            orderUpdateLiveData.observe(viewLifecycleOwner) {
                updateOrderData(it)
                hasReceivedSymbolInformation = true
            }
            errorLiveData_2.observe(viewLifecycleOwner) {
                handleOrderError(it)
            }
            // Once the order is activated, closed or deleted, the screen leaves, and the flag
            // falls back so the button stays disabled meanwhile.
            orderActivatedClosedDeletedLiveData.observe(viewLifecycleOwner) {
                this.order?.let { order ->
                    navigateBackIfYouCan(getNavigationBundle(order))
                }
                hasReceivedSymbolInformation = false
            }
            // On tablets toggling the chart fullscreen closes the keyboard.
            chartFullScreenModeChangedLiveData.observe(viewLifecycleOwner) {
                if (ResourcesProvider.isTablet()) {
                    Keyboard.hideKeyboard(binding.root)
                }
            }
            // The slider is rebuilt for each update except on the modify-position and
            // info-position screens.
            reloadSliderLiveData.observe(viewLifecycleOwner) { update ->
                update.order?.let { order ->
                    if (modifyOrderViewModel.currentTradeScreen != TradeScreen.MODIFY_POSITION
                            && modifyOrderViewModel.currentTradeScreen != TradeScreen.INFO_POSITION) {
                        reloadSlider(order)
                    }
                }
            }
            // The view model decides whether the market closed banner is shown.
            showHideMarketClosedIfOutOfHoursLiveData.observe(viewLifecycleOwner) { isVisible ->
                showHideMarketStatusMessage(isVisible)
            }
            marginRequirementCheckUpdateLiveData.observe(viewLifecycleOwner) {
                updateMarginRequirementCheckData(it)
            }
            // The live data carries whether the symbol is disabled; the method inverts it into
            // isTradingEnabled.
            symbolEnableDisableLiveData.observe(viewLifecycleOwner) { isSymbolDisabled ->
                enableDisableViewsAccordingToSymbolState(isSymbolDisabled)
            }
        }
        
        // The four switch listeners are set once per view, after the observers.
        setupTakeProfitSwitchListener()
        setupStopLossSwitchListener()
        setupTrailingStopSwitchListener()
        setupProgressiveTrailingStopSwitchListener()
    }

    private fun updateOrderData(orderUpdate: BaseNewModifyOrderViewModel.OrderUpdate) {
        // Order updates refresh the header, the tier 1 price, the info section and the pullback
        // entry price, in that order.
        orderUpdate.order?.let { order ->
            setupOrderMainInfo(order)
            setTier1PriceAccordingToOrderType(order)
            setupPositionOrderInfo(order)
            setPullbackEntryPriceIfNeeded(order)
        }
    }

    private fun enableDisableViewsAccordingToSymbolState(isDisabled: Boolean) {
        // The flag is stored first, because every check below reads it.
        this.isTradingEnabled = !isDisabled
        binding.apply {
            modifyOrderViewModel.order?.let { order ->
                enableDisableVolumeElements(if (order.isPosition) !isMarketClosed && isTradingEnabled else isTradingEnabled)
                enableDisableSlider(if (order.isPosition) !isMarketClosed && isTradingEnabled else isTradingEnabled)
                takeProfitSwitchCompatView.setCanChange(isTradingEnabled)
                stopLossSwitchCompatView.setCanChange(isTradingEnabled)
                trailingStopSwitchCompatView.setCanChange(isTradingEnabled)
                // All four switches are first unlocked or locked as a group; the mutual exclusion
                // below only applies when trading is enabled. For example, with stop loss on, both
                // trailing switches are locked, and with either trailing switch on, stop loss is
                // locked.
                progressiveTrailingStopSwitchCompatView.setCanChange(isTradingEnabled)
                
                // Enable disable to not allow to enable both Stop loss value and the Trailing stops
                if (isTradingEnabled) {
                    if (stopLossSwitchCompatView.isChecked) {
                        trailingStopSwitchCompatView.setCanChange(false)
                        progressiveTrailingStopSwitchCompatView.setCanChange(false)
                    }
                    if (trailingStopSwitchCompatView.isChecked || progressiveTrailingStopSwitchCompatView.isChecked) {
                        stopLossSwitchCompatView.setCanChange(false)
                    }
                }
            }
        }
    }

    private fun setupVolumeShiftButton() {
        binding.apply {
            orderShiftIconImageView.visible()
            // The shift button toggles LOTS to MONEY and any other unit back to LOTS.
            orderShiftIconImageView.setOnClickListener {
                if (isTradingEnabled) {
                    changeTradingFieldDataType(
                            orderVolumeValueTradingEditText,
                            if (orderVolumeValueTradingEditText.tradingEditTextValueFormat.type == TradingEditText.TradingEditTextValueType.LOTS) TradingEditText.TradingEditTextValueType.MONEY else TradingEditText.TradingEditTextValueType.LOTS
                    )
                } else {
                    showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                }
            }
        }
    }

    private fun setupVolumeSlider() {
        binding.apply {
            var progressToSet: Int = 0
            
            // forceSlider makes the volume be read from the field in lots even for positions, so
            // the slider follows the edited amount.
            val selectedVolumeValue = getServerTypeData(
                    orderVolumeValueTradingEditText,
                    getFieldType(orderVolumeValueTradingEditText),
                    true).toBigDecimalOrZero().scaleToLots()
            // The map keys are slider positions from zero upward and the values are lot amounts.
            val volumesMap: MutableMap<Int, BigDecimal> = mutableMapOf()
            val calculatedVolumeSteps =
                    modifyOrderViewModel.order?.let { _ ->
                        modifyOrderViewModel.getPartialCloseProgressToLotsMapForOrder()
                    }
            
            if (modifyOrderViewModel.order != null) {
                // Pending orders keep their current volume as a slider step: if it is missing from
                // the steps, it is inserted in sorted order and the steps are renumbered. For
                // example, steps 0.1, 0.5, 1.0 with 0.3 entered become 0.1, 0.3, 0.5, 1.0, with
                // max 3 and progress 1.
                if (modifyOrderViewModel.order?.isPending == true) {
                    if (calculatedVolumeSteps?.values?.any { it.compareTo(selectedVolumeValue) == 0 } == true) {
                        // for pending orders, we want to add the current one, only if is not added yet
                        volumesMap.clear()
                        volumesMap.putAll(calculatedVolumeSteps)
                    } else {
                        val tmpList = calculatedVolumeSteps!!.values.toMutableList()
                        tmpList.add(selectedVolumeValue)
                        tmpList.sort()
                        tmpList.forEachIndexed { index, bigDecimal ->
                            volumesMap[index] = bigDecimal
                        }
                    }
                } else {
                    // Positions use the view model's steps as they are.
                    volumesMap.clear()
                    volumesMap.putAll(calculatedVolumeSteps!!)
                }
                
                // A single step still needs a max of 1 so the thumb can sit at the end
                if (volumesMap.size == 1) {
                    setSliderStatusAndShowHideNotEnoughMoney(false)
                    volumeStepSeekBar.max = 1
                } else {
                    setSliderStatusAndShowHideNotEnoughMoney(true)
                    volumeStepSeekBar.max = volumesMap.size - 1
                }
                
                // The final enabled state comes from this call, which uses the trading flag and,
                // for positions, the market state.
                setSliderStatusAndShowHideNotEnoughMoney(if (modifyOrderViewModel.order!!.isPosition) !isMarketClosed && isTradingEnabled else isTradingEnabled)
                
                // The nearest step to the entered volume is used; without any step, the symbol's
                // minimum lots is searched for instead.
                val closestValue =
                        volumesMap.values.closestValue(selectedVolumeValue)
                                ?: modifyOrderViewModel.order!!.symbol.minLots
                // lastIndexOf picks the last matching position if a lot amount appears twice; a
                // missing value gives -1, which becomes position 0.
                val valueIndex =
                        volumesMap.values.toList().lastIndexOf(closestValue)
                if (volumesMap.size == 1) {
                    volumeStepSeekBar.progress =
                            volumeStepSeekBar.max
                } else {
                    progressToSet = if (valueIndex >= 0) valueIndex else 0
                    volumeStepSeekBar.progress = progressToSet
                }
            } else {
                // Without an order the thumb rests at the start.
                progressToSet = 0
                volumeStepSeekBar.progress = progressToSet
            }
            
            // A new listener is set on each rebuild and captures the volumes map built above.
            volumeStepSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(
                        seekBar: SeekBar?, progress: Int, fromUser: Boolean
                ) {
                    // Only user drags write to the field; programmatic progress changes skip this
                    // part.
                    modifyOrderViewModel.order?.let { order ->
                        if (fromUser) {
                            // Positions always write lots, using "0" for a position that is
                            // missing from the map.
                            if (order.isPosition) {
                                orderVolumeValueTradingEditText.setText(
                                        volumesMap
                                                .getOrElse(progress) { "0" }
                                                .toString())
                            } else {
                                when (orderVolumeValueTradingEditText.tradingEditTextValueFormat.type) {
                                    TradingEditText.TradingEditTextValueType.LOTS -> {
                                        orderVolumeValueTradingEditText.setText(
                                                volumesMap
                                                        .getOrElse(progress) { 0 }
                                                        .toString())
                                    }
                                    // In money mode the step's lots are converted to a money
                                    // amount before being written.
                                    TradingEditText.TradingEditTextValueType.MONEY -> {
                                        orderVolumeValueTradingEditText.setText(
                                                getFieldTypeData(
                                                        TradingEditText.TradingEditTextValueType.MONEY,
                                                        volumesMap
                                                                .getOrElse(progress) { 0 }
                                                                .toString(),
                                                        getFieldType(orderVolumeValueTradingEditText),
                                                        true))
                                    }
                                    else -> {
                                    }
                                }
                            }
                            // After writing, the cursor is placed and all fields are revalidated,
                            // which also sends the new volume to the view model.
                            orderVolumeValueTradingEditText.setSelection()
                            filterAndValidateFieldsOnPriceUpdate()
                        }
                        
                        // Update Modify Order button when you change the volume, if it is an opened position
                        // then we need to update the button to Partially close position, if the progress is the max or 0 is full Close
                        if (order.isPosition && seekBar != null) {
                            // For positions the button text follows every progress change, user or
                            // programmatic: positions strictly between 0 and max read partial
                            // close, while 0 or max read close position. With max 4, progress 2 is
                            // partial and progress 4 is a full close.
                            binding.modifyOrderButtonColorButton.setCustomButtonColor(
                                    ColorButton.Color.RED_OUTLINED)
                            if (progress < seekBar.max && progress != 0) {
                                binding.modifyOrderButtonColorButton.setText(
                                        ResourcesProvider.getString(R.string.text_partial_close_position))
                            } else {
                                binding.modifyOrderButtonColorButton.setText(
                                        ResourcesProvider.getString(R.string.text_close_position))
                            }
                        }
                    }
                    
                }
                
                override fun onStartTrackingTouch(seekBar: SeekBar?) {
                }
                
                override fun onStopTrackingTouch(seekBar: SeekBar?) {
                }
            })
        }
    }

    /**
     * Enabling restores the default thumb and track; disabling swaps in the disabled drawables.
     */
    private fun enableDisableSlider(enable: Boolean) {
        binding.apply {
            if (enable) {
                volumeStepSeekBar.isEnabled = true
                volumeStepSeekBar.thumb = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_volume_step_seek_bar_view_thumb_default
                )
                volumeStepSeekBar.progressDrawable = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_volume_step_seek_bar_view_track_default
                )
            } else {
                volumeStepSeekBar.isEnabled = false
                volumeStepSeekBar.thumb = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_volume_step_seek_bar_view_thumb_disabled
                )
                volumeStepSeekBar.progressDrawable = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_volume_step_seek_bar_view_track_disabled
                )
            }
        }
    }

    private fun setSliderStatusAndShowHideNotEnoughMoney(
        forceSliderEnable: Boolean = true,
        forceInValidVolumeBar: Boolean = false
    ) {
        val binding = binding

        // The slider is enabled only when the caller allows it and trading is enabled; otherwise
        // it is disabled and nothing else is touched.
        if (forceSliderEnable && isTradingEnabled) {
            enableDisableSlider(true)

            // Only a negative available margin counts as not enough; zero takes the normal path
            // here, yet areFieldsValid still fails at zero because it needs a value above zero.
            if (lastMarginRequirementCheckMarginAvailable < BigDecimal.ZERO) {
                // Demo accounts get the error colours but no funds message.
                if (modifyOrderViewModel.isAccountLive) {
                    if (!binding
                            .notEnoughFundsMessageViewContainerConstraintLayout.isVisible
                    ) {
                        // The message is opened here only if it is not already shown, and it is
                        // marked as opened by this class.
                        showHideNotEnoughFundsMessage(true, false)
                        shouldCloseNotEnoughFundsMessageWithDelay = true
                    }
                }

                binding.availableLabelTextView
                    .setTextColor(
                        ResourcesProvider
                            .getColorAttr(R.attr.text_errors_color)
                    )
                binding.availableValueTextView
                    .setTextColor(
                        ResourcesProvider
                            .getColorAttr(R.attr.text_errors_color)
                    )

                // The invalid drawables go on only while the slider is enabled, so a disabled
                // slider keeps its disabled look.
                if (binding.volumeStepSeekBar.isEnabled) {
                    binding.volumeStepSeekBar.progressDrawable = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_new_order_volume_step_seek_bar_view_track_invalid
                    )
                    binding.volumeStepSeekBar.thumb = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_new_order_volume_step_seek_bar_view_thumb_invalid
                    )
                }
            } else {
                // Margin is sufficient, so the available margin goes back to its normal colours.
                binding.availableLabelTextView
                    .setTextColor(
                        ResourcesProvider
                            .getColorAttr(R.attr.fragment_new_order_available_label_text_color)
                    )
                binding.availableValueTextView
                    .setTextColor(
                        ResourcesProvider
                            .getColorAttr(R.attr.fragment_new_order_available_value_text_color)
                    )
                if (binding.volumeStepSeekBar.isEnabled) {
                    binding.volumeStepSeekBar.progressDrawable = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_new_order_volume_step_seek_bar_view_track
                    )
                    binding.volumeStepSeekBar.thumb = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_new_order_volume_step_seek_bar_view_thumb_default
                    )
                }
                // A message opened by this class is closed once margin recovers, through the
                // delayed close.
                if (binding
                        .notEnoughFundsMessageViewContainerConstraintLayout.isVisible &&
                    shouldCloseNotEnoughFundsMessageWithDelay
                ) {
                    showHideNotEnoughFundsMessage(false, false)
                }
            }

            // Callers pass forceInValidVolumeBar to paint the slider invalid for an invalid
            // volume, whatever the margin.
            if (forceInValidVolumeBar) {
                if (binding.volumeStepSeekBar.isEnabled) {
                    binding.volumeStepSeekBar.progressDrawable = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_new_order_volume_step_seek_bar_view_track_invalid
                    )
                    binding.volumeStepSeekBar.thumb = ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_new_order_volume_step_seek_bar_view_thumb_invalid
                    )
                }
            }
        } else {
            enableDisableSlider(false)
        }
    }

    private fun setupOrderMainInfo(orderToSetup: Order) {
        val binding = binding

        // The symbol icon is set from the order's symbol on each update.
        SymbolAndGroupImages.setForSymbol(binding.symbolIconImageView, orderToSetup.symbol)

        // Each order type sets the buy or sell badge and a label in the matching colour.
        // Out-of-hours is only checked for BUY_STOP and SELL_LIMIT, and pullback wins over plain
        // stop or limit.
        when (orderToSetup.orderType) {
            ATPlatformCommon.OrderTypeProto.BUY_STOP -> {
                binding.orderTypeOrderTypeView.setBuyOrder()
                if (orderToSetup.isOutOfHoursOrderPosition) {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_market)
                } else if (orderToSetup.isPullbackOrder) {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                } else {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_stop)
                }
                binding.orderTypeDescriptionTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
            }

            ATPlatformCommon.OrderTypeProto.SELL_STOP -> {
                binding.orderTypeOrderTypeView.setSellOrder()
                if (orderToSetup.isPullbackOrder) {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                } else {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_stop)
                }
                binding.orderTypeDescriptionTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
            }

            ATPlatformCommon.OrderTypeProto.BUY_LIMIT -> {
                binding.orderTypeOrderTypeView.setBuyOrder()
                if (orderToSetup.isPullbackOrder) {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                } else {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_limit)
                }
                binding.orderTypeDescriptionTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
            }

            ATPlatformCommon.OrderTypeProto.SELL_LIMIT -> {
                binding.orderTypeOrderTypeView.setSellOrder()
                if (orderToSetup.isOutOfHoursOrderPosition) {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_market)
                } else if (orderToSetup.isPullbackOrder) {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_pullback_abbreviation)
                } else {
                    binding.orderTypeDescriptionTextView.text =
                        ResourcesProvider.getString(R.string.text_limit)
                }
                binding.orderTypeDescriptionTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
            }

            // Market positions hide the label entirely.
            ATPlatformCommon.OrderTypeProto.SELL -> {
                binding.orderTypeOrderTypeView.setSellOrder()
                binding.orderTypeDescriptionTextView.gone()
            }

            ATPlatformCommon.OrderTypeProto.BUY -> {
                binding.orderTypeOrderTypeView.setBuyOrder()
                binding.orderTypeDescriptionTextView.gone()
            }

            else -> {}
        }

        // The header lots come from the order, not from the edited volume.
        binding.orderLotsInfoTextView.text =
            orderToSetup.lots.scaleToLots().toNumberString()

        // Out-of-hours orders show a market-opening label; pullbacks show the activation price
        // with the pullback distance in brackets; other orders show the open price.
        if (orderToSetup.isOutOfHoursOrderPosition) {
            binding.orderOpenPriceInfoTextView.text =
                ResourcesProvider.getString(R.string.text_market_opening)
        } else if (orderToSetup.isPullbackOrder) {
            binding.orderOpenPriceInfoTextView.text =
                orderToSetup.pullbackTailingStopActivationPrice.scaleToPrice(orderToSetup.symbol.digits)
                    .toNumberString() +
                        " (" + orderToSetup.pullbackTrailingStop.scaleToTrailingStop(
                    orderToSetup.symbol.priceUnitType, orderToSetup.symbol.digits
                )
                    .toNumberString() + ")"
        } else {
            binding.orderOpenPriceInfoTextView.text =
                orderToSetup.openPrice.scaleToPrice(orderToSetup.symbol.digits).toNumberString()
        }

        // The id is shown after the number sign string.
        binding.orderIdTextView.text = ResourcesProvider.getString(R.string.text_number_sign_symbol) +
                orderToSetup.id.toString()
        binding.orderOpeningDateTextView.text = orderToSetup.openTimeTimestamp.toDateTimeString(
            DateTimeType.MODIFY_ORDER_OPENED
        )

        // Positions show P/L in the main slot and the live price with its arrow in the second
        // slot; pending orders show the live price in the main slot.
        if (orderToSetup.isPosition) {
            binding.orderLivePriceP2TextView.visible()
            binding.orderLivePriceArrowP2ImageView.visible()
            binding.orderLivePriceArrowP1ImageView.gone()

            binding.orderLivePriceOrPNLTextView.text =
                orderToSetup.pnl.scaleToPnl().toCurrencyNumberString()
            // Zero P/L gets the buy colour, like a gain.
            if (orderToSetup.pnl < BigDecimal.ZERO) {
                binding.orderLivePriceOrPNLTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.text_sell_color))
            } else {
                binding.orderLivePriceOrPNLTextView
                    .setTextColor(ResourcesProvider.getColorAttr(R.attr.text_buy_color))
            }

            // The live price depends on the current trade screen, so for example the buy or sell
            // side can be chosen per screen.
            setupLivePrice(
                orderToSetup.getLivePrice(modifyOrderViewModel.currentTradeScreen),
                binding.orderLivePriceP2TextView, binding.orderLivePriceArrowP2ImageView
            )
        } else {
            binding.orderLivePriceArrowP1ImageView.visible()

            binding.orderLivePriceP2TextView.gone()
            binding.orderLivePriceArrowP2ImageView.gone()

            setupLivePrice(
                orderToSetup.getLivePrice(modifyOrderViewModel.currentTradeScreen),
                binding.orderLivePriceOrPNLTextView, binding.orderLivePriceArrowP1ImageView
            )
        }

        // Each header update revalidates every field and recomputes the button, since price-based
        // checks depend on the live price.
        filterAndValidateFieldsOnPriceUpdate()
        setupActionButtonState()
    }

    private fun setTier1PriceAccordingToOrderType(orderToSetup: Order) {
        // Only positions get a live tier 1 price here: the buy price for buy positions and the
        // sell price for sell positions. Pending orders take tier 1 from the open price when it
        // validates.
        if (orderToSetup.isPosition) {
            if (orderToSetup.isBuyOrder) {
                setTier1Price(
                    orderToSetup.symbol
                        .getBuyForScreen(modifyOrderViewModel.currentTradeScreen)
                        .toNumberString()
                )
            } else {
                setTier1Price(
                    orderToSetup.symbol
                        .getSellForScreen(modifyOrderViewModel.currentTradeScreen)
                        .toNumberString()
                )
            }
        }
    }

    private fun setPullbackEntryPriceIfNeeded(orderToSetup: Order) {
        val binding = binding

        // Only an active pullback, whose trigger is locked, follows the order's activation price.
        if (orderToSetup.isPullbackOrder) {
            if (orderToSetup.isPullbackOrderActive) {
                val activationPrice = orderToSetup.pullbackTailingStopActivationPrice
                    .scaleToPrice(orderToSetup.symbol.digits).toString()
                // The field and the view model are only written when the price has changed, so an
                // unchanged update leaves the field as it is.
                if (binding.pullbackTriggerPriceTradingEditText.getText() != activationPrice) {
                    binding.pullbackTriggerPriceTradingEditText.setText(activationPrice)
                    modifyOrderViewModel.setFieldValue(
                        TradeFieldType.PULLBACK_TRIGGER_PRICE,
                        getServerTypeData(
                            binding.pullbackTriggerPriceTradingEditText,
                            TradeFieldType.PULLBACK_TRIGGER_PRICE
                        ), binding.pullbackTriggerPriceTradingEditText.getText()
                    )
                }
            }
        }
    }

    private fun reloadSlider(orderToSetup: Order) {
        // The volume is reset to the order's lots before the slider is rebuilt; non-positions also
        // get the shift button.
        showHideOrderVolume(
            true, orderToSetup.lots,
            !orderToSetup.isPosition
        )
        setupVolumeSlider()
    }

    private fun setupLivePrice(
        livePrice: BigDecimal,
        livePriceTextView: TextView, livePriceArrowImageView: ImageView,
    ) {
        // The arrow compares the old text, read back as a number, with the new price.
        val oldValue =
            livePriceTextView.text.toString().toBigDecimalRemovingNumberFormat()

        // The first price has nothing to compare with, so the arrow is hidden.
        if (livePriceTextView.text == "") {
            livePriceArrowImageView.gone()
        } else {
            // A drop shows the down arrow and a rise the up arrow. An equal price leaves the arrow
            // as it was; for example, 1.2000 then 1.1990 shows the down arrow.
            if (oldValue > livePrice) {
                livePriceArrowImageView.visible()
                livePriceArrowImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_order_live_price_arrow_down
                    )
                )
            } else if (oldValue < livePrice) {
                livePriceArrowImageView.visible()
                livePriceArrowImageView.setImageDrawable(
                    ResourcesProvider.getDrawableAttr(
                        R.attr.fragment_modify_order_order_live_price_arrow_up
                    )
                )
            }
        }

        // The new price is written last, so it becomes the old value for the next comparison.
        livePriceTextView.text = livePrice.toNumberString()
    }

    private fun showHideOrderVolume(
        show: Boolean, volume: BigDecimal = BigDecimal.ZERO,
        showCrossSymbol: Boolean = false,
    ) {
        val binding = binding

        // The keypad button follows the container's visibility.
        setupKeypadButton(show)

        if (show) {
            binding.orderVolumeViewContainerConstraintLayout.visible()
            // The shift button is only added here; it is never removed when the argument is false.
            if (showCrossSymbol) {
                setupVolumeShiftButton()
            }

            // The lots are written first, then overwritten below in the field's unit when the
            // symbol is known.
            binding.orderVolumeValueTradingEditText.setText(
                volume.scaleToLots().toString())

            modifyOrderViewModel.symbol?.let {
                // A pending order's volume is converted from lots into the unit saved in
                // newOrder.volumeFieldValueType, so a field left in money mode shows the money
                // amount for those lots.
                if (modifyOrderViewModel.newOrder.isPending()) {
                    binding.orderVolumeValueTradingEditText.setText(
                        TradeValueConverter.getValue(
                            TradingEditTextValueFormat()
                                .setType(TradingEditText.TradingEditTextValueType.LOTS),
                            TradingEditTextValueFormat.create(
                                modifyOrderViewModel
                                    .newOrder.volumeFieldValueType
                            )
                                .setBuy(modifyOrderViewModel.newOrder.isBuyOrder)
                                .setSymbol(it)
                                .setTradeScreen(modifyOrderViewModel.currentTradeScreen)
                                .setPendingPrice(getOpenPriceTextEmpty()),
                            volume.toString(),
                        ))
                } else {
                    // Everything else is forced back to lots.
                    changeTradingFieldDataType(
                        binding.orderVolumeValueTradingEditText,
                        TradingEditText.TradingEditTextValueType.LOTS,
                    )
                }
            }

            // The slider is rebuilt so its thumb matches the new volume.
            setupVolumeSlider()
        } else {
            binding.orderVolumeViewContainerConstraintLayout.gone()
        }
    }

    private fun setupKeypadButton(show: Boolean) {
        val binding = binding

        if (show) {
            binding.volumeKeypadImageView.visible()
            // Tapping the keypad focuses the volume, places the cursor and opens the keyboard; the
            // button is hidden while the field keeps focus.
            binding.volumeKeypadImageView.setOnClickListener {
                binding.orderVolumeValueTradingEditText.requestFocus()
                binding.orderVolumeValueTradingEditText.setSelection()
                Keyboard.showKeyboard(binding.orderVolumeValueTradingEditText.editText)
            }
        } else {
            binding.volumeKeypadImageView.gone()
        }
    }

    private fun showHideOpenPrice(
        show: Boolean,
        openPrice: String = String.EMPTY,
    ) {
        val binding = binding

        // The text is set only when shown; hiding keeps the last text, which getOpenPriceTextEmpty
        // still reads for pending orders.
        if (show) {
            binding.orderOpenPriceTradingEditText.visible()
            binding.orderOpenPriceTradingEditText.setText(openPrice)
        } else {
            binding.orderOpenPriceTradingEditText.gone()
        }
    }

    private fun setupTakeProfitSwitchListener() {
        // Tapping the row can only turn take profit on, never off; turning it off needs the switch
        // itself.
        binding.takeProfitViewContainerConstraintLayout.setOnClickListener {
            if (binding.takeProfitSwitchCompatView.getCanChange()) {
                if (!binding.takeProfitSwitchCompatView.isChecked) {
                    binding.takeProfitSwitchCompatView.isChecked = !binding
                        .takeProfitSwitchCompatView.isChecked
                }
            } else {
                showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
            }
        }
        // actionFromSwitch true stops showHideTakeProfit from setting the switch again.
        binding.takeProfitSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
            if (binding.takeProfitSwitchCompatView.getCanChange()) {
                showHideTakeProfit(true, isChecked, true)
            } else {
                showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
            }
        }
        // When the switch reports a blocked change, the symbol-disabled notice appears only if
        // trading is disabled; in the chat-only lock nothing is shown.
        binding.takeProfitSwitchCompatView.setOnCheckNotAllowedListener(
            object : SwitchCompatView.OnCheckNotAllowedListener {
                override fun onCheckNotAllowed() {
                    if (!isTradingEnabled) {
                        showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                    }
                }
            })
    }

    private fun setupStopLossSwitchListener() {
        // Same row pattern as take profit, but a locked switch with trading enabled means a
        // trailing stop is on, so the conflict alert explains it.
        binding.stopLossViewContainerConstraintLayout.setOnClickListener {
            if (binding.stopLossSwitchCompatView.getCanChange()) {
                if (!binding.stopLossSwitchCompatView.isChecked) {
                    binding.stopLossSwitchCompatView.isChecked = !binding
                        .stopLossSwitchCompatView.isChecked
                }
            } else {
                if (isTradingEnabled) {
                    showSLTSPTSAlertErrorMessage(getStopLossAlertMessage())
                } else {
                    showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                }
            }
        }
        // Turning stop loss on locks both trailing switches, and turning it off frees them.
        binding.stopLossSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
            if (binding.stopLossSwitchCompatView.getCanChange()) {
                showHideStopLoss(true, isChecked, true)
                binding.trailingStopSwitchCompatView.setCanChange(!isChecked)
                binding.progressiveTrailingStopSwitchCompatView.setCanChange(!isChecked)
            } else {
                if (isTradingEnabled) {
                    showSLTSPTSAlertErrorMessage(getStopLossAlertMessage())
                } else {
                    showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                }
            }
        }
        binding.stopLossSwitchCompatView.setOnCheckNotAllowedListener(
            object : SwitchCompatView.OnCheckNotAllowedListener {
                // Any blocked change shows either the conflict alert or the disabled notice.
                override fun onCheckNotAllowed() {
                    if (isTradingEnabled) {
                        showSLTSPTSAlertErrorMessage(getStopLossAlertMessage())
                    } else {
                        showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                    }
                }
            })
    }

    /**
     * The alert text names the plain trailing stop when its switch is visible and on, and the
     * progressive one otherwise.
     */
    private fun getStopLossAlertMessage() = if (binding.trailingStopSwitchCompatView.isVisible
        && binding.trailingStopSwitchCompatView.isChecked) {
        ResourcesProvider.getString(R.string.text_sl_and_ts_alert_message)
    } else {
        ResourcesProvider.getString(R.string.text_sl_and_pts_alert_message)
    }

    private fun setupTrailingStopSwitchListener() {
        // Same row pattern; a trailing stop that is locked while trading is enabled means stop
        // loss is on.
        binding.trailingStopViewContainerConstraintLayout.setOnClickListener {
            if (binding.trailingStopSwitchCompatView.getCanChange()) {
                if (!binding.trailingStopSwitchCompatView.isChecked) {
                    binding.trailingStopSwitchCompatView.isChecked = !binding
                        .trailingStopSwitchCompatView.isChecked
                }
            } else {
                if (isTradingEnabled) {
                    showSLTSPTSAlertErrorMessage(ResourcesProvider
                        .getString(R.string.text_ts_and_sl_alert_message))
                } else {
                    showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                }
            }
        }
        binding.trailingStopSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
            if (binding.trailingStopSwitchCompatView.getCanChange()) {
                showHideTrailingStop(true, isChecked, true)
                // Turning the plain trailing stop on or off only locks or frees stop loss.
                binding.stopLossSwitchCompatView.setCanChange(!isChecked)
            } else {
                if (isTradingEnabled) {
                    showSLTSPTSAlertErrorMessage(ResourcesProvider
                        .getString(R.string.text_ts_and_sl_alert_message))
                } else {
                    showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                }
            }
        }
        binding.trailingStopSwitchCompatView.setOnCheckNotAllowedListener(
            object : SwitchCompatView.OnCheckNotAllowedListener {
                override fun onCheckNotAllowed() {
                    if (isTradingEnabled) {
                        showSLTSPTSAlertErrorMessage(ResourcesProvider.getString(
                            R.string.text_ts_and_sl_alert_message))
                    } else {
                        showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                    }
                }
            })
    }

    private fun setupProgressiveTrailingStopSwitchListener() {
        // Same row pattern for the progressive trailing stop.
        binding.progressiveTrailingStopViewContainerConstraintLayout.setOnClickListener {
            if (binding.progressiveTrailingStopSwitchCompatView.getCanChange()) {
                if (!binding.progressiveTrailingStopSwitchCompatView.isChecked) {
                    binding.progressiveTrailingStopSwitchCompatView.isChecked = !binding
                        .progressiveTrailingStopSwitchCompatView.isChecked
                }
            } else {
                if (isTradingEnabled) {
                    showSLTSPTSAlertErrorMessage(ResourcesProvider
                        .getString(R.string.text_pts_and_sl_alert_message))
                } else {
                    showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                }
            }
        }
        binding.progressiveTrailingStopSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
            if (binding.progressiveTrailingStopSwitchCompatView.getCanChange()) {
                showHideProgressiveTrailingStop(true, isChecked, true)
                // As with the plain trailing stop, only stop loss is locked or freed.
                binding.stopLossSwitchCompatView.setCanChange(!isChecked)
            } else {
                if (isTradingEnabled) {
                    showSLTSPTSAlertErrorMessage(ResourcesProvider
                        .getString(R.string.text_pts_and_sl_alert_message))
                } else {
                    showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                }
            }
        }
        binding.progressiveTrailingStopSwitchCompatView.setOnCheckNotAllowedListener(
            object : SwitchCompatView.OnCheckNotAllowedListener {
                override fun onCheckNotAllowed() {
                    if (isTradingEnabled) {
                        showSLTSPTSAlertErrorMessage(ResourcesProvider.getString(
                            R.string.text_pts_and_sl_alert_message))
                    } else {
                        showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                    }
                }
            })
    }

    private fun showSLTSPTSAlertErrorMessage(message: String) {
        // In chat-only mode no alert is queued.
        if (modifyOrderViewModel.isTradingEnabledOnlyThroughZenviaChat.not()) {
            // addAndShowNext queues the alert behind any dialog already showing. Request code 18
            // comes from the companion object.
            dialogNavigationManager.addAndShowNext(
                if (ResourcesProvider.isTablet()) {
                    BaseConfirmationDialogFragment.Builder()
                        .setRequestCode(OPEN_POSITION_ALERT_ERROR_MESSAGE_REQUEST_CODE)
                        .setDialogIcon(R.attr.fragment_modify_order_confirmation_dialog_alert_icon)
                        .setTitleText(message)
                        .setConfirmButtonType(ColorButton.Color.BLUE)
                        .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                        .setCancelable(true)
                        .setShouldDismissOnLogout(true)
                        .build()
                } else {
                    BaseConfirmationBottomSheetDialogFragment.Builder()
                        .setRequestCode(OPEN_POSITION_ALERT_ERROR_MESSAGE_REQUEST_CODE)
                        .setDialogIcon(R.attr.fragment_modify_order_confirmation_dialog_alert_icon)
                        .setTitleText(message)
                        .setConfirmButtonType(ColorButton.Color.BLUE)
                        .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                        .setCancelable(true)
                        .setShouldDismissOnLogout(true)
                        .build()
                }
            )
        }
    }

    private fun addAnotherTier() {
        // Tier 2 is added first and tier 3 after it; each new tier's fields are prefilled on
        // focus, and the price field takes focus.
        if (binding.progressiveTrailingStopTier2ContainerConstraintLayout.isGone) {
            binding.progressiveTrailingStopTier2ContainerConstraintLayout.visible()
            binding.progressiveTrailingStopTier2DistanceTradingEditText.putTextOnFocusIfEmpty()
            binding.progressiveTrailingStopTier2PriceTradingEditText.putTextOnFocusIfEmpty()
            binding.progressiveTrailingStopTier2PriceTradingEditText.requestFocus()
        } else if (binding.progressiveTrailingStopTier3ContainerConstraintLayout.isGone) {
            binding.progressiveTrailingStopTier3ContainerConstraintLayout.visible()
            // After tier 3 the add button goes away, so three tiers is the limit.
            binding.progressiveTrailingStopAddAnotherTierButtonTextView.gone()
            binding.progressiveTrailingStopTier3DistanceTradingEditText.putTextOnFocusIfEmpty()
            binding.progressiveTrailingStopTier3PriceTradingEditText.putTextOnFocusIfEmpty()
            binding.progressiveTrailingStopTier3PriceTradingEditText.requestFocus()
        }
    }

    private fun showHidePullback(shouldBeVisible: Boolean,
                                 shouldBeLocked: Boolean,
                                 triggerPrice: String = String.EMPTY,
                                 triggerDistance: String = String.EMPTY) {
        binding.apply {
            if (shouldBeVisible) {
                // The distance field stays editable; only the trigger may be locked.
                pullbackTriggerPriceTradingEditText.setText(triggerPrice)
                pullbackDistanceTradingEditText.setText(triggerDistance)
                // The lock only turns the trigger off and sets its colour selector; no call here
                // turns it back on.
                if (shouldBeLocked) {
                    pullbackTriggerPriceTradingEditText.editText.setTextColor(
                        ResourcesProvider.createColorSelectorAttr(
                            R.attr.fragment_modify_order_field_text_color,
                            R.attr.fragment_modify_order_field_text_disabled_color,
                            defaultColor =
                                R.attr.fragment_modify_order_field_text_color))
                    pullbackTriggerPriceTradingEditText.isEnabled = false
                }
                pullbackTriggerPriceTradingEditText.visible()
                pullbackDistanceTradingEditText.visible()
            } else {
                // Hiding also empties both texts and both view model values, so hidden pullback
                // data is not sent.
                pullbackTriggerPriceTradingEditText.gone()
                pullbackDistanceTradingEditText.gone()
                pullbackTriggerPriceTradingEditText.setText("")
                pullbackDistanceTradingEditText.setText("")
                modifyOrderViewModel
                    .setFieldValue(TradeFieldType.PULLBACK_TRAILING_STOP, "", "")
                modifyOrderViewModel
                    .setFieldValue(TradeFieldType.PULLBACK_TRIGGER_PRICE, "", "")
            }
        }
    }

    private fun showHideVolume(shouldBeVisible: Boolean) {
        binding.orderVolumeViewContainerConstraintLayout.visibleGone(shouldBeVisible)
    }

    private fun showHideMessagesContainer(shouldBeVisible: Boolean) {
        binding.messagesContainerConstraintLayout.visibleGone(shouldBeVisible)
    }

    private fun showHideMarketStatusMessage(shouldBeVisible: Boolean) {
        binding.apply {
            if (shouldBeVisible) {
                marketStatusMessageViewContainerConstraintLayout.visible()
                // The countdown only runs when the view model allows it and the symbol has a first
                // opening time; a symbol without one leaves the description as it was.
                if (modifyOrderViewModel.showLastPricesTimerInMarkets()) {
                    modifyOrderViewModel.symbol
                        ?.firstOpeningTime?.let { dateTime ->
                            marketStatusMessageDescriptionTextView.visible()
                            marketStatusMessageDescriptionTextView.setStringResource(
                                R.string.text_market_closed_description)
                            marketStatusMessageDescriptionTextView
                                .setOpeningDateTimeAndStartStopRefreshing(dateTime)
                        }
                } else {
                    // Without the timer the description is hidden and any running timer is
                    // stopped.
                    marketStatusMessageDescriptionTextView.gone()
                    stopRefreshingTimer()
                }
            } else {
                // Hiding the banner also stops the countdown.
                marketStatusMessageViewContainerConstraintLayout.gone()
                marketStatusMessageDescriptionTextView.gone()
                stopRefreshingTimer()
            }
        }
    }

    private fun showHideNotEnoughFundsMessage(shouldBeVisible: Boolean,
                                              hideImmediately: Boolean) {
        binding.apply {
            // Any pending delayed close is dropped first, so only the latest show or hide decides.
            clearNotEnoughFundsMessageRunnableAndCallbacks()
            if (shouldBeVisible) {
                notEnoughFundsMessageViewContainerConstraintLayout.visible()
                // An open message shows no close icon and a deposit button that opens the deposit
                // web view.
                showHideCloseIconOfNotEnoughFundsMessage(false)
                notEnoughFundsMessageDepositFundsActionButtonColorButton.setOnClickListener {
                    openWebView(Urls.WebViewUrlType.DEPOSIT, true)
                }
            } else {
                // An immediate hide skips both the close icon and the delay.
                if (hideImmediately) {
                    notEnoughFundsMessageViewContainerConstraintLayout.gone()
                } else {
                    showHideCloseIconOfNotEnoughFundsMessage(true)
                    // Until the delayed close runs 2000 ms later, the message stays with its close
                    // icon, which the user can tap to close it sooner.
                    shouldCloseNotEnoughFundsMessageWithDelay = false
                    notEnoughFundsMessageRunnable =
                        notEnoughFundsMessageViewContainerConstraintLayout.postDelayed(2000L) {
                            if (shouldCloseNotEnoughFundsMessageWithDelay) {
                                notEnoughFundsMessageViewContainerConstraintLayout.gone()
                            }
                        }
                }
            }
        }
    }

    internal fun showHideCloseIconOfNotEnoughFundsMessage(shouldBeVisible: Boolean) {
        binding.apply {
            if (shouldBeVisible) {
                notEnoughFundsMessageCloseIconImageView.visible()
                // The close icon hides the message, marks it as closed and drops the pending
                // delayed close.
                notEnoughFundsMessageCloseIconImageView.setOnClickListener {
                    notEnoughFundsMessageViewContainerConstraintLayout.gone()
                    shouldCloseNotEnoughFundsMessageWithDelay = true
                    clearNotEnoughFundsMessageRunnableAndCallbacks()
                }
            } else {
                notEnoughFundsMessageCloseIconImageView.gone()
            }
        }
    }

    private fun showHideMarginAndAvailableMargin(shouldBeVisible: Boolean) {
        binding.marginAndAvailableMarginContainerConstraintLayout.visibleGone(
            shouldBeVisible)
    }

    companion object {
        /**
         * Request code for the stop loss and trailing stop conflict alerts.
         */
        private const val OPEN_POSITION_ALERT_ERROR_MESSAGE_REQUEST_CODE = 18
    }

    private fun setTier1Price(price: String) {
        // When Tier is not visible we keep the value empty
        if (binding.progressiveTrailingStopTier1PriceTradingEditText.isVisible)
            binding.progressiveTrailingStopTier1PriceTradingEditText.setText(price)
    }

    private fun removeTrailingStopTier2() {
        // Removing tier 2 always brings the add button back, since at most two tiers remain.
        binding.progressiveTrailingStopTier2ContainerConstraintLayout.gone()
        binding.progressiveTrailingStopAddAnotherTierButtonTextView.visible()

        if (binding.progressiveTrailingStopTier3ContainerConstraintLayout.isVisible) {
            // If tier 3 is available we will shift tier 3 to tier 2 values
            binding.progressiveTrailingStopTier3ContainerConstraintLayout.gone()
            binding.progressiveTrailingStopTier2ContainerConstraintLayout.visible()

            // Tier 3 moves up into tier 2, both on screen and in the view model. For example, tier
            // 2 (1.1050, 10) and tier 3 (1.1100, 20) become tier 2 (1.1100, 20), with tier 3
            // emptied and hidden.
            binding.progressiveTrailingStopTier2PriceTradingEditText.setText(binding.progressiveTrailingStopTier3PriceTradingEditText.getText())
            binding.progressiveTrailingStopTier2DistanceTradingEditText.setText(binding.progressiveTrailingStopTier3DistanceTradingEditText.getText())
            modifyOrderViewModel.setFieldValue(
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE,
                binding.progressiveTrailingStopTier3DistanceTradingEditText.getText()
            )
            modifyOrderViewModel.setFieldValue(
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE,
                binding.progressiveTrailingStopTier3PriceTradingEditText.getText()
            )
            // Focus moves to the new tier 2 price before tier 3 is cleared.
            binding.progressiveTrailingStopTier2PriceTradingEditText.requestFocus()

            binding.progressiveTrailingStopTier3PriceTradingEditText.setText("")
            binding.progressiveTrailingStopTier3DistanceTradingEditText.setText("")
            modifyOrderViewModel.setFieldValue(
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE,
                ""
            )
            modifyOrderViewModel.setFieldValue(
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE,
                ""
            )
        } else {
            // There is no tier 3 available, we remove all values for tier 2
            binding.progressiveTrailingStopTier2PriceTradingEditText.setText("")
            binding.progressiveTrailingStopTier2DistanceTradingEditText.setText("")
            modifyOrderViewModel.setFieldValue(
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE,
                ""
            )
            modifyOrderViewModel.setFieldValue(
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE,
                ""
            )
            // Without tier 3, focus returns to the tier 1 distance.
            binding.progressiveTrailingStopTier1DistanceTradingEditText.requestFocus()
        }
    }

    private fun removeTrailingStopTier3() {
        // Tier 3's fields are emptied on screen and in the view model, and focus moves to tier 2.
        binding.progressiveTrailingStopTier3ContainerConstraintLayout.gone()
        binding.progressiveTrailingStopAddAnotherTierButtonTextView.visible()

        // There is no longer a tier 3, we remove all values for tier 3
        binding.progressiveTrailingStopTier2PriceTradingEditText.requestFocus()
        binding.progressiveTrailingStopTier3PriceTradingEditText.setText("")
        binding.progressiveTrailingStopTier3DistanceTradingEditText.setText("")
        modifyOrderViewModel.setFieldValue(
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE,
            ""
        )
        modifyOrderViewModel.setFieldValue(
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE,
            ""
        )
    }

    private fun showHideTakeProfit(
        showMainContainer: Boolean,
        showOptionContainer: Boolean,
        actionFromSwitch: Boolean,
        isFirstTime: Boolean = false
    ) {
        modifyOrderViewModel.order?.let { safeInput ->
            if (modifyOrderViewModel.isTradingEnabledOnlyThroughZenviaChat) {
                // In chat-only mode the row is shown but locked and not clickable, whatever the
                // arguments ask for; nothing is cleared.
                binding.takeProfitViewContainerConstraintLayout.visible()
                binding.takeProfitSwitchCompatView.setCanChange(false)
                binding.takeProfitViewContainerConstraintLayout.isClickable = false
                binding.takeProfitLabelTextView.isEnabled = false
            } else {
                if (showMainContainer) {
                    binding.takeProfitViewContainerConstraintLayout.visible()
                    // Showing the row unlocks the switch and the label.
                    binding.takeProfitSwitchCompatView.setCanChange(true)
                    binding.takeProfitViewContainerConstraintLayout.isClickable = true
                    binding.takeProfitLabelTextView.isEnabled = true
                    // The switch is set from the argument only when the change did not come from
                    // the switch itself.
                    if (!actionFromSwitch) {
                        binding.takeProfitSwitchCompatView.setChecked(
                            showOptionContainer
                        )
                    }
                    if (showOptionContainer) {
                        binding.takeProfitOptionContainerConstraintLayout.visible()

                        // The first layout of an order with a take profit fills the field from the
                        // order. Otherwise the field is filled when it gains focus while empty.
                        if (isFirstTime && safeInput.isTakeProfitOrder) {
                            binding.takeProfitSwitchCompatView.setChecked(safeInput.isTakeProfitOrder)

                            val type =
                                binding.takeProfitValueTradingEditText.tradingEditTextValueFormat.type
                                    ?: TradingEditText.TradingEditTextValueType.UNKNOWN
                            // The order's take profit is a server price; it is converted to the
                            // field's current unit and then scaled. For example, a field in
                            // PIPS_OR_POINTS gets the distance between that price and the entry,
                            // scaled by the symbol's pips setting and digits.
                            val value = getFieldTypeData(type, safeInput.takeProfit.toString(), TradeFieldType.TAKE_PROFIT)

                            // We set the value in the edit text here
                            binding.takeProfitValueTradingEditText.editText.setText(
                                when (binding.takeProfitValueTradingEditText.tradingEditTextValueFormat.type) {
                                    TradingEditText.TradingEditTextValueType.PRICE -> {
                                        value.toBigDecimal()
                                            .scaleToPrice(safeInput.symbol.digits)
                                            .toString()
                                    }
                                    TradingEditText.TradingEditTextValueType.PNL -> {
                                        value.toBigDecimal().scaleToPnl().toString()
                                    }
                                    TradingEditText.TradingEditTextValueType.PIPS_OR_POINTS -> {
                                        value.toBigDecimal().scaleToPipsOrPoints(
                                            safeInput.symbol.isPips,
                                            safeInput.symbol.digits
                                        ).toString()
                                    }
                                    else -> {
                                        value
                                    }
                                }
                            )
                        } else {
                            binding.takeProfitValueTradingEditText.putTextOnFocusIfEmpty()
                        }
                        // Focus moves to the field only after a user action, not at load.
                        if (!isFirstTime) {
                            binding.takeProfitValueTradingEditText.requestFocus()
                        }
                        // The distance and price level rows are recomputed for the new value.
                        calculateAndSetTakeProfitStopLossTrailingStopInformation()
                    } else {
                        // Turning the option off clears the field and the view model value, and
                        // the keyboard closes only after a user action.
                        binding.takeProfitOptionContainerConstraintLayout.gone()
                        // resetting the field
                        binding.takeProfitValueTradingEditText.setText("")
                        modifyOrderViewModel.setFieldValue(TradeFieldType.TAKE_PROFIT, "")
                        if (!isFirstTime) {
                            Keyboard.hideKeyboard(binding.root)
                        }
                    }
                } else {
                    // Hiding the whole row clears the value in the same way.
                    binding.takeProfitViewContainerConstraintLayout.gone()
                    binding.takeProfitOptionContainerConstraintLayout.gone()

                    // resetting the field
                    binding.takeProfitValueTradingEditText.setText("")
                    modifyOrderViewModel.setFieldValue(TradeFieldType.TAKE_PROFIT, "")
                }
            }
        }
        setupActionButtonState()
    }

    private fun showHideStopLoss(
        showMainContainer: Boolean,
        showOptionContainer: Boolean,
        actionFromSwitch: Boolean,
        isFirstTime: Boolean = false
    ) {
        modifyOrderViewModel.order?.let { safeInput ->
            if (modifyOrderViewModel.isTradingEnabledOnlyThroughZenviaChat) {
                // Same chat-only lock as take profit.
                binding.stopLossViewContainerConstraintLayout.visible()
                binding.stopLossSwitchCompatView.setCanChange(false)
                binding.stopLossViewContainerConstraintLayout.isClickable = false
                binding.stopLossLabelTextView.isEnabled = false
            } else {
                // Unlike take profit, the stop-loss switch's lock is left as it is here, because
                // the trailing-stop switches set it.
                if (showMainContainer) {
                    binding.stopLossViewContainerConstraintLayout.visible()
                    binding.stopLossViewContainerConstraintLayout.isClickable = true
                    binding.stopLossLabelTextView.isEnabled = true
                    if (!actionFromSwitch) {
                        binding.stopLossSwitchCompatView.setChecked(
                            showOptionContainer
                        )
                    }
                    // The distance and price level row is shown whenever the stop-loss row is
                    // shown.
                    showHideStopLossDistanceAndPriceLevel(true)

                    if (showOptionContainer) {
                        binding.stopLossOptionContainerConstraintLayout.visible()

                        // First layout fills the order's stop loss the same way as take profit,
                        // with stop-loss conversion.
                        if (isFirstTime && safeInput.isStopLossOrder) {
                            binding.stopLossSwitchCompatView.setChecked(safeInput.isStopLossOrder)
                            val type =
                                binding.stopLossValueTradingEditText.tradingEditTextValueFormat.type
                                    ?: TradingEditText.TradingEditTextValueType.UNKNOWN
                            val value = getFieldTypeData(type, safeInput.stopLoss.toString(), TradeFieldType.STOP_LOSS)

                            // We set the value in the edit text here
                            binding.stopLossValueTradingEditText.editText.setText(
                                when (binding.stopLossValueTradingEditText.tradingEditTextValueFormat.type) {
                                    TradingEditText.TradingEditTextValueType.PRICE -> {
                                        value.toBigDecimal()
                                            .scaleToPrice(safeInput.symbol.digits)
                                            .toString()
                                    }
                                    TradingEditText.TradingEditTextValueType.PNL -> {
                                        value.toBigDecimal().scaleToPnl().toString()
                                    }
                                    TradingEditText.TradingEditTextValueType.PIPS_OR_POINTS -> {
                                        value.toBigDecimal().scaleToPipsOrPoints(
                                            safeInput.symbol.isPips,
                                            safeInput.symbol.digits
                                        ).toString()
                                    }
                                    else -> {
                                        value
                                    }
                                }
                            )
                        } else {
                            binding.stopLossValueTradingEditText.putTextOnFocusIfEmpty()
                        }
                        // As with take profit, focus and keyboard follow only user actions.
                        if (!isFirstTime) {
                            binding.stopLossValueTradingEditText.requestFocus()
                        }
                        calculateAndSetTakeProfitStopLossTrailingStopInformation()
                    } else {
                        // resetting the field
                        binding.stopLossOptionContainerConstraintLayout.gone()
                        // Turning the option off empties the field and the view model value.
                        binding.stopLossValueTradingEditText.setText("")
                        modifyOrderViewModel.setFieldValue(TradeFieldType.STOP_LOSS, "")
                        if (!isFirstTime) {
                            Keyboard.hideKeyboard(binding.root)
                        }
                    }
                } else {
                    // Hiding the row empties the value too.
                    binding.stopLossViewContainerConstraintLayout.gone()
                    binding.stopLossOptionContainerConstraintLayout.gone()

                    // resetting the field
                    binding.stopLossValueTradingEditText.setText("")
                    modifyOrderViewModel.setFieldValue(TradeFieldType.STOP_LOSS, "")
                }
            }
        }
        setupActionButtonState()
    }

    /** PRIVATE METHODS **/
    private fun showHideTrailingStop(
        showMainContainer: Boolean,
        showOptionContainer: Boolean,
        actionFromSwitch: Boolean,
        isFirstTime: Boolean = false): Unit = with(binding) {
        modifyOrderViewModel.order?.let { order ->
            if (modifyOrderViewModel.isTradingEnabledOnlyThroughZenviaChat) {
                // Same chat-only lock as the other rows.
                trailingStopViewContainerConstraintLayout.visible()
                trailingStopSwitchCompatView.setCanChange(false)
                trailingStopViewContainerConstraintLayout.isClickable = false
                trailingStopLabelTextView.isEnabled = false
            } else {
                // Showing the plain trailing stop first hides the progressive one. That call
                // passes showMainContainer false, which takes its hiding branch and does not call
                // back, so the two methods never recurse into each other.
                if (showMainContainer) {
                    trailingStopViewContainerConstraintLayout.visible()
                    trailingStopViewContainerConstraintLayout.isClickable = true
                    trailingStopLabelTextView.isEnabled = true

                    //Hide Progressive
                    showHideProgressiveTrailingStop(
                        showMainContainer = false,
                        showOptionContainer = false,
                        actionFromSwitch = false
                    )

                    //Switch
                    if (!actionFromSwitch) {
                        // The switch is set from the argument only when the change did not come
                        // from the switch.
                        trailingStopSwitchCompatView.setChecked(showOptionContainer)
                    }

                    if (showOptionContainer) {
                        trailingStopOptionContainerConstraintLayout.visible()

                        //SetText or SetFocus
                        if (
                            isFirstTime
                            && order.isTrailingStopOrder
                        ) {
                            // The first layout fills the distance from the order's tier 1
                            // distance, scaled to the price unit.
                            trailingStopSwitchCompatView.setChecked(order.isTrailingStopOrder)
                            trailingStopValueTradingEditText.editText.setText(
                                order.trailingStopTier1Distance
                                    .scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
                            )
                        } else {
                            // Otherwise the field is filled when it gains focus while empty.
                            trailingStopValueTradingEditText.putTextOnFocusIfEmpty()
                        }

                        if (!isFirstTime) {
                            trailingStopValueTradingEditText.requestFocus()
                        }
                    } else {
                        // Turning the option off also clears every progressive tier field, on
                        // screen and in the view model, because both trailing modes share those
                        // values. The tier 1 price is left, since it is filled from prices.
                        trailingStopOptionContainerConstraintLayout.gone()
                        trailingStopValueTradingEditText.setText("")

                        //Clear Progressive
                        progressiveTrailingStopTier1DistanceTradingEditText.setText("")
                        progressiveTrailingStopTier2PriceTradingEditText.setText("")
                        progressiveTrailingStopTier3PriceTradingEditText.setText("")
                        progressiveTrailingStopTier2DistanceTradingEditText.setText("")
                        progressiveTrailingStopTier3DistanceTradingEditText.setText("")
                        modifyOrderViewModel.setFieldValue(
                            fieldType = TradeFieldType.TRAILING_STOP,
                            value = ""
                        )
                        modifyOrderViewModel.setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE,
                            value = ""
                        )
                        modifyOrderViewModel.setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE,
                            value = ""
                        )
                        modifyOrderViewModel.setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE,
                            value = ""
                        )
                        modifyOrderViewModel.setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE,
                            value = ""
                        )
                        modifyOrderViewModel.setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE,
                            value = ""
                        )

                        //Hide Keyboard
                        if (!isFirstTime) {
                            Keyboard.hideKeyboard(root)
                        }
                    }
                } else {
                    // Hiding the row clears the same set of values.
                    trailingStopViewContainerConstraintLayout.gone()
                    trailingStopOptionContainerConstraintLayout.gone()
                    trailingStopValueTradingEditText.setText("")

                    //Clear Progressive
                    progressiveTrailingStopTier1DistanceTradingEditText.setText("")
                    progressiveTrailingStopTier2PriceTradingEditText.setText("")
                    progressiveTrailingStopTier3PriceTradingEditText.setText("")
                    progressiveTrailingStopTier2DistanceTradingEditText.setText("")
                    progressiveTrailingStopTier3DistanceTradingEditText.setText("")
                    modifyOrderViewModel.setFieldValue(
                        fieldType = TradeFieldType.TRAILING_STOP,
                        value = ""
                    )
                    modifyOrderViewModel.setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE,
                        value = ""
                    )
                    modifyOrderViewModel.setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE,
                        value = ""
                    )
                    modifyOrderViewModel.setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE,
                        value = ""
                    )
                    modifyOrderViewModel.setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE,
                        value = ""
                    )
                    modifyOrderViewModel.setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE,
                        value = ""
                    )
                }
            }
        }

        setupActionButtonState()
    }

    private fun showHideProgressiveTrailingStop(
        showMainContainer: Boolean,
        showOptionContainer: Boolean,
        actionFromSwitch: Boolean,
        isFirstTime: Boolean = false) = with(binding) {
        modifyOrderViewModel.order?.let { order ->
            if (modifyOrderViewModel.isTradingEnabledOnlyThroughZenviaChat) {
                // Same chat-only lock.
                progressiveTrailingStopViewContainerConstraintLayout.visible()
                progressiveTrailingStopSwitchCompatView.setCanChange(false)
                progressiveTrailingStopViewContainerConstraintLayout.isClickable = false
                progressiveTrailingStopLabelTextView.isEnabled = false
            } else {
                if (showMainContainer) {
                    progressiveTrailingStopViewContainerConstraintLayout.visible()
                    progressiveTrailingStopViewContainerConstraintLayout.isClickable = true
                    progressiveTrailingStopLabelTextView.isEnabled = true

                    // Showing the progressive trailing stop first hides the plain one, which also
                    // clears the shared tier fields; the fields are filled only after that.
                    showHideTrailingStop(
                        showMainContainer = false,
                        showOptionContainer = false,
                        actionFromSwitch = false
                    )

                    //Switch
                    if (!actionFromSwitch) {
                        // The switch is set only when not driven by the switch itself.
                        progressiveTrailingStopSwitchCompatView.setChecked(showOptionContainer)
                    }

                    if (showOptionContainer) {
                        progressiveTrailingStopOptionContainerConstraintLayout.visible()

                        //Remove tier buttons
                        progressiveTrailingStopTier2RemoveButtonTextView.setOnClickListener {
                            // The remove buttons are bound again on each show and check the
                            // trading flag when tapped.
                            if (isTradingEnabled) {
                                removeTrailingStopTier2()
                            } else {
                                showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                            }
                        }
                        progressiveTrailingStopTier3RemoveButtonTextView.setOnClickListener {
                            if (isTradingEnabled) {
                                removeTrailingStopTier3()
                            } else {
                                showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                            }
                        }

                        //SetText or SetFocus
                        if (
                            isFirstTime
                            && order.isTrailingStopOrder
                        ) {
                            // Tier 1 is filled from the order on first layout; otherwise it fills
                            // on focus.
                            progressiveTrailingStopSwitchCompatView.setChecked(order.isTrailingStopOrder)
                            progressiveTrailingStopTier1DistanceTradingEditText.editText.setText(
                                order.trailingStopTier1Distance
                                    .scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
                            )
                        } else {
                            progressiveTrailingStopTier1DistanceTradingEditText.putTextOnFocusIfEmpty()
                        }

                        // Focus moves to tier 1 only after a user action.
                        if (!isFirstTime) {
                            progressiveTrailingStopTier1DistanceTradingEditText.requestFocus()
                        }

                        //SHOW P2
                        if (isFirstTime && order.isProgressiveTrailingStopOrder) {
                            // On first layout, tier 2 is filled and shown for progressive orders
                            // and tier 3 for full ones.
                            progressiveTrailingStopTier2ContainerConstraintLayout.visible()
                            progressiveTrailingStopTier2PriceTradingEditText.setText(
                                order.trailingStopTier2Price.scaleToPrice(order.symbol.digits).toString()
                            )
                            progressiveTrailingStopTier2DistanceTradingEditText.setText(
                                order.trailingStopTier2Distance
                                    .scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
                            )
                        }

                        //SHOW P3
                        if (isFirstTime && order.isProgressiveTrailingStopOrderFull) {
                            progressiveTrailingStopTier3ContainerConstraintLayout.visible()
                            progressiveTrailingStopTier3PriceTradingEditText.setText(
                                order.trailingStopTier3Price.scaleToPrice(order.symbol.digits).toString()
                            )
                            progressiveTrailingStopTier3DistanceTradingEditText.setText(
                                order.trailingStopTier3Distance
                                    .scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
                            )
                        }

                        //Add another Tier
                        if (showAnotherTierButton()) {
                            // The add button appears while there is room for another tier.
                            progressiveTrailingStopAddAnotherTierButtonTextView.visible()
                            progressiveTrailingStopAddAnotherTierButtonTextView.setOnClickListener {
                                if (isTradingEnabled) {
                                    addAnotherTier()
                                } else {
                                    showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
                                }
                            }
                        } else {
                            progressiveTrailingStopAddAnotherTierButtonTextView.gone()
                        }
                    } else {
                        // Turning the option off hides tiers 2 and 3 and clears both the plain and
                        // the progressive values.
                        progressiveTrailingStopOptionContainerConstraintLayout.gone()
                        progressiveTrailingStopAddAnotherTierButtonTextView.gone()
                        progressiveTrailingStopTier2ContainerConstraintLayout.gone()
                        progressiveTrailingStopTier3ContainerConstraintLayout.gone()
                        trailingStopValueTradingEditText.setText("")
                        progressiveTrailingStopTier1DistanceTradingEditText.setText("")
                        progressiveTrailingStopTier2PriceTradingEditText.setText("")
                        progressiveTrailingStopTier3PriceTradingEditText.setText("")
                        progressiveTrailingStopTier2DistanceTradingEditText.setText("")
                        progressiveTrailingStopTier3DistanceTradingEditText.setText("")
                        modifyOrderViewModel.setFieldValue(
                            fieldType = TradeFieldType.TRAILING_STOP,
                            value = ""
                        )
                        modifyOrderViewModel.setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE,
                            value = ""
                        )
                        modifyOrderViewModel.setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE,
                            value = ""
                        )
                        modifyOrderViewModel.setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE,
                            value = ""
                        )
                        modifyOrderViewModel.setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE,
                            value = ""
                        )
                        modifyOrderViewModel.setFieldValue(
                            fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE,
                            value = ""
                        )
                    }
                } else {
                    // Hiding the row clears the same values as turning the option off.
                    progressiveTrailingStopViewContainerConstraintLayout.gone()
                    progressiveTrailingStopOptionContainerConstraintLayout.gone()
                    progressiveTrailingStopAddAnotherTierButtonTextView.gone()
                    progressiveTrailingStopTier2ContainerConstraintLayout.gone()
                    progressiveTrailingStopTier3ContainerConstraintLayout.gone()
                    trailingStopValueTradingEditText.setText("")
                    progressiveTrailingStopTier1DistanceTradingEditText.setText("")
                    progressiveTrailingStopTier2PriceTradingEditText.setText("")
                    progressiveTrailingStopTier3PriceTradingEditText.setText("")
                    progressiveTrailingStopTier2DistanceTradingEditText.setText("")
                    progressiveTrailingStopTier3DistanceTradingEditText.setText("")
                    modifyOrderViewModel.setFieldValue(
                        TradeFieldType.TRAILING_STOP,
                        value = ""
                    )
                    modifyOrderViewModel.setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE,
                        value = ""
                    )
                    modifyOrderViewModel.setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE,
                        value = ""
                    )
                    modifyOrderViewModel.setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE,
                        value = ""
                    )
                    modifyOrderViewModel.setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE,
                        value = ""
                    )
                    modifyOrderViewModel.setFieldValue(
                        fieldType = TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE,
                        value = ""
                    )
                }
            }
        }

        setupActionButtonState()
    }

    private fun showAnotherTierButton(): Boolean {
        // True whenever tier 3 is hidden; the case with tier 3 shown but tier 2 hidden also gives
        // false. Only tier 1 gives true, tiers 1 and 2 give true, and all three give false.
        return (
                binding.progressiveTrailingStopTier2ContainerConstraintLayout.isVisible
                        && !binding.progressiveTrailingStopTier3ContainerConstraintLayout.isVisible
                ) || (
                !binding.progressiveTrailingStopTier2ContainerConstraintLayout.isVisible
                        && !binding.progressiveTrailingStopTier3ContainerConstraintLayout.isVisible
                )
    }

    private fun showHideStopLossDistanceAndPriceLevel(show: Boolean) = with(binding) {
        distanceAndPriceLevelContainerConstraintLayout.visibleGone(show)
    }

    private fun setupFieldHints(
        tradingEditText: TradingEditText,
        tradingEditTextValueType: TradingEditTextValueType?
    ) {
        // The field is identified by its view id through getFieldType.
        val tradeField = getFieldType(tradingEditText)
        when (tradeField) {
            TradeFieldType.VOLUME -> {
                tradingEditText.setHint("")
                // The volume hint goes on the label above the field, and the field's own hint is
                // cleared.
                binding.orderVolumeLabelTextView.setText(
                    modifyOrderViewModel.getVolumeFieldHint(
                        tradingEditTextValueType
                    )
                )
            }
            TradeFieldType.TAKE_PROFIT -> {
                tradingEditText.setHint(
                    modifyOrderViewModel.getTakeProfitFieldHint(
                        tradingEditTextValueType
                    )
                )
                // The two info labels follow the field's current unit rather than the argument,
                // and name the two other representations that are shown. In PRICE mode the rows
                // show pips (distance) and amount; in PIPS_OR_POINTS they show amount and price
                // level; in PNL they show distance and price level.
                when (binding.takeProfitValueTradingEditText.tradingEditTextValueFormat.type) {
                    TradingEditTextValueType.PRICE -> {
                        binding.takeProfitDistanceLabelTextView.setText(ResourcesProvider.getString(R.string.text_distance))
                        binding.takeProfitPriceLevelLabelTextView.setText(ResourcesProvider.getString(R.string.text_amount))
                    }
                    TradingEditTextValueType.PIPS_OR_POINTS -> {
                        binding.takeProfitDistanceLabelTextView.setText(ResourcesProvider.getString(R.string.text_amount))
                        binding.takeProfitPriceLevelLabelTextView.setText(ResourcesProvider.getString(R.string.text_price_level))
                    }
                    TradingEditTextValueType.PNL -> {
                        binding.takeProfitDistanceLabelTextView.setText(ResourcesProvider.getString(R.string.text_distance))
                        binding.takeProfitPriceLevelLabelTextView.setText(ResourcesProvider.getString(R.string.text_price_level))
                    }
                    else -> {}
                }
            }
            TradeFieldType.STOP_LOSS -> {
                tradingEditText.setHint(
                    modifyOrderViewModel.getStopLossFieldHint(
                        tradingEditTextValueType
                    )
                )
                // Stop loss uses the same label mapping as take profit.
                when (binding.stopLossValueTradingEditText.tradingEditTextValueFormat.type) {
                    TradingEditTextValueType.PRICE -> {
                        binding.stopLossDistanceLabelTextView.setText(ResourcesProvider.getString(R.string.text_distance))
                        binding.stopLossPriceLevelLabelTextView.setText(ResourcesProvider.getString(R.string.text_amount))
                    }
                    TradingEditTextValueType.PIPS_OR_POINTS -> {
                        binding.stopLossDistanceLabelTextView.setText(ResourcesProvider.getString(R.string.text_amount))
                        binding.stopLossPriceLevelLabelTextView.setText(ResourcesProvider.getString(R.string.text_price_level))
                    }
                    TradingEditTextValueType.PNL -> {
                        binding.stopLossDistanceLabelTextView.setText(ResourcesProvider.getString(R.string.text_distance))
                        binding.stopLossPriceLevelLabelTextView.setText(ResourcesProvider.getString(R.string.text_price_level))
                    }
                    else -> {}
                }
            }
            // Trailing stop and the tier 1 distance share one hint.
            TradeFieldType.TRAILING_STOP -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopFieldHint())
            }
            // All tier prices share one hint, and tiers 2 and 3 share the distance hint.
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_PRICE -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopTierPriceFieldHint())
            }
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopFieldHint())
            }
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopTierPriceFieldHint())
            }
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopTierDistanceFieldHint())
            }
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopTierPriceFieldHint())
            }
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE -> {
                tradingEditText.setHint(modifyOrderViewModel.getTrailingStopTierDistanceFieldHint())
            }
            TradeFieldType.PULLBACK_TRAILING_STOP -> {
                tradingEditText.setHint(modifyOrderViewModel.getPullbackTrailingStopFieldHint())
            }
            TradeFieldType.PULLBACK_TRIGGER_PRICE -> {
                tradingEditText.setHint(modifyOrderViewModel.getPullbackTriggerPriceFieldHint())
            }
            TradeFieldType.OPEN_PRICE -> {
                tradingEditText.setHint(modifyOrderViewModel.getOrderOpenPriceFieldHint())
            }
            else -> {
                // no-op
            }
        }
    }

    protected fun handleFieldAction(fieldAction: BaseNewModifyOrderViewModel.FieldAction) {
        // The three states are handled alike with a full pass; any other state does nothing.
        when (fieldAction.fieldState) {
            BaseNewModifyOrderViewModel.FieldAction.FieldState.FILTER,
            BaseNewModifyOrderViewModel.FieldAction.FieldState.VALIDATE,
            BaseNewModifyOrderViewModel.FieldAction.FieldState.FILTER_AND_VALIDATE -> {
                filterAndValidateFieldsOnPriceUpdate()
            }
        }
    }

    private fun handleOrderError(orderError: BaseNewModifyOrderViewModel.OrderError) {
        // Known error codes map to messages, and any other code shows its enum name.
        // INVALID_ORDER_TYPE still shows a notification, with String.EMPTY as text.
        val errorMessage = when (orderError.errorCodeProto) {
            ErrorCodeProto.INVALID_ORDER_TYPE -> {
                String.EMPTY
            }
            ErrorCodeProto.NO_MONEY -> {
                ResourcesProvider.getString(R.string.text_not_enough_money)
            }
            ErrorCodeProto.INVALID_ORDER_EXPIRATION -> {
                ResourcesProvider.getString(R.string.text_expiration_must_be_at_least_11_minutes)
            }
            ErrorCodeProto.OFF_QUOTES -> {
                ResourcesProvider.getString(R.string.text_off_quotes)
            }
            ErrorCodeProto.MAX_POSITION_NOTIONAL_VALUE_REACHED -> {
                ResourcesProvider.getString(R.string.text_orders_per_symbol_limit_reached)
            }
            ErrorCodeProto.INVALID_PULLBACK_TRAILING_STOP_TIERS,
            ErrorCodeProto.INVALID_TRAILING_STOP_TIERS,
            ErrorCodeProto.INVALID_ORDER_PRICE_TAKE_PROFIT_OR_STOP_LOSS -> {
                // Tier and price errors read differently on the modify-order screen than on other
                // screens.
                if (modifyOrderViewModel.currentTradeScreen == TradeScreen.MODIFY_ORDER) {
                    ResourcesProvider.getString(R.string.text_invalid_price_sl_ts_tp)
                } else {
                    ResourcesProvider.getString(R.string.text_invalid_sl_ts_tp)
                }
            }
            ErrorCodeProto.DAYTRADING_DISABLED -> {
                ResourcesProvider.getString(R.string.text_trading_competition_earliest_7_days)
            }
            ErrorCodeProto.DAYTRADING_DISABLED_NO_TP_SL_ALLOWED -> {
                ResourcesProvider.getString(R.string.text_trading_competition_cant_add_tp_sl)
            }
            else -> {
                orderError.errorCodeProto.name
            }
        }
        // showOnUiThread is used because errors can be delivered off the main thread.
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.ERROR)
            .setText(errorMessage)
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .showOnUiThread()
    }

    protected fun filterAndValidateFieldsOnPriceUpdate() {
        // Only fields that are visible and switched on are checked. A focused field is only
        // validated, so the filter does not rewrite what the user is typing; unfocused fields are
        // filtered and validated.
        if (binding.orderVolumeViewContainerConstraintLayout.isVisible) {
            with(binding.orderVolumeValueTradingEditText) {
                if (!editText.isFocused) {
                    filterAndValidate()
                } else {
                    validate()
                }
            }
        }
        if (binding.takeProfitViewContainerConstraintLayout.isVisible) {
            if (binding.takeProfitSwitchCompatView.isChecked) {
                with(binding.takeProfitValueTradingEditText) {
                    if (!editText.isFocused) {
                        filterAndValidate()
                    } else {
                        validate()
                    }
                }
            }
        }
        if (binding.stopLossViewContainerConstraintLayout.isVisible) {
            if (binding.stopLossSwitchCompatView.isChecked) {
                with(binding.stopLossValueTradingEditText) {
                    if (!editText.isFocused) {
                        filterAndValidate()
                    } else {
                        validate()
                    }
                }
            }
        }
        if (binding.trailingStopViewContainerConstraintLayout.isVisible) {
            if (binding.trailingStopSwitchCompatView.isChecked) {
                with(binding.trailingStopValueTradingEditText) {
                    if (!editText.isFocused) {
                        filterAndValidate()
                    } else {
                        validate()
                    }
                }
            }
        }
        // Tier 2 and tier 3 are only checked while their containers are shown.
        if (binding.progressiveTrailingStopViewContainerConstraintLayout.isVisible) {
            if (binding.progressiveTrailingStopSwitchCompatView.isChecked) {
                with(binding.progressiveTrailingStopTier1DistanceTradingEditText) {
                    if (!editText.isFocused) {
                        filterAndValidate()
                    } else {
                        validate()
                    }
                }
                if (binding.progressiveTrailingStopTier2ContainerConstraintLayout.isVisible) {
                    with(binding.progressiveTrailingStopTier2DistanceTradingEditText) {
                        if (!editText.isFocused) {
                            filterAndValidate()
                        } else {
                            validate()
                        }
                    }
                    with(binding.progressiveTrailingStopTier2PriceTradingEditText) {
                        if (!editText.isFocused) {
                            filterAndValidate()
                        } else {
                            validate()
                        }
                    }
                }
                if (binding.progressiveTrailingStopTier3ContainerConstraintLayout.isVisible) {
                    with(binding.progressiveTrailingStopTier3DistanceTradingEditText) {
                        if (!editText.isFocused) {
                            filterAndValidate()
                        } else {
                            validate()
                        }
                    }
                    with(binding.progressiveTrailingStopTier3PriceTradingEditText) {
                        if (!editText.isFocused) {
                            filterAndValidate()
                        } else {
                            validate()
                        }
                    }
                }
            }
        }
        // Pullbacks check the trigger and distance; other pending orders check the open price;
        // positions check neither.
        if (modifyOrderViewModel.order?.isPullbackOrder == true) {
            with(binding.pullbackTriggerPriceTradingEditText) {
                if (!editText.isFocused) {
                    filterAndValidate()
                } else {
                    validate()
                }
            }
            with(binding.pullbackDistanceTradingEditText) {
                if (!editText.isFocused) {
                    filterAndValidate()
                } else {
                    validate()
                }
            }
        } else if (modifyOrderViewModel.order?.isPending == true) {
            with(binding.orderOpenPriceTradingEditText) {
                if (!editText.isFocused) {
                    filterAndValidate()
                } else {
                    validate()
                }
            }
        }

        // The distance and price level rows are refreshed after every pass.
        calculateAndSetTakeProfitStopLossTrailingStopInformation()
    }

    protected fun setupInitialFieldsHint() {
        // Each field's hint is set from its current unit; the tier 2 and 3 fields are included
        // even though they start hidden.
        setupFieldHints(
            binding.orderVolumeValueTradingEditText,
            binding.orderVolumeValueTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.takeProfitValueTradingEditText,
            binding.takeProfitValueTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.stopLossValueTradingEditText,
            binding.stopLossValueTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.trailingStopValueTradingEditText,
            binding.trailingStopValueTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.progressiveTrailingStopTier1PriceTradingEditText,
            binding.progressiveTrailingStopTier1PriceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.progressiveTrailingStopTier1DistanceTradingEditText,
            binding.progressiveTrailingStopTier1DistanceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.orderOpenPriceTradingEditText,
            binding.orderOpenPriceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.pullbackTriggerPriceTradingEditText,
            binding.pullbackTriggerPriceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.pullbackDistanceTradingEditText,
            binding.pullbackDistanceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.progressiveTrailingStopTier2PriceTradingEditText,
            binding.progressiveTrailingStopTier2PriceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.progressiveTrailingStopTier2DistanceTradingEditText,
            binding.progressiveTrailingStopTier2DistanceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.progressiveTrailingStopTier3PriceTradingEditText,
            binding.progressiveTrailingStopTier3PriceTradingEditText.tradingEditTextValueFormat.type
        )
        setupFieldHints(
            binding.progressiveTrailingStopTier3DistanceTradingEditText,
            binding.progressiveTrailingStopTier3DistanceTradingEditText.tradingEditTextValueFormat.type
        )
    }

    //endregion

    // region Take Profit / Stop Loss / Trailing Stop
    private fun calculateAndSetTakeProfitStopLossTrailingStopInformation() {
        // Needs both the symbol and the order, and only runs while the take profit or stop loss
        // options are shown.
        modifyOrderViewModel.symbol?.let { symbol ->
            modifyOrderViewModel.order?.let { order ->

                binding.apply {

                    if (takeProfitOptionContainerConstraintLayout.isVisible ||
                        stopLossOptionContainerConstraintLayout.isVisible) {

                        // The conversions use the order's lots, not the edited volume; with no
                        // order they would fall back to zero lots.
                        val lots = modifyOrderViewModel.order?.lots?.scaleToLots()?.toString()
                            ?: BigDecimal.ZERO.scaleToLots().toString()

                        // Take Profit: show the two representations other than the one being edited
                        if (takeProfitOptionContainerConstraintLayout.isVisible) {
                            when (takeProfitValueTradingEditText.tradingEditTextValueFormat.type) {
                                TradingEditTextValueType.PRICE -> {
                                    // The setStopLoss flag tells the conversion whether the value
                                    // is a take profit or a stop loss. Amounts are formatted as
                                    // currency and the rest as plain numbers, and text that fails
                                    // to parse shows as zero.
                                    takeProfitDistanceValueTextView.text = takeProfitValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PIPS_OR_POINTS)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(false)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)).toString().toBigDecimalOrZero().toNumberString()

                                    takeProfitPriceLevelValueTextView.text = takeProfitValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PNL)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(false)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)).toString().toBigDecimalOrZero().toCurrencyNumberString()
                                }
                                TradingEditTextValueType.PNL -> {
                                    takeProfitDistanceValueTextView.text = takeProfitValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PIPS_OR_POINTS)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(false)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)).toString().toBigDecimalOrZero().toNumberString()

                                    takeProfitPriceLevelValueTextView.text = takeProfitValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PRICE)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(false)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)).toString().toBigDecimalOrZero().toNumberString()
                                }
                                TradingEditTextValueType.PIPS_OR_POINTS -> {
                                    takeProfitDistanceValueTextView.text = takeProfitValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PNL)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(false)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)).toString().toBigDecimalOrZero().toCurrencyNumberString()

                                    takeProfitPriceLevelValueTextView.text = takeProfitValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PRICE)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(false)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)).toString().toBigDecimalOrZero().toNumberString()
                                }
                                else -> {}
                            }
                        }

                        // Stop Loss: show the two representations other than the one being edited
                        if (stopLossOptionContainerConstraintLayout.isVisible) {
                            // Stop loss uses the same three cases as take profit, with
                            // setStopLoss(true).
                            when (stopLossValueTradingEditText.tradingEditTextValueFormat.type) {
                                TradingEditTextValueType.PRICE -> {
                                    stopLossDistanceValueTextView.text = stopLossValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PIPS_OR_POINTS)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(true)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)).toString().toBigDecimalOrZero().toNumberString()
                                    stopLossPriceLevelValueTextView.text = stopLossValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PNL)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(true)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)).toString().toBigDecimalOrZero().toCurrencyNumberString()
                                }
                                TradingEditTextValueType.PNL -> {
                                    stopLossDistanceValueTextView.text = stopLossValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PIPS_OR_POINTS)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(true)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)).toString().toBigDecimalOrZero().toNumberString()
                                    stopLossPriceLevelValueTextView.text = stopLossValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PRICE)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(true)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)).toString().toBigDecimalOrZero().toNumberString()
                                }
                                TradingEditTextValueType.PIPS_OR_POINTS -> {
                                    stopLossDistanceValueTextView.text = stopLossValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PNL)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(true)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)).toString().toBigDecimalOrZero().toCurrencyNumberString()
                                    stopLossPriceLevelValueTextView.text = stopLossValueTradingEditText.getTextForTradeType(
                                        TradingEditTextValueFormat.create(TradingEditTextValueType.PRICE)
                                            .setSymbol(symbol)
                                            .setVolume(lots)
                                            .setStopLoss(true)
                                            .setBuy(order.isBuyOrder)
                                            .setPendingPrice(getOpenPriceTextEmpty())
                                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)).toString().toBigDecimalOrZero().toNumberString()
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
    }

    // endregion


    // region Field validation
    protected fun areFieldsValid(): Boolean {
        var areFieldsValid: Boolean
        binding.apply {
            // Only visible containers with their switches on take part; hidden or off fields are
            // ignored.
            areFieldsValid = true

            // Validate order volume
            if (orderVolumeViewContainerConstraintLayout.isVisible) {
                areFieldsValid = areFieldsValid
                        && orderVolumeValueTradingEditText.isFieldValid
            }

            // Check margin requirements
            if (marginAndAvailableMarginContainerConstraintLayout.isVisible) {
                // With the margin rows visible, the available margin must be above zero, so
                // exactly zero also fails.
                areFieldsValid = areFieldsValid && lastMarginRequirementCheckMarginAvailable!! > BigDecimal.ZERO
            }

            // Check if we are closing the current trade
            if (modifyOrderViewModel.currentModifyCloseOrderTabType == ModifyCloseOrderTabType.CLOSE) {
                // Closing only depends on the volume and margin checks above
                return areFieldsValid
            }

            // Validate take profit fields
            if (takeProfitSwitchCompatView.isChecked &&
                takeProfitViewContainerConstraintLayout.isVisible) {
                // Each switch's field adds its validity through a logical and.
                areFieldsValid = areFieldsValid
                        && takeProfitValueTradingEditText.isFieldValid
            }

            // Validate stop loss fields
            if (stopLossSwitchCompatView.isChecked &&
                stopLossViewContainerConstraintLayout.isVisible) {
                areFieldsValid = areFieldsValid
                        && stopLossValueTradingEditText.isFieldValid
            }

            // Validate trailing stop fields
            if (trailingStopSwitchCompatView.isChecked &&
                trailingStopViewContainerConstraintLayout.isVisible) {
                areFieldsValid = areFieldsValid
                        && trailingStopValueTradingEditText.isFieldValid
            }

            // Validate progressive trailing stop fields
            if (progressiveTrailingStopSwitchCompatView.isChecked &&
                progressiveTrailingStopViewContainerConstraintLayout.isVisible) {
                // Tier 1 is always checked, tiers 2 and 3 only when shown.
                areFieldsValid = areFieldsValid
                        && progressiveTrailingStopTier1DistanceTradingEditText.isFieldValid

                if (progressiveTrailingStopTier2ContainerConstraintLayout.isVisible) {
                    areFieldsValid = areFieldsValid
                        && progressiveTrailingStopTier2DistanceTradingEditText.isFieldValid
                        && progressiveTrailingStopTier2PriceTradingEditText.isFieldValid
                }

                if (progressiveTrailingStopTier3ContainerConstraintLayout.isVisible) {
                    areFieldsValid = areFieldsValid
                            && progressiveTrailingStopTier3DistanceTradingEditText.isFieldValid
                            && progressiveTrailingStopTier3PriceTradingEditText.isFieldValid
                }
            }

            // Validate pending order fields
            val isOrderOpenPriceValid = orderOpenPriceTradingEditText.isFieldValid

            // Validate pullback order fields
            val isPullbackPriceFieldValid =
                if (pullbackTriggerPriceTradingEditText.isEnabled) {
                    // A locked trigger is not checked, so an active pullback only needs a valid
                    // distance.
                    pullbackTriggerPriceTradingEditText.isFieldValid
                            && pullbackDistanceTradingEditText.isFieldValid
                } else {
                    pullbackDistanceTradingEditText.isFieldValid
                }

            // Pullback checks apply to pullback orders, and the open price only to pending orders
            // that are not out-of-hours; positions add neither.
            areFieldsValid = if (modifyOrderViewModel.order?.isPullbackOrder == true) {
                areFieldsValid && isPullbackPriceFieldValid
            } else if (modifyOrderViewModel.order?.isPending == true &&
                modifyOrderViewModel.order?.isOutOfHoursOrderPosition == false) {
                areFieldsValid && isOrderOpenPriceValid
            } else {
                areFieldsValid
            }
        }
        // The close tab returns earlier, after only volume and margin.
        return areFieldsValid
    }

    // endregion

    // region Button submission state
    protected fun setupActionButtonState() {
        binding.apply {
            // Until the first order update, the button stays disabled whatever the fields say.
            if (hasReceivedSymbolInformation) {
                // The modify tab also needs a real change, trading enabled and no chat-only lock.
                if (modifyOrderViewModel.currentModifyCloseOrderTabType == ModifyCloseOrderTabType.MODIFY) {
                    // If trading is only enabled through Zenvia, disable the button
                    modifyOrderButtonColorButton.isEnabled =
                        (areFieldsValid()
                            && modifyOrderViewModel.areFieldsChanged()
                            && isTradingEnabled
                            && !modifyOrderViewModel.isTradingEnabledOnlyThroughZenviaChat)

                    // The event sent out leaves out the trading-enabled check that the local
                    // button uses.
                    modifyOrderViewModel.sendEnableDisableActionButtonEvent(
                        (areFieldsValid()
                            && modifyOrderViewModel.areFieldsChanged()
                            && !modifyOrderViewModel.isTradingEnabledOnlyThroughZenviaChat),
                        modifyOrderViewModel.currentTradeScreen)
                } else if (modifyOrderViewModel.currentModifyCloseOrderTabType == ModifyCloseOrderTabType.CLOSE) {
                    // Closing also requires the market to be open
                    modifyOrderButtonColorButton.isEnabled =
                        areFieldsValid() && !isMarketClosed && isTradingEnabled
                } else {
                    // Closing needs an open market as well; the info tab and other cases need only
                    // valid fields and trading enabled.
                    modifyOrderButtonColorButton.isEnabled =
                        areFieldsValid() && isTradingEnabled
                }
            } else {
                // Without symbol information the button is disabled.
                modifyOrderButtonColorButton.isEnabled = false
            }
        }
    }

    //endregion

    // region Dialog Feedback
    internal fun handleAddModifyOrderConfirmationReceived(event: NewModifyOrderConfirmationDialogActionEvent) {
        // Only request code 24 is handled; the submit runs on confirm, and the subscription is
        // disposed in every case.
        if (event.requestCode == 24) {
            if (event.isConfirm) {
                modifyOrderViewModel.submitOrder(true)?.executeNow()
            }
            newModifyOrderConfirmationSubscription?.dispose()
        }
    }

    /**
     * Codes 25 and 26 are handled the same way for close and delete.
     */
    internal fun handleCloseDeleteOrderConfirmationReceived(event: CloseDeleteOrderConfirmationDialogActionEvent) {
        if (event.requestCode == 25 ||
            event.requestCode == 26) {
            if (event.isConfirm) {
                modifyOrderViewModel.submitOrder(true)?.executeNow()
            }
            closeDeleteOrderConfirmationSubscription?.dispose()
        }
    }

    // endregion

    // region Helper Functions
    private fun getOpenPriceTextEmpty(): String {
        // Without an order the result is String.EMPTY.
        return modifyOrderViewModel.order?.let { order: Order ->
            if (order.isPending) {
                if (order.isPullbackOrder) {
                    // For pullbacks the entry is derived: the trigger plus the distance in price
                    // units for buys, minus it for sells. For example, a buy trigger of 1.2000
                    // with a distance worth 0.0050 gives 1.2050.
                    if (order.isBuyOrder) {
                        // Add trigger and pullback amount to get current open price
                        (binding.pullbackTriggerPriceTradingEditText.getText().toBigDecimalOrZero().add(
                            modifyOrderViewModel.getTrailingStopForSend(
                                binding.pullbackDistanceTradingEditText.getText()).toBigDecimalOrZero())).toString()
                    } else {
                        // Subtract trigger and pullback amount to get current open price
                        (binding.pullbackTriggerPriceTradingEditText.getText().toBigDecimalOrZero().subtract(
                            modifyOrderViewModel.getTrailingStopForSend(
                                binding.pullbackDistanceTradingEditText.getText()).toBigDecimalOrZero())).toString()
                    }
                } else {
                    // Plain pending orders use the open price field's text as typed.
                    binding.orderOpenPriceTradingEditText.getText()
                }
            } else {
                // Positions use the order's own open price, scaled to the symbol's digits.
                order.openPrice.scaleToPrice(order.symbol.digits).toString()
            }
        }?: String.EMPTY
    }

    private fun getServerTypeData(
        editText: TradingEditText,
        tradeFieldType: TradeFieldType,
        forceSlider: Boolean = false
    ): String {
        // Without an order the result is String.EMPTY.
        modifyOrderViewModel.order?.let { order ->

            val volume =
                if (!order.isPosition || modifyOrderViewModel.currentTradeScreen == TradeScreen.CLOSE_POSITION || forceSlider) {
                    // Pending orders, the close screen and slider calls read volume from the field
                    // in lots; an empty field or a modify-position call falls back to the order's
                    // lots.
                    if (binding.orderVolumeValueTradingEditText.getText()?.isNotEmpty() == true) {
                        binding.orderVolumeValueTradingEditText.getTextForTradeType(
                            TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.LOTS)
                                .setBuy(order.isBuyOrder)
                                .setSymbol(order.symbol)
                                .setTradeScreen(modifyOrderViewModel.currentTradeScreen)
                                .setPendingPrice(pendingPrice = getOpenPriceTextEmpty())
                        )
                            .toString()
                    } else {
                        order.lots.toString()
                    }
                } else {
                    order.lots.toString()
                }

            // Each field type is turned into its server form: volume in lots, take profit and stop
            // loss as prices, distances through getTrailingStopForSend, prices and triggers as
            // typed.
            return when (tradeFieldType) {
                TradeFieldType.VOLUME -> {
                    volume
                }
                TradeFieldType.OPEN_PRICE -> {
                    editText.getText()
                }
                TradeFieldType.TAKE_PROFIT -> {
                    editText.getTextForTradeType(
                        TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.PRICE)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setVolume(volume)
                            .setStopLoss(false)
                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty())
                    )
                        .toString()
                }
                TradeFieldType.STOP_LOSS -> {
                    editText.getTextForTradeType(
                        TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.PRICE)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setVolume(volume)
                            .setStopLoss(true)
                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty())
                    )
                        .toString()
                }
                TradeFieldType.TRAILING_STOP -> {
                    modifyOrderViewModel.getTrailingStopForSend(editText.getText())
                }
                // Tier 1 price is not sent, so it always maps to String.EMPTY.
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_PRICE -> {
                    String.EMPTY
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE -> {
                    modifyOrderViewModel.getTrailingStopForSend(editText.getText())
                }
                TradeFieldType.PULLBACK_TRIGGER_PRICE -> {
                    editText.getText()
                }
                TradeFieldType.PULLBACK_TRAILING_STOP -> {
                    modifyOrderViewModel.getTrailingStopForSend(editText.getText())
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE -> {
                    editText.getText()
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE -> {
                    modifyOrderViewModel.getTrailingStopForSend(editText.getText())
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE -> {
                    editText.getText()
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE -> {
                    modifyOrderViewModel.getTrailingStopForSend(editText.getText())
                }
                // The expiration text is parsed as a server date and sent as millis.
                TradeFieldType.EXPIRATION -> {
                    ServerDateTime().getServerDateFormatTime(editText.getText()).millis.toString()
                }
                else -> {
                    String.EMPTY
                }
            }
        }

        return String.EMPTY
    }

    private fun getFieldTypeData(
        tradingEditTextValueType: TradingEditText.TradingEditTextValueType,
        serverTypeDataText: String,
        tradeFieldType: TradeFieldType,
        forceSlider: Boolean = false
    ): String {
        // The reverse of getServerTypeData: a server value is turned into the display unit given.
        modifyOrderViewModel.order?.let { order ->

            val volume =
                if (!order.isPosition || modifyOrderViewModel.currentTradeScreen == TradeScreen.CLOSE_POSITION || forceSlider) {
                    if (binding.orderVolumeValueTradingEditText.getText()?.isNotEmpty() == true) {
                        binding.orderVolumeValueTradingEditText.getTextForTradeType(
                            TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.LOTS)
                                .setBuy(order.isBuyOrder)
                                .setSymbol(order.symbol)
                                .setTradeScreen(modifyOrderViewModel.currentTradeScreen)
                                .setPendingPrice(pendingPrice = getOpenPriceTextEmpty())
                        )
                            .toString()
                    } else {
                        order.lots.toString()
                    }
                } else {
                    order.lots.toString()
                }

            return when (tradeFieldType) {
                TradeFieldType.VOLUME -> {
                    // Volume converts from lots into the requested unit, for example lots into a
                    // money amount.
                    TradeValueConverter.getValue(
                        TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.LOTS)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty()),
                        TradingEditTextValueFormat.create(tradingEditTextValueType)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty()),
                        serverTypeDataText
                    )
                }
                TradeFieldType.OPEN_PRICE -> {
                    serverTypeDataText
                }
                // Take profit and stop loss convert from a price into the requested unit using the
                // volume and entry price computed above.
                TradeFieldType.TAKE_PROFIT -> {
                    TradeValueConverter.getValue(
                        TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.PRICE)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setVolume(volume)
                            .setStopLoss(false)
                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty()),
                        TradingEditTextValueFormat.create(tradingEditTextValueType)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setVolume(volume)
                            .setStopLoss(false)
                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty()),
                        serverTypeDataText
                    )
                }
                TradeFieldType.STOP_LOSS -> {
                    TradeValueConverter.getValue(
                        TradingEditTextValueFormat.create(TradingEditText.TradingEditTextValueType.PRICE)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setVolume(volume)
                            .setStopLoss(true)
                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty()),
                        TradingEditTextValueFormat.create(tradingEditTextValueType)
                            .setBuy(order.isBuyOrder)
                            .setSymbol(order.symbol)
                            .setVolume(volume)
                            .setStopLoss(true)
                            .setTradeScreen(modifyOrderViewModel.currentTradeScreen)
                            .setPendingPrice(pendingPrice = getOpenPriceTextEmpty()),
                        serverTypeDataText
                    )
                }
                // Distances go back through getTrailingStopForUI, and prices pass through as they
                // are.
                TradeFieldType.TRAILING_STOP -> {
                    modifyOrderViewModel.getTrailingStopForUI(serverTypeDataText)
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_PRICE -> {
                    String.EMPTY
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE -> {
                    modifyOrderViewModel.getTrailingStopForUI(serverTypeDataText)
                }
                TradeFieldType.PULLBACK_TRIGGER_PRICE -> {
                    serverTypeDataText
                }
                TradeFieldType.PULLBACK_TRAILING_STOP -> {
                    modifyOrderViewModel.getTrailingStopForUI(serverTypeDataText)
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE -> {
                    serverTypeDataText
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE -> {
                    modifyOrderViewModel.getTrailingStopForUI(serverTypeDataText)
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE -> {
                    serverTypeDataText
                }
                TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE -> {
                    modifyOrderViewModel.getTrailingStopForUI(serverTypeDataText)
                }
                // Expiration is parsed as a server date and returned as the date's text form.
                TradeFieldType.EXPIRATION -> {
                    ServerDateTime().getServerDateFormatTime(serverTypeDataText)
                        .toString()
                }
                else -> {
                    String.EMPTY
                }
            }

        }

        return String.EMPTY
    }

    private fun getFieldType(editText: TradingEditText): TradeFieldType {
        // Fields are told apart by view id; any view not listed maps to UNKNOWN.
        return when (editText.id) {
            binding.orderVolumeValueTradingEditText.id -> TradeFieldType.VOLUME
            binding.takeProfitValueTradingEditText.id -> TradeFieldType.TAKE_PROFIT
            binding.stopLossValueTradingEditText.id -> TradeFieldType.STOP_LOSS
            binding.trailingStopValueTradingEditText.id -> TradeFieldType.TRAILING_STOP
            binding.progressiveTrailingStopTier1DistanceTradingEditText.id -> TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_DISTANCE
            binding.progressiveTrailingStopTier2DistanceTradingEditText.id -> TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_DISTANCE
            binding.progressiveTrailingStopTier3DistanceTradingEditText.id -> TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_DISTANCE
            binding.progressiveTrailingStopTier1PriceTradingEditText.id -> TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_1_PRICE
            binding.progressiveTrailingStopTier2PriceTradingEditText.id -> TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE
            binding.progressiveTrailingStopTier3PriceTradingEditText.id -> TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_3_PRICE
            binding.pullbackTriggerPriceTradingEditText.id -> TradeFieldType.PULLBACK_TRIGGER_PRICE
            binding.pullbackDistanceTradingEditText.id -> TradeFieldType.PULLBACK_TRAILING_STOP
            binding.orderOpenPriceTradingEditText.id -> TradeFieldType.OPEN_PRICE
            else -> TradeFieldType.UNKNOWN
        }
    }

    override fun onTradingEditTextFilter(text: String, editText: TradingEditText) {
        // The filtered text from the view model is written straight back into the field.
        editText.setText(
            modifyOrderViewModel.filter(
                getFieldType(editText),
                editText.tradingEditTextValueFormat.type,
                text
            )
        )
    }

    override fun onTradingEditTextValidate(text: String, editText: TradingEditText): Boolean {
        // Called by the field to decide validity; the result comes back through
        // onTradingEditTextValidationFinished.
        val tradeFieldType = getFieldType(editText)

        // A take profit or stop loss typed as a non-zero PnL is validated with doNotAcceptZeroes
        // set to true.
        var shouldValidatePnlsAreEqual = false

        when (tradeFieldType) {
            TradeFieldType.TAKE_PROFIT,
            TradeFieldType.STOP_LOSS -> {
                if (editText.tradingEditTextValueFormat.type == TradingEditText.TradingEditTextValueType.PNL && editText.getText().isNumberDifferentThanZero()) {
                    shouldValidatePnlsAreEqual = true
                }
            }
            else -> {}
        }

        // The entry price comes from getOpenPriceTextEmpty, so pending and pullback checks use the
        // entered or derived entry.
        val openPrice =
            modifyOrderViewModel.order?.let { getOpenPriceTextEmpty() }
        val tp = getServerTypeData(editText, tradeFieldType)
        // The tier 2 price is passed with every field, whatever is being validated.
        val sl = getServerTypeData(
            binding.progressiveTrailingStopTier2PriceTradingEditText,
            TradeFieldType.PROGRESSIVE_TRAILING_STOP_TIER_2_PRICE
        )

        return modifyOrderViewModel.validate(
            tradeFieldType,
            tp,
            price = openPrice,
            trailingStopTier2Price = sl,
            doNotAcceptZeroes = shouldValidatePnlsAreEqual
        )
    }

    override fun onTradingEditTextValidationFinished(isValid: Boolean, editText: TradingEditText) {
        // The error is only drawn on enabled fields, so a disabled field never shows it even when
        // invalid.
        editText.isFieldValid = isValid
        editText.showHideError(!editText.isFieldValid && editText.isEnabled, false)

        val tradeFieldType = getFieldType(editText)

        if (isValid) {

            if (tradeFieldType == TradeFieldType.VOLUME) {
                // For volume, the Boolean returned by setFieldValue is passed as ignoreDelay to
                // the margin throttle.
                sendMarginRequirementCheck(
                    modifyOrderViewModel.setFieldValue(
                        tradeFieldType,
                        getServerTypeData(editText, tradeFieldType),
                        editText.getText()
                    )
                )

                // The slider and the funds message are refreshed against the stored margin.
                setSliderStatusAndShowHideNotEnoughMoney()

                // If the view model disallows margin checks, the margin rows show N/A again.
                if (!modifyOrderViewModel.canSendMarginRequirementCheck()) {
                    setMarginValueNotAvailable()
                }
            } else {
                // Every other valid field only stores its server value.
                modifyOrderViewModel.setFieldValue(
                    tradeFieldType,
                    getServerTypeData(editText, tradeFieldType),
                    editText.getText()
                )
            }

            // On the close screen a valid volume restores the slider's normal drawables.
            if (tradeFieldType == TradeFieldType.VOLUME
                && binding.volumeStepSeekBar.isVisible
                && modifyOrderViewModel.currentTradeScreen == TradeScreen.CLOSE_POSITION
            ) {
                binding.volumeStepSeekBar.progressDrawable =
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_modify_order_volume_step_seek_bar_view_track_default)
                binding.volumeStepSeekBar.thumb =
                    ResourcesProvider.getDrawableAttr(R.attr.fragment_modify_order_volume_step_seek_bar_view_thumb_default)
            }

            // The slider is rebuilt unless it holds focus, so a drag in progress is not reset.
            if (tradeFieldType == TradeFieldType.VOLUME && !binding.volumeStepSeekBar.isFocused) {
                setupVolumeSlider()
            }

            // For pending orders with the progressive trailing stop on, tier 1 price follows the
            // valid open price.
            when (tradeFieldType) {
                TradeFieldType.OPEN_PRICE -> {
                    modifyOrderViewModel.order?.let { order ->
                        if (order.isPending && binding.progressiveTrailingStopSwitchCompatView.isChecked) {
                            setTier1Price(editText.getText())
                        }
                    }
                }
                else -> {}
            }

        } else {

            // An invalid volume paints the slider invalid directly on the close screen and through
            // the status method on the modify-order screen; other screens leave it.
            if (tradeFieldType == TradeFieldType.VOLUME
                && binding.volumeStepSeekBar.isVisible
            ) {
                if (modifyOrderViewModel.currentTradeScreen == TradeScreen.CLOSE_POSITION) {
                    binding.volumeStepSeekBar.progressDrawable =
                        ResourcesProvider.getDrawableAttr(R.attr.fragment_modify_order_volume_step_seek_bar_view_track_invalid)
                    binding.volumeStepSeekBar.thumb =
                        ResourcesProvider.getDrawableAttr(R.attr.fragment_modify_order_volume_step_seek_bar_view_thumb_invalid)
                } else if (modifyOrderViewModel.currentTradeScreen == TradeScreen.MODIFY_ORDER) {
                    setSliderStatusAndShowHideNotEnoughMoney(
                        forceInValidVolumeBar = true
                    )
                }
            }

        }

        // The button state follows every validation result.
        setupActionButtonState()
    }

    override fun onTradingEditTextFocusEmptyField(editText: TradingEditText): String? {
        val tradeFieldType = getFieldType(editText)
        // The view model supplies a starting value in server form for an empty field, using the
        // entry price.
        val emptyField =
            modifyOrderViewModel.getEmptyText(
                tradeFieldType = tradeFieldType,
                text = editText.getText(),
                price = getOpenPriceTextEmpty()
            )

        // That value is stored in the view model as both value and text before the field shows it.
        modifyOrderViewModel.setFieldValue(tradeFieldType, emptyField, emptyField)

        // The field receives the value converted to its current unit.
        return getFieldTypeData(
            editText.tradingEditTextValueFormat.type ?: TradingEditText.TradingEditTextValueType.UNKNOWN,
            emptyField,
            tradeFieldType
        )
    }

    override fun onTradingEditTextKeyboardDoneAction(editText: TradingEditText) {
        // Pressing done on the keyboard runs a full pass over every field.
        filterAndValidateFieldsOnPriceUpdate()
    }

    override fun onTradingEditTextFocusChanged(editText: TradingEditText, focused: Boolean) {
        // The keypad button hides while the volume field has focus and reappears when it loses it.
        if (editText.id == R.id.orderVolumeValue_TradingEditText) {
            setupKeypadButton(!focused)
        }

        // While the keyboard is open, a focus change picks the addition again for the new field.
        if (getAdditionalKeyboardView() != null && isKeyboardVisible) {
            showHideKeyboardTopDataTypeLayout(true)
        }
    }

    override fun onTradingEditTextDataInputTypeChanged(
        editText: TradingEditText,
        tradingEditTextValueFormat: TradingEditTextValueFormat
    ) {
        // The view model stores the new unit for the field; the hints then change to match it.
        modifyOrderViewModel.setFieldType(
            getFieldType(editText),
            tradingEditTextValueFormat.type!!
        )

        setupFieldHints(editText, tradingEditTextValueFormat.type)
    }

    private fun setupUI() {}

    override fun onTradingEditTextDataInputTypeBeforeChange(
        editText: TradingEditText,
        tradingEditTextValueFormat: TradingEditTextValueFormat
    ) {
    }

    override fun onnTradingEditTextClickedListener(editText: TradingEditText) {
        // Fields cannot be edited while trading on the symbol is disabled; explain why.
        if (!isTradingEnabled) {
            // Fields that are tapped while trading is disabled show the disabled notice.
            showSymbolDisabledNotification(modifyOrderViewModel.symbolId)
        }
    }

    fun validateExpirationDate(): Boolean {
        // An invalid date is only shown in the error colour when the user set an expiration;
        // otherwise it counts as valid.
        val isExpirationDateValid = modifyOrderViewModel.validate(TradeFieldType.EXPIRATION, String.EMPTY)
        if (isExpirationDateValid.not() && modifyOrderViewModel.newOrder.expirationSetByUser != 0L) {
            binding.expirationDateTextTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_modify_order_expiration_date_text_error_color))
            return false
        } else {
            binding.expirationDateTextTextView.setTextColor(ResourcesProvider.getColorAttr(R.attr.fragment_modify_order_expiration_date_text_color))
            return true
        }
    }

    fun validateExpirationDateOnEveryMinute() {
        // A single-shot chain: each run cancels the previous job, waits 10000 ms, revalidates the
        // date and the fields, then starts the next run.
        cancelExpirationDateValidation()
        // The job runs in the view model's scope. The cancel inside the restart reaches the job
        // that is already on its last statement, and the new job is a sibling in that scope rather
        // than a child, so it keeps running.
        expirationDateValidationJob = modifyOrderViewModel.viewModelScope.launch {
            delay(10000L)
            validateExpirationDate()
            filterAndValidateFieldsOnPriceUpdate()
            validateExpirationDateOnEveryMinute()
        }
    }

    fun cancelExpirationDateValidation() {
        // Cancelling also clears the field, so the next start begins a fresh chain.
        expirationDateValidationJob?.let {
            it.cancel()
            expirationDateValidationJob = null
        }
    }

    private fun setMarginValueNotAvailable() {
        // Both margin values switch to the not-available text until an allowed check arrives.
        binding.marginValueTextView.setText(ResourcesProvider.getString(R.string.text_not_available_na))
        binding.availableValueTextView.setText(ResourcesProvider.getString(R.string.text_not_available_na))
    }

    private fun sendMarginRequirementCheck(ignoreDelay: Boolean = false) {
        // Throttle: send if nothing has been sent yet, or if 2000 ms have passed, or, with
        // ignoreDelay, more than 500 ms. For example, with the last send at t=1000, an
        // ignoreDelay call at t=1600 sends, but a plain call waits until t=3000.
        if (lastMarginRequestTimestamp == 0.toLong() ||
            (ignoreDelay && (lastMarginRequestTimestamp + 500L < System.currentTimeMillis())) ||
            (lastMarginRequestTimestamp + 2000L <= System.currentTimeMillis())
        ) {
            // Any waiting repeat is cancelled before the new send, so only one is pending.
            cancelMarginRequirementCheckSending()
            lastMarginRequestTimestamp = System.currentTimeMillis()

            // The request only goes out on the modify-order screen, but the timestamp and the
            // repeat still run on other screens.
            if (modifyOrderViewModel.currentTradeScreen == TradeScreen.MODIFY_ORDER)
                modifyOrderViewModel.requestMarginCheckRequirement(getServerTypeData(binding.orderVolumeValueTradingEditText, TradeFieldType.VOLUME))

            // The repeat calls without ignoreDelay; it arrives at least 2000 ms after the
            // timestamp, so it normally passes the plain check, giving a request about every two
            // seconds while resumed.
            marginRequirementCheckSendingJob = modifyOrderViewModel.viewModelScope.launch {
                delay(2000L)
                sendMarginRequirementCheck()
            }
        }
    }

    private fun cancelMarginRequirementCheckSending() {
        marginRequirementCheckSendingJob?.let {
            it.cancel()
            marginRequirementCheckSendingJob = null
        }
    }

    override fun onDestroyView() {
        // Teardown clears the funds message callback, cancels both repeating jobs, disposes the
        // bus listeners, stops the countdown and dismisses any open pickers before the base class
        // destroys the view.
        clearNotEnoughFundsMessageRunnableAndCallbacks()
        cancelExpirationDateValidation()
        cancelMarginRequirementCheckSending()
        clearListeners()
        stopRefreshingTimer()
        clearDateAndTimePickerDialogs()
        super.onDestroyView()
        // The insets listener on the activity's decor view is removed so it no longer calls into
        // this fragment's views.
        activity?.window?.decorView?.let { ViewCompat.setOnApplyWindowInsetsListener(it, null) }
    }

    override fun onDestroy() {
        // The same teardown runs again on destroy; each step tolerates running twice.
        clearNotEnoughFundsMessageRunnableAndCallbacks()
        cancelExpirationDateValidation()
        cancelMarginRequirementCheckSending()
        clearListeners()
        stopRefreshingTimer()
        clearDateAndTimePickerDialogs()
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        // Both repeating jobs stop whenever the fragment stops and start again in onResume.
        cancelExpirationDateValidation()
        cancelMarginRequirementCheckSending()
    }

    override fun onResume() {
        super.onResume()
        // Resuming restarts the expiration chain and sends a margin check, which also starts the
        // repeat.
        validateExpirationDateOnEveryMinute()
        sendMarginRequirementCheck()
    }

    fun clearListeners() {
        // Disposing here stops both bus listeners.
        newModifyOrderConfirmationSubscription?.dispose()
        closeDeleteOrderConfirmationSubscription?.dispose()
    }

    fun clearNotEnoughFundsMessageRunnableAndCallbacks() {
        // If the binding was never inflated, the lateinit access throws, and the exception is
        // ignored.
        try {
            binding.apply {
                notEnoughFundsMessageViewContainerConstraintLayout.removeCallbacks(notEnoughFundsMessageRunnable)
                notEnoughFundsMessageRunnable = null
            }
        } catch (e: Exception) {
        }
    }

    private fun showSymbolDisabledNotification(symbolId: String) {
        // show() is used rather than showOnUiThread, since these calls come from view listeners.
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.MARKET_EVENTS_MARKET_LOCK)
            .setText(ResourcesProvider.getString(R.string.text_trading_for_symbol_name_disabled, symbolId))
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .show()
    }

    private fun stopRefreshingTimer() {
        // The isInitialized check lets this run before onCreateView, and the timer is only touched
        // while the banner is visible.
        if (::binding.isInitialized) {
            binding.apply {
                if (marketStatusMessageViewContainerConstraintLayout.isVisible) {
                    marketStatusMessageDescriptionTextView.setOpeningDateTimeAndStartStopRefreshing(null)
                    marketStatusMessageDescriptionTextView.setTimerFinishedListener(null)
                }
            }
        }
    }

    private fun clearDateAndTimePickerDialogs() {
        try {
            // dismissAllowingStateLoss works even after state is saved; any exception is ignored.
            datePicker?.dismissAllowingStateLoss()
            timePicker?.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }
}
