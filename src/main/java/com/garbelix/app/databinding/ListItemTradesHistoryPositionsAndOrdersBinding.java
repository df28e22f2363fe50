/*
 * Holds typed references to the eleven child views of one trade-history row for a position or
 * order. inflate creates the row from its layout, optionally adds it to a parent, and passes the
 * root to bind. bind looks up each child by id in a fixed order and builds the holder only when
 * every one is present. Otherwise it throws at the first absent view, naming its resource. Callers
 * then set text, icons and the order-type view through the public final fields, with no further
 * lookups.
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
import com.garbelix.app.ui.views.OrderTypeView;
import com.google.android.material.imageview.ShapeableImageView;

/**
 * Only bind can construct this holder because the constructor is private, so every field is a
 * non-null view from the same inflated row.
 */
public final class ListItemTradesHistoryPositionsAndOrdersBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FontTextView atSymbolTextView;

    @NonNull
    public final FontTextView closeReasonTextView;

    @NonNull
    public final FontTextView orderLotsTextView;

    @NonNull
    public final FontTextView orderOpenPriceTextView;

    @NonNull
    public final FontTextView orderTypeDescriptionTextView;

    /**
     * findChildViewById returns its result through an unchecked generic cast, so assigning it to
     * this type in bind throws ClassCastException if the view at this id is of another class.
     */
    @NonNull
    public final OrderTypeView orderTypeOrderTypeView;

    @NonNull
    public final FontTextView pnlValueOrStateTextView;

    @NonNull
    public final FontTextView priceValueTextView;

    /**
     * A plain View: bind accepts any view class at this id and only requires that it exists.
     */
    @NonNull
    public final View symbolIconBackgroundView;

    @NonNull
    public final ShapeableImageView symbolIconImageView;

    @NonNull
    public final FontTextView symbolIdTextView;

    private ListItemTradesHistoryPositionsAndOrdersBinding(@NonNull ConstraintLayout rootView,
            @NonNull FontTextView atSymbolTextView, @NonNull FontTextView closeReasonTextView,
            @NonNull FontTextView orderLotsTextView,
            @NonNull FontTextView orderOpenPriceTextView,
            @NonNull FontTextView orderTypeDescriptionTextView,
            @NonNull OrderTypeView orderTypeOrderTypeView,
            @NonNull FontTextView pnlValueOrStateTextView,
            @NonNull FontTextView priceValueTextView, @NonNull View symbolIconBackgroundView,
            @NonNull ShapeableImageView symbolIconImageView,
            @NonNull FontTextView symbolIdTextView) {
        this.rootView = rootView;
        this.atSymbolTextView = atSymbolTextView;
        this.closeReasonTextView = closeReasonTextView;
        this.orderLotsTextView = orderLotsTextView;
        this.orderOpenPriceTextView = orderOpenPriceTextView;
        this.orderTypeDescriptionTextView = orderTypeDescriptionTextView;
        this.orderTypeOrderTypeView = orderTypeOrderTypeView;
        this.pnlValueOrStateTextView = pnlValueOrStateTextView;
        this.priceValueTextView = priceValueTextView;
        this.symbolIconBackgroundView = symbolIconBackgroundView;
        this.symbolIconImageView = symbolIconImageView;
        this.symbolIdTextView = symbolIdTextView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root given to bind, typed as ConstraintLayout; the caller adds or recycles
        // this view, and the fields stay valid for its lifetime.
        return rootView;
    }

    @NonNull
    public static ListItemTradesHistoryPositionsAndOrdersBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflating without a parent means no layout params are built for the root, so whichever
        // container later receives the row decides its size.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemTradesHistoryPositionsAndOrdersBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build matching layout params. Attaching is
        // left false, and the add is done explicitly below, so the row is added once.
        View root = inflater.inflate(R.layout.list_item_trades_history_positions_and_orders,
                parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null whenever attachToParent is true, otherwise
            // this call throws NullPointerException.
            parent.addView(root);
        }
        // bind runs after any addView, so if a child is missing, the exception comes after the row
        // has already joined the parent.
        return bind(root);
    }

    @NonNull
    public static ListItemTradesHistoryPositionsAndOrdersBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // The labeled block lets any failed lookup exit with a single break. Because id is
        // assigned before each search, after a break it holds the id of the first missing view in
        // this order, from atSymbol_TextView through symbolId_TextView.
        missingId: {
            id = R.id.atSymbol_TextView;
            FontTextView atSymbolTextView = ViewBindings.findChildViewById(rootView, id);
            if (atSymbolTextView == null) {
                break missingId;
            }

            id = R.id.closeReason_TextView;
            FontTextView closeReasonTextView = ViewBindings.findChildViewById(rootView, id);
            if (closeReasonTextView == null) {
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

            id = R.id.orderTypeDescription_TextView;
            FontTextView orderTypeDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (orderTypeDescriptionTextView == null) {
                break missingId;
            }

            id = R.id.orderType_OrderTypeView;
            OrderTypeView orderTypeOrderTypeView = ViewBindings.findChildViewById(rootView, id);
            if (orderTypeOrderTypeView == null) {
                break missingId;
            }

            id = R.id.pnlValueOrState_TextView;
            FontTextView pnlValueOrStateTextView = ViewBindings.findChildViewById(rootView, id);
            if (pnlValueOrStateTextView == null) {
                break missingId;
            }

            id = R.id.priceValue_TextView;
            FontTextView priceValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (priceValueTextView == null) {
                break missingId;
            }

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

            // The root is cast only after all eleven children are found. A root that is not a
            // ConstraintLayout throws ClassCastException here, not the missing-view exception.
            return new ListItemTradesHistoryPositionsAndOrdersBinding((ConstraintLayout) rootView,
                    atSymbolTextView, closeReasonTextView, orderLotsTextView, orderOpenPriceTextView,
                    orderTypeDescriptionTextView, orderTypeOrderTypeView, pnlValueOrStateTextView,
                    priceValueTextView, symbolIconBackgroundView, symbolIconImageView,
                    symbolIdTextView);
        }
        // Reached only by break. The numeric id is turned into its full resource name for the
        // message. For example, if the first six views are present but pnlValueOrState_TextView is
        // not, id still holds that view's id when the exception is built.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
