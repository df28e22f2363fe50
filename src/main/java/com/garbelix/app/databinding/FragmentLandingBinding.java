/*
 * Gives typed access to the views of the landing layout, so callers do not repeat findViewById.
 * The inflate overloads build R.layout.fragment_landing and pass its root to bind. A caller can
 * also call bind directly on a view that already holds this layout. bind looks up each child,
 * fails on the first required one that is absent, and creates the instance through the private
 * constructor. That makes bind the only place instances are made, and each final field is set
 * there once. getRoot returns the same view that bind was given.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;

public final class FragmentLandingBinding implements ViewBinding {
    /**
     * This is the top of the view tree. landingFragmentContainerConstraintLayout refers to this
     * same object, because bind casts the root into both.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * bind looks this view up without a null check, so it is null whenever the layout has no view
     * with this id. Callers must test it before use.
     */
    @Nullable
    public final ImageView backgroundImageImageView;

    @NonNull
    public final FontTextView binaryTextView;

    @NonNull
    public final ColorButton demoColorButton;

    @NonNull
    public final ConstraintLayout landingFragmentContainerConstraintLayout;

    @NonNull
    public final View leftDividerView;

    @NonNull
    public final LinearLayout linkContainerLinearLayout;

    @NonNull
    public final ColorButton loginColorButton;

    @NonNull
    public final View loginLogoImageView;

    @NonNull
    public final ColorButton mainActionButtonColorButton;

    @NonNull
    public final View rightDividerView;

    @NonNull
    public final ColorButton signUpColorButton;

    private FragmentLandingBinding(@NonNull ConstraintLayout rootView,
                                   @Nullable ImageView backgroundImageImageView, @NonNull FontTextView binaryTextView,
                                   @NonNull ColorButton demoColorButton, @NonNull ConstraintLayout landingFragmentContainerConstraintLayout,
                                   @NonNull View leftDividerView, @NonNull LinearLayout linkContainerLinearLayout,
                                   @NonNull ColorButton loginColorButton, @NonNull View loginLogoImageView,
                                   @NonNull ColorButton mainActionButtonColorButton, @NonNull View rightDividerView,
                                   @NonNull ColorButton signUpColorButton) {
        this.rootView = rootView;
        this.backgroundImageImageView = backgroundImageImageView;
        this.binaryTextView = binaryTextView;
        this.demoColorButton = demoColorButton;
        this.landingFragmentContainerConstraintLayout = landingFragmentContainerConstraintLayout;
        this.leftDividerView = leftDividerView;
        this.linkContainerLinearLayout = linkContainerLinearLayout;
        this.loginColorButton = loginColorButton;
        this.loginLogoImageView = loginLogoImageView;
        this.mainActionButtonColorButton = mainActionButtonColorButton;
        this.rightDividerView = rightDividerView;
        this.signUpColorButton = signUpColorButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // The return type narrows ViewBinding's View to ConstraintLayout, so callers need no cast.
        return rootView;
    }

    @NonNull
    public static FragmentLandingBinding inflate(@NonNull LayoutInflater inflater) {
        // There is no parent here, so the root gets no layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLandingBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // false is passed even when attaching is requested, because inflate with true returns the
        // parent rather than the layout root. The parent still supplies layout params, and the
        // view is attached by hand below.
        View root = inflater.inflate(R.layout.fragment_landing, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLandingBinding bind(@NonNull View rootView) {
        // Each required view sets id before its lookup, so a missing one is reported after the block.
        int id;
        missingId:
        {
            // findChildViewById searches the children of rootView, not rootView itself. This
            // optional lookup leaves id untouched, so a missing background image never leads to
            // the error below.
            ImageView backgroundImageImageView = ViewBindings.findChildViewById(rootView, R.id.backgroundImage_ImageView);

            // Required views are checked in this order, and checking stops at the first one
            // missing. For example, if binary_TextView exists but demo_ColorButton does not, the
            // later views are never searched and only demo_ColorButton is reported.
            id = R.id.binary_TextView;
            FontTextView binaryTextView = ViewBindings.findChildViewById(rootView, id);
            if (binaryTextView == null) {
                break missingId;
            }

            id = R.id.demo_ColorButton;
            ColorButton demoColorButton = ViewBindings.findChildViewById(rootView, id);
            if (demoColorButton == null) {
                break missingId;
            }

            // The container is the root itself, not a child, so it needs no lookup. A root that is
            // not a ConstraintLayout fails here with ClassCastException.
            ConstraintLayout landingFragmentContainerConstraintLayout = (ConstraintLayout) rootView;

            id = R.id.leftDivider_View;
            View leftDividerView = ViewBindings.findChildViewById(rootView, id);
            if (leftDividerView == null) {
                break missingId;
            }

            id = R.id.linkContainer_LinearLayout;
            LinearLayout linkContainerLinearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linkContainerLinearLayout == null) {
                break missingId;
            }

            id = R.id.login_ColorButton;
            ColorButton loginColorButton = ViewBindings.findChildViewById(rootView, id);
            if (loginColorButton == null) {
                break missingId;
            }

            id = R.id.loginLogo_ImageView;
            View loginLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (loginLogoImageView == null) {
                break missingId;
            }

            id = R.id.mainActionButton_colorButton;
            ColorButton mainActionButtonColorButton = ViewBindings.findChildViewById(rootView, id);
            if (mainActionButtonColorButton == null) {
                break missingId;
            }

            id = R.id.rightDivider_View;
            View rightDividerView = ViewBindings.findChildViewById(rootView, id);
            if (rightDividerView == null) {
                break missingId;
            }

            id = R.id.signUp_ColorButton;
            ColorButton signUpColorButton = ViewBindings.findChildViewById(rootView, id);
            if (signUpColorButton == null) {
                break missingId;
            }

            // Several arguments share a type: four ColorButtons and three plain Views. A swapped
            // pair would still compile but wire the wrong view into a field, so the order must
            // match the constructor.
            return new FragmentLandingBinding((ConstraintLayout) rootView, backgroundImageImageView,
                    binaryTextView, demoColorButton, landingFragmentContainerConstraintLayout,
                    leftDividerView, linkContainerLinearLayout, loginColorButton, loginLogoImageView,
                    mainActionButtonColorButton, rightDividerView, signUpColorButton);
        }
        // This line is reached only through a break. id counts as definitely assigned because each
        // break follows an assignment. getResourceName turns the integer into a full name of the
        // form package:id/entry, for instance ending in id/demo_ColorButton.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
