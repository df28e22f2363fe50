/*
 * Binds the views of the account screen layout to typed fields, so a screen can reach each view
 * without repeated id lookups. Callers either call inflate, which inflates
 * R.layout.fragment_account and then hands the root to bind, or call bind directly on a hierarchy
 * already inflated from that layout. bind looks up each id in a fixed order and throws on the
 * first required view it cannot find. Otherwise it passes every view to the private constructor.
 * The resulting object holds final references and exposes the CoordinatorLayout root through
 * getRoot, which is the view a caller attaches or returns as its content.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Each instance is immutable after construction: every field is final and assigned once in the
 * constructor, so the references describe the hierarchy as it was when bind ran. Views added,
 * removed or replaced later are not reflected, and a new hierarchy needs a new binding. Instances
 * come only from the static factories because the constructor is private.
 */
public final class FragmentAccountBinding implements ViewBinding {
  /**
   * Root of the bound hierarchy, kept private and exposed only through getRoot. bind casts the
   * view it is given to this type, so a root of any other class fails before a binding exists.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Rows like this one share a shape: a ConstraintLayout container plus a left icon, a right icon
   * and a FontTextView title, each found by its own id. The same four fields repeat for the
   * account, call-us, chat, deposit, feedback, help-center, personal-area, settings and withdrawal
   * rows. Adding a row of that shape means keeping four fields, four constructor parameters, four
   * assignments and four lookups in step.
   */
  @NonNull
  public final ConstraintLayout aboutUsContainerConstraintLayout;

  @NonNull
  public final ImageView aboutUsLeftIconImageView;

  @NonNull
  public final ImageView aboutUsRightIconImageView;

  @NonNull
  public final FontTextView aboutUsTitleTextView;

  @NonNull
  public final AppBarLayout accountAppBarLayoutAppBarLayout;

  @NonNull
  public final ConstraintLayout accountContainerConstraintLayout;

  @NonNull
  public final ConstraintLayout accountInfoContainerConstraintLayout;

  @NonNull
  public final ImageView accountLeftIconImageView;

  @NonNull
  public final ConstraintLayout accountMenuContainerConstraintLayout;

  @NonNull
  public final NestedScrollView accountNestedScrollViewNestedScrollView;

  @NonNull
  public final ImageView accountRightIconImageView;

  @NonNull
  public final LinearLayout accountStatusContainerLinearLayout;

  @NonNull
  public final FontTextView accountTitleTextView;

  @NonNull
  public final CollapsingToolbarLayout animePageCollapsingToolbar;

  @NonNull
  public final ConstraintLayout callUsContainerConstraintLayout;

  @NonNull
  public final ImageView callUsLeftIconImageView;

  @NonNull
  public final ImageView callUsRightIconImageView;

  @NonNull
  public final FontTextView callUsTitleTextView;

  @NonNull
  public final ConstraintLayout chatWithUsContainerConstraintLayout;

  @NonNull
  public final ImageView chatWithUsLeftIconImageView;

  @NonNull
  public final ImageView chatWithUsRightIconImageView;

  @NonNull
  public final FontTextView chatWithUsTitleTextView;

  @NonNull
  public final ConstraintLayout depositContainerConstraintLayout;

  @NonNull
  public final ImageView depositLeftIconImageView;

  @NonNull
  public final ImageView depositRightIconImageView;

  @NonNull
  public final FontTextView depositTitleTextView;

  @NonNull
  public final FontTextView emailTextView;

  @NonNull
  public final ConstraintLayout feedbackContainerConstraintLayout;

  @NonNull
  public final ImageView feedbackLeftIconImageView;

  @NonNull
  public final ImageView feedbackRightIconImageView;

  @NonNull
  public final FontTextView feedbackTitleTextView;

  /**
   * The footer group binds a container, a Space and a text view. The Space is required like the
   * others, so removing it from the layout makes bind throw even though it shows nothing.
   */
  @NonNull
  public final ConstraintLayout footerContainerConstraintLayout;

  @NonNull
  public final Space footerExtraSpaceSpace;

  @NonNull
  public final FontTextView footerTextView;

  /**
   * Unlike the icon rows, the funds-management and help-and-support groups bind only a container
   * and a title. No icon ids are looked up for them here.
   */
  @NonNull
  public final ConstraintLayout fundsManagementContainerConstraintLayout;

  @NonNull
  public final FontTextView fundsManagementTitleTextView;

  @NonNull
  public final ConstraintLayout helpAndSupportContainerConstraintLayout;

  @NonNull
  public final FontTextView helpAndSupportTitleTextView;

  @NonNull
  public final ConstraintLayout helpCenterContainerConstraintLayout;

  @NonNull
  public final ImageView helpCenterLeftIconImageView;

  @NonNull
  public final ImageView helpCenterRightIconImageView;

  @NonNull
  public final FontTextView helpCenterTitleTextView;

  /**
   * This container is typed LinearLayout, not ConstraintLayout as in the rows. The declared type
   * must match the class used in the layout, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final LinearLayout logOutContainerLinearLayout;

  /**
   * Optional: bind reads this id without a null check, so the field is null whenever the bound
   * hierarchy has no view with that id. Code using it must test for null first, and the annotation
   * carries that contract to static analysis.
   */
  @Nullable
  public final ImageView logo;

  @NonNull
  public final FontTextView logouttext;

  @NonNull
  public final LinearLayout nameAndEmailContainerLinearLayout;

  @NonNull
  public final FontTextView nameTextView;

  /**
   * Declared as ShapeableImageView, so the layout must use that class, or a subclass, for this id.
   * A plain ImageView with the same id would fail the cast in bind.
   */
  @NonNull
  public final ShapeableImageView personImageShapeableImageView;

  @NonNull
  public final ConstraintLayout personalAreaContainerConstraintLayout;

  @NonNull
  public final ImageView personalAreaLeftIconImageView;

  @NonNull
  public final ImageView personalAreaRightIconImageView;

  @NonNull
  public final FontTextView personalAreaTitleTextView;

  @NonNull
  public final ConstraintLayout settingsContainerConstraintLayout;

  @NonNull
  public final ImageView settingsLeftIconImageView;

  @NonNull
  public final ImageView settingsRightIconImageView;

  @NonNull
  public final FontTextView settingsTitleTextView;

  /**
   * Optional like logo: null when no view with this id exists under the root, so every access
   * needs a null check.
   */
  @Nullable
  public final ColorButton tabletSwitchToRealAccountColorButton;

  /**
   * The third optional field. It can be null even though the toolbar below it is required, so
   * toolbar code must not assume this container is present.
   */
  @Nullable
  public final ConstraintLayout toolbarLogoContainerConstraintLayout;

  @NonNull
  public final MaterialToolbar toolbarMaterialToolbar;

  @NonNull
  public final ConstraintLayout withdrawalContainerConstraintLayout;

  @NonNull
  public final ImageView withdrawalLeftIconImageView;

  @NonNull
  public final ImageView withdrawalRightIconImageView;

  @NonNull
  public final FontTextView withdrawalTitleTextView;

  /**
   * Takes the root followed by every bound view in the same order the fields are declared. bind is
   * the only caller, and it passes its lookup results by position. Many parameters share a type
   * (ImageView, ConstraintLayout, FontTextView), so swapping two of the same type still compiles
   * and silently binds the wrong view. Parameter order, argument order in bind and the assignments
   * must therefore stay aligned. No checks happen here; the non-null promise rests on bind.
   */
  private FragmentAccountBinding(@NonNull CoordinatorLayout rootView,
      @NonNull ConstraintLayout aboutUsContainerConstraintLayout,
      @NonNull ImageView aboutUsLeftIconImageView, @NonNull ImageView aboutUsRightIconImageView,
      @NonNull FontTextView aboutUsTitleTextView,
      @NonNull AppBarLayout accountAppBarLayoutAppBarLayout,
      @NonNull ConstraintLayout accountContainerConstraintLayout,
      @NonNull ConstraintLayout accountInfoContainerConstraintLayout,
      @NonNull ImageView accountLeftIconImageView,
      @NonNull ConstraintLayout accountMenuContainerConstraintLayout,
      @NonNull NestedScrollView accountNestedScrollViewNestedScrollView,
      @NonNull ImageView accountRightIconImageView,
      @NonNull LinearLayout accountStatusContainerLinearLayout,
      @NonNull FontTextView accountTitleTextView,
      @NonNull CollapsingToolbarLayout animePageCollapsingToolbar,
      @NonNull ConstraintLayout callUsContainerConstraintLayout,
      @NonNull ImageView callUsLeftIconImageView, @NonNull ImageView callUsRightIconImageView,
      @NonNull FontTextView callUsTitleTextView,
      @NonNull ConstraintLayout chatWithUsContainerConstraintLayout,
      @NonNull ImageView chatWithUsLeftIconImageView,
      @NonNull ImageView chatWithUsRightIconImageView,
      @NonNull FontTextView chatWithUsTitleTextView,
      @NonNull ConstraintLayout depositContainerConstraintLayout,
      @NonNull ImageView depositLeftIconImageView, @NonNull ImageView depositRightIconImageView,
      @NonNull FontTextView depositTitleTextView, @NonNull FontTextView emailTextView,
      @NonNull ConstraintLayout feedbackContainerConstraintLayout,
      @NonNull ImageView feedbackLeftIconImageView, @NonNull ImageView feedbackRightIconImageView,
      @NonNull FontTextView feedbackTitleTextView,
      @NonNull ConstraintLayout footerContainerConstraintLayout,
      @NonNull Space footerExtraSpaceSpace, @NonNull FontTextView footerTextView,
      @NonNull ConstraintLayout fundsManagementContainerConstraintLayout,
      @NonNull FontTextView fundsManagementTitleTextView,
      @NonNull ConstraintLayout helpAndSupportContainerConstraintLayout,
      @NonNull FontTextView helpAndSupportTitleTextView,
      @NonNull ConstraintLayout helpCenterContainerConstraintLayout,
      @NonNull ImageView helpCenterLeftIconImageView,
      @NonNull ImageView helpCenterRightIconImageView,
      @NonNull FontTextView helpCenterTitleTextView,
      @NonNull LinearLayout logOutContainerLinearLayout, @Nullable ImageView logo,
      @NonNull FontTextView logouttext, @NonNull LinearLayout nameAndEmailContainerLinearLayout,
      @NonNull FontTextView nameTextView,
      @NonNull ShapeableImageView personImageShapeableImageView,
      @NonNull ConstraintLayout personalAreaContainerConstraintLayout,
      @NonNull ImageView personalAreaLeftIconImageView,
      @NonNull ImageView personalAreaRightIconImageView,
      @NonNull FontTextView personalAreaTitleTextView,
      @NonNull ConstraintLayout settingsContainerConstraintLayout,
      @NonNull ImageView settingsLeftIconImageView, @NonNull ImageView settingsRightIconImageView,
      @NonNull FontTextView settingsTitleTextView,
      @Nullable ColorButton tabletSwitchToRealAccountColorButton,
      @Nullable ConstraintLayout toolbarLogoContainerConstraintLayout,
      @NonNull MaterialToolbar toolbarMaterialToolbar,
      @NonNull ConstraintLayout withdrawalContainerConstraintLayout,
      @NonNull ImageView withdrawalLeftIconImageView,
      @NonNull ImageView withdrawalRightIconImageView,
      @NonNull FontTextView withdrawalTitleTextView) {
    // Each argument is stored by reference in its matching field, so the fields are the very View
    // objects that live in the hierarchy, and changes made through them show on screen.
    this.rootView = rootView;
    this.aboutUsContainerConstraintLayout = aboutUsContainerConstraintLayout;
    this.aboutUsLeftIconImageView = aboutUsLeftIconImageView;
    this.aboutUsRightIconImageView = aboutUsRightIconImageView;
    this.aboutUsTitleTextView = aboutUsTitleTextView;
    this.accountAppBarLayoutAppBarLayout = accountAppBarLayoutAppBarLayout;
    this.accountContainerConstraintLayout = accountContainerConstraintLayout;
    this.accountInfoContainerConstraintLayout = accountInfoContainerConstraintLayout;
    this.accountLeftIconImageView = accountLeftIconImageView;
    this.accountMenuContainerConstraintLayout = accountMenuContainerConstraintLayout;
    this.accountNestedScrollViewNestedScrollView = accountNestedScrollViewNestedScrollView;
    this.accountRightIconImageView = accountRightIconImageView;
    this.accountStatusContainerLinearLayout = accountStatusContainerLinearLayout;
    this.accountTitleTextView = accountTitleTextView;
    this.animePageCollapsingToolbar = animePageCollapsingToolbar;
    this.callUsContainerConstraintLayout = callUsContainerConstraintLayout;
    this.callUsLeftIconImageView = callUsLeftIconImageView;
    this.callUsRightIconImageView = callUsRightIconImageView;
    this.callUsTitleTextView = callUsTitleTextView;
    this.chatWithUsContainerConstraintLayout = chatWithUsContainerConstraintLayout;
    this.chatWithUsLeftIconImageView = chatWithUsLeftIconImageView;
    this.chatWithUsRightIconImageView = chatWithUsRightIconImageView;
    this.chatWithUsTitleTextView = chatWithUsTitleTextView;
    this.depositContainerConstraintLayout = depositContainerConstraintLayout;
    this.depositLeftIconImageView = depositLeftIconImageView;
    this.depositRightIconImageView = depositRightIconImageView;
    this.depositTitleTextView = depositTitleTextView;
    this.emailTextView = emailTextView;
    this.feedbackContainerConstraintLayout = feedbackContainerConstraintLayout;
    this.feedbackLeftIconImageView = feedbackLeftIconImageView;
    this.feedbackRightIconImageView = feedbackRightIconImageView;
    this.feedbackTitleTextView = feedbackTitleTextView;
    this.footerContainerConstraintLayout = footerContainerConstraintLayout;
    this.footerExtraSpaceSpace = footerExtraSpaceSpace;
    this.footerTextView = footerTextView;
    this.fundsManagementContainerConstraintLayout = fundsManagementContainerConstraintLayout;
    this.fundsManagementTitleTextView = fundsManagementTitleTextView;
    this.helpAndSupportContainerConstraintLayout = helpAndSupportContainerConstraintLayout;
    this.helpAndSupportTitleTextView = helpAndSupportTitleTextView;
    this.helpCenterContainerConstraintLayout = helpCenterContainerConstraintLayout;
    this.helpCenterLeftIconImageView = helpCenterLeftIconImageView;
    this.helpCenterRightIconImageView = helpCenterRightIconImageView;
    this.helpCenterTitleTextView = helpCenterTitleTextView;
    this.logOutContainerLinearLayout = logOutContainerLinearLayout;
    // logo may arrive as null and is stored unchanged, as are the two optional views assigned
    // further down.
    this.logo = logo;
    this.logouttext = logouttext;
    this.nameAndEmailContainerLinearLayout = nameAndEmailContainerLinearLayout;
    this.nameTextView = nameTextView;
    this.personImageShapeableImageView = personImageShapeableImageView;
    this.personalAreaContainerConstraintLayout = personalAreaContainerConstraintLayout;
    this.personalAreaLeftIconImageView = personalAreaLeftIconImageView;
    this.personalAreaRightIconImageView = personalAreaRightIconImageView;
    this.personalAreaTitleTextView = personalAreaTitleTextView;
    this.settingsContainerConstraintLayout = settingsContainerConstraintLayout;
    this.settingsLeftIconImageView = settingsLeftIconImageView;
    this.settingsRightIconImageView = settingsRightIconImageView;
    this.settingsTitleTextView = settingsTitleTextView;
    this.tabletSwitchToRealAccountColorButton = tabletSwitchToRealAccountColorButton;
    this.toolbarLogoContainerConstraintLayout = toolbarLogoContainerConstraintLayout;
    this.toolbarMaterialToolbar = toolbarMaterialToolbar;
    this.withdrawalContainerConstraintLayout = withdrawalContainerConstraintLayout;
    this.withdrawalLeftIconImageView = withdrawalLeftIconImageView;
    this.withdrawalRightIconImageView = withdrawalRightIconImageView;
    this.withdrawalTitleTextView = withdrawalTitleTextView;
  }

  /**
   * Returns the CoordinatorLayout captured by bind. Every non-null field refers to a view found
   * beneath this root.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut for the three-argument form with no parent and no attaching. With a null parent,
   * LayoutInflater cannot build LayoutParams for the root from its layout attributes, so whoever
   * attaches the root later supplies them.
   */
  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, even when the caller asked to attach. Passing
    // parent still lets the inflater create LayoutParams suited to that parent type. Attaching is
    // done separately because LayoutInflater.inflate returns the parent, not the layout root, when
    // it attaches, and bind needs the layout root.
    View root = inflater.inflate(R.layout.fragment_account, parent, false);
    // Precondition: attachToParent true needs a non-null parent, since addView is called on it
    // directly. For example, inflate(inflater, null, true) throws NullPointerException here before
    // bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after any attach. A missing required view therefore throws only after the root
    // has already been added to parent, leaving an attached hierarchy and no binding.
    return bind(root);
  }

  /**
   * Checks the hierarchy under rootView and returns a binding, or throws NullPointerException
   * naming the first missing required id. rootView must be a CoordinatorLayout for the final cast.
   * A view that has the right id but the wrong class throws ClassCastException at its assignment
   * instead of being treated as missing.
   */
  @NonNull
  public static FragmentAccountBinding bind(@NonNull View rootView) {
    // Required views break out with their id; logo, the tablet switch button and the
    // toolbar logo container are optional and may be null.
    int id;
    // Labeled block used as a single failure exit: each missing required view runs break
    // missingId, which jumps past the return to the code that throws. The block returns from
    // inside once all lookups pass, so the code after it runs only after a break.
    missingId: {
      // Each required lookup follows the same three steps: set id, search for it, break if null.
      // id must be set before the search, or a failure would be reported under the id of the
      // previous lookup.
      id = R.id.aboutUsContainer_ConstraintLayout;
      // findChildViewById searches the descendants of rootView, not rootView itself, and returns
      // null when nothing matches. If rootView is not a ViewGroup, every search returns null, so
      // this first lookup fails and the message names aboutUsContainer_ConstraintLayout. The
      // result type is inferred from the variable, so a match of another class throws
      // ClassCastException on this line.
      ConstraintLayout aboutUsContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.aboutUsLeftIcon_ImageView;
      ImageView aboutUsLeftIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsLeftIconImageView == null) {
        break missingId;
      }

      id = R.id.aboutUsRightIcon_ImageView;
      ImageView aboutUsRightIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsRightIconImageView == null) {
        break missingId;
      }

      id = R.id.aboutUsTitle_TextView;
      FontTextView aboutUsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (aboutUsTitleTextView == null) {
        break missingId;
      }

      id = R.id.accountAppBarLayout_AppBarLayout;
      AppBarLayout accountAppBarLayoutAppBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountAppBarLayoutAppBarLayout == null) {
        break missingId;
      }

      id = R.id.accountContainer_ConstraintLayout;
      ConstraintLayout accountContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.accountInfoContainer_ConstraintLayout;
      ConstraintLayout accountInfoContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountInfoContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.accountLeftIcon_ImageView;
      ImageView accountLeftIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (accountLeftIconImageView == null) {
        break missingId;
      }

      id = R.id.accountMenuContainer_ConstraintLayout;
      ConstraintLayout accountMenuContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountMenuContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.accountNestedScrollView_NestedScrollView;
      NestedScrollView accountNestedScrollViewNestedScrollView = ViewBindings.findChildViewById(rootView, id);
      if (accountNestedScrollViewNestedScrollView == null) {
        break missingId;
      }

      id = R.id.accountRightIcon_ImageView;
      ImageView accountRightIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (accountRightIconImageView == null) {
        break missingId;
      }

      id = R.id.accountStatusContainer_LinearLayout;
      LinearLayout accountStatusContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.accountTitle_TextView;
      FontTextView accountTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountTitleTextView == null) {
        break missingId;
      }

      id = R.id.anime_page_collapsing_toolbar;
      CollapsingToolbarLayout animePageCollapsingToolbar = ViewBindings.findChildViewById(rootView, id);
      if (animePageCollapsingToolbar == null) {
        break missingId;
      }

      id = R.id.callUsContainer_ConstraintLayout;
      ConstraintLayout callUsContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (callUsContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.callUsLeftIcon_ImageView;
      ImageView callUsLeftIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (callUsLeftIconImageView == null) {
        break missingId;
      }

      id = R.id.callUsRightIcon_ImageView;
      ImageView callUsRightIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (callUsRightIconImageView == null) {
        break missingId;
      }

      id = R.id.callUsTitle_TextView;
      FontTextView callUsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (callUsTitleTextView == null) {
        break missingId;
      }

      id = R.id.chatWithUsContainer_ConstraintLayout;
      ConstraintLayout chatWithUsContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (chatWithUsContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.chatWithUsLeftIcon_ImageView;
      ImageView chatWithUsLeftIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (chatWithUsLeftIconImageView == null) {
        break missingId;
      }

      id = R.id.chatWithUsRightIcon_ImageView;
      ImageView chatWithUsRightIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (chatWithUsRightIconImageView == null) {
        break missingId;
      }

      id = R.id.chatWithUsTitle_TextView;
      FontTextView chatWithUsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (chatWithUsTitleTextView == null) {
        break missingId;
      }

      id = R.id.depositContainer_ConstraintLayout;
      ConstraintLayout depositContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (depositContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.depositLeftIcon_ImageView;
      ImageView depositLeftIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (depositLeftIconImageView == null) {
        break missingId;
      }

      id = R.id.depositRightIcon_ImageView;
      ImageView depositRightIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (depositRightIconImageView == null) {
        break missingId;
      }

      id = R.id.depositTitle_TextView;
      FontTextView depositTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (depositTitleTextView == null) {
        break missingId;
      }

      // Lookups run in a fixed order, and only the first failure is reported. If both
      // email_TextView and name_TextView are missing, the message names email_TextView, because
      // its lookup runs earlier and breaks before the name lookup is reached.
      id = R.id.email_TextView;
      FontTextView emailTextView = ViewBindings.findChildViewById(rootView, id);
      if (emailTextView == null) {
        break missingId;
      }

      id = R.id.feedbackContainer_ConstraintLayout;
      ConstraintLayout feedbackContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (feedbackContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.feedbackLeftIcon_ImageView;
      ImageView feedbackLeftIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackLeftIconImageView == null) {
        break missingId;
      }

      id = R.id.feedbackRightIcon_ImageView;
      ImageView feedbackRightIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackRightIconImageView == null) {
        break missingId;
      }

      id = R.id.feedbackTitle_TextView;
      FontTextView feedbackTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (feedbackTitleTextView == null) {
        break missingId;
      }

      id = R.id.footerContainer_ConstraintLayout;
      ConstraintLayout footerContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.footerExtraSpace_Space;
      Space footerExtraSpaceSpace = ViewBindings.findChildViewById(rootView, id);
      if (footerExtraSpaceSpace == null) {
        break missingId;
      }

      id = R.id.footer_TextView;
      FontTextView footerTextView = ViewBindings.findChildViewById(rootView, id);
      if (footerTextView == null) {
        break missingId;
      }

      id = R.id.fundsManagementContainer_ConstraintLayout;
      ConstraintLayout fundsManagementContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (fundsManagementContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.fundsManagementTitle_TextView;
      FontTextView fundsManagementTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (fundsManagementTitleTextView == null) {
        break missingId;
      }

      id = R.id.helpAndSupportContainer_ConstraintLayout;
      ConstraintLayout helpAndSupportContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpAndSupportContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.helpAndSupportTitle_TextView;
      FontTextView helpAndSupportTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (helpAndSupportTitleTextView == null) {
        break missingId;
      }

      id = R.id.helpCenterContainer_ConstraintLayout;
      ConstraintLayout helpCenterContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.helpCenterLeftIcon_ImageView;
      ImageView helpCenterLeftIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterLeftIconImageView == null) {
        break missingId;
      }

      id = R.id.helpCenterRightIcon_ImageView;
      ImageView helpCenterRightIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterRightIconImageView == null) {
        break missingId;
      }

      id = R.id.helpCenterTitle_TextView;
      FontTextView helpCenterTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (helpCenterTitleTextView == null) {
        break missingId;
      }

      id = R.id.logOutContainer_LinearLayout;
      LinearLayout logOutContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (logOutContainerLinearLayout == null) {
        break missingId;
      }

      // Optional lookup: the id is passed directly and id is left untouched, with no null check. A
      // missing logo neither breaks out nor changes which id a later failure reports.
      ImageView logo = ViewBindings.findChildViewById(rootView, R.id.logo);

      // Resumes the required lookups. After the optional lookup above, id still held the previous
      // required id, and it is overwritten here before searching.
      id = R.id.logouttext;
      FontTextView logouttext = ViewBindings.findChildViewById(rootView, id);
      if (logouttext == null) {
        break missingId;
      }

      id = R.id.nameAndEmailContainer_LinearLayout;
      LinearLayout nameAndEmailContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameAndEmailContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.name_TextView;
      FontTextView nameTextView = ViewBindings.findChildViewById(rootView, id);
      if (nameTextView == null) {
        break missingId;
      }

      id = R.id.personImage_ShapeableImageView;
      ShapeableImageView personImageShapeableImageView = ViewBindings.findChildViewById(rootView, id);
      if (personImageShapeableImageView == null) {
        break missingId;
      }

      id = R.id.personalAreaContainer_ConstraintLayout;
      ConstraintLayout personalAreaContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (personalAreaContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.personalAreaLeftIcon_ImageView;
      ImageView personalAreaLeftIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (personalAreaLeftIconImageView == null) {
        break missingId;
      }

      id = R.id.personalAreaRightIcon_ImageView;
      ImageView personalAreaRightIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (personalAreaRightIconImageView == null) {
        break missingId;
      }

      id = R.id.personalAreaTitle_TextView;
      FontTextView personalAreaTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (personalAreaTitleTextView == null) {
        break missingId;
      }

      id = R.id.settingsContainer_ConstraintLayout;
      ConstraintLayout settingsContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.settingsLeftIcon_ImageView;
      ImageView settingsLeftIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (settingsLeftIconImageView == null) {
        break missingId;
      }

      id = R.id.settingsRightIcon_ImageView;
      ImageView settingsRightIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (settingsRightIconImageView == null) {
        break missingId;
      }

      id = R.id.settingsTitle_TextView;
      FontTextView settingsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (settingsTitleTextView == null) {
        break missingId;
      }

      // Second optional lookup, done the same way as logo: a null result is kept and passed on to
      // the constructor.
      ColorButton tabletSwitchToRealAccountColorButton = ViewBindings.findChildViewById(rootView, R.id.tabletSwitchToRealAccount_ColorButton);

      // Third and last optional lookup. Like the other two, it leaves id holding the previous
      // required id until the toolbar lookup overwrites it.
      ConstraintLayout toolbarLogoContainerConstraintLayout = ViewBindings.findChildViewById(rootView, R.id.toolbarLogoContainer_ConstraintLayout);

      id = R.id.toolbar_MaterialToolbar;
      MaterialToolbar toolbarMaterialToolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbarMaterialToolbar == null) {
        break missingId;
      }

      id = R.id.withdrawalContainer_ConstraintLayout;
      ConstraintLayout withdrawalContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.withdrawalLeftIcon_ImageView;
      ImageView withdrawalLeftIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalLeftIconImageView == null) {
        break missingId;
      }

      id = R.id.withdrawalRightIcon_ImageView;
      ImageView withdrawalRightIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalRightIconImageView == null) {
        break missingId;
      }

      // Last required check. Passing it means every required view was found, so the constructor
      // call below receives non-null values for all non-nullable parameters.
      id = R.id.withdrawalTitle_TextView;
      FontTextView withdrawalTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (withdrawalTitleTextView == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout happens only after all lookups succeed. A root of another
      // class that still contains every required id fails here with ClassCastException rather than
      // with the missing-view exception. The arguments are positional and must mirror the
      // constructor's parameter order.
      return new FragmentAccountBinding((CoordinatorLayout) rootView, aboutUsContainerConstraintLayout,
          aboutUsLeftIconImageView, aboutUsRightIconImageView, aboutUsTitleTextView,
          accountAppBarLayoutAppBarLayout, accountContainerConstraintLayout,
          accountInfoContainerConstraintLayout, accountLeftIconImageView,
          accountMenuContainerConstraintLayout, accountNestedScrollViewNestedScrollView,
          accountRightIconImageView, accountStatusContainerLinearLayout, accountTitleTextView,
          animePageCollapsingToolbar, callUsContainerConstraintLayout, callUsLeftIconImageView,
          callUsRightIconImageView, callUsTitleTextView, chatWithUsContainerConstraintLayout,
          chatWithUsLeftIconImageView, chatWithUsRightIconImageView, chatWithUsTitleTextView,
          depositContainerConstraintLayout, depositLeftIconImageView, depositRightIconImageView,
          depositTitleTextView, emailTextView, feedbackContainerConstraintLayout,
          feedbackLeftIconImageView, feedbackRightIconImageView, feedbackTitleTextView,
          footerContainerConstraintLayout, footerExtraSpaceSpace, footerTextView,
          fundsManagementContainerConstraintLayout, fundsManagementTitleTextView,
          helpAndSupportContainerConstraintLayout, helpAndSupportTitleTextView,
          helpCenterContainerConstraintLayout, helpCenterLeftIconImageView,
          helpCenterRightIconImageView, helpCenterTitleTextView, logOutContainerLinearLayout, logo,
          logouttext, nameAndEmailContainerLinearLayout, nameTextView,
          personImageShapeableImageView, personalAreaContainerConstraintLayout,
          personalAreaLeftIconImageView, personalAreaRightIconImageView, personalAreaTitleTextView,
          settingsContainerConstraintLayout, settingsLeftIconImageView, settingsRightIconImageView,
          settingsTitleTextView, tabletSwitchToRealAccountColorButton,
          toolbarLogoContainerConstraintLayout, toolbarMaterialToolbar,
          withdrawalContainerConstraintLayout, withdrawalLeftIconImageView,
          withdrawalRightIconImageView, withdrawalTitleTextView);
    }
    // Reached only through a break, with id holding the failed lookup. getResourceName turns the
    // numeric id into its full name of the form package:id/entry, ending in id/email_TextView when
    // the email lookup failed. The message therefore names the view as the layout does, not as a
    // raw integer. An id the resources cannot resolve makes getResourceName throw
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is not caught by inflate, so it reaches whoever inflated or bound the layout.
    // The message is the fixed prefix followed by the resource name from the line above.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
