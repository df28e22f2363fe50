/*
 * Binds fragment_tablet_left_empty_background, giving typed access to its root ConstraintLayout, a
 * FontTextView and a LinearLayout. inflate creates the view tree and defers to bind. bind resolves
 * the two children by ID in declaration order and either returns a fully populated instance or
 * throws a NullPointerException carrying the first missing view's resource name.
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
import com.garbelix.app.ui.views.FontTextView;

public final class FragmentTabletLeftEmptyBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView loaderTextTextView;

  @NonNull
  public final LinearLayout loadingScreenLinearLayout;

  private FragmentTabletLeftEmptyBackgroundBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView loaderTextTextView, @NonNull LinearLayout loadingScreenLinearLayout) {
    this.rootView = rootView;
    this.loaderTextTextView = loaderTextTextView;
    this.loadingScreenLinearLayout = loadingScreenLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTabletLeftEmptyBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTabletLeftEmptyBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for LayoutParams here; attaching is done by addView afterwards,
    // which needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_tablet_left_empty_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTabletLeftEmptyBackgroundBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    missingId: {
      id = R.id.loaderText_TextView;
      FontTextView loaderTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (loaderTextTextView == null) {
        break missingId;
      }

      // Reached only after the text view was found, so a failure here reports
      // loadingScreen_LinearLayout's name.
      id = R.id.loadingScreen_LinearLayout;
      LinearLayout loadingScreenLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingScreenLinearLayout == null) {
        break missingId;
      }

      // Both children were found, so the instance is built; the root cast fails with
      // ClassCastException if the bound view is not a ConstraintLayout.
      return new FragmentTabletLeftEmptyBackgroundBinding((ConstraintLayout) rootView,
          loaderTextTextView, loadingScreenLinearLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
