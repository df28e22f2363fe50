/*
 * Wraps the chart screenshots layout, which holds a ViewPager2 and a top toolbar, both required.
 * inflate creates the layout and passes its root to bind. bind checks the pager first, then the
 * toolbar, and throws on the first one that is missing. Otherwise it builds the binding that
 * getRoot and the two fields expose.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.TopToolbar;

public final class FragmentChartScreenshotsBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind's cast makes a non-ConstraintLayout root fail with a
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ViewPager2 screenshotsViewPager2;

  @NonNull
  public final TopToolbar topToolbar;

  /**
   * Only bind calls this, after both lookups have succeeded.
   */
  private FragmentChartScreenshotsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ViewPager2 screenshotsViewPager2, @NonNull TopToolbar topToolbar) {
    this.rootView = rootView;
    this.screenshotsViewPager2 = screenshotsViewPager2;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChartScreenshotsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached view; the caller is responsible for adding it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChartScreenshotsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // No attaching inside inflate; addView below does it, so a null parent with attachToParent
    // true fails there.
    View root = inflater.inflate(R.layout.fragment_chart_screenshots, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChartScreenshotsBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // The pager is checked before the toolbar, so if both are missing the message names
      // screenshots_ViewPager2.
      id = R.id.screenshots_ViewPager2;
      ViewPager2 screenshotsViewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (screenshotsViewPager2 == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      TopToolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      return new FragmentChartScreenshotsBinding((ConstraintLayout) rootView, screenshotsViewPager2,
          topToolbar);
    }
    // Converts the remembered id into its resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
