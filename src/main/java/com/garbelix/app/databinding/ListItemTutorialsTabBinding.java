/*
 * Binds the tutorials tab item, a ScrollView holding a description text and a slide image, to two
 * typed fields. Inflation leaves attaching to the parent optional and then calls bind, which
 * requires both children and throws with the name of the first one missing. Because the root is a
 * ScrollView, bind casts to that type rather than to a ConstraintLayout.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;

public final class ListItemTutorialsTabBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FontTextView tutorialsDescriptionTextView;

  @NonNull
  public final ImageView tutorialsSlideImageView;

  private ListItemTutorialsTabBinding(@NonNull ScrollView rootView,
      @NonNull FontTextView tutorialsDescriptionTextView,
      @NonNull ImageView tutorialsSlideImageView) {
    this.rootView = rootView;
    this.tutorialsDescriptionTextView = tutorialsDescriptionTextView;
    this.tutorialsSlideImageView = tutorialsSlideImageView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTutorialsTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTutorialsTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the item root as the value passed to bind; addView below does the optional
    // attaching.
    View root = inflater.inflate(R.layout.list_item_tutorials_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTutorialsTabBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID left in id.
    int id;
    // Only two required lookups: a missing description stops binding before the image is searched
    // for.
    missingId: {
      id = R.id.tutorialsDescription_TextView;
      FontTextView tutorialsDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (tutorialsDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.tutorialsSlide_ImageView;
      ImageView tutorialsSlideImageView = ViewBindings.findChildViewById(rootView, id);
      if (tutorialsSlideImageView == null) {
        break missingId;
      }

      // rootView must be a ScrollView; any other root class throws ClassCastException here even
      // when both children exist.
      return new ListItemTutorialsTabBinding((ScrollView) rootView, tutorialsDescriptionTextView,
          tutorialsSlideImageView);
    }
    // Reached only after a break, with id set to the missing child's ID, which getResourceName
    // turns into a readable entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
