/*
 * Wraps the view tree inflated from R.layout.dialog_tutorials and exposes its toolbar, view pager
 * and tab layout as typed final fields. inflate builds the tree and hands its root to bind, and
 * bind can also be called on a root the caller already holds. bind finds every required child
 * before it calls the private constructor, so a finished binding never holds a null view.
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
import com.google.android.material.tabs.TabLayout;

public final class DialogTutorialsBinding implements ViewBinding {
  /**
   * Kept private and reached only through getRoot, which returns it typed as ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TopToolbar topToolbar;

  @NonNull
  public final ViewPager2 tutorialsSliderViewPager2;

  @NonNull
  public final TabLayout tutorialsViewPager2IndicatorsTabLayout;

  private DialogTutorialsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TopToolbar topToolbar, @NonNull ViewPager2 tutorialsSliderViewPager2,
      @NonNull TabLayout tutorialsViewPager2IndicatorsTabLayout) {
    this.rootView = rootView;
    this.topToolbar = topToolbar;
    this.tutorialsSliderViewPager2 = tutorialsSliderViewPager2;
    this.tutorialsViewPager2IndicatorsTabLayout = tutorialsViewPager2IndicatorsTabLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTutorialsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTutorialsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params that suit it. Attaching is
    // left to the next step, so with attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_tutorials, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTutorialsBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id in id before searching, so a break out of this block leaves id
    // naming the first required view that was not found.
    missingId: {
      id = R.id.top_toolbar;
      TopToolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      id = R.id.tutorialsSlider_ViewPager2;
      ViewPager2 tutorialsSliderViewPager2 = ViewBindings.findChildViewById(rootView, id);
      if (tutorialsSliderViewPager2 == null) {
        break missingId;
      }

      id = R.id.tutorialsViewPager2Indicators_TabLayout;
      TabLayout tutorialsViewPager2IndicatorsTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tutorialsViewPager2IndicatorsTabLayout == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a
      // ConstraintLayout throws ClassCastException here rather than the missing-view error.
      return new DialogTutorialsBinding((ConstraintLayout) rootView, topToolbar,
          tutorialsSliderViewPager2, tutorialsViewPager2IndicatorsTabLayout);
    }
    // For example, with the toolbar found but the pager absent, id still holds
    // R.id.tutorialsSlider_ViewPager2, and the message carries that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
