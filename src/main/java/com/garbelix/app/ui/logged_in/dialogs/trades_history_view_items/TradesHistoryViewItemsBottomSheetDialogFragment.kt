/*
 * Shows a bottom sheet where the user picks which trade-history item kinds to include, using three
 * switches, and one of five time frames. The custom time frame takes a start and an end day from
 * date pickers. Initial choices are read from the fragment arguments in onAttach, and from then on
 * the fields hold the live selection, which the listeners update as the user acts. Each onStart
 * attaches listeners, rebuilds the maps from time-frame container ids to their views, and redraws
 * the views from the fields, so a restart keeps pending edits. Pressing Apply posts the switch
 * states and the time frame with its dates on GlobalRxBus as two events, then dismisses the sheet
 * at once.
 */
package com.garbelix.app.ui.logged_in.dialogs.trades_history_view_items

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.garbelix.app.R
import com.garbelix.app.constants.Config
import com.garbelix.app.constants.DateTimeType
import com.garbelix.app.databinding.DialogTradesHistoryViewItemsBinding
import com.garbelix.app.io.events.UpdatedTradesHistoryViewItemsOnOptionSelectedEvent
import com.garbelix.app.io.events.UpdatedTradesHistoryViewItemsOnTimeFrameSelectedEvent
import com.garbelix.app.io.extensions.LongExtensions.toDateTimeString
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.utils.ResourcesProvider
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker

/**
 * Keeps two rules across all of its listeners: at least one of the three switches stays on, and
 * Apply is enabled only after the user changes something.
 */
class TradesHistoryViewItemsBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    /**
     * Set in onCreateView, so every setup method and listener that touches views must run after
     * it.
     */
    private lateinit var binding: DialogTradesHistoryViewItemsBinding

    /**
     * UTC epoch milliseconds of the custom start day, as returned by MaterialDatePicker. 0 stands
     * for not chosen, and several checks below compare against 0.
     */
    private var utcTimeFrameStartDate = 0L
    /**
     * UTC epoch milliseconds of the custom end day; 0 likewise means not chosen.
     */
    private var utcTimeFrameEndDate = 0L

    /**
     * Holds the latest picker built by either date row click. Each click replaces it, and teardown
     * dismisses whichever one is held.
     */
    private var datePicker: MaterialDatePicker<Long>? = null

    //viewId - List<view>
    private val containerViewListByContainerId = mutableMapOf<Int, List<View>>()

    //viewId - checkBoxImageView
    private var containerViewCheckBoxByContainerId = mutableMapOf<Int, View>()

    // Last state given to the Apply button, kept across stops so pending edits stay applicable
    private var isApplyEnabled = false

    // Time-frame options
    enum class TimeFrame(var containerId: Int) {
        /**
         * The ordinal of each constant is what the arguments bundle carries, so fromInt(2) gives
         * LAST_7_DAYS. Reordering the constants changes what a stored int means.
         */
        ALL_TIME(R.id.viewItemsTimeFrameAllTimeContainer_ConstraintLayout),
        TODAY(R.id.viewItemsTimeFrameTodayContainer_ConstraintLayout),
        LAST_7_DAYS(R.id.viewItemsTimeFrameLast7DaysContainer_ConstraintLayout),
        LAST_30_DAYS(R.id.viewItemsTimeFrameLast30DaysContainer_ConstraintLayout),
        CUSTOM(R.id.viewItemsTimeFrameCustomContainer_ConstraintLayout);

        companion object {
            fun fromInt(value: Int): TimeFrame? {
                // Linear search by ordinal; any value outside 0..4 gives null.
                return values().find { it.ordinal == value }
            }
        }
    }

    // Selected options
    private var selectedTimeFrame: TimeFrame = Config.DEFAULT_TRADES_HISTORY_FILTER_BY_TIME_FRAME
    /**
     * Live state of the three switches, checked by default when no argument is given. The Apply
     * click sends these values.
     */
    private var isPositionsChecked = true
    private var isOrdersChecked = true
    private var isCashOperationsChecked = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are read here, before onCreateView, so the fields already hold the passed
        // selection when setupInitialState draws it.
        setupArguments()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment returns the root itself and the framework
        // adds it.
        binding = DialogTradesHistoryViewItemsBinding.inflate(inflater, container, false)
        // Only styles are applied here; listeners and state wait for onStart.
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Listeners are attached before setupData, so the switch assignments in setupInitialState
        // run through the change listeners. Each field already equals the value being assigned, so
        // those listeners do not enable Apply.
        setupUIListeners()
        setupData()
    }

    override fun onDestroyView() {
        // Closes any open date picker along with the view, since the picker's listeners write into
        // this binding.
        clearDatePickerDialog()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Runs the picker dismissal again when the fragment is destroyed. Any exception from this
        // second call is caught and ignored inside clearDatePickerDialog.
        clearDatePickerDialog()
        super.onDestroy()
    }

    private fun setupArguments() {
        // With no arguments, every field keeps its default: no dates, the configured default time
        // frame and all three switches on.
        arguments?.let { bundle ->
            // Time frame
            utcTimeFrameStartDate = bundle.getLong("view_items_dialog_selected_time_frame_start_date", 0L)
            utcTimeFrameEndDate = bundle.getLong("view_items_dialog_selected_time_frame_end_date", 0L)

            // The stored int is an ordinal, and the current default's ordinal is the fallback. The
            // !! throws NullPointerException when fromInt finds no constant, for example for 7.
            selectedTimeFrame = TimeFrame.fromInt(bundle.getInt("view_items_dialog_selected_time_frame", selectedTimeFrame.ordinal))!!

            // Checkbox options
            isPositionsChecked = bundle.getBoolean("view_items_dialog_is_positions_selected", true)
            isOrdersChecked = bundle.getBoolean("view_items_dialog_is_orders_selected", true)
            isCashOperationsChecked = bundle.getBoolean("view_items_dialog_is_cash_operations_selected", true)
        }
    }

    private fun setupUI() {
        setupStyles()
    }

    private fun setupData() {
        // Both maps are rebuilt on every onStart against the current binding's views.
        setupContainerCollection()
        // Replaces the map instance, whereas setupContainerCollection overwrites entries in the
        // same map.
        setupCheckBoxCollection()

        // Default: All items hidden
        hideAllCheckBoxes()

        // Setup initial state based on passed options
        setupInitialState()
    }

    /**
     * Builds selector colour lists and drawables from theme attributes so the views follow their
     * own selected or checked state. markViewsAsSelected and the switches then only flip that
     * state.
     */
    private fun setupStyles() {
        // Common: Time-frame option texts
        val commonTimeFrameTextColorSelector = ResourcesProvider.createColorSelectorAttr(
            selectedColor = R.attr.dialog_view_items_time_frame_section_subtitle_selected_color,
            notSelectedColor = R.attr.dialog_view_items_time_frame_section_subtitle_not_selected_color,
            defaultColor = R.attr.dialog_view_items_time_frame_section_subtitle_not_selected_color
        )

        // Common: Time-frame icons
        val commonTimeFrameTodayIconSelector = ResourcesProvider.createDrawableSelectorAttr(
            selectedDrawable = R.attr.dialog_view_items_time_frame_today_selected_icon,
            defaultDrawable = R.attr.dialog_view_items_time_frame_today_not_selected_icon
        )
        // Each view gets its own drawable instance so that their states stay independent
        fun commonTimeFrameCheckBoxSelector() = ResourcesProvider.createDrawableSelectorAttr(
            selectedDrawable = R.attr.dialog_view_items_time_frame_selected_check_icon,
            defaultDrawable = R.attr.dialog_view_items_time_frame_not_selected_check_icon
        )

        // Time frame icons
        val allTimeTimeFrameIconSelector = ResourcesProvider.createDrawableSelectorAttr(
            selectedDrawable = R.attr.dialog_view_items_time_frame_all_time_selected_icon,
            defaultDrawable = R.attr.dialog_view_items_time_frame_all_time_not_selected_icon
        )
        val today7DaysTimeFrameIconSelector = ResourcesProvider.createDrawableSelectorAttr(
            selectedDrawable = R.attr.dialog_view_items_time_frame_last_7_days_selected_icon,
            defaultDrawable = R.attr.dialog_view_items_time_frame_last_7_days_not_selected_icon
        )
        val today30DaysTimeFrameIconSelector = ResourcesProvider.createDrawableSelectorAttr(
            selectedDrawable = R.attr.dialog_view_items_time_frame_last_30_days_selected_icon,
            defaultDrawable = R.attr.dialog_view_items_time_frame_last_30_days_not_selected_icon
        )
        val customTimeFrameLocationIconSelector = ResourcesProvider.createDrawableSelectorAttr(
            selectedDrawable = R.attr.dialog_view_items_time_frame_last_custom_selected_icon,
            defaultDrawable = R.attr.dialog_view_items_time_frame_last_custom_not_selected_icon
        )

        // Common: Switch thumb & track
        fun commonSwitchThumbDrawableSelector() = ResourcesProvider.createDrawableSelectorAttr(
            checkedDrawable = R.attr.dialog_view_items_switch_checked_thumb,
            notCheckedDrawable = R.attr.dialog_view_items_switch_not_checked_thumb,
            defaultDrawable = R.attr.dialog_view_items_switch_not_checked_thumb
        )
        fun commonSwitchTrackDrawableSelector() = ResourcesProvider.createDrawableSelectorAttr(
            checkedDrawable = R.attr.dialog_view_items_switch_checked_track,
            notCheckedDrawable = R.attr.dialog_view_items_switch_not_checked_track,
            defaultDrawable = R.attr.dialog_view_items_switch_not_checked_track
        )

        // Time-frame: Texts
        binding.viewItemsTimeFrameAllTimeTextTextView.setTextColor(commonTimeFrameTextColorSelector)
        // One ColorStateList serves all five texts, because each view resolves it against its own
        // state.
        binding.viewItemsTimeFrameTodayTextTextView.setTextColor(commonTimeFrameTextColorSelector)
        binding.viewItemsTimeFrameLast7DaysTextTextView.setTextColor(commonTimeFrameTextColorSelector)
        binding.viewItemsTimeFrameLast30DaysTextTextView.setTextColor(commonTimeFrameTextColorSelector)
        binding.viewItemsTimeFrameCustomTextTextView.setTextColor(commonTimeFrameTextColorSelector)

        // Common: Time-frame icons
        binding.viewItemsTimeFrameTodayIconImageView.setImageDrawable(commonTimeFrameTodayIconSelector)
        // Five calls give five drawable instances. A single shared instance would show the same
        // state in every row.
        binding.viewItemsTimeFrameAllTimeCheckBoxImageView.setImageDrawable(commonTimeFrameCheckBoxSelector())
        binding.viewItemsTimeFrameTodayCheckBoxImageView.setImageDrawable(commonTimeFrameCheckBoxSelector())
        binding.viewItemsTimeFrameLast7DaysCheckBoxImageView.setImageDrawable(commonTimeFrameCheckBoxSelector())
        binding.viewItemsTimeFrameLast30DaysCheckBoxImageView.setImageDrawable(commonTimeFrameCheckBoxSelector())
        binding.viewItemsTimeFrameCustomCheckBoxImageView.setImageDrawable(commonTimeFrameCheckBoxSelector())

        // Each of these icons goes to one view only, so the single instances built above are
        // enough.
        binding.viewItemsTimeFrameAllTimeIconImageView.setImageDrawable(allTimeTimeFrameIconSelector)
        binding.viewItemsTimeFrameLast7DaysIconImageView.setImageDrawable(today7DaysTimeFrameIconSelector)
        binding.viewItemsTimeFrameLast30DaysIconImageView.setImageDrawable(today30DaysTimeFrameIconSelector)
        binding.viewItemsTimeFrameCustomIconImageView.setImageDrawable(customTimeFrameLocationIconSelector)

        // Positions: Switch thumb & track
        binding.viewItemsPositionsSwitchSwitchCompatView.thumbDrawable = commonSwitchThumbDrawableSelector()
        // Each call builds a new thumb or track, so no two switches share a drawable.
        binding.viewItemsPositionsSwitchSwitchCompatView.trackDrawable = commonSwitchTrackDrawableSelector()

        // Orders: Switch thumb & track
        binding.viewItemsOrdersSwitchSwitchCompatView.thumbDrawable = commonSwitchThumbDrawableSelector()
        binding.viewItemsOrdersSwitchSwitchCompatView.trackDrawable = commonSwitchTrackDrawableSelector()

        // Cash operations: Switch thumb & track
        binding.viewItemsCashOperationsSwitchSwitchCompatView.thumbDrawable = commonSwitchThumbDrawableSelector()
        binding.viewItemsCashOperationsSwitchSwitchCompatView.trackDrawable = commonSwitchTrackDrawableSelector()
    }

    /**
     * Draws the field state into the views: the switches, the selected time-frame row, the custom
     * dates when CUSTOM is chosen, and the enabled flag of Apply.
     */
    private fun setupInitialState() {
        // Read before the switches are touched, because their attached change listeners may call
        // enableDisableApplyButton and overwrite isApplyEnabled.
        val wasApplyEnabled = isApplyEnabled
        // Setup checkbox states
        binding.viewItemsPositionsSwitchSwitchCompatView.isChecked = isPositionsChecked
        binding.viewItemsOrdersSwitchSwitchCompatView.isChecked = isOrdersChecked
        binding.viewItemsCashOperationsSwitchSwitchCompatView.isChecked = isCashOperationsChecked

        // Setup time-frame selection
        markViewsAsSelected(selectedTimeFrame.containerId)

        // markViewsAsSelected has just hidden the custom description through unselectAllViews, so
        // it is shown again here with the stored days. Both days are formatted even when one of
        // them is 0.
        if (selectedTimeFrame == TimeFrame.CUSTOM) {
            binding.customTimeFrameDescriptionContainerConstraintLayout.visible()
            binding.customTimeFrameStartDescriptionTextView.text = utcTimeFrameStartDate.toDateTimeString(
                dateTimeType = DateTimeType.HISTORY_FILTER
            )
            binding.customTimeFrameEndDescriptionTextView.text = utcTimeFrameEndDate.toDateTimeString(
                dateTimeType = DateTimeType.HISTORY_FILTER
            )
        }

        // Apply button stays disabled until something changes, and keeps its state on a restart
        enableDisableApplyButton(wasApplyEnabled)
    }

    /**
     * Runs on every onStart. Each set call replaces the previous listener, so repeated starts do
     * not stack handlers.
     */
    private fun setupUIListeners() {
        setupPositionsSwitch()
        setupOrdersSwitch()
        setupCashOperationsSwitch()
        // The Apply click posts the item-kind event first and the time-frame event second. The
        // time-frame event carries the stored dates even for non-custom frames, for example 0 and
        // 0 if no dates were ever set.
        setupTimeFrameSelection()

        // Apply button click listener
        binding.applyColorButton.setOnClickListener { applyButton ->
            // Send updated filter event
            GlobalRxBus.post(
                event = UpdatedTradesHistoryViewItemsOnOptionSelectedEvent(
                    isPositionOrdersChecked = isPositionsChecked,
                    isPendingOrdersChecked = isOrdersChecked,
                    isCashOperationsChecked = isCashOperationsChecked
                )
            )

            // Send updated time frame selected event
            GlobalRxBus.post(
                event = UpdatedTradesHistoryViewItemsOnTimeFrameSelectedEvent(
                    type = selectedTimeFrame,
                    start = utcTimeFrameStartDate,
                    end = utcTimeFrameEndDate
                )
            )

            // Both events are already posted when the sheet is removed; dismissNow performs the
            // removal synchronously.
            dismissNow()
        }
    }

    /**
     * Two paths reach this switch. A tap on the row toggles it, and the switch's own listener
     * applies the at-least-one rule and records the new state.
     */
    private fun setupPositionsSwitch() {
        // Entire container click listener - ensures at least one option remains checked
        binding.viewItemsPositionsContainerConstraintLayout.setOnClickListener {
            // Computes the toggled value from the view. If permitted, setting isChecked fires the
            // change listener below, which updates the field and Apply.
            val willBeChecked = !binding.viewItemsPositionsSwitchSwitchCompatView.isChecked
            // Checks against the other two fields. For example, with orders and cash operations
            // both off, turning positions off gives false and is refused.
            if (shouldPermitUncheck(willBeChecked, isOrdersChecked, isCashOperationsChecked)) {
                binding.viewItemsPositionsSwitchSwitchCompatView.isChecked = willBeChecked
            } else {
                // Cannot uncheck - restore the checked state
                binding.viewItemsPositionsSwitchSwitchCompatView.isChecked = true
            }
        }

        // Switch change listener - ensures at least one option remains checked
        binding.viewItemsPositionsSwitchSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
            if (shouldPermitUncheck(isChecked, isOrdersChecked, isCashOperationsChecked)) {
                // Assigning the value the switch already has does not notify again, since
                // CompoundButton only calls its listener on a change.
                binding.viewItemsPositionsSwitchSwitchCompatView.isChecked = isChecked
                // Apply is enabled only when the field really changes, so a re-entrant call with
                // the same value leaves Apply alone.
                if (isPositionsChecked != isChecked) enableDisableApplyButton(true)
                isPositionsChecked = isChecked
            } else {
                // Cannot uncheck - restore the checked state
                binding.viewItemsPositionsSwitchSwitchCompatView.isChecked = true
                // Forcing the switch back on re-enters this listener with true. The field is
                // already true at that point, so Apply stays as it was.
                isPositionsChecked = true
            }
        }
    }

    /**
     * Same pattern as setupPositionsSwitch, with orders checked against positions and cash
     * operations.
     */
    private fun setupOrdersSwitch() {
        // Entire container click listener - ensures at least one option remains checked
        binding.viewItemsOrdersContainerConstraintLayout.setOnClickListener {
            val willBeChecked = !binding.viewItemsOrdersSwitchSwitchCompatView.isChecked
            if (shouldPermitUncheck(willBeChecked, isPositionsChecked, isCashOperationsChecked)) {
                binding.viewItemsOrdersSwitchSwitchCompatView.isChecked = willBeChecked
            } else {
                // Cannot uncheck - restore the checked state
                binding.viewItemsOrdersSwitchSwitchCompatView.isChecked = true
            }
        }

        // Switch change listener - ensures at least one option remains checked
        binding.viewItemsOrdersSwitchSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
            if (shouldPermitUncheck(isChecked, isPositionsChecked, isCashOperationsChecked)) {
                binding.viewItemsOrdersSwitchSwitchCompatView.isChecked = isChecked
                // Only a real change of the orders field enables Apply.
                if (isOrdersChecked != isChecked) enableDisableApplyButton(true)
                isOrdersChecked = isChecked
            } else {
                // Cannot uncheck - restore the checked state
                binding.viewItemsOrdersSwitchSwitchCompatView.isChecked = true
                // A refused uncheck leaves orders on, and Apply is untouched.
                isOrdersChecked = true
            }
        }
    }

    /**
     * Same pattern again, with cash operations checked against positions and orders.
     */
    private fun setupCashOperationsSwitch() {
        // Entire container click listener - ensures at least one option remains checked
        binding.viewItemsCashOperationsContainerConstraintLayout.setOnClickListener {
            val willBeChecked = !binding.viewItemsCashOperationsSwitchSwitchCompatView.isChecked
            if (shouldPermitUncheck(willBeChecked, isPositionsChecked, isOrdersChecked)) {
                binding.viewItemsCashOperationsSwitchSwitchCompatView.isChecked = willBeChecked
            } else {
                // Cannot uncheck - restore the checked state
                binding.viewItemsCashOperationsSwitchSwitchCompatView.isChecked = true
            }
        }

        // Switch change listener - ensures at least one option remains checked
        binding.viewItemsCashOperationsSwitchSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
            if (shouldPermitUncheck(isChecked, isPositionsChecked, isOrdersChecked)) {
                binding.viewItemsCashOperationsSwitchSwitchCompatView.isChecked = isChecked
                // Only a real change of the cash operations field enables Apply.
                if (isCashOperationsChecked != isChecked) enableDisableApplyButton(true)
                isCashOperationsChecked = isChecked
            } else {
                // Cannot uncheck - restore the checked state
                binding.viewItemsCashOperationsSwitchSwitchCompatView.isChecked = true
                isCashOperationsChecked = true
            }
        }
    }

    /**
     * The four fixed options select their row, store the frame and enable Apply straight away.
     * CUSTOM instead waits for date picks.
     */
    private fun setupTimeFrameSelection() {
        // "All time" option
        binding.viewItemsTimeFrameAllTimeContainerConstraintLayout.setOnClickListener {
            // it.id is the container's own id, which matches the keys of both maps built in
            // setupData.
            markViewsAsSelected(it.id)
            selectedTimeFrame = TimeFrame.ALL_TIME
            // Tapping the row that is already selected still enables Apply.
            enableDisableApplyButton(true)
        }

        // "Today" option
        binding.viewItemsTimeFrameTodayContainerConstraintLayout.setOnClickListener {
            markViewsAsSelected(it.id)
            selectedTimeFrame = TimeFrame.TODAY
            enableDisableApplyButton(true)
        }

        // "Last 7 days" option
        binding.viewItemsTimeFrameLast7DaysContainerConstraintLayout.setOnClickListener {
            markViewsAsSelected(it.id)
            selectedTimeFrame = TimeFrame.LAST_7_DAYS
            enableDisableApplyButton(true)
        }

        // "Last 30 days" option
        binding.viewItemsTimeFrameLast30DaysContainerConstraintLayout.setOnClickListener {
            markViewsAsSelected(it.id)
            selectedTimeFrame = TimeFrame.LAST_30_DAYS
            enableDisableApplyButton(true)
        }

        // "Custom" option
        binding.viewItemsTimeFrameCustomContainerConstraintLayout.setOnClickListener {
            markViewsAsSelected(it.id)
            // Apply is turned off when custom is chosen. Only a date pick made while the other
            // date is nonzero turns it on again, so dates stored earlier still need a fresh pick.
            enableDisableApplyButton(false)
            selectedTimeFrame = TimeFrame.CUSTOM

            // Shown after markViewsAsSelected, because its call to unselectAllViews hides the
            // description.
            showHideCustomTimeFrameDescription(true)
        }

            // Start date: limited to days before the chosen end date, or up to today
            binding.customTimeFrameStartContainerConstraintLayout.setOnClickListener {
                // The start picker opens on the end day if one is set, otherwise on today, and its
                // validator caps the choices at that same day.
                var startDate: Long
                // todayInUtcMilliseconds gives today's UTC midnight, the same form as the
                // selections stored in the date fields.
                val nowUtcDate = MaterialDatePicker.todayInUtcMilliseconds()

                // An end date of 0 means none has been chosen yet, so only the today cap applies.
                val start = if (utcTimeFrameEndDate != 0L) {
                    startDate = utcTimeFrameEndDate
                    CalendarConstraints.Builder()
                        .setValidator(DateValidatorPointBackward.before(utcTimeFrameEndDate))
                } else {
                    startDate = nowUtcDate
                    CalendarConstraints.Builder()
                        .setValidator(DateValidatorPointBackward.now())
                }

                // A new picker is built on each click and stored in datePicker, replacing the
                // reference to any earlier one.
                datePicker = MaterialDatePicker.Builder.datePicker()
                    .setTheme(R.style.MaterialDatePickerTheme)
                    .setSelection(startDate)
                    .setCalendarConstraints(start.build())
                    .build()

                datePicker?.addOnCancelListener {

                }

                // The selection is a UTC-midnight Long. The 0 check keeps 0 meaning unset.
                datePicker?.addOnPositiveButtonClickListener {
                    if (it != 0L) {
                        binding.customTimeFrameStartDescriptionTextView.text = it.toDateTimeString(
                            dateTimeType = DateTimeType.HISTORY_FILTER
                        )
                        binding.customTimeFrameStartDescriptionTextView.visible()
                        utcTimeFrameStartDate = it
                        // Apply turns on only when both ends are set. For example, picking a start
                        // while the end is still 0 leaves Apply off.
                        if (utcTimeFrameEndDate != 0L) {
                            enableDisableApplyButton(true)
                        }
                    }
                }

                datePicker?.let {
                    // Displayed through the base class's dialogNavigationManager.
                    dialogNavigationManager.forceShow(it, true)
                }
            }

            // End date: limited to days from the chosen start date up to today
            binding.customTimeFrameEndContainerConstraintLayout.setOnClickListener {
                // The end picker mirrors the start picker: it opens on the start day if one is
                // set, and otherwise on today.
                var startDate: Long
                val nowUtcDate = MaterialDatePicker.todayInUtcMilliseconds()

                val start = if (utcTimeFrameStartDate != 0L) {
                    // Both validators must accept a day, so CompositeDateValidator.allOf allows
                    // only the range from the start day up to today. For example, a start three
                    // days ago leaves open the days from then until today.
                    val constraintsBuilderRange = mutableListOf<CalendarConstraints.DateValidator>()
                    constraintsBuilderRange.add(DateValidatorPointForward.from(utcTimeFrameStartDate))
                    constraintsBuilderRange.add(DateValidatorPointBackward.now())

                    // The picker opens on the chosen start day, which lies inside the allowed
                    // range.
                    startDate = utcTimeFrameStartDate

                    CalendarConstraints.Builder()
                        .setValidator(CompositeDateValidator.allOf(constraintsBuilderRange))
                } else {
                    startDate = nowUtcDate

                    // With no start day, only the cap at today applies.
                    CalendarConstraints.Builder()
                        .setValidator(DateValidatorPointBackward.now())
                }

                datePicker = MaterialDatePicker.Builder.datePicker()
                    .setTheme(R.style.MaterialDatePickerTheme)
                    .setSelection(startDate)
                    .setCalendarConstraints(start.build())
                    .build()

                datePicker?.addOnCancelListener {

                }

                // Mirrors the start handler: it records the end day and enables Apply only if a
                // start day already exists.
                datePicker?.addOnPositiveButtonClickListener {
                    if (it != 0L) {
                        binding.customTimeFrameEndDescriptionTextView.text = it.toDateTimeString(
                            dateTimeType = DateTimeType.HISTORY_FILTER
                        )
                        binding.customTimeFrameEndDescriptionTextView.visible()
                        utcTimeFrameEndDate = it
                        if (utcTimeFrameStartDate != 0L) {
                            enableDisableApplyButton(true)
                        }
                    }
                }

                datePicker?.let {
                    dialogNavigationManager.forceShow(it, true)
                }
            }
    }

    /**
     * Clears every row first, then marks the chosen row's views as selected and shows its check
     * icon, so afterwards exactly one row looks selected.
     */
    private fun markViewsAsSelected(selectedContainerId: Int) {
        // The !! throws if the id is not a key, so the id must be one of the five container ids
        // registered in setupContainerCollection.
        requireNotNull(containerViewListByContainerId[selectedContainerId]!!).also { elements ->
            unselectAllViews()

            elements.forEach { it.isSelected = true }
            // unselectAllViews has just hidden every check icon, so this shows only the chosen
            // row's icon.
            requireNotNull(containerViewCheckBoxByContainerId[selectedContainerId]!!).apply {
                visible()
            }
        }
    }

    /**
     * Also hides the custom description, so any caller that chooses CUSTOM must show it again
     * afterwards, as setupInitialState and the custom click do.
     */
    private fun unselectAllViews() {
        containerViewListByContainerId.forEach { containerIdViewItem ->
            containerIdViewItem.value.forEach {
                it.isSelected = false
            }
        }
        hideAllCheckBoxes()
        showHideCustomTimeFrameDescription(false)
    }

    /**
     * gone() removes each check icon from the layout; markViewsAsSelected then shows the one that
     * is selected.
     */
    private fun hideAllCheckBoxes() {
        containerViewCheckBoxByContainerId.forEach { checkItem ->
            checkItem.value.gone()
        }
    }

    private fun showHideCustomTimeFrameDescription(visible: Boolean) {
        if (visible) binding.customTimeFrameDescriptionContainerConstraintLayout.visible()
        else binding.customTimeFrameDescriptionContainerConstraintLayout.gone()
    }

    /**
     * Maps each time-frame container id to the views whose isSelected drives their selectors. The
     * CUSTOM entry also lists the description container, so that container takes the selected
     * state too.
     */
    private fun setupContainerCollection() {
        containerViewListByContainerId[R.id.viewItemsTimeFrameAllTimeContainer_ConstraintLayout] = listOf<View>(
            binding.viewItemsTimeFrameAllTimeIconImageView,
            binding.viewItemsTimeFrameAllTimeTextTextView,
            binding.viewItemsTimeFrameAllTimeCheckBoxImageView
        )
        containerViewListByContainerId[R.id.viewItemsTimeFrameTodayContainer_ConstraintLayout] = listOf<View>(
            binding.viewItemsTimeFrameTodayIconImageView,
            binding.viewItemsTimeFrameTodayTextTextView,
            binding.viewItemsTimeFrameTodayCheckBoxImageView
        )
        containerViewListByContainerId[R.id.viewItemsTimeFrameLast7DaysContainer_ConstraintLayout] = listOf<View>(
            binding.viewItemsTimeFrameLast7DaysIconImageView,
            binding.viewItemsTimeFrameLast7DaysTextTextView,
            binding.viewItemsTimeFrameLast7DaysCheckBoxImageView
        )
        containerViewListByContainerId[R.id.viewItemsTimeFrameLast30DaysContainer_ConstraintLayout] = listOf<View>(
            binding.viewItemsTimeFrameLast30DaysIconImageView,
            binding.viewItemsTimeFrameLast30DaysTextTextView,
            binding.viewItemsTimeFrameLast30DaysCheckBoxImageView
        )
        containerViewListByContainerId[R.id.viewItemsTimeFrameCustomContainer_ConstraintLayout] = listOf<View>(
            binding.viewItemsTimeFrameCustomIconImageView,
            binding.viewItemsTimeFrameCustomTextTextView,
            binding.customTimeFrameDescriptionContainerConstraintLayout,
            binding.viewItemsTimeFrameCustomCheckBoxImageView
        )
    }

    /**
     * These ids must match those in setupContainerCollection, since markViewsAsSelected looks up
     * the same id in both maps.
     */
    private fun setupCheckBoxCollection() {
        containerViewCheckBoxByContainerId = mutableMapOf(
            Pair(R.id.viewItemsTimeFrameAllTimeContainer_ConstraintLayout, binding.viewItemsTimeFrameAllTimeCheckBoxImageView),
            Pair(R.id.viewItemsTimeFrameTodayContainer_ConstraintLayout, binding.viewItemsTimeFrameTodayCheckBoxImageView),
            Pair(R.id.viewItemsTimeFrameLast7DaysContainer_ConstraintLayout, binding.viewItemsTimeFrameLast7DaysCheckBoxImageView),
            Pair(R.id.viewItemsTimeFrameLast30DaysContainer_ConstraintLayout, binding.viewItemsTimeFrameLast30DaysCheckBoxImageView),
            Pair(R.id.viewItemsTimeFrameCustomContainer_ConstraintLayout, binding.viewItemsTimeFrameCustomCheckBoxImageView),
        )
    }

    /**
     * Keeps the field and the button in step, so setupInitialState can restore the button from the
     * field on the next start.
     */
    private fun enableDisableApplyButton(enable: Boolean) {
        isApplyEnabled = enable
        binding.applyColorButton.isEnabled = enable
    }

    override fun getTheme(): Int {
        return R.style.ViewItemsBottomSheetDialogTheme
    }
    /**
     * Reports true to the base class's logout handling.
     */
    override fun shouldDismissOnLogout(): Boolean = true
    /**
     * dismissAllowingStateLoss skips the state-loss check that applies after state is saved. Any
     * exception it throws is caught and dropped, so teardown continues.
     */
    private fun clearDatePickerDialog() {
        try {
            datePicker?.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    /**
     * Helper method to check if unchecking should be permitted.
     * Ensures at least one option remains checked.
     */
    private fun shouldPermitUncheck(requestedString: Boolean, position: Boolean, orders: Boolean): Boolean {
        // Returns true when the request is to check, or when either of the other options is still
        // checked. It returns false only when the last checked option would go off: (false, true,
        // false) gives true, while (false, false, false) gives false.
        return requestedString || position || orders
    }
}
