/*
 * Wraps the fragment_settings_order_data_input layout so callers get its root ConstraintLayout and
 * two SmoothRecyclerView children as typed fields instead of looking them up by hand. Callers
 * either inflate the layout through one of the inflate overloads, which both end in bind, or hand
 * an already inflated view to bind directly. bind resolves each required child by ID and builds
 * the object only once all are present, so the fields are never null on a returned instance.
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

/**
 * Holds fixed references: every field is set once in the private constructor, which only bind
 * calls.
 */
public final class FragmentSettingsOrderDataInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmoothRecyclerView settingsOrderDataInputMenuSmoothRecyclerView;

  @NonNull
  public final SmoothRecyclerView settingsOrderDataVolumeInputMenuSmoothRecyclerView;

  private FragmentSettingsOrderDataInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmoothRecyclerView settingsOrderDataInputMenuSmoothRecyclerView,
      @NonNull SmoothRecyclerView settingsOrderDataVolumeInputMenuSmoothRecyclerView) {
    this.rootView = rootView;
    this.settingsOrderDataInputMenuSmoothRecyclerView = settingsOrderDataInputMenuSmoothRecyclerView;
    this.settingsOrderDataVolumeInputMenuSmoothRecyclerView = settingsOrderDataVolumeInputMenuSmoothRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsOrderDataInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsOrderDataInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false to the inflater even when the caller asks to attach, so the parent only
    // supplies LayoutParams and attaching is done by addView below; a true flag with a null parent
    // makes that addView call throw.
    View root = inflater.inflate(R.layout.fragment_settings_order_data_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsOrderDataInputBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      id = R.id.settingsOrderDataInputMenu_SmoothRecyclerView;
      SmoothRecyclerView settingsOrderDataInputMenuSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (settingsOrderDataInputMenuSmoothRecyclerView == null) {
        break missingId;
      }

      id = R.id.settingsOrderDataVolumeInputMenu_SmoothRecyclerView;
      SmoothRecyclerView settingsOrderDataVolumeInputMenuSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (settingsOrderDataVolumeInputMenuSmoothRecyclerView == null) {
        break missingId;
      }

      // The cast requires the bound view itself to be a ConstraintLayout; any other view type
      // raises ClassCastException here.
      return new FragmentSettingsOrderDataInputBinding((ConstraintLayout) rootView,
          settingsOrderDataInputMenuSmoothRecyclerView,
          settingsOrderDataVolumeInputMenuSmoothRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
