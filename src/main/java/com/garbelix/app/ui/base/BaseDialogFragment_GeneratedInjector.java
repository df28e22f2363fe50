/*
 * Declares the single method used to inject members into a BaseDialogFragment.
 */
package com.garbelix.app.ui.base;

public interface BaseDialogFragment_GeneratedInjector {
  void injectBaseDialogFragment(BaseDialogFragment baseDialogFragment);
}
