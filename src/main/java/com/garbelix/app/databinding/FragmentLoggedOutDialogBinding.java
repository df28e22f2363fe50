/*
 * Gives typed access to the logged-out dialog layout. inflate builds
 * R.layout.fragment_logged_out_dialog and passes its root to bind. bind casts the root to the
 * container field, requires the tabletLoggedOut_NavigationHost child, and accepts a missing
 * top_toolbar as null. The instance is created only by bind, and getRoot returns the view bind
 * received.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.TopToolbar;

public final class FragmentLoggedOutDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout dialogContainerConstraintLayout;

    @NonNull
    public final FragmentContainerView tabletLoggedOutNavigationHost;

    @Nullable
    public final TopToolbar topToolbar;

    private FragmentLoggedOutDialogBinding(@NonNull ConstraintLayout rootView,
                                           @NonNull ConstraintLayout dialogContainerConstraintLayout,
                                           @NonNull FragmentContainerView tabletLoggedOutNavigationHost, @Nullable TopToolbar topToolbar) {
        this.rootView = rootView;
        this.dialogContainerConstraintLayout = dialogContainerConstraintLayout;
        this.tabletLoggedOutNavigationHost = tabletLoggedOutNavigationHost;
        this.topToolbar = topToolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoggedOutDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoggedOutDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                         @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so that root is the layout's own root, and the parent
        // serves only for layout params. When attachToParent is true, parent must be non-null.
        View root = inflater.inflate(R.layout.fragment_logged_out_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoggedOutDialogBinding bind(@NonNull View rootView) {
        // Each required view sets id before its lookup, so a missing one is reported after the block.
        int id;
        missingId:
        {
            // The root is the dialog container, so the cast replaces a lookup. A root that is not
            // a ConstraintLayout throws ClassCastException here.
            ConstraintLayout dialogContainerConstraintLayout = (ConstraintLayout) rootView;

            // This is the only required child and the only path to the error below. Whenever the
            // exception is thrown, id holds this resource.
            id = R.id.tabletLoggedOut_NavigationHost;
            FragmentContainerView tabletLoggedOutNavigationHost = ViewBindings.findChildViewById(rootView, id);
            if (tabletLoggedOutNavigationHost == null) {
                break missingId;
            }

            // The id is passed inline rather than through id, so a missing toolbar neither breaks
            // out nor changes the reported resource.
            TopToolbar topToolbar = ViewBindings.findChildViewById(rootView, R.id.top_toolbar);

            return new FragmentLoggedOutDialogBinding((ConstraintLayout) rootView,
                    dialogContainerConstraintLayout, tabletLoggedOutNavigationHost, topToolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
