/*
 * Binds the fragment_settings_notifications layout to a LinearLayout container for a
 * notifications-disabled message and a SmoothRecyclerView menu, plus the ConstraintLayout root.
 * inflate creates the tree and passes its root to bind. bind looks up the container and then the
 * menu, and throws on the first one that is missing.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.SmoothRecyclerView;

public final class FragmentSettingsNotificationsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The disabled-message container and the menu are both bound here whatever the notification
   * state; setting their visibility is up to the caller.
   */
  @NonNull
  public final LinearLayout notificationsDisabledMessageContainerLinearLayout;

  @NonNull
  public final SmoothRecyclerView settingsNotificationsMenuSmoothRecyclerView;

  private FragmentSettingsNotificationsBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout notificationsDisabledMessageContainerLinearLayout,
      @NonNull SmoothRecyclerView settingsNotificationsMenuSmoothRecyclerView) {
    this.rootView = rootView;
    this.notificationsDisabledMessageContainerLinearLayout = notificationsDisabledMessageContainerLinearLayout;
    this.settingsNotificationsMenuSmoothRecyclerView = settingsNotificationsMenuSmoothRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsNotificationsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because inflate would otherwise return parent rather than the layout
    // root that bind expects.
    View root = inflater.inflate(R.layout.fragment_settings_notifications, parent, false);
    // A true attachToParent with a null parent throws NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsNotificationsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error names the first missing view.
    int id;
    // If the container is absent, the break happens before the menu lookup, so the error names the
    // container id even when the menu is also missing.
    missingId: {
      id = R.id.notificationsDisabledMessageContainer_LinearLayout;
      LinearLayout notificationsDisabledMessageContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (notificationsDisabledMessageContainerLinearLayout == null) {
        break missingId;
      }

      id = R.id.settingsNotificationsMenu_SmoothRecyclerView;
      SmoothRecyclerView settingsNotificationsMenuSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (settingsNotificationsMenuSmoothRecyclerView == null) {
        break missingId;
      }

      return new FragmentSettingsNotificationsBinding((ConstraintLayout) rootView,
          notificationsDisabledMessageContainerLinearLayout,
          settingsNotificationsMenuSmoothRecyclerView);
    }
    // getResourceName yields package:type/name text; if only the menu is missing, the name ends in
    // settingsNotificationsMenu_SmoothRecyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
