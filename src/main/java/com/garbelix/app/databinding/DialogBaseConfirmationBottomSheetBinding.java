/*
 * Inflates or wraps the dialog_base_confirmation_bottom_sheet layout and keeps typed references to
 * its seven required children under a ConstraintLayout root. Both inflate overloads end in bind.
 * bind resolves every child by ID before the private constructor stores them, so each field of a
 * returned binding holds a view that bind actually found. A layout lacking any of the IDs makes
 * bind throw instead of returning a partial binding.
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
import com.garbelix.app.ui.views.JustifiedWebView;

/**
 * Instances come only from bind, called directly or through inflate. All fields are final, so a
 * binding keeps pointing at the views present when it was created.
 */
public final class DialogBaseConfirmationBottomSheetBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, the accessor that ViewBinding requires.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView binaryTextView;

  @NonNull
  public final ColorButton cancelButtonColorButton;

  @NonNull
  public final ColorButton confirmButtonColorButton;

  @NonNull
  public final JustifiedWebView justifiedMessageWebView;

  @NonNull
  public final ImageView mainIconImageView;

  @NonNull
  public final FontTextView messageTextView;

  @NonNull
  public final FontTextView titleTextView;

  /**
   * Private so that no instance can exist without bind's checks; it only copies views that were
   * already found.
   */
  private DialogBaseConfirmationBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView binaryTextView, @NonNull ColorButton cancelButtonColorButton,
      @NonNull ColorButton confirmButtonColorButton,
      @NonNull JustifiedWebView justifiedMessageWebView, @NonNull ImageView mainIconImageView,
      @NonNull FontTextView messageTextView, @NonNull FontTextView titleTextView) {
    this.rootView = rootView;
    this.binaryTextView = binaryTextView;
    this.cancelButtonColorButton = cancelButtonColorButton;
    this.confirmButtonColorButton = confirmButtonColorButton;
    this.justifiedMessageWebView = justifiedMessageWebView;
    this.mainIconImageView = mainIconImageView;
    this.messageTextView = messageTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBaseConfirmationBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBaseConfirmationBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching, so the inflated root itself is
    // returned and bound, while a non-null parent still supplies its layout params. When
    // attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.dialog_base_confirmation_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseConfirmationBottomSheetBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // Checks run in field order. If both binary_TextView and title_TextView are absent, the
      // exception names binary_TextView, the first lookup to fail.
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

      id = R.id.justifiedMessage_WebView;
      JustifiedWebView justifiedMessageWebView = ViewBindings.findChildViewById(rootView, id);
      if (justifiedMessageWebView == null) {
        break missingId;
      }

      id = R.id.mainIcon_ImageView;
      ImageView mainIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (mainIconImageView == null) {
        break missingId;
      }

      id = R.id.message_TextView;
      FontTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.title_TextView;
      FontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast happens only after all seven children are found. A root that is not a
      // ConstraintLayout then fails with ClassCastException rather than with the missing-view
      // message.
      return new DialogBaseConfirmationBottomSheetBinding((ConstraintLayout) rootView,
          binaryTextView, cancelButtonColorButton, confirmButtonColorButton,
          justifiedMessageWebView, mainIconImageView, messageTextView, titleTextView);
    }
    // id still holds the failed lookup's ID, and getResourceName gives its full package:type/entry
    // form, e.g. com.garbelix.app:id/title_TextView, which is appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
