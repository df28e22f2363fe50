/*
 * Shows a fixed About Us screen whose texts all come from the view model's aboutUsInformation.
 * onCreateView inflates the view binding. Each onStart then sets up the top toolbar, copies every
 * text into the TextView of the same name, and shows or hides two infrastructure items based on
 * isBrazil(true). The binding is a lateinit field written in onCreateView, and setupData relies on
 * it. This works because onStart always follows view creation in the fragment lifecycle.
 */
package com.garbelix.app.ui.logged_in.account.about_us

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.garbelix.app.R
import com.garbelix.app.databinding.FragmentAboutUsBinding
import com.garbelix.app.io.extensions.StringExtensions.EMPTY
import com.garbelix.app.io.extensions.ViewExtensions.gone
import com.garbelix.app.io.extensions.ViewExtensions.visible
import com.garbelix.app.ui.views.TopToolbar
import com.garbelix.app.utils.ResourcesProvider
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class AboutUsFragment : Hilt_AboutUsFragment() {
    private val aboutUsViewModel: AboutUsViewModel by viewModels()

    /**
     * Assigned only in onCreateView; any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAboutUsBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentAboutUsBinding.inflate(inflater, container, false)
        setupUI()
        return binding.root
    }

    /**
     * Called from onStart, so the toolbar, texts and visibility are reapplied every time the
     * fragment becomes started again, for example when returning from another screen.
     */
    private fun setupData() {
        setupTopToolbar()

        // Read once into a local; each assignment below maps one field of this object to the
        // TextView with the matching name.
        val aboutUsInformation = aboutUsViewModel.aboutUsInformation

        binding.titleGarbelixTextView.text = aboutUsInformation.titleGarbeLix
        binding.descriptionGarbelixTextView.text = aboutUsInformation.descriptionGarbeLix

        binding.titleMarketsTextView.text = aboutUsInformation.titleMarkets
        binding.descriptionMarketsTextView.text = aboutUsInformation.descriptionMarkets

        binding.titleOurValuesTextView.text = aboutUsInformation.titleOurValues
        binding.descriptionOurValuesTextView.text = aboutUsInformation.descriptionOurValues
        binding.quickExecutionValuesItemTextView.text =
            aboutUsInformation.quickExecutionValuesItem
        binding.customerServiceValuesItemTextView.text =
            aboutUsInformation.customerServiceValuesItem
        binding.customerNeedsValuesItemTextView.text = aboutUsInformation.customerNeedsValuesItem
        binding.educatingTradersValuesItemTextView.text =
            aboutUsInformation.educatingTradersValuesItem
        binding.secureEnvironmentValuesItemTextView.text =
            aboutUsInformation.secureEnvironmentValuesItem

        binding.titleSharingKnowledgeTextView.text = aboutUsInformation.titleSharingKnowledge
        binding.descriptionSharingKnowledgeTextView.text =
            aboutUsInformation.descriptionSharingKnowledge

        binding.titleMultiRegulatedBrokerTextView.text =
            aboutUsInformation.titleMultiRegulatedBroker
        binding.descriptionMultiRegulatedBrokerTextView.text =
            aboutUsInformation.descriptionMultiRegulatedBroker

        binding.titleSafetyOfYourFundsTextView.text = aboutUsInformation.titleSafetyOfYourFunds
        binding.protectionTitleSafetyItemTextView.text =
            aboutUsInformation.protectionTitleSafetyItem
        binding.protectionSubtitleSafetyItemTextView.text =
            aboutUsInformation.protectionSubtitleSafetyItem
        binding.regulationTitleSafetyItemTextView.text =
            aboutUsInformation.regulationTitleSafetyItem
        binding.regulationSubtitleSafetyItemTextView.text =
            aboutUsInformation.regulationSubtitleSafetyItem
        binding.enhancementTitleSafetyItemTextView.text =
            aboutUsInformation.enhancementTitleSafetyItem
        binding.enhancementSubtitleSafetyItemTextView.text =
            aboutUsInformation.enhancementSubtitleSafetyItem
        binding.excellenceTitleSafetyItemTextView.text =
            aboutUsInformation.excellenceTitleSafetyItem
        binding.excellenceSubtitleSafetyItemTextView.text =
            aboutUsInformation.excellenceSubtitleSafetyItem

        binding.titleInfrastructureTextView.text = aboutUsInformation.titleInfrastructure
        binding.descriptionInfrastructureTextView.text =
            aboutUsInformation.descriptionInfrastructure
        binding.executionTimeTitleInfrastructureItemTextView.text =
            aboutUsInformation.executionTimeTitleInfrastructureItem
        binding.executionTimeSubtitleInfrastructureItemTextView.text =
            aboutUsInformation.executionTimeSubtitleInfrastructureItem
        binding.requestedPriceTitleInfrastructureItemTextView.text =
            aboutUsInformation.requestedPriceTitleInfrastructureItem
        binding.requestedPriceSubtitleInfrastructureItemTextView.text =
            aboutUsInformation.requestedPriceSubtitleInfrastructureItem
        binding.executionBandwidthTitleInfrastructureItemTextView.text =
            aboutUsInformation.executionBandwidthTitleInfrastructureItem
        binding.executionBandwidthSubtitleInfrastructureItemTextView.text =
            aboutUsInformation.executionBandwidthSubtitleInfrastructureItem

        binding.titleDisclaimerTextView.text = aboutUsInformation.titleDisclaimer
        binding.descriptionDisclaimerTextView.text =
            aboutUsInformation.descriptionDisclaimer

        // When isBrazil(true) returns true, the requested price and execution bandwidth items
        // (icon, title and subtitle each) are hidden with gone(), which also removes their layout
        // space. The else branch sets all six visible explicitly, so the views follow the current
        // result even if an earlier onStart had hidden them.
        if (aboutUsViewModel.isBrazil(true)) {
            binding.requestedPriceInfrastructureItemImageView.gone()
            binding.requestedPriceTitleInfrastructureItemTextView.gone()
            binding.requestedPriceSubtitleInfrastructureItemTextView.gone()
            binding.executionBandwidthInfrastructureItemImageView.gone()
            binding.executionBandwidthTitleInfrastructureItemTextView.gone()
            binding.executionBandwidthSubtitleInfrastructureItemTextView.gone()
        } else {
            binding.requestedPriceInfrastructureItemImageView.visible()
            binding.requestedPriceTitleInfrastructureItemTextView.visible()
            binding.requestedPriceSubtitleInfrastructureItemTextView.visible()
            binding.executionBandwidthInfrastructureItemImageView.visible()
            binding.executionBandwidthTitleInfrastructureItemTextView.visible()
            binding.executionBandwidthSubtitleInfrastructureItemTextView.visible()
        }
    }

    /**
     * Data is bound here rather than in onCreateView, so it is refreshed on every start, not only
     * when the view is created.
     */
    override fun onStart() {
        super.onStart()

        setupData()
    }

    private fun setupTopToolbar() {
        // Uses topToolbar, or tabletRightTopToolbar when that is null; if both are null, the
        // ?.apply below skips the whole toolbar setup.
        val topToolbar = topToolbar ?: tabletRightTopToolbar

        topToolbar?.apply {
            // reset() runs on every call, before any actions are added.
            reset()

            // The back action is added only on phones; on other devices the toolbar gets just the
            // middle action.
            if (ResourcesProvider.isPhone()) {
                val leftAction = TopToolbar.LeftAction(
                    TopToolbar.LeftAction.LeftActionPosition.FIRST,
                    TopToolbar.LeftAction.LeftActionPosition.FIRST.toString(),
                    ResourcesProvider.getDrawableAttr(R.attr.top_toolbar_back_icon)!!
                )
                addLeftAction(leftAction)
                // The listener is attached to the same LeftAction instance that was just added; a
                // click calls navigateBackIfYouCan.
                leftAction.setActionListener(object : TopToolbar.LeftAction.LeftActionListener {
                    override fun onLeftActionClicked(leftAction: TopToolbar.LeftAction) {
                        navigateBackIfYouCan()
                    }
                })
            }

            // The middle action gets String.EMPTY as its first argument and the view model's
            // aboutUsText as its second.
            val middleAction = TopToolbar.MiddleAction(
                String.EMPTY,
                aboutUsViewModel.aboutUsText
            )
            addMiddleAction(middleAction)

            // Inside apply, visible() resolves to the toolbar receiver, so it is the toolbar
            // itself that is made visible, after its actions are in place.
            visible()
        }
    }

    private fun setupUI() {
    }
}
