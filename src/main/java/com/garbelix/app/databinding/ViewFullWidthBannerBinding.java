/*
 * Binds the full-width banner layout, with its action text, shaped image, date and title, to typed
 * fields. inflate creates the layout without attaching it, optionally adds it to a parent, and
 * passes the root to bind. bind looks up the four children by ID in declaration order. Any missing
 * one stops the search and throws NullPointerException with that ID's resource name, so a returned
 * binding always has all four views.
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

/**
 * Binds R.layout.view_full_width_banner (FullWidthBannerView).
 */
public final class ViewFullWidthBannerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView actionTextTextView;

  @NonNull
  public final ShapeableImageView bannerShapeableImageView;

  @NonNull
  public final FontTextView dateTextView;

  @NonNull
  public final FontTextView titleTextView;

  private ViewFullWidthBannerBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView actionTextTextView,
      @NonNull ShapeableImageView bannerShapeableImageView,
      @NonNull FontTextView dateTextView,
      @NonNull FontTextView titleTextView) {
    this.rootView = rootView;
    this.actionTextTextView = actionTextTextView;
    this.bannerShapeableImageView = bannerShapeableImageView;
    this.dateTextView = dateTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFullWidthBannerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given parent layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFullWidthBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate returns the banner root here because attachToRoot is false. The parent only
    // contributes layout parameters until addView below.
    View root = inflater.inflate(R.layout.view_full_width_banner, parent, false);
    if (attachToParent) {
      // Requires parent to be non-null when attachToParent is true, or NullPointerException is
      // thrown.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFullWidthBannerBinding bind(@NonNull View rootView) {
    int id;
    // Each step writes its ID to id before searching. For example, if the date view is absent, the
    // break leaves id as R.id.date_TextView, and the title view is never searched.
    missingId: {
      id = R.id.actionText_TextView;
      FontTextView actionTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (actionTextTextView == null) {
        break missingId;
      }

      id = R.id.banner_ShapeableImageView;
      ShapeableImageView bannerShapeableImageView = ViewBindings.findChildViewById(rootView, id);
      if (bannerShapeableImageView == null) {
        break missingId;
      }

      id = R.id.date_TextView;
      FontTextView dateTextView = ViewBindings.findChildViewById(rootView, id);
      if (dateTextView == null) {
        break missingId;
      }

      id = R.id.title_TextView;
      FontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // All four children were found. The root is still cast to ConstraintLayout, which throws
      // ClassCastException for any other root type.
      return new ViewFullWidthBannerBinding((ConstraintLayout) rootView, actionTextTextView, bannerShapeableImageView, dateTextView, titleTextView);
    }
    // The numeric ID is resolved to its package:type/name resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
