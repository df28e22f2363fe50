/*
 * Binds the views of the fragment_forgot_password layout to typed final fields: the email and
 * password inputs, the submit and login buttons, and the success and failure panels. Callers
 * either inflate through one of the two inflate methods, both ending in bind, or pass an existing
 * root to bind directly. bind looks up twenty-six child views by ID. Twenty-one of them are
 * required, and the first one missing ends construction with a NullPointerException naming it. The
 * other five are taken even when absent, so they may be null in the built instance, and only after
 * every required view is found does the private constructor store them all with the root that
 * getRoot returns.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.TypedEditText;

public final class FragmentForgotPasswordBinding implements ViewBinding {
  /**
   * Typed as plain View, so bind passes the root through without a cast and accepts a root of any
   * view class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ColorButton backToLoginColorButton;

  /**
   * May be null, because bind stores whatever the lookup returned without checking it. Code using
   * this field must test it before calling methods on it.
   */
  @Nullable
  public final FontTextView chatWithUsTextView;

  @NonNull
  public final TypedEditText confirmPasswordTypedEditText;

  @NonNull
  public final TypedEditText emailTypedEditText;

  @NonNull
  public final ConstraintLayout forgotPasswordContainerConstraintLayout;

  @NonNull
  public final FontTextView forgotPasswordInfoTextView;

  @NonNull
  public final ConstraintLayout forgotPasswordMainContainerConstraintLayout;

  @NonNull
  public final ColorButton forgotPasswordSubmitRequestColorButton;

  /**
   * Nullable like guidelineHorizontal below; both come from unchecked lookups in bind, so neither
   * is guaranteed to exist in a given inflated tree.
   */
  @Nullable
  public final Guideline guideline;

  @Nullable
  public final Guideline guidelineHorizontal;

  @NonNull
  public final ImageView imageFailedImageView;

  @NonNull
  public final ImageView imageSuccessImageView;

  /**
   * Nullable: the containers around it are checked in bind, but this one is not, so a tree without
   * it still binds and leaves this field null.
   */
  @Nullable
  public final ConstraintLayout innerContainerConstraintLayout;

  @NonNull
  public final ColorButton loginColorButton;

  /**
   * Nullable and, like chatWithUsTextView, set from an unchecked lookup; it is null when the
   * inflated tree has no view with this ID.
   */
  @Nullable
  public final FontTextView needHelpTextView;

  @NonNull
  public final AppCompatImageView padlockImageView;

  @NonNull
  public final ConstraintLayout passwordRecoveryFailedContainerConstraintLayout;

  @NonNull
  public final ConstraintLayout passwordRecoverySuccessContainerConstraintLayout;

  @NonNull
  public final TypedEditText passwordTypedEditText;

  @NonNull
  public final ConstraintLayout resetPasswordContainerConstraintLayout;

  @NonNull
  public final FontTextView resetPasswordInfoTextView;

  @NonNull
  public final ColorButton resetPasswordSubmitRequestColorButton;

  @NonNull
  public final FontTextView textDescriptionFailedFontTextView;

  @NonNull
  public final FontTextView textDescriptionSuccessFontTextView;

  @NonNull
  public final FontTextView textTitleFailedFontTextView;

  @NonNull
  public final FontTextView textTitleSuccessFontTextView;

  /**
   * Private, so instances come only from bind. Each required argument has been null-checked there,
   * while the five nullable ones are passed straight through from their lookups, and all values
   * are stored as given.
   */
  private FragmentForgotPasswordBinding(@NonNull View rootView,
      @NonNull ColorButton backToLoginColorButton, @Nullable FontTextView chatWithUsTextView,
      @NonNull TypedEditText confirmPasswordTypedEditText,
      @NonNull TypedEditText emailTypedEditText,
      @NonNull ConstraintLayout forgotPasswordContainerConstraintLayout,
      @NonNull FontTextView forgotPasswordInfoTextView,
      @NonNull ConstraintLayout forgotPasswordMainContainerConstraintLayout,
      @NonNull ColorButton forgotPasswordSubmitRequestColorButton, @Nullable Guideline guideline,
      @Nullable Guideline guidelineHorizontal, @NonNull ImageView imageFailedImageView,
      @NonNull ImageView imageSuccessImageView,
      @Nullable ConstraintLayout innerContainerConstraintLayout,
      @NonNull ColorButton loginColorButton, @Nullable FontTextView needHelpTextView,
      @NonNull AppCompatImageView padlockImageView,
      @NonNull ConstraintLayout passwordRecoveryFailedContainerConstraintLayout,
      @NonNull ConstraintLayout passwordRecoverySuccessContainerConstraintLayout,
      @NonNull TypedEditText passwordTypedEditText,
      @NonNull ConstraintLayout resetPasswordContainerConstraintLayout,
      @NonNull FontTextView resetPasswordInfoTextView,
      @NonNull ColorButton resetPasswordSubmitRequestColorButton,
      @NonNull FontTextView textDescriptionFailedFontTextView,
      @NonNull FontTextView textDescriptionSuccessFontTextView,
      @NonNull FontTextView textTitleFailedFontTextView,
      @NonNull FontTextView textTitleSuccessFontTextView) {
    this.rootView = rootView;
    this.backToLoginColorButton = backToLoginColorButton;
    this.chatWithUsTextView = chatWithUsTextView;
    this.confirmPasswordTypedEditText = confirmPasswordTypedEditText;
    this.emailTypedEditText = emailTypedEditText;
    this.forgotPasswordContainerConstraintLayout = forgotPasswordContainerConstraintLayout;
    this.forgotPasswordInfoTextView = forgotPasswordInfoTextView;
    this.forgotPasswordMainContainerConstraintLayout = forgotPasswordMainContainerConstraintLayout;
    this.forgotPasswordSubmitRequestColorButton = forgotPasswordSubmitRequestColorButton;
    this.guideline = guideline;
    this.guidelineHorizontal = guidelineHorizontal;
    this.imageFailedImageView = imageFailedImageView;
    this.imageSuccessImageView = imageSuccessImageView;
    this.innerContainerConstraintLayout = innerContainerConstraintLayout;
    this.loginColorButton = loginColorButton;
    this.needHelpTextView = needHelpTextView;
    this.padlockImageView = padlockImageView;
    this.passwordRecoveryFailedContainerConstraintLayout = passwordRecoveryFailedContainerConstraintLayout;
    this.passwordRecoverySuccessContainerConstraintLayout = passwordRecoverySuccessContainerConstraintLayout;
    this.passwordTypedEditText = passwordTypedEditText;
    this.resetPasswordContainerConstraintLayout = resetPasswordContainerConstraintLayout;
    this.resetPasswordInfoTextView = resetPasswordInfoTextView;
    this.resetPasswordSubmitRequestColorButton = resetPasswordSubmitRequestColorButton;
    this.textDescriptionFailedFontTextView = textDescriptionFailedFontTextView;
    this.textDescriptionSuccessFontTextView = textDescriptionSuccessFontTextView;
    this.textTitleFailedFontTextView = textTitleFailedFontTextView;
    this.textTitleSuccessFontTextView = textTitleSuccessFontTextView;
  }

  /**
   * Returns the same root View that was passed to bind. After inflate, that is the layout's
   * top-level view, not the parent it may have been added to.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no container layout params; it is the same as
   * inflate(inflater, null, false).
   */
  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentForgotPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the call returns the layout root itself. A non-null
    // parent only lends its layout params, and the attach happens in the next step.
    View root = inflater.inflate(R.layout.fragment_forgot_password, parent, false);
    // Requires a non-null parent when attachToParent is true, or addView throws
    // NullPointerException. The root is added before bind runs, so it stays attached to parent
    // even if bind then throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view tree carrying the required IDs, not just one from inflate. A failed required
   * lookup breaks out of the labeled block with id still naming that view, which skips the
   * constructor call.
   */
  @NonNull
  public static FragmentForgotPasswordBinding bind(@NonNull View rootView) {
    // Required views are looked up in turn; the first missing one is reported by its ID.
    // Views not present in every layout variant are taken as they are, possibly null.
    int id;
    missingId: {
      // Each id is assigned before its lookup, so on a break it names the view that returned null.
      // For example, with backToLogin_ColorButton absent, the first check breaks at once and the
      // message names that ID, whatever else may also be missing.
      id = R.id.backToLogin_ColorButton;
      ColorButton backToLoginColorButton = ViewBindings.findChildViewById(rootView, id);
      if (backToLoginColorButton == null) {
        break missingId;
      }

      // No null check follows this lookup, so a missing view here never stops binding and the
      // field is simply left null. Reusing id here does no harm, because the next required lookup
      // overwrites it before any check can break.
      id = R.id.chatWithUs_TextView;
      FontTextView chatWithUsTextView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.confirmPassword_TypedEditText;
      TypedEditText confirmPasswordTypedEditText = ViewBindings.findChildViewById(rootView, id);
      if (confirmPasswordTypedEditText == null) {
        break missingId;
      }

      id = R.id.email_TypedEditText;
      TypedEditText emailTypedEditText = ViewBindings.findChildViewById(rootView, id);
      if (emailTypedEditText == null) {
        break missingId;
      }

      id = R.id.forgotPasswordContainer_ConstraintLayout;
      ConstraintLayout forgotPasswordContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.forgotPasswordInfo_TextView;
      FontTextView forgotPasswordInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordInfoTextView == null) {
        break missingId;
      }

      id = R.id.forgotPasswordMainContainer_ConstraintLayout;
      ConstraintLayout forgotPasswordMainContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordMainContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.forgotPasswordSubmitRequest_ColorButton;
      ColorButton forgotPasswordSubmitRequestColorButton = ViewBindings.findChildViewById(rootView, id);
      if (forgotPasswordSubmitRequestColorButton == null) {
        break missingId;
      }

      // Both guideline lookups are unchecked, so either may come back null. id then moves on to
      // imageFailed_ImageView before the next check.
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);

      id = R.id.guidelineHorizontal;
      Guideline guidelineHorizontal = ViewBindings.findChildViewById(rootView, id);

      id = R.id.imageFailed_ImageView;
      ImageView imageFailedImageView = ViewBindings.findChildViewById(rootView, id);
      if (imageFailedImageView == null) {
        break missingId;
      }

      id = R.id.imageSuccess_ImageView;
      ImageView imageSuccessImageView = ViewBindings.findChildViewById(rootView, id);
      if (imageSuccessImageView == null) {
        break missingId;
      }

      // Unchecked: unlike the containers checked around it, this one may be absent and binding
      // still succeeds.
      id = R.id.innerContainer_ConstraintLayout;
      ConstraintLayout innerContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);

      id = R.id.login_ColorButton;
      ColorButton loginColorButton = ViewBindings.findChildViewById(rootView, id);
      if (loginColorButton == null) {
        break missingId;
      }

      // Unchecked; id is overwritten by padlock_ImageView next, so this ID never appears in the
      // error message.
      id = R.id.needHelp_TextView;
      FontTextView needHelpTextView = ViewBindings.findChildViewById(rootView, id);

      id = R.id.padlock_ImageView;
      AppCompatImageView padlockImageView = ViewBindings.findChildViewById(rootView, id);
      if (padlockImageView == null) {
        break missingId;
      }

      // The failure and success containers are both required, along with their images and text
      // views further down, so a tree that holds only one of the two panels fails to bind.
      id = R.id.passwordRecoveryFailedContainer_ConstraintLayout;
      ConstraintLayout passwordRecoveryFailedContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordRecoveryFailedContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.passwordRecoverySuccessContainer_ConstraintLayout;
      ConstraintLayout passwordRecoverySuccessContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordRecoverySuccessContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.password_TypedEditText;
      TypedEditText passwordTypedEditText = ViewBindings.findChildViewById(rootView, id);
      if (passwordTypedEditText == null) {
        break missingId;
      }

      id = R.id.resetPasswordContainer_ConstraintLayout;
      ConstraintLayout resetPasswordContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.resetPasswordInfo_TextView;
      FontTextView resetPasswordInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordInfoTextView == null) {
        break missingId;
      }

      id = R.id.resetPasswordSubmitRequest_ColorButton;
      ColorButton resetPasswordSubmitRequestColorButton = ViewBindings.findChildViewById(rootView, id);
      if (resetPasswordSubmitRequestColorButton == null) {
        break missingId;
      }

      id = R.id.textDescriptionFailed_FontTextView;
      FontTextView textDescriptionFailedFontTextView = ViewBindings.findChildViewById(rootView, id);
      if (textDescriptionFailedFontTextView == null) {
        break missingId;
      }

      id = R.id.textDescriptionSuccess_FontTextView;
      FontTextView textDescriptionSuccessFontTextView = ViewBindings.findChildViewById(rootView, id);
      if (textDescriptionSuccessFontTextView == null) {
        break missingId;
      }

      id = R.id.textTitleFailed_FontTextView;
      FontTextView textTitleFailedFontTextView = ViewBindings.findChildViewById(rootView, id);
      if (textTitleFailedFontTextView == null) {
        break missingId;
      }

      id = R.id.textTitleSuccess_FontTextView;
      FontTextView textTitleSuccessFontTextView = ViewBindings.findChildViewById(rootView, id);
      if (textTitleSuccessFontTextView == null) {
        break missingId;
      }

      // Reached only when all twenty-one required lookups returned views. rootView is passed
      // without a cast, since the field type is View.
      return new FragmentForgotPasswordBinding(rootView, backToLoginColorButton, chatWithUsTextView,
          confirmPasswordTypedEditText, emailTypedEditText, forgotPasswordContainerConstraintLayout,
          forgotPasswordInfoTextView, forgotPasswordMainContainerConstraintLayout,
          forgotPasswordSubmitRequestColorButton, guideline, guidelineHorizontal,
          imageFailedImageView, imageSuccessImageView, innerContainerConstraintLayout,
          loginColorButton, needHelpTextView, padlockImageView,
          passwordRecoveryFailedContainerConstraintLayout,
          passwordRecoverySuccessContainerConstraintLayout, passwordTypedEditText,
          resetPasswordContainerConstraintLayout, resetPasswordInfoTextView,
          resetPasswordSubmitRequestColorButton, textDescriptionFailedFontTextView,
          textDescriptionSuccessFontTextView, textTitleFailedFontTextView,
          textTitleSuccessFontTextView);
    }
    // Converts the failing numeric ID into its package:type/entry resource name so the message
    // identifies the view. Only required IDs can reach here, since unchecked lookups never break.
    String missingId = rootView.getResources().getResourceName(id);
    // Unchecked, so it propagates out of bind and both inflate methods without being declared. The
    // message is the fixed prefix followed by the resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
