/*
 * Binds the price-alert list item layout to typed fields, so the code that shows an alert can set
 * the timestamp, price and symbol views directly. Either inflate overload creates the item's root
 * without attaching it through the inflater, optionally adds it to the parent, and hands it to
 * bind. bind requires every child and throws with the resource name of the first one missing. The
 * root must be a ConstraintLayout.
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
import com.google.android.material.imageview.ShapeableImageView;

/**
 * All fields are required and non-null after construction; unlike some sibling bindings, this
 * layout has no optional views.
 */
public final class ListItemTradesPriceAlertsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Displays the alert's time stamp; it is set by callers, since the binding itself assigns no
   * values.
   */
  @NonNull
  public final FontTextView alertTimeStampTextView;

  @NonNull
  public final ImageView alertsClockImageView;

  @NonNull
  public final ImageView calendarImageView;

  @NonNull
  public final ImageView closeIconImageView;

  @NonNull
  public final ImageView livePriceArrowOrdersImageView;

  @NonNull
  public final FontTextView livePriceTextView;

  @NonNull
  public final FontTextView priceValueTextView;

  /**
   * Typed as plain View, so bind accepts any view class under this ID, and callers get only View
   * methods on it.
   */
  @NonNull
  public final View symbolIconBackgroundView;

  /**
   * ShapeableImageView comes from the Material components library; the XML element for this ID
   * must be that class or a subclass, or the assignment cast in bind fails.
   */
  @NonNull
  public final ShapeableImageView symbolIconImageView;

  @NonNull
  public final FontTextView symbolIdTextView;

  /**
   * Private, so only bind can build an instance, after all ten required children have been found.
   */
  private ListItemTradesPriceAlertsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView alertTimeStampTextView, @NonNull ImageView alertsClockImageView,
      @NonNull ImageView calendarImageView, @NonNull ImageView closeIconImageView,
      @NonNull ImageView livePriceArrowOrdersImageView, @NonNull FontTextView livePriceTextView,
      @NonNull FontTextView priceValueTextView, @NonNull View symbolIconBackgroundView,
      @NonNull ShapeableImageView symbolIconImageView, @NonNull FontTextView symbolIdTextView) {
    this.rootView = rootView;
    this.alertTimeStampTextView = alertTimeStampTextView;
    this.alertsClockImageView = alertsClockImageView;
    this.calendarImageView = calendarImageView;
    this.closeIconImageView = closeIconImageView;
    this.livePriceArrowOrdersImageView = livePriceArrowOrdersImageView;
    this.livePriceTextView = livePriceTextView;
    this.priceValueTextView = priceValueTextView;
    this.symbolIconBackgroundView = symbolIconBackgroundView;
    this.symbolIconImageView = symbolIconImageView;
    this.symbolIdTextView = symbolIdTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTradesPriceAlertsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds a detached item with no parent LayoutParams; attaching it is left to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTradesPriceAlertsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps inflate returning the item root rather than the parent; the parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.list_item_trades_price_alerts, parent, false);
    // attachToParent true needs a non-null parent, since parent.addView is called without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTradesPriceAlertsBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block with its ID left in id.
    int id;
    // Control leaves this block either by returning a binding or by breaking with id set to the
    // missing view's ID.
    missingId: {
      id = R.id.alertTimeStamp_TextView;
      FontTextView alertTimeStampTextView = ViewBindings.findChildViewById(rootView, id);
      if (alertTimeStampTextView == null) {
        break missingId;
      }

      id = R.id.alertsClock_ImageView;
      ImageView alertsClockImageView = ViewBindings.findChildViewById(rootView, id);
      if (alertsClockImageView == null) {
        break missingId;
      }

      id = R.id.calendar_ImageView;
      ImageView calendarImageView = ViewBindings.findChildViewById(rootView, id);
      if (calendarImageView == null) {
        break missingId;
      }

      // closeIcon_ImageView uses the same ID name as in the positions-and-orders binding, but each
      // lookup searches only its own rootView, so the two never clash.
      id = R.id.closeIcon_ImageView;
      ImageView closeIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeIconImageView == null) {
        break missingId;
      }

      id = R.id.livePriceArrowOrders_ImageView;
      ImageView livePriceArrowOrdersImageView = ViewBindings.findChildViewById(rootView, id);
      if (livePriceArrowOrdersImageView == null) {
        break missingId;
      }

      id = R.id.livePrice_TextView;
      FontTextView livePriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (livePriceTextView == null) {
        break missingId;
      }

      id = R.id.priceValue_TextView;
      FontTextView priceValueTextView = ViewBindings.findChildViewById(rootView, id);
      if (priceValueTextView == null) {
        break missingId;
      }

      // Example: if symbolIconBackground_View is absent, the break leaves id at that ID, the two
      // symbol lookups below never run, and the message names symbolIconBackground_View.
      id = R.id.symbolIconBackground_View;
      View symbolIconBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (symbolIconBackgroundView == null) {
        break missingId;
      }

      id = R.id.symbolIcon_ImageView;
      ShapeableImageView symbolIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (symbolIconImageView == null) {
        break missingId;
      }

      id = R.id.symbolId_TextView;
      FontTextView symbolIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (symbolIdTextView == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; any other root class throws
      // ClassCastException here.
      return new ListItemTradesPriceAlertsBinding((ConstraintLayout) rootView, alertTimeStampTextView,
          alertsClockImageView, calendarImageView, closeIconImageView,
          livePriceArrowOrdersImageView, livePriceTextView, priceValueTextView,
          symbolIconBackgroundView, symbolIconImageView, symbolIdTextView);
    }
    // id at this point always holds the ID of the required view whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
