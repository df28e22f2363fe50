/*
 * Gives typed access to the logged-out bottom sheet layout. inflate builds
 * R.layout.fragment_logged_out_bottom_sheet_dialog and passes its root to bind. bind resolves the
 * navigation host and the toolbar, and throws on the first one that is absent. All three exposed
 * views are required, and bottomSheetContainerConstraintLayout is the root view itself rather than
 * a child.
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

public final class FragmentLoggedOutBottomSheetDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout bottomSheetContainerConstraintLayout;

    /**
     * This field holds the FragmentContainerView found under the root by loggedOut_NavigationHost.
     * bind guarantees it is non-null.
     */
    @NonNull
    public final FragmentContainerView loggedOutNavigationHost;

    @NonNull
    public final TopToolbar topToolbar;

    private FragmentLoggedOutBottomSheetDialogBinding(@NonNull ConstraintLayout rootView,
                                                      @NonNull ConstraintLayout bottomSheetContainerConstraintLayout,
                                                      @NonNull FragmentContainerView loggedOutNavigationHost, @NonNull TopToolbar topToolbar) {
        this.rootView = rootView;
        this.bottomSheetContainerConstraintLayout = bottomSheetContainerConstraintLayout;
        this.loggedOutNavigationHost = loggedOutNavigationHost;
        this.topToolbar = topToolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoggedOutBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload passes no parent, so the inflated root has no parent-derived layout params
        // and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoggedOutBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                                    @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching is done by addView below, so that
        // bind receives the layout root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_logged_out_bottom_sheet_dialog, parent, false);
        // A true attachToParent with a null parent fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoggedOutBottomSheetDialogBinding bind(@NonNull View rootView) {
        // Each required view sets id before its lookup, so a missing one is reported after the block.
        int id;
        missingId:
        {
            // The container is cast, not searched, because it is the root. A root of any other
            // type throws ClassCastException before any child lookup.
            ConstraintLayout bottomSheetContainerConstraintLayout = (ConstraintLayout) rootView;

            // The navigation host is checked before the toolbar. If both are missing, only
            // loggedOut_NavigationHost appears in the message.
            id = R.id.loggedOut_NavigationHost;
            FragmentContainerView loggedOutNavigationHost = ViewBindings.findChildViewById(rootView, id);
            if (loggedOutNavigationHost == null) {
                break missingId;
            }

            id = R.id.top_toolbar;
            TopToolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
            if (topToolbar == null) {
                break missingId;
            }

            return new FragmentLoggedOutBottomSheetDialogBinding((ConstraintLayout) rootView,
                    bottomSheetContainerConstraintLayout, loggedOutNavigationHost, topToolbar);
        }
        // id still holds the resource whose lookup returned null. getResourceName gives its full
        // package:id/entry name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
