/*
 * Holds typed references to the two required children of the dialog_trading_view_trading_chart
 * layout, a chart web view and a TopToolbar, under a ConstraintLayout root. Either inflate
 * overload inflates the layout unattached, optionally adds it to parent, and hands it to bind.
 * bind finds both children by id or throws, naming the first one missing.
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
import com.garbelix.app.ui.views.TopToolbar;

public final class DialogTradingViewTradingChartBinding implements ViewBinding {

	@NonNull
	public final TradingViewTradingChartWebView chartTradingViewTradingChartWebView;

	@NonNull
	public final TopToolbar topToolbar;

	@NonNull
	private final ConstraintLayout rootView;

	private DialogTradingViewTradingChartBinding(@NonNull ConstraintLayout rootView,
			@NonNull TradingViewTradingChartWebView chartTradingViewTradingChartWebView,
			@NonNull TopToolbar topToolbar) {
		this.rootView = rootView;
		this.chartTradingViewTradingChartWebView = chartTradingViewTradingChartWebView;
		this.topToolbar = topToolbar;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	@NonNull
	public static DialogTradingViewTradingChartBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static DialogTradingViewTradingChartBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// Attaching is never left to the inflater, so the returned root is the layout's own view.
		// parent must be non-null when attachToParent is true.
		View root = inflater.inflate(R.layout.dialog_trading_view_trading_chart, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	@NonNull
	public static DialogTradingViewTradingChartBinding bind(@NonNull View rootView) {
		// Each lookup that finds nothing leaves the block with the id of the missing view.
		int id;
		missingId: {
			// The chart is looked up first, so when both children are absent the reported id is
			// chart_TradingViewTradingChartWebView.
			id = R.id.chart_TradingViewTradingChartWebView;
			TradingViewTradingChartWebView chartTradingViewTradingChartWebView = ViewBindings.findChildViewById(rootView, id);
			if (chartTradingViewTradingChartWebView == null) {
				break missingId;
			}

			id = R.id.top_toolbar;
			TopToolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
			if (topToolbar == null) {
				break missingId;
			}

			// The cast runs only after both lookups succeed, so a root that is not a
			// ConstraintLayout throws ClassCastException, not the missing-view error.
			return new DialogTradingViewTradingChartBinding((ConstraintLayout) rootView,
					chartTradingViewTradingChartWebView, topToolbar);
		}
		String missingId = rootView.getResources().getResourceName(id);
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
