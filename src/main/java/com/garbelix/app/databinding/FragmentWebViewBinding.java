/*
 * Binds fragment_web_view, holding its root ConstraintLayout plus sixteen required children: a
 * WebView, a ProgressBar, a TopToolbar and groups of containers, buttons, icons and texts named
 * with oa and os prefixes. Callers inflate the layout or pass an existing tree to bind, and
 * inflate always finishes in bind. bind looks up every child in a fixed order and constructs the
 * holder only when all sixteen are found. A returned instance therefore never has a null field,
 * and a layout lacking any of them fails at bind time rather than when the view is later used.
 */
package com.garbelix.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.garbelix.app.R;
import com.garbelix.app.ui.views.ColorButton;
import com.garbelix.app.ui.views.FontTextView;
import com.garbelix.app.ui.views.TopToolbar;

/**
 * All view references are final and set once in the private constructor; nothing here changes them
 * after bind returns.
 */
public final class FragmentWebViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Fields and the lookups in bind follow the alphabetical order of the layout IDs, with
   * content_WebView first and top_toolbar last; that order decides which ID an error reports when
   * several are absent.
   */
  @NonNull
  public final WebView contentWebView;

  @NonNull
  public final ProgressBar loaderProgressBar;

  @NonNull
  public final ColorButton oaRejectedButtonLogoutColorButton;

  /**
   * Each of the three container layouts is looked up by its own ID and typed as ConstraintLayout,
   * so a layout that uses another view class for that ID fails with ClassCastException in bind.
   */
  @NonNull
  public final ConstraintLayout oaRejectedContainerConstraintLayout;

  @NonNull
  public final ColorButton oaSuccessButtonContinueColorButton;

  @NonNull
  public final ConstraintLayout oaSuccessContainerConstraintLayout;

  @NonNull
  public final ConstraintLayout oaTemporarilyUnavailableContainerConstraintLayout;

  @NonNull
  public final FontTextView oaTemporarilyUnavailableDescrTextView;

  @NonNull
  public final ImageView oaTemporarilyUnavailableIconImageView;

  @NonNull
  public final ColorButton oaTemporarilyUnavailableOKColorButton;

  @NonNull
  public final FontTextView oaTemporarilyUnavailableTitleTextView;

  @NonNull
  public final ImageView osRejectedIconImageView;

  @NonNull
  public final FontTextView osRejectedTitleTextView;

  @NonNull
  public final ImageView osSuccessIconImageView;

  @NonNull
  public final FontTextView osSuccessTitleTextView;

  @NonNull
  public final TopToolbar topToolbar;

  /**
   * Takes the views in exactly the order bind passes them. Several parameters share a type: four
   * ConstraintLayouts including the root, three ColorButtons, four FontTextViews and three
   * ImageViews. Swapping two arguments of the same type would still compile but would assign the
   * wrong view to a field.
   */
  private FragmentWebViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull WebView contentWebView, @NonNull ProgressBar loaderProgressBar,
      @NonNull ColorButton oaRejectedButtonLogoutColorButton,
      @NonNull ConstraintLayout oaRejectedContainerConstraintLayout,
      @NonNull ColorButton oaSuccessButtonContinueColorButton,
      @NonNull ConstraintLayout oaSuccessContainerConstraintLayout,
      @NonNull ConstraintLayout oaTemporarilyUnavailableContainerConstraintLayout,
      @NonNull FontTextView oaTemporarilyUnavailableDescrTextView,
      @NonNull ImageView oaTemporarilyUnavailableIconImageView,
      @NonNull ColorButton oaTemporarilyUnavailableOKColorButton,
      @NonNull FontTextView oaTemporarilyUnavailableTitleTextView,
      @NonNull ImageView osRejectedIconImageView, @NonNull FontTextView osRejectedTitleTextView,
      @NonNull ImageView osSuccessIconImageView, @NonNull FontTextView osSuccessTitleTextView,
      @NonNull TopToolbar topToolbar) {
    this.rootView = rootView;
    this.contentWebView = contentWebView;
    this.loaderProgressBar = loaderProgressBar;
    this.oaRejectedButtonLogoutColorButton = oaRejectedButtonLogoutColorButton;
    this.oaRejectedContainerConstraintLayout = oaRejectedContainerConstraintLayout;
    this.oaSuccessButtonContinueColorButton = oaSuccessButtonContinueColorButton;
    this.oaSuccessContainerConstraintLayout = oaSuccessContainerConstraintLayout;
    this.oaTemporarilyUnavailableContainerConstraintLayout = oaTemporarilyUnavailableContainerConstraintLayout;
    this.oaTemporarilyUnavailableDescrTextView = oaTemporarilyUnavailableDescrTextView;
    this.oaTemporarilyUnavailableIconImageView = oaTemporarilyUnavailableIconImageView;
    this.oaTemporarilyUnavailableOKColorButton = oaTemporarilyUnavailableOKColorButton;
    this.oaTemporarilyUnavailableTitleTextView = oaTemporarilyUnavailableTitleTextView;
    this.osRejectedIconImageView = osRejectedIconImageView;
    this.osRejectedTitleTextView = osRejectedTitleTextView;
    this.osSuccessIconImageView = osSuccessIconImageView;
    this.osSuccessTitleTextView = osSuccessTitleTextView;
    this.topToolbar = topToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same view instance that was inflated or passed to bind.
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, for callers that add the root themselves.
   */
  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies LayoutParams for the root; attaching is left to the addView
    // below, which requires a non-null parent if attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out and report its ID.
    int id;
    // Sixteen lookups share the id variable, and each assigns id before searching so that, on a
    // break, id still holds the ID that was not found. For example, a layout missing both
    // osRejectedIcon_ImageView and top_toolbar reports only osRejectedIcon_ImageView, because the
    // block exits at the first null.
    missingId: {
      id = R.id.content_WebView;
      // A view with the right ID but an incompatible class throws ClassCastException at this
      // assignment rather than taking the missing-view path.
      WebView contentWebView = ViewBindings.findChildViewById(rootView, id);
      if (contentWebView == null) {
        break missingId;
      }

      id = R.id.loader_ProgressBar;
      ProgressBar loaderProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loaderProgressBar == null) {
        break missingId;
      }

      id = R.id.oaRejectedButtonLogout_ColorButton;
      ColorButton oaRejectedButtonLogoutColorButton = ViewBindings.findChildViewById(rootView, id);
      if (oaRejectedButtonLogoutColorButton == null) {
        break missingId;
      }

      id = R.id.oaRejectedContainer_ConstraintLayout;
      ConstraintLayout oaRejectedContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (oaRejectedContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.oaSuccessButtonContinue_ColorButton;
      ColorButton oaSuccessButtonContinueColorButton = ViewBindings.findChildViewById(rootView, id);
      if (oaSuccessButtonContinueColorButton == null) {
        break missingId;
      }

      id = R.id.oaSuccessContainer_ConstraintLayout;
      ConstraintLayout oaSuccessContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (oaSuccessContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.oaTemporarilyUnavailableContainer_ConstraintLayout;
      ConstraintLayout oaTemporarilyUnavailableContainerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
      if (oaTemporarilyUnavailableContainerConstraintLayout == null) {
        break missingId;
      }

      id = R.id.oaTemporarilyUnavailableDescr_TextView;
      FontTextView oaTemporarilyUnavailableDescrTextView = ViewBindings.findChildViewById(rootView, id);
      if (oaTemporarilyUnavailableDescrTextView == null) {
        break missingId;
      }

      id = R.id.oaTemporarilyUnavailableIcon_ImageView;
      ImageView oaTemporarilyUnavailableIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (oaTemporarilyUnavailableIconImageView == null) {
        break missingId;
      }

      id = R.id.oaTemporarilyUnavailableOK_ColorButton;
      ColorButton oaTemporarilyUnavailableOKColorButton = ViewBindings.findChildViewById(rootView, id);
      if (oaTemporarilyUnavailableOKColorButton == null) {
        break missingId;
      }

      id = R.id.oaTemporarilyUnavailableTitle_TextView;
      FontTextView oaTemporarilyUnavailableTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (oaTemporarilyUnavailableTitleTextView == null) {
        break missingId;
      }

      id = R.id.osRejectedIcon_ImageView;
      ImageView osRejectedIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (osRejectedIconImageView == null) {
        break missingId;
      }

      id = R.id.osRejectedTitle_TextView;
      FontTextView osRejectedTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (osRejectedTitleTextView == null) {
        break missingId;
      }

      id = R.id.osSuccessIcon_ImageView;
      ImageView osSuccessIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (osSuccessIconImageView == null) {
        break missingId;
      }

      id = R.id.osSuccessTitle_TextView;
      FontTextView osSuccessTitleTextView = ViewBindings.findChildViewById(rootView, id);
      if (osSuccessTitleTextView == null) {
        break missingId;
      }

      // top_toolbar is the only ID here without a type suffix; it is still required and is checked
      // last.
      id = R.id.top_toolbar;
      TopToolbar topToolbar = ViewBindings.findChildViewById(rootView, id);
      if (topToolbar == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded; the root cast requires the bound view
      // itself to be a ConstraintLayout.
      return new FragmentWebViewBinding((ConstraintLayout) rootView, contentWebView,
          loaderProgressBar, oaRejectedButtonLogoutColorButton,
          oaRejectedContainerConstraintLayout, oaSuccessButtonContinueColorButton,
          oaSuccessContainerConstraintLayout, oaTemporarilyUnavailableContainerConstraintLayout,
          oaTemporarilyUnavailableDescrTextView, oaTemporarilyUnavailableIconImageView,
          oaTemporarilyUnavailableOKColorButton, oaTemporarilyUnavailableTitleTextView,
          osRejectedIconImageView, osRejectedTitleTextView, osSuccessIconImageView,
          osSuccessTitleTextView, topToolbar);
    }
    // getResourceName yields the package:type/entry form of the failing ID, so the message names
    // the layout entry rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
