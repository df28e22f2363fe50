/*
 * Binds the dropdown field layout, whose ConstraintLayout root holds a Material TextInputLayout
 * container and a MaterialAutoCompleteTextView. inflate builds the layout and delegates to bind.
 * bind looks up the container first, then the text view, and stops at the first ID it cannot find.
 * In that case it throws NullPointerException naming that ID; with both found, it returns a
 * binding whose fields are all non-null.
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
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binds R.layout.view_dropdown_autocomplete_edit_text (DropdownAutocompleteEditText).
 */
public final class ViewDropdownAutocompleteEditTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextInputLayout dropdownContainerTextInputLayout;

  @NonNull
  public final MaterialAutoCompleteTextView dropdownTextAutoCompleteTextView;

  private ViewDropdownAutocompleteEditTextBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextInputLayout dropdownContainerTextInputLayout,
      @NonNull MaterialAutoCompleteTextView dropdownTextAutoCompleteTextView) {
    this.rootView = rootView;
    this.dropdownContainerTextInputLayout = dropdownContainerTextInputLayout;
    this.dropdownTextAutoCompleteTextView = dropdownTextAutoCompleteTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDropdownAutocompleteEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: no parent and no attachment, so the caller must add the root to a
    // hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDropdownAutocompleteEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root. Passing parent still lets the root
    // take that parent's layout parameters.
    View root = inflater.inflate(R.layout.view_dropdown_autocomplete_edit_text, parent, false);
    if (attachToParent) {
      // Attaching needs a non-null parent; with a null parent this throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDropdownAutocompleteEditTextBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so after a break it holds the ID that failed. Later views
    // are skipped.
    missingId: {
      id = R.id.dropdownContainer_TextInputLayout;
      TextInputLayout dropdownContainerTextInputLayout = ViewBindings.findChildViewById(rootView, id);
      if (dropdownContainerTextInputLayout == null) {
        break missingId;
      }

      id = R.id.dropdownText_AutoCompleteTextView;
      MaterialAutoCompleteTextView dropdownTextAutoCompleteTextView = ViewBindings.findChildViewById(rootView, id);
      if (dropdownTextAutoCompleteTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast, or ClassCastException is thrown.
      return new ViewDropdownAutocompleteEditTextBinding((ConstraintLayout) rootView, dropdownContainerTextInputLayout, dropdownTextAutoCompleteTextView);
    }
    // Only reached by a break. The resource name in the message identifies which required view the
    // layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
