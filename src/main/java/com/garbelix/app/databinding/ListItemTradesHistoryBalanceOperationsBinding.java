/*
 * Holds typed references to the views of one balance-operation list row, so callers can fill in
 * text and images without repeated lookups. Both inflate overloads build the row from its layout
 * and hand the root to bind. bind resolves the six child views by id and creates the holder. A
 * missing view stops it with an exception naming that id, so a holder is never returned partly
 * filled.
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
import com.garbelix.app.ui.views.FontTextView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * The constructor is private, so instances come only from bind. Each public field therefore points
 * at a view found in the inflated row, and none is null.
 */
public final class ListItemTradesHistoryBalanceOperationsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FontTextView operationAmountTextView;

    @NonNull
    public final FontTextView operationDescriptionTextView;

    @NonNull
    public final ShapeableImageView operationIconImageView;

    @NonNull
    public final FontTextView operationTypeTextView;

    @NonNull
    public final FontTextView orderIdTextView;

    /**
     * Declared as a plain View, so bind only checks that some view with this id exists, whatever
     * its class.
     */
    @NonNull
    public final View symbolIconBackgroundView;

    private ListItemTradesHistoryBalanceOperationsBinding(@NonNull ConstraintLayout rootView,
            @NonNull FontTextView operationAmountTextView,
            @NonNull FontTextView operationDescriptionTextView,
            @NonNull ShapeableImageView operationIconImageView,
            @NonNull FontTextView operationTypeTextView, @NonNull FontTextView orderIdTextView,
            @NonNull View symbolIconBackgroundView) {
        this.rootView = rootView;
        this.operationAmountTextView = operationAmountTextView;
        this.operationDescriptionTextView = operationDescriptionTextView;
        this.operationIconImageView = operationIconImageView;
        this.operationTypeTextView = operationTypeTextView;
        this.orderIdTextView = orderIdTextView;
        this.symbolIconBackgroundView = symbolIconBackgroundView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root passed to bind, already cast to ConstraintLayout; every public field
        // points at a descendant of this view.
        return rootView;
    }

    @NonNull
    public static ListItemTradesHistoryBalanceOperationsBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the inflater creates no layout params for the row's root, so the
        // container the row is later added to has to supply them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemTradesHistoryBalanceOperationsBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when attaching, so the parent only shapes the
        // layout params here and the single add happens below. When attachToParent is true, parent
        // must be non-null or addView throws NullPointerException.
        View root = inflater.inflate(R.layout.list_item_trades_history_balance_operations, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any addView, so a row missing a child is already attached to the parent
        // when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static ListItemTradesHistoryBalanceOperationsBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // Each lookup stores its id in id before searching. When a check fails and control breaks
        // out of this block, id still names the absent view. Checks stop at the first missing view
        // in this fixed order.
        missingId: {
            id = R.id.operationAmount_TextView;
            FontTextView operationAmountTextView = ViewBindings
                    .findChildViewById(rootView, id);
            if (operationAmountTextView == null) {
                break missingId;
            }

            id = R.id.operationDescription_TextView;
            FontTextView operationDescriptionTextView = ViewBindings
                    .findChildViewById(rootView, id);
            if (operationDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.operationIcon_ImageView;
            ShapeableImageView operationIconImageView = ViewBindings
                    .findChildViewById(rootView, id);
            if (operationIconImageView == null) {
                break missingId;
            }

            id = R.id.operationType_TextView;
            FontTextView operationTypeTextView = ViewBindings
                    .findChildViewById(rootView, id);
            if (operationTypeTextView == null) {
                break missingId;
            }

            id = R.id.orderId_TextView;
            FontTextView orderIdTextView = ViewBindings
                    .findChildViewById(rootView, id);
            if (orderIdTextView == null) {
                break missingId;
            }

            id = R.id.symbolIconBackground_View;
            View symbolIconBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (symbolIconBackgroundView == null) {
                break missingId;
            }

            // The cast runs only after all six lookups succeed; a root of another type throws
            // ClassCastException here rather than the missing-view exception.
            return new ListItemTradesHistoryBalanceOperationsBinding((ConstraintLayout) rootView,
                    operationAmountTextView, operationDescriptionTextView, operationIconImageView,
                    operationTypeTextView, orderIdTextView, symbolIconBackgroundView);
        }
        // Reached only through break. getResourceName turns the numeric id into its full resource
        // name. For example, if the amount and description views are found but the icon is not,
        // the message ends with the resource name of operationIcon_ImageView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
