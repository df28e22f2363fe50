/*
 * Shows a bottom sheet where the user picks between a collapsed and an expanded markets layout,
 * toggles the session clock and market sentiment for the expanded layout, and starts watchlist
 * actions (create, edit, revert to defaults). onCreateView inflates the layout and styles the
 * switches and buttons with state selectors. onStart then attaches the listeners and loads the
 * saved choice from the view model. Each user change is written straight to the view model and
 * mirrored in the views through updateViewsAccordingMarketsViewType. The create and revert actions
 * dismiss this sheet and hand a follow-up dialog to dialogNavigationManager.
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
import com.garbelix.app.ui.base.BaseConfirmationBottomSheetDialogFragment
import com.garbelix.app.ui.logged_in.dialogs.EditTextDialogFragment
import com.garbelix.app.ui.views.ColorButton
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class MarketViewSelectionBottomSheetDialogFragment : Hilt_MarketViewSelectionBottomSheetDialogFragment() {

    /**
     * Assigned in onCreateView, so any method reading it before the view is inflated throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DialogMarketViewSelectionBinding

    /**
     * Scoped to this fragment, so the view model survives configuration changes as long as the
     * dialog does.
     */
    private val marketViewSelectionBottomSheetDialogViewModel by viewModels<MarketViewSelectionBottomSheetDialogViewModel>()

    /**
     * Only a placeholder until setupData replaces it with the stored or default type, and each
     * layout button click updates it.
     */
    private var marketsViewType = MarketsViewType.COLLAPSED

    /**
     * Only inflates and styles the views here; listeners and data wait until onStart.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = DialogMarketViewSelectionBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    /**
     * Runs each time the dialog starts, so listeners are reassigned (replacing the old ones) and
     * the selection is reloaded from the view model each time. Listeners come first, so the switch
     * assignments made by setupData already reach the checked-change listeners.
     */
    override fun onStart() {
        super.onStart()
        setupUIListeners()
        setupData()
    }

    /**
     * Builds state-dependent drawables and colors once; the select methods below only flip
     * isSelected and color filters, and these selectors supply the matching look.
     */
    private fun setupUI() {
        //set up switches
        binding.sessionClockSwitchSwitchCompatView.thumbDrawable = ResourcesProvider.createDrawableSelectorAttr(
            checkedDrawable = R.attr.dialog_market_view_selection_switch_checked_thumb,
            notCheckedDrawable = R.attr.dialog_market_view_selection_switch_not_checked_thumb,
            defaultDrawable = R.attr.dialog_market_view_selection_switch_not_checked_thumb
        )
        // Both switches share the same thumb and track attributes, so the two toggles look
        // identical.
        binding.sessionClockSwitchSwitchCompatView.trackDrawable = ResourcesProvider.createDrawableSelectorAttr(
            checkedDrawable = R.attr.dialog_market_view_selection_switch_checked_track,
            notCheckedDrawable = R.attr.dialog_market_view_selection_switch_not_checked_track,
            defaultDrawable = R.attr.dialog_market_view_selection_switch_not_checked_track
        )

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

        //set text colors
        val textColor = ResourcesProvider.createColorSelectorAttr(
            checkedColor = R.attr.dialog_market_view_selection_button_selected_color,
            defaultColor = R.attr.dialog_market_view_selection_text_color
        )
        // A single ColorStateList is shared by both labels; each label picks its color from its
        // own state.
        binding.collapsedButtonTextTextView.setTextColor(textColor)
        binding.expandedButtonTextTextView.setTextColor(textColor)

        // Container backgrounds swap between the selected fill and the plain border as isSelected
        // changes.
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
     * If the stored int maps to no MarketsViewType, the config default is used; the !! throws if
     * that default is not a valid type either.
     */
    private fun setupData() {
        setupTopToolbar()
        marketsViewType =
            MarketsViewType.fromInt(marketViewSelectionBottomSheetDialogViewModel.marketViewType)
                ?: MarketsViewType.fromInt(Config.DEFAULT_MARKETS_VIEW_TYPE)!!
        // Applies the loaded type to the views without writing it back to the view model.
        updateViewsAccordingMarketsViewType()
    }

    private fun setupTopToolbar() {
        binding.closeIconImageView.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Each layout button stores the new type in the view model before updating the views, so the
     * choice is kept even if the dialog is dismissed right after.
     */
    private fun setupUIListeners() {
        binding.collapsedButtonContainerLinearLayout.setOnClickListener {
            marketsViewType = MarketsViewType.COLLAPSED
            marketViewSelectionBottomSheetDialogViewModel.setMarketViewType(marketsViewType)
            updateViewsAccordingMarketsViewType()
        }

        binding.expandedButtonContainerLinearLayout.setOnClickListener {
            marketsViewType = MarketsViewType.EXPANDED
            marketViewSelectionBottomSheetDialogViewModel.setMarketViewType(marketsViewType)
            updateViewsAccordingMarketsViewType()
        }

        binding.sessionClockContainerConstraintLayout.setOnClickListener {
            // Tapping the whole row flips the switch; the persistence happens in the
            // checked-change listener, not here.
            binding.sessionClockSwitchSwitchCompatView.isChecked = !binding.sessionClockSwitchSwitchCompatView.isChecked
        }

        // CompoundButton only reports real state changes, so this also fires when
        // updateViewsAccordingMarketsViewType loads a value that differs from the switch's current
        // state, writing that same value back.
        binding.sessionClockSwitchSwitchCompatView.setOnCheckedChangeListener { _, checked ->
            marketViewSelectionBottomSheetDialogViewModel.setShowSessionClock(checked)
        }

        binding.marketSentimentContainerConstraintLayout.setOnClickListener {
            binding.marketSentimentSwitchSwitchCompatView.isChecked =
                !binding.marketSentimentSwitchSwitchCompatView.isChecked
        }

        binding.marketSentimentSwitchSwitchCompatView.setOnCheckedChangeListener { _, checked ->
            marketViewSelectionBottomSheetDialogViewModel.setShowMarketSentiment(checked)
        }

        binding.createContainerConstraintLayout.setOnClickListener {
            // When another watchlist is allowed, opens a name dialog (request code 20) that
            // accepts 3 to 16 characters; otherwise opens an alert (request code 43) explaining
            // the watchlist limit.
            val fragmentToShow = if (marketViewSelectionBottomSheetDialogViewModel.canAddOneMoreWatchlist()) {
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
            }
            else {
                BaseConfirmationBottomSheetDialogFragment.Builder()
                    .setRequestCode(43)
                    .setDialogIcon(R.attr.fragment_markets_base_confirmation_dialog_alert_icon)
                    .setTitleText(ResourcesProvider.getString(R.string.text_max_watchlists_limit_title))
                    .setMessageText(ResourcesProvider.getString(R.string.text_max_watchlists_limit_message))
                    .setConfirmButtonType(ColorButton.Color.BLUE)
                    .setConfirmButtonText(ResourcesProvider.getString(R.string.text_OK))
                    .setCancelable(true)
                    .setShouldDismissOnLogout(true)
                    .build()
            }
            // This sheet is dismissed first, then the chosen dialog is queued to show next.
            dismiss()
            dialogNavigationManager.addAndShowNext(fragmentToShow)
        }

        binding.editContainerConstraintLayout.setOnClickListener {
            // The edit mode itself lives in the view model; this sheet only requests it and
            // closes.
            marketViewSelectionBottomSheetDialogViewModel.makeWatchlistsEditable()
            dismiss()
        }

        binding.revertContainerConstraintLayout.setOnClickListener {
            // Asks for confirmation (request code 40) before reverting all watchlists; nothing is
            // reverted in this handler.
            val fragmentToShow = BaseConfirmationBottomSheetDialogFragment.Builder()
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
            dialogNavigationManager.addAndShowNext(fragmentToShow)
        }
    }

    private fun updateViewsAccordingMarketsViewType() {
        // LIST has no button in this sheet, so it leaves the button states and option panels
        // untouched.
        when (marketsViewType) {
            MarketsViewType.COLLAPSED -> selectCompactButton()
            MarketsViewType.EXPANDED -> selectExpandedButton()
            MarketsViewType.LIST -> {
            }
        }
    }

    /**
     * Highlights the expanded button and resets the collapsed one, shows the extra options panel
     * in place of the empty container, then loads both switches from the view model.
     */
    private fun selectExpandedButton() {
        binding.expandedButtonIconImageView.setColorFilter(
            ResourcesProvider.getColorAttr(R.attr.dialog_market_view_selection_button_selected_color)
        )
        binding.expandedButtonTextTextView.isSelected = true
        binding.expandedButtonContainerLinearLayout.isSelected = true

        binding.collapsedButtonIconImageView.setColorFilter(
            ResourcesProvider.getColorAttr(R.attr.dialog_market_view_selection_icon_color)
        )
        binding.collapsedButtonTextTextView.isSelected = false
        binding.collapsedButtonContainerLinearLayout.isSelected = false

        with(ViewExtensions) { binding.expandedViewAdditionalOptionsContainerConstraintLayout.visible() }
        with(ViewExtensions) { binding.emptyContainerConstraintLayout.gone() }

        binding.sessionClockSwitchSwitchCompatView.isChecked =
            marketViewSelectionBottomSheetDialogViewModel.showSessionClock
        binding.marketSentimentSwitchSwitchCompatView.isChecked =
            marketViewSelectionBottomSheetDialogViewModel.showMarketSentiment
    }

    /**
     * Mirror of selectExpandedButton for the collapsed layout; the switches keep their state but
     * their panel is hidden.
     */
    private fun selectCompactButton() {
        binding.collapsedButtonIconImageView.setColorFilter(
            ResourcesProvider.getColorAttr(R.attr.dialog_market_view_selection_button_selected_color)
        )
        binding.collapsedButtonTextTextView.isSelected = true
        binding.collapsedButtonContainerLinearLayout.isSelected = true

        binding.expandedButtonIconImageView.setColorFilter(
            ResourcesProvider.getColorAttr(R.attr.dialog_market_view_selection_icon_color)
        )
        binding.expandedButtonTextTextView.isSelected = false
        binding.expandedButtonContainerLinearLayout.isSelected = false

        with(ViewExtensions) { binding.expandedViewAdditionalOptionsContainerConstraintLayout.gone() }
        with(ViewExtensions) { binding.emptyContainerConstraintLayout.visible() }
    }

    /**
     * Supplies the dialog style specific to this sheet.
     */
    override fun getTheme(): Int {
        return R.style.MarketViewSelectionBottomSheetDialogTheme
    }

    /**
     * Tells the base dialog class that this sheet should close when the user logs out.
     */
    override fun shouldDismissOnLogout(): Boolean {
        return true
    }
}
