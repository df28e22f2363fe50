/*
 * Binds the views of the dialog_trades_delete_pending_orders layout to four typed, final fields.
 * The inflate overloads build the tree and hand its root to bind; bind looks up arrow, the
 * container, the title and the icon in that order, throws naming the first one that is absent, and
 * otherwise casts the root to ConstraintLayout and builds the binding.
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
 * Instances exist only through bind, so each field holds a view that was found under the root when
 * bind ran.
 */
public final class DialogTradesDeletePendingOrdersBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Checked first in bind, so when it is missing its id is the one reported.
   */
  @NonNull
  public final ImageView arrow;

  /**
   * A child ConstraintLayout distinct from rootView, reached by its own id rather than through
   * getRoot.
   */
  @NonNull
  public final ConstraintLayout tradesDeletePendingOrdersContainerConstraintLayout;

  @NonNull
  public final FontTextView tradesDeletePendingOrdersItemTitleTextView;

  @NonNull
  public final ImageView tradesDeletePendingOrdersMainIconImageView;

  private DialogTradesDeletePendingOrdersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow,
      @NonNull ConstraintLayout tradesDeletePendingOrdersContainerConstraintLayout,
      @NonNull FontTextView tradesDeletePendingOrdersItemTitleTextView,
      @NonNull ImageView tradesDeletePendingOrdersMainIconImageView) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.tradesDeletePendingOrdersContainerConstraintLayout = tradesDeletePendingOrdersContainerConstraintLayout;
    this.tradesDeletePendingOrdersItemTitleTextView = tradesDeletePendingOrdersItemTitleTextView;
    this.tradesDeletePendingOrdersMainIconImageView = tradesDeletePendingOrdersMainIconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with no parent leaves the root without parent-derived layout params.
   */
  @NonNull
  public static DialogTradesDeletePendingOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, because addView is called on it directly.
   */
  @NonNull
  public static DialogTradesDeletePendingOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the return value the layout's own root, which bind searches and casts; attaching
    // through LayoutInflater would return parent instead.
    View root = inflater.inflate(R.layout.dialog_trades_delete_pending_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Example: if arrow and the container are found but the title is missing, id holds
   * R.id.tradesDeletePendingOrdersItemTitle_TextView at the break, and the icon lookup is skipped.
   */
  @NonNull
  public static DialogTradesDeletePendingOrdersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.tradesDeletePendingOrdersContainer_ConstraintLayout;
      ConstraintLayout tradesDeletePendingOrdersContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradesDeletePendingOrdersContainerConstraintLayout == null) {
        break missingId;
      }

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

      // Reached only when all four lookups succeed; the cast throws ClassCastException if rootView
      // is not a ConstraintLayout.
      return new DialogTradesDeletePendingOrdersBinding((ConstraintLayout) rootView, arrow,
          tradesDeletePendingOrdersContainerConstraintLayout, tradesDeletePendingOrdersItemTitleTextView,
          tradesDeletePendingOrdersMainIconImageView);
    }
    // Only a break reaches this line, so id is the first missing view's id, resolved to its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
