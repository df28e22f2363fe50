/*
 * Binds the dialog_iterable_messages_popup layout: the inflate overloads create the view tree and
 * pass its root to bind, which resolves the five required children by id and builds an instance
 * whose public fields are all non-null. The title and message are FontTextView instances here, so
 * the layout must declare those ids with that class. A missing view makes bind throw with the
 * resource name of the first id not found, in the order the lookups run.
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

public final class DialogIterableMessagesPopupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorButton confirmButtonColorButton;

  @NonNull
  public final ImageView iconCloseImageView;

  @NonNull
  public final ImageView mainIconImageView;

  @NonNull
  public final FontTextView messageTextView;

  @NonNull
  public final FontTextView titleTextView;

  /**
   * Private, so callers obtain instances only through inflate or bind, after every view has been
   * found.
   */
  private DialogIterableMessagesPopupBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorButton confirmButtonColorButton, @NonNull ImageView iconCloseImageView,
      @NonNull ImageView mainIconImageView, @NonNull FontTextView messageTextView,
      @NonNull FontTextView titleTextView) {
    this.rootView = rootView;
    this.confirmButtonColorButton = confirmButtonColorButton;
    this.iconCloseImageView = iconCloseImageView;
    this.mainIconImageView = mainIconImageView;
    this.messageTextView = messageTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogIterableMessagesPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogIterableMessagesPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater derive layout params from it. Attachment is never
    // delegated to the inflater; it happens below only when attachToParent is true, and that path
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_iterable_messages_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogIterableMessagesPopupBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id is overwritten before each lookup, so after any break it names the view that was missing.
    // With a layout lacking only iconClose, the block exits at the second check and the message
    // reports that id.
    missingId: {
      id = R.id.confirmButton_ColorButton;
      ColorButton confirmButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonColorButton == null) {
        break missingId;
      }

      id = R.id.iconClose_ImageView;
      ImageView iconCloseImageView = ViewBindings.findChildViewById(rootView, id);
      if (iconCloseImageView == null) {
        break missingId;
      }

      id = R.id.mainIcon_ImageView;
      ImageView mainIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (mainIconImageView == null) {
        break missingId;
      }

      id = R.id.message_TextView;
      // R.id constants such as message_TextView are shared by every layout that uses the name. The
      // search is limited to this rootView, so it finds this layout's copy; a plain TextView there
      // would fail the cast to FontTextView.
      FontTextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      id = R.id.title_TextView;
      FontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so binding a view whose root is another type throws
      // ClassCastException instead of the missing-view exception.
      return new DialogIterableMessagesPopupBinding((ConstraintLayout) rootView,
          confirmButtonColorButton, iconCloseImageView, mainIconImageView, messageTextView,
          titleTextView);
    }
    // Converts the failing numeric id into its readable resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
