/*
 * Gives typed access to the markets layout. inflate builds R.layout.fragment_markets and passes
 * its root to bind. bind first collects four optional views that may be null. It then requires the
 * watchlist container, divider and TabLayout, and throws on the first of those absent. The root
 * must be a ConstraintLayout, which the constructor call casts it to. Only bind creates instances,
 * and getRoot returns the same root.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.google.android.material.tabs.TabLayout;

public final class FragmentMarketsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @Nullable
    public final ConstraintLayout accountBranchDetailsHolderLinearLayout;

    @Nullable
    public final FontTextView accountBranchNameTextView;

    @Nullable
    public final ImageView accountBranchTypeImageView;

    /**
     * This field and the next two are the required views. bind guarantees each is non-null.
     */
    @NonNull
    public final FrameLayout listItemWatchlistContainerFrameLayout;

    @NonNull
    public final View marketWatchlistsDividerView;

    @NonNull
    public final TabLayout marketsWatchlistsTabLayout;

    /**
     * This button is optional like the account-branch views. bind looks it up after the required
     * views, so its absence never affects the error path.
     */
    @Nullable
    public final ColorButton tabletSwitchToRealAccountColorButton;

    private FragmentMarketsBinding(@NonNull ConstraintLayout rootView,
                                   @Nullable ConstraintLayout accountBranchDetailsHolderLinearLayout,
                                   @Nullable FontTextView accountBranchNameTextView, @Nullable ImageView accountBranchTypeImageView,
                                   @NonNull FrameLayout listItemWatchlistContainerFrameLayout, @NonNull View marketWatchlistsDividerView,
                                   @NonNull TabLayout marketsWatchlistsTabLayout,
                                   @Nullable ColorButton tabletSwitchToRealAccountColorButton) {
        this.rootView = rootView;
        this.accountBranchDetailsHolderLinearLayout = accountBranchDetailsHolderLinearLayout;
        this.accountBranchNameTextView = accountBranchNameTextView;
        this.accountBranchTypeImageView = accountBranchTypeImageView;
        this.listItemWatchlistContainerFrameLayout = listItemWatchlistContainerFrameLayout;
        this.marketWatchlistsDividerView = marketWatchlistsDividerView;
        this.marketsWatchlistsTabLayout = marketsWatchlistsTabLayout;
        this.tabletSwitchToRealAccountColorButton = tabletSwitchToRealAccountColorButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMarketsBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload passes no parent, so the root is neither attached nor given parent layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMarketsBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so that bind receives the layout root. When attaching is
        // requested, parent must be non-null for addView.
        View root = inflater.inflate(R.layout.fragment_markets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMarketsBinding bind(@NonNull View rootView) {
        // Each required view sets id before its lookup, so a missing one is reported after the block.
        int id;
        missingId:
        {
            // The three optional lookups come first and never assign id. Java accepts id as
            // definitely assigned at the error path only because no break occurs before the first
            // required lookup below.
            ConstraintLayout accountBranchDetailsHolderLinearLayout = ViewBindings.findChildViewById(rootView, R.id.accountBranchDetailsHolder_LinearLayout);

            FontTextView accountBranchNameTextView = ViewBindings.findChildViewById(rootView, R.id.accountBranchName_TextView);

            ImageView accountBranchTypeImageView = ViewBindings.findChildViewById(rootView, R.id.accountBranchType_ImageView);

            // The first required lookup sets id. If this container is missing, the divider and
            // TabLayout are never checked.
            id = R.id.listItemWatchlistContainer_FrameLayout;
            FrameLayout listItemWatchlistContainerFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (listItemWatchlistContainerFrameLayout == null) {
                break missingId;
            }

            id = R.id.marketWatchlistsDivider_View;
            View marketWatchlistsDividerView = ViewBindings.findChildViewById(rootView, id);
            if (marketWatchlistsDividerView == null) {
                break missingId;
            }

            // TabLayout comes from the Material Components library. Without it in the layout,
            // binding fails with this id reported.
            id = R.id.marketsWatchlists_TabLayout;
            TabLayout marketsWatchlistsTabLayout = ViewBindings.findChildViewById(rootView, id);
            if (marketsWatchlistsTabLayout == null) {
                break missingId;
            }

            // The optional button is fetched with an inline id, so it leaves id unchanged and
            // never breaks out of the block.
            ColorButton tabletSwitchToRealAccountColorButton = ViewBindings.findChildViewById(rootView, R.id.tabletSwitchToRealAccount_ColorButton);

            // The cast to ConstraintLayout happens only here. A root of another type throws
            // ClassCastException after all the lookups have succeeded.
            return new FragmentMarketsBinding((ConstraintLayout) rootView,
                    accountBranchDetailsHolderLinearLayout, accountBranchNameTextView,
                    accountBranchTypeImageView, listItemWatchlistContainerFrameLayout,
                    marketWatchlistsDividerView, marketsWatchlistsTabLayout, tabletSwitchToRealAccountColorButton);
        }
        // This line is reached only by a break. id names the first required view that was missing,
        // and getRoot's view supplies the Resources used for the name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
