/*
 * Wraps the inflated toast layout in an object whose fields hold its child views, so callers reach
 * them without their own id lookups. Both inflate overloads inflate R.layout.toast and hand the
 * root to bind. bind looks up each required child by id, stops at the first one that is absent,
 * and otherwise builds the binding around a LinearLayout root. Callers add getRoot() to the screen
 * and reach the children through the public fields.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.TimerView;

/**
 * Instances come only from bind, so each public field refers to a view that was found under the
 * same root.
 */
public final class ToastBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final AppCompatImageView toastCloseImageView;

    /**
     * bind fills this with the root itself cast to LinearLayout, so it is the same object that
     * getRoot returns.
     */
    @NonNull
    public final LinearLayout toastContainerRelativeLayout;

    @NonNull
    public final FrameLayout toastIconFrameLayout;

    @NonNull
    public final AppCompatImageView toastIconImageView;

    @NonNull
    public final FontTextView toastTextTextView;

    @NonNull
    public final FrameLayout toastTimerAndCloseFrameLayout;

    @NonNull
    public final TimerView toastTimerTimerView;

    /**
     * Private: the only caller is bind, after every required lookup has returned a view.
     */
    private ToastBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView toastCloseImageView,
            @NonNull LinearLayout toastContainerRelativeLayout, @NonNull FrameLayout toastIconFrameLayout,
            @NonNull AppCompatImageView toastIconImageView, @NonNull FontTextView toastTextTextView,
            @NonNull FrameLayout toastTimerAndCloseFrameLayout, @NonNull TimerView toastTimerTimerView) {
        this.rootView = rootView;
        this.toastCloseImageView = toastCloseImageView;
        this.toastContainerRelativeLayout = toastContainerRelativeLayout;
        this.toastIconFrameLayout = toastIconFrameLayout;
        this.toastIconImageView = toastIconImageView;
        this.toastTextTextView = toastTextTextView;
        this.toastTimerAndCloseFrameLayout = toastTimerAndCloseFrameLayout;
        this.toastTimerTimerView = toastTimerTimerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no layout parameters from a container until the
     * caller adds it somewhere.
     */
    @NonNull
    public static ToastBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must not be null, because addView is called on it.
     */
    @NonNull
    public static ToastBinding inflate(@NonNull LayoutInflater inflater,
                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout parameters that fit it. Passing false
        // makes inflate return the layout's own root instead of parent, which is the view bind
        // expects.
        View root = inflater.inflate(R.layout.toast, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToastBinding bind(@NonNull View rootView) {
        // A missing required view leaves the block with its id for the error below.
        int id;
        missingId: {
            id = R.id.toastClose_ImageView;
            AppCompatImageView toastCloseImageView = ViewBindings.findChildViewById(rootView, id);
            if (toastCloseImageView == null) {
                break missingId;
            }

            // The cast runs after only the close-button lookup. A root that is not a LinearLayout
            // therefore fails here with ClassCastException before the remaining ids are checked.
            LinearLayout toastContainerRelativeLayout = (LinearLayout) rootView;

            id = R.id.toastIcon_FrameLayout;
            FrameLayout toastIconFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (toastIconFrameLayout == null) {
                break missingId;
            }

            id = R.id.toastIcon_ImageView;
            AppCompatImageView toastIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (toastIconImageView == null) {
                break missingId;
            }

            id = R.id.toastText_TextView;
            FontTextView toastTextTextView = ViewBindings.findChildViewById(rootView, id);
            if (toastTextTextView == null) {
                break missingId;
            }

            id = R.id.toastTimerAndClose_FrameLayout;
            FrameLayout toastTimerAndCloseFrameLayout = ViewBindings.findChildViewById(rootView, id);
            if (toastTimerAndCloseFrameLayout == null) {
                break missingId;
            }

            id = R.id.toastTimer_TimerView;
            TimerView toastTimerTimerView = ViewBindings.findChildViewById(rootView, id);
            if (toastTimerTimerView == null) {
                break missingId;
            }

            // The root is cast a second time for the private rootView field. Both cast results are
            // the same object.
            return new ToastBinding((LinearLayout) rootView, toastCloseImageView,
                    toastContainerRelativeLayout, toastIconFrameLayout, toastIconImageView,
                    toastTextTextView, toastTimerAndCloseFrameLayout, toastTimerTimerView);
        }
        // Gives the full resource name, for example "com.garbelix.app:id/toastText_TextView".
        // The message names the first missing view in lookup order.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
