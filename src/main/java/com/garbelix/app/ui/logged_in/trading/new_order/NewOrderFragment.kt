/*
 * Runs the new-order ticket on top of NewOrderViewModel. Arguments go to the view model on attach,
 * and observers on the view model's live data are registered for each new view. Every start
 * rebuilds the toolbar, the order-type tabs and the listeners. Each TradingEditText reports
 * filtering, validation and unit changes back here. Values are converted between the field's unit
 * and order units (lots, price) before they reach the view model. While the screen is resumed,
 * margin checks repeat every 2 seconds, and their answers gate the place button together with
 * field validity. A confirmed order is sent when the answer comes back over GlobalRxBus.
 */
package com.garbelix.app.ui.logged_in.trading.new_order

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import atplatform.idl.ATPlatformCommon.ErrorCodeProto
import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.constants.TradeFieldType
import com.garbelix.app.constants.TradeScreen
import com.garbelix.app.databinding.FragmentNewOrderBinding
import com.garbelix.app.io.events.NewModifyOrderConfirmationDialogActionEvent
import com.garbelix.app.io.extensions.BigDecimalExtensions.scaleToPrice
import com.garbelix.app.io.extensions.BigDecimalExtensions.toCurrencyNumberString
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.LongExtensions.toDateTimeString
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.isVisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.io.models.Symbol
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.NewModifyOrderConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.order_confirmation.NewModifyOrderConfirmationDialogFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationDialogFragment
import com.garbelix.app.ui.logged_in.trading.base.BaseNewModifyOrderViewModel
import com.garbelix.app.ui.logged_in.trading.new_order.NewOrderViewModel.AdvancedOrderTabType
import com.garbelix.app.ui.notifications.StackedNotification
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.PIPS_OR_POINTS
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.PNL
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText.TradingEditTextValueType.PRICE
import com.garbelix.app.ui.views.fields.trade_field.TradingEditTextValueFormat
import com.garbelix.app.utils.Keyboard
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import com.garbelix.app.utils.TradeValueConverter
import com.garbelix.app.utils.Urls
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.TimeFormat
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.math.BigDecimal

/**
 * Screen for opening a new order on one symbol. The user picks buy or sell, the volume, the order
 * type (market, or limit, stop and pullback in the advanced view) and the optional take profit,
 * stop loss and trailing stop, then places the order through the view model. With trade
 * confirmation enabled the order is sent only after the confirmation dialog (request code 23).
 */
@AndroidEntryPoint
class NewOrderFragment : Hilt_NewOrderFragment(), BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextDataActionsListener, TradingEditText.OnTradingEditTextDataInputTypeChangedListener,
    TradingEditText.OnTradingEditTextFocusChangedListener, TradingEditText.OnTradingEditTextClickedListener {

    /**
     * Scoped to this fragment, so it outlives view recreation; the margin repeat job also runs in
     * its viewModelScope, which outlives the view.
     */
    private val newOrderViewModel: NewOrderViewModel by viewModels()

    /**
     * Set in onCreateView; clearNotEnoughFundsMessageRunnableAndCallbacks checks isInitialized
     * because it can run before a view exists.
     */
    private lateinit var binding: FragmentNewOrderBinding

    /**
     * Read by the delayed hide when it fires; the close icon sets it back to true.
     */
    internal var shouldCloseNotEnoughFundsMessageWithDelay: Boolean = false
    /**
     * The delayed hide posted on the funds message container, kept so it can be taken off that
     * view's queue again.
     */
    private var notEnoughFundsMessageRunnable: Runnable? = null

    /**
     * Listens for the confirmation dialog's answer. It is disposed before each new placement,
     * after the first answer and in onDestroyView.
     */
    private var newOrderConfirmationSubscription: Disposable? = null
    /**
     * The pending 2-second repeat of the margin check, or null when none is scheduled.
     */
    private var marginRequirementCheckSendingJob: Job? = null
    /**
     * When the last margin check was sent, in epoch milliseconds; 0 means none yet and lets the
     * first call through at once.
     */
    private var lastMarginRequestTimestamp: Long = 0
    /**
     * Available margin from the latest check. A negative value blocks placing and drives the funds
     * message. It starts at zero, so nothing is blocked before the first answer.
     */
    private var lastMarginRequirementCheckMarginAvailable: BigDecimal = BigDecimal.ZERO
    /**
     * Follows the disabled flag of the latest symbol update. It stays false until the first
     * update, so until then taps only show the disabled notification.
     */
    private var isTradingEnabled = false
    /**
     * Kept so the open pickers can be dismissed in onDestroyView.
     */
    private var datePicker: MaterialDatePicker<Long>? = null
    private var timePicker: MaterialTimePicker? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Runs after super.onAttach has injected, so the view model is usable; the symbol id is
        // stored before onStart asks for the symbol.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentNewOrderBinding.inflate(inflater, container, false)
        // Observers use viewLifecycleOwner, so they are registered again for each new view and
        // removed with it.
        setupObservers()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // This setup runs on every start, not once per view; the setup methods clear or replace
        // what a previous start added.
        setupTopToolbar()
        setupAdvancedView()
        setupUIListeners()
        setupTradingFieldsListeners()
        // Margin and available margin read N/A until a check answer arrives.
        setMarginValueNotAvailable()
        newOrderViewModel.requestSymbol()
    }

    override fun onResume() {
        super.onResume()
        // Polling starts with each resume and is cancelled in onStop, so no checks are sent while
        // the screen is not visible.
        sendMarginRequirementCheck()
    }

    override fun onStop() {
        super.onStop()
        cancelMarginRequirementCheckSending()
    }

    override fun onDestroyView() {
        // Everything that posts to the binding's views or shows dialogs is released before the
        // view goes.
        clearNotEnoughFundsMessageRunnableAndCallbacks()
        cancelMarginRequirementCheckSending()
        newOrderConfirmationSubscription?.dispose()
        // dismissAllowingStateLoss does not throw when the state has already been saved, which can
        // be the case while the view is torn down.
        datePicker?.dismissAllowingStateLoss()
        timePicker?.dismissAllowingStateLoss()
        super.onDestroyView()
    }

    /**
     * The arguments are the ones NavigationManager.showNewOrder puts: the symbol, the default
     * direction and the advanced tab to open with (null keeps the simple market view).
     */
    private fun setupArguments() {
        // Without arguments nothing is stored and the view model keeps its own defaults.
        arguments?.let { bundle ->
            newOrderViewModel.storeSymbolId(bundle.getString("symbolID") ?: String.EMPTY)
            (bundle.getSerializable("new_order_show_advanced_order_initially") as? AdvancedOrderTabType)?.let {
                newOrderViewModel.currentAdvancedOrderTabTypeTab = it
            }
            // With no direction argument the order starts as a buy.
            newOrderViewModel.setOrderType(bundle.getBoolean("new_order_default_order_type_is_buy", true))
        }
    }

    private fun setupObservers() {
        // The observers cast each emitted value, so each live data must carry the type named here
        // or the cast throws ClassCastException.
        newOrderViewModel.symbolUpdateLiveData.observe(viewLifecycleOwner, FunctionObserver { update ->
            (update as BaseNewModifyOrderViewModel.SymbolUpdate).let { updateSymbolData(it.symbol) }
        })
        newOrderViewModel.marginRequirementCheckUpdateLiveData.observe(viewLifecycleOwner, FunctionObserver { update ->
            updateMarginRequirementCheckData(update as NewOrderViewModel.MarginRequirementCheckUpdate)
        })
        // An order opened from this screen, or a symbol that is gone, closes the screen.
        newOrderViewModel.openedOrderUpdateLiveData.observe(viewLifecycleOwner, FunctionObserver {
            navigateBackIfYouCan()
        })
        newOrderViewModel.closeNewOrderScreenLiveData.observe(viewLifecycleOwner, FunctionObserver {
            navigateBackIfYouCan()
        })
        newOrderViewModel.fieldsActionLiveData.observe(viewLifecycleOwner, FunctionObserver {
            // Any emission here only re-filters and revalidates the fields that take part.
            filterAndValidateFields()
        })
        // Server errors for the order turn into a one-off error notification; see
        // handleOrderError.
        newOrderViewModel.errorLiveData_2.observe(viewLifecycleOwner, FunctionObserver { error ->
            handleOrderError(error as BaseNewModifyOrderViewModel.OrderError)
        })
    }

    /**
     * Uses the first non-null of topToolbar and tabletLeftTopToolbar; with neither, no toolbar is
     * set up.
     */
    private fun setupTopToolbar() {
        (topToolbar ?: tabletLeftTopToolbar)?.let { topToolbar ->
            topToolbar.reset()
            // Phones get the back icon, other devices the close icon. The theme must define the
            // chosen attribute, because !! throws on null.
            val leftAction = TopToolbar.LeftAction(
                TopToolbar.LeftAction.LeftActionPosition.FIRST,
                TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                ResourcesProvider.getDrawableAttr(
                    if (ResourcesProvider.isPhone()) R.attr.top_toolbar_back_icon else R.attr.top_toolbar_close_icon
                )!!
            )
            topToolbar.addLeftAction(leftAction)
                .setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        navigateBackIfYouCan()
                    }
                })
            // The middle action opens the symbol information for the same symbolId this screen
            // trades.
            topToolbar.addMiddleAction(
                TopToolbar.SymbolInformationAction(
                    true, newOrderViewModel.symbolId, true, object :
                        TopToolbar.SymbolInformationAction.SymbolInformationActionListener {
                        override fun onSymbolInformationClicked(symbolInformationAction: TopToolbar.SymbolInformationAction) {
                            // Tablets get a dialog, phones a bottom sheet; both receive the symbol
                            // under the symbolID key.
                            val fragment: DialogFragment = if (ResourcesProvider.isTablet()) {
                                SymbolInformationDialogFragment()
                            } else {
                                SymbolInformationBottomSheetDialogFragment()
                            }
                            val bundle = Bundle()
                            bundle.putString("symbolID", newOrderViewModel.symbolId)
                            fragment.arguments = bundle
                            dialogNavigationManager.forceShow(fragment, true)
                        }
                    })
            )
            // The toolbar is hidden while the chart is in fullscreen mode.
            topToolbar.visibleGone(!isChartInFullscreenMode())
        }
    }

    /**
     * The tabs follow AdvancedOrderTabType by position; pullback is offered only when the account
     * allows pullback entries.
     */
    private fun setupAdvancedView() = with(binding) {
        // onStart calls this each time. Clearing first keeps tabs and listeners from piling up
        // across starts.
        advancedViewTabLayout.clearOnTabSelectedListeners()
        advancedViewTabLayout.removeAllTabs()
        advancedViewTabLayout.addTab(advancedViewTabLayout.newTab().setText(R.string.text_market))
        advancedViewTabLayout.addTab(advancedViewTabLayout.newTab().setText(R.string.text_limit))
        advancedViewTabLayout.addTab(advancedViewTabLayout.newTab().setText(R.string.text_stop))
        if (newOrderViewModel.isPullbackEntryEnabled()) {
            advancedViewTabLayout.addTab(advancedViewTabLayout.newTab().setText(R.string.text_pullback))
        }
        // The tab is selected before the listener is added, so restoring it does not go through
        // onTabSelected. Tab positions must line up with the enum's ordinals.
        advancedViewTabLayout.getTabAt(newOrderViewModel.currentAdvancedOrderTabTypeTab.ordinal)?.select()
        advancedViewTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // A position with no matching type leaves the stored tab unchanged; a null tab
                // counts as position 0.
                AdvancedOrderTabType.fromInt(tab?.position ?: 0)?.let {
                    newOrderViewModel.currentAdvancedOrderTabTypeTab = it
                }
                showOrderTypeElements()
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
        // The tab strip starts open only when a non-market tab was restored.
        advancedViewContainerConstraintLayout.visibleGone(
            newOrderViewModel.currentAdvancedOrderTabTypeTab != AdvancedOrderTabType.MARKET
        )
        showOrderTypeElements()
    }

    /**
     * Shows the rows the selected tab needs: the open price for limit and stop, the trigger price
     * and distance for pullback.
     */
    private fun showOrderTypeElements() = with(binding) {
        val tab = newOrderViewModel.currentAdvancedOrderTabTypeTab
        orderOpenPriceViewContainerConstraintLayout.visibleGone(tab == AdvancedOrderTabType.LIMIT || tab == AdvancedOrderTabType.STOP)
        pullbackViewContainerConstraintLayout.visibleGone(tab == AdvancedOrderTabType.PULLBACK)
        // Only a pending order expires: leaving the pending tabs drops the date set.
        val isPending = newOrderViewModel.currentTradeScreen == TradeScreen.NEW_PENDING_ORDER
        if (!isPending) newOrderViewModel.clearExpirationDate()
        showHideExpirationDate(isPending, newOrderViewModel.newOrder.expirationSetByUser)
        // Rows just shown or hidden change which fields take part, so the fields are rechecked and
        // then the place button is updated.
        filterAndValidateFields()
        setupActionButtonState()
    }

    /**
     * The pending ticket's expiration row, as on the modify screen: with no date (0) it offers to add one, with a
     * date it shows it and its icon deletes it; a tap elsewhere on the row opens the date and then the time picker.
     */
    private fun showHideExpirationDate(show: Boolean, expirationDateTimestamp: Long): Unit = with(binding) {
        expirationDateContainerConstraintLayout.visibleGone(show)
        val isSet = expirationDateTimestamp != 0L
        expirationDateTextTextView.text = if (isSet) {
            ResourcesProvider.getString(
                R.string.text_date_of_expiration_colon,
                expirationDateTimestamp.toDateTimeString(DateTimeType.NEW_PENDING_ORDER_EXPIRATION)
            )
        } else {
            ResourcesProvider.getString(R.string.text_add_date_of_expiration)
        }
        expirationDateIconImageView.setImageDrawable(
            ResourcesProvider.getDrawableAttr(
                if (isSet) R.attr.fragment_new_order_expiration_date_icon_delete else R.attr.fragment_new_order_expiration_date_icon_add
            )
        )
        // Each redraw replaces both listeners, so they always act on the state just drawn; a
        // disabled symbol only gets the notification.
        expirationDateContainerConstraintLayout.setOnClickListener { ifTradingEnabled { showDatePicker() } }
        expirationDateIconImageView.setOnClickListener {
            ifTradingEnabled {
                newOrderViewModel.clearExpirationDate()
                // Redraws the row at once in its add-date state.
                showHideExpirationDate(true, 0L)
            }
        }
        // Without a date the icon lets the tap through to the row.
        expirationDateIconImageView.isClickable = isSet
        // The colour is rechecked on every redraw, including after a pick or a delete.
        validateExpirationDate()
    }

    /**
     * A date set by the user that is no longer far enough ahead is drawn in the error colour; placing the order then
     * tells why (NewOrderViewModel.submitOrder).
     */
    private fun validateExpirationDate() {
        // With no user date (0) the row counts as valid without asking the view model.
        val isValid = newOrderViewModel.newOrder.expirationSetByUser == 0L ||
            newOrderViewModel.validate(TradeFieldType.EXPIRATION, String.EMPTY)
        binding.expirationDateTextTextView.setTextColor(
            ResourcesProvider.getColorAttr(
                if (isValid) R.attr.fragment_new_order_add_date_expiration_text else R.attr.fragment_modify_order_expiration_date_text_error_color
            )
        )
    }

    private fun showDatePicker() {
        // Days before today can't be picked; the picker opens on the date set (or today).
        datePicker = MaterialDatePicker.Builder.datePicker()
            .setTheme(R.style.MaterialDatePickerTheme)
            .setSelection(newOrderViewModel.getSelectedExpirationDate().millis)
            .setCalendarConstraints(CalendarConstraints.Builder().setValidator(DateValidatorPointForward.now()).build())
            .build()
            .also { picker ->
                picker.addOnPositiveButtonClickListener {
                    // The picker returns the chosen day as milliseconds. Its year, month and day
                    // are read in server time and passed to the time picker.
                    val selectedDate = ServerDateTime().getServerDateFormatTime(it)
                    showTimePicker(selectedDate.year, selectedDate.monthOfYear, selectedDate.dayOfMonth)
                }
                dialogNavigationManager.forceShow(picker, true)
            }
    }

    private fun showTimePicker(year: Int, month: Int, dayOfMonth: Int) {
        // The clock opens on the hour and minute of the currently selected expiration.
        val selected = newOrderViewModel.getSelectedExpirationDate()
        timePicker = MaterialTimePicker.Builder()
            .setTheme(R.style.MaterialTimePickerTheme)
            .setTimeFormat(TimeFormat.CLOCK_24H)
            .setInputMode(MaterialTimePicker.INPUT_MODE_CLOCK)
            .setHour(selected.hourOfDay)
            .setMinute(selected.minuteOfHour)
            .build()
            .also { picker ->
                picker.addOnPositiveButtonClickListener {
                    // The expiration is stored only here, once both date and time are picked.
                    // Dismissing either picker keeps the previous date.
                    newOrderViewModel.setSelectedExpirationDate(year, month, dayOfMonth, picker.hour, picker.minute)
                    showHideExpirationDate(true, newOrderViewModel.newOrder.expirationSetByUser)
                }
                dialogNavigationManager.forceShow(picker, true)
            }
    }

    /**
     * Runs the action only while the symbol is enabled; otherwise the disabled notification is
     * shown instead.
     */
    private fun ifTradingEnabled(action: () -> Unit) {
        if (isTradingEnabled) action() else showSymbolDisabledNotification(newOrderViewModel.symbolId)
    }

    private fun setupUIListeners() = with(binding) {
        buttonBuyContainerConstraintLayout.setOnClickListener { selectDirection(true) }
        buttonSellContainerConstraintLayout.setOnClickListener { selectDirection(false) }
        // Restores the stored direction. Like any direction change, this also revalidates the
        // fields and sends a margin check.
        selectDirection(newOrderViewModel.newOrder.isBuyOrder)

        // The advanced button opens the order-type tabs; closing them goes back to a market order.
        advancedButtonTextView.setOnClickListener {
            // Opening the strip keeps the current tab, and closing it selects market.
            val show = !advancedViewContainerConstraintLayout.isVisible
            advancedViewContainerConstraintLayout.visibleGone(show)
            if (!show) {
                // This goes through onTabSelected, which stores MARKET and hides the open price
                // and pullback rows.
                advancedViewTabLayout.getTabAt(AdvancedOrderTabType.MARKET.ordinal)?.select()
            }
        }

        // Each switch shows or hides its own field through showHideField.
        takeProfitSwitchCompatView.setOnCheckedChangeListener { _, checked ->
            showHideField(takeProfitViewContainerConstraintLayout, takeProfitValueTradingEditText, TradeFieldType.TAKE_PROFIT, checked)
        }
        stopLossSwitchCompatView.setOnCheckedChangeListener { _, checked ->
            showHideField(stopLossViewContainerConstraintLayout, stopLossValueTradingEditText, TradeFieldType.STOP_LOSS, checked)
        }
        trailingStopSwitchCompatView.setOnCheckedChangeListener { _, checked ->
            showHideField(trailingStopViewContainerConstraintLayout, trailingStopValueTradingEditText, TradeFieldType.TRAILING_STOP, checked)
        }

        placeOrderButtonColorButton.setOnClickListener { placeOrder() }
        // The keypad icon, shown while the volume field has no focus, opens the keyboard on it.
        volumeKeypadImageView.setOnClickListener {
            orderVolumeValueTradingEditText.requestFocus()
            orderVolumeValueTradingEditText.setSelection()
            Keyboard.showKeyboard(orderVolumeValueTradingEditText.editText)
        }
    }

    private fun selectDirection(isBuy: Boolean) = with(binding) {
        buttonBuyContainerConstraintLayout.isSelected = isBuy
        buttonSellContainerConstraintLayout.isSelected = !isBuy
        newOrderViewModel.setOrderType(isBuy)
        filterAndValidateFields()
        sendMarginRequirementCheck(true)
    }

    /**
     * A closed option clears its value in the order, so it is not sent.
     */
    private fun showHideField(container: View, field: TradingEditText, tradeFieldType: TradeFieldType, show: Boolean) {
        container.visibleGone(show)
        if (show) {
            // Opening the field starts its filter and validation right away.
            field.putTextOnFocusIfEmpty()
            field.filterAndValidate()
        } else {
            field.setText(String.EMPTY)
            newOrderViewModel.setFieldValue(tradeFieldType, String.EMPTY)
            // With a switch now off, its rows in the information block hide too.
            updateTakeProfitStopLossInformation()
        }
        // areFieldsValid counts only switched-on fields, so the place button is re-evaluated
        // either way.
        setupActionButtonState()
    }

    /**
     * While take profit or stop loss is on, the two units its field is not typed in (of pips or points, P/L and
     * price), labelled, as the modify screen's calculateAndSetTakeProfitStopLossTrailingStopInformation shows them.
     */
    private fun updateTakeProfitStopLossInformation() = with(binding) {
        // The block shows while at least one of the two switches is on.
        distanceAndPriceLevelContainerConstraintLayout.visibleGone(takeProfitSwitchCompatView.isChecked || stopLossSwitchCompatView.isChecked)
        showOtherUnits(takeProfitSwitchCompatView.isChecked, takeProfitValueTradingEditText, R.string.text_take_profit_abbreviation_colon,
            takeProfitDistanceLabelTextView, takeProfitDistanceValueTextView, takeProfitPriceLevelLabelTextView, takeProfitPriceLevelValueTextView)
        showOtherUnits(stopLossSwitchCompatView.isChecked, stopLossValueTradingEditText, R.string.text_stop_loss_abbreviation_colon,
            stopLossDistanceLabelTextView, stopLossDistanceValueTextView, stopLossPriceLevelLabelTextView, stopLossPriceLevelValueTextView)
    }

    /**
     * Fills label and value pairs with the two units the field is not typed in. labelsAndValues
     * holds four views, label then value per unit. With the field in pips or points, PNL fills [0]
     * and [1], and PRICE fills [2] and [3].
     */
    private fun showOtherUnits(on: Boolean, field: TradingEditText, prefix: Int, vararg labelsAndValues: TextView) {
        labelsAndValues.forEach { it.visibleGone(on) }
        // Views are shown or hidden before this check, so with no symbol they still follow the
        // switch but keep their old text.
        val symbol = newOrderViewModel.symbol ?: return
        if (!on) return
        listOf(PIPS_OR_POINTS, PNL, PRICE).filter { it != field.tradingEditTextValueFormat.type }.forEachIndexed { i, type ->
            val value = field.getTextForTradeType(fieldFormat(type, getFieldType(field), symbol)).toString().toBigDecimalOrZero()
            val label = if (type == PIPS_OR_POINTS) R.string.text_distance else if (type == PNL) R.string.text_amount else R.string.text_price_level
            // Each label is the option prefix followed by the unit's name, for example the take
            // profit prefix plus the distance text.
            labelsAndValues[2 * i].text = ResourcesProvider.getString(prefix) + " " + ResourcesProvider.getString(label)
            // An empty field shows a dash; P/L values are formatted as currency, the others as
            // plain numbers.
            labelsAndValues[2 * i + 1].text = if (field.getText().isEmpty()) ResourcesProvider.getString(R.string.text_dash_symbol)
                else if (type == PNL) value.toCurrencyNumberString() else value.toNumberString()
        }
    }

    private fun setupTradingFieldsListeners() = with(binding) {
        listOf(
            orderVolumeValueTradingEditText, takeProfitValueTradingEditText, stopLossValueTradingEditText,
            trailingStopValueTradingEditText, orderOpenPriceTradingEditText,
            pullbackTriggerPriceTradingEditText, pullbackDistanceTradingEditText
        ).forEach {
            // All seven fields report focus, data actions and taps to this fragment.
            it.setTradingEditTextFocusChangedListener(this@NewOrderFragment)
            it.setTradingEditTextDataActionsListener(this@NewOrderFragment)
            it.setOnTradingEditTextClickedListener(this@NewOrderFragment)
        }
        // Only volume, take profit and stop loss can change their unit.
        orderVolumeValueTradingEditText.setTradingEditTextDataInputTypeChangedListener(this@NewOrderFragment)
        takeProfitValueTradingEditText.setTradingEditTextDataInputTypeChangedListener(this@NewOrderFragment)
        stopLossValueTradingEditText.setTradingEditTextDataInputTypeChangedListener(this@NewOrderFragment)
        // They start in the unit set in Settings: the volume's label and the take profit / stop loss hints name it.
        listOf(orderVolumeValueTradingEditText, takeProfitValueTradingEditText, stopLossValueTradingEditText).forEach {
            onTradingEditTextDataInputTypeChanged(it, it.tradingEditTextValueFormat)
        }
    }

    /**
     * Applies a symbol update: quotes for the current screen type, the trading flag, the lock
     * icons, then a field and button refresh.
     */
    private fun updateSymbolData(symbol: Symbol) = with(binding) {
        val tradeScreen = newOrderViewModel.currentTradeScreen
        // Quotes depend on the screen type and are scaled to the symbol's digits before display.
        buyPriceTextView.setText(symbol.getBuyForScreen(tradeScreen).scaleToPrice(symbol.digits).toString())
        sellPriceTextView.setText(symbol.getSellForScreen(tradeScreen).scaleToPrice(symbol.digits).toString())
        symbolSpreadTextView.setText(symbol.getSpreadForScreen(tradeScreen))

        // Locks show when the symbol is disabled or canDoTradeActions(false) is false, but only
        // the disabled flag feeds isTradingEnabled and so the place button.
        isTradingEnabled = !symbol.isDisabled
        val canTrade = isTradingEnabled && symbol.canDoTradeActions(false)
        buyLockImageView.visibleGone(!canTrade)
        sellLockImageView.visibleGone(!canTrade)
        // The fields are rechecked against the new quote, then the button follows.
        filterAndValidateFields()
        setupActionButtonState()
    }

    private fun updateMarginRequirementCheckData(update: NewOrderViewModel.MarginRequirementCheckUpdate) {
        // Answers are shown only while the view model allows margin checks; otherwise both values
        // read N/A.
        if (newOrderViewModel.canSendMarginRequirementCheck()) {
            binding.marginValueTextView.setText(update.margin.toCurrencyNumberString())
            binding.availableValueTextView.setText(update.marginAvailable.toCurrencyNumberString())
            // A negative available margin shows the funds message; recovering margin closes it
            // after a short delay.
            val wasMissingFunds = lastMarginRequirementCheckMarginAvailable < BigDecimal.ZERO
            lastMarginRequirementCheckMarginAvailable = update.marginAvailable
            // For example, available -50 shows the message. A later 10 after -50 starts the
            // delayed hide. 10 after 10 leaves the message alone.
            if (update.marginAvailable < BigDecimal.ZERO) {
                showHideNotEnoughFundsMessage(true)
            } else if (wasMissingFunds) {
                showHideNotEnoughFundsMessage(false)
            }
            // A new available margin can enable or disable placing, because areFieldsValid needs
            // it non-negative.
            setupActionButtonState()
        } else {
            setMarginValueNotAvailable()
        }
    }

    private fun setMarginValueNotAvailable() {
        binding.marginValueTextView.setText(ResourcesProvider.getString(R.string.text_not_available_na))
        binding.availableValueTextView.setText(ResourcesProvider.getString(R.string.text_not_available_na))
    }

    /**
     * Sends at most one check per 2000 ms (500 ms with ignoreDelay) and repeats every 2 seconds
     * until cancelled in onStop.
     */
    private fun sendMarginRequirementCheck(ignoreDelay: Boolean = false) {
        // With the last check sent at 10000 ms, an ignoreDelay call at 10400 is refused and one at
        // 10600 is sent. A plain call goes out at 12000 or later.
        if (lastMarginRequestTimestamp == 0L ||
            (ignoreDelay && (lastMarginRequestTimestamp + 500L < System.currentTimeMillis())) ||
            (lastMarginRequestTimestamp + 2000L <= System.currentTimeMillis())
        ) {
            // Any scheduled repeat is cancelled first, so only one repeat chain runs at a time.
            cancelMarginRequirementCheckSending()
            lastMarginRequestTimestamp = System.currentTimeMillis()
            newOrderViewModel.requestMarginCheckRequirement(
                convertFieldText(binding.orderVolumeValueTradingEditText, TradeFieldType.VOLUME, binding.orderVolumeValueTradingEditText.getText(), true)
            )
            // The repeat lives in the view model's scope, so onStop and onDestroyView must cancel
            // it. After 2000 ms the plain time test passes and the chain continues.
            marginRequirementCheckSendingJob = newOrderViewModel.viewModelScope.launch {
                delay(2000L)
                sendMarginRequirementCheck()
            }
        }
    }

    private fun cancelMarginRequirementCheckSending() {
        marginRequirementCheckSendingJob?.cancel()
        marginRequirementCheckSendingJob = null
    }

    private fun showHideNotEnoughFundsMessage(shouldBeVisible: Boolean) = with(binding) {
        // Any pending hide is removed first, so a new show or hide is never undone by an older
        // delayed hide.
        clearNotEnoughFundsMessageRunnableAndCallbacks()
        if (shouldBeVisible) {
            notEnoughFundsMessageViewContainerConstraintLayout.visible()
            // While funds are missing the message has no close icon.
            showHideCloseIconOfNotEnoughFundsMessage(false)
            notEnoughFundsMessageDepositFundsActionButtonColorButton.setOnClickListener {
                openWebView(Urls.WebViewUrlType.DEPOSIT, true)
            }
        } else {
            showHideCloseIconOfNotEnoughFundsMessage(true)
            // Arms the delayed hide. The runnable receives the binding and this fragment and runs
            // 2000 ms later on the container.
            shouldCloseNotEnoughFundsMessageWithDelay = true
            val runnable = HideNotEnoughFundsMessageRunnable(binding, this@NewOrderFragment)
            notEnoughFundsMessageRunnable = runnable
            notEnoughFundsMessageViewContainerConstraintLayout.postDelayed(runnable, 2000L)
        }
    }

    internal fun showHideCloseIconOfNotEnoughFundsMessage(shouldBeVisible: Boolean) = with(binding) {
        // The close icon is offered once funds are back. Tapping it hides the message at once and
        // drops the delayed hide.
        if (shouldBeVisible) {
            notEnoughFundsMessageCloseIconImageView.visible()
            notEnoughFundsMessageCloseIconImageView.setOnClickListener {
                notEnoughFundsMessageViewContainerConstraintLayout.gone()
                shouldCloseNotEnoughFundsMessageWithDelay = true
                clearNotEnoughFundsMessageRunnableAndCallbacks()
            }
        } else {
            notEnoughFundsMessageCloseIconImageView.gone()
        }
    }

    fun clearNotEnoughFundsMessageRunnableAndCallbacks() {
        // Before onCreateView there is no view to remove the callback from, so only the reference
        // is cleared.
        if (::binding.isInitialized) {
            binding.notEnoughFundsMessageViewContainerConstraintLayout.removeCallbacks(notEnoughFundsMessageRunnable)
        }
        notEnoughFundsMessageRunnable = null
    }

    private fun placeOrder() {
        if (!isTradingEnabled) {
            showSymbolDisabledNotification(newOrderViewModel.symbolId)
            return
        }
        // Invalid fields or negative available margin end here without a message.
        if (!areFieldsValid()) return
        // Without confirmation the view model sends the order itself and returns null.
        newOrderViewModel.submitOrder(false) ?: return
        // When the account trades only through the chat, the order goes to a chat web view and no
        // confirmation dialog is shown.
        if (newOrderViewModel.isTradingEnabledOnlyThroughZenviaChat) {
            openZenviaTradingChatWebView(newOrderViewModel.newOrder)
            return
        }
        // A previous unanswered subscription is dropped, so one answer is never handled twice.
        newOrderConfirmationSubscription?.dispose()
        // Bus events that pass ConfirmationRequestPredicate go to OrderConfirmationConsumer;
        // observeOn makes that consumer run on an io thread.
        newOrderConfirmationSubscription = GlobalRxBus.listen(NewModifyOrderConfirmationDialogActionEvent::class.java)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .filter(ConfirmationRequestPredicate)
            .subscribe(OrderConfirmationConsumer(this))
        // Both dialog kinds get the same request code and the order as it stands at this moment.
        val dialog = if (ResourcesProvider.isTablet()) {
            NewModifyOrderConfirmationDialogFragment.Builder()
                .setRequestCode(23)
                .setNewOrder(newOrderViewModel.newOrder)
                .build()
        } else {
            NewModifyOrderConfirmationBottomSheetDialogFragment.Builder()
                .setRequestCode(23)
                .setNewOrder(newOrderViewModel.newOrder)
                .build()
        }
        dialogNavigationManager.forceShow(dialog, true)
    }

    /**
     * The subscription ends with the first answer, confirmed or not.
     */
    internal fun handleOrderConfirmationReceived(event: NewModifyOrderConfirmationDialogActionEvent) {
        // Only a confirmed answer sends the order and saves its volume as the last traded one.
        if (event.isConfirm) {
            // A null result from submitOrder(true) means nothing is executed.
            newOrderViewModel.submitOrder(true)?.executeNow()
            newOrderViewModel.saveLastTradedVolume()
        }
        newOrderConfirmationSubscription?.dispose()
    }

    /**
     * Only fields that are switched on or visible count. The result also needs non-negative
     * available margin: all fields valid but available -0.01 gives false.
     */
    private fun areFieldsValid(): Boolean = with(binding) {
        var valid = orderVolumeValueTradingEditText.isFieldValid
        if (takeProfitSwitchCompatView.isChecked) valid = valid && takeProfitValueTradingEditText.isFieldValid
        if (stopLossSwitchCompatView.isChecked) valid = valid && stopLossValueTradingEditText.isFieldValid
        if (trailingStopSwitchCompatView.isChecked) valid = valid && trailingStopValueTradingEditText.isFieldValid
        if (orderOpenPriceViewContainerConstraintLayout.isVisible) valid = valid && orderOpenPriceTradingEditText.isFieldValid
        if (pullbackViewContainerConstraintLayout.isVisible) {
            valid = valid && pullbackTriggerPriceTradingEditText.isFieldValid && pullbackDistanceTradingEditText.isFieldValid
        }
        valid && lastMarginRequirementCheckMarginAvailable >= BigDecimal.ZERO
    }

    private fun setupActionButtonState() {
        // The place button also needs the symbol enabled, unlike areFieldsValid on its own.
        binding.placeOrderButtonColorButton.isEnabled = isTradingEnabled && areFieldsValid()
    }

    /**
     * A field being typed in is only validated, so its text is not reworked under the cursor.
     */
    private fun filterAndValidateFields() = with(binding) {
        // Each field is paired with whether it takes part: volume always, the options by their
        // switch, the price rows by visibility.
        listOf(
            orderVolumeValueTradingEditText to true,
            takeProfitValueTradingEditText to takeProfitSwitchCompatView.isChecked,
            stopLossValueTradingEditText to stopLossSwitchCompatView.isChecked,
            trailingStopValueTradingEditText to trailingStopSwitchCompatView.isChecked,
            orderOpenPriceTradingEditText to orderOpenPriceViewContainerConstraintLayout.isVisible,
            pullbackTriggerPriceTradingEditText to pullbackViewContainerConstraintLayout.isVisible,
            pullbackDistanceTradingEditText to pullbackViewContainerConstraintLayout.isVisible
        ).forEach { (field, active) ->
            if (active) {
                if (field.editText.isFocused) field.validate() else field.filterAndValidate()
            }
        }
    }

    private fun handleOrderError(orderError: BaseNewModifyOrderViewModel.OrderError) {
        // Known codes map to readable texts; any other code shows its enum name as the text.
        val errorMessage = when (orderError.errorCodeProto) {
            ErrorCodeProto.INVALID_ORDER_TYPE -> String.EMPTY
            ErrorCodeProto.NO_MONEY -> ResourcesProvider.getString(R.string.text_not_enough_money)
            ErrorCodeProto.INVALID_ORDER_EXPIRATION -> ResourcesProvider.getString(R.string.text_expiration_must_be_at_least_11_minutes)
            ErrorCodeProto.OFF_QUOTES -> ResourcesProvider.getString(R.string.text_off_quotes)
            ErrorCodeProto.MAX_POSITION_NOTIONAL_VALUE_REACHED -> ResourcesProvider.getString(R.string.text_orders_per_symbol_limit_reached)
            // The two trailing stop tier codes and the take profit or stop loss price code share
            // one text.
            ErrorCodeProto.INVALID_PULLBACK_TRAILING_STOP_TIERS,
            ErrorCodeProto.INVALID_TRAILING_STOP_TIERS,
            ErrorCodeProto.INVALID_ORDER_PRICE_TAKE_PROFIT_OR_STOP_LOSS -> ResourcesProvider.getString(R.string.text_invalid_sl_ts_tp)
            ErrorCodeProto.DAYTRADING_DISABLED -> ResourcesProvider.getString(R.string.text_trading_competition_earliest_7_days)
            ErrorCodeProto.DAYTRADING_DISABLED_NO_TP_SL_ALLOWED -> ResourcesProvider.getString(R.string.text_trading_competition_cant_add_tp_sl)
            else -> orderError.errorCodeProto.name
        }
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.ERROR)
            .setText(errorMessage)
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .showOnUiThread()
    }

    /**
     * Called from taps on the main thread, so it shows directly.
     */
    private fun showSymbolDisabledNotification(symbolId: String) {
        StackedNotification.create()
            .setContentType(StackedNotification.ContentType.MARKET_EVENTS_MARKET_LOCK)
            .setText(ResourcesProvider.getString(R.string.text_trading_for_symbol_name_disabled, symbolId))
            .setRepeatType(StackedNotification.RepeatType.ONE)
            .show()
    }

    /**
     * The open price counts only while its row is visible, for limit and stop. Otherwise null goes
     * to validation, and the formats use an empty pending price.
     */
    private fun getOpenPriceText(): String? =
        if (binding.orderOpenPriceViewContainerConstraintLayout.isVisible) binding.orderOpenPriceTradingEditText.getText() else null

    /**
     * Maps a field back to its order field by view id; any other view gives UNKNOWN.
     */
    private fun getFieldType(editText: TradingEditText): TradeFieldType {
        return when (editText.id) {
            binding.orderVolumeValueTradingEditText.id -> TradeFieldType.VOLUME
            binding.takeProfitValueTradingEditText.id -> TradeFieldType.TAKE_PROFIT
            binding.stopLossValueTradingEditText.id -> TradeFieldType.STOP_LOSS
            binding.trailingStopValueTradingEditText.id -> TradeFieldType.TRAILING_STOP
            binding.pullbackTriggerPriceTradingEditText.id -> TradeFieldType.PULLBACK_TRIGGER_PRICE
            binding.pullbackDistanceTradingEditText.id -> TradeFieldType.PULLBACK_TRAILING_STOP
            binding.orderOpenPriceTradingEditText.id -> TradeFieldType.OPEN_PRICE
            else -> TradeFieldType.UNKNOWN
        }
    }

    /**
     * The volume and the take profit / stop loss fields show the unit set in Settings (money, pips or points, P/L),
     * the trailing stops pips or points; the order holds lots, prices and price distances. [toOrder] turns the
     * field's text into the order's value, otherwise the order's value into the field's unit, as the modify screen's
     * getServerTypeData / getFieldTypeData do.
     */
    private fun convertFieldText(editText: TradingEditText, tradeFieldType: TradeFieldType, text: String, toOrder: Boolean): String {
        // With no symbol yet, or a field without a unit, the text passes through unchanged.
        val symbol = newOrderViewModel.symbol ?: return text
        val fieldType = editText.tradingEditTextValueFormat.type ?: return text
        val serverType = when (tradeFieldType) {
            TradeFieldType.VOLUME -> TradingEditText.TradingEditTextValueType.LOTS
            // An empty take profit or stop loss means none and is returned unconverted.
            TradeFieldType.TAKE_PROFIT, TradeFieldType.STOP_LOSS -> if (text.isEmpty()) return text else TradingEditText.TradingEditTextValueType.PRICE
            // Trailing stops are converted by the view model in both directions, not by
            // TradeValueConverter.
            TradeFieldType.TRAILING_STOP, TradeFieldType.PULLBACK_TRAILING_STOP ->
                return if (toOrder) newOrderViewModel.getTrailingStopForSend(text) else newOrderViewModel.getTrailingStopForUI(text)
            else -> return text
        }
        val format = { type: TradingEditText.TradingEditTextValueType -> fieldFormat(type, tradeFieldType, symbol) }
        // For example, a volume typed in money with toOrder true converts from the money format to
        // LOTS. With toOrder false the two formats swap roles.
        return if (toOrder) TradeValueConverter.getValue(format(fieldType), format(serverType), text)
        else TradeValueConverter.getValue(format(serverType), format(fieldType), text)
    }

    /**
     * Every format carries the direction, symbol, volume, screen type and pending price, so the
     * same text converts differently when any of these change. Only stop loss fields get the stop
     * loss flag.
     */
    private fun fieldFormat(type: TradingEditText.TradingEditTextValueType, tradeFieldType: TradeFieldType, symbol: Symbol) =
        TradingEditTextValueFormat.create(type)
            .setBuy(newOrderViewModel.newOrder.isBuyOrder)
            .setSymbol(symbol)
            .setVolume(newOrderViewModel.newOrder.volume.toPlainString())
            .setStopLoss(tradeFieldType == TradeFieldType.STOP_LOSS)
            .setTradeScreen(newOrderViewModel.currentTradeScreen)
            .setPendingPrice(getOpenPriceText() ?: String.EMPTY)

    override fun handleOnBackPressed(): Bundle = createOnBackPressedBundle()

    override fun onTradingEditTextFilter(text: String, editText: TradingEditText) {
        // The filtered text replaces the field's text; the view model filters by field and current
        // unit.
        editText.setText(newOrderViewModel.filter(getFieldType(editText), editText.tradingEditTextValueFormat.type, text))
    }

    override fun onTradingEditTextValidate(text: String, editText: TradingEditText): Boolean {
        val tradeFieldType = getFieldType(editText)
        // Validation gets the value in order units (lots or price) together with the visible open
        // price, not the text in the field's unit.
        return newOrderViewModel.validate(tradeFieldType, convertFieldText(editText, tradeFieldType, text, true), getOpenPriceText())
    }

    /**
     * A valid value is stored in the order in lots or price, its text as the converted value the confirmation shows
     * in the field's unit; a changed volume asks for a new margin check.
     */
    override fun onTradingEditTextValidationFinished(isValidData: Boolean, editText: TradingEditText) {
        editText.isFieldValid = isValidData
        // An invalid value shows its error only on an enabled field.
        editText.showHideError(!isValidData && editText.isEnabled, false)
        if (isValidData) {
            val tradeFieldType = getFieldType(editText)
            // The view model gets the order value and the text as typed; the result is used here
            // only to detect a volume change.
            val changed = newOrderViewModel.setFieldValue(
                tradeFieldType, convertFieldText(editText, tradeFieldType, editText.getText(), true), editText.getText()
            )
            if (tradeFieldType == TradeFieldType.VOLUME && changed) {
                // With ignoreDelay a changed volume may send a check 500 ms after the last one,
                // instead of waiting 2000 ms.
                sendMarginRequirementCheck(true)
            }
        }
        // Field values feed the other-unit readouts and the button, so both refresh after every
        // validation.
        updateTakeProfitStopLossInformation()
        setupActionButtonState()
    }

    override fun onTradingEditTextFocusEmptyField(editText: TradingEditText): String? {
        val tradeFieldType = getFieldType(editText)
        // The view model's default is stored in order units, then converted back to the field's
        // unit for display.
        val emptyText = newOrderViewModel.getEmptyText(tradeFieldType, editText.getText(), getOpenPriceText())
        newOrderViewModel.setFieldValue(tradeFieldType, emptyText)
        return convertFieldText(editText, tradeFieldType, emptyText, false)
    }

    override fun onTradingEditTextKeyboardDoneAction(editText: TradingEditText) {
        // The keyboard's done action rechecks all fields, including the one just edited.
        filterAndValidateFields()
    }

    override fun onTradingEditTextFocusChanged(editText: TradingEditText, hasFocus: Boolean) {
        // The keypad icon hides only while the volume field itself has focus; focus events from
        // other fields show it.
        binding.volumeKeypadImageView.visibleGone(editText.id != binding.orderVolumeValueTradingEditText.id || !hasFocus)
    }

    override fun onTradingEditTextDataInputTypeBeforeChange(editText: TradingEditText, tradingEditTextValueFormat: TradingEditTextValueFormat) {
    }

    override fun onTradingEditTextDataInputTypeChanged(editText: TradingEditText, tradingEditTextValueFormat: TradingEditTextValueFormat) {
        // A format without a type changes nothing.
        val type = tradingEditTextValueFormat.type ?: return
        // The view model records the new unit, so later filtering and conversion use it.
        newOrderViewModel.setFieldType(getFieldType(editText), type)
        when (getFieldType(editText)) {
            TradeFieldType.VOLUME -> binding.orderVolumeLabelTextView.setText(newOrderViewModel.getVolumeFieldHint(type))
            TradeFieldType.TAKE_PROFIT -> editText.setHint(newOrderViewModel.getTakeProfitFieldHint(type))
            TradeFieldType.STOP_LOSS -> editText.setHint(newOrderViewModel.getStopLossFieldHint(type))
            else -> {}
        }
    }

    override fun onnTradingEditTextClickedListener(editText: TradingEditText) {
        // A tap on any field only warns while trading is disabled; the field itself still reacts.
        if (!isTradingEnabled) {
            showSymbolDisabledNotification(newOrderViewModel.symbolId)
        }
    }
}
