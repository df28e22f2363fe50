/*
 * Binds the badge layout, a background image with a count text laid over a FrameLayout root.
 * inflate builds the layout and passes the root to bind. bind looks up both children by ID,
 * background first, and creates the binding only if both exist. Otherwise it throws
 * NullPointerException with the resource name of the first missing ID.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;

/**
 * Binds R.layout.view_custom_badge (CustomBadgeDrawable).
 */
public final class ViewCustomBadgeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView badgeBackgroundImageView;

  @NonNull
  public final FontTextView badgeCountTextView;

  private ViewCustomBadgeBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView badgeBackgroundImageView,
      @NonNull FontTextView badgeCountTextView) {
    this.rootView = rootView;
    this.badgeBackgroundImageView = badgeBackgroundImageView;
    this.badgeCountTextView = badgeCountTextView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCustomBadgeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCustomBadgeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the badge root, which bind needs. The
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.view_custom_badge, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCustomBadgeBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup records its ID first, so breaking out at the first null leaves id pointing at
    // the missing view.
    missingId: {
      id = R.id.badgeBackground_ImageView;
      ImageView badgeBackgroundImageView = ViewBindings.findChildViewById(rootView, id);
      if (badgeBackgroundImageView == null) {
        break missingId;
      }

      id = R.id.badgeCount_TextView;
      FontTextView badgeCountTextView = ViewBindings.findChildViewById(rootView, id);
      if (badgeCountTextView == null) {
        break missingId;
      }

      // Unlike the other layouts here, the root is cast to FrameLayout, so a root of another type
      // throws ClassCastException.
      return new ViewCustomBadgeBinding((FrameLayout) rootView, badgeBackgroundImageView, badgeCountTextView);
    }
    // Turns the failing numeric ID into a readable package:type/name string before throwing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
