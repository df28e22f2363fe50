/*
 * Binds the two views of the dialog_trades_delete_pending_orders_bottom_sheet layout, a title and
 * an icon, to typed, final fields. The inflate overloads create the tree and pass its root to
 * bind, which looks up the title and then the icon, throws naming the first absent one, and
 * otherwise casts the root and builds the binding. Unlike DialogTradesDeletePendingOrdersBinding,
 * it has no arrow and no container field.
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
import com.garbelix.app.ui.views.FontTextView;

/**
 * Only bind creates instances, so both public fields always refer to views found under the root at
 * bind time.
 */
public final class DialogTradesDeletePendingOrdersBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First lookup in bind, so its id is the one reported whenever it is absent.
   */
  @NonNull
  public final FontTextView tradesDeletePendingOrdersItemTitleTextView;

  @NonNull
  public final ImageView tradesDeletePendingOrdersMainIconImageView;

  private DialogTradesDeletePendingOrdersBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView tradesDeletePendingOrdersItemTitleTextView,
      @NonNull ImageView tradesDeletePendingOrdersMainIconImageView) {
    this.rootView = rootView;
    this.tradesDeletePendingOrdersItemTitleTextView = tradesDeletePendingOrdersItemTitleTextView;
    this.tradesDeletePendingOrdersMainIconImageView = tradesDeletePendingOrdersMainIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTradesDeletePendingOrdersBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is called on it directly;
   * it is passed to LayoutInflater with false so the returned view is the layout's root and not
   * parent.
   */
  @NonNull
  public static DialogTradesDeletePendingOrdersBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_trades_delete_pending_orders_bottom_sheet, parent, false);
    // Adding happens before bind, so the root stays in parent even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if the title is found but the icon is not, id holds
   * R.id.tradesDeletePendingOrdersMainIcon_ImageView when the break runs, and the message names
   * that resource.
   */
  @NonNull
  public static DialogTradesDeletePendingOrdersBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.tradesDeletePendingOrdersItemTitle_TextView;
      FontTextView tradesDeletePendingOrdersItemTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (tradesDeletePendingOrdersItemTitleTextView == null) {
        break missingId;
      }

      id = R.id.tradesDeletePendingOrdersMainIcon_ImageView;
      ImageView tradesDeletePendingOrdersMainIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (tradesDeletePendingOrdersMainIconImageView == null) {
        break missingId;
      }

      // Runs only after both lookups succeed; the cast throws ClassCastException if rootView is
      // not a ConstraintLayout.
      return new DialogTradesDeletePendingOrdersBottomSheetBinding((ConstraintLayout) rootView,
          tradesDeletePendingOrdersItemTitleTextView, tradesDeletePendingOrdersMainIconImageView);
    }
    // Reached only through the break, so id identifies the missing view and getResourceName gives
    // its package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
