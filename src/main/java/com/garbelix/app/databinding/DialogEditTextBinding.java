/*
 * Binds the dialog_edit_text layout, holding two ColorButtons, an ImageView, a FontTextView, a
 * TypedEditText and a Guideline under a ConstraintLayout root. inflate builds the tree, and bind
 * finds all six children by ID before constructing the binding. If any child is missing, bind
 * throws a NullPointerException with the first missing ID.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.TypedEditText;

public final class DialogEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorButton cancelColorButton;

  @NonNull
  public final ColorButton confirmColorButton;

  @NonNull
  public final ImageView dialogIconImageView;

  @NonNull
  public final FontTextView dialogTitleTextView;

  @NonNull
  public final TypedEditText editTextTypedEditText;

  /**
   * A Guideline is a ConstraintLayout helper view, yet it is still required here, so removing it
   * from the layout makes bind throw.
   */
  @NonNull
  public final Guideline guideline;

  /**
   * Private; instances come only from bind.
   */
  private DialogEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorButton cancelColorButton, @NonNull ColorButton confirmColorButton,
      @NonNull ImageView dialogIconImageView, @NonNull FontTextView dialogTitleTextView,
      @NonNull TypedEditText editTextTypedEditText, @NonNull Guideline guideline) {
    this.rootView = rootView;
    this.cancelColorButton = cancelColorButton;
    this.confirmColorButton = confirmColorButton;
    this.dialogIconImageView = dialogIconImageView;
    this.dialogTitleTextView = dialogTitleTextView;
    this.editTextTypedEditText = editTextTypedEditText;
    this.guideline = guideline;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false).
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the root returned is the one that gets bound. attachToParent
    // true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEditTextBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // Lookups run in field order. With both cancel_ColorButton and guideline absent, the message
      // names cancel_ColorButton.
      id = R.id.cancel_ColorButton;
      ColorButton cancelColorButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelColorButton == null) {
        break missingId;
      }

      id = R.id.confirm_ColorButton;
      ColorButton confirmColorButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmColorButton == null) {
        break missingId;
      }

      id = R.id.dialogIcon_ImageView;
      ImageView dialogIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (dialogIconImageView == null) {
        break missingId;
      }

      id = R.id.dialogTitle_TextView;
      FontTextView dialogTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (dialogTitleTextView == null) {
        break missingId;
      }

      id = R.id.editText_TypedEditText;
      TypedEditText editTextTypedEditText = ViewBindings.findChildViewById(rootView, id);
      if (editTextTypedEditText == null) {
        break missingId;
      }

      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all six lookups pass.
      return new DialogEditTextBinding((ConstraintLayout) rootView, cancelColorButton,
          confirmColorButton, dialogIconImageView, dialogTitleTextView, editTextTypedEditText,
          guideline);
    }
    // id holds the ID whose lookup returned null, turned into its full resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
