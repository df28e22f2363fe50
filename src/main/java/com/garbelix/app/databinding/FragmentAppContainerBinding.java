/*
 * Wraps the app container layout, whose five child views are all optional: three or four fragment
 * hosts and a guideline, any of which may be absent from the inflated layout. The inflate
 * overloads create the layout and pass it to bind. bind looks up each id and keeps whatever it
 * finds, so it never throws for a missing child. Callers must null-check each field before use.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;

public final class FragmentAppContainerBinding implements ViewBinding {
  /**
   * Only field that is guaranteed non-null; getRoot returns it after bind casts the top view to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Null whenever the inflated layout has no view with this id; the same holds for each nullable
   * field below.
   */
  @Nullable
  public final FragmentContainerView loggedInNavigationHost;

  @Nullable
  public final FragmentContainerView loggedOutNavigationHost;

  @Nullable
  public final FragmentContainerView tabletLeftPanelNavigationHostFragment;

  @Nullable
  public final Guideline tabletLoggedInLeftDividerGuideLine;

  @Nullable
  public final FragmentContainerView tabletRightPanelNavigationHostFragment;

  /**
   * Accepts nulls for every child, unlike the required-view bindings, so it can be built from any
   * layout that lacks some of these ids.
   */
  private FragmentAppContainerBinding(@NonNull ConstraintLayout rootView,
      @Nullable FragmentContainerView loggedInNavigationHost,
      @Nullable FragmentContainerView loggedOutNavigationHost,
      @Nullable FragmentContainerView tabletLeftPanelNavigationHostFragment,
      @Nullable Guideline tabletLoggedInLeftDividerGuideLine,
      @Nullable FragmentContainerView tabletRightPanelNavigationHostFragment) {
    this.rootView = rootView;
    this.loggedInNavigationHost = loggedInNavigationHost;
    this.loggedOutNavigationHost = loggedOutNavigationHost;
    this.tabletLeftPanelNavigationHostFragment = tabletLeftPanelNavigationHostFragment;
    this.tabletLoggedInLeftDividerGuideLine = tabletLoggedInLeftDividerGuideLine;
    this.tabletRightPanelNavigationHostFragment = tabletRightPanelNavigationHostFragment;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAppContainerBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached root with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAppContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, then adds the view to parent only on request; a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_app_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAppContainerBinding bind(@NonNull View rootView) {
    // None of these views is required; a missing one is kept as null.
    FragmentContainerView loggedInNavigationHost = ViewBindings.findChildViewById(rootView,
        R.id.loggedIn_NavigationHost);
    // Each lookup is independent of the others, so a missing host does not stop the rest from
    // being found.
    FragmentContainerView loggedOutNavigationHost = ViewBindings.findChildViewById(rootView,
        R.id.loggedOut_NavigationHost);
    FragmentContainerView tabletLeftPanelNavigationHostFragment = ViewBindings.findChildViewById(rootView,
        R.id.tabletLeftPanel_NavigationHostFragment);
    Guideline tabletLoggedInLeftDividerGuideLine = ViewBindings.findChildViewById(rootView,
        R.id.tabletLoggedInLeftDivider_GuideLine);
    FragmentContainerView tabletRightPanelNavigationHostFragment = ViewBindings.findChildViewById(rootView,
        R.id.tabletRightPanel_NavigationHostFragment);

    // All five children may be null here, yet the cast still requires a ConstraintLayout root and
    // throws ClassCastException otherwise.
    return new FragmentAppContainerBinding((ConstraintLayout) rootView,
        loggedInNavigationHost, loggedOutNavigationHost, tabletLeftPanelNavigationHostFragment,
        tabletLoggedInLeftDividerGuideLine, tabletRightPanelNavigationHostFragment);
  }
}
