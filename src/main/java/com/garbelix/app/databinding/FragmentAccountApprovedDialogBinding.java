/*
 * Wraps the view tree from R.layout.fragment_account_approved_dialog and exposes a button, an
 * image, a container, two text views and a toolbar as typed final fields. inflate inflates the
 * layout and passes the root to bind. bind looks up each of the six views beneath the root in a
 * fixed order and builds the binding only if all are present. Otherwise it throws a
 * NullPointerException naming the first id it could not find.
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
import com.garbelix.app.ui.views.TopToolbar;

public final class FragmentAccountApprovedDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. All six public fields are descendants of this view.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorButton confirmButtonColorButton;

  @NonNull
  public final ImageView oaApprovedImageImageView;

  /**
   * A ConstraintLayout found under the root, so it is a separate view from rootView despite
   * sharing its type.
   */
  @NonNull
  public final ConstraintLayout oaTemporarilyUnavailableContainerConstraintLayout;

  @NonNull
  public final FontTextView startTradingDescrTextView;

  @NonNull
  public final FontTextView startTradingTitleTextView;

  /**
   * Looked up by R.id.top_toolbar, the same id DialogTutorialsBinding uses. Each search is limited
   * to its own root, so the two layouts do not clash.
   */
  @NonNull
  public final TopToolbar topToolbar;

  /**
   * Private, so instances come only from bind, which passes the views in this parameter order.
   */
  private FragmentAccountApprovedDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorButton confirmButtonColorButton, @NonNull ImageView oaApprovedImageImageView,
      @NonNull ConstraintLayout oaTemporarilyUnavailableContainerConstraintLayout,
      @NonNull FontTextView startTradingDescrTextView,
      @NonNull FontTextView startTradingTitleTextView, @NonNull TopToolbar topToolbar) {
    this.rootView = rootView;
    this.confirmButtonColorButton = confirmButtonColorButton;
    this.oaApprovedImageImageView = oaApprovedImageImageView;
    this.oaTemporarilyUnavailableContainerConstraintLayout = oaTemporarilyUnavailableContainerConstraintLayout;
    this.startTradingDescrTextView = startTradingDescrTextView;
    this.startTradingTitleTextView = startTradingTitleTextView;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAccountApprovedDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAccountApprovedDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here in every case. The parent only supplies layout params, and
    // attaching is done by addView below.
    View root = inflater.inflate(R.layout.fragment_account_approved_dialog, parent, false);
    if (attachToParent) {
      // Runs only when attachToParent is true, and it calls parent directly, so the parent must
      // then be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAccountApprovedDialogBinding bind(@NonNull View rootView) {
    int id;
    // Each step sets id before its lookup, so on a break id names the view that was missing.
    missingId: {
      id = R.id.confirmButton_ColorButton;
      ColorButton confirmButtonColorButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButtonColorButton == null) {
        break missingId;
      }

      id = R.id.oaApprovedImage_ImageView;
      ImageView oaApprovedImageImageView = ViewBindings.findChildViewById(rootView, id);
      if (oaApprovedImageImageView == null) {
        break missingId;
      }

      id = R.id.oaTemporarilyUnavailableContainer_ConstraintLayout;
      ConstraintLayout oaTemporarilyUnavailableContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (oaTemporarilyUnavailableContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.startTradingDescr_TextView;
      FontTextView startTradingDescrTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTradingDescrTextView == null) {
        break missingId;
      }

      id = R.id.startTradingTitle_TextView;
      FontTextView startTradingTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (startTradingTitleTextView == null) {
        break missingId;
      }

      // The toolbar is checked last, so if both it and an earlier view are missing, the earlier
      // view's id is the one reported.
      id = R.id.top_toolbar;
      TopToolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      // The cast follows all six lookups, so a root of another type fails here only after every
      // child has been found.
      return new FragmentAccountApprovedDialogBinding((ConstraintLayout) rootView,
          confirmButtonColorButton, oaApprovedImageImageView,
          oaTemporarilyUnavailableContainerConstraintLayout, startTradingDescrTextView,
          startTradingTitleTextView, topToolbar);
    }
    // For example, if only startTradingTitle_TextView is missing, four lookups pass, id holds
    // R.id.startTradingTitle_TextView, and the message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
