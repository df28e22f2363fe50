/*
 * Holds typed references to the five required child views of the account status layout, so callers
 * look them up only once. inflate creates the layout, attaching it to a parent if asked, and
 * passes the root to bind. bind searches for each child by ID in a fixed order and builds the
 * binding only when all five are found. The first missing child stops the search and raises
 * NullPointerException naming that ID's resource.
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
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;

/**
 * Binds R.layout.view_account_status (AccountStatusView).
 */
public final class ViewAccountStatusBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorButton accountStatusActionButtonColorButton;

  @NonNull
  public final ConstraintLayout accountStatusContainerConstraintLayout;

  @NonNull
  public final FontTextView accountStatusDescriptionTextView;

  @NonNull
  public final ImageView accountStatusIconImageView;

  @NonNull
  public final FontTextView accountStatusTitleTextView;

  /**
   * Private, so instances come only from bind, after every child has been checked non-null.
   */
  private ViewAccountStatusBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorButton accountStatusActionButtonColorButton,
      @NonNull ConstraintLayout accountStatusContainerConstraintLayout,
      @NonNull FontTextView accountStatusDescriptionTextView,
      @NonNull ImageView accountStatusIconImageView,
      @NonNull FontTextView accountStatusTitleTextView) {
    this.rootView = rootView;
    this.accountStatusActionButtonColorButton = accountStatusActionButtonColorButton;
    this.accountStatusContainerConstraintLayout = accountStatusContainerConstraintLayout;
    this.accountStatusDescriptionTextView = accountStatusDescriptionTextView;
    this.accountStatusIconImageView = accountStatusIconImageView;
    this.accountStatusTitleTextView = accountStatusTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAccountStatusBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout parameters from a container and is left
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewAccountStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false, so inflate returns the layout's own root rather than the
    // parent. The parent is still passed so the root gets layout parameters from it. Attaching,
    // when asked, is done by the addView below.
    View root = inflater.inflate(R.layout.view_account_status, parent, false);
    // With attachToParent true, parent must be non-null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewAccountStatusBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before searching. When a null check breaks out of this labeled
    // block, id therefore names the first view that was not found. Views after it are never looked
    // up.
    missingId: {
      id = R.id.accountStatusActionButton_ColorButton;
      ColorButton accountStatusActionButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusActionButtonColorButton == null) {
        break missingId;
      }

      id = R.id.accountStatusContainer_ConstraintLayout;
      ConstraintLayout accountStatusContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.accountStatusDescription_TextView;
      FontTextView accountStatusDescriptionTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusDescriptionTextView == null) {
        break missingId;
      }

      id = R.id.accountStatusIcon_ImageView;
      ImageView accountStatusIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusIconImageView == null) {
        break missingId;
      }

      id = R.id.accountStatusTitle_TextView;
      FontTextView accountStatusTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (accountStatusTitleTextView == null) {
        break missingId;
      }

      // rootView is cast to ConstraintLayout, so binding a root of another type throws
      // ClassCastException even when every child is present.
      return new ViewAccountStatusBinding((ConstraintLayout) rootView, accountStatusActionButtonColorButton, accountStatusContainerConstraintLayout, accountStatusDescriptionTextView, accountStatusIconImageView, accountStatusTitleTextView);
    }
    // Reached only through a break. getResourceName turns the numeric ID into its
    // package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
