/*
 * Gives typed access to the four child views of the dialog_trades_close_delete_price_alert layout:
 * two ColorButtons, an ImageView and a FontTextView. The inflate overloads inflate that layout and
 * pass the root to bind, which looks up each child in a fixed order. bind builds the instance only
 * when all four are found, and otherwise throws a NullPointerException naming the first missing
 * ID.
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

/**
 * Every public field is final and non-null once the instance is built. The root stays private and
 * is reachable only through getRoot.
 */
public final class DialogTradesCloseDeletePriceAlertBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorButton cancelButtonColorButton;

  @NonNull
  public final ColorButton confirmButtonColorButton;

  @NonNull
  public final ImageView deleteOrderIconImageView;

  @NonNull
  public final FontTextView deleteOrderTextTextView;

  private DialogTradesCloseDeletePriceAlertBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorButton cancelButtonColorButton, @NonNull ColorButton confirmButtonColorButton,
      @NonNull ImageView deleteOrderIconImageView, @NonNull FontTextView deleteOrderTextTextView) {
    this.rootView = rootView;
    this.cancelButtonColorButton = cancelButtonColorButton;
    this.confirmButtonColorButton = confirmButtonColorButton;
    this.deleteOrderIconImageView = deleteOrderIconImageView;
    this.deleteOrderTextTextView = deleteOrderTextTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTradesCloseDeletePriceAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * As in the other overloads, attachToParent true needs a non-null parent, since the code calls
   * addView on it directly.
   */
  @NonNull
  public static DialogTradesCloseDeletePriceAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, while the parent still supplies LayoutParams. Attaching
    // happens below so that bind gets the inflated root.
    View root = inflater.inflate(R.layout.dialog_trades_close_delete_price_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTradesCloseDeletePriceAlertBinding bind(@NonNull View rootView) {
    // Any missing child view breaks out of the block and is reported by its resource ID.
    int id;
    // A failed lookup breaks out of the labelled block with id still set to the ID that failed. If
    // both buttons are missing, the cancel ID is tried first and is the one reported.
    missingId: {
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

      id = R.id.deleteOrderIcon_ImageView;
      ImageView deleteOrderIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteOrderIconImageView == null) {
        break missingId;
      }

      id = R.id.deleteOrderText_TextView;
      FontTextView deleteOrderTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteOrderTextTextView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout, and it runs only
      // after all four lookups have succeeded.
      return new DialogTradesCloseDeletePriceAlertBinding((ConstraintLayout) rootView,
          cancelButtonColorButton, confirmButtonColorButton, deleteOrderIconImageView,
          deleteOrderTextTextView);
    }
    // Turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
