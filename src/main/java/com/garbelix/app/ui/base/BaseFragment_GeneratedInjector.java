/*
 * Declares the single method used to inject members into a BaseFragment.
 */
package com.garbelix.app.ui.base;

public interface BaseFragment_GeneratedInjector {
  void injectBaseFragment(BaseFragment baseFragment);
}
