/*
 * Binds the fragment_switch_account layout, exposing its root ConstraintLayout, a ColorButton, a
 * constraint Barrier and a SmoothRecyclerView as final fields. Both inflate overloads inflate the
 * layout and pass the result to bind. bind looks the three children up in a fixed order and
 * constructs the holder only when all exist; otherwise it throws, naming the first missing ID.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.SmoothRecyclerView;

public final class FragmentSwitchAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Never null on a returned instance, because bind stops before construction if this view is
   * absent.
   */
  @NonNull
  public final ColorButton accountsManagementColorButton;

  @NonNull
  public final Barrier barrier;

  @NonNull
  public final SmoothRecyclerView switchAccountMenuSmoothRecyclerView;

  private FragmentSwitchAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorButton accountsManagementColorButton, @NonNull Barrier barrier,
      @NonNull SmoothRecyclerView switchAccountMenuSmoothRecyclerView) {
    this.rootView = rootView;
    this.accountsManagementColorButton = accountsManagementColorButton;
    this.barrier = barrier;
    this.switchAccountMenuSmoothRecyclerView = switchAccountMenuSmoothRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root is created detached and without parent-derived LayoutParams.
   */
  @NonNull
  public static FragmentSwitchAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSwitchAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_switch_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSwitchAccountBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Lookups run button, barrier, then list; if both the barrier and the list were missing, only
    // R.id.barrier's resource name would appear in the message, because the block exits at the
    // first null.
    missingId: {
      id = R.id.accountsManagement_ColorButton;
      ColorButton accountsManagementColorButton = ViewBindings.findChildViewById(rootView, id);
      if (accountsManagementColorButton == null) {
        break missingId;
      }

      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.switchAccountMenu_SmoothRecyclerView;
      SmoothRecyclerView switchAccountMenuSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (switchAccountMenuSmoothRecyclerView == null) {
        break missingId;
      }

      return new FragmentSwitchAccountBinding((ConstraintLayout) rootView,
          accountsManagementColorButton, barrier, switchAccountMenuSmoothRecyclerView);
    }
    // getResourceName turns the integer ID into its package:type/entry form, so the error names
    // the view rather than showing a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
