/*
 * Declares the method a Dagger component implements to inject an ExploreFragment.
 */
package com.garbelix.app.ui.logged_in.explore;

public interface ExploreFragment_GeneratedInjector {
  void injectExploreFragment(ExploreFragment exploreFragment);
}
