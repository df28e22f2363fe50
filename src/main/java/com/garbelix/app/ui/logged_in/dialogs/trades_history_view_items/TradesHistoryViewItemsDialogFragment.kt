/*
 * Presents a filter dialog for the trades history: three switches choose which record kinds to
 * show, and five mutually exclusive rows choose a time frame, with Custom opening date pickers for
 * a start and an end day. Initial values come from fragment arguments in onAttach. The view and
 * its state-driven selectors are built in onCreateView. On each onStart, listeners, the id-keyed
 * view maps and the restored selection are applied, in that order. Edits update the fields and may
 * enable Apply, which posts an options event and then a time-frame event on GlobalRxBus before
 * dismissing; a date of 0 means not chosen.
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
import com.garbelix.app.io.extensions.LongExtensions
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.io.rx_bus.GlobalRxBus
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.utils.ResourcesProvider
import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.CompositeDateValidator
import com.google.android.material.datepicker.DateValidatorPointBackward
import com.google.android.material.datepicker.DateValidatorPointForward
import com.google.android.material.datepicker.MaterialDatePicker
import com.garbelix.app.io.extensions.LongExtensions.toDateTimeString
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible

class TradesHistoryViewItemsDialogFragment : BaseDialogFragment() {

    //region Variables
    private lateinit var binding: DialogTradesHistoryViewItemsBinding
    /**
     * Epoch milliseconds from a date picker or the arguments. 0 means no end day is chosen; the
     * start picker's constraint and the start callback's Apply check both test for it.
     */
    private var endDate: Long = 0
    /**
     * Same encoding as endDate. 0 means no start day; the end picker's constraint and the end
     * callback's Apply check test for it.
     */
    private var startDate: Long = 0
    /**
     * Current time-frame choice. Its containerId picks the row that setupInitialState marks as
     * selected, so that id must be a key of both view maps.
     */
    private var selectedTimeFrame = Config.DEFAULT_TRADES_HISTORY_FILTER_BY_TIME_FRAME
    /**
     * Most recent picker opened from a date row. Each row tap replaces this reference, and
     * clearDatePickerDialog dismisses only the picker held here.
     */
    private var datePicker: MaterialDatePicker<Long>? = null
    /**
     * Maps each time-frame row's view id to the views whose selected state follows that row. Row
     * clicks pass their own id, so the keys must be exactly the ids the layout gives those rows.
     */
    private var elementsByContainerId = mutableMapOf<Int, List<View>>()
    /**
     * Maps each row id to that row's check icon. Only the selected row's icon is left visible.
     */
    private var checkBoxListByContainerId = mutableMapOf<Int, View>()
    /**
     * These three flags mirror the switches and are the values Apply posts. shouldPermitUncheck
     * keeps at least one of them true.
     */
    private var isPositionsChecked = true
    private var isOrdersChecked = true
    private var isCashOperationsChecked = true
    /**
     * Whether setupInitialState has run for the current view; a later onStart keeps the Apply state.
     */
    private var isInitialStateSet = false

    //endregion

    //region Lifecycle Methods
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are read here, before any view exists, so the fields already hold the passed
        // selection when onStart applies it.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogTradesHistoryViewItemsBinding.inflate(inflater, container, false)
        // Reset for each newly inflated view, so the first onStart after inflation keeps the
        // disabled Apply from setupInitialState instead of restoring an older button state.
        isInitialStateSet = false
        // Only styling happens at inflation. The selectors it installs react to the isSelected and
        // isChecked values set later in onStart.
        setupIU()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Read before setupData, because setupInitialState always disables Apply. On a repeated
        // onStart this saved value is put back, so changes made before, such as a picked date, can
        // still be applied.
        val isApplyEnabled = binding.applyColorButton.isEnabled
        // Listeners are attached before setupInitialState sets the switches. Any change that fires
        // then carries the field's own value, so the changed-field check does not enable Apply.
        setupUIListeners()
        setupData()
        if (isInitialStateSet) enableDisableApplyButton(isApplyEnabled)
        isInitialStateSet = true
        adjustDialogPosition(
            dialogView = binding.tradesHistoryViewItemsContainerConstraintLayout,
            position = DialogPosition.TOP_RIGHT,
            arrowImageView = binding.arrow
        )
    }

    override fun getTheme() = R.style.TradesHistoryViewItemsDialogTheme

    override fun shouldDismissOnLogout() = true

    override fun onDestroyView() {
        // Dismisses a date picker still open, so its positive callback does not write into this
        // dialog's views after they are torn down.
        clearDatePickerDialog()
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Repeated for the case where onDestroy arrives without an earlier view teardown. An
        // exception from dismissing again is swallowed in clearDatePickerDialog.
        clearDatePickerDialog()
        super.onDestroy()
    }

    //endregion

    //region DataSetup
    private fun setupArguments() {
        // With no arguments the field defaults stay: dates of 0, Config's default time frame and
        // all three switches on.
        arguments?.let {
            startDate = it.getLong("view_items_dialog_selected_time_frame_start_date", 0)
            endDate = it.getLong("view_items_dialog_selected_time_frame_end_date", 0)
            // The stored int goes through fromInt. The !! throws NullPointerException when fromInt
            // returns null, so the argument must be a value fromInt maps. An absent key falls back
            // to the current frame's ordinal.
            selectedTimeFrame = TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.fromInt(
                it.getInt("view_items_dialog_selected_time_frame", selectedTimeFrame.ordinal)
            )!!
            // Missing keys default to true, matching the field defaults.
            isPositionsChecked = it.getBoolean("view_items_dialog_is_positions_selected", true)
            isOrdersChecked = it.getBoolean("view_items_dialog_is_orders_selected", true)
            isCashOperationsChecked = it.getBoolean("view_items_dialog_is_cash_operations_selected", true)
        }
    }

    private fun setupIU() {
        setupStyles()
    }

    private fun setupData() {
        // Order matters. Both maps must be filled before hideAllCheckBoxes and setupInitialState
        // read them, and markViewsAsSelected throws through !! on an id missing from either map.
        setupContainerCollection()
        setupCheckBoxCollection()
        hideAllCheckBoxes()
        setupInitialState()
    }

    /**
     * Each selector takes its color or drawable from theme attributes according to view state. Row
     * views follow the isSelected flag that markViewsAsSelected sets, and the switches follow
     * their checked state.
     */
    private fun setupStyles() {
        binding.apply {
            viewItemsTimeFrameAllTimeTextTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    selectedColor = R.attr.dialog_view_items_time_frame_section_subtitle_selected_color,
                    notSelectedColor = R.attr.dialog_view_items_time_frame_section_subtitle_not_selected_color,
                    defaultColor = R.attr.dialog_view_items_time_frame_section_subtitle_not_selected_color
                )
            )

            viewItemsTimeFrameTodayTextTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    selectedColor = R.attr.dialog_view_items_time_frame_section_subtitle_selected_color,
                    notSelectedColor = R.attr.dialog_view_items_time_frame_section_subtitle_not_selected_color,
                    defaultColor = R.attr.dialog_view_items_time_frame_section_subtitle_not_selected_color
                )
            )

            viewItemsTimeFrameLast7DaysTextTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    selectedColor = R.attr.dialog_view_items_time_frame_section_subtitle_selected_color,
                    notSelectedColor = R.attr.dialog_view_items_time_frame_section_subtitle_not_selected_color,
                    defaultColor = R.attr.dialog_view_items_time_frame_section_subtitle_not_selected_color
                )
            )

            viewItemsTimeFrameLast30DaysTextTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    selectedColor = R.attr.dialog_view_items_time_frame_section_subtitle_selected_color,
                    notSelectedColor = R.attr.dialog_view_items_time_frame_section_subtitle_not_selected_color,
                    defaultColor = R.attr.dialog_view_items_time_frame_section_subtitle_not_selected_color
                )
            )

            viewItemsTimeFrameCustomTextTextView.setTextColor(
                ResourcesProvider.createColorSelectorAttr(
                    selectedColor = R.attr.dialog_view_items_time_frame_section_subtitle_selected_color,
                    notSelectedColor = R.attr.dialog_view_items_time_frame_section_subtitle_not_selected_color,
                    defaultColor = R.attr.dialog_view_items_time_frame_section_subtitle_not_selected_color
                )
            )

            viewItemsTimeFrameTodayIconImageView.setImageDrawable(
                ResourcesProvider.createDrawableSelectorAttr(
                    selectedDrawable = R.attr.dialog_view_items_time_frame_today_selected_icon,
                    defaultDrawable = R.attr.dialog_view_items_time_frame_today_not_selected_icon
                )
            )

            viewItemsTimeFrameAllTimeCheckBoxImageView.setImageDrawable(
                ResourcesProvider.createDrawableSelectorAttr(
                    selectedDrawable = R.attr.dialog_view_items_time_frame_selected_check_icon,
                    defaultDrawable = R.attr.dialog_view_items_time_frame_not_selected_check_icon
                )
            )

            viewItemsTimeFrameTodayCheckBoxImageView.setImageDrawable(
                ResourcesProvider.createDrawableSelectorAttr(
                    selectedDrawable = R.attr.dialog_view_items_time_frame_selected_check_icon,
                    defaultDrawable = R.attr.dialog_view_items_time_frame_not_selected_check_icon
                )
            )

            viewItemsTimeFrameLast7DaysCheckBoxImageView.setImageDrawable(
                ResourcesProvider.createDrawableSelectorAttr(
                    selectedDrawable = R.attr.dialog_view_items_time_frame_selected_check_icon,
                    defaultDrawable = R.attr.dialog_view_items_time_frame_not_selected_check_icon,
                )
            )

            viewItemsTimeFrameLast30DaysCheckBoxImageView.setImageDrawable(
                ResourcesProvider.createDrawableSelectorAttr(
                    selectedDrawable = R.attr.dialog_view_items_time_frame_selected_check_icon,
                    defaultDrawable = R.attr.dialog_view_items_time_frame_not_selected_check_icon
                )
            )

            viewItemsTimeFrameCustomCheckBoxImageView.setImageDrawable(
                ResourcesProvider.createDrawableSelectorAttr(
                    selectedDrawable = R.attr.dialog_view_items_time_frame_selected_check_icon,
                    defaultDrawable = R.attr.dialog_view_items_time_frame_not_selected_check_icon
                )
            )

            viewItemsTimeFrameAllTimeIconImageView.setImageDrawable(
                ResourcesProvider.createDrawableSelectorAttr(
                    selectedDrawable = R.attr.dialog_view_items_time_frame_all_time_selected_icon,
                    defaultDrawable = R.attr.dialog_view_items_time_frame_all_time_not_selected_icon
                )
            )

            viewItemsTimeFrameLast7DaysIconImageView.setImageDrawable(
                ResourcesProvider.createDrawableSelectorAttr(
                    selectedDrawable = R.attr.dialog_view_items_time_frame_last_7_days_selected_icon,
                    defaultDrawable = R.attr.dialog_view_items_time_frame_last_7_days_not_selected_icon
                )
            )

            viewItemsTimeFrameLast30DaysIconImageView.setImageDrawable(
                ResourcesProvider.createDrawableSelectorAttr(
                    selectedDrawable = R.attr.dialog_view_items_time_frame_last_30_days_selected_icon,
                    defaultDrawable = R.attr.dialog_view_items_time_frame_last_30_days_not_selected_icon
                )
            )

            viewItemsTimeFrameCustomIconImageView.setImageDrawable(
                ResourcesProvider.createDrawableSelectorAttr(
                    selectedDrawable = R.attr.dialog_view_items_time_frame_last_custom_selected_icon,
                    defaultDrawable = R.attr.dialog_view_items_time_frame_last_custom_not_selected_icon
                )
            )

            // All three switches get the same checked and not-checked thumb and track selectors.
            viewItemsPositionsSwitchSwitchCompatView.apply {
                thumbDrawable = ResourcesProvider.createDrawableSelectorAttr(
                    checkedDrawable = R.attr.dialog_view_items_switch_checked_thumb,
                    notCheckedDrawable = R.attr.dialog_view_items_switch_not_checked_thumb,
                    defaultDrawable = R.attr.dialog_view_items_switch_not_checked_thumb
                )

                trackDrawable = ResourcesProvider.createDrawableSelectorAttr(
                    checkedDrawable = R.attr.dialog_view_items_switch_checked_track,
                    notCheckedDrawable = R.attr.dialog_view_items_switch_not_checked_track,
                    defaultDrawable = R.attr.dialog_view_items_switch_not_checked_track
                )
            }

            viewItemsOrdersSwitchSwitchCompatView.apply {
                thumbDrawable = ResourcesProvider.createDrawableSelectorAttr(
                    checkedDrawable = R.attr.dialog_view_items_switch_checked_thumb,
                    notCheckedDrawable = R.attr.dialog_view_items_switch_not_checked_thumb,
                    defaultDrawable = R.attr.dialog_view_items_switch_not_checked_thumb
                )

                trackDrawable = ResourcesProvider.createDrawableSelectorAttr(
                    checkedDrawable = R.attr.dialog_view_items_switch_checked_track,
                    notCheckedDrawable = R.attr.dialog_view_items_switch_not_checked_track,
                    defaultDrawable = R.attr.dialog_view_items_switch_not_checked_track
                )
            }

            viewItemsCashOperationsSwitchSwitchCompatView.apply {
                thumbDrawable = ResourcesProvider.createDrawableSelectorAttr(
                    checkedDrawable = R.attr.dialog_view_items_switch_checked_thumb,
                    notCheckedDrawable = R.attr.dialog_view_items_switch_not_checked_thumb,
                    defaultDrawable = R.attr.dialog_view_items_switch_not_checked_thumb
                )

                trackDrawable = ResourcesProvider.createDrawableSelectorAttr(
                    checkedDrawable = R.attr.dialog_view_items_switch_checked_track,
                    notCheckedDrawable = R.attr.dialog_view_items_switch_not_checked_track,
                    defaultDrawable = R.attr.dialog_view_items_switch_not_checked_track
                )
            }
        }
    }

    private fun setupInitialState() {
        binding.apply {
            // Setting isChecked may fire the switch listeners. The new value equals the field, so
            // no change is counted toward Apply.
            viewItemsPositionsSwitchSwitchCompatView.isChecked = isPositionsChecked
            viewItemsOrdersSwitchSwitchCompatView.isChecked = isOrdersChecked
            viewItemsCashOperationsSwitchSwitchCompatView.isChecked = isCashOperationsChecked
            // This also hides the custom date block through unselectAllViews, so only the CUSTOM
            // branch below shows it again.
            markViewsAsSelected(selectedTimeFrame.containerId)

            // For CUSTOM, the date block is reopened and filled from the startDate and endDate
            // supplied by the arguments.
            if (selectedTimeFrame == TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.CUSTOM) {
                customTimeFrameDescriptionContainerConstraintLayout.visible()
                customTimeFrameStartDescriptionTextView.text =
                    startDate.toDateTimeString(DateTimeType.HISTORY_FILTER)
                customTimeFrameEndDescriptionTextView.text =
                    endDate.toDateTimeString(DateTimeType.HISTORY_FILTER)
            }

            // Apply starts disabled, so reopening the dialog and pressing Apply without any change
            // is not possible.
            enableDisableApplyButton(false)
        }
    }

    //endregion

    //region Event Handlers
    private fun setupUIListeners() {
        setupPositionsSwitch()
        setupOrdersSwitch()
        setupCashOperationsSwitch()

        setupTimeFrameSelection()

        binding.applyColorButton.setOnClickListener {
            // The options event is posted before the time-frame event. startDate and endDate go
            // out with every frame, carrying whatever values were last set even when the frame is
            // not CUSTOM.
            GlobalRxBus.post(UpdatedTradesHistoryViewItemsOnOptionSelectedEvent(isPositionsChecked, isOrdersChecked, isCashOperationsChecked))
            GlobalRxBus.post(UpdatedTradesHistoryViewItemsOnTimeFrameSelectedEvent(selectedTimeFrame, startDate, endDate))
            // dismissNow removes the dialog synchronously, right after both events are posted.
            dismissNow()
        }

        setupRootViewListener(binding.root)
    }

    private fun setupPositionsSwitch() {
        binding.apply {
            // Tapping the row toggles the switch. A permitted change passes through the switch's
            // own listener below, which updates the field and Apply. A refused uncheck just sets
            // true on a switch that is already on.
            viewItemsPositionsContainerConstraintLayout.setOnClickListener {
                val newState = !viewItemsPositionsSwitchSwitchCompatView.isChecked
                // Example: orders and cash off, positions on. newState false gives false || false
                // || false, so the switch stays on.
                if (shouldPermitUncheck(newState, isOrdersChecked, isCashOperationsChecked)) {
                    viewItemsPositionsSwitchSwitchCompatView.isChecked = newState
                } else {
                    viewItemsPositionsSwitchSwitchCompatView.isChecked = true
                }
            }

            // Guards changes made on the switch itself as well as those from the row. A refused
            // uncheck restores both the switch and isPositionsChecked to true.
            viewItemsPositionsSwitchSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
                if (shouldPermitUncheck(isChecked, isOrdersChecked, isCashOperationsChecked)) {
                    viewItemsPositionsSwitchSwitchCompatView.isChecked = isChecked
                    // Apply is enabled only when the field really changes. Toggling back later
                    // leaves it enabled.
                    if (isPositionsChecked != isChecked) enableDisableApplyButton(true)
                    isPositionsChecked = isChecked
                } else {
                    viewItemsPositionsSwitchSwitchCompatView.isChecked = true
                    isPositionsChecked = true
                }
            }
        }
    }

    private fun setupOrdersSwitch() {
        binding.apply {
            // Same pattern as the positions row, with positions and cash operations as the other
            // two flags checked by shouldPermitUncheck.
            viewItemsOrdersContainerConstraintLayout.setOnClickListener {
                val newState = !viewItemsOrdersSwitchSwitchCompatView.isChecked
                if (shouldPermitUncheck(newState, isPositionsChecked, isCashOperationsChecked)) {
                    viewItemsOrdersSwitchSwitchCompatView.isChecked = newState
                } else {
                    viewItemsOrdersSwitchSwitchCompatView.isChecked = true
                }
            }

            // Same guard as the positions switch. A refused uncheck forces the switch and
            // isOrdersChecked back to true.
            viewItemsOrdersSwitchSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
                if (shouldPermitUncheck(isChecked, isPositionsChecked, isCashOperationsChecked)) {
                    viewItemsOrdersSwitchSwitchCompatView.isChecked = isChecked
                    if (isOrdersChecked != isChecked) enableDisableApplyButton(true)
                    isOrdersChecked = isChecked
                } else {
                    viewItemsOrdersSwitchSwitchCompatView.isChecked = true
                    isOrdersChecked = true
                }
            }
        }
    }

    private fun setupCashOperationsSwitch() {
        binding.apply {
            // Same pattern again, with positions and orders as the flags that must keep one switch
            // on.
            viewItemsCashOperationsContainerConstraintLayout.setOnClickListener {
                val newState = !viewItemsCashOperationsSwitchSwitchCompatView.isChecked
                if (shouldPermitUncheck(newState, isPositionsChecked, isOrdersChecked)) {
                    viewItemsCashOperationsSwitchSwitchCompatView.isChecked = newState
                } else {
                    viewItemsCashOperationsSwitchSwitchCompatView.isChecked = true
                }
            }

            // Same guard as the other switches, applied to isCashOperationsChecked.
            viewItemsCashOperationsSwitchSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
                if (shouldPermitUncheck(isChecked, isPositionsChecked, isOrdersChecked)) {
                    viewItemsCashOperationsSwitchSwitchCompatView.isChecked = isChecked
                    if (isCashOperationsChecked != isChecked) enableDisableApplyButton(true)
                    isCashOperationsChecked = isChecked
                } else {
                    viewItemsCashOperationsSwitchSwitchCompatView.isChecked = true
                    isCashOperationsChecked = true
                }
            }
        }
    }

    private fun setupTimeFrameSelection() {
        binding.apply {
            // The preset rows each mark the tapped row by its own id, store the frame and allow
            // Apply at once. startDate and endDate are left untouched.
            viewItemsTimeFrameAllTimeContainerConstraintLayout.setOnClickListener {
                markViewsAsSelected(it.id)
                selectedTimeFrame = TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.ALL_TIME
                enableDisableApplyButton(true)
            }

            viewItemsTimeFrameTodayContainerConstraintLayout.setOnClickListener {
                markViewsAsSelected(it.id)
                selectedTimeFrame = TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.TODAY
                enableDisableApplyButton(true)
            }

            viewItemsTimeFrameLast7DaysContainerConstraintLayout.setOnClickListener {
                markViewsAsSelected(it.id)
                selectedTimeFrame = TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.LAST_7_DAYS
                enableDisableApplyButton(true)
            }

            viewItemsTimeFrameLast30DaysContainerConstraintLayout.setOnClickListener {
                markViewsAsSelected(it.id)
                selectedTimeFrame = TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.LAST_30_DAYS
                enableDisableApplyButton(true)
            }

            // Custom needs both dates, so Apply is disabled here. Only a picker callback turns it
            // on again, once both dates are nonzero, even if both were already set before this
            // tap.
            viewItemsTimeFrameCustomContainerConstraintLayout.setOnClickListener {
                markViewsAsSelected(it.id)
                enableDisableApplyButton(false)
                selectedTimeFrame = TradesHistoryViewItemsBottomSheetDialogFragment.TimeFrame.CUSTOM
                // Shown after markViewsAsSelected, because its unselectAllViews call hides the
                // block.
                showHideCustomTimeFrameDescription(true)
            }

                // These row listeners are set once; the date rows are shown only while Custom is
                // selected.
                customTimeFrameStartContainerConstraintLayout.setOnClickListener {
                    // For the start picker, a chosen end day disables every later day, and the
                    // picker opens on that end day. Without an end day, days after now are
                    // disabled and the picker opens on today in UTC.
                    val constraints = CalendarConstraints.Builder()
                    val selection: Long
                    if (endDate != 0L) {
                        constraints.setValidator(DateValidatorPointBackward.before(endDate))
                        selection = endDate
                    } else {
                        constraints.setValidator(DateValidatorPointBackward.now())
                        selection = MaterialDatePicker.todayInUtcMilliseconds()
                    }
                    // A new picker is built on every tap and stored in datePicker, replacing the
                    // previous reference.
                    datePicker = MaterialDatePicker.Builder.datePicker()
                        .setTheme(R.style.MaterialDatePickerTheme)
                        .setSelection(selection)
                        .setCalendarConstraints(constraints.build())
                        .build()

                    datePicker?.apply {
                        addOnCancelListener {
                        }

                        addOnPositiveButtonClickListener {
                            // it is the chosen day in UTC milliseconds, shown through the
                            // HISTORY_FILTER format and stored as startDate.
                            customTimeFrameStartDescriptionTextView.text =
                                it.toDateTimeString(DateTimeType.HISTORY_FILTER)
                            customTimeFrameStartDescriptionTextView.visible()
                            startDate = it
                            // Apply is enabled only if an end day already exists. For example,
                            // picking a start first leaves Apply off until an end is picked.
                            if (endDate != 0L) {
                                enableDisableApplyButton(true)
                            }
                        }

                        dialogNavigationManager.forceShow(this, true)
                    }
                }

                customTimeFrameEndContainerConstraintLayout.setOnClickListener {
                    val constraints = CalendarConstraints.Builder()
                    val selection: Long
                    // For the end picker with a start day set, allOf requires a day to be both on
                    // or after startDate and not after now. The picker opens on startDate.
                    if (startDate != 0L) {
                        val constraintsCollection =
                            mutableListOf<CalendarConstraints.DateValidator>()
                        constraintsCollection.add(DateValidatorPointForward.from(startDate))
                        constraintsCollection.add(DateValidatorPointBackward.now())

                        constraints.setValidator(
                            CompositeDateValidator.allOf(
                                constraintsCollection
                            )
                        )
                        selection = startDate
                    } else {
                        // Without a start day, only the no-future rule applies, and the picker
                        // opens on today in UTC.
                        constraints.setValidator(DateValidatorPointBackward.now())
                        selection = MaterialDatePicker.todayInUtcMilliseconds()
                    }
                    datePicker = MaterialDatePicker.Builder.datePicker()
                        .setTheme(R.style.MaterialDatePickerTheme)
                        .setSelection(selection)
                        .setCalendarConstraints(constraints.build())
                        .build()

                    datePicker?.apply {
                        addOnCancelListener {
                        }

                        // Mirrors the start callback. The end is stored, and Apply is enabled once
                        // startDate is nonzero.
                        addOnPositiveButtonClickListener {
                            customTimeFrameEndDescriptionTextView.text =
                                it.toDateTimeString(DateTimeType.HISTORY_FILTER)
                            customTimeFrameEndDescriptionTextView.visible()
                            endDate = it
                            if (startDate != 0L) {
                                enableDisableApplyButton(true)
                            }
                        }

                        dialogNavigationManager.forceShow(this, true)
                    }
                }
        }
    }

    //endregion

    //region Helper Methods
    private fun markViewsAsSelected(containerId: Int) {
        // The !! throws when containerId is not registered in setupContainerCollection. That
        // covers both a tapped row's id and a TimeFrame containerId.
        val selectedViews = elementsByContainerId[containerId]!!
        // Clearing every row before selecting this one keeps exactly one row selected.
        unselectAllViews()
        selectedViews.forEach { it.isSelected = true }
        // Shown after unselectAllViews has hidden all icons, so only this row's check icon is
        // visible.
        checkBoxListByContainerId[containerId]!!.visible()
    }

    private fun unselectAllViews() {
        elementsByContainerId.forEach {
            it.value.forEach { v -> v.isSelected = false }
        }
        hideAllCheckBoxes()
        // Hides the custom date block whenever any row is chosen. The Custom paths show it again
        // afterward.
        showHideCustomTimeFrameDescription(false)
    }

    private fun hideAllCheckBoxes() {
        checkBoxListByContainerId.forEach {
            it.value.gone()
        }
    }

    private fun showHideCustomTimeFrameDescription(show: Boolean) {
        if (show) {
            binding.customTimeFrameDescriptionContainerConstraintLayout.visible()
        } else {
            binding.customTimeFrameDescriptionContainerConstraintLayout.gone()
        }
    }

    private fun setupContainerCollection() {
        elementsByContainerId[R.id.viewItemsTimeFrameAllTimeContainer_ConstraintLayout] =
            listOf(
                binding.viewItemsTimeFrameAllTimeIconImageView,
                binding.viewItemsTimeFrameAllTimeTextTextView,
                binding.viewItemsTimeFrameAllTimeCheckBoxImageView
            )

        elementsByContainerId[R.id.viewItemsTimeFrameTodayContainer_ConstraintLayout] =
            listOf(
                binding.viewItemsTimeFrameTodayIconImageView,
                binding.viewItemsTimeFrameTodayTextTextView,
                binding.viewItemsTimeFrameTodayCheckBoxImageView
            )

        elementsByContainerId[R.id.viewItemsTimeFrameLast7DaysContainer_ConstraintLayout] =
            listOf(
                binding.viewItemsTimeFrameLast7DaysIconImageView,
                binding.viewItemsTimeFrameLast7DaysTextTextView,
                binding.viewItemsTimeFrameLast7DaysCheckBoxImageView
            )

        elementsByContainerId[R.id.viewItemsTimeFrameLast30DaysContainer_ConstraintLayout] =
            listOf(
                binding.viewItemsTimeFrameLast30DaysIconImageView,
                binding.viewItemsTimeFrameLast30DaysTextTextView,
                binding.viewItemsTimeFrameLast30DaysCheckBoxImageView
            )

        // Custom's list also holds the date block, so that block's selected state follows the
        // Custom row.
        elementsByContainerId[R.id.viewItemsTimeFrameCustomContainer_ConstraintLayout] =
            listOf(
                binding.viewItemsTimeFrameCustomIconImageView,
                binding.viewItemsTimeFrameCustomTextTextView,
                binding.customTimeFrameDescriptionContainerConstraintLayout,
                binding.viewItemsTimeFrameCustomCheckBoxImageView
            )
    }

    private fun setupCheckBoxCollection() {
        // A new map is built on each onStart, while elementsByContainerId keeps one map and
        // overwrites its five entries.
        checkBoxListByContainerId = mutableMapOf(
            R.id.viewItemsTimeFrameAllTimeContainer_ConstraintLayout to binding.viewItemsTimeFrameAllTimeCheckBoxImageView,
            R.id.viewItemsTimeFrameTodayContainer_ConstraintLayout to binding.viewItemsTimeFrameTodayCheckBoxImageView,
            R.id.viewItemsTimeFrameLast7DaysContainer_ConstraintLayout to binding.viewItemsTimeFrameLast7DaysCheckBoxImageView,
            R.id.viewItemsTimeFrameLast30DaysContainer_ConstraintLayout to binding.viewItemsTimeFrameLast30DaysCheckBoxImageView,
            R.id.viewItemsTimeFrameCustomContainer_ConstraintLayout to binding.viewItemsTimeFrameCustomCheckBoxImageView,
        )
    }

    private fun enableDisableApplyButton(enable: Boolean) {
        // onStart reads this state back through isEnabled to carry it across a repeated start.
        binding.applyColorButton.isEnabled = enable
    }

    private fun shouldPermitUncheck(current: Boolean, other1: Boolean, other2: Boolean): Boolean {
        // Returns true when the switch ends up on or either other switch is on, so the three flags
        // never all become false.
        return current || other1 || other2
    }

    private fun clearDatePickerDialog() {
        // An exception thrown while dismissing is caught and ignored, so view and fragment
        // teardown continues.
        try {
            datePicker?.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    //endregion
}
