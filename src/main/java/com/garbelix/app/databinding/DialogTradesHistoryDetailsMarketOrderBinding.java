/*
 * Gives typed, final references to the views of the dialog_trades_history_details_market_order
 * layout, so code that fills the dialog reads fields instead of searching the view tree each time.
 * Control runs from either inflate overload to bind. The layout is inflated unattached and
 * optionally added to the parent, then bind looks up each required child by id in a fixed order.
 * If every child is found, bind passes them all to the private constructor, which only stores
 * them; if any is absent, bind throws with that view's resource name. An instance holds nothing
 * beyond these references, and getRoot hands back the top-level ConstraintLayout.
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
import com.garbelix.app.ui.views.OrderTypeView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Instances come only from bind, because the constructor is private. bind builds one only after
 * every lookup returned a view, so no field of a built binding is null. No field is reassigned
 * after construction, so a binding stays tied to the one inflated tree it was made from.
 */
public final class DialogTradesHistoryDetailsMarketOrderBinding implements ViewBinding {

	/**
	 * Each field's declared type fixes the cast that the matching lookup in bind performs. Most
	 * fields are FontTextView, while the dividers and the icon background are plain View and
	 * accept any view class.
	 */
	@NonNull
	public final FontTextView amountLabelTextView;

	@NonNull
	public final FontTextView amountValueTextView;

	@NonNull
	public final FontTextView balanceOperationAmountLabelTextView;

	/**
	 * balanceOperationContainerConstraintLayout and orderContainerConstraintLayout are typed
	 * ConstraintLayout. bind therefore needs those ids on ConstraintLayout views, not on just any
	 * ViewGroup.
	 */
	@NonNull
	public final ConstraintLayout balanceOperationContainerConstraintLayout;

	@NonNull
	public final FontTextView balanceOperationDateLabelTextView;

	@NonNull
	public final FontTextView balanceOperationDateValueTextView;

	@NonNull
	public final FontTextView balanceOperationResultValueTextView;

	/**
	 * Typed as the platform ImageView, so any ImageView subclass carrying the
	 * closeDialog_ImageView id satisfies this lookup.
	 */
	@NonNull
	public final ImageView closeDialogImageView;

	@NonNull
	public final FontTextView closedAtPriceOrCloseDateTimeValueTextView;

	@NonNull
	public final FontTextView closedCancelledLabelTextView;

	@NonNull
	public final FontTextView commissionLabelTextView;

	@NonNull
	public final FontTextView commissionValueTextView;

	/**
	 * The four divider fields are declared as bare View, so bind never fails on them because of a
	 * type mismatch, only when the id is absent.
	 */
	@NonNull
	public final View detailsMarketOrderDivider1View;

	@NonNull
	public final View detailsMarketOrderDivider2View;

	@NonNull
	public final View detailsMarketOrderDivider3View;

	@NonNull
	public final View detailsMarketOrderDivider4View;

	@NonNull
	public final FontTextView detailsMarketOrderTitleTextView;

	@NonNull
	public final FontTextView marketOrderClosedDateTextView;

	@NonNull
	public final FontTextView marketOrderLabelTextView;

	@NonNull
	public final FontTextView marketPendingOrderLabelTextView;

	@NonNull
	public final FontTextView marketPendingOrderOpenDateTimeTextView;

	@NonNull
	public final FontTextView openPlaceLabelTextView;

	@NonNull
	public final FontTextView openPlacedPriceTextView;

	@NonNull
	public final ConstraintLayout orderContainerConstraintLayout;

	@NonNull
	public final FontTextView orderIdTextView;

	@NonNull
	public final FontTextView orderTypeDescriptionTextView;

	@NonNull
	public final FontTextView orderTypeLabelTextView;

	/**
	 * Despite the TextView suffix in its name, this field is typed OrderTypeView. bind therefore
	 * requires the view with id orderType_TextView to be an OrderTypeView or a subclass of it.
	 */
	@NonNull
	public final OrderTypeView orderTypeTextView;

	@NonNull
	public final FontTextView resultLabelTextView;

	@NonNull
	public final FontTextView resultValueTextView;

	@NonNull
	public final FontTextView stopLossLabelTextView;

	@NonNull
	public final FontTextView stopLossValueTextView;

	@NonNull
	public final FontTextView swapLabelTextView;

	@NonNull
	public final FontTextView swapValueTextView;

	@NonNull
	public final FontTextView symbolDescriptionTextView;

	@NonNull
	public final View symbolIconBackgroundView;

	/**
	 * ShapeableImageView comes from the Material Components library, and the view with id
	 * symbolIcon_ImageView must be that class or a subclass.
	 */
	@NonNull
	public final ShapeableImageView symbolIconImageView;

	@NonNull
	public final FontTextView symbolIdTextView;

	@NonNull
	public final FontTextView takeProfitLabelTextView;

	@NonNull
	public final FontTextView takeProfitValueTextView;

	@NonNull
	public final FontTextView trailingStopLabelTextView;

	@NonNull
	public final FontTextView trailingStopValueTextView;

	/**
	 * Private and reached only through getRoot. It is typed ConstraintLayout because bind casts
	 * the view it was given before calling the constructor.
	 */
	@NonNull
	private final ConstraintLayout rootView;

	/**
	 * Stores each reference as given and makes no checks of its own, because bind has already
	 * ensured none is null. Many neighbouring parameters share the FontTextView type. A swapped
	 * pair in the call from bind would still compile but would route text to the wrong view, so
	 * the argument order there must track this parameter list exactly.
	 */
	private DialogTradesHistoryDetailsMarketOrderBinding(@NonNull ConstraintLayout rootView,
			@NonNull FontTextView amountLabelTextView, @NonNull FontTextView amountValueTextView,
			@NonNull FontTextView balanceOperationAmountLabelTextView,
			@NonNull ConstraintLayout balanceOperationContainerConstraintLayout,
			@NonNull FontTextView balanceOperationDateLabelTextView,
			@NonNull FontTextView balanceOperationDateValueTextView,
			@NonNull FontTextView balanceOperationResultValueTextView, @NonNull ImageView closeDialogImageView,
			@NonNull FontTextView closedAtPriceOrCloseDateTimeValueTextView,
			@NonNull FontTextView closedCancelledLabelTextView, @NonNull FontTextView commissionLabelTextView,
			@NonNull FontTextView commissionValueTextView, @NonNull View detailsMarketOrderDivider1View,
			@NonNull View detailsMarketOrderDivider2View, @NonNull View detailsMarketOrderDivider3View,
			@NonNull View detailsMarketOrderDivider4View, @NonNull FontTextView detailsMarketOrderTitleTextView,
			@NonNull FontTextView marketOrderClosedDateTextView, @NonNull FontTextView marketOrderLabelTextView,
			@NonNull FontTextView marketPendingOrderLabelTextView,
			@NonNull FontTextView marketPendingOrderOpenDateTimeTextView,
			@NonNull FontTextView openPlaceLabelTextView, @NonNull FontTextView openPlacedPriceTextView,
			@NonNull ConstraintLayout orderContainerConstraintLayout, @NonNull FontTextView orderIdTextView,
			@NonNull FontTextView orderTypeDescriptionTextView, @NonNull FontTextView orderTypeLabelTextView,
			@NonNull OrderTypeView orderTypeTextView, @NonNull FontTextView resultLabelTextView,
			@NonNull FontTextView resultValueTextView, @NonNull FontTextView stopLossLabelTextView,
			@NonNull FontTextView stopLossValueTextView, @NonNull FontTextView swapLabelTextView,
			@NonNull FontTextView swapValueTextView, @NonNull FontTextView symbolDescriptionTextView,
			@NonNull View symbolIconBackgroundView, @NonNull ShapeableImageView symbolIconImageView,
			@NonNull FontTextView symbolIdTextView, @NonNull FontTextView takeProfitLabelTextView,
			@NonNull FontTextView takeProfitValueTextView, @NonNull FontTextView trailingStopLabelTextView,
			@NonNull FontTextView trailingStopValueTextView) {
		this.rootView = rootView;
		// The assignments are independent of each other, so their order here does not matter; only
		// the parameter order has to match the call in bind.
		this.amountLabelTextView = amountLabelTextView;
		this.amountValueTextView = amountValueTextView;
		this.balanceOperationAmountLabelTextView = balanceOperationAmountLabelTextView;
		this.balanceOperationContainerConstraintLayout = balanceOperationContainerConstraintLayout;
		this.balanceOperationDateLabelTextView = balanceOperationDateLabelTextView;
		this.balanceOperationDateValueTextView = balanceOperationDateValueTextView;
		this.balanceOperationResultValueTextView = balanceOperationResultValueTextView;
		this.closeDialogImageView = closeDialogImageView;
		this.closedAtPriceOrCloseDateTimeValueTextView = closedAtPriceOrCloseDateTimeValueTextView;
		this.closedCancelledLabelTextView = closedCancelledLabelTextView;
		this.commissionLabelTextView = commissionLabelTextView;
		this.commissionValueTextView = commissionValueTextView;
		this.detailsMarketOrderDivider1View = detailsMarketOrderDivider1View;
		this.detailsMarketOrderDivider2View = detailsMarketOrderDivider2View;
		this.detailsMarketOrderDivider3View = detailsMarketOrderDivider3View;
		this.detailsMarketOrderDivider4View = detailsMarketOrderDivider4View;
		this.detailsMarketOrderTitleTextView = detailsMarketOrderTitleTextView;
		this.marketOrderClosedDateTextView = marketOrderClosedDateTextView;
		this.marketOrderLabelTextView = marketOrderLabelTextView;
		this.marketPendingOrderLabelTextView = marketPendingOrderLabelTextView;
		this.marketPendingOrderOpenDateTimeTextView = marketPendingOrderOpenDateTimeTextView;
		this.openPlaceLabelTextView = openPlaceLabelTextView;
		this.openPlacedPriceTextView = openPlacedPriceTextView;
		this.orderContainerConstraintLayout = orderContainerConstraintLayout;
		this.orderIdTextView = orderIdTextView;
		this.orderTypeDescriptionTextView = orderTypeDescriptionTextView;
		this.orderTypeLabelTextView = orderTypeLabelTextView;
		this.orderTypeTextView = orderTypeTextView;
		this.resultLabelTextView = resultLabelTextView;
		this.resultValueTextView = resultValueTextView;
		this.stopLossLabelTextView = stopLossLabelTextView;
		this.stopLossValueTextView = stopLossValueTextView;
		this.swapLabelTextView = swapLabelTextView;
		this.swapValueTextView = swapValueTextView;
		this.symbolDescriptionTextView = symbolDescriptionTextView;
		this.symbolIconBackgroundView = symbolIconBackgroundView;
		this.symbolIconImageView = symbolIconImageView;
		this.symbolIdTextView = symbolIdTextView;
		this.takeProfitLabelTextView = takeProfitLabelTextView;
		this.takeProfitValueTextView = takeProfitValueTextView;
		this.trailingStopLabelTextView = trailingStopLabelTextView;
		this.trailingStopValueTextView = trailingStopValueTextView;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return rootView;
	}

	/**
	 * Passes a null parent, so the inflater does not turn the root view's own layout_ attributes
	 * from the XML into LayoutParams. The three-argument form with a non-null parent keeps them.
	 */
	@NonNull
	public static DialogTradesHistoryDetailsMarketOrderBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	/**
	 * parent may be null only when attachToParent is false. With true and a null parent, the
	 * addView call below throws NullPointerException after the layout has already been inflated.
	 */
	@NonNull
	public static DialogTradesHistoryDetailsMarketOrderBinding inflate(@NonNull LayoutInflater inflater,
			@Nullable ViewGroup parent, boolean attachToParent) {
		// The inflater is always told not to attach, so parent serves only to build the root's
		// LayoutParams. Attaching is done separately below, which leaves the returned view as the
		// layout's own root rather than the parent.
		View root = inflater.inflate(R.layout.dialog_trades_history_details_market_order, parent, false);
		if (attachToParent) {
			// This runs before bind, so when bind throws for a missing child, the root has already
			// been added to parent.
			parent.addView(root);
		}
		return bind(root);
	}

	/**
	 * rootView must be the inflated layout's root and a ConstraintLayout. Children are searched
	 * beneath it by id, and it is cast only at the end, after every lookup succeeds. A
	 * non-ConstraintLayout root with all children present therefore fails with ClassCastException
	 * rather than the missing-view error.
	 */
	@NonNull
	public static DialogTradesHistoryDetailsMarketOrderBinding bind(@NonNull View rootView) {
		// Each lookup that finds nothing leaves the block with the id of the missing view.
		int id;
		missingId: {
			// Lookups run in alphabetical order of field name, and only the first failure is
			// reported. For example, if both amountValue_TextView and swapValue_TextView were
			// absent, id would hold R.id.amountValue_TextView when the block is left, because its
			// check comes first.
			id = R.id.amountLabel_TextView;
			// findChildViewById is generic, so assigning its result to a FontTextView local casts
			// the found view. A view that has this id but a different class throws
			// ClassCastException here instead of breaking out.
			FontTextView amountLabelTextView = ViewBindings.findChildViewById(rootView, id);
			if (amountLabelTextView == null) {
				break missingId;
			}

			id = R.id.amountValue_TextView;
			FontTextView amountValueTextView = ViewBindings.findChildViewById(rootView, id);
			if (amountValueTextView == null) {
				break missingId;
			}

			id = R.id.balanceOperationAmountLabel_TextView;
			FontTextView balanceOperationAmountLabelTextView = ViewBindings.findChildViewById(rootView, id);
			if (balanceOperationAmountLabelTextView == null) {
				break missingId;
			}

			id = R.id.balanceOperationContainer_ConstraintLayout;
			ConstraintLayout balanceOperationContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
			if (balanceOperationContainerConstraintLayout == null) {
				break missingId;
			}

			id = R.id.balanceOperationDateLabel_TextView;
			FontTextView balanceOperationDateLabelTextView = ViewBindings.findChildViewById(rootView, id);
			if (balanceOperationDateLabelTextView == null) {
				break missingId;
			}

			id = R.id.balanceOperationDateValue_TextView;
			FontTextView balanceOperationDateValueTextView = ViewBindings.findChildViewById(rootView, id);
			if (balanceOperationDateValueTextView == null) {
				break missingId;
			}

			id = R.id.balanceOperationResultValue_TextView;
			FontTextView balanceOperationResultValueTextView = ViewBindings.findChildViewById(rootView, id);
			if (balanceOperationResultValueTextView == null) {
				break missingId;
			}

			id = R.id.closeDialog_ImageView;
			ImageView closeDialogImageView = ViewBindings.findChildViewById(rootView, id);
			if (closeDialogImageView == null) {
				break missingId;
			}

			id = R.id.closedAtPriceOrCloseDateTimeValue_TextView;
			FontTextView closedAtPriceOrCloseDateTimeValueTextView = ViewBindings.findChildViewById(rootView, id);
			if (closedAtPriceOrCloseDateTimeValueTextView == null) {
				break missingId;
			}

			id = R.id.closedCancelledLabel_TextView;
			FontTextView closedCancelledLabelTextView = ViewBindings.findChildViewById(rootView, id);
			if (closedCancelledLabelTextView == null) {
				break missingId;
			}

			id = R.id.commissionLabel_TextView;
			FontTextView commissionLabelTextView = ViewBindings.findChildViewById(rootView, id);
			if (commissionLabelTextView == null) {
				break missingId;
			}

			id = R.id.commissionValue_TextView;
			FontTextView commissionValueTextView = ViewBindings.findChildViewById(rootView, id);
			if (commissionValueTextView == null) {
				break missingId;
			}

			id = R.id.detailsMarketOrderDivider1_View;
			View detailsMarketOrderDivider1View = ViewBindings.findChildViewById(rootView, id);
			if (detailsMarketOrderDivider1View == null) {
				break missingId;
			}

			id = R.id.detailsMarketOrderDivider2_View;
			View detailsMarketOrderDivider2View = ViewBindings.findChildViewById(rootView, id);
			if (detailsMarketOrderDivider2View == null) {
				break missingId;
			}

			id = R.id.detailsMarketOrderDivider3_View;
			View detailsMarketOrderDivider3View = ViewBindings.findChildViewById(rootView, id);
			if (detailsMarketOrderDivider3View == null) {
				break missingId;
			}

			id = R.id.detailsMarketOrderDivider4_View;
			View detailsMarketOrderDivider4View = ViewBindings.findChildViewById(rootView, id);
			if (detailsMarketOrderDivider4View == null) {
				break missingId;
			}

			id = R.id.detailsMarketOrderTitle_TextView;
			FontTextView detailsMarketOrderTitleTextView = ViewBindings.findChildViewById(rootView, id);
			if (detailsMarketOrderTitleTextView == null) {
				break missingId;
			}

			id = R.id.marketOrderClosedDate_TextView;
			FontTextView marketOrderClosedDateTextView = ViewBindings.findChildViewById(rootView, id);
			if (marketOrderClosedDateTextView == null) {
				break missingId;
			}

			id = R.id.marketOrderLabel_TextView;
			FontTextView marketOrderLabelTextView = ViewBindings.findChildViewById(rootView, id);
			if (marketOrderLabelTextView == null) {
				break missingId;
			}

			id = R.id.marketPendingOrderLabel_TextView;
			FontTextView marketPendingOrderLabelTextView = ViewBindings.findChildViewById(rootView, id);
			if (marketPendingOrderLabelTextView == null) {
				break missingId;
			}

			id = R.id.marketPendingOrderOpenDateTime_TextView;
			FontTextView marketPendingOrderOpenDateTimeTextView = ViewBindings.findChildViewById(rootView, id);
			if (marketPendingOrderOpenDateTimeTextView == null) {
				break missingId;
			}

			id = R.id.openPlaceLabel_TextView;
			FontTextView openPlaceLabelTextView = ViewBindings.findChildViewById(rootView, id);
			if (openPlaceLabelTextView == null) {
				break missingId;
			}

			id = R.id.openPlacedPrice_TextView;
			FontTextView openPlacedPriceTextView = ViewBindings.findChildViewById(rootView, id);
			if (openPlacedPriceTextView == null) {
				break missingId;
			}

			// Typed ConstraintLayout, like the balance operation container. A different ViewGroup
			// with this id throws ClassCastException at this assignment, not the missing-view
			// error.
			id = R.id.orderContainer_ConstraintLayout;
			ConstraintLayout orderContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
			if (orderContainerConstraintLayout == null) {
				break missingId;
			}

			id = R.id.orderId_TextView;
			FontTextView orderIdTextView = ViewBindings.findChildViewById(rootView, id);
			if (orderIdTextView == null) {
				break missingId;
			}

			id = R.id.orderTypeDescription_TextView;
			FontTextView orderTypeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
			if (orderTypeDescriptionTextView == null) {
				break missingId;
			}

			id = R.id.orderTypeLabel_TextView;
			FontTextView orderTypeLabelTextView = ViewBindings.findChildViewById(rootView, id);
			if (orderTypeLabelTextView == null) {
				break missingId;
			}

			id = R.id.orderType_TextView;
			// The local is an OrderTypeView, so the implicit cast here expects that class even
			// though the id ends in _TextView.
			OrderTypeView orderTypeTextView = ViewBindings.findChildViewById(rootView, id);
			if (orderTypeTextView == null) {
				break missingId;
			}

			id = R.id.resultLabel_TextView;
			FontTextView resultLabelTextView = ViewBindings.findChildViewById(rootView, id);
			if (resultLabelTextView == null) {
				break missingId;
			}

			id = R.id.resultValue_TextView;
			FontTextView resultValueTextView = ViewBindings.findChildViewById(rootView, id);
			if (resultValueTextView == null) {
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

			id = R.id.swapLabel_TextView;
			FontTextView swapLabelTextView = ViewBindings.findChildViewById(rootView, id);
			if (swapLabelTextView == null) {
				break missingId;
			}

			id = R.id.swapValue_TextView;
			FontTextView swapValueTextView = ViewBindings.findChildViewById(rootView, id);
			if (swapValueTextView == null) {
				break missingId;
			}

			id = R.id.symbolDescription_TextView;
			FontTextView symbolDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
			if (symbolDescriptionTextView == null) {
				break missingId;
			}

			id = R.id.symbolIconBackground_View;
			// Declared as View, so a view of any class with this id passes; only a null result
			// breaks out.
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

			id = R.id.trailingStopLabel_TextView;
			FontTextView trailingStopLabelTextView = ViewBindings.findChildViewById(rootView, id);
			if (trailingStopLabelTextView == null) {
				break missingId;
			}

			id = R.id.trailingStopValue_TextView;
			FontTextView trailingStopValueTextView = ViewBindings.findChildViewById(rootView, id);
			if (trailingStopValueTextView == null) {
				break missingId;
			}

			// Reached only after all 42 lookups found a view. The arguments follow the
			// constructor's parameter order one for one, with the cast rootView first.
			return new DialogTradesHistoryDetailsMarketOrderBinding((ConstraintLayout) rootView, amountLabelTextView,
					amountValueTextView, balanceOperationAmountLabelTextView,
					balanceOperationContainerConstraintLayout, balanceOperationDateLabelTextView,
					balanceOperationDateValueTextView, balanceOperationResultValueTextView, closeDialogImageView,
					closedAtPriceOrCloseDateTimeValueTextView, closedCancelledLabelTextView, commissionLabelTextView,
					commissionValueTextView, detailsMarketOrderDivider1View, detailsMarketOrderDivider2View,
					detailsMarketOrderDivider3View, detailsMarketOrderDivider4View,
					detailsMarketOrderTitleTextView, marketOrderClosedDateTextView, marketOrderLabelTextView,
					marketPendingOrderLabelTextView, marketPendingOrderOpenDateTimeTextView, openPlaceLabelTextView,
					openPlacedPriceTextView, orderContainerConstraintLayout, orderIdTextView,
					orderTypeDescriptionTextView, orderTypeLabelTextView, orderTypeTextView, resultLabelTextView,
					resultValueTextView, stopLossLabelTextView, stopLossValueTextView, swapLabelTextView,
					swapValueTextView, symbolDescriptionTextView, symbolIconBackgroundView, symbolIconImageView,
					symbolIdTextView, takeProfitLabelTextView, takeProfitValueTextView, trailingStopLabelTextView,
					trailingStopValueTextView);
		}
		// Code after the labelled block runs only through a break, because the block ends in a
		// return. So id always holds the id whose lookup came back null. getResourceName gives the
		// package:type/entry form, so a missing amount label reports "Missing required view with
		// ID: com.garbelix.app:id/amountLabel_TextView".
		String missingId = rootView.getResources().getResourceName(id);
		// A NullPointerException is thrown rather than null returned, so callers of bind and of
		// both inflate overloads get either a complete binding or none at all.
		throw new NullPointerException("Missing required view with ID: ".concat(missingId));
	}
}
