/*
 * Gives typed access to the create-account fragment layout: its root ConstraintLayout and one
 * FragmentContainerView. Either inflate overload inflates the layout and passes the root to bind.
 * bind finds the child by ID and calls the private constructor, so an instance exists only once
 * that child has been found.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;

public final class FragmentCreateAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView oaFragmentContainer;

  private FragmentCreateAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView oaFragmentContainer) {
    this.rootView = rootView;
    this.oaFragmentContainer = oaFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for its layout parameters, and attaching happens in the check
    // below; attachToParent true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_create_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCreateAccountBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.oa_FragmentContainer;
      FragmentContainerView oaFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (oaFragmentContainer == null) {
        break missingId;
      }

      return new FragmentCreateAccountBinding((ConstraintLayout) rootView, oaFragmentContainer);
    }
    // This is reached only through the break, and getResourceName returns the name in
    // package:id/entry form, here ending in oa_FragmentContainer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
