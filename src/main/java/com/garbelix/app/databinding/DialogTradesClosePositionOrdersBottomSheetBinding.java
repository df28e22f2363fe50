/*
 * Binds the views of the dialog_trades_close_position_orders_bottom_sheet layout to typed, final
 * fields. The inflate overloads create the view tree and pass its root to bind, which also accepts
 * a root inflated elsewhere. bind fetches twelve child views, four for each of three rows, in a
 * fixed order and throws at the first absent one, naming its resource. Compared with
 * DialogTradesClosePositionOrdersBinding, it has the same three rows but no arrow and no separate
 * dialog container, so rootView is the only ConstraintLayout here that is not a row container.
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
 * Only bind creates instances, so each public field refers to a view that was present under the
 * root at bind time and stays fixed afterwards.
 */
public final class DialogTradesClosePositionOrdersBottomSheetBinding implements ViewBinding {
  /**
   * Holds the exact view given to bind, typed by a cast rather than found by id; getRoot hands it
   * back unchanged.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * First lookup in bind, so when this container is absent it is the id reported, regardless of
   * which other views are also missing.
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

  /**
   * Row views for the profitable group are looked up last, so they are reported only when every
   * earlier view was found.
   */
  @NonNull
  public final ConstraintLayout closeAllProfitablePositionOrdersContainer;

  @NonNull
  public final FontTextView closeAllProfitablePositionOrdersItemTitleTextView;

  @NonNull
  public final ImageView closeAllProfitablePositionOrdersMainIconImageView;

  @NonNull
  public final FontTextView closeAllProfitablePositionOrdersValueTextView;

  /**
   * Private, so the only way to obtain an instance is through bind, after all twelve lookups have
   * returned non-null views.
   */
  private DialogTradesClosePositionOrdersBottomSheetBinding(
      @NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout closeAllLosingPositionOrdersContainer,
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
      @NonNull FontTextView closeAllProfitablePositionOrdersValueTextView) {
    this.rootView = rootView;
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
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Without a parent, LayoutInflater builds no layout params for the root, so the code that later
   * places the root in a container has to supply them.
   */
  @NonNull
  public static DialogTradesClosePositionOrdersBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false, since attaching calls addView on
   * parent without a check.
   */
  @NonNull
  public static DialogTradesClosePositionOrdersBottomSheetBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the returned view is the layout's own root; with true, LayoutInflater
    // would return parent, and bind would then search the wrong tree and cast the wrong view.
    View root = inflater.inflate(R.layout.dialog_trades_close_position_orders_bottom_sheet, parent, false);
    // Adding happens before bind runs, so a failed bind still leaves the root inside parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Every call creates a fresh binding; binding the same root twice gives two objects sharing the
   * same views.
   */
  @NonNull
  public static DialogTradesClosePositionOrdersBottomSheetBinding bind(@NonNull View rootView) {
    // A missing view breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // Storing id before the lookup keeps it pointing at the view whose absence triggers the
      // break; findChildViewById yields null when no view under rootView carries the id.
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

      // Example: if all four views of the losing row are found but this container is not, the
      // break leaves id equal to R.id.closeAllPositionsContainer, and the message names that
      // resource.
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

      // Runs only after all twelve lookups succeed; the cast fails with ClassCastException if
      // rootView is not a ConstraintLayout.
      return new DialogTradesClosePositionOrdersBottomSheetBinding((ConstraintLayout) rootView,
          closeAllLosingPositionOrdersContainer, closeAllLosingPositionOrdersItemTitleTextView,
          closeAllLosingPositionOrdersMainIconImageView, closeAllLosingPositionOrdersValueTextView,
          closeAllPositionsContainer, closeAllPositionsItemTitleTextView,
          closeAllPositionsMainIconImageView, closeAllPositionsValueTextView,
          closeAllProfitablePositionOrdersContainer, closeAllProfitablePositionOrdersItemTitleTextView,
          closeAllProfitablePositionOrdersMainIconImageView,
          closeAllProfitablePositionOrdersValueTextView);
    }
    // Reached only by breaking out of the labeled block, so id holds the first absent view's id,
    // turned into its package:type/entry name here.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is not caught here; it leaves bind and any inflate overload that called it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
