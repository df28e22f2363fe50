/*
 * Binds the views of the fragment_explore layout to typed final fields, so a fragment can reach
 * its header, toolbar, calendar banner and news container without repeated lookups. Callers either
 * inflate the layout through one of the two inflate methods, both of which end in bind, or pass an
 * already inflated root straight to bind. bind looks up each of the fifteen child views by ID.
 * Only when every one is found does it call the private constructor, which stores them together
 * with the root CoordinatorLayout that getRoot returns. A missing view instead raises a
 * NullPointerException naming that view's resource, so a built instance never holds a null field.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.AccountTypeView;
import com.garbelix.app.ui.views.FullWidthBannerView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentExploreBinding implements ViewBinding {
  /**
   * Root of the inflated layout, kept private and handed out only through getRoot. It is typed as
   * CoordinatorLayout because bind casts the root to that class.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBarContainerAppBarLayout;

  @NonNull
  public final ImageView arrowImageView;

  @NonNull
  public final AccountTypeView badgeNewView;

  @NonNull
  public final FullWidthBannerView calendarBannerFullWidthBannerView;

  @NonNull
  public final TextView calendarTitleTextView;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbarCollapsingToolbarLayout;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout headerContainerConstraintLayout;

  @NonNull
  public final ImageView mainIconImageView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView newsFragmentActionTextView;

  @NonNull
  public final FragmentContainerView newsFragmentFragmentContainer;

  @NonNull
  public final TextView newsFragmentTitleTextView;

  @NonNull
  public final TextView titleTextView;

  @NonNull
  public final MaterialToolbar toolbarMaterialToolbar;

  /**
   * Private, so the only way to build an instance is bind, which has already checked that every
   * argument is non-null. Each reference is stored as given, with no further checks.
   */
  private FragmentExploreBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBarContainerAppBarLayout, @NonNull ImageView arrowImageView,
      @NonNull AccountTypeView badgeNewView,
      @NonNull FullWidthBannerView calendarBannerFullWidthBannerView,
      @NonNull TextView calendarTitleTextView,
      @NonNull CollapsingToolbarLayout collapsingToolbarCollapsingToolbarLayout,
      @NonNull View dividerView, @NonNull ConstraintLayout headerContainerConstraintLayout,
      @NonNull ImageView mainIconImageView, @NonNull TextView messageTextView,
      @NonNull TextView newsFragmentActionTextView,
      @NonNull FragmentContainerView newsFragmentFragmentContainer,
      @NonNull TextView newsFragmentTitleTextView, @NonNull TextView titleTextView,
      @NonNull MaterialToolbar toolbarMaterialToolbar) {
    this.rootView = rootView;
    this.appBarContainerAppBarLayout = appBarContainerAppBarLayout;
    this.arrowImageView = arrowImageView;
    this.badgeNewView = badgeNewView;
    this.calendarBannerFullWidthBannerView = calendarBannerFullWidthBannerView;
    this.calendarTitleTextView = calendarTitleTextView;
    this.collapsingToolbarCollapsingToolbarLayout = collapsingToolbarCollapsingToolbarLayout;
    this.dividerView = dividerView;
    this.headerContainerConstraintLayout = headerContainerConstraintLayout;
    this.mainIconImageView = mainIconImageView;
    this.messageTextView = messageTextView;
    this.newsFragmentActionTextView = newsFragmentActionTextView;
    this.newsFragmentFragmentContainer = newsFragmentFragmentContainer;
    this.newsFragmentTitleTextView = newsFragmentTitleTextView;
    this.titleTextView = titleTextView;
    this.toolbarMaterialToolbar = toolbarMaterialToolbar;
  }

  /**
   * Narrows the ViewBinding return type to CoordinatorLayout, so callers can use coordinator
   * features without casting.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from a container. It is the same
   * as inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExploreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so the inflater returns the layout's own root
    // rather than parent. A non-null parent still supplies the layout params for that root, and
    // attaching is then done by hand below.
    View root = inflater.inflate(R.layout.fragment_explore, parent, false);
    // parent must be non-null when attachToParent is true; with a null parent this addView call
    // throws a NullPointerException before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view tree whose root is a CoordinatorLayout holding all fifteen IDs, not only one
   * produced by inflate above. The labeled block lets each failed lookup jump past the return to
   * the error path, with id still holding the ID that was not found.
   */
  @NonNull
  public static FragmentExploreBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // id is set before each lookup, not after, so a break leaves it naming exactly the view that
      // came back null. For example, if arrow_ImageView is absent, id holds R.id.arrow_ImageView
      // and that name ends up in the exception message.
      id = R.id.appBarContainer_AppBarLayout;
      AppBarLayout appBarContainerAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarContainerAppBarLayout == null) {
        break missingId;
      }

      id = R.id.arrow_ImageView;
      ImageView arrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (arrowImageView == null) {
        break missingId;
      }

      id = R.id.badge_NewView;
      AccountTypeView badgeNewView = ViewBindings.findChildViewById(rootView, id);
      if (badgeNewView == null) {
        break missingId;
      }

      id = R.id.calendarBanner_FullWidthBannerView;
      FullWidthBannerView calendarBannerFullWidthBannerView = ViewBindings.findChildViewById(rootView, id);
      if (calendarBannerFullWidthBannerView == null) {
        break missingId;
      }

      id = R.id.calendarTitle_TextView;
      TextView calendarTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (calendarTitleTextView == null) {
        break missingId;
      }

      id = R.id.collapsingToolbar_CollapsingToolbarLayout;
      CollapsingToolbarLayout collapsingToolbarCollapsingToolbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbarCollapsingToolbarLayout == null) {
        break missingId;
      }

      id = R.id.divider_View;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.headerContainer_ConstraintLayout;
      ConstraintLayout headerContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (headerContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.mainIcon_ImageView;
      ImageView mainIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (mainIconImageView == null) {
        break missingId;
      }

      id = R.id.message_TextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.newsFragmentAction_TextView;
      TextView newsFragmentActionTextView = ViewBindings.findChildViewById(rootView, id);
      if (newsFragmentActionTextView == null) {
        break missingId;
      }

      id = R.id.newsFragment_FragmentContainer;
      FragmentContainerView newsFragmentFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (newsFragmentFragmentContainer == null) {
        break missingId;
      }

      id = R.id.newsFragmentTitle_TextView;
      TextView newsFragmentTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (newsFragmentTitleTextView == null) {
        break missingId;
      }

      id = R.id.title_TextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toolbar_MaterialToolbar;
      MaterialToolbar toolbarMaterialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMaterialToolbar == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups succeeded. The cast throws ClassCastException if the
      // root is some other view class, since the checks above cover only child views.
      return new FragmentExploreBinding((CoordinatorLayout) rootView, appBarContainerAppBarLayout,
          arrowImageView, badgeNewView, calendarBannerFullWidthBannerView, calendarTitleTextView,
          collapsingToolbarCollapsingToolbarLayout, dividerView, headerContainerConstraintLayout,
          mainIconImageView, messageTextView, newsFragmentActionTextView,
          newsFragmentFragmentContainer, newsFragmentTitleTextView, titleTextView,
          toolbarMaterialToolbar);
    }
    // Turns the numeric ID into its full resource name in package:type/entry form, so the message
    // names the view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    // An unchecked NullPointerException, so it propagates out of bind and both inflate methods
    // without being declared. It signals a tree that lacks a view this binding requires.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
