/*
 * Wraps the chat-with-us layout, whose one required child is a FragmentContainerView that hosts a
 * fragment. inflate builds the layout, and bind finds the container or throws. On success, bind
 * returns a binding that exposes the root and the container.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;

public final class FragmentChatWithUsBinding implements ViewBinding {
  /**
   * Top view returned by getRoot; bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FragmentContainerView chatWithUsFragmentContainer;

  /**
   * Reached only from bind after the container lookup has succeeded.
   */
  private FragmentChatWithUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FragmentContainerView chatWithUsFragmentContainer) {
    this.rootView = rootView;
    this.chatWithUsFragmentContainer = chatWithUsFragmentContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChatWithUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view with no parent and leaves it unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChatWithUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens by hand below, so parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_chat_with_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChatWithUsBinding bind(@NonNull View rootView) {
    // On the first missing view, id holds its resource id for the error message.
    int id;
    missingId: {
      // With a single lookup, the only id an error can name is chatWithUs_FragmentContainer.
      id = R.id.chatWithUs_FragmentContainer;
      FragmentContainerView chatWithUsFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (chatWithUsFragmentContainer == null) {
        break missingId;
      }

      return new FragmentChatWithUsBinding((ConstraintLayout) rootView, chatWithUsFragmentContainer);
    }
    // Turns the id into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
