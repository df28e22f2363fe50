/*
 * Binds the sticky header layout used for news list decorations, holding the root ConstraintLayout
 * and a single relative-date text view. The inflate overloads inflate the layout and defer to
 * bind. bind either finds that one view and returns the binding, or throws with its id.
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
import com.garbelix.app.ui.views.RelativeDateTextView;

public final class ListItemNewsStickyHeaderDecorationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set once by the constructor after bind has confirmed the view exists.
   */
  @NonNull
  public final RelativeDateTextView timeAndDateRelativeDateTextView;

  /**
   * Private; bind is its only caller.
   */
  private ListItemNewsStickyHeaderDecorationBinding(@NonNull ConstraintLayout rootView,
      @NonNull RelativeDateTextView timeAndDateRelativeDateTextView) {
    this.rootView = rootView;
    this.timeAndDateRelativeDateTextView = timeAndDateRelativeDateTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemNewsStickyHeaderDecorationBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemNewsStickyHeaderDecorationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here; attaching is done separately, and only when
    // requested.
    View root = inflater.inflate(R.layout.list_item_news_sticky_header_decoration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemNewsStickyHeaderDecorationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // One lookup only, so the error path can report nothing but this id.
    missingId: {
      id = R.id.timeAndDate_RelativeDateTextView;
      RelativeDateTextView timeAndDateRelativeDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeAndDateRelativeDateTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other type fails this cast with
      // ClassCastException.
      return new ListItemNewsStickyHeaderDecorationBinding((ConstraintLayout) rootView,
          timeAndDateRelativeDateTextView);
    }
    // Message example: "Missing required view with ID:
    // com.garbelix.app:id/timeAndDate_RelativeDateTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
