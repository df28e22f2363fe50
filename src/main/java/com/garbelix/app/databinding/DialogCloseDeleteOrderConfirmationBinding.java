/*
 * Binds the dialog_close_delete_order_confirmation layout, resolving thirteen required children
 * under a ConstraintLayout root, among them two ConstraintLayout containers and a Barrier. Both
 * inflate overloads feed the new tree into bind. bind looks up each ID in field order and
 * constructs the binding only once all are present. Otherwise it throws a NullPointerException
 * naming the first absent ID. Because every view is required, the layout must contain both
 * container views together.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;

public final class DialogCloseDeleteOrderConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Barrier is a ConstraintLayout helper. It is looked up like any other view, and bind fails if
   * no view carries the barrier ID.
   */
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final ColorButton cancelButtonColorButton;

  /**
   * Both containers are themselves ConstraintLayouts. bind checks nothing about their contents
   * beyond the IDs listed in this class.
   */
  @NonNull
  public final ConstraintLayout closePositionOrderContainerConstraintLayout;

  @NonNull
  public final FontTextView closeTextTextView;

  @NonNull
  public final ColorButton confirmButtonColorButton;

  @NonNull
  public final ImageView deleteOrderIconImageView;

  @NonNull
  public final FontTextView deleteOrderTextTextView;

  @NonNull
  public final ConstraintLayout deletePendingOrderContainerConstraintLayout;

  @NonNull
  public final FontTextView messageTextView;

  @NonNull
  public final FontTextView orderVolumeTextView;

  @NonNull
  public final FontTextView pnlTextTextView;

  @NonNull
  public final FontTextView pnlValueTextView;

  @NonNull
  public final FontTextView symbolIdTextView;

  /**
   * Private; it takes fourteen views, the root first and then the children in the order bind finds
   * them.
   */
  private DialogCloseDeleteOrderConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier barrier, @NonNull ColorButton cancelButtonColorButton,
      @NonNull ConstraintLayout closePositionOrderContainerConstraintLayout,
      @NonNull FontTextView closeTextTextView, @NonNull ColorButton confirmButtonColorButton,
      @NonNull ImageView deleteOrderIconImageView, @NonNull FontTextView deleteOrderTextTextView,
      @NonNull ConstraintLayout deletePendingOrderContainerConstraintLayout,
      @NonNull FontTextView messageTextView, @NonNull FontTextView orderVolumeTextView,
      @NonNull FontTextView pnlTextTextView, @NonNull FontTextView pnlValueTextView,
      @NonNull FontTextView symbolIdTextView) {
    this.rootView = rootView;
    this.barrier = barrier;
    this.cancelButtonColorButton = cancelButtonColorButton;
    this.closePositionOrderContainerConstraintLayout = closePositionOrderContainerConstraintLayout;
    this.closeTextTextView = closeTextTextView;
    this.confirmButtonColorButton = confirmButtonColorButton;
    this.deleteOrderIconImageView = deleteOrderIconImageView;
    this.deleteOrderTextTextView = deleteOrderTextTextView;
    this.deletePendingOrderContainerConstraintLayout = deletePendingOrderContainerConstraintLayout;
    this.messageTextView = messageTextView;
    this.orderVolumeTextView = orderVolumeTextView;
    this.pnlTextTextView = pnlTextTextView;
    this.pnlValueTextView = pnlValueTextView;
    this.symbolIdTextView = symbolIdTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCloseDeleteOrderConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): a detached root without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCloseDeleteOrderConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached even when attaching, so addView adds the returned root and bind wraps
    // exactly that view. parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_close_delete_order_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCloseDeleteOrderConfirmationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      // First of thirteen lookups. A layout lacking both barrier and symbolId_TextView reports
      // barrier.
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.cancelButton_ColorButton;
      ColorButton cancelButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButtonColorButton == null) {
        break missingId;
      }

      // Assigned to a ConstraintLayout variable, so a view under this ID of any other class throws
      // ClassCastException here rather than producing the missing-view error.
      id = R.id.closePositionOrderContainer_ConstraintLayout;
      ConstraintLayout closePositionOrderContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (closePositionOrderContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.closeText_TextView;
      FontTextView closeTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (closeTextTextView == null) {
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

      id = R.id.deletePendingOrderContainer_ConstraintLayout;
      ConstraintLayout deletePendingOrderContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (deletePendingOrderContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.message_TextView;
      FontTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.orderVolume_TextView;
      FontTextView orderVolumeTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderVolumeTextView == null) {
        break missingId;
      }

      id = R.id.pnlText_TextView;
      FontTextView pnlTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (pnlTextTextView == null) {
        break missingId;
      }

      // pnlText_TextView and pnlValue_TextView are separate required IDs, and dropping either one
      // aborts the whole bind.
      id = R.id.pnlValue_TextView;
      FontTextView pnlValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (pnlValueTextView == null) {
        break missingId;
      }

      id = R.id.symbolId_TextView;
      FontTextView symbolIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (symbolIdTextView == null) {
        break missingId;
      }

      // Reached only after all thirteen checks pass; the root is then cast to ConstraintLayout.
      return new DialogCloseDeleteOrderConfirmationBinding((ConstraintLayout) rootView, barrier,
          cancelButtonColorButton, closePositionOrderContainerConstraintLayout, closeTextTextView,
          confirmButtonColorButton, deleteOrderIconImageView, deleteOrderTextTextView,
          deletePendingOrderContainerConstraintLayout, messageTextView, orderVolumeTextView,
          pnlTextTextView, pnlValueTextView, symbolIdTextView);
    }
    // id still holds the ID of the lookup that broke out. For example, a missing
    // orderVolume_TextView yields "Missing required view with ID:
    // com.garbelix.app:id/orderVolume_TextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
