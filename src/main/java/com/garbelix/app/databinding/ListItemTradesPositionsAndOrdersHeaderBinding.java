/*
 * Holds typed references to the ten child views of the header row that groups positions and orders
 * for one symbol. Either inflate overload creates the row from its layout and calls bind on the
 * root. bind searches for each child by id, stopping at the first absent one with an exception
 * naming it. When all are present, it wraps them in an immutable holder. Callers reach the
 * checkbox, arrow icons, price texts and symbol views through its public final fields.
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
 * The private constructor means bind is the only way to get an instance, so every field is a
 * non-null view from one inflated header.
 */
public final class ListItemTradesPositionsAndOrdersHeaderBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as ImageView. The unchecked generic result of findChildViewById is cast to this type
     * on assignment in bind, so a view of an unrelated class at this id throws ClassCastException.
     */
    @NonNull
    public final ImageView checkBoxImageView;

    @NonNull
    public final ImageView disabledAndOutOfSessionIconImageView;

    /**
     * Separate arrow image views for the orders and positions cases each need their own id, and
     * bind requires both to exist in the layout.
     */
    @NonNull
    public final ImageView livePriceArrowOrdersImageView;

    @NonNull
    public final ImageView livePriceArrowPositionsImageView;

    @NonNull
    public final FontTextView livePriceTextView;

    @NonNull
    public final FontTextView pnlOrPriceValueTextView;

    @NonNull
    public final FontTextView symbolDescriptionTextView;

    /**
     * A plain View, so bind places no class requirement on it beyond being present.
     */
    @NonNull
    public final View symbolIconBackgroundView;

    @NonNull
    public final ShapeableImageView symbolIconImageView;

    @NonNull
    public final FontTextView symbolIdTextView;

    private ListItemTradesPositionsAndOrdersHeaderBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView checkBoxImageView,
            @NonNull ImageView disabledAndOutOfSessionIconImageView,
            @NonNull ImageView livePriceArrowOrdersImageView,
            @NonNull ImageView livePriceArrowPositionsImageView,
            @NonNull FontTextView livePriceTextView,
            @NonNull FontTextView pnlOrPriceValueTextView,
            @NonNull FontTextView symbolDescriptionTextView,
            @NonNull View symbolIconBackgroundView, @NonNull ShapeableImageView symbolIconImageView,
            @NonNull FontTextView symbolIdTextView) {
        this.rootView = rootView;
        this.checkBoxImageView = checkBoxImageView;
        this.disabledAndOutOfSessionIconImageView = disabledAndOutOfSessionIconImageView;
        this.livePriceArrowOrdersImageView = livePriceArrowOrdersImageView;
        this.livePriceArrowPositionsImageView = livePriceArrowPositionsImageView;
        this.livePriceTextView = livePriceTextView;
        this.pnlOrPriceValueTextView = pnlOrPriceValueTextView;
        this.symbolDescriptionTextView = symbolDescriptionTextView;
        this.symbolIconBackgroundView = symbolIconBackgroundView;
        this.symbolIconImageView = symbolIconImageView;
        this.symbolIdTextView = symbolIdTextView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        // Returns the root passed to bind, already cast, which contains every view referenced by
        // the public fields.
        return rootView;
    }

    @NonNull
    public static ListItemTradesPositionsAndOrdersHeaderBinding inflate(
            @NonNull LayoutInflater inflater) {
        // No parent is given, so the inflater builds no layout params for the root and the
        // receiving container supplies them when the row is added.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemTradesPositionsAndOrdersHeaderBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached even when attachToParent is true, so the parent only determines the
        // layout params, and adding happens once, below.
        View root = inflater.inflate(R.layout.list_item_trades_positions_and_orders_header, parent,
                false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null or this throws
            // NullPointerException; with false, parent may be null.
            parent.addView(root);
        }
        // bind is called after any addView, so a header with a missing child is already attached
        // to the parent when the exception is thrown.
        return bind(root);
    }

    @NonNull
    public static ListItemTradesPositionsAndOrdersHeaderBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        // id is set before each search, so after any break it still holds the id of the absent
        // view. Only the first missing view in this order is reported; later ones are never
        // searched.
        missingId: {
            id = R.id.checkBox_ImageView;
            ImageView checkBoxImageView = ViewBindings.findChildViewById(rootView, id);
            if (checkBoxImageView == null) {
                break missingId;
            }

            id = R.id.disabledAndOutOfSessionIcon_ImageView;
            ImageView disabledAndOutOfSessionIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (disabledAndOutOfSessionIconImageView == null) {
                break missingId;
            }

            id = R.id.livePriceArrowOrders_ImageView;
            ImageView livePriceArrowOrdersImageView = ViewBindings.findChildViewById(rootView, id);
            if (livePriceArrowOrdersImageView == null) {
                break missingId;
            }

            id = R.id.livePriceArrowPositions_ImageView;
            ImageView livePriceArrowPositionsImageView = ViewBindings.findChildViewById(rootView, id);
            if (livePriceArrowPositionsImageView == null) {
                break missingId;
            }

            id = R.id.livePrice_TextView;
            FontTextView livePriceTextView = ViewBindings.findChildViewById(rootView, id);
            if (livePriceTextView == null) {
                break missingId;
            }

            id = R.id.pnlOrPriceValue_TextView;
            FontTextView pnlOrPriceValueTextView = ViewBindings.findChildViewById(rootView, id);
            if (pnlOrPriceValueTextView == null) {
                break missingId;
            }

            id = R.id.symbolDescription_TextView;
            FontTextView symbolDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
            if (symbolDescriptionTextView == null) {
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

            // The root is cast only after all ten children are found. A root of another class then
            // throws ClassCastException rather than the missing-view exception.
            return new ListItemTradesPositionsAndOrdersHeaderBinding((ConstraintLayout) rootView,
                    checkBoxImageView, disabledAndOutOfSessionIconImageView, livePriceArrowOrdersImageView,
                    livePriceArrowPositionsImageView, livePriceTextView, pnlOrPriceValueTextView,
                    symbolDescriptionTextView, symbolIconBackgroundView, symbolIconImageView,
                    symbolIdTextView);
        }
        // Reached only through break. getResourceName gives the full resource name of the failing
        // id. For example, if checkBox_ImageView and disabledAndOutOfSessionIcon_ImageView are
        // found but livePriceArrowOrders_ImageView is not, the message names
        // livePriceArrowOrders_ImageView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
