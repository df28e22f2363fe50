/*
 * Wraps one inflated view_menu_item layout and keeps direct references to its twelve child views,
 * so callers can reach them without repeated lookups. Instances come only from bind, either called
 * on an existing root view or reached through the two inflate overloads, which inflate the layout
 * first and then delegate to bind. bind checks every child id in a fixed order and stops at the
 * first one it cannot find, so a returned binding has every public field non-null. The root must
 * be a ConstraintLayout, because bind casts it to that type.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.CheckBoxView;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.MarqueeTextView;
import com.garbelix.app.ui.views.SwitchCompatView;

public final class ViewMenuItemBinding implements ViewBinding {
  /**
   * The same view that was handed to bind, cast to ConstraintLayout; getRoot returns it unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The two Barrier helpers are looked up and checked like the visible children, so removing
   * either id from the layout makes bind throw.
   */
  @NonNull
  public final Barrier barrier1;

  @NonNull
  public final Barrier barrier2;

  @NonNull
  public final CheckBoxView checkboxCheckBoxView;

  @NonNull
  public final FontTextView descriptionTextView;

  @NonNull
  public final FontTextView emptyStateTextView;

  @NonNull
  public final FontTextView equityValueTextView;

  @NonNull
  public final MarqueeTextView hintTextTextView;

  @NonNull
  public final ImageView leftIconImageView;

  @NonNull
  public final FontTextView leverageTextTextView;

  @NonNull
  public final ImageView rightIconImageView;

  @NonNull
  public final SwitchCompatView switchSwitchCompatView;

  @NonNull
  public final FontTextView titleTextView;

  /**
   * Private, so that every instance has passed bind's presence checks; the constructor itself only
   * stores the references it is given.
   */
  private ViewMenuItemBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier1,
      @NonNull Barrier barrier2, @NonNull CheckBoxView checkboxCheckBoxView,
      @NonNull FontTextView descriptionTextView, @NonNull FontTextView emptyStateTextView,
      @NonNull FontTextView equityValueTextView, @NonNull MarqueeTextView hintTextTextView,
      @NonNull ImageView leftIconImageView, @NonNull FontTextView leverageTextTextView,
      @NonNull ImageView rightIconImageView, @NonNull SwitchCompatView switchSwitchCompatView,
      @NonNull FontTextView titleTextView) {
    this.rootView = rootView;
    this.barrier1 = barrier1;
    this.barrier2 = barrier2;
    this.checkboxCheckBoxView = checkboxCheckBoxView;
    this.descriptionTextView = descriptionTextView;
    this.emptyStateTextView = emptyStateTextView;
    this.equityValueTextView = equityValueTextView;
    this.hintTextTextView = hintTextTextView;
    this.leftIconImageView = leftIconImageView;
    this.leverageTextTextView = leverageTextTextView;
    this.rightIconImageView = rightIconImageView;
    this.switchSwitchCompatView = switchSwitchCompatView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root gets no layout parameters from a container and
    // stays detached until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. The parent is
    // still passed so the root receives layout parameters that suit that container, and attaching
    // is done by hand just below.
    View root = inflater.inflate(R.layout.view_menu_item, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which requires a non-null parent; a null parent
      // here throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewMenuItemBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // not found.
    int id;
    // The labeled block gives one exit for failure: any failed lookup breaks out to the error path
    // after the block, while success returns from inside it.
    missingId: {
      id = R.id.barrier1;
      // findChildViewById searches beneath rootView for the id and returns null when nothing
      // matches, which is the only failure this method checks.
      Barrier barrier1 = ViewBindings.findChildViewById(rootView, id);
      if (barrier1 == null) {
        break missingId;
      }

      id = R.id.barrier2;
      Barrier barrier2 = ViewBindings.findChildViewById(rootView, id);
      if (barrier2 == null) {
        break missingId;
      }

      id = R.id.checkbox_CheckBoxView;
      CheckBoxView checkboxCheckBoxView = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCheckBoxView == null) {
        break missingId;
      }

      id = R.id.description_TextView;
      FontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.emptyState_TextView;
      FontTextView emptyStateTextView = ViewBindings.findChildViewById(rootView, id);
      if (emptyStateTextView == null) {
        break missingId;
      }

      id = R.id.equityValue_TextView;
      FontTextView equityValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (equityValueTextView == null) {
        break missingId;
      }

      id = R.id.hintText_TextView;
      MarqueeTextView hintTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (hintTextTextView == null) {
        break missingId;
      }

      id = R.id.leftIcon_ImageView;
      ImageView leftIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (leftIconImageView == null) {
        break missingId;
      }

      id = R.id.leverageText_TextView;
      FontTextView leverageTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (leverageTextTextView == null) {
        break missingId;
      }

      id = R.id.rightIcon_ImageView;
      ImageView rightIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (rightIconImageView == null) {
        break missingId;
      }

      id = R.id.switch_SwitchCompatView;
      SwitchCompatView switchSwitchCompatView = ViewBindings.findChildViewById(rootView, id);
      if (switchSwitchCompatView == null) {
        break missingId;
      }

      id = R.id.title_TextView;
      FontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, for example when
      // bind is handed a view inflated from a different layout.
      return new ViewMenuItemBinding((ConstraintLayout) rootView, barrier1, barrier2,
          checkboxCheckBoxView, descriptionTextView, emptyStateTextView, equityValueTextView,
          hintTextTextView, leftIconImageView, leverageTextTextView, rightIconImageView,
          switchSwitchCompatView, titleTextView);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, for
    // example one ending in id/title_TextView.
    String missingId = rootView.getResources().getResourceName(id);
    // Lookups run in field order, so if checkbox_CheckBoxView and title_TextView are both absent,
    // the message names only checkbox_CheckBoxView.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
