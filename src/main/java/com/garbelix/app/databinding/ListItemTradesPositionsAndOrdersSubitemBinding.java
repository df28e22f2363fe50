/*
 * Holds typed references to the views of the trades positions-and-orders sub-item layout, so
 * callers can reach each child without repeated ID lookups. Both inflate overloads end in bind,
 * which finds each child by ID. It stops at the first required view that is absent and throws with
 * that view's resource name; otherwise it passes every reference to the private constructor. The
 * root must be a ConstraintLayout, because bind casts it. Two barriers are optional and may be
 * null, while every other field is non-null once construction succeeds.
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
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.OrderTypeView;
import com.garbelix.app.ui.views.TimeLeftTextView;

/**
 * Implements ViewBinding, so generic code can reach the root through getRoot while feature code
 * works with the public, final view fields.
 */
public final class ListItemTradesPositionsAndOrdersSubitemBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which returns it typed as ConstraintLayout
   * rather than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView atSymbolTextView;

  /**
   * May be null: bind looks this barrier up without a missing-view check, so it is null when the
   * inflated tree has no view with this ID, and callers must test it before use.
   */
  @Nullable
  public final Barrier barrier;

  @NonNull
  public final Barrier barrierBottom;

  /**
   * Optional like barrier: bind keeps a null result here instead of throwing, so any use needs a
   * null check.
   */
  @Nullable
  public final Barrier barrierEnd;

  @NonNull
  public final Barrier barrierTop;

  @NonNull
  public final ImageView checkBoxImageView;

  @NonNull
  public final ImageView closeIconImageView;

  @NonNull
  public final ImageView expirationTimeIconImageView;

  @NonNull
  public final FontTextView expirationTimeValueTextView;

  @NonNull
  public final FontTextView orderLotsTextView;

  @NonNull
  public final FontTextView orderOpenPriceTextView;

  @NonNull
  public final FontTextView orderPNLTextView;

  @NonNull
  public final FontTextView orderSwapTextView;

  @NonNull
  public final FontTextView orderTypeDescriptionTextView;

  @NonNull
  public final OrderTypeView orderTypeOrderTypeView;

  @NonNull
  public final ImageView pullbackStateArrowImageView;

  @NonNull
  public final FontTextView pullbackValueTextView;

  /**
   * A nested ConstraintLayout found by ID like the leaf views; its own children are still fields
   * of this binding, not of a separate one.
   */
  @NonNull
  public final ConstraintLayout secondRowContainerConstraintLayout;

  @NonNull
  public final ImageView stopLossCircleImageView;

  @NonNull
  public final FontTextView stopLossLabelTextView;

  @NonNull
  public final FontTextView stopLossValueTextView;

  @NonNull
  public final TimeLeftTextView symbolSleepTimeLeftTextView;

  @NonNull
  public final ImageView takeProfitCircleImageView;

  @NonNull
  public final FontTextView takeProfitLabelTextView;

  @NonNull
  public final FontTextView takeProfitValueTextView;

  @NonNull
  public final ConstraintLayout thirdRowContainerConstraintLayout;

  /**
   * Private, so instances come only from bind, which has already rejected a missing required view
   * before calling here.
   */
  private ListItemTradesPositionsAndOrdersSubitemBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView atSymbolTextView, @Nullable Barrier barrier,
      @NonNull Barrier barrierBottom, @Nullable Barrier barrierEnd, @NonNull Barrier barrierTop,
      @NonNull ImageView checkBoxImageView, @NonNull ImageView closeIconImageView,
      @NonNull ImageView expirationTimeIconImageView,
      @NonNull FontTextView expirationTimeValueTextView, @NonNull FontTextView orderLotsTextView,
      @NonNull FontTextView orderOpenPriceTextView, @NonNull FontTextView orderPNLTextView,
      @NonNull FontTextView orderSwapTextView,
      @NonNull FontTextView orderTypeDescriptionTextView,
      @NonNull OrderTypeView orderTypeOrderTypeView,
      @NonNull ImageView pullbackStateArrowImageView, @NonNull FontTextView pullbackValueTextView,
      @NonNull ConstraintLayout secondRowContainerConstraintLayout,
      @NonNull ImageView stopLossCircleImageView, @NonNull FontTextView stopLossLabelTextView,
      @NonNull FontTextView stopLossValueTextView,
      @NonNull TimeLeftTextView symbolSleepTimeLeftTextView,
      @NonNull ImageView takeProfitCircleImageView, @NonNull FontTextView takeProfitLabelTextView,
      @NonNull FontTextView takeProfitValueTextView,
      @NonNull ConstraintLayout thirdRowContainerConstraintLayout) {
    this.rootView = rootView;
    this.atSymbolTextView = atSymbolTextView;
    this.barrier = barrier;
    this.barrierBottom = barrierBottom;
    this.barrierEnd = barrierEnd;
    this.barrierTop = barrierTop;
    this.checkBoxImageView = checkBoxImageView;
    this.closeIconImageView = closeIconImageView;
    this.expirationTimeIconImageView = expirationTimeIconImageView;
    this.expirationTimeValueTextView = expirationTimeValueTextView;
    this.orderLotsTextView = orderLotsTextView;
    this.orderOpenPriceTextView = orderOpenPriceTextView;
    this.orderPNLTextView = orderPNLTextView;
    this.orderSwapTextView = orderSwapTextView;
    this.orderTypeDescriptionTextView = orderTypeDescriptionTextView;
    this.orderTypeOrderTypeView = orderTypeOrderTypeView;
    this.pullbackStateArrowImageView = pullbackStateArrowImageView;
    this.pullbackValueTextView = pullbackValueTextView;
    this.secondRowContainerConstraintLayout = secondRowContainerConstraintLayout;
    this.stopLossCircleImageView = stopLossCircleImageView;
    this.stopLossLabelTextView = stopLossLabelTextView;
    this.stopLossValueTextView = stopLossValueTextView;
    this.symbolSleepTimeLeftTextView = symbolSleepTimeLeftTextView;
    this.takeProfitCircleImageView = takeProfitCircleImageView;
    this.takeProfitLabelTextView = takeProfitLabelTextView;
    this.takeProfitValueTextView = takeProfitValueTextView;
    this.thirdRowContainerConstraintLayout = thirdRowContainerConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same root each call; the binding never swaps it.
    return rootView;
  }

  @NonNull
  public static ListItemTradesPositionsAndOrdersSubitemBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no LayoutParams from a container and is not attached;
    // the caller must add it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTradesPositionsAndOrdersSubitemBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attaching: with true, inflate would return parent instead of the
    // item, and bind would then search and cast the wrong view. The parent is still used here to
    // build the root's LayoutParams.
    View root = inflater.inflate(R.layout.list_item_trades_positions_and_orders_subitem, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly and a
    // null parent throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind receives the item root itself, never the parent, so each lookup is scoped to this
    // item's views.
    return bind(root);
  }

  /**
   * Works on any view already inflated from this layout and does no inflation itself; it either
   * returns a complete binding or throws.
   */
  @NonNull
  public static ListItemTradesPositionsAndOrdersSubitemBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID left in id.
    int id;
    // The success path returns from inside this labeled block, so the code after it runs only
    // after a break for a missing view.
    missingId: {
      // Each required lookup first stores its ID in id, so that on a break the error message names
      // the view that was actually missing.
      id = R.id.atSymbol_TextView;
      FontTextView atSymbolTextView = ViewBindings.findChildViewById(rootView, id);
      if (atSymbolTextView == null) {
        break missingId;
      }

      // No id update and no null check: this barrier is optional, so a null result is simply
      // carried into the constructor.
      Barrier barrier = ViewBindings.findChildViewById(rootView, R.id.barrier);

      id = R.id.barrierBottom;
      Barrier barrierBottom = ViewBindings.findChildViewById(rootView, id);
      if (barrierBottom == null) {
        break missingId;
      }

      // Same optional handling as barrier; a missing barrierEnd never stops binding.
      Barrier barrierEnd = ViewBindings.findChildViewById(rootView, R.id.barrierEnd);

      id = R.id.barrierTop;
      Barrier barrierTop = ViewBindings.findChildViewById(rootView, id);
      if (barrierTop == null) {
        break missingId;
      }

      // Example: if the layout lacks checkBox_ImageView, id still holds that ID when the break
      // fires, every later lookup is skipped, and the throw reports that name.
      id = R.id.checkBox_ImageView;
      ImageView checkBoxImageView = ViewBindings.findChildViewById(rootView, id);
      if (checkBoxImageView == null) {
        break missingId;
      }

      id = R.id.closeIcon_ImageView;
      ImageView closeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeIconImageView == null) {
        break missingId;
      }

      id = R.id.expirationTimeIcon_ImageView;
      ImageView expirationTimeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (expirationTimeIconImageView == null) {
        break missingId;
      }

      id = R.id.expirationTimeValue_TextView;
      FontTextView expirationTimeValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (expirationTimeValueTextView == null) {
        break missingId;
      }

      id = R.id.orderLots_TextView;
      FontTextView orderLotsTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderLotsTextView == null) {
        break missingId;
      }

      id = R.id.orderOpenPrice_TextView;
      FontTextView orderOpenPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderOpenPriceTextView == null) {
        break missingId;
      }

      id = R.id.orderPNL_TextView;
      FontTextView orderPNLTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderPNLTextView == null) {
        break missingId;
      }

      id = R.id.orderSwap_TextView;
      FontTextView orderSwapTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderSwapTextView == null) {
        break missingId;
      }

      id = R.id.orderTypeDescription_TextView;
      FontTextView orderTypeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeDescriptionTextView == null) {
        break missingId;
      }

      // findChildViewById is generic, so the assignment casts to OrderTypeView; a view with this
      // ID of another class would throw ClassCastException rather than return null.
      id = R.id.orderType_OrderTypeView;
      OrderTypeView orderTypeOrderTypeView = ViewBindings.findChildViewById(rootView, id);
      if (orderTypeOrderTypeView == null) {
        break missingId;
      }

      id = R.id.pullbackStateArrow_ImageView;
      ImageView pullbackStateArrowImageView = ViewBindings.findChildViewById(rootView, id);
      if (pullbackStateArrowImageView == null) {
        break missingId;
      }

      id = R.id.pullbackValue_TextView;
      FontTextView pullbackValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (pullbackValueTextView == null) {
        break missingId;
      }

      // Looked up from rootView like the others rather than from a container, so the search covers
      // the whole item tree.
      id = R.id.secondRowContainer_ConstraintLayout;
      ConstraintLayout secondRowContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondRowContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.stopLossCircle_ImageView;
      ImageView stopLossCircleImageView = ViewBindings.findChildViewById(rootView, id);
      if (stopLossCircleImageView == null) {
        break missingId;
      }

      id = R.id.stopLossLabel_TextView;
      FontTextView stopLossLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopLossLabelTextView == null) {
        break missingId;
      }

      id = R.id.stopLossValue_TextView;
      FontTextView stopLossValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (stopLossValueTextView == null) {
        break missingId;
      }

      id = R.id.symbolSleepTimeLeft_TextView;
      // TimeLeftTextView is a custom type; as with the other custom views, the XML element for
      // this ID must be that class for the cast to succeed.
      TimeLeftTextView symbolSleepTimeLeftTextView = ViewBindings.findChildViewById(rootView, id);
      if (symbolSleepTimeLeftTextView == null) {
        break missingId;
      }

      id = R.id.takeProfitCircle_ImageView;
      ImageView takeProfitCircleImageView = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitCircleImageView == null) {
        break missingId;
      }

      id = R.id.takeProfitLabel_TextView;
      FontTextView takeProfitLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitLabelTextView == null) {
        break missingId;
      }

      id = R.id.takeProfitValue_TextView;
      FontTextView takeProfitValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (takeProfitValueTextView == null) {
        break missingId;
      }

      id = R.id.thirdRowContainer_ConstraintLayout;
      ConstraintLayout thirdRowContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (thirdRowContainerConstraintLayout == null) {
        break missingId;
      }

      // Reaching here means all required views were found; rootView must be a ConstraintLayout or
      // this cast throws ClassCastException.
      return new ListItemTradesPositionsAndOrdersSubitemBinding((ConstraintLayout) rootView,
          atSymbolTextView, barrier, barrierBottom, barrierEnd, barrierTop, checkBoxImageView,
          closeIconImageView, expirationTimeIconImageView, expirationTimeValueTextView,
          orderLotsTextView, orderOpenPriceTextView, orderPNLTextView, orderSwapTextView,
          orderTypeDescriptionTextView, orderTypeOrderTypeView, pullbackStateArrowImageView,
          pullbackValueTextView, secondRowContainerConstraintLayout, stopLossCircleImageView,
          stopLossLabelTextView, stopLossValueTextView, symbolSleepTimeLeftTextView,
          takeProfitCircleImageView, takeProfitLabelTextView, takeProfitValueTextView,
          thirdRowContainerConstraintLayout);
    }
    // Reached only through a break, so id is always one of the required IDs set above;
    // getResourceName turns it back into a readable name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the layout and binding mismatch as a NullPointerException; no binding is built and
    // no field is left half set.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
