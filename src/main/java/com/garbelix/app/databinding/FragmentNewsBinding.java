/*
 * Binds the fragment_news layout to four typed view references plus its ConstraintLayout root.
 * inflate creates the tree and hands its root to bind, which looks up the recycler view, the
 * no-news image and text, and then the button. It returns an instance only when all four exist;
 * otherwise it throws an exception naming the first absent id.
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
import com.garbelix.app.ui.views.SmoothRecyclerView;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmoothRecyclerView newsSmoothRecyclerView;

  @NonNull
  public final ImageView noNewsImageView;

  @NonNull
  public final FontTextView noNewsTextView;

  /**
   * The view behind openNews_ColorButton must be a ColorButton or a subclass, or assigning the
   * result of findChildViewById fails with ClassCastException.
   */
  @NonNull
  public final ColorButton openNewsColorButton;

  private FragmentNewsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmoothRecyclerView newsSmoothRecyclerView, @NonNull ImageView noNewsImageView,
      @NonNull FontTextView noNewsTextView, @NonNull ColorButton openNewsColorButton) {
    this.rootView = rootView;
    this.newsSmoothRecyclerView = newsSmoothRecyclerView;
    this.noNewsImageView = noNewsImageView;
    this.noNewsTextView = noNewsTextView;
    this.openNewsColorButton = openNewsColorButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned root is unattached and lacks layout parameters
    // from a container until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets parent supply layout parameters while inflate
    // still returns the layout's own root for bind.
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    // attachToParent true with a null parent throws NullPointerException on addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error names the first missing view.
    int id;
    // Lookups run in field order and stop at the first miss; with the first three present and
    // openNews_ColorButton absent, id ends as that button's id.
    missingId: {
      id = R.id.news_SmoothRecyclerView;
      SmoothRecyclerView newsSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (newsSmoothRecyclerView == null) {
        break missingId;
      }

      id = R.id.noNews_ImageView;
      ImageView noNewsImageView = ViewBindings.findChildViewById(rootView, id);
      if (noNewsImageView == null) {
        break missingId;
      }

      id = R.id.noNews_TextView;
      FontTextView noNewsTextView = ViewBindings.findChildViewById(rootView, id);
      if (noNewsTextView == null) {
        break missingId;
      }

      id = R.id.openNews_ColorButton;
      ColorButton openNewsColorButton = ViewBindings.findChildViewById(rootView, id);
      if (openNewsColorButton == null) {
        break missingId;
      }

      return new FragmentNewsBinding((ConstraintLayout) rootView, newsSmoothRecyclerView,
          noNewsImageView, noNewsTextView, openNewsColorButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
