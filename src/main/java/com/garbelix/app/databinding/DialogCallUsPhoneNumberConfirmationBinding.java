/*
 * Wraps the dialog_call_us_phone_number_confirmation layout, exposing its divider and three text
 * views under a ConstraintLayout root. The inflate overloads create the view tree and pass it to
 * bind. bind finds all four children by ID and only then calls the private constructor. Any absent
 * ID ends in a NullPointerException that names it.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;

public final class DialogCallUsPhoneNumberConfirmationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so bind accepts any view class found under divider_View.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView firstPhoneNumberTextView;

  @NonNull
  public final TextView secondPhoneNumberTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Reached only from bind, after each argument has been found non-null.
   */
  private DialogCallUsPhoneNumberConfirmationBinding(@NonNull ConstraintLayout rootView,
      @NonNull View dividerView, @NonNull TextView firstPhoneNumberTextView,
      @NonNull TextView secondPhoneNumberTextView, @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.dividerView = dividerView;
    this.firstPhoneNumberTextView = firstPhoneNumberTextView;
    this.secondPhoneNumberTextView = secondPhoneNumberTextView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCallUsPhoneNumberConfirmationBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the root is detached and has no parent layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCallUsPhoneNumberConfirmationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only while attachToParent is false; otherwise addView is called on it.
    View root = inflater.inflate(R.layout.dialog_call_us_phone_number_confirmation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCallUsPhoneNumberConfirmationBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.divider_View;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The lookup order fixes which ID is reported. A layout missing both phone-number views
      // fails on firstPhoneNumber_TextView.
      id = R.id.firstPhoneNumber_TextView;
      TextView firstPhoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstPhoneNumberTextView == null) {
        break missingId;
      }

      id = R.id.secondPhoneNumber_TextView;
      TextView secondPhoneNumberTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondPhoneNumberTextView == null) {
        break missingId;
      }

      // Declared as TextView here, so any TextView subclass under title_TextView satisfies the
      // lookup. A view that is not a TextView fails at this assignment with ClassCastException.
      id = R.id.title_TextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after every child lookup succeeds.
      return new DialogCallUsPhoneNumberConfirmationBinding((ConstraintLayout) rootView,
          dividerView, firstPhoneNumberTextView, secondPhoneNumberTextView, titleTextView);
    }
    // Reached only through break, with id holding the ID of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
