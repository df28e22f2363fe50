/*
 * Binds the dialog_economic_calendar layout, collecting eight required children: three ImageViews,
 * a ColorButton, a divider View, a nested ConstraintLayout and two TextViews. The inflate
 * overloads inflate the tree and hand it to bind. bind looks up each ID in field order and builds
 * the binding only when all lookups succeed. Otherwise it throws a NullPointerException naming the
 * first absent ID.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;

public final class DialogEconomicCalendarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Three fields share the ImageView type, and each is bound to its own ID. Swapping IDs in the
   * layout therefore swaps which field holds which image.
   */
  @NonNull
  public final ImageView closeDialogImageView;

  @NonNull
  public final ColorButton confirmButtonColorButton;

  /**
   * Typed as plain View, so any view class under divider_View satisfies the lookup.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ConstraintLayout economicCalendarContainerConstraintLayout;

  @NonNull
  public final ImageView glowEffectImageView;

  @NonNull
  public final ImageView mainIconImageView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private; bind is the only caller, after every argument has been found.
   */
  private DialogEconomicCalendarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeDialogImageView, @NonNull ColorButton confirmButtonColorButton,
      @NonNull View dividerView,
      @NonNull ConstraintLayout economicCalendarContainerConstraintLayout,
      @NonNull ImageView glowEffectImageView, @NonNull ImageView mainIconImageView,
      @NonNull TextView messageTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeDialogImageView = closeDialogImageView;
    this.confirmButtonColorButton = confirmButtonColorButton;
    this.dividerView = dividerView;
    this.economicCalendarContainerConstraintLayout = economicCalendarContainerConstraintLayout;
    this.glowEffectImageView = glowEffectImageView;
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
  public static DialogEconomicCalendarBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEconomicCalendarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here. Attaching happens through addView below and
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_economic_calendar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEconomicCalendarBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.closeDialog_ImageView;
      ImageView closeDialogImageView = ViewBindings.findChildViewById(rootView, id);
      if (closeDialogImageView == null) {
        break missingId;
      }

      id = R.id.confirmButton_ColorButton;
      ColorButton confirmButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonColorButton == null) {
        break missingId;
      }

      id = R.id.divider_View;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // A view under this ID that is not a ConstraintLayout fails with ClassCastException at this
      // assignment, not with the missing-view message.
      id = R.id.economicCalendarContainer_ConstraintLayout;
      ConstraintLayout economicCalendarContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (economicCalendarContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.glowEffect_ImageView;
      ImageView glowEffectImageView = ViewBindings.findChildViewById(rootView, id);
      if (glowEffectImageView == null) {
        break missingId;
      }

      id = R.id.mainIcon_ImageView;
      ImageView mainIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (mainIconImageView == null) {
        break missingId;
      }

      id = R.id.message_TextView;
      TextView messageTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageTextView == null) {
        break missingId;
      }

      // Last lookup: if only title_TextView is absent, all seven earlier lookups run before bind
      // throws.
      id = R.id.title_TextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all eight children are found.
      return new DialogEconomicCalendarBinding((ConstraintLayout) rootView, closeDialogImageView,
          confirmButtonColorButton, dividerView, economicCalendarContainerConstraintLayout,
          glowEffectImageView, mainIconImageView, messageTextView, titleTextView);
    }
    // Uses id from the failed lookup; getResourceName turns it into the package:id/name form shown
    // in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
