/*
 * Assembles the text for an about-us screen by choosing one set of string resources according to
 * which country check on AccountManager returns true first. The aboutUsInformation getter walks an
 * if/else chain of six country checks. In the matching branch it resolves every section's strings
 * through the ResourcesProvider object and packs them into one AboutUsInformation. Most branches
 * also hand a percentage from WinLossPercentagesManager to the disclaimer template, so that one
 * string depends on live data. aboutUsText is a separate, simpler getter that picks between two
 * whole-text resources with isBrazil(true). Nothing is cached, so both properties query the
 * managers and resources again on every read.
 */
package com.garbelix.app.ui.logged_in.account.about_us

import androidx.lifecycle.ViewModel
import com.garbelix.app.R
import com.garbelix.app.io.models.AboutUsInformation
import com.garbelix.app.managers.AccountManager
import com.garbelix.app.managers.WinLossPercentagesManager
import com.garbelix.app.utils.ResourcesProvider
import javax.inject.Inject

class AboutUsViewModel @Inject constructor(
    private val accountManager: AccountManager,
    private val winLossPercentagesManager: WinLossPercentagesManager,
) : ViewModel() {

    /**
     * Custom getter with no backing field. Each read re-runs the country checks, performs 30 or 34
     * resource lookups depending on the branch, and returns a new AboutUsInformation. A screen
     * that fills many views from it should read it once and keep the result rather than reading it
     * again per view, both to avoid repeated lookups and to keep all sections from the same
     * branch.
     */
    val aboutUsInformation: AboutUsInformation
        get() {
            // The checks run in a fixed order: isUnitedKingdom, isBahamas, isMauritius,
            // isLuxembourg, isBrazil, isPortugal. The first true one wins, so if AccountManager
            // reported two countries at once the earlier branch would decide. For example, an
            // account for which both isBahamas and isPortugal are true gets the _bh strings, not
            // the _pt ones. Reordering these branches changes the result for any such overlapping
            // account.
            return if (accountManager.isUnitedKingdom()) {
                // with(ResourcesProvider) makes ResourcesProvider the receiver inside the block,
                // so each bare getString call below resolves against it without a prefix. The
                // block's last expression, the newly built AboutUsInformation, becomes the value
                // of this if branch and therefore the value returned by the getter.
                with(ResourcesProvider) {
                    // Fills all 34 named arguments from _uk resource ids, pairing each section's
                    // title with a description, or an item's title with its subtitle. Only
                    // descriptionDisclaimer passes an extra value alongside the template id:
                    // winLossPercentagesManager.winLossUKPercentage, read at the moment of this
                    // call. Because the arguments are named, their order here does not have to
                    // match the AboutUsInformation constructor, but every name must match one of
                    // its parameters.
                    AboutUsInformation(
                        titleGarbeLix = getString(R.string.text_about_us_title_garbelix_uk),
                        descriptionGarbeLix = getString(R.string.text_about_us_description_garbelix_uk),
                        titleMarkets = getString(R.string.text_about_us_title_markets_uk),
                        descriptionMarkets = getString(R.string.text_about_us_description_markets_uk),
                        titleOurValues = getString(R.string.text_about_us_title_values_uk),
                        descriptionOurValues = getString(R.string.text_about_us_description_values_uk),
                        quickExecutionValuesItem = getString(R.string.text_about_us_description_values_item_quick_execution_uk),
                        customerServiceValuesItem = getString(R.string.text_about_us_description_values_item_customer_service_uk),
                        customerNeedsValuesItem = getString(R.string.text_about_us_description_values_item_customer_needs_uk),
                        educatingTradersValuesItem = getString(R.string.text_about_us_description_values_item_educating_traders_uk),
                        secureEnvironmentValuesItem = getString(R.string.text_about_us_description_values_item_secure_environment_uk),
                        titleSharingKnowledge = getString(R.string.text_about_us_title_sharing_knowledge_uk),
                        descriptionSharingKnowledge = getString(R.string.text_about_us_description_sharing_knowledge_uk),
                        titleMultiRegulatedBroker = getString(R.string.text_about_us_title_broker_uk),
                        descriptionMultiRegulatedBroker = getString(R.string.text_about_us_description_broker_uk),
                        titleSafetyOfYourFunds = getString(R.string.text_about_us_title_safety_uk),
                        protectionTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_title_uk),
                        protectionSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_subtitle_uk),
                        regulationTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_title_uk),
                        regulationSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_subtitle_uk),
                        enhancementTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_title_uk),
                        enhancementSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_subtitle_uk),
                        excellenceTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_title_uk),
                        excellenceSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_subtitle_uk),
                        titleInfrastructure = getString(R.string.text_about_us_title_infrastructure_uk),
                        descriptionInfrastructure = getString(R.string.text_about_us_description_infrastructure_uk),
                        executionTimeTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_title_uk),
                        executionTimeSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_subtitle_uk),
                        requestedPriceTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_requested_price_title_uk),
                        requestedPriceSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_requested_price_subtitle_uk),
                        executionBandwidthTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_bandwidth_title_uk),
                        executionBandwidthSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_bandwidth_subtitle_uk),
                        titleDisclaimer = getString(R.string.text_about_us_title_disclaimer_uk),
                        descriptionDisclaimer = getString(
                            R.string.text_about_us_description_disclaimer_uk,
                            winLossPercentagesManager.winLossUKPercentage
                        ),
                    )
                }
            } else if (accountManager.isBahamas()) {
                // Reached only when isUnitedKingdom is false and isBahamas is true. The block has
                // the same shape as the isUnitedKingdom branch, with every resource id switched to
                // its _bh counterpart except the disclaimer body's template.
                with(ResourcesProvider) {
                    // descriptionDisclaimer still uses text_about_us_description_disclaimer_uk as
                    // its template id, the same one the isUnitedKingdom branch uses, and differs
                    // only in the value passed with it, winLossBHPercentage. titleDisclaimer, by
                    // contrast, comes from the _bh resource. Editing that _uk disclaimer template
                    // therefore also changes the disclaimer body built in this branch.
                    AboutUsInformation(
                        titleGarbeLix = getString(R.string.text_about_us_title_garbelix_bh),
                        descriptionGarbeLix = getString(R.string.text_about_us_description_garbelix_bh),
                        titleMarkets = getString(R.string.text_about_us_title_markets_bh),
                        descriptionMarkets = getString(R.string.text_about_us_description_markets_bh),
                        titleOurValues = getString(R.string.text_about_us_title_values_bh),
                        descriptionOurValues = getString(R.string.text_about_us_description_values_bh),
                        quickExecutionValuesItem = getString(R.string.text_about_us_description_values_item_quick_execution_bh),
                        customerServiceValuesItem = getString(R.string.text_about_us_description_values_item_customer_service_bh),
                        customerNeedsValuesItem = getString(R.string.text_about_us_description_values_item_customer_needs_bh),
                        educatingTradersValuesItem = getString(R.string.text_about_us_description_values_item_educating_traders_bh),
                        secureEnvironmentValuesItem = getString(R.string.text_about_us_description_values_item_secure_environment_bh),
                        titleSharingKnowledge = getString(R.string.text_about_us_title_sharing_knowledge_bh),
                        descriptionSharingKnowledge = getString(R.string.text_about_us_description_sharing_knowledge_bh),
                        titleMultiRegulatedBroker = getString(R.string.text_about_us_title_broker_bh),
                        descriptionMultiRegulatedBroker = getString(R.string.text_about_us_description_broker_bh),
                        titleSafetyOfYourFunds = getString(R.string.text_about_us_title_safety_bh),
                        protectionTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_title_bh),
                        protectionSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_subtitle_bh),
                        regulationTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_title_bh),
                        regulationSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_subtitle_bh),
                        enhancementTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_title_bh),
                        enhancementSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_subtitle_bh),
                        excellenceTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_title_bh),
                        excellenceSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_subtitle_bh),
                        titleInfrastructure = getString(R.string.text_about_us_title_infrastructure_bh),
                        descriptionInfrastructure = getString(R.string.text_about_us_description_infrastructure_bh),
                        executionTimeTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_title_bh),
                        executionTimeSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_subtitle_bh),
                        requestedPriceTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_requested_price_title_bh),
                        requestedPriceSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_requested_price_subtitle_bh),
                        executionBandwidthTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_bandwidth_title_bh),
                        executionBandwidthSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_bandwidth_subtitle_bh),
                        titleDisclaimer = getString(R.string.text_about_us_title_disclaimer_bh),
                        descriptionDisclaimer = getString(
                            R.string.text_about_us_description_disclaimer_uk,
                            winLossPercentagesManager.winLossBHPercentage
                        ),
                    )
                }
            } else if (accountManager.isMauritius()) {
                // Reached when isUnitedKingdom and isBahamas are both false and isMauritius is
                // true. Every resource id inside is identical to the isBahamas branch, all with
                // the _bh suffix, so editing any of those resources changes what both branches
                // show.
                with(ResourcesProvider) {
                    // The only value that separates this AboutUsInformation from the one built for
                    // isBahamas is the percentage passed with the disclaimer template:
                    // winLossMUPercentage instead of winLossBHPercentage. Example: for an account
                    // where isUnitedKingdom and isBahamas are false and isMauritius is true, all
                    // 33 section and item strings equal the Bahamas ones. Only the value handed to
                    // the shared _uk disclaimer template comes from the Mauritius percentage.
                    AboutUsInformation(
                        titleGarbeLix = getString(R.string.text_about_us_title_garbelix_bh),
                        descriptionGarbeLix = getString(R.string.text_about_us_description_garbelix_bh),
                        titleMarkets = getString(R.string.text_about_us_title_markets_bh),
                        descriptionMarkets = getString(R.string.text_about_us_description_markets_bh),
                        titleOurValues = getString(R.string.text_about_us_title_values_bh),
                        descriptionOurValues = getString(R.string.text_about_us_description_values_bh),
                        quickExecutionValuesItem = getString(R.string.text_about_us_description_values_item_quick_execution_bh),
                        customerServiceValuesItem = getString(R.string.text_about_us_description_values_item_customer_service_bh),
                        customerNeedsValuesItem = getString(R.string.text_about_us_description_values_item_customer_needs_bh),
                        educatingTradersValuesItem = getString(R.string.text_about_us_description_values_item_educating_traders_bh),
                        secureEnvironmentValuesItem = getString(R.string.text_about_us_description_values_item_secure_environment_bh),
                        titleSharingKnowledge = getString(R.string.text_about_us_title_sharing_knowledge_bh),
                        descriptionSharingKnowledge = getString(R.string.text_about_us_description_sharing_knowledge_bh),
                        titleMultiRegulatedBroker = getString(R.string.text_about_us_title_broker_bh),
                        descriptionMultiRegulatedBroker = getString(R.string.text_about_us_description_broker_bh),
                        titleSafetyOfYourFunds = getString(R.string.text_about_us_title_safety_bh),
                        protectionTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_title_bh),
                        protectionSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_subtitle_bh),
                        regulationTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_title_bh),
                        regulationSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_subtitle_bh),
                        enhancementTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_title_bh),
                        enhancementSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_subtitle_bh),
                        excellenceTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_title_bh),
                        excellenceSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_subtitle_bh),
                        titleInfrastructure = getString(R.string.text_about_us_title_infrastructure_bh),
                        descriptionInfrastructure = getString(R.string.text_about_us_description_infrastructure_bh),
                        executionTimeTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_title_bh),
                        executionTimeSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_subtitle_bh),
                        requestedPriceTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_requested_price_title_bh),
                        requestedPriceSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_requested_price_subtitle_bh),
                        executionBandwidthTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_bandwidth_title_bh),
                        executionBandwidthSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_bandwidth_subtitle_bh),
                        titleDisclaimer = getString(R.string.text_about_us_title_disclaimer_bh),
                        descriptionDisclaimer = getString(
                            R.string.text_about_us_description_disclaimer_uk,
                            winLossPercentagesManager.winLossMUPercentage
                        ),
                    )
                }
            } else if (accountManager.isLuxembourg()) {
                // Fourth check, taken when the three checks before it are false and isLuxembourg
                // is true. Unlike the isMauritius branch, it reads its own _lu resource set for
                // every title, description, item and subtitle.
                with(ResourcesProvider) {
                    // Builds the full 34-argument AboutUsInformation from _lu ids, including both
                    // infrastructure item pairs for requested price and execution bandwidth. As in
                    // the isBahamas branch, the disclaimer body uses the shared _uk template id,
                    // here paired with winLossLUXPercentage, while titleDisclaimer uses the _lu
                    // id.
                    AboutUsInformation(
                        titleGarbeLix = getString(R.string.text_about_us_title_garbelix_lu),
                        descriptionGarbeLix = getString(R.string.text_about_us_description_garbelix_lu),
                        titleMarkets = getString(R.string.text_about_us_title_markets_lu),
                        descriptionMarkets = getString(R.string.text_about_us_description_markets_lu),
                        titleOurValues = getString(R.string.text_about_us_title_values_lu),
                        descriptionOurValues = getString(R.string.text_about_us_description_values_lu),
                        quickExecutionValuesItem = getString(R.string.text_about_us_description_values_item_quick_execution_lu),
                        customerServiceValuesItem = getString(R.string.text_about_us_description_values_item_customer_service_lu),
                        customerNeedsValuesItem = getString(R.string.text_about_us_description_values_item_customer_needs_lu),
                        educatingTradersValuesItem = getString(R.string.text_about_us_description_values_item_educating_traders_lu),
                        secureEnvironmentValuesItem = getString(R.string.text_about_us_description_values_item_secure_environment_lu),
                        titleSharingKnowledge = getString(R.string.text_about_us_title_sharing_knowledge_lu),
                        descriptionSharingKnowledge = getString(R.string.text_about_us_description_sharing_knowledge_lu),
                        titleMultiRegulatedBroker = getString(R.string.text_about_us_title_broker_lu),
                        descriptionMultiRegulatedBroker = getString(R.string.text_about_us_description_broker_lu),
                        titleSafetyOfYourFunds = getString(R.string.text_about_us_title_safety_lu),
                        protectionTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_title_lu),
                        protectionSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_subtitle_lu),
                        regulationTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_title_lu),
                        regulationSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_subtitle_lu),
                        enhancementTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_title_lu),
                        enhancementSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_subtitle_lu),
                        excellenceTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_title_lu),
                        excellenceSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_subtitle_lu),
                        titleInfrastructure = getString(R.string.text_about_us_title_infrastructure_lu),
                        descriptionInfrastructure = getString(R.string.text_about_us_description_infrastructure_lu),
                        executionTimeTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_title_lu),
                        executionTimeSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_subtitle_lu),
                        requestedPriceTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_requested_price_title_lu),
                        requestedPriceSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_requested_price_subtitle_lu),
                        executionBandwidthTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_bandwidth_title_lu),
                        executionBandwidthSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_bandwidth_subtitle_lu),
                        titleDisclaimer = getString(R.string.text_about_us_title_disclaimer_lu),
                        descriptionDisclaimer = getString(
                            R.string.text_about_us_description_disclaimer_uk,
                            winLossPercentagesManager.winLossLUXPercentage
                        ),
                    )
                }
            } else if (accountManager.isBrazil()) {
                // This check calls accountManager.isBrazil() with no argument, whereas aboutUsText
                // below goes through this class's isBrazil(true). The two Brazil checks in this
                // class are therefore made with different withNoAccounts values, and the content
                // of aboutUsInformation and aboutUsText is chosen independently.
                with(ResourcesProvider) {
                    // Unlike every other branch, this one passes only 30 arguments. The
                    // requestedPrice and executionBandwidth title and subtitle pairs are left out,
                    // so the AboutUsInformation constructor's default values for those four
                    // parameters are used, since Kotlin only allows omitting parameters that
                    // declare defaults. descriptionDisclaimer is a plain getString of a _br id
                    // with no extra value, so WinLossPercentagesManager is not consulted for this
                    // country. Views that render the four infrastructure items receive those
                    // defaults here.
                    AboutUsInformation(
                        titleGarbeLix = getString(R.string.text_about_us_title_garbelix_br),
                        descriptionGarbeLix = getString(R.string.text_about_us_description_garbelix_br),
                        titleMarkets = getString(R.string.text_about_us_title_markets_br),
                        descriptionMarkets = getString(R.string.text_about_us_description_markets_br),
                        titleOurValues = getString(R.string.text_about_us_title_values_br),
                        descriptionOurValues = getString(R.string.text_about_us_description_values_br),
                        quickExecutionValuesItem = getString(R.string.text_about_us_description_values_item_quick_execution_br),
                        customerServiceValuesItem = getString(R.string.text_about_us_description_values_item_customer_service_br),
                        customerNeedsValuesItem = getString(R.string.text_about_us_description_values_item_customer_needs_br),
                        educatingTradersValuesItem = getString(R.string.text_about_us_description_values_item_educating_traders_br),
                        secureEnvironmentValuesItem = getString(R.string.text_about_us_description_values_item_secure_environment_br),
                        titleSharingKnowledge = getString(R.string.text_about_us_title_sharing_knowledge_br),
                        descriptionSharingKnowledge = getString(R.string.text_about_us_description_sharing_knowledge_br),
                        titleMultiRegulatedBroker = getString(R.string.text_about_us_title_broker_br),
                        descriptionMultiRegulatedBroker = getString(R.string.text_about_us_description_broker_br),
                        titleSafetyOfYourFunds = getString(R.string.text_about_us_title_safety_br),
                        protectionTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_title_br),
                        protectionSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_subtitle_br),
                        regulationTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_title_br),
                        regulationSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_subtitle_br),
                        enhancementTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_title_br),
                        enhancementSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_subtitle_br),
                        excellenceTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_title_br),
                        excellenceSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_subtitle_br),
                        titleInfrastructure = getString(R.string.text_about_us_title_infrastructure_br),
                        descriptionInfrastructure = getString(R.string.text_about_us_description_infrastructure_br),
                        executionTimeTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_title_br),
                        executionTimeSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_subtitle_br),
                        titleDisclaimer = getString(R.string.text_about_us_title_disclaimer_br),
                        descriptionDisclaimer = getString(R.string.text_about_us_description_disclaimer_br),
                    )
                }
            } else if (accountManager.isPortugal()) {
                // Last named check, reached only when isUnitedKingdom, isBahamas, isMauritius,
                // isLuxembourg and isBrazil are all false and isPortugal is true.
                with(ResourcesProvider) {
                    // Fills all 34 arguments from _pt ids, including the requestedPrice and
                    // executionBandwidth pairs that the isBrazil branch omits. The disclaimer body
                    // again uses the shared _uk template, with winLossPTPercentage passed
                    // alongside it, while titleDisclaimer comes from the _pt resource.
                    AboutUsInformation(
                        titleGarbeLix = getString(R.string.text_about_us_title_garbelix_pt),
                        descriptionGarbeLix = getString(R.string.text_about_us_description_garbelix_pt),
                        titleMarkets = getString(R.string.text_about_us_title_markets_pt),
                        descriptionMarkets = getString(R.string.text_about_us_description_markets_pt),
                        titleOurValues = getString(R.string.text_about_us_title_values_pt),
                        descriptionOurValues = getString(R.string.text_about_us_description_values_pt),
                        quickExecutionValuesItem = getString(R.string.text_about_us_description_values_item_quick_execution_pt),
                        customerServiceValuesItem = getString(R.string.text_about_us_description_values_item_customer_service_pt),
                        customerNeedsValuesItem = getString(R.string.text_about_us_description_values_item_customer_needs_pt),
                        educatingTradersValuesItem = getString(R.string.text_about_us_description_values_item_educating_traders_pt),
                        secureEnvironmentValuesItem = getString(R.string.text_about_us_description_values_item_secure_environment_pt),
                        titleSharingKnowledge = getString(R.string.text_about_us_title_sharing_knowledge_pt),
                        descriptionSharingKnowledge = getString(R.string.text_about_us_description_sharing_knowledge_pt),
                        titleMultiRegulatedBroker = getString(R.string.text_about_us_title_broker_pt),
                        descriptionMultiRegulatedBroker = getString(R.string.text_about_us_description_broker_pt),
                        titleSafetyOfYourFunds = getString(R.string.text_about_us_title_safety_pt),
                        protectionTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_title_pt),
                        protectionSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_subtitle_pt),
                        regulationTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_title_pt),
                        regulationSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_subtitle_pt),
                        enhancementTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_title_pt),
                        enhancementSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_subtitle_pt),
                        excellenceTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_title_pt),
                        excellenceSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_subtitle_pt),
                        titleInfrastructure = getString(R.string.text_about_us_title_infrastructure_pt),
                        descriptionInfrastructure = getString(R.string.text_about_us_description_infrastructure_pt),
                        executionTimeTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_title_pt),
                        executionTimeSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_subtitle_pt),
                        requestedPriceTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_requested_price_title_pt),
                        requestedPriceSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_requested_price_subtitle_pt),
                        executionBandwidthTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_bandwidth_title_pt),
                        executionBandwidthSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_bandwidth_subtitle_pt),
                        titleDisclaimer = getString(R.string.text_about_us_title_disclaimer_pt),
                        descriptionDisclaimer = getString(
                            R.string.text_about_us_description_disclaimer_uk,
                            winLossPercentagesManager.winLossPTPercentage
                        ),
                    )
                }
            } else {
                // Fallback taken when all six country checks return false. It produces the same
                // strings and the same winLossUKPercentage disclaimer value as the isUnitedKingdom
                // branch. Because every path ends in a constructor call, the getter always returns
                // a fully built AboutUsInformation and never null.
                with(ResourcesProvider) {
                    // This construction repeats the isUnitedKingdom block argument for argument. A
                    // change made to one of the two copies has to be repeated in the other, or UK
                    // accounts and unmatched accounts will start to show different content.
                    AboutUsInformation(
                        titleGarbeLix = getString(R.string.text_about_us_title_garbelix_uk),
                        descriptionGarbeLix = getString(R.string.text_about_us_description_garbelix_uk),
                        titleMarkets = getString(R.string.text_about_us_title_markets_uk),
                        descriptionMarkets = getString(R.string.text_about_us_description_markets_uk),
                        titleOurValues = getString(R.string.text_about_us_title_values_uk),
                        descriptionOurValues = getString(R.string.text_about_us_description_values_uk),
                        quickExecutionValuesItem = getString(R.string.text_about_us_description_values_item_quick_execution_uk),
                        customerServiceValuesItem = getString(R.string.text_about_us_description_values_item_customer_service_uk),
                        customerNeedsValuesItem = getString(R.string.text_about_us_description_values_item_customer_needs_uk),
                        educatingTradersValuesItem = getString(R.string.text_about_us_description_values_item_educating_traders_uk),
                        secureEnvironmentValuesItem = getString(R.string.text_about_us_description_values_item_secure_environment_uk),
                        titleSharingKnowledge = getString(R.string.text_about_us_title_sharing_knowledge_uk),
                        descriptionSharingKnowledge = getString(R.string.text_about_us_description_sharing_knowledge_uk),
                        titleMultiRegulatedBroker = getString(R.string.text_about_us_title_broker_uk),
                        descriptionMultiRegulatedBroker = getString(R.string.text_about_us_description_broker_uk),
                        titleSafetyOfYourFunds = getString(R.string.text_about_us_title_safety_uk),
                        protectionTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_title_uk),
                        protectionSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_protection_subtitle_uk),
                        regulationTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_title_uk),
                        regulationSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_regulation_subtitle_uk),
                        enhancementTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_title_uk),
                        enhancementSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_enhancement_subtitle_uk),
                        excellenceTitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_title_uk),
                        excellenceSubtitleSafetyItem = getString(R.string.text_about_us_description_safety_item_excellence_subtitle_uk),
                        titleInfrastructure = getString(R.string.text_about_us_title_infrastructure_uk),
                        descriptionInfrastructure = getString(R.string.text_about_us_description_infrastructure_uk),
                        executionTimeTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_title_uk),
                        executionTimeSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_time_subtitle_uk),
                        requestedPriceTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_requested_price_title_uk),
                        requestedPriceSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_requested_price_subtitle_uk),
                        executionBandwidthTitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_bandwidth_title_uk),
                        executionBandwidthSubtitleInfrastructureItem = getString(R.string.text_about_us_description_infrastructure_item_execution_bandwidth_subtitle_uk),
                        titleDisclaimer = getString(R.string.text_about_us_title_disclaimer_uk),
                        descriptionDisclaimer = getString(
                            R.string.text_about_us_description_disclaimer_uk,
                            winLossPercentagesManager.winLossUKPercentage
                        ),
                    )
                }
            }
        }

    /**
     * Thin pass-through to accountManager.isBrazil that exposes the check to callers of the
     * ViewModel. withNoAccounts defaults to false, so calling isBrazil() forwards false, while
     * aboutUsText calls it with true. What the flag changes is decided inside AccountManager.
     */
    fun isBrazil(withNoAccounts: Boolean = false) = accountManager.isBrazil(withNoAccounts)

    /**
     * Evaluated on every read with no caching: when isBrazil(true) is true the text comes from
     * text_about_us_br, otherwise from text_about_us. The getter has only these two outcomes, so
     * every non-Brazil account, whichever country check it matches, shares text_about_us here.
     * Example: an account for which isPortugal is true and isBrazil(true) is false gets
     * text_about_us, even though aboutUsInformation gives it the _pt set.
     */
    val aboutUsText: String
        get() = if (isBrazil(true)) ResourcesProvider.getString(R.string.text_about_us_br) else
            ResourcesProvider.getString(R.string.text_about_us)

}
