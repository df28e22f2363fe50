/*
 * Binds the explore-dialog list item layout, exposing its root ConstraintLayout, a badge view, a
 * title, a description and a main icon. Either inflate overload inflates that layout and passes
 * the root to bind. bind resolves the four children by id in a set order. It builds the binding
 * only when all four are present and otherwise throws a NullPointerException carrying the first
 * missing id's resource name.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.AccountTypeView;

public final class ListItemExploreDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The badge is a required view like the others; if it is absent, bind throws instead of leaving
   * this field null.
   */
  @NonNull
  public final AccountTypeView badgeNewView;

  @NonNull
  public final TextView descriptionTextView;

  @NonNull
  public final ImageView mainIconImageView;

  @NonNull
  public final TextView titleTextView;

  /**
   * The private constructor is reached only from bind, once all four lookups have returned
   * non-null views.
   */
  private ListItemExploreDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull AccountTypeView badgeNewView, @NonNull TextView descriptionTextView,
      @NonNull ImageView mainIconImageView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.badgeNewView = badgeNewView;
    this.descriptionTextView = descriptionTextView;
    this.mainIconImageView = mainIconImageView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemExploreDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemExploreDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only contributes layout params unless attachToParent is true; then the root is
    // added to the parent, which must not be null.
    View root = inflater.inflate(R.layout.list_item_explore_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemExploreDialogBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The order here is badge, description, icon, title, so with several views absent the badge or
    // description id is reported before the title id.
    missingId: {
      id = R.id.badge_NewView;
      AccountTypeView badgeNewView = ViewBindings.findChildViewById(rootView, id);
      if (badgeNewView == null) {
        break missingId;
      }

      id = R.id.description_TextView;
      TextView descriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (descriptionTextView == null) {
        break missingId;
      }

      id = R.id.mainIcon_ImageView;
      ImageView mainIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (mainIconImageView == null) {
        break missingId;
      }

      id = R.id.title_TextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, since the cast throws ClassCastException for any
      // other type.
      return new ListItemExploreDialogBinding((ConstraintLayout) rootView, badgeNewView,
          descriptionTextView, mainIconImageView, titleTextView);
    }
    // Example message: "Missing required view with ID: com.garbelix.app:id/title_TextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
