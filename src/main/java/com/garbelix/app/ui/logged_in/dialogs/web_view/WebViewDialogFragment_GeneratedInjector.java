/*
 * Declares the method Hilt calls to inject the dependencies of a WebViewDialogFragment.
 */
package com.garbelix.app.ui.logged_in.dialogs.web_view;

public interface WebViewDialogFragment_GeneratedInjector {
  void injectWebViewDialogFragment(WebViewDialogFragment webViewDialogFragment);
}
