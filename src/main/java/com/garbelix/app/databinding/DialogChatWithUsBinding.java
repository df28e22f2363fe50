/*
 * Binds the dialog_chat_with_us layout, a ConstraintLayout root holding a WebView and a
 * TopToolbar. inflate creates the tree and bind looks up both children. The binding is built only
 * when both views are present; otherwise bind throws a NullPointerException naming the missing ID.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.TopToolbar;

public final class DialogChatWithUsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Required: if content_WebView is absent, bind throws before top_toolbar is even checked.
   */
  @NonNull
  public final WebView contentWebView;

  @NonNull
  public final TopToolbar topToolbar;

  private DialogChatWithUsBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView contentWebView, @NonNull TopToolbar topToolbar) {
    this.rootView = rootView;
    this.contentWebView = contentWebView;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChatWithUsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so there are no parent layout params and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChatWithUsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after a detached inflate, so the binding wraps the new root.
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_chat_with_us, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChatWithUsBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one breaks out and its ID is reported.
    int id;
    missingId: {
      id = R.id.content_WebView;
      WebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.top_toolbar;
      TopToolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      return new DialogChatWithUsBinding((ConstraintLayout) rootView, contentWebView, topToolbar);
    }
    // At this point id is whichever of the two lookups returned null, and it is resolved to its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
