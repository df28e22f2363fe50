/*
 * Wraps the account-menu footer layout, a ConstraintLayout holding a Space and a text view, in an
 * object that gives typed access to both. Either inflate overload inflates
 * R.layout.view_account_menu_footer and calls bind. bind requires both ids and throws on the first
 * one missing. Callers use getRoot() for the footer and the two fields for its children.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;

public final class ViewAccountMenuFooterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Required like the text view. A layout without this Space fails in bind even though the field
     * is only a spacer.
     */
    @NonNull
    public final Space footerExtraSpaceSpace;

    @NonNull
    public final FontTextView footerTextView;

    private ViewAccountMenuFooterBinding(@NonNull ConstraintLayout rootView,
            @NonNull Space footerExtraSpaceSpace, @NonNull FontTextView footerTextView) {
        this.rootView = rootView;
        this.footerExtraSpaceSpace = footerExtraSpaceSpace;
        this.footerTextView = footerTextView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ViewAccountMenuFooterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null. The view is added after inflation, so
     * root is always the footer's own ConstraintLayout.
     */
    @NonNull
    public static ViewAccountMenuFooterBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout parameters. false keeps the return value as the footer root
        // instead of parent.
        View root = inflater.inflate(R.layout.view_account_menu_footer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ViewAccountMenuFooterBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id for the error below.
        int id;
        missingId: {
            id = R.id.footerExtraSpace_Space;
            Space footerExtraSpaceSpace = ViewBindings.findChildViewById(rootView, id);
            if (footerExtraSpaceSpace == null) {
                break missingId;
            }

            id = R.id.footer_TextView;
            FontTextView footerTextView = ViewBindings.findChildViewById(rootView, id);
            if (footerTextView == null) {
                break missingId;
            }

            // The cast runs only after both lookups succeed. A root that is not a ConstraintLayout
            // fails here with ClassCastException.
            return new ViewAccountMenuFooterBinding((ConstraintLayout) rootView,
                    footerExtraSpaceSpace, footerTextView);
        }
        // With only the text view absent, the message is "Missing required view with ID:
        // com.garbelix.app:id/footer_TextView". The Space is checked first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
