/*
 * A plain holder of text with no behaviour of its own: every property is a mutable String that
 * defaults to empty. An instance can be built with no arguments and filled in field by field, or
 * built with named arguments for just some fields. The fields come in title and description or
 * title and subtitle pairs, plus single items under one heading.
 */
package com.garbelix.app.io.models

/**
 * This is a regular class rather than a data class, so there is no generated copy, toString or
 * equals, and two instances holding the same text compare unequal.
 */
class AboutUsInformation(

    var titleGarbeLix: String = "",
    var descriptionGarbeLix: String = "",

    var titleMarkets: String = "",
    var descriptionMarkets: String = "",

    var titleOurValues: String = "",
    var descriptionOurValues: String = "",

    var quickExecutionValuesItem: String = "",
    var customerServiceValuesItem: String = "",
    var customerNeedsValuesItem: String = "",
    var educatingTradersValuesItem: String = "",
    var secureEnvironmentValuesItem: String = "",

    var titleSharingKnowledge: String = "",
    var descriptionSharingKnowledge: String = "",

    var titleMultiRegulatedBroker: String = "",
    var descriptionMultiRegulatedBroker: String = "",


    var titleSafetyOfYourFunds: String = "",

    var protectionTitleSafetyItem: String = "",
    var protectionSubtitleSafetyItem: String = "",

    var regulationTitleSafetyItem: String = "",
    var regulationSubtitleSafetyItem: String = "",

    var enhancementTitleSafetyItem: String = "",
    var enhancementSubtitleSafetyItem: String = "",

    var excellenceTitleSafetyItem: String = "",
    var excellenceSubtitleSafetyItem: String = "",

    var titleInfrastructure: String = "",
    var descriptionInfrastructure: String = "",

    var executionTimeTitleInfrastructureItem: String = "",
    var executionTimeSubtitleInfrastructureItem: String = "",

    var requestedPriceTitleInfrastructureItem: String = "",
    var requestedPriceSubtitleInfrastructureItem: String = "",

    var executionBandwidthTitleInfrastructureItem: String = "",
    var executionBandwidthSubtitleInfrastructureItem: String = "",

    var titleDisclaimer: String = "",
    var descriptionDisclaimer: String = ""
)
