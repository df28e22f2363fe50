/*
 * Binds the dialog_iterable_messages_toast layout. The inflate overloads create the layout and
 * call bind, which finds the eight required children by id and passes them to the private
 * constructor. Besides the title, message, icon and confirm button, it exposes a TimerView next to
 * a close image, the FrameLayout holding them, and an inner ConstraintLayout that is separate from
 * the root. A missing child stops bind with an exception naming the first absent id. Every public
 * field is non-null once an instance exists.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.TimerView;

public final class DialogIterableMessagesToastBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView closeImageView;

  @NonNull
  public final TimerView closeTimerView;

  @NonNull
  public final ColorButton confirmButtonColorButton;

  @NonNull
  public final ConstraintLayout mainContainerConstraintLayout;

  @NonNull
  public final ImageView mainIconImageViewImageView;

  @NonNull
  public final FontTextView messageTextView;

  @NonNull
  public final FontTextView titleTextView;

  @NonNull
  public final FrameLayout toastTimerAndCloseFrameLayout;

  /**
   * Private, so instances are built only by bind once every lookup has returned a view.
   */
  private DialogIterableMessagesToastBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView closeImageView, @NonNull TimerView closeTimerView,
      @NonNull ColorButton confirmButtonColorButton,
      @NonNull ConstraintLayout mainContainerConstraintLayout,
      @NonNull ImageView mainIconImageViewImageView, @NonNull FontTextView messageTextView,
      @NonNull FontTextView titleTextView,
      @NonNull FrameLayout toastTimerAndCloseFrameLayout) {
    this.rootView = rootView;
    this.closeImageView = closeImageView;
    this.closeTimerView = closeTimerView;
    this.confirmButtonColorButton = confirmButtonColorButton;
    this.mainContainerConstraintLayout = mainContainerConstraintLayout;
    this.mainIconImageViewImageView = mainIconImageViewImageView;
    this.messageTextView = messageTextView;
    this.titleTextView = titleTextView;
    this.toastTimerAndCloseFrameLayout = toastTimerAndCloseFrameLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIterableMessagesToastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIterableMessagesToastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params during inflation; the root is attached afterwards by
    // addView, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_iterable_messages_toast, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIterableMessagesToastBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step sets id before searching, so breaking out leaves id set to the first view not
    // found. For example, if close_ImageView and close_TimerView resolve but confirmButton does
    // not, the message names confirmButton_ColorButton, and the five later lookups are skipped.
    missingId: {
      id = R.id.close_ImageView;
      AppCompatImageView closeImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeImageView == null) {
        break missingId;
      }

      id = R.id.close_TimerView;
      // The result must be a TimerView; a view with this id of another class would raise
      // ClassCastException at this assignment rather than a missing-view error.
      TimerView closeTimerView = ViewBindings.findChildViewById(rootView, id);
      if (closeTimerView == null) {
        break missingId;
      }

      id = R.id.confirmButton_ColorButton;
      ColorButton confirmButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonColorButton == null) {
        break missingId;
      }

      id = R.id.mainContainer_ConstraintLayout;
      // This inner container is looked up like any other child and stored apart from the root
      // ConstraintLayout, which stays private and is reached through getRoot.
      ConstraintLayout mainContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.mainIconImageView_ImageView;
      ImageView mainIconImageViewImageView = ViewBindings.findChildViewById(rootView, id);
      if (mainIconImageViewImageView == null) {
        break missingId;
      }

      id = R.id.message_TextView;
      FontTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.title_TextView;
      FontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      id = R.id.toastTimerAndClose_FrameLayout;
      FrameLayout toastTimerAndCloseFrameLayout = ViewBindings.findChildViewById(rootView, id);
      if (toastTimerAndCloseFrameLayout == null) {
        break missingId;
      }

      // Reached only after all eight checks pass. The root is cast to ConstraintLayout, so a
      // differently typed root throws ClassCastException here.
      return new DialogIterableMessagesToastBinding((ConstraintLayout) rootView, closeImageView,
          closeTimerView, confirmButtonColorButton, mainContainerConstraintLayout,
          mainIconImageViewImageView, messageTextView, titleTextView, toastTimerAndCloseFrameLayout);
    }
    // getResourceName produces the full package:type/entry name of the failing id, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
