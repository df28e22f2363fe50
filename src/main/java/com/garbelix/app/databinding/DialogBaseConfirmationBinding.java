/*
 * Holds typed references to the seven child views of the dialog_base_confirmation layout under a
 * root ConstraintLayout. The inflate methods build the tree and hand its root to bind, which finds
 * each child by id and passes them to the private constructor. All seven views are required: the
 * first one missing stops the lookup and raises a NullPointerException naming its id, so a
 * returned binding never has a null field.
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
 * Fields are final and set only by the private constructor, which is reached only through bind.
 */
public final class DialogBaseConfirmationBinding implements ViewBinding {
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

  private DialogBaseConfirmationBinding(@NonNull ConstraintLayout rootView,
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

  /**
   * Inflates without a parent, so the root is detached and has no container layout params.
   */
  @NonNull
  public static DialogBaseConfirmationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and then attaches by hand when asked, so bind always receives the layout
   * root. Passing attachToParent true with a null parent throws at addView.
   */
  @NonNull
  public static DialogBaseConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_base_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBaseConfirmationBinding bind(@NonNull View rootView) {
    // A missing required view leaves the block with its id.
    int id;
    // Lookups run in the alphabetical order of the field names, and the first null result breaks
    // out with id naming that view. For example, if only the message view is missing, the first
    // five lookups succeed and the thrown message names message_TextView.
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

      // Reached only when all seven lookups returned non-null. The root is cast to
      // ConstraintLayout here, which throws a ClassCastException if it is some other view type.
      return new DialogBaseConfirmationBinding((ConstraintLayout) rootView, binaryTextView,
          cancelButtonColorButton, confirmButtonColorButton, justifiedMessageWebView, mainIconImageView,
          messageTextView, titleTextView);
    }
    // Reached only after a break. The resource name of the failing id lets the message identify
    // which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
