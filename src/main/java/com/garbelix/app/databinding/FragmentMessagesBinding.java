/*
 * Binds the fragment_messages layout: inflate builds the tree, then bind finds the recycler view
 * and the two no-messages views in that order and returns them with the root. A failed lookup
 * throws, so a returned instance never holds a null view.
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
import com.garbelix.app.ui.views.SmoothRecyclerView;

public final class FragmentMessagesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SmoothRecyclerView messagesSmoothRecyclerView;

  @NonNull
  public final ImageView noMessagesImageView;

  @NonNull
  public final FontTextView noMessagesTextView;

  private FragmentMessagesBinding(@NonNull ConstraintLayout rootView,
      @NonNull SmoothRecyclerView messagesSmoothRecyclerView,
      @NonNull ImageView noMessagesImageView, @NonNull FontTextView noMessagesTextView) {
    this.rootView = rootView;
    this.messagesSmoothRecyclerView = messagesSmoothRecyclerView;
    this.noMessagesImageView = noMessagesImageView;
    this.noMessagesTextView = noMessagesTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMessagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root rather than parent; when
    // attachToParent is true the root is added afterwards, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_messages, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessagesBinding bind(@NonNull View rootView) {
    // Each lookup records its id first, so the error names the first missing view.
    int id;
    // Example: if the recycler view is found but noMessages_ImageView is not, the break leaves id
    // at that image id and the text view is never looked up.
    missingId: {
      id = R.id.messages_SmoothRecyclerView;
      SmoothRecyclerView messagesSmoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (messagesSmoothRecyclerView == null) {
        break missingId;
      }

      id = R.id.noMessages_ImageView;
      ImageView noMessagesImageView = ViewBindings.findChildViewById(rootView, id);
      if (noMessagesImageView == null) {
        break missingId;
      }

      id = R.id.noMessages_TextView;
      FontTextView noMessagesTextView = ViewBindings.findChildViewById(rootView, id);
      if (noMessagesTextView == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new FragmentMessagesBinding((ConstraintLayout) rootView, messagesSmoothRecyclerView,
          noMessagesImageView, noMessagesTextView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
