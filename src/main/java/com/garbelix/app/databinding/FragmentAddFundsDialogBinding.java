/*
 * Wraps the add-funds dialog layout so callers reach its five child views through typed final
 * fields instead of repeated id lookups. Either inflate overload creates the layout and hands its
 * root to bind. bind looks up every required child by id and throws if one is missing; otherwise
 * it builds the instance through the private constructor. getRoot then returns the top view for
 * the dialog to show.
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

public final class FragmentAddFundsDialogBinding implements ViewBinding {
  /**
   * Top view of the layout, returned by getRoot; bind casts it to ConstraintLayout, so a layout
   * whose top view is another type fails there with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addFundsImageView;

  @NonNull
  public final FontTextView addFundsSubtitleTextView;

  @NonNull
  public final FontTextView addFundsTitleTextView;

  @NonNull
  public final ColorButton confirmButtonColorButton;

  @NonNull
  public final TopToolbar topToolbar;

  /**
   * Private so bind is the only caller, which means every field was checked non-null before it
   * reaches here.
   */
  private FragmentAddFundsDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addFundsImageView, @NonNull FontTextView addFundsSubtitleTextView,
      @NonNull FontTextView addFundsTitleTextView,
      @NonNull ColorButton confirmButtonColorButton, @NonNull TopToolbar topToolbar) {
    this.rootView = rootView;
    this.addFundsImageView = addFundsImageView;
    this.addFundsSubtitleTextView = addFundsSubtitleTextView;
    this.addFundsTitleTextView = addFundsTitleTextView;
    this.confirmButtonColorButton = confirmButtonColorButton;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAddFundsDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the returned view is detached and nothing is attached for the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAddFundsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never told to attach; parent is passed only so the root's layout params can
    // be built from it, and attaching is done by hand below. When attachToParent is true, parent
    // must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.fragment_add_funds_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAddFundsDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Lookups run in this fixed order, so if several views are missing the message names the
      // first; for example, with both the subtitle and the toolbar absent, id still holds the
      // subtitle's id at the break.
      id = R.id.addFunds_ImageView;
      ImageView addFundsImageView = ViewBindings.findChildViewById(rootView, id);
      if (addFundsImageView == null) {
        break missingId;
      }

      id = R.id.addFundsSubtitle_TextView;
      FontTextView addFundsSubtitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addFundsSubtitleTextView == null) {
        break missingId;
      }

      id = R.id.addFundsTitle_TextView;
      FontTextView addFundsTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (addFundsTitleTextView == null) {
        break missingId;
      }

      id = R.id.confirmButton_ColorButton;
      ColorButton confirmButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonColorButton == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      TopToolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      return new FragmentAddFundsDialogBinding((ConstraintLayout) rootView, addFundsImageView,
          addFundsSubtitleTextView, addFundsTitleTextView, confirmButtonColorButton, topToolbar);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, so the
    // exception text points at the view in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
