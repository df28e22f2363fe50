/*
 * Shows a small dialog where the user picks a collapsed or expanded market layout, turns the
 * session clock and market sentiment on or off, and starts creating, editing or reverting
 * watchlists. onCreateView inflates the binding and builds the state-list drawables and colors
 * once. onStart then attaches the listeners, reads the stored choices from the ViewModel and
 * anchors the dialog at the top center with its arrow. The marketsViewType field mirrors the
 * ViewModel's view type, and every change to it is written back and redrawn through
 * updateViewsAccordingMarketsViewType. Actions that open a follow-up dialog dismiss this one first
 * and then hand the new dialog to dialogNavigationManager.
 */
package com.garbelix.app.ui.logged_in.dialogs.market_view_selection

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.constants.Config
import com.garbelix.app.databinding.DialogMarketViewSelectionBinding
import com.garbelix.app.io.extensions.ViewExtensions
import com.garbelix.app.ui.base.BaseConfirmationDialogFragment
import com.garbelix.app.ui.base.BaseDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.EditTextDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.ResourcesProvider

/**
 * Returns true from shouldDismissOnLogout, so the dialog closes on logout, and its look comes from
 * MarketViewSelectionDialogTheme.
 */
class MarketViewSelectionDialogFragment : BaseDialogFragment() {
    //  Binding
    private lateinit var binding: DialogMarketViewSelectionBinding

    //  ViewModel
    private val marketViewSelectionBottomSheetDialogViewModel: MarketViewSelectionBottomSheetDialogViewModel by viewModels()

    //  Data
    private var marketsViewType: MarketsViewType = MarketsViewType.COLLAPSED

    //<editor-fold desc="Base override functions">
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is assigned here, before setupUI or onStart touch any view, because it is a
        // lateinit that would throw if read first.
        binding = DialogMarketViewSelectionBinding.inflate(inflater, container, false)
        // Only styling happens here; listeners and data wait for onStart.
        setupUI()

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Listeners are attached before setupData, so the switch checked-change listeners already
        // exist when selectExpandedButton sets isChecked. A switch whose stored value differs from
        // its current state then calls the setter with that same value.
        setupUIListeners()
        // Runs on every onStart, so the views are re-read from the ViewModel each time the dialog
        // becomes visible again.
        setupData()

        // Positions the dialog container at the top center, with the arrow view passed in
        // alongside it.
        adjustDialogPosition(
            dialogView = binding.marketViewSelectionDialogContainerConstraintLayout,
            position = BaseDialogFragment.DialogPosition.TOP_CENTER,
            arrowImageView = binding.arrow
        )
    }
    //</editor-fold>

    //<editor-fold desc="Setup functions">
    private fun setupUI() {
        //  Show session clock section
        binding.sessionClockSwitchSwitchCompatView.thumbDrawable = ResourcesProvider.createDrawableSelectorAttr(
            checkedDrawable = R.attr.dialog_market_view_selection_switch_checked_thumb,
            notCheckedDrawable = R.attr.dialog_market_view_selection_switch_not_checked_thumb,
            defaultDrawable = R.attr.dialog_market_view_selection_switch_not_checked_thumb
        )

        // Both switches get the same thumb and track selectors, and the default drawable is the
        // not-checked one.
        binding.sessionClockSwitchSwitchCompatView.trackDrawable = ResourcesProvider.createDrawableSelectorAttr(
            checkedDrawable = R.attr.dialog_market_view_selection_switch_checked_track,
            notCheckedDrawable = R.attr.dialog_market_view_selection_switch_not_checked_track,
            defaultDrawable = R.attr.dialog_market_view_selection_switch_not_checked_track
        )

        //  Show market sentiment section
        binding.marketSentimentSwitchSwitchCompatView.thumbDrawable = ResourcesProvider.createDrawableSelectorAttr(
            checkedDrawable = R.attr.dialog_market_view_selection_switch_checked_thumb,
            notCheckedDrawable = R.attr.dialog_market_view_selection_switch_not_checked_thumb,
            defaultDrawable = R.attr.dialog_market_view_selection_switch_not_checked_thumb
        )

        binding.marketSentimentSwitchSwitchCompatView.trackDrawable = ResourcesProvider.createDrawableSelectorAttr(
            checkedDrawable = R.attr.dialog_market_view_selection_switch_checked_track,
            notCheckedDrawable = R.attr.dialog_market_view_selection_switch_not_checked_track,
            defaultDrawable = R.attr.dialog_market_view_selection_switch_not_checked_track
        )

        //  Buttons
        val buttonsTextColorStateList = ResourcesProvider.createColorSelectorAttr(
            checkedColor = R.attr.dialog_market_view_selection_button_selected_color,
            defaultColor = R.attr.dialog_market_view_selection_text_color
        )
        // One ColorStateList is shared by both button labels; their isSelected flags are set in
        // selectExpandedButton and selectCompactButton.
        binding.collapsedButtonTextTextView.setTextColor(buttonsTextColorStateList)
        binding.expandedButtonTextTextView.setTextColor(buttonsTextColorStateList)

        // The container backgrounds have no not-checked entry, so any state other than the checked
        // one falls back to the bordered drawable.
        binding.collapsedButtonContainerLinearLayout.background = ResourcesProvider.createDrawableSelectorAttr(
            checkedDrawable = R.attr.dialog_market_view_selection_button_background_selected_color,
            defaultDrawable = R.attr.dialog_market_view_selection_button_container_border
        )

        binding.expandedButtonContainerLinearLayout.background = ResourcesProvider.createDrawableSelectorAttr(
            checkedDrawable = R.attr.dialog_market_view_selection_button_background_selected_color,
            defaultDrawable = R.attr.dialog_market_view_selection_button_container_border
        )
    }

    /**
     * A null from the stored view type falls back to Config.DEFAULT_MARKETS_VIEW_TYPE, and that
     * default must map to a type or the !! throws. For example, a stored value fromInt can't map
     * gives way to the default.
     */
    private fun setupData() {
        //  Top toolbar bottom part
        setupTopToolbar()

        //  Market view type
        marketsViewType = MarketsViewType.fromInt(
            value = marketViewSelectionBottomSheetDialogViewModel.marketViewType
        ) ?: MarketsViewType.fromInt(

            value = Config.DEFAULT_MARKETS_VIEW_TYPE
        )!!

        // Refreshes the buttons, the option containers and, in expanded mode, the switches from
        // the resolved type.
        updateViewsAccordingMarketsViewType()
    }

    /**
     * Only the close icon is wired up here; it dismisses the dialog without changing any stored
     * value.
     */
    private fun setupTopToolbar() {
        //  Close icon
        binding.closeIconImageView.setOnClickListener {
            dismiss()
        }
    }

    private fun setupUIListeners() {
        //  Collapsed button container
        binding.collapsedButtonContainerLinearLayout.setOnClickListener {
            //  Data
            marketsViewType = MarketsViewType.COLLAPSED
            // The choice is stored in the ViewModel at once, on tap, not when the dialog closes.
            marketViewSelectionBottomSheetDialogViewModel.setMarketViewType(
                marketsViewType = marketsViewType
            )

            //  UI
            updateViewsAccordingMarketsViewType()
        }

        //  Expanded button container
        binding.expandedButtonContainerLinearLayout.setOnClickListener {
            //  Data
            marketsViewType = MarketsViewType.EXPANDED
            // Same flow as the collapsed button; the redraw that follows also reloads both
            // switches from the ViewModel.
            marketViewSelectionBottomSheetDialogViewModel.setMarketViewType(
                marketsViewType = marketsViewType
            )

            //  UI
            updateViewsAccordingMarketsViewType()
        }

        //  Show session clock container
        binding.sessionClockContainerConstraintLayout.setOnClickListener {
            // Tapping the whole row flips the switch, which fires the checked-change listener
            // below, so row taps and switch taps share one save path.
            binding.sessionClockSwitchSwitchCompatView.isChecked = !binding.sessionClockSwitchSwitchCompatView.isChecked
        }

        // Writes every change of the switch, including those made by the row or by
        // selectExpandedButton, to the ViewModel.
        binding.sessionClockSwitchSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
            marketViewSelectionBottomSheetDialogViewModel.setShowSessionClock(
                show = isChecked
            )
        }

        //  Show market sentiment container
        binding.marketSentimentContainerConstraintLayout.setOnClickListener {
            // Works like the session clock row, toggling the sentiment switch so that its listener
            // saves the value.
            binding.marketSentimentSwitchSwitchCompatView.isChecked = !binding.marketSentimentSwitchSwitchCompatView.isChecked
        }

        binding.marketSentimentSwitchSwitchCompatView.setOnCheckedChangeListener { _, isChecked ->
            marketViewSelectionBottomSheetDialogViewModel.setShowMarketSentiment(
                show = isChecked
            )
        }

        //  Create
        binding.createContainerConstraintLayout.setOnClickListener {
            // Builds a name-entry dialog while another watchlist can be added, and otherwise a
            // limit notice.
            val resultDialogFragment = if (marketViewSelectionBottomSheetDialogViewModel.canAddOneMoreWatchlist()) {
                // The watchlist name must be 3 to 16 characters long; outside that range the
                // length-error string is used.
                EditTextDialogFragment.Builder()
                    .withRequestCode(20)
                    .setIconAttr(R.attr.dialog_edit_text_create_icon)
                    .withTitleText(ResourcesProvider.getString(R.string.text_new_watchlist))
                    .withTitleTextColor(ResourcesProvider.getColorAttr(R.attr.dialog_edit_text_title_text_color))
                    .withEditTextHint(ResourcesProvider.getString(R.string.text_watchlist_name))
                    .withEditTextMinLength(3)
                    .withEditTextMaxLength(16)
                    .setEditTextLengthError(ResourcesProvider.getString(R.string.text_invalid_watchlist_name_length))

                    .withConfirmButtonText(ResourcesProvider.getString(R.string.text_create))
                    .setConfirmButtonType(ColorButton.Color.BLUE)

                    .withCancelButtonText(ResourcesProvider.getString(R.string.text_cancel))
                    .setCancelButtonType(ColorButton.Color.TRANSPARENT_JUST_TEXT)

                    .build()
            } else {
                // The limit notice sets only a confirm (OK) button and no cancel button, and it
                // can be cancelled.
                BaseConfirmationDialogFragment.Builder()
                    .setRequestCode(43)

                    .setDialogIcon(R.attr.fragment_markets_base_confirmation_dialog_alert_icon)
                    .setTitleText(ResourcesProvider.getString(R.string.text_max_watchlists_limit_title))
                    .setMessageText(ResourcesProvider.getString(R.string.text_max_watchlists_limit_message))

                    .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                    .setConfirmButtonType(ColorButton.Color.BLUE)

                    .setCancelable(true)
                    .setShouldDismissOnLogout(true)

                    .build()
            }

            // This dialog closes before the next one is queued, so the two are never shown
            // together.
            dismiss()
            // dialogNavigationManager comes from BaseDialogFragment and takes the follow-up dialog
            // built above.
            dialogNavigationManager.addAndShowNext(
                dialog = resultDialogFragment
            )
        }

        //  Edit
        binding.editContainerConstraintLayout.setOnClickListener {
            // Marks the watchlists as editable in the ViewModel and closes, without opening
            // another dialog.
            marketViewSelectionBottomSheetDialogViewModel.makeWatchlistsEditable()
            dismiss()
        }

        //  Revert to default
        binding.revertContainerConstraintLayout.setOnClickListener {
            // Asks for confirmation before reverting all watchlists, with confirm and cancel
            // buttons.
            val resultDialogFragment = BaseConfirmationDialogFragment.Builder()
                .setRequestCode(40)

                .setDialogIcon(R.attr.dialog_revert_to_default_watchlists_confirmation_dialog_fragment_main_icon)
                .setTitleText(ResourcesProvider.getString(R.string.text_revert_to_default))
                .setMessageText(ResourcesProvider.getString(R.string.text_are_you_sure_you_want_to_revert_all_watchlists))

                .setConfirmButtonText(ResourcesProvider.getString(R.string.text_confirm))
                .setConfirmButtonType(ColorButton.Color.BLUE)

                .setCancelButtonText(ResourcesProvider.getString(R.string.text_cancel))
                .setCancelButtonType(ColorButton.Color.TRANSPARENT_JUST_TEXT)

                .setCancelable(true)
                .setShouldDismissOnLogout(true)

                .build()

            dismiss()
            dialogNavigationManager.addAndShowNext(
                dialog = resultDialogFragment
            )
        }

        //  Root view
        setupRootViewListener(rootView = binding.root)
    }
    //</editor-fold>

    //<editor-fold desc="Business logic functions">
    private fun updateViewsAccordingMarketsViewType() {
        // The when covers all three MarketsViewType values handled here; LIST changes no views.
        when (marketsViewType) {
            MarketsViewType.COLLAPSED -> selectCompactButton()
            MarketsViewType.EXPANDED -> selectExpandedButton()
            MarketsViewType.LIST -> {

            }
        }
    }

    /**
     * Marks the expanded button as selected and clears the collapsed one. The icons are tinted
     * with setColorFilter because setupUI gave them no state list.
     */
    private fun selectExpandedButton() {
        binding.expandedButtonIconImageView.setColorFilter(ResourcesProvider.getColorAttr(R.attr.dialog_market_view_selection_button_selected_color))
        binding.expandedButtonTextTextView.isSelected = true
        binding.expandedButtonContainerLinearLayout.isSelected = true

        binding.collapsedButtonIconImageView.setColorFilter(ResourcesProvider.getColorAttr(R.attr.dialog_market_view_selection_icon_color))
        binding.collapsedButtonTextTextView.isSelected = false
        binding.collapsedButtonContainerLinearLayout.isSelected = false

        // In expanded mode the extra options are shown and the empty container is gone, so it
        // takes up no space.
        with(ViewExtensions) { binding.expandedViewAdditionalOptionsContainerConstraintLayout.visible() }
        with(ViewExtensions) { binding.emptyContainerConstraintLayout.gone() }

        //  Switches
        binding.sessionClockSwitchSwitchCompatView.isChecked = marketViewSelectionBottomSheetDialogViewModel.showSessionClock
        // Loads both switch states only in expanded mode, where their container is visible.
        binding.marketSentimentSwitchSwitchCompatView.isChecked = marketViewSelectionBottomSheetDialogViewModel.showMarketSentiment
    }

    /**
     * Mirrors selectExpandedButton for the collapsed choice, but leaves the switches untouched.
     */
    private fun selectCompactButton() {
        binding.collapsedButtonIconImageView.setColorFilter(ResourcesProvider.getColorAttr(R.attr.dialog_market_view_selection_button_selected_color))
        binding.collapsedButtonTextTextView.isSelected = true
        binding.collapsedButtonContainerLinearLayout.isSelected = true

        binding.expandedButtonIconImageView.setColorFilter(ResourcesProvider.getColorAttr(R.attr.dialog_market_view_selection_icon_color))
        binding.expandedButtonTextTextView.isSelected = false
        binding.expandedButtonContainerLinearLayout.isSelected = false

        // The option container is gone, while the empty container is only invisible, so it still
        // takes up its layout space.
        with(ViewExtensions) { binding.expandedViewAdditionalOptionsContainerConstraintLayout.gone() }
        with(ViewExtensions) { binding.emptyContainerConstraintLayout.invisible() }
    }
    //</editor-fold>

    //<editor-fold desc="Overriding theme">
    override fun getTheme() = R.style.MarketViewSelectionDialogTheme
    //</editor-fold>

    override fun shouldDismissOnLogout() = true
}
