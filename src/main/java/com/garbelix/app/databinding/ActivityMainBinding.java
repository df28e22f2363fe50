/*
 * Holds typed references to the views of the activity_main layout, found by id under a root
 * ConstraintLayout. The inflate methods build the view tree and pass its root to bind, which looks
 * up each child, checks the required ones and calls the private constructor with the results.
 * Views that bind stores without a check are marked @Nullable and may be null. A required view
 * that is absent raises a NullPointerException naming its id. The keyboard addition area is
 * wrapped in its own nested binding, and the main container field is the root itself.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.AccountInformationDraggingView;
import com.garbelix.app.ui.views.BottomStatusBar;
import com.garbelix.app.ui.views.BottomToolbar;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.TopToolbar;
import com.garbelix.app.ui.views.VerticalToolbar;

/**
 * Every field is final and assigned only in the private constructor, so an instance can be
 * obtained only through inflate or bind and never changes afterward.
 */
public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AccountInformationDraggingView accountInformationAccountInformationDraggingView;

  @NonNull
  public final View biometricAuthenticationSecurityLayoutView;

  @NonNull
  public final BottomStatusBar bottomStatusBarBottomStatusBar;

  /**
   * Stored without a null check in bind, so it is null when the tree has no view with this id, and
   * callers must test it before use.
   */
  @Nullable
  public final BottomToolbar bottomToolbar;

  /**
   * Not a view but a nested binding, built by KeyboardAdditionBinding.bind on the child with the
   * keyboardAddition id. Its own lookups run during this class's bind.
   */
  @NonNull
  public final KeyboardAdditionBinding keyboardAddition;

  @NonNull
  public final FontTextView loaderTextTextView;

  @NonNull
  public final ProgressBar loadingBarProgressBar;

  @NonNull
  public final LinearLayout loadingScreenLinearLayout;

  /**
   * Refers to the same object as rootView, because bind casts the root itself instead of searching
   * for a child.
   */
  @NonNull
  public final ConstraintLayout mainContainerConstraintLayout;

  @Nullable
  public final FragmentContainerView phoneNavigationHostFragment;

  @NonNull
  public final ConstraintLayout splashConstraintLayout;

  @NonNull
  public final ImageView splashLogoImageView;

  /**
   * Each tablet-prefixed field is looked up independently, so one of them being non-null does not
   * imply that the others are.
   */
  @Nullable
  public final Guideline tabletLeftDividerGuideLine;

  @Nullable
  public final View tabletLeftMainDividerView;

  @Nullable
  public final FragmentContainerView tabletLeftPanelNavigationHostFragment;

  @Nullable
  public final TopToolbar tabletLeftToolbarTopToolbar;

  @Nullable
  public final Guideline tabletLeftTopToolbarDividerGuideLine;

  @Nullable
  public final View tabletLeftTopToolbarDividerView;

  @Nullable
  public final FragmentContainerView tabletRightPanelNavigationHostFragment;

  @Nullable
  public final TopToolbar tabletRightToolbarTopToolbar;

  @Nullable
  public final View tabletRightVerticalToolbarDividerView;

  @Nullable
  public final VerticalToolbar tabletRightVerticalToolbarVerticalToolbar;

  @Nullable
  public final View tabletTopToolbarDividerView;

  @Nullable
  public final TopToolbar topToolbar;

  /**
   * Required: bind throws if this view is absent. It is the last lookup, so every other required
   * view has already been found by the time it is checked.
   */
  @NonNull
  public final View touchOutsideView;

  private ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccountInformationDraggingView accountInformationAccountInformationDraggingView,
      @NonNull View biometricAuthenticationSecurityLayoutView,
      @NonNull BottomStatusBar bottomStatusBarBottomStatusBar,
      @Nullable BottomToolbar bottomToolbar, @NonNull KeyboardAdditionBinding keyboardAddition,
      @NonNull FontTextView loaderTextTextView, @NonNull ProgressBar loadingBarProgressBar,
      @NonNull LinearLayout loadingScreenLinearLayout,
      @NonNull ConstraintLayout mainContainerConstraintLayout,
      @Nullable FragmentContainerView phoneNavigationHostFragment,
      @NonNull ConstraintLayout splashConstraintLayout, @NonNull ImageView splashLogoImageView,
      @Nullable Guideline tabletLeftDividerGuideLine, @Nullable View tabletLeftMainDividerView,
      @Nullable FragmentContainerView tabletLeftPanelNavigationHostFragment,
      @Nullable TopToolbar tabletLeftToolbarTopToolbar,
      @Nullable Guideline tabletLeftTopToolbarDividerGuideLine,
      @Nullable View tabletLeftTopToolbarDividerView,
      @Nullable FragmentContainerView tabletRightPanelNavigationHostFragment,
      @Nullable TopToolbar tabletRightToolbarTopToolbar,
      @Nullable View tabletRightVerticalToolbarDividerView,
      @Nullable VerticalToolbar tabletRightVerticalToolbarVerticalToolbar,
      @Nullable View tabletTopToolbarDividerView, @Nullable TopToolbar topToolbar,
      @NonNull View touchOutsideView) {
    this.rootView = rootView;
    this.accountInformationAccountInformationDraggingView = accountInformationAccountInformationDraggingView;
    this.biometricAuthenticationSecurityLayoutView = biometricAuthenticationSecurityLayoutView;
    this.bottomStatusBarBottomStatusBar = bottomStatusBarBottomStatusBar;
    this.bottomToolbar = bottomToolbar;
    this.keyboardAddition = keyboardAddition;
    this.loaderTextTextView = loaderTextTextView;
    this.loadingBarProgressBar = loadingBarProgressBar;
    this.loadingScreenLinearLayout = loadingScreenLinearLayout;
    this.mainContainerConstraintLayout = mainContainerConstraintLayout;
    this.phoneNavigationHostFragment = phoneNavigationHostFragment;
    this.splashConstraintLayout = splashConstraintLayout;
    this.splashLogoImageView = splashLogoImageView;
    this.tabletLeftDividerGuideLine = tabletLeftDividerGuideLine;
    this.tabletLeftMainDividerView = tabletLeftMainDividerView;
    this.tabletLeftPanelNavigationHostFragment = tabletLeftPanelNavigationHostFragment;
    this.tabletLeftToolbarTopToolbar = tabletLeftToolbarTopToolbar;
    this.tabletLeftTopToolbarDividerGuideLine = tabletLeftTopToolbarDividerGuideLine;
    this.tabletLeftTopToolbarDividerView = tabletLeftTopToolbarDividerView;
    this.tabletRightPanelNavigationHostFragment = tabletRightPanelNavigationHostFragment;
    this.tabletRightToolbarTopToolbar = tabletRightToolbarTopToolbar;
    this.tabletRightVerticalToolbarDividerView = tabletRightVerticalToolbarDividerView;
    this.tabletRightVerticalToolbarVerticalToolbar = tabletRightVerticalToolbarVerticalToolbar;
    this.tabletTopToolbarDividerView = tabletTopToolbarDividerView;
    this.topToolbar = topToolbar;
    this.touchOutsideView = touchOutsideView;
  }

  /**
   * Returns the same view that was passed to bind.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflates with attachToParent false and then adds the root by hand, so bind receives the
   * inflated root rather than the parent. Passing true with a null parent throws a
   * NullPointerException at addView.
   */
  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When a parent is given, the inflater uses it here only to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding happens after attachment, so a NullPointerException for a missing view still leaves
    // the root added to the parent.
    return bind(root);
  }

  /**
   * Looks up each child by id in a fixed order and stops at the first required view that is
   * missing. For example, if the tree has every view except the one with the loaderText_TextView
   * id, the block exits right after that lookup with id still holding that value, and the thrown
   * message names that resource.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id; tablet/phone-only views may be null.
    int id;
    // The labeled block lets any failed check jump straight to the error code below. A successful
    // pass returns from inside the block, so the code after it runs only on a failure.
    missingId: {
      id = R.id.accountInformation_AccountInformationDraggingView;
      AccountInformationDraggingView accountInformationAccountInformationDraggingView = ViewBindings.findChildViewById(rootView, id);
      if (accountInformationAccountInformationDraggingView == null) {
        break missingId;
      }

      id = R.id.biometricAuthenticationSecurityLayout_View;
      View biometricAuthenticationSecurityLayoutView = ViewBindings.findChildViewById(rootView, id);
      if (biometricAuthenticationSecurityLayoutView == null) {
        break missingId;
      }

      id = R.id.bottomStatusBar_BottomStatusBar;
      BottomStatusBar bottomStatusBarBottomStatusBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomStatusBarBottomStatusBar == null) {
        break missingId;
      }

      // No null check here, so the bottom toolbar may be null in the result.
      id = R.id.bottomToolbar;
      BottomToolbar bottomToolbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.keyboardAddition;
      View keyboardAddition = ViewBindings.findChildViewById(rootView, id);
      if (keyboardAddition == null) {
        break missingId;
      }
      // A failure inside the nested bind propagates out of this method as its own exception, not
      // through the missingId path.
      KeyboardAdditionBinding binding_keyboardAddition = KeyboardAdditionBinding.bind(keyboardAddition);

      id = R.id.loaderText_TextView;
      FontTextView loaderTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (loaderTextTextView == null) {
        break missingId;
      }

      id = R.id.loadingBar_ProgressBar;
      ProgressBar loadingBarProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBarProgressBar == null) {
        break missingId;
      }

      id = R.id.loadingScreen_LinearLayout;
      LinearLayout loadingScreenLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreenLinearLayout == null) {
        break missingId;
      }

      // The root itself serves as the main container. This cast throws a ClassCastException if the
      // root is not a ConstraintLayout.
      ConstraintLayout mainContainerConstraintLayout = (ConstraintLayout) rootView;

      // From here on, only the splash views and touchOutside are checked. The phone and tablet
      // lookups are stored as returned, including null.
      id = R.id.phone_NavigationHostFragment;
      FragmentContainerView phoneNavigationHostFragment = ViewBindings.findChildViewById(rootView, id);

      id = R.id.splash_ConstraintLayout;
      ConstraintLayout splashConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (splashConstraintLayout == null) {
        break missingId;
      }

      id = R.id.splashLogo_ImageView;
      ImageView splashLogoImageView = ViewBindings.findChildViewById(rootView, id);
      if (splashLogoImageView == null) {
        break missingId;
      }

      id = R.id.tabletLeftDivider_GuideLine;
      Guideline tabletLeftDividerGuideLine = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabletLeftMainDivider_View;
      View tabletLeftMainDividerView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabletLeftPanel_NavigationHostFragment;
      FragmentContainerView tabletLeftPanelNavigationHostFragment = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabletLeftToolbar_TopToolbar;
      TopToolbar tabletLeftToolbarTopToolbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabletLeftTopToolbarDivider_GuideLine;
      Guideline tabletLeftTopToolbarDividerGuideLine = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabletLeftTopToolbarDivider_View;
      View tabletLeftTopToolbarDividerView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabletRightPanel_NavigationHostFragment;
      FragmentContainerView tabletRightPanelNavigationHostFragment = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabletRightToolbar_TopToolbar;
      TopToolbar tabletRightToolbarTopToolbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabletRightVerticalToolbarDivider_View;
      View tabletRightVerticalToolbarDividerView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabletRightVerticalToolbar_VerticalToolbar;
      VerticalToolbar tabletRightVerticalToolbarVerticalToolbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.tabletTopToolbarDivider_View;
      View tabletTopToolbarDividerView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.top_toolbar;
      TopToolbar topToolbar = ViewBindings.findChildViewById(rootView, id);

      id = R.id.touchOutside_View;
      View touchOutsideView = ViewBindings.findChildViewById(rootView, id);
      if (touchOutsideView == null) {
        break missingId;
      }

      // Reached only when every required view was found. The root is cast again here for the
      // rootView field.
      return new ActivityMainBinding((ConstraintLayout) rootView,
          accountInformationAccountInformationDraggingView, biometricAuthenticationSecurityLayoutView,
          bottomStatusBarBottomStatusBar, bottomToolbar, binding_keyboardAddition,
          loaderTextTextView, loadingBarProgressBar, loadingScreenLinearLayout,
          mainContainerConstraintLayout, phoneNavigationHostFragment, splashConstraintLayout,
          splashLogoImageView, tabletLeftDividerGuideLine, tabletLeftMainDividerView,
          tabletLeftPanelNavigationHostFragment, tabletLeftToolbarTopToolbar,
          tabletLeftTopToolbarDividerGuideLine, tabletLeftTopToolbarDividerView,
          tabletRightPanelNavigationHostFragment, tabletRightToolbarTopToolbar,
          tabletRightVerticalToolbarDividerView, tabletRightVerticalToolbarVerticalToolbar,
          tabletTopToolbarDividerView, topToolbar, touchOutsideView);
    }
    // Runs only after a break, so id holds the last value assigned, the one whose lookup failed.
    // getResourceName turns it into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
