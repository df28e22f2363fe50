/*
 * Binds the fragment_settings layout, whose only bound view is the settings menu
 * SmoothRecyclerView, alongside its ConstraintLayout root. inflate builds the tree, and bind looks
 * up that one view and throws if it is absent.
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
import com.garbelix.app.ui.views.SmoothRecyclerView;

public final class FragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmoothRecyclerView settingsMenuSmoothRecyclerView;

  private FragmentSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmoothRecyclerView settingsMenuSmoothRecyclerView) {
    this.rootView = rootView;
    this.settingsMenuSmoothRecyclerView = settingsMenuSmoothRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind; a true attachToParent
    // then adds that root to parent, which must not be null.
    View root = inflater.inflate(R.layout.fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error names the first missing view.
    int id;
    // With a single lookup, the break can only leave id at settingsMenu_SmoothRecyclerView.
    missingId: {
      id = R.id.settingsMenu_SmoothRecyclerView;
      SmoothRecyclerView settingsMenuSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (settingsMenuSmoothRecyclerView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new FragmentSettingsBinding((ConstraintLayout) rootView,
          settingsMenuSmoothRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
