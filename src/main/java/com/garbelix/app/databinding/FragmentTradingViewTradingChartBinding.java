/*
 * Binds fragment_trading_view_trading_chart, whose only required child is a
 * TradingViewTradingChartWebView under a ConstraintLayout root. inflate and bind work as a pair:
 * inflate builds the view tree, and bind checks the single ID, then returns a holder or throws
 * with the missing view's resource name.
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
import com.garbelix.app.ui.logged_in.charts.trading.TradingViewTradingChartWebView;

/**
 * Exposes the chart view as a public final field; the root stays private and is reached through
 * getRoot.
 */
public final class FragmentTradingViewTradingChartBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TradingViewTradingChartWebView chartTradingViewTradingChartWebView;

  private FragmentTradingViewTradingChartBinding(@NonNull ConstraintLayout rootView,
      @NonNull TradingViewTradingChartWebView chartTradingViewTradingChartWebView) {
    this.rootView = rootView;
    this.chartTradingViewTradingChartWebView = chartTradingViewTradingChartWebView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTradingViewTradingChartBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTradingViewTradingChartBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is always passed to the inflater as false, so attaching, when requested,
    // happens through addView on the parent, which must then be non-null.
    View root = inflater.inflate(R.layout.fragment_trading_view_trading_chart, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTradingViewTradingChartBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // With a single lookup, the labelled block still gives the shared error path: the one null
    // check either returns or falls through to the throw.
    missingId: {
      id = R.id.chart_TradingViewTradingChartWebView;
      TradingViewTradingChartWebView chartTradingViewTradingChartWebView = ViewBindings.findChildViewById(rootView, id);
      if (chartTradingViewTradingChartWebView == null) {
        break missingId;
      }

      return new FragmentTradingViewTradingChartBinding((ConstraintLayout) rootView,
          chartTradingViewTradingChartWebView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
