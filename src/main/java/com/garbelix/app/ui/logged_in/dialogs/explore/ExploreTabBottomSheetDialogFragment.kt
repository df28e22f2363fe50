/*
 * Shows a bottom sheet with two explore list items, the economic calendar and market news, each
 * built from a theme drawable attribute and string resources, plus close and confirm buttons.
 * onCreateView inflates the binding before setupUI fills the items. Click listeners are attached
 * in onStart. Confirm asks navigationManager to show the explore screen and then dismisses the
 * sheet.
 */
package com.garbelix.app.ui.logged_in.dialogs.explore

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.garbelix.app.R
import com.garbelix.app.databinding.DialogExploreBottomSheetBinding
import com.garbelix.app.ui.base.BaseBottomSheetDialogFragment
import com.garbelix.app.utils.ResourcesProvider

class ExploreTabBottomSheetDialogFragment : BaseBottomSheetDialogFragment() {

    private lateinit var binding: DialogExploreBottomSheetBinding
    /**
     * Returns true to the base class's logout check.
     */
    override fun shouldDismissOnLogout(): Boolean = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogExploreBottomSheetBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    /**
     * Each start sets the listeners again. setOnClickListener replaces the earlier listener, so a
     * click never fires twice.
     */
    override fun onStart() {
        super.onStart()
        setupUIListeners()
    }

    private fun setupUI() {
        binding.exploreItemOneExploreDialogListItem.setupListItem(
            ResourcesProvider.getDrawableAttr(R.attr.dialog_explore_tab_calendar_icon),
            ResourcesProvider.getString(R.string.text_economic_calendar),
            ResourcesProvider.getString(R.string.text_stay_informed_about_key_events_impacting_global_markets),
            true
        )

        binding.exploreItemTwoExploreDialogListItem.setupListItem(
            ResourcesProvider.getDrawableAttr(R.attr.dialog_explore_tab_market_news_icon),
            ResourcesProvider.getString(R.string.text_market_news),
            ResourcesProvider.getString(R.string.text_find_the_latest_financial_updates_now_conveniently_located_here),
            false
        )
    }

    private fun setupUIListeners() {
        binding.closeDialogImageView.setOnClickListener {
            dismiss()
        }

        binding.confirmButtonColorButton.setOnClickListener {
            // Navigation is requested before dismiss() closes this sheet.
            navigationManager.showExplore(navigationController)
            dismiss()
        }
    }
}
