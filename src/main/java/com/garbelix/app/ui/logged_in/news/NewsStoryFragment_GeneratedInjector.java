/*
 * Declares the entry point through which a component injects dependencies into a
 * NewsStoryFragment.
 */
package com.garbelix.app.ui.logged_in.news;

public interface NewsStoryFragment_GeneratedInjector {
  void injectNewsStoryFragment(NewsStoryFragment newsStoryFragment);
}
