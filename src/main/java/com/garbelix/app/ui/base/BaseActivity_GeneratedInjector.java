/*
 * Declares the single method used to inject members into a BaseActivity.
 */
package com.garbelix.app.ui.base;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
