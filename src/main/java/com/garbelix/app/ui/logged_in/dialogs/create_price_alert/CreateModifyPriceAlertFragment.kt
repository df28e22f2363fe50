/*
 * Drives a screen that creates a new price alert for a symbol or modifies an existing one, while a
 * view model holds the selected price, the expiration date and the alert itself. Arguments read in
 * onAttach give the view model the symbol and alert id. The view is inflated and styled in
 * onCreateView, and each onStart installs listeners and observers and then loads the initial data.
 * The target price can be typed, picked from percentage chips or set with a seekbar; each of these
 * paths writes the price field, gets the difference to the market from the view model, redraws the
 * signed difference and moves the seekbar thumb. An optional expiration is chosen with a date
 * picker followed by a time picker and gates the submit button, and LiveData events from the view
 * model either refill the form or navigate back.
 */
package com.garbelix.app.ui.logged_in.dialogs.create_price_alert

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.garbelix.app.R
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.databinding.FragmentCreateNewPriceAlertDialogBinding
import com.garbelix.app.io.extensions.BigDecimalExtensions.toNumberString
import com.garbelix.app.io.extensions.DoubleExtensions.closestValue
import com.garbelix.app.io.extensions.IntArrayExtensions.toDoubleMap
import com.garbelix.app.io.extensions.LongExtensions.toDateTimeString
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.StringExtensions.isNumberDifferentThanZero
import com.garbelix.app.io.extensions.StringExtensions.toBigDecimalOrZero
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.invisible
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.base.BaseFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.markets.symbol_information.SymbolInformationDialogFragment
import com.garbelix.app.ui.logged_in.trading.trades.orders.TradesFragment
import com.garbelix.app.ui.views.CustomSeekbar
import com.garbelix.app.ui.views.TopToolbar.LeftAction
import com.garbelix.app.ui.views.TopToolbar.SymbolInformationAction
import com.garbelix.app.ui.views.TopToolbar.SymbolInformationAction.SymbolInformationActionListener
import com.garbelix.app.ui.views.fields.trade_field.TradingEditText
import com.garbelix.app.utils.Keyboard
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.utils.ServerDateTime
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.MaterialTimePicker.INPUT_MODE_CLOCK
import com.google.android.material.timepicker.TimeFormat
import dagger.hilt.android.AndroidEntryPoint
import java.math.BigDecimal

/**
 * Implements the back-press bundle callback and both TradingEditText listener interfaces, so the
 * price field reports focus changes, the keyboard Done action and empty-field focus straight to
 * this fragment.
 */
@AndroidEntryPoint
class CreateModifyPriceAlertFragment :
    Hilt_CreateModifyPriceAlertFragment(),
    BaseFragment.HandleOnBackPressedArgumentsListener,
    TradingEditText.OnTradingEditTextFocusChangedListener,
    TradingEditText.OnTradingEditTextDataActionsListener {
    /**
     * Set in onCreateView; because it is lateinit, any access before the view exists throws.
     */
    private lateinit var binding: FragmentCreateNewPriceAlertDialogBinding
    /**
     * Scoped to this fragment, so the selected price, expiration and alert id survive
     * configuration changes but not the fragment itself.
     */
    private val createModifyPriceAlertViewModel: CreateModifyPriceAlertDialogViewModel by viewModels()

    /**
     * Read from the arguments; it only changes the back navigation bundle, and only on phones.
     */
    private var comesFromTrades = false

    /**
     * Kept only so that open pickers can be dismissed when the view or the fragment is destroyed.
     */
    private var datePicker: MaterialDatePicker<Long>? = null
    private var timePicker: MaterialTimePicker? = null

    /**
     * Price in the field when it gained focus, restored if the user leaves the field empty.
     */
    private var tempSelectedPrice: BigDecimal = BigDecimal.ZERO
    /**
     * Stays true until an emission of the difference LiveData fills the field with a nonzero
     * price; see updateInitialPriceIfNeeded.
     */
    private var initialPriceNeedsUpdate = true

    /**
     * Arguments are applied here, before onCreateView, so the symbol and alert id are already in
     * the view model when setupUI calls isModify() and setupData reads symbolId.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentCreateNewPriceAlertDialogBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    /**
     * A missing symbol id becomes an empty string and a missing alert id becomes 0, the
     * Bundle.getLong default; with no arguments at all nothing is set and comesFromTrades stays
     * false.
     */
    private fun setupArguments() {
        arguments?.let {
            createModifyPriceAlertViewModel.updateSymbolId(it.getString(ARGUMENT_SYMBOL_ID, String.EMPTY))
            createModifyPriceAlertViewModel.setAlertId(it.getLong(ARGUMENT_PRICE_ALERT_ID))
            comesFromTrades = it.getBoolean(ARGUMENT_OPENED_FROM_TRADES)
        }
    }

    /**
     * Runs on every start, so listeners and observers are installed again after each stop. The
     * observers are stored fields, so LiveData ignores a repeated observe call with the same
     * viewLifecycleOwner instead of adding a duplicate. setupData then puts the slider back at 0
     * and the expiration row in its empty state.
     */
    override fun onStart() {
        super.onStart()
        setupUIListeners()
        setupData()
    }

    /**
     * The insets listener sits on the activity's decor view, which outlives this view, so it is
     * removed here so that it no longer reaches this binding; the pickers are dismissed first.
     */
    override fun onDestroyView() {
        clearDateAndTimePickerDialogs()
        getCurrentMainActivity()?.let { ViewCompat.setOnApplyWindowInsetsListener(it.window.decorView, null) }
        super.onDestroyView()
    }

    /**
     * Dismissing here as well covers pickers still held when the fragment itself goes away. The
     * fields are not cleared, so both calls may target the same dialogs, and any exception from
     * that is swallowed in clearDateAndTimePickerDialogs.
     */
    override fun onDestroy() {
        clearDateAndTimePickerDialogs()
        super.onDestroy()
    }

    /**
     * Labels the chips from positions 0, 5, 7, 9, 10, 11, 13, 15 and 20 of the seekbar step array,
     * so that array must hold at least 21 entries or the indexing throws. Positive labels get an
     * explicit plus sign; negative ones print the minus of their own value. The click steps in
     * setupUIListeners are fixed numbers and do not read this array.
     */
    private fun setupUI() {
        val priceAlertSeekbarValues = getSeekbarSteps().map { it.value.toInt() }

        setupStyles()

        with(binding) {
            negative10PercentChip.text = "${priceAlertSeekbarValues[0]}%"
            negative5PercentChip.text = "${priceAlertSeekbarValues[5]}%"
            negative3PercentChip.text = "${priceAlertSeekbarValues[7]}%"
            negative1PercentChip.text = "${priceAlertSeekbarValues[9]}%"
            neutralChip.text = "${priceAlertSeekbarValues[10]}%"
            positive1PercentChip.text = "+${priceAlertSeekbarValues[11]}%"
            positive3PercentChip.text = "+${priceAlertSeekbarValues[13]}%"
            positive5PercentChip.text = "+${priceAlertSeekbarValues[15]}%"
            positive10PercentChip.text = "+${priceAlertSeekbarValues[20]}%"

            // Starts the difference display at an unsigned zero before any price difference has
            // been computed.
            priceDifferenceTextView.text = BigDecimal.ZERO.abs().toNumberString()
            percentageDifferenceTextView.text = "(" + BigDecimal.ZERO.abs().toNumberString() + "%)"

            // Centre the percentage chips once the scroll view has been laid out
            binding.root.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                // Removes itself first, so it runs only on the first layout pass. The offset is
                // half the overflow: with a child 900 px wide in a 500 px scroll view, x = (900 -
                // 500) / 2 = 200, which puts the middle of the chip row in the middle of the view.
                override fun onGlobalLayout() {
                    binding.root.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    val widthHorizontalScrollViewChild = binding.priceTargetPercentageContainerHorizontalScrollView.getChildAt(0).width
                    val widthScrollView = binding.priceTargetPercentageContainerHorizontalScrollView.width
                    val x = (widthHorizontalScrollViewChild - widthScrollView) / 2
                    binding.priceTargetPercentageContainerHorizontalScrollView.scrollTo(x, 0)
                }
            })

            // Only the label differs in modify mode; the click handler chooses modify or create at
            // click time.
            if (createModifyPriceAlertViewModel.isModify()) {
                createPriceAlertButtonColorButton.text = ResourcesProvider.getString(R.string.text_modify_price_alert)
            }
        }
    }

    /**
     * All three selectors are built from the same attributes, so every chip gets the same pressed
     * and default colours; separate selector instances are created for the negative, neutral and
     * positive groups.
     */
    private fun setupStyles() {
        with(binding) {
            val negativeChipBackgroundColor = ResourcesProvider.createColorSelectorAttr(
                pressedColor = R.attr.dialog_create_price_alert_chip_background_color_pressed,
                notPressedColor = R.attr.dialog_create_price_alert_chip_background_color_default,
                defaultColor = R.attr.dialog_create_price_alert_chip_background_color_default
            )
            negative10PercentChip.chipBackgroundColor = negativeChipBackgroundColor
            negative5PercentChip.chipBackgroundColor = negativeChipBackgroundColor
            negative3PercentChip.chipBackgroundColor = negativeChipBackgroundColor
            negative1PercentChip.chipBackgroundColor = negativeChipBackgroundColor
            neutralChip.chipBackgroundColor = ResourcesProvider.createColorSelectorAttr(
                pressedColor = R.attr.dialog_create_price_alert_chip_background_color_pressed,
                notPressedColor = R.attr.dialog_create_price_alert_chip_background_color_default,
                defaultColor = R.attr.dialog_create_price_alert_chip_background_color_default
            )
            val positiveChipBackgroundColor = ResourcesProvider.createColorSelectorAttr(
                pressedColor = R.attr.dialog_create_price_alert_chip_background_color_pressed,
                notPressedColor = R.attr.dialog_create_price_alert_chip_background_color_default,
                defaultColor = R.attr.dialog_create_price_alert_chip_background_color_default
            )
            positive1PercentChip.chipBackgroundColor = positiveChipBackgroundColor
            positive3PercentChip.chipBackgroundColor = positiveChipBackgroundColor
            positive5PercentChip.chipBackgroundColor = positiveChipBackgroundColor
            positive10PercentChip.chipBackgroundColor = positiveChipBackgroundColor
        }
    }

    /**
     * Order matters here. The slider is reset to 0 and the expiration row is set to its empty
     * state. The button state is then computed from whatever the price field holds at that moment.
     * Only after that is the field filled from the view model, and setPriceAlert is called in
     * modify mode.
     */
    private fun setupData() {
        setupTopToolbar()
        setupPriceAlertStepSlider()
        setupKeypadButton(true)
        showHideExpirationDate(true, 0)
        setupCreateModifyPriceAlertButtonState()
        binding.priceTargetValueTradingEditText.setText(createModifyPriceAlertViewModel.selectedPrice.toString())
        if (createModifyPriceAlertViewModel.isModify()) {
            createModifyPriceAlertViewModel.setPriceAlert()
        }
    }

    /**
     * Uses the phone toolbar if present and otherwise the tablet one, and does nothing when
     * neither exists. It is reset before the close action and the symbol action are added. The !!
     * throws if the close icon attribute does not resolve to a drawable.
     */
    private fun setupTopToolbar() {

        ((topToolbar ?: tabletLeftTopToolbar)?.also {
            it.reset()
            it.addLeftAction(
                LeftAction(
                    LeftAction.LeftActionPosition.FIRST,
                    LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_close_icon)!!
                )
            ).setActionListener(object : LeftAction.LeftActionListener {
                // Close goes through the same bundle as the system back press.
                override fun onLeftActionClicked(leftAction: LeftAction) {
                    navigateBackIfYouCan(getNavigationBundle())
                }
            })
            it.addMiddleAction(
                SymbolInformationAction(
                    true,
                    createModifyPriceAlertViewModel.symbolId,
                    false,
                    object : SymbolInformationActionListener {
                        override fun onSymbolInformationClicked(symbolInformationAction: SymbolInformationAction) {
                            // Tablets get a dialog fragment and phones a bottom sheet dialog; both
                            // receive the symbol id under the same argument key that this fragment
                            // reads.
                            val dialog =
                                if (ResourcesProvider.isTablet()) SymbolInformationDialogFragment() else SymbolInformationBottomSheetDialogFragment()

                            val bundle = Bundle().apply { putString(ARGUMENT_SYMBOL_ID, createModifyPriceAlertViewModel.symbolId) }
                            dialog.arguments = bundle

                            dialogNavigationManager.forceShow(dialog)
                        }
                    }
                )
            )
        }
            ?: return)
    }

    /**
     * System back returns the same bundle as the toolbar close action, so both leave with the
     * trades section entry when it applies.
     */
    override fun handleOnBackPressed(): Bundle {
        return getNavigationBundle()
    }

    /**
     * For example, when opened from trades on a phone, the bundle carries trades_section =
     * TradesSection.PRICE_ALERT.ordinal. On a tablet, or when opened from elsewhere, it is just
     * createOnBackPressedBundle().
     */
    private fun getNavigationBundle(): Bundle {
        return if (ResourcesProvider.isPhone() && comesFromTrades) {
            createOnBackPressedBundle().apply {
                putInt("trades_section", TradesFragment.TradesSection.PRICE_ALERT.ordinal)
            }
        } else {
            createOnBackPressedBundle()
        }
    }

    /**
     * Read from the resource array on every call rather than cached.
     */
    private fun getSeekbarSteps(): Map<Int, Double> = ResourcesProvider.getIntArray(R.array.priceAlertSeekbarValues).toDoubleMap()

    /**
     * The seekbar spans -200 to 200 and starts at 0. Each move sends the raw value to
     * setSelectedPrice, writes the returned price into the field, and redraws the difference,
     * which also calls adjustSlider.
     */
    private fun setupPriceAlertStepSlider() {
        with(binding) {
            priceAlertStepCustomSeekbar.apply {
                setAbsoluteMinMaxValue(minValue = -200.00, maxValue = 200.00)
                setProgress(0.0)
                setOnSeekBarChangeListener(object : CustomSeekbar.OnSeekBarChangeListener {
                    override fun onOnSeekBarValueChange(bar: CustomSeekbar, value: Double) {
                        priceTargetValueTradingEditText.setText(createModifyPriceAlertViewModel.setSelectedPrice(value).toString())
                        updatePriceAlertDifferenceData(createModifyPriceAlertViewModel.getDifference())
                    }
                })
            }
        }
    }


    /**
     * The keypad icon is a shortcut into the price field: it focuses the field, sets the selection
     * and opens the soft keyboard. onTradingEditTextFocusChanged hides the icon while the field
     * has focus.
     */
    private fun setupKeypadButton(show: Boolean) {
        with(binding) {
            if (show) {
                priceKeypadImageView.visible()
                priceKeypadImageView.setOnClickListener {
                    priceTargetValueTradingEditText.requestFocus()
                    priceTargetValueTradingEditText.setSelection()
                    Keyboard.showKeyboard(priceTargetValueTradingEditText.editText)
                }
            } else {
                priceKeypadImageView.gone()
            }
        }
    }

    /**
     * Zero means no expiration: the row offers to add one, and only the container opens the date
     * picker. A nonzero time shows the formatted date and makes the text reopen the picker. It
     * also turns the icon into a delete button, which clears the view model's date and redraws
     * this row with 0. Passing show = false only hides the row.
     */
    private fun showHideExpirationDate(show: Boolean, expirationTimeMillis: Long) {
        with(binding) {
            if (show) {
                expirationDateContainerConstraintLayout.visible()
                if (expirationTimeMillis != 0L) {
                    expirationDateTextTextView.text = ResourcesProvider.getString(R.string.text_date_of_expiration_colon, expirationTimeMillis.toDateTimeString(DateTimeType.MODIFY_ORDER_EXPIRATION))
                    expirationDateTextTextView.isClickable = true
                    expirationDateTextTextView.setOnClickListener {showDatePicker()}

                    expirationDateIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.fragment_new_order_expiration_date_icon_delete))
                    expirationDateIconImageView.isClickable = true
                    expirationDateIconImageView.setOnClickListener {
                        createModifyPriceAlertViewModel.clearExpirationDate()
                        showHideExpirationDate(true, 0)
                    }
                } else {
                    expirationDateTextTextView.text = ResourcesProvider.getString(R.string.text_add_date_of_expiration)
                    expirationDateTextTextView.isClickable = false

                    expirationDateIconImageView.setImageDrawable(ResourcesProvider.getDrawableAttr(R.attr.fragment_new_order_expiration_date_icon_add))
                    expirationDateIconImageView.isClickable = false

                    expirationDateContainerConstraintLayout.isClickable = true
                    expirationDateContainerConstraintLayout.setOnClickListener { showDatePicker()}
                }
            } else {
                expirationDateContainerConstraintLayout.gone()
            }
        }
    }

    /**
     * An empty or zero price disables the button. With a validated expiration, the button is
     * enabled only if shouldEnableButton() agrees and the expiration is not before
     * ServerDateTime().getSelectedExpirationDateTime(0L); without one, shouldEnableButton() alone
     * decides. For example, a price of 10 with an expiration one minute earlier than that
     * reference time stays disabled even if the view model would allow it.
     */
    private fun setupCreateModifyPriceAlertButtonState() {
        with(binding) {
            if (priceTargetValueTradingEditText.getText().toBigDecimalOrZero().compareTo(BigDecimal.ZERO) == 0 || priceTargetValueTradingEditText.getText().isEmpty()) {
                createPriceAlertButtonColorButton.isEnabled = false
            } else {
                val validatedExpirationDate = createModifyPriceAlertViewModel.getValidatedExpirationDate()
                if (validatedExpirationDate != null) {
                    if (createModifyPriceAlertViewModel.shouldEnableButton()) {
                        createPriceAlertButtonColorButton.isEnabled =
                            (validatedExpirationDate.millis >= ServerDateTime().getSelectedExpirationDateTime(0L).millis)
                    } else {
                        createPriceAlertButtonColorButton.isEnabled = false
                    }
                } else {
                    createPriceAlertButtonColorButton.isEnabled = createModifyPriceAlertViewModel.shouldEnableButton()
                }
            }
        }
    }

    /**
     * Both the start of the range and the default selection come from
     * ServerDateTime().getSelectedExpirationDateTime(0L). The end is that value plus
     * SIX_MONTHS_MILLISECONDS, and DateValidatorPointForward.now() also disables days before now.
     * When the view model already has an expiration, that date is preselected instead.
     */
    private fun showDatePicker() {
        val maxDate = ServerDateTime().getSelectedExpirationDateTime(0L).millis + SIX_MONTHS_MILLISECONDS

        val constraintsBuilder = CalendarConstraints.Builder()
            .setValidator(DateValidatorPointForward.now())
            .setStart(ServerDateTime().getSelectedExpirationDateTime(0L).millis)
            .setEnd(maxDate)

        datePicker =
            MaterialDatePicker.Builder.datePicker().setTheme(R.style.MaterialDatePickerTheme)
                .setSelection(
                    createModifyPriceAlertViewModel.getSelectedExpirationDate()?.millis
                        ?: ServerDateTime().getSelectedExpirationDateTime(0L).millis
                )
                .setCalendarConstraints(constraintsBuilder.build())
                .build()

        datePicker?.also {
            it.addOnCancelListener { }
            // Only the date part is taken here; it is converted through ServerDateTime and handed
            // to the time picker, and nothing is stored until a time is confirmed too.
            it.addOnPositiveButtonClickListener { selectedDateInMillis ->
                val dateTime = ServerDateTime().getServerDateFormatTime(selectedDateInMillis)
                showTimePicker(dateTime.year, dateTime.monthOfYear, dateTime.dayOfMonth)
            }
            dialogNavigationManager.forceShow(it, true)
        }
    }

    /**
     * Starts on a 24-hour clock face at the stored expiration's hour and minute, or at the
     * reference time's when none is stored. Confirming stores the date and time together in the
     * view model. The row is then redrawn from getValidatedExpirationDate(), so if that returns
     * null the row falls back to its empty add state. The button state is recomputed last.
     */
    private fun showTimePicker(year: Int, monthOfYear: Int, dayOfMonth: Int) {
        timePicker = MaterialTimePicker.Builder().setTheme(R.style.MaterialTimePickerTheme)
            .setTimeFormat(TimeFormat.CLOCK_24H).setInputMode(INPUT_MODE_CLOCK)
            .setHour(createModifyPriceAlertViewModel.getSelectedExpirationDate()?.hourOfDay
                ?: ServerDateTime().getSelectedExpirationDateTime(0L).hourOfDay)
            .setMinute(createModifyPriceAlertViewModel.getSelectedExpirationDate()?.minuteOfHour
                ?: ServerDateTime().getSelectedExpirationDateTime(0L).minuteOfHour)
            .build()

        timePicker?.also {
            it.addOnCancelListener { }
            it.addOnPositiveButtonClickListener { _ ->
                createModifyPriceAlertViewModel.setSelectedExpirationDate(
                    year,
                    monthOfYear,
                    dayOfMonth,
                    it.hour, it.minute
                )
                showHideExpirationDate(true, createModifyPriceAlertViewModel.getValidatedExpirationDate()?.millis ?: 0)
                setupCreateModifyPriceAlertButtonState()
            }
        dialogNavigationManager.forceShow(it, true)
        }
    }

    /**
     * Each emission first tries to fill the initial price, then redraws the signed difference and
     * the slider, then recomputes the button state.
     */
    private val priceAlertDifferenceAndStateUpdatesLiveDataObserver = Observer<CreateModifyPriceAlertDialogViewModel.PriceAlertDifference> {
        updateInitialPriceIfNeeded()
        updatePriceAlertDifferenceData(it)
        setupCreateModifyPriceAlertButtonState()
    }

    /**
     * true refills the form from the view model; false leaves the screen.
     */
    private val priceAlertUpdateLiveDataObserver = Observer<Boolean> { update ->
        updatePriceAlertDataOrClose(update)
    }

    /**
     * The Boolean value is not read; any emission leaves the screen, as do the modified and closed
     * events below.
     */
    private val createdPriceAlertEventLiveDataObserver = Observer<Boolean> { created ->
        navigateBackIfYouCan(getNavigationBundle())
    }

    private val modifiedPriceAlertEventLiveDataObserver = Observer<Boolean> { modified ->
        navigateBackIfYouCan(getNavigationBundle())
    }

    private val closedPriceAlertEventLiveDataObserver = Observer<Boolean> { closed ->
        navigateBackIfYouCan(getNavigationBundle())
    }

    /**
     * On an update the toolbar is rebuilt and the field gets selectedPrice. The slider then
     * follows the view model's difference, and the expiration row shows the stored date, or its
     * empty state when there is none.
     */
    private fun updatePriceAlertDataOrClose(update: Boolean) {
        if (update) {
            with(binding) {
                setupTopToolbar()
                priceTargetValueTradingEditText.setText(createModifyPriceAlertViewModel.selectedPrice.toString())
                adjustSlider()
                showHideExpirationDate(true, createModifyPriceAlertViewModel.getSelectedExpirationDate()?.millis ?: 0)
            }
        } else {
            navigateBackIfYouCan(getNavigationBundle())
        }
    }

    /**
     * With an empty field the whole update is skipped, including the write-back of selectedPrice
     * and the slider move. Colours follow the sign of priceDifference, and that same sign is put
     * in front of both absolute values. So priceDifference 0.5 with percentageDifference -1.2
     * shows + before 0.5 and (+ before 1.2%), while a zero priceDifference shows both values
     * unsigned.
     */
    private fun updatePriceAlertDifferenceData(priceAlertDifference: CreateModifyPriceAlertDialogViewModel.PriceAlertDifference) {
        with(binding) {
            // Skip updating the presentation while the price field is empty
            if (priceTargetValueTradingEditText.getText().isEmpty()) {
                return
            }

            priceDifferenceTextView.setTextColor(with(priceAlertDifference) {
                ResourcesProvider.getColorAttr(if (priceDifference.compareTo(BigDecimal.ZERO) == 1) R.attr.text_positive_value else if (priceDifference.compareTo(BigDecimal.ZERO) == -1) R.attr.text_negative_value else R.attr.text_color_dark)
            })

            percentageDifferenceTextView.setTextColor(with(priceAlertDifference) {
                ResourcesProvider.getColorAttr(if (priceDifference.compareTo(BigDecimal.ZERO) == 1) R.attr.text_positive_value else if (priceDifference.compareTo(BigDecimal.ZERO) == -1) R.attr.text_negative_value else R.attr.text_color_dark)
            })

            with(priceAlertDifference) {
                if (priceDifference.compareTo(BigDecimal.ZERO) == 0) {
                    priceDifferenceTextView.text = priceDifference.abs().toNumberString()
                    percentageDifferenceTextView.text = "(" + percentageDifference.abs().toNumberString() + "%)"
                } else {
                    val sign = if (priceDifference.compareTo(BigDecimal.ZERO) == 1) {
                        "+"
                    } else {
                        "-"
                    }
                    priceDifferenceTextView.text = sign + priceDifference.abs().toNumberString()
                    percentageDifferenceTextView.text = "(" + sign + percentageDifference.abs().toNumberString() + "%)"
                }
            }

            // The stored price is taken from the field text, not from the difference object; the
            // slider then moves using the given percentage, or the view model's own percentage
            // when that is zero.
            createModifyPriceAlertViewModel.selectedPrice = with(priceAlertDifference) { priceTargetValueTradingEditText.getText().toBigDecimalOrZero() }
            adjustSlider(percentageDifference = priceAlertDifference.percentageDifference)
        }
    }

    /**
     * The chips set the field from getPriceStepButton with a fixed step of -10, -5, -3, -1, 1, 3,
     * 5 or 10, and the middle chip sets it from setSelectedPrice() with no argument. Each chip
     * then refreshes the difference, the slider and the button.
     */
    private fun setupUIListeners() {
        with(binding) {
            priceTargetValueTradingEditText.setTradingEditTextFocusChangedListener(this@CreateModifyPriceAlertFragment)
            priceTargetValueTradingEditText.setTradingEditTextDataActionsListener(this@CreateModifyPriceAlertFragment)

            negative10PercentChip.setOnClickListener {
                priceTargetValueTradingEditText.setText(createModifyPriceAlertViewModel.getPriceStepButton(-10).toString())
                updatePercentageAndSlider(createModifyPriceAlertViewModel.getDifference())
            }
            negative5PercentChip.setOnClickListener {
                priceTargetValueTradingEditText.setText(createModifyPriceAlertViewModel.getPriceStepButton(-5).toString())
                updatePercentageAndSlider(createModifyPriceAlertViewModel.getDifference())
            }
            negative3PercentChip.setOnClickListener {
                priceTargetValueTradingEditText.setText(createModifyPriceAlertViewModel.getPriceStepButton(-3).toString())
                updatePercentageAndSlider(createModifyPriceAlertViewModel.getDifference())
            }
            negative1PercentChip.setOnClickListener {
                priceTargetValueTradingEditText.setText(createModifyPriceAlertViewModel.getPriceStepButton(-1).toString())
                updatePercentageAndSlider(createModifyPriceAlertViewModel.getDifference())
            }
            neutralChip.setOnClickListener {
                priceTargetValueTradingEditText.setText(createModifyPriceAlertViewModel.setSelectedPrice().toString())
                updatePercentageAndSlider(createModifyPriceAlertViewModel.getDifference())
            }
            positive1PercentChip.setOnClickListener {
                priceTargetValueTradingEditText.setText(createModifyPriceAlertViewModel.getPriceStepButton(1).toString())
                updatePercentageAndSlider(createModifyPriceAlertViewModel.getDifference())
            }
            positive3PercentChip.setOnClickListener {
                priceTargetValueTradingEditText.setText(createModifyPriceAlertViewModel.getPriceStepButton(3).toString())
                updatePercentageAndSlider(createModifyPriceAlertViewModel.getDifference())
            }
            positive5PercentChip.setOnClickListener {
                priceTargetValueTradingEditText.setText(createModifyPriceAlertViewModel.getPriceStepButton(5).toString())
                updatePercentageAndSlider(createModifyPriceAlertViewModel.getDifference())
            }
            positive10PercentChip.setOnClickListener {
                priceTargetValueTradingEditText.setText(createModifyPriceAlertViewModel.getPriceStepButton(10).toString())
                updatePercentageAndSlider(createModifyPriceAlertViewModel.getDifference())
            }

            // Create or modify is chosen at click time from isModify().
            createPriceAlertButtonColorButton.setOnClickListener {
                if (createModifyPriceAlertViewModel.isModify()) {
                    createModifyPriceAlertViewModel.modifyPriceAlert()
                } else {
                    createModifyPriceAlertViewModel.createPriceAlert()
                }
            }
            // The insets listener is installed only while the activity is not finishing. It reads
            // whether the IME is visible and passes the insets on unchanged to
            // ViewCompat.onApplyWindowInsets, so the default handling still runs.
            getCurrentMainActivity()?.let { it ->
                if (!it.isFinishing) {
                    ViewCompat.setOnApplyWindowInsetsListener(it.window.decorView) { v, insets ->
                        val imeVisible = insets.isVisible(WindowInsetsCompat.Type.ime())

                        showHideKeyboardTopDataTypeLayout(imeVisible)
                        ViewCompat.onApplyWindowInsets(v, insets)
                    }
                }
            }

            // All observers are bound to viewLifecycleOwner, so they stop with the view and are
            // removed when it is destroyed.
            createModifyPriceAlertViewModel.priceAlertDifferenceAndStateUpdatesLiveData.observe(
                viewLifecycleOwner,
                priceAlertDifferenceAndStateUpdatesLiveDataObserver
            )
            createModifyPriceAlertViewModel.priceAlertUpdateLiveData.observe(
                viewLifecycleOwner,
                priceAlertUpdateLiveDataObserver
            )
            createModifyPriceAlertViewModel.createdPriceAlertEventLiveData.observe(
                viewLifecycleOwner,
                createdPriceAlertEventLiveDataObserver
            )
            createModifyPriceAlertViewModel.modifiedPriceAlertEventLiveData.observe(
                viewLifecycleOwner,
                modifiedPriceAlertEventLiveDataObserver
            )
            createModifyPriceAlertViewModel.closedPriceAlertEventLiveData.observe(
                viewLifecycleOwner,
                closedPriceAlertEventLiveDataObserver
            )
        }
    }

    /**
     * adjustSlider runs twice here: once inside updatePriceAlertDifferenceData with the passed
     * percentage, and once more with the view model's fresh difference. With an empty field only
     * the second call runs.
     */
    private fun updatePercentageAndSlider(priceAlertDifference: CreateModifyPriceAlertDialogViewModel.PriceAlertDifference) {
        updatePriceAlertDifferenceData(priceAlertDifference)
        adjustSlider()
        setupCreateModifyPriceAlertButtonState()
    }

    /**
     * When the IME is shown, only tablets hide the submit button, and it keeps its space because
     * it is made invisible rather than gone. When the IME is hidden, the price field loses focus
     * and the button reappears on all devices.
     */
    private fun showHideKeyboardTopDataTypeLayout(show: Boolean) {
        with(binding) {
            if (show) {
                if (ResourcesProvider.isTablet()) {
                    createPriceAlertButtonColorButton.invisible()
                }
            } else {
                priceTargetValueTradingEditText.clearFocus()
                createPriceAlertButtonColorButton.visible()
            }
        }
    }

    /**
     * Chooses where the thumb goes from a percentage difference. A zero argument, including the
     * default, means the view model's getDifference().percentageDifference is used instead. The
     * steps are copied, and when the difference is not already a step it is inserted and the list
     * is re-sorted and re-indexed, so the list given to closestValue always contains it.
     */
    private fun adjustSlider(percentageDifference: BigDecimal = BigDecimal.ZERO) {
        val priceAlertSeekbarValues = getSeekbarSteps()
        val priceAlertSeekbarValuesAdded = mutableMapOf<Int, Double>()

        val generatedPercentageDifference = if (percentageDifference.compareTo(BigDecimal.ZERO) == 0) {
            createModifyPriceAlertViewModel.getDifference().percentageDifference
        } else {
            percentageDifference
        }.toDouble()

        // Insert the current difference into the steps when it is not one of them already
        if (priceAlertSeekbarValues.values.any { it.compareTo(generatedPercentageDifference) == 0 }) {
            priceAlertSeekbarValuesAdded.clear()
            priceAlertSeekbarValuesAdded.putAll(priceAlertSeekbarValues)
        } else {
            priceAlertSeekbarValuesAdded.putAll(
                priceAlertSeekbarValues.values.toMutableList()
                    .also { it.add(generatedPercentageDifference) }.sorted()
                    .withIndex().associate { (index, value) -> index to value }
            )
        }

        // The difference is 100 - price / sell * 100, so a price 3 % above reads -3; the thumb
        // stands at its negation on the seekbar's value scale, where +3 sets a price 3 % above.
        val listSeekbarValues =
            priceAlertSeekbarValuesAdded.values.toList()
        val closestValue =
            listSeekbarValues.toMutableList().closestValue(generatedPercentageDifference)

        // A null result puts the thumb at 0; otherwise the thumb goes to the negated value, so a
        // difference of -3.0 gives progress 3.0.
        binding.priceAlertStepCustomSeekbar.setProgress(-(closestValue ?: 0.0))
    }

    /**
     * On focus gain, the current price is remembered. On focus loss, an emptied field is restored
     * to that price, so 1.25 cleared to nothing comes back as 1.25. The field's value is then
     * stored in the view model and the dependent views are refreshed.
     */
    private fun updateTradingEditTextValueIfNeeded(focused : Boolean) {
        with(binding) {
            if (focused) {
                tempSelectedPrice = priceTargetValueTradingEditText.getText().toBigDecimalOrZero()
            } else {
                if (priceTargetValueTradingEditText.getText().isEmpty()) {
                    priceTargetValueTradingEditText.setText(tempSelectedPrice.toString())
                }
                createModifyPriceAlertViewModel.selectedPrice = priceTargetValueTradingEditText.getText().toBigDecimalOrZero()
                updatePriceAlertItems()
            }
        }
    }

    /**
     * Runs the slider first, then the button, then the difference text, which moves the slider
     * again with the given percentage.
     */
    private fun updatePriceAlertItems() {
        adjustSlider()
        setupCreateModifyPriceAlertButtonState()
        updatePriceAlertDifferenceData(createModifyPriceAlertViewModel.getDifference())
    }

    /**
     * Acts only while the flag is set and the stored price is zero. setSelectedPrice() fills the
     * field, and the flag is cleared only if that produced a nonzero number, so later emissions
     * retry until one does.
     */
    private fun updateInitialPriceIfNeeded() {
        with(binding) {
            if (initialPriceNeedsUpdate && createModifyPriceAlertViewModel.selectedPrice.compareTo(BigDecimal.ZERO) == 0) {
                priceTargetValueTradingEditText.setText(createModifyPriceAlertViewModel.setSelectedPrice().toString())
                if (priceTargetValueTradingEditText.getText().isNumberDifferentThanZero()) {
                    initialPriceNeedsUpdate = false
                }
            }
        }
    }

    override fun onTradingEditTextFilter(text: String, editText: TradingEditText) {}

    /**
     * While the field has focus the keypad icon is hidden; it comes back, with its click handler,
     * when focus leaves.
     */
    override fun onTradingEditTextFocusChanged(editText: TradingEditText, focused: Boolean) {
        updateTradingEditTextValueIfNeeded(focused)
        setupKeypadButton(!focused)
    }

    /**
     * Every input is accepted; this fragment does no validation of its own.
     */
    override fun onTradingEditTextValidate(text: String, editText: TradingEditText): Boolean {
        return true
    }

    override fun onTradingEditTextValidationFinished(isValid: Boolean, editText: TradingEditText) {}

    /**
     * Returns the view model's setSelectedPrice() result formatted with toNumberString, the same
     * call that the neutral chip uses.
     */
    override fun onTradingEditTextFocusEmptyField(editText: TradingEditText): String {
        return createModifyPriceAlertViewModel.setSelectedPrice().toNumberString()
    }

    /**
     * Commits the typed value to the view model, refreshes the slider, the button and the
     * difference, and then drops focus.
     */
    override fun onTradingEditTextKeyboardDoneAction(editText: TradingEditText) {
        createModifyPriceAlertViewModel.selectedPrice = editText.getText().toBigDecimalOrZero()
        updatePriceAlertItems()
        editText.clearFocus()
    }

    /**
     * dismissAllowingStateLoss does not throw when state has already been saved; any other
     * exception while dismissing is ignored. The fields keep their references afterwards.
     */
    private fun clearDateAndTimePickerDialogs() {
        try {
            datePicker?.also { it.dismissAllowingStateLoss() }
            timePicker?.also { it.dismissAllowingStateLoss() }
        } catch (e: Exception) {
            // ignore
        }

    }

    companion object {
        /**
         * ARGUMENT_SYMBOL_ID is also used to pass the symbol to the symbol information dialog.
         */
        private const val ARGUMENT_SYMBOL_ID = "symbolID"
        private const val ARGUMENT_PRICE_ALERT_ID = "price_alert_id"
        private const val ARGUMENT_OPENED_FROM_TRADES = "opened_from_trades"

        /**
         * 15778476000 ms is 15778476 s, about 182.6 days; it sets how far past the reference time
         * the date picker lets the user go.
         */
        const val SIX_MONTHS_MILLISECONDS = 15778476000
    }

}
