/*
 * Binds the views of the dialog_trades_close_position_orders layout to typed, final fields so
 * callers can reach them without their own id lookups. Either inflate overload builds the view
 * tree and passes its root to bind, or a caller hands an already inflated root straight to bind.
 * bind looks up fourteen child views by id in a fixed order and stops at the first one it cannot
 * find, throwing an exception that names that view's resource. Only when every lookup succeeds
 * does it cast the root to ConstraintLayout and call the private constructor, which just stores
 * the views it is given.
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
 * Instances come only from bind, so every public field points at a view that was found under the
 * root when bind ran; the fields are final and never reassigned.
 */
public final class DialogTradesClosePositionOrdersBinding implements ViewBinding {
  /**
   * Holds the view passed to bind, exposed through getRoot; it is cast rather than looked up by
   * id, so its own id plays no part in binding.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first in bind, so if it is absent its id is the one named in the error, whatever
   * else is also missing.
   */
  @NonNull
  public final ImageView arrow;

  /**
   * Each of the three rows is held as a container plus its title, icon and value views, and bind
   * checks them row by row: the losing row first, then all positions, then the profitable row.
   */
  @NonNull
  public final ConstraintLayout closeAllLosingPositionOrdersContainer;

  @NonNull
  public final FontTextView closeAllLosingPositionOrdersItemTitleTextView;

  @NonNull
  public final ImageView closeAllLosingPositionOrdersMainIconImageView;

  @NonNull
  public final FontTextView closeAllLosingPositionOrdersValueTextView;

  @NonNull
  public final ConstraintLayout closeAllPositionsContainer;

  @NonNull
  public final FontTextView closeAllPositionsItemTitleTextView;

  @NonNull
  public final ImageView closeAllPositionsMainIconImageView;

  @NonNull
  public final FontTextView closeAllPositionsValueTextView;

  @NonNull
  public final ConstraintLayout closeAllProfitablePositionOrdersContainer;

  @NonNull
  public final FontTextView closeAllProfitablePositionOrdersItemTitleTextView;

  @NonNull
  public final ImageView closeAllProfitablePositionOrdersMainIconImageView;

  @NonNull
  public final FontTextView closeAllProfitablePositionOrdersValueTextView;

  /**
   * A ConstraintLayout found as a child by id, separate from rootView even though both have the
   * same type; it is the last lookup in bind.
   */
  @NonNull
  public final ConstraintLayout tradesClosePositionOrdersDialogContainerConstraintLayout;

  /**
   * Private, so only bind can call it, and bind does so only after every lookup has returned a
   * non-null view.
   */
  private DialogTradesClosePositionOrdersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull ConstraintLayout closeAllLosingPositionOrdersContainer,
      @NonNull FontTextView closeAllLosingPositionOrdersItemTitleTextView,
      @NonNull ImageView closeAllLosingPositionOrdersMainIconImageView,
      @NonNull FontTextView closeAllLosingPositionOrdersValueTextView,
      @NonNull ConstraintLayout closeAllPositionsContainer,
      @NonNull FontTextView closeAllPositionsItemTitleTextView,
      @NonNull ImageView closeAllPositionsMainIconImageView,
      @NonNull FontTextView closeAllPositionsValueTextView,
      @NonNull ConstraintLayout closeAllProfitablePositionOrdersContainer,
      @NonNull FontTextView closeAllProfitablePositionOrdersItemTitleTextView,
      @NonNull ImageView closeAllProfitablePositionOrdersMainIconImageView,
      @NonNull FontTextView closeAllProfitablePositionOrdersValueTextView,
      @NonNull ConstraintLayout tradesClosePositionOrdersDialogContainerConstraintLayout) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.closeAllLosingPositionOrdersContainer = closeAllLosingPositionOrdersContainer;
    this.closeAllLosingPositionOrdersItemTitleTextView = closeAllLosingPositionOrdersItemTitleTextView;
    this.closeAllLosingPositionOrdersMainIconImageView = closeAllLosingPositionOrdersMainIconImageView;
    this.closeAllLosingPositionOrdersValueTextView = closeAllLosingPositionOrdersValueTextView;
    this.closeAllPositionsContainer = closeAllPositionsContainer;
    this.closeAllPositionsItemTitleTextView = closeAllPositionsItemTitleTextView;
    this.closeAllPositionsMainIconImageView = closeAllPositionsMainIconImageView;
    this.closeAllPositionsValueTextView = closeAllPositionsValueTextView;
    this.closeAllProfitablePositionOrdersContainer = closeAllProfitablePositionOrdersContainer;
    this.closeAllProfitablePositionOrdersItemTitleTextView = closeAllProfitablePositionOrdersItemTitleTextView;
    this.closeAllProfitablePositionOrdersMainIconImageView = closeAllProfitablePositionOrdersMainIconImageView;
    this.closeAllProfitablePositionOrdersValueTextView = closeAllProfitablePositionOrdersValueTextView;
    this.tradesClosePositionOrdersDialogContainerConstraintLayout = tradesClosePositionOrdersDialogContainerConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, LayoutInflater builds no layout params for the root view, so whoever adds
   * the root to a container later has to supply them.
   */
  @NonNull
  public static DialogTradesClosePositionOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false, because the attach branch calls addView
   * on it directly.
   */
  @NonNull
  public static DialogTradesClosePositionOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and attaching by hand keeps the return value the inflated root itself;
    // LayoutInflater returns the parent instead when it attaches, and bind needs the layout's own
    // root.
    View root = inflater.inflate(R.layout.dialog_trades_close_position_orders, parent, false);
    // Attaching happens before bind, so if a view is missing the exception is thrown after the
    // root has already been added to parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root inflated from this layout, including one inflated elsewhere; each call builds
   * a new binding object over the same view instances.
   */
  @NonNull
  public static DialogTradesClosePositionOrdersBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Each step stores the id before its lookup so the throw below can name it;
      // ViewBindings.findChildViewById returns null when no view under rootView has that id.
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // Example: if arrow is found but this container is not, id still holds
      // R.id.closeAllLosingPositionOrdersContainer when the break runs, and none of the later
      // lookups are tried.
      id = R.id.closeAllLosingPositionOrdersContainer;
      ConstraintLayout closeAllLosingPositionOrdersContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeAllLosingPositionOrdersContainer == null) {
        break missingId;
      }

      id = R.id.closeAllLosingPositionOrdersItemTitle_TextView;
      FontTextView closeAllLosingPositionOrdersItemTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (closeAllLosingPositionOrdersItemTitleTextView == null) {
        break missingId;
      }

      id = R.id.closeAllLosingPositionOrdersMainIcon_ImageView;
      ImageView closeAllLosingPositionOrdersMainIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeAllLosingPositionOrdersMainIconImageView == null) {
        break missingId;
      }

      id = R.id.closeAllLosingPositionOrdersValue_TextView;
      FontTextView closeAllLosingPositionOrdersValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (closeAllLosingPositionOrdersValueTextView == null) {
        break missingId;
      }

      id = R.id.closeAllPositionsContainer;
      ConstraintLayout closeAllPositionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeAllPositionsContainer == null) {
        break missingId;
      }

      id = R.id.closeAllPositionsItemTitle_TextView;
      FontTextView closeAllPositionsItemTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (closeAllPositionsItemTitleTextView == null) {
        break missingId;
      }

      id = R.id.closeAllPositionsMainIcon_ImageView;
      ImageView closeAllPositionsMainIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeAllPositionsMainIconImageView == null) {
        break missingId;
      }

      id = R.id.closeAllPositionsValue_TextView;
      FontTextView closeAllPositionsValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (closeAllPositionsValueTextView == null) {
        break missingId;
      }

      id = R.id.closeAllProfitablePositionOrdersContainer;
      ConstraintLayout closeAllProfitablePositionOrdersContainer = ViewBindings.findChildViewById(rootView, id);
      if (closeAllProfitablePositionOrdersContainer == null) {
        break missingId;
      }

      id = R.id.closeAllProfitablePositionOrdersItemTitle_TextView;
      FontTextView closeAllProfitablePositionOrdersItemTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (closeAllProfitablePositionOrdersItemTitleTextView == null) {
        break missingId;
      }

      id = R.id.closeAllProfitablePositionOrdersMainIcon_ImageView;
      ImageView closeAllProfitablePositionOrdersMainIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeAllProfitablePositionOrdersMainIconImageView == null) {
        break missingId;
      }

      id = R.id.closeAllProfitablePositionOrdersValue_TextView;
      FontTextView closeAllProfitablePositionOrdersValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (closeAllProfitablePositionOrdersValueTextView == null) {
        break missingId;
      }

      id = R.id.tradesClosePositionOrdersDialogContainer_ConstraintLayout;
      ConstraintLayout tradesClosePositionOrdersDialogContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (tradesClosePositionOrdersDialogContainerConstraintLayout == null) {
        break missingId;
      }

      // Reached only when all fourteen lookups succeeded; the cast throws ClassCastException if
      // rootView is of another type, and that can happen only after every child was found.
      return new DialogTradesClosePositionOrdersBinding((ConstraintLayout) rootView, arrow,
          closeAllLosingPositionOrdersContainer, closeAllLosingPositionOrdersItemTitleTextView,
          closeAllLosingPositionOrdersMainIconImageView, closeAllLosingPositionOrdersValueTextView,
          closeAllPositionsContainer, closeAllPositionsItemTitleTextView,
          closeAllPositionsMainIconImageView, closeAllPositionsValueTextView,
          closeAllProfitablePositionOrdersContainer, closeAllProfitablePositionOrdersItemTitleTextView,
          closeAllProfitablePositionOrdersMainIconImageView,
          closeAllProfitablePositionOrdersValueTextView,
          tradesClosePositionOrdersDialogContainerConstraintLayout);
    }
    // Reached only through a break, so id is the first missing view's id; getResourceName turns it
    // into the package:type/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Nothing here catches the exception, so it propagates out of bind and out of any inflate
    // overload that called it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
