/*
 * Shows a bottom sheet for picking one of three stop-loss types, marks the current choice, and
 * reports a tapped type to a listener before closing. onAttach reads the preselected type (as an
 * ordinal) and the flag for the third option from the arguments. onCreateView inflates and styles
 * the rows, and onStart wires the clicks and fills the maps from each type to its views before
 * marking the current type. The text colors and icons get selected and not-selected resources
 * through ResourcesProvider, so marking a row only means toggling isSelected and the check icon's
 * visibility.
 */
package com.garbelix.app.ui.logged_in.dialogs.stop_loss_type

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.garbelix.app.R
import com.garbelix.app.databinding.DialogStopLossTypeBinding
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.io.extensions.ViewExtensions.visibleGone
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.utils.ResourcesProvider

class StopLossTypeBottomSheetDialogFragment :
    BaseBottomSheetDialogFragment {

    enum class StopLossType {
        REGULAR,
        TRAILING_STOP,
        PROGRESSIVE_TRAILING_STOP;

        companion object {
            /**
             * Looks a type up by its position in the enum. For example, 1 gives TRAILING_STOP,
             * while 3 or -1 matches no ordinal and gives null.
             */
            fun fromInt(value: Int): StopLossType? {
                for (type in StopLossType.values()) {
                    if (type.ordinal == value) {
                        return type
                    }
                }
                return null
            }
        }
    }

    /**
     * Receives the type the user tapped, just before the dialog dismisses itself.
     */
    interface OnStopLossTypeSelectedAction {
        fun onTypeSelected(type: StopLossType)
    }

    private lateinit var binding: DialogStopLossTypeBinding
    /**
     * This can stay uninitialized if neither the constructor nor the host supplies one, which is
     * why every use first checks isInitialized.
     */
    private lateinit var listener: OnStopLossTypeSelectedAction

    // Data
    private var currentType: StopLossType? = null
    /**
     * Decides whether the progressive trailing stop row is shown; it is read from the arguments in
     * onAttach.
     */
    private var showProgressiveTrailingStopOption: Boolean = false
    /**
     * Both maps are filled in onStart by setupCheckBoxCollection and setupViewsCollection, and
     * setupCurrentType force-unwraps lookups into them.
     */
    private val checkBoxByType = mutableMapOf<StopLossType, ImageView>()
    private val viewsByType = mutableMapOf<StopLossType, List<View>>()

    constructor(): super() { }
    /**
     * The listener is set through this constructor, or taken from the parent fragment or host
     * when the system recreates the fragment.
     */
    constructor(listener: OnStopLossTypeSelectedAction): super() {
        this.listener = listener
    }

    // Lifecycle
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A listener passed to the constructor takes precedence. Otherwise the parent fragment is
        // tried before the hosting context, and if neither implements the interface no listener is
        // set.
        if (!::listener.isInitialized) {
            (parentFragment as? OnStopLossTypeSelectedAction ?: context as? OnStopLossTypeSelectedAction)?.let { listener = it }
        }
        // The arguments are read here, before onCreateView, so setupUI already knows the
        // row-visibility flag.
        setupArguments()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogStopLossTypeBinding.inflate(inflater, container, false)
        // setupUI needs the binding, so it must run after the inflate above.
        setupUI()
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Both steps run on every onStart. The click listeners are replaced, and the map entries
        // are overwritten under the same three keys, so each map still holds one entry per type.
        setupUIListeners()
        setupData()
    }

    // Setup
    private fun setupUI() {
        binding.progressiveTrailingStopTypeContainerConstraintLayout.visibleGone(showProgressiveTrailingStopOption)
        setupStyles()
    }

    // Data
    private fun setupData() {
        setupCheckBoxCollection()
        setupViewsCollection()

        // The property is copied to a local val so that the null check smart-casts it.
        val unwrappedCurrentType = currentType
        if (unwrappedCurrentType != null) {
            setupCurrentType(unwrappedCurrentType)
        }
    }

    private fun setupArguments() {
        val arguments = arguments
        if (arguments != null) {
            // Bundle.getInt returns 0 for a missing key, so a dialog opened without this argument
            // preselects REGULAR. Out-of-range values give null, and then no row is marked.
            currentType = StopLossType.fromInt(arguments.getInt("stop_loss_type_selected_type"))
            // A missing key reads as false, which hides the third row.
            showProgressiveTrailingStopOption = arguments.getBoolean("stop_loss_type_show_pts")
        }
    }

    private fun setupStyles() {
        // This single color object is shared by the subtitle and description of all three rows, so
        // their colors follow each view's own selected state.
        val titles = ResourcesProvider.createColorSelectorAttr(
            R.attr.dialog_stop_loss_type_item_description_selected_text_color,
            R.attr.dialog_stop_loss_type_item_description_not_selected_text_color,
            defaultColor = R.attr.dialog_stop_loss_type_item_description_not_selected_text_color
        )
        binding.regularTypeSubtitleTextView.setTextColor(titles)
        binding.regularTypeDescriptionTextView.setTextColor(titles)
        binding.trailingStopTypeSubtitleTextView.setTextColor(titles)
        binding.trailingStopTypeDescriptionTextView.setTextColor(titles)
        binding.progressiveTrailingStopTypeSubtitleTextView.setTextColor(titles)
        binding.progressiveTrailingStopTypeDescriptionTextView.setTextColor(titles)

        // Icons
        binding.regularTypeIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                selectedDrawable = R.attr.dialog_stop_loss_type_item_regular_selected_icon,
                defaultDrawable = R.attr.dialog_stop_loss_type_item_regular_not_selected_icon
            )
        )

        binding.trailingStopTypeIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                selectedDrawable = R.attr.dialog_stop_loss_type_item_trailing_stop_selected_icon,
                defaultDrawable = R.attr.dialog_stop_loss_type_item_trailing_stop_not_selected_icon
            )
        )

        binding.progressiveTrailingStopTypeIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                selectedDrawable = R.attr.dialog_stop_loss_type_item_progressive_trailing_stop_selected_icon,
                defaultDrawable = R.attr.dialog_stop_loss_type_item_progressive_trailing_stop_not_selected_icon
            )
        )

        // Check Icon
        binding.regularTypeCheckIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                selectedDrawable = R.attr.dialog_stop_loss_type_item_check_selected_icon,
                defaultDrawable = R.attr.dialog_stop_loss_type_item_check_not_selected_icon
            )
        )

        binding.trailingStopTypeCheckIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                selectedDrawable = R.attr.dialog_stop_loss_type_item_check_selected_icon,
                defaultDrawable = R.attr.dialog_stop_loss_type_item_check_not_selected_icon
            )
        )

        binding.progressiveTrailingStopTypeCheckIconImageView.setImageDrawable(
            ResourcesProvider.createDrawableSelectorAttr(
                selectedDrawable = R.attr.dialog_stop_loss_type_item_check_selected_icon,
                defaultDrawable = R.attr.dialog_stop_loss_type_item_check_not_selected_icon
            )
        )
    }

    // Listeners
    private fun setupUIListeners() {
        // Each row click follows the same order: mark the row, notify the listener if there is
        // one, then dismiss.
        binding.regularTypeContainerConstraintLayout.setOnClickListener {
            setupCurrentType(StopLossType.REGULAR)
            if (::listener.isInitialized) listener.onTypeSelected(StopLossType.REGULAR)
            dismiss()
        }
        binding.trailingStopTypeContainerConstraintLayout.setOnClickListener {
            setupCurrentType(StopLossType.TRAILING_STOP)
            if (::listener.isInitialized) listener.onTypeSelected(StopLossType.TRAILING_STOP)
            dismiss()
        }
        binding.progressiveTrailingStopTypeContainerConstraintLayout.setOnClickListener {
            setupCurrentType(StopLossType.PROGRESSIVE_TRAILING_STOP)
            if (::listener.isInitialized) listener.onTypeSelected(StopLossType.PROGRESSIVE_TRAILING_STOP)
            dismiss()
        }
    }

    // Components
    private fun setupCurrentType(type: StopLossType) {
        // Clearing every row first leaves exactly one row selected after the new type is marked.
        uncheckAllOptions()
        currentType = type

        // This throws if setupCheckBoxCollection has not run, so the method depends on setupData
        // having filled the maps.
        val checkBox = checkBoxByType[type]!!
        checkBox.visible()
        checkBoxByType[type]!!.isSelected = true

        // Marks the row's icon, subtitle and description, so their selector colors and drawables
        // switch to the selected variant.
        val views = viewsByType[type]!!
        for (view in views) {
            view.isSelected = true
        }
    }

    private fun uncheckAllOptions() {
        // Resets every registered row, including the hidden progressive row.
        for (views in viewsByType) {
            for (view in views.value) {
                view.isSelected = false
            }
        }

        for (checkBox in checkBoxByType) {
            // Unselected rows hide their check icon entirely, rather than only switching it to its
            // not-selected drawable.
            checkBox.value.gone()
            checkBox.value.isSelected = false
        }
    }

    /**
     * The check icons, keyed by type, are the views that setupCurrentType shows or hides.
     */
    private fun setupCheckBoxCollection() {
        checkBoxByType[StopLossType.REGULAR] = binding.regularTypeCheckIconImageView
        checkBoxByType[StopLossType.TRAILING_STOP] = binding.trailingStopTypeCheckIconImageView
        checkBoxByType[StopLossType.PROGRESSIVE_TRAILING_STOP] = binding.progressiveTrailingStopTypeCheckIconImageView
    }

    /**
     * Lists the three views per row whose selected state setupCurrentType and uncheckAllOptions
     * toggle together.
     */
    private fun setupViewsCollection() {
        viewsByType[StopLossType.REGULAR] = listOf(
            binding.regularTypeIconImageView,
            binding.regularTypeSubtitleTextView,
            binding.regularTypeDescriptionTextView,
        )
        viewsByType[StopLossType.TRAILING_STOP] = listOf(
            binding.trailingStopTypeIconImageView,
            binding.trailingStopTypeSubtitleTextView,
            binding.trailingStopTypeDescriptionTextView,
        )
        viewsByType[StopLossType.PROGRESSIVE_TRAILING_STOP] = listOf(
            binding.progressiveTrailingStopTypeIconImageView,
            binding.progressiveTrailingStopTypeSubtitleTextView,
            binding.progressiveTrailingStopTypeDescriptionTextView,
        )
    }

    // Overrides
    override fun getTheme(): Int {
        // Applies a dialog theme specific to this bottom sheet.
        return R.style.StopLossTypeBottomSheetDialogTheme
    }

    /**
     * Returns true to the base class for this dialog.
     */
    override fun shouldDismissOnLogout(): Boolean {
        return true
    }
}
