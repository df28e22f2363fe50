/*
 * Binds the sticky header layout used for menu list decorations, holding the root ConstraintLayout
 * and its single header title view. The inflate overloads inflate the layout and delegate to bind.
 * bind looks up the title by id and returns the binding, or throws naming that id if it is absent.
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

public final class ListItemMenuStickyHeaderDecorationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Set only after bind has confirmed the view exists, so it is never null.
   */
  @NonNull
  public final FontTextView headerTitleTextView;

  /**
   * Private; bind is the only caller.
   */
  private ListItemMenuStickyHeaderDecorationBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView headerTitleTextView) {
    this.rootView = rootView;
    this.headerTitleTextView = headerTitleTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemMenuStickyHeaderDecorationBinding inflate(@NonNull LayoutInflater inflater) {
    // The root comes back detached and with no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemMenuStickyHeaderDecorationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if any, only provides layout params here; attaching happens in the next step
    // when requested, and that needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_menu_sticky_header_decoration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemMenuStickyHeaderDecorationBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // With only one lookup, the error path can only ever report the header title id.
    missingId: {
      id = R.id.headerTitle_TextView;
      FontTextView headerTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (headerTitleTextView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ListItemMenuStickyHeaderDecorationBinding((ConstraintLayout) rootView,
          headerTitleTextView);
    }
    // The message carries the full resource name, for example
    // "com.garbelix.app:id/headerTitle_TextView".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
