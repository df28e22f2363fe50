/*
 * Binds the fragment_settings_appearance layout to three RadioButtonView fields for dark, light
 * and system theme, plus a title text view. inflate builds the tree and passes its root to bind,
 * which looks them up in that order and constructs an instance only when all four are found. The
 * three buttons are bound independently; grouping or exclusive selection between them is not
 * handled here.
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

import com.garbelix.app.R;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.RadioButtonView;

public final class FragmentSettingsAppearanceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each theme field must be a RadioButtonView in the layout; a view of another class under the
   * same id fails with ClassCastException at its lookup.
   */
  @NonNull
  public final RadioButtonView darkThemeRadioButtonView;

  @NonNull
  public final RadioButtonView lightThemeRadioButtonView;

  @NonNull
  public final RadioButtonView systemThemeRadioButtonView;

  @NonNull
  public final FontTextView titleTextView;

  private FragmentSettingsAppearanceBinding(@NonNull ConstraintLayout rootView,
      @NonNull RadioButtonView darkThemeRadioButtonView,
      @NonNull RadioButtonView lightThemeRadioButtonView,
      @NonNull RadioButtonView systemThemeRadioButtonView, @NonNull FontTextView titleTextView) {
    this.rootView = rootView;
    this.darkThemeRadioButtonView = darkThemeRadioButtonView;
    this.lightThemeRadioButtonView = lightThemeRadioButtonView;
    this.systemThemeRadioButtonView = systemThemeRadioButtonView;
    this.titleTextView = titleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSettingsAppearanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSettingsAppearanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root for bind instead of parent, while
    // parent still supplies layout parameters.
    View root = inflater.inflate(R.layout.fragment_settings_appearance, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSettingsAppearanceBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error names the first missing view.
    int id;
    // Example: if only title_TextView is missing, all three buttons are found first and id ends at
    // title_TextView's id.
    missingId: {
      id = R.id.darkTheme_RadioButtonView;
      RadioButtonView darkThemeRadioButtonView = ViewBindings.findChildViewById(rootView, id);
      if (darkThemeRadioButtonView == null) {
        break missingId;
      }

      id = R.id.lightTheme_RadioButtonView;
      RadioButtonView lightThemeRadioButtonView = ViewBindings.findChildViewById(rootView, id);
      if (lightThemeRadioButtonView == null) {
        break missingId;
      }

      id = R.id.systemTheme_RadioButtonView;
      RadioButtonView systemThemeRadioButtonView = ViewBindings.findChildViewById(rootView, id);
      if (systemThemeRadioButtonView == null) {
        break missingId;
      }

      id = R.id.title_TextView;
      FontTextView titleTextView = ViewBindings.findChildViewById(rootView, id);
      if (titleTextView == null) {
        break missingId;
      }

      // The cast requires the layout root to be a ConstraintLayout and throws ClassCastException
      // otherwise.
      return new FragmentSettingsAppearanceBinding((ConstraintLayout) rootView,
          darkThemeRadioButtonView, lightThemeRadioButtonView, systemThemeRadioButtonView,
          titleTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
