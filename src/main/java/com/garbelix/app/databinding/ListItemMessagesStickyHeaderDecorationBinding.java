/*
 * Binds the sticky header layout used for message list decorations, holding the root
 * ConstraintLayout and one relative-date text view. Either inflate overload inflates the layout
 * and delegates to bind. bind looks that view up by id and returns the binding, or throws a
 * NullPointerException naming the id when it is absent.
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

public final class ListItemMessagesStickyHeaderDecorationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The only child this binding exposes, assigned once by the constructor after bind has confirmed
   * it exists.
   */
  @NonNull
  public final RelativeDateTextView timeAndDateRelativeDateTextView;

  /**
   * Private, so bind is the single path to an instance.
   */
  private ListItemMessagesStickyHeaderDecorationBinding(@NonNull ConstraintLayout rootView,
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
  public static ListItemMessagesStickyHeaderDecorationBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMessagesStickyHeaderDecorationBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Any parent given only supplies layout params here; attaching is done separately below.
    View root = inflater.inflate(R.layout.list_item_messages_sticky_header_decoration, parent,
        false);
    // An attachToParent of true requires a non-null parent, since the root is added to it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMessagesStickyHeaderDecorationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // The same id is also looked up by the news header binding, but each lookup is confined to the
    // root given here.
    missingId: {
      id = R.id.timeAndDate_RelativeDateTextView;
      RelativeDateTextView timeAndDateRelativeDateTextView = ViewBindings.findChildViewById(rootView, id);
      if (timeAndDateRelativeDateTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ListItemMessagesStickyHeaderDecorationBinding((ConstraintLayout) rootView,
          timeAndDateRelativeDateTextView);
    }
    // The thrown NullPointerException names the id, for example
    // "com.garbelix.app:id/timeAndDate_RelativeDateTextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
