/*
 * Holds direct references to the views of the fragment_message layout, so callers can reach them
 * without repeated lookups. Either inflate method builds the view tree and passes its root to
 * bind. bind looks up nine child views in a fixed order and wraps them, with the root, in a new
 * instance. If any lookup fails, bind throws instead of returning a partial object, so every
 * public field of a returned instance is non-null.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;

public final class FragmentMessageBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot; bind casts the passed view to
   * ConstraintLayout, so a layout with any other root type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView bodyWebView;

  /**
   * The empty-state and full-state containers are both required and are bound together; nothing in
   * this class switches between them, so their visibility is left to the caller.
   */
  @NonNull
  public final ConstraintLayout messageEmptyStateContainerConstraintLayout;

  @NonNull
  public final ImageView messageEmptyStateIconImageView;

  @NonNull
  public final FontTextView messageEmptyStateTextTextView;

  @NonNull
  public final ConstraintLayout messageFullStateContainerConstraintLayout;

  @NonNull
  public final ImageView priorityDotImageView;

  @NonNull
  public final FontTextView priorityTextView;

  @NonNull
  public final FontTextView subjectTextView;

  @NonNull
  public final FontTextView timeAndDateTextView;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private FragmentMessageBinding(@NonNull ConstraintLayout rootView, @NonNull WebView bodyWebView,
      @NonNull ConstraintLayout messageEmptyStateContainerConstraintLayout,
      @NonNull ImageView messageEmptyStateIconImageView,
      @NonNull FontTextView messageEmptyStateTextTextView,
      @NonNull ConstraintLayout messageFullStateContainerConstraintLayout,
      @NonNull ImageView priorityDotImageView, @NonNull FontTextView priorityTextView,
      @NonNull FontTextView subjectTextView, @NonNull FontTextView timeAndDateTextView) {
    this.rootView = rootView;
    this.bodyWebView = bodyWebView;
    this.messageEmptyStateContainerConstraintLayout = messageEmptyStateContainerConstraintLayout;
    this.messageEmptyStateIconImageView = messageEmptyStateIconImageView;
    this.messageEmptyStateTextTextView = messageEmptyStateTextTextView;
    this.messageFullStateContainerConstraintLayout = messageFullStateContainerConstraintLayout;
    this.priorityDotImageView = priorityDotImageView;
    this.priorityTextView = priorityTextView;
    this.subjectTextView = subjectTextView;
    this.timeAndDateTextView = timeAndDateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is not attached and gets no layout parameters from a container; the
    // caller must add getRoot() to a view group itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, because inflate would otherwise return parent
    // instead of the layout root that bind needs; parent still supplies layout parameters for the
    // root.
    View root = inflater.inflate(R.layout.fragment_message, parent, false);
    // A true attachToParent requires a non-null parent, otherwise addView is called on null and
    // throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any view already inflated from this layout; findChildViewById searches the children of
   * rootView, so the root itself is never matched by these ids.
   */
  @NonNull
  public static FragmentMessageBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error names the first missing view.
    int id;
    // The labelled block is the single failure exit: a null check breaks past the return, leaving
    // id holding the view that was not found.
    missingId: {
      id = R.id.body_WebView;
      WebView bodyWebView = ViewBindings.findChildViewById(rootView, id);
      if (bodyWebView == null) {
        break missingId;
      }

      // Example: if body_WebView is found but this container is not, id ends as this container's
      // id and the remaining seven lookups are never attempted.
      id = R.id.messageEmptyStateContainer_ConstraintLayout;
      ConstraintLayout messageEmptyStateContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageEmptyStateContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.messageEmptyStateIcon_ImageView;
      ImageView messageEmptyStateIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (messageEmptyStateIconImageView == null) {
        break missingId;
      }

      id = R.id.messageEmptyStateText_TextView;
      FontTextView messageEmptyStateTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (messageEmptyStateTextTextView == null) {
        break missingId;
      }

      id = R.id.messageFullStateContainer_ConstraintLayout;
      ConstraintLayout messageFullStateContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (messageFullStateContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.priorityDot_ImageView;
      ImageView priorityDotImageView = ViewBindings.findChildViewById(rootView, id);
      if (priorityDotImageView == null) {
        break missingId;
      }

      id = R.id.priority_TextView;
      FontTextView priorityTextView = ViewBindings.findChildViewById(rootView, id);
      if (priorityTextView == null) {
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

      // Reached only when all nine lookups succeeded; the cast requires the layout root to be a
      // ConstraintLayout.
      return new FragmentMessageBinding((ConstraintLayout) rootView, bodyWebView,
          messageEmptyStateContainerConstraintLayout, messageEmptyStateIconImageView,
          messageEmptyStateTextTextView, messageFullStateContainerConstraintLayout,
          priorityDotImageView, priorityTextView, subjectTextView, timeAndDateTextView);
    }
    // getResourceName turns the int id into its package:type/name text, so the message names the
    // view rather than a raw number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
