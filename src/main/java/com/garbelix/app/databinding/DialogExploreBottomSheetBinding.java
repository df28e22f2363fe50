/*
 * Holds typed references to the views of the dialog_explore_bottom_sheet layout so callers can
 * reach them without repeated id lookups. Both inflate overloads build the layout and pass its
 * root to bind. bind looks up each of the eight child views by id and hands them to the private
 * constructor, so every public field is non-null whenever an instance exists. If any child is
 * absent, bind throws instead of returning a partial binding, and the exception names the first
 * missing id in lookup order.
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
import com.garbelix.app.ui.views.ExploreDialogListItem;

public final class DialogExploreBottomSheetBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView closeDialogImageView;

  @NonNull
  public final ColorButton confirmButtonColorButton;

  @NonNull
  public final View dividerView;

  @NonNull
  public final ExploreDialogListItem exploreItemOneExploreDialogListItem;

  @NonNull
  public final ExploreDialogListItem exploreItemTwoExploreDialogListItem;

  @NonNull
  public final ImageView mainIconImageView;

  @NonNull
  public final TextView messageTextView;

  @NonNull
  public final TextView titleTextView;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null
   * before calling it.
   */
  private DialogExploreBottomSheetBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView closeDialogImageView, @NonNull ColorButton confirmButtonColorButton,
      @NonNull View dividerView, @NonNull ExploreDialogListItem exploreItemOneExploreDialogListItem,
      @NonNull ExploreDialogListItem exploreItemTwoExploreDialogListItem,
      @NonNull ImageView mainIconImageView, @NonNull TextView messageTextView,
      @NonNull TextView titleTextView) {
    this.rootView = rootView;
    this.closeDialogImageView = closeDialogImageView;
    this.confirmButtonColorButton = confirmButtonColorButton;
    this.dividerView = dividerView;
    this.exploreItemOneExploreDialogListItem = exploreItemOneExploreDialogListItem;
    this.exploreItemTwoExploreDialogListItem = exploreItemTwoExploreDialogListItem;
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
  public static DialogExploreBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no container-specific layout params and stays
    // unattached until the caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExploreBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // always deferred here (false) and done by addView below, so bind runs the same way whether or
    // not the root ends up attached.
    View root = inflater.inflate(R.layout.dialog_explore_bottom_sheet, parent, false);
    // When attachToParent is true the parent is dereferenced, so that combination needs a non-null
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExploreBottomSheetBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each lookup stores its id in id before searching, so a break leaves id holding exactly the
    // id that failed. For example, if closeDialog is found but confirmButton is absent, the second
    // check breaks with id equal to R.id.confirmButton_ColorButton, and the later lookups never
    // run.
    missingId: {
      id = R.id.closeDialog_ImageView;
      // The generic result is cast to the declared local type, so a view with this id but of
      // another class fails with ClassCastException rather than yielding null.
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

      id = R.id.exploreItemOne_ExploreDialogListItem;
      ExploreDialogListItem exploreItemOneExploreDialogListItem = ViewBindings.findChildViewById(rootView, id);
      if (exploreItemOneExploreDialogListItem == null) {
        break missingId;
      }

      id = R.id.exploreItemTwo_ExploreDialogListItem;
      ExploreDialogListItem exploreItemTwoExploreDialogListItem = ViewBindings.findChildViewById(rootView, id);
      if (exploreItemTwoExploreDialogListItem == null) {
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

      id = R.id.title_TextView;
      TextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The cast assumes the layout's root is a
      // ConstraintLayout; any other root type throws ClassCastException here.
      return new DialogExploreBottomSheetBinding((ConstraintLayout) rootView, closeDialogImageView,
          confirmButtonColorButton, dividerView, exploreItemOneExploreDialogListItem,
          exploreItemTwoExploreDialogListItem, mainIconImageView, messageTextView, titleTextView);
    }
    // getResourceName turns the numeric id into its full resource name (package, type and entry),
    // which makes the exception message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
