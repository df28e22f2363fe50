/*
 * Declares the entry point through which a component injects dependencies into a NewsFragment.
 */
package com.garbelix.app.ui.logged_in.news;

public interface NewsFragment_GeneratedInjector {
  void injectNewsFragment(NewsFragment newsFragment);
}
