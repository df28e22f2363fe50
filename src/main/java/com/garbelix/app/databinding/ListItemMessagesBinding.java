/*
 * Binds the messages list item layout, exposing its root ConstraintLayout and nine child views as
 * fields: two containers, delete and mark-as-read icon and label pairs, a priority dot, a subject
 * and a time-and-date text. Both inflate overloads inflate that layout and hand the root to bind.
 * bind checks each of the nine ids in turn and returns a binding only when every one resolves. On
 * the first absent view it throws with that view's resource name, so callers never see a partly
 * filled binding.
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
import com.garbelix.app.ui.views.FontTextView;

public final class ListItemMessagesBinding implements ViewBinding {
  /**
   * Private and returned by getRoot; bind casts the given root to ConstraintLayout before it is
   * stored here.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as ConstraintLayout, so a view with this id must be that type in the layout for the
   * binding to work.
   */
  @NonNull
  public final ConstraintLayout buttonsContainer;

  @NonNull
  public final ConstraintLayout dataContainer;

  @NonNull
  public final ImageView deleteImageView;

  @NonNull
  public final FontTextView deleteTextView;

  @NonNull
  public final ImageView markAsReadImageView;

  @NonNull
  public final FontTextView markAsReadTextView;

  @NonNull
  public final ImageView priorityDotImageView;

  @NonNull
  public final FontTextView subjectTextView;

  @NonNull
  public final FontTextView timeAndDateTextView;

  /**
   * Private; only bind constructs instances, and only after all nine lookups have succeeded, so
   * every public field is non-null.
   */
  private ListItemMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout buttonsContainer, @NonNull ConstraintLayout dataContainer,
      @NonNull ImageView deleteImageView, @NonNull FontTextView deleteTextView,
      @NonNull ImageView markAsReadImageView, @NonNull FontTextView markAsReadTextView,
      @NonNull ImageView priorityDotImageView, @NonNull FontTextView subjectTextView,
      @NonNull FontTextView timeAndDateTextView) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.dataContainer = dataContainer;
    this.deleteImageView = deleteImageView;
    this.deleteTextView = deleteTextView;
    this.markAsReadImageView = markAsReadImageView;
    this.markAsReadTextView = markAsReadTextView;
    this.priorityDotImageView = priorityDotImageView;
    this.subjectTextView = subjectTextView;
    this.timeAndDateTextView = timeAndDateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent gives the root layout params that fit that parent. The false argument
    // keeps the inflater from attaching the root; attaching is left to the next step.
    View root = inflater.inflate(R.layout.list_item_messages, parent, false);
    if (attachToParent) {
      // Only done when attachToParent is true, and then the parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMessagesBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The labeled block gives all nine lookups one shared exit: any null result breaks out,
    // skipping construction, with id left at the failed lookup.
    missingId: {
      // Each lookup searches the whole view tree below the root, so children nested inside either
      // container are found the same way as direct children.
      id = R.id.buttons_container;
      ConstraintLayout buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.data_container;
      ConstraintLayout dataContainer = ViewBindings.findChildViewById(rootView, id);
      if (dataContainer == null) {
        break missingId;
      }

      // From here the delete pair is checked, then the mark-as-read pair. If a delete icon and a
      // mark-as-read label are both absent, only the delete icon id is reported.
      id = R.id.delete_ImageView;
      ImageView deleteImageView = ViewBindings.findChildViewById(rootView, id);
      if (deleteImageView == null) {
        break missingId;
      }

      id = R.id.delete_TextView;
      FontTextView deleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (deleteTextView == null) {
        break missingId;
      }

      id = R.id.markAsRead_ImageView;
      ImageView markAsReadImageView = ViewBindings.findChildViewById(rootView, id);
      if (markAsReadImageView == null) {
        break missingId;
      }

      id = R.id.markAsRead_TextView;
      FontTextView markAsReadTextView = ViewBindings.findChildViewById(rootView, id);
      if (markAsReadTextView == null) {
        break missingId;
      }

      // If this lookup fails, the subject and time-and-date views are never looked up, so a
      // failure here says nothing about them.
      id = R.id.priorityDot_ImageView;
      ImageView priorityDotImageView = ViewBindings.findChildViewById(rootView, id);
      if (priorityDotImageView == null) {
        break missingId;
      }

      id = R.id.subject_TextView;
      FontTextView subjectTextView = ViewBindings.findChildViewById(rootView, id);
      if (subjectTextView == null) {
        break missingId;
      }

      id = R.id.timeAndDate_TextView;
      FontTextView timeAndDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeAndDateTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type throws ClassCastException here after
      // all nine lookups have passed.
      return new ListItemMessagesBinding((ConstraintLayout) rootView, buttonsContainer,
          dataContainer, deleteImageView, deleteTextView, markAsReadImageView, markAsReadTextView,
          priorityDotImageView, subjectTextView, timeAndDateTextView);
    }
    // For example, "com.garbelix.app:id/priorityDot_ImageView" is reported if that is the first
    // absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
