/*
 * Wraps the view tree from R.layout.dialog_two_factor_authentication and exposes seven of its
 * views as typed fields: a guideline, two buttons, an edit field, an image and two text views.
 * inflate builds the tree and hands its root to bind. bind searches below the root for each view
 * in a fixed order and stops at the first one that is absent. Because the views are looked up
 * once, later code reads these fields instead of searching the tree again.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.TypedEditText;

public final class DialogTwoFactorAuthenticationBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; the fields below are descendants found under it, not the root
   * itself.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is itself a View, so it is found and held like the other children, although within
   * the ConstraintLayout it only positions other views.
   */
  @NonNull
  public final Guideline guideline;

  @NonNull
  public final ColorButton logoutColorButton;

  @NonNull
  public final FontTextView twoFactorVerificationCodeDoesNotWorkTextView;

  @NonNull
  public final TypedEditText twoFactorVerificationCodeTypedEditText;

  @NonNull
  public final ImageView twoStepVerificationImageView;

  @NonNull
  public final FontTextView twoStepVerificationInfoTextView;

  @NonNull
  public final ColorButton verifyColorButton;

  /**
   * Private, so bind is the only way to build an instance, and bind passes a view for every
   * parameter.
   */
  private DialogTwoFactorAuthenticationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline guideline, @NonNull ColorButton logoutColorButton,
      @NonNull FontTextView twoFactorVerificationCodeDoesNotWorkTextView,
      @NonNull TypedEditText twoFactorVerificationCodeTypedEditText,
      @NonNull ImageView twoStepVerificationImageView,
      @NonNull FontTextView twoStepVerificationInfoTextView,
      @NonNull ColorButton verifyColorButton) {
    this.rootView = rootView;
    this.guideline = guideline;
    this.logoutColorButton = logoutColorButton;
    this.twoFactorVerificationCodeDoesNotWorkTextView = twoFactorVerificationCodeDoesNotWorkTextView;
    this.twoFactorVerificationCodeTypedEditText = twoFactorVerificationCodeTypedEditText;
    this.twoStepVerificationImageView = twoStepVerificationImageView;
    this.twoStepVerificationInfoTextView = twoStepVerificationInfoTextView;
    this.verifyColorButton = verifyColorButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTwoFactorAuthenticationBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so layout attributes on the root that need a parent to take effect are not
    // applied, and the root is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTwoFactorAuthenticationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given. The parent only shapes the layout params,
    // and the addView call below does the attaching.
    View root = inflater.inflate(R.layout.dialog_two_factor_authentication, parent, false);
    // addView is called on parent directly, so passing true together with a null parent throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTwoFactorAuthenticationBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets any failed lookup jump straight to the error code below. id always
    // holds the id of the last lookup tried, which is the one that failed.
    missingId: {
      id = R.id.guideline;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = R.id.logout_ColorButton;
      ColorButton logoutColorButton = ViewBindings.findChildViewById(rootView, id);
      if (logoutColorButton == null) {
        break missingId;
      }

      id = R.id.twoFactorVerificationCodeDoesNotWork_TextView;
      FontTextView twoFactorVerificationCodeDoesNotWorkTextView = ViewBindings.findChildViewById(rootView, id);
      if (twoFactorVerificationCodeDoesNotWorkTextView == null) {
        break missingId;
      }

      id = R.id.twoFactorVerificationCode_TypedEditText;
      TypedEditText twoFactorVerificationCodeTypedEditText = ViewBindings.findChildViewById(rootView, id);
      if (twoFactorVerificationCodeTypedEditText == null) {
        break missingId;
      }

      id = R.id.twoStepVerification_ImageView;
      ImageView twoStepVerificationImageView = ViewBindings.findChildViewById(rootView, id);
      if (twoStepVerificationImageView == null) {
        break missingId;
      }

      id = R.id.twoStepVerificationInfo_TextView;
      FontTextView twoStepVerificationInfoTextView = ViewBindings.findChildViewById(rootView, id);
      if (twoStepVerificationInfoTextView == null) {
        break missingId;
      }

      // Last of the seven lookups. Reaching the constructor call below means every required view
      // was found.
      id = R.id.verify_ColorButton;
      ColorButton verifyColorButton = ViewBindings.findChildViewById(rootView, id);
      if (verifyColorButton == null) {
        break missingId;
      }

      // The arguments are positional and several share a type, for example both ColorButtons, so
      // their order must match the constructor's parameter list.
      return new DialogTwoFactorAuthenticationBinding((ConstraintLayout) rootView, guideline,
          logoutColorButton, twoFactorVerificationCodeDoesNotWorkTextView,
          twoFactorVerificationCodeTypedEditText, twoStepVerificationImageView,
          twoStepVerificationInfoTextView, verifyColorButton);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name, so the message
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
