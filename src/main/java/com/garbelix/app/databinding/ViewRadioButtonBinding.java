/*
 * Holds references into one inflated view_radio_button layout: a radio button, an icon, a text
 * view and the root container. The inflate overloads inflate the layout and then delegate to bind,
 * which requires all three child ids and fails on the first one it cannot find. The container
 * field and the private root refer to the same view, because bind reuses the root instead of
 * searching for a fourth child.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.radiobutton.MaterialRadioButton;

public final class ViewRadioButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final MaterialRadioButton radioButtonButtonRadioButton;

  @NonNull
  public final ShapeableImageView radioButtonIconImageView;

  @NonNull
  public final FontTextView radioButtonTextTextView;

  /**
   * Same object as rootView; bind gets it by casting the root, not by an id lookup, so no presence
   * check applies to it.
   */
  @NonNull
  public final ConstraintLayout radioButtonViewMainContainerConstraintLayout;

  /**
   * Private, so that instances come only from bind after its checks.
   */
  private ViewRadioButtonBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialRadioButton radioButtonButtonRadioButton,
      @NonNull ShapeableImageView radioButtonIconImageView,
      @NonNull FontTextView radioButtonTextTextView,
      @NonNull ConstraintLayout radioButtonViewMainContainerConstraintLayout) {
    this.rootView = rootView;
    this.radioButtonButtonRadioButton = radioButtonButtonRadioButton;
    this.radioButtonIconImageView = radioButtonIconImageView;
    this.radioButtonTextTextView = radioButtonTextTextView;
    this.radioButtonViewMainContainerConstraintLayout = radioButtonViewMainContainerConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewRadioButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewRadioButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while not attaching gives the root layout parameters for that parent;
    // when attachToParent is true, the addView call below does the attaching.
    View root = inflater.inflate(R.layout.view_radio_button, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewRadioButtonBinding bind(@NonNull View rootView) {
    // Holds the id of the current lookup, so the error path can name whichever view was missing.
    int id;
    missingId: {
      id = R.id.radioButtonButton_RadioButton;
      MaterialRadioButton radioButtonButtonRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonButtonRadioButton == null) {
        break missingId;
      }

      id = R.id.radioButtonIcon_ImageView;
      ShapeableImageView radioButtonIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonIconImageView == null) {
        break missingId;
      }

      id = R.id.radioButtonText_TextView;
      FontTextView radioButtonTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonTextTextView == null) {
        break missingId;
      }

      // No lookup or null check here. The root itself acts as the main container, and this cast
      // throws ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout radioButtonViewMainContainerConstraintLayout = (ConstraintLayout) rootView;

      return new ViewRadioButtonBinding((ConstraintLayout) rootView, radioButtonButtonRadioButton,
          radioButtonIconImageView, radioButtonTextTextView,
          radioButtonViewMainContainerConstraintLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Because the checks run in order, a layout missing both the button and the icon reports only
    // radioButtonButton_RadioButton.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
