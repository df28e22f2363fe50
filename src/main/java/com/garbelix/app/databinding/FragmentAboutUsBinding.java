/*
 * Holds direct references to the views of the fragment_about_us layout so callers can use them
 * without repeated findViewById calls. A caller gets an instance from one of the two inflate
 * methods, which build the view tree and hand it to bind, or calls bind directly on a tree that
 * already exists. bind looks up each required child by its resource ID in a fixed order. It throws
 * at the first one that is absent; otherwise it passes every view plus the root ScrollView to the
 * private constructor. The object stores them in final fields, so the references never change
 * after construction and none of them is null.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;

/**
 * The class is final and its constructor is private, so bind is the only way to create an
 * instance. The ViewBinding contract is met by getRoot returning the stored ScrollView.
 */
public final class FragmentAboutUsBinding implements ViewBinding {
    /**
     * Root of the inflated layout, kept private and exposed only through getRoot. bind casts the
     * view it receives to ScrollView just before construction, so a tree whose root has another
     * type fails with a ClassCastException before this field is ever set.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Assigned once in the constructor from the view that bind finds under
     * R.id.bacenAndCvmLogo_ImageView, the first ID bind checks. Like every public view field here
     * it is final, so the reference cannot be replaced later; only the view's own state can
     * change.
     */
    @NonNull
    public final ImageView bacenAndCvmLogoImageView;

    @NonNull
    public final ImageView bloombergLogoImageView;

    @NonNull
    public final ImageView cmvmLogoImageView;

    @NonNull
    public final ImageView cnbcLogoImageView;

    @NonNull
    public final ImageView cnnLogoImageView;

    /**
     * Paired by name with customerNeedsValuesItemTextView below. bind looks up this image ID
     * immediately before that text ID, so if both views are missing, the exception names this one.
     */
    @NonNull
    public final ImageView customerNeedsValuesItemImageView;

    /**
     * Declared as FontTextView, so the lookup result in bind is cast to that class on assignment.
     * If the layout declares a different view class under R.id.customerNeedsValuesItem_TextView,
     * bind fails with a ClassCastException rather than the missing-view exception.
     */
    @NonNull
    public final FontTextView customerNeedsValuesItemTextView;

    @NonNull
    public final ImageView customerServiceValuesItemImageView;

    /**
     * Each field name is its layout ID with the underscore before the view type removed, here
     * customerServiceValuesItem_TextView. Changing the ID in the layout means changing the lookup
     * in bind as well, or bind throws for the old ID.
     */
    @NonNull
    public final FontTextView customerServiceValuesItemTextView;

    @NonNull
    public final FontTextView descriptionGarbelixTextView;

    /**
     * Set from R.id.descriptionDisclaimer_TextView. The description fields and their title
     * counterparts near the end of the list are separate lookups, so a layout that keeps a title
     * but drops its description still makes bind throw.
     */
    @NonNull
    public final FontTextView descriptionDisclaimerTextView;

    @NonNull
    public final FontTextView descriptionInfrastructureTextView;

    @NonNull
    public final FontTextView descriptionMarketsTextView;

    @NonNull
    public final FontTextView descriptionMultiRegulatedBrokerTextView;

    /**
     * Like each description field, this is required: bind has no optional lookups, so hiding a
     * view in the layout is fine but removing its ID is not.
     */
    @NonNull
    public final FontTextView descriptionOurValuesTextView;

    @NonNull
    public final FontTextView descriptionSharingKnowledgeTextView;

    @NonNull
    public final ImageView educatingTradersValuesItemImageView;

    @NonNull
    public final FontTextView educatingTradersValuesItemTextView;

    /**
     * First of three fields sharing the enhancement...SafetyItem prefix: image, then subtitle,
     * then title. bind checks them in that same declaration order, so a missing subtitle is
     * reported before a missing title.
     */
    @NonNull
    public final ImageView enhancementSafetyItemImageView;

    @NonNull
    public final FontTextView enhancementSubtitleSafetyItemTextView;

    @NonNull
    public final FontTextView enhancementTitleSafetyItemTextView;

    @NonNull
    public final ImageView excellenceSafetyItemImageView;

    @NonNull
    public final FontTextView excellenceSubtitleSafetyItemTextView;

    @NonNull
    public final FontTextView excellenceTitleSafetyItemTextView;

    /**
     * Starts the executionBandwidth image, subtitle and title set. As with the other
     * infrastructure item sets, each of the three is looked up and checked on its own.
     */
    @NonNull
    public final ImageView executionBandwidthInfrastructureItemImageView;

    @NonNull
    public final FontTextView executionBandwidthSubtitleInfrastructureItemTextView;

    @NonNull
    public final FontTextView executionBandwidthTitleInfrastructureItemTextView;

    /**
     * Set from R.id.executionTimeInfrastructureItem_ImageView. Its subtitle and title views follow
     * directly in both the field list and the lookup order.
     */
    @NonNull
    public final ImageView executionTimeInfrastructureItemImageView;

    @NonNull
    public final FontTextView executionTimeSubtitleInfrastructureItemTextView;

    @NonNull
    public final FontTextView executionTimeTitleInfrastructureItemTextView;

    @NonNull
    public final ImageView fcaLogoImageView;

    /**
     * The doubled Text in the name comes from the ID featuredOnText_TextView, with only the
     * underscore dropped.
     */
    @NonNull
    public final FontTextView featuredOnTextTextView;

    @NonNull
    public final ImageView mauritiusLogoImageView;

    /**
     * Same image, subtitle, title layout as the other SafetyItem sets. All of them are
     * FontTextView for text and plain ImageView for images, matching the casts bind applies.
     */
    @NonNull
    public final ImageView protectionSafetyItemImageView;

    @NonNull
    public final FontTextView protectionSubtitleSafetyItemTextView;

    @NonNull
    public final FontTextView protectionTitleSafetyItemTextView;

    @NonNull
    public final ImageView quickExecutionValuesItemImageView;

    /**
     * Set from R.id.quickExecutionValuesItem_TextView. The ValuesItem fields come in
     * image-then-text pairs, and bind keeps that order within each pair.
     */
    @NonNull
    public final FontTextView quickExecutionValuesItemTextView;

    /**
     * Named from the ID regulatedByText_TextView, so, like featuredOnTextTextView, it carries Text
     * twice.
     */
    @NonNull
    public final FontTextView regulatedByTextTextView;

    @NonNull
    public final ImageView regulationSafetyItemImageView;

    @NonNull
    public final FontTextView regulationSubtitleSafetyItemTextView;

    @NonNull
    public final FontTextView regulationTitleSafetyItemTextView;

    /**
     * Begins the requestedPrice set, the last of the infrastructure item groups bind checks.
     */
    @NonNull
    public final ImageView requestedPriceInfrastructureItemImageView;

    @NonNull
    public final FontTextView requestedPriceSubtitleInfrastructureItemTextView;

    @NonNull
    public final FontTextView requestedPriceTitleInfrastructureItemTextView;

    @NonNull
    public final ImageView reutersLogoImageView;

    @NonNull
    public final ImageView scbLogoImageView;

    @NonNull
    public final ImageView secureEnvironmentValuesItemImageView;

    /**
     * Last of the ValuesItem text views. Its image partner secureEnvironmentValuesItemImageView is
     * checked just before it.
     */
    @NonNull
    public final FontTextView secureEnvironmentValuesItemTextView;

    @NonNull
    public final FontTextView titleGarbelixTextView;

    @NonNull
    public final FontTextView titleDisclaimerTextView;

    @NonNull
    public final FontTextView titleInfrastructureTextView;

    /**
     * One of the title views, all grouped at the end of both the field list and bind's lookups,
     * after the image and item views.
     */
    @NonNull
    public final FontTextView titleMarketsTextView;

    @NonNull
    public final FontTextView titleMultiRegulatedBrokerTextView;

    @NonNull
    public final FontTextView titleOurValuesTextView;

    /**
     * Unlike the other titles, this one has no matching description field. bind checks it second
     * to last.
     */
    @NonNull
    public final FontTextView titleSafetyOfYourFundsTextView;

    /**
     * Last field declared and last ID checked in bind. An exception naming it means every other
     * required view was found.
     */
    @NonNull
    public final FontTextView titleSharingKnowledgeTextView;

    /**
     * Takes the root plus one argument per public field, in declaration order. Many neighbouring
     * parameters share the type ImageView or FontTextView, so swapping two of them would still
     * compile but would assign the wrong views. The argument order in bind's return statement must
     * therefore match this list exactly.
     */
    private FragmentAboutUsBinding(@NonNull ScrollView rootView,
            @NonNull ImageView bacenAndCvmLogoImageView, @NonNull ImageView bloombergLogoImageView,
            @NonNull ImageView cmvmLogoImageView, @NonNull ImageView cnbcLogoImageView,
            @NonNull ImageView cnnLogoImageView,
            @NonNull ImageView customerNeedsValuesItemImageView,
            @NonNull FontTextView customerNeedsValuesItemTextView,
            @NonNull ImageView customerServiceValuesItemImageView,
            @NonNull FontTextView customerServiceValuesItemTextView,
            @NonNull FontTextView descriptionGarbelixTextView,
            @NonNull FontTextView descriptionDisclaimerTextView,
            @NonNull FontTextView descriptionInfrastructureTextView,
            @NonNull FontTextView descriptionMarketsTextView,
            @NonNull FontTextView descriptionMultiRegulatedBrokerTextView,
            @NonNull FontTextView descriptionOurValuesTextView,
            @NonNull FontTextView descriptionSharingKnowledgeTextView,
            @NonNull ImageView educatingTradersValuesItemImageView,
            @NonNull FontTextView educatingTradersValuesItemTextView,
            @NonNull ImageView enhancementSafetyItemImageView,
            @NonNull FontTextView enhancementSubtitleSafetyItemTextView,
            @NonNull FontTextView enhancementTitleSafetyItemTextView,
            @NonNull ImageView excellenceSafetyItemImageView,
            @NonNull FontTextView excellenceSubtitleSafetyItemTextView,
            @NonNull FontTextView excellenceTitleSafetyItemTextView,
            @NonNull ImageView executionBandwidthInfrastructureItemImageView,
            @NonNull FontTextView executionBandwidthSubtitleInfrastructureItemTextView,
            @NonNull FontTextView executionBandwidthTitleInfrastructureItemTextView,
            @NonNull ImageView executionTimeInfrastructureItemImageView,
            @NonNull FontTextView executionTimeSubtitleInfrastructureItemTextView,
            @NonNull FontTextView executionTimeTitleInfrastructureItemTextView,
            @NonNull ImageView fcaLogoImageView, @NonNull FontTextView featuredOnTextTextView,
            @NonNull ImageView mauritiusLogoImageView,
            @NonNull ImageView protectionSafetyItemImageView,
            @NonNull FontTextView protectionSubtitleSafetyItemTextView,
            @NonNull FontTextView protectionTitleSafetyItemTextView,
            @NonNull ImageView quickExecutionValuesItemImageView,
            @NonNull FontTextView quickExecutionValuesItemTextView,
            @NonNull FontTextView regulatedByTextTextView,
            @NonNull ImageView regulationSafetyItemImageView,
            @NonNull FontTextView regulationSubtitleSafetyItemTextView,
            @NonNull FontTextView regulationTitleSafetyItemTextView,
            @NonNull ImageView requestedPriceInfrastructureItemImageView,
            @NonNull FontTextView requestedPriceSubtitleInfrastructureItemTextView,
            @NonNull FontTextView requestedPriceTitleInfrastructureItemTextView,
            @NonNull ImageView reutersLogoImageView, @NonNull ImageView scbLogoImageView,
            @NonNull ImageView secureEnvironmentValuesItemImageView,
            @NonNull FontTextView secureEnvironmentValuesItemTextView,
            @NonNull FontTextView titleGarbelixTextView,
            @NonNull FontTextView titleDisclaimerTextView,
            @NonNull FontTextView titleInfrastructureTextView,
            @NonNull FontTextView titleMarketsTextView,
            @NonNull FontTextView titleMultiRegulatedBrokerTextView,
            @NonNull FontTextView titleOurValuesTextView,
            @NonNull FontTextView titleSafetyOfYourFundsTextView,
            @NonNull FontTextView titleSharingKnowledgeTextView) {
        // No null checks are done here; the NonNull contract rests on bind having checked every
        // lookup before it calls this constructor.
        this.rootView = rootView;
        this.bacenAndCvmLogoImageView = bacenAndCvmLogoImageView;
        this.bloombergLogoImageView = bloombergLogoImageView;
        this.cmvmLogoImageView = cmvmLogoImageView;
        this.cnbcLogoImageView = cnbcLogoImageView;
        this.cnnLogoImageView = cnnLogoImageView;
        this.customerNeedsValuesItemImageView = customerNeedsValuesItemImageView;
        this.customerNeedsValuesItemTextView = customerNeedsValuesItemTextView;
        this.customerServiceValuesItemImageView = customerServiceValuesItemImageView;
        this.customerServiceValuesItemTextView = customerServiceValuesItemTextView;
        this.descriptionGarbelixTextView = descriptionGarbelixTextView;
        this.descriptionDisclaimerTextView = descriptionDisclaimerTextView;
        this.descriptionInfrastructureTextView = descriptionInfrastructureTextView;
        this.descriptionMarketsTextView = descriptionMarketsTextView;
        this.descriptionMultiRegulatedBrokerTextView = descriptionMultiRegulatedBrokerTextView;
        this.descriptionOurValuesTextView = descriptionOurValuesTextView;
        this.descriptionSharingKnowledgeTextView = descriptionSharingKnowledgeTextView;
        this.educatingTradersValuesItemImageView = educatingTradersValuesItemImageView;
        this.educatingTradersValuesItemTextView = educatingTradersValuesItemTextView;
        this.enhancementSafetyItemImageView = enhancementSafetyItemImageView;
        this.enhancementSubtitleSafetyItemTextView = enhancementSubtitleSafetyItemTextView;
        this.enhancementTitleSafetyItemTextView = enhancementTitleSafetyItemTextView;
        this.excellenceSafetyItemImageView = excellenceSafetyItemImageView;
        this.excellenceSubtitleSafetyItemTextView = excellenceSubtitleSafetyItemTextView;
        this.excellenceTitleSafetyItemTextView = excellenceTitleSafetyItemTextView;
        this.executionBandwidthInfrastructureItemImageView = executionBandwidthInfrastructureItemImageView;
        this.executionBandwidthSubtitleInfrastructureItemTextView = executionBandwidthSubtitleInfrastructureItemTextView;
        this.executionBandwidthTitleInfrastructureItemTextView = executionBandwidthTitleInfrastructureItemTextView;
        this.executionTimeInfrastructureItemImageView = executionTimeInfrastructureItemImageView;
        this.executionTimeSubtitleInfrastructureItemTextView = executionTimeSubtitleInfrastructureItemTextView;
        this.executionTimeTitleInfrastructureItemTextView = executionTimeTitleInfrastructureItemTextView;
        this.fcaLogoImageView = fcaLogoImageView;
        this.featuredOnTextTextView = featuredOnTextTextView;
        this.mauritiusLogoImageView = mauritiusLogoImageView;
        this.protectionSafetyItemImageView = protectionSafetyItemImageView;
        this.protectionSubtitleSafetyItemTextView = protectionSubtitleSafetyItemTextView;
        this.protectionTitleSafetyItemTextView = protectionTitleSafetyItemTextView;
        this.quickExecutionValuesItemImageView = quickExecutionValuesItemImageView;
        this.quickExecutionValuesItemTextView = quickExecutionValuesItemTextView;
        this.regulatedByTextTextView = regulatedByTextTextView;
        this.regulationSafetyItemImageView = regulationSafetyItemImageView;
        this.regulationSubtitleSafetyItemTextView = regulationSubtitleSafetyItemTextView;
        this.regulationTitleSafetyItemTextView = regulationTitleSafetyItemTextView;
        this.requestedPriceInfrastructureItemImageView = requestedPriceInfrastructureItemImageView;
        this.requestedPriceSubtitleInfrastructureItemTextView = requestedPriceSubtitleInfrastructureItemTextView;
        this.requestedPriceTitleInfrastructureItemTextView = requestedPriceTitleInfrastructureItemTextView;
        this.reutersLogoImageView = reutersLogoImageView;
        this.scbLogoImageView = scbLogoImageView;
        this.secureEnvironmentValuesItemImageView = secureEnvironmentValuesItemImageView;
        this.secureEnvironmentValuesItemTextView = secureEnvironmentValuesItemTextView;
        this.titleGarbelixTextView = titleGarbelixTextView;
        this.titleDisclaimerTextView = titleDisclaimerTextView;
        this.titleInfrastructureTextView = titleInfrastructureTextView;
        this.titleMarketsTextView = titleMarketsTextView;
        this.titleMultiRegulatedBrokerTextView = titleMultiRegulatedBrokerTextView;
        this.titleOurValuesTextView = titleOurValuesTextView;
        this.titleSafetyOfYourFundsTextView = titleSafetyOfYourFundsTextView;
        // After this last assignment every field is set, and none is written again for the life of
        // the object.
        this.titleSharingKnowledgeTextView = titleSharingKnowledgeTextView;
    }

    /**
     * Narrows the ViewBinding return type from View to ScrollView, so callers can use ScrollView
     * methods without a cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        // Returns the same root instance bind received and cast, not a copy.
        return rootView;
    }

    /**
     * Convenience overload that passes a null parent and false. With no parent, LayoutInflater
     * does not turn the layout_ attributes of the layout's root into layout params, and the caller
     * must add the returned root to a hierarchy itself.
     */
    @NonNull
    public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates so that inflating and binding follow one path in the three-argument overload.
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent is only valid with a non-null parent: with true and null, addView is called
     * on null and throws a NullPointerException.
     */
    @NonNull
    public static FragmentAboutUsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always passes false to LayoutInflater, so it returns the layout's own root instead of
        // parent. A non-null parent is still used to build the root's layout params. Attaching is
        // done by hand below so bind always receives the layout root.
        View root = inflater.inflate(R.layout.fragment_about_us, parent, false);
        if (attachToParent) {
            // Adds the root as the last child of parent. This runs before bind, so if bind then
            // throws, the root stays attached to parent.
            parent.addView(root);
        }
        // All view lookups happen in bind; a missing view surfaces to inflate's caller as the
        // exception bind throws.
        return bind(root);
    }

    /**
     * Works on any view tree, not only one built by inflate, as long as the root is a ScrollView
     * and every required ID is present. It never inflates or attaches anything.
     */
    @NonNull
    public static FragmentAboutUsBinding bind(@NonNull View rootView) {
        // Each lookup records its ID first, so a missing view can be reported after the block.
        int id;
        // The labeled block acts as a forward jump. Every failed lookup breaks out to the code
        // after the block, while success returns from inside it, so the lines after the closing
        // brace run only when a view is missing.
        missingId: {
            // Example: if the first two lookups succeed and R.id.cmvmLogo_ImageView is absent, the
            // break leaves id holding that third ID, and the exception message names it.
            id = R.id.bacenAndCvmLogo_ImageView;
            // ViewBindings.findChildViewById returns null when no view with this ID is found. The
            // target type is inferred from the local variable's declared type, so no explicit cast
            // is written.
            ImageView bacenAndCvmLogoImageView = ViewBindings.findChildViewById(rootView, id);
            // Stopping at the first null means later IDs are never looked up on failure, so one
            // call reports only one missing view even when several are absent.
            if (bacenAndCvmLogoImageView == null) {
                break missingId;
            }

            // Every field repeats the same three steps: set id, look up, break on null. Adding a
            // view means adding one such step and passing the new local to the constructor in its
            // matching position.
            id = R.id.bloombergLogo_ImageView;
            ImageView bloombergLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (bloombergLogoImageView == null) {
                break missingId;
            }

            id = R.id.cmvmLogo_ImageView;
            ImageView cmvmLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (cmvmLogoImageView == null) {
                break missingId;
            }

            id = R.id.cnbcLogo_ImageView;
            ImageView cnbcLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (cnbcLogoImageView == null) {
                break missingId;
            }

            id = R.id.cnnLogo_ImageView;
            ImageView cnnLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (cnnLogoImageView == null) {
                break missingId;
            }

            id = R.id.customerNeedsValuesItem_ImageView;
            ImageView customerNeedsValuesItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (customerNeedsValuesItemImageView == null) {
                break missingId;
            }

            id = R.id.customerNeedsValuesItem_TextView;
            // Here the inferred type is FontTextView. The generic result is checked against that
            // class on assignment, so a view of another class under this ID throws a
            // ClassCastException at this line instead of breaking out.
            FontTextView customerNeedsValuesItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (customerNeedsValuesItemTextView == null) {
                break missingId;
            }

            id = R.id.customerServiceValuesItem_ImageView;
            ImageView customerServiceValuesItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (customerServiceValuesItemImageView == null) {
                break missingId;
            }

            id = R.id.customerServiceValuesItem_TextView;
            FontTextView customerServiceValuesItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (customerServiceValuesItemTextView == null) {
                break missingId;
            }

            id = R.id.descriptionGarbelix_TextView;
            FontTextView descriptionGarbelixTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionGarbelixTextView == null) {
                break missingId;
            }

            id = R.id.descriptionDisclaimer_TextView;
            FontTextView descriptionDisclaimerTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionDisclaimerTextView == null) {
                break missingId;
            }

            id = R.id.descriptionInfrastructure_TextView;
            FontTextView descriptionInfrastructureTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionInfrastructureTextView == null) {
                break missingId;
            }

            id = R.id.descriptionMarkets_TextView;
            FontTextView descriptionMarketsTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionMarketsTextView == null) {
                break missingId;
            }

            id = R.id.descriptionMultiRegulatedBroker_TextView;
            FontTextView descriptionMultiRegulatedBrokerTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionMultiRegulatedBrokerTextView == null) {
                break missingId;
            }

            id = R.id.descriptionOurValues_TextView;
            FontTextView descriptionOurValuesTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionOurValuesTextView == null) {
                break missingId;
            }

            id = R.id.descriptionSharingKnowledge_TextView;
            FontTextView descriptionSharingKnowledgeTextView = ViewBindings.findChildViewById(rootView, id);
            if (descriptionSharingKnowledgeTextView == null) {
                break missingId;
            }

            id = R.id.educatingTradersValuesItem_ImageView;
            ImageView educatingTradersValuesItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (educatingTradersValuesItemImageView == null) {
                break missingId;
            }

            id = R.id.educatingTradersValuesItem_TextView;
            FontTextView educatingTradersValuesItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (educatingTradersValuesItemTextView == null) {
                break missingId;
            }

            id = R.id.enhancementSafetyItem_ImageView;
            ImageView enhancementSafetyItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (enhancementSafetyItemImageView == null) {
                break missingId;
            }

            id = R.id.enhancementSubtitleSafetyItem_TextView;
            FontTextView enhancementSubtitleSafetyItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (enhancementSubtitleSafetyItemTextView == null) {
                break missingId;
            }

            id = R.id.enhancementTitleSafetyItem_TextView;
            FontTextView enhancementTitleSafetyItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (enhancementTitleSafetyItemTextView == null) {
                break missingId;
            }

            id = R.id.excellenceSafetyItem_ImageView;
            ImageView excellenceSafetyItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (excellenceSafetyItemImageView == null) {
                break missingId;
            }

            id = R.id.excellenceSubtitleSafetyItem_TextView;
            FontTextView excellenceSubtitleSafetyItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (excellenceSubtitleSafetyItemTextView == null) {
                break missingId;
            }

            id = R.id.excellenceTitleSafetyItem_TextView;
            FontTextView excellenceTitleSafetyItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (excellenceTitleSafetyItemTextView == null) {
                break missingId;
            }

            id = R.id.executionBandwidthInfrastructureItem_ImageView;
            ImageView executionBandwidthInfrastructureItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (executionBandwidthInfrastructureItemImageView == null) {
                break missingId;
            }

            id = R.id.executionBandwidthSubtitleInfrastructureItem_TextView;
            FontTextView executionBandwidthSubtitleInfrastructureItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (executionBandwidthSubtitleInfrastructureItemTextView == null) {
                break missingId;
            }

            id = R.id.executionBandwidthTitleInfrastructureItem_TextView;
            FontTextView executionBandwidthTitleInfrastructureItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (executionBandwidthTitleInfrastructureItemTextView == null) {
                break missingId;
            }

            id = R.id.executionTimeInfrastructureItem_ImageView;
            ImageView executionTimeInfrastructureItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (executionTimeInfrastructureItemImageView == null) {
                break missingId;
            }

            id = R.id.executionTimeSubtitleInfrastructureItem_TextView;
            FontTextView executionTimeSubtitleInfrastructureItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (executionTimeSubtitleInfrastructureItemTextView == null) {
                break missingId;
            }

            id = R.id.executionTimeTitleInfrastructureItem_TextView;
            FontTextView executionTimeTitleInfrastructureItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (executionTimeTitleInfrastructureItemTextView == null) {
                break missingId;
            }

            id = R.id.fcaLogo_ImageView;
            ImageView fcaLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (fcaLogoImageView == null) {
                break missingId;
            }

            id = R.id.featuredOnText_TextView;
            FontTextView featuredOnTextTextView = ViewBindings.findChildViewById(rootView, id);
            if (featuredOnTextTextView == null) {
                break missingId;
            }

            id = R.id.mauritiusLogo_ImageView;
            ImageView mauritiusLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (mauritiusLogoImageView == null) {
                break missingId;
            }

            id = R.id.protectionSafetyItem_ImageView;
            ImageView protectionSafetyItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (protectionSafetyItemImageView == null) {
                break missingId;
            }

            id = R.id.protectionSubtitleSafetyItem_TextView;
            FontTextView protectionSubtitleSafetyItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (protectionSubtitleSafetyItemTextView == null) {
                break missingId;
            }

            id = R.id.protectionTitleSafetyItem_TextView;
            FontTextView protectionTitleSafetyItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (protectionTitleSafetyItemTextView == null) {
                break missingId;
            }

            id = R.id.quickExecutionValuesItem_ImageView;
            ImageView quickExecutionValuesItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (quickExecutionValuesItemImageView == null) {
                break missingId;
            }

            id = R.id.quickExecutionValuesItem_TextView;
            FontTextView quickExecutionValuesItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (quickExecutionValuesItemTextView == null) {
                break missingId;
            }

            id = R.id.regulatedByText_TextView;
            FontTextView regulatedByTextTextView = ViewBindings.findChildViewById(rootView, id);
            if (regulatedByTextTextView == null) {
                break missingId;
            }

            id = R.id.regulationSafetyItem_ImageView;
            ImageView regulationSafetyItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (regulationSafetyItemImageView == null) {
                break missingId;
            }

            id = R.id.regulationSubtitleSafetyItem_TextView;
            FontTextView regulationSubtitleSafetyItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (regulationSubtitleSafetyItemTextView == null) {
                break missingId;
            }

            id = R.id.regulationTitleSafetyItem_TextView;
            FontTextView regulationTitleSafetyItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (regulationTitleSafetyItemTextView == null) {
                break missingId;
            }

            id = R.id.requestedPriceInfrastructureItem_ImageView;
            ImageView requestedPriceInfrastructureItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (requestedPriceInfrastructureItemImageView == null) {
                break missingId;
            }

            id = R.id.requestedPriceSubtitleInfrastructureItem_TextView;
            FontTextView requestedPriceSubtitleInfrastructureItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (requestedPriceSubtitleInfrastructureItemTextView == null) {
                break missingId;
            }

            id = R.id.requestedPriceTitleInfrastructureItem_TextView;
            FontTextView requestedPriceTitleInfrastructureItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (requestedPriceTitleInfrastructureItemTextView == null) {
                break missingId;
            }

            id = R.id.reutersLogo_ImageView;
            ImageView reutersLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (reutersLogoImageView == null) {
                break missingId;
            }

            id = R.id.scbLogo_ImageView;
            ImageView scbLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (scbLogoImageView == null) {
                break missingId;
            }

            id = R.id.secureEnvironmentValuesItem_ImageView;
            ImageView secureEnvironmentValuesItemImageView = ViewBindings.findChildViewById(rootView, id);
            if (secureEnvironmentValuesItemImageView == null) {
                break missingId;
            }

            id = R.id.secureEnvironmentValuesItem_TextView;
            FontTextView secureEnvironmentValuesItemTextView = ViewBindings.findChildViewById(rootView, id);
            if (secureEnvironmentValuesItemTextView == null) {
                break missingId;
            }

            id = R.id.titleGarbelix_TextView;
            FontTextView titleGarbelixTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleGarbelixTextView == null) {
                break missingId;
            }

            id = R.id.titleDisclaimer_TextView;
            FontTextView titleDisclaimerTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleDisclaimerTextView == null) {
                break missingId;
            }

            id = R.id.titleInfrastructure_TextView;
            FontTextView titleInfrastructureTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleInfrastructureTextView == null) {
                break missingId;
            }

            id = R.id.titleMarkets_TextView;
            FontTextView titleMarketsTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleMarketsTextView == null) {
                break missingId;
            }

            id = R.id.titleMultiRegulatedBroker_TextView;
            FontTextView titleMultiRegulatedBrokerTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleMultiRegulatedBrokerTextView == null) {
                break missingId;
            }

            id = R.id.titleOurValues_TextView;
            FontTextView titleOurValuesTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleOurValuesTextView == null) {
                break missingId;
            }

            id = R.id.titleSafetyOfYourFunds_TextView;
            FontTextView titleSafetyOfYourFundsTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleSafetyOfYourFundsTextView == null) {
                break missingId;
            }

            // Final lookup; reaching the return below means every earlier lookup found its view.
            id = R.id.titleSharingKnowledge_TextView;
            FontTextView titleSharingKnowledgeTextView = ViewBindings.findChildViewById(rootView, id);
            if (titleSharingKnowledgeTextView == null) {
                break missingId;
            }

            // The cast to ScrollView happens only after every lookup succeeds, so a wrong root
            // type is reported as a ClassCastException even when all children exist. The arguments
            // must follow the constructor's parameter order one for one.
            return new FragmentAboutUsBinding((ScrollView) rootView, bacenAndCvmLogoImageView,
                    bloombergLogoImageView, cmvmLogoImageView, cnbcLogoImageView, cnnLogoImageView,
                    customerNeedsValuesItemImageView, customerNeedsValuesItemTextView,
                    customerServiceValuesItemImageView, customerServiceValuesItemTextView,
                    descriptionGarbelixTextView, descriptionDisclaimerTextView,
                    descriptionInfrastructureTextView, descriptionMarketsTextView,
                    descriptionMultiRegulatedBrokerTextView, descriptionOurValuesTextView,
                    descriptionSharingKnowledgeTextView, educatingTradersValuesItemImageView,
                    educatingTradersValuesItemTextView, enhancementSafetyItemImageView,
                    enhancementSubtitleSafetyItemTextView, enhancementTitleSafetyItemTextView,
                    excellenceSafetyItemImageView, excellenceSubtitleSafetyItemTextView,
                    excellenceTitleSafetyItemTextView, executionBandwidthInfrastructureItemImageView,
                    executionBandwidthSubtitleInfrastructureItemTextView,
                    executionBandwidthTitleInfrastructureItemTextView,
                    executionTimeInfrastructureItemImageView,
                    executionTimeSubtitleInfrastructureItemTextView,
                    executionTimeTitleInfrastructureItemTextView, fcaLogoImageView,
                    featuredOnTextTextView, mauritiusLogoImageView, protectionSafetyItemImageView,
                    protectionSubtitleSafetyItemTextView, protectionTitleSafetyItemTextView,
                    quickExecutionValuesItemImageView, quickExecutionValuesItemTextView,
                    regulatedByTextTextView, regulationSafetyItemImageView,
                    regulationSubtitleSafetyItemTextView, regulationTitleSafetyItemTextView,
                    requestedPriceInfrastructureItemImageView,
                    requestedPriceSubtitleInfrastructureItemTextView,
                    requestedPriceTitleInfrastructureItemTextView, reutersLogoImageView,
                    scbLogoImageView, secureEnvironmentValuesItemImageView,
                    secureEnvironmentValuesItemTextView, titleGarbelixTextView,
                    titleDisclaimerTextView, titleInfrastructureTextView, titleMarketsTextView,
                    titleMultiRegulatedBrokerTextView, titleOurValuesTextView,
                    titleSafetyOfYourFundsTextView, titleSharingKnowledgeTextView);
        }
        // Reached only through a break. getResourceName turns the int ID into its full name in
        // package:type/entry form, making the message readable. If these resources do not know the
        // ID, it throws Resources.NotFoundException instead.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing rather than returning null keeps bind's NonNull return promise, and callers of
        // either inflate overload see the same exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
