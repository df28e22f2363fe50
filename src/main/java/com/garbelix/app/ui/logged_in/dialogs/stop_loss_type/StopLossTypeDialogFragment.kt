/*
 * Shows a dialog for choosing one of three stop-loss types and reports the choice to a listener
 * given at construction. onAttach reads the initial type and whether the progressive trailing stop
 * row is offered from the arguments. onCreateView inflates the layout, hides or shows that row,
 * and installs selector colors and drawables that react to each view's selected state. onStart
 * then wires the row clicks, fills the two per-type view maps and marks the current type. The maps
 * must be filled before any row is marked.
 */
package com.garbelix.app.ui.logged_in.dialogs.stop_loss_type

import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.garbelix.app.R
import com.garbelix.app.databinding.DialogStopLossTypeBinding
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.utils.ResourcesProvider
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone

class StopLossTypeDialogFragment() : BaseDialogFragment() {

    /**
     * Checked with isInitialized in onStart before any click handler can use it.
     */
    private lateinit var listener: StopLossTypeBottomSheetDialogFragment.OnStopLossTypeSelectedAction

    /**
     * Stays null when no arguments were supplied, and then no row is marked on start.
     */
    private var currentType: StopLossTypeBottomSheetDialogFragment.StopLossType? = null
    private var showProgressiveTrailingStopOption: Boolean = false
    /**
     * Filled by setupData on every start. Each fill writes the same three enum keys, so repeated
     * starts replace entries and never add more.
     */
    private val checkBoxByType = mutableMapOf<StopLossTypeBottomSheetDialogFragment.StopLossType, ImageView>()
    private val viewsByType = mutableMapOf<StopLossTypeBottomSheetDialogFragment.StopLossType, List<View>>()
    private lateinit var binding: DialogStopLossTypeBinding

    override fun shouldDismissOnLogout(): Boolean = true

    override fun getTheme(): Int = R.style.StopLossTypeDialogTheme

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Arguments are read here, before onCreateView, so the row visibility set in setupUI
        // already reflects the flag.
        setupArguments()
    }

    /**
     * The listener is assigned only through this constructor. A fragment made with the no-argument
     * constructor, as when the system recreates it, has no listener and is dismissed when it starts.
     */
    constructor(listener: StopLossTypeBottomSheetDialogFragment.OnStopLossTypeSelectedAction) : this() {
        this.listener = listener
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The root is not attached to the container, since the dialog framework places the
        // returned view itself.
        binding = DialogStopLossTypeBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Returning here means no click handler is installed, so nothing can call onTypeSelected
        // on a listener that was never set.
        if (!::listener.isInitialized) {
            dismiss()
            return
        }
        setupUIListeners()
        setupData()
    }

    private fun setupUI() {
        // The progressive trailing stop row's visibility follows the argument flag, which is false
        // when the flag or all arguments are absent.
        binding.progressiveTrailingStopTypeContainerConstraintLayout.visibleGone(showProgressiveTrailingStopOption)
        setupStyles()

        setupRootViewListener(binding.root)
    }

    /**
     * Runs on every start, so after the view is recreated the maps point at the new binding's
     * views and the marking is applied again from currentType.
     */
    private fun setupData() {
        setupCheckBoxCollection()
        setupViewsCollection()
        currentType?.let {
            setupCurrentType(it)
        }
    }

    private fun setupStyles() {
        // The subtitle and description of every row share this one list. The color each shows
        // depends on that view's own selected state, which setupCurrentType and uncheckAllOptions
        // toggle.
        val textColor: ColorStateList = ResourcesProvider.createColorSelectorAttr(
            R.attr.dialog_stop_loss_type_item_description_selected_text_color,
            R.attr.dialog_stop_loss_type_item_description_not_selected_text_color,
            defaultColor = R.attr.dialog_stop_loss_type_item_description_not_selected_text_color,
        )

        binding.regularTypeSubtitleTextView.setTextColor(textColor)
        binding.regularTypeDescriptionTextView.setTextColor(textColor)

        binding.trailingStopTypeSubtitleTextView.setTextColor(textColor)
        binding.trailingStopTypeDescriptionTextView.setTextColor(textColor)

        binding.progressiveTrailingStopTypeSubtitleTextView.setTextColor(textColor)
        binding.progressiveTrailingStopTypeDescriptionTextView.setTextColor(textColor)

        // Each row icon switches between its selected and not-selected drawable as its selected
        // flag changes.
        binding.regularTypeIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                R.attr.dialog_stop_loss_type_item_regular_selected_icon,
                defaultDrawable = R.attr.dialog_stop_loss_type_item_regular_not_selected_icon,
            )
        )

        binding.trailingStopTypeIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                R.attr.dialog_stop_loss_type_item_trailing_stop_selected_icon,
                defaultDrawable = R.attr.dialog_stop_loss_type_item_trailing_stop_not_selected_icon,
            )
        )

        binding.progressiveTrailingStopTypeIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                R.attr.dialog_stop_loss_type_item_progressive_trailing_stop_selected_icon,
                defaultDrawable = R.attr.dialog_stop_loss_type_item_progressive_trailing_stop_not_selected_icon,
            )
        )

        // All three check icons use the same drawable pair. Only the current row's check is
        // visible at all.
        binding.regularTypeCheckIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                R.attr.dialog_stop_loss_type_item_check_selected_icon,
                defaultDrawable = R.attr.dialog_stop_loss_type_item_check_not_selected_icon,
            )
        )
        binding.trailingStopTypeCheckIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                R.attr.dialog_stop_loss_type_item_check_selected_icon,
                defaultDrawable = R.attr.dialog_stop_loss_type_item_check_not_selected_icon,
            )
        )
        binding.progressiveTrailingStopTypeCheckIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                R.attr.dialog_stop_loss_type_item_check_selected_icon,
                defaultDrawable = R.attr.dialog_stop_loss_type_item_check_not_selected_icon,
            )
        )
    }

    private fun setupUIListeners() {
        // Each handler marks the tapped row, then notifies the listener, then dismisses. So the
        // listener receives exactly one type per tap.
        binding.regularTypeContainerConstraintLayout.setOnClickListener {
            setupCurrentType(StopLossTypeBottomSheetDialogFragment.StopLossType.REGULAR)
            listener.onTypeSelected(StopLossTypeBottomSheetDialogFragment.StopLossType.REGULAR)
            dismiss()
        }
        binding.trailingStopTypeContainerConstraintLayout.setOnClickListener {
            setupCurrentType(StopLossTypeBottomSheetDialogFragment.StopLossType.TRAILING_STOP)
            listener.onTypeSelected(StopLossTypeBottomSheetDialogFragment.StopLossType.TRAILING_STOP)
            dismiss()
        }
        binding.progressiveTrailingStopTypeContainerConstraintLayout.setOnClickListener {
            setupCurrentType(StopLossTypeBottomSheetDialogFragment.StopLossType.PROGRESSIVE_TRAILING_STOP)
            listener.onTypeSelected(StopLossTypeBottomSheetDialogFragment.StopLossType.PROGRESSIVE_TRAILING_STOP)
            dismiss()
        }
    }

    /**
     * Clears every row, then marks only the given one. For example, if TRAILING_STOP is current
     * and REGULAR is tapped, the trailing check is hidden and its three views deselected. Then the
     * regular check is shown and selected, with its icon and texts. Both maps must already hold
     * the type, or the non-null assertions throw.
     */
    private fun setupCurrentType(type: StopLossTypeBottomSheetDialogFragment.StopLossType) {
        uncheckAllOptions()

        currentType = type

        // The check is made visible and also selected so that its selector drawable shows the
        // selected icon.
        checkBoxByType[type]!!.visible()
        checkBoxByType[type]!!.isSelected = true

        // Selecting the icon and both text views switches them to their selected drawable and
        // color from setupStyles.
        viewsByType[type]!!.forEach { it.isSelected = true }
    }

    private fun uncheckAllOptions() {
        // Every row is cleared, including the progressive one while it is hidden, so at most one
        // row is ever marked.
        viewsByType.values.forEach { views ->
            views.forEach { it.isSelected = false }
        }

        checkBoxByType.forEach { entry ->
            entry.value.gone()
            entry.value.isSelected = false
        }
    }

    /**
     * Maps each type to the check icon of its row. setupCurrentType and uncheckAllOptions show or
     * hide these icons.
     */
    private fun setupCheckBoxCollection() {
        checkBoxByType[StopLossTypeBottomSheetDialogFragment.StopLossType.REGULAR] =
            binding.regularTypeCheckIconImageView
        checkBoxByType[StopLossTypeBottomSheetDialogFragment.StopLossType.TRAILING_STOP] =
            binding.trailingStopTypeCheckIconImageView
        checkBoxByType[StopLossTypeBottomSheetDialogFragment.StopLossType.PROGRESSIVE_TRAILING_STOP] =
            binding.progressiveTrailingStopTypeCheckIconImageView
    }

    /**
     * Lists the views whose selected flag changes with each type: its icon, subtitle and
     * description.
     */
    private fun setupViewsCollection() {
        viewsByType[StopLossTypeBottomSheetDialogFragment.StopLossType.REGULAR] = listOf(
            binding.regularTypeIconImageView,
            binding.regularTypeSubtitleTextView,
            binding.regularTypeDescriptionTextView,
        )
        viewsByType[StopLossTypeBottomSheetDialogFragment.StopLossType.TRAILING_STOP] = listOf(
            binding.trailingStopTypeIconImageView,
            binding.trailingStopTypeSubtitleTextView,
            binding.trailingStopTypeDescriptionTextView,
        )
        viewsByType[StopLossTypeBottomSheetDialogFragment.StopLossType.PROGRESSIVE_TRAILING_STOP] =
            listOf(
                binding.progressiveTrailingStopTypeIconImageView,
                binding.progressiveTrailingStopTypeSubtitleTextView,
                binding.progressiveTrailingStopTypeDescriptionTextView,
            )
    }

    private fun setupArguments() {
        // Without arguments both fields keep their defaults: no preselected type, and the
        // progressive row is hidden.
        arguments?.let { bundle ->
            currentType = StopLossTypeBottomSheetDialogFragment.StopLossType.fromInt(
                bundle.getInt(
                    "stop_loss_type_selected_type"
                )
            )
            // getBoolean returns false when the key is missing, so the progressive row stays
            // hidden unless the flag is explicitly set.
            showProgressiveTrailingStopOption =
                bundle.getBoolean("stop_loss_type_show_pts")
        }
    }
}
