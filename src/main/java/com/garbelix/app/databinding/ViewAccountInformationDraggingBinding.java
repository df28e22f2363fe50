/*
 * Wraps the account-information layout in an object whose fields hold its child views: labels,
 * values, progress bars, indicator views and the account circle. Both inflate overloads inflate
 * R.layout.view_account_information_dragging and pass the root to bind. bind looks up the required
 * ids one at a time and throws on the first one that is missing. It then looks up two optional ids
 * whose absence is allowed, and builds the binding with the root cast to ConstraintLayout. Callers
 * use getRoot() for the whole panel and the public fields to update single views, checking the two
 * nullable fields before use.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.AccountCircleView;
import com.garbelix.app.ui.views.AccountTypeView;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.google.android.material.progressindicator.LinearProgressIndicator;

public final class ViewAccountInformationDraggingBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, which returns it with its ConstraintLayout type.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The declared type is ConstraintLayout, so the view with this id must be a ConstraintLayout.
     * A view of another class fails with ClassCastException when bind assigns the lookup result.
     */
    @NonNull
    public final ConstraintLayout accountBranchDetailsHolderLinearLayout;

    @NonNull
    public final FontTextView accountBranchNameTextView;

    @NonNull
    public final ImageView accountBranchTypeImageView;

    /**
     * This is the container only. The circle view inside it is bound separately as
     * accountInfoAccountCircleView, and both ids are required.
     */
    @NonNull
    public final FrameLayout accountCircleContainerFrameLayout;

    @NonNull
    public final ConstraintLayout accountDetailsHolderLinearLayout;

    @NonNull
    public final FontTextView accountIdTextView;

    /**
     * A project view class. bind checks only that the id exists and that the view can be assigned
     * to this type.
     */
    @NonNull
    public final AccountCircleView accountInfoAccountCircleView;

    @NonNull
    public final FontTextView accountInfoAccountValueIndoTextTextView;

    @NonNull
    public final ImageView accountInfoAvailableFundsImageView;

    @NonNull
    public final FontTextView accountInfoAvailableFundsLabelTextView;

    /**
     * Uses the Material library's progress indicator type, so the layout element with this id must
     * be that class or a subclass of it.
     */
    @NonNull
    public final LinearProgressIndicator accountInfoAvailableFundsLinearProgressIndicator;

    @NonNull
    public final FontTextView accountInfoAvailableFundsValueTextView;

    @NonNull
    public final FontTextView accountInfoBalanceTextView;

    /**
     * Typed as plain View, so any widget with this id satisfies bind. Callers get only the View
     * API without a cast.
     */
    @NonNull
    public final View accountInfoCloseOutIndicatorView;

    @NonNull
    public final FontTextView accountInfoCloseOutPercentageTextView;

    @NonNull
    public final FontTextView accountInfoCloseOutTextView;

    /**
     * A project button class. Like the other required fields, it is looked up by id and never null
     * once bind returns.
     */
    @NonNull
    public final ColorButton accountInfoColorButton;

    @NonNull
    public final ImageView accountInfoInvestedFundsImageView;

    @NonNull
    public final FontTextView accountInfoInvestedFundsLabelTextView;

    @NonNull
    public final LinearProgressIndicator accountInfoInvestedFundsLinearProgressIndicator;

    @NonNull
    public final FontTextView accountInfoInvestedFundsValueTextView;

    /**
     * Also a plain View, so any kind of widget carrying this id is accepted.
     */
    @NonNull
    public final View accountInfoMarginCallIndicatorView;

    @NonNull
    public final FontTextView accountInfoMarginCallPercentageTextView;

    @NonNull
    public final FontTextView accountInfoMarginCallTextView;

    @NonNull
    public final FontTextView accountInfoMarginLevelPercentageTextView;

    @NonNull
    public final FontTextView accountInfoMarginLevelTextView;

    @NonNull
    public final FontTextView accountInfoProfitTextView;

    /**
     * The last container lookup before the type view. Its order matters only for which id the
     * error names when several are missing.
     */
    @NonNull
    public final ConstraintLayout accountInformationContainerConstraintLayout;

    /**
     * The final required lookup in bind. Once it succeeds, every remaining step of bind runs
     * without throwing.
     */
    @NonNull
    public final AccountTypeView accountTypeAccountTypeView;

    /**
     * Nullable because bind stores whatever the lookup returns, including null, and raises no
     * error for it. Callers must check it before use.
     */
    @Nullable
    public final ImageView arrow;

    /**
     * Like arrow, this may be null after bind. Code that scrolls or reads it has to handle its
     * absence.
     */
    @Nullable
    public final NestedScrollView containerNestedScrollView;

    /**
     * Private: the only caller is bind, which passes every required view already checked for null
     * and the two optional ones as found.
     */
    private ViewAccountInformationDraggingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout accountBranchDetailsHolderLinearLayout,
            @NonNull FontTextView accountBranchNameTextView,
            @NonNull ImageView accountBranchTypeImageView,
            @NonNull FrameLayout accountCircleContainerFrameLayout,
            @NonNull ConstraintLayout accountDetailsHolderLinearLayout,
            @NonNull FontTextView accountIdTextView,
            @NonNull AccountCircleView accountInfoAccountCircleView,
            @NonNull FontTextView accountInfoAccountValueIndoTextTextView,
            @NonNull ImageView accountInfoAvailableFundsImageView,
            @NonNull FontTextView accountInfoAvailableFundsLabelTextView,
            @NonNull LinearProgressIndicator accountInfoAvailableFundsLinearProgressIndicator,
            @NonNull FontTextView accountInfoAvailableFundsValueTextView,
            @NonNull FontTextView accountInfoBalanceTextView,
            @NonNull View accountInfoCloseOutIndicatorView,
            @NonNull FontTextView accountInfoCloseOutPercentageTextView,
            @NonNull FontTextView accountInfoCloseOutTextView,
            @NonNull ColorButton accountInfoColorButton,
            @NonNull ImageView accountInfoInvestedFundsImageView,
            @NonNull FontTextView accountInfoInvestedFundsLabelTextView,
            @NonNull LinearProgressIndicator accountInfoInvestedFundsLinearProgressIndicator,
            @NonNull FontTextView accountInfoInvestedFundsValueTextView,
            @NonNull View accountInfoMarginCallIndicatorView,
            @NonNull FontTextView accountInfoMarginCallPercentageTextView,
            @NonNull FontTextView accountInfoMarginCallTextView,
            @NonNull FontTextView accountInfoMarginLevelPercentageTextView,
            @NonNull FontTextView accountInfoMarginLevelTextView,
            @NonNull FontTextView accountInfoProfitTextView,
            @NonNull ConstraintLayout accountInformationContainerConstraintLayout,
            @NonNull AccountTypeView accountTypeAccountTypeView, @Nullable ImageView arrow,
            @Nullable NestedScrollView containerNestedScrollView) {
        this.rootView = rootView;
        this.accountBranchDetailsHolderLinearLayout = accountBranchDetailsHolderLinearLayout;
        this.accountBranchNameTextView = accountBranchNameTextView;
        this.accountBranchTypeImageView = accountBranchTypeImageView;
        this.accountCircleContainerFrameLayout = accountCircleContainerFrameLayout;
        this.accountDetailsHolderLinearLayout = accountDetailsHolderLinearLayout;
        this.accountIdTextView = accountIdTextView;
        this.accountInfoAccountCircleView = accountInfoAccountCircleView;
        this.accountInfoAccountValueIndoTextTextView = accountInfoAccountValueIndoTextTextView;
        this.accountInfoAvailableFundsImageView = accountInfoAvailableFundsImageView;
        this.accountInfoAvailableFundsLabelTextView = accountInfoAvailableFundsLabelTextView;
        this.accountInfoAvailableFundsLinearProgressIndicator = accountInfoAvailableFundsLinearProgressIndicator;
        this.accountInfoAvailableFundsValueTextView = accountInfoAvailableFundsValueTextView;
        this.accountInfoBalanceTextView = accountInfoBalanceTextView;
        this.accountInfoCloseOutIndicatorView = accountInfoCloseOutIndicatorView;
        this.accountInfoCloseOutPercentageTextView = accountInfoCloseOutPercentageTextView;
        this.accountInfoCloseOutTextView = accountInfoCloseOutTextView;
        this.accountInfoColorButton = accountInfoColorButton;
        this.accountInfoInvestedFundsImageView = accountInfoInvestedFundsImageView;
        this.accountInfoInvestedFundsLabelTextView = accountInfoInvestedFundsLabelTextView;
        this.accountInfoInvestedFundsLinearProgressIndicator = accountInfoInvestedFundsLinearProgressIndicator;
        this.accountInfoInvestedFundsValueTextView = accountInfoInvestedFundsValueTextView;
        this.accountInfoMarginCallIndicatorView = accountInfoMarginCallIndicatorView;
        this.accountInfoMarginCallPercentageTextView = accountInfoMarginCallPercentageTextView;
        this.accountInfoMarginCallTextView = accountInfoMarginCallTextView;
        this.accountInfoMarginLevelPercentageTextView = accountInfoMarginLevelPercentageTextView;
        this.accountInfoMarginLevelTextView = accountInfoMarginLevelTextView;
        this.accountInfoProfitTextView = accountInfoProfitTextView;
        this.accountInformationContainerConstraintLayout = accountInformationContainerConstraintLayout;
        this.accountTypeAccountTypeView = accountTypeAccountTypeView;
        this.arrow = arrow;
        this.containerNestedScrollView = containerNestedScrollView;
    }

    /**
     * Returns the ConstraintLayout root that the other fields were found under. With the
     * three-argument inflate and attachToParent set, the root is already a child of the given
     * parent.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no parent-derived layout parameters and is not
     * attached anywhere.
     */
    @NonNull
    public static ViewAccountInformationDraggingBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used both for layout parameters and, when attachToParent is true, as the target of
     * addView. In that case it must not be null.
     */
    @NonNull
    public static ViewAccountInformationDraggingBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so inflate returns the layout's own root rather than parent.
        // bind needs that root to find the children and to cast it to ConstraintLayout.
        View root = inflater.inflate(R.layout.view_account_information_dragging, parent, false);
        // Attaching here instead of inside inflate keeps root pointing at the inflated view either
        // way.
        if (attachToParent) {
            parent.addView(root);
        }
        // Any missing required child makes this call throw, even though the view may already have
        // been added to parent.
        return bind(root);
    }

    /**
     * Can also be used on a view that was inflated elsewhere, provided its root is a
     * ConstraintLayout and it contains each required id.
     */
    @NonNull
    public static ViewAccountInformationDraggingBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id for the error below.
        int id;
        // Control reaches the statements after this block only through a break. id then holds the
        // id of the lookup that returned null.
        missingId: {
            // id is reassigned before each lookup, so after a break it names the view that failed.
            // Lookups stop at the first failure, and later ids are not checked.
            id = R.id.accountBranchDetailsHolder_LinearLayout;
            // findChildViewById is generic in its return type. The assignment casts the found view
            // to ConstraintLayout, so a null result means no view under rootView has this id.
            ConstraintLayout accountBranchDetailsHolderLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (accountBranchDetailsHolderLinearLayout == null) {
                break missingId;
            }

            id = R.id.accountBranchName_TextView;
            FontTextView accountBranchNameTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountBranchNameTextView == null) {
                break missingId;
            }

            id = R.id.accountBranchType_ImageView;
            ImageView accountBranchTypeImageView = ViewBindings.findChildViewById(rootView, id);
            if (accountBranchTypeImageView == null) {
                break missingId;
            }

            id = R.id.accountCircleContainer_FrameLayout;
            FrameLayout accountCircleContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (accountCircleContainerFrameLayout == null) {
                break missingId;
            }

            id = R.id.accountDetailsHolder_LinearLayout;
            ConstraintLayout accountDetailsHolderLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (accountDetailsHolderLinearLayout == null) {
                break missingId;
            }

            id = R.id.accountId_TextView;
            FontTextView accountIdTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountIdTextView == null) {
                break missingId;
            }

            id = R.id.accountInfo_AccountCircleView;
            AccountCircleView accountInfoAccountCircleView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoAccountCircleView == null) {
                break missingId;
            }

            id = R.id.accountInfoAccountValueIndoText_TextView;
            FontTextView accountInfoAccountValueIndoTextTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoAccountValueIndoTextTextView == null) {
                break missingId;
            }

            id = R.id.accountInfoAvailableFunds_ImageView;
            ImageView accountInfoAvailableFundsImageView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoAvailableFundsImageView == null) {
                break missingId;
            }

            id = R.id.accountInfoAvailableFundsLabel_TextView;
            FontTextView accountInfoAvailableFundsLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoAvailableFundsLabelTextView == null) {
                break missingId;
            }

            // A view with this id that is not a LinearProgressIndicator fails with
            // ClassCastException here, not with the missing-view error.
            id = R.id.accountInfoAvailableFunds_LinearProgressIndicator;
            LinearProgressIndicator accountInfoAvailableFundsLinearProgressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoAvailableFundsLinearProgressIndicator == null) {
                break missingId;
            }

            id = R.id.accountInfoAvailableFundsValue_TextView;
            FontTextView accountInfoAvailableFundsValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoAvailableFundsValueTextView == null) {
                break missingId;
            }

            id = R.id.accountInfoBalance_TextView;
            FontTextView accountInfoBalanceTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoBalanceTextView == null) {
                break missingId;
            }

            // Declared as View, so this lookup can fail only if the id is absent, not because of
            // the view's class.
            id = R.id.accountInfoCloseOutIndicator_View;
            View accountInfoCloseOutIndicatorView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoCloseOutIndicatorView == null) {
                break missingId;
            }

            id = R.id.accountInfoCloseOutPercentage_TextView;
            FontTextView accountInfoCloseOutPercentageTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoCloseOutPercentageTextView == null) {
                break missingId;
            }

            id = R.id.accountInfoCloseOut_TextView;
            FontTextView accountInfoCloseOutTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoCloseOutTextView == null) {
                break missingId;
            }

            id = R.id.accountInfo_ColorButton;
            ColorButton accountInfoColorButton = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoColorButton == null) {
                break missingId;
            }

            id = R.id.accountInfoInvestedFunds_ImageView;
            ImageView accountInfoInvestedFundsImageView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoInvestedFundsImageView == null) {
                break missingId;
            }

            id = R.id.accountInfoInvestedFundsLabel_TextView;
            FontTextView accountInfoInvestedFundsLabelTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoInvestedFundsLabelTextView == null) {
                break missingId;
            }

            id = R.id.accountInfoInvestedFunds_LinearProgressIndicator;
            LinearProgressIndicator accountInfoInvestedFundsLinearProgressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoInvestedFundsLinearProgressIndicator == null) {
                break missingId;
            }

            id = R.id.accountInfoInvestedFundsValue_TextView;
            FontTextView accountInfoInvestedFundsValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoInvestedFundsValueTextView == null) {
                break missingId;
            }

            // Like the close-out indicator, this accepts any view class and fails only on an
            // absent id.
            id = R.id.accountInfoMarginCallIndicator_View;
            View accountInfoMarginCallIndicatorView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoMarginCallIndicatorView == null) {
                break missingId;
            }

            id = R.id.accountInfoMarginCallPercentage_TextView;
            FontTextView accountInfoMarginCallPercentageTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoMarginCallPercentageTextView == null) {
                break missingId;
            }

            id = R.id.accountInfoMarginCall_TextView;
            FontTextView accountInfoMarginCallTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoMarginCallTextView == null) {
                break missingId;
            }

            id = R.id.accountInfoMarginLevelPercentage_TextView;
            FontTextView accountInfoMarginLevelPercentageTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoMarginLevelPercentageTextView == null) {
                break missingId;
            }

            id = R.id.accountInfoMarginLevel_TextView;
            FontTextView accountInfoMarginLevelTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoMarginLevelTextView == null) {
                break missingId;
            }

            id = R.id.accountInfoProfit_TextView;
            FontTextView accountInfoProfitTextView = ViewBindings.findChildViewById(rootView, id);
            if (accountInfoProfitTextView == null) {
                break missingId;
            }

            id = R.id.accountInformationContainer_ConstraintLayout;
            ConstraintLayout accountInformationContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (accountInformationContainerConstraintLayout == null) {
                break missingId;
            }

            // If every lookup up to here succeeded, the break below is the last exit to the error
            // path.
            id = R.id.accountType_AccountTypeView;
            AccountTypeView accountTypeAccountTypeView = ViewBindings.findChildViewById(rootView, id);
            if (accountTypeAccountTypeView == null) {
                break missingId;
            }

            // Optional views: these may be absent from some layout variants.
            ImageView arrow = ViewBindings.findChildViewById(rootView, R.id.arrow);

            // A null result here is stored as-is and does not break out of the block, unlike every
            // lookup above.
            NestedScrollView containerNestedScrollView = ViewBindings.findChildViewById(rootView, R.id.container_NestedScrollView);

            // The cast to ConstraintLayout happens only here, after all lookups. A root of another
            // type therefore fails with ClassCastException only once every required child has been
            // found.
            return new ViewAccountInformationDraggingBinding((ConstraintLayout) rootView,
                    accountBranchDetailsHolderLinearLayout, accountBranchNameTextView,
                    accountBranchTypeImageView, accountCircleContainerFrameLayout,
                    accountDetailsHolderLinearLayout, accountIdTextView,
                    accountInfoAccountCircleView, accountInfoAccountValueIndoTextTextView,
                    accountInfoAvailableFundsImageView, accountInfoAvailableFundsLabelTextView,
                    accountInfoAvailableFundsLinearProgressIndicator,
                    accountInfoAvailableFundsValueTextView, accountInfoBalanceTextView,
                    accountInfoCloseOutIndicatorView, accountInfoCloseOutPercentageTextView,
                    accountInfoCloseOutTextView, accountInfoColorButton,
                    accountInfoInvestedFundsImageView, accountInfoInvestedFundsLabelTextView,
                    accountInfoInvestedFundsLinearProgressIndicator,
                    accountInfoInvestedFundsValueTextView, accountInfoMarginCallIndicatorView,
                    accountInfoMarginCallPercentageTextView, accountInfoMarginCallTextView,
                    accountInfoMarginLevelPercentageTextView, accountInfoMarginLevelTextView,
                    accountInfoProfitTextView, accountInformationContainerConstraintLayout,
                    accountTypeAccountTypeView, arrow, containerNestedScrollView);
        }
        // Example message: "Missing required view with ID:
        // com.garbelix.app:id/accountInfoProfit_TextView" when that is the first absent id.
        String missingId = rootView.getResources().getResourceName(id);
        // Reached only through a break. The exception type is NullPointerException even though
        // nothing was dereferenced, so callers that catch missing views must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
