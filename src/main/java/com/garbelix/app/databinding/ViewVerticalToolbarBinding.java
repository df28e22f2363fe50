/*
 * Binds one inflated view_vertical_toolbar layout and keeps references to two CustomBadgeDrawable
 * children and a CustomBottomNavigationView. Both inflate overloads inflate the layout, attach it
 * only on request, and delegate to bind. bind looks up the three ids in a fixed order and throws
 * NullPointerException that names the first missing one, so a returned binding has all fields
 * non-null and a ConstraintLayout root.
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
import com.garbelix.app.ui.views.CustomBadgeDrawable;
import com.garbelix.app.ui.views.CustomBottomNavigationView;

public final class ViewVerticalToolbarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Both badge fields are found with findChildViewById, so their types must be views placed in the
   * layout; each one is required by bind.
   */
  @NonNull
  public final CustomBadgeDrawable customAccountBadgeDrawable;

  @NonNull
  public final CustomBadgeDrawable customMessagesBadgeDrawable;

  @NonNull
  public final CustomBottomNavigationView verticalNavigationView;

  /**
   * Private; bind is the only path that creates a binding.
   */
  private ViewVerticalToolbarBinding(@NonNull ConstraintLayout rootView,
      @NonNull CustomBadgeDrawable customAccountBadgeDrawable,
      @NonNull CustomBadgeDrawable customMessagesBadgeDrawable,
      @NonNull CustomBottomNavigationView verticalNavigationView) {
    this.rootView = rootView;
    this.customAccountBadgeDrawable = customAccountBadgeDrawable;
    this.customMessagesBadgeDrawable = customMessagesBadgeDrawable;
    this.verticalNavigationView = verticalNavigationView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVerticalToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewVerticalToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching lets the parent supply layout parameters; the addView call below
    // does the attaching only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_vertical_toolbar, parent, false);
    if (attachToParent) {
      // A null parent together with attachToParent set to true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewVerticalToolbarBinding bind(@NonNull View rootView) {
    // Holds the id being looked up, so a break leaves it naming the missing view.
    int id;
    missingId: {
      id = R.id.customAccountBadgeDrawable;
      CustomBadgeDrawable customAccountBadgeDrawable = ViewBindings.findChildViewById(rootView, id);
      if (customAccountBadgeDrawable == null) {
        break missingId;
      }

      id = R.id.customMessagesBadgeDrawable;
      CustomBadgeDrawable customMessagesBadgeDrawable = ViewBindings.findChildViewById(rootView, id);
      if (customMessagesBadgeDrawable == null) {
        break missingId;
      }

      id = R.id.verticalNavigationView;
      CustomBottomNavigationView verticalNavigationView = ViewBindings.findChildViewById(rootView, id);
      if (verticalNavigationView == null) {
        break missingId;
      }

      // Casting the root throws ClassCastException if it is not a ConstraintLayout.
      return new ViewVerticalToolbarBinding((ConstraintLayout) rootView,
          customAccountBadgeDrawable, customMessagesBadgeDrawable, verticalNavigationView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // If both badge ids are absent, only customAccountBadgeDrawable is reported, because it is
    // checked first.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
