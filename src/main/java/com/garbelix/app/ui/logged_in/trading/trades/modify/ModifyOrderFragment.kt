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

/**
 * Screen for modifying an existing order. Positions get the modify, close and info tabs. Pending,
 * pullback and out-of-hours orders each get their own field layout without tabs.
 */
@AndroidEntryPoint
class ModifyOrderFragment : Hilt_ModifyOrderFragment(), BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextDataActionsListener, TradingEditText.OnTradingEditTextDataInputTypeChangedListener,
    TradingEditText.OnTradingEditTextFocusChangedListener, TradingEditText.OnTradingEditTextClickedListener {

    /**
     * Data
     */
    private val modifyOrderViewModel: ModifyOrderViewModel by viewModels()

    private var shouldCloseNotEnoughFundsMessageWithDelay = true

    /**
     * Subscription
     */
    private var newModifyOrderConfirmationSubscription: Disposable? = null
    private var closeDeleteOrderConfirmationSubscription: Disposable? = null

    /**
     * Binding
     */
    private lateinit var binding: FragmentModifyOrderBinding

    /*******************************************************************************************
     ************************************ Fragment lifecycle ***********************************
     *******************************************************************************************/

    override fun onAttach(context: Context) {
        super.onAttach(context)
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentModifyOrderBinding.inflate(inflater, container, false)
        setupUI()
        // The isAlreadySet flag lives in the view model, so it is cleared on each new view. That
        // lets the first onStart fill the freshly inflated fields. Later onStart calls on the same
        // view skip the refill and keep what the user typed.
        resetIsAlreadySet()
        return binding.root
    }

    override fun onStart() {
        super.onStart()

        // On tablets the keyboard is hidden each time the screen starts.
        if (ResourcesProvider.isTablet()) {
            Keyboard.hideKeyboard(binding.root)
        }

        setupData()
    }

    private fun setupData() {
        setupTopToolbar()
        setupUIListeners()
        setupModifyOrderButton()
        // This must run before setupInitialValuesIfNeed and setupSymbolState, which both read
        // modifyOrderViewModel.order. Those steps do nothing while the order is null.
        requestOrder()
        setupStyles()
        setupInitialValuesIfNeed()
        setMarginValueNotAvailable()
        setupTradingFieldsListeners()
        setupSymbolState()
    }

    private fun setupSymbolState() {
        modifyOrderViewModel.order?.let { order ->
            isMarketClosed = !order.symbol.canDoTradeActions(false) && order.symbol.canCheckForFirstOpeningTime()
            isTradingEnabled = !order.symbol.isDisabled
        }
    }

    private fun setupInitialValuesIfNeed() {
        // The flag is set after the first call whether or not an order was available, so initial
        // values are filled at most once per view.
        if (!modifyOrderViewModel.isAlreadySet) {
            setupInitialValues()
            modifyOrderViewModel.isAlreadySet = true
        }
    }

    private fun requestOrder() {
        // Arguments are read again here as well as in onAttach, so the request always uses the
        // current fragment arguments.
        setupArguments()
        modifyOrderViewModel.requestOrder()
    }

    private fun resetIsAlreadySet() {
        modifyOrderViewModel.isAlreadySet = false
    }

    private fun setupInitialValues() {
        modifyOrderViewModel.order?.let { order ->
            if (order.isPosition) {
                loadModifyPositionOrderScreen(order)
            } else {
                // Pullback is tested before out-of-hours, so an order that is both gets the
                // pullback layout.
                when {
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
                // Button colour and text are set only for non-position orders. Positions use the
                // tab layout instead.
                binding.modifyOrderButtonColorButton.setCustomButtonColor(ColorButton.Color.BLUE)

                if (order.isOutOfHoursOrderPosition) {
                    binding.modifyOrderButtonColorButton.setText(ResourcesProvider.getString(R.string.text_modify_market_order))
                } else {
                    binding.modifyOrderButtonColorButton.setText(ResourcesProvider.getString(R.string.text_modify_pending_order))
                }
            }

            setupInitialFieldsHint()

            // This runs after hints and field values are in place, so validation sees the loaded
            // values.
            filterAndValidateFieldsOnPriceUpdate()
            setupActionButtonState()
        }
    }

    private fun loadModifyPositionOrderScreen(order: Order) {
        showHideTabLayout(true)
        showHideTakeProfit(showMainContainer = true, showOptionContainer = order.isTakeProfitOrder, actionFromSwitch = false, isFirstTime = true)
        showHideStopLoss(
            showMainContainer = true,
            showOptionContainer = order.isStopLossOrder && !order.isTrailingStopOrder,
            actionFromSwitch = false,
            isFirstTime = true
        )

        // The progressive container is used when the order already has a progressive trailing stop
        // or the view model has the feature enabled. Otherwise the plain trailing stop container
        // is used.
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

        // The third argument is false here for positions. The pending-order layouts pass
        // !order.isPosition instead.
        showHideOrderVolume(true, order.lots, false)

        // The visible tab comes from view model state rather than always starting on MODIFY.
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

        // These containers are hidden for positions but still receive the order's values.
        showHideExpirationDate(false, order.expiration)

        showHideOpenPrice(false, order.openPrice.scaleToPrice(order.symbol.digits).toString())
        showHidePullback(
            false,
            order.isPullbackOrderActive,
            order.pullbackTailingStopActivationPrice.scaleToPrice(order.symbol.digits).toString(),
            order.pullbackTrailingStop.scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
        )

        showHideMessagesContainer(false)
        showHideMarginAndAvailableMargin(false)

        setupPositionOrderInfo(order)
    }

    private fun loadModifyPendingOrderScreen(order: Order) {
        showHideMessagesContainer(true)
        showHideMarginAndAvailableMargin(true)
        showHideOrderVolume(true, order.lots, !order.isPosition)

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

        // This stays hidden for plain pending orders, but the scaled pullback values are still
        // passed in.
        showHidePullback(
            false,
            order.isPullbackOrderActive,
            order.pullbackTailingStopActivationPrice.scaleToPrice(order.symbol.digits).toString(),
            order.pullbackTrailingStop.scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
        )

        showHideTabLayout(false)

        showHideMarketStatusMessage(false)
        // hideImmediately skips the delayed close used elsewhere for this message.
        showHideNotEnoughFundsMessage(false, hideImmediately = true)
    }

    private fun loadModifyPullbackPendingOrderScreen(order: Order) {
        showHideMessagesContainer(true)
        showHideMarginAndAvailableMargin(true)
        showHideOrderVolume(true, order.lots, !order.isPosition)

        showHidePullback(
            true,
            order.isPullbackOrderActive,
            order.pullbackTailingStopActivationPrice.scaleToPrice(order.symbol.digits).toString(),
            order.pullbackTrailingStop.scaleToTrailingStop(order.symbol.priceUnitType, order.symbol.digits).toString()
        )

        showHideExpirationDate(true, order.expiration)
        // Pullback orders always use the plain trailing stop container, with no progressive check.
        // Take profit and stop loss are hidden for them.
        showHideTrailingStop(showMainContainer = true, showOptionContainer = order.isTrailingStopOrder, actionFromSwitch = false, isFirstTime = true)

        showHideTabLayout(false)
        showHideTakeProfit(showMainContainer = false, showOptionContainer = false, actionFromSwitch = false, isFirstTime = false)
        showHideStopLoss(showMainContainer = false, showOptionContainer = false, actionFromSwitch = false, isFirstTime = false)

        showHideMarketStatusMessage(false)
        showHideNotEnoughFundsMessage(false, hideImmediately = true)
    }

    private fun loadModifyOutOfHoursOrder(order: Order) {
        showHideMessagesContainer(true)
        // Only out-of-hours orders show the market status message. Their open price and expiration
        // are hidden further down.
        showHideMarketStatusMessage(true)
        showHideMarginAndAvailableMargin(true)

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

        showHideOpenPrice(false, order.openPrice.scaleToPrice(order.symbol.digits).toString())
        showHideExpirationDate(false, order.expiration)

        showHideNotEnoughFundsMessage(false, hideImmediately = true)
    }

    /*******************************************************************************************
     ******************************************* Others ****************************************
     *******************************************************************************************/

    private var isTradingEnabled: Boolean = true
    private var isMarketClosed: Boolean = false
    private var isKeyboardVisible: Boolean = false
    private var hasReceivedSymbolInformation = false
    /**
     * This stays zero until the first margin update that the view model allows.
     */
    private var lastMarginRequirementCheckMarginAvailable: BigDecimal = BigDecimal.ZERO

    private var lastMarginRequestTimestamp: Long = 0
    private var marginRequirementCheckSendingJob: Job? = null

    private var expirationDateValidationJob: Job? = null

    private var datePicker: MaterialDatePicker<Long>? = null
    private var timePicker: MaterialTimePicker? = null

    private var notEnoughFundsMessageRunnable: Runnable? = null

    private fun updateMarginRequirementCheckData(marginRequirementCheckUpdate: NewOrderViewModel.MarginRequirementCheckUpdate) {
        with(binding) {
            // An update is applied only while the view model allows margin checks. Otherwise its
            // values are dropped and the margin is shown as not available.
            if (modifyOrderViewModel.canSendMarginRequirementCheck()) {
                marginValueTextView.setText(marginRequirementCheckUpdate.margin.toCurrencyNumberString())
                availableValueTextView.setText(marginRequirementCheckUpdate.marginAvailable.toCurrencyNumberString())
                // The available margin is stored before the fields are re-validated below.
                lastMarginRequirementCheckMarginAvailable = marginRequirementCheckUpdate.marginAvailable

                // Fields are re-validated on every accepted margin update, just as on the initial
                // load.
                filterAndValidateFieldsOnPriceUpdate()
            } else {
                setMarginValueNotAvailable()
            }
        }
    }
}
