/*
 * Binds the fragment_news_story layout: a WebView body, empty-state and full-state containers, the
 * empty state's icon and text, and subject and time/date text views. inflate builds the tree and
 * passes its root to bind, which resolves the seven views in a fixed order and wraps them with the
 * root. It uses the same body_WebView, subject_TextView and timeAndDate_TextView ids as
 * FragmentMessageBinding. Each lookup searches only below the root it is given, so each binding
 * resolves those ids within its own tree.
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

public final class FragmentNewsStoryBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final WebView bodyWebView;

  /**
   * Both state containers are required and are bound at once; nothing here switches between them.
   */
  @NonNull
  public final ConstraintLayout newsStoryEmptyStateContainerConstraintLayout;

  @NonNull
  public final ImageView newsStoryEmptyStateIconImageView;

  @NonNull
  public final FontTextView newsStoryEmptyStateTextTextView;

  @NonNull
  public final ConstraintLayout newsStoryFullStateContainerConstraintLayout;

  @NonNull
  public final FontTextView subjectTextView;

  @NonNull
  public final FontTextView timeAndDateTextView;

  /**
   * Private; bind is the only caller, and it calls only after every argument has passed its null
   * check.
   */
  private FragmentNewsStoryBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView bodyWebView,
      @NonNull ConstraintLayout newsStoryEmptyStateContainerConstraintLayout,
      @NonNull ImageView newsStoryEmptyStateIconImageView,
      @NonNull FontTextView newsStoryEmptyStateTextTextView,
      @NonNull ConstraintLayout newsStoryFullStateContainerConstraintLayout,
      @NonNull FontTextView subjectTextView, @NonNull FontTextView timeAndDateTextView) {
    this.rootView = rootView;
    this.bodyWebView = bodyWebView;
    this.newsStoryEmptyStateContainerConstraintLayout = newsStoryEmptyStateContainerConstraintLayout;
    this.newsStoryEmptyStateIconImageView = newsStoryEmptyStateIconImageView;
    this.newsStoryEmptyStateTextTextView = newsStoryEmptyStateTextTextView;
    this.newsStoryFullStateContainerConstraintLayout = newsStoryFullStateContainerConstraintLayout;
    this.subjectTextView = subjectTextView;
    this.timeAndDateTextView = timeAndDateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is neither attached nor given layout parameters from a container,
    // so the caller must add getRoot() to a view group before it can appear.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false because inflate would otherwise return parent, not the layout root
    // that bind casts and searches.
    View root = inflater.inflate(R.layout.fragment_news_story, parent, false);
    // Requires a non-null parent whenever attachToParent is true; otherwise this throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsStoryBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error names the first missing view.
    int id;
    // Any null result breaks out of this block past the return, so control reaches the throw with
    // id set to the failed lookup.
    missingId: {
      id = R.id.body_WebView;
      WebView bodyWebView = ViewBindings.findChildViewById(rootView, id);
      if (bodyWebView == null) {
        break missingId;
      }

      id = R.id.newsStoryEmptyStateContainer_ConstraintLayout;
      ConstraintLayout newsStoryEmptyStateContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsStoryEmptyStateContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.newsStoryEmptyStateIcon_ImageView;
      ImageView newsStoryEmptyStateIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (newsStoryEmptyStateIconImageView == null) {
        break missingId;
      }

      id = R.id.newsStoryEmptyStateText_TextView;
      FontTextView newsStoryEmptyStateTextTextView = ViewBindings.findChildViewById(rootView, id);
      if (newsStoryEmptyStateTextTextView == null) {
        break missingId;
      }

      // Example: with the first four views found but this container absent, id stays at this value
      // and the subject and time/date lookups never run.
      id = R.id.newsStoryFullStateContainer_ConstraintLayout;
      ConstraintLayout newsStoryFullStateContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (newsStoryFullStateContainerConstraintLayout == null) {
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

      // Reached only after all seven lookups succeed; the cast throws ClassCastException if the
      // layout root is not a ConstraintLayout.
      return new FragmentNewsStoryBinding((ConstraintLayout) rootView, bodyWebView,
          newsStoryEmptyStateContainerConstraintLayout, newsStoryEmptyStateIconImageView,
          newsStoryEmptyStateTextTextView, newsStoryFullStateContainerConstraintLayout,
          subjectTextView, timeAndDateTextView);
    }
    // getResourceName gives the id's package:type/name text, which the exception message then
    // names.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
