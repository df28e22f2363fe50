/*
 * Wraps the close-position orders layout: a tab layout with a divider view, plus three pairs of a
 * ColorButton and a recycler list. inflate creates the layout and passes its root to bind. bind
 * checks all eight children by id in a fixed order and throws on the first one that is missing.
 * Only when all are present does it call the private constructor, so every public field of a
 * binding is non-null.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.SmoothRecyclerView;
import com.google.android.material.tabs.TabLayout;

public final class FragmentClosePositionOrdersBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; bind casts it to ConstraintLayout, so a different root type
   * fails with a ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorButton closeByColorButton;

  @NonNull
  public final SmoothRecyclerView closeByListSmoothRecyclerView;

  /**
   * Typed as a plain View, so whatever view carries this id in the layout satisfies the lookup.
   */
  @NonNull
  public final View closePositionTabLayoutDividerView;

  @NonNull
  public final ColorButton closePositionsColorButton;

  @NonNull
  public final SmoothRecyclerView closePositionsListSmoothRecyclerView;

  @NonNull
  public final TabLayout closePositionsTabLayout;

  @NonNull
  public final ColorButton netAllColorButton;

  @NonNull
  public final SmoothRecyclerView netAllListSmoothRecyclerView;

  /**
   * Private and called only from bind, after each of the eight arguments has passed its null
   * check.
   */
  private FragmentClosePositionOrdersBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorButton closeByColorButton,
      @NonNull SmoothRecyclerView closeByListSmoothRecyclerView,
      @NonNull View closePositionTabLayoutDividerView,
      @NonNull ColorButton closePositionsColorButton,
      @NonNull SmoothRecyclerView closePositionsListSmoothRecyclerView,
      @NonNull TabLayout closePositionsTabLayout, @NonNull ColorButton netAllColorButton,
      @NonNull SmoothRecyclerView netAllListSmoothRecyclerView) {
    this.rootView = rootView;
    this.closeByColorButton = closeByColorButton;
    this.closeByListSmoothRecyclerView = closeByListSmoothRecyclerView;
    this.closePositionTabLayoutDividerView = closePositionTabLayoutDividerView;
    this.closePositionsColorButton = closePositionsColorButton;
    this.closePositionsListSmoothRecyclerView = closePositionsListSmoothRecyclerView;
    this.closePositionsTabLayout = closePositionsTabLayout;
    this.netAllColorButton = netAllColorButton;
    this.netAllListSmoothRecyclerView = netAllListSmoothRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentClosePositionOrdersBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached view with no parent; the caller must attach it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentClosePositionOrdersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; the view is added below only on request, and a null parent with
    // attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.fragment_close_position_orders, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentClosePositionOrdersBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // Checks follow this order, so the first missing view is the one reported. For example, if
      // both netAll_ColorButton and netAllList_SmoothRecyclerView were absent, id would hold the
      // button's id at the break, since the button is checked before its list.
      id = R.id.closeBy_ColorButton;
      ColorButton closeByColorButton = ViewBindings.findChildViewById(rootView, id);
      if (closeByColorButton == null) {
        break missingId;
      }

      id = R.id.closeByList_SmoothRecyclerView;
      SmoothRecyclerView closeByListSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (closeByListSmoothRecyclerView == null) {
        break missingId;
      }

      id = R.id.closePositionTabLayoutDivider_View;
      View closePositionTabLayoutDividerView = ViewBindings.findChildViewById(rootView, id);
      if (closePositionTabLayoutDividerView == null) {
        break missingId;
      }

      id = R.id.closePositions_ColorButton;
      ColorButton closePositionsColorButton = ViewBindings.findChildViewById(rootView, id);
      if (closePositionsColorButton == null) {
        break missingId;
      }

      id = R.id.closePositionsList_SmoothRecyclerView;
      SmoothRecyclerView closePositionsListSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (closePositionsListSmoothRecyclerView == null) {
        break missingId;
      }

      // The tab layout comes from the Material components library, not from the app's own view
      // package like the buttons and lists.
      id = R.id.closePositions_TabLayout;
      TabLayout closePositionsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (closePositionsTabLayout == null) {
        break missingId;
      }

      id = R.id.netAll_ColorButton;
      ColorButton netAllColorButton = ViewBindings.findChildViewById(rootView, id);
      if (netAllColorButton == null) {
        break missingId;
      }

      id = R.id.netAllList_SmoothRecyclerView;
      SmoothRecyclerView netAllListSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (netAllListSmoothRecyclerView == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null views; the root cast happens here,
      // after the child checks.
      return new FragmentClosePositionOrdersBinding((ConstraintLayout) rootView, closeByColorButton,
          closeByListSmoothRecyclerView, closePositionTabLayoutDividerView,
          closePositionsColorButton, closePositionsListSmoothRecyclerView,
          closePositionsTabLayout, netAllColorButton, netAllListSmoothRecyclerView);
    }
    // Resolves the id left by the break to its resource name, so the exception text names the view
    // that is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
