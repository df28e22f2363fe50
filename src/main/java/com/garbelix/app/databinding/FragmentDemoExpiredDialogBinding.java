/*
 * Gives typed access to the demo-expired dialog layout: a root ConstraintLayout and seven
 * children, namely three FontTextViews, two ColorButtons, an ImageView and a TopToolbar. The
 * inflate overloads inflate the layout and hand its root to bind, which looks each child up by ID
 * and builds the binding only when all seven are present. A missing child ends in a
 * NullPointerException naming its resource, and a wrongly typed one ends in a ClassCastException
 * at its lookup.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.TopToolbar;

public final class FragmentDemoExpiredDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView binaryTextView;

  @NonNull
  public final ColorButton cancelButtonColorButton;

  @NonNull
  public final ColorButton confirmButtonColorButton;

  @NonNull
  public final ImageView demoExpiredImageView;

  @NonNull
  public final FontTextView demoExpiredSubtitleTextView;

  @NonNull
  public final FontTextView demoExpiredTitleTextView;

  @NonNull
  public final TopToolbar topToolbar;

  /**
   * The constructor is private, so every instance comes from bind. The two ColorButton parameters
   * share a type, so swapping cancel and confirm in the call would still compile.
   */
  private FragmentDemoExpiredDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView binaryTextView, @NonNull ColorButton cancelButtonColorButton,
      @NonNull ColorButton confirmButtonColorButton, @NonNull ImageView demoExpiredImageView,
      @NonNull FontTextView demoExpiredSubtitleTextView,
      @NonNull FontTextView demoExpiredTitleTextView, @NonNull TopToolbar topToolbar) {
    this.rootView = rootView;
    this.binaryTextView = binaryTextView;
    this.cancelButtonColorButton = cancelButtonColorButton;
    this.confirmButtonColorButton = confirmButtonColorButton;
    this.demoExpiredImageView = demoExpiredImageView;
    this.demoExpiredSubtitleTextView = demoExpiredSubtitleTextView;
    this.demoExpiredTitleTextView = demoExpiredTitleTextView;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentDemoExpiredDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent-derived layout parameters until
    // something adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentDemoExpiredDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout parameters for the root even though attaching is left to the
    // lines below; with attachToParent true, the parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_demo_expired_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentDemoExpiredDialogBinding bind(@NonNull View rootView) {
    // Looks up each required view; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.binary_TextView;
      FontTextView binaryTextView = ViewBindings.findChildViewById(rootView, id);
      if (binaryTextView == null) {
        break missingId;
      }

      id = R.id.cancelButton_ColorButton;
      ColorButton cancelButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonColorButton == null) {
        break missingId;
      }

      id = R.id.confirmButton_ColorButton;
      ColorButton confirmButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonColorButton == null) {
        break missingId;
      }

      id = R.id.demoExpired_ImageView;
      ImageView demoExpiredImageView = ViewBindings.findChildViewById(rootView, id);
      if (demoExpiredImageView == null) {
        break missingId;
      }

      id = R.id.demoExpiredSubtitle_TextView;
      FontTextView demoExpiredSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (demoExpiredSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.demoExpiredTitle_TextView;
      FontTextView demoExpiredTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (demoExpiredTitleTextView == null) {
        break missingId;
      }

      // Unlike the other IDs, this one uses a lower-case underscore name, so renaming it in the
      // layout needs a matching change here.
      id = R.id.top_toolbar;
      TopToolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      // Every field is non-null when passed at this point; the cast requires the layout root to be
      // a ConstraintLayout.
      return new FragmentDemoExpiredDialogBinding((ConstraintLayout) rootView, binaryTextView,
          cancelButtonColorButton, confirmButtonColorButton, demoExpiredImageView,
          demoExpiredSubtitleTextView, demoExpiredTitleTextView, topToolbar);
    }
    // getResourceName turns the numeric ID into a package:id/entry name, for example one ending in
    // demoExpiredTitle_TextView if that view were the first one missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
