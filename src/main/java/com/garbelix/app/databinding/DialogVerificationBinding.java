/*
 * Wraps the view tree from R.layout.dialog_verification and exposes its two buttons, close image,
 * two text views and list view as typed final fields. inflate inflates the layout and passes the
 * root to bind. bind checks each required child in turn, builds the binding only when all six are
 * present, and otherwise throws with the name of the first one missing.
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
import com.garbelix.app.ui.views.SmoothRecyclerView;

public final class DialogVerificationBinding implements ViewBinding {
  /**
   * Returned by getRoot. The six public fields are views found beneath this root.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView binaryTextView;

  @NonNull
  public final ColorButton cancelButtonColorButton;

  @NonNull
  public final ImageView closeDialogImageView;

  @NonNull
  public final ColorButton confirmButtonColorButton;

  @NonNull
  public final FontTextView dialogTitleTextView;

  /**
   * A SmoothRecyclerView, held as found. Adapter and layout setup are left to the code that uses
   * this binding.
   */
  @NonNull
  public final SmoothRecyclerView verificationListSmoothRecyclerView;

  private DialogVerificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView binaryTextView, @NonNull ColorButton cancelButtonColorButton,
      @NonNull ImageView closeDialogImageView, @NonNull ColorButton confirmButtonColorButton,
      @NonNull FontTextView dialogTitleTextView,
      @NonNull SmoothRecyclerView verificationListSmoothRecyclerView) {
    this.rootView = rootView;
    this.binaryTextView = binaryTextView;
    this.cancelButtonColorButton = cancelButtonColorButton;
    this.closeDialogImageView = closeDialogImageView;
    this.confirmButtonColorButton = confirmButtonColorButton;
    this.dialogTitleTextView = dialogTitleTextView;
    this.verificationListSmoothRecyclerView = verificationListSmoothRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form with no parent and no attaching, as used when the caller adds the root to a
    // container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, is used only to build layout params for the root. Attaching happens
    // below, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVerificationBinding bind(@NonNull View rootView) {
    int id;
    // Each step assigns id before its lookup, so when a break leaves the block, id identifies the
    // view that could not be found.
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

      id = R.id.closeDialog_ImageView;
      ImageView closeDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImageView == null) {
        break missingId;
      }

      // The same id constant is also looked up by FragmentAccountApprovedDialogBinding. Every
      // search is confined to the root passed in, so the two layouts do not affect each other.
      id = R.id.confirmButton_ColorButton;
      ColorButton confirmButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonColorButton == null) {
        break missingId;
      }

      id = R.id.dialogTitle_TextView;
      FontTextView dialogTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleTextView == null) {
        break missingId;
      }

      id = R.id.verificationList_SmoothRecyclerView;
      SmoothRecyclerView verificationListSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (verificationListSmoothRecyclerView == null) {
        break missingId;
      }

      // The cast comes after all six lookups, so a root missing a child fails with the
      // missing-view error before its type is ever checked.
      return new DialogVerificationBinding((ConstraintLayout) rootView, binaryTextView,
          cancelButtonColorButton, closeDialogImageView, confirmButtonColorButton,
          dialogTitleTextView, verificationListSmoothRecyclerView);
    }
    // For example, if only the close image is missing, the first two lookups succeed, id holds
    // R.id.closeDialog_ImageView, and the message ends with that entry's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
