/*
 * Gives typed access to the login layout, including its two-factor verification section. inflate
 * builds R.layout.fragment_login and passes its root to bind. The root is a ScrollView, and bind
 * reaches each other view as a descendant of it. Each exposed view except descriptionTextView is
 * required. bind checks them one by one and throws on the first one absent, naming its resource.
 * Only bind creates instances, and getRoot returns the ScrollView bind received.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.TypedEditText;

public final class FragmentLoginBinding implements ViewBinding {
    /**
     * The root is a ScrollView. The form's ConstraintLayout is a child of it, exposed separately
     * as loginContainerConstraintLayout.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * Barrier and Guideline are ConstraintLayout helpers, not drawn widgets. bind still treats
     * them as required, so a layout without them fails to bind.
     */
    @NonNull
    public final Barrier barrier;

    /**
     * This is the only optional view. bind stores null here when the layout has no
     * description_TextView.
     */
    @Nullable
    public final FontTextView descriptionTextView;

    @NonNull
    public final TypedEditText emailTypedEditText;

    @NonNull
    public final FontTextView errorTextView;

    @NonNull
    public final FontTextView forgotPasswordTextView;

    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ColorButton loginColorButton;

    /**
     * Unlike the root containers in the other bindings, this container is found by id under the
     * root rather than being the root itself.
     */
    @NonNull
    public final ConstraintLayout loginContainerConstraintLayout;

    @NonNull
    public final View loginLogoImageView;

    @NonNull
    public final TypedEditText passwordTypedEditText;

    @NonNull
    public final ColorButton signUpColorButton;

    @NonNull
    public final ColorButton twoFactorVerificationCodeDoesNotWorkColorButton;

    @NonNull
    public final TypedEditText twoFactorVerificationCodeTypedEditText;

    @NonNull
    public final ConstraintLayout twoFactorVerificationContainerConstraintLayout;

    @NonNull
    public final FontTextView twoFactorVerificationErrorTextView;

    @NonNull
    public final AppCompatImageView twoFactorVerificationIconImageView;

    @NonNull
    public final ColorButton twoFactorVerificationVerifyColorButton;

    private FragmentLoginBinding(@NonNull ScrollView rootView, @NonNull Barrier barrier,
                                 @Nullable FontTextView descriptionTextView,
                                 @NonNull TypedEditText emailTypedEditText, @NonNull FontTextView errorTextView,
                                 @NonNull FontTextView forgotPasswordTextView, @NonNull Guideline guideline,
                                 @NonNull ColorButton loginColorButton,
                                 @NonNull ConstraintLayout loginContainerConstraintLayout,
                                 @NonNull View loginLogoImageView, @NonNull TypedEditText passwordTypedEditText,
                                 @NonNull ColorButton signUpColorButton,
                                 @NonNull ColorButton twoFactorVerificationCodeDoesNotWorkColorButton,
                                 @NonNull TypedEditText twoFactorVerificationCodeTypedEditText,
                                 @NonNull ConstraintLayout twoFactorVerificationContainerConstraintLayout,
                                 @NonNull FontTextView twoFactorVerificationErrorTextView,
                                 @NonNull AppCompatImageView twoFactorVerificationIconImageView,
                                 @NonNull ColorButton twoFactorVerificationVerifyColorButton) {
        this.rootView = rootView;
        this.barrier = barrier;
        this.descriptionTextView = descriptionTextView;
        this.emailTypedEditText = emailTypedEditText;
        this.errorTextView = errorTextView;
        this.forgotPasswordTextView = forgotPasswordTextView;
        this.guideline = guideline;
        this.loginColorButton = loginColorButton;
        this.loginContainerConstraintLayout = loginContainerConstraintLayout;
        this.loginLogoImageView = loginLogoImageView;
        this.passwordTypedEditText = passwordTypedEditText;
        this.signUpColorButton = signUpColorButton;
        this.twoFactorVerificationCodeDoesNotWorkColorButton = twoFactorVerificationCodeDoesNotWorkColorButton;
        this.twoFactorVerificationCodeTypedEditText = twoFactorVerificationCodeTypedEditText;
        this.twoFactorVerificationContainerConstraintLayout = twoFactorVerificationContainerConstraintLayout;
        this.twoFactorVerificationErrorTextView = twoFactorVerificationErrorTextView;
        this.twoFactorVerificationIconImageView = twoFactorVerificationIconImageView;
        this.twoFactorVerificationVerifyColorButton = twoFactorVerificationVerifyColorButton;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so that bind receives the ScrollView itself. inflate
        // with true would return the parent instead.
        View root = inflater.inflate(R.layout.fragment_login, parent, false);
        // A true attachToParent needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLoginBinding bind(@NonNull View rootView) {
        // Each required view sets id before its lookup, so a missing one is reported after the block.
        int id;
        missingId:
        {
            // The barrier is the first required lookup. If it is missing, no other view is
            // searched and the error names barrier.
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            // This lookup uses its id directly and leaves id alone, so a missing description never
            // causes the exception. The last assigned id stays the one reported if a later view
            // fails.
            FontTextView descriptionTextView = ViewBindings.findChildViewById(rootView, R.id.description_TextView);

            id = R.id.email_TypedEditText;
            TypedEditText emailTypedEditText = ViewBindings.findChildViewById(rootView, id);
            if (emailTypedEditText == null) {
                break missingId;
            }

            id = R.id.error_TextView;
            FontTextView errorTextView = ViewBindings.findChildViewById(rootView, id);
            if (errorTextView == null) {
                break missingId;
            }

            id = R.id.forgotPassword_TextView;
            FontTextView forgotPasswordTextView = ViewBindings.findChildViewById(rootView, id);
            if (forgotPasswordTextView == null) {
                break missingId;
            }

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = R.id.login_ColorButton;
            ColorButton loginColorButton = ViewBindings.findChildViewById(rootView, id);
            if (loginColorButton == null) {
                break missingId;
            }

            // This container is searched among the descendants of the ScrollView. It is not the
            // root, so no cast of rootView is involved.
            id = R.id.loginContainer_ConstraintLayout;
            ConstraintLayout loginContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginContainerConstraintLayout == null) {
                break missingId;
            }

            id = R.id.loginLogo_ImageView;
            View loginLogoImageView = ViewBindings.findChildViewById(rootView, id);
            if (loginLogoImageView == null) {
                break missingId;
            }

            id = R.id.password_TypedEditText;
            TypedEditText passwordTypedEditText = ViewBindings.findChildViewById(rootView, id);
            if (passwordTypedEditText == null) {
                break missingId;
            }

            id = R.id.signUp_ColorButton;
            ColorButton signUpColorButton = ViewBindings.findChildViewById(rootView, id);
            if (signUpColorButton == null) {
                break missingId;
            }

            // The two-factor views are required at bind time even though they form a separate
            // section. A layout missing any of them throws here, whether or not that section is in
            // use.
            id = R.id.twoFactorVerificationCodeDoesNotWork_ColorButton;
            ColorButton twoFactorVerificationCodeDoesNotWorkColorButton = ViewBindings.findChildViewById(rootView, id);
            if (twoFactorVerificationCodeDoesNotWorkColorButton == null) {
                break missingId;
            }

            id = R.id.twoFactorVerificationCode_TypedEditText;
            TypedEditText twoFactorVerificationCodeTypedEditText = ViewBindings.findChildViewById(rootView, id);
            if (twoFactorVerificationCodeTypedEditText == null) {
                break missingId;
            }

            id = R.id.twoFactorVerificationContainer_ConstraintLayout;
            ConstraintLayout twoFactorVerificationContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (twoFactorVerificationContainerConstraintLayout == null) {
                break missingId;
            }

            id = R.id.twoFactorVerificationError_TextView;
            FontTextView twoFactorVerificationErrorTextView = ViewBindings.findChildViewById(rootView, id);
            if (twoFactorVerificationErrorTextView == null) {
                break missingId;
            }

            id = R.id.twoFactorVerificationIcon_ImageView;
            AppCompatImageView twoFactorVerificationIconImageView = ViewBindings.findChildViewById(rootView, id);
            if (twoFactorVerificationIconImageView == null) {
                break missingId;
            }

            // This is the last required lookup. Only when it succeeds does bind build the instance
            // below.
            id = R.id.twoFactorVerificationVerify_ColorButton;
            ColorButton twoFactorVerificationVerifyColorButton = ViewBindings.findChildViewById(rootView, id);
            if (twoFactorVerificationVerifyColorButton == null) {
                break missingId;
            }

            // Several arguments share a type: four ColorButtons, four FontTextViews, three
            // TypedEditTexts and two ConstraintLayouts. A swapped pair would compile but wire the
            // wrong view into a field, so the order must follow the constructor.
            return new FragmentLoginBinding((ScrollView) rootView, barrier, descriptionTextView,
                    emailTypedEditText, errorTextView, forgotPasswordTextView, guideline,
                    loginColorButton, loginContainerConstraintLayout, loginLogoImageView,
                    passwordTypedEditText, signUpColorButton, twoFactorVerificationCodeDoesNotWorkColorButton,
                    twoFactorVerificationCodeTypedEditText, twoFactorVerificationContainerConstraintLayout,
                    twoFactorVerificationErrorTextView, twoFactorVerificationIconImageView,
                    twoFactorVerificationVerifyColorButton);
        }
        // This line is reached only through a break, and each break follows an assignment to id.
        // For instance, a missing password field yields a name ending in
        // id/password_TypedEditText.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
