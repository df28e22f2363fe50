/*
 * Wraps the call-us layout, whose only required child is one recycler list. inflate builds the
 * layout and hands it to bind, which finds the list or throws. On success, bind returns a binding
 * that holds both the root and the list.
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

public final class FragmentCallUsBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; bind's cast requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmoothRecyclerView callUsMenuSmoothRecyclerView;

  /**
   * Called only from bind once the list has been found.
   */
  private FragmentCallUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmoothRecyclerView callUsMenuSmoothRecyclerView) {
    this.rootView = rootView;
    this.callUsMenuSmoothRecyclerView = callUsMenuSmoothRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCallUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the inflated view without a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCallUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_call_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCallUsBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Only one view is checked, so the error, if any, always names
      // callUsMenu_SmoothRecyclerView.
      id = R.id.callUsMenu_SmoothRecyclerView;
      SmoothRecyclerView callUsMenuSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (callUsMenuSmoothRecyclerView == null) {
        break missingId;
      }

      return new FragmentCallUsBinding((ConstraintLayout) rootView, callUsMenuSmoothRecyclerView);
    }
    // Resolves the id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
