/*
 * Binds the chart-tab list item layout, exposing its root ConstraintLayout and five child views as
 * fields so callers do not repeat lookups. Callers either use an inflate overload, which inflates
 * the layout and hands the result to bind, or pass an already inflated view straight to bind. bind
 * looks up every child by id in a fixed order and builds the instance only when all of them are
 * found. Otherwise it throws with the first absent id, so a returned binding never holds a null
 * view.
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
import com.google.android.material.imageview.ShapeableImageView;

public final class ListItemChart3dTabBinding implements ViewBinding {
  /**
   * Private and reached only through getRoot; it is typed as ConstraintLayout because bind casts
   * the given root to that type before storing it.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView chartSymbolIdTextView;

  @NonNull
  public final ImageView screenshotImageView;

  @NonNull
  public final View symbolIconBackgroundView;

  @NonNull
  public final ShapeableImageView symbolIconImageView;

  @NonNull
  public final ConstraintLayout titleContainerConstraintLayout;

  /**
   * Private, so bind is the only way to create an instance, and bind passes only views it has
   * already checked for null.
   */
  private ListItemChart3dTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView chartSymbolIdTextView, @NonNull ImageView screenshotImageView,
      @NonNull View symbolIconBackgroundView, @NonNull ShapeableImageView symbolIconImageView,
      @NonNull ConstraintLayout titleContainerConstraintLayout) {
    this.rootView = rootView;
    this.chartSymbolIdTextView = chartSymbolIdTextView;
    this.screenshotImageView = screenshotImageView;
    this.symbolIconBackgroundView = symbolIconBackgroundView;
    this.symbolIconImageView = symbolIconImageView;
    this.titleContainerConstraintLayout = titleContainerConstraintLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemChart3dTabBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params for the root from, and
    // nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemChart3dTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets the inflater build layout params for the root from it. The false
    // argument keeps the inflater from attaching the root, which is done below instead.
    View root = inflater.inflate(R.layout.list_item_chart_3d_tab, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, so that case needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemChart3dTabBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block, skipping the constructor call and going to
    // the error path with id still holding the failed id.
    missingId: {
      id = R.id.chartSymbolId_TextView;
      FontTextView chartSymbolIdTextView = ViewBindings.findChildViewById(rootView, id);
      if (chartSymbolIdTextView == null) {
        break missingId;
      }

      id = R.id.screenshot_imageView;
      ImageView screenshotImageView = ViewBindings.findChildViewById(rootView, id);
      if (screenshotImageView == null) {
        break missingId;
      }

      id = R.id.symbolIconBackground_View;
      View symbolIconBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (symbolIconBackgroundView == null) {
        break missingId;
      }

      id = R.id.symbolIcon_ImageView;
      ShapeableImageView symbolIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (symbolIconImageView == null) {
        break missingId;
      }

      id = R.id.titleContainer_ConstraintLayout;
      ConstraintLayout titleContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleContainerConstraintLayout == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other view type throws
      // ClassCastException here even when every child was found.
      return new ListItemChart3dTabBinding((ConstraintLayout) rootView, chartSymbolIdTextView,
          screenshotImageView, symbolIconBackgroundView, symbolIconImageView,
          titleContainerConstraintLayout);
    }
    // Only the first missing id, in lookup order, is reported, for example
    // "com.garbelix.app:id/screenshot_imageView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
