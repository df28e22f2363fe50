/*
 * Binds the country list item layout, holding its root ConstraintLayout plus a text view and a
 * flag image view. Both inflate overloads end in bind, which finds the two children by id and
 * either returns a fully filled binding or throws with the id of the first view it could not find.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;

public final class ListItemCountryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView countryTextView;

  @NonNull
  public final AppCompatImageView flagImageView;

  /**
   * Only bind calls this, after both lookups have succeeded, so neither public field is ever null.
   */
  private ListItemCountryBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView countryTextView, @NonNull AppCompatImageView flagImageView) {
    this.rootView = rootView;
    this.countryTextView = countryTextView;
    this.flagImageView = flagImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCountryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCountryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies the root's layout params; attaching is done explicitly
    // below and only when requested, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_country, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCountryBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Lookups run country text first, then flag image. If both are absent, only the country text
    // id reaches the error path.
    missingId: {
      id = R.id.country_TextView;
      FontTextView countryTextView = ViewBindings.findChildViewById(rootView, id);
      if (countryTextView == null) {
        break missingId;
      }

      id = R.id.flag_ImageView;
      AppCompatImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
      if (flagImageView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ListItemCountryBinding((ConstraintLayout) rootView, countryTextView,
          flagImageView);
    }
    // Reports the first absent id by its full resource name, such as
    // "com.garbelix.app:id/flag_ImageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
