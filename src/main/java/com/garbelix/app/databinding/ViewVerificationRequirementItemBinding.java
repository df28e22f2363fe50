/*
 * Binds one inflated view_verification_requirement_item layout and exposes its two image views and
 * its title text view. The inflate overloads inflate the layout, attach it by hand if asked, and
 * hand the root to bind. bind looks up the three children in a fixed order and throws on the first
 * missing one, so a returned binding never holds a null field and always has a ConstraintLayout
 * root.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;

public final class ViewVerificationRequirementItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView checkIconImageView;

  @NonNull
  public final ImageView startIconImageView;

  @NonNull
  public final FontTextView titleTextView;

  /**
   * Private; only bind creates instances, after every child has been found.
   */
  private ViewVerificationRequirementItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView checkIconImageView, @NonNull ImageView startIconImageView,
      @NonNull FontTextView titleTextView) {
    this.rootView = rootView;
    this.checkIconImageView = checkIconImageView;
    this.startIconImageView = startIconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVerificationRequirementItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVerificationRequirementItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters but is not attached during inflation; attaching
    // happens just below, and only when asked for.
    View root = inflater.inflate(R.layout.view_verification_requirement_item, parent, false);
    if (attachToParent) {
      // Requires a non-null parent when attachToParent is true, or it throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVerificationRequirementItemBinding bind(@NonNull View rootView) {
    // Updated before each lookup so that, after a break, it names the view that was not found.
    int id;
    missingId: {
      id = R.id.checkIcon_ImageView;
      ImageView checkIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkIconImageView == null) {
        break missingId;
      }

      id = R.id.startIcon_ImageView;
      ImageView startIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (startIconImageView == null) {
        break missingId;
      }

      id = R.id.title_TextView;
      FontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The unchecked cast throws ClassCastException if the root is not a ConstraintLayout.
      return new ViewVerificationRequirementItemBinding((ConstraintLayout) rootView,
          checkIconImageView, startIconImageView, titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // With checkIcon_ImageView present but startIcon_ImageView absent, the second lookup breaks
    // out, and the message names startIcon_ImageView even if title_TextView is also missing.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
