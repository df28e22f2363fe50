/*
 * Binds one inflated view_symbol_icon layout and exposes its three ShapeableImageView children by
 * field. Both inflate overloads inflate the layout, attach it by hand if asked, and pass the root
 * to bind. bind looks up each image view in a fixed order and throws on the first missing one, so
 * a returned binding has all three fields non-null and a ConstraintLayout root.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ViewSymbolIconBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * bind requires all three image views to be present, whichever of them callers show or hide.
   */
  @NonNull
  public final ShapeableImageView doubleSymbolIconFirstImageView;

  @NonNull
  public final ShapeableImageView doubleSymbolIconSecondImageView;

  @NonNull
  public final ShapeableImageView singleSymbolIconImageView;

  /**
   * Private; bind is the only place that constructs instances.
   */
  private ViewSymbolIconBinding(@NonNull ConstraintLayout rootView,
      @NonNull ShapeableImageView doubleSymbolIconFirstImageView,
      @NonNull ShapeableImageView doubleSymbolIconSecondImageView,
      @NonNull ShapeableImageView singleSymbolIconImageView) {
    this.rootView = rootView;
    this.doubleSymbolIconFirstImageView = doubleSymbolIconFirstImageView;
    this.doubleSymbolIconSecondImageView = doubleSymbolIconSecondImageView;
    this.singleSymbolIconImageView = singleSymbolIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSymbolIconBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSymbolIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so layout parameters come from the parent without adding
    // the view; attaching happens just below, and only on request.
    View root = inflater.inflate(R.layout.view_symbol_icon, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSymbolIconBinding bind(@NonNull View rootView) {
    // Set before each lookup so the error path knows which id failed.
    int id;
    missingId: {
      id = R.id.doubleSymbolIconFirst_ImageView;
      ShapeableImageView doubleSymbolIconFirstImageView = ViewBindings.findChildViewById(rootView, id);
      if (doubleSymbolIconFirstImageView == null) {
        break missingId;
      }

      id = R.id.doubleSymbolIconSecond_ImageView;
      ShapeableImageView doubleSymbolIconSecondImageView = ViewBindings.findChildViewById(rootView, id);
      if (doubleSymbolIconSecondImageView == null) {
        break missingId;
      }

      id = R.id.singleSymbolIcon_ImageView;
      ShapeableImageView singleSymbolIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (singleSymbolIconImageView == null) {
        break missingId;
      }

      // The root is cast without a check and throws ClassCastException if it is not a
      // ConstraintLayout.
      return new ViewSymbolIconBinding((ConstraintLayout) rootView, doubleSymbolIconFirstImageView,
          doubleSymbolIconSecondImageView, singleSymbolIconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If only singleSymbolIcon_ImageView is absent, the first two lookups succeed and the message
    // names that id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
