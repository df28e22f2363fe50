/*
 * Wraps the view tree from R.layout.dialog_watchlist_tablet_context_menu and exposes fifteen of
 * its views as typed final fields. Four of those fields are ConstraintLayout containers, each of
 * which comes with an icon ImageView and a title FontTextView in the field list. The remaining
 * three are an arrow image, a symbol text view and one more container. inflate builds the tree and
 * passes its root to bind. bind searches for each view in a fixed order, builds the binding only
 * when all fifteen exist, and otherwise throws with the name of the first missing view.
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

public final class DialogWatchlistTabletContextMenuBinding implements ViewBinding {
  /**
   * The root of the inflated tree, returned by getRoot. It is separate from the container fields
   * below, which are found beneath it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by the bare id R.id.arrow, without the suffix the other ids carry. Any rename in the
   * layout must keep that exact id.
   */
  @NonNull
  public final ImageView arrow;

  /**
   * One of four container fields. Like the others, it is a child found under the root, so it is a
   * different object from rootView even though both are ConstraintLayouts.
   */
  @NonNull
  public final ConstraintLayout newOrderContainerConstraintLayout;

  @NonNull
  public final ImageView newOrderIconImageView;

  @NonNull
  public final FontTextView newOrderTitleTextView;

  @NonNull
  public final ConstraintLayout openChartContainerConstraintLayout;

  @NonNull
  public final ImageView openChartIconImageView;

  @NonNull
  public final FontTextView openChartTitleTextView;

  @NonNull
  public final ConstraintLayout openPriceAlertContainerConstraintLayout;

  @NonNull
  public final ImageView openPriceAlertIconImageView;

  @NonNull
  public final FontTextView openPriceAlertTitleTextView;

  @NonNull
  public final FontTextView symbolIdTextView;

  @NonNull
  public final ConstraintLayout symbolInformationContainerConstraintLayout;

  @NonNull
  public final ImageView symbolInformationIconImageView;

  @NonNull
  public final FontTextView symbolInformationTitleTextView;

  /**
   * Found by searching the root's descendants, so this is a view inside the tree rather than the
   * root. Code that needs the outermost view should use getRoot.
   */
  @NonNull
  public final ConstraintLayout watchlistTabletContextMenuContainerConstraintLayout;

  /**
   * Fifteen positional parameters, many of them sharing a type. Swapping two ImageView or
   * FontTextView arguments would still compile but would bind each field to the wrong view, so the
   * argument order in bind must follow this list.
   */
  private DialogWatchlistTabletContextMenuBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull ConstraintLayout newOrderContainerConstraintLayout,
      @NonNull ImageView newOrderIconImageView, @NonNull FontTextView newOrderTitleTextView,
      @NonNull ConstraintLayout openChartContainerConstraintLayout,
      @NonNull ImageView openChartIconImageView, @NonNull FontTextView openChartTitleTextView,
      @NonNull ConstraintLayout openPriceAlertContainerConstraintLayout,
      @NonNull ImageView openPriceAlertIconImageView,
      @NonNull FontTextView openPriceAlertTitleTextView, @NonNull FontTextView symbolIdTextView,
      @NonNull ConstraintLayout symbolInformationContainerConstraintLayout,
      @NonNull ImageView symbolInformationIconImageView,
      @NonNull FontTextView symbolInformationTitleTextView,
      @NonNull ConstraintLayout watchlistTabletContextMenuContainerConstraintLayout) {
    // Plain assignments with no checks. Non-nullness rests entirely on bind having found each view
    // first.
    this.rootView = rootView;
    this.arrow = arrow;
    this.newOrderContainerConstraintLayout = newOrderContainerConstraintLayout;
    this.newOrderIconImageView = newOrderIconImageView;
    this.newOrderTitleTextView = newOrderTitleTextView;
    this.openChartContainerConstraintLayout = openChartContainerConstraintLayout;
    this.openChartIconImageView = openChartIconImageView;
    this.openChartTitleTextView = openChartTitleTextView;
    this.openPriceAlertContainerConstraintLayout = openPriceAlertContainerConstraintLayout;
    this.openPriceAlertIconImageView = openPriceAlertIconImageView;
    this.openPriceAlertTitleTextView = openPriceAlertTitleTextView;
    this.symbolIdTextView = symbolIdTextView;
    this.symbolInformationContainerConstraintLayout = symbolInformationContainerConstraintLayout;
    this.symbolInformationIconImageView = symbolInformationIconImageView;
    this.symbolInformationTitleTextView = symbolInformationTitleTextView;
    this.watchlistTabletContextMenuContainerConstraintLayout = watchlistTabletContextMenuContainerConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogWatchlistTabletContextMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and parent-dependent layout attributes on it
    // are not applied until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogWatchlistTabletContextMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false gives the root layout params that suit that
    // parent while leaving the attaching to the check below.
    View root = inflater.inflate(R.layout.dialog_watchlist_tablet_context_menu, parent, false);
    // addView is called on parent, so attachToParent true requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogWatchlistTabletContextMenuBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each of the fifteen lookups, so a break leaves it holding the id
    // that failed. For example, if symbolId_TextView is absent, the first ten lookups succeed and
    // id holds R.id.symbolId_TextView when the block exits.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      // From here on, each of the four groups is checked container first, then icon, then title.
      // That order decides which id is reported when more than one view is missing.
      id = R.id.newOrderContainer_ConstraintLayout;
      ConstraintLayout newOrderContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (newOrderContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.newOrderIcon_ImageView;
      ImageView newOrderIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (newOrderIconImageView == null) {
        break missingId;
      }

      id = R.id.newOrderTitle_TextView;
      FontTextView newOrderTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (newOrderTitleTextView == null) {
        break missingId;
      }

      id = R.id.openChartContainer_ConstraintLayout;
      ConstraintLayout openChartContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (openChartContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.openChartIcon_ImageView;
      ImageView openChartIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (openChartIconImageView == null) {
        break missingId;
      }

      id = R.id.openChartTitle_TextView;
      FontTextView openChartTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (openChartTitleTextView == null) {
        break missingId;
      }

      id = R.id.openPriceAlertContainer_ConstraintLayout;
      ConstraintLayout openPriceAlertContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (openPriceAlertContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.openPriceAlertIcon_ImageView;
      ImageView openPriceAlertIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (openPriceAlertIconImageView == null) {
        break missingId;
      }

      id = R.id.openPriceAlertTitle_TextView;
      FontTextView openPriceAlertTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (openPriceAlertTitleTextView == null) {
        break missingId;
      }

      id = R.id.symbolId_TextView;
      FontTextView symbolIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (symbolIdTextView == null) {
        break missingId;
      }

      id = R.id.symbolInformationContainer_ConstraintLayout;
      ConstraintLayout symbolInformationContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (symbolInformationContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.symbolInformationIcon_ImageView;
      ImageView symbolInformationIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (symbolInformationIconImageView == null) {
        break missingId;
      }

      id = R.id.symbolInformationTitle_TextView;
      FontTextView symbolInformationTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (symbolInformationTitleTextView == null) {
        break missingId;
      }

      // Last lookup. Any earlier failure has already jumped past the constructor call.
      id = R.id.watchlistTabletContextMenuContainer_ConstraintLayout;
      ConstraintLayout watchlistTabletContextMenuContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (watchlistTabletContextMenuContainerConstraintLayout == null) {
        break missingId;
      }

      // The cast happens only after all fifteen lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException here, while a root missing a child fails earlier with the
      // missing-view error.
      return new DialogWatchlistTabletContextMenuBinding((ConstraintLayout) rootView, arrow,
          newOrderContainerConstraintLayout, newOrderIconImageView, newOrderTitleTextView,
          openChartContainerConstraintLayout, openChartIconImageView, openChartTitleTextView,
          openPriceAlertContainerConstraintLayout, openPriceAlertIconImageView,
          openPriceAlertTitleTextView, symbolIdTextView, symbolInformationContainerConstraintLayout,
          symbolInformationIconImageView, symbolInformationTitleTextView,
          watchlistTabletContextMenuContainerConstraintLayout);
    }
    // getResourceName maps the id to its package:type/entry name, so the thrown message names the
    // view instead of a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
