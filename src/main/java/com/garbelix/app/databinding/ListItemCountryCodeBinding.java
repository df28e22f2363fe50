/*
 * Binds the country-code list item layout, holding its root ConstraintLayout, a code text view and
 * a flag image view. The inflate overloads inflate the layout and defer to bind, which finds both
 * children by id. It returns the binding only when both exist and throws otherwise, naming the
 * first missing id.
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

public final class ListItemCountryCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView countryCodeTextView;

  @NonNull
  public final AppCompatImageView flagImageView;

  /**
   * Private; instances come only from bind, which has already checked both views for null.
   */
  private ListItemCountryCodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView countryCodeTextView, @NonNull AppCompatImageView flagImageView) {
    this.rootView = rootView;
    this.countryCodeTextView = countryCodeTextView;
    this.flagImageView = flagImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent is allowed here as long as attachToParent is false, since the parent is used
    // only when attaching.
    View root = inflater.inflate(R.layout.list_item_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemCountryCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The code text view is looked up before the flag, so a layout missing both reports the code
    // text id.
    missingId: {
      id = R.id.countryCode_TextView;
      FontTextView countryCodeTextView = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeTextView == null) {
        break missingId;
      }

      // The same id is also looked up by the country binding, but each lookup searches only below
      // the root passed to bind, so the two layouts do not conflict.
      id = R.id.flag_ImageView;
      AppCompatImageView flagImageView = ViewBindings.findChildViewById(rootView, id);
      if (flagImageView == null) {
        break missingId;
      }

      return new ListItemCountryCodeBinding((ConstraintLayout) rootView, countryCodeTextView,
          flagImageView);
    }
    // For example, if the code text is found but the flag is not, id is left as
    // R.id.flag_ImageView and that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
