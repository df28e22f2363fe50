/*
 * Binds one inflated view_typed_edit_text layout, whose root is a TextInputLayout that wraps a
 * single NoCopyPasteTextInputEditText. The inflate overloads inflate the layout and pass the root
 * to bind, which requires the edit text and reuses the root as the textInputLayout field.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.NoCopyPasteTextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class ViewTypedEditTextBinding implements ViewBinding {
  @NonNull
  private final TextInputLayout rootView;

  @NonNull
  public final NoCopyPasteTextInputEditText textInputEditText;

  /**
   * Same object as rootView; bind takes it from the root by a cast, not from an id lookup.
   */
  @NonNull
  public final TextInputLayout textInputLayout;

  private ViewTypedEditTextBinding(@NonNull TextInputLayout rootView,
      @NonNull NoCopyPasteTextInputEditText textInputEditText,
      @NonNull TextInputLayout textInputLayout) {
    this.rootView = rootView;
    this.textInputEditText = textInputEditText;
    this.textInputLayout = textInputLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTypedEditTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTypedEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation still lets the parent supply layout parameters; attachment
    // happens below only when requested, and it then needs a non-null parent.
    View root = inflater.inflate(R.layout.view_typed_edit_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTypedEditTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The edit text is the only required child, so this is the only id that can appear in the
      // error message.
      id = R.id.textInputEditText;
      NoCopyPasteTextInputEditText textInputEditText = ViewBindings.findChildViewById(rootView, id);
      if (textInputEditText == null) {
        break missingId;
      }

      // The cast throws ClassCastException if bind is given a root that is not a TextInputLayout.
      TextInputLayout textInputLayout = (TextInputLayout) rootView;

      return new ViewTypedEditTextBinding((TextInputLayout) rootView, textInputEditText,
          textInputLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Names the missing view by its resource name, not its numeric id, so the message stays
    // readable.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
